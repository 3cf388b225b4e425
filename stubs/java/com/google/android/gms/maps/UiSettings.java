// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// the map's on-screen controls; the stand-in only keeps the flags.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mMapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }
}
