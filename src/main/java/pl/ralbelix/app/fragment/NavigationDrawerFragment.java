/*
 * Reuses the StartFragment screen as the contents of a navigation drawer. It inflates its own
 * layout and gives the view a white background. It sets the regular font on five inherited entries
 * and tints the top icon of each. The animation step is left empty, and the drawer closes after
 * each click is handled.
 */
package pl.ralbelix.app.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.activity.MainActivity;

@SuppressWarnings("UnusedDeclaration")
public class NavigationDrawerFragment extends StartFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned after super.onCreate, so null replaces any name the parent set.
        mScreenName = null;
    }

    public static NavigationDrawerFragment newInstance() {
        return new NavigationDrawerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Binds the view fields, including the five entries that applyFont and applyColor use.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paints the whole drawer view white.
        view.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void applyFont() {
        mFishbons.setTypeface(NorthFishApplication.sAllerRegular);
        mMenu.setTypeface(NorthFishApplication.sAllerRegular);
        mFindRestaurant.setTypeface(NorthFishApplication.sAllerRegular);
        mOffers.setTypeface(NorthFishApplication.sAllerRegular);
        mFishClub.setTypeface(NorthFishApplication.sAllerRegular);
    }

    /**
     * Left empty so no animation runs for the drawer contents.
     */
    @Override
    protected void animateView() {
    }

    @Override
    protected void applyColor() {
        // Index 1 of getCompoundDrawables is the top drawable, so each entry needs a top icon or
        // the call on null throws. SRC_ATOP keeps the icon's shape and paints menu_color over it.
        mFishbons.getCompoundDrawables()[1]
                .setColorFilter(getResources().getColor(R.color.menu_color), PorterDuff.Mode.SRC_ATOP);
        mMenu.getCompoundDrawables()[1]
                .setColorFilter(getResources().getColor(R.color.menu_color), PorterDuff.Mode.SRC_ATOP);
        mFindRestaurant.getCompoundDrawables()[1]
                .setColorFilter(getResources().getColor(R.color.menu_color), PorterDuff.Mode.SRC_ATOP);
        mOffers.getCompoundDrawables()[1]
                .setColorFilter(getResources().getColor(R.color.menu_color), PorterDuff.Mode.SRC_ATOP);
        mFishClub.getCompoundDrawables()[1]
                .setColorFilter(getResources().getColor(R.color.menu_color), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onClick(View view) {
        // The parent handles the click first, and then the drawer closes; the host activity must
        // be a MainActivity for the cast.
        super.onClick(view);
        ((MainActivity) getActivity()).closeNavigationDrawer();
    }
}
