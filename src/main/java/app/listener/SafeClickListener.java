/*
 * Base click listener that asks FastClickFilter.isFastClick() on each click and forwards the view
 * to onSafeClick only when it returns false.
 */
package app.listener;

import android.view.View;

import app.ui.FastClickFilter;

/**
 * <p>防误点按钮点击监听器</p>
 * 
 *
 */
public abstract class SafeClickListener
        implements View.OnClickListener {

    /**
     * <p>默认的防误点点击方法</p>
     */
    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        if (FastClickFilter.isFastClick())
            return;

        // 默认的防误点点击方法
        onSafeClick(v);
    }
}
