// Stand-in for Matisse (not served here): the media types offered by the picker.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    IMAGE("image/*");

    final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }
}
