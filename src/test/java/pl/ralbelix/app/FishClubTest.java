/*
 * Robolectric tests for the club section of MainActivity: e-mail login against a stub server, the
 * club coupons listed after login, logout and the register link. One stub server serves the whole
 * class, and BrokenContactsApp points one test's requests at a path the server does not answer.
 * logIn opens the section once through openClub and then submits an address into the same form.
 * assertToast waits for a given toast and checks that the progress dialog is gone. Login state and
 * the member's name are read back through Shareds.
 */
package pl.ralbelix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pl.ralbelix.app.activity.MainActivity;
import pl.ralbelix.app.dialog.ProgressDialog;
import pl.ralbelix.app.fragment.CouponFragment;
import pl.ralbelix.app.util.Shareds;

/** Fish Club: e-mail login (SalesManago), club coupons, logout, register. */
@RunWith(RobolectricTestRunner.class)
public class FishClubTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Shareds shareds = new Shareds(app);
    private MainActivity activity;

    // The app asking SalesManago at a path the server answers 404.
    public static class BrokenContactsApp extends NorthFishApplication {
        @Override
        public void onCreate() {
            // The suffix is in place only while super.onCreate runs, so the app's setup picks up
            // the broken address, and restoring it keeps the stub address for later tests.
            String url = System.getProperty("salesmanago.base.url");
            System.setProperty("salesmanago.base.url", url + "/missing");
            super.onCreate();
            System.setProperty("salesmanago.base.url", url);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.useStubServer();
    }

    @AfterClass
    public static void leaveServer() {
        TestSupport.leaveStubServer();
    }

    @Test
    public void knownEmailLogsInAndListsClubCouponsThatOpen() {
        // The address is typed in mixed case and is still expected to match a known member.
        logIn("Jan.Kowalski@MAIL.example");
        TestSupport.idleUntil(() -> find(R.id.coupons) != null);
        assertTrue(shareds.isLogged());
        assertEquals("Jan", shareds.getName());
        assertEquals(app.getString(R.string.special_coupons_for_you), TestSupport.texts(find(R.id.offers)).get(0));
        ViewGroup coupons = find(R.id.coupons);
        // TestSupport.texts yields two texts per row, so four entries mean two coupons; the
        // no-break space follows the one-letter word tie tested in SectionsTest.
        assertEquals("[Makrela wędzona -20%, 9,59 zł, Flądra z\u00a0frytkami, 15,99 zł]", TestSupport.texts(coupons).toString());
        // The progress dialog must be dismissed once the answer has been handled.
        assertNull(progress());

        // Child 1 is the second row, so its detail screen should show the second coupon's name.
        coupons.getChildAt(1).performClick();
        // A condition that holds at once serves as a plain idle, letting the fragment transaction
        // commit before the lookup.
        TestSupport.idleUntil(() -> true);
        View coupon = activity.getSupportFragmentManager().findFragmentByTag(CouponFragment.TAG).getView();
        assertEquals("Flądra z\u00a0frytkami", TestSupport.texts(coupon).get(0));
    }

    @Test
    public void emptyMalformedOrUnknownEmailIsRefused() {
        logIn("");
        assertToast(R.string.email_cant_be_empty);
        logIn("jan.kowalski@");
        assertToast(R.string.email_format_incorrect); // nothing sent: no progress dialog

        // This address is well formed, so it does reach the server, which does not know it.
        logIn("nobody@mail.example");
        assertToast(R.string.no_email_in_database);
        assertFalse(shareds.isLogged());
    }

    @Test
    @Config(application = BrokenContactsApp.class)
    public void failedRequestGivesErrorMessage() {
        logIn("anna@mail.example");
        // A failed request gives the generic error rather than the unknown-address message.
        assertToast(R.string.error_occurred);
        assertFalse(shareds.isLogged());
    }

    @Test
    public void loggedInMemberSeesClubAtOnceUntilLogout() {
        // Login state is stored before the activity is built, so the section opens straight into
        // the member view with no e-mail field.
        shareds.setLogged(true);
        shareds.setName("Anna");
        openClub();
        assertNull(find(R.id.email));
        TestSupport.idleUntil(() -> find(R.id.coupons) != null && ((ViewGroup) find(R.id.coupons)).getChildCount() > 0);

        // Logout takes effect on the click itself: state is cleared and the login form returns
        // without any idling.
        find(R.id.logout).performClick();
        assertFalse(shareds.isLogged());
        assertNull(find(R.id.offers));
        assertTrue(find(R.id.email).isShown());

        // Logged in again with no club coupons stored: the line with the name, none of the old rows.
        shareds.setString(Shareds.FISH_CLUB_COUPONS_KEY, "[]");
        logIn("anna@mail.example");
        TestSupport.idleUntil(() -> find(R.id.offers) != null);
        // With no coupons, the greeting line says there are none and no rows are left from before
        // the logout.
        assertEquals("Anna, nie mamy teraz kuponów specjalnych dla Ciebie", TestSupport.texts(find(R.id.offers)).get(0));
        assertEquals(0, ((ViewGroup) find(R.id.coupons)).getChildCount());
    }

    @Test
    public void registerOpensClubPageOrTellsThereIsNoBrowser() {
        openClub();
        find(R.id.register).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        // Register starts a view intent for the club page.
        assertEquals(Intent.ACTION_VIEW + " http://club.example/fishclub/", page.getAction() + " " + page.getData());

        // With activity checking on, starting an intent that no activity resolves fails, which
        // stands for a device with no browser.
        shadowOf(app).checkActivities(true);
        find(R.id.register).performClick();
        assertToast(R.string.no_browser);
    }

    private void openClub() {
        shareds.setLastUpdateTime(System.currentTimeMillis()); // no update dialog
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment", "FishClub")).setup().get();
        // Lets the section's posted work run before the test touches its views.
        TestSupport.idleUntil(() -> true);
    }

    private void logIn(String email) {
        // The activity is kept between calls, so a second attempt types into the form left by the
        // first.
        if (activity == null) {
            openClub();
        }
        ((TextView) find(R.id.email)).setText(email);
        find(R.id.login).performClick();
    }

    private void assertToast(int message) {
        // Waits until the latest toast text equals the message, then requires that no progress
        // dialog remains.
        TestSupport.idleUntil(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(progress());
    }

    private Object progress() { // shown while SalesManago is asked
        return activity.getSupportFragmentManager().findFragmentByTag(ProgressDialog.TAG);
    }

    /**
     * Lookups are limited to R.id.layout, so only views inside the section's layout match; ids
     * such as R.id.offers also name home-screen entries in this app.
     */
    private <T extends View> T find(int id) {
        return activity.findViewById(R.id.layout).findViewById(id);
    }
}
