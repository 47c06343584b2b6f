/*
 * Form screen for creating or editing one receiver address. onCreate reads an optional AddressBean
 * from the "entity" extra, and its presence switches the screen between add mode and edit mode,
 * which changes the title, shows or hides the delete action and prefills the fields. Region text
 * comes either from the CitySelector, which is built on first use, or from the AddressPoiActivity
 * result, which also sets the coordinates. btnSave validates the fields and submits them through
 * MineApi.addReceiverAddress; deletion goes through a confirm dialog to
 * MineApi.deleteReceiverAddress. On success each path returns RESULT_OK with a "type" code (101
 * created, 102 edited, 103 deleted) and then finishes; edits and deletes also return the bean.
 */
package com.quadefen.multipro.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;

/**
 * 地址添加
 */
public class AddressAddActivity extends BaseActivity {
    private EditText et_receiver,et_phone,et_house_num;
    private Button btn_save;
    private TextView tv_area,tv_title,tv_right;
    private TextViewPlus tv_default_address;
    private View iv_back,tv_location;
    private CitySelector citySelector;
    /**
     * Address being edited, or null in add mode. It is set once in onCreate and checked by
     * initParms, btnSave and the delete path.
     */
    private AddressBean addressBean;
    /**
     * Coordinates as strings. Only onActivityResult fills them, from a picked place; otherwise
     * they stay null and are sent that way with the save request, in edit mode too.
     */
    private String latitude,longitude;
    /**
     * One listener shared by every clickable view, dispatching by view id. A view only reaches it
     * if initListener registers it.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_right:
                    showDeleteDialog();
                    break;
                case R.id.tv_area:
                    showCitySelector();
                    break;
                case R.id.tv_location:
                    // Request code 0; the chosen place comes back in onActivityResult.
                    openActivityForResult(AddressPoiActivity.class,null,0);
                    break;

                case R.id.tv_default_address:
                    // The selected state of this view is the default-address flag, which btnSave
                    // turns into receiverStatus 1 or 0.
                    tv_default_address.setSelected(!tv_default_address.isSelected());
                    break;
                case R.id.btn_save:
                    btnSave();
                    break;
            }
        }
    };

    /**
     * 保存地址
      */
    private void btnSave(){
        // Checks run in field order and stop at the first failure, so each tap shows at most one
        // prompt.
        String receiverName = et_receiver.getText().toString().trim();
        if (TextUtils.isEmpty(receiverName)){
            ToastUtils.toast("请输入收货联系人");
            return;
        }
        String receiverPhone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(receiverPhone)){
            ToastUtils.toast("请输入手机号码");
            return;
        }
        // A number that is non-empty but rejected by DeviceUtils2.isMobileNumber gets its own
        // format prompt.
        if (!DeviceUtils2.isMobileNumber(receiverPhone)){
            ToastUtils.toast("请输入正确的手机号码");
            return;
        }
        // The region is required even though it is not typed; it stays empty until the city
        // selector or the place picker fills it.
        String receiverDistrict = tv_area.getText().toString().trim();
        if (TextUtils.isEmpty(receiverDistrict)){
            ToastUtils.toast("请输入收货地址");
            return;
        }
        String receiverAddress = et_house_num.getText().toString().trim();
        if (TextUtils.isEmpty(receiverAddress)){
            ToastUtils.toast("请输入门牌号");
            return;
        }
        int receiverStatus = tv_default_address.isSelected() ? 1 : 0;
        // The id is null in add mode. In edit mode the existing id goes through the same call, and
        // the bean is updated in place so it can be returned as the edited entity.
        String receiverAddressId = null;
        if (addressBean != null) {
            receiverAddressId = addressBean.receiverAddressId;
            addressBean.receiverName = receiverName;
            addressBean.receiverPhone = receiverPhone;
            addressBean.receiverDistrict = receiverDistrict;
            addressBean.receiverAddress = receiverAddress;
            addressBean.receiverStatus = receiverStatus;
        }

        // The loading dialog shown here is dismissed at the top of the callback, whatever the
        // outcome.
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting,false);
        MineApi.addReceiverAddress(receiverAddressId, receiverName, receiverPhone, receiverDistrict, receiverAddress, receiverStatus,longitude,latitude, new ResponseCallback() {
            @Override
            public void onResult(boolean isOK, int stateCode, Object obj) {
                BaseTool.dismissLoadingDialog();
                // If the activity is already closing, toasts and setResult are skipped.
                if (isFinishing()) return;
                if (isOK) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    // Success means isOK with stateCode 0. A nonzero code shows the server message
                    // from JsonInfo, while a failed call carries its error text as a String in
                    // obj.
                    if (stateCode == 0) {
                        Intent intent = new Intent();
                        // The caller tells create from edit by the type extra: 101 alone for a new
                        // address, 102 plus the updated bean for an edit.
                        if (addressBean == null){
                            ToastUtils.toast("创建成功！");
                            intent.putExtra("type", 101);
                        }else {
                            ToastUtils.toast("修改成功！");
                            intent.putExtra("type", 102);
                            intent.putExtra("entity", addressBean);
                        }
                        setResult(Activity.RESULT_OK,intent);
                        finish();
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
     * 删除地址
     */
    private void deleteAddress(){
        // Only reached from showDeleteDialog, which returns early when addressBean is null and
        // also shows the loading dialog that this callback dismisses.
        MineApi.deleteReceiverAddress(addressBean.receiverAddressId,new ResponseCallback() {
            @Override
            public void onResult(boolean isOK, int stateCode, Object obj) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                if (isOK) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (stateCode == 0) {
                        ToastUtils.toast("删除成功！");
                        Intent intent = new Intent();
                        // Type 103 with the deleted bean lets the caller tell a deletion apart
                        // from the 101 and 102 results.
                        intent.putExtra("type", 103);
                        intent.putExtra("entity", addressBean);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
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
     * 初始化城市选择器
     */
    private void initCitySelector(){
        // Built by showCitySelector on the first open and kept in citySelector for later opens.
        citySelector = new CitySelector.CitySelectorBuilder(this)
                .setHotCityVisible(false)
                .setShowDistrict(false)
                .setShowStreet(false)
                .setLevel(5)
                .build();
        citySelector.setOnCitySelectListener(new CitySelector.CitySelectListener() {
            @Override
            public void onSelected(String... region) {
                // Joins the first three region entries with no separator, so the selector must
                // deliver at least three or the indexing throws.
                tv_area.setText(region[0] + region[1] + region[2]);
            }
        });
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_right.setOnClickListener(mNoDoubleClickListener);
        tv_area.setOnClickListener(mNoDoubleClickListener);
        tv_location.setOnClickListener(mNoDoubleClickListener);
        tv_default_address.setOnClickListener(mNoDoubleClickListener);
        btn_save.setOnClickListener(mNoDoubleClickListener);
    }

    private void initParms(){
        if (addressBean == null) {
            tv_title.setText("添加地址");
            // Add mode hides the delete action. Edit mode shows it and prefills every field from
            // the bean, with the default flag set when receiverStatus is 1.
            tv_right.setVisibility(View.GONE);
        }else {
            tv_title.setText("编辑地址");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("删除");

            if (addressBean != null) {
                et_receiver.setText(addressBean.receiverName);
                et_phone.setText(addressBean.receiverPhone);
                tv_area.setText(addressBean.receiverDistrict);
                et_house_num.setText(addressBean.receiverAddress);
                tv_default_address.setSelected(addressBean.receiverStatus == 1);
            }
        }
    }

    private void initUI(){
        setContentView(R.layout.address_activity_add_layout);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        et_receiver = findViewById(R.id.et_receiver);
        et_phone = findViewById(R.id.et_phone);
        tv_area = findViewById(R.id.tv_area);
        tv_location = findViewById(R.id.tv_location);
        et_house_num = findViewById(R.id.et_house_num);
        tv_default_address = findViewById(R.id.tv_default_address);
        btn_save = findViewById(R.id.btn_save);
    }

    /**
     * 显示地址选择器
     */
    private void showCitySelector(){
        if (citySelector == null){
            initCitySelector();
        }
        citySelector.show(getSupportFragmentManager(), "citySelector");
    }

    /**
     * 显示地址删除提示框
     */
    private void showDeleteDialog(){
        DialogUtils.showStringTwoButtonDialog(this,"确定删除该地址", R.string.dialog_ok, R.string.dialog_cancel, true,new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                // This guard runs before the loading dialog is shown, so deleteAddress never runs
                // without a bean.
                if (addressBean == null) return;
                BaseTool.showLoadingDialog(AddressAddActivity.this,R.string.dialog_submiting);
                deleteAddress();
            }
        },null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super. onActivityResult(requestCode, resultCode, data) ;
        // Any RESULT_OK with data is treated as a place pick, because request code 0 is the only
        // request this screen starts.
        if (resultCode == Activity.RESULT_OK && data!= null){
            PoiItem entity = (PoiItem) data.getParcelableExtra("entity");
            // A place without coordinates is ignored, leaving the region, house number and
            // coordinates unchanged.
            if (entity != null && entity.getLatLonPoint() != null){
                LatLonPoint latLonPoint = entity.getLatLonPoint();
                longitude = String.valueOf(latLonPoint.getLongitude());
                latitude = String.valueOf(latLonPoint.getLatitude());
                // Overwrites the region with province + city + area name and the house-number
                // field with snippet + title, replacing anything the user typed.
                tv_area.setText(entity.getProvinceName()+entity.getCityName()+entity.getAdName());
                et_house_num.setText(entity.getSnippet()+entity.getTitle());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null){
            //地址信息
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only the "entity" key is read; without it the screen stays in add mode.
                addressBean = bundle.getParcelable("entity");
            }
        }

        // initUI must run first, because initListener and initParms use the views it binds.
        initUI();
        initListener();
        initParms();
    }
}
