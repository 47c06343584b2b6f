/*
 * Shows one month as a 42-cell date grid inside a ViewFlipper and moves between months by arrow
 * taps or horizontal flings. monthOffset counts months away from today's month: computeYearMonth
 * turns it into year and month, initGrid builds a fresh grid whose DateGridAdapter fills the cells
 * for that month, and updateTitle refreshes the header. Each move adds the new grid next to the
 * old one, animates to it and then removes the old one, so the flipper holds a single grid between
 * moves. Cell views come from the MonthChangeListener, and taps on in-month cells go to the
 * DateClickListener.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quadefen.multipro.R;
import com.quadefen.multipro.utils.DateUtils;

import java.util.Date;

/**
 * 月历控件，可左右滑动或点击切换月份，不能切换到当月之前。
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	private int  initYear;//今天的年份
	private int  initMonth;//今天的月份
	private int  initDay;//今天的日期
	private int  year;//当前年
	private int  month;//当前月
	/**
	 * Stays 0 until setDay or setSpecificTime sets it, and getCurrentDate returns null while it is
	 * 0.
	 */
	private int  day;//当前日
	private Context context;
	private NoScrollGridView dateGrid;
	private ViewFlipper flipper;
	private TextView monthText;
	private ImageView prevMonthButton;
	private ImageView nextMonthButton;
	private GestureDetector gestureDetector;
	/**
	 * Positive values are later months and 0 is today's month; the back button and backward flings
	 * stop at 0.
	 */
	private int monthOffset=0;//月份偏差
	/**
	 * initGrid resets this to 0 each time, so new grids are always inserted at index 1.
	 */
	private int flipPosition=0;
	private DateClickListener dateClickListener;
	private DateGridAdapter adapter;
	private MonthChangeListener monthChangeListener;

	/**
	 * 月份改变的监听器
	 * 回调函数
	 * onMonthChanged	切换到下个月时进行回调
	 * onMonthChangedBack	切换到上个月时进行回调
	 * getView2	控制日历Item显示类型。
	 *
	 */
	public interface MonthChangeListener {
		void onMonthChanged(int year, int month);
		void onMonthChangedBack(int year,int month);
		View getView2(int position, View convertView, ViewGroup parent);
	}

	/**
	 * Receives the displayed year and month plus the day number of a tapped cell that belongs to
	 * that month.
	 */
	public interface DateClickListener {
		void onDateClick(int year,int month,int day);
	}

	public CalendarView(Context context)  {
		this(context, null);
	}
	public CalendarView(Context context, AttributeSet attrs)  {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 加载日期网格，设置触摸与点击监听
	 */
	private void initGrid(){
		flipPosition=0;
		dateGrid = (NoScrollGridView) LayoutInflater.from(context).
				inflate(R.layout.calendar_date_grid_layout, this, false);
		// Touches on the grid go to the fling detector, so a swipe over the dates changes the
		// month.
		dateGrid.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		dateGrid.setOnItemClickListener(new NoScrollGridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cells before getFirstIndex or after getLastIndex show days of the neighbouring
				// months and are ignored, so the listener only hears days of the displayed month.
				int dateValue = adapter.getDayAt(position);
				final int first = adapter.getFirstIndex();
				final int last = adapter.getLastIndex();
				if ((position >= first) && (position <= last)) {
					if (dateClickListener != null) {
						dateClickListener.onDateClick(year,month,dateValue);
					}
				}
			}
		});
		adapter = new DateGridAdapter();
		dateGrid.setAdapter(adapter);
	}

	private void updateTitle() {
		String monthStr = String.format("%02d",month);
		monthText.setText(year + "年" + monthStr + "月");
	}

	/**
	 * 计算年份和月份
	 */
	private void computeYearMonth(){
		// Example with initMonth 3: offset 11 gives 14, which is month 2 of initYear+1; offset 9
		// gives 12, which takes the %12==0 branch and stays December of initYear.
		int month=initMonth+monthOffset;
		if (month>0) {
			int mo=month%12;
			if (month%12==0) {
				this.year=initYear+month/12-1;
				this.month=12;
			}else{
				this.month=mo;
				this.year=initYear+month/12;
			}
		}else{
			// Totals of zero or below count back from December of the previous year: 0 gives
			// December of initYear-1; -2 gives 12+(-2)=10, and since -2/12 is 0 that is October of
			// initYear-1; -12 gives December of initYear-2.
			this.month=12+month%12;
			this.year=initYear-1;
			this.year=this.year+month/12;
		}
	}

	private void initView() {
		View view=View.inflate(context, R.layout.calendar_home_layout, this);
		monthText = (TextView) view.findViewById(R.id.currentMonth);
		prevMonthButton = (ImageView) view.findViewById(R.id.prevMonth);
		nextMonthButton = (ImageView) view.findViewById(R.id.nextMonth);
		// The view starts on today's month (offset 0), where moving back is not allowed.
		prevMonthButton.setEnabled(false);
		// Must run before initGrid, because the adapter loads its month from year and month.
		initToday();
		gestureDetector = new GestureDetector(context,new FlingGestureListener());
		flipper = (ViewFlipper) this.findViewById(R.id.flipper);
		flipper.removeAllViews();
		initGrid();
		flipper.addView(dateGrid);
		adapter.notifyDataSetChanged();
		prevMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);
		updateTitle();
	}

	/**
	 * Description:初始化今日	
	 */
	private void initToday(){
		// Splits the formatted date on hyphens: piece 0 is the year, 1 the month and 2 the day.
		String date = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
		year=Integer.parseInt(date.split("-")[0]);
		month=Integer.parseInt(date.split("-")[1]);
		initYear=year;
		initMonth=month;
		initDay=Integer.parseInt(date.split("-")[2]);
	}

	private void showNextMonth(int id) {
		// The offset and year/month are updated before initGrid, because the new adapter reads
		// them when it is built.
		monthOffset++;
		computeYearMonth();
		initGrid();
		flipper.addView(dateGrid, id+1);
		if (this.monthOffset>0)
			prevMonthButton.setEnabled(true);
		updateTitle();
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,R.anim.push_left_out));
		// Shows the new grid, then removes the old one at index 0 so that only one grid remains.
		flipper.showNext();
		flipper.removeViewAt(0);
		if (monthChangeListener != null)
			monthChangeListener.onMonthChanged(year,month);
	}

	private void showPrevMonth(int id) {
		monthOffset--;
		computeYearMonth();
		initGrid();
		// showPrevious from index 0 wraps to the last child, which is the new grid at index 1; the
		// old grid is then removed.
		flipper.addView(dateGrid,id+1);
		if (this.monthOffset==0)
			prevMonthButton.setEnabled(false);
		updateTitle();
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
		if (monthChangeListener != null)
			monthChangeListener.onMonthChangedBack(year,month);
	}

	private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
			// If the fling starts more than 40 px to the right of where it ends (a leftward
			// swipe), the month moves forward; more than 40 px the other way moves it back.
			if (e1.getX() - e2.getX() > 40) {
				showNextMonth(flipPosition);
				return true;
			}else if (e1.getX() - e2.getX() < -40) {
				// Backward flings at offset 0 or below are consumed but do nothing, which matches
				// the disabled back button.
				if (CalendarView.this.monthOffset<=0) {
					return true;
				}
				showPrevMonth(flipPosition);
				return true;
			}
			// Flings with 40 px or less of horizontal travel are left unhandled.
			return false;
		}
	}

	/**
	 * Computes the day numbers for the month current when it is constructed; a new adapter is made
	 * for every month shown.
	 */
	private class DateGridAdapter extends BaseAdapter {

		private boolean leapYear = false;
		private int daysInMonth=0;
		private int firstDayOffset=0;
		private int prevMonthDays = 0;
		/**
		 * Six weeks of seven cells: the last days of the previous month, then the month itself,
		 * then days counted from 1.
		 */
		private int []dayValues = new int [42];

		public DateGridAdapter() {
			loadMonth(year, month);
		}

		/**
		 * 载入月份
		 */
		private void loadMonth(int year,int month){
			leapYear = DateUtils.isLeapYear(year);
			daysInMonth = DateUtils.getDaysInMonth(leapYear,month);
			firstDayOffset = DateUtils.getFirstDayOfWeek(year,month);
			// Uses month-1 with this year's leap flag to get the length of the previous month for
			// the leading cells.
			prevMonthDays = DateUtils.getDaysInMonth(leapYear, month-1);
			fillDays(year,month);
		}

		/**
		 * 填充日历：上月末尾、本月、下月开头的日期
		 */
		private void fillDays(int year,int month){
			int flag = 1;
			for (int i=0;i<dayValues.length;++i){
				if(i < firstDayOffset) {
					// Example: firstDayOffset 3, a 30-day previous month and a 31-day month put
					// 28, 29, 30 in cells 0-2, 1-31 in cells 3-33 and 1-8 in cells 34-41.
					dayValues[i] = prevMonthDays - firstDayOffset + 1 + i;
				} else if(i < firstDayOffset + daysInMonth) {
					dayValues[i] = i - firstDayOffset + 1;
				} else {
					dayValues[i] = flag;
					flag++;
				}
			}
		}

		public int getLastIndex(){
			// With the example above this is 3+31-1 = 33.
			return firstDayOffset+daysInMonth-1;
		}

		public int getDayAt(int postion) {
			return dayValues[postion];
		}

		public int getFirstIndex(){
			return firstDayOffset;
		}

		public boolean isInMonth(int position) {
			return (position < firstDayOffset+daysInMonth)&& (position >= firstDayOffset);
		}

		/**
		 * Checks against the displayed year and month, so callers must pass an in-month day;
		 * padding cells reuse small numbers.
		 */
		public boolean isToday(int day){
			return initYear == CalendarView.this.year&&initMonth == month&&
					initDay == day;
		}

		public int getCount() {
			return this.dayValues.length;
		}

		public Object getItem(int position) {
			return this.dayValues[position];
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cell views are built entirely by the listener's getView2, which can call getDayAt,
			// isInCurrentMonth and isToday on the view to style each cell.
			if (CalendarView.this.monthChangeListener != null) {
				convertView = CalendarView.this.monthChangeListener.getView2(position,convertView,parent);
				return convertView;
			}else{
				return convertView;
			}
		}
	}

	public int getDayAt(int position) {
		return adapter.getDayAt(position);
	}

	public boolean isInCurrentMonth(int position){
		return adapter.isInMonth(position);
	}
	public boolean isToday(int day){
		return adapter.isToday(day);
	}
	public void setDay(int day){
		this.day = day;
		// Redraws the cells so that getView2 can show the chosen day.
		adapter.notifyDataSetChanged();
	}
	public String getCurrentDate(){
		// Joins the year, the two-digit month and the two-digit day with hyphens.
		if (year!=0&&month!=0&&day!=0)
			return year+"-"+String.format("%02d",month)+"-"+ String.format("%02d",day);
		return null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextMonth:
			showNextMonth(flipPosition);
			break;
		case R.id.prevMonth:
			showPrevMonth(flipPosition);
			break;
		default:
			break;
		}
	}

	public void setChangeMonth(MonthChangeListener onChangeMonthListener) {
		this.monthChangeListener = onChangeMonthListener;
	}

	public void setClickDataListener(DateClickListener dateClickListener){
		this.dateClickListener=dateClickListener;
	}

	public void setSpecificTime(long time) {
		String date = DateUtils.formatDate(new Date(time), "yyyy-MM-dd");
		// The offset is measured from now, so the back button and the fling rules follow the new
		// month.
		int monthOffset = DateUtils.getMonthsBetween(System.currentTimeMillis(),time);
		this.monthOffset=monthOffset;
		prevMonthButton.setEnabled(monthOffset > 0);
		// Rebuilds the flipper with one grid for the given month and no animation; the
		// MonthChangeListener is not called.
		flipper.removeAllViews();
		year = Integer.parseInt(date.split("-")[0]);
		month = Integer.parseInt(date.split("-")[1]);
		day = Integer.parseInt(date.split("-")[2]);
		initGrid();
		flipper.addView(dateGrid);
		updateTitle();
	}
}
