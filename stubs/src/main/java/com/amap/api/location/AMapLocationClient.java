// Stand-in for AMapLocationClient of the served AMap location SDK (com.amap.api:location): the real
// client sends requests to the AMap servers (checked under Robolectric), which this host must not
// reach, and it needs a device and an AMap key. This one answers every startLocation with a failed
// fix (ERROR_CODE_SERVICE_FAIL); the rest of the SDK (AMapLocation, options, listener) is served.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(() -> {
            if (listener != null) {
                AMapLocation location = new AMapLocation("");
                location.setErrorCode(AMapLocation.ERROR_CODE_SERVICE_FAIL);
                location.setErrorInfo("location service not available on this host");
                listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
