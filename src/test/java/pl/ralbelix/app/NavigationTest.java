/*
 * Robolectric tests of how the user reaches MainActivity's sections. SECTIONS gives each section's
 * deep-link host, home-screen button id, expected fragment class and toolbar title. The first two
 * tests walk that table, either launching SplashActivity with a view intent or clicking
 * StartActivity's buttons, and check which fragment MainActivity shows. The third drives the
 * drawer and the toolbar's navigation button, whose icon is a DrawerArrowDrawable on a section and
 * something else on a detail screen.
 */
package pl.ralbelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.ralbelix.app.TestSupport.shown;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.ralbelix.app.activity.MainActivity;
import pl.ralbelix.app.activity.SplashActivity;
import pl.ralbelix.app.activity.StartActivity;
import pl.ralbelix.app.fragment.CouponFragment;
import pl.ralbelix.app.fragment.CouponsFragment;
import pl.ralbelix.app.fragment.FishClubFragment;
import pl.ralbelix.app.fragment.MenuFragment;
import pl.ralbelix.app.fragment.OffersFragment;
import pl.ralbelix.app.fragment.RestaurantsFragment;

/**
 * Deep links, the home screen's entries and the drawer open MainActivity's
 * sections; the toolbar's icon follows the back stack.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Columns are read by index in the tests: 0 is the link host, 1 the home button id (cast to
     * Integer), 2 the fragment class and 3 the toolbar title.
     */
    private static final Object[][] SECTIONS = {
            {"coupons", R.id.fishbons, CouponsFragment.class, "Fishbony"},
            {"menu", R.id.menu, MenuFragment.class, "Menu"},
            {"offers", R.id.offers, OffersFragment.class, "Oferty"},
            {"fishclub", R.id.fish_club, FishClubFragment.class, "Fish Club"},
            {"map", R.id.find_restaurant, RestaurantsFragment.class, "Znajdź restaurację"}};

    @Test
    public void deepLinksOpenTheirSectionsAndOthersTheHomeScreen() {
        for (Object[] section : SECTIONS) {
            // Each link goes through SplashActivity, which must start MainActivity showing that
            // section's fragment.
            launch("ralbelix://" + section[0]);
            assertEquals(section[2], shown(TestSupport.startNext(MainActivity.class)).getClass());
        }
        // A host that is not in the table falls back to the home screen.
        launch("ralbelix://elsewhere");
        TestSupport.startNext(StartActivity.class);
        // A link without a host, a view intent without data and an intent without an action
        // (as from a notification) go to the home screen too.
        launch("ralbelix:menu");
        TestSupport.startNext(StartActivity.class);
        // A view intent with no data lands on the home screen as well.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW)).setup();
        TestSupport.startNext(StartActivity.class);
        Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        TestSupport.startNext(StartActivity.class);
    }

    @Test
    public void homeEntriesOpenTheirSectionsWithTitles() {
        // A plain launcher intent leads to the home screen, whose instance serves every entry in
        // the loop.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        StartActivity start = TestSupport.startNext(StartActivity.class);
        for (Object[] section : SECTIONS) {
            // Pending work on the home screen runs before each click, since the previous iteration
            // has just started another activity.
            TestSupport.idleUntil(() -> true);
            start.findViewById((Integer) section[1]).performClick();
            MainActivity main = TestSupport.startNext(MainActivity.class);
            assertEquals(section[2], shown(main).getClass());
            // The toolbar title must match the section's display name from the table.
            assertEquals(section[3], ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        }
    }

    @Test
    public void drawerSwitchesSectionsAndUpLeavesDetail() {
        MainActivity main = TestSupport.openSection("FishbonsFragment");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // A section screen starts with the drawer toggle icon.
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);

        // The toolbar's menu is prepared on the next frame; then the drawer icon opens the drawer.
        TestSupport.runFrames(main);
        navigationButton(toolbar).performClick();
        TestSupport.runFrames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The drawer's entries live in the navigation_drawer fragment; the same view is reused
        // below after the drawer closes.
        View entries = main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        entries.findViewById(R.id.menu).performClick();
        TestSupport.runFrames(main);
        // Picking an entry closes the drawer and replaces the shown section.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(MenuFragment.class, shown(main).getClass());
        assertEquals("Menu", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        // A detail screen shows the up arrow; up goes back to the section.
        TestSupport.idleUntil(() -> true);
        // Switching back to the coupons section gives a list to open a detail screen from.
        entries.findViewById(R.id.fishbons).performClick();
        ListView list = (ListView) main.findViewById(R.id.list);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        // No row view is passed, so opening the first coupon must rely only on the position.
        list.performItemClick(null, 0, 0);
        TestSupport.idleUntil(() -> shown(main) instanceof CouponFragment);
        assertFalse(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        navigationButton(toolbar).performClick();
        // Up on a detail screen pops back to the section and restores the drawer icon.
        TestSupport.idleUntil(() -> shown(main) instanceof CouponsFragment);
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        // Up pressed on the detail screen must not open the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private static void launch(String uri) {
        // The string is parsed as given, so malformed forms such as "ralbelix:menu" reach
        // SplashActivity unchanged.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
    }

    private static View navigationButton(Toolbar toolbar) {
        // The first ImageButton child of the Toolbar is taken as its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
