/*
 * Adapter for one spec group's value chips. getView inflates or reuses a chip, writes the value
 * text and styles the chip from the matching entry in states. states therefore needs an entry for
 * every position in specs.
 */
package com.quadefen.multipro.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.quadefen.multipro.R;

import java.util.List;

/**
 * The values of one spec group. states holds one entry per value: 0 selectable, 1 selected,
 * 2 not available with the other groups' choices. The caller changes states in place and then
 * calls notifyDataSetChanged.
 */
public class SpecAdapter extends CustomAdapter {
    private Context context;
    private List<String> specs;
    private List<Integer> states;

    public SpecAdapter(Context context, List<String> specs, List<Integer> states) {
        this.context = context;
        this.specs = specs;
        this.states = states;
    }

    @Override
    public int getCount() {
        // A null specs list shows no chips.
        return specs == null ? 0 : specs.size();
    }

    @Override
    public Object getItem(int position) {
        return specs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are restyled in full below, since every branch sets both the text colour
        // and the background.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spec_value, parent, false);
        }
        TextView tvSpec = convertView.findViewById(R.id.tv_spec_value);
        tvSpec.setText(specs.get(position));
        // Any state other than 1 or 2 is styled as selectable.
        int state = states.get(position);
        if (state == 1) {
            tvSpec.setTextColor(Color.WHITE);
            tvSpec.setBackgroundResource(R.drawable.bg_spec_selected);
        } else if (state == 2) {
            tvSpec.setTextColor(Color.LTGRAY);
            tvSpec.setBackgroundResource(R.drawable.bg_spec_disabled);
        } else {
            tvSpec.setTextColor(Color.DKGRAY);
            tvSpec.setBackgroundResource(R.drawable.bg_spec_normal);
        }
        return convertView;
    }
}
