/*
 * Holds server base URLs, tab names and two mutable static ints shared by the whole process.
 * ImageLoader puts IMAGE_HOST in front of relative image paths, and the host has no trailing
 * slash, so "a.png" would join as the host followed directly by "a.png"; paths need a leading "/".
 */
package com.quadefen.multipro.image;

public class UrlConfig {
    public static final String IMAGE_HOST = "http://image.appserver.example";
    public static final String VIDEO_HOST = "http://video.appserver.example";
    public static final String H5_HOST = "http://h5.appserver.example";
    public static final String H5C_HOST = "http://h5c.appserver.example:81";
    public static final String UPLOAD_IMAGE_URL = "https://upfile.appserver.example:8087/communityCloud/img/up.do";
    public static final String UPLOAD_VOICE_URL = "https://upfile.appserver.example:8087/communityCloud/voi/up.do";
    public static final String HOME_TAB = "home";
    public static final String MY_TAB = "my";
    public static final String COMMUNITY_TAB = "community";
    public static final String HOME_PAGE_TAB = "homePage";
    /**
     * A plain static, not volatile or synchronized, and it returns to 0 whenever the process
     * restarts.
     */
    public static int statusFlag = 0;
    /**
     * Pay result read by the VIP centre on resume: 1 success, 2 cancelled, 3 failed, -1 handled.
     */
    public static int payResult = 0;

}
