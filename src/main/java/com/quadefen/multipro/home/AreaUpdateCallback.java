/*
 * Handles the answer to the city change that AreaSureListener submits. The loading dialog is
 * always dismissed first; success with code 0 writes the listener's district and city to the local
 * user record, and anything else shows a failure toast.
 */
package com.quadefen.multipro.home;

import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

class AreaUpdateCallback extends ResponseCallback {
    final AreaSureListener sureListener;

    AreaUpdateCallback(AreaSureListener areaSureListener) {
        this.sureListener = areaSureListener;
    }

    @Override
    public void onResult( boolean z,  int i,  Object obj) {
        BaseTool.dismissLoadingDialog();
        if (z && i == 0) {
            AreaSureListener areaSureListener = this.sureListener;
            DbManager.updateUserCity(areaSureListener.districtName, areaSureListener.cityName);
            return;
        }
        ToastUtils.toast("设置失败");
    }
}
