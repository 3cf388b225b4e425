/*
 * Shows each offer as its own swipeable page by building an OfferSlideFragment for the offer at
 * the requested position. The page count is the size of the list passed in, which is kept by
 * reference.
 */
package pl.ralbelix.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import pl.ralbelix.app.fragment.OfferSlideFragment;
import pl.ralbelix.app.model.Offer;

public class OfferViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Offer> mOffers;

    public OfferViewPagerAdapter(final FragmentManager fragmentManager, final List<Offer> offers) {
        super(fragmentManager);
        mOffers = offers;
    }

    @Override
    public Fragment getItem(final int position) {
        return OfferSlideFragment.newInstance(mOffers.get(position));
    }

    @Override
    public int getCount() {
        return mOffers.size();
    }
}
