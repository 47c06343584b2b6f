/*
 * Offers two ways to reach a merchant's home page: scanning a QR code through QrDeviceActivity, or
 * typing a merchant code into a dialog. A typed code goes through toMer and
 * HomeApi.getMerchantIdByNo. A scan result comes back in onActivityResult, whose type extra routes
 * the payload to diancan or intoMer, each of which calls ScanCodeApi. Every request shows a
 * loading dialog, closes it in the callback, stops if the activity is finishing, and on success
 * hands merId and storeId to BaseTool.goToHomeWithMerchant. mDialog holds the open code-entry
 * dialog so that a successful lookup can close it.
 */
package com.quadefen.multipro.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ScanCodeApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.diancan.entity.ScanCodeResult;
import com.quadefen.multipro.home.entity.HomeStoreData;
import com.quadefen.multipro.qr.QrDeviceActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ToastUtils;
import com.google.gson.Gson;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;

public class HomeStoresIntoActivity extends BaseActivity {
    /**
     * Found in initUI and given the shared click listener in initListener, so initUI must run
     * first or the listener calls would hit null views.
     */
    private View layout_scan, layout_store_no, tv_into;
    /**
     * Code-entry dialog now on screen, or null once closed; shared by the dialog's callbacks and
     * the toMer result.
     */
    private Dialog mDialog;
    /**
     * Request code sent with the scanner launch and matched again in onActivityResult.
     */
    private final int Request_QR = 101;//二维码扫商家码码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI(){
        setContentView(R.layout.home_activity_stores_into);
        layout_scan = findViewById(R.id.layout_scan);
        layout_store_no = findViewById(R.id.layout_store_no);
        tv_into = findViewById(R.id.tv_into);
    }

    /**
     * All three views share one SafeClickListener field; field initializers run during
     * construction, so it is already set when onCreate calls this.
     */
    private void initListener(){
        layout_scan.setOnClickListener(mNoDoubleClickListener);
        layout_store_no.setOnClickListener(mNoDoubleClickListener);
        tv_into.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Inflates an edit field into a titled dialog and keeps the dialog in mDialog so that the
     * toMer result can close it later.
     */
    private void showStoreNoDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.invite_item_edittext, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.et_invate);

        // 弹出对话框
        mDialog = DialogUtils.showTitledViewDialog(this, "填写商家码", view,
                R.string.dialog_cancel, R.string.dialog_ok,
                false, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        // Input is trimmed first, so "  12  " becomes "12", has length 2, and is
                        // rejected by the length check below.
                        String no = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(no)) {
                            ToastUtils.toast("请输入商家码");
                            return;
                        }
                        if (no.length() < 3) {
                            ToastUtils.toast("商家码有误");
                            return;
                        }
                        toMer(no);
                    }
                }, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onClick() {
                        // The null check covers the case where a successful toMer reply has
                        // already closed the dialog and cleared mDialog.
                        if (null != mDialog) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                });
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.layout_scan:
                    // The scanner's answer returns through onActivityResult under Request_QR.
                    openActivityForResult(QrDeviceActivity.class,null,Request_QR);
                    break;
                case R.id.layout_store_no:
                    showStoreNoDialog();
                    break;
                case R.id.tv_into:
                    finish();
                    break;
            }
        }
    };

    /**
     * Resolves a typed merchant code to merchant and store ids. If res is false, object is an
     * error message string that is shown as a toast. If res is true and resState is 0, the
     * JsonInfo carries a HomeStoreData. Any other state shows the server's message. The entry
     * dialog is closed only on success, so after an error the user can correct the code.
     */
    private void toMer(String str) {
        // 显示进度
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        HomeApi.getMerchantIdByNo(str, new ResponseCallback() {
            @Override
            public void onResult(boolean res, int resState, Object object) {
                // Dismissed before the isFinishing check so that every reply closes the loading
                // dialog.
                BaseTool.dismissLoadingDialog();
                // The reply can arrive after the screen has started closing; returning here keeps
                // navigation and dialog work off a finishing activity.
                if(isFinishing())
                    return;
                if(res) {
                    JsonInfo jsonInfo = (JsonInfo)object;
                    if(resState == 0){
                        HomeStoreData homeStoreData = (HomeStoreData) jsonInfo.getData();
                        if(null != homeStoreData){
                            if (null != mDialog) {
                                mDialog.dismiss();
                                mDialog = null;
                            }
                            BaseTool.goToHomeWithMerchant(HomeStoresIntoActivity.this, homeStoreData.merId, homeStoreData.storeId);
                        }
                    }else
                        ToastUtils.toast(jsonInfo.getMsg());
                }else
                    ToastUtils.toast((String)object);
            }
        });
    }

    /**
     * Handles scan type 7. It fetches details for the scanned id, stores the whole ScanCodeResult
     * as JSON under "preferences_diancan" in CommonPrefs, and then opens the merchant home. Failed
     * calls, non-zero states and null data end silently, with no toast.
     */
    public void diancan(String id){
        BaseTool.showLoadingDialog(this, R.string.dialog_loading,false);
        ScanCodeApi.getDinnerInfo(id, new ResponseCallback() {
            @Override
            public void onResult(boolean res, int resultState, Object object) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                if(res){
                    JsonInfo jsonInfo = (JsonInfo) object;
                    if(resultState==0){
                        ScanCodeResult result = (ScanCodeResult) jsonInfo.getData();
                        if(result!=null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(result);
                            CommonPrefs.getInstance().putString("preferences_diancan", json);
                            // 识别成功接下来跳转页面
                            BaseTool.goToHomeWithMerchant(HomeStoresIntoActivity.this, result.merId, result.storeId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles scan type 8 the same way as diancan, but through ScanCodeApi.getMerchantHome; it
     * saves nothing before opening the merchant home.
     */
    public void intoMer(String merCode){
        BaseTool.showLoadingDialog(this, R.string.dialog_loading,false);
        ScanCodeApi.getMerchantHome(merCode, new ResponseCallback() {
            @Override
            public void onResult(boolean res, int resultState, Object object) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                if(res){
                    JsonInfo jsonInfo = (JsonInfo) object;
                    if(resultState==0){
                        ScanCodeResult result = (ScanCodeResult) jsonInfo.getData();
                        if(null != result){
                            // 识别成功接下来跳转页面
                            BaseTool.goToHomeWithMerchant(HomeStoresIntoActivity.this, result.merId, result.storeId);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the QR request is handled; a cancelled scan or another
        // request code does nothing here.
        if(resultCode==RESULT_OK&&requestCode==Request_QR){
            if(data!=null){
                // The type defaults to -1 when the scanner sent none, and -1 matches no case. For
                // example, type 7 passes entity to diancan, type 8 passes it to intoMer, and any
                // other value is ignored.
                int type=data.getIntExtra("type",-1);
                String entity=data.getStringExtra("entity");
                switch (type){
                    case 7:
                        //点餐
                        diancan(entity);
                        break;
                    case 8:
                        //进店
                        intoMer(entity);
                        break;
                }
            }
        }
    }
}
