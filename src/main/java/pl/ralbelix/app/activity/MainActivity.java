/*
 * Hosts the navigation drawer, the toolbar and a single fragment container. Selections from the
 * fragment listener interfaces become fragment swaps or external intents. Top-level sections
 * replace the container without a back-stack entry, and detail screens replace it with one. A
 * back-stack listener and the drawer callbacks keep the home button in step: it shows the drawer
 * icon when the stack is empty and the up arrow otherwise. onOptionsItemSelected reads that state
 * to choose between toggling the drawer and going back. On a fresh launch, the FRAGMENT_KEY extra
 * picks the starting section.
 */
package pl.ralbelix.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.fragment.CouponFragment;
import pl.ralbelix.app.fragment.CouponsFragment;
import pl.ralbelix.app.fragment.FishClubFragment;
import pl.ralbelix.app.fragment.MenuFragment;
import pl.ralbelix.app.fragment.OfferFragment;
import pl.ralbelix.app.fragment.OfferSlideFragment;
import pl.ralbelix.app.fragment.OffersFragment;
import pl.ralbelix.app.fragment.ProductFragment;
import pl.ralbelix.app.fragment.ProductsFragment;
import pl.ralbelix.app.fragment.RestaurantFragment;
import pl.ralbelix.app.fragment.RestaurantsFragment;
import pl.ralbelix.app.fragment.StartFragment;
import pl.ralbelix.app.model.Coupon;
import pl.ralbelix.app.model.Offer;
import pl.ralbelix.app.model.Product;
import pl.ralbelix.app.model.Restaurant;

public class MainActivity extends BaseActivity implements StartFragment.OnFragmentInteractionListener,
                                                          ProductsFragment.OnFragmentInteractionListener,
                                                          CouponsFragment.OnFragmentInteractionListener,
                                                          RestaurantsFragment.OnFragmentInteractionListener,
                                                          RestaurantFragment.OnFragmentInteractionListener,
                                                          OfferSlideFragment.OnFragmentInteractionListener,
                                                          FishClubFragment.OnFragmentInteractionListener {

    /**
     * Built in onCreate and used by onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected, which all depend on onCreate having created it.
     */
    private ActionBarDrawerToggle mActionBarDrawerToggle;

    @InjectView(R.id.toolbar_title)
    protected TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    protected Toolbar mToolbar;
    @InjectView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;

    /**
     * Kept in a field so the same listener instance can be removed in onDestroy.
     */
    private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener =
            new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    setActionBarArrowDependingOnFragmentsBackStack();
                }
            };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, since injection looks the views up in the inflated layout.
        // The toggle below needs mDrawerLayout and mToolbar to be non-null.
        ButterKnife.inject(this);

        mActionBarDrawerToggle = new ActionBarDrawerToggle(this,
                                                           mDrawerLayout,
                                                           mToolbar,
                                                           R.string.app_name,
                                                           R.string.app_name) {

            // Opening or closing the drawer recomputes the indicator, so a pending back-stack
            // change is reflected afterwards.
            @Override
            public void onDrawerOpened(View drawerView) {
                setActionBarArrowDependingOnFragmentsBackStack();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                setActionBarArrowDependingOnFragmentsBackStack();
            }
        };

        // Must come before getSupportActionBar, which otherwise has no toolbar-backed action bar
        // to return.
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Titles go to this custom TextView, which the setTitle override below writes into.
        mToolbarTitle.setTypeface(NorthFishApplication.sAllerBold);

        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.dark_primary_color));
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        getSupportFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener);

        // Runs only on first creation, because after recreation the fragment manager restores the
        // container itself. A name matching no case falls through the switch, so no section
        // fragment is added.
        if (savedInstanceState == null && getIntent() != null && getIntent().hasExtra(NorthFishApplication.FRAGMENT_KEY)) {
            String fragmentName = getIntent().getStringExtra(NorthFishApplication.FRAGMENT_KEY);
            switch (fragmentName) {
                // These keys must match what SplashActivity and StartActivity put under FRAGMENT_KEY.
                // OffersFragment.NAME ("CouponsFragment") opens offers and "FishbonsFragment" opens
                // coupons.
                case RestaurantsFragment.NAME:
                    onFindRestaurantSelected();
                    break;
                case MenuFragment.NAME:
                    onMenuSelected();
                    break;
                case "FishbonsFragment":
                    onFishbonsSelected();
                    break;
                case OffersFragment.NAME:
                    onOffersSelected();
                    break;
                case FishClubFragment.NAME:
                    onFishClubSelected();
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean onOptionsItemSelected;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The drawer indicator is enabled only when the back stack is empty. In that case
                // the toggle opens or closes the drawer. Otherwise home acts as back, after any
                // open drawer is closed.
                if (mActionBarDrawerToggle.isDrawerIndicatorEnabled()) {
                    onOptionsItemSelected = mActionBarDrawerToggle.onOptionsItemSelected(item);
                } else {
                    mDrawerLayout.closeDrawers();
                    onBackPressed();
                    onOptionsItemSelected = true;
                }
                break;
            default:
                onOptionsItemSelected = super.onOptionsItemSelected(item);
                break;
        }
        return onOptionsItemSelected;
    }

    @Override
    public void setTitle(final CharSequence title) {
        // A null title is ignored and the previous text stays. The setTitle(int) calls below reach
        // this method through the Activity resource lookup.
        if (title != null) {
            mToolbarTitle.setText(title);
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's restored open or closed state once the activity
        // has been restored.
        mActionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener before super so no back-stack change calls into views of a
        // destroyed activity.
        getSupportFragmentManager().removeOnBackStackChangedListener(mOnBackStackChangedListener);
        super.onDestroy();
    }

    @Override
    public void onFishbonsSelected() {
        replaceFragment(CouponsFragment.newInstance(), CouponsFragment.TAG);
        setTitle(R.string.fishbons);
    }

    @Override
    public void onMenuSelected() {
        replaceFragment(MenuFragment.newInstance(), CouponsFragment.TAG);
        setTitle(R.string.menu);
    }

    @Override
    public void onFindRestaurantSelected() {
        replaceFragment(RestaurantsFragment.newInstance(), RestaurantsFragment.TAG);
        setTitle(R.string.find_restaurant);
    }

    @Override
    public void onOffersSelected() {
        replaceFragment(OffersFragment.newInstance(), OffersFragment.TAG);
        setTitle(R.string.offers);
    }

    @Override
    public void onFishClubSelected() {
        replaceFragment(FishClubFragment.newInstance(), OffersFragment.TAG);
        setTitle(R.string.fish_club);
    }

    /**
     * Pops one back-stack entry synchronously. On an empty stack the pop does nothing and only the
     * drawers close.
     */
    public void closeNavigationDrawer() {
        mDrawerLayout.closeDrawers();
        getSupportFragmentManager().popBackStackImmediate();
    }

    private void replaceFragment(final Fragment fragment, final String fragmentName) {
        replaceFragment(fragment, fragmentName, false);
    }

    private void replaceFragment(final Fragment fragment, final String fragmentName, final boolean addToBackStack) {
        // Pops the top entry first, so an open detail screen is dropped before the new fragment
        // goes in. Example: a list with a product detail has 1 entry. Choosing a restaurant pops
        // the product, then pushes the restaurant, so the count stays 1 and back returns to the
        // list.
        getSupportFragmentManager().popBackStackImmediate();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
        fragmentTransaction.replace(R.id.container, fragment, fragmentName);

        if (addToBackStack) {
            // A null name marks the entry, and popping it undoes this replace.
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    /**
     * Unlike replaceFragment, it neither pops nor removes the current fragment, so the new one is
     * stacked over it in the container.
     */
    private void addFragment(final Fragment fragment, final String fragmentName, final boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, fragment, fragmentName);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    private void setActionBarArrowDependingOnFragmentsBackStack() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // With 0 entries the drawer icon shows. With any entry the toggle falls back to the
        // theme's up arrow set on the next line.
        mActionBarDrawerToggle.setDrawerIndicatorEnabled(backStackEntryCount == 0);
        mActionBarDrawerToggle.setHomeAsUpIndicator(getDrawerToggleDelegate().getThemeUpIndicator());
    }

    @Override
    public void onProductSelected(final Product product) {
        // Detail screens are pushed onto the back stack so back or home returns to the list, and
        // the indicator switches to the up arrow.
        replaceFragment(ProductFragment.newInstance(product), ProductFragment.TAG, true);
    }

    @Override
    public void onBecomeFishFanSelected() {
        // If no activity handles the view intent, startActivity throws, and a toast reports that
        // no browser exists.
        try {
            Intent startIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://club.example/fishclub/"));
            startActivity(startIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCouponSelected(final Coupon coupon) {
        replaceFragment(CouponFragment.newInstance(coupon), CouponFragment.TAG, true);
    }

    @Override
    public void onRestaurantSelected(final Restaurant restaurant) {
        replaceFragment(RestaurantFragment.newInstance(restaurant), RestaurantFragment.TAG, true);
    }

    @Override
    public void onOfferSelected(final Offer offer) {
        replaceFragment(OfferFragment.newInstance(offer), OfferFragment.TAG, true);
    }

    @Override
    public void onNavigateSelected(final Restaurant restaurant, final Location userLocation) {
        // Both points are needed. A null user location or missing restaurant coordinates give a
        // toast instead of a map.
        if (restaurant.getLatLng() != null && userLocation != null) {
            try {
                // Keeps up to six fractional digits with a decimal point in every locale, since a
                // comma would split the pair. Example: 52.2297 formats as "52.2297".
                DecimalFormat df = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.US));
                // saddr holds the user's position and daddr the restaurant's. Example: a longitude
                // of 21.01223456 rounds to six digits as "21.012235".
                Uri uri = Uri.parse(String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s",
                                                  df.format(userLocation.getLatitude()),
                                                  df.format(userLocation.getLongitude()),
                                                  df.format(restaurant.getLatitude()),
                                                  df.format(restaurant.getLongitude())));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.feature_unavailable), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_location), Toast.LENGTH_SHORT).show();
        }
    }
}
