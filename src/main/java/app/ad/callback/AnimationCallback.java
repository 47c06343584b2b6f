/*
 * Reports an animation's start on a view, then a flag-and-message result.
 */
package app.ad.callback;

import android.view.View;

public interface AnimationCallback {
    /**
     * 开始结果
     */
    void onAnimationStart(View view);

    /**
     * 结果回调
     */
    void onResult(boolean bParse, String message);
}
