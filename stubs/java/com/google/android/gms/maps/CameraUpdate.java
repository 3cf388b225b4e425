// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// a camera move, either "fit these bounds" or "zoom by this much".
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final LatLngBounds mBounds;
    private final int mPadding;
    private final float mZoomDelta;

    /**
     * With bounds, the update fits them with the padding; without, it changes the zoom by the
     * delta and keeps the target.
     */
    CameraUpdate(LatLngBounds bounds, int padding, float zoomDelta) {
        mBounds = bounds;
        mPadding = padding;
        mZoomDelta = zoomDelta;
    }

    /**
     * The camera after this update, for a map view of the given size in pixels.
     */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (mBounds == null) {
            return new CameraPosition(current.target, clampZoom(current.zoom + mZoomDelta));
        }

        // Bounds in world coordinates: x and y in [0, 1], y growing southwards.
        double west = Projection.toWorldX(mBounds.southwest.longitude);
        double east = Projection.toWorldX(mBounds.northeast.longitude);
        double spanX = east - west;
        double north = Projection.toWorldY(mBounds.northeast.latitude);
        double spanY = Projection.toWorldY(mBounds.southwest.latitude) - north;

        // The centre of the bounds as drawn, so they sit evenly in the view.
        LatLng target = new LatLng(Projection.fromWorldY(north + spanY / 2.0),
                Projection.fromWorldX(west + spanX / 2.0));

        int availableWidth = width - 2 * mPadding;
        int availableHeight = height - 2 * mPadding;

        // The largest world size in pixels at which the bounds still fit.
        double worldSize = Double.POSITIVE_INFINITY;
        if (spanX > 0) {
            worldSize = Math.min(worldSize, availableWidth / spanX);
        }
        if (spanY > 0) {
            worldSize = Math.min(worldSize, availableHeight / spanY);
        }
        if (Double.isInfinite(worldSize)) {
            return new CameraPosition(target, MAX_ZOOM);
        }
        double zoom = Math.log(worldSize / Projection.TILE_SIZE) / Math.log(2.0);
        return new CameraPosition(target, clampZoom((float) zoom));
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
