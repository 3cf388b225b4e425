// Stand-in for the Google Maps Android API (a renderer and Google service, not served here):
// the map draws nothing, but keeps its markers, camera and listeners and moves the camera as
// asked.
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final SupportMapFragment mFragment;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();

    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0.0, 0.0), CameraUpdate.MIN_ZOOM);
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;

    /**
     * The fragment gives the map its view, whose size the camera and projection use.
     */
    GoogleMap(SupportMapFragment fragment) {
        mFragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public Projection getProjection() {
        Point size = getMapSize();
        return new Projection(mCameraPosition, size.x, size.y);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Moves the camera at once (nothing is animated) and then tells the camera listener.
     */
    public void animateCamera(CameraUpdate update) {
        Point size = getMapSize();
        mCameraPosition = update.apply(mCameraPosition, size.x, size.y);
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCameraPosition);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    /**
     * The stand-in map is loaded as soon as it exists, so the callback is posted to the main
     * thread right away.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    /**
     * Stand-in only, for tests: the markers now on the map, as an unmodifiable copy.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    /**
     * Stand-in only, for tests: a tap on the marker, handed to the marker click listener.
     * Returns the listener's result, or false when none is set.
     */
    public boolean performMarkerClick(Marker marker) {
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * The size of the map view in pixels, or the display's size while the view has none yet.
     */
    private Point getMapSize() {
        View view = mFragment.getView();
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            return new Point(view.getWidth(), view.getHeight());
        }
        Context context = view != null ? view.getContext() : mFragment.getActivity();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
