// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// a latitude/longitude rectangle, which may cross the 180th meridian (then west > east).
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            throw new NullPointerException("southwest and northeast must not be null");
        }
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude " + southwest.latitude
                    + " exceeds northern latitude " + northeast.latitude);
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && isWithin(point.longitude, southwest.longitude, northeast.longitude);
    }

    /**
     * Whether the longitude lies in the span going east from west to east.
     */
    private static boolean isWithin(double longitude, double west, double east) {
        if (west <= east) {
            return longitude >= west && longitude <= east;
        }
        return longitude >= west || longitude <= east;
    }

    /**
     * Degrees travelled going east from one longitude to another, in [0, 360).
     */
    private static double eastwardDistance(double from, double to) {
        return ((to - from) % 360.0 + 360.0) % 360.0;
    }

    public static final class Builder {
        private double mSouth = Double.POSITIVE_INFINITY;
        private double mNorth = Double.NEGATIVE_INFINITY;
        private double mWest = Double.NaN;
        private double mEast = Double.NaN;

        public Builder include(LatLng point) {
            mSouth = Math.min(mSouth, point.latitude);
            mNorth = Math.max(mNorth, point.latitude);

            if (Double.isNaN(mWest)) {
                mWest = point.longitude;
                mEast = point.longitude;
            } else if (!isWithin(point.longitude, mWest, mEast)) {
                // Grows the longitude span on whichever side adds fewer degrees.
                if (eastwardDistance(mEast, point.longitude) <= eastwardDistance(point.longitude, mWest)) {
                    mEast = point.longitude;
                } else {
                    mWest = point.longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(mWest)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
