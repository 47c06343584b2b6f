/*
 * Confirm-button callback for the city dialog. It keeps the screen, city name and code, shows a
 * non-cancelable loading dialog and submits the change. CityUpdateCallback later reads these same
 * fields.
 */
package com.quadefen.multipro.mine;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.base.BaseTool;

import app.dialog.DialogUtils;

class SureDialogListener implements DialogUtils.CancelCallback {
    final ChongzhiGradeActivity activity;
    final String cityName;
    final String cityCode;

    SureDialogListener(ChongzhiGradeActivity activity, String cityName, String cityCode) {
        this.activity = activity;
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    @Override
    public void onClick() {
        BaseTool.showLoadingDialog(activity, R.string.dialog_submiting, false);
        HuanhuoApi.changeCity(cityName, cityCode, new CityUpdateCallback(this));
    }
}
