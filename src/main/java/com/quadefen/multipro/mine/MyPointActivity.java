/*
 * Shows the user's point balance and a paged list of point records, filtered by a year-month and
 * by all, outgoing or incoming entries. onCreate binds views, wires listeners and seeds the
 * current year-month, and the first resume calls getShopAddress(), which loads the balance and
 * first page; later pages and filter changes go through getShopAddress(int). The year-month picker
 * is a ViewPager of year pages, each a grid of months, and picking a month rewrites tv_switch,
 * whose yyyy-MM text is the month sent with both requests. pointList is shared by both loaders and
 * the list adapter, while status and mCurrentPage carry the filter and page number between calls.
 */
package com.quadefen.multipro.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jifen.JifenListActivity;
import com.quadefen.multipro.mine.entity.MyPointData;
import com.quadefen.multipro.mine.entity.PointBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 我的积分
 */
public class MyPointActivity extends BaseActivity {
    private View iv_back,tv_all,iv_all_state,tv_point_in,iv_point_in_state,tv_point_out,iv_point_out_state;
    private TextView tv_switch,tv_useful_point_title,tv_useful_point,tv_exchange;
    private RecyclerView rv_point;
    private RVLoadMoreAdapter<PointBean> pointAdapter;
    private ArrayList<PointBean> pointList=new ArrayList<>();
    private View layout_year, layout_year_bottom;
    private ImageView prevYear, nextYear;
    private TextView currentYear;
    /**
     * Year and 1-based month currently chosen; the month grids highlight the one cell matching
     * both.
     */
    private int selectYear,selectMonth;
    /**
     * One entry per year from 2019 up to the current year, in ascending order; an entry's index is
     * also its ViewPager page index.
     */
    private ArrayList<Integer> yearList = new ArrayList<>();
    /**
     * Holds 1 to 12 and is shared as the data list of every year page's month grid.
     */
    private ArrayList<Integer> monthList = new ArrayList<>();
    private ViewPager vp_month;
    private TypeAdapter monthPagerAdapter;
    private StatusViewManager mActivityLoading;
    /**
     * Last page number accepted by the server; load-more requests ask for this value plus one.
     */
    private int mCurrentPage;
    /**
     * 10 dp converted to pixels, used as the gap around month grid cells.
     */
    private int space;
    private boolean isFirst;//是否是第一次加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before listeners and the initial year-month are set, since both use
        // them; the first request waits for onResume.
        initUI();
        initListener();
        initParam();
        space = DensityUtils.dp2px(10.0F);
        // Retrying reruns the full reload of balance and first page.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                getShopAddress();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mActivityLoading!=null) mActivityLoading.dismissLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after creation loads data; later resumes keep the list already
        // shown.
        if(isFirst){
            isFirst=false;
            getShopAddress();
        }
    }

    /**加载数据**/
    private void getShopAddress() {
        // Requests the balance and first page of records for the month in tv_switch. On success
        // pointList is replaced and mCurrentPage reset to 1, and a 20-row threshold picks the
        // load-more flag: 20 or more rows pass true to setLoadMoreComplete, fewer (say 7) pass
        // false.
        MineApi.loadMyIntegral(tv_switch.getText().toString().trim(), new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isSuccess, int code, Object object) {
                BaseTool.dismissLoadingDialog();
                // Once the activity is finishing, the result is dropped so no views are touched.
                if (isFinishing()) return;
                if (isSuccess) {
                    JsonInfo info=(JsonInfo) object;
                    if (code == 0) {
                        MyPointData result = (MyPointData) info.getData();
                        if(result!=null) {
                            mActivityLoading.dismissLoadingDialog();
                            //显示数据
                            tv_useful_point.setText("" + result.integralNum);
                            // The rule URL is kept on the title view's tag and read back when the
                            // title is clicked.
                            tv_useful_point_title.setTag(result.leaguerExplain);
                            mCurrentPage = 1;
                            pointList.clear();
                            if (result.integralList != null)
                                pointList.addAll(result.integralList);
                            if(pointList.size()<20){
                                pointAdapter.setLoadMoreComplete(false);
                            } else {
                                pointAdapter.setLoadMoreComplete(true);
                            }
                            pointAdapter.notifyDataSetChanged();
                            pointAdapter.Loading(false);
                        } else {
                            // A successful response carrying no data is shown as the error state.
                            mActivityLoading.showError();
                        }
                    } else {//加载失败
                        mActivityLoading.showError();
                        ToastUtils.toast(info.getMsg());
                    }
                } else {//失败
                    mActivityLoading.showError();
                    ToastUtils.toast((String) object);
                }
            }
        });
    }

    /**加载数据**/
    private void getShopAddress(final int currentPage) {
        // Loads one page of records for the current status and month. Page 1 replaces pointList
        // and later pages append; a missing result or one under 20 rows passes false to
        // setLoadMoreComplete, and Loading(false) runs after every result, success or not.
        String exchangeMonth = tv_switch.getText().toString().trim();
        MineApi.loadIntegralDetail(currentPage, status, exchangeMonth, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Without network only the loading indicator is stopped; the list is left
                // unchanged.
                pointAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuccess, int code, Object object) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                if (isSuccess) {
                    JsonInfo info=(JsonInfo) object;
                    if (code == 0) {
                        ArrayList<PointBean> result = (ArrayList<PointBean>) info.getData();
                        //显示数据
                        mCurrentPage = currentPage;
                        if(currentPage==1) {
                            pointList.clear();
                            pointAdapter.setLoadMoreComplete(true);
                        }
                        if(result!=null)
                            pointList.addAll(result);
                        pointAdapter.notifyDataSetChanged();
                        if(result==null || result.size()<20){
                            pointAdapter.setLoadMoreComplete(false);
                        }
                    } else {//加载失败
                        ToastUtils.toast(info.getMsg());
                    }
                } else {//失败
                    ToastUtils.toast((String) object);
                }
                pointAdapter.Loading(false);
            }
        });
    }

    private void initParam() {
        // Seeds the selection with today's year and month, adding 1 because Calendar.MONTH counts
        // from 0, and writes it as yyyy-MM with the month padded, so month 3 becomes 03.
        selectYear=Calendar.getInstance().get(Calendar.YEAR);
        selectMonth=Calendar.getInstance().get(Calendar.MONTH)+1;
        String strMonth= selectMonth <10 ?"0"+ selectMonth: selectMonth +"";
        tv_switch.setText(selectYear +"-"+strMonth);
        currentYear.setTag(selectYear);
        // Years run from 2019 through the current year inclusive; when only one year results,
        // prevYear starts disabled.
        for(int i=2019;i<selectYear+1;i++) {
            yearList.add(i);
        }
        prevYear.setEnabled(yearList.size()>1);
        nextYear.setEnabled(false);
        monthList.clear();
        for(int i=0;i<12;i++) {
            monthList.add(i+1);
        }
        monthPagerAdapter.notifyDataSetChanged();
        // Opens on the last, current-year page. The page listener is already registered, so when
        // this is not page 0 it also refreshes currentYear's tag and label.
        vp_month.setCurrentItem(yearList.size()-1);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_switch.setOnClickListener(mNoDoubleClickListener);
        prevYear.setOnClickListener(mNoDoubleClickListener);
        nextYear.setOnClickListener(mNoDoubleClickListener);
        layout_year_bottom.setOnClickListener(mNoDoubleClickListener);
        tv_useful_point_title.setOnClickListener(mNoDoubleClickListener);
        tv_exchange.setOnClickListener(mNoDoubleClickListener);
        tv_all.setOnClickListener(mNoDoubleClickListener);
        tv_point_in.setOnClickListener(mNoDoubleClickListener);
        tv_point_out.setOnClickListener(mNoDoubleClickListener);
        pointAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more request asks for the page after the last one loaded.
                getShopAddress(mCurrentPage + 1);
            }
        });
        vp_month.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page i maps to yearList.get(i); the tag keeps that year so a month click knows
                // which year page it came from, and each arrow is disabled at its end of the list.
                int month= yearList.get(i);
                currentYear.setTag(month);
                currentYear.setText(month+"年");
                prevYear.setEnabled(i!=0);
                nextYear.setEnabled(i!=yearList.size()-1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            Bundle bundle;
            switch (v.getId()) {
                case R.id.iv_back: //返回
                    finish();
                    break;
                case R.id.tv_switch: //年月切换
                    // Toggles the picker; on opening, the label is rebuilt from the year stored in
                    // currentYear's tag, which initParam sets before any click.
                    if(layout_year.getVisibility()==View.VISIBLE){
                        layout_year.setVisibility(View.GONE);
                        tv_switch.setSelected(false);
                    } else {
                        tv_switch.setSelected(true);
                        layout_year.setVisibility(View.VISIBLE);
                        int year= (int) currentYear.getTag();
                        currentYear.setText(year+"年");
                    }
                    break;
                case R.id.prevYear://上一年
                    int prev=vp_month.getCurrentItem();
                    // On the first page the button is only disabled instead of moving.
                    if(prev<=0) {
                        prevYear.setEnabled(false);
                    } else {
                        vp_month.setCurrentItem(prev - 1,true);
                    }
                    break;
                case R.id.nextYear://下一年
                    int next=vp_month.getCurrentItem();
                    if(next>=yearList.size()-1) {
                        nextYear.setEnabled(false);
                    } else {
                        vp_month.setCurrentItem(next + 1,true);
                    }
                    break;
                case R.id.layout_year_bottom://隐藏
                    tv_switch.setSelected(false);
                    layout_year.setVisibility(View.GONE);
                    break;
                case R.id.tv_useful_point_title://积分规则
                    String ruleUrl= (String) v.getTag();
                    // Nothing opens until a loaded response has stored the rule URL on the tag.
                    if(ruleUrl!=null) {
                        bundle = new Bundle();
                        bundle.putString("web_url", ruleUrl);
                        bundle.putString("name", "积分规则");
                        openActivity(CommonWebActivity.class, bundle);
                    }
                    break;
                case R.id.tv_exchange://兑换
                    openActivity(JifenListActivity.class);
                    break;
                case R.id.tv_all://全部
                    // Reselecting the active filter returns early so the list is not reloaded.
                    if(tv_all.isSelected()) return;
                    initStatus(0);
                    break;
                case R.id.tv_point_in://收入
                    if(tv_point_in.isSelected()) return;
                    // Income maps to status 2 and expense to 1, the codes passed to the detail
                    // request.
                    initStatus(2);
                    break;
                case R.id.tv_point_out://支出
                    if(tv_point_out.isSelected()) return;
                    initStatus(1);
                    break;
            }
        }
    };

    private int status;//0-全部；1-支出；2-收入
    /**
     * Switches the record filter: every tab highlight is cleared, the chosen one marked, the list
     * emptied and mCurrentPage reset to 0, so a load-more callback, which asks for mCurrentPage +
     * 1, fetches page 1. A month pick also calls this with the unchanged status to reload.
     */
    private void initStatus(int status) {
        this.status=status;
        initExchange();
        if(this.status==0) {
            tv_all.setSelected(true);
            iv_all_state.setVisibility(View.VISIBLE);
        } else if(this.status==1){
            tv_point_out.setSelected(true);
            iv_point_out_state.setVisibility(View.VISIBLE);
        } else {
            tv_point_in.setSelected(true);
            iv_point_in_state.setVisibility(View.VISIBLE);
        }
        pointList.clear();
        pointAdapter.notifyDataSetChanged();
        mCurrentPage=0;
        pointAdapter.loadMore();
    }

    private void initExchange() {
        // Clears the selected state and indicator of all three filter tabs so initStatus can mark
        // just one.
        tv_all.setSelected(false);
        iv_all_state.setVisibility(View.GONE);
        tv_point_in.setSelected(false);
        iv_point_in_state.setVisibility(View.GONE);
        tv_point_out.setSelected(false);
        iv_point_out_state.setVisibility(View.GONE);
    }

    private void initUI(){
        setContentView(R.layout.mine_activity_my_point);
        iv_back=findViewById(R.id.iv_back);
        tv_switch=findViewById(R.id.tv_switch);
        tv_useful_point_title=findViewById(R.id.tv_useful_point_title);
        tv_useful_point=findViewById(R.id.tv_useful_point);
        tv_exchange=findViewById(R.id.tv_exchange);
        tv_all=findViewById(R.id.tv_all);
        // All starts selected, matching the default status of 0.
        tv_all.setSelected(true);
        iv_all_state=findViewById(R.id.iv_all_state);
        tv_point_in=findViewById(R.id.tv_point_in);
        iv_point_in_state=findViewById(R.id.iv_point_in_state);
        tv_point_out=findViewById(R.id.tv_point_out);
        iv_point_out_state=findViewById(R.id.iv_point_out_state);
        //列表
        rv_point=findViewById(R.id.rv_point);
        (pointAdapter=new RVLoadMoreAdapter<PointBean>(this, rv_point, R.layout.mine_item_my_point,pointList) {
            @Override
            protected void convert(RViewHolder holder, PointBean bean, int position) {
                if(bean!=null){
                    View out_frame=holder.getView(R.id.out_frame);
                    // Rows alternate backgrounds: even positions use the stroked shape, odd ones
                    // the plain shape.
                    int backRes = position % 2 == 0 ? R.drawable.orange_shape_fff3e5_stroke: R.drawable.orange_shape_fff3e5;
                    out_frame.setBackgroundResource(backRes);
                    holder.setText(R.id.tv_point_name, bean.integralDetailTypeStr);
                    String strTime = DateUtils.formatMillis(bean.createTime, "yyyy-MM-dd HH:mm");
                    holder.setText(R.id.tv_point_time, strTime);
                    TextView tv_point_num=(TextView) holder.getView(R.id.tv_point_num);
                    // Positive quantities get a plus sign and red text; zero or negative ones show
                    // their own value in blue, so -50 stays -50.
                    if(bean.integralDetailQuantity>0){
                        tv_point_num.setText("+"+bean.integralDetailQuantity);
                        tv_point_num.setTextColor(ContextCompat.getColor(MyPointActivity.this, R.color.red_ff4c4c));
                    } else {
                        tv_point_num.setText(bean.integralDetailQuantity+"");
                        tv_point_num.setTextColor(ContextCompat.getColor(MyPointActivity.this, R.color.blue_2ea4ff));
                    }
                }
            }
        }).setEmptyText("暂无积分收支记录");
        rv_point.setAdapter(pointAdapter);
        //年月布局
        layout_year=findViewById(R.id.layout_year);
        layout_year_bottom = findViewById(R.id.layout_year_bottom);
        prevYear = findViewById(R.id.prevYear);
        currentYear = findViewById(R.id.currentYear);
        nextYear = findViewById(R.id.nextYear);
        vp_month = findViewById(R.id.vp_month);
        monthPagerAdapter = new TypeAdapter();
        vp_month.setAdapter(monthPagerAdapter);
    }

    /**
     * One page per entry in yearList, each a three-column grid of the twelve months.
     */
    public class TypeAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view==o;
        }

        @Override
        public int getCount() {
            return yearList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page's year is captured so its grid compares its own year against selectYear
            // when highlighting.
            final int year= yearList.get(position);
            View view= LayoutInflater.from(container.getContext()).inflate(R.layout.common_rv_nomal,container,false);
            // The page must be added to the container here for the ViewPager to show it.
            container.addView(view);
            RecyclerView rv_month=view.findViewById(R.id.rv_nomal_list);
            rv_month.setLayoutManager(new GridLayoutManager(container.getContext(),3));
            // Every cell gets a top gap of space, and horizontal gaps are split by column: the
            // left column takes space on the left and half on the right, the right column the
            // reverse, the middle half on each side; with space at 30 px the left column gets 30
            // and 15.
            rv_month.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    outRect.top = space;
                    int outRight;
                    int outLeft;
                    if(position % 3 == 0) {
                        outLeft = space;
                        outRight = space / 2;
                    }  else if (position % 3 == 2) {
                        outLeft = space / 2;
                        outRight = space;
                    } else {
                        outLeft = space / 2;
                        outRight = space / 2;
                    }
                    outRect.left = outLeft;
                    outRect.right = outRight;
                }
            });
            RVAdapter<Integer> monthAdapter=new RVAdapter<Integer>(container.getContext(), R.layout.yuyue_item_time_layout, monthList) {
                @Override
                protected void convert(RViewHolder holder, Integer month, int i) {
                    // An entry of 0 is left unbound.
                    if(month==0) return;
                    TextView tv_month=(TextView) holder.getView(R.id.tv_yuyue_time);
                    ImageView iv_select_state=(ImageView) holder.getView(R.id.iv_yuyue_state);
                    String strMonth=month<10?"0"+month:month+"";
                    tv_month.setText(strMonth+"月");
                    if(selectYear ==year && selectMonth ==month){
                        tv_month.setSelected(true);
                        iv_select_state.setVisibility(View.VISIBLE);
                    } else {
                        tv_month.setSelected(false);
                        iv_select_state.setVisibility(View.GONE);
                    }
                }
            };
            rv_month.setAdapter(monthAdapter);
            monthAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // The year comes from currentYear's tag, meaning the page on show, and
                    // position 0 maps to month 1.
                    selectYear = (int) currentYear.getTag();
                    selectMonth=position + 1;
                    // Every cached page's grid is refreshed.
                    for (int c = 0; c < vp_month.getChildCount(); c++) {
                        RecyclerView pageGrid = vp_month.getChildAt(c).findViewById(R.id.rv_nomal_list);
                        if (pageGrid != null && pageGrid.getAdapter() != null) pageGrid.getAdapter().notifyDataSetChanged();
                    }
                    String strMonth = selectMonth < 10? ("0"+ selectMonth): selectMonth+"";
                    tv_switch.setText(selectYear +"-"+strMonth);
                    // Closes the picker, then reloads the list for the new month with the current
                    // filter.
                    layout_year.setVisibility(View.GONE);
                    tv_switch.setSelected(false);
                    //获取数据
                    initStatus(status);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the page view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
