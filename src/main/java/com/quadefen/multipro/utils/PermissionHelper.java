/*
 * Wraps an Activity to check and request runtime permissions and to report results through
 * PermissionCallback. The usual path is checkAndRequest, which narrows the stored permissions
 * array to the denied ones and requests them with request code 0. The host must forward
 * onRequestPermissionsResult, which either shows a dialog for the first refused permission or
 * reports onAllGranted. When the user returns from the settings screen, the host must forward
 * onActivityResult with SETTINGS_REQUEST_CODE, which runs checkAndRequest again. The stored array
 * is shared state that filterDeniedPermissions overwrites.
 */
package com.quadefen.multipro.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private final String TAG = PermissionHelper.class.getSimpleName();
    /**
     * Used for the permission requests, the dialogs and the launch of the settings screen, so it
     * must be a live Activity.
     */
    private Activity activity;
    /**
     * Must be set, through the constructor or setPermissions, before requestPermissions or
     * filterDeniedPermissions run.
     */
    private String[] permissions;
    /**
     * May be null. Every call to it is guarded, so with no callback the results go unreported.
     */
    private PermissionCallback callback;

    /**
     * Only this request code triggers the recheck in onActivityResult.
     */
    public static final int SETTINGS_REQUEST_CODE = 12345;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public PermissionHelper(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * Opens this app's system details page for a result. Returns false, after logging, if the
     * activity cannot be started.
     */
    private boolean openAppSettings(int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "", t);
            return false;
        }
    }

    /**
     * Covers six permissions. Any other permission gives null, and the dialog then shows no
     * message.
     */
    private String getPermissionRationale(String permission) {
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                return "我们需要读取手机信息的权限来标识您的身份";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据";
            case Manifest.permission.CAMERA:
                return "我们需要您允许我们调用系统摄像头，以方便进行一些图片录入的操作";
            case Manifest.permission.RECORD_AUDIO:
                return "我们需要您允许我们调用系统麦克风，以方便进行一些音频的操作";
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "我们需要您允许我们获取您的位置信息";
            case Manifest.permission.READ_CONTACTS:
                return "我们需要您允许我们获取您的通讯录";
            default:
                break;
        }
        return null;
    }

    /**
     * Returns null for unlisted permissions, which appears as the word "null" in the settings
     * prompt text.
     */
    private String getPermissionName(String permission) {
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                return "电话";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储空间";
            case Manifest.permission.CAMERA:
                return "摄像头";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "获取位置";
            case Manifest.permission.READ_CONTACTS:
                return "通讯录";
            default:
        }
        return null;
    }

    /**
     * 申请权限
     */
    public void requestPermissions() {
        // Uses request code 0. onRequestPermissionsResult does not check the code, so whatever
        // result the host forwards is handled.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SETTINGS_REQUEST_CODE:
                // Rechecks after the user comes back from settings, and requests again if
                // something is still denied.
                checkAndRequest();
                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults[i] belongs to permissions[i]. Only the first refused entry gets a dialog,
        // and the return below skips the rest. Empty arrays mean the request was interrupted.
        if (grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder;
                // True means the system will still show its own prompt. The confirm button here
                // only reports onGranted and does not request again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    builder = new AlertDialog.Builder(activity)
                            .setTitle("权限申请")
                            .setMessage(getPermissionRationale(permission))
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (callback != null) {
                                        callback.onGranted();
                                    }
                                }
                            });
                } else {
                    // False here means the system prompt will not appear, so the dialog offers the
                    // settings screen, or onDenied through the cancel button.
                    builder = new AlertDialog.Builder(activity)
                            .setTitle("权限申请")
                            .setMessage("请在打开的窗口的权限中开启" + getPermissionName(permission) + "权限，以正常使用本应用")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openAppSettings(SETTINGS_REQUEST_CODE);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (callback != null) {
                                        callback.onDenied(permission);
                                    }
                                }
                            });
                }
                // Not cancelable, so the user must press a button and one of the paths above
                // always runs.
                builder.setCancelable(false);
                builder.show();
                return;
            }
        }

        // Reached only when no entry in grantResults is refused.
        if (callback != null) {
            callback.onAllGranted();
        }
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the stored list and requests it directly, skipping the filter step, so permissions
     * already granted are included.
     */
    public void requestPermissionsFor(String[] permissions) {
        setPermissions(permissions);
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    /**
     * 判断是否有某项权限
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Example: [CAMERA, RECORD_AUDIO] with CAMERA granted stores [RECORD_AUDIO] and returns 1.
     * When none are denied, the array is left as it was and 0 is returned. The narrowing persists
     * for later calls.
     */
    public int filterDeniedPermissions() {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        int size = deniedPermissions.size();
        if (size > 0) {
            permissions = deniedPermissions.toArray(new String[size]);
        }
        return size;
    }

    /**
     * 设置所需权限
     */
    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void checkAndRequest() {
        int deniedPermissionCount = filterDeniedPermissions();
        if (deniedPermissionCount > 0) {
            requestPermissions();
        } else {
            if (callback != null) {
                callback.onAllGranted();
            }
        }
    }

    /**
     * onGranted and onDenied come from dialog buttons. onAllGranted comes from a full grant or
     * from checkAndRequest finding nothing denied.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied(String permission);

        void onAllGranted();
    }
}
