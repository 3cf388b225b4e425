// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// makes camera moves for GoogleMap.animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding, 0f);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, 0, 1f);
    }
}
