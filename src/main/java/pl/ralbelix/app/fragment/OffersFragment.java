/*
 * Shows the offers in a swipeable pager with a circle indicator. onViewCreated subscribes to the
 * application's offers stream off the main thread. onNext keeps the latest list. onCompleted runs
 * on the main thread, builds the adapter, shows or hides the indicator, and reveals the empty view
 * when there are no offers. An error also reveals the empty view, and onDestroy unsubscribes the
 * composite.
 */
package pl.ralbelix.app.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.adapter.OfferViewPagerAdapter;
import pl.ralbelix.app.model.Offer;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OffersFragment extends BaseFragment {

    public static final String TAG = OffersFragment.class.getName();
    public static final String NAME = "CouponsFragment";

    @InjectView(R.id.pager) protected ViewPager mViewPager;
    @InjectView(R.id.indicator) protected CirclePageIndicator mIndicator;
    @InjectView(android.R.id.empty) protected View mEmptyView;

    /**
     * Set in onNext; onCompleted calls size() on it, so it expects onNext to have run first.
     */
    private List<Offer> mOffers;

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public static OffersFragment newInstance() {
        return new OffersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = "OFERTY";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading runs on a new thread, and the callbacks run on the main thread because they
        // change views.
        Subscription subscription = getOffersObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Offer>>() {
                    @Override
                    public void onCompleted() {
                        // The page margin is 20 pixels.
                        mViewPager.setPageMargin(20);
                        mViewPager.setAdapter(new OfferViewPagerAdapter(getChildFragmentManager(), mOffers));
                        // One or zero offers leave nothing to page between. For example, 3 offers
                        // attach the indicator to the pager, while 1 offer hides it.
                        if (mOffers.size() > 1) {
                            mIndicator.setViewPager(mViewPager);
                        } else {
                            mIndicator.setVisibility(View.GONE);
                        }

                        // If there are no items, show empty view
                        if (mOffers.size() == 0) {
                            // Zero offers also hide the indicator above, leaving an empty pager
                            // with only the empty view shown.
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the pager has no adapter, and the empty view is the only
                        // feedback.
                        mEmptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(List<Offer> offers) {
                        mOffers = offers;
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Stops pending callbacks from reaching views once the fragment is destroyed.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    private Observable<List<Offer>> getOffersObservable() {
        // Needs an attached activity whose application is a NorthFishApplication, or the cast
        // fails.
        return ((NorthFishApplication) getActivity().getApplication()).getOffersObservable();
    }
}
