/*
 * Lets the user pick a reservation day on a month calendar and a time slot on that day, then
 * returns the chosen moment as epoch millis in the result extra "entity". Month data comes from
 * downJson: its date list fills map keyed by day of month and preselects the first listed day, and
 * its time list fills the grid. Tapping a day clears the grid and loads that day's slots through
 * getTimeData, while changing month resets everything and reloads. Calendar cells and the slot
 * grid both draw from the shared fields selectedDay, map, selecteTime and timeList.
 */
package com.quadefen.multipro.yuyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.YuyueApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CalendarView;
import com.quadefen.multipro.widget.NoScrollGridView;
import com.quadefen.multipro.yuyue.entity.YuyueData;
import com.quadefen.multipro.yuyue.entity.YuyueStatus;
import com.quadefen.multipro.yuyue.entity.YuyueTime;

import app.listener.SafeClickListener;
import lib.adapter.list.CommonAdapter;
import lib.adapter.list.ListViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预约时间
 */
public class YuyueTimeActivity extends BaseActivity {
    private View iv_back;
    private CalendarView myCalendar;
    private NoScrollGridView grid_yuyue_time;
    private Button btn_confirm;

    /**
     * Holds a day of month, compared with map keys and with getDayAt; 0 means no day is
     * highlighted.
     */
    private int selectedDay;//当前选择的天
    /**
     * Reservable days of the shown month, keyed by reservationCalendarDate. A day absent here is
     * drawn grey and ignores taps.
     */
    private HashMap<Integer, YuyueStatus> map = new HashMap<Integer, YuyueStatus>();

    /**
     * Matched by reference against timeList entries, so it must be one of those objects. It is
     * reset to null whenever timeList is cleared.
     */
    private YuyueTime selecteTime;
    private ArrayList<YuyueTime> timeList = new ArrayList<YuyueTime>();
    private CommonAdapter<YuyueTime> mYuyueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();

        // Makes onResume load the current month only once, not again each time the activity comes
        // back to the foreground.
        isFirst = true;
    }

    private boolean isFirst;
    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst) {
            isFirst = false;
            // Formats as year-month, the same shape that onMonthChanged builds.
            String monthStr = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM");
            downJson(monthStr);
        }
    }

    private void initUI() {
        setContentView(R.layout.yuyue_activity_time_layout);

        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("预约时间");

        myCalendar = (CalendarView) findViewById(R.id.calendar);
        grid_yuyue_time = (NoScrollGridView) findViewById(R.id.grid_yuyue_time);
        mYuyueAdapter = new CommonAdapter<YuyueTime>(this, R.layout.yuyue_item_time_layout, timeList) {
            @Override
            protected void convert(ListViewHolder viewHolder, YuyueTime item, int index) {
                if (item != null) {
                    TextView tv_yuyue_time = viewHolder.getView(R.id.tv_yuyue_time);
                    ImageView iv_yuyue_state = viewHolder.getView(R.id.iv_yuyue_state);
                    tv_yuyue_time.setText(item.reservationTime);
                    tv_yuyue_time.setSelected(false);
                    // A slot is enabled only when isReservation is exactly 1; the highlight check
                    // below uses identity, not equality.
                    tv_yuyue_time.setEnabled(item.isReservation == 1);
                    iv_yuyue_state.setVisibility(View.GONE);
                    if (selecteTime != null) {
                        if (selecteTime == item) {
                            tv_yuyue_time.setSelected(true);
                            iv_yuyue_state.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        grid_yuyue_time.setAdapter(mYuyueAdapter);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_confirm.setOnClickListener(mNoDoubleClickListener);

        myCalendar.setClickDataListener(new CalendarView.DateClickListener() {
            @Override
            public void onDateClick(int year, int month, int day) {
                // Days missing from map are not reservable, so the tap is ignored.
                YuyueStatus item = map.get(day);
                if (item != null) {
                    selectedDay = day;
                    // Selection and grid are cleared before the asynchronous request, so the
                    // previous day's slot cannot be confirmed while the new one loads.
                    selecteTime = null;
                    myCalendar.setDay(selectedDay);
                    timeList.clear();
                    mYuyueAdapter.notifyDataSetChanged();
                    // getTimeData appends to timeList, which depends on the clear above.
                    getTimeData(item.reservationCalendarId);
                }
            }
        });

        // Seven columns share the screen width minus 8dp. For example, a 1080 px width with
        // dp2px(8) giving 24 yields (1080 - 24) / 7 = 150 px, truncated by integer division.
        final int itemHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(8)) / 7;
        myCalendar.setChangeMonth(new CalendarView.MonthChangeListener() {
            @Override
            public View getView2(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(YuyueTimeActivity.this);
                    convertView = inflater.inflate(R.layout.calendar_item_txt_layout, parent, false);
                }

                TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                tv_text.setHeight(itemHeight);
                // Padding cells outside the shown month are blanked and get a white background.
                if (myCalendar.isInCurrentMonth(position)) {
                    int day = myCalendar.getDayAt(position);
                    tv_text.setText("" + day);
                    YuyueStatus item = map.get(day);
                    // Reservable days are dark and all others light grey; the selected day then
                    // overrides both with white text on the selected shape.
                    int textColor = (item != null ? 0xff333333 : 0xffcccccc);
                    tv_text.setTextColor(textColor);
                    if (selectedDay == day) {
                        tv_text.setTextColor(0xffffffff);
                        tv_text.setBackgroundResource(R.drawable.calendar_circle_shape_selected);
                    } else {
                        tv_text.setBackgroundColor(0xffffffff);
                    }

                    // Today's number is replaced by a label. It gets the disable shape only when
                    // it is not the selected day, so the selected background wins.
                    if (myCalendar.isToday(day)) {
                        tv_text.setText("今天");
                        if (selectedDay != day) {
                            tv_text.setBackgroundResource(R.drawable.calendar_circle_shape_disable);
                        }
                    }
                } else {
                    tv_text.setText("");
                    tv_text.setBackgroundColor(0xffffffff);
                }
                return convertView;
            }

            @Override
            public void onMonthChanged(int year, int month) {
                // Zero-pads the month, so month 5 becomes "05" and the string matches the
                // year-month format used in onResume.
                String monthStr = year + "-" + String.format("%02d", month);
                changeDate(monthStr);
            }

            @Override
            public void onMonthChangedBack(int year, int month) {
                // Moving back reloads exactly like moving forward.
                String monthStr = year + "-" + String.format("%02d", month);
                changeDate(monthStr);
            }
        });

        grid_yuyue_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YuyueTime item = timeList.get(position);
                // Any nonzero isReservation allows selection. Tapping the already selected item
                // skips the redraw.
                if (item != null && item.isReservation != 0) {
                    if (selecteTime != item) {
                        selecteTime = item;
                        mYuyueAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Field initializers run at construction, before onCreate calls initListener, so this listener
     * exists when it is attached.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_confirm:
                    String message;
                    // Confirming requires a chosen slot; otherwise a toast is shown and the
                    // activity stays open.
                    if (selecteTime == null) {
                        message = "请选择到店时间点！";
                        ToastUtils.toast(message);
                        return;
                    }

                    String monthStr = myCalendar.getCurrentDate();
                    if (monthStr == null) {
                        message = "日期有误！";
                        ToastUtils.toast(message);
                        return;
                    }

                    // Parsing needs getCurrentDate to supply the year-month-day part and
                    // reservationTime to supply hours and minutes, matching "yyyy-MM-dd HH:mm".
                    String timeStr = monthStr + " " + selecteTime.reservationTime;
                    long time = DateUtils.parseMillis(timeStr, "yyyy-MM-dd HH:mm");
                    Intent intent = new Intent();
                    // The extra holds the parsed value as a long of epoch millis.
                    intent.putExtra("entity", time);
                    YuyueTimeActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears all month state before the reload. selectedDay stays 0 until the response preselects
     * its first date.
     */
    private void changeDate(String monthStr) {
        selecteTime = null;
        timeList.clear();
        mYuyueAdapter.notifyDataSetChanged();

        selectedDay = 0;
        map.clear();
        downJson(monthStr);
    }

    /**
     * 加载服务数据
     */
    private void downJson(String monthStr) {
        // The dialog is dismissed first thing in the callback, before the isFinishing check, so it
        // closes even when the activity is finishing.
        BaseTool.showLoadingDialog(this, R.string.dialog_loading);
        YuyueApi.loadReservationDateTimes(monthStr, new ResponseCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int returnCode, Object object) {
                        BaseTool.dismissLoadingDialog();
                        // No UI is updated once the activity is finishing.
                        if (isFinishing()) return;
                        if (isSuccess) {
                            // On success the payload is a JsonInfo, and a nonzero returnCode shows
                            // its message. On failure the payload is cast to a String message.
                            JsonInfo info = (JsonInfo) object;
                            if (returnCode == 0) {
                                YuyueData yuyueData = (YuyueData) info.getData();
                                if (yuyueData != null) {
                                    ArrayList<YuyueStatus> dateList = yuyueData.dateList;
                                    if (dateList != null) {
                                        for (int i = 0; i < dateList.size(); i++) {
                                            YuyueStatus item = dateList.get(i);
                                            // Entries are keyed by day of month, so a later
                                            // duplicate date replaces an earlier one in map, while
                                            // selectedDay keeps the first entry's day.
                                            map.put(item.reservationCalendarDate, item);
                                            if (i == 0) {
                                                selectedDay = item.reservationCalendarDate;
                                            }
                                        }
                                    }
                                    // This runs even when dateList is null or empty, in which case
                                    // selectedDay is still 0 and no day is highlighted.
                                    myCalendar.setDay(selectedDay);

                                    // The grid is replaced, not appended to, with the slots sent
                                    // alongside the month.
                                    timeList.clear();
                                    if (yuyueData.timeList != null) {
                                        timeList.addAll(yuyueData.timeList);
                                    }
                                    mYuyueAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.toast(info.getMsg());
                            }
                        } else {
                            ToastUtils.toast((String) object);
                        }
                    }
                }
        );
    }

    /**
     * Appends results, relying on the caller to have cleared timeList. A response is dropped
     * unless the currently selected day still maps to calenderId. For example, if the user taps a
     * day with id 10 and then one with id 11, the late id-10 response finds id 11 and is ignored.
     */
    private void getTimeData(int calenderId) {
        YuyueApi.loadReservationTimes(calenderId, new ResponseCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int returnCode, Object object) {
                        BaseTool.dismissLoadingDialog();
                        if (isFinishing()) return;
                        if (isSuccess) {
                            JsonInfo info = (JsonInfo) object;
                            if (returnCode == 0) {
                                // This is an unchecked cast, so the payload is trusted to hold
                                // YuyueTime entries.
                                ArrayList<YuyueTime> list = (ArrayList<YuyueTime>) info.getData();
                                YuyueStatus current = map.get(selectedDay);
                                if (list != null && current != null && current.reservationCalendarId == calenderId) {
                                    timeList.addAll(list);
                                    mYuyueAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.toast(info.getMsg());
                            }
                        } else {
                            ToastUtils.toast((String) object);
                        }
                    }
                }
        );
    }
}
