/*
 * Checks the hidden-apps screen and its delete variant against packages built to meet each hiding
 * rule. installApps adds one visible app, four hidden user apps and a system app, so the expected
 * list shows which rules count and that the system app is left out. The rows must keep the install
 * order. Rows are read from the ListView's laid-out children, and taps go through performItemClick
 * or a row view the adapter builds. Outcomes are read from the next started intent.
 */
package com.evdato.hiddenappsdetectorandfinderonphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.evdato.hiddenappsdetectorandfinderonphone.activities.DeleteHiddenAppsView;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsTest {
    private static final int DISABLED = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

    // Visible apps, and one hidden user app for each rule, in this order; one label is styled, as an app may give it.
    private static void installApps() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Host.install("Visible", "a.visible", false, Intent.CATEGORY_LAUNCHER);
        Host.install("Disabled", "b.disabled", false, Intent.CATEGORY_LAUNCHER);
        // Disabling the whole app hides it even though it keeps its launcher activity.
        packageManager.setApplicationEnabledSetting("b.disabled", DISABLED, 0);
        SpannableString styled = new SpannableString("Disabled activity");
        // Bold covers only the first eight characters; rows are compared as plain strings, so the
        // list must still show "Disabled activity".
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, 0);
        ActivityInfo launcher = Host.install(styled, "c.activity", false, Intent.CATEGORY_LAUNCHER);
        // A second activity, .Tracker, is disabled while .Main keeps its launcher filter, so this
        // app is hidden only through a disabled component.
        ActivityInfo tracker = Host.addActivity(launcher.applicationInfo, ".Tracker");
        packageManager.setComponentEnabledSetting(new ComponentName("c.activity", tracker.name), DISABLED, 0);
        Host.install("No launcher", "d.none", false, null);
        // Answers MAIN with INFO instead of LAUNCHER, so no launcher shows it.
        Host.install("Info only", "e.info", false, Intent.CATEGORY_INFO);
        // A system app without a launcher activity would meet the no-launcher rule, yet it must
        // stay out of the list.
        Host.install("System", "f.system", true, null);
    }

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        Host.settle();
        return activity;
    }

    // The rows the list shows on screen: its laid-out children.
    private static List<String> rows(ListView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsOnlyTheHiddenUserApps() throws Exception {
        installApps();
        MainActivity screen = open(MainActivity.class);
        assertEquals(List.of("Disabled", "Disabled activity", "No launcher", "Info only"),
                rows(screen.findViewById(R.id.lit), R.id.app_name));
        // With hidden apps found, the status text stays empty.
        assertEquals("", ((TextView) screen.findViewById(R.id.txttv)).getText().toString());
    }

    @Test
    public void aDeviceWithoutHiddenAppsSaysSo() throws Exception {
        Host.install("Visible", "a.visible", false, Intent.CATEGORY_LAUNCHER);
        MainActivity screen = open(MainActivity.class);
        assertEquals(0, ((ListView) screen.findViewById(R.id.lit)).getAdapter().getCount());
        assertEquals("No Spy App Found", ((TextView) screen.findViewById(R.id.txttv)).getText().toString());
    }

    @Test
    public void aRowTapOpensAppInfoOnTheTapsWithoutInterstitialAndHelpSearchesTheWeb() throws Exception {
        installApps();
        ListView list = open(MainActivity.class).findViewById(R.id.lit);
        // Position 2 is No launcher; the view argument is null, so the listener gets only position
        // and id.
        list.performItemClick(null, 2, 2);
        Host.assertAppInfo("d.none", Host.nextStartedActivity());

        // getView builds a fresh row for position 3, Info only, outside the list, and its help
        // button must start a web search for that label.
        list.getAdapter().getView(3, null, list).findViewById(R.id.app_help).performClick();
        Intent search = Host.nextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("Info only", search.getStringExtra("query"));
    }

    @Test
    public void deleteAsksToUninstallAndOkRemovesTheRowWhileCancelKeepsIt() throws Exception {
        installApps();
        DeleteHiddenAppsView screen = open(DeleteHiddenAppsView.class);
        ListView list = screen.findViewById(R.id.lit);
        // The row is rebuilt from the adapter on each pass; after Cancel position 2 still holds
        // d.none, and OK then removes it.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            list.getAdapter().getView(2, null, list).findViewById(R.id.delete_btn_in_view).performClick();
            Intent delete = Host.nextStartedActivity();
            assertEquals(Intent.ACTION_DELETE, delete.getAction());
            assertEquals("package:d.none", delete.getDataString());
            shadowOf(screen).receiveResult(delete, result, null);
        }
        // Settling after both results lets the list lay out again before its children are read.
        Host.settle();
        assertEquals(List.of("Disabled", "Disabled activity", "Info only"), rows(list, R.id.delete_app_name));
    }

    @Test
    public void aRowTapOnTheDeleteScreenOpensAppInfo() throws Exception {
        installApps();
        ListView list = open(DeleteHiddenAppsView.class).findViewById(R.id.lit);
        // Position 1 is Disabled activity, whose package is c.activity.
        list.performItemClick(null, 1, 1);
        Host.assertAppInfo("c.activity", Host.nextStartedActivity());
    }
}
