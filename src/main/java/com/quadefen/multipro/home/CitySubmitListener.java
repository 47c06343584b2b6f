/*
 * Runs when the user confirms the chosen area: it shows a loading dialog on the fragment's
 * activity and sends the city and district to the server, and CitySubmitCallback handles the
 * reply.
 */
package com.quadefen.multipro.home;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.base.BaseTool;

import app.dialog.DialogUtils;

// Submits the selected city and district once the user confirms the dialog.
class CitySubmitListener
        implements DialogUtils.CancelCallback {

    final HomeFirstFragment fragment ;
    final String city ;
    final String district ;

    @Override
    public void onClick(){
        BaseTool.showLoadingDialog(fragment.getActivity(), R.string.dialog_submiting, false);
        // Passing this lets the callback read the city and district back when the reply arrives.
        HuanhuoApi.changeCity(city, district, new CitySubmitCallback(this));
    }

    CitySubmitListener(HomeFirstFragment fragment, String city, String district) {
        this.fragment = fragment ;
        this.city = city ;
        this.district = district ;
    }
}
