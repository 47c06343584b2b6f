/*
 * Reads and writes the SMS link string through the ClientPrefs singleton under the SmsLink key.
 */
package com.quadefen.multipro.utils;

public class SmsLinkPrefs {

    public static final String SMS_LINK_KEY = "SmsLink";
    public static String getSmsLink(){
        return ClientPrefs.getInstance().getString2(SMS_LINK_KEY);
    }
    public static void setSmsLink(String smsLink){
        ClientPrefs.getInstance().saveString(SMS_LINK_KEY, smsLink);
    }
}
