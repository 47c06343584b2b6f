/*
 * Formats a channel error as text, e.g. {[name-type] code:106, message:text}.
 */
package com.fn.sdk.library;

public class ErrorMessageFormatter {
    public static String formatErrorMessage(String channelName, String channelType, int code, String message) {

        return String.format("{[%s-%s] code:%d, message:%s}", channelName, channelType, code, message);
    }
}
