/*
 * Tests the loading screen's scan and the home dashboard built from it. Setup empties the static
 * app lists and installs two user apps and two system apps. scan runs StartScreenFirst until it
 * has filled those lists and started its next screen, and returns that intent so HomeActivity can
 * be built from it. The dashboard tests fix memory, storage and battery through Robolectric
 * shadows and a battery broadcast before the screen opens, then read the texts it shows.
 */
package com.evdato.hiddenappsdetectorandfinderonphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdato.hiddenappsdetectorandfinderonphone.activities.DeleteHiddenAppsView;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.DeleteUserAppsView;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.HomeActivity;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.MainActivity;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.StartScreenFirst;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.SystemApps;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.UserApps;
import com.evdato.hiddenappsdetectorandfinderonphone.models.DeviceInfoModule;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AppConst;
import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        AppConst.userAppsLists.clear();
        AppConst.sysyemAppsLists.clear();
        // Installed out of name order, so the lists' order comes from sorting; the system apps
        // have no launcher activity and still count.
        Host.install("zebra", "z.user", false, Intent.CATEGORY_LAUNCHER);
        Host.install("Alpha", "a.user", false, Intent.CATEGORY_LAUNCHER);
        Host.install("Settings", "s.system", true, null);
        Host.install("Bluetooth", "b.system", true, null);
    }

    /**
     * The shared lists hold Objects; each entry is a DeviceInfoModule.
     */
    private static List<String> names(List<Object> apps) {
        List<String> names = new ArrayList<>();
        for (Object app : apps) {
            names.add(((DeviceInfoModule) app).getAppName());
        }
        return names;
    }

    /**
     * The extras use the BatteryManager key names; with scale 100 the level is a percentage, and
     * the temperature is in tenths of a degree, so 315 reads as 31 °C.
     */
    private static Intent battery(int status, int level, int tenthsOfDegree) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status).putExtra("level", level)
                .putExtra("scale", 100).putExtra("temperature", tenthsOfDegree).putExtra("present", true);
    }

    private static void assertText(String expected, HomeActivity home, int id) {
        assertEquals(expected, ((TextView) home.findViewById(id)).getText().toString());
    }

    // The loading screen, run as the app runs it: what it opens.
    private static Intent scan() throws Exception {
        // Setup runs the scan, and settling lets its background work finish and start the next
        // screen.
        Robolectric.buildActivity(StartScreenFirst.class).setup();
        Host.settle();
        return Host.nextStartedActivity();
    }

    @Test
    public void scanFillsBothListsSortedByNameAndOpensHome() throws Exception {
        StartScreenFirst screen = Robolectric.buildActivity(StartScreenFirst.class).setup().get();
        Host.settle();
        assertEquals("  100%  Complete", ((TextView) screen.findViewById(R.id.progress_text)).getText().toString());
        // The test app's own package is a user app, so three names, ordered Alpha, Hidden Apps
        // Detector, zebra.
        assertEquals(List.of("Alpha", "Hidden Apps Detector", "zebra"), names(AppConst.userAppsLists));
        assertEquals(List.of("Bluetooth", "Settings"), names(AppConst.sysyemAppsLists));
        assertEquals(HomeActivity.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardShowsRamStorageBatteryAndAppCounts() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB free leave 3 GiB used, 3 of 4, which shows as 75 on the RAM arc.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1<<20 blocks give the 4 GB total and 1<<18 free and available blocks the 1 GB free, a
        // quarter, so storage also reads 75% used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        // Sticky, so a receiver registered when the screen starts gets it at once: charging, 80 of
        // 100, 31.5 °C.
        application.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 80, 315));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, scan()).setup().get();
        Host.settle();

        assertEquals(75, ((ArcProgress) home.findViewById(R.id.arc_ram)).getProgress());
        assertText("System and apps : 3 GB", home, R.id.tv_system_apps_memory);
        assertText("Available RAM : 1 GB", home, R.id.tv_available_ram);
        assertText("Total RAM : 4 GB", home, R.id.tv_total_ram_space);
        assertText("75%", home, R.id.txtUserPersent);
        assertText("Total  4 GB ,  Free 1 GB", home, R.id.txtStrogeSpace);
        assertText("80%", home, R.id.tv_battery_level);
        assertText("Temperature : 31 °C", home, R.id.tv_battery_temperature);
        assertText("Battery (Charging)", home, R.id.txt_battery_title);
        assertText("2", home, R.id.txt_syetem_apps);
        assertText("3", home, R.id.txt_user_apps);
        // The Google banner has no ad: it hides, and the Facebook banner takes its place.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void appCountsKeepRefreshingAfterTheScreenComesBack() throws Exception {
        // Home is built before any scan, with empty lists, then stopped; the scan fills them while
        // it is away.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.pause().stop();
        scan();
        home.restart().start().resume();
        // Advances the main looper two seconds, so posts due in that span run; the user count must
        // reach 3 without a new screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertText("3", home.get(), R.id.txt_user_apps);
    }

    @Test
    public void batteryTitleFollowsTheBatteryState() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A plain broadcast reaches the receiver of the resumed screen; Full gives Battery Full,
        // and discharging gives just Battery.
        application.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_FULL, 100, 300));
        Host.settle();
        assertText("Battery Full", home, R.id.txt_battery_title);
        application.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 40, 300));
        Host.settle();
        assertText("Battery", home, R.id.txt_battery_title);
        assertText("40%", home, R.id.tv_battery_level);
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Parallel arrays: the button at each index must start the screen at the same index, read
        // in start order.
        int[] buttons = {R.id.btn_hidden_apps, R.id.btn_delete_hidden_apps, R.id.btn_user_apps,
                R.id.btn_system_apps, R.id.btn_delete_user_apps};
        Class<?>[] screens = {MainActivity.class, DeleteHiddenAppsView.class, UserApps.class,
                SystemApps.class, DeleteUserAppsView.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Host.nextStartedActivity().getComponent().getClassName());
        }
    }
}
