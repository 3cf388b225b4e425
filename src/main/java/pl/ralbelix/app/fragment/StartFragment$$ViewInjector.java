/*
 * Binds the start screen's views from a source onto a StartFragment. Each id is looked up through
 * the ButterKnife Finder, cast, and stored in the matching field. The five text items also get a
 * click listener that forwards to the fragment's onClick. reset clears the same six fields, so
 * inject must run before the fragment reads them.
 */
package pl.ralbelix.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.ralbelix.app.R;

public class StartFragment$$ViewInjector<T extends StartFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The logo is looked up as optional, so mLogo stays null when the layout has no view with that
    // id. The other five use findRequiredView, whose description string appears in the error
    // raised when the id is missing.
    view = finder.findOptionalView(source, R.id.logo, null);
    target.mLogo = finder.castView(view, R.id.logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.fishbons, "field 'mFishbons' and method 'onClick'");
    target.mFishbons = finder.castView(view, R.id.fishbons, "field 'mFishbons'");
    // Each listener is a DebouncingOnClickListener calling the same target.onClick, which tells
    // the items apart by view id. target is final so these anonymous classes can capture it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu, "field 'mMenu' and method 'onClick'");
    target.mMenu = finder.castView(view, R.id.menu, "field 'mMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.find_restaurant, "field 'mFindRestaurant' and method 'onClick'");
    target.mFindRestaurant = finder.castView(view, R.id.find_restaurant, "field 'mFindRestaurant'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.offers, "field 'mOffers' and method 'onClick'");
    target.mOffers = finder.castView(view, R.id.offers, "field 'mOffers'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fish_club, "field 'mFishClub' and method 'onClick'");
    target.mFishClub = finder.castView(view, R.id.fish_club, "field 'mFishClub'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners attached in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mLogo = null;
    target.mFishbons = null;
    target.mMenu = null;
    target.mFindRestaurant = null;
    target.mOffers = null;
    target.mFishClub = null;
  }
}
