/*
 * Handles the server's reply to a city change. On every reply it closes the loading dialog. When
 * isOk is true and code is 0, it saves the confirming listener's area and city to the local user
 * record; otherwise it shows a failure toast.
 */
package com.quadefen.multipro.huanhuo;

import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

class CitySetCallback extends ResponseCallback {

    final CitySetConfirmListener confirmListener;
    CitySetCallback(CitySetConfirmListener listener) {
        super();
        confirmListener=listener;
    }

    @Override
    public void onResult(boolean isOk, int code, Object result) {
        BaseTool.dismissLoadingDialog();
        if(isOk && code == 0) {
            DbManager.updateUserCity(confirmListener.area,confirmListener.city);
        } else {
            ToastUtils.toast("设置失败");
        }
    }
}
