/*
 * Robolectric tests for using a coupon in MainActivity's coupons section. A tap on the use button
 * stores the use time in Shareds and switches the coupon screen to its activated look. It also
 * logs an analytics event whose label is the nearest restaurant or "BRAK DANYCH". openCoupon
 * builds a fresh activity and opens a row, use taps the button, and pass advances the main looper
 * so the screen's timer runs. used reads the first coupon's stored time back, and eventLabels
 * reads the hits that dry-run analytics writes to the log.
 */
package pl.ralbelix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.location.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.time.Duration;
import java.util.*;
import java.util.regex.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import pl.ralbelix.app.activity.MainActivity;
import pl.ralbelix.app.util.Shareds;

/** A used coupon is active for five minutes; an analytics event is sent. */
@RunWith(RobolectricTestRunner.class)
public class CouponUseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests rely on this seeing the same preferences the app's own code writes, as the direct
     * write under "coupon1" shows.
     */
    private final Shareds shareds = new Shareds(app);
    private MainActivity activity;

    @Before
    public void setUp() {
        // Location permission is granted before any activity is built, so the app may read the
        // last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GoogleAnalytics.getInstance(app).setDryRun(true);
        shareds.setLastUpdateTime(System.currentTimeMillis()); // no update dialog
    }

    @Test
    public void useActivatesCouponAndSendsNearestRestaurant() throws Exception {
        locate(54.5210, 18.5345); // 100 m from Gdynia Skwer, 300 m from Gdynia Centrum
        useCoupon(0);
        assertActivated(true);
        // The stored value is wall-clock milliseconds taken at the tap, so it must fall within the
        // last three seconds.
        assertTrue(System.currentTimeMillis() - used() < 3000);
        // Exactly one hit is awaited, and its label is the nearest restaurant's name and address.
        assertEquals("[NorthFish Gdynia Skwer, ul. Portowa 5, Gdynia]", eventLabels(1));
    }

    @Test
    public void eventSaysBrakDanychWithoutNearbyLocation() {
        useCoupon(0); // no location known
        locate(54.5300, 18.5500); // 1.3 km from the nearest restaurant
        useCoupon(1);
        // Both hits carry the fallback label, so a restaurant 1.3 km away is not reported as
        // nearest.
        assertEquals("[BRAK DANYCH, BRAK DANYCH]", eventLabels(2));
    }

    @Test
    public void activationOutlivesScreenForFiveMinutes() throws Exception {
        useCoupon(0);
        long usedAt = used();
        // Reopening the screen rebuilds it from the stored time, so the activation survives a new
        // activity.
        openCoupon(0);
        assertActivated(true);
        use(); // a second tap while active changes nothing
        assertEquals(usedAt, used());

        // Each use() advanced the looper by one second, so after this it has run 1 + 1 + 290 = 292
        // s since the tap, still under five minutes.
        pass(290);
        assertActivated(true);
        // Eleven more seconds make 303 s, past 300, so the screen resets and the stored time is
        // cleared to -1.
        pass(11);
        assertActivated(false);
        assertEquals(-1, used());
    }

    @Test
    public void timeOlderThanFiveMinutesIsClearedOnOpening() throws Exception {
        // A use time 301 s old is written straight under the first coupon's key, the same one
        // used() reads, so opening alone must find it expired.
        shareds.getSharedPreferences().edit().putLong("coupon1", System.currentTimeMillis() - 301000).commit();
        openCoupon(0);
        assertActivated(false);
        assertEquals(-1, used());
    }

    private void locate(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly set to false a provider name is returned even if that provider is
        // disabled, so the location is set under a real provider.
        String provider = lm.getBestProvider(new Criteria(), false);
        Location at = new Location(provider);
        at.setLatitude(latitude);
        at.setLongitude(longitude);
        shadowOf(lm).setLastKnownLocation(provider, at);
    }

    /**
     * Each call builds a new MainActivity on the coupons section and replaces activity, so earlier
     * screens are left behind.
     */
    private void openCoupon(int position) {
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment", "FishbonsFragment")).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // The adapter is set only once the coupons have loaded; clicking earlier would find no
        // row.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Zero seconds still runs work already due on the looper, such as the transaction that
        // shows the detail screen.
        pass(0);
    }

    private void useCoupon(int position) {
        openCoupon(position);
        use();
    }

    /**
     * Moves the paused main looper's clock forward and runs everything that falls due in that
     * span.
     */
    private void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void use() {
        activity.findViewById(R.id.coupon_use).performClick();
        // One second lets the tap's posted work and timer start run before any assertion.
        pass(1);
    }

    /**
     * Returns -1 when no use is stored or after expiry, as the tests assert.
     */
    private long used() throws Exception {
        return shareds.getCouponTimeUsed(NorthFishApplication.sApplication.getFishbons().get(0));
    }

    private void assertActivated(boolean activated) {
        // An active coupon shows coupon_show, otherwise it is INVISIBLE, not GONE, and the button
        // text switches between the two strings.
        assertEquals(activated ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.coupon_show).getVisibility());
        assertEquals(app.getString(activated ? R.string.coupon_was_activated : R.string.use_coupon),
                ((TextView) activity.findViewById(R.id.coupon_use)).getText().toString());
    }

    // Labels of the GA event hits logged in dry run, once there are that many.
    private String eventLabels(int count) {
        // The greedy group captures everything between "el=" and ", sr=", so a label that contains
        // commas, such as an address, is kept whole.
        Pattern event = Pattern.compile("el=(.*), sr=\\S+, t=event");
        List<String> labels = new ArrayList<>();
        TestSupport.idleUntil(() -> {
            // The list is rebuilt from the full log on every check, so hits matched in earlier
            // checks are not counted twice.
            labels.clear();
            ShadowLog.getLogs().stream().map(log -> event.matcher(log.msg)).filter(Matcher::find)
                    .forEach(m -> labels.add(m.group(1)));
            return labels.size() >= count;
        });
        // List.toString gives "[a, b]", the form the tests compare with.
        return labels.toString();
    }
}
