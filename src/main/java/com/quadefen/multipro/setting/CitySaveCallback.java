/*
 * Handles the server reply to a city change. It always closes the loading dialog. On success with
 * code 0 it stores the city in the database and updates the activity's city code and label;
 * otherwise it toasts a failure.
 */
package com.quadefen.multipro.setting;

import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

class CitySaveCallback extends ResponseCallback {
    final CitySureListener listener;

    CitySaveCallback(CitySureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, int code, Object result) {
        BaseTool.dismissLoadingDialog();
        if (success && code == 0) {
            DbManager.updateUserCity(listener.cityCode, listener.cityName);
            // Setting mCityCode makes later taps on the city row show the already-set notice
            // instead of the selector.
            listener.activity.mCityCode = listener.cityCode;
            listener.activity.tv_city.setText(listener.cityName);
        } else {
            ToastUtils.toast("设置失败");
        }
    }
}
