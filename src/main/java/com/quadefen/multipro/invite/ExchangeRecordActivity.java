/*
 * Lists point-exchange records with an income and expenditure summary, filterable by one of three
 * status tabs. The first onResume calls the no-argument downJson, which loads the totals plus the
 * first page under a full-screen status view whose retry repeats that call. Later pages and tab
 * changes go through downJson(int), which sends the current status and appends to or replaces
 * recordList, the list the RecyclerView adapter renders. initStatus is the only place that changes
 * status; it resets the tabs, clears the list and sets mCurrentPage to 0 so the following
 * load-more fetches page 1.
 */
package com.quadefen.multipro.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.InvitationApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.invite.entity.ExchangeGood;
import com.quadefen.multipro.invite.entity.RecordData;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity {

    private View iv_back;
    private TextView tv_point_zhichu;
    private TextView tv_point_shouru;
    private View tv_nearly_one;
    private View tv_nearly_three;
    private View tv_all;
    private View iv_nearly_three_state;
    private View iv_all_state;
    private View iv_nearly_one_state;
    private RecyclerView rv_record;

    /**
     * Full-screen loading and error view for the initial download only; paged requests report
     * problems through toasts and the adapter instead.
     */
    private StatusViewManager mActivityLoading;
    private boolean isFirst;
    private RVLoadMoreAdapter<ExchangeGood> recordAdapter;
    private ArrayList<ExchangeGood> recordList = new ArrayList<>();
    /**
     * Filter sent with paged requests: 0 for the all tab, 1 and 2 for the other two tabs, as
     * mapped in the click listener. It starts at 0 to match the all tab selected in initUI.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        initListener();
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The loading view is shown at once while the first request waits for onResume.
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the status view's dialog so it does not outlive the activity.
        if(mActivityLoading != null){
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
            downJson();
        }
    }

    /**
     * Initial load. No page or status is sent, so it matches status 0. On success it fills both
     * totals, replaces the list and sets mCurrentPage to 1. 20 or more records keep load-more on,
     * while fewer turn it off; for example 7 records show all and stop paging. A null data object,
     * an error code or a failed request all switch to the error view, whose retry calls this
     * method again.
     */
    private void downJson() {
        InvitationApi.getRedemptionRecord(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean responseIsSuccess, int responseCode, Object responseObj) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (responseIsSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) responseObj;
                    if (responseCode == 0) {
                        RecordData recordData = (RecordData)jsonInfo.getData();
                        if(recordData != null){
                            mActivityLoading.dismissLoadingDialog();
                            tv_point_zhichu.setText(recordData.totalExpenditure+"");
                            // Income carries a leading plus sign, so a total of 150 reads "+150";
                            // expenditure is shown as received.
                            tv_point_shouru.setText("+"+recordData.totalIncome);

                            mCurrentPage = 1;
                            recordList.clear();
                            if(recordData.list != null){
                                recordList.addAll(recordData.list);
                            }
                            if (recordList.size() < 20) {
                                recordAdapter.setLoadMoreComplete(false);
                            } else {
                                recordAdapter.setLoadMoreComplete(true);
                            }
                            recordAdapter.notifyDataSetChanged();
                            recordAdapter.Loading(false);
                        }else{
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) responseObj);
                }
            }
        });
    }

    /**
     * Last page loaded successfully under the current filter; the load-more listener asks for
     * mCurrentPage + 1.
     */
    private int mCurrentPage;
    private void downJson(int requestPage) {
        // Captures the filter at request time so a response that arrives after the user switched
        // tabs is dropped instead of mixing two filters in one list.
        final int requestStatus = status;
        InvitationApi.getRedemptionRecordPage(requestPage,status,new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Without network only the adapter's loading state is released; no message is
                // shown.
                recordAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean responseIsSuccess, int responseCode, Object responseObj) {
                BaseTool.dismissLoadingDialog();
                // A response for an old filter is ignored entirely, including its page number, so
                // mCurrentPage keeps counting pages of the new filter.
                if (isFinishing() || requestStatus != status) {
                    return;
                }
                if (responseIsSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) responseObj;
                    if (responseCode == 0) {
                        RecordData recordData = (RecordData)jsonInfo.getData();
                        if(recordData != null){
                            mCurrentPage = requestPage;
                            // Page 1 replaces the list and turns load-more back on before the size
                            // check; later pages append.
                            if (requestPage == 1) {
                                recordList.clear();
                                recordAdapter.setLoadMoreComplete(true);
                            }
                            if(recordData.list != null){
                                recordList.addAll(recordData.list);
                            }
                            recordAdapter.notifyDataSetChanged();
                            // A short or missing page ends paging; a page of exactly 20 leaves it
                            // on, and the next request ends it if that page comes back empty.
                            if (recordData.list == null || recordData.list.size() < 20) {
                                recordAdapter.setLoadMoreComplete(false);
                            }
                        }
                    } else {
                        // Error code: the message is shown, the list is unchanged and mCurrentPage
                        // does not advance, so the next load-more retries the same page.
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) responseObj);
                }
                // Reached on every outcome except a finishing activity or a changed filter, so the
                // load-more state of the current filter is always released.
                recordAdapter.Loading(false);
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
                case R.id.tv_all:
                    // Tapping the tab that is already selected does nothing, which avoids a
                    // needless reload.
                    if(tv_all.isSelected()){
                        return;
                    }
                    initStatus(0);
                    break;
                case R.id.tv_nearly_one:
                    if(tv_nearly_one.isSelected()){
                        return;
                    }
                    initStatus(1);
                    break;
                case R.id.tv_nearly_three:
                    if(tv_nearly_three.isSelected()){
                        return;
                    }
                    initStatus(2);
                    break;
            }
        }
    };

    private void initUI() {
        setContentView(R.layout.invite_activity_exchange_record);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("兑换记录");
        tv_point_zhichu = (TextView) findViewById(R.id.tv_point_zhichu);
        tv_point_shouru = (TextView) findViewById(R.id.tv_point_shouru);
        tv_all = findViewById(R.id.tv_all);
        // The all tab starts selected to match the initial status of 0.
        tv_all.setSelected(true);
        iv_all_state = findViewById(R.id.iv_all_state);
        tv_nearly_one = findViewById(R.id.tv_nearly_one);
        iv_nearly_one_state = findViewById(R.id.iv_nearly_one_state);
        tv_nearly_three = findViewById(R.id.tv_nearly_three);
        iv_nearly_three_state = findViewById(R.id.iv_nearly_three_state);
        rv_record = (RecyclerView) findViewById(R.id.rv_record);

        recordAdapter = new RVLoadMoreAdapter<ExchangeGood>(this, rv_record,
                R.layout.invite_item_record_goods, recordList){
            @Override
            protected void convert(RViewHolder holder, ExchangeGood goodItem, int position) {
                if(goodItem != null){
                    RoundedImageView iv_good_image = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(goodItem.productCoverImg,iv_good_image);
                    holder.setText(R.id.tv_good_name,goodItem.productName);
                    holder.setText(R.id.tv_jifen_price,goodItem.payableFeeBig +"积分");
                    TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                    // Formatted to day precision, so two records at different times on the same
                    // day compare equal below.
                    String dateString = DateUtils.formatMillis(goodItem.payTime,"yyyy-MM-dd");
                    tv_time.setText(dateString);
                    // 与上一条同一天的记录不再显示日期
                    if(position != 0){
                        // The record just above is read from recordList. Both branches set
                        // visibility because recycled rows may still be hidden from an earlier
                        // bind.
                        ExchangeGood curGood = recordList.get(position -1);
                        String preDateString = DateUtils.formatMillis(curGood.payTime,"yyyy-MM-dd");
                        if(dateString.equals(preDateString)){
                            tv_time.setVisibility(View.GONE);
                        }else{
                            tv_time.setVisibility(View.VISIBLE);
                        }
                    }else{
                        tv_time.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Text the adapter shows when recordList is empty.
        recordAdapter.setEmptyText("暂无积分收支记录");
        rv_record.setAdapter(recordAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_all.setOnClickListener(mNoDoubleClickListener);
        tv_nearly_one.setOnClickListener(mNoDoubleClickListener);
        tv_nearly_three.setOnClickListener(mNoDoubleClickListener);
        recordAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Handles load-more from scrolling and also from initStatus, which calls loadMore
                // after resetting mCurrentPage to 0.
                downJson(mCurrentPage + 1);
            }
        });
    }

    /**
     * Switches the filter: all tabs and markers are cleared, the chosen one is selected, the list
     * is emptied and paging restarts. Any status other than 0 or 1 selects the third tab.
     */
    private void initStatus(int status){
        this.status = status;
        initExchange();
        View selectView;
        if(status == 0){
            tv_all.setSelected(true);
            selectView = iv_all_state;
        }else if(status == 1){
            tv_nearly_one.setSelected(true);
            selectView = iv_nearly_one_state;
        }else{
            tv_nearly_three.setSelected(true);
            selectView = iv_nearly_three_state;
        }
        selectView.setVisibility(View.VISIBLE);
        recordList.clear();
        recordAdapter.notifyDataSetChanged();
        // With the page counter at 0, the load-more listener requests page 1 for the new filter.
        mCurrentPage = 0;
        recordAdapter.loadMore();
    }

    /**
     * Resets every tab to unselected and hides every marker so initStatus can mark exactly one.
     */
    private void initExchange(){
        tv_all.setSelected(false);
        iv_all_state.setVisibility(View.GONE);
        tv_nearly_one.setSelected(false);
        iv_nearly_one_state.setVisibility(View.GONE);
        tv_nearly_three.setSelected(false);
        iv_nearly_three_state.setVisibility(View.GONE);
    }
}
