/*
 * Wraps one row view and caches view lookups by id, so a row that CommonAdapter reuses does not
 * search its tree again for ids it has already found. setText and setVisible are built on getView
 * and return the holder so calls can be chained.
 */
package lib.adapter.list;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The row holder of CommonAdapter: finds and caches the row's views by id.
 */
public class ListViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ListViewHolder(View itemView) {
        mConvertView = itemView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A null result counts as not cached, so an id missing from the row is searched again on
        // each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the caller uses the result, not here.
        return (V) view;
    }

    public ListViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        // Throws NullPointerException when the id is not in the row.
        tv.setText(text);
        return this;
    }

    public ListViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take no layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
