package com.quadefen.multipro.data.entity;

/**
 * The value a successful response without data stands for.
 */
public final class Ignore {
    public static final Ignore GET = new Ignore();

    private Ignore() {
    }
}
