/*
 * Backs a list view with CityDb rows and shows each row's name in a recycled item view. setData
 * swaps in a whole new list and tells the view to redraw, so callers refresh results by handing
 * over a list.
 */
package com.quadefen.multipro.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.city.entity.CityDb;

import java.util.List;

/**
 * The list of cities matching the search box text.
 */
public class CitySearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<CityDb> cities;

    public CitySearchResultAdapter(Context context, List<CityDb> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setData(List<CityDb> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows before data arrives.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public CityDb getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id does not follow the same city across
        // setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; otherwise the old view is
            // reused and only its text changes.
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_item_search_result_listview, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_result_listview_name)).setText(getItem(position).getName());
        return convertView;
    }
}
