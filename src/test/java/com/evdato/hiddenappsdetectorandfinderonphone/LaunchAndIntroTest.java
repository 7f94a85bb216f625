/*
 * Tests where the splash screen leads and how the welcome intro records that it was seen. Pref is
 * built on the application context, so it reads and writes the same stored flag as the screens.
 * Each test checks the flag and the next started screen after a click found by its text.
 */
package com.evdato.hiddenappsdetectorandfinderonphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evdato.hiddenappsdetectorandfinderonphone.activities.SplashScreen;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.StartScreenFirst;
import com.evdato.hiddenappsdetectorandfinderonphone.activities.WelcomeIntro;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndIntroTest {
    private final Pref pref = new Pref(RuntimeEnvironment.getApplication());

    private static String nextScreen() {
        return Host.nextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensTheIntroLaterOnesTheLoadingScreen() {
        // Nothing stored yet counts as a first launch.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(WelcomeIntro.class.getName(), nextScreen());

        // False marks the intro as seen, so the splash goes to the loading screen.
        pref.setStartScreen(false);
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(StartScreenFirst.class.getName(), nextScreen());
    }

    @Test
    public void doneOnTheLastSlideStoresTheIntroAsSeenAndOpensTheLoadingScreen() throws Exception {
        WelcomeIntro intro = Robolectric.buildActivity(WelcomeIntro.class).setup().get();
        Host.settle();
        View screen = intro.getWindow().getDecorView();
        // Next moves to the second slide; settling lets the change finish before its texts are
        // read, and the flag stays set until Done.
        Host.clickText(screen, "Next");
        Host.settle();
        List<CharSequence> texts = new ArrayList<>();
        Host.collectTexts(screen, texts);
        assertTrue(texts.toString(), texts.contains("Manage your apps") && texts.contains("Done"));
        assertTrue(pref.getStartScreenMode());

        Host.clickText(screen, "Done");
        assertFalse(pref.getStartScreenMode());
        assertEquals(StartScreenFirst.class.getName(), nextScreen());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skipOpensTheLoadingScreenAndStoresNothing() throws Exception {
        WelcomeIntro intro = Robolectric.buildActivity(WelcomeIntro.class).setup().get();
        Host.settle();
        // Skip leaves the flag as it was, still true.
        Host.clickText(intro.getWindow().getDecorView(), "Skip");
        assertEquals(StartScreenFirst.class.getName(), nextScreen());
        assertTrue(pref.getStartScreenMode());
    }
}
