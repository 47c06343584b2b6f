/*
 * Fills an AutoLinkTextView with text whose hashtags, mentions and URLs become clickable links,
 * and logs hashtag and mention taps under the tag "minfo".
 */
package com.quadefen.multipro.utils;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quadefen.multipro.utils.autolinktextview.AutoLinkMode;
import com.quadefen.multipro.utils.autolinktextview.AutoLinkTextView;

public class AutoLinkHelper {
    public static void bindAutoLinkText(String content, AutoLinkTextView autoLinkTextView) {
        // Empty or null content leaves the view's visibility and text as they were, so a view
        // hidden earlier stays hidden.
        if (TextUtils.isEmpty(content)) return;
        autoLinkTextView.setVisibility(View.VISIBLE);
        autoLinkTextView.addAutoLinkMode(
                AutoLinkMode.MODE_HASHTAG,
                AutoLinkMode.MODE_MENTION,
                AutoLinkMode.MODE_URL);
        autoLinkTextView.setText(content);
        autoLinkTextView.setAutoLinkOnClickListener((mode, content1) -> {
            switch (mode) {
                case MODE_HASHTAG:
                    Log.i("minfo", "话题 " + content1);
                    break;
                case MODE_MENTION:
                    Log.i("minfo", "at " + content1);
                    break;
                // URL taps land here and do nothing.
                default: // fall out
            }
        });
    }
}
