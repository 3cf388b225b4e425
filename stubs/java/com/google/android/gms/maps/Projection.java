// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// Web Mercator (world width 256 * 2^zoom pixels) around the camera target, centred in the view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double TILE_SIZE = 256.0;

    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;

    /**
     * A fixed snapshot: later camera moves make a new projection.
     */
    Projection(CameraPosition camera, int width, int height) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
    }

    public VisibleRegion getVisibleRegion() {
        double worldSize = TILE_SIZE * Math.pow(2.0, mCamera.zoom);
        double centerX = toWorldX(mCamera.target.longitude);
        double centerY = toWorldY(mCamera.target.latitude);
        double halfWidth = mWidth / 2.0 / worldSize;
        double halfHeight = mHeight / 2.0 / worldSize;

        double north = fromWorldY(centerY - halfHeight);
        double south = fromWorldY(centerY + halfHeight);
        double west = fromWorldX(Math.max(0.0, centerX - halfWidth));
        double east = fromWorldX(Math.min(1.0, centerX + halfWidth));
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    /**
     * World x in [0, 1] for a longitude, 0 at -180.
     */
    static double toWorldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /**
     * World y for a latitude, 0 at the top (about 85.05 north) and 1 at the bottom.
     */
    static double toWorldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    /**
     * Longitude for a world x in [0, 1].
     */
    static double fromWorldX(double x) {
        return x * 360.0 - 180.0;
    }

    /**
     * Latitude for a world y; a y past the top or bottom of the world stops there.
     */
    static double fromWorldY(double y) {
        y = Math.max(0.0, Math.min(1.0, y));
        return Math.toDegrees(Math.atan(Math.sinh((0.5 - y) * 2.0 * Math.PI)));
    }
}
