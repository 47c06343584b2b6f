// Stand-in for UiSettings of the served AMap 2D map SDK (see MapView): the map's controls, of which
// the stand-in map has none.
package com.amap.api.maps2d;

public class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
