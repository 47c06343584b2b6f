/*
 * Switches the camera flash torch on and off through static state. init must run first, to store
 * the context and, on Lollipop and later, the CameraManager. On Marshmallow and later, the torch
 * mode of camera id 0 is set directly. On older versions, a legacy Camera is opened in torch mode
 * and kept previewing until turnOffTorch releases it. torchOn makes repeated on or off calls
 * return early.
 */
package com.quadefen.multipro.utils;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public class TorchUtil {

    private static CameraManager cameraManager;

    private static Camera camera;

    private static Context context;

    private static boolean torchOn = false;

    public static void init(Context context) {
        TorchUtil.context = context;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cameraManager = (CameraManager) TorchUtil.context.getSystemService(Context.CAMERA_SERVICE);
        }
    }

    /**
     * Turn on the torch
     */
    public static void turnOnTorch() {
        if (torchOn) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                cameraManager.setTorchMode("0", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below Marshmallow, the legacy Camera is opened only when the system lists
            // FEATURE_CAMERA_FLASH; without that feature nothing is opened.
            FeatureInfo[] featureInfoArray = context.getPackageManager().getSystemAvailableFeatures();
            for (FeatureInfo info : featureInfoArray) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
                    camera = Camera.open();
                    Camera.Parameters params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    camera.startPreview();
                }
            }
        }
        torchOn = true;
    }

    /**
     * Turn off the torch.
     */
    public static void turnOffTorch() {
        if (!torchOn) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                cameraManager.setTorchMode("0", false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        torchOn = false;
    }
}
