/*
 * Shows one restaurant and starts navigation through the host activity. newInstance stores the
 * Restaurant in the arguments through Parceler, and onCreate unwraps it and, when one is present,
 * names the screen after it. onCreateView binds the annotated views with ButterKnife.inject, which
 * also attaches onNavigateSelected to the navigate view. onViewCreated then fills in the texts and
 * typefaces. A navigate click reads the last known location from Gps and passes it, with the
 * restaurant, to the listener set in onAttach.
 */
package pl.ralbelix.app.fragment;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import org.parceler.Parcels;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.model.Restaurant;
import pl.ralbelix.app.util.Gps;

/**
 * One restaurant's name and address; "navigate" hands the restaurant and the user's last known
 * location to the host.
 */
public class RestaurantFragment extends BaseFragment {

    private static final String ARG_RESTAURANT = "restaurant";

    public static final String TAG = RestaurantFragment.class.getName();

    @InjectView(R.id.restaurant_name) protected TextView mRestaurantName;
    @InjectView(R.id.restaurant_address) protected TextView mRestaurantAddress;
    @InjectView(R.id.navigate) protected TextView mNavigate;

    private Restaurant mRestaurant;
    private OnFragmentInteractionListener mListener;

    public static RestaurantFragment newInstance(Restaurant restaurant) {
        RestaurantFragment fragment = new RestaurantFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESTAURANT, Parcels.wrap(restaurant));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mRestaurant = Parcels.unwrap(getArguments().getParcelable(ARG_RESTAURANT));
        }

        if (mRestaurant != null) {
            // A restaurant named Centrum gives "ZNAJDŹ RESTAURACJĘ: Centrum".
            mScreenName = String.format("ZNAJDŹ RESTAURACJĘ: %s", mRestaurant.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRestaurantName.setTypeface(NorthFishApplication.sAllerBold);
        mRestaurantAddress.setTypeface(NorthFishApplication.sAllerRegular);
        mNavigate.setTypeface(NorthFishApplication.sAllerRegular);
        // mRestaurant comes from the arguments, so the fragment has to be created through
        // newInstance.
        mRestaurantName.setText(mRestaurant.getName());
        mRestaurantAddress.setText(mRestaurant.getAddress());
    }

    @OnClick(R.id.navigate)
    protected void onNavigateSelected() {
        if (mListener != null) {
            // The location is looked up only at click time, and only when there is a listener to
            // receive it.
            Location location = Gps.getLastKnownLocation(getActivity());
            mListener.onNavigateSelected(mRestaurant, location);
        }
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

    public interface OnFragmentInteractionListener {
        void onNavigateSelected(Restaurant restaurant, Location userLocation);
    }
}
