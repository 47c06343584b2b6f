// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar, served on no registry; paying
// needs the WeChat app on a device): a payment request.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
