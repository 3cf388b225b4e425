// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// a marker on the map, kept in its map's marker list until removed; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mMarkersOnMap;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private LatLng mPosition;

    /**
     * Stand-in only: made by GoogleMap.addMarker, which passes its marker list so that remove()
     * can take the marker off the map.
     */
    public Marker(MarkerOptions options, List<Marker> markersOnMap) {
        mMarkersOnMap = markersOnMap;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void remove() {
        mMarkersOnMap.remove(this);
    }

    /**
     * Stand-in only, for tests: the title from the MarkerOptions.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Stand-in only, for tests: the snippet from the MarkerOptions.
     */
    public String getSnippet() {
        return mSnippet;
    }

    /**
     * Stand-in only, for tests: the icon from the MarkerOptions.
     */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
