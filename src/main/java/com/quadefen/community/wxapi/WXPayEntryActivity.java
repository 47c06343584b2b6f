/*
 * Exists only to receive WeChat's callback: onCreate builds the API with the app id stored under
 * "wxAppId", lets handleIntent pass the intent to onReq or onResp, and finishes. onResp ignores
 * everything but pay results and maps the error code to both the status flag and the matching
 * event.
 */
package com.quadefen.community.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.quadefen.multipro.data.event.PayAbortEvent;
import com.quadefen.multipro.data.event.WXSuccessPayEvent;
import com.quadefen.multipro.image.UrlConfig;
import com.quadefen.multipro.utils.CommonPrefs;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands a pay result back to {applicationId}.wxapi.WXPayEntryActivity. The result goes to
 * the pay screens both ways they listen: UrlConfig.statusFlag (1 paid, 2 cancelled, 3 failed),
 * read in onResume, and the EventBus events WXSuccessPayEvent / PayAbortEvent (-1 failed,
 * -2 cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the fallback text when no app id has been stored in CommonPrefs.
        api = WXAPIFactory.createWXAPI(this, CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID"));
        api.handleIntent(getIntent(), this);
        // Finishes at once because the activity has no screen of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types return without touching the flag or posting an event.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            UrlConfig.statusFlag = 1;
            EventBus.getDefault().post(new WXSuccessPayEvent());
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            UrlConfig.statusFlag = 2;
            EventBus.getDefault().post(new PayAbortEvent(resp.errStr, -2));
        } else {
            UrlConfig.statusFlag = 3;
            EventBus.getDefault().post(new PayAbortEvent(resp.errStr, -1));
        }
    }
}
