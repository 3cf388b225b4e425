/*
 * Shows the start screen. It inflates fragment_start, binds the views with ButterKnife, sets a
 * shared typeface and a white top-icon tint on five text items, fades them in one after another,
 * and reports taps to the host activity. The host is known through OnFragmentInteractionListener.
 * The lifecycle fixes the order: onAttach picks up the listener, onCreateView binds the fields,
 * and onViewCreated styles and animates them.
 */
package pl.ralbelix.app.fragment;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;

public class StartFragment extends BaseFragment {
    /**
     * Only the logo is marked optional, so mLogo may be null; the five TextViews are required and
     * are used directly below.
     */
    @InjectView(R.id.logo) @Optional protected ImageView   mLogo;
    @InjectView(R.id.fishbons)         protected TextView  mFishbons;
    @InjectView(R.id.menu)             protected TextView  mMenu;
    @InjectView(R.id.find_restaurant)  protected TextView  mFindRestaurant;
    @InjectView(R.id.offers)           protected TextView  mOffers;
    @InjectView(R.id.fish_club)        protected TextView  mFishClub;

    /**
     * Assigned in onAttach only when the host activity implements the interface; cleared again in
     * onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public static StartFragment newInstance() {
        return new StartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = "EKRAN GŁÓWNY";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves attaching to the fragment manager. Injecting
        // right after fills the fields before onViewCreated dereferences them.
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyFont();
        applyColor();
        animateView();
    }

    protected void applyColor() {
        // Index 1 of getCompoundDrawables is the top drawable (order left, top, right, bottom).
        // SRC_ATOP paints its opaque pixels white.
        mFishbons.getCompoundDrawables()[1].setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        mMenu.getCompoundDrawables()[1].setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        mFindRestaurant.getCompoundDrawables()[1].setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        mOffers.getCompoundDrawables()[1].setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        mFishClub.getCompoundDrawables()[1].setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tint is applied again on every resume, not only when the view is created.
        applyColor();
    }

    protected void applyFont() {
        mFishbons.setTypeface(NorthFishApplication.sAmaticBold);
        mMenu.setTypeface(NorthFishApplication.sAmaticBold);
        mFindRestaurant.setTypeface(NorthFishApplication.sAmaticBold);
        mOffers.setTypeface(NorthFishApplication.sAmaticBold);
        mFishClub.setTypeface(NorthFishApplication.sAmaticBold);
    }

    /**
     * Each item starts transparent and fades in over 200 ms, with start delays 200 ms apart: menu
     * at 1000 ms, fishbons 1200, offers 1400, fish club 1600, find restaurant 1800. The last one
     * is fully shown at 2000 ms. The logo is not animated.
     */
    protected void animateView() {
        // Menu
        mMenu.setAlpha(0f);
        mMenu.animate().alpha(1f).setStartDelay(1000).setDuration(200).start();

        // Fishbons
        mFishbons.setAlpha(0f);
        mFishbons.animate().alpha(1f).setStartDelay(1200).setDuration(200).start();

        // Offers
        mOffers.setAlpha(0f);
        mOffers.animate().alpha(1f).setStartDelay(1400).setDuration(200).start();

        // FishClub
        mFishClub.setAlpha(0f);
        mFishClub.animate().alpha(1f).setStartDelay(1600).setDuration(200).start();

        // Find restaurant
        mFindRestaurant.setAlpha(0f);
        mFindRestaurant.animate().alpha(1f).setStartDelay(1800).setDuration(200).start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the detached activity.
        mListener = null;
    }

    /**
     * Each listed id maps to exactly one listener method, and a view with any other id does
     * nothing. The calls depend on mListener having been set in onAttach.
     */
    @OnClick({R.id.menu, R.id.fishbons, R.id.offers, R.id.fish_club, R.id.find_restaurant})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                mListener.onMenuSelected();
                break;

            case R.id.fishbons:
                mListener.onFishbonsSelected();
                break;

            case R.id.offers:
                mListener.onOffersSelected();
                break;

            case R.id.fish_club:
                mListener.onFishClubSelected();
                break;

            case R.id.find_restaurant:
                mListener.onFindRestaurantSelected();
                break;
        }
    }

    /**
     * Implemented by the host activity to receive one callback per start-screen item.
     */
    public interface OnFragmentInteractionListener {
        void onMenuSelected();
        void onFishbonsSelected();
        void onOffersSelected();
        void onFishClubSelected();
        void onFindRestaurantSelected();
    }
}
