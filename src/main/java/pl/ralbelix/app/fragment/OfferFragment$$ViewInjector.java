/*
 * Binds an OfferFragment's name, price, description and image views by id and casts each one to
 * its field's type. reset nulls all four, so the fragment keeps no references to released views.
 */
package pl.ralbelix.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.ralbelix.app.R;

public class OfferFragment$$ViewInjector<T extends OfferFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for a missing id, and castView fails when the view is not of the
    // field's type. The quoted field name appears in those error messages.
    view = finder.findRequiredView(source, R.id.offer_name, "field 'mOfferName'");
    target.mOfferName = finder.castView(view, R.id.offer_name, "field 'mOfferName'");
    view = finder.findRequiredView(source, R.id.offer_price, "field 'mOfferPrice'");
    target.mOfferPrice = finder.castView(view, R.id.offer_price, "field 'mOfferPrice'");
    view = finder.findRequiredView(source, R.id.offer_description, "field 'mOfferDescription'");
    target.mOfferDescription = finder.castView(view, R.id.offer_description, "field 'mOfferDescription'");
    view = finder.findRequiredView(source, R.id.offer_image, "field 'mOfferImage'");
    target.mOfferImage = finder.castView(view, R.id.offer_image, "field 'mOfferImage'");
  }

  @Override public void reset(T target) {
    target.mOfferName = null;
    target.mOfferPrice = null;
    target.mOfferDescription = null;
    target.mOfferImage = null;
  }
}
