/*
 * A RelativeLayout that hands rendering to a RenderListener.
 */
package com.yd.base.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public class FlowView extends  RelativeLayout{
    private RenderListener renderListener;

    public FlowView(Context context) {
        super(context);
    }

    /**
     * Needs setRenderListener to have been called first.
     */
    public void renderAd(){
        renderListener.render();
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }
}
