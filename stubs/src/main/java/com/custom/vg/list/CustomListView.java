// Stand-in for the "CustomListView" flow-list widget (com.custom.vg.list, not served here): shows the
// adapter's item views left to right, wrapping into new rows (the row layout is the one of the
// FlowLayout stand-in), and reports item clicks to the adapter's OnItemClickListener.
package com.custom.vg.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

public class CustomListView extends FlowLayout {

    private CustomAdapter adapter;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CustomAdapter adapter) {
        this.adapter = adapter;
        adapter.listView = this;
        fillViews();
    }

    void fillViews() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, this);
            child.setOnClickListener(v -> {
                OnItemClickListener listener = adapter.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(null, child, position, adapter.getItemId(position));
                }
            });
            addView(child);
        }
    }
}
