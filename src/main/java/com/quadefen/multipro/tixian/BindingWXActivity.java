/*
 * Shows the user's WeChat payout account, which has a payee, an account and a QR code image, and
 * handles first binding and later edits. It follows the same display and edit flow as the bank
 * screen, with an ImagePicker added for the QR image. Confirm runs uploadImg, which checks the
 * text fields. If an image was picked, it starts the upload and lets the picker's onUploadComplete
 * callback call updateWX. If not, it reuses the saved QR address and calls updateWX straight away.
 * updateWX posts the account with the first argument 1 and caches the result. A tap on the QR
 * image opens the picker while the form is editable; otherwise it opens the saved image in
 * GalleryActivity.
 */
package com.quadefen.multipro.tixian;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.WithdrawalApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.GalleryActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.j.ImagePicker;
import com.quadefen.multipro.tixian.entity.AcountBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class BindingWXActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextViewPlus tv_right;
    private EditText et_receiver;
    private EditText et_account;
    private ImageView iv_qr_code;
    private ImageView iv_change_code;
    private Button btn_confirm;
    /**
     * Created in onCreate. It holds the picked images, which onBackPressed clears when an edit is
     * discarded.
     */
    private ImagePicker imageUtil;
    /**
     * initData loads this from the account, and uploadImg clears it so updateWX can fill it from
     * the uploaded files; GalleryActivity shows it in display mode.
     */
    private String qrImg; //二维码图片
    /**
     * Read from the "isBindWx" extra, defaulting to 0; it becomes 1 after a successful submit.
     */
    private int isBindWx;//微信 是否绑定 1-绑定 0-未绑定
    private boolean isFirst;//是否第一次onResume;
    /**
     * Becomes true only when a successful submit has to create mAcountBean; onBackPressed then
     * returns RESULT_OK.
     */
    private boolean isChange;//是否发生了变动,没变动可不返回变更

    private int type;// 0 正常显示 ，1 点击更换 状态
    /**
     * Stays null until downJson or a first submit fills it; edit mode and the no-new-image save
     * path both need it.
     */
    private AcountBean mAcountBean;
    private String name;
    private String account;
    private StatusViewManager mActivityLoading;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_right:
                    //更改
                    if (mAcountBean == null) return;
                    type = 1;
                    initParam();
                    break;
                case R.id.iv_qr_code:
                case R.id.iv_change_code:
                    // The form is editable in edit mode or while unbound, so a tap picks a new
                    // image.
                    if (1 == type || 0 == isBindWx) {
                        imageUtil.openSinglePicker();
                    } else if (!TextUtils.isEmpty(qrImg)) {
                        ImgBean bean = new ImgBean();
                        bean.filetype = 1;
                        bean.uploadUrl = qrImg;
                        ArrayList<ImgBean> list = new ArrayList<>();
                        list.add(bean);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("list_entity", list);
                        bundle.putInt("position",0);
                        openActivity(GalleryActivity.class,bundle);
                    }
                    break;
                case R.id.btn_confirm:
                    // Confirm goes through uploadImg first, because a newly picked image has to be
                    // uploaded before the account can be bound.
                    uploadImg();
                    break;
            }
        }
    };

    private void downJson() {
        // The first argument 1 matches the value updateWX binds with.
        WithdrawalApi.loadWithdrawalAccountInfo(1, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int responseId, Object result) {
                // Closes any BaseTool dialog before the finishing check.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                if (success) {
                    JsonInfo<AcountBean> info = (JsonInfo<AcountBean>)result;
                    // A responseId of 0 means success; any other value comes with a server
                    // message.
                    if (0 == responseId) {
                        mAcountBean = info.getData();
                        if (mAcountBean != null) {
                            mActivityLoading.dismissLoadingDialog();
                            initData(mAcountBean);
                        } else {
                            // Empty data shows the retry view.
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(info.getMessage());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    private void initData(AcountBean acount) {
        iv_back.setImageResource(R.drawable.ic_back);
        tv_title.setText("微信");
        tv_right.setText("更改");

        btn_confirm.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);

        et_receiver.setText(TextUtils.isEmpty(acount.payee) ? "无" : acount.payee);
        et_account.setText(TextUtils.isEmpty(acount.account) ? "无" : acount.account);
        
        et_receiver.setEnabled(false);
        et_account.setEnabled(false);

        // The saved address is kept so the gallery viewer and the no-new-image save path can both
        // use it.
        qrImg = acount.qrCode;
        ImageLoader.loadUrlImage(qrImg,iv_qr_code);
        // The change marker appears only while the image can be replaced.
        iv_change_code.setVisibility(View.GONE);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_right.setOnClickListener(mNoDoubleClickListener);
        iv_qr_code.setOnClickListener(mNoDoubleClickListener);
        iv_change_code.setOnClickListener(mNoDoubleClickListener);
        btn_confirm.setOnClickListener(mNoDoubleClickListener);
    }

    private void initParam() {
        if (0 == isBindWx) {
            mActivityLoading.dismissLoadingDialog();
            iv_back.setImageResource(R.drawable.ic_back);

            tv_title.setText("绑定微信");
            tv_right.setVisibility(View.GONE);

            btn_confirm.setText("确定绑定");
            btn_confirm.setVisibility(View.VISIBLE);
            et_receiver.setText("");
            et_account.setText("");
            et_receiver.setEnabled(true);
            et_account.setEnabled(true);
            // The placeholder is set as the background, so a picked image can later load on top of
            // it.
            iv_qr_code.setBackgroundResource(R.drawable.ic_add);
            iv_change_code.setVisibility(View.GONE);
        } else {
            if (0 == type) {
                downJson();
            } else {
                if (null == mAcountBean) return;

                iv_back.setImageResource(R.drawable.ic_close_black);
                tv_title.setText("更改微信");
                btn_confirm.setText("保存");

                btn_confirm.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.GONE);

                et_receiver.setText(TextUtils.isEmpty(mAcountBean.payee) ? "无" : mAcountBean.payee);
                et_account.setText(TextUtils.isEmpty(mAcountBean.account) ? "无" : mAcountBean.account);

                et_receiver.setEnabled(true);
                et_account.setEnabled(true);
                // Edit mode starts from the saved QR and shows the change marker, so the user
                // knows a tap replaces it.
                ImageLoader.loadUrlImage(mAcountBean.qrCode,iv_qr_code);
                iv_change_code.setVisibility(View.VISIBLE);
                KeyboardUtil.showKeyboard(et_receiver,this);
            }
        }
    }

    private void initUI() {
        setContentView(R.layout.tixian_activity_binding);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        TextView tv_account = findViewById(R.id.tv_account);
        tv_account.setText("微信账号　");
        et_receiver = findViewById(R.id.et_receiver);
        et_account = findViewById(R.id.et_account);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        iv_change_code = findViewById(R.id.iv_change_code);
        btn_confirm = findViewById(R.id.btn_confirm);
    }

    /**
     * 更改微信
     */
    private void updateWX() {
        // An empty value means uploadImg took the upload path, so the QR address is taken from the
        // picker's joined upload URLs.
        if (TextUtils.isEmpty(qrImg)){
            qrImg = imageUtil.joinUploadUrls();
        }
        // The fifth argument is the bank name, which is empty for WeChat; the bank screen fills it
        // and leaves the fourth empty.
        WithdrawalApi.bindWithdrawalAccount(1, name, account, qrImg, "", new ResponseCallback() {
            @Override
            public void onResult(boolean success, int responseId, Object result) {
                if (isFinishing()) return;
                BaseTool.dismissLoadingDialog();
                if (success) {
                    JsonInfo<Object> info = (JsonInfo<Object>) result;
                    if (0 == responseId) {
                        // After success the screen counts as bound and returns to display mode.
                        isBindWx = 1;
                        type = 0;
                        if (mAcountBean == null) {
                            mAcountBean = new AcountBean();
                            isChange = true;
                        }
                        // The cached account takes the sent values, so display mode shows them
                        // without another fetch.
                        mAcountBean.payee = name;
                        mAcountBean.account = account;
                        mAcountBean.qrCode = qrImg;

                        initData(mAcountBean);
                    } else {
                        ToastUtils.toast(info.getMessage());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImg() {
        //接收人
        name = et_receiver.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toast("请输入收款人");
            return;
        }

        //微信账号
        account = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toast("请输入微信账号");
            return;
        }

        // For example, one picked image gives a count of 1, so the upload starts and updateWX runs
        // later from onUploadComplete. A count of 0 with a loaded account reuses its qrCode. A
        // count of 0 on a first binding only shows a toast, and nothing is sent.
        int imagesCount = imageUtil.getImages().size();
        qrImg = "";
        if(0 != imagesCount){//有待上传的图片
            imageUtil.startUpload();
        } else {//没有新选的图片,沿用已绑定的二维码
            if (null != mAcountBean) {
                qrImg = mAcountBean.qrCode;
                // On this direct path the submit dialog is opened here, and updateWX's callback
                // closes it.
                BaseTool.showLoadingDialog(BindingWXActivity.this, R.string.dialog_submiting, false);
                updateWX();
            } else {
                ToastUtils.toast("请选择要上传的收款二维码");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result goes to the picker, and only once it has been created in
        // onCreate.
        if (RESULT_OK == resultCode && null != imageUtil) {
            imageUtil.onSingleResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        if (1 == type) {
            type = 0;
            // Picked images are cleared so a discarded edit's picture is not uploaded by a later
            // save.
            imageUtil.getImages().clear();
            if (mAcountBean != null) {
                initData(mAcountBean);
            }
        }
        else {
            if (isChange) setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent){
            Bundle bundle = intent.getExtras();
            if(null != bundle){
                // Defaults to 0 (not bound) when the extra is missing.
                isBindWx = bundle.getInt("isBindWx",0);
            }
        }
        initUI();
        initListener();
        mActivityLoading = new StatusViewManager(this,new StatusViewManager.RetryListener() {
                @Override
                public void onRetry() {
                    downJson();
                }
            });
        mActivityLoading.showLoadingDialog();
        // initParam is held back until onResume, after the views, listeners and status manager
        // exist.
        isFirst = true;
        imageUtil = new ImagePicker(this);
        imageUtil.setCallback(new ImagePicker.PickCallback() {
            @Override
            public void onImagesChanged(ArrayList<ImgBean> resultList) {
                // Only the first picked image is used: its local URI is previewed, and the change
                // marker is shown.
                if (null != resultList && 0 < resultList.size()){
                    ImgBean bean = resultList.get(0);
                    String fileUrl = bean.uriString;
                    if(!TextUtils.isEmpty(fileUrl)){
                        ImageLoader.loadUriImage(Uri.parse(fileUrl),iv_qr_code);
                    }
                    iv_change_code.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUploadComplete() {
                updateWX();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mActivityLoading) {
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst = false;
            initParam();
        }
    }
}
