package com.zj.zjsdk.ad;

/**
 * The size an express ad is rendered at.
 */
public class ZjSize {
    private final float width;
    private final float height;

    public ZjSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
