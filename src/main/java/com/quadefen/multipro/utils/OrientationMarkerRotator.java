/*
 * Rotates a map marker to follow the device heading reported by the orientation sensor. The
 * constructor looks up the sensor, startListening and stopListening register and unregister this
 * object, and setMarker may be called at any time. With no marker set, readings still update the
 * stored angle. Each reading is throttled to one update per 100 ms, corrected for display
 * rotation, normalized to the range -180 to 180 degrees, and dropped if it moved less than 3
 * degrees.
 */
package com.quadefen.multipro.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps2d.model.Marker;

//根据方向传感器旋转地图标记
public class OrientationMarkerRotator implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private float lastAngle;
    private long lastUpdateTime = 0;
    private final int minIntervalMs = 100;
    private Marker marker;
    private Context context;

    public OrientationMarkerRotator(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    /**
     * Maps the display rotation to a degree offset; 270 maps to -90, and any other value maps to
     * 0.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

    public void startListening() {
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void stopListening() {
        sensorManager.unregisterListener(this, orientationSensor);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime < minIntervalMs) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // Java's % keeps the sign, so with a -90 offset an azimuth of 30 gives -60, and 350
            // plus a 90 offset gives 440 % 360 = 80. Results above 180 wrap down, so 300 becomes
            // -60.
            float newAngle = (event.values[0] + getDisplayRotation(context)) % 360;
            if (newAngle > 180 ) {
                newAngle -= 360;
            } else if (newAngle < -180) {
                newAngle += 360;
            }
            if (Math.abs(lastAngle - newAngle) < 3.0f) {
                return;
            }
            // NaN gets past the 3-degree test because any comparison with NaN is false, so it is
            // caught here and replaced with 0.
            if (Float.isNaN(newAngle)) {
                newAngle = 0;
            }
            lastAngle = newAngle;
            if (marker != null) {
                // The marker angle is 360 minus the heading, so a heading of -60 becomes 420.
                marker.setRotateAngle(360 - newAngle);
            }
            // The throttle clock restarts only after an accepted reading, so skipped small changes
            // do not delay the next one.
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
