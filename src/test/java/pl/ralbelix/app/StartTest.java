/*
 * Starts the app through the launcher intent into SplashActivity, follows the activity it then
 * asks for to StartActivity, and lets three seconds of main-looper time pass before checking the
 * home screen. It checks the five entry texts in layout order, that each entry is fully opaque
 * with a top drawable, and the Application's font and scheduled alarm. startNext reads the intent
 * SplashActivity issued, so the splash must be set up first.
 */
package pl.ralbelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.ralbelix.app.activity.SplashActivity;
import pl.ralbelix.app.activity.StartActivity;

/**
 * The app starts as Android starts it, from the launcher. Also the README's start command:
 * it prints the texts of the screen the app lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsHomeScreenWithFiveEntriesFadingIn() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        StartActivity start = TestSupport.startNext(StartActivity.class);
        // Runs delayed main-looper work, such as the entries' fade-in, so the alpha check below
        // sees the end value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        List<String> texts = TestSupport.texts(start.findViewById(R.id.container));
        System.out.println("Screen " + start.getClass().getSimpleName() + ": " + texts);
        assertEquals(Arrays.asList("Menu", "Fishbony", "Oferty", "Fish Club", "Znajdź restaurację"), texts);
        // Index 1 of getCompoundDrawables is the top drawable, and the zero delta demands an alpha
        // of exactly 1.
        for (int id : new int[] {R.id.menu, R.id.fishbons, R.id.offers, R.id.fish_club, R.id.find_restaurant}) {
            assertEquals(1f, start.findViewById(id).getAlpha(), 0f);
            assertTrue(((TextView) start.findViewById(id)).getCompoundDrawables()[1] != null);
        }

        // The Application set itself up: fonts, the repeating alarm.
        assertNotNull(NorthFishApplication.sAmaticBold);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // A non-null next alarm means the Application set at least one alarm.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
