/*
 * Runs when the area confirmation dialog is confirmed. It shows a loading dialog that cannot be
 * cancelled, then sends the two strings through HuanhuoApi.changeCity. SetCityCallback reads
 * areaCode and cityCode back from this object to update the stored user.
 */
package com.quadefen.multipro.huanhuo.fragment;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.base.BaseTool;

import app.dialog.DialogUtils;

class AreaSureListener implements DialogUtils.CancelCallback {
    final RecommendFragment fragment;
    final String areaCode;
    final String cityCode;

    AreaSureListener(RecommendFragment fragment, String areaCode, String cityCode) {
        this.fragment = fragment;
        this.areaCode = areaCode;
        this.cityCode = cityCode;
    }

    @Override
    public void onClick() {
        BaseTool.showLoadingDialog(fragment.getActivity(), R.string.dialog_submiting, false);
        HuanhuoApi.changeCity(areaCode, cityCode, new SetCityCallback(this));
    }
}
