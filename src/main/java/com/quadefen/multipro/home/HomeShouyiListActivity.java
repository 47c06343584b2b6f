/*
 * Shows a paged list of revenue entries, each row a user portrait and one line of text, fetched
 * through HomeApi.getRevenueList. Page 1 is requested on the first onResume and again on
 * pull-to-refresh. The adapter's load-more callback requests the page after mCurrentPage.
 * Successful responses replace dataList on page 1 or append to it, and the adapter renders rows
 * from that same list.
 */
package com.quadefen.multipro.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.home.entity.HomeShouyiList;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 收益列表
 */

public class HomeShouyiListActivity extends BaseActivity {

    private SwipeRefreshLayout swipe_layout;
    private RVLoadMoreAdapter<HomeShouyiList> mAdapter;
    /**
     * Last page number loaded with code 0. A failed request leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int mCurrentPage;
    /**
     * Set in onCreate and cleared by the first onResume, so only that resume triggers the initial
     * page-1 load.
     */
    private boolean isFirst;
    private View iv_back;
    private RecyclerView rv_list;
    /**
     * Shared with mAdapter by reference: downJson changes it and then notifies the adapter.
     */
    private ArrayList<HomeShouyiList> dataList = new ArrayList<>();

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back://返回
                    // Goes through onBackPressed rather than finish, so any back handling defined
                    // in the activity's class chain also runs.
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst=false;
            downJson(1);
        }
    }

    private void initUI() {
        setContentView(R.layout.common_activity_list);
        iv_back=findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("收益资讯");
        swipe_layout=findViewById(R.id.swipe_layout);
        // The spinner stays visible until the first response or network failure clears it.
        swipe_layout.setRefreshing(true);
        rv_list=findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RVLoadMoreAdapter<HomeShouyiList>(this, rv_list,R.layout.home_item_shouyi, dataList) {
            @Override
            protected void convert(RViewHolder holder, HomeShouyiList data, int position) {
                if(data!=null){
                    RoundedImageView iv_user_cover=holder.getView(R.id.iv_user_cover);
                    ImageLoader.loadUrlImage(data.userPortrait,iv_user_cover);
                    holder.setText(R.id.tv_content,data.information);
                }
            }
        };
        // Text and image handed to the adapter for the case where the list is empty.
        mAdapter.setEmptyContent("暂无签到记录", R.drawable.empty_youhuiquan);
        rv_list.setAdapter(mAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        // A refresh is ignored while a load is running, and its spinner is hidden, so page 1 is
        // never requested twice at once.
        swipe_layout.setOnRefreshListener(() -> {
            if (mAdapter.isLoading()) {
                swipe_layout.setRefreshing(false);
                return;
            }
            mAdapter.setLoading(true);
            downJson(1);
        });
        mAdapter.setLoadingMore(() -> downJson(mCurrentPage + 1));
    }

    private void downJson(int pageNumber) {
        HomeApi.getRevenueList( pageNumber,new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                mAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuccess, int code, Object result) {
                // This runs before the isFinishing check, so it is called even when the activity
                // is finishing.
                BaseTool.dismissLoadingDialog();
                if (isFinishing())
                    return;
                swipe_layout.setRefreshing(false);
                if(isSuccess){
                    JsonInfo jsonInfo=(JsonInfo)result;
                    if(code==0){
                        ArrayList<HomeShouyiList> list = (ArrayList<HomeShouyiList>) jsonInfo.getData();
                        // Recorded only on code 0. For example, when page 2 succeeds, the next
                        // load-more asks for page 3.
                        mCurrentPage = pageNumber;
                        if (pageNumber == 1) {
                            dataList.clear();
                            mAdapter.setLoadMoreComplete(true);
                        }
                        if(list!=null){
                            dataList.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                        // A full page is 25 rows here. A page of 25 leaves the flag as it was,
                        // while 24 or fewer rows, or a null list, set it to false.
                        if (list == null || list.size() < 25) {
                            mAdapter.setLoadMoreComplete(false);
                        }
                    }else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else {
                    ToastUtils.toast((String) result);
                }
                // Clears the loading state on every path except the early return for a finishing
                // activity.
                mAdapter.Loading(false);
            }
        });
    }
}
