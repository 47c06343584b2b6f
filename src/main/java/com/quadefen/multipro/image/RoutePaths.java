/*
 * Holds three fixed page route strings, each an absolute path ending in a page segment such as
 * index or invite.
 */
package com.quadefen.multipro.image;

public class RoutePaths {

    public static final String CUSTOMER_SERVICE_PAGE = "/pages/customerService/index";

    public static final String INVITE_PAGE = "/pages/register/invite";

    public final static String HOME_POPBOX_PAGE = "/pages/homePopbox/index";
}
