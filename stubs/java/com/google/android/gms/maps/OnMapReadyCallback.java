// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// told when a map fragment's map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
