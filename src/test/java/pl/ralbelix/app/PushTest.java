package pl.ralbelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.ralbelix.app.activity.SplashActivity;

/**
 * SplashActivity registers for push at launch and listens for push messages and
 * registration events while it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void splashRegistersForPushAndHandsEventsToItsReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        String register = app.getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";
        Intent message = new Intent(app.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE").putExtra("pw_data_json_string", "{}");
        Intent launcher = new Intent(Intent.ACTION_MAIN).putExtra("REGISTER_EVENT", "x").putExtra("PUSH_RECEIVE_EVENT", "y");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        // Registration is announced with the register broadcast, which reaches the activity's
        // receiver: each event handled drops the first event extra from the activity's intent.
        Intent registered = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(register, registered.getAction());
        assertTrue(registered.hasExtra("REGISTER_EVENT"));
        assertFalse(splash.get().getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
        assertFalse(splash.get().getIntent().hasExtra("REGISTER_EVENT"));
        assertTrue(shadowOf(app).hasReceiverForIntent(message));

        app.sendBroadcast(message);
        TestSupport.idleUntil(() -> true);

        splash.pause();
        assertFalse(shadowOf(app).hasReceiverForIntent(message));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(register)));
    }
}
