/*
 * Shows an order confirmation for cart contents handed over as the "entity" string and then
 * submits the order. downJson runs once, on the first onResume, and fills the table, user, item
 * list and totals, keeping the member price in totalPrice. submit sends that amount, and its reply
 * takes one of two paths. If the server lists invalid products, they are removed from the saved
 * "diancan_cart" entry, a local cart broadcast is sent, and a dialog closes the screen. Otherwise,
 * if an order number comes back, the saved cart is emptied and UserMainActivity opens with it.
 */
package com.quadefen.multipro.diancan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.DinnerApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.diancan.entity.MenuBean;
import com.quadefen.multipro.diancan.entity.MenuComfirm;
import com.quadefen.multipro.diancan.entity.MenuOrder;
import com.quadefen.multipro.diancan.entity.MenuShixiao;
import com.quadefen.multipro.diancan.entity.MenuSubmit;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.google.gson.Gson;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;
import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 点餐下单
 */
public class DiancanSubmitActivity extends BaseActivity {
    private View iv_back;
    private TextView tv_title;
    private TextView tv_zhuotai_num;
    private CircleImageView iv_user_img;
    private TextView tv_user_name;
    private RecyclerView list_rv;
    private RVAdapter<MenuOrder> goodsCommonAdapter;
    private ArrayList<MenuOrder> orderList = new ArrayList<MenuOrder>();
    private TextView tv_total;
    private TextView tv_total_price;
    private TextView tv_huiyuan_label;
    private TextView tv_huiyuan_price;
    private Button btn_submit;

    private String storeId;
    private String desktopNo;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private int peopleNum;
    /**
     * Passed unchanged to both the confirm-page and submit calls.
     */
    private String productInfos;
    private StatusViewManager mActivityLoading;
    /**
     * Holds the member price from the confirm page, which is the amount submitted; it stays 0
     * until that page loads.
     */
    private double totalPrice;
    /**
     * Set in onCreate and cleared on the first onResume, so returning to the screen does not
     * reload the page.
     */
    private boolean isFirst;

    /**
     * 描述：下载数据
     */
    private void downJson() {
        DinnerApi.getDinnerOrderConfirmPage(storeId, productInfos, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                // Dismisses the shared BaseTool dialog on every reply, before the finishing check.
                BaseTool.dismissLoadingDialog();
                if(isFinishing()) return;
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (code == 0) {
                        MenuComfirm order = (MenuComfirm) jsonInfo.getData();
                        if (order != null) {
                            // The full-screen loading state ends only when data arrives; an empty
                            // body, error code or failed request shows the error view, whose retry
                            // calls downJson again.
                            mActivityLoading.dismissLoadingDialog();
                            tv_zhuotai_num.setText("桌台:" + desktopNo + "号");
                            ImageLoader.loadUrlImage(order.userPortrait,iv_user_img);
                            tv_user_name.setText(order.userName);
                            // Replaces the list so a retry does not duplicate rows.
                            orderList.clear();
                            if (order.dinnerOrderProducts != null) {
                                orderList.addAll(order.dinnerOrderProducts);
                            }
                            goodsCommonAdapter.notifyDataSetChanged();
                            // Sums quantities, not rows: 2 of one dish and 3 of another read
                            // "共5份".
                            int total = 0;
                            for (int i = 0; i < orderList.size(); i++) {
                                total +=  orderList.get(i).productNum;
                            }
                            tv_total.setText("共"+total+"份，合计");
                            tv_total_price.setText("¥" + NumberFormatUtil.formatPrice(order.totalPrice));
                            // The member price row is hidden when it equals the normal total.
                            if(order.vipPrice == order.totalPrice){
                                tv_huiyuan_label.setVisibility(View.GONE);
                                tv_huiyuan_price.setVisibility(View.GONE);
                            }else{
                                tv_huiyuan_label.setVisibility(View.VISIBLE);
                                tv_huiyuan_price.setVisibility(View.VISIBLE);
                                tv_huiyuan_price.setText("¥" + NumberFormatUtil.formatPrice(order.vipPrice));
                            }
                            // The member price, not order.totalPrice, is the amount later sent by
                            // submit.
                            totalPrice = order.vipPrice;
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_submit.setOnClickListener(mNoDoubleClickListener);
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.btn_submit) {
                submit();
            }
        }
    };

    /**
     * 初始化UI
     */
    private void initUI() {
        setContentView(R.layout.diancan_activity_submit_layout);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("下单");
        tv_zhuotai_num = findViewById(R.id.tv_zhuotai_num);
        iv_user_img = findViewById(R.id.iv_user_img);
        tv_user_name = findViewById(R.id.tv_user_name);
        list_rv = findViewById(R.id.list_rv);

        goodsCommonAdapter = new RVAdapter<MenuOrder>(this, R.layout.diancan_item_submit_layout, orderList) {
            @Override
            protected void convert(RViewHolder helper, MenuOrder item, int position) {
                if (item != null) {
                    helper.setText(R.id.tv_good_name, item.productName);
                    helper.setText(R.id.tv_good_num, "x" + item.productNum);
                    helper.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(item.productPrice));
                }
            }
        };
        list_rv.setAdapter(goodsCommonAdapter);
        tv_total = findViewById(R.id.tv_total);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_huiyuan_label = findViewById(R.id.tv_huiyuan_label);
        tv_huiyuan_price =  findViewById(R.id.tv_huiyuan_price);
        btn_submit =findViewById(R.id.btn_submit);
    }

    private void showClearDialog(){
        // One-button notice whose button finishes the screen, so a changed cart cannot be
        // submitted from here.
        DialogUtils.showIntOneButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_diancan_shixiao, R.string.dialog_btn_known,
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
    }

    private void submit(){
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        // Uses the totalPrice and peopleNum held since the confirm page and onCreate.
        DinnerApi.submitDinnerOrder(storeId,desktopNo,peopleNum,productInfos,totalPrice,new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing()) return;
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (code == 0) {
                        MenuSubmit order = (MenuSubmit) jsonInfo.getData();
                        if (order != null) {
                            ArrayList<MenuShixiao> list = order.dinnerInvalidProducts;
                            // Invalid products take precedence: even if orderNo is set, this
                            // branch does not open the order screen.
                            if(list != null && list.size() > 0){
                                //从本地购物车中移除失效商品
                                String cartString = CommonPrefs.getInstance().getString("diancan_cart");
                                // An empty saved cart, such as the one left after a completed
                                // order, skips the cleanup and the dialog.
                                if(!TextUtils.isEmpty(cartString)){
                                    try {
                                        Gson gson = new Gson();
                                        CartData cartData = gson.fromJson(cartString,CartData.class);
                                        if(cartData != null){
                                            // The saved JSON may lack the maps or hold null for
                                            // them, so they are recreated before lookups.
                                            if(cartData.categoryCounts == null){
                                                cartData.categoryCounts = new HashMap<String, Integer>();
                                            }
                                            if(cartData.productMap == null){
                                                cartData.productMap = new HashMap<String, MenuBean>();
                                            }
                                            ArrayList<MenuShixiao> dinnerInvalidProducts = order.dinnerInvalidProducts;
                                            for(int i = 0; i < dinnerInvalidProducts.size(); i++){
                                                MenuShixiao menuShixiao = dinnerInvalidProducts.get(i);
                                                // The category tally goes down by the product's
                                                // quantity only when both the category count and the
                                                // product entry exist; e.g. a category at 5 holding
                                                // 2 of this product drops to 3.
                                                Integer categoryCount = cartData.categoryCounts.get(menuShixiao.productCategoryId);
                                                if(categoryCount != null){
                                                    MenuBean menuBean = cartData.productMap.get(menuShixiao.productId);
                                                    if(menuBean  != null){
                                                        cartData.categoryCounts.put(menuShixiao.productCategoryId,
                                                                categoryCount-menuBean.productNum);
                                                    }
                                                }
                                                // The product entry is removed whether or not its
                                                // category was counted.
                                                cartData.productMap.remove(menuShixiao.productId);
                                            }
                                            String json = gson.toJson(cartData);
                                            CommonPrefs.getInstance().putString("diancan_cart", json);
                                            //发送购物车变化广播
                                            Intent intent = new Intent("com.quadefen.multipro.cart");
                                            intent.putExtra("type",4);
                                            LocalBroadcastManager.getInstance(DiancanSubmitActivity.this).sendBroadcast(intent);
                                            // Shown only after the cart was parsed and saved; a
                                            // parse failure is swallowed, so no dialog appears and
                                            // the screen stays open.
                                            showClearDialog();
                                        }
                                    } catch (Exception e) {
                                        // 解析失败，忽略
                                    }
                                }
                            }else if(!TextUtils.isEmpty(order.orderNo)){
                                //清空购物车数据
                                CommonPrefs.getInstance().putString("diancan_cart", "");
                                // Opens the main screen with type 4 and the new order number, then
                                // closes this screen.
                                Bundle bundle = new Bundle();
                                bundle.putInt("type",4);
                                bundle.putString("id",order.orderNo);
                                openActivity(UserMainActivity.class,bundle);
                                finish();
                            }
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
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
                storeId = bundle.getString("id");
                desktopNo = bundle.getString("id_one");
                // The cart contents arrive as a prepared string and are not parsed here.
                productInfos = bundle.getString("entity");
                peopleNum = bundle.getInt("peopleNum",0);
            }
        }
        initUI();
        initListener();
        // Retry from the error view simply re-runs downJson.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The loading state is shown before the request that onResume starts.
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityLoading != null) {
            // Clears the status view's loading state if the screen closes while a request is
            // pending.
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the first load only once, even though onResume runs on every return to this screen.
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }
}
