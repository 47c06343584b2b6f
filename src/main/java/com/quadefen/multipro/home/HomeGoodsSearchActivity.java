/*
 * Searches products by keyword and lists the results in one column, paging with the same
 * HomeApi.getIndexProductList call but with an empty category id. Each edit of the search box, and
 * each tap on the search button, clears searchList and asks for page 1 of the trimmed text, which
 * is stored in search. Scrolling to the end asks for the page after mCurrentPage for that same
 * keyword. A new request does not cancel older ones, so each response is checked against the
 * current keyword and dropped if it no longer matches. Tapping a result opens a detail screen
 * chosen by product type, and leaving the screen hides the keyboard.
 */
package com.quadefen.multipro.home;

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

import app.listener.SafeClickListener;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.home.entity.IndexProductInfoDTO;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

public class HomeGoodsSearchActivity extends BaseActivity {

    private View iv_back;
    private EditText et_search;
    private View tv_search;
    private RecyclerView rv_search;
    private ArrayList<IndexProductInfoDTO> searchList = new ArrayList<>();
    private RVLoadMoreAdapter<IndexProductInfoDTO> mSearchAdapter;
    /**
     * Last page loaded for the current keyword; a page-1 response sets it back to 1.
     */
    private int mCurrentPage;//已加载的页面页码
    /**
     * Current trimmed keyword. Both the text watcher and the search button update it, and it is
     * compared with the keyword of each response.
     */
    private String search;

    /**
     * searchKey is captured for each call, so the response can be matched with the keyword that
     * produced it.
     */
    private void downJson(final int page,final String searchKey){
        HomeApi.getIndexProductList("",page,searchKey,new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Only stops the indicator; no message is shown when the network is down.
                mSearchAdapter.Loading(false);
            }
            @Override
            public void onResult(boolean success, int errId, Object data) {
                if(isFinishing())
                    return;
                // 忽略已过期关键字的返回结果
                if (TextUtils.isEmpty(search))
                    return;
                // For example, typing "ab" and then "abc" sends two page-1 requests. If the "ab"
                // reply arrives last, search is "abc", so that reply is dropped and cannot
                // overwrite the newer results.
                if(!search.equals(searchKey))
                    return;
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) data;
                    if (errId == 0) {
                        ArrayList<IndexProductInfoDTO> orders = (ArrayList<IndexProductInfoDTO>) jsonInfo.getData();
                        // Advances only on a successful, current response, so a failed load-more
                        // asks for the same page again.
                        mCurrentPage = page;
                        // Page 1 replaces the list and turns load more back on.
                        if (page == 1) {
                            searchList.clear();
                            mSearchAdapter.setLoadMoreComplete(true);
                        }
                        if(orders != null)
                            searchList.addAll(orders);
                        mSearchAdapter.notifyDataSetChanged();

                        //判断是否还有数据：当服务器返回的集合大小为0时，表示没有数据了，此处滑动到底也不会加载更多数据
                        if (orders == null || orders.size() == 0)
                            mSearchAdapter.setLoadMoreComplete(false);
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String)data);
                }
                // Reached after success and after both kinds of error, but not for dropped
                // replies.
                mSearchAdapter.Loading(false);
            }
        });
    }

    /**
     * Handles the back and search buttons, told apart by view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_back){
                finish();//返回
            }else if (viewId == R.id.tv_search){
                // Reads the box directly, so pressing search repeats a query that the text watcher
                // has already sent for the same text.
                search = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(search)){
                    ToastUtils.toast("请输入要搜索的商品");
                    return;
                }
                // The old rows are cleared and drawn away before the request, and then the
                // indicator is shown with load more enabled.
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                mSearchAdapter.setLoadMoreComplete(true);
                mSearchAdapter.Loading(true);
                downJson(1,search);
            }
        }
    };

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
                // Every change, deletions included, throws away the shown results and starts a new
                // page-1 search. When the box becomes empty, load more is turned off and the
                // indicator hidden, so the empty list stays idle.
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                search = s.toString().trim();
                if (TextUtils.isEmpty(search)){
                    mSearchAdapter.setLoadMoreComplete(false);
                    mSearchAdapter.Loading(false);
                }else{
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1,search);
                }

            }
        });

        //点击加载更多回调
        mSearchAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                // Uses the current keyword, which matches the rows on screen because any change of
                // keyword cleared them.
                downJson(mCurrentPage+1,search);

            }
        });
        mSearchAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Uses the same routing as the home list: type 1 opens DaoliuDetailActivity, type
                // 2 opens PointGoodDetailsActivity and other types open ShareDetailActivity, each
                // after storing merId and shop_id in CommonPrefs. No analytics event is recorded
                // here.
                IndexProductInfoDTO dto = searchList.get(position);
                if (dto != null) {
                    if(dto.getProductType() == 1){
                        if (dto != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", dto.getProductId());
                            CommonPrefs.getInstance().putString("merId", dto.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", dto.getStoreId());
                            openActivity(DaoliuDetailActivity.class, bundle);
                        }
                    } else if(dto.getProductType() == 2){
                        if (dto != null) {
                            //积享币兑换
                            Bundle bundle = new Bundle();
                            bundle.putString("id", dto.getProductId());
                            CommonPrefs.getInstance().putString("merId", dto.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", dto.getStoreId());
                            openActivity(PointGoodDetailsActivity.class, bundle);
                        }
                    } else{
                        if (dto != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", dto.getProductId());
                            CommonPrefs.getInstance().putString("merId", dto.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", dto.getStoreId());
                            openActivity(ShareDetailActivity.class, bundle);
                        }
                    }
                }
            }
        });
    }
    private void initUI(){
        setContentView(R.layout.shop_activity_search_layout);
        iv_back = findViewById(R.id.iv_back);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("请输入商品关键字");
        // The search box gets focus at once; onPause clears it again.
        et_search.requestFocus();
        tv_search = findViewById(R.id.tv_search);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        // Uses the same price rules as the home grid for types 1 and 2, except that the points
        // text here never adds the integral retail price and the image height is left to the
        // layout.
        mSearchAdapter = new RVLoadMoreAdapter<IndexProductInfoDTO>(this,rv_search,R.layout.goods_search_item_list,searchList){
            @Override
            protected void convert(RViewHolder holder, IndexProductInfoDTO dto, int position) {
                if (dto != null) {
                    RoundedImageView ivGoodImage = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    TextView tvDiscountPrice = (TextView) holder.getView(R.id.tv_discount_price);
                    ImageView iv_lxz = (ImageView) holder.getView(R.id.iv_lxz);
                    TextView tvVipPrice = (TextView) holder.getView(R.id.tv_vip_price);
                    TextView tv_vip_img = (TextView) holder.getView(R.id.tv_vip_img);
                    if(dto.getProductType()==1){
                        tvVipPrice.setVisibility(View.VISIBLE);
                        tv_vip_img.setVisibility(View.VISIBLE);
                        if (dto.retailPrice == 0) {
                            tvDiscountPrice.setVisibility(View.GONE);
                        }else {
                            tvDiscountPrice.setVisibility(View.VISIBLE);
                            tvDiscountPrice.setText("¥"+NumberFormatUtil.formatPrice(dto.retailPrice));
                        }
                        if (dto.getProductSoldPrice() == 0) {
                            tv_vip_img.setVisibility(View.GONE);
                            tvVipPrice.setVisibility(View.GONE);
                        }else {
                            tv_vip_img.setVisibility(View.VISIBLE);
                            tvVipPrice.setVisibility(View.VISIBLE);
                            tvVipPrice.setText("¥"+NumberFormatUtil.formatPrice(dto.getProductSoldPrice()));
                        }
                    }else {
                        tvVipPrice.setVisibility(View.GONE);
                        tv_vip_img.setVisibility(View.GONE);
                        tvDiscountPrice.setVisibility(View.GONE);
                    }

                    if(dto.getProductType()==2){
                        iv_lxz.setVisibility(View.VISIBLE);
                        tvDiscountPrice.setVisibility(View.VISIBLE);
                        tvDiscountPrice.setText(ValueFormatter.stripTrailingZeros(String.valueOf(dto.getProductSoldPrice())) +"乐享值");
                    }else {
                        iv_lxz.setVisibility(View.GONE);
                    }
                    ImageLoader.loadUrlImage(dto.getProductImg(), ivGoodImage);
                    holder.setText(R.id.tv_good_name, dto.getProductName());
                }
            }
        };
        mSearchAdapter.setEmptyContent("抱歉，未搜索到相关结果",R.drawable.empty_search);
        rv_search.setAdapter(mSearchAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must come first, because initListener attaches to the views and the adapter that
        // it creates.
        initUI();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, for example when a detail
        // screen opens.
        KeyboardUtil.clearFocusAndHideKeyboard(et_search, this);
    }

}
