/*
 * Downloads coupons, fish club coupons, offers, products and restaurants together, caches each
 * list as a serialized string in Shareds, and reports success or failure with a toast before
 * closing itself. onViewCreated starts doUpdate, which zips the five API calls on a new thread,
 * stores the results and the update time, then dismisses on the main thread. A failed request
 * becomes a null list so zip still emits, and any null list aborts the whole save. onDestroy
 * cancels the running update through the CompositeSubscription.
 */
package pl.ralbelix.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

import pl.ralbelix.app.Api;
import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.model.Coupon;
import pl.ralbelix.app.model.Offer;
import pl.ralbelix.app.model.Product;
import pl.ralbelix.app.model.Restaurant;
import pl.ralbelix.app.util.NullFunc1;
import pl.ralbelix.app.util.Parser;
import pl.ralbelix.app.util.Shareds;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UpdateDialog extends DialogFragment {
    public static final String TAG = UpdateDialog.class.getName();

    /**
     * Holds the running update so onDestroy can cancel it; once unsubscribed, a
     * CompositeSubscription also unsubscribes anything added to it later.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Api mApi;
    private Shareds mShareds;

    public static void show(FragmentManager fm) {
        final UpdateDialog dialog = new UpdateDialog();
        // Without cancel by back press or outside touch, only the update's own callbacks close the
        // dialog.
        dialog.setCancelable(false);
        dialog.show(fm, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The update starts only once the view exists, and a subclass overriding doUpdate decides
        // whether any network work happens at all.
        doUpdate();
    }

    protected void doUpdate() {
        mApi = NorthFishApplication.sApplication.getApi();
        mShareds = NorthFishApplication.sApplication.getShareds();

        // zip waits for one item from each of the five requests. onErrorReturn replaces a
        // request's error with the value from NullFunc1, so zip still fires and the combiner below
        // sees that request as a null list.
        final Observable<Boolean> updateObservable = Observable.zip(
                mApi.getCoupons().onErrorReturn(new NullFunc1<List<Coupon>>()),
                mApi.getFishClubCoupons().onErrorReturn(new NullFunc1<List<Coupon>>()),
                mApi.getOffers().onErrorReturn(new NullFunc1<List<Offer>>()),
                mApi.getProducts().onErrorReturn(new NullFunc1<List<Product>>()),
                mApi.getRestaurants().onErrorReturn(new NullFunc1<List<Restaurant>>()),
                new Func5<List<Coupon>, List<Coupon>, List<Offer>, List<Product>, List<Restaurant>,
                        UpdateHolder>() {
                    @Override
                    public UpdateHolder call(List<Coupon> coupons, List<Coupon> fishClubCoupons, List<Offer> offers, List<Product> products, List<Restaurant> restaurants) {
                        // One missing list, for example offers failing while the other four
                        // succeed, turns the whole batch into null, so no partial set is handed
                        // on.
                        if (coupons == null || fishClubCoupons == null || offers == null
                                || products == null || restaurants == null) {
                            return null;
                        }
                        return new UpdateHolder(coupons, fishClubCoupons, offers, products, restaurants);
                    }
                })
                .flatMap(new Func1<UpdateHolder, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final UpdateHolder updateHolder) {
                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                try {
                                    // A null holder is thrown as an exception so the catch below
                                    // routes it to onError and the failure toast.
                                    if (updateHolder == null) throw new NullPointerException();
                                    // The lists are written one after another; if a later parse or
                                    // write throws, the keys already written keep their new values
                                    // while the update time stays unchanged.
                                    mShareds.setString(
                                            Shareds.COUPONS_KEY, Parser.parse(updateHolder.mCoupons, new TypeToken<List<Coupon>>(){}.getType()));
                                    mShareds.setString(
                                            Shareds.FISH_CLUB_COUPONS_KEY, Parser.parse(updateHolder.mFishClubCoupons, new TypeToken<List<Coupon>>(){}.getType()));
                                    mShareds.setString(
                                            Shareds.OFFERS_KEY, Parser.parse(updateHolder.mOffers, new TypeToken<List<Offer>>(){}.getType()));
                                    mShareds.setString(
                                            Shareds.PRODUCTS_KEY, Parser.parse(updateHolder.mProducts, new TypeToken<List<Product>>(){}.getType()));
                                    mShareds.setString(
                                            Shareds.RESTAURANTS_KEY, Parser.parse(updateHolder.mRestaurants, new TypeToken<List<Restaurant>>() {}.getType()));
                                    // Stamped only after all five writes succeed, so it marks the
                                    // last complete update.
                                    mShareds.setLastUpdateTime(new Date().getTime());
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                });

        mCompositeSubscription.add(
                updateObservable
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onCompleted() {
                                Log.i("update", "onCompleted");
                                Toast.makeText(getActivity(), getString(R.string.update_success_text), Toast.LENGTH_SHORT).show();
                                // Allows closing even if the activity has already saved its state,
                                // as can happen when the update finishes while the app is in the
                                // background.
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("update", "onError" + e);
                                e.printStackTrace();
                                Toast.makeText(getActivity(), getString(R.string.update_failure_text), Toast.LENGTH_SHORT).show();
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Only logged; the toast and dismissal are left to onCompleted and
                                // onError.
                                Log.i("update", "onNext " + aBoolean);
                            }
                        })
        );
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here, before the dialog's content is set, to drop the title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops later results from reaching the callbacks of a destroyed fragment.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Carries the five downloaded lists from the zip combiner to the storing step as a single
     * emitted value.
     */
    private static class UpdateHolder {
        public List<Coupon> mCoupons;
        public List<Coupon> mFishClubCoupons;
        public List<Offer> mOffers;
        public List<Product> mProducts;
        public List<Restaurant> mRestaurants;

        public UpdateHolder(List<Coupon> coupons, List<Coupon> fishClubCoupons, List<Offer> offers, List<Product> products, List<Restaurant> restaurants) {

            mCoupons = coupons;
            mFishClubCoupons = fishClubCoupons;
            mOffers = offers;
            mProducts = products;
            mRestaurants = restaurants;
        }
    }
}
