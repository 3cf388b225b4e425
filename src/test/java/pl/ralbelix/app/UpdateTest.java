/*
 * Checks the update StartActivity runs on start and the alarm-driven background check, both
 * against the stub API server. The server's endpoints reach the app through system properties that
 * are read when the Application is created. The class-wide server starts before any test, and its
 * properties are cleared afterwards. The failure test runs its own server and swaps api.base.url
 * while it runs. assertUpdate is the shared ending: it waits for the result toast and then checks
 * the updating dialog.
 */
package pl.ralbelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.ralbelix.app.activity.StartActivity;
import pl.ralbelix.app.dialog.NewUpdateDialog;
import pl.ralbelix.app.util.Shareds;
import pl.ralbelix.app.util.UpdateCheckService;

/** The update on start and the background update check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * KEYS and FILES are parallel: index i pairs a preference key with its stub file, e.g.
     * PRODUCTS_KEY with menu.json, so both arrays must keep the same order.
     */
    static final String[] KEYS = {Shareds.COUPONS_KEY, Shareds.FISH_CLUB_COUPONS_KEY, Shareds.OFFERS_KEY,
            Shareds.PRODUCTS_KEY, Shareds.RESTAURANTS_KEY};
    static final String[] FILES = {"coupon", "fishclub", "offer", "menu", "restaurant"};

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.useStubServer();
    }

    @AfterClass
    public static void leaveServer() {
        TestSupport.leaveStubServer();
    }

    @Test
    public void startWithoutUpdateStoresServerListsAndTime() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        assertUpdate(R.string.update_success_text);
        Shareds shareds = NorthFishApplication.sApplication.getShareds();
        assertTrue(System.currentTimeMillis() - shareds.getLastUpdateTime() < 60000);
        for (int i = 0; i < KEYS.length; i++) {
            // Parsed JSON trees are compared, so whitespace in the stored string does not matter.
            assertEquals(TestSupport.jsonFile("stubs/server/data/" + FILES[i] + ".json"),
                    new JsonParser().parse(shareds.getSharedPreferences().getString(KEYS[i], null)));
        }
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void failedListStoresNothingAndRecentUpdateAsksNothing() throws Exception {
        Path data = Files.createTempDirectory("stub");
        // menu.json is left out of the folder, so one list request fails and the whole update must
        // count as failed.
        for (String file : new String[] {"coupon", "fishclub", "offer", "restaurant"}) {
            Files.copy(Path.of("stubs/server/data", file + ".json"), data.resolve(file + ".json"));
        }
        Properties settings = new Properties();
        Process server = TestSupport.startStubServer(data.toString(), settings);
        // Keeps the class-wide server's endpoint so the finally block can put it back for the
        // other tests.
        String url = System.getProperty("api.base.url");
        System.setProperty("api.base.url", settings.getProperty("api.base.url"));
        try {
            Robolectric.buildActivity(StartActivity.class).setup();
            assertUpdate(R.string.update_failure_text);
            Shareds shareds = NorthFishApplication.sApplication.getShareds();
            // A zero last-update time and no stored list show that a partial failure saves
            // nothing.
            assertEquals(0, shareds.getLastUpdateTime());
            for (String key : KEYS) {
                assertNull(shareds.getSharedPreferences().getString(key, null));
            }

            // Marks the data as fresh and starts again. The 1.5 seconds of idling give a second
            // dialog time to appear, and exactly one shown dialog, the first start's, means the
            // recent update asked nothing.
            shareds.setLastUpdateTime(System.currentTimeMillis());
            Robolectric.buildActivity(StartActivity.class).setup();
            long end = System.currentTimeMillis() + 1500;
            TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        } finally {
            System.setProperty("api.base.url", url);
            server.destroy();
        }
    }

    @Test
    public void alarmNotifiesInBackgroundAndNotificationLeadsToUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm the Application scheduled, as the alarm service would when it goes off.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(UpdateCheckService.class.getName(), check.getComponent().getClassName());
        // Runs the service's work synchronously; with no activity on screen, it posts the
        // notification read next.
        Robolectric.buildIntentService(UpdateCheckService.class, check).create().handleIntent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        var notification = shadowOf(nm).getNotification(UpdateCheckService.NOTIFICATION_ID);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        // Clears the notification so the null check below can only fail on a newly posted one.
        nm.cancelAll();

        StartActivity start = Robolectric.buildActivity(StartActivity.class, open).setup().get();
        // The new-update dialog, found by its tag; its update button is clicked further down.
        DialogFragment dialog = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag(NewUpdateDialog.TAG);
        // The app is visible now: the check posts nothing.
        Robolectric.buildIntentService(UpdateCheckService.class, check).create().handleIntent();
        assertNull(shadowOf(nm).getNotification(UpdateCheckService.NOTIFICATION_ID));

        dialog.getDialog().findViewById(R.id.update).performClick();
        assertUpdate(R.string.update_success_text);
        assertTrue(NorthFishApplication.sApplication.getShareds().getLastUpdateTime() > 0);
    }

    /** The toast came after UpdateDialog's non-cancelable "updating" dialog. */
    static void assertUpdate(int toast) {
        // Waits up to ten seconds for any toast, which appears once the update has finished.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.updating)));
        // By the time the toast shows, the updating dialog must be closed and must not be
        // cancelable.
        assertFalse(dialog.isShowing() || shadowOf(dialog).isCancelable());
    }
}
