/*
 * Shows the order confirmation screen for exchanging a points product and submits the exchange.
 * Product detail arrives in the launch extras. On the first resume, the default store and receiver
 * addresses are loaded from the network. The user can switch between home delivery and store
 * pickup, or choose another receiver through AddressSelectActivity. The two tab views' selected
 * flags are the shared state. They decide which of addressBean or shopAddress fills the common
 * name, phone and address views. They also decide which delivery mode submit() sends.
 */
package com.quadefen.multipro.jifen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressSelectActivity;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.api.IntegralProductApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jifen.entity.JifenData;
import com.quadefen.multipro.jifen.entity.JifenDetail;
import com.quadefen.multipro.shop.entity.ShopAddress;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

/**
 * 提交订单界面
 */
public class JifenSubmitActivity extends BaseActivity {
    /**
     * 返回
     * private
     */
    private View iv_back;
    /**
     * 标题
     * private
     */
    private TextView tv_title;
    /**
     * 送货上门（Title）
     * private
     */
    private TextView tv_delivery;
    /**
     * 到门店自提
     * private
     */
    private TextView tv_to_store;
    /**
     * 添加收货地址
     * private
     */
    private TextViewPlus tv_add_address;
    /**
     * 收货人信息右侧箭头
     * private
     */
    private ImageView iv_arrow_right;
    /**
     * 用于管理收获人信息地址控件
     * private
     */
    private View layout_adress;
    /**
     * 收货人姓名
     * private
     */
    private TextView tv_name;
    /**
     * 收货人电话
     * private
     */
    private TextView tv_phone;
    /**
     * 收货人地址
     * private
     */
    private TextView tv_address;
    /**
     * 配送提示
     * private
     */
    private TextView tv_delivery_advice;
    /**
     * 商品图片
     * private
     */
    private RoundedImageView iv_good_image;
    /**
     * 商品规格
     * private
     */
    private TextView tv_guige;
    /**
     * 商品名
     * private
     */
    private TextView tv_good_name;
    /**
     * 商品数量
     * private
     */
    private TextView tv_good_num;
    /**
     * 商品价格
     * private
     */
    private TextView tv_jifen;
    /**
     * 积分抵扣
     * private
     */
    private TextView tv_deduction;
    /**
     * 确认兑换按钮
     * private
     */
    private Button btn_confirm;
    /**
     * Shows the loading and error states for the exchange info request, and its retry runs
     * downJson again.
     */
    private StatusViewManager mActivityLoading;

    /**
     * 备注
     */
    private EditText et_remarks;
    /**
     * 当前商品详情信息
     * 上个界面传递过来
     * private
     */
    private JifenDetail jifenDetail;

    /**
     * 初次进入页面
     * private boolean
     */
    private boolean isFirst;
    /**
     * 默认门店地址
     * private
     */
    private ShopAddress shopAddress;
    /**
     * 默认收货地址
     * private
     */
    private AddressBean addressBean;
    /**
     * 用于跳转添加地址界面接收地址实体类的请求码
     * private final
     */
    private final int Request_Addr_Code=100;

    /**
     * One listener serves every clickable view on the screen and dispatches on the view id.
     */
    private SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back://返回
                    finish();
                    break;
                case R.id.tv_delivery://送货上门
                    // Tapping the tab that is already selected does nothing. Otherwise the
                    // selected flags are flipped, and submit() reads them to pick the delivery
                    // mode. The receiver address is then redrawn into the shared views.
                    if (!tv_delivery.isSelected()) {
                        tv_delivery.setSelected(true);
                        tv_to_store.setSelected(false);
                        tv_delivery.setTextColor(ContextCompat.getColor(JifenSubmitActivity.this, R.color.white));
                        tv_to_store.setTextColor(ContextCompat.getColor(JifenSubmitActivity.this, R.color.red_ff4B4B));
                        tv_delivery_advice.setVisibility(View.VISIBLE);
                        initAddress();
                    }
                    break;
                case R.id.tv_to_store://到门店自提
                    // The same toggle for store pickup. initStore replaces the shared name, phone
                    // and address texts with the store's values.
                    if (!tv_to_store.isSelected()) {
                        tv_delivery.setSelected(false);
                        tv_to_store.setSelected(true);
                        tv_delivery.setTextColor(ContextCompat.getColor(JifenSubmitActivity.this, R.color.red_ff4B4B));
                        tv_to_store.setTextColor(ContextCompat.getColor(JifenSubmitActivity.this, R.color.white));
                        tv_delivery_advice.setVisibility(View.GONE);
                        initStore();
                    }
                    break;
                case R.id.layout_adress://地址详情
                    // In pickup mode the block shows the store, so tapping it must not open the
                    // receiver picker.
                    if (tv_to_store.isSelected()) {//自提点击无效
                        return;
                    }

                    Bundle bundle=new Bundle();
                    // Passes the current receiver so the picker can start from it. Without one,
                    // the bundle stays empty.
                    if (addressBean!=null){
                        bundle.putParcelable("entity",addressBean);
                    }
                    openActivityForResult(AddressSelectActivity.class,bundle,Request_Addr_Code);
                    break;
                case R.id.tv_add_address:
                    // Reached only when no receiver is shown, because initAddress and initStore
                    // hide this prompt otherwise. The picker is therefore opened without a
                    // preselected entry.
                    openActivityForResult(AddressSelectActivity.class,null,Request_Addr_Code);
                    break;
                case R.id.btn_confirm:
                    // The exchange is sent only after the user confirms with the positive button.
                    // No handler is passed for cancel.
                    DialogUtils.showTwoButtonDialog(JifenSubmitActivity.this, R.string.dialog_hint_wxts, R.string.dialog_msg_duihuan_confirm, R.string.dialog_cancel, R.string.dialog_ok, null, new DialogUtils.CancelCallback() {
                        @Override
                        public void onClick() {
                            submit();
                        }
                    });

                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the address picker is used. The chosen address replaces the
        // current receiver and is rendered at once.
        if (resultCode==RESULT_OK&&requestCode==Request_Addr_Code){
            addressBean=data.getParcelableExtra("entity");
            initAddress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product detail is read from the "entity" extra. If there are no extras, jifenDetail
        // stays null.
        Intent intent=getIntent();
        if (intent!=null){
            Bundle bundle=intent.getExtras();
            if (bundle!=null){
                jifenDetail=bundle.getParcelable("entity");
            }
        }
        // initUI must run first, because initLinstener attaches listeners to the views it looks
        // up.
        initUI();
        initLinstener();

        //网络加载数据
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        // The first request is deferred to onResume through this flag instead of being sent from
        // onCreate.
        isFirst=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading view the manager still shows when the activity is destroyed.
        if (mActivityLoading!=null){
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so later resumes (for example, returning from the
        // address picker) do not reload. A reload would overwrite the address the user just chose
        // with the server default.
        if (isFirst){
            isFirst=false;
            downJson();
        }
    }

    /**
     * 从网络获取数据
     * 默认地址信息和商品信息
     */
    private void downJson() {
        // Requests the exchange info for this product. On success the payload carries the default
        // store, the default receiver and a delivery tip.
        IntegralProductApi.getExchangeInfo(jifenDetail.productId, new ResponseCallback() {
            @Override
            public void onResult(boolean megSuc, int statusCode, Object response) {
                // The BaseTool dialog is dismissed for every result. The status manager's loading
                // view is handled separately below.
                BaseTool.dismissLoadingDialog();
                // Once the activity is finishing, no views are touched.
                if (isFinishing()){
                    return;
                }
                if (megSuc) {
                    JsonInfo json = (JsonInfo) response;
                    // A status code of 0 means success. Any other code shows the error view with
                    // retry and toasts the server message.
                    if (statusCode == 0) {
                        JifenData time = (JifenData) json.getData();
                        if (time!=null){
                            mActivityLoading.dismissLoadingDialog();
                            ShopAddress storeInfo=time.storeInfo;
                            // Only non-null server values replace the fields, so a missing store
                            // or receiver leaves the previous value, which is null on first load.
                            if (storeInfo!=null){
                                shopAddress=storeInfo;
                            }
                            AddressBean receiverInfo=time.receiverInfo;
                            if (receiverInfo!=null){
                                addressBean=receiverInfo;
                            }

                            tv_delivery_advice.setText(time.tip);
                            // initAddress renders the receiver even though no tab check is made.
                            // On first load the delivery tab is the one selected, as set by
                            // initUI.
                            initAddress();
                            initGoods();
                        }else {
                            // A success status with empty data is still treated as an error, with
                            // retry.
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(json.getMsg());
                    }
                } else {//网络异常
                    // When megSuc is false, the response is a message String that is shown as a
                    // toast.
                    mActivityLoading.showError();
                    ToastUtils.toast((String) response);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                // Without a network, only the error view is shown, with retry and no toast.
                mActivityLoading.showError();
            }
        });
    }

    private void initAddress() {
        // With a receiver, the address block is shown and the prompt is hidden. The address line
        // is the district text followed directly by the street text, with no separator. Without a
        // receiver, only the "add address" prompt is visible.
        if (addressBean!=null){
            tv_add_address.setVisibility(View.GONE);
            layout_adress.setVisibility(View.VISIBLE);

            //收货人姓名
            tv_name.setText(addressBean.receiverName);
            //收货人电话
            tv_phone.setText(addressBean.receiverPhone);
            //收货人地址
            tv_address.setText(addressBean.receiverDistrict+addressBean.receiverAddress);
        }else {
            layout_adress.setVisibility(View.GONE);
            tv_add_address.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 配送商品信息
     */
    private void initGoods() {
        // Without product detail the confirm button is hidden, so submit(), which reads
        // jifenDetail, cannot be reached.
        if (jifenDetail==null){//无商品信息时隐藏兑换按钮
            btn_confirm.setVisibility(View.GONE);
        }else {
            // The deduction is productSystemPrice multiplied by duihuanNum. The product is
            // evaluated before the string concatenation. For example, a price of 500 and a
            // quantity of 2 give "-1000积分", and the quantity line reads "x2".
            btn_confirm.setVisibility(View.VISIBLE);
            //商品图片
            ImageLoader.loadUrlImage(jifenDetail.productCoverImg,iv_good_image);
            //商品名称
            tv_good_name.setText(jifenDetail .productName);
            //商品规格
            tv_guige.setText(jifenDetail .productPackage);
            //商品数量
            tv_good_num.setText("x"+jifenDetail.duihuanNum);
            //商品价格
            tv_jifen.setText("¥"+jifenDetail .productPrice);
            //积分抵扣
            tv_deduction.setText("-"+jifenDetail.productSystemPrice*jifenDetail.duihuanNum+"积分");
        }

    }

    private void initLinstener() {
        // All six clickable views share the same listener.
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_delivery.setOnClickListener(mNoDoubleClickListener);
        tv_to_store.setOnClickListener(mNoDoubleClickListener);
        tv_add_address.setOnClickListener(mNoDoubleClickListener);
        layout_adress.setOnClickListener(mNoDoubleClickListener);
        btn_confirm.setOnClickListener(mNoDoubleClickListener);
    }

    private void initStore() {
        // In pickup mode the block is always shown. When there is no store, its fields are set to
        // empty strings so stale receiver text does not remain visible.
        tv_add_address.setVisibility(View.GONE);
        layout_adress.setVisibility(View.VISIBLE);

        //联系人
        if (shopAddress!=null){
            tv_name.setText(shopAddress.storeName);
        }else {
            tv_name.setText("");
        }
        //手机号
        if (shopAddress!=null){
            tv_phone.setText(shopAddress.storePhone);
        }else {
            tv_phone.setText("");
        }
        //联系地址
        if (shopAddress!=null){
            tv_address.setText(shopAddress.storeAddr);
        }else {
            tv_address.setText("");
        }

    }

    private void initUI() {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.jifen_activity_submit_layout);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("提交订单");
        tv_delivery = findViewById(R.id.tv_delivery);
        // The screen starts in delivery mode. tv_to_store is left unselected, and submit() and the
        // click handlers depend on this.
        tv_delivery.setSelected(true);
        tv_to_store = findViewById(R.id.tv_to_store);
        tv_add_address = findViewById(R.id.tv_add_address);
        iv_arrow_right = findViewById(R.id.iv_arrow_right);
        layout_adress = findViewById(R.id.layout_adress);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_delivery_advice = findViewById(R.id.tv_delivery_advice);
        iv_good_image = findViewById(R.id.iv_good_image);
        tv_guige = findViewById(R.id.tv_guige);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_good_num = findViewById(R.id.tv_good_num);
        tv_jifen = findViewById(R.id.tv_jifen);
        tv_deduction = findViewById(R.id.tv_deduction);
        btn_confirm = findViewById(R.id.btn_confirm);
        et_remarks = findViewById(R.id.et_remarks);
    }

    /**
     * 提交订单兑换礼品
     */
    private void submit() {

        //收货人
        String delivery;
        //电话
        String deliveryPhone;
        //地址
        String deliveryAddress;
        //纬度
        double  lat=0;
        //经度
        double  lon=0;
        //配送方式

        int    deliveryMode;
        // Delivery sends mode 2 with the receiver's coordinates. Pickup sends mode 1, and lat and
        // lon stay 0.
        if (tv_delivery.isSelected()){//送货上门
            // Delivery cannot proceed without a receiver. The method shows a toast and returns
            // before any request is made.
            if (addressBean==null){
                ToastUtils.toast("请填写收货人信息");
                return;
            }
            delivery=addressBean.receiverName;
            deliveryPhone=addressBean.receiverPhone;
            deliveryAddress=addressBean.receiverDistrict+addressBean.receiverAddress;
            lat=addressBean.latitude;
            lon=addressBean.longitude;
            deliveryMode=2;
        }else {//门店自提
            // Pickup likewise stops with a toast when no store info was loaded.
            if (shopAddress==null){
                ToastUtils.toast("门店地址信息有误");
                return;
            }

            delivery=shopAddress.storeName;
            deliveryPhone=shopAddress.storePhone;
            deliveryAddress=shopAddress.storeAddr;
            deliveryMode=1;

        }
        //商品id
        String  productId=jifenDetail.productId;
        // The points sent are duihuanNum times productSystemPrice, the same value shown as the
        // deduction. For example, 2 × 500 gives 1000, computed in int arithmetic.
        int  buyNumber =jifenDetail.duihuanNum;
        //消费积分
        int  consumePoints=jifenDetail.duihuanNum*jifenDetail.productSystemPrice;
        //备注
        String remark=et_remarks.getText().toString().trim();

        // A non-cancelable submitting dialog covers the request and is dismissed first thing in
        // the callback.
        BaseTool.showLoadingDialog(this,R.string.dialog_submiting,false);
        // saveExchange takes longitude before latitude, so lon is passed ahead of lat.
        IntegralProductApi.saveExchange(productId, buyNumber, consumePoints, deliveryMode, delivery, deliveryPhone, deliveryAddress, lon, lat, remark, new ResponseCallback() {
            @Override
            public void onResult(boolean megSuc, int statusCode, Object response) {
                BaseTool.dismissLoadingDialog();
                // If the activity is already finishing, the result is ignored.
                if (isFinishing()){
                    return;
                }
                if (megSuc) {
                    JsonInfo json = (JsonInfo) response;
                    if (statusCode == 0) {
                        // On success the data is the new order id. The success screen is opened
                        // with it under "id", and this screen finishes so Back does not return to
                        // it.
                        String id = (String) json.getData();
                        if (id != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            openActivity(JifenExchangeSuccessActivity.class, bundle);
                            finish();
                        }
                    } else {
                        ToastUtils.toast(json.getMsg());
                    }
                } else {//网络异常
                    // A request failure delivers a message String, which is shown as a toast.
                    ToastUtils.toast((String) response);
                }
            }
        });
    }
}
