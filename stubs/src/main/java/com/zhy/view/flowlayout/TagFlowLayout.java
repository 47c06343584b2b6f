// Stand-in for hongyang's FlowLayout (com.zhy.view.flowlayout, not served here): a FlowLayout of the
// adapter's tags. A tap selects the tapped tag alone (its view gets setSelected(true)), tells the
// OnSelectListener the selected positions, then the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A tap always leaves just the tapped tag selected, even when that tag was already selected. The
 * library's TagFlowLayout toggles the tapped tag, and under its max_select attribute, which has no
 * limit by default, it can keep several selected.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.flowLayout = this;
        fillViews(adapter);
    }

    private <T> void fillViews(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> onTagTapped(v, position));
            addView(tag);
        }
        showSelection();
    }

    private void onTagTapped(View view, int position) {
        adapter.selected.clear();
        adapter.selected.add(position);
        showSelection();
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(adapter.selected));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(view, position, this);
        }
    }

    void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(adapter.selected.contains(i));
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
