/*
 * Searches reservation products by keyword and shows the results as a list that grows one page at
 * a time. A search starts on every edit of the text box or when the search button is tapped. Both
 * paths clear the list, reset the adapter's load-more state and ask downJson for page 1. The field
 * search holds the keyword now on screen, and each reply is checked against it so that late
 * replies for an older keyword are dropped. Scrolling to the end asks for page mCurrentPage+1 with
 * that same keyword. Tapping a row opens the detail screen, and tapping its reserve button opens
 * the apply screen with the product's id and name.
 */
package com.quadefen.multipro.yuyue;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.YuyueApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.quadefen.multipro.yuyue.entity.YuyueItem;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 预约商品搜索
 *
 */
public class YuyueSearchActivity extends BaseActivity {
    private RecyclerView rv_search;
    private RVLoadMoreAdapter<YuyueItem> mSearchAdapter;
    /**
     * The adapter is built on this very list, so clearing or adding here changes what is displayed
     * once notifyDataSetChanged is called.
     */
    private ArrayList<YuyueItem> searchList=new ArrayList<>();
    /**
     * Last page that loaded successfully; it is set only in the success branch of downJson.
     */
    private int mCurrentPage;
    private View iv_back,tv_search;
    private EditText et_search;

    /**
     * String search 每一页数据时都记录当前搜索的内容
     * 每一页返回之后都检查此内容和页面内容是否一致。
     * 目的:防止在搜索过程中，搜索内容改变时产生数据错乱。
     */
    private String search;
    
    /**
     * Requests one page for keyword. Because keyword is captured as a final parameter, the
     * callback can compare it with the search field as it stands when the reply arrives. For
     * example, if "a" is typed and then "ab", the reply for "a" finds search equal to "ab" and is
     * ignored.
     */
    private void downJson(int goPage,final String keyword){
        YuyueApi.loadReservationProducts(goPage, keyword, new ResponseCallback() {
            @Override
            public void onResult(boolean isJson, int returnCode, Object data) {
                // Skip all view updates once the activity is closing.
                if(YuyueSearchActivity.this.isFinishing()){
                    return;
                }
                // An empty search means the box was cleared after this request was sent; the text
                // watcher has already reset the loading state, so the reply is simply dropped.
                if(TextUtils.isEmpty(search)){
                    return;
                }
                if(!search.equals(keyword)){
                    return;//回来的数据不是当前搜索的数据
                }
                if(isJson){
                    JsonInfo jsonInfo=(JsonInfo)data;
                    if(returnCode==0){
                        ArrayList<YuyueItem> list=(ArrayList<YuyueItem>)jsonInfo.getData();
                        // The page number advances only on success, so a failed load-more asks for
                        // the same page again next time.
                        mCurrentPage=goPage;
                        // Page 1 replaces the list and turns load-more back on; later pages are
                        // appended.
                        if(goPage==1){
                            searchList.clear();
                            mSearchAdapter.setLoadMoreComplete(true);
                        }
                        if(null!=list)
                            searchList.addAll(list);
                        mSearchAdapter.notifyDataSetChanged();
                        // A reply with fewer than 20 rows is treated as the last page: 20 rows
                        // leaves load-more on, while 13 rows or a null list turns it off.
                        if(null==list || list.size()<20){//没有更多数据
                            mSearchAdapter.setLoadMoreComplete(false);
                        }
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)data);
                }
                // Reached by success, error code and non-JSON replies alike, so the loading flag
                // is cleared in each of those cases.
                mSearchAdapter.Loading(false);
            }

            @Override
            public void onNetworkUnavailable() {
                // Without a network only the loading flag is cleared; the list and page number
                // stay as they were.
                mSearchAdapter.Loading(false);
            }
        });
    }

    private SafeClickListener mNoDoubleClickListener =new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                // The button re-reads the trimmed text and runs the same page-1 search as the text
                // watcher.
                case R.id.tv_search:
                    search=et_search.getText().toString().trim();
                    // An empty box only shows a toast; the current results are left untouched.
                    if(TextUtils.isEmpty(search)){
                        ToastUtils.toast("请输入要搜索的预约服务");
                    }else{
                        // Old results are cleared before the request so they are not shown under
                        // the new keyword while it loads.
                        searchList.clear();
                        mSearchAdapter.notifyDataSetChanged();

                        mSearchAdapter.setLoadMoreComplete(true);
                        mSearchAdapter.Loading(true);
                        downJson(1,search);
                    }
                    break;
            }
        }
    };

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
                // Every edit clears the results, including an edit that leaves the box empty.
                // Non-empty text starts a page-1 request at once, so typing fires one request per
                // change, and the keyword check in downJson keeps only the latest.
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                search=s.toString().trim();
                if(!TextUtils.isEmpty(search)){
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1,search);
                }else{
                    // With empty text, load-more and loading are switched off, so the list stays
                    // empty with no pending spinner.
                    mSearchAdapter.setLoadMoreComplete(false);
                    mSearchAdapter.Loading(false);
                }
            }
        });

        mSearchAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues from the last successful page using the keyword currently held in
                // search.
                downJson(mCurrentPage+1, search);
            }
        });
        //Item点击
        mSearchAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The position indexes searchList directly, which is the list the adapter draws
                // from.
                YuyueItem item=searchList.get(position);
                if(item!=null){
                    Bundle data=new Bundle();
                    data.putString("id",item.productId);
                    openActivity(YuyueDetailActivity.class,data);
                }
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.shop_activity_search_layout);
        iv_back=findViewById(R.id.iv_back);
        et_search=findViewById(R.id.et_search);
        et_search.setHint("请输入预约服务搜索");
        et_search.requestFocus();
        tv_search=findViewById(R.id.tv_search);

        rv_search=findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        // Binds one result row: cover image, name, package, current price and a reserve button.
        mSearchAdapter=new RVLoadMoreAdapter<YuyueItem>(this,rv_search, R.layout.yuyue_item_search_list,searchList) {
            @Override
            protected void convert(RViewHolder holder, YuyueItem bean, int position) {
                if(bean!=null){
                    RoundedImageView iv_good_image=holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(bean.productCoverImg,iv_good_image);
                    holder.setText(R.id.tv_good_name,bean.productName);

                    TextView tv_origin_price=holder.getView(R.id.tv_origin_price);
                    // The struck-through productPrice appears only when it differs from
                    // productSystemPrice, which is shown as the current price; otherwise the extra
                    // view is hidden.
                    if(bean.productPrice!=bean.productSystemPrice){
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥"+ NumberFormatUtil.formatPlainH(bean.productPrice));
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                    }else{
                        tv_origin_price.setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_guige,bean.productPackage);
                    String priceStr="¥"+NumberFormatUtil.formatPlainH(bean.productSystemPrice);
                    holder.setText(R.id.tv_discount_price,priceStr);

                    TextView tv_yuyue=holder.getView(R.id.tv_yuyue);
                    // The row position is stored in the button's tag so the click handler can find
                    // which item was tapped.
                    tv_yuyue.setTag(position);
                    tv_yuyue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tPosition=(Integer) v.getTag();
                            YuyueItem item=searchList.get(tPosition);
                            if(item!=null){
                                Bundle data=new Bundle();
                                data.putString("id",item.productId);
                                data.putString("name",item.productName);
                                openActivity(YuyueApplyActivity.class,data);
                            }
                        }
                    });
                }
            }
        };
        mSearchAdapter.setEmptyContent("抱歉，未搜索到相关结果",R.drawable.empty_search);
        rv_search.setAdapter(mSearchAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first, because initListener attaches listeners to the views and the
        // adapter created there.
        initUI();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears focus from the search box and hides the keyboard.
        KeyboardUtil.clearFocusAndHideKeyboard(et_search,this);
    }
}
