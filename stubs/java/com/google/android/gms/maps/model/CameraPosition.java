// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// where the camera looks (the point at the centre of the map) and at what zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
