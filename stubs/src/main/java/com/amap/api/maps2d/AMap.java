// Stand-in for AMap of the served AMap 2D map SDK (see MapView): a map that draws nothing. It keeps
// its markers and listeners; turning the location layer on activates the LocationSource, as the
// real map does, and off deactivates it. No tile is loaded, so onMapLoaded and camera changes are
// never reported.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

public class AMap {

    private final UiSettings uiSettings = new UiSettings();
    private LocationSource locationSource;
    private boolean myLocationEnabled;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled || locationSource == null) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            locationSource.activate(location -> {
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
