/*
 * Handles the server's answer to a region change. It always closes the loading dialog. On success
 * it writes the chosen district and city into the local user record; otherwise it shows a failure
 * toast.
 */
package com.quadefen.multipro.home;

import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

class CitySetCallback extends ResponseCallback {
    final CitySetListener submitListener;

    CitySetCallback(CitySetListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onResult(boolean result, int code, Object response) {
        BaseTool.dismissLoadingDialog();
        if (result && code == 0) {
            DbManager.updateUserCity(submitListener.districtName, submitListener.cityName);
        } else {
            ToastUtils.toast("设置失败");
        }
    }
}
