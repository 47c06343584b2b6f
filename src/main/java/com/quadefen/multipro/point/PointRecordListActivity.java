/*
 * Lists the user's points records from SignApi.getSignRecords, page by page. Page 1 loads on the
 * first resume and again on each swipe refresh, but a refresh is skipped while the adapter is
 * loading. The adapter's load-more requests mCurrentPage + 1. Page 1 clears the list and later
 * pages append. Rows show each record's tip, its date and a signed point count. Request errors
 * show a toast, and a missing network only stops the spinners.
 */
package com.quadefen.multipro.point;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.SignApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.point.entity.SignRecord;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

import app.listener.SafeClickListener;

public class PointRecordListActivity extends BaseActivity {

    private View iv_back;

    private SwipeRefreshLayout swipe_layout;

    private RecyclerView rv_list;
    private RVLoadMoreAdapter<SignRecord> mAdapter;
    /**
     * The adapter's backing list is changed in place and then refreshed with notifyDataSetChanged.
     */
    private ArrayList<SignRecord> dataList = new ArrayList<>();

    private boolean isFirst;
    /**
     * Updated on every code-0 reply, even when its list is null.
     */
    private int mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        // Lets onResume start the first load once rather than each time the activity resumes.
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

    private void downJson(final int page){
        SignApi.getSignRecords(page, new ResponseCallback() {

            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                mAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean success, int code, Object obj) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                swipe_layout.setRefreshing(false);
                if(success){
                    JsonInfo info = (JsonInfo) obj;
                    if(code==0){
                        ArrayList<SignRecord> recordList = (ArrayList<SignRecord>) info.getData();
                        // Unlike a null list on the ranking screen, a null list here still
                        // advances the page.
                        mCurrentPage = page;
                        if(page==1){
                            dataList.clear();
                            // Page 1 resets the load-more state before the size check below can
                            // turn it off again.
                            mAdapter.setLoadMoreComplete(true);
                        }
                        if(recordList!=null) {
                            dataList.addAll(recordList);
                        }
                        mAdapter.notifyDataSetChanged();

                        // A full page holds 20 records, so 20 keeps paging, while 7 or a null list
                        // stops it.
                        if(recordList==null||recordList.size()<20){
                            mAdapter.setLoadMoreComplete(false);
                        }
                    }else{
                        ToastUtils.toast(info.getMsg());
                    }
                }else{
                    ToastUtils.toast((String) obj);
                }
                // Runs after every handled outcome except the early return, clearing the adapter's
                // loading state.
                mAdapter.Loading(false);
            }
        });
    }

    private void initListener() {

        iv_back.setOnClickListener(mNoDoubleClickListener);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mAdapter.isLoading()){
                    swipe_layout.setRefreshing(false);
                    return;
                }
                mAdapter.setLoading(true);
                downJson(1);
            }
        });

        mAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage + 1);
            }
        });

    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if(v.getId()== R.id.iv_back){
                // Back is routed through onBackPressed rather than finish, so whatever back
                // handling the activity has still applies.
                onBackPressed();
            }
        }
    };

    private void initUI() {
        setContentView(R.layout.common_activity_list);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("乐享值记录");
        swipe_layout = findViewById(R.id.swipe_layout);
        // The spinner shows from the start and stops when the first reply or network failure
        // arrives.
        swipe_layout.setRefreshing(true);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RVLoadMoreAdapter<SignRecord>(this, rv_list, R.layout.point_item_record, dataList) {
            @Override
            protected void convert(RViewHolder holder, SignRecord signRecord, int position) {
                if(signRecord!=null){
                    holder.setText(R.id.tv_name, signRecord.tip);
                    holder.setText(R.id.tv_sign_time, DateUtils.formatMillis(signRecord.createTime, "yyyy-MM-dd"));
                    // Only positive amounts get a "+", so 5 shows "+5", -3 shows "-3" and 0 shows
                    // "0".
                    holder.setText(R.id.tv_point_num, (signRecord.integralNumber>0?"+":"")+signRecord.integralNumber);
                }
            }
        };
        // The adapter shows this text and image when the list has no records.
        mAdapter.setEmptyContent("暂无乐享值记录", R.drawable.empty_youhuiquan);

        rv_list.setAdapter(mAdapter);
    }

}
