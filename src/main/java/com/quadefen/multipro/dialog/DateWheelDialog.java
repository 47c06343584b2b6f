/*
 * Shows a bottom-aligned dialog with year, month and day wheels, limited to the range between a
 * minimum and a maximum time, and reports the chosen date in milliseconds. DateWheelBuilder
 * collects the range, the start time, the wheel options, the date type and the listener, and build
 * wraps that builder in a new fragment. onCreateDialog calls initView, which splits the three
 * times into year, month and day, gives each wheel a NumericWheelAdapter for its allowed span and
 * scrolls each wheel to the start date. onChanged turns each wheel index into a value, and a year
 * change cascades through updateYear into updateMonth so the month and day wheels are rebuilt for
 * the new bounds. Confirming builds the time at 09:00 on the chosen day and passes it to the
 * listener.
 */
package com.quadefen.multipro.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.listener.SafeClickListener;

import com.quadefen.multipro.R;
import com.jq.wheelview.adapter.NumericWheelAdapter;
import com.jq.wheelview.wheel.OnWheelChangedListener;
import com.jq.wheelview.wheel.WheelView;

import java.util.Calendar;

public class DateWheelDialog extends DialogFragment implements OnWheelChangedListener {

    /**
     * These are the values dateType takes in initView: 1 shows all three wheels, 2 hides the day
     * wheel and 3 hides the year wheel. Any other value leaves the visibilities as the layout
     * defines them.
     */
    public static final int YEAR_MONTH_DAY = 1;
    public static final int YEAR_MONTH = 2;
    public static final int MONTH_DAY = 3;

    /**
     * Called when the confirm button is pressed, before the dialog dismisses. millSeconds is the
     * chosen day at 09:00:00 in the default time zone.
     */
    public interface OnDateSetListener {
        public void onDateSet(DateWheelDialog dialog, long millSeconds);
    }

    /**
     * These calendars are reused. initView loads them from the builder, and updateMonth moves
     * mCurryCalendar to the first day of the selected month so it can read that month's length.
     */
    private Calendar mMaxCalendar = Calendar.getInstance();
    private Calendar mMinCalendar = Calendar.getInstance();
    private Calendar mCurryCalendar = Calendar.getInstance();

    /**
     * Months in these fields run from 1 to 12, one more than Calendar.MONTH.
     */
    private int maxYear;
    private int maxMonth;
    private int maxDay;

    private int minYear;
    private int minMonth;
    private int minDay;

    /**
     * The date currently selected. onChanged, updateYear and updateMonth keep it in step with the
     * wheels, and sureClicked reads it.
     */
    private int mCurryYear;
    private int mCurryMonth;
    private int mCurryDay;

    /**
     * Stays 0 until the user confirms; getCurrentMillSeconds treats 0 as nothing chosen yet.
     */
    private long mCurrentMillSeconds;

    private DateWheelBuilder builder;

    private Dialog dialog;
    private WheelView mYearWheel;
    private WheelView mMonthWheel;
    private WheelView mDayWheel;

    private NumericWheelAdapter mYearAdapter;
    private NumericWheelAdapter mMonthAdapter;
    private NumericWheelAdapter mDayAdapter;

    public static class DateWheelBuilder {

        /**
         * By default the range runs from 0 ms to the moment the builder was created, and the start
         * date is that same moment.
         */
        private long maxMillSeconds = System.currentTimeMillis();
        private long minMillSeconds = 0;

        private long currentMillSeconds = System.currentTimeMillis();

        private int visibleItems = 0;

        private boolean cyclic = false;

        private OnDateSetListener listener;

        private int dateType = 1;


        public DateWheelBuilder setListener(OnDateSetListener listener) {
            this.listener = listener;
            return this;
        }

        public DateWheelBuilder setMaxMillSeconds(long maxMillSeconds) {
            this.maxMillSeconds = maxMillSeconds;
            return this;
        }

        public DateWheelBuilder setMinMillSeconds(long minMillSeconds) {
            this.minMillSeconds = minMillSeconds;
            return this;
        }

        /**
         * Only the upper bound is checked, and only against the maximum set so far. For example,
         * calling this with tomorrow's time before setMaxMillSeconds(next year) leaves the start
         * at the builder's creation time, so the maximum should be set first. A start before the
         * minimum is not checked here.
         */
        public DateWheelBuilder setCurrentMillSeconds(long currentMillSeconds) {
            if(currentMillSeconds>maxMillSeconds)
                return this;
            this.currentMillSeconds = currentMillSeconds;
            return this;
        }

        public DateWheelBuilder setVisibleItems(int visibleItems) {
            this.visibleItems = visibleItems;
            return this;
        }

        public DateWheelBuilder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public DateWheelBuilder setDateType(int dateType) {
            this.dateType = dateType;
            return this;
        }

        /**
         * The fragment keeps a reference to this builder rather than a copy, so setter calls made
         * before the view is built still take effect.
         */
        public DateWheelDialog build() {
            return DateWheelDialog.newIntance(this);
        }
    }


    private static DateWheelDialog newIntance(DateWheelBuilder builder) {
        DateWheelDialog dialog = new DateWheelDialog();
        dialog.builder = builder;
        return dialog;
    }

    /**
     * Before confirmation it returns the builder's start time, or the current time when that start
     * lies outside min..max. After confirmation it returns the confirmed value. It reads builder,
     * so the fragment must have come from build.
     */
    public long getCurrentMillSeconds() {
        if(this.mCurrentMillSeconds==0&&(builder.currentMillSeconds < builder.minMillSeconds || builder.currentMillSeconds > builder.maxMillSeconds))
            return System.currentTimeMillis();
        else if(this.mCurrentMillSeconds==0)
            return builder.currentMillSeconds;
        return mCurrentMillSeconds;
    }

    /**
     * Needs both builder and a context, which onCreateDialog checks before calling it.
     */
    View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_date_picker_layout, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(mNoDoubleClickListener);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(mNoDoubleClickListener);

        mYearWheel = (WheelView) view.findViewById(R.id.year);
        mMonthWheel = (WheelView) view.findViewById(R.id.month);
        mDayWheel = (WheelView) view.findViewById(R.id.day);

        // Hidden wheels still get adapters and positions below, so mCurryYear or mCurryDay keeps
        // the start date's value.
        switch (builder.dateType){
            case YEAR_MONTH_DAY:
                mYearWheel.setVisibility(View.VISIBLE);
                mMonthWheel.setVisibility(View.VISIBLE);
                mDayWheel.setVisibility(View.VISIBLE);
                break;
            case YEAR_MONTH:
                mYearWheel.setVisibility(View.VISIBLE);
                mMonthWheel.setVisibility(View.VISIBLE);
                mDayWheel.setVisibility(View.GONE);
                break;
            case MONTH_DAY:
                mYearWheel.setVisibility(View.GONE);
                mMonthWheel.setVisibility(View.VISIBLE);
                mDayWheel.setVisibility(View.VISIBLE);
                break;
        }

        mYearWheel.setVisibleItems(builder.visibleItems);
        mMonthWheel.setVisibleItems(builder.visibleItems);
        mDayWheel.setVisibleItems(builder.visibleItems);

        mMaxCalendar.setTimeInMillis(builder.maxMillSeconds);
        maxYear = mMaxCalendar.get(Calendar.YEAR);
        maxMonth = mMaxCalendar.get(Calendar.MONTH) + 1;
        maxDay = mMaxCalendar.get(Calendar.DAY_OF_MONTH);

        mMinCalendar.setTimeInMillis(builder.minMillSeconds);
        minYear = mMinCalendar.get(Calendar.YEAR);
        minMonth = mMinCalendar.get(Calendar.MONTH) + 1;
        minDay = mMinCalendar.get(Calendar.DAY_OF_MONTH);

        mCurryCalendar.setTimeInMillis(builder.currentMillSeconds);
        mCurryYear = mCurryCalendar.get(Calendar.YEAR);
        mCurryMonth = mCurryCalendar.get(Calendar.MONTH) + 1;
        mCurryDay = mCurryCalendar.get(Calendar.DAY_OF_MONTH);

        // The year wheel spans minYear to maxYear, so a wheel index is the year minus minYear.
        mYearAdapter = new NumericWheelAdapter(getContext(), minYear, maxYear, "%4d", "年");
        mYearWheel.setViewAdapter(mYearAdapter);

        // In the max year, months run up to maxMonth, starting at minMonth if the min time falls
        // in the same year. In the min year they run from minMonth to 12, and in any other year
        // from 1 to 12. Example: with min 2020-03-15, max 2024-06-10 and a start in 2020, the
        // wheel shows months 3 to 12.
        if (maxYear == mCurryYear) {
            mMonthAdapter = new NumericWheelAdapter(getContext(), minYear == mCurryYear ? minMonth : 1, maxMonth, "%2d", "月");
        } else if (minYear == mCurryYear) {
            mMonthAdapter = new NumericWheelAdapter(getContext(), minMonth, 12, "%2d", "月");
        } else {
            mMonthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%2d", "月");
        }
        mMonthWheel.setViewAdapter(mMonthAdapter);


        // In the max month, days end at maxDay. In the min month they start at minDay. Any other
        // month uses the actual length of the start month.
        if (maxYear == mCurryYear && maxMonth == mCurryMonth) {
            mDayAdapter = new NumericWheelAdapter(getContext(), 1, maxDay, "%2d", "日");
        } else if (minYear == mCurryYear && minMonth == mCurryMonth) {
            mDayAdapter = new NumericWheelAdapter(getContext(), minDay, mCurryCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%2d", "日");
        } else {
            mDayAdapter = new NumericWheelAdapter(getContext(), 1, mCurryCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%2d", "日");
        }
        mDayWheel.setViewAdapter(mDayAdapter);

        // The day wheel is positioned last because any onChanged that reaches updateMonth moves
        // the day wheel back to item 0.
        mYearWheel.addChangingListener(this);
        mMonthWheel.addChangingListener(this);
        mDayWheel.addChangingListener(this);

        mYearWheel.setCyclic(builder.cyclic);
        mMonthWheel.setCyclic(builder.cyclic);
        mDayWheel.setCyclic(builder.cyclic);

        // Each index is the value minus the adapter's first value. For a start in 2022-05 with min
        // 2020-03, the year index is 2022 - 2020 = 2, and the month index is 5 - 1 = 4 because
        // monthStart is 1 outside the min year.
        mYearWheel.setCurrentItem(mCurryYear - minYear);
        mMonthWheel.setCurrentItem(mCurryMonth - monthStart());
        mDayWheel.setCurrentItem(mCurryDay - dayStart());

        return view;
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Gives the first month on the month wheel: minMonth in the min year, otherwise 1. onChanged
     * relies on it to turn an index back into a month.
     */
    private int monthStart() {
        return mCurryYear == minYear ? minMonth : 1;
    }

    /**
     * Gives the first day on the day wheel: 1 in the max month, matching that month's 1..maxDay
     * adapter; minDay in the min month; otherwise 1.
     */
    private int dayStart() {
        if (mCurryYear == maxYear && mCurryMonth == maxMonth) return 1;
        return mCurryYear == minYear && mCurryMonth == minMonth ? minDay : 1;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            case R.id.year:
                // Converts the wheel index to a value: year = minYear + index, month and day =
                // first value shown + index.
                updateYear(newValue + minYear);
                break;
            case R.id.month:
                updateMonth(newValue + monthStart());
                break;
            case R.id.day:
                // No wheel depends on the day, so only the field changes.
                mCurryDay = newValue + dayStart();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden in the host activity's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built once per fragment instance and returned again on any later call.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.Dialog_Bottom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            if (builder == null) // recreated by the system with the no-arg constructor: the builder is gone
                dismissAllowingStateLoss();
            else if (getContext() != null)
                dialog.setContentView(initView());
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists by onResume, so this is where the dialog is set to full width, wrapped
        // height and bottom gravity.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    void sureClicked() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds, milliseconds and other fields first, so the result is
        // exactly 09:00:00.000. The month is converted back to Calendar's zero-based value.
        calendar.clear();
        calendar.set(mCurryYear, mCurryMonth - 1, mCurryDay, 9, 0, 0);
        mCurrentMillSeconds = calendar.getTimeInMillis();
        if (builder.listener != null) {
            builder.listener.onDateSet(this, mCurrentMillSeconds);
        }
        dismiss();
    }

    /**
     * Both buttons share this listener, which dispatches by view id. Cancel dismisses without
     * notifying anyone, and the confirm button goes through sureClicked.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_sure:
                    sureClicked();
                    break;
            }
        }
    };

    /**
     * month is 1..12. A changed month resets the day to minDay when it is minMonth of minYear, otherwise
     * to 1. The day wheel is then rebuilt for the allowed range and moved to its first item.
     */
    public void updateMonth(int month) {
        if (getContext() == null) {
            return;
        }

        if (month != mCurryMonth) {
            mCurryMonth = month;
            if (mCurryYear == minYear && mCurryMonth == minMonth) {
                mCurryDay = minDay;
            } else {
                mCurryDay = 1;
            }
        }

        // Setting day 1 of the selected month lets getActualMaximum report that month's real
        // length. It also keeps an old day such as the 31st from rolling into the next month.
        mCurryCalendar.set(mCurryYear, mCurryMonth - 1, 1);

        // In YEAR_MONTH mode the day wheel is hidden, so only the month and the calendar are
        // updated.
        if(builder.dateType==YEAR_MONTH)return;

        int minMonthDay, maxMonthDay;
        // Examples: with max 2024-06-10 and 2024-06 selected, days run from 1 to 10. With min
        // 2020-03-15 and 2020-03 selected, they run from 15 to 31. In February 2023 they run from
        // 1 to 28.
        if (mCurryYear == maxYear && mCurryMonth == maxMonth) {
            minMonthDay = mCurryCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
            maxMonthDay = maxDay;
        } else if (mCurryYear == minYear && mCurryMonth == minMonth) {
            minMonthDay = minDay;
            maxMonthDay = mCurryCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            minMonthDay = mCurryCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
            maxMonthDay = mCurryCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        mDayAdapter = new NumericWheelAdapter(getContext(), minMonthDay, maxMonthDay, "%2d", "日");
        mDayWheel.setViewAdapter(mDayAdapter);
        // When the month has changed, item 0 is the first allowed day, which matches the mCurryDay
        // just reset above.
        mDayWheel.setCurrentItem(0);
    }

    public void updateYear(int year) {
        if (getContext() == null) {
            return;
        }

        // A call that repeats the current year does nothing, so re-selecting the same year leaves
        // the month and day wheels as they are.
        if (year != mCurryYear) {
            mCurryYear = year;

            // The month resets to the first one its new adapter offers: 1 in the max year,
            // minMonth in the min year and 1 otherwise. That is why the wheel moves to item 0.
            if (mCurryYear == maxYear) {
                mCurryMonth = 1;
                mMonthAdapter = new NumericWheelAdapter(getContext(), 1, maxMonth, "%2d", "月");
            } else if (mCurryYear == minYear) {
                mCurryMonth = minMonth;
                mMonthAdapter = new NumericWheelAdapter(getContext(), minMonth, 12, "%2d", "月");
            } else {
                mCurryMonth = 1;
                mMonthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%2d", "月");
            }
            mMonthWheel.setViewAdapter(mMonthAdapter);
            mMonthWheel.setCurrentItem(0);
            // mCurryMonth is already set, so updateMonth finds no month change and only rebuilds
            // the day wheel for the new bounds.
            updateMonth(mCurryMonth);
        }
    }
}
