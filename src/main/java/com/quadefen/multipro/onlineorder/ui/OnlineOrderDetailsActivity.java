/*
 * Shows one online shop order and lets the user pay for it, cancel it, delete it, copy its number
 * or call the merchant. The order id arrives as an intent extra. onResume and pull-to-refresh ask
 * the injected presenter to load the details, and the presenter answers through the render
 * callbacks. Those callbacks fill in the address, goods, amounts, title, buttons and
 * order-information rows. Cancel and delete first open a confirmation screen for a result, and
 * onActivityResult then sends the matching request to the presenter. orderId, orderNo, payPrice
 * and ownerPhone hold values from the last rendered order so the click handlers can use them.
 */
package com.quadefen.multipro.onlineorder.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.data.entity.OnlineOrderDetailsInfo;
import com.quadefen.multipro.data.entity.OrderTimeInfo;
import com.quadefen.multipro.data.entity.ShopOrderCreateInfo;
import com.quadefen.multipro.home.injection.OnlineOrderDetailsPresenterImpl;
import com.quadefen.multipro.mainframe.ui.CommonTitleContentActivity;
import com.quadefen.multipro.onlineorder.adapter.OnlineOrderGoodsAdapter;
import com.quadefen.multipro.order.adapter.OrderInformationAdapter;
import com.quadefen.multipro.order.di.DaggerOnlineOrderComponent;
import com.quadefen.multipro.order.di.OnlineOrderModule;
import com.quadefen.multipro.order.di.OrderContract;
import com.quadefen.multipro.utils.PhoneHelper;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the presenter's details view and as the copy listener that OrderInformationAdapter calls
 * back when an order number is copied.
 */
public class OnlineOrderDetailsActivity extends BaseActivity implements OrderContract.OnlineOrderDetailsView, OrderInformationAdapter.OnCopyOrderNoListener{

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    ConventionalTextView titleTv;
    @BindView(R.id.title_rel)
    RelativeLayout titleRel;
    @BindView(R.id.address_name_tv)
    MediumThickTextView addressNameTv;
    @BindView(R.id.address_mobile_tv)
    ConventionalTextView addressMobileTv;
    @BindView(R.id.address_detail_tv)
    MediumThickTextView addressDetailTv;
    @BindView(R.id.address_rl)
    RelativeLayout addressRl;
    @BindView(R.id.address_all)
    RelativeLayout addressAll;
    @BindView(R.id.shop_name_tv)
    MediumThickTextView shopNameTv;
    @BindView(R.id.goods_rv)
    RecyclerView goodsRv;
    @BindView(R.id.goods_number_tv)
    ConventionalTextView goodsNumberTv;
    @BindView(R.id.goods_price_type_tv)
    ConventionalTextView goodsPriceTypeTv;
    @BindView(R.id.goods_price_tv)
    ConventionalTextView goodsPriceTv;
    @BindView(R.id.delivery_fee_tv)
    ConventionalTextView deliveryFeeTv;
    @BindView(R.id.packaging_fee_tv)
    ConventionalTextView packagingFeeTv;
    @BindView(R.id.total_price_tv)
    ConventionalTextView totalPriceTv;
    @BindView(R.id.info_rv)
    RecyclerView infoRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cancel_order_bt)
    ConventionalTextView cancelOrderBt;
    @BindView(R.id.delete_order_bt)
    ConventionalTextView deleteOrderBt;
    @BindView(R.id.pay_immediately_bt)
    MediumThickTextView payImmediatelyBt;
    @BindView(R.id.contact_merchant_bt)
    MediumThickTextView contactMerchantBt;
    @BindView(R.id.bottom_bt_rl)
    RelativeLayout bottomBtRl;

    /**
     * Filled by inject(this) in initializeInjector; every load, cancel and delete request goes
     * through it.
     */
    @Inject
    OnlineOrderDetailsPresenterImpl presenter;

    private OnlineOrderGoodsAdapter onlineOrderGoodsAdapter;
    private OrderInformationAdapter orderInformationAdapter;
    /**
     * Starts as the intent extra and is replaced by the id in each rendered response; reload,
     * cancel, delete and pay all use whatever value is current.
     */
    private String orderId;
    /**
     * orderNo and payPrice are set only in renderOnlineOrderDetailsInfo and read only when
     * building the payment request, so they stay null until the first render.
     */
    private String orderNo;
    private String payPrice;

    private ClipboardManager myClipboard;
    /**
     * One list reused across refreshes; initTimeInfo clears and refills it, then hands the same
     * instance to orderInformationAdapter.
     */
    private List<OrderTimeInfo> orderTimeInfos;
    private ClipData myClip;

    private ShopOrderCreateInfo shopOrderCreateInfo;

    /**
     * Merchant phone from the last render; the contact button does nothing while it is null or
     * empty.
     */
    private String ownerPhone;
    /**
     * Starts true so the first onResume loads the order, then is cleared so later resumes do not
     * reload. The pay button sets it again, so coming back from payment reloads the status.
     */
    private boolean isChange = true;


    /**
     * The key "orderId" must match the one initView reads; it is the only input this screen needs.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OnlineOrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order_details);
        // Binding must happen before setHeight and initView, because both use the bound view
        // fields.
        ButterKnife.bind(this);

        setHeight(backIv, titleTv,null);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only on the first resume or after returning from payment; cancel reloads through
        // its own callback instead.
        if(isChange) {
            isChange =false;
            presenter.loadOrderDetails("0", orderId);
        }
    }

    @Override
    protected void initializeInjector() {
        // Builds the component from the application component and a module given this view, then
        // injects the presenter field.
        DaggerOnlineOrderComponent.builder()
                .setAppComponent(getApplicationComponent())
                .setModule(new OnlineOrderModule(this)).build()
                .inject(this);
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void setPresenter(OrderContract.OnlineOrderDetailsPresenter presenter) {

    }

    @Override
    public void renderOnlineOrderDetailsInfo(OnlineOrderDetailsInfo onlineOrderDetailsInfo) {
        // Closes the refresh header before the null check, so it closes even when no data came
        // back; a null result leaves the previous content on screen.
        refreshLayout.finishRefresh();
        if(onlineOrderDetailsInfo != null){
            ownerPhone = onlineOrderDetailsInfo.getOwnerPhone();

            orderId = onlineOrderDetailsInfo.getId();
            orderNo = onlineOrderDetailsInfo.getOrderNo();
            payPrice = onlineOrderDetailsInfo.getTotalAmount();
            addressNameTv.setText(onlineOrderDetailsInfo.getConsigneeName());
            addressMobileTv.setText(onlineOrderDetailsInfo.getConsigneeMobile());
            addressDetailTv.setText(onlineOrderDetailsInfo.getConsigneeAddress());

            shopNameTv.setText(onlineOrderDetailsInfo.getShopName());
            onlineOrderGoodsAdapter.setData(onlineOrderDetailsInfo.getShopProductInfos(),onlineOrderDetailsInfo.getVip());

            // The status string drives both the title and the button set, so both are recomputed
            // on every render.
            initAmount(onlineOrderDetailsInfo);
            initOrderStatus(onlineOrderDetailsInfo.getOrderStatus());
            initButton(onlineOrderDetailsInfo.getOrderStatus());
            initTimeInfo(onlineOrderDetailsInfo);
        }
    }

    @Override
    public void renderShopOrderCancel(Boolean success) {
        showMessage(getString(R.string.order_cancelled));
        // Reloads instead of editing the screen locally, so the title and buttons show the status
        // the server now reports.
        presenter.loadOrderDetails("0", orderId);

    }

    @Override
    public void renderShopOrderDelete(Boolean success) {
        showMessage(getString(R.string.order_has_been_deleted));
        // Closes the screen after deletion because no order is left to show.
        finish();
    }

    private void initView() {
        orderId = getIntent().getStringExtra("orderId");
        refreshLayout.setOnMultiPurposeListener(simpleMultiPurposeListener);
        // Load-more is marked as having no more data, which leaves pull-down refresh as the only
        // gesture that does anything.
        refreshLayout.finishLoadMoreWithNoMoreData();

        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        orderTimeInfos = new ArrayList<>();
        addAdapter();
    }

    private void addAdapter() {
        onlineOrderGoodsAdapter = new OnlineOrderGoodsAdapter(this);
        goodsRv.setAdapter(onlineOrderGoodsAdapter);

        orderInformationAdapter = new OrderInformationAdapter(this);
        orderInformationAdapter.setOnItemClickListener(this);
        infoRv.setAdapter(orderInformationAdapter);
    }

    /**
     * Only onRefresh acts; onLoadMore is an empty override.
     */
    SimpleMultiPurposeListener simpleMultiPurposeListener = new SimpleMultiPurposeListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Schedules the header to close after 6000 ms; renderOnlineOrderDetailsInfo closes it
            // sooner when the response arrives.
            refreshLayout.finishRefresh(6000);
            presenter.loadOrderDetails("0", orderId);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result acts; any other result code leaves the order untouched.
        if(resultCode == Activity.RESULT_OK){
            // 5 and 7 are the request codes that promptBox receives from the cancel and delete
            // buttons.
            switch (requestCode){
                case 5://取消订单
                    presenter.shopOrderCancel(orderId);
                    break;
                case 7://删除订单
                    presenter.shopOrderDelete(orderId);
                break;

            }

        }
    }
    /**
     * A null vip flag counts as non-VIP. Both branches show the actual price and then the
     * under-price in parentheses, with different wording and a different label for each branch.
     */
    private void initAmount(OnlineOrderDetailsInfo onlineOrderDetailsInfo) {
        goodsNumberTv.setText(onlineOrderDetailsInfo.getNumsDesc());
        if(onlineOrderDetailsInfo.getVip() != null && onlineOrderDetailsInfo.getVip()){
            goodsPriceTypeTv.setText(getString(R.string.member_retail_price_colon));
            goodsPriceTv.setText(ValueFormatter.formatYuanTwoDecimals(onlineOrderDetailsInfo.getActualPrice())+"(VIP已省"+ ValueFormatter.stripTrailingZeros(onlineOrderDetailsInfo.getUnderPrice())+")");
        }else{
            goodsPriceTypeTv.setText(getString(R.string.retail_price_colon));
            goodsPriceTv.setText(ValueFormatter.formatYuanTwoDecimals(onlineOrderDetailsInfo.getActualPrice())+"(开启VIP立省"+ ValueFormatter.stripTrailingZeros(onlineOrderDetailsInfo.getUnderPrice())+")");
        }
        deliveryFeeTv.setText(ValueFormatter.formatYuanTwoDecimals(onlineOrderDetailsInfo.getDeliveryFee()));
        packagingFeeTv.setText(ValueFormatter.formatYuanTwoDecimals(onlineOrderDetailsInfo.getPackagingFee()));
        // Unlike the other amounts, the total is wrapped by TextSpanUtil.buildDigitScaleSpan
        // rather than set as plain text.
        totalPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(onlineOrderDetailsInfo.getTotalAmount()), 17, 13));
    }


    private void initOrderStatus(String orderStatus) {
        // A status outside "0" to "4" matches no case and leaves the title as it was.
        switch (orderStatus){
            //订单状态0待支付,1待集单，2待配送3.已到达送达，4已取消
            case "0":
                titleTv.setText(getString(R.string.shop_order_to_be_paid_order_detail));
                break;
            case "1":
                titleTv.setText(getString(R.string.shop_order_pending_order_order_detail));
                break;
            case "2":
                titleTv.setText(getString(R.string.shop_order_to_be_delivered_order_detail));
                break;
            case "3":
                titleTv.setText(getString(R.string.shop_order_arrived_order_detail));
                break;
            case "4":
                titleTv.setText(getString(R.string.shop_order_cancelled_order_detail));

                break;
        }
    }

    private void initButton(String orderStatus) {
        // With status "0", pay and cancel show. With "1", only cancel shows. With "4", only delete
        // shows. With "2" or "3", all three are hidden. The contact button is never changed here.
        payImmediatelyBt.setVisibility(TextUtils.equals("0", orderStatus)? View.VISIBLE:View.GONE);
        cancelOrderBt.setVisibility(TextUtils.equals("0", orderStatus)||TextUtils.equals("1", orderStatus)? View.VISIBLE:View.GONE);
        deleteOrderBt.setVisibility(TextUtils.equals("4", orderStatus)? View.VISIBLE:View.GONE);

    }
    private void initTimeInfo(OnlineOrderDetailsInfo onlineOrderDetailsInfo) {
        // Clearing first keeps rows from piling up on each refresh.
        orderTimeInfos.clear();
        // Each row is added only when its value is non-empty, always in this fixed order; an order
        // with only a number and a create time yields two rows.
        if(!TextUtils.isEmpty(onlineOrderDetailsInfo.getOrderNo())){
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.order_no), onlineOrderDetailsInfo.getOrderNo()));
        }
        if(!TextUtils.isEmpty(onlineOrderDetailsInfo.getCreateTime())){
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.order_create_time), onlineOrderDetailsInfo.getCreateTime()));
        }
        if(!TextUtils.isEmpty(onlineOrderDetailsInfo.getStartTime())){
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.order_delivery_start_time), onlineOrderDetailsInfo.getStartTime()));
        }
        if(!TextUtils.isEmpty(onlineOrderDetailsInfo.getEndTime())){
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.order_delivery_end_time), onlineOrderDetailsInfo.getEndTime()));
        }
        if(!TextUtils.isEmpty(onlineOrderDetailsInfo.getCancelTime())){
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.order_cancel_time), onlineOrderDetailsInfo.getCancelTime()));
        }

        orderInformationAdapter.setData(orderTimeInfos);
    }

    @OnClick({R.id.back_iv,R.id.cancel_order_bt,R.id.delete_order_bt,R.id.pay_immediately_bt,R.id.contact_merchant_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.cancel_order_bt: {
                String content = getString(R.string.dialog_msg_order_cancel);
                // The prompt's result comes back to onActivityResult with request code 5, which
                // triggers the cancel request.
                promptBox(content, 5);
            }
            break;
            case R.id.delete_order_bt: {
                String content = getString(R.string.dialog_msg_order_delete);
                // Request code 7 routes the confirmed result to the delete request.
                promptBox(content, 7);

            }
            break;
            case R.id.pay_immediately_bt: {//去付款

                // Set before leaving so the order reloads in onResume when the user comes back
                // from payment.
                isChange =true;
                // Built from the values cached at the last render, so it reflects the order as
                // last loaded.
                shopOrderCreateInfo = new ShopOrderCreateInfo();
                shopOrderCreateInfo.setOrderId(orderId);
                shopOrderCreateInfo.setOrderNo(orderNo);
                shopOrderCreateInfo.setPayPrice(payPrice);
                OnlinePayOrderActivity.start(this,shopOrderCreateInfo,"3");
            }
            break;
            case R.id.contact_merchant_bt: {//联系商家
                // Before the first render, or when the merchant has no phone, tapping does
                // nothing.
                if(!TextUtils.isEmpty(ownerPhone)){
                    PhoneHelper.dialPhone(this,ownerPhone);
                }

            }
            break;

        }
    }

    /**
     * Opens CommonTitleContentActivity for a result, passing title, content and button texts as
     * extras; the requestCode is how onActivityResult tells cancel from delete.
     */
    private void promptBox(String content, int requestCode) {
        Intent intent = new Intent(this, CommonTitleContentActivity.class);
        intent.putExtra("commonTitle", getString(R.string.dialog_hint_wxts));
        intent.putExtra("commonContent", content);
        intent.putExtra("cancelText", getString(R.string.dialog_cancel));
        intent.putExtra("confirmText", getString(R.string.confirm));
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void copyOrderNo(String text) {
        myClip = ClipData.newPlainText("text", text);
        myClipboard.setPrimaryClip(myClip);
        showMessage(getString(R.string.copy_successfully));
    }


}
