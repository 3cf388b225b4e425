/*
 * Robolectric tests of the restaurants map in MainActivity. They check that the camera fits every
 * restaurant and that nearby restaurants share one untitled cluster marker with a drawn icon. A
 * restaurant marker opens RestaurantFragment, and a cluster tap zooms in. Navigate builds a route
 * link from the last known location. openMap captures the GoogleMap from the nested
 * SupportMapFragment, openLoadedMap waits for the fitted camera and both markers, and the other
 * helpers act on the shared activity and map fields.
 */
package pl.ralbelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.ralbelix.app.TestSupport.idleUntil;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.ralbelix.app.activity.MainActivity;
import pl.ralbelix.app.fragment.RestaurantFragment;
import pl.ralbelix.app.fragment.RestaurantsFragment;
import pl.ralbelix.app.model.Restaurant;
import pl.ralbelix.app.util.Shareds;

/** The restaurants map, its clusters and markers, a restaurant and the route to it. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantsMapTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private GoogleMap map;

    private void openMap() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("fragment", "RestaurantsMapFragment");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The map fragment is a child of RestaurantsFragment, so it is looked up in that
        // fragment's child manager.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(RestaurantsFragment.TAG);
        ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.restaurants_map))
                .getMapAsync(m -> map = m);
        // The map is delivered through a callback, so the test waits for the field to be set.
        idleUntil(() -> map != null);
    }

    private void openLoadedMap() {
        openMap();
        // The camera starts at zoom 2, as the empty-list test shows; a higher zoom means it was
        // fitted to the restaurants. Two markers are one restaurant and one cluster.
        idleUntil(() -> map.getCameraPosition().zoom > 2 && map.getMarkers().size() == 2);
    }

    private Marker marker(String title) {
        // Objects.equals lets a null title select the cluster marker; get() fails the test if no
        // marker matches.
        return map.getMarkers().stream().filter(m -> java.util.Objects.equals(title, m.getTitle())).findFirst().get();
    }

    private void tapKrakow() {
        map.performMarkerClick(marker("NorthFish Kraków Rynek"));
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(RestaurantFragment.TAG) != null);
    }

    @Test
    public void mapFitsClusteredRestaurantsAndMarkerTapOpensRestaurant() throws Exception {
        openLoadedMap();

        Marker krakow = marker("NorthFish Kraków Rynek");
        assertEquals("ul. Floriańska 3, Kraków", krakow.getSnippet());
        // A single restaurant uses the drawable resource, while the cluster gets a generated
        // bitmap.
        assertEquals(R.drawable.marker, krakow.getIcon().getResourceId());
        Marker gdynia = marker(null);
        assertNotNull(gdynia.getIcon().getBitmap());
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        for (Restaurant r : ((NorthFishApplication) app).getRestaurants()) {
            assertTrue(r.getName(), visible.contains(r.getLatLng()));
        }

        tapKrakow();
        // The restaurant screen is put on the back stack, so up can return to the map.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(Arrays.asList("NorthFish Kraków Rynek", "ul. Floriańska 3, Kraków"),
                TestSupport.texts(activity.findViewById(R.id.container)).subList(0, 2));

        // The home item stands for the toolbar's up button.
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(2, map.getMarkers().size());
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(f instanceof RestaurantsFragment);
        // One child fragment means the map fragment is not added twice on return.
        assertEquals(1, f.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void clusterTapZoomsInOneStep() {
        openLoadedMap();
        float zoom = map.getCameraPosition().zoom;

        assertTrue(map.performMarkerClick(marker(null)));
        // One tap adds exactly one zoom level, for example 9 becomes 10.
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 0.001f);
    }

    @Test
    public void navigateRoutesFromLastKnownLocationOrTellsThereIsNone() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openLoadedMap();
        tapKrakow();

        activity.findViewById(R.id.navigate).performClick();
        // Without a last known location the button shows a toast and starts nothing.
        assertEquals("Brak lokalizacji", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(54.352);
        location.setLongitude(18.6466);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Runs pending main-thread work before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Full coordinates with decimal points, also where the locale writes decimal commas.
        Locale locale = Locale.getDefault();
        // Polish formats decimals with commas, and the route link must still use points; the
        // default locale is restored at once so it does not leak into other tests.
        Locale.setDefault(new Locale("pl", "PL"));
        activity.findViewById(R.id.navigate).performClick();
        Locale.setDefault(locale);
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The start point is the stored location as given and the destination is the tapped
        // restaurant's coordinates.
        assertEquals("http://maps.google.com/maps?saddr=54.352,18.6466&daddr=50.0614,19.9366", route.getDataString());
        // As on a device, the looper runs after the tap and ButterKnife's debounce lets taps in again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyRestaurantListLeavesMapWithoutMarkers() throws Exception {
        // An empty stored restaurant list leaves the map with nothing to fit or mark.
        new Shareds(app).setString(Shareds.RESTAURANTS_KEY, "[]");
        Throwable[] crash = {null};
        // An exception thrown on the test thread is recorded instead of thrown, so a crash from
        // the empty list becomes an assertion failure.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        openMap();
        // Real time passes first so work running off the main thread can finish before the looper
        // runs one second of posted work.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
        assertEquals(0, map.getMarkers().size());
        // With no restaurants the camera keeps its starting zoom of 2.
        assertEquals(2, map.getCameraPosition().zoom, 0f);
    }
}
