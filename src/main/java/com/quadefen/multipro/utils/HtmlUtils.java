package com.quadefen.multipro.utils;

/**
 * Wraps an HTML fragment into a page that fits its images to the screen width.
 */
public class HtmlUtils {

    public static String wrapHtml(String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;}</style></head><body>" + body + "</body></html>";
    }
}
