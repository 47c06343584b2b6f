/*
 * Confirm action of the region dialog: shows a loading dialog, then sends the chosen city and
 * district to the server and hands itself to UpdateCityCallback, which reads both fields back.
 */
package com.quadefen.multipro.common;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.base.BaseTool;

import app.dialog.DialogUtils;

class CitySureCallback implements DialogUtils.CancelCallback {
    final CommonWebActivity activity;
    final String city;
    final String district;

    CitySureCallback(CommonWebActivity activity, String city, String district) {
        this.activity = activity;
        this.city = city;
        this.district = district;
    }

    @Override
    public void onClick() {
        // 保存所在区域
        BaseTool.showLoadingDialog(activity, R.string.dialog_submiting, false);
        // The loading dialog opened above is closed in UpdateCityCallback.onResult, on success and
        // on failure.
        HuanhuoApi.changeCity(city, district, new UpdateCityCallback(this));
    }
}
