/*
 * setText is overridden to build a SpannableString. It runs the pattern of each added mode over
 * the text and attaches a ClickableSpan to every match, which calls the current listener with the
 * mode and the matched text. LinkMovementMethod is set so the spans receive taps. With null text
 * or no modes it falls back to plain setText.
 */
package com.quadefen.multipro.utils.autolinktextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * TextView that makes hashtags, mentions and URLs in its text clickable, reporting the mode and
 * the matched text. Modes must be added before setText.
 */
public class AutoLinkTextView extends AppCompatTextView {
    /**
     * Duplicates are kept, so adding a mode twice stacks two spans over each of its matches.
     */
    private final List<AutoLinkMode> modes = new ArrayList<>();
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        // This only records the modes. Text that is already set is not re-spanned until the next
        // setText.
        Collections.addAll(modes, autoLinkModes);
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // modes can be null here because TextView's constructor calls setText before this class's
        // field initializers run.
        if (text == null || modes == null || modes.isEmpty()) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        for (final AutoLinkMode mode : modes) {
            Matcher matcher = mode.pattern.matcher(text);
            // Matches within one mode do not overlap. Matches of different modes can overlap, and
            // each one gets its own span.
            while (matcher.find()) {
                final String matched = matcher.group();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The listener is read at click time, so a listener set after setText
                        // still receives clicks.
                        if (listener != null) {
                            listener.onAutoLinkTextClick(mode, matched);
                        }
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Without a movement method the ClickableSpans would not receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        super.setText(spannable, type);
    }
}
