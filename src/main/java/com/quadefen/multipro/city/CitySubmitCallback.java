/*
 * Handles the server response to a city change. Success requires both isSuccess and code 0. In
 * that case the city is written to the local user record, the name and code are returned as
 * picked_city and cityCode extras, and the picker finishes. Those extra names are the same keys
 * that CityAreaSelectActivity reads from CommonPrefs. In every other case a failure toast appears
 * and the picker stays open. The loading dialog is dismissed first in both cases.
 */
package com.quadefen.multipro.city;

import android.app.Activity;
import android.content.Intent;

import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

class CitySubmitCallback extends ResponseCallback {
    final CityPickConfirmListener confirmListener;

    CitySubmitCallback(CityPickConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, int code, Object object) {
        BaseTool.dismissLoadingDialog();
        if (isSuccess && code == 0) {
            DbManager.updateUserCity(confirmListener.cityCode, confirmListener.cityName);

            Intent intent = new Intent();
            intent.putExtra("picked_city", confirmListener.cityName);
            intent.putExtra("cityCode", confirmListener.cityCode);
            confirmListener.activity.setResult(Activity.RESULT_OK, intent);
            confirmListener.activity.finish();
        } else
            ToastUtils.toast("设置失败");
    }
}
