/*
 * Callback that FlowView.renderAd invokes to draw its ad content.
 */
package com.yd.base.widget;

public interface RenderListener {
    void render();
}
