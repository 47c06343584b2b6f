/*
 * Handles the server reply to a city change sent by SureDialogListener. It dismisses the loading
 * dialog. Only on success with state code 0 does it save the city to the local user record and the
 * upgrade screen's mCityCode. Otherwise it shows a failure toast.
 */
package com.quadefen.multipro.mine;

import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

class CityUpdateCallback extends ResponseCallback {
    final SureDialogListener listener;

    CityUpdateCallback(SureDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, int stateCode, Object obj) {
        BaseTool.dismissLoadingDialog();
        if (isSuccess && stateCode == 0) {
            DbManager.updateUserCity(this.listener.cityCode, this.listener.cityName);
            this.listener.activity.mCityCode = this.listener.cityCode;
            return;
        }
        ToastUtils.toast("设置失败");
    }
}
