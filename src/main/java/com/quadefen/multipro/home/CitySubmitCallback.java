/*
 * Receives the server reply to a city change and hides the loading dialog. On success it saves the
 * listener's district and city; otherwise it shows a failure toast.
 */
package com.quadefen.multipro.home;

import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

// Stores the new city locally when the server accepted it.
class CitySubmitCallback extends ResponseCallback {

    final CitySubmitListener listener;

    @Override
    public void onResult(boolean isSuccess, int code, Object json ){
        BaseTool.dismissLoadingDialog();
        if(isSuccess && code==0){
            // The district goes first, then the city.
            DbManager.updateUserCity(listener.district, listener.city);
        }else{
            ToastUtils.toast("设置失败");
        }
    }

    CitySubmitCallback(CitySubmitListener citysubmitlistener) {
        listener = citysubmitlistener ;
    }
}
