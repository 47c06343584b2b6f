/*
 * Plain holder of five public string fields, each the URL of a policy or agreement page.
 */
package com.quadefen.multipro.login.entity;

public class LoginData {
    public String privacyPolicyUrl;//隐私政策
    public String agreementUrl;
    public String platformUrl;//平台政策
    public String membergAreementUrl;
    public String serviceAgreementUrl;//服务协议
}
