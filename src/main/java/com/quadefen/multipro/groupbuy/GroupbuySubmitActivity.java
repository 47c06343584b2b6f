package com.quadefen.multipro.groupbuy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressSelectActivity;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.api.GroupbuyApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.groupbuy.entity.GroupbuySubmitData;
import com.quadefen.multipro.shop.ShopPayActivity;
import com.quadefen.multipro.shop.entity.ShopAddress;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

public class GroupbuySubmitActivity extends BaseActivity {
    private StatusViewManager mActivityLoading;

    private View iv_back;
    private TextView tv_title;
    private ImageView iv_arrow_right;
    private View layout_adress;

    private TextViewPlus tv_add_address;
    private RoundedImageView iv_good_image;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_delivery;
    private TextView tv_delivery_advice;
    private TextView tv_guige;
    private TextView tv_to_store;
    private TextView tv_good_name;
    private TextView tv_price;
    private TextView tv_origin_price;
    private View layout_total;
    private TextView tv_total;
    private TextView tv_submit;
    private EditText et_remarks;

    private String storeId;
    private String productId;
    private String tgId;
    /**
     * Set from productSystemPrice in downJson, shown as both the price and the total, and
     * forwarded to the payment screen; it stays 0 until the page loads.
     */
    private double totalMoney;

    /**
     * Comes from the server's receiverInfo or from AddressSelectActivity's result; null makes
     * initAddress show the add-address prompt and makes submit refuse delivery.
     */
    private AddressBean addressBean;
    /**
     * Store details shown and sent in pickup mode; null makes submit refuse pickup.
     */
    private ShopAddress shopAddress;

    private boolean isFirst;

    /**
     * Matched in onActivityResult to recognise a result from AddressSelectActivity.
     */
    private final int Request_Addr_Code = 100;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId())
            {
                case R.id.iv_back:
                {
                    finish();
                    break;
                }
                case R.id.layout_adress:
                {
                    // In pickup mode the address row shows store details, so tapping it does not
                    // open the address picker.
                    if(tv_to_store.isSelected())
                        break;
                    Bundle bundle = new Bundle();
                    if(addressBean!=null)
                    {
                        // Passes the current receiver so the picker can start from it; without one
                        // the bundle is empty.
                        bundle.putParcelable("entity",addressBean);
                    }
                    openActivityForResult(AddressSelectActivity.class,bundle,Request_Addr_Code);
                    break;
                }
                case R.id.tv_add_address:
                {
                    // This prompt is shown only while addressBean is null, so there is no current
                    // address to pass.
                    openActivityForResult(AddressSelectActivity.class,null,Request_Addr_Code);
                    break;
                }
                case R.id.tv_delivery:
                {
                    // Tapping the mode that is already selected does nothing. A switch flips both
                    // selected states and swaps their colours, so only one mode is ever selected.
                    if(!tv_delivery.isSelected())
                    {
                        tv_delivery.setSelected(true);
                        tv_to_store.setSelected(false);
                        tv_delivery.setTextColor(ContextCompat.getColor(GroupbuySubmitActivity.this,R.color.white));
                        tv_to_store.setTextColor(ContextCompat.getColor(GroupbuySubmitActivity.this,R.color.red_ff4B4B));
                        tv_delivery_advice.setVisibility(View.VISIBLE);
                        // Restores the receiver details, or the add-address prompt when there is
                        // none.
                        initAddress();
                    }
                    break;
                }
                case R.id.tv_to_store:
                {
                    if(!tv_to_store.isSelected())
                    {
                        tv_delivery.setSelected(false);
                        tv_to_store.setSelected(true);
                        tv_delivery.setTextColor(ContextCompat.getColor(GroupbuySubmitActivity.this,R.color.red_ff4B4B));
                        tv_to_store.setTextColor(ContextCompat.getColor(GroupbuySubmitActivity.this,R.color.white));
                        tv_delivery_advice.setVisibility(View.GONE);
                        // Replaces the shared name, phone and address views with the store's
                        // details.
                        initStore();
                    }
                    break;
                }
                case R.id.tv_submit:
                {
                    submit();
                    break;
                }
            }
        }
    };

    private void downJson()
    {
        GroupbuyApi.getGroupbuySubmitPage(storeId, productId, tgId, new ResponseCallback() {
            @Override
            public void onResult(boolean res,int statusCode,Object obj)
            {
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                if(res) {
                    // Any outcome other than usable data ends in showError, whose retry button
                    // reruns downJson through the listener set in onCreate.
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if(statusCode == 0)
                    {
                        GroupbuySubmitData data = (GroupbuySubmitData) jsonInfo.getData();
                        if(data!=null)
                        {
                            // The loading state is cleared only once data is present; a null data
                            // object is treated as an error.
                            mActivityLoading.dismissLoadingDialog();
                            ShopAddress shopAddressNow = data.storeInfo;
                            // A missing storeInfo or receiverInfo keeps the earlier value instead
                            // of clearing it, for example after a retry.
                            if(shopAddressNow!=null)
                                shopAddress = shopAddressNow;
                            AddressBean addr = data.receiverInfo;
                            if(addr!=null)
                                addressBean = addr;
                            tv_delivery_advice.setText(data.tip);
                            ImageLoader.loadUrlImage(data.productCoverImg, iv_good_image);
                            tv_good_name.setText(data.productName);
                            tv_guige.setText(data.productPackage);
                            // The system price is what the user pays, while productPrice is shown
                            // struck through as the original price.
                            totalMoney = data.productSystemPrice;
                            tv_price.setText("¥"+ NumberFormatUtil.formatPrice(totalMoney));
                            tv_origin_price.setText("¥"+ NumberFormatUtil.formatPrice(data.productPrice));
                            tv_total.setText("¥"+ NumberFormatUtil.formatPrice(totalMoney));
                            // The screen starts in delivery mode (tv_delivery is selected in
                            // initUI), so the loaded receiver is shown first.
                            initAddress();
                        }
                        else
                            mActivityLoading.showError();
                    }
                    else
                    {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }
                else
                {
                    mActivityLoading.showError();
                    ToastUtils.toast((String)obj);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                // Connectivity failures show the retryable error state without a toast.
                mActivityLoading.showError();
            }
        });
    }

    /**
     * Switches between the add-address prompt and the filled address row, depending on whether a
     * receiver exists.
     */
    private void initAddress()
    {
        if(addressBean!=null)
        {
            tv_add_address.setVisibility(View.GONE);
            layout_adress.setVisibility(View.VISIBLE);
            tv_name.setText(addressBean.receiverName);
            tv_phone.setText(addressBean.receiverPhone);
            // District and street are joined with no separator; submit sends the address in the
            // same form.
            tv_address.setText(addressBean.receiverDistrict+addressBean.receiverAddress);
        }
        else
        {
            layout_adress.setVisibility(View.GONE);
            tv_add_address.setVisibility(View.VISIBLE);
        }
    }

    private void initListener()
    {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_delivery.setOnClickListener(mNoDoubleClickListener);
        tv_to_store.setOnClickListener(mNoDoubleClickListener);
        tv_add_address.setOnClickListener(mNoDoubleClickListener);
        layout_adress.setOnClickListener(mNoDoubleClickListener);
        tv_submit.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Always shows the address row, even with no store data, leaving the three texts blank; submit
     * then refuses the order.
     */
    private void initStore() {
        tv_add_address.setVisibility(View.GONE);
        layout_adress.setVisibility(View.VISIBLE);
        if(shopAddress!=null)
        {
            tv_name.setText(shopAddress.storeName);
            tv_phone.setText(shopAddress.storePhone);
            tv_address.setText(shopAddress.storeAddr);
        }
        else
        {
            tv_name.setText("");
            tv_phone.setText("");
            tv_address.setText("");
        }
    }

    private void initUI() {
        setContentView(R.layout.groupbuy_activity_submit_layout);
        iv_back = findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("提交订单");
        tv_delivery = (TextView)findViewById(R.id.tv_delivery);
        // Delivery is the initial mode, and tv_to_store starts unselected.
        tv_delivery.setSelected(true);
        tv_to_store = (TextView)findViewById(R.id.tv_to_store);
        tv_add_address = (TextViewPlus)findViewById(R.id.tv_add_address);
        iv_arrow_right = (ImageView)findViewById(R.id.iv_arrow_right);
        layout_adress = findViewById(R.id.layout_adress);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        tv_address = (TextView)findViewById(R.id.tv_address);
        tv_delivery_advice = (TextView)findViewById(R.id.tv_delivery_advice);
        iv_good_image = (RoundedImageView)findViewById(R.id.iv_good_image);
        tv_guige = (TextView)findViewById(R.id.tv_guige);
        tv_good_name = (TextView)findViewById(R.id.tv_good_name);
        tv_price = (TextView)findViewById(R.id.tv_price);
        tv_origin_price = (TextView)findViewById(R.id.tv_origin_price);
        // setFlags replaces all paint flags, so only strike-through and anti-aliasing remain on
        // this view.
        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        layout_total = findViewById(R.id.layout_total);
        tv_total = (TextView)findViewById(R.id.tv_total);
        tv_submit = (TextView)findViewById(R.id.tv_submit);
        et_remarks = (EditText)findViewById(R.id.et_remarks);
    }

    private void submit()
    {
        String name;
        String phone;
        String addressString;
        // Stay 0.0 in pickup mode, because only a receiver address carries coordinates.
        double lat = 0.0D;
        double longi = 0.0D;
        int type;
        if(tv_delivery.isSelected())
        {
            if(addressBean==null)
            {
                ToastUtils.toast("请填写收货人信息");
                return;
            }
            // type 2 is sent for delivery and type 1 for store pickup.
            type = 2;
            name = addressBean.receiverName;
            phone = addressBean.receiverPhone;
            addressString = addressBean.receiverDistrict+addressBean.receiverAddress;
            lat = addressBean.latitude;
            longi = addressBean.longitude;
        }
        else
        {
            if(shopAddress==null)
            {
                ToastUtils.toast("门店地址信息有误");
                return;
            }
            type = 1;
            name = shopAddress.storeName;
            phone = shopAddress.storePhone;
            addressString = shopAddress.storeAddr;
        }

        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        // The coordinates are passed longitude first, then latitude, and the remarks are trimmed
        // before sending.
        GroupbuyApi.submitGroupbuyOrder(tgId, productId, storeId, type, name, phone,
                addressString, longi, lat, et_remarks.getText().toString().trim(), new ResponseCallback() {
            @Override
            public void onResult(boolean res,int statusCode,Object obj) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                if(res) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if(statusCode == 0)
                    {
                        GroupbuySubmitData data = (GroupbuySubmitData) jsonInfo.getData();
                        // A success response without an order number dismisses the dialog and
                        // leaves the user on this screen with no message.
                        if(data!=null && !TextUtils.isEmpty(data.orderNo))
                        {
                            Bundle bundle = new Bundle();
                            bundle.putString("id",data.orderNo);
                            // ShopPayActivity receives the order number under "id", the price
                            // under "entity" and type 1.
                            bundle.putDouble("entity",totalMoney);
                            bundle.putInt("type",1);
                            openActivity(ShopPayActivity.class,bundle);
                            finish();
                        }
                    }
                    else
                    {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }
                else
                    ToastUtils.toast((String)obj);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves addressBean unchanged.
        if(resultCode==RESULT_OK)
        {
            if(requestCode==Request_Addr_Code)
            {
                // The picker's "entity" extra replaces the current receiver, and the row is
                // refreshed at once.
                this.addressBean = (AddressBean) data.getParcelableExtra("entity");
                initAddress();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent!=null)
        {
            Bundle bundle = intent.getExtras();
            if(bundle!=null)
            {
                // The extras are read under the keys "id", "id_one" and "entity"; any missing one
                // stays null and is sent as null in both requests.
                productId = bundle.getString("id");
                storeId = bundle.getString("id_one");
                tgId = bundle.getString("entity");
            }
        }
        initUI();
        initListener();

        // The retry action reruns downJson, which sets the error or content state again from its
        // callback.
        mActivityLoading = new StatusViewManager(GroupbuySubmitActivity.this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The full-screen loading state stays up until downJson delivers data or shows an error.
        mActivityLoading.showLoadingDialog();

        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The StatusViewManager's loading state is closed when the activity is destroyed, and the
        // null check covers a destroy that happens before onCreate creates it.
        if(mActivityLoading!=null)
        {
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the page only on the first resume; returning from the address picker does not
        // reload, so the chosen receiver is kept.
        if(isFirst)
        {
            isFirst = false;
            downJson();
        }
    }
}
