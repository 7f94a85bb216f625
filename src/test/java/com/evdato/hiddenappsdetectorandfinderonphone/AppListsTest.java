package com.evdato.hiddenappsdetectorandfinderonphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdato.hiddenappsdetectorandfinderonphone.activities.DeleteUserAppsView;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.SystemApps;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.UserApps;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AppConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

    @Before
    public void device() {
        AppConst.userAppsLists.clear();
        AppConst.sysyemAppsLists.clear();
        Host.install("Camera", "c.user", false, Intent.CATEGORY_LAUNCHER);
        Host.install("Notes", "n.user", false, Intent.CATEGORY_LAUNCHER);
        Host.install("Phone", "p.system", true, Intent.CATEGORY_LAUNCHER);
    }

    private static RecyclerView open(Class<? extends Activity> screen) throws Exception {
        RecyclerView list = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.myrecyclerview);
        Host.settle();
        return list;
    }

    // Each shown row as "name package".
    private static List<String> rows(RecyclerView list, int nameId, int packageId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(nameId)).getText() + " " + ((TextView) row.findViewById(packageId)).getText());
        }
        return rows;
    }

    @Test
    public void userAppsListsTheUserAppsAndATapWithoutInterstitialOpensAppInfo() throws Exception {
        RecyclerView list = open(UserApps.class);
        assertEquals(List.of("Hidden Apps Detector com.evdato.hiddenappsdetectorandfinderonphone", "Camera c.user", "Notes n.user"),
                rows(list, R.id.tv_app_name, R.id.tv_app_package_name));
        list.getChildAt(2).performClick();
        assertNull(Host.nextStartedActivity());
        list.getChildAt(2).performClick();
        Host.assertAppInfo("n.user", Host.nextStartedActivity());
    }

    @Test
    public void systemAppsListsTheSystemAppsAndATapWithoutInterstitialOpensAppInfo() throws Exception {
        RecyclerView list = open(SystemApps.class);
        assertEquals(List.of("Phone p.system"), rows(list, R.id.tv_app_name, R.id.tv_app_package_name));
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
        Host.assertAppInfo("p.system", Host.nextStartedActivity());
    }

    @Test
    public void deleteAsksToUninstallAndOkRemovesTheAppWhileCancelKeepsIt() throws Exception {
        RecyclerView list = open(DeleteUserAppsView.class);
        DeleteUserAppsView screen = (DeleteUserAppsView) list.getContext();
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            list.getChildAt(1).findViewById(R.id.delete_btn_in_view).performClick();
            Host.settle();
            Intent delete = Host.nextStartedActivity();
            assertEquals(Intent.ACTION_DELETE, delete.getAction());
            assertEquals("package:c.user", delete.getDataString());
            shadowOf(screen).receiveResult(delete, result, null);
            Host.settle();
        }
        assertEquals(List.of("Hidden Apps Detector com.evdato.hiddenappsdetectorandfinderonphone", "Notes n.user"),
                rows(list, R.id.delete_app_name, R.id.delete_app_package_name));
        assertEquals(2, AppConst.userAppsLists.size());
    }
}
