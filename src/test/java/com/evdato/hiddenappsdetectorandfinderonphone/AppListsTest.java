/*
 * Drives the user-apps, system-apps and delete-user-apps screens through Robolectric against a
 * fixed set of installed packages. Each test opens a screen with open, which builds the activity
 * and settles the main looper so background loading has posted its rows. It then reads the
 * laid-out rows by their name and package views. Taps are checked through the intents the screens
 * start, and deletions through the result the uninstaller would return.
 */
package com.evdato.hiddenappsdetectorandfinderonphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdato.hiddenappsdetectorandfinderonphone.activities.DeleteUserAppsView;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.SystemApps;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.UserApps;
import com.evdato.hiddenappsdetectorandfinderonphone.adapters.AppsDeletionAdapterRecyle;
import com.evdato.hiddenappsdetectorandfinderonphone.adapters.AppsListAdapter;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AppConst;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

    @Before
    public void device() {
        // Both lists are static, so they keep what an earlier test put in them while their class
        // stays loaded; emptying them lets the screen rebuild them from the packages installed
        // below.
        AppConst.userAppsLists.clear();
        AppConst.sysyemAppsLists.clear();
        // Two user apps and one system app, each with a launcher activity; the system flag decides
        // which list each lands in, and the test app's own package joins the user list too.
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
        // Only laid-out children count, so a row outside the visible area would be missing from
        // the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(nameId)).getText() + " " + ((TextView) row.findViewById(packageId)).getText());
        }
        return rows;
    }

    @Test
    public void userAppsListsTheUserAppsAndATapWithoutInterstitialOpensAppInfo() throws Exception {
        RecyclerView list = open(UserApps.class);
        // The test app's own row comes first, so Notes sits at index 2 and its tap must open the
        // details of n.user; no interstitial has loaded, so the tap goes straight to app info.
        assertEquals(List.of("Hidden Apps Detector com.evdato.hiddenappsdetectorandfinderonphone", "Camera c.user", "Notes n.user"),
                rows(list, R.id.tv_app_name, R.id.tv_app_package_name));
        list.getChildAt(2).performClick();
        Host.assertAppInfo("n.user", Host.nextStartedActivity());
    }

    @Test
    public void systemAppsListsTheSystemAppsAndATapWithoutInterstitialOpensAppInfo() throws Exception {
        RecyclerView list = open(SystemApps.class);
        assertEquals(List.of("Phone p.system"), rows(list, R.id.tv_app_name, R.id.tv_app_package_name));
        list.getChildAt(0).performClick();
        Host.assertAppInfo("p.system", Host.nextStartedActivity());
    }

    // The shown row of that app.
    private static View row(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(nameId);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    // A native ad, as the ad network hands one in after the rows were bound; the rows below it move down.
    private static NativeAd nativeAd() {
        // The getters return fixed texts and registering does nothing, so the adapter can bind an
        // ad row without any network.
        return new NativeAd() {
            public String getAdvertiserName() { return "Ad"; }
            public String getSponsoredTranslation() { return "Sponsored"; }
            public String getAdSocialContext() { return ""; }
            public String getAdCallToAction() { return "Install"; }
            public boolean hasCallToAction() { return true; }
            public void registerViewForInteraction(View view, AdIconView icon, List<View> clickableViews) { }
            public void unregisterView() { }
        };
    }

    @Test
    @Config(qualifiers = "h640dp") // room for the ad and the row below it
    public void aTapOnARowThatAnAdMovedDownActsOnThatRowsApp() throws Exception {
        // With an ad inserted at position 0 every app row moves one place down, Notes from 2 to 3;
        // the h640dp height keeps Notes laid out. Finding it by name checks that its tap acts on
        // n.user and not on the app its old index held.
        RecyclerView users = open(UserApps.class);
        ((AppsListAdapter) users.getAdapter()).addNativeAd(0, nativeAd());
        Host.settle();
        row(users, R.id.tv_app_name, "Notes").performClick();
        Host.assertAppInfo("n.user", Host.nextStartedActivity());

        RecyclerView delete = open(DeleteUserAppsView.class);
        ((AppsDeletionAdapterRecyle) delete.getAdapter()).addNativeAd(0, nativeAd());
        Host.settle();
        // The delete screen has the same shift, and the delete button inside the Notes row must
        // ask to uninstall n.user.
        row(delete, R.id.delete_app_name, "Notes").findViewById(R.id.delete_btn_in_view).performClick();
        Host.settle();
        assertEquals("package:n.user", Host.nextStartedActivity().getDataString());
    }

    @Test
    public void deleteAsksToUninstallAndOkRemovesTheAppWhileCancelKeepsIt() throws Exception {
        RecyclerView list = open(DeleteUserAppsView.class);
        DeleteUserAppsView screen = (DeleteUserAppsView) list.getContext();
        // Cancel comes first: the row stays, so the second pass clicks the same Camera row at
        // index 1, and only OK removes it.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            list.getChildAt(1).findViewById(R.id.delete_btn_in_view).performClick();
            Host.settle();
            Intent delete = Host.nextStartedActivity();
            assertEquals(Intent.ACTION_DELETE, delete.getAction());
            assertEquals("package:c.user", delete.getDataString());
            // Hands the screen the uninstaller's result for that delete intent, as if the user had
            // answered it.
            shadowOf(screen).receiveResult(delete, result, null);
            Host.settle();
        }
        // Camera is gone from the rows and from the shared list, which drops from three apps to
        // two.
        assertEquals(List.of("Hidden Apps Detector com.evdato.hiddenappsdetectorandfinderonphone", "Notes n.user"),
                rows(list, R.id.delete_app_name, R.id.delete_app_package_name));
        assertEquals(2, AppConst.userAppsLists.size());
    }
}
