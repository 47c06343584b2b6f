/*
 * The callback that AutoLinkTextView's spans call with the mode and the matched text.
 */
package com.quadefen.multipro.utils.autolinktextview;

public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
