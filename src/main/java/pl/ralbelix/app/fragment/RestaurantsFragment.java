/*
 * Shows restaurants as clustered markers on a map. onCreateView adds a child SupportMapFragment
 * once and requests the map asynchronously. onMapReady sets up a ClusterManager with a custom
 * renderer and a pre-caching algorithm and routes map events to it. It then loads restaurants off
 * the main thread and turns them into cluster items plus the bounds that contain them all. After
 * the items are added, onCompleted registers onMapLoaded, which animates the camera to those
 * bounds. A tap on one restaurant goes to the host activity when it implements the listener, and a
 * tap on a cluster zooms in.
 */
package pl.ralbelix.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;

import java.util.ArrayList;
import java.util.List;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.map.OptimizedNonHierarchicalDistanceBasedAlgorithm;
import pl.ralbelix.app.map.RestaurantClusterItem;
import pl.ralbelix.app.map.RestaurantRenderer;
import pl.ralbelix.app.model.Restaurant;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RestaurantsFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback,
        ClusterManager.OnClusterItemClickListener<RestaurantClusterItem>, ClusterManager.OnClusterClickListener<RestaurantClusterItem> {

    public static final String NAME = "RestaurantsMapFragment";
    public static final String TAG = RestaurantsFragment.class.getName();

    /**
     * Null until onMapReady receives a map; onMapLoaded and onClusterClick use it without a check.
     */
    protected GoogleMap mGoogleMap;

    protected ClusterManager<RestaurantClusterItem> mClusterManager;
    /**
     * Camera move to the restaurants' bounds; onNext builds it and onMapLoaded uses it.
     */
    protected CameraUpdate mCameraUpdate;
    protected RestaurantRenderer mRestaurantRenderer;

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Set only when the attached activity implements the listener, and null otherwise or after
     * detach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Makes onCreateView add the map fragment only once per fragment instance, even when the view
     * is created again.
     */
    private boolean mWasMapCreated = false;

    public static RestaurantsFragment newInstance() {
        return new RestaurantsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = "ZNAJDŹ RESTAURACJĘ";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurants, container, false);

        if (!mWasMapCreated) {
            SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
            // The map arrives later in onMapReady, with this fragment as the callback.
            supportMapFragment.getMapAsync(this);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.restaurants_map, supportMapFragment);
            // The commit is asynchronous, so the map fragment attaches after this method returns.
            fragmentTransaction.commit();

            mWasMapCreated = true;
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity without the listener leaves mListener null, and restaurant taps are then
        // ignored.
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
        mCompositeSubscription.unsubscribe();

        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A null map skips all setup, so nothing is clustered or loaded.
        if (googleMap != null) {
            mGoogleMap = googleMap;

            mClusterManager = new ClusterManager<>(getActivity(), mGoogleMap);
            mRestaurantRenderer = new RestaurantRenderer(getActivity(), mGoogleMap, mClusterManager);

            // Set before any items are added, so every marker and cluster is drawn by
            // RestaurantRenderer.
            mClusterManager.setRenderer(mRestaurantRenderer);

            // The decorator wraps the distance-based algorithm and caches its clusters for the
            // neighbouring zoom levels.
            mClusterManager
                    .setAlgorithm(new PreCachingAlgorithmDecorator<>(new OptimizedNonHierarchicalDistanceBasedAlgorithm<RestaurantClusterItem>()));

            mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
            // Enabling the my-location layer needs location permission granted, or the call throws
            // a SecurityException.
            mGoogleMap.setMyLocationEnabled(true);

            // The ClusterManager receives camera changes, so it can recluster when the zoom
            // changes. It also receives marker and info window clicks and passes them to the
            // listeners set below.
            mGoogleMap.setOnCameraChangeListener(mClusterManager);
            mGoogleMap.setOnMarkerClickListener(mClusterManager);
            mGoogleMap.setOnInfoWindowClickListener(mClusterManager);

            mClusterManager.setOnClusterItemClickListener(this);
            mClusterManager.setOnClusterClickListener(this);

            // flatMap turns each emitted restaurant list into one pair of cluster items and
            // bounds.
            Observable<Pair<List<RestaurantClusterItem>, LatLngBounds>> restaurantsObservable =
                    getRestaurantsObservable().flatMap(new Func1<List<Restaurant>, Observable<Pair<List<RestaurantClusterItem>, LatLngBounds>>>() {
                        @Override
                        public Observable<Pair<List<RestaurantClusterItem>, LatLngBounds>> call(List<Restaurant> restaurants) {
                            return getRestaurantClusterItemsObservable(restaurants);
                        }
                    });

            Subscription subscription = restaurantsObservable
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Pair<List<RestaurantClusterItem>, LatLngBounds>>() {
                        @Override
                        public void onCompleted() {
                            // The camera moves only after the map has loaded, because
                            // newLatLngBounds with padding needs the map laid out. Registering
                            // here also ensures mCameraUpdate was set by onNext.
                            if (mGoogleMap != null) {
                                mGoogleMap.setOnMapLoadedCallback(RestaurantsFragment.this);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Pair<List<RestaurantClusterItem>, LatLngBounds> pair) {
                            // Each pair adds its items and reclusters; if several pairs arrive,
                            // mCameraUpdate ends with the last pair's bounds.
                            mClusterManager.addItems(pair.first);
                            mClusterManager.cluster();

                            // The padding comes from the map_bounds_padding dimension, in pixels,
                            // so edge markers are not clipped.
                            mCameraUpdate = CameraUpdateFactory.newLatLngBounds(pair.second,
                                    getResources().getDimensionPixelSize(R.dimen.map_bounds_padding));
                        }
                    });

            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Builds both results in one pass. For example, three restaurants give three items and the
     * smallest box that holds their three positions. An empty list makes builder.build() throw
     * IllegalStateException, which ends in onError.
     */
    private Observable<Pair<List<RestaurantClusterItem>, LatLngBounds>> getRestaurantClusterItemsObservable(
            List<Restaurant> restaurants) {
        List<RestaurantClusterItem> restaurantClusterItems = new ArrayList<>(restaurants.size());
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (Restaurant restaurant : restaurants) {
            restaurantClusterItems.add(new RestaurantClusterItem(restaurant));
            builder.include(restaurant.getLatLng());
        }

        // Observable.just emits the single pair and then completes, which is what flatMap needs to
        // finish.
        return Observable.just(new Pair<>(restaurantClusterItems, builder.build()));
    }

    private Observable<List<Restaurant>> getRestaurantsObservable() {
        return ((NorthFishApplication) getActivity().getApplication()).getRestaurantsObservable();
    }

    @Override
    public void onMapLoaded() {
        // Runs only after onCompleted registered it, so mCameraUpdate holds the bounds from
        // onNext.
        mGoogleMap.animateCamera(mCameraUpdate);
    }

    @Override
    public boolean onClusterItemClick(RestaurantClusterItem restaurantClusterItem) {
        if (mListener != null) {
            mListener.onRestaurantSelected(restaurantClusterItem.getRestaurant());
        }

        // Returning true consumes the click, so the map's default centering and info window for
        // the marker do not happen.
        return true;
    }

    @Override
    public boolean onClusterClick(Cluster<RestaurantClusterItem> cluster) {
        // Zooms in by one level; the ClusterManager then reclusters on the camera change, which
        // can split the cluster.
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());

        return true;
    }

    /**
     * Implemented by the host activity to receive the restaurant behind a tapped marker.
     */
    public interface OnFragmentInteractionListener {
        public void onRestaurantSelected(Restaurant restaurant);
    }
}
