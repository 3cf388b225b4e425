/*
 * Tests that each data section falls back to the JSON bundled in src/main/assets while nothing
 * readable is stored, and switches to stored data once it parses. The coupons list shown in
 * MainActivity is compared with coupons.json. Then all five sections are checked three times: with
 * nothing stored, with "not json" under every key, and with the stub server's files stored.
 * assertSections reads each section through the application's observables.
 */
package pl.ralbelix.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.ralbelix.app.activity.MainActivity;

/** Without readable stored data each section uses the bundled data from assets. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * Order matches the sections array in assertSections: coupons, club coupons, offers, products,
     * restaurants.
     */
    static final String[] ASSETS = {"coupons", "fish_club_coupons", "offers", "products", "restaurants"};

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.useStubServer();
    }

    @AfterClass
    public static void leaveServer() {
        TestSupport.leaveStubServer();
    }

    @Test
    public void sectionsUseBundledDataUntilReadableDataIsStored() throws Exception {
        var shareds = NorthFishApplication.sApplication.getShareds();
        shareds.setLastUpdateTime(System.currentTimeMillis());
        Intent intent = new Intent().putExtra("fragment", "FishbonsFragment");
        ListView list = Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.list);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(list.getItemAtPosition(i));
        }
        // Comparison is by Gson JSON tree, so whitespace and key order in the file do not matter.
        assertEquals(TestSupport.jsonFile("src/main/assets/coupons.json"), new Gson().toJsonTree(shown));

        assertSections("src/main/assets/", ASSETS);
        for (String key : UpdateTest.KEYS) {
            // Unparseable stored text must leave the bundled data in use.
            shareds.setString(key, "not json");
        }
        assertSections("src/main/assets/", ASSETS);
        // KEYS and FILES are paired by index, so the first five keys receive the matching stub
        // files.
        for (int i = 0; i < 5; i++) {
            shareds.setString(UpdateTest.KEYS[i], Files.readString(Path.of("stubs/server/data", UpdateTest.FILES[i] + ".json")));
        }
        assertSections("stubs/server/data/", UpdateTest.FILES);
    }

    static void assertSections(String dir, String[] files) throws Exception {
        NorthFishApplication app = NorthFishApplication.sApplication;
        List<Object> products = new ArrayList<>();
        // Products come as a map of lists, flattened in the map's iteration order to match the
        // flat products file.
        app.getProductsObservable().toBlocking().single().values().forEach(products::addAll);
        // toBlocking().single() waits for exactly one emission and fails if there are none or
        // several.
        Object[] sections = {app.getFishbonsObservable().toBlocking().single(),
                app.getFishClubFishbonsObservable().toBlocking().single(), app.getOffersObservable().toBlocking().single(),
                products, app.getRestaurantsObservable().toBlocking().single()};
        for (int i = 0; i < 5; i++) {
            // The file name is the assertion message, so a failure names the section.
            assertEquals(files[i], TestSupport.jsonFile(dir + files[i] + ".json"), new Gson().toJsonTree(sections[i]));
        }
    }
}
