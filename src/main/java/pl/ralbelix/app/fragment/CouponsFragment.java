/*
 * Lists the coupons from the application's getFishbonsObservable and reports a tapped coupon to
 * the host activity. onViewCreated subscribes on a new thread and handles the results on the main
 * thread. Each onNext replaces mCoupons, and only onCompleted builds a FishbonListAdapter from the
 * last list received, so the list shows nothing until the stream completes. An error shows a short
 * toast instead. The subscription lives in mCompositeSubscription, which onDestroy unsubscribes,
 * while onAttach and onDetach set and clear the listener.
 */
package pl.ralbelix.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.List;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.adapter.FishbonListAdapter;
import pl.ralbelix.app.model.Coupon;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The app's coupons (the stored list, else the bundled one); a tap reports the coupon to the host.
 */
public class CouponsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = CouponsFragment.class.getName();

    /**
     * Holds the data subscription so that onDestroy can end it. Once unsubscribed, a
     * CompositeSubscription also unsubscribes anything added to it later, so it cannot be reused.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private ListView mListView;
    private List<Coupon> mCoupons;
    private OnFragmentInteractionListener mListener;

    public static CouponsFragment newInstance() {
        return new CouponsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the screen name in the field inherited from BaseFragment. The name is fixed here
        // and does not depend on any coupon.
        mScreenName = "FISHBONY";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupons, container, false);
        mListView = ButterKnife.findById(view, R.id.list);
        // Taps are handled by this fragment's own onItemClick.
        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new subscription is made for each created view. A recreated view therefore adds
        // another subscription to the same composite.
        mCompositeSubscription.add(((NorthFishApplication) getActivity().getApplication()).getFishbonsObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Coupon>>() {
                    @Override
                    public void onCompleted() {
                        // The adapter is built from whatever the last onNext delivered. The list
                        // is filled only at completion, not as items arrive.
                        mListView.setAdapter(new FishbonListAdapter(getActivity(), mCoupons));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<Coupon> coupons) {
                        // Only stores the list; a later onNext overwrites an earlier one.
                        mCoupons = coupons;
                    }
                }));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Stops delivery to a fragment that is going away.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The coupon is taken from the adapter rather than from mCoupons, so it matches the
            // list the adapter was built with.
            mListener.onCouponSelected((Coupon) parent.getAdapter().getItem(position));
        }
    }

    public interface OnFragmentInteractionListener {
        void onCouponSelected(Coupon coupon);
    }
}
