/*
 * Runs a daily sign-in screen. It shows the total sign-in count as tens and ones digits, the point
 * balance, a sign button enabled only when today is unsigned, and a 42-cell grid of the current
 * month with signed days marked. onCreate builds the views, listeners and grid adapter, and shows
 * a loading state whose retry calls downJson. The first onResume triggers the load. btnSign posts
 * a sign-in and updates the count, points, button and monthList locally, without reloading.
 * onBackPressed returns RESULT_OK to the caller only after a successful sign-in.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.mine.entity.SignPointData;
import com.quadefen.multipro.mine.entity.SignResult;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.NoScrollGridView;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.Calendar;

public class SignActivity extends BaseActivity {

    private TextView tv_point_ten;
    private TextView tv_point_one;
    private TextView tv_my_point;
    private Button btn_sign;
    private View iv_back;
    private TextView tv_right;
    private TextView tv_sign_month;
    private NoScrollGridView grid_calendar;

    /**
     * Set in onCreate and cleared by the first onResume, so downJson runs once per creation rather
     * than on every resume.
     */
    private boolean isFirst;

    private StatusViewManager mActivityLoading;

    /**
     * Total days signed; signDays splits it into the two digit views.
     */
    private int sumSignDate;
    private CalendarAdapter mCalendarAdapter;
    /**
     * Day-of-month numbers already signed. downJson and btnSign write it, and
     * CalendarAdapter.getView reads it to mark cells.
     */
    private ArrayList<Integer> monthList = new ArrayList<>();

    /**
     * Set only after a successful sign-in reply, and read by onBackPressed.
     */
    private boolean isChanged;//是否有积分变化

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_right:
                    // The tag is signExplain from the last load; before any load it is empty, so
                    // the click opens nothing.
                    String tag = (String)v.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", tag);
                        bundle.putString("name", "");
                        openActivity(CommonWebActivity.class, bundle);
                    }
                    break;
                case R.id.btn_sign:
                    btnSign();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // setResult must come before finish so the caller receives RESULT_OK; otherwise the
        // default result is returned.
        if (isChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void btnSign() {
        // The dialog is dismissed at the top of the callback, before the isFinishing check, so it
        // never outlives the request.
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        MineApi.signIn(new ResponseCallback() {
            @Override
            public void onResult(boolean success, int retCode, Object retParam) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) retParam;
                    if (retCode == 0) {
                        SignResult home = (SignResult) jsonInfo.getData();
                        if (home != null) {
                            // Applies the sign-in locally. It disables the button, adds one day,
                            // shows the new points and appends signDay so the grid marks today.
                            isChanged = true;
                            btn_sign.setEnabled(false);
                            btn_sign.setText("");
                            // For example, 9 becomes 10, and the digit views change from "0","9"
                            // to "1","0".
                            sumSignDate = sumSignDate + 1;
                            signDays();
                            tv_my_point.setText(home.integralNum + "");
                            monthList.add(home.signDay);
                            mCalendarAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) retParam);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first because initListener and initParams use the views it finds.
        // initParams creates mCalendarAdapter before any load callback can notify it.
        initUI();
        initListener();
        initParams();
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // 显示加载
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // 加载数据
            this.downJson();
        }
    }

    private void downJson() {
        MineApi.loadLeaguerSign(new ResponseCallback() {

            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean success, int retCode, Object retParam) {
                // Every failed path ends in showError: a null body, a nonzero retCode, a failed
                // request or an unavailable network. From there the retry listener can call
                // downJson again.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) retParam;
                    if (retCode == 0) {
                        SignPointData sign = (SignPointData) jsonInfo.getData();
                        if (sign != null) {
                            mActivityLoading.dismissLoadingDialog();
                            // 顶部
                            tv_right.setTag(sign.signExplain);
                            sumSignDate = sign.sumSignDate;
                            signDays();
                            tv_my_point.setText(sign.integralNum + "");
                            // isSigned 0 means today is unsigned, so the button is enabled; any
                            // other value disables it.
                            if (sign.isSigned == 0) {
                                btn_sign.setEnabled(true);
                                btn_sign.setText("");
                            } else {
                                btn_sign.setEnabled(false);
                                btn_sign.setText("");
                            }
                            // Replaces the signed days with the server's list; a null list leaves
                            // the grid with no marks.
                            monthList.clear();
                            if (sign.signDateList != null) {
                                monthList.addAll(sign.signDateList);
                            }
                            mCalendarAdapter.notifyDataSetChanged();
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) retParam);
                }
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_right.setOnClickListener(mNoDoubleClickListener);
        btn_sign.setOnClickListener(mNoDoubleClickListener);
    }

    private void initParams() {
        // The month label comes from the current time, which matches the month CalendarAdapter
        // lays out.
        tv_sign_month.setText(DateUtils.formatMillis(System.currentTimeMillis(), ""));
        mCalendarAdapter = new CalendarAdapter();
        grid_calendar.setAdapter(mCalendarAdapter);
    }

    private void initUI() {
        setContentView(R.layout.mine_activity_sign_gift_layout);
        // 顶部
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("");
        // 签到详情
        tv_point_ten = (TextView) findViewById(R.id.tv_point_ten);
        tv_point_one = (TextView) findViewById(R.id.tv_point_one);
        // 我的积分
        tv_my_point = (TextView) findViewById(R.id.tv_my_point);
        // 今日签到
        btn_sign = (Button) findViewById(R.id.btn_sign);
        // 签到日历
        tv_sign_month = (TextView) findViewById(R.id.tv_sign_month);
        grid_calendar = (NoScrollGridView) findViewById(R.id.grid_calendar);
    }

    /**
     * For example, 23 shows "2" and "3". Counts of 100 or more put several digits in the tens
     * view, so 123 shows "12" and "3".
     */
    private void signDays() {
        tv_point_ten.setText(sumSignDate / 10 + "");
        tv_point_one.setText(sumSignDate % 10 + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityLoading != null) {
            // 隐藏dialog
            mActivityLoading.dismissLoadingDialog();
        }
    }

    /**
     * Lays out the current month as 42 cells, six rows of seven. Leading cells hold the end of the
     * previous month and trailing cells the next month's first days. The layout is computed once,
     * in the constructor.
     */
    private class CalendarAdapter extends BaseAdapter {
        private int[] days;// 用来存储日期
        private boolean year;
        private int daysInMonth = 0;// 当月中的天数
        private int firstDayOffset = 0;// 当月第一天是星期几
        private int daysInPrevMonth = 0;// 上一月中的天数

        public CalendarAdapter() {
            this.days = new int[42];// 初始化
            this.initCalendar();
        }

        private void initCalendar() {
            // Counts upward for the cells after the month ends, so they read 1, 2, 3 and so on.
            int firstDay = 0;
            int year = Calendar.getInstance().get(Calendar.YEAR);// 当前年
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;// 当前月
            // The field year stores the leap-year flag, while the local year stays the numeric
            // year passed to getFirstDayOfWeek.
            this.year = DateUtils.isLeapYear(year);// 判断平润年
            this.daysInMonth = DateUtils.getDaysInMonth(this.year, month);// 算出当月天数
            this.firstDayOffset = DateUtils.getFirstDayOfWeek(year, month);// 算出第一天星期几
            this.daysInPrevMonth = DateUtils.getDaysInMonth(this.year, month - 1);// 算出上一个月天数

            // 填充日期
            // 开头为上个月的最后几天，然后是此月的1到总天数，剩余位置为下个月从1开始的日子。
            for (int i = 0; i < this.days.length; i++) {
                int showNum;
                // Example with firstDayOffset 3, daysInPrevMonth 30 and daysInMonth 31: cells 0 to
                // 2 read 28, 29, 30; cells 3 to 33 read 1 to 31; cells 34 to 41 read 1 to 8.
                if (i < this.firstDayOffset) {
                    showNum = this.daysInPrevMonth - this.firstDayOffset + 1 + i;
                } else if (i < this.daysInMonth + this.firstDayOffset) {
                    showNum = i - this.firstDayOffset + 1;
                } else {
                    showNum = ++firstDay;
                }
                days[i] = showNum;
            }
        }

        public int getDay(int position) {
            return this.days[position];
        }

        // 判断一个数字是否在月份范围内
        public boolean isCurrentMonth(int position) {
            return position < this.daysInMonth + this.firstDayOffset
                    && position >= this.firstDayOffset;
        }

        @Override
        public int getCount() {
            return this.days.length;
        }

        @Override
        public Object getItem(int i) {
            return this.days[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses convertView when given. Cells in this month show their number, and a day found in
         * monthList gets white text on the signed circle and returns early. Every other cell falls
         * through to a plain white background, which also clears the circle from a recycled signed
         * cell.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View earnView = convertView;
            if (earnView == null) {
                LayoutInflater mInflater = LayoutInflater.from(SignActivity.this);
                earnView = mInflater.inflate(R.layout.mine_item_sign_gift, parent, false);
            }
            TextView tv_showHua = (TextView) earnView.findViewById(R.id.tv_text);
            if (isCurrentMonth(position)) {
                int day = this.getDay(position);
                tv_showHua.setText(day + "");
                tv_showHua.setTextColor(0xff333333);
                // indexOf compares the boxed day with Integer.equals, so it matches by value, and
                // any position in the list counts as signed.
                if (monthList != null && monthList.indexOf(day) > -1) {
                    tv_showHua.setTextColor(0xffffffff);
                    tv_showHua.setBackgroundResource(R.drawable.mine_circle_shape_signed);
                    return earnView;
                }
            } else {
                tv_showHua.setText("");
            }
            // 默认显示
            tv_showHua.setBackgroundColor(0xffffffff);
            return earnView;
        }
    }
}
