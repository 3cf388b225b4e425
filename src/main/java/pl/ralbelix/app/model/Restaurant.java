/*
 * Restaurant data passed between screens through Parceler. Its stored coordinates come back three
 * ways: as raw doubles, as a new LatLng for map use, and as a new Location for distance checks.
 */
package pl.ralbelix.app.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import org.parceler.Parcel;

@Parcel
public class Restaurant {
    long   id;
    String name;
    String address;
    double latitude;
    double longitude;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng getLatLng() {
        // Builds a new LatLng from the stored coordinates on every call.
        return new LatLng(latitude, longitude);
    }

    /**
     * A provider-less Location at the restaurant, for distanceTo.
     */
    public Location getLocation() {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
