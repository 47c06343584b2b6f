// Stand-in for Marker of the served AMap 2D map SDK (see MapView): a marker of the stand-in map,
// which draws nothing; it keeps whether its info window is shown.
package com.amap.api.maps2d.model;

public class Marker {

    private boolean infoWindowShown;

    public Marker() {
    }

    public void setPosition(LatLng position) {
    }

    public void setRotateAngle(float angle) {
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
    }
}
