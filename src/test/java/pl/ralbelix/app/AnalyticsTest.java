/*
 * Robolectric test that opens each app section in turn and checks its screen name in two places.
 * First it reads the Tracker's value right after opening, then it looks for the name in the
 * screenview hits logged by the Analytics dry run. setUp grants the network permissions and turns
 * on dry run so that hits are not sent.
 */
package pl.ralbelix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Each section's screen view reaches the app's Tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
    }

    @Test
    public void eachSectionSendsItsScreenView() {
        String[][] sections = {{"FishbonsFragment", "FISHBONY"}, {"MenuFragment", "MENU"}, {"CouponsFragment", "OFERTY"},
                {"FishClub", "FISHCLUB"}, {"RestaurantsMapFragment", "ZNAJDŹ RESTAURACJĘ"}};
        for (String[] section : sections) {
            TestSupport.openSection(section[0]);
            // &cd is the key under which Tracker keeps the screen name.
            assertEquals(section[1], NorthFishApplication.sApplication.getTracker().get("&cd"));
            // The logged hit can appear later than the tracker value, so the test waits for it
            // through TestSupport.idleUntil instead of checking once.
            TestSupport.idleUntil(() -> sentScreenViews().contains(section[1]));
        }
    }

    /** The screen names of the screen views that the dry run would have sent. */
    private static List<String> sentScreenViews() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            // Captures the cd value of each logged screenview hit, so a line holding "cd=MENU, "
            // and "t=screenview" yields MENU. The lazy group stops at the first comma and space
            // after cd=.
            Matcher hit = Pattern.compile("Would have sent hit: .*, cd=(.*?), .*t=screenview").matcher(item.msg);
            if (hit.find()) {
                names.add(hit.group(1));
            }
        }
        return names;
    }
}
