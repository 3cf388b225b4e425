/*
 * Process-wide application object that sets up crash reporting, image loading, fonts, two REST
 * clients and an alarm when the process starts, and exposes itself through the static sApplication
 * field. Restaurants, products, coupons, fish club coupons and offers are each served as an
 * Observable that first asks Shareds for stored data and, if that stream errors, parses a JSON
 * file bundled in assets instead. Products are also grouped by category before delivery. The
 * object counts activity start and stop callbacks to tell whether any screen is showing. When a
 * coupon is used, it sends an analytics event labelled with the nearest restaurant.
 */
package pl.ralbelix.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.ralbelix.app.model.Coupon;
import pl.ralbelix.app.model.Offer;
import pl.ralbelix.app.model.Product;
import pl.ralbelix.app.model.Restaurant;
import pl.ralbelix.app.model.Update;
import pl.ralbelix.app.util.Alarm;
import pl.ralbelix.app.util.Gps;
import pl.ralbelix.app.util.RestaurantDistanceComparator;
import pl.ralbelix.app.util.Shareds;

import retrofit.RestAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NorthFishApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static final String FRAGMENT_KEY = "fragment";
    /**
     * Assigned first in onCreate, so it stays null until the platform has created the application
     * instance.
     */
    public static NorthFishApplication sApplication;
    public static Typeface sAmaticBold;
    public static Typeface sAllerRegular;
    public static Typeface sAllerBold;
    private Shareds mShareds;
    private Gson mGson;
    private Api mApi;
    private Tracker mTracker;
    /**
     * Only incremented, by the lifecycle callbacks registered in onCreate; mStarted and mStopped
     * are compared in isApplicationVisible.
     */
    private int mStarted;
    private int mStopped;
    private int mResumed;
    private int mPaused;
    private SalesManagoApi mSalesManagoApi;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;

        // FLAG_DEBUGGABLE is set on debug builds, so Fabric crash reporting is started only for
        // non-debuggable builds.
        boolean debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        if (!debuggable) {
            Fabric.with(this, new Crashlytics());
        }

        mGson = new Gson();
        mShareds = new Shareds(this);

        // Every image shown through the shared ImageLoader is cached in memory and on disk, and
        // shows the no_photo drawable while loading, for an empty URI and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.no_photo)
                .showImageForEmptyUri(R.drawable.no_photo)
                .showImageOnFail(R.drawable.no_photo)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .writeDebugLogs()
                .build();

        // The ImageLoader singleton has to be initialised before any display call; doing it in
        // onCreate makes sure that happens before any activity runs.
        ImageLoader.getInstance().init(config);


        // Fonts are loaded from assets once per process and shared through static fields rather
        // than being created per view.
        sAmaticBold = Typeface.createFromAsset(getAssets(), "AmaticSC-Bold.ttf");
        sAllerRegular = Typeface.createFromAsset(getAssets(), "Aller_Rg.otf");
        sAllerBold = sAllerRegular;

        // The api.base.url system property overrides the endpoint; without it Api.BASE_URL is
        // used, and each Api path constant is appended to whichever is chosen.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("api.base.url", Api.BASE_URL))
                .build();
        mApi = adapter.create(Api.class);

        // Same pattern for the contact service: salesmanago.base.url overrides
        // SalesManagoApi.BASE_URL.
        RestAdapter salesManagoAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("salesmanago.base.url", SalesManagoApi.BASE_URL)).build();
        mSalesManagoApi = salesManagoAdapter.create(SalesManagoApi.class);

        Alarm.setAlarm(this);

        // Registering itself as the listener lets the counters below see every activity in the
        // process.
        registerActivityLifecycleCallbacks(this);
    }

    public Shareds getShareds() {
        return mShareds;
    }

    public Api getApi() {
        return mApi;
    }

    public Gson getGson() {
        return mGson;
    }

    /**
     * Synchronized lazy creation, so callers on different threads share one Tracker built from the
     * global_tracker XML configuration.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }

        return mTracker;
    }

    /**
     * Emits the restaurant list from Shareds. If that stream signals an error, onErrorResumeNext
     * switches to parsing restaurants.json from assets, and a parse failure is passed on through
     * onError. Nothing runs until someone subscribes, and the subscriber picks the threads.
     */
    public Observable<List<Restaurant>> getRestaurantsObservable() {
        return mShareds.getRestaurantsObservable()
                .onErrorResumeNext(Observable.create(new Observable.OnSubscribe<List<Restaurant>>() {
                    @Override
                    public void call(Subscriber<? super List<Restaurant>> subscriber) {
                        try {
                            subscriber.onNext(getRestaurants());
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }));
    }

    /**
     * Parses synchronously on the calling thread. The anonymous TypeToken keeps the generic
     * List<Restaurant> type, so Gson builds Restaurant objects rather than generic maps.
     */
    public List<Restaurant> getRestaurants() throws Exception {
        JsonReader reader = getJsonReaderFromAssets("restaurants.json");
        return mGson.fromJson(reader, new TypeToken<List<Restaurant>>() {
        }.getType());
    }

    /**
     * Turns the flat product list into a map from category to products in a single pass.
     * LinkedHashMap keeps categories in order of first appearance: products p1, p2 and p3 with
     * categories A, B and A give {A=[p1, p3], B=[p2]}. A null category becomes its own key,
     * because LinkedHashMap accepts null keys.
     */
    public Observable<Map<String, List<Product>>> getProductsObservable() {
        return getTempProductsObservable()
                .flatMap(new Func1<List<Product>, Observable<Map<String, List<Product>>>>() {
                    @Override
                    public Observable<Map<String, List<Product>>> call(final List<Product> products) {
                        return Observable.create(new Observable.OnSubscribe<Map<String, List<Product>>>() {
                            @Override
                            public void call(Subscriber<? super Map<String, List<Product>>> subscriber) {
                                try {
                                    Map<String, List<Product>> map = new LinkedHashMap<>();
                                    for (Product product : products) {
                                        String category = product.getCategory();
                                        List<Product> productList = map.get(category);
                                        if (productList == null) {
                                            productList = new ArrayList<>();
                                            map.put(category, productList);
                                        }
                                        productList.add(product);
                                    }

                                    subscriber.onNext(map);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Product source for getProductsObservable: stored products from Shareds, falling back to
     * products.json in assets when that stream errors.
     */
    public Observable<List<Product>> getTempProductsObservable() {
        return mShareds.getProductsObservable()
                .onErrorResumeNext(Observable.create(new Observable.OnSubscribe<List<Product>>() {
                    @Override
                    public void call(Subscriber<? super List<Product>> subscriber) {
                        try {
                            subscriber.onNext(getProducts());
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }));
    }

    public List<Product> getProducts() throws Exception {
        JsonReader reader = getJsonReaderFromAssets("products.json");
        return mGson.fromJson(reader, new TypeToken<List<Product>>() {
        }.getType());
    }

    /**
     * Parses the general coupon list from coupons.json; this is the fallback inside
     * getFishbonsObservable.
     */
    public List<Coupon> getFishbons() throws Exception {
        JsonReader reader = getJsonReaderFromAssets("coupons.json");
        return mGson.fromJson(reader, new TypeToken<List<Coupon>>() {
        }.getType());
    }

    /**
     * Coupons from Shareds, or from coupons.json if the stored stream errors; an asset failure
     * reaches the subscriber as onError.
     */
    public Observable<List<Coupon>> getFishbonsObservable() {
        return mShareds.getCouponsObservable()
                .onErrorResumeNext(Observable.create(new Observable.OnSubscribe<List<Coupon>>() {
                    @Override
                    public void call(Subscriber<? super List<Coupon>> subscriber) {
                        try {
                            subscriber.onNext(getFishbons());
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }));
    }

    /**
     * Parses fish club coupons from their own asset file, separate from the general coupons.
     */
    public List<Coupon> getFishClubFishbons() throws Exception {
        JsonReader reader = getJsonReaderFromAssets("fish_club_coupons.json");
        return mGson.fromJson(reader, new TypeToken<List<Coupon>>() {
        }.getType());
    }

    /**
     * Fish club coupons from Shareds, falling back to fish_club_coupons.json in the same way as
     * the other lists.
     */
    public Observable<List<Coupon>> getFishClubFishbonsObservable() {
        return mShareds.getFishClubCouponsObservable()
                .onErrorResumeNext(Observable.create(new Observable.OnSubscribe<List<Coupon>>() {
                    @Override
                    public void call(Subscriber<? super List<Coupon>> subscriber) {
                        try {
                            subscriber.onNext(getFishClubFishbons());
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }));
    }

    /**
     * Reads the last known location immediately on the calling thread. Restaurants are then loaded
     * on a new thread, and the FISHBONY event is sent from the main thread.
     */
    public void triggerCouponUseEvent(Coupon coupon) {
        final Location location = Gps.getLastKnownLocation(this);

        getRestaurantsObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Restaurant>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Restaurant> restaurants) {
                        // The event keeps this label when there is no location or no restaurant is
                        // near enough.
                        String label = "BRAK DANYCH";
                        Restaurant restaurant = getNearestRestaurant(location, restaurants);
                        if (restaurant != null) {
                            label = String.format("%s, %s", restaurant.getName(), restaurant.getAddress());
                        }
                        getTracker().send(new HitBuilders.EventBuilder("FISHBONY", "UŻYCIE KUPONU")
                                .setLabel(label)
                                .build());

                    }
                });
    }

    /**
     * Sorts the given list in place by distance from the location, so the caller's list changes
     * order, and then checks only the first element. Returns null for a null location or when even
     * the closest restaurant is too far: at 499 m it is returned, at 500 m it is not.
     */
    private Restaurant getNearestRestaurant(Location location, List<Restaurant> restaurants) {
        if (location == null)
            return null;

        Collections.sort(restaurants, new RestaurantDistanceComparator(location));
        Restaurant nearestRestaurant = restaurants.get(0);

        // Only counts as nearby within 500 metres
        if (location.distanceTo(nearestRestaurant.getLocation()) < 500) {
            return nearestRestaurant;
        }

        return null;
    }

    /**
     * Private, so offers reach callers only through getOffersObservable.
     */
    private List<Offer> getOffers() throws Exception {
        JsonReader reader = getJsonReaderFromAssets("offers.json");
        return mGson.fromJson(reader, new TypeToken<List<Offer>>() {
        }.getType());
    }

    /**
     * Offers from Shareds, falling back to offers.json in assets when the stored stream errors.
     */
    public Observable<List<Offer>> getOffersObservable() {
        return mShareds.getOffersObservable()
                .onErrorResumeNext(Observable.create(new Observable.OnSubscribe<List<Offer>>() {
                    @Override
                    public void call(Subscriber<? super List<Offer>> subscriber) {
                        try {
                            subscriber.onNext(getOffers());
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }));
    }

    /**
     * Requests updates since the stored last update time divided by 1000. The division is integer
     * division, so 1,699,999 becomes 1,699.
     */
    public Observable<Update> getUpdateObservable() {
        return mApi.getUpdate(mShareds.getLastUpdateTime()/1000);
    }

    /**
     * Opens the named asset as a UTF-8 JsonReader. A missing file throws IOException, which each
     * asset fallback passes to its subscriber's onError.
     */
    private JsonReader getJsonReaderFromAssets(String name) throws IOException {
        AssetManager assets = getAssets();
        InputStream inputStream = assets.open(name);
        return new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStopped++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * True while more activities have started than stopped: two starts and one stop give true. On
     * a switch between activities, Android starts the new one before it stops the old one, so the
     * count does not briefly drop to zero.
     */
    public boolean isApplicationVisible() {
        return mStarted > mStopped;
    }

    public SalesManagoApi getSalesManagoApi() {
        return mSalesManagoApi;
    }
}
