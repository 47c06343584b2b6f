/*
 * Confirm action of the city dialog: it holds the activity and the chosen name and code, shows a
 * loading dialog and sends the change, passing itself to CitySaveCallback so the reply updates the
 * same activity.
 */
package com.quadefen.multipro.setting;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.base.BaseTool;

import app.dialog.DialogUtils;

class CitySureListener implements DialogUtils.CancelCallback {
    final UserActivity activity;
    final String cityName;
    final String cityCode;

    CitySureListener(UserActivity activity, String cityName, String cityCode) {
        this.activity = activity;
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    @Override
    public void onClick() {
        BaseTool.showLoadingDialog(activity, R.string.dialog_submiting, false);
        HuanhuoApi.changeCity(cityName, cityCode, new CitySaveCallback(this));
    }
}
