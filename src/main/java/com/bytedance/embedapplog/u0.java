package com.bytedance.embedapplog;

/**
 * A value worked out once, on first use, and kept.
 */
abstract class u0<T> {
    private volatile T value;

    protected abstract T a(Object... params);

    public final T b(Object... params) {
        if (value == null) {
            synchronized (this) {
                if (value == null) value = a(params);
            }
        }
        return value;
    }
}
