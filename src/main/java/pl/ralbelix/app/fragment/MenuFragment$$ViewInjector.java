/*
 * Binds a MenuFragment's pager and tab strip to the views with ids pager and tabs, and clears both
 * fields in reset. ButterKnife.inject(this, view) in MenuFragment reaches this injector.
 */
package pl.ralbelix.app.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import pl.ralbelix.app.R;

public class MenuFragment$$ViewInjector<T extends MenuFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, so fragment_menu must
    // contain both views.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mTabs = null;
  }
}
