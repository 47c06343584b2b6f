/*
 * Confirm-button callback for the area dialog. It keeps the fragment and the chosen city and
 * district, shows a non-cancellable submitting dialog, then sends both names with
 * HuanhuoApi.changeCity and an AreaUpdateCallback that reads them back.
 */
package com.quadefen.multipro.home;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.base.BaseTool;

import app.dialog.DialogUtils;

class AreaSureListener implements DialogUtils.CancelCallback {
    final HomePageFragment homePage;
    final String cityName;
    final String districtName;

    AreaSureListener(HomePageFragment homePageFragment, String str, String str2) {
        this.homePage = homePageFragment;
        this.cityName = str;
        this.districtName = str2;
    }

    @Override
    public void onClick() {
        BaseTool.showLoadingDialog(this.homePage.getActivity(), R.string.dialog_submiting, false);
        HuanhuoApi.changeCity(this.cityName, this.districtName, new AreaUpdateCallback(this));
    }
}
