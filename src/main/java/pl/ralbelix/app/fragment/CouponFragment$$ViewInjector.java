/*
 * Binds CouponFragment's view fields to the views with matching ids inside the given source, and
 * routes clicks on the use-coupon view to onCouponUseSelected; reset nulls the same six fields so
 * the fragment stops holding views from a destroyed layout.
 */
package pl.ralbelix.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.ralbelix.app.R;

public class CouponFragment$$ViewInjector<T extends CouponFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, and castView
    // converts the found view to the field's declared type.
    view = (View) finder.findRequiredView(source, R.id.coupon_name, "field 'mCouponName'");
    target.mCouponName = finder.castView(view, R.id.coupon_name, "field 'mCouponName'");
    view = (View) finder.findRequiredView(source, R.id.coupon_price, "field 'mCouponPrice'");
    target.mCouponPrice = finder.castView(view, R.id.coupon_price, "field 'mCouponPrice'");
    view = (View) finder.findRequiredView(source, R.id.coupon_description, "field 'mCouponDescription'");
    target.mCouponDescription = finder.castView(view, R.id.coupon_description, "field 'mCouponDescription'");
    view = (View) finder.findRequiredView(source, R.id.coupon_image, "field 'mCouponImage'");
    target.mCouponImage = finder.castView(view, R.id.coupon_image, "field 'mCouponImage'");
    // One description names both the field and the click method because this single view serves
    // both.
    view = (View) finder.findRequiredView(source, R.id.coupon_use, "field 'mCouponUse' and method 'onCouponUseSelected'");
    target.mCouponUse = finder.castView(view, R.id.coupon_use, "field 'mCouponUse'");
    // The debouncing listener ignores further clicks until the main thread has run its re-enable
    // step, so a quick double tap calls onCouponUseSelected once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCouponUseSelected();
        }
      }
    );
    view = (View) finder.findRequiredView(source, R.id.coupon_show, "field 'mCouponShow'");
    target.mCouponShow = finder.castView(view, R.id.coupon_show, "field 'mCouponShow'");
  }

  @Override public void reset(T target) {
    target.mCouponName = null;
    target.mCouponPrice = null;
    target.mCouponDescription = null;
    target.mCouponImage = null;
    target.mCouponUse = null;
    target.mCouponShow = null;
  }
}
