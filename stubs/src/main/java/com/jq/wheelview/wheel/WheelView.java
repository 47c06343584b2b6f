// Stand-in for the com.jq.wheelview wheel widget (not served here): a column of the visible items
// with the current one in the middle, highlighted. Tapping an item above or below makes it current
// and tells the changing listeners; setCurrentItem moves the wheel without telling them.
package com.jq.wheelview.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jq.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {

    private NumericWheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        showItems();
    }

    public void setVisibleItems(int count) {
        if (count > 0) {
            visibleItems = count;
        }
        showItems();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int item = itemAt(index);
        if (item >= 0) {
            currentItem = item;
            showItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** The item at index (wrapped round when cyclic), or -1 when there is none. */
    private int itemAt(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return -1;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private void showItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            final int item = itemAt(currentItem + offset);
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 12, 0, 12);
            if (item >= 0) {
                row.setText(adapter.getItemText(item));
                row.setTextColor(offset == 0 ? Color.BLACK : Color.GRAY);
                row.setOnClickListener(v -> moveTo(item));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void moveTo(int item) {
        int old = currentItem;
        if (item == old) {
            return;
        }
        currentItem = item;
        showItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, item);
        }
    }
}
