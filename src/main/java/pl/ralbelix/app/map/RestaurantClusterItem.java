/*
 * Adapts a Restaurant to the maps clustering library's ClusterItem. The position is read from the
 * restaurant on each getPosition call, and getRestaurant lets the renderer use its name and
 * address.
 */
package pl.ralbelix.app.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import pl.ralbelix.app.model.Restaurant;

public class RestaurantClusterItem implements ClusterItem {
    protected Restaurant mRestaurant;

    public RestaurantClusterItem(Restaurant restaurant) {
        this.mRestaurant = restaurant;
    }

    @Override
    public LatLng getPosition() {
        return mRestaurant.getLatLng();
    }

    public Restaurant getRestaurant() {
        return mRestaurant;
    }
}
