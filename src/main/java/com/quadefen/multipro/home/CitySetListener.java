/*
 * Confirm-button handler for the region dialog. It keeps the picked city and district, then shows
 * a non-cancellable loading dialog on the fragment's activity. It then submits the change with a
 * CitySetCallback, which reads both names back from this object.
 */
package com.quadefen.multipro.home;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.base.BaseTool;

import app.dialog.DialogUtils;

class CitySetListener implements DialogUtils.CancelCallback {
    final String cityName;
    final String districtName;
    final HomeMineFragment fragment;

    CitySetListener(HomeMineFragment fragment, String cityName, String districtName) {
        this.fragment = fragment;
        this.cityName = cityName;
        this.districtName = districtName;
    }

    @Override
    public void onClick() {
        BaseTool.showLoadingDialog(fragment.getActivity(), R.string.dialog_submiting, false);
        HuanhuoApi.changeCity(cityName, districtName, new CitySetCallback(this));
    }
}
