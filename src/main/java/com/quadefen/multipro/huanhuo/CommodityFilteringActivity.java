/*
 * Shows a filter screen for exchange goods. It reads the current category id, goods type, price
 * bounds and filter type from the launching intent, fetches the category list, and lets the user
 * pick one category in a three-column grid, a price range, and a type of all, goods or coupon.
 * onCreate builds the views and listeners, shows the loading dialog and sets isFirst, so the first
 * onResume calls downJson, whose callback fills leftList behind a leading "all" entry. leftPos is
 * shared by the adapter's convert, clickItem and the fetch callback to mark the one highlighted
 * cell. Pressing complete checks the range and hands every choice back through
 * setResult(RESULT_OK).
 */
package com.quadefen.multipro.huanhuo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.huanhuo.entity.CategoryParent;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

/**
 * 商品筛选
 */
public class CommodityFilteringActivity extends BaseActivity {
    private RelativeLayout rl_back;//返回
    private LinearLayout ll_commodity_filtering;
    private TextView tv_price_title;
    private TextView tv_commodity_filtering;
    private EditText tv_low_price;
    private EditText tv_high_price;
    private TextView tv_all;
    private TextView tv_goods;
    private TextView tv_coupon;
    private Button btn_reset;
    private Button btn_complete;

    private RecyclerView rv_list;

    private RVLoadMoreAdapter<CategoryParent> leftAdapter;
    private ArrayList<CategoryParent> leftList = new ArrayList<>();

    /**
     * Category id passed in as "id" (default -1); downJson compares it with the fetched ids to
     * preselect a cell.
     */
    private int idPos;
    /**
     * Adapter position of the highlighted cell; 0 is the synthetic "all" entry, so fetched item i
     * sits at position i + 1.
     */
    private int leftPos;

    private StatusViewManager mActivityLoading;
    /**
     * Set only at the end of onCreate and cleared by the first onResume, so later resumes do not
     * fetch again.
     */
    private boolean isFirst;//判断是否第一次加载页面

    //传入值
    private int goodsType = 0;
    /**
     * Price bounds from the intent; 0 means no bound, and initUI only prefills a field when its
     * value is greater than 0.
     */
    private int lowPrice = 0;
    private int highPrice = 0;
    /**
     * 1 selects goods and 2 selects coupon in initUI; any value other than 0, 1 or 2 leaves all
     * three type buttons unselected.
     */
    private int filteringType = 0;//0全部

    /**
     * Chosen category returned as "id" and "name"; -1 and "" match the synthetic "all" entry and
     * are the reset values.
     */
    private int itemId = -1;
    private String itemName = "";
    /**
     * Set to true by tapping all or reset and never set back to false here; returned as "isReset".
     */
    private boolean isReset = false;//是否清空全部，默认不是

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initUI, because initUI uses goodsType, filteringType and the
        // prices to set up the views.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                idPos = bundle.getInt("id", -1);
                goodsType = bundle.getInt("goodsType", 0);
                lowPrice = bundle.getInt("lowPrice", 0);
                highPrice = bundle.getInt("highPrice", 0);
                filteringType = bundle.getInt("filteringType", 0);
            }
        }
        // initUI creates leftAdapter, so it must run before initListener, which registers the item
        // listener on it.
        initUI();
        initListener();
        // A retry from the error state simply repeats the whole category fetch.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs once, on the first onResume after onCreate, not on every return to the
        // screen.
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    private void downJson() {
        HuanhuoApi.getExchangeCategories(new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object response) {
                // The callback can arrive after finish(); returning early keeps it from touching
                // views of a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) response;
                    // Only code 0 counts as success; any other code shows the server message from
                    // jsonInfo.
                    if (0 == code) {
                        ArrayList<CategoryParent> list = (ArrayList<CategoryParent>) jsonInfo.getData();
                        if (list != null) {
                            mActivityLoading.dismissLoadingDialog();
                            leftList.clear();
                            // Synthetic first entry with id -1, so choosing position 0 yields
                            // itemId -1, the same as reset.
                            CategoryParent e = new CategoryParent();
                            e.id = -1;
                            e.ctyName = "全部";
                            leftList.add(e);
                            for (int i = 0; i < list.size(); i++) {
                                // Preselection example: idPos 7 and fetched ids [3, 7, 9] match at
                                // i = 1, giving leftPos 2, itemId 7 and that item's name; with no
                                // match leftPos, itemId and itemName keep their current values.
                                if (idPos == list.get(i).id) {
                                    leftPos = i + 1;
                                    itemId = list.get(i).id;
                                    itemName = list.get(i).ctyName;
                                    leftAdapter.notifyItemChanged(leftPos);
                                }
                            }
                            // The fetched items are appended after the loop, which is why each
                            // match uses i + 1 to allow for the leading entry.
                            leftList.addAll(list);

                            // A full refresh rebinds every cell, so convert redraws the highlight
                            // at the new leftPos.
                            leftAdapter.notifyDataSetChanged();
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    // On failure the response object is treated as the error message text.
                    ToastUtils.toast((String) response);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }


    private void initListener() {
        tv_all.setOnClickListener(mNoDoubleClickListener);
        tv_goods.setOnClickListener(mNoDoubleClickListener);
        tv_coupon.setOnClickListener(mNoDoubleClickListener);
        btn_reset.setOnClickListener(mNoDoubleClickListener);
        btn_complete.setOnClickListener(mNoDoubleClickListener);

        rl_back.setOnClickListener(mNoDoubleClickListener);

        // Long clicks return false; only plain clicks change the selection.
        leftAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                // Moves the highlight from the old leftPos to pos first, then records that entry's
                // id and name as the result.
                clickItem(leftPos, pos);
                CategoryParent e = leftList.get(pos);
                if (e != null) {
                    itemId = e.id;
                    itemName = e.ctyName;
                }
            }
        });

    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // One listener serves every button; the view id picks the action.
            switch (v.getId()) {
                case R.id.rl_back:
                    finish();
                    break;
                case R.id.tv_all://全部
                    // Only tapping all sets isReset; tapping goods or coupon afterwards leaves it
                    // true.
                    isReset = true;
                    tv_all.setSelected(true);
                    tv_goods.setSelected(false);
                    tv_coupon.setSelected(false);
                    break;
                case R.id.tv_goods://商品
                    tv_all.setSelected(false);
                    tv_goods.setSelected(true);
                    tv_coupon.setSelected(false);
                    break;
                case R.id.tv_coupon://折扣券
                    tv_all.setSelected(false);
                    tv_goods.setSelected(false);
                    tv_coupon.setSelected(true);
                    break;
                // Reset restores the screen to all types, empty prices and the "all" category at
                // position 0 without closing the screen.
                case R.id.btn_reset://重置
                    tv_all.setSelected(true);
                    tv_goods.setSelected(false);
                    tv_coupon.setSelected(false);
                    tv_low_price.setText("");
                    tv_high_price.setText("");
                    itemId = -1;
                    itemName = "";
                    filteringType = 0;
                    isReset = true;
                    clickItem(leftPos, 0);
                    break;
                case R.id.btn_complete://完成
                    String tvLowPrice = tv_low_price.getText().toString();
                    String tvHighPrice = tv_high_price.getText().toString();
                    // The range is checked only when both fields are filled; for example 50 to 20
                    // and 30 to 30 are both rejected, while one filled bound passes.
                    if (!TextUtils.isEmpty(tvLowPrice) && !TextUtils.isEmpty(tvHighPrice)) {
                        if (Integer.parseInt(tvLowPrice) > Integer.parseInt(tvHighPrice)) {
                            ToastUtils.toast("最低价不能大于最高价格");
                            return;
                        }

                        if (Integer.parseInt(tvLowPrice) == Integer.parseInt(tvHighPrice)) {
                            ToastUtils.toast("最低价不能等于最高价格");
                            return;
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("id", itemId);
                    intent.putExtra("name", itemName);
                    // An empty price field adds no extra at all rather than a 0.
                    if (!TextUtils.isEmpty(tvLowPrice)) {
                        intent.putExtra("lowPrice", Integer.parseInt(tvLowPrice));
                    }
                    if (!TextUtils.isEmpty(tvHighPrice)) {
                        intent.putExtra("highPrice", Integer.parseInt(String.valueOf(tvHighPrice)));
                    }
                    // The returned type comes from the buttons' selected state, not from the
                    // filteringType field; with all or nothing selected it is 0.
                    if (tv_goods.isSelected()) {
                        intent.putExtra("filteringType", 1);
                    } else if (tv_coupon.isSelected()) {
                        intent.putExtra("filteringType", 2);
                    } else {
                        intent.putExtra("filteringType", 0);
                    }
                    intent.putExtra("isReset", isReset);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    private void initUI() {
        setContentView(R.layout.commodity_filtering_activity);

        rl_back = findViewById(R.id.rl_back);
        ll_commodity_filtering = findViewById(R.id.ll_commodity_filtering);
        tv_price_title = findViewById(R.id.tv_price_title);
        tv_commodity_filtering = findViewById(R.id.tv_commodity_filtering);
        tv_low_price = findViewById(R.id.tv_low_price);
        tv_high_price = findViewById(R.id.tv_high_price);
        tv_all = findViewById(R.id.tv_all);
        tv_goods = findViewById(R.id.tv_goods);
        tv_coupon = findViewById(R.id.tv_coupon);
        btn_reset = findViewById(R.id.btn_reset);
        btn_complete = findViewById(R.id.btn_complete);

        // goodsType 0 shows the price title and hides the type filter; any other value shows the
        // value-range title and the type section.
        if (goodsType == 0) {
            tv_price_title.setText("价格区间");
            tv_commodity_filtering.setVisibility(View.GONE);
            ll_commodity_filtering.setVisibility(View.GONE);
        } else {
            tv_price_title.setText("乐享值区间");
            tv_commodity_filtering.setVisibility(View.VISIBLE);
            ll_commodity_filtering.setVisibility(View.VISIBLE);
        }

        if (filteringType == 0) {
            tv_all.setSelected(true);
            tv_goods.setSelected(false);
            tv_coupon.setSelected(false);
        } else if (filteringType == 1) {
            tv_all.setSelected(false);
            tv_goods.setSelected(true);
            tv_coupon.setSelected(false);
        } else if (filteringType == 2) {
            tv_all.setSelected(false);
            tv_goods.setSelected(false);
            tv_coupon.setSelected(true);
        } else {
            tv_all.setSelected(false);
            tv_goods.setSelected(false);
            tv_coupon.setSelected(false);
        }

        if (lowPrice > 0) {
            tv_low_price.setText(String.valueOf(lowPrice));
        }

        if (highPrice > 0) {
            tv_high_price.setText(String.valueOf(highPrice));
        }

        rv_list = findViewById(R.id.rv_list);
        // Categories are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv_list.setLayoutManager(layoutManager);

        //初始化适配器
        leftAdapter = new RVLoadMoreAdapter<CategoryParent>(this,
                rv_list, R.layout.item_commodity_filtering, leftList) {
            @Override
            protected void convert(RViewHolder holder, CategoryParent item, int position) {
                // A cell is drawn selected only when its position equals leftPos, so changing
                // leftPos and notifying those items repaints the highlight.
                if (null != item) {
                    int _position = position;
                    View layoutOut = holder.getView(R.id.layout_out);
                    holder.setText(R.id.tv_type_name, item.ctyName);
                    layoutOut.setSelected(leftPos == _position);
                }
            }
        };
        rv_list.setAdapter(leftAdapter);
    }

    private void clickItem(int preIndex, int currentIndex) {
        // Tapping the already highlighted cell changes nothing.
        if (preIndex == currentIndex) {
            return;
        }

        leftPos = currentIndex;
        // Rebinding both the old and the new position leaves exactly one cell drawn as selected.
        leftAdapter.notifyItemChanged(preIndex);
        leftAdapter.notifyItemChanged(leftPos);
    }
}
