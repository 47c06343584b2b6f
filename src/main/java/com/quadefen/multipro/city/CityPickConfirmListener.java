/*
 * Acts as the confirm-button callback of the city-change dialog. It shows a submitting dialog and
 * sends the chosen name and code through HuanhuoApi.changeCity, passing itself to
 * CitySubmitCallback so the response handler can reach the activity and both values.
 */
package com.quadefen.multipro.city;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.base.BaseTool;

import app.dialog.DialogUtils;

class CityPickConfirmListener implements DialogUtils.CancelCallback {
    final CityPickerActivity activity;
    final String cityName;
    final String cityCode;

    CityPickConfirmListener(CityPickerActivity activity,String cityName,String cityCode){
        this.activity=activity;
        this.cityName=cityName;
        this.cityCode=cityCode;
    }

    @Override
    public void onClick() {
        BaseTool.showLoadingDialog(activity, R.string.dialog_submiting, false);
        HuanhuoApi.changeCity(cityName,cityCode,new CitySubmitCallback(this));
    }
}
