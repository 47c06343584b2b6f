/*
 * Feeds a ListView with an alphabetical city list whose first row is a location header. The
 * constructor inserts a placeholder CityDb at index 0 of the given list, changing the caller's
 * list. It also records, for each initial letter, the first position where that letter starts;
 * getPositionForLetter reads those positions for a side index. Row 0 is drawn from locateState and
 * locatedCity, which setLocateState updates. Every other row shows a city name, plus a letter
 * header when its initial differs from the row above. Clicks are passed to a CityListListener.
 */
package com.quadefen.multipro.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.city.entity.CityDb;
import com.quadefen.multipro.utils.InitialLetterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseAdapter {
    /**
     * Type 0 is the location header and type 1 is a city row; getItemViewType does the mapping.
     */
    private static final int VIEW_TYPE_COUNT = 2;

    private Context context;
    private HashMap<String, Integer> letterPositions;
    private String[] letters;
    private LayoutInflater inflater;
    private List<CityDb> cities;
    private CityListListener clickListener;

    /**
     * These values are only compared with one another, so any three distinct ints would do.
     */
    public static final int NOT_LOCATE = 111;
    public static final int LOCATE_FAILED = 666;
    public static final int LOCATE_SUCCESS = 888;

    private int locateState = NOT_LOCATE;
    private String locatedCity;

    public CityListAdapter(Context context, List<CityDb> cities) {
        this.context = context;
        this.cities = cities;
        inflater = LayoutInflater.from(context);

        // A null list is replaced with an empty one so that inserting the header still works.
        // Otherwise the header goes into the caller's own list, and every city there moves down
        // one position.
        if (cities == null) {
            cities = new ArrayList<>();
            this.cities = cities;
        }

        CityDb cityDb = new CityDb("定位", "0");
        cities.add(0, cityDb);

        int size = cities.size();
        letterPositions = new HashMap<>();
        letters = new String[size];
        String previousLetter = "";
        String nowLetter;
        // Only the first row of each run of equal initials is recorded. Example: if rows 1 to 3
        // have initials X, X, Y, then X maps to 1 and Y to 3. If the list is not grouped by
        // initial, a later run of the same letter overwrites the earlier position.
        for (int i = 0; i < size; i++) {
            nowLetter = InitialLetterUtils.getInitialLetter(cities.get(i).getPinyin());
            previousLetter = i >= 1 ? InitialLetterUtils.getInitialLetter(cities.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(nowLetter, previousLetter)) {//两个相邻的字母不同，则保存下标
                letterPositions.put(nowLetter, i);
                letters[i] = nowLetter;
            }
        }
    }

    public int getPositionForLetter(String letter) {
        Integer integer = letterPositions.get(letter);
        // Returns -1 when no row starts with that letter.
        return integer == null ? -1 : integer;
    }

    public String getLocatedCity() {
        return locatedCity;
    }

    /**
     * The header row reads these fields when it binds, so notifyDataSetChanged is needed for the
     * new state to show.
     */
    public void setLocateState(int locateState, String city) {
        this.locateState = locateState;
        this.locatedCity = city;
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(CityListListener listListener) {
        clickListener = listListener;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public CityDb getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0; every other position gives type 1.
        if (position >= 1)
            return 1;
        else
            return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                // The header is inflated anew on every call and convertView is ignored, so its
                // text and click handler always match the current state.
                convertView = inflater.inflate(R.layout.cp_view_locate_city, parent, false);
                ViewGroup locateLayout = (ViewGroup) convertView.findViewById(R.id.layout_locate);
                TextView tvLocateCity = (TextView) convertView.findViewById(R.id.tv_located_city);
                switch (locateState) {
                    case LOCATE_FAILED:
                        tvLocateCity.setText(R.string.cp_located_failed);
                        break;
                    case LOCATE_SUCCESS:
                        tvLocateCity.setText(locatedCity);
                        break;
                    case NOT_LOCATE:
                        tvLocateCity.setText(context.getString(R.string.cp_locating));
                        break;
                }
                locateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click in the NOT_LOCATE state does nothing. A click after a failure
                        // asks for a retry, and a click after a success picks the located city.
                        if (locateState == LOCATE_FAILED) {
                            if (clickListener != null) {
                                clickListener.onLocateClick();
                            }
                        } else if (locateState == LOCATE_SUCCESS) {
                            if (clickListener != null) {
                                clickListener.onLocatedCityClick(locatedCity);
                            }
                        }

                    }
                });
                break;
            }
            case 1: {
                CityViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.cp_item_city_listview, parent, false);
                    holder = new CityViewHolder();
                    holder.letterView = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }

                // This holds for every type 1 row. At position 1 the row above is the header, so
                // its initial is compared too.
                if (position >= 1) {
                    final CityDb city = cities.get(position);
                    holder.nameView.setText(city.getName());

                    String currentLetter = InitialLetterUtils.getInitialLetter(city.getPinyin());
                    String previousLetter = position >= 1 ? InitialLetterUtils.getInitialLetter(cities.get(position - 1).getPinyin()) : "";
                    // A header letter shows only on the first row of each run of initials, which
                    // matches the positions stored in letterPositions.
                    if (!TextUtils.equals(currentLetter, previousLetter)) {
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterView.setText(currentLetter);
                    } else {
                        holder.letterView.setVisibility(View.GONE);
                    }
                    // The handler sits on the name view rather than the whole row. It is set again
                    // on every bind, so a recycled view always reports the city it currently
                    // shows.
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null)
                                clickListener.onCityClick(city);
                        }
                    });
                }
                break;
            }
        }

        return convertView;
    }

    public interface CityListListener {
        void onLocateClick();

        void onCityClick(CityDb cityDb);

        void onLocatedCityClick(String city);
    }

    public static class CityViewHolder {
        TextView letterView;
        TextView nameView;
    }
}
