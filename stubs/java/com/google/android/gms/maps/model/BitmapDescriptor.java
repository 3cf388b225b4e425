// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// a marker image, kept as what it was made from (a bitmap or a resource id, never decoded).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        mBitmap = bitmap;
        mResourceId = resourceId;
    }

    /**
     * Stand-in only, for tests: the bitmap this was made from, or null for a resource.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Stand-in only, for tests: the resource id this was made from, or 0 for a bitmap.
     */
    public int getResourceId() {
        return mResourceId;
    }
}
