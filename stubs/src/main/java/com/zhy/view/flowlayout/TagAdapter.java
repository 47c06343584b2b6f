// Stand-in for hongyang's FlowLayout (com.zhy.view.flowlayout, not served here): the adapter giving
// the tag views of a TagFlowLayout and the positions shown as selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout flowLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Marks these positions selected (and no others) and shows it. */
    public void setSelectedList(int... positions) {
        selected.clear();
        for (int position : positions) {
            selected.add(position);
        }
        if (flowLayout != null) {
            flowLayout.showSelection();
        }
    }
}
