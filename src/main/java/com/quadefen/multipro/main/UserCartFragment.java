/*
 * Shows a shopping cart as a fragment: it fetches the cart with CartApi, lists valid items and
 * invalid items in two RecyclerViews, and lets the user change quantities, check single items or
 * all items, delete items and start checkout. Each edit is sent to the server first, and local
 * state changes only when the callback reports success. After that, initTotalMoney recomputes the
 * bottom bar and the title from cartList and posts the item count on EventBus. An EventCart posted
 * by anything else marks the cart stale, so it reloads on the next resume or unhide. The text of
 * tv_right and btn_go_pay doubles as the state of the manage/checkout mode.
 */
package com.quadefen.multipro.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.CartApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.cart.CartActivity;
import com.quadefen.multipro.cart.entity.CartIData;
import com.quadefen.multipro.cart.entity.CartItem;
import com.quadefen.multipro.cart.entity.EventCart;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.ShopGoodsDetailActivity;
import com.quadefen.multipro.shop.ShopSubmitOrderActivity;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.ContentStateView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCartFragment extends BaseFragment {
    public static final String TAG = UserCartFragment.class.getSimpleName();
    private Activity activity;
    private SwipeRefreshLayout swipe_layout;
    private View iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_store_img;
    private TextView tv_store_name;
    private RecyclerView rv_cart_list;
    private RVAdapter<CartItem> cartRVAdapter;
    private Group group;
    private TextView tv_cart_clear;
    private RecyclerView rv_invalid;
    private RVAdapter<CartItem> invalidRVAdapter;
    private View layout_bottom;
    private TextViewPlus tv_all;
    private TextView tv_total_label;
    private TextView tv_total_price;
    private Button btn_go_pay;
    /**
     * Set just before this fragment posts its own EventCart, so notice can skip the copy of that
     * post that comes back to this subscriber.
     */
    private boolean isEventFrom;
    /**
     * Rows for the valid-items adapter, refreshed in place with clear and addAll followed by an
     * adapter notify; click handlers index into it by the row position stored in view tags.
     */
    private ArrayList<CartItem> cartList = new ArrayList<>();
    /**
     * Rows for the invalid-items adapter; its items are only displayed or bulk-deleted through
     * tv_cart_clear.
     */
    private ArrayList<CartItem> invalidList = new ArrayList<>();

    /**
     * One EventCart instance reused for every post; only its cartNum changes.
     */
    private EventCart tempEventCart;
    /**
     * True from view creation until the first onResume, which loads the cart without showing the
     * loading dialog.
     */
    private boolean isFirst;
    /**
     * Set by notice when some other sender posts an EventCart; cleared when the reload it requests
     * starts.
     */
    private boolean isUpdate;
    /**
     * Last value passed to onHiddenChanged, so onResume does not reload while the fragment is
     * hidden and leaves that reload to onHiddenChanged(false).
     */
    private boolean hiddenf;

    private ContentStateView fragmentLoading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as an Activity so initUI can pick the back-button visibility from its
        // type and iv_back can finish it.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent because ContentStateView wraps this view, and its container,
        // not fragmentView, becomes the fragment's root.
        View fragmentView = inflater.inflate(R.layout.cart_fragment_layout, null);
        // The error state's reload action calls downJson again, the same request as the first load
        // and pull-to-refresh.
        fragmentLoading=new ContentStateView(getContext(), fragmentView, new ContentStateView.ReloadListener() {
            @Override
            public void onReload() {
                downJson();
            }
        });
        // Makes the next onResume do the first load.
        isFirst=true;
        initUI(fragmentView);
        initListener();
        // Registered here so notice receives EventCart posts while the view exists, including this
        // fragment's own posts from sendEvent.
        EventBus.getDefault().register(this);
        return fragmentLoading.getContainer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenf=hidden;
        // Reload only when becoming visible with a pending update; if isUpdate was set while
        // hidden, onResume skipped it because hiddenf was true.
        if (hidden==false && isUpdate==true){
            isUpdate=false;
            BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
            downJson();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume loads without a dialog and clears isUpdate, so the block below cannot
        // start a second request in the same call.
        if (isFirst){
            isFirst=false;
            isUpdate=false;
            downJson();
        }
        if (isUpdate==true && hiddenf==false){
            isUpdate=false;
            BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
            downJson();
        }
    }

    private void initUI(View view) {
        swipe_layout = view.findViewById(R.id.swipe_layout);
        iv_back = view.findViewById(R.id.iv_back);
        // The back arrow is hidden inside UserMainActivity and shown in CartActivity; any other
        // host keeps the layout's default visibility.
        if (activity instanceof UserMainActivity){
            iv_back.setVisibility(View.GONE);
        } else if (activity instanceof CartActivity){
            iv_back.setVisibility(View.VISIBLE);
        }
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("购物车(0)");
        tv_right = view.findViewById(R.id.tv_right);
        tv_right.setText("管理");
        tv_right.setVisibility(View.VISIBLE);
        iv_store_img = view.findViewById(R.id.iv_store_img);
        tv_store_name = view.findViewById(R.id.tv_store_name);
        rv_cart_list = view.findViewById(R.id.rv_cart_list);
        // The cast assumes the default item animator, which is a SimpleItemAnimator; turning off
        // change animations stops rows flashing on notifyItemChanged.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) rv_cart_list.getItemAnimator();
        //设置RecyclerView禁用动画闪烁效果
        simpleItemAnimator.setSupportsChangeAnimations(false);
        cartRVAdapter = new RVAdapter<CartItem>(getActivity(), R.layout.cart_item_list_layout, cartList) {
            @Override
            protected void convert(RViewHolder holder, CartItem entity, int position) {
                if (entity != null) {
                    ImageView iv_cart_img = holder.getView(R.id.iv_cart_img);
                    ImageLoader.loadUrlImage(entity.productCoverImg, iv_cart_img);
                    holder.setText(R.id.tv_cart_name, entity.productName);
                    holder.setText(R.id.tv_guige, entity.productPackage);
                    holder.setText(R.id.tv_cart_price, "¥" + NumberFormatUtil.formatPlainH(entity.productSystemPrice));
                    TextView tv_origin_price = holder.getView(R.id.tv_origin_price);
                    // The struck-through original price shows only when productSystemPrice differs
                    // from productPrice; productSystemPrice is the value shown as the price and
                    // the one used in totals.
                    if (entity.productSystemPrice != entity.productPrice) {
                        tv_origin_price.setVisibility(View.VISIBLE);
                        // setFlags replaces all paint flags with anti-alias plus strike-through;
                        // the flag stays on a recycled view but is only visible while the view is
                        // VISIBLE.
                        tv_origin_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_origin_price.setText("¥" + NumberFormatUtil.formatPlainH(entity.productPrice));
                    } else {
                        tv_origin_price.setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_modify, entity.productNumber + "");
                    TextView tv_plus = holder.getView(R.id.tv_plus);
                    // The position is written to the tag on every bind, so a recycled view reports
                    // the row it is bound to now and the listener reads it at click time instead
                    // of capturing it.
                    tv_plus.setTag(position);
                    tv_plus.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            int pos = (int) view.getTag();
                            CartItem entity = cartList.get(pos);
                            if (entity == null) {
                                return;
                            }
                            int amountLimit = entity.productLimitNumber;
                            // A limit of 0 means no limit; with limit 3 and quantity 3, the tap is
                            // ignored and no request is sent.
                            if (amountLimit != 0 && entity.productNumber >= amountLimit) {
                                return;
                            }

                            updateNumber(1, entity, pos);
                        }
                    });

                    TextView tv_minus = holder.getView(R.id.tv_minus);
                    tv_minus.setTag(position);
                    tv_minus.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            int pos = (int) view.getTag();
                            CartItem entity = cartList.get(pos);
                            if (entity == null) {
                                return;
                            }

                            // The quantity cannot go below 1 here; removing an item is done
                            // through manage mode and delete.
                            if (entity.productNumber == 1) {
                                return;
                            }

                            updateNumber(0, entity, pos);
                        }
                    });

                    ImageView iv_status = holder.getView(R.id.iv_status);
                    iv_status.setTag(position);
                    // isCheck is 1 for checked and anything else for unchecked, matching the test
                    // in initTotalMoney.
                    boolean checked = entity.isCheck == 1;
                    iv_status.setSelected(checked);
                    iv_status.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            int pos = (int) view.getTag();
                            CartItem item = cartList.get(pos);
                            if (item == null) {
                                return;
                            }

                            updateIsCheckone(item, pos);
                        }
                    });

                    TextView tv_xiangou = holder.getView(R.id.tv_xiangou);
                    // The badge shows the per-item limit only when one exists, for example "限购3件"
                    // for a limit of 3.
                    if (entity.productLimitNumber != 0) {
                        tv_xiangou.setVisibility(View.VISIBLE);
                        tv_xiangou.setText("限购" + entity.productLimitNumber + "件");
                    } else {
                        tv_xiangou.setVisibility(View.GONE);
                    }
                }

            }
        };
        rv_cart_list.setAdapter(cartRVAdapter);

        group = view.findViewById(R.id.group);
        tv_cart_clear = view.findViewById(R.id.tv_cart_clear);
        rv_invalid = view.findViewById(R.id.rv_invalid);
        // Invalid rows show only an image, name and package text, with no quantity or check
        // controls.
        invalidRVAdapter = new RVAdapter<CartItem>(getActivity(), R.layout.cart_item_list_invalid_layout, invalidList) {
            @Override
            protected void convert(RViewHolder holder, CartItem entity, int position) {
                if (entity != null) {
                    ImageView iv_invalid_img = holder.getView(R.id.iv_invalid_img);
                    ImageLoader.loadUrlImage(entity.productCoverImg, iv_invalid_img);
                    holder.setText(R.id.tv_invalid_name, entity.productName);
                    holder.setText(R.id.tv_guige, entity.productPackage);
                }

            }
        };
        rv_invalid.setAdapter(invalidRVAdapter);

        layout_bottom = view.findViewById(R.id.layout_bottom);
        tv_all = view.findViewById(R.id.tv_all);
        tv_total_label = view.findViewById(R.id.tv_total_label);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        btn_go_pay = view.findViewById(R.id.btn_go_pay);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        // Pull-to-refresh reuses downJson, which stops the spinner in both of its callbacks.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downJson();
            }
        });
        // All five toolbar and bottom controls share one listener that dispatches on view id.
        tv_right.setOnClickListener(mNoDoubleClickListener);
        tv_cart_clear.setOnClickListener(mNoDoubleClickListener);
        tv_all.setOnClickListener(mNoDoubleClickListener);
        btn_go_pay.setOnClickListener(mNoDoubleClickListener);

        cartRVAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the product detail page with the item's productId under the key "id".
                CartItem item = cartList.get(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.productId);
                    openActivity(ShopGoodsDetailActivity.class, bundle);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Fetches the cart and rebuilds both lists, the store header and the totals; it is used for
     * first load, reloads, refresh, and after deletes.
     */
    private void downJson() {
        CartApi.getCartList(new ResponseCallback() {
            @Override
            public void onResult(boolean success, int errCode, Object obj) {
                // The loading dialog is dismissed before the host check, so it closes even when
                // the result is then ignored.
                BaseTool.dismissLoadingDialog();
                // Results that arrive after the host activity is gone or finishing are dropped, so
                // no views are touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                swipe_layout.setRefreshing(false);
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (errCode == 0) {
                        CartIData iData = (CartIData) jsonInfo.getData();
                        if (iData != null) {
                            fragmentLoading.showContent();
                            ImageLoader.loadUrlImage(iData.storeImg, iv_store_img);
                            tv_store_name.setText(iData.storeName);
                            // The valid list is always replaced, so a null validProductList leaves
                            // it empty and hides the bottom bar through initTotalMoney.
                            cartList.clear();
                            if (iData.validProductList != null) {
                                cartList.addAll(iData.validProductList);
                            }
                            cartRVAdapter.notifyDataSetChanged();

                            ArrayList<CartItem> invalidProductList = iData.invalidProductList;
                            // The invalid section and its clear button, in group, appear only when
                            // the server returns at least one invalid item.
                            if (invalidProductList != null && invalidProductList.size() > 0) {
                                group.setVisibility(View.VISIBLE);
                                invalidList.clear();
                                invalidList.addAll(iData.invalidProductList);
                                invalidRVAdapter.notifyDataSetChanged();
                            } else {
                                group.setVisibility(View.GONE);
                            }

                            // Totals, the title count and the posted event all come from the list
                            // that was just loaded.
                            initTotalMoney();
                        }else {
                            fragmentLoading.showError();
                        }
                    } else {

                        fragmentLoading.showError();

                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {

                    fragmentLoading.showError();

                    // When success is false, obj is assumed to be the error message string.
                    ToastUtils.toast((String) obj);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                fragmentLoading.showError();
            }
        });
    }

    /**
     * Shared handler for back, manage toggle, clear invalid, select all and the pay/delete button;
     * product_id collects IDs as ",a,b" and substring(1) strips the leading comma, so IDs 5 and 7
     * become "5,7".
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            String product_id = "";
            switch (view.getId()) {
                case R.id.iv_back:
                    if (activity != null) {
                        activity.finish();
                    }
                    break;
                case R.id.tv_right:
                    // Manage mode hides the total and relabels the pay button "删除"; the btn_go_pay
                    // case reads that label back to choose checkout or delete.
                    if ("管理".equals(tv_right.getText().toString().trim())) {
                        tv_right.setText("完成");
                        tv_total_label.setVisibility(View.GONE);
                        tv_total_price.setVisibility(View.GONE);
                        btn_go_pay.setText("删除");
                    } else {
                        tv_right.setText("管理");
                        tv_total_label.setVisibility(View.VISIBLE);
                        tv_total_price.setVisibility(View.VISIBLE);
                        btn_go_pay.setText("去结算");
                    }
                    break;
                case R.id.tv_cart_clear:
                    // Removes all invalid items right away with no confirmation dialog; an empty
                    // list gives an empty string and no request.
                    for (CartItem item : invalidList) {
                        product_id += "," + item.shopCartId;
                    }
                    if (!TextUtils.isEmpty(product_id)) {
                        String shopCartId = product_id.substring(1);
                        delete(shopCartId);
                    }
                    break;
                case R.id.tv_all:
                    // Sends every valid item's ID; updateIsCheckall decides whether they become
                    // checked or unchecked.
                    for (CartItem item : cartList) {
                        product_id += "," + item.shopCartId;
                    }
                    if (!TextUtils.isEmpty(product_id)) {
                        String shopCartId = product_id.substring(1);
                        updateIsCheckall(shopCartId);
                    }
                    break;
                case R.id.btn_go_pay:
                    String btnStr = btn_go_pay.getText().toString().trim();
                    // The branch depends on the button's current text as set by the tv_right
                    // toggle; any other text does nothing.
                    switch (btnStr) {
                        case "去结算":
                            checkProduct();
                            break;
                        case "删除":
                            delete();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Sends the opposite of the item's current check state and, only on success, stores it
     * locally, rebinds that row and recomputes totals; on failure the row is left unchanged.
     */
    private void updateIsCheckone(final CartItem item, final int position) {
        int ischeck = item.isCheck == 1 ? 0 : 1;
        final int isCheck = ischeck;
        CartApi.updateCartCheck(item.shopCartId, isCheck,
                new ResponseCallback() {
                    @Override
                    public void onResult(boolean success, int errCode, Object obj) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (success) {
                            JsonInfo jsonInfo = (JsonInfo) obj;
                            if (errCode == 0) {
                                item.isCheck = isCheck;
                                cartRVAdapter.notifyItemChanged(position);
                                initTotalMoney();
                            } else {
                                ToastUtils.toast(jsonInfo.getMsg());
                            }
                        } else {
                            ToastUtils.toast((String) obj);
                        }
                    }
                }
        );
    }

    private void updateIsCheckall(final String shopCartId) {
        // tv_all is selected only when every item is checked, as set in initTotalMoney, so with
        // all checked this sends 0 to uncheck all, and otherwise 1 to check all.
        int allcheck = tv_all.isSelected() ? 0 : 1;
        final int isCheck = allcheck;
        CartApi.updateCartCheck(shopCartId, isCheck,
                new ResponseCallback() {
                    @Override
                    public void onResult(boolean success, int errCode, Object obj) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (success) {
                            JsonInfo jsonInfo = (JsonInfo) obj;
                            if (errCode == 0) {
                                // On success the local flags are set to match what was sent for
                                // every item, since the request covered the whole valid list.
                                for (CartItem item : cartList) {
                                    item.isCheck = isCheck;
                                }
                                cartRVAdapter.notifyDataSetChanged();
                                initTotalMoney();
                            } else {
                                ToastUtils.toast(jsonInfo.getMsg());
                            }
                        } else {
                            ToastUtils.toast((String) obj);
                        }

                    }
                }
        );
    }

    /**
     * @param isInc    0 减  1 加
     */
    private void updateNumber(final int isInc, final CartItem item, final int position) {
        // The server applies the change: isInc 1 adds one and 0 removes one, and the item's limit
        // is passed along with the IDs.
        CartApi.updateCartNumber(item.shopCartId, item.productId, item.activityId, isInc, item.productLimitNumber, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int errCode, Object obj) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (errCode == 0) {
                        // The response data is taken as the new quantity as an Integer; it
                        // replaces the local value instead of adding one locally.
                        Integer num = (Integer) jsonInfo.getData();
                        item.productNumber = num;
                        cartRVAdapter.notifyItemChanged(position);
                        initTotalMoney();
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }

            }
        });
    }

    /**
     * Recomputes the bottom bar and title from cartList; it is called after every load or
     * successful edit and also posts the count through sendEvent.
     */
    private void initTotalMoney() {
        int totalCount = 0;
        // An empty cart hides the bottom bar and leaves totalCount at 0, so the title reads
        // "购物车(0)" and 0 is posted.
        if (cartList.size() == 0) {
            layout_bottom.setVisibility(View.GONE);
        } else {
            layout_bottom.setVisibility(View.VISIBLE);
            double totalMoney = 0;
            // isCheckAll stays true only if no non-null item is unchecked; isUse turns true if any
            // item is checked.
            boolean isCheckAll = true;
            boolean isUse = false;
            for (int i = 0; i < cartList.size(); i++) {
                CartItem item = cartList.get(i);
                if (item != null) {
                    if (item.isCheck == 1) {
                        // Only checked items add to the money, at productSystemPrice times
                        // quantity: item A at 10 with quantity 2, checked, and item B at 5 with
                        // quantity 1, unchecked, give 20.
                        totalMoney = totalMoney + item.productSystemPrice * item.productNumber;
                        isUse = true;
                    } else {
                        isCheckAll = false;
                    }
                    // The count adds the quantities of all items, checked or not, so the example
                    // above gives 3 for the title and the event.
                    totalCount = totalCount + item.productNumber;
                }

            }
            tv_all.setSelected(isCheckAll);
            tv_total_price.setText("¥" + NumberFormatUtil.formatPlainH(totalMoney));
            // The button is disabled when nothing is checked, which blocks both checkout and
            // manage-mode delete.
            btn_go_pay.setEnabled(isUse);
        }
        tv_title.setText("购物车(" + totalCount + ")");
        sendEvent(totalCount);
    }

    /**
     * 校验商品有效性
     */
    public void checkProduct() {
        String shopCartIds = "";
        for (int i = 0; i < cartList.size(); i++) {
            CartItem item = cartList.get(i);
            if (item != null && item.isCheck == 1) {
                shopCartIds += "," + item.shopCartId;
            }
        }
        // With nothing checked the method returns without a request; the disabled button normally
        // prevents this case.
        if (TextUtils.isEmpty(shopCartIds)) {
            return;
        }
        final String entity = shopCartIds.substring(1);
        BaseTool.showLoadingDialog(getActivity(), R.string.dialog_submiting, false);
        ShopApi.checkProductValidity(entity, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int errCode, Object obj) {
                BaseTool.dismissLoadingDialog();
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (errCode == 0) {
                        // Data of 0 means the cart has changed on the server, so a dialog offers a
                        // reload; any other value opens ShopSubmitOrderActivity with the IDs under
                        // "entity".
                        if (((Integer) jsonInfo.getData()).intValue() == 0) {
                            showClearDialog(jsonInfo.getMsg());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("entity", entity);
                            openActivity(ShopSubmitOrderActivity.class, bundle);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
            }
        });
    }

    private void showClearDialog(String msg) {
        // Falls back to a fixed message when the server sent none.
        if (msg == null) {
            msg = "数据有变动，请重新刷新";
        }
        DialogUtils.showMessageOneButtonDialog(getActivity(), R.string.dialog_hint_wxts, msg, R.string.dialog_btn_refresh, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                // The dialog's single button reloads the cart with the loading dialog showing.
                BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
                downJson();
            }
        });
    }

    private void sendEvent(int count) {
        // The event is created once with 0, and its cartNum is then overwritten on every post.
        if (tempEventCart == null) {
            tempEventCart = new EventCart(0);
        }
        tempEventCart.cartNum = count;
        // Must be set before post, because this fragment is itself a subscriber and notice clears
        // the flag on receiving its own event.
        isEventFrom = true;
        EventBus.getDefault().post(tempEventCart);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notice(EventCart obj) {
        // Skips exactly one delivery, the one from sendEvent; any other EventCart marks the cart
        // stale.
        if (isEventFrom == true) {
            isEventFrom = false;
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (obj != null) {
                // No reload happens here; onResume or onHiddenChanged(false) picks up isUpdate
                // later.
                isUpdate = true;
            }
        }

    }

    private void delete() {
        // Asks for confirmation first; the checked IDs are collected only when OK is tapped, so
        // they reflect the checks at that moment.
        DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, R.string.dialog_msg_remove_cart, R.string.dialog_cancel, R.string.dialog_ok, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                String shopCartIds = "";
                for (CartItem item : cartList) {
                    if (item.isCheck == 1) {
                        shopCartIds += "," + item.shopCartId;
                    }
                }
                // If nothing is checked at confirm time, no request is sent.
                if (!TextUtils.isEmpty(shopCartIds)) {
                    String shopCartId = shopCartIds.substring(1);
                    delete(shopCartId);
                }
            }
        });

    }

    /**
     * Deletes the comma-joined cart IDs and, on success, reloads the whole cart instead of
     * removing rows locally, so lists, totals and the posted count come from the server.
     */
    private void delete(String shopCartId) {
        BaseTool.showLoadingDialog(getActivity(), R.string.dialog_submiting, false);
        CartApi.deleteCart(shopCartId, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int errCode, Object obj) {
                BaseTool.dismissLoadingDialog();
                // The loading dialog is already dismissed, so a result that arrives after the host
                // is gone just ends here.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (errCode == 0) {
                        downJson();
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
            }
        });

    }
}
