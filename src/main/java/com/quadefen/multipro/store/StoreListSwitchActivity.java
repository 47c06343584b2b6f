/*
 * Paged store picker: it reads the current store id from the "id" extra, lists stores with the
 * current one marked, and returns the tapped store's id under the same "id" key as RESULT_OK
 * before finishing. Page 1 is loaded on the first resume and on pull-to-refresh, and the load-more
 * callback requests the page after the last successfully loaded one. The adapter's loading flag
 * keeps a refresh from starting while another request is running.
 */
package com.quadefen.multipro.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.store.entity.StorelistBean;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 店铺切换
 */
public class StoreListSwitchActivity extends BaseActivity {

    private View iv_back;
    private TextView tv_title;
    private RecyclerView rv_list;
    private SwipeRefreshLayout swipe_layout;

    /**
     * Defaults to "-1" when no id is passed, so no row appears selected.
     */
    private String storeId="-1";//当前店铺Id

    private ArrayList<StorelistBean> storeList = new ArrayList<>();
    private RVLoadMoreAdapter<StorelistBean> moreAdapter;
    /**
     * Updated only on a successful reply, so a failed load-more asks for the same page again.
     */
    private int mCurrentPage;//当前页码

    /**
     * Ensures the initial page-1 load happens on the first onResume only.
     */
    private boolean isFirst;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下载网络数据
     */
    private void downJson(int page){
        HomeApi.getStoreList(page, new ResponseCallback() {

            @Override
            public void onResult(boolean vBoolean, int vInt, Object vObj) {
                // The reply is ignored once the activity is closing.
                if (isFinishing()) return;
                // Stops the refresh spinner for every kind of reply.
                swipe_layout.setRefreshing(false);
                if (vBoolean) {
                    JsonInfo jsonInfo = (JsonInfo) vObj;
                    if (vInt == 0) {
                        ArrayList<StorelistBean> storeLists = (ArrayList<StorelistBean>) jsonInfo.getData();
                        mCurrentPage = page;//保存当前页
                        // A page-1 reply replaces the list and re-enables load-more, which an
                        // earlier short page may have turned off.
                        if(page == 1){//第一页
                            storeList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if (storeLists!=null){
                            storeList.addAll(storeLists);
                        }
                        moreAdapter.notifyDataSetChanged();
                        // A missing list or one with fewer than 20 items is treated as the last
                        // page, e.g. 13 items turn off load-more.
                        if(storeLists ==null || storeLists.size()< 20){//最后页
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) vObj);
                }
                // Clears the loading flag after success and error alike, so refresh and load-more
                // can run again.
                moreAdapter.Loading(false);
            }
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }
        });
    }
    private void initListener() {

        iv_back.setOnClickListener(mNoDoubleClickListener);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While another request is in progress the pull is cancelled, so two replies
                // cannot rebuild the list at the same time.
                if (moreAdapter.isLoading()){
                    swipe_layout.setRefreshing(false);
                    return;
                }
                moreAdapter.setLoading(true);
                downJson(1);
            }
        });
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last one that loaded, e.g. page 3 after page 2.
                downJson(mCurrentPage + 1);
            }

        });
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions match storeList, the list that backs the adapter.
                StorelistBean storelistBean = storeList.get(position);
                if (storelistBean!=null){
                    Intent intent = new Intent();
                    // Hands the chosen id back to the caller, which reads it from the result
                    // intent.
                    intent.putExtra("id",storelistBean.storeId);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

    }


    private void initUI() {
        setContentView(R.layout.common_activity_list);

        iv_back = (View) findViewById(R.id.iv_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("门店切换");

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // The refresh spinner is shown up front because the first load starts from onResume.
        swipe_layout.setRefreshing(true);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        moreAdapter = new RVLoadMoreAdapter<StorelistBean>(this,rv_list,R.layout.store_item_switch_list,storeList) {
            @Override
            protected void convert(RViewHolder vHolder, StorelistBean storelistBean, int position) {
                if (storelistBean!=null){
                    vHolder.setText(R.id.tv_store_name,storelistBean.storeName);
                    vHolder.setText(R.id.tv_store_location,storelistBean.storeAddr);
                    ImageView iv_status = (ImageView) vHolder.getView(R.id.iv_status);
                    // Marks the row whose id equals the passed-in store id; calling equals on
                    // storeId handles a null item id.
                    iv_status.setSelected(storeId.equals(storelistBean.storeId));
                }
            }
        };
        rv_list.setAdapter(moreAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent!=null){
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                // Falls back to "-1" when the bundle has no id.
                storeId = bundle.getString("id","-1");
            }
        }
        initUI();
        initListener();
        isFirst = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst = false;
            downJson(1);
        }

    }
}
