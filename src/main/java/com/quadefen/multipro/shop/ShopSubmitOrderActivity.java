/*
 * Shows the checkout screen for goods, either from cart entries or from a single product given as
 * an id and a count, and submits the order. onCreate reads the launch extras, builds the views and
 * registers click handling, and onResume starts the one-time page download through downJson.
 * initData fills the goods list and works out the discount and payable amounts from the returned
 * data. initAddress (delivery) or initStore (pickup) then renders the receiver block and total,
 * and writes the payable total into the tv_total tag. submit reads that tag back and sends the
 * order. Results from the address, store and coupon pickers update the shared fields and re-render
 * through the same two methods.
 */
package com.quadefen.multipro.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressSelectActivity;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.cart.entity.EventCart;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.shop.entity.JsonOrderBean;
import com.quadefen.multipro.shop.entity.OrderSubmitData;
import com.quadefen.multipro.shop.entity.OrderSubmitResult;
import com.quadefen.multipro.shop.entity.ShopAddress;
import com.quadefen.multipro.shop.entity.ShopBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.google.gson.Gson;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 商品提交订单界面
 * 经营类型：1.仅外送，2.仅自提，3.支持外送和自提
 */
public class ShopSubmitOrderActivity extends BaseActivity {

    //topbar
    private View iv_back;
    /**
     * Its text changes with the pickup method: a plain title, or one marked for delivery only or
     * pickup only.
     */
    private TextView tv_title;
    private TextView tv_delivery;
    private TextView tv_to_store;
    private TextViewPlus tv_add_address;
    private ImageView iv_arrow_right;

    //layout_adress
    private View layout_adress;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_delivery_advice;

    /**
     * Shown only in delivery mode, since only delivery adds the delivery fee to the total.
     */
    public View layout_peisong;
    public TextView tv_peisong;

    private LinearLayout ll_buy_method;
    private EditText et_remarks;

    private RecyclerView rv_goods;
    private RVAdapter<GoodItem> goodsCommonAdapter;

    private View layout_discount;
    private TextView tv_discount;
    private TextView tv_coupon;

    private TextView tv_total_discount;
    private TextView tv_total;
    private TextView tv_submit;

    /**
     * Backs the goods adapter; initData clears and refills it in place so the adapter keeps the
     * same list instance.
     */
    private ArrayList<GoodItem> orderList = new ArrayList<>();

    /**
     * Set only when the launch "type" extra is 0; otherwise productId and productNum are set
     * instead, and all three are passed to both server calls.
     */
    private String cartIds;
    private String productId;//商品ID
    private String productNum;//商品数量

    /**
     * Delivery receiver; comes from the downloaded page data or from the address picker, and can
     * be null, in which case submit refuses delivery orders.
     */
    private AddressBean addressBean;
    /**
     * Pickup store; filled from the page data or from the store picker, and its id becomes the
     * shopId sent on pickup orders.
     */
    private ShopAddress shopAddress;

    //优惠
    private double discount_money;
    /**
     * Both reset to 0 and null on every page download; set only by a valid coupon picker result.
     */
    private double coupon_money;
    private String couponDetailId;

    //配送费和最小起送费
    private double peisong_money;
    /**
     * Subtotal threshold for delivery: initAddress compares pay_money plus discount_money against
     * it to enable submit.
     */
    private double minStartSendFee;
    /**
     * Sum of system price times quantity over all goods, before coupon and delivery fee.
     */
    private double pay_money;

    /**
     * Page-level loading and error state; its retry listener runs downJson again.
     */
    private StatusViewManager mActivityLoading;

    //是否是第一次进来，防止切后台后再进入会调用多次下载json
    private boolean isFirst;
    /**
     * Request codes for the coupon and address pickers; the store picker uses the literal 101.
     */
    private final int request_conpon =1;
    private final int request_address = 2;

    /**
     * Parses launch extras before any view exists, then builds the UI; the download itself waits
     * for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent =getIntent();
        if (intent!=null){
            Bundle bundle =intent.getExtras();
            if (bundle!=null){
                int type =bundle.getInt("type",0);
                String entity =bundle.getString("entity");
                // type 0 means entity holds the cart ids; any other value means entity is
                // "productId,productNum", split on the comma.
                if (type==0){//列表
                    cartIds =entity;
                }else {
                    if (!TextUtils.isEmpty(entity)){
                        // An entity without a comma leaves products with one element, so
                        // products[1] would fail.
                        String []products = entity.split(",");
                        productId =products[0];
                        productNum =products[1];
                    }
                }
            }
        }
        // initUI must run first because initLinstener attaches handlers to the views it looks up.
        initUI();
        initLinstener();
        //页面加载
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The loading state stays up until downJson gets a non-null result or shows an error.
        mActivityLoading.showLoadingDialog();
        // Makes onResume download exactly once; later resumes, such as returning from a picker,
        // keep the current state.
        isFirst =true;
    }

    /**
     * All clickable views share one SafeClickListener that dispatches on view id.
     */
    private void initLinstener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_delivery.setOnClickListener(mNoDoubleClickListener);
        tv_to_store.setOnClickListener(mNoDoubleClickListener);
        tv_add_address.setOnClickListener(mNoDoubleClickListener);
        layout_adress.setOnClickListener(mNoDoubleClickListener);
        tv_coupon.setOnClickListener(mNoDoubleClickListener);

        tv_submit.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Inflates the layout and caches every view; delivery starts selected, which later decides
     * whether initData renders with initAddress or initStore.
     */
    private void initUI(){
        setContentView(R.layout.shop_activity_submit_order);

        iv_back = findViewById(R.id.iv_back);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("提交订单");

        tv_delivery = findViewById(R.id.tv_delivery);
        tv_delivery.setSelected(true);

        tv_to_store = findViewById(R.id.tv_to_store);

        tv_add_address = findViewById(R.id.tv_add_address);

        iv_arrow_right = findViewById(R.id.iv_arrow_right);

        layout_adress = findViewById(R.id.layout_adress);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_delivery_advice = findViewById(R.id.tv_delivery_advice);
        ll_buy_method = findViewById(R.id.ll_buy_method);
        et_remarks = findViewById(R.id.et_remarks);

        rv_goods = findViewById(R.id.rv_goods);
        // Each row shows the system price as the charged price; the original price appears struck
        // through only when the two differ.
        goodsCommonAdapter = new RVAdapter<GoodItem>(ShopSubmitOrderActivity.this,R.layout.shop_item_submit_order,orderList){
            @Override
            protected void convert(RViewHolder holder, GoodItem goodItem, int position) {
                if (goodItem!=null){
                    RoundedImageView iv_good_image = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(goodItem.productCoverImg,iv_good_image);
                    holder.setText(R.id.tv_good_name,goodItem.productName);
                    holder.setText(R.id.tv_guige,goodItem.productPackage);
                    holder.setText(R.id.tv_discount_price,"¥"+ NumberFormatUtil.formatPlainH(goodItem.productSystemPrice));
                    TextView origin =(TextView) holder.getView(R.id.tv_origin_price);
                    // Exact double comparison: any difference, however small, shows the original
                    // price.
                    if (goodItem.productSystemPrice != goodItem.productPrice) {
                        origin.setVisibility(View.VISIBLE);
                        origin.setText("¥" + NumberFormatUtil.formatPlainH(goodItem.productPrice));
                        //中划线效果
                        origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        origin.setVisibility(View.GONE);
                    }
                    // Quantity is shown as "x" followed by the count, e.g. x3.
                    holder.setText(R.id.tv_good_num,"x"+goodItem.productNum);
                }
            }
        };
        rv_goods.setAdapter(goodsCommonAdapter);

        tv_peisong = findViewById(R.id.tv_peisong);
        layout_peisong = findViewById(R.id.layout_peisong);

        layout_discount = findViewById(R.id.layout_discount);
        tv_discount = findViewById(R.id.tv_discount);

        tv_coupon = findViewById(R.id.tv_coupon);

        tv_total_discount = findViewById(R.id.tv_total_discount);
        tv_total = findViewById(R.id.tv_total);

        tv_submit = findViewById(R.id.tv_submit);
    }

    /**
     * Every click goes through onSafeClick, where the view id selects the action.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener(){

        @Override
        public void onSafeClick(android.view.View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_delivery:
                    // Clicks on the already-selected mode are ignored; otherwise the selection and
                    // colours swap and the view re-renders in delivery mode.
                    if (!tv_delivery.isSelected()) {
                        tv_delivery.setSelected(true);
                        tv_to_store.setSelected(false);

                        tv_delivery.setTextColor(ContextCompat.getColor(ShopSubmitOrderActivity.this,R.color.white));
                        tv_to_store.setTextColor(ContextCompat.getColor(ShopSubmitOrderActivity.this,R.color.red_ff4B4B));
                        tv_delivery_advice.setVisibility(View.VISIBLE);
                        // Re-renders the receiver block and total with the delivery fee and the
                        // minimum-order check.
                        initAddress();
                    }
                    break;
                case R.id.tv_to_store:
                    if (!tv_to_store.isSelected()) {
                        tv_delivery.setSelected(false);
                        tv_to_store.setSelected(true);

                        tv_delivery.setTextColor(ContextCompat.getColor(ShopSubmitOrderActivity.this,R.color.red_ff4B4B));
                        tv_to_store.setTextColor(ContextCompat.getColor(ShopSubmitOrderActivity.this,R.color.white));
                        tv_delivery_advice.setVisibility(View.GONE);
                        // Pickup re-render drops the delivery fee from the total and always
                        // enables submit.
                        initStore();
                    }
                    break;
                case R.id.tv_add_address:
                    // Shown only when no delivery address is held, so no current address is passed
                    // to the picker.
                    openActivityForResult(AddressSelectActivity.class, null,request_address);
                    break;
                case R.id.layout_adress:

                    // The same block opens the store picker in pickup mode and the address picker
                    // in delivery mode, passing the current address when one exists.
                    if (tv_to_store.isSelected()) {
                        //选择自提门店
                        openActivityForResult(ShopPickUpActivity.class, null,101);
                    } else {
                        Bundle bundle = new Bundle();
                        if (addressBean!=null) {
                            bundle.putParcelable("entity",addressBean);
                        }
                        openActivityForResult(AddressSelectActivity.class, bundle,request_address);
                    }
                    break;
                case R.id.tv_coupon:
                    Bundle bundle =new Bundle();
                    // "-1" tells the coupon list that no coupon is currently chosen.
                    bundle.putString("id",couponDetailId==null?"-1":couponDetailId);
                    bundle.putInt("type",1);
                    // Builds one entry per order line with product id, quantity and system price,
                    // so the coupon screen can judge which coupons apply.
                    ArrayList<JsonOrderBean> jsonOrderBeans =new ArrayList<>();
                    for (int i=0;i<orderList.size();i++){
                        GoodItem goodItem =orderList.get(i);
                        jsonOrderBeans.add(new JsonOrderBean(goodItem.productId,goodItem.productNum,goodItem.productSystemPrice));
                    }
                    // The list is sent as a JSON string under "entity" together with type 1.
                    bundle.putString("entity",new Gson().toJson(jsonOrderBeans));
                    openActivityForResult(ShopCouponListActivity.class, bundle,request_conpon);
                    break;
                case R.id.tv_submit:
                    //提交
                    submit();
                    break;
            }
        }
    };


    /**
     * 外卖地址
     */
    private void initAddress() {

        // With no address, only the add-address button shows; otherwise the block shows name,
        // phone and district plus street.
        if (addressBean != null) {
            tv_add_address.setVisibility(View.GONE);
            layout_adress.setVisibility(View.VISIBLE);

            tv_name.setText(addressBean.receiverName);
            tv_phone.setText(addressBean.receiverPhone);
            tv_address.setText(addressBean.receiverDistrict + addressBean.receiverAddress);
        } else {
            layout_adress.setVisibility(View.GONE);
            tv_add_address.setVisibility(View.VISIBLE);
        }

        layout_peisong.setVisibility(View.VISIBLE);
        tv_peisong.setText("¥" + NumberFormatUtil.formatPlainH(peisong_money));

        // Payable = goods total minus coupon plus delivery fee, e.g. 24 - 5 + 3 = 22.
        tv_total.setText("¥" + NumberFormatUtil.formatPlainH(pay_money - coupon_money + peisong_money));
        // The tag holds the same value as a boxed Double; submit casts it back and sends it as the
        // order amount, so text and tag must stay in step.
        tv_total.setTag(pay_money - coupon_money + peisong_money);

        tv_total_discount.setText("已优惠" + NumberFormatUtil.formatPlainH(discount_money + coupon_money));
        // The threshold ignores coupon and delivery fee and counts the original prices: with pay
        // 24 and discount 6 against a 30 minimum, 30 >= 30 enables submit.
        boolean submit = (pay_money+discount_money) >= minStartSendFee ? true : false;

        if (submit) {
            tv_submit.setEnabled(true);
            tv_submit.setText("提交订单");
        } else {
            tv_submit.setEnabled(false);
            // When the minimum is not reached the button is disabled and shows the threshold,
            // noting that it excludes the delivery fee.
            tv_submit.setText("满" + NumberFormatUtil.formatPlainH(minStartSendFee) + "起送\n(不含配送费)");
        }
    }

    /**
     * 线下门店
     */
    private void initStore() {

        // In pickup mode the info block always shows, with blank fields when no store is known.
        tv_add_address.setVisibility(View.GONE);
        layout_adress.setVisibility(View.VISIBLE);

        if (shopAddress != null) {
            tv_name.setText(shopAddress.storeName);
            tv_phone.setText(shopAddress.storePhone);
            tv_address.setText(shopAddress.storeAddr);
        } else {
            tv_name.setText("");
            tv_phone.setText("");
            tv_address.setText("");
        }

        layout_peisong.setVisibility(View.GONE);

        // Pickup payable is goods total minus coupon, with no delivery fee or minimum check.
        tv_total.setText("¥" + NumberFormatUtil.formatPlainH(pay_money - coupon_money));
        tv_total.setTag(pay_money - coupon_money);

        tv_total_discount.setText("已优惠" + NumberFormatUtil.formatPlainH(discount_money + coupon_money));

        // Submit is always enabled here; submit itself rejects a missing store.
        tv_submit.setEnabled(true);
        tv_submit.setText("提交订单");
    }

    /**
     * 数据获取
     */
    private void initData(OrderSubmitData data) {
        // Order matters: the method branch below renders first with the previous amounts, and the
        // final initAddress/initStore call re-renders with the new address, prices and fees.
        int couponNum = data.couponNum;

        ShopAddress storeInfo = data.storeInfo;
        // A null store or receiver in the response keeps the value already held instead of
        // clearing it.
        if (data.storeInfo != null) {
            shopAddress = storeInfo;
        }

        //取货方式：1商家配送 2用户自提 3商家配送、自提可选
        String pickUpGoodsMethod = data.pickUpGoodsMethod;

        // An unknown or null method leaves the mode toggle as it is and makes no early render.
        if (pickUpGoodsMethod != null) {
            if (pickUpGoodsMethod.equals("1")) {
                tv_title.setText("提交订单（外送）");
                ll_buy_method.setVisibility(View.GONE);
                initAddress();
            } else if (data.pickUpGoodsMethod.equals("2")) {
                tv_title.setText("提交订单（自提）");
                ll_buy_method.setVisibility(View.GONE);

                // Switches to pickup so the final branch calls initStore rather than initAddress.
                tv_delivery.setSelected(false);
                tv_to_store.setSelected(true);

                initStore();
            } else if (data.pickUpGoodsMethod.equals("3")) {
                ll_buy_method.setVisibility(View.VISIBLE);
                tv_title.setText("提交订单");
                initAddress();
            }
        }

        // Read after the first render, so only the final call below shows this address.
        AddressBean receiverInfo = data.receiverInfo;
        if (receiverInfo != null) {
            addressBean = receiverInfo;
        }

        tv_delivery_advice.setText(data.tip);  //配送提示

        // Replaces the whole list, so a reload drops goods the server no longer returns.
        orderList.clear();
        ArrayList<GoodItem> productInfoList = data.productInfoList;
        if (productInfoList != null) {
            orderList.addAll(productInfoList);
        }
        goodsCommonAdapter.notifyDataSetChanged();

        //优惠金额
        discount_money = 0;
        //实际支付价格
        pay_money = 0;

        // Worked example: original price 10, system price 8, quantity 3 adds 6 to discount_money
        // and 24 to pay_money; null items are skipped.
        for (int i = 0; i < orderList.size(); i++) {
            GoodItem goodsInfo = orderList.get(i);
            if (goodsInfo != null) {
                discount_money += (goodsInfo.productPrice - goodsInfo.productSystemPrice) * goodsInfo.productNum;
                pay_money +=(goodsInfo.productSystemPrice*goodsInfo.productNum);
            }
        }

        // The discount row shows only when some line is priced below its original price.
        if (discount_money != 0) {
            layout_discount.setVisibility(View.VISIBLE);
            tv_discount.setText("-¥" + NumberFormatUtil.formatPlainH(discount_money));
        } else {
            layout_discount.setVisibility(View.GONE);
        }

        // Zero coupons disables the coupon row and clears any earlier "-¥" text in favour of the
        // hint.
        if (couponNum == 0) {
            tv_coupon.setEnabled(false);
            tv_coupon.setText("");
            tv_coupon.setHint("无可用优惠券");
        } else {
            tv_coupon.setEnabled(true);
            tv_coupon.setText(couponNum + "张可用");
        }

        // Any coupon chosen before a reload is dropped, because the goods and totals may have
        // changed.
        couponDetailId = null;
        coupon_money = 0;

        peisong_money = data.sendGoodsFee;
        minStartSendFee = data.minStartSendFee;

        // Final render with the new amounts; the selected mode decides which method runs.
        if (tv_delivery.isSelected()) {
            initAddress();
        } else {
            initStore();
        }
    }

    /**
     * Cancelled results and results without data change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            if (data==null)
                return;
            switch (requestCode){
                case request_conpon:
                    double coupon =data.getDoubleExtra("entity",0);
                    String id =data.getStringExtra("id");
                    // An empty id or zero amount keeps the current coupon, so a failed pick does
                    // not clear it.
                    if (TextUtils.isEmpty(id) || coupon==0)
                        return;
                    coupon_money =coupon;
                    couponDetailId =id;
                    tv_coupon.setText("-¥" + NumberFormatUtil.formatPlainH(coupon));
                    if (tv_delivery.isSelected())
                        initAddress();
                    else
                        initStore();
                    break;
                case request_address:
                    // Stored even when the extra is missing, which makes initAddress fall back to
                    // the add-address button.
                    AddressBean addressBean =data.getParcelableExtra("entity");
                    this.addressBean =addressBean;
                    initAddress();
                    break;
                // This is the store-picker result. It overwrites the fields of shopAddress in
                // place, creating it first when none is held.
                case 101:
                    ShopBean selectShopBean = data.getParcelableExtra("entity");
                    if (shopAddress == null)
                        shopAddress = new ShopAddress();
                    shopAddress.storeAddr = selectShopBean.getAddress();
                    shopAddress.storeName = selectShopBean.getName();
                    shopAddress.storePhone = selectShopBean.getOwnerPhone();
                    // This id is what submit sends as shopId for pickup orders.
                    shopAddress.id = selectShopBean.getId();
                    initStore();
                    break;
            }
        }
    }

    /**
     * 下载json
     */
    private void downJson(){

        // Fetches the checkout page for the cart ids or the single product and feeds the result to
        // initData.
        ShopApi.submitOrderPage(cartIds,productId,productNum, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean result, int code, Object object) {
                // Closes the global dialog that submit shows before re-downloading after a code 1
                // reply.
                BaseTool.dismissLoadingDialog();
                // Ignores late replies after the screen has begun closing.
                if (isFinishing())
                    return;

                if (result){
                    JsonInfo jsonInfo =(JsonInfo) object;
                    // code 0 with data is the only path that clears the loading state; any other
                    // outcome shows the retry error.
                    if (code==0) {
                        OrderSubmitData data = (OrderSubmitData) jsonInfo.getData();
                        if (data != null) {
                            mActivityLoading.dismissLoadingDialog();
                            initData(data);
                        } else {
                            mActivityLoading.showError();
                        }
                    }else {
                        // Server-side failure: shows the retry state and the message from the
                        // response.
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String)object);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the call, so an immediate second resume cannot start a second download.
        if (isFirst){
            isFirst =false;
            downJson();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate creates this manager after initUI and initLinstener, so it is checked for null
        // before use.
        if (mActivityLoading!=null)
            mActivityLoading.dismissLoadingDialog();
    }

    private void submit(){

        // Builds the receiver fields from the selected mode: delivery uses the saved address with
        // coordinates and no shop; pickup uses the store with zero coordinates and its id.
        String receiveName;
        String receivePhone;
        String receiveAddress;
        double latitude;
        double longitude;
        String shopId;
        int type;//收货类型 1到店自取 2送货上门
        // Delivery mode needs an address and sends type 2; pickup needs a store and sends type 1.
        if (tv_delivery.isSelected()) {

            if (addressBean == null) {
                ToastUtils.toast("请填写收货人信息");
                return;
            }
            receiveName=addressBean.receiverName;
            receivePhone=addressBean.receiverPhone;
            receiveAddress=addressBean.receiverDistrict + addressBean.receiverAddress;
            latitude=addressBean.latitude;
            longitude=addressBean.longitude;
            shopId=null;
            type=2;
        } else {
            if (shopAddress == null) {
                ToastUtils.toast("门店地址信息有误");
                return;
            }
            receiveName=shopAddress.storeName;
            receivePhone=shopAddress.storePhone;
            receiveAddress=shopAddress.storeAddr;
            latitude=0;
            longitude=0;
            // The store id is sent as text; a store from the picker carries the id it set.
            shopId=String.valueOf(shopAddress.id);
            type=1;
        }

        // The tag is null until initAddress or initStore has run, that is, before the page data
        // arrives.
        if (tv_total.getTag()==null){
            ToastUtils.toast("合计金额有误");
            return;
        }

        // Uses the total computed by the last render, so the amount sent matches what the user
        // sees.
        double totalAmount = (Double)tv_total.getTag();


        // Not cancelable; each branch of the reply dismisses it first.
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);

        ShopApi.submitGoodsOrder(shopId,productId, productNum, cartIds, type, receiveName, receivePhone,
                receiveAddress, couponDetailId, totalAmount, longitude, latitude,
                et_remarks.getText().toString().trim(), new ResponseCallback() {
                    @Override
                    public void onResult(boolean result, int code, Object object) {
                        BaseTool.dismissLoadingDialog();
                        if (isFinishing())
                            return;

                        if (result){
                            JsonInfo jsonInfo =(JsonInfo) object;
                            if (code==0) {
                                OrderSubmitResult data = (OrderSubmitResult) jsonInfo.getData();
                                if (data != null) {
                                    // A reply with no order number is a refusal; its message is
                                    // shown, and code 1 triggers a fresh page download under a
                                    // loading dialog.
                                    if (TextUtils.isEmpty(data.orderNo)) {
                                        ToastUtils.toast(data.msg);
                                        // The reload also resets the coupon and totals, so the
                                        // user resubmits against current server data.
                                        if (data.code==1){
                                            BaseTool.showLoadingDialog(ShopSubmitOrderActivity.this, R.string.dialog_loading, false);
                                            downJson();
                                        }
                                    } else {
                                        //支付界面
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", data.orderNo);
                                        bundle.putDouble("entity", totalAmount);
                                        bundle.putInt("type", 1);
                                        // The pay screen gets the order number, the submitted
                                        // total and type 1.
                                        openActivity(ShopPayActivity.class, bundle);

                                        // Publishes the new cart count from the reply so cart
                                        // screens subscribed on EventBus can update.
                                        EventBus.getDefault().post(new EventCart(data.shopCartNum));

                                        // Closed after opening payment, so going back from payment
                                        // does not return to this form.
                                        finish();
                                    }
                                }
                            }else {
                                ToastUtils.toast(jsonInfo.getMsg());
                            }
                        }else {
                            ToastUtils.toast((String)object);
                        }

                    }
                });
    }
}
