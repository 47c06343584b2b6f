// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar, served on no registry; paying
// needs the WeChat app on a device): the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(PayReq req);
}
