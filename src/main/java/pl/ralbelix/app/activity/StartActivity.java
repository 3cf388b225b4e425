/*
 * Home screen that hosts StartFragment and inherits BaseActivity's update dialogs. Each section
 * selection starts MainActivity with a FRAGMENT_KEY extra naming that section. finish is never
 * called, so StartActivity stays beneath MainActivity and back returns here.
 */
package pl.ralbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.fragment.FishClubFragment;
import pl.ralbelix.app.fragment.MenuFragment;
import pl.ralbelix.app.fragment.OffersFragment;
import pl.ralbelix.app.fragment.RestaurantsFragment;
import pl.ralbelix.app.fragment.StartFragment;

public class StartActivity extends BaseActivity implements StartFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.inject(this);

        // Added only on first creation. After recreation the fragment manager restores
        // StartFragment, and adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, StartFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onFishbonsSelected() {
        Intent intent = new Intent(this, MainActivity.class);
        // A plain string literal, so its spelling and case must equal the case in MainActivity's
        // switch and the value SplashActivity puts under FRAGMENT_KEY.
        intent.putExtra(NorthFishApplication.FRAGMENT_KEY, "FishbonsFragment");
        startActivity(intent);
    }

    @Override
    public void onMenuSelected() {
        Intent intent = new Intent(this, MainActivity.class);
        // Each selection starts a new MainActivity, which reads this extra only when it has no
        // saved state.
        intent.putExtra(NorthFishApplication.FRAGMENT_KEY, MenuFragment.NAME);
        startActivity(intent);
    }

    @Override
    public void onFindRestaurantSelected() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(NorthFishApplication.FRAGMENT_KEY, RestaurantsFragment.NAME);
        startActivity(intent);
    }

    /**
     * OffersFragment.NAME ("CouponsFragment") is the key MainActivity maps to offers. Keys here
     * must match MainActivity's switch.
     */
    @Override
    public void onOffersSelected() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(NorthFishApplication.FRAGMENT_KEY, OffersFragment.NAME);
        startActivity(intent);
    }

    @Override
    public void onFishClubSelected() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(NorthFishApplication.FRAGMENT_KEY, FishClubFragment.NAME);
        startActivity(intent);
    }
}
