// Stand-in for Google Maps: the map of a MapView. Markers are added to the view as rows; a row's
// click goes to the marker click listener.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    public void animateCamera(CameraUpdate update) {
        mapView.camera.setText(update.target.latitude + ", " + update.target.longitude + " (zoom " + update.zoom + ")");
    }

    /** Removes the markers; the camera row stays. */
    public void clear() {
        mapView.removeViews(1, mapView.getChildCount() - 1);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        LatLng position = options.position;
        TextView row = new TextView(mapView.getContext());
        row.setText(marker.getTitle() + " @ " + position.latitude + ", " + position.longitude);
        row.setOnClickListener(v -> {
            if (onMarkerClickListener != null) {
                onMarkerClickListener.onMarkerClick(marker);
            }
        });
        mapView.addView(row);
        return marker;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
