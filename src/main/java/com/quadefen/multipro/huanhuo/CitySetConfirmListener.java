/*
 * Runs when the user confirms the city change dialog. It shows the submitting loading dialog, then
 * sends the chosen city and area through HuanhuoApi.changeCity. The CitySetCallback it passes
 * reads both values back from this listener.
 */
package com.quadefen.multipro.huanhuo;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.base.BaseTool;

import app.dialog.DialogUtils;

class CitySetConfirmListener implements DialogUtils.CancelCallback {

    final HuanhuoHomeActivity activity;
    final String city,area;
    CitySetConfirmListener(HuanhuoHomeActivity activity, String city, String area) {
        this.activity=activity;
        this.city=city;
        this.area=area;
    }

    @Override
    public void onClick() {
        BaseTool.showLoadingDialog(activity, R.string.dialog_submiting, false);
        HuanhuoApi.changeCity(city, area, new CitySetCallback(this));
    }
}
