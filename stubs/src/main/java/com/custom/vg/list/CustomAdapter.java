// Stand-in for the "CustomListView" flow-list widget (com.custom.vg.list, not served here): the
// adapter base giving the item views of a CustomListView and holding its click listener.
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class CustomAdapter {

    private OnItemClickListener onItemClickListener;
    CustomListView listView;

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Rebuilds the item views of the list showing this adapter. */
    public void notifyDataSetChanged() {
        if (listView != null) {
            listView.fillViews();
        }
    }
}
