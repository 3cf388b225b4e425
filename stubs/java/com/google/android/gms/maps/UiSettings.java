// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// the map's on-screen controls, of which the stand-in draws none.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
