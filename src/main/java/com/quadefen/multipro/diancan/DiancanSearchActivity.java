/*
 * Searches one store's products by keyword, page by page, and lets the user add or remove each
 * result through a shared CartController. Typing in et_search or tapping tv_search clears the list
 * and asks downJson for page 1. Load-more asks for the page after mCurrentPage. A reply is applied
 * only if its keyword still equals the current search text. Every cart change rebinds all rows, so
 * the quantity shown on each row follows the cart, and tapping a row opens DiancanDetailActivity
 * for that product.
 */
package com.quadefen.multipro.diancan;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.DinnerApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.diancan.entity.MenuBean;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;
import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 描述：点餐商品搜索
 */
public class DiancanSearchActivity extends BaseActivity {
    private View iv_back;
    private EditText et_search;
    private View tv_search;
    private RecyclerView rv_search;
    private ArrayList<MenuBean> searchList = new ArrayList<MenuBean>();
    private RVLoadMoreAdapter<MenuBean> mSearchAdapter;
    /**
     * Last page applied from a successful reply; load-more asks for this plus one.
     */
    private int mCurrentPage;
    /**
     * Trimmed keyword currently on screen; downJson compares each reply's keyword with it.
     */
    private String search;
    private String storeId;
    private String desktopNo;
    private ViewGroup outframe;

    //购物车视图和控制器
    private CartController cartViewTool;

    /**
     * 描述：下载数据
     */
    private void downJson(final int index, final String keyword) {
        // index is the page number, starting at 1; keyword is captured so a late reply can be
        // matched against the text now on screen.
        DinnerApi.searchDinnerProduct(index,storeId,keyword, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // With no network, only the loading indicator is stopped; the list keeps what it
                // had.
                mSearchAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean success, int code, Object result) {
                // Stale replies are dropped without touching the adapter: if the user typed "ab"
                // and then "abc", the "ab" reply fails the equals check and cannot overwrite the
                // "abc" results.
                if (isFinishing()) return;
                if (TextUtils.isEmpty(search)) return;
                if (!search.equals(keyword)) return;

                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (code == 0) {
                        ArrayList<MenuBean> goods = (ArrayList<MenuBean>) jsonInfo.getData();
                        // mCurrentPage moves only on code 0, so a failed load-more asks for the
                        // same next page again.
                        mCurrentPage = index;
                        // A first page replaces the whole list and sets the load-more flag back to
                        // true for the new keyword.
                        if (1 == index) {
                            searchList.clear();
                            mSearchAdapter.setLoadMoreComplete(true);
                        }
                        if (goods != null) {
                            searchList.addAll(goods);
                        }
                        mSearchAdapter.notifyDataSetChanged();
                        // A page of fewer than 20 items is treated as the last page and gets
                        // false, the same value set when the keyword is emptied; e.g. 7 items on
                        // page 3 ends paging for that keyword.
                        if (goods == null || goods.size() < 20) {
                            mSearchAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
                // Reached on success, error code and failed request alike, so the indicator stops
                // in each of these cases.
                mSearchAdapter.Loading(false);
            }
        });
    }

    private void initListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit empties the list at once and, if text remains, starts a new page-1
                // request. Nothing delays the request, so each keystroke sends one, and the
                // keyword check in downJson sorts out which reply is shown.
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                search = s.toString().trim();
                if (!TextUtils.isEmpty(search)) {
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1, search);
                } else {
                    // Cleared text leaves an empty list with load-more and loading both off.
                    mSearchAdapter.setLoadMoreComplete(false);
                    mSearchAdapter.Loading(false);
                }
            }
        });
        mSearchAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // position indexes searchList directly, the same list the adapter was built on.
                MenuBean productResponse = searchList.get(position);
                if (productResponse == null) return;
                Bundle bundle = new Bundle();
                // The detail screen gets storeId under "id", desktopNo under "id_one" and the
                // productId under "id_two".
                bundle.putString("id", storeId);
                bundle.putString("id_one",desktopNo);
                bundle.putString("id_two", productResponse.productId);
                openActivity(DiancanDetailActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        mSearchAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues the current keyword from the page after the last one that loaded.
                downJson(mCurrentPage + 1,search);
            }
        });
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Shared by the back and search buttons and dispatched on view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.tv_search) {
                // Re-reads the box rather than trusting search, then restarts from page 1 just as
                // a text change would.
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
            }
        }
    };

    private void initUI() {
        setContentView(R.layout.diancan_activity_search_layout);
        outframe = findViewById(R.id.outframe);
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        et_search.requestFocus();
        tv_search = findViewById(R.id.tv_search);
        // Computed once and used by the decoration below for the last row only.
        int bottomMargin = DensityUtils.dpToPx(60.0F);
        rv_search = findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        rv_search.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Only the row whose adapter position is the last index of searchList gets the
                // extra bottom space; with 5 results, position 4 gets 60dp and positions 0 to 3
                // get none.
                if(searchList.size() > 0 && childAdapterPosition == searchList.size() -1){
                    outRect.bottom = bottomMargin;
                }
            }
        });
        (mSearchAdapter = new RVLoadMoreAdapter<MenuBean>(this, rv_search, R.layout.diancan_item_good, searchList) {
            @Override
            protected void convert(RViewHolder helper, MenuBean item, int position) {
                if(item != null){
                    RoundedImageView iv_cart_img = helper.getView(R.id.iv_cart_img);
                    ImageLoader.loadUrlImage(item.productCoverImg, iv_cart_img);
                    helper.setText(R.id.tv_good_name,item.productName);
                    TextView tv_origin_price = helper.getView(R.id.tv_origin_price);
                    // The productPrice line is shown struck through only when it differs from
                    // productSystemPrice, which is always shown as the current price.
                    if(item.productPrice != item.productSystemPrice){
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥" + NumberFormatUtil.formatPrice(item.productPrice));
                        // setFlags replaces the paint flags outright, so anti-aliasing is set
                        // again together with the strike-through.
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }else{
                        tv_origin_price.setVisibility(View.GONE);
                    }
                    helper.setText(R.id.tv_guige,item.productPackage);
                    helper.setText(R.id.tv_discount_price,"¥" + NumberFormatUtil.formatPrice(item.productSystemPrice));
                    Group group = helper.getView(R.id.group);
                    ImageView iv_good_reduce = helper.getView(R.id.iv_good_reduce);
                    // The bound item is stored on the button and read back at click time, so a
                    // recycled row acts on the item it now shows and not on one it showed before.
                    iv_good_reduce.setTag(item);
                    iv_good_reduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MenuBean product = (MenuBean) v.getTag();
                            // Cart removal goes through the controller, whose listener then
                            // refreshes this list.
                            cartViewTool.removeItem(product, true);
                        }
                    });
                    TextView tv_good_num = helper.getView(R.id.tv_good_num);
                    ImageView iv_good_add = helper.getView(R.id.iv_good_add);
                    iv_good_add.setTag(item);
                    iv_good_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MenuBean product = (MenuBean) v.getTag();
                            // Passes the tapped button along with the product to the controller's
                            // add call.
                            cartViewTool.addWithAnimation(product, (ImageView) v);
                        }
                    });
                    // Quantity controls appear only for products the controller already holds, and
                    // the count comes from the cart entry, not from the search result.
                    MenuBean cartItemBean = cartViewTool.findItem(item.productId);
                    if(cartItemBean == null){
                        group.setVisibility(View.GONE);
                    }else{
                        group.setVisibility(View.VISIBLE);
                        tv_good_num.setText(cartItemBean.productNum + "");
                    }
                }
            }
        }).setEmptyContent("抱歉，未搜索到相关结果", R.drawable.empty_search);
        rv_search.setAdapter(mSearchAdapter);

        // 初始化购物车控制器
        cartViewTool = new CartController(this);
        // The controller is created during onCreate, before the list's first layout binds rows,
        // because convert calls cartViewTool for each row.
        cartViewTool.attachTo(outframe,"","");

        // 设置购物车变化监听
        cartViewTool.setListener(new CartController.CartListener() {
            @Override
            public void onCartChanged(int totalCount, MenuBean bean) {
                // 购物车数据变化时，刷新列表
                mSearchAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Without these extras storeId and desktopNo stay null and are passed on as such
                // to the search API and the detail screen.
                storeId = bundle.getString("id");
                desktopNo = bundle.getString("id_one");
            }
        }
        // initUI must run first, because initListener registers on views and on mSearchAdapter
        // that initUI creates.
        initUI();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check covers a destroy that happens before initUI created the controller.
        if (cartViewTool != null) {
            cartViewTool.onDestroy();
        }
    }

    // 暂停时隐藏软键盘
    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.clearFocusAndHideKeyboard(et_search,this);
    }
}
