package com.quadefen.multipro.utils.autolinktextview;

import java.util.regex.Pattern;

/**
 * The kinds of text AutoLinkTextView turns into links, with the pattern that finds each.
 */
public enum AutoLinkMode {
    MODE_HASHTAG("#[^#\\s]+#?"),
    MODE_MENTION("@[\\w\\u4e00-\\u9fa5]+"),
    MODE_URL("(https?://)?[\\w-]+(\\.[\\w-]+)+(/[\\w\\-./?%&=#]*)?");

    final Pattern pattern;

    AutoLinkMode(String regex) {
        pattern = Pattern.compile(regex);
    }
}
