package com.evdato.hiddenappsdetectorandfinderonphone;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, with Robolectric as its host: launches the launcher activity as the phone's launcher would,
 * starts each activity the app asks for, lets the main looper and the background work run, and prints each
 * screen it reaches, until the app waits for the user. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // Ends when a screen starts no other activity, which is when it waits for the user.
        while (intent != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            Host.settle();
            List<CharSequence> texts = new ArrayList<>();
            Host.collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + screen.getName());
            for (CharSequence text : texts) {
                System.out.println("  " + text);
            }
            // Takes the oldest started activity that is left; any others wait for later rounds of
            // the loop.
            intent = Host.nextStartedActivity();
        }
    }
}
