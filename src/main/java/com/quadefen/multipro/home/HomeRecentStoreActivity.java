/*
 * Shows the stores the user recently ordered from as a paged list fetched through
 * HomeApi.getRecentOrders. The first onResume requests page 1. Pull-to-refresh requests page 1
 * again, and the adapter's load-more callback requests the page after mCurrentPage. Each
 * successful response replaces dataList on page 1 or appends to it otherwise, then notifies the
 * adapter, which renders rows from that same list. Tapping a row passes that store's merId and
 * storeId to BaseTool.goToHomeWithMerchant.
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
import com.quadefen.multipro.mine.entity.MineRecent;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 最近下单的店铺列表
 */
public class HomeRecentStoreActivity extends BaseActivity {
    private View iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    /**
     * True only between onCreate and the first onResume, so the initial load runs once and later
     * resumes keep the list as it is.
     */
    private boolean isFirst;
    /**
     * Shared with moreAdapter by reference: downJson changes this list and then calls
     * notifyDataSetChanged, and the item click handler indexes into it by position.
     */
    private ArrayList<MineRecent> dataList = new ArrayList<>();
    private RVLoadMoreAdapter<MineRecent> moreAdapter;
    /**
     * Last page number that loaded with code 0. It stays unchanged when a request fails, so if
     * page 3 fails after page 2 succeeded, the next load-more asks for page 3 again.
     */
    private int mCurrentPage;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back://返回
                    finish();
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
        tv_title.setText("最近下单");
        swipe_layout=findViewById(R.id.swipe_layout);
        // The spinner shows from creation until the first response or network failure clears it.
        swipe_layout.setRefreshing(true);
        rv_list=findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        moreAdapter = new RVLoadMoreAdapter<MineRecent>(this, rv_list,R.layout.home_item_recent_list, dataList) {
            @Override
            protected void convert(RViewHolder holder, MineRecent data, int position) {
                if(data!=null) {
                    RoundedImageView iv_img = (RoundedImageView) holder.getView(R.id.iv_img);
                    ImageLoader.loadUrlImage(data.storeImg, iv_img);
                    holder.setText(R.id.tv_name,data.storeName);
                    // Today and the order time are both formatted down to the day, so equal
                    // strings mean the order was placed on the current calendar day.
                    String format = "yyyy-MM-dd";
                    String dayTime = DateUtils.formatMillis(System.currentTimeMillis(), format);
                    format = "yyyy-MM-dd";
                    String time = DateUtils.formatMillis(data.time, format);
                    // An order placed earlier today at 09:05 shows as "09:05 买过". An order from
                    // any earlier day shows month and day instead, in the form "MM-dd 买过".
                    if (dayTime.equals(time)) {
                        format = "HH:mm 买过";
                        holder.setText(R.id.tv_time, DateUtils.formatMillis(data.time, format));
                    } else {
                        holder.setText(R.id.tv_time, DateUtils.formatMillis(data.time, "MM-dd 买过"));
                    }
                }
            }
        };
        rv_list.setAdapter(moreAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        // A refresh that starts while a request is in flight is dropped and its spinner hidden, so
        // two page-1 requests never race to clear and refill dataList.
        swipe_layout.setOnRefreshListener(()->{
            if (moreAdapter.isLoading()) {
                swipe_layout.setRefreshing(false);
                return;
            }
            moreAdapter.setLoading(true);
            downJson(1);
        });
        // Requests the page after the last one that succeeded.
        moreAdapter.setLoadingMore(() -> downJson(mCurrentPage + 1));
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                MineRecent data = dataList.get(position);
                if(data != null){
                    BaseTool.goToHomeWithMerchant(HomeRecentStoreActivity.this,data.merId,data.storeId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public void downJson(int pageNumber) {
        HomeApi.getRecentOrders(pageNumber,new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuccess, int code, Object result) {
                // Returns before touching views or the list once the activity is finishing.
                if (isFinishing())
                    return;
                swipe_layout.setRefreshing(false);
                if(isSuccess){
                    JsonInfo jsonInfo=(JsonInfo)result;
                    if(code==0){
                        ArrayList<MineRecent> list = (ArrayList<MineRecent>) jsonInfo.getData();
                        mCurrentPage = pageNumber;
                        // Page 1 replaces the whole list and resets the load-more flag to true.
                        // Later pages only append.
                        if (pageNumber == 1) {
                            dataList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if(list != null){
                            dataList.addAll(list);
                        }
                        moreAdapter.notifyDataSetChanged();
                        // A full page holds 20 rows here. A page of 13 rows, or a null list, sets
                        // the flag to false, while a page of exactly 20 leaves it as it was.
                        if (list == null || list.size() < 20) {
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    }else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else {
                    ToastUtils.toast((String) result);
                }
                // Runs after success, server error and transport failure alike, clearing the
                // loading state that the refresh listener checks.
                moreAdapter.Loading(false);
            }
        });
    }

}
