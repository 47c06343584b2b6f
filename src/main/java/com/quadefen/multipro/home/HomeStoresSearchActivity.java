/*
 * Searches stores by keyword near a location passed in the launching intent and shows the results
 * page by page in a load-more list; each row can add the store to, or remove it from, the saved
 * stores. Text changes and the search button both reset the list and call downJson for page 1, and
 * scrolling calls it with mCurrentPage + 1. addedHashMap is filled from DbManager at startup,
 * mirrors the saved stores by merId, and decides each row's add or remove icon.
 * changeMerchantCollect updates that map, the database and EventBus subscribers once the server
 * confirms. Tapping a row opens that store's merchant home.
 */
package com.quadefen.multipro.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.StoreBean;
import com.quadefen.multipro.home.entity.StoreNearbyBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeStoresSearchActivity extends BaseActivity {
    private View iv_back, tv_search;
    private EditText et_search;
    private RecyclerView rv_search;

    /**
     * Read from the "entity" extra; empty when the extra is missing, null when the intent has no
     * extras. It is sent with every search request.
     */
    private String locData;// 地址
    /**
     * Last page loaded for the current keyword; set only from an accepted reply, so load-more asks
     * for the page after it.
     */
    private int mCurrentPage;
    private ArrayList<StoreNearbyBean> searchList = new ArrayList<>();// 搜索列表
    private RVLoadMoreAdapter<StoreNearbyBean> mSearchAdapter;
    /**
     * Current trimmed keyword; downJson drops any reply that was requested for a different
     * keyword.
     */
    private String search;// 搜索
    /**
     * Saved stores keyed by merId; if a key is present, that row shows the remove icon.
     */
    private HashMap<String, StoreBean> addedHashMap = new HashMap<>();//已添加

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initUI();
        initListener();
        initAddStores();
    }

    /**
     * 已添加
     */
    private void initAddStores() {
        // Cleared first so that a repeat call rebuilds the map from the database instead of adding
        // to it; a later bean with the same merId replaces an earlier one.
        addedHashMap.clear();
        List<StoreBean> stores = DbManager.getStoreItems();
        if (null != stores) {
            for(StoreBean bean : stores){
                addedHashMap.put(bean.merId, bean);
            }
        }
    }

    private void initData(){
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                locData = bundle.getString("entity", "");
            }
        }
    }

    private void initUI(){
        setContentView(R.layout.shop_activity_search_layout);
        iv_back = findViewById(R.id.iv_back);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("请输入商品关键字");
        et_search.requestFocus();
        tv_search = findViewById(R.id.tv_search);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new RVLoadMoreAdapter<StoreNearbyBean>(this, rv_search,
                R.layout.home_item_store_search, searchList) {
            @Override
            protected void convert(RViewHolder holder, StoreNearbyBean merData, int position) {
                if (null != merData) {
                    if(null != merData){
                        ImageView ivShop = holder.getView(R.id.iv_img);
                        ImageLoader.loadUrlImage(merData.storeImg, ivShop);

                        holder.setText(R.id.tv_name, merData.storeName);
                        // 商家地址
                        holder.setText(R.id.tv_store_location, merData.storeAddr);
                        ImageView ivStoresContrl = holder.getView(R.id.iv_store_contrl);
                        // A merId missing from addedHashMap shows the add icon; a present one
                        // shows the remove icon.
                        ivStoresContrl.setImageResource(addedHashMap.get(merData.merId)==null? R.drawable.home_stores_add
                                : R.drawable.home_stores_remove);
                        // The position is kept in the tag and read back on click as an index into
                        // searchList for changeMerchantCollect.
                        ivStoresContrl.setTag(position);
                        ivStoresContrl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Integer id = (Integer) v.getTag();
                                changeMerchantCollect(id);
                            }
                        });
                    }
                }
            }
        };
        mSearchAdapter.setEmptyContent("抱歉，未搜索到相关结果", R.drawable.empty_search);
        rv_search.setAdapter(mSearchAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears the list at once, so results for an older keyword never stay
                // on screen while the new request runs.
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                search = s.toString().trim();
                // Non-empty text turns load-more and the loading state on and requests page 1.
                // Empty text turns both off and sends nothing. Typing "a" and then "ab" sends two
                // requests, and downJson discards the reply for "a".
                if (!TextUtils.isEmpty(search)) {
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1, search);
                } else {
                    mSearchAdapter.setLoadMoreComplete(false);
                    mSearchAdapter.Loading(false);
                }
            }
        });

        mSearchAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the stored keyword rather than the field text, so paging continues the
                // search that filled the list.
                downJson(mCurrentPage + 1, search);
            }
        });

        mSearchAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 跳转商家主页
                StoreNearbyBean merData = searchList.get(position);
                if (null != merData) {
                    BaseTool.goToHomeWithMerchant(HomeStoresSearchActivity.this, merData.merId, merData.storeId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 修改收藏店铺状态
     */
    private void changeMerchantCollect(final int position) {
        StoreNearbyBean nearbyBean = searchList.get(position);
        if (null == nearbyBean)
            return;

        // 1 asks the server to add the store and 0 to remove it. A merId missing from addedHashMap
        // gets 1; a present one gets 0. The value is final so the callback can use it.
        final int check = addedHashMap.get(nearbyBean.merId)==null? 1 : 0;
        // 显示进度
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        HomeApi.changeMerchantCollect(nearbyBean.merId, check, new ResponseCallback() {
            @Override
            public void onResult(boolean res, int resState, Object object) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                if(res){
                    JsonInfo jsonInfo = (JsonInfo) object;
                    if(resState == 0) {
                        StoreBean storeBean = (StoreBean) jsonInfo.getData();
                        if(null != storeBean){
                            // Local state changes only after the server confirms. The direction
                            // follows the requested check, and the map key and database row use
                            // the merId the server returned.
                            if(1 == check){
                                addedHashMap.put(storeBean.merId, storeBean);
                                DbManager.insertStoreOne(storeBean);
                            }else{
                                addedHashMap.remove(storeBean.merId);
                                DbManager.deleteStoreOne(storeBean.merId);
                            }
                            // Redraws every row so the tapped icon flips, then posts the integer 1
                            // on the default EventBus for any subscriber.
                            mSearchAdapter.notifyDataSetChanged();//刷新他
                            EventBus.getDefault().post(1);//刷新上级
                        }

                    }else
                        ToastUtils.toast(jsonInfo.getMsg());
                }else
                    ToastUtils.toast((String)object);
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
                case R.id.tv_search:// 开始针对商品名搜索商家
                    // Same reset-and-request path as the text watcher, but an empty field gives a
                    // toast instead of turning the loading state off.
                    search = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtils.toast("请输入要搜索的商品");
                    } else {
                        searchList.clear();
                        mSearchAdapter.notifyDataSetChanged();
                        mSearchAdapter.setLoadMoreComplete(true);
                        mSearchAdapter.Loading(true);
                        downJson(1, search);
                    }
                    break;
            }
        }
    };

    /**
     * 请求搜索数据
     */
    private void downJson(final int page, final String keyword) {
        // No loading dialog is used here; the adapter's loading state shows progress, and it is
        // switched off after a reply is handled or when the network is unavailable.
        HomeApi.searchMerchants(page, locData, keyword, new ResponseCallback() {
            @Override
            public void onResult(boolean res, int resState, Object object) {
                if(isFinishing())
                    return;
                // Drops replies that no longer match the input. For example, after typing "ab" and
                // then "abc", the reply for "ab" arrives while search is "abc" and is ignored; a
                // reply that arrives after the field was cleared is ignored too.
                if(TextUtils.isEmpty(search))
                    return;
                if(!search.equals(keyword))
                    return;
                if(res) {
                    JsonInfo jsonInfo = (JsonInfo)object;
                    if(resState == 0){
                        List<StoreNearbyBean> searchData = (List<StoreNearbyBean>) jsonInfo.getData();

                        // mCurrentPage is set only on a successful reply, so after a failure the
                        // next load-more asks for the same page again.
                        mCurrentPage = page;
                        // For page 1 the list is cleared again and load-more re-enabled, so this
                        // reply replaces whatever the list holds.
                        if (page == 1) {
                            searchList.clear();
                            mSearchAdapter.setLoadMoreComplete(true);
                        }
                        if (null != searchData)
                            searchList.addAll(searchData);
                        mSearchAdapter.notifyDataSetChanged();
                        // A null result or a page with fewer than 20 items counts as the last
                        // page. For example, 20 items keep load-more on for page 2, while 7 items
                        // turn it off.
                        if (null == searchData || searchData.size() < 20) {
                            mSearchAdapter.setLoadMoreComplete(false);
                        }
                    }else
                        ToastUtils.toast(jsonInfo.getMsg());
                }else
                    ToastUtils.toast((String)object);
                mSearchAdapter.Loading(false);
            }
            @Override
            public void onNetworkUnavailable() {
                mSearchAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears focus and hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtil.clearFocusAndHideKeyboard(et_search, HomeStoresSearchActivity.this);
    }

}
