/*
 * Robolectric tests of three sections: the coupon list, the menu's category tabs and the offers
 * pager, each followed to its detail fragment. Also covered is Strings.implodeNonBreakingSpace.
 * Coupon and product expectations come from the data the app has loaded, while the tab titles and
 * the offer count are fixed. page takes a pager's fragment from its adapter, and the text helpers
 * read a TextView from the shown fragment or from a given view.
 */
package pl.ralbelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pl.ralbelix.app.TestSupport.shown;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.ralbelix.app.activity.MainActivity;
import pl.ralbelix.app.fragment.CouponFragment;
import pl.ralbelix.app.fragment.OfferFragment;
import pl.ralbelix.app.fragment.ProductFragment;
import pl.ralbelix.app.model.Coupon;
import pl.ralbelix.app.model.Product;
import pl.ralbelix.app.util.Shareds;
import pl.ralbelix.app.util.Strings;

/**
 * The coupon list, the menu's tabs and the offers' pager, each opening its detail
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Test
    public void couponListShowsCouponsAndOpensOne() throws Exception {
        List<Coupon> coupons = NorthFishApplication.sApplication.getFishbons();
        MainActivity main = TestSupport.openSection("FishbonsFragment");
        ListView list = (ListView) main.findViewById(R.id.list);
        // ListView only creates visible rows, so this wait assumes every coupon's row fits on
        // screen.
        TestSupport.idleUntil(() -> list.getChildCount() == coupons.size());
        for (int i = 0; i < coupons.size(); i++) {
            // Each row shows exactly two texts: the coupon's name, then its price text.
            assertEquals(List.of(coupons.get(i).getName(), coupons.get(i).getPriceText()), TestSupport.texts(list.getChildAt(i)));
        }

        // The second row must open CouponFragment with the second coupon's name.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        TestSupport.idleUntil(() -> shown(main) instanceof CouponFragment);
        assertEquals(coupons.get(1).getName(), text(main, R.id.coupon_name));
    }

    @Test
    public void menuHasATabPerCategoryListingItsProducts() throws Exception {
        MainActivity main = TestSupport.openSection("MenuFragment");
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        List<Product> products = NorthFishApplication.sApplication.getProducts();
        // The first child of the tabs view holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(List.of("Ryby", "Dodatki"), TestSupport.texts(tabs));

        tabs.getChildAt(1).performClick();
        // Clicking the second tab moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        TestSupport.idleUntil(() -> true);
        ListView list = (ListView) page(pager, 1).getView().findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(TestSupport.texts(list.getChildAt(i)).get(0));
        }
        // The second tab lists products 3 and 4 of the flat list, so in this data the first
        // category holds the first three.
        assertEquals(List.of(products.get(3).getName(), products.get(4).getName()), names);

        list.performItemClick(list.getChildAt(0), 0, 0);
        TestSupport.idleUntil(() -> shown(main) instanceof ProductFragment);
        assertEquals(products.get(3).getName(), text(main, R.id.product_name));
    }

    @Test
    public void oneLetterWordsAreTiedToTheNextWord() {
        assertEquals("Zestaw z\u00A0dorszem i\u00A0w\u00A0sosie", Strings.implodeNonBreakingSpace("Zestaw z dorszem i w sosie"));
        // Two spaces after a one-letter word collapse into a single no-break space.
        assertEquals("A\u00A0to ryba.", Strings.implodeNonBreakingSpace("A  to ryba."));
        assertNull(Strings.implodeNonBreakingSpace(null));
    }

    @Test
    public void offersPagerHasAPagePerOfferAndOpensOne() {
        MainActivity main = TestSupport.openSection("CouponsFragment");
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        // The default data has two offers, which show the indicator and hide the empty view.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, main.findViewById(android.R.id.empty).getVisibility());

        String name = text(page(pager, 0).getView(), R.id.offer_name);
        // Tapping a page opens OfferFragment for the same offer.
        page(pager, 0).getView().performClick();
        TestSupport.idleUntil(() -> shown(main) instanceof OfferFragment);
        assertEquals(name, text(main, R.id.offer_name));
    }

    @Test
    public void offersIndicatorHidesForOneOfferAndEmptyViewShowsForNone() {
        Shareds shareds = NorthFishApplication.sApplication.getShareds();
        String offer = "{\"id\": 9, \"name\": \"Halibut\", \"price_text\": \"9 zł\", \"photo\": \"p\", \"detail_photo\": \"d\"}";
        // One stored offer first, then an empty list.
        for (String stored : new String[] {"[" + offer + "]", "[]"}) {
            shareds.setString(Shareds.OFFERS_KEY, stored);
            MainActivity main = TestSupport.openSection("CouponsFragment");
            ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
            TestSupport.idleUntil(() -> pager.getAdapter() != null);
            int count = pager.getAdapter().getCount();
            // "[]" has length 2, so a longer string marks the one-offer case.
            assertEquals(stored.length() > 2 ? 1 : 0, count);
            // The indicator is hidden for both one offer and none, and the empty view shows only
            // when there are none.
            assertEquals(View.GONE, main.findViewById(R.id.indicator).getVisibility());
            assertEquals(count == 0 ? View.VISIBLE : View.GONE, main.findViewById(android.R.id.empty).getVisibility());
        }
    }

    private static Fragment page(ViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        // The cast assumes an adapter whose pages are fragments.
        return (Fragment) adapter.instantiateItem(pager, position);
    }

    private static String text(MainActivity main, int id) {
        // Reads the view from the fragment MainActivity is currently showing.
        return text(shown(main).getView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
