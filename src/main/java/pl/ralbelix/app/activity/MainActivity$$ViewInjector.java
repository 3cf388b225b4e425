/*
 * Binds MainActivity's toolbar title, toolbar and drawer layout fields by view id. inject looks up
 * each view as required in the source and casts it to the field's type. reset nulls the same three
 * fields.
 */
package pl.ralbelix.app.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.ralbelix.app.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks this id, so
        // each id must exist in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
        target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    }

    @Override public void reset(final T target) {
        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mDrawerLayout = null;
    }
}
