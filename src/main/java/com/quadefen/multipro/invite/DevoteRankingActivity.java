/*
 * Shows a paged contribution leaderboard for one selected year, with a pull-to-refresh list and a
 * drop-down grid of years. The first onResume loads page 1. Load-more asks for the page after
 * mCurrentPage, while pull-to-refresh or picking a different year starts again from page 1. Every
 * request goes through downJson, whose callback merges the result into devoteList (the list the
 * RecyclerView adapter renders) and decides whether further pages exist. The year grid and the
 * switch label share selectYear, which is both the query parameter and the highlighted grid cell.
 */
package com.quadefen.multipro.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.InvitationApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.invite.entity.DevotePointBean;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.RViewHolder;

import lib.adapter.list.CommonAdapter;
import lib.adapter.list.ListViewHolder;
import app.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.Calendar;

public class DevoteRankingActivity extends BaseActivity {

    private View iv_back;
    private TextView tv_switch;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_devote;

    private View layout_year;
    private GridView grid_year;

    /**
     * Set at the end of onCreate and cleared on the first onResume, so the initial download runs
     * once and later resumes, such as returning from the detail screen, keep the loaded list.
     */
    private boolean isFirst;
    private RVLoadMoreAdapter<DevotePointBean> devoteAdapter;
    /**
     * Backing list handed to devoteAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced by a new list instance.
     */
    private ArrayList<DevotePointBean> devoteList = new ArrayList<>();

    /**
     * Year used both as the request parameter and to highlight the matching grid cell; set to the
     * current calendar year in initParam.
     */
    private int selectYear;
    /**
     * Years offered in the grid, filled once in initParam in ascending order.
     */
    ArrayList<Integer> yearList = new ArrayList<>();
    private CommonAdapter<Integer> yearAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        initListener();
        initParam();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
            downJson(1);
        }
    }

    /**
     * Last page that loaded successfully; it only advances on a successful response, so a failed
     * load-more asks for the same page again next time.
     */
    private int mCurrentPage;
    /**
     * Requests one leaderboard page for selectYear. Page 1 replaces the list and later pages
     * append to it. A page with fewer than 20 entries, or none, marks the end so load-more stops;
     * for example page 3 returning 12 entries adds them and disables further loading, while a page
     * of exactly 20 leaves it on.
     */
    private void downJson(int requestPage) {
        InvitationApi.getLeaderboard(selectYear, requestPage, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Without network only the refresh spinner and the adapter's loading state are
                // released; the list keeps its current content.
                swipe_layout.setRefreshing(false);
                devoteAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean responseIsSuccess, int responseCode, Object responseObj) {
                BaseTool.dismissLoadingDialog();
                // The response can arrive after the user has left, so views are not touched on a
                // finishing activity.
                if (isFinishing()) {
                    return;
                }
                swipe_layout.setRefreshing(false);
                if (responseIsSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) responseObj;
                    if (responseCode == 0) {
                        ArrayList<DevotePointBean> pointList = (ArrayList<DevotePointBean>) jsonInfo.getData();
                        mCurrentPage = requestPage;
                        if (requestPage == 1) {
                            devoteList.clear();
                            // Turned back on before the size check below, so a refresh or year
                            // change can page again after an earlier short page switched it off.
                            devoteAdapter.setLoadMoreComplete(true);
                        }
                        if(pointList != null){
                            devoteList.addAll(pointList);
                        }
                        devoteAdapter.notifyDataSetChanged();
                        if (pointList == null || pointList.size() < 20) {
                            devoteAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        // Non-zero code: the server message is shown and the list is left
                        // unchanged.
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) responseObj);
                }
                // Runs on every outcome except a finishing activity, releasing the flag that the
                // refresh listener checks through isLoading.
                devoteAdapter.Loading(false);
            }
        });
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_switch:
                    // Toggles the year panel; the switch label's selected state mirrors whether
                    // the panel is visible.
                    if(layout_year.getVisibility() == View.VISIBLE){
                        layout_year.setVisibility(View.GONE);
                        tv_switch.setSelected(false);
                    }else{
                        tv_switch.setSelected(true);
                        layout_year.setVisibility(View.VISIBLE);
                    }
                    break;
                // Tapping the panel's own background closes it without changing the year.
                case R.id.layout_year:
                    tv_switch.setSelected(false);
                    layout_year.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void initUI() {
        setContentView(R.layout.invite_activity_devote_ranking);

        iv_back = findViewById(R.id.iv_back);
        tv_switch = (TextView)findViewById(R.id.tv_switch);

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // The spinner is shown from the start and cleared when the first download finishes.
        swipe_layout.setRefreshing(true);
        rv_devote = (RecyclerView) findViewById(R.id.rv_devote);
        devoteAdapter = new RVLoadMoreAdapter<DevotePointBean>(this, rv_devote,
                R.layout.invite_item_devote_list, devoteList) {
            @Override
            protected void convert(RViewHolder holder, DevotePointBean devoteBean, int position) {
                if (devoteBean != null) {
                    TextViewPlus tv_paihang = (TextViewPlus)holder.getView(R.id.tv_paihang);
                    TextView tv_account = (TextView)holder.getView(R.id.tv_account);
                    tv_account.setText(devoteBean.userAccount);
                    // Rows are recycled, so the rank text is reset on every bind before one of the
                    // branches sets the text and drawable.
                    tv_paihang.setText("");
                    // Positions 0 to 2 get a medal drawable and their own text color with no
                    // number; from position 3 on, the rank number is drawn instead, for example
                    // position 3 shows "4".
                    if(position == 0){
                        tv_paihang.setDrawableLeft(R.drawable.invite_ranking_one);
                        tv_account.setTextColor(0xffff4c4c);
                    }else if(position == 1){
                        tv_paihang.setDrawableLeft(R.drawable.invite_ranking_two);
                        tv_account.setTextColor(0xffff8800);
                    }else if(position == 2){
                        tv_paihang.setDrawableLeft(R.drawable.invite_ranking_three);
                        tv_account.setTextColor(0xff2ea4ff);
                    }else{
                        tv_paihang.setDrawableLeft(0);
                        tv_account.setTextColor(0xff333333);
                        tv_paihang.setText(""+(position+1));
                    }
                    holder.setText(R.id.tv_devote_point,""+devoteBean.contributionTotal);
                    holder.setText(R.id.tv_recent_devote,""+devoteBean.lasterDevote);
                }
            }
        };
        // Inflated with the RecyclerView as parent but not attached, so layout params come from
        // the list while the adapter places it as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.invite_item_head_list, rv_devote, false);
        devoteAdapter.addHeaderView(header);
        rv_devote.setAdapter(devoteAdapter);

        layout_year = findViewById(R.id.layout_year);
        grid_year = (GridView)findViewById(R.id.grid_year);
        yearAdapter = new CommonAdapter<Integer>(this,R.layout.yuyue_item_time_layout, yearList) {
            @Override
            protected void convert(ListViewHolder holder, Integer monthItem, int position) {
                if(monthItem != 0) {
                    TextView tv_yuyue_time = (TextView) holder.getView(R.id.tv_yuyue_time);
                    ImageView iv_yuyue_state = (ImageView) holder.getView(R.id.iv_yuyue_state);
                    tv_yuyue_time.setText(monthItem + "年");
                    // Grid cells are reused, so both the selected text state and the marker are
                    // set in each branch; only the cell holding selectYear is highlighted.
                    if(monthItem == selectYear){
                        tv_yuyue_time.setSelected(true);
                        iv_yuyue_state.setVisibility(View.VISIBLE);
                    }else{
                        tv_yuyue_time.setSelected(false);
                        iv_yuyue_state.setVisibility(View.GONE);
                    }
                }
            }
        };
        grid_year.setAdapter(yearAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_switch.setOnClickListener(mNoDoubleClickListener);
        layout_year.setOnClickListener(mNoDoubleClickListener);
        grid_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // The panel closes and the label updates on any tap; only a different year
                // triggers a reload.
                Integer selectItem = (Integer) yearAdapter.getItem(position);
                layout_year.setVisibility(View.GONE);
                tv_switch.setSelected(false);
                tv_switch.setText( selectItem+ "年");
                // selectYear is an int, so selectItem is unboxed and compared by value.
                if(selectItem != selectYear){
                    selectYear = selectItem;
                    yearAdapter.notifyDataSetChanged();
                    // The list is emptied before the request so entries of the previous year do
                    // not stay visible; the loading dialog is closed in downJson's result
                    // callback.
                    BaseTool.showLoadingDialog(DevoteRankingActivity.this, R.string.dialog_loading,false);
                    devoteList.clear();
                    devoteAdapter.notifyDataSetChanged();
                    downJson(1);
                }
            }
        });

        devoteAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }

            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                DevotePointBean devoteBean = devoteList.get(pos);
                if(devoteBean != null && devoteBean.recommendationUserId != null){
                    Bundle bundle = new Bundle();
                    // The rank handed on as type is pos + 1, the same one-based numbering the list
                    // draws.
                    bundle.putInt("type",pos+1);
                    bundle.putString("id",devoteBean.recommendationUserId);
                    openActivity(DevoteDetailActivity.class,bundle);
                }
            }
        });

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load is already running, either load-more or an earlier refresh, so the
                // spinner is dropped rather than starting a second page-1 request that could
                // interleave with it.
                if (devoteAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                devoteAdapter.setLoading(true);
                downJson(1);
            }
        });
        devoteAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one that succeeded.
                downJson(mCurrentPage + 1);
            }
        });
    }

    private void initParam() {
        selectYear = Calendar.getInstance().get(Calendar.YEAR);
        tv_switch.setText(selectYear + "年");
        // Fills the grid from a fixed first year up to and including the current year, so the list
        // gains one entry each new calendar year.
        for (int i = 2019; i < (selectYear + 1); i++) {
            yearList.add(i);
        }
        yearAdapter.notifyDataSetChanged();
    }
}
