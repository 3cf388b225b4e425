/*
 * Binds FishClubFragment's container field to the view with id layout inside the source, failing
 * with the quoted description if it is missing; reset clears the field when the view is released.
 */
package pl.ralbelix.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import pl.ralbelix.app.R;

public class FishClubFragment$$ViewInjector<T extends FishClubFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout, "field 'mLayoutViewGroup'");
    target.mLayoutViewGroup = finder.castView(view, R.id.layout, "field 'mLayoutViewGroup'");
  }

  @Override public void reset(T target) {
    target.mLayoutViewGroup = null;
  }
}
