/*
 * Handles the change-city response. It dismisses the loading dialog AreaSureListener showed; on
 * success with request code 0 it saves the listener's two strings to the stored user, and
 * otherwise it shows a failure toast.
 */
package com.quadefen.multipro.huanhuo.fragment;

import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

class SetCityCallback extends ResponseCallback {
    final AreaSureListener listener;

    SetCityCallback(AreaSureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, int requestCode, Object object) {
        BaseTool.dismissLoadingDialog();
        if (isSuccess && requestCode == 0) {
            DbManager.updateUserCity(listener.cityCode, listener.areaCode);
        } else {
            ToastUtils.toast("设置失败");
        }
    }
}
