// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar, served on no registry; paying
// needs the WeChat app on a device): the WeChat app is never installed here, and
// a request is not sent, so no payment happens.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
