package com.fn.sdk.api.flow.model;

import android.view.View;

/**
 * One information-flow ad item: the view the channel rendered for it.
 */
public class FnFlowData {
    private View views;

    public View getViews() {
        return views;
    }

    public void setViews(View views) {
        this.views = views;
    }
}
