/*
 * Gives the tests their device and their waiting. install and addActivity register packages,
 * activities and MAIN filters with Robolectric's package manager. settle runs the main looper
 * until background work has landed, and nextStartedActivity pops the intents screens start, oldest
 * first. collectTexts and clickText walk a view tree from a root, the first to read what is on
 * screen and the second to press a labelled view.
 */
package com.evdato.hiddenappsdetectorandfinderonphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

// What Robolectric, as the app's host, does for the start and the tests (the device's apps, the looper, the
// screen), and the check the tests share.
final class Host {

    // Runs the main looper until it stays idle while background threads had time to post their work.
    static void settle() throws InterruptedException {
        // Three idle checks in a row, 100 ms apart, end the wait; work posted from a thread during
        // a round resets the count, so the wait lasts at least 300 ms.
        for (int quietRounds = 0; quietRounds < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            quietRounds = shadowOf(Looper.getMainLooper()).isIdle() ? quietRounds + 1 : 0;
        }
    }

    static void assertAppInfo(String packageName, Intent intent) {
        // App info is the details settings screen opened with a package: URI of that app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + packageName, intent.getDataString());
    }

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Installs an app whose one activity answers MAIN with that category (none: no MAIN activity).
    static ActivityInfo install(CharSequence label, String packageName, boolean system, String mainCategory) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // A non-localized label needs no resources; the system flag alone marks the app as system.
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(packageManager).installPackage(packageInfo);
        shadowOf(packageManager).setApplicationIcon(packageName, new ColorDrawable());
        // Every app gets a .Main activity; mainCategory only decides whether it also answers MAIN.
        ActivityInfo activity = addActivity(packageInfo.applicationInfo, ".Main");
        if (mainCategory != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(mainCategory);
            shadowOf(packageManager).addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
        }
        return activity;
    }

    static ActivityInfo addActivity(ApplicationInfo application, String name) {
        ActivityInfo activity = new ActivityInfo();
        // The suffix is appended to the package, so .Tracker in c.activity becomes
        // c.activity.Tracker.
        activity.name = application.packageName + name;
        activity.packageName = application.packageName;
        activity.applicationInfo = application;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        return activity;
    }

    static void collectTexts(View view, List<CharSequence> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void clickText(View root, String text) {
        // Every matching view is clicked, not just the first, and visibility is not checked;
        // contentEquals compares a styled label by its characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
