/*
 * Runs a live keyword search over point-exchange goods, shows the results page by page in a
 * load-more list, and opens a detail screen for a tapped item. Each text change or search tap
 * clears the list, stores the trimmed keyword in search and asks downJson for page 1. The
 * adapter's load-more callback asks for mCurrentPage + 1 with the same keyword. A reply is dropped
 * if the activity is finishing or its keyword no longer equals search, so an older reply cannot
 * overwrite newer results. onCreate must call initUI before initListener, because the listeners
 * attach to the views and adapter that initUI creates.
 */
package com.quadefen.multipro.point;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.SafeClickListener;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.PointApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.data.entity.PointGoodItem;
import com.quadefen.multipro.data.entity.PointGoodListInfo;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

public class PointSearchListActivity extends BaseActivity {
    private View iv_back; //返回
    private EditText et_search;

    private View tv_search; //确定搜索
    private RecyclerView rv_search; //展示搜索结果

    //搜索列表
    private ArrayList<PointGoodItem> searchList = new ArrayList<>();
    private RVLoadMoreAdapter<PointGoodItem> mSearchAdapter;
    /**
     * Holds the trimmed keyword of the latest search; downJson callbacks compare their own keyword
     * against it to discard stale replies.
     */
    private String search;
    /**
     * Holds the last page that loaded with code 0, so a failed load-more asks for the same next
     * page again.
     */
    private int mCurrentPage;
    private String storeId;
    private String merId;
    private String type;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override public void onSafeClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_search:
                    // Trimming makes whitespace-only input count as empty, so it shows the toast
                    // and sends no request.
                    search = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtils.toast("请输入要搜索的商品");
                    } else {
                        // Uses the same sequence as the text watcher: empty the list, re-enable
                        // load more and show the loading state, then request page 1.
                        searchList.clear();
                        mSearchAdapter.notifyDataSetChanged();
                        mSearchAdapter.setLoadMoreComplete(true);
                        mSearchAdapter.Loading(true);
                        downJson(1, search);
                    }
                default:
                    break;
            }
        }
    };


    /**
     * Fetches one page of goods for keyWord, with the other query arguments fixed. Page 1 replaces
     * the contents of searchList and later pages are appended. Load more is switched off once a
     * page comes back short.
     */
    private void downJson(int pageNum, final String keyWord) {

        PointApi.loadProductListV2(0,0,0,keyWord,pageNum,0,0,-1,new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                // Skips all UI work once the activity is closing.
                if(isFinishing())
                    return;
                if(TextUtils.isEmpty(search)) //输入框为空时，不进行搜索
                    return;

                // For example, typing "a" then "ab" sends two requests; if the "a" reply arrives
                // last, search is already "ab", so that reply is ignored.
                if(!search.equals(keyWord)) //返回的结果与当前搜索的词不相等，放弃此次执行
                    return;

                if (success) {
                    JsonInfo tData = (JsonInfo) result;
                    if (0 == code) {
                        PointGoodListInfo listInfo = (PointGoodListInfo) tData.getData();
                        mCurrentPage = pageNum;
                        // A first page resets the list and re-enables load more, so the results
                        // hold only pages for this keyword.
                        if (pageNum == 1) {
                            searchList.clear();
                            mSearchAdapter.setLoadMoreComplete(true);
                        }
                        if (listInfo != null) {
                            searchList.addAll(listInfo.getPointGoodItems());
                        }
                        mSearchAdapter.notifyDataSetChanged();
                        // A page with fewer than 20 items is treated as the last one. For example,
                        // 20 items keep load more on and the next scroll asks for page 2, while 7
                        // items or a null listInfo turn it off.
                        if (listInfo==null||listInfo.getPointGoodItems().size() < 20)
                            mSearchAdapter.setLoadMoreComplete(false);
                    } else
                        ToastUtils.toast(tData.getMsg());
                } else {
                    ToastUtils.toast((String) result);
                }
                // Hides the loading state after a success or an error code; the early returns
                // above do not reach this line.
                mSearchAdapter.Loading(false);
            }

            @Override
            public void onNetworkUnavailable() {
                // Only hides the loading state; searchList and mCurrentPage stay as they were.
                mSearchAdapter.Loading(false);
            }
        });
    }


    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit restarts the search from page 1; an emptied box leaves the list empty
            // with load more and loading both off.
            @Override public void afterTextChanged(Editable s) {
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                search = s.toString().trim();
                if (!TextUtils.isEmpty(search)){
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1, search);
                }else {
                    mSearchAdapter.setLoadMoreComplete(false);
                    mSearchAdapter.Loading(false);
                }
            }

        });
        mSearchAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues with the current keyword from the page after the last one that loaded.
                downJson(mCurrentPage + 1, search);
            }
        });

        mSearchAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The position indexes searchList directly, since the adapter was built on that
                // same list.
                PointGoodItem item = searchList.get(position);
                if(item ==null){
                    return;
                }
                CommonPrefs.getInstance().getString("merId");
                if(item==null || item.productId == null){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id",item.productId);
                // Runs only when both ids are present: shop_id is put in the bundle unless the
                // screen was opened with type "shopHome", and both ids are always saved to
                // CommonPrefs.
                if(!TextUtils.isEmpty(item.storeId) && !TextUtils.isEmpty(item.merId)) {
                    if(!"shopHome".equals(type)){
                        bundle.putString("shop_id",item.storeId);
                    }
                    CommonPrefs.getInstance().putString("shop_id", item.storeId);
                    CommonPrefs.getInstance().putString("merId", item.merId);
                }
                openActivity(PointGoodDetailsActivity.class,bundle);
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
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.requestFocus(); //打开即可输入
        tv_search = findViewById(R.id.tv_search);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        // Binds each searchList entry to one point_item_search_list row through convert.
        mSearchAdapter = new RVLoadMoreAdapter<PointGoodItem>(this, rv_search, R.layout.point_item_search_list, searchList) {
            @Override protected void convert(RViewHolder holder, PointGoodItem item, int position) {
                if (item != null) {
                    RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(item.getProductImg(), roundedImageView);
                    holder.setText(R.id.tv_good_name, item.getProductName());
                    // Builds the limit text; a value of "-1" leaves that part out. For example,
                    // limitNum "2" and limitPersonNum "3" give "每次限兑2份,限兑3次", and both "-1" give
                    // an empty string.
                    String str = "";
                    if(!TextUtils.equals("-1",item.getLimitNum())){
                        str = "每次限兑"+ item.getLimitNum() +"份";
                    }
                    if(!TextUtils.equals("-1",item.getLimitPersonNum())){
                        if(TextUtils.isEmpty(str)){
                            str = "限兑"+ item.getLimitPersonNum() +"次";
                        }else{
                            str = str + ",限兑"+ item.getLimitPersonNum() +"次";
                        }
                    }
                    holder.setText(R.id.tv_good_content,str);
                    holder.setText(R.id.tv_need_point,""+item.getProductIntegralPrice());
                    ConventionalTextView tv_retail_price = (ConventionalTextView)(holder.getView(R.id.retail_price_tv));
                    // Hides the retail price when it is zero or empty. It is otherwise shown as "
                    // + " followed by the price in yuan to two decimals, with the digit sizes 16
                    // and 11 passed to the span builder.
                    tv_retail_price.setVisibility(ValueFormatter.isZeroOrEmpty(item.getIntegralRetailPrice())?View.GONE:View.VISIBLE);
                    tv_retail_price.setText(TextSpanUtil.buildDigitScaleSpan(" + "+ValueFormatter.formatYuanTwoDecimals(item.getIntegralRetailPrice()),16,11));

                }
            }
        };
        mSearchAdapter.setEmptyContent("抱歉，未搜索到相关结果",R.drawable.empty_search);
        rv_search.setAdapter(mSearchAdapter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                // The type extra later decides whether shop_id is passed on to the detail screen.
                type = bundle.getString("type");
            }
        }
        /* 初始化视图控件 */
        initUI();
        /* 初始化事件监听 */
        initListener();

        merId = CommonPrefs.getInstance().getString("merId");
        storeId = CommonPrefs.getInstance().getString("shop_id");
    }

    @Override protected void onPause() {
        super.onPause();
        KeyboardUtil.clearFocusAndHideKeyboard(et_search,PointSearchListActivity.this); // 当离开该页面清空焦点、关闭键盘
    }
}
