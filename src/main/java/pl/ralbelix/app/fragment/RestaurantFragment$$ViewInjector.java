/*
 * Binds RestaurantFragment's three annotated views and routes clicks on the navigate view to
 * onNavigateSelected. reset clears the fields but leaves the click listener on the view.
 */
package pl.ralbelix.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.ralbelix.app.R;

public class RestaurantFragment$$ViewInjector<T extends RestaurantFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.restaurant_name, "field 'mRestaurantName'");
    target.mRestaurantName = finder.castView(view, R.id.restaurant_name, "field 'mRestaurantName'");
    view = finder.findRequiredView(source, R.id.restaurant_address, "field 'mRestaurantAddress'");
    target.mRestaurantAddress = finder.castView(view, R.id.restaurant_address, "field 'mRestaurantAddress'");
    // One view backs both the field and the @OnClick method, hence the combined description in a
    // missing-view error.
    view = finder.findRequiredView(source, R.id.navigate, "field 'mNavigate' and method 'onNavigateSelected'");
    target.mNavigate = finder.castView(view, R.id.navigate, "field 'mNavigate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNavigateSelected();
        }
      }
    );
  }

  @Override public void reset(T target) {
    target.mRestaurantName = null;
    target.mRestaurantAddress = null;
    target.mNavigate = null;
  }
}
