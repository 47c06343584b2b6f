/*
 * Shows a product search screen that runs a paged server query on every text edit and on the
 * search button, and fills a load-more list of DaoliuBean rows. downJson fetches one page. Its
 * callback drops replies for an old keyword, replaces the list on page 1, appends on later pages,
 * and records mCurrentPage for the next load-more. The shared searchList backs both the adapter
 * and the item-click handler, which opens the detail screen and stores the tapped item's shop and
 * merchant ids in CommonPrefs. initUI must run before initListener because the listeners use the
 * views and the adapter it creates.
 */
package com.quadefen.multipro.daoliu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.DivertApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.home.entity.DaoliuBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class DaoliuSearchListActivity extends BaseActivity{
    private View iv_back;
    private EditText et_search;
    private View tv_search;
    private RecyclerView rv_search;
    private RVLoadMoreAdapter<DaoliuBean> mSearchAdapter;
    /**
     * Shared by the adapter as its backing data and by the click handler, which indexes it by
     * adapter position; it is cleared and refilled in place and never replaced.
     */
    private ArrayList<DaoliuBean> searchList=new ArrayList<>();
    /**
     * The keyword currently shown; replies for any other keyword are ignored, and load-more pages
     * reuse it.
     */
    private String search;
    /**
     * Last page that loaded successfully; load-more asks for this plus one.
     */
    private int mCurrentPage;
    private String storeId;
    private String merId;
    private String type;

    /**
     * Requests one page of products matching keyword; page 1 starts a new result set and higher
     * pages append to it. Only the keyword and page vary, and the other arguments are passed as
     * fixed values.
     */
    private void downJson(final int page, final String keyword) {
        DivertApi.getDivertProductList(0, 0, keyword, page, 0, 0, -1, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Only the loading state is ended here; the list and mCurrentPage stay as they
                // were.
                mSearchAdapter.Loading(false);

            }

            @Override
            public void onResult(boolean isSucess, int errorCode, Object result) {
                // The reply can arrive after the screen has started closing, and touching the
                // adapter then is skipped.
                if(isFinishing()){
                    return;
                }
                if(TextUtils.isEmpty(search)){
                    return;
                }
                // Drops stale replies. For example, typing "ap" then "apple" sends two requests;
                // if the "ap" reply returns second it no longer matches search and is discarded.
                // The loading state is not ended on these early returns.
                if(!search.equals(keyword)){
                    return;
                }
                if (isSucess) {
                    JsonInfo jsonInfo=(JsonInfo)result;
                    if (errorCode == 0) {
                        ArrayList<DaoliuBean> tempList=(ArrayList<DaoliuBean>)jsonInfo.getData();
                        // Set only on a successful reply, so a failed load-more leaves the page
                        // number unchanged and the next attempt asks for the same page again.
                        mCurrentPage = page;
                        // A first page replaces the old results and turns loading more back on.
                        if (page == 1) {
                            searchList.clear();
                            mSearchAdapter.setLoadMoreComplete(true);
                        }
                        if (tempList != null) {
                            searchList.addAll(tempList);
                        }
                        mSearchAdapter.notifyDataSetChanged();
                        // Fewer than 20 rows is taken as the last page. A page of 12 rows turns
                        // load-more off, while a full page of 20 leaves it on for the next page.
                        if (tempList == null || tempList.size() < 20) {
                            mSearchAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String)result);
                }
                // Reached on success, on a server error and on a request failure alike, so the
                // loading indicator ends in each of these cases.
                mSearchAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type is read before the views are built; it later decides whether the tapped item's shop
        // id is passed to the detail screen's extras.
        Intent intent=getIntent();
        if(intent!=null){
            Bundle extras=intent.getExtras();
            if(extras!=null){
                type=extras.getString("type");
            }
        }
        // Order matters: initListener attaches to the views and the adapter that initUI creates,
        // and would hit null references if it ran first.
        initUI();
        initListener();
        merId=CommonPrefs.getInstance().getString("merId");
        storeId=CommonPrefs.getInstance().getString("shop_id");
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
                // Every edit clears the visible results at once and starts a fresh page-1 query,
                // so the list does not show rows for older text while a new request is pending.
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                search=s.toString().trim();
                if(!TextUtils.isEmpty(search)){
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1,search);
                } else {
                    mSearchAdapter.setLoadMoreComplete(false);
                    mSearchAdapter.Loading(false);
                }
            }
        });
        mSearchAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(){
                // Uses the stored keyword, not the box's current text, so the next page continues
                // the same query.
                downJson(mCurrentPage+ 1,search);
            }
        });

        mSearchAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes searchList directly, which holds the same rows the adapter
                // displays.
                DaoliuBean mDaoliuBean = searchList.get(position);
                if (mDaoliuBean != null) {
                    CommonPrefs.getInstance().getString("merId");
                    if (mDaoliuBean != null && mDaoliuBean.productId != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mDaoliuBean.productId);
                        if (!TextUtils.isEmpty(mDaoliuBean.storeId) && !TextUtils.isEmpty(mDaoliuBean.storeId)) {
                            // When the screen was opened with type "shopHome", the detail screen
                            // gets no shop_id extra. In every case the item's store id and
                            // non-empty merchant id are written to CommonPrefs below, replacing
                            // the earlier values for later reads.
                            if (!"shopHome".equals(type)) {
                                bundle.putString("shop_id", mDaoliuBean.storeId);
                            }
                            CommonPrefs.getInstance().putString("shop_id", mDaoliuBean.storeId);
                            if (!TextUtils.isEmpty(mDaoliuBean.merId))
                                CommonPrefs.getInstance().putString("merId", mDaoliuBean.merId);
                        }
                        openActivity(DaoliuDetailActivity.class, bundle);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    // The button reads the box again, so the same text can be searched again.
                    // Unlike typing, empty text shows a prompt and leaves the current list as it
                    // is.
                    search = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtils.toast("请输入要搜索的商品");
                        return;
                    }
                    searchList.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1, search);
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void initUI() {
        setContentView(R.layout.shop_activity_search_layout);
        iv_back=findViewById(R.id.iv_back);
        et_search=findViewById(R.id.et_search);
        et_search.requestFocus();//获取焦点 输入框
        tv_search=findViewById(R.id.tv_search);
        rv_search=findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        // Binds each row; the adapter shares searchList, so calling notifyDataSetChanged after
        // changing that list is what refreshes the screen.
        mSearchAdapter=new RVLoadMoreAdapter<DaoliuBean>(this,rv_search,R.layout.daoliu_search_item_list,searchList){
            @Override
            protected void convert(RViewHolder holder, DaoliuBean item, int position) {
               if(item!=null){
                   RoundedImageView iv_good_image = (RoundedImageView)holder.getView(R.id.iv_good_image);
                   ImageLoader.loadUrlImage(item.productImg,iv_good_image);
                   holder.setText(R.id.tv_good_name,item.productName);
                   // A limitNum of -1 shows no limit text; any other value is shown as a purchase
                   // limit, e.g. 3 gives "限购3份".
                   holder.setText(R.id.tv_limit_num, (item.limitNum == -1 ? "" : "限购" + item.limitNum + "份"));
                   ProgressBar pb_progress = (ProgressBar) holder.getView(R.id.pb_progress);
                   TextView tv_last_percent = (TextView) holder.getView(R.id.tv_last_percent);
                   // A zero canSellNum hides the bar and the percent, which also keeps the
                   // division below from running with a zero divisor.
                   if (item.canSellNum == 0) {
                       pb_progress.setVisibility(View.INVISIBLE);
                       tv_last_percent.setVisibility(View.GONE);
                   } else {
                       pb_progress.setVisibility(View.VISIBLE);
                       pb_progress.setMax(item.canSellNum);
                       pb_progress.setProgress(item.surplusSellNum);
                       // Integer math truncates: a surplusSellNum of 7 with a canSellNum of 30
                       // gives 700 / 30 = 23, shown as "剩余23%".
                       int baifenbi = (item.surplusSellNum) * 100 / item.canSellNum;
                       tv_last_percent.setVisibility(View.VISIBLE);
                       tv_last_percent.setText("剩余" + baifenbi + "%");
                   }
                   holder.setText(R.id.tv_last_time, DateUtils.formatMillis(item.endTime, "yyyy.MM.dd HH:mm") + " 结束");
                   TextView tv_discount_price= (TextView) holder.getView(R.id.tv_discount_price);
                   TextView tv_vip_price= (TextView) holder.getView(R.id.tv_vip_price);
                   TextView tv_vip_img= (TextView) holder.getView(R.id.tv_vip_img);
                   // A zero price hides its label instead of showing ¥0; likewise a zero
                   // productDivertPrice hides both the VIP tag and the VIP price.
                   if (item.retailPrice == 0) {
                       tv_discount_price.setVisibility(View.GONE);
                   } else {
                       tv_discount_price.setVisibility(View.VISIBLE);
                       tv_discount_price.setText("¥" + NumberFormatUtil.formatPlain(item.retailPrice));
                   }
                   if (item.productDivertPrice == 0) {
                       tv_vip_img.setVisibility(View.GONE);
                       tv_vip_price.setVisibility(View.GONE);
                   } else {
                       tv_vip_img.setVisibility(View.VISIBLE);
                       tv_vip_price.setVisibility(View.VISIBLE);
                       tv_vip_price.setText("¥" + NumberFormatUtil.formatPlain(item.productDivertPrice));
                   }
               }
            }
        };
        mSearchAdapter.setEmptyContent("抱歉，未搜索到相关结果", R.drawable.empty_search);
        rv_search.setAdapter(mSearchAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears focus and hides the soft keyboard whenever the screen leaves the foreground,
        // since initUI gave the box focus.
        KeyboardUtil.clearFocusAndHideKeyboard(et_search,this);
    }
}
