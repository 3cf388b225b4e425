/*
 * Binds an OffersFragment's pager, page indicator and empty view by id, the last under the
 * platform id android.R.id.empty. reset clears all three.
 */
package pl.ralbelix.app.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import pl.ralbelix.app.R;

public class OffersFragment$$ViewInjector<T extends OffersFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    // The empty view is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mIndicator = null;
    target.mEmptyView = null;
  }
}
