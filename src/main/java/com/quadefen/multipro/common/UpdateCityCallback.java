/*
 * Handles the server reply to a region change: closes the loading dialog first, then either stores
 * the district and city held by the CitySureCallback or shows a failure toast.
 */
package com.quadefen.multipro.common;

import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

class UpdateCityCallback extends ResponseCallback {
    final CitySureCallback sureCallback;

    UpdateCityCallback(CitySureCallback sureCallback) {
        this.sureCallback = sureCallback;
    }

    @Override
    public void onResult(boolean isSuccess, int resultCode, Object result) {
        BaseTool.dismissLoadingDialog();
        // Success needs both the success flag and a resultCode of 0; if either fails, the toast
        // shows and the stored user region stays unchanged.
        if (isSuccess &&  0 == resultCode) {
            DbManager.updateUserCity(sureCallback.district, sureCallback.city);
        } else {
            ToastUtils.toast("设置失败");
        }
    }
}
