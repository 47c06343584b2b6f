/*
 * Builds its view in code, a title line above a fixed-height list, and walks down three levels of
 * regions. Each tap records the tapped name at the current level, moves one level down and asks
 * the server for that region's children, which replace the list when they arrive. The third tap
 * closes the dialog and reports the chosen names plus the last region's id to whichever listener
 * was set last. The regions list and the adapter's labels are filled in the same order, so one
 * list position indexes both.
 */
package com.quadefen.multipro.city;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.home.entity.SysRegionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker dialog: province, then city, then district, each level loaded with
 * UserApi.getRegionList (types 1, 2, 3). Picking a district hands the listener
 * {province, city, district, district id}. The callers configure it through several builder and
 * listener names; this picker has no hot-city, location, search, letter or street sections, so
 * those switches only keep the callers' calls.
 */
public class CitySelector extends DialogFragment {

    /**
     * There is a single listener slot; every setter overwrites it, so only the last one set is
     * notified.
     */
    private CitySelectListener listener;
    private final List<SysRegionEntity> regions = new ArrayList<>();
    /**
     * Holds the names chosen so far, indexed by level: 0 province, 1 city, 2 district.
     */
    private final String[] picked = new String[3];
    /**
     * The current depth, from 0 to 2; it is reset to 0 each time the view is created.
     */
    private int level;
    private ArrayAdapter<String> adapter;
    private TextView tvPath;

    /**
     * All three callbacks have empty defaults and are called in turn with the same array, so an
     * implementer overrides only the one its call site uses.
     */
    public interface CitySelectListener {
        default void onCitySelected(String... city) {
        }

        default void onSelected(String... city) {
        }

        default void onSelect(String... city) {
        }
    }

    public void setListener(CitySelectListener listener) {
        this.listener = listener;
    }

    public void setCitySelectListener(CitySelectListener listener) {
        this.listener = listener;
    }

    public void setSelectListener(CitySelectListener listener) {
        this.listener = listener;
    }

    public void setOnCitySelectListener(CitySelectListener listener) {
        this.listener = listener;
    }

    public void setOnSelectListener(CitySelectListener listener) {
        this.listener = listener;
    }

    public void showSelector(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tvPath = new TextView(getContext());
        tvPath.setText(R.string.city_selector_title);
        tvPath.setPadding(30, 30, 30, 30);
        root.addView(tvPath);
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the entity rather than the label, so the region id is at hand for the
                // next request.
                pick(regions.get(position));
            }
        });
        // The list gets a fixed height of 900 pixels inside the vertical layout.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 900));
        level = 0;
        // Type 1 with an empty parent id asks for the top level, the provinces.
        load("1", "");
        return root;
    }

    private void pick(SysRegionEntity region) {
        picked[level] = region.getRegionName();
        // Picks at levels 0 and 1 go one level deeper; only a pick at level 2 finishes.
        if (level < 2) {
            level++;
            // After the first pick the level is 1 and the title shows only the province, say
            // Guangdong. After the second pick it is 2 and shows Guangdong-Shenzhen.
            tvPath.setText(picked[0] + (level > 1 ? "-" + picked[1] : ""));
            // The request type is the new level plus one, so a province pick loads type 2 and a
            // city pick loads type 3, each with the tapped region's id as parent.
            load(String.valueOf(level + 1), String.valueOf(region.getRegionId()));
            return;
        }
        // For example, picks Guangdong, Shenzhen and Nanshan, where Nanshan's id is 7, give
        // {Guangdong, Shenzhen, Nanshan, "7"}.
        String[] result = {picked[0], picked[1], picked[2], String.valueOf(region.getRegionId())};
        // Dismisses before notifying, and allows state loss so the dismissal still goes through
        // after state has been saved.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onCitySelected(result);
            listener.onSelected(result);
            listener.onSelect(result);
        }
    }

    private void load(String type, String parentId) {
        UserApi.getRegionList(type, parentId, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int code, Object obj) {
                // A failed call, a nonzero code, or a callback that arrives before the adapter
                // exists leaves the current list untouched.
                if (!isSuccess || code != 0 || adapter == null) {
                    return;
                }
                List<SysRegionEntity> list = (List<SysRegionEntity>) ((JsonInfo) obj).getData();
                // Both lists are cleared and refilled together so their positions stay aligned; a
                // null payload leaves the list empty.
                regions.clear();
                adapter.clear();
                if (list != null) {
                    regions.addAll(list);
                    for (SysRegionEntity region : list) {
                        adapter.add(region.getRegionName());
                    }
                }
            }
        });
    }

    /**
     * Works exactly like CitySelectorBuilder under another name.
     */
    public static class CitySetorBuilder extends CitySelectorBuilder {
        public CitySetorBuilder(Context context) {
            super(context);
        }
    }

    public static class CitySelectorBuilder {
        public CitySelectorBuilder(Context context) {
        }

        /**
         * Returns a fresh dialog on each call; nothing set on the builder reaches it.
         */
        public CitySelector build() {
            return new CitySelector();
        }

        /**
         * Every setter below returns this so calls can be chained, and none of them changes the
         * dialog.
         */
        public CitySelectorBuilder setLevel(int level) { return this; }
        public CitySelectorBuilder setMaxLevel(int level) { return this; }
        public CitySelectorBuilder visibleItems(int count) { return this; }
        public CitySelectorBuilder setShowCountry(boolean show) { return this; }
        public CitySelectorBuilder setShowProvince(boolean show) { return this; }
        public CitySelectorBuilder setShowDistrict(boolean show) { return this; }
        public CitySelectorBuilder setShowCounty(boolean show) { return this; }
        public CitySelectorBuilder showCounty(boolean show) { return this; }
        public CitySelectorBuilder setShowTown(boolean show) { return this; }
        public CitySelectorBuilder setShowStreet(boolean show) { return this; }
        public CitySelectorBuilder setShowAll(boolean show) { return this; }
        public CitySelectorBuilder setShowGroup(boolean show) { return this; }
        public CitySelectorBuilder setShowHistory(boolean show) { return this; }
        public CitySelectorBuilder showLetter(boolean show) { return this; }
        public CitySelectorBuilder showHot(boolean show) { return this; }
        public CitySelectorBuilder setShowHot(boolean show) { return this; }
        public CitySelectorBuilder showHotCity(boolean show) { return this; }
        public CitySelectorBuilder setShowHotCity(boolean show) { return this; }
        public CitySelectorBuilder setHotCityVisible(boolean show) { return this; }
        public CitySelectorBuilder showLocation(boolean show) { return this; }
        public CitySelectorBuilder setShowLocation(boolean show) { return this; }
        public CitySelectorBuilder showSearch(boolean show) { return this; }
        public CitySelectorBuilder showSearchBar(boolean show) { return this; }
        public CitySelectorBuilder setShowSearch(boolean show) { return this; }
    }
}
