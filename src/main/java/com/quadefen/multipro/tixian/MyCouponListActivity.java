/*
 * Shows the coupon list as a paged list with pull-to-refresh: the first page is fetched once on
 * the first onResume, pulling down reloads page 1, and the adapter's load-more callback fetches
 * the page after mCurrentPage. All three paths go through downJson, whose callback replaces or
 * extends dataList, the list the adapter was built on, and then redraws. The adapter's loading
 * flag is shared by the refresh listener and the response handler, so a pull is refused while a
 * request is still running.
 */
package com.quadefen.multipro.tixian;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.WithdrawalApi;
import com.quadefen.multipro.tixian.entity.TidianBean;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 *@包名:com.quadefen.multipro.tixian
 *@类名:MyCouponListActivity
 *@描述:我的优惠券
 */
public class MyCouponListActivity extends BaseActivity {
    private View iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;

    private RVLoadMoreAdapter<TidianBean> moreAdapter;

    /**
     * Set in onCreate and cleared on the first onResume, so the automatic first load happens once
     * and later returns to this screen keep the list already shown.
     */
    private boolean isFirst;
    private ArrayList<TidianBean> dataList = new ArrayList<>();
    //pageIndex
    private int mCurrentPage;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        initUI();
        initListener();

        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst) {
            isFirst=false;
            downJson(1);
        }
    }

    //下载数据
    private void downJson(int pageIndex) {
        // Always requests type 1 from the wallet list call; a page counts as full only when it
        // holds 20 or more items, per the check below.
        WithdrawalApi.loadWalletList(pageIndex, 1, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean success, int code, Object msg) {
                // Responses arriving after finish() are dropped before any view is touched.
                if(isFinishing())  return;

                swipe_layout.setRefreshing(false);
                if(success) {
                    JsonInfo jsonBean=(JsonInfo)msg;
                    if(code==0) {
                        ArrayList<TidianBean> tempList=(ArrayList)jsonBean.getData();
                        mCurrentPage=pageIndex;
                        // A page-1 result, from the first load or a pull, replaces the list
                        // instead of appending and passes true to setLoadMoreComplete; a later
                        // short page passes false, which the existing comment marks as everything
                        // loaded.
                        if(pageIndex==1) {
                            dataList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if(tempList!=null) dataList.addAll(tempList);
                        moreAdapter.notifyDataSetChanged();
                        // Example: a page of 20 items leaves load-more as it is, so scrolling asks
                        // for mCurrentPage+1; a page of 7 items or a null data list ends it.
                        if(tempList==null || tempList.size()<20) {
                            //全部加载完毕
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    }else {
                        ToastUtils.toast(jsonBean.getMsg());
                    }
                }else {
                    ToastUtils.toast((String)msg);
                }
                // Cleared on every response that reaches here, and by onNetworkUnavailable on
                // network loss, so the next pull is accepted.
                moreAdapter.Loading(false);
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a page is still loading the pull is cancelled rather than starting a
                // second request that would also write to dataList.
                if(moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                }else {
                    moreAdapter.setLoading(true);
                    downJson(1);
                }
            }
        });

        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage+1);
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.common_activity_list);

        iv_back=findViewById(R.id.iv_back);
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("我的优惠券");
        //swipe_layout
        swipe_layout=findViewById(R.id.swipe_layout);
        // Shows the spinner up front so it covers the first load started from onResume; downJson
        // turns it off when the response arrives.
        swipe_layout.setRefreshing(true);
        rv_list=findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        //adapter
        (moreAdapter=new RVLoadMoreAdapter<TidianBean>(this, rv_list, R.layout.mine_item_coupon, dataList) {
            @Override
            protected void convert(RViewHolder holder, TidianBean bean, int position) {
                // Null items are left unbound; otherwise the user name and the total, prefixed
                // with ¥ and formatted by formatPlainH, are shown.
                if(bean!=null) {
                    holder.setText(R.id.tv_coupon_name,bean.userName);
                    String mCode="¥"+NumberFormatUtil.formatPlainH(bean.accountTotal);
                    holder.setText(R.id.tv_price,mCode);
                }
            }
        }).setEmptyText("暂无提现记录");
        rv_list.setAdapter(moreAdapter);
    }
}
