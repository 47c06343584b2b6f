/*
 * Shows a paginated list of nearby stores with pull-to-refresh, and opens a store's home page when
 * a row is tapped. onCreate reads a location string from the intent, builds the list and adapter,
 * wires the listeners, and leaves the first fetch to the first onResume. Every fetch goes through
 * downJson, which asks the server for one page and passes the result to the field dataList. The
 * adapter draws rows from that same list. Page 1 replaces the list, later pages append to it, and
 * a short page turns load-more off.
 */
package com.quadefen.multipro.home;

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
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.home.entity.StoreNearbyBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class HomeStoreNearbyActivity extends BaseActivity {
    private View iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;

    private RVLoadMoreAdapter<StoreNearbyBean> moreAdapter;
    /**
     * The adapter holds this same list object, so rows change only by editing it in place and then
     * calling notifyDataSetChanged.
     */
    private ArrayList<StoreNearbyBean> dataList=new ArrayList<>();
    /**
     * The last page that loaded successfully. It is set only in onResult, so after a failed
     * load-more the next attempt asks for the same page again.
     */
    private int mCurrentPage;
    /**
     * The "entity" extra, sent unchanged with every page request. It is an empty string when the
     * extras lack that key.
     */
    private String locData;
    private boolean isFirst;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            }
        }
    };

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skips the refresh while another request is in flight. Otherwise two responses
                // could interleave clearing and appending on dataList.
                if(moreAdapter.isLoading()) {
                    //当前页面为正在加载过程中,终止本次刷新
                    swipe_layout.setRefreshing(false);
                    return;
                }

                moreAdapter.setLoading(true);
                downJson(1);
            }
        });

        //分页加载监听
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one that loaded, so after page 2 it requests
                // page 3.
                downJson(mCurrentPage+1);
            }
        });

        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Adapter positions match dataList indexes one to one, so the tapped row's bean is
                // read straight from the list.
                StoreNearbyBean data=dataList.get(position);
                if(data!=null){
                    BaseTool.goToHomeWithMerchant(HomeStoreNearbyActivity.this, data.merId,data.storeId);
                }
            }
        });

    }

    private void initUI() {
        setContentView(R.layout.common_activity_list);

        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("附近商家");
        
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // The spinner starts on because the first request is only sent from onResume.
        swipe_layout.setRefreshing(true);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        moreAdapter = new RVLoadMoreAdapter<StoreNearbyBean>(this,rv_list,R.layout.home_item_store_nearby,dataList) {
            @Override
            protected void convert(RViewHolder holder, StoreNearbyBean data, int position) {
                if(data!=null){
                    ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                    ImageLoader.loadUrlImage(data.storeImg,iv_img);

                    holder.setText(R.id.tv_name,data.storeName);
                    holder.setText(R.id.tv_store_location,data.storeAddr);
                    holder.setText(R.id.tv_distance, NumberFormatUtil.formatThousands(data.distance));
                }
            }
        };
        rv_list.setAdapter(moreAdapter);
    }

    public void downJson(int page){
        HomeApi.getMoreNearbyStores( page, locData, new ResponseCallback() {
            @Override
            public void onError() {
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isOK, int requestType, Object data) {
                // Ignores responses that arrive while the activity is finishing, so views being
                // torn down are not touched.
                if(isFinishing()){
                    return;
                }

                swipe_layout.setRefreshing(false);
                if (isOK) {
                    JsonInfo info=(JsonInfo)data;
                    if (requestType == 0) {
                        // This local list shadows the field, so the field is reached through
                        // HomeStoreNearbyActivity.this.
                        ArrayList<StoreNearbyBean> dataList=(ArrayList<StoreNearbyBean>) info.getData();
                        mCurrentPage=page;
                        // A page-1 response replaces everything and turns load-more back on, so a
                        // refresh after the last page was reached lets paging start over.
                        if(page == 1) {
                            HomeStoreNearbyActivity.this.dataList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if(dataList != null) {
                            HomeStoreNearbyActivity.this.dataList.addAll(dataList);
                        }
                        moreAdapter.notifyDataSetChanged();
                        // 20 is the page size the server is expected to fill. For example, pages
                        // of 20 and then 13 items end paging after the second. A final page of
                        // exactly 20 leaves paging on, and the next, empty page turns it off.
                        if((dataList==null)||(dataList.size() < 20)) {//当前页面返回个数小于每页数量(已经到最后一页)
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    }else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) data);
                }
                // Clears the loading state after every handled response, whether it succeeded or
                // failed.
                moreAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                locData=bundle.getString("entity","");
            }
        }

        initUI();
        initListener();
        isFirst=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads page 1 only on the first resume. Coming back from a store page keeps the current
        // list and scroll position.
        if(isFirst){
            isFirst=false;
            downJson(1);
        }
    }
}
