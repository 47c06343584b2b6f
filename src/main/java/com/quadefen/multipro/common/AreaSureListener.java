/*
 * Handles the confirm button of the area confirmation dialog. It shows a loading dialog and sends
 * the stored city and county to the server through HuanhuoApi.changeCity. When the reply arrives
 * it dismisses the dialog, then either saves the pair to the local user record or shows a failure
 * toast.
 */
package com.quadefen.multipro.common;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

import app.dialog.DialogUtils;

class AreaSureListener implements DialogUtils.CancelCallback {
    final CommonGoWebActivity activity;
    final String city;
    final String county;

    AreaSureListener(CommonGoWebActivity activity, String city, String county) {
        this.activity = activity;
        this.city = city;
        this.county = county;
    }

    @Override
    public void onClick() {
        BaseTool.showLoadingDialog(activity, R.string.dialog_submiting, false);
        HuanhuoApi.changeCity(city, county, new ResponseCallback(){
            @Override
            public void onResult(boolean success, int errorCode, Object data) {
                BaseTool.dismissLoadingDialog();
                // Only a successful call with error code 0 updates the local record; any other
                // outcome leaves it unchanged.
                if(success&&errorCode==0) {
                    // The local update takes county first and city second, the reverse of the
                    // order sent to the server.
                    DbManager.updateUserCity(county, city);
                } else {
                    ToastUtils.toast("设置失败");
                }
            }
        });
    }
}
