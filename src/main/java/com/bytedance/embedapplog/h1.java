package com.bytedance.embedapplog;

import android.content.Context;

/**
 * A device maker's OAID provider: whether it is supported, and the OAID it reads.
 */
public interface h1 {
    boolean a(Context context);

    a b(Context context);

    /** An OAID read from the provider. */
    final class a {
        public final String oaid;

        public a(String oaid) {
            this.oaid = oaid;
        }
    }
}
