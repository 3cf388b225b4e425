/*
 * Binds ProductFragment's four @InjectView fields to their views in the inflated layout, and
 * clears them again in reset. ButterKnife.inject calls inject with the fragment as target and the
 * root view as source.
 */
package pl.ralbelix.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pl.ralbelix.app.R;

public class ProductFragment$$ViewInjector<T extends ProductFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.product_name, "field 'mProductName'");
    target.mProductName = finder.castView(view, R.id.product_name, "field 'mProductName'");
    view = finder.findRequiredView(source, R.id.product_price, "field 'mProductPrice'");
    target.mProductPrice = finder.castView(view, R.id.product_price, "field 'mProductPrice'");
    view = finder.findRequiredView(source, R.id.product_description, "field 'mProductDescription'");
    target.mProductDescription = finder.castView(view, R.id.product_description, "field 'mProductDescription'");
    view = finder.findRequiredView(source, R.id.product_image, "field 'mProductImage'");
    target.mProductImage = finder.castView(view, R.id.product_image, "field 'mProductImage'");
  }

  /**
   * Nulls the fields so the fragment no longer holds its old views.
   */
  @Override public void reset(T target) {
    target.mProductName = null;
    target.mProductPrice = null;
    target.mProductDescription = null;
    target.mProductImage = null;
  }
}
