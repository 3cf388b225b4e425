/*
 * Binds the three row views of a FishbonViewHolder by resource id and clears them again. inject
 * looks up each required view in the source and casts it into the matching holder field, and reset
 * nulls those same fields.
 */
package pl.ralbelix.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.ralbelix.app.R;

public class FishbonListAdapter$FishbonViewHolder$$ViewInjector<T extends FishbonListAdapter.FishbonViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports the quoted field description if the id is absent from the
        // source, so a row layout lacking any of these ids cannot be bound.
        view = (View) finder.findRequiredView(source, R.id.coupon_name, "field 'fishbonName'");
        target.fishbonName = (TextView) finder.castView(view, R.id.coupon_name, "field 'fishbonName'");
        view = (View) finder.findRequiredView(source, R.id.coupon_price, "field 'fishbonPrice'");
        target.fishbonPrice = (TextView) finder.castView(view, R.id.coupon_price, "field 'fishbonPrice'");
        view = (View) finder.findRequiredView(source, R.id.coupon_image, "field 'fishbonImage'");
        target.fishbonImage = (ImageView) finder.castView(view, R.id.coupon_image, "field 'fishbonImage'");
    }

    @Override
    public void reset(final T target) {
        target.fishbonName = null;
        target.fishbonPrice = null;
        target.fishbonImage = null;
    }
}
