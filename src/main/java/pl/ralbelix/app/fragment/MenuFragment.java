/*
 * Shows the menu as a pager of product lists with a tab strip. onCreateView inflates the layout
 * and injects the pager and tabs. onViewCreated subscribes to the application's products stream
 * off the main thread. onNext keeps the emitted map, and onCompleted builds the pager adapter from
 * it on the main thread. The subscription sits in a composite that onDestroy unsubscribes.
 */
package pl.ralbelix.app.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;

import java.util.List;
import java.util.Map;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.adapter.MenuViewPagerAdapter;
import pl.ralbelix.app.model.Product;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MenuFragment extends BaseFragment {

    public static final String NAME = "MenuFragment";

    @InjectView(R.id.pager) protected ViewPager mViewPager;
    @InjectView(R.id.tabs) protected PagerSlidingTabStrip mTabs;

    /**
     * Set only in onNext; onCompleted hands whichever map was emitted last to the adapter.
     */
    private Map<String,List<Product>> mProducts;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = "MENU";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Fills mViewPager and mTabs from the inflated view, and onViewCreated later uses both.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading runs on a fresh thread and the callbacks on the main thread, because onCompleted
        // touches views.
        Subscription subscription = getProductsObservable()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Map<String,List<Product>>>() {
                        @Override
                        public void onCompleted() {
                            // The value is in pixels, the unit setPageMargin takes.
                            mViewPager.setPageMargin(20);
                            mViewPager.setAdapter(new MenuViewPagerAdapter(getChildFragmentManager(), mProducts));
                            // The tab strip takes its pages from the pager's adapter, so the
                            // adapter has to be set on the line before.
                            mTabs.setViewPager(mViewPager);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error only shows a short toast, and the pager is left without an
                            // adapter.
                            Toast.makeText(getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Map<String,List<Product>> products) {
                            mProducts = products;
                        }
                    });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Stops any callback still pending from running after the fragment is destroyed.
        mCompositeSubscription.unsubscribe();

        super.onDestroy();
    }

    private Observable<Map<String,List<Product>>> getProductsObservable() {
        // Needs an attached activity whose application is a NorthFishApplication; otherwise the
        // cast fails.
        return ((NorthFishApplication) getActivity().getApplication()).getProductsObservable();
    }
}
