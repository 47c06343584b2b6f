/*
 * Ends the splash countdown on a close-view click, which stops the timer and reports a skip.
 */
package com.yd.base.manager;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final RenderCallback renderCallback;

    CloseClickListener(RenderCallback callback) {
        renderCallback = callback;
    }

    @Override
    public void onClick(View view) {
        renderCallback.callback.task.manager.finishCountdown();
    }
}
