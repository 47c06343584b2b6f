/*
 * Shows a paged list of withdrawal records in a RecyclerView, with pull-to-refresh and load-more.
 * Page 1 is requested through WithdrawalApi on the first resume. Each successful response sets
 * mCurrentPage: page 1 replaces the shared dataList, and later pages are appended to it. A page
 * with fewer than 20 entries turns load-more off. Refresh reloads page 1 unless the adapter
 * reports a load in progress, and load-more asks for mCurrentPage + 1. Tapping a row opens
 * TixianRecordDetailActivity with that record's cashId under "id".
 */
package com.quadefen.multipro.tixian;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.WithdrawalApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.tixian.entity.TixianRecord;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 提现记录列表
 */
public class TixianRecordListActivity extends BaseActivity {

    private View iv_back;

    //下拉刷新
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    private RVLoadMoreAdapter<TixianRecord> moreAdapter;

    /**
     * The adapter is given this same list in initUI, so downJson changes it in place and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<TixianRecord> dataList = new ArrayList<>();

    /**
     * The last page that loaded with state 0; it is not changed on failure, so a failed load-more
     * asks for the same next page again.
     */
    private int mCurrentPage;
    /**
     * Set in onCreate and cleared by the first onResume, so page 1 loads once and not on every
     * return from the detail screen.
     */
    private boolean isFirst;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if(v.getId() == R.id.iv_back){
                finish();
            }
        }
    };

    /**
     * Both callbacks stop the refresh spinner and call moreAdapter.Loading(false), except that
     * onResult returns early while the activity is finishing. Data and mCurrentPage change only on
     * a successful call with state 0.
     */
    private void downJson(int pageIndex) {
        WithdrawalApi.loadWithdrawalRecordList(pageIndex, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isOk, int state, Object result) {
                if(isFinishing()) return;
                swipe_layout.setRefreshing(false);
                if(isOk){
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if(state == 0){
                        ArrayList<TixianRecord> entityList = (ArrayList<TixianRecord>) jsonInfo.getData();

                        //请求成功，设置当前页数
                        mCurrentPage = pageIndex;
                        // 首次请求清空数据并重置加载更多状态
                        if(pageIndex == 1){
                            dataList.clear();
                            // Turning load-more back on before the page is appended lets a refresh
                            // undo the end-of-list flag that an earlier short page had set.
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if(entityList!=null){
                            dataList.addAll(entityList);
                        }
                        moreAdapter.notifyDataSetChanged();

                        //是否可以加载更多
                        if (entityList==null || entityList.size() < 20){
                            // Page size is taken as 20. For example, 35 records arrive as pages of
                            // 20 and 15, and the 15-entry page turns load-more off. When the total
                            // is an exact multiple of 20, the list ends only after an empty or
                            // null page comes back.
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    }
                    else
                    {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else
                {
                    ToastUtils.toast((String)result);
                }
                moreAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst = true;
        initUI();
        initListener();
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        // 刷新界面
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running load is dropped and its spinner hidden at once, so
                // two responses cannot both rewrite dataList and mCurrentPage.
                if(moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                moreAdapter.setLoading(true);
                downJson(1);
            }
        });
        // 加载更多
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Asks for the page after the last successful one; mCurrentPage itself changes
                // only when that page arrives.
                downJson(mCurrentPage+1);
            }
        });

        //item监听
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes straight into dataList, the same list the adapter shows.
                TixianRecord info = dataList.get(position);
                if(info!=null){
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id",info.cashId);
                    openActivity(TixianRecordDetailActivity.class,mBundle);
                }
            }
        });
    }

    private void initUI(){
        setContentView(R.layout.common_activity_list);
        iv_back = findViewById(R.id.iv_back);
        ((TextView)findViewById(R.id.tv_title)).setText("提现记录");

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // The spinner shows from creation until the first page's callback stops it.
        swipe_layout.setRefreshing(true);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(TixianRecordListActivity.this));

        // Fills one row with the apply time as "yyyy-MM-dd HH:mm", the amount with a ¥ prefix, and
        // status text and color for codes 1, 2 and 3. These match the detail screen, and any other
        // code sets no status.
        moreAdapter = new RVLoadMoreAdapter<TixianRecord>(TixianRecordListActivity.this,rv_list, R.layout.tixian_item_record, dataList) {
            @Override
            protected void convert(RViewHolder holder, TixianRecord info, int position) {
                if (info != null) {
                    //时间
                    holder.setText(R.id.tv_time, DateUtils.formatMillis(info.cashApplyTime,"yyyy-MM-dd HH:mm"));
                    //金额
                    holder.setText(R.id.tv_amount, "¥"+ NumberFormatUtil.formatMoney(info.cashMoney));

                    //处理状态
                    TextView tv_status = (TextView) holder.getView(R.id.tv_status);
                    switch (info.cashStatus){
                        case 1:
                            //处理中
                            tv_status.setText("处理中");
                            tv_status.setTextColor(ContextCompat.getColor(TixianRecordListActivity.this, R.color.blue_2ea4ff));
                            break;
                        case 2:
                            //提现成功
                            tv_status.setText("提现成功");
                            tv_status.setTextColor(ContextCompat.getColor(TixianRecordListActivity.this,R.color.black_333333));
                            break;
                        case 3:
                            //提现失败
                            tv_status.setText("被驳回");
                            tv_status.setTextColor(ContextCompat.getColor(TixianRecordListActivity.this,R.color.red_ff4c4c));
                            break;
                    }
                }
            }
        };
        moreAdapter.setEmptyText("暂无提现记录");
        rv_list.setAdapter(moreAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes only the first resume request page 1; after that, the list reloads only
        // through refresh or load-more.
        if(isFirst){
            isFirst = false;
            downJson(1);
        }
    }
}
