/*
 * Base list item listener that ignores an item click whenever FastClickFilter.isFastClick()
 * returns true. Otherwise it passes all four arguments unchanged to onSafeItemClick, where
 * subclasses put their handling.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import app.ui.FastClickFilter;

/**
 * <p>防误点列表点击监听器</p>
 * 
 *
 */
public abstract class SafeItemClickListener
        implements AdapterView.OnItemClickListener {

    /**
     * <p>默认的防误点点击方法</p>
     */
    public abstract void onSafeItemClick(AdapterView<?> parent, View view,
                                            int position, long id);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (FastClickFilter.isFastClick())
            return;

        // 默认的防误点点击方法
        onSafeItemClick(parent, view, position, id);
    }

}
