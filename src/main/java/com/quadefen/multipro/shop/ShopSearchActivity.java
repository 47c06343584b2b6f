/*
 * Runs a product search screen: each edit of the search box, or a tap on the search button, clears
 * the results and asks ShopApi for page one of products matching the trimmed text. Answers arrive
 * in a ResponseCallback that drops those for any query but the current one, then fills searchList
 * and moves mCurrentPage forward. The load-more adapter asks for later pages through the same
 * downJson path, and a page shorter than 20 items ends paging. Tapping a result opens the
 * group-buy detail or the normal goods detail, depending on the item's flag.
 */
package com.quadefen.multipro.shop;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.groupbuy.GroupbuyDetailActivity;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class ShopSearchActivity extends BaseActivity {

    private View iv_back, tv_search;
    private EditText et_search;

    private RecyclerView rv_search;
    /**
     * Backing list shared with mSearchAdapter; each change is followed by notifyDataSetChanged,
     * and item clicks index into it by position.
     */
    private ArrayList<GoodItem> searchList = new ArrayList<>();
    private RVLoadMoreAdapter<GoodItem> mSearchAdapter;
    /**
     * Latest trimmed query; onResult compares each answer against it, so it is set before every
     * request.
     */
    private String search;
    /**
     * Last page that loaded successfully; only onResult writes it, so after a failed request the
     * next load-more asks for the same page again.
     */
    private int mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
    }

    private void initUI(){
        setContentView(R.layout.shop_activity_search_layout);
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        et_search.requestFocus();
        tv_search = findViewById(R.id.tv_search);

        rv_search = findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new RVLoadMoreAdapter<GoodItem>(this,rv_search,R.layout.shop_item_search_list,searchList) {
            @Override
            protected void convert(RViewHolder holder, GoodItem item, int position) {
                if (item != null) {
                    RoundedImageView iv_good_image = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(item.productCoverImg,iv_good_image);
                    holder.setText(R.id.tv_good_name,item.productName);

                    TextView tv_origin_price = (TextView) holder.getView(R.id.tv_origin_price);
                    // A list price that differs from the system price is shown struck through as
                    // the original price, while the system price is always shown as the current
                    // one. The GONE branch is needed because rows are recycled and would otherwise
                    // keep an earlier item's strike-through.
                    if (item.productPrice != item.productSystemPrice){
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥"+ NumberFormatUtil.formatPrice(item.productPrice));
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }else{
                        tv_origin_price.setVisibility(View.GONE);
                    }

                    holder.setText(R.id.tv_guige,item.productPackage);
                    holder.setText(R.id.tv_discount_price,"¥"+ NumberFormatUtil.formatPrice(item.productSystemPrice));

                    // Flagged items swap the cart icon for the group-buy icon and show the label;
                    // the else branch resets both for recycled rows.
                    ImageView iv_shop_car = (ImageView) holder.getView(R.id.iv_shop_car);
                    ImageView iv_groupbuy_label = (ImageView) holder.getView(R.id.iv_groupbuy_label);
                    if(item.isTgProduct == 1){  //团购商品
                        iv_shop_car.setImageResource(R.drawable.home_groupbuy);
                        iv_groupbuy_label.setVisibility(View.VISIBLE);
                    }else {
                        iv_shop_car.setImageResource(R.drawable.home_shop_car);
                        iv_groupbuy_label.setVisibility(View.GONE);
                    }
                }
            }
        };
        mSearchAdapter.setEmptyContent("抱歉，未搜索到相关结果",R.drawable.empty_search);

        rv_search.setAdapter(mSearchAdapter);
    }

    private void initListener(){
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
                // Runs after every edit, so each keystroke clears old results and, for non-empty
                // text, starts a page-one request; typing "tea" sends requests for "t", "te" and
                // "tea", and only the answer for "tea" passes the check in onResult.
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                search = s.toString().trim();
                if(!TextUtils.isEmpty(search)) {
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1,search);
                }else {
                    // Empty text sends no request and passes false to both adapter calls, leaving
                    // the list cleared.
                    mSearchAdapter.setLoadMoreComplete(false);
                    mSearchAdapter.Loading(false);
                }
            }
        });

        mSearchAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last successful one, using the current query; once
                // pages 1 and 2 have loaded, mCurrentPage is 2 and page 3 is requested.
                downJson(mCurrentPage + 1,search);
            }
        });
        mSearchAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, final RecyclerView.ViewHolder viewHolder, int position) {
                GoodItem item = searchList.get(position);
                if (item != null) {
                    if(item.isTgProduct == 1){  //团购商品
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.productId);
                        // Group-buy details also receive the stored shop_id under the key id_one,
                        // read at click time.
                        bundle.putString("id_one", CommonPrefs.getInstance().getString("shop_id"));
                        openActivity(GroupbuyDetailActivity.class, bundle);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.productId);
                        openActivity(ShopGoodsDetailActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * click is the query captured when the request is sent; onResult compares it with search when
     * the answer arrives.
     */
    private void downJson(final int pageIndex, final String click){
        ShopApi.listProductsByName(pageIndex,click, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mSearchAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean success, int requestCode, Object ret) {
                // These checks drop the answer if the screen is closing, the box has been emptied,
                // or the text changed after this request was sent, so a slow answer for an older
                // query cannot overwrite newer results. They also skip the Loading(false) call at
                // the end.
                if (isFinishing()) {
                    return;
                }
                if(TextUtils.isEmpty(search)){
                    return;
                }
                if (!search.equals(click)) {
                    return;
                }
                if (success){
                    JsonInfo json = (JsonInfo) ret;
                    if (requestCode == 0){
                        ArrayList<GoodItem> array = (ArrayList<GoodItem>) json.getData();
                        mCurrentPage = pageIndex;
                        // Page one replaces the list instead of appending and passes true to
                        // setLoadMoreComplete so paging can resume.
                        if (pageIndex == 1){
                            searchList.clear();
                            mSearchAdapter.setLoadMoreComplete(true);
                        }
                        if (array != null) {
                            searchList.addAll(array);
                        }
                        mSearchAdapter.notifyDataSetChanged();
                        // A null page or fewer than 20 items counts as the last page: 20 items
                        // keep paging open, while 7 items pass false to setLoadMoreComplete.
                        if (array == null || array.size() < 20){
                            mSearchAdapter.setLoadMoreComplete(false);
                        }
                    }else {
                        ToastUtils.toast(json.getMsg());
                    }
                }else {
                    ToastUtils.toast((String) ret);
                }
                mSearchAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen leaves the foreground, since initUI gave the
        // search box focus.
        KeyboardUtil.clearFocusAndHideKeyboard(et_search, this);
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    // The button reads the box again instead of reusing search, then runs the same
                    // reset-and-load steps as the text watcher; an empty box only shows a prompt.
                    search = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(search)){
                        ToastUtils.toast("请输入要搜索的商品");
                    }else{
                        searchList.clear();
                        mSearchAdapter.notifyDataSetChanged();
                        mSearchAdapter.setLoadMoreComplete(true);
                        mSearchAdapter.Loading(true);
                        downJson(1,search);
                    }
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };
}
