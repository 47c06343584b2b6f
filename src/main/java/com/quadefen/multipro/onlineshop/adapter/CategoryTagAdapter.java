/*
 * Turns a list of categories into tag views for a flow layout, one TextView per category that
 * shows its name.
 */
package com.quadefen.multipro.onlineshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.CategoryInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class CategoryTagAdapter extends TagAdapter<CategoryInfo> {

    private Context context;

    public CategoryTagAdapter(Context context, List<CategoryInfo> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, CategoryInfo typeInfo) {
        // The cast needs item_tag's root to be a TextView; passing false leaves attaching the
        // returned view to the flow layout.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
        view.setText(typeInfo.getCtyName());
        return view;
    }
}
