/*
 * Pages through product categories, one ProductsFragment per category, with the category name as
 * the tab title. The constructor copies the map's keys into a list so each page position maps to a
 * fixed category, in the map's own iteration order.
 */
package pl.ralbelix.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.ralbelix.app.fragment.ProductsFragment;
import pl.ralbelix.app.model.Product;

public class MenuViewPagerAdapter extends FragmentStatePagerAdapter {
    private Map<String, List<Product>> mProducts;
    private List<String> mCategories;

    public MenuViewPagerAdapter(FragmentManager fm, Map<String, List<Product>> products) {
        super(fm);
        mProducts = products;
        // Positions index this list, not the map, so keys added to the map after construction get
        // no page.
        mCategories = new ArrayList<>();
        for (Map.Entry<String, List<Product>> entry : mProducts.entrySet()) {
            mCategories.add(entry.getKey());
        }
    }

    @Override
    public Fragment getItem(int position) {
        return ProductsFragment.newInstance(mProducts.get(mCategories.get(position)));
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position);
    }
}
