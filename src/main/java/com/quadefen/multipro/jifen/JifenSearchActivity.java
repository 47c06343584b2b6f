/*
 * Searches points-exchange goods by keyword and lists the results page by page through
 * IntegralProductApi.searchProductList. A search starts whenever the text in et_search changes,
 * and also when the search button is tapped. Both paths clear searchList and request page 1 for
 * the trimmed keyword stored in search. The downJson callback drops any response whose key no
 * longer matches search, so only the latest query fills the list. Load-more requests mCurrentPage
 * + 1 for the same keyword, and tapping a result opens JifenDetailActivity with its productId.
 */
package com.quadefen.multipro.jifen;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.IntegralProductApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jifen.entity.JifenGoodItem;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 积分商城搜索页面
 */
public class JifenSearchActivity extends BaseActivity {

    private View iv_back;
    private EditText et_search;
    private View tv_search;

    private RVLoadMoreAdapter<JifenGoodItem> mSearchAdapter;
    private RecyclerView rv_search;
    /**
     * The latest trimmed keyword. The text watcher and the search button write it, and the
     * downJson callback reads it to decide whether a response is still wanted.
     */
    private String search;
    private ArrayList<JifenGoodItem> searchList = new ArrayList<>();
    /**
     * The page number of the last successful response for the current keyword; load-more requests
     * the page after it.
     */
    private int mCurrentPage;
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_search:
                    // The button re-runs a search on the current text, which the text watcher may
                    // already have searched; the empty check blocks blank or whitespace-only
                    // input.
                    search = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtils.toast("请输入要搜索的商品");
                        return;
                    }
                    // Clearing and notifying before the request empties the list at once, so old
                    // results are not shown while the new page loads.
                    searchList.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1, search);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * key is captured so the callback can compare it with the keyword that is current when the
     * response arrives.
     */
    private void downJson(final int page, final String key) {
        IntegralProductApi.searchProductList(key, page, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Without a network only the loading flag is reset, and the list stays as it was.
                mSearchAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuccess, int msgCode, Object result) {
                if (isFinishing()) {
                    return;
                }
                // ignore results for a keyword that is no longer current
                if (TextUtils.isEmpty(search)) {
                    // An empty keyword means the field was cleared, so any pending response is
                    // dropped.
                    return;
                } else if (!search.equals(key)) {
                    // For example, typing "a" and then "ab" sends two page-1 requests; when the
                    // "a" response arrives, search is "ab", so it returns here without touching
                    // searchList.
                    return;
                }
                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (msgCode == 0) {
                        ArrayList<JifenGoodItem> list = (ArrayList<JifenGoodItem>) jsonInfo.getData();
                        mCurrentPage = page;
                        // Page 1 replaces the results and sets the load-more flag back to true;
                        // later pages are appended.
                        if (page == 1) {
                            searchList.clear();
                            mSearchAdapter.setLoadMoreComplete(true);
                        }
                        if (list != null) {
                            searchList.addAll(list);
                        }
                        mSearchAdapter.notifyDataSetChanged();
                        // A missing list or one with fewer than 20 items ends paging for this
                        // keyword by setting the load-more flag to false.
                        if (list == null || list.size() < 20) {
                            mSearchAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
                // Loading is cleared after a success, a server error code or a failure alike.
                mSearchAdapter.Loading(false);
            }
        });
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
                // Runs on every edit, so each keystroke clears the results and, for non-empty
                // text, starts a new page-1 search.
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                search = s.toString().trim();
                if (TextUtils.isEmpty(search)) {
                    // Empty text turns load-more off and clears loading, which leaves an empty
                    // list and sends no request.
                    mSearchAdapter.setLoadMoreComplete(false);
                    mSearchAdapter.Loading(false);
                } else {
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1, search);
                }
            }
        });
        mSearchAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage + 1, search);
            }
        });
        mSearchAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // position indexes searchList, the list the adapter was built on.
                JifenGoodItem item = searchList.get(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.productId);
                    openActivity(JifenDetailActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.shop_activity_search_layout);
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        et_search.requestFocus();
        tv_search = findViewById(R.id.tv_search);
        rv_search = findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new RVLoadMoreAdapter<JifenGoodItem>(this, rv_search, R.layout.jifen_item_search_list, searchList) {
            @Override
            protected void convert(RViewHolder holder, JifenGoodItem item, int position) {
                if (item != null) {
                    RoundedImageView img_icon = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(item.productCoverImg, img_icon);
                    holder.setText(R.id.tv_good_name, item.productName);
                    holder.setText(R.id.tv_good_content, item.productPackage);
                    holder.setText(R.id.tv_jifen_price, item.productSystemPrice + "积分");
                }
            }
        };
        // Text and image the adapter shows when searchList is empty.
        mSearchAdapter.setEmptyContent("抱歉，未搜索到相关结果", R.drawable.empty_search);
        rv_search.setAdapter(mSearchAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is cleared and the keyboard hidden whenever the page pauses, so the keyboard does
        // not stay over the next screen.
        KeyboardUtil.clearFocusAndHideKeyboard(et_search, this);
    }
}
