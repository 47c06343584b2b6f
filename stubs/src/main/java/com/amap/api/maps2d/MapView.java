// Stand-in for MapView of the served AMap 2D map SDK (com.amap.api:map2d): the real view loads its
// tiles and its key check from the AMap servers (checked under Robolectric), which this host must
// not reach. This one shows that the map is not available and hands out the stand-in AMap; the
// map's data classes (LatLng, MarkerOptions, CameraUpdateFactory, ...) stay served.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(context);
        text.setText("地图不可用");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
