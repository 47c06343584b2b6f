/*
 * Binds or changes a withdrawal account made of a payee name, an account string and a QR-code
 * image. It works in three modes: an empty bind form when isBindZfb is 0, a read-only view of the
 * fetched account when type is 0, and a prefilled edit form when type is 1. The first onResume
 * chooses the mode through initParam. Confirming validates the inputs, uploads a newly picked
 * image through ImagePicker if there is one, then submits through updateWX. A successful submit
 * stores the values in mAcountBean and returns to the read-only view. Back in edit mode restores
 * the saved view instead of closing the screen.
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

/**
 * @description: 绑定、修改支付宝账号
 */
public class BindingAliActivity extends BaseActivity {
    /**
     * Comes from the intent, where 0 means unbound. It becomes 1 after a successful submit, which
     * turns the image tap from "pick" into "preview".
     */
    private int isBindZfb;
    private TextView tv_title;
    private TextViewPlus tv_right;
    private ImageView iv_back;
    private EditText et_receiver;
    private EditText et_account;
    private ImageView iv_qr_code;
    private ImageView iv_change_code;
    private Button btn_confirm;

    /**
     * The URL of the QR image: used for the preview in view mode and sent to the server on submit.
     */
    private String qrImg;

    private ImagePicker imageUtil;
    private StatusViewManager mActivityLoading;
    /**
     * Makes initParam run only on the first onResume, not each time the screen returns from the
     * picker or the gallery.
     */
    private boolean isFirst;
    /**
     * Set only when a successful submit had to create mAcountBean, that is, on a first bind. It
     * decides whether leaving reports RESULT_OK.
     */
    private boolean isChange;

    /**
     * Null until downJson returns data or a first bind succeeds. The change button and the edit
     * form do nothing while it is null.
     */
    private AcountBean mAcountBean;
    private int type; // 0-查看账号，1-更改账号
    /**
     * The trimmed inputs captured by uploadImg. They are kept in fields because updateWX may run
     * later, from the upload callback.
     */
    private String name;
    private String account;
    /**
     * Set when an image is picked, cleared when back discards an edit.
     */
    private boolean hasNewImage;


    /**
     * Fetches the saved account. Only success with state 0 and non-null data hides the status view
     * and shows the read-only form. Every other outcome shows the error view, whose retry calls
     * downJson again.
     */
    private void downJson() {
        WithdrawalApi.loadWithdrawalAccountInfo( 2,new ResponseCallback() {
            @Override
            public void onResult(boolean success, int state, Object obj) {
                // The submit dialog is dismissed before the isFinishing check, so it is closed
                // even if the screen is going away.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (state == 0) {
                        mAcountBean = (AcountBean) jsonInfo.getData();
                        if (mAcountBean != null) {
                            mActivityLoading.dismissLoadingDialog();
                            initData(mAcountBean);
                        }else
                            mActivityLoading.showError();
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMessage());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) obj);
                }
            }
        });
    }

    /**
     * Switches to read-only view mode. An empty payee or account is shown as "无", the inputs are
     * disabled, the confirm button and the change-image icon are hidden, and "更改" is shown.
     */
    private void initData(AcountBean bean) {
        iv_back.setImageResource(R.drawable.ic_back);
        tv_title.setText("支付宝");
        tv_right.setText("更改");
        btn_confirm.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        et_receiver.setText(TextUtils.isEmpty(bean.payee) ? "无" : bean.payee);
        et_account.setText(!TextUtils.isEmpty(bean.account) ? bean.account : "无");
        et_receiver.setEnabled(false);
        et_account.setEnabled(false);

        // qrImg is replaced with the server URL, so a later preview tap opens the stored image.
        qrImg = bean.qrCode;
        ImageLoader.loadUrlImage(qrImg, iv_qr_code);
        iv_change_code.setVisibility(View.GONE);
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.iv_qr_code:
                case R.id.iv_change_code:
                    // In edit mode, or while unbound, the image opens the single picker. Otherwise
                    // it opens GalleryActivity with a one-item list at position 0, and only when a
                    // QR URL exists.
                    if (type == 1 || isBindZfb == 0) {
                        imageUtil.openSinglePicker();
                    } else {
                        if (!TextUtils.isEmpty(qrImg)) {
                            ImgBean bean = new ImgBean();
                            bean.filetype = 1;
                            bean.uploadUrl = qrImg;
                            ArrayList<ImgBean> listData = new ArrayList<>();
                            listData.add(bean);
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("list_entity", listData);
                            bundle.putInt("position", 0);
                            openActivity(GalleryActivity.class, bundle);
                        }
                    }
                    break;
                case R.id.btn_confirm:
                    uploadImg();
                    break;
                case R.id.tv_right:
                    // Edit mode is allowed only after account data has been loaded or created.
                    if (mAcountBean == null) return;
                    type = 1;
                    initParam();
                    break;
            }
        }
    };

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_right.setOnClickListener(mNoDoubleClickListener);
        iv_qr_code.setOnClickListener(mNoDoubleClickListener);
        iv_change_code.setOnClickListener(mNoDoubleClickListener);
        btn_confirm.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Picks the screen mode. Unbound gives an empty bind form. Bound with type 0 fetches and shows
     * the account. Bound with type 1 shows the saved values for editing.
     */
    private void initParam() {
        if (isBindZfb == 0) {
            // The unbound path fetches nothing, so the loading view shown in onCreate has to be
            // dismissed here.
            mActivityLoading.dismissLoadingDialog();
            iv_back.setImageResource(R.drawable.ic_back);
            tv_title.setText("绑定支付宝");
            tv_right.setVisibility(View.GONE);
            btn_confirm.setText("确定绑定");
            btn_confirm.setVisibility(View.VISIBLE);
            et_receiver.setText("");
            et_account.setText("");
            et_receiver.setEnabled(true);
            et_account.setEnabled(true);
            iv_qr_code.setBackgroundResource(R.drawable.ic_add);
            iv_change_code.setVisibility(View.GONE);
        } else {
            if (type == 0) {
                downJson();
            } else {
                // Guards against reaching edit mode before any account data exists.
                if (mAcountBean == null) return;
                iv_back.setImageResource(R.drawable.ic_close_black);
                tv_title.setText("更改支付宝");
                btn_confirm.setText("保存");
                btn_confirm.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.GONE);
                et_receiver.setText(TextUtils.isEmpty(mAcountBean.payee) ? "无" : mAcountBean.payee);
                et_account.setText(!TextUtils.isEmpty(mAcountBean.account) ? mAcountBean.account : "无");
                et_receiver.setEnabled(true);
                et_account.setEnabled(true);
                ImageLoader.loadUrlImage(mAcountBean.qrCode, iv_qr_code);
                iv_change_code.setVisibility(View.VISIBLE);

                // Puts focus on the payee field so the user can start editing at once.
                KeyboardUtil.showKeyboard(et_receiver, this);
            }
        }
    }

    private void initUI() {
        setContentView(R.layout.tixian_activity_binding);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);

        TextView tv_account = findViewById(R.id.tv_account);
        tv_account.setText("支付宝账号");

        et_receiver = findViewById(R.id.et_receiver);
        et_account = findViewById(R.id.et_account);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        iv_change_code = findViewById(R.id.iv_change_code);
        btn_confirm = findViewById(R.id.btn_confirm);

        et_account.setHint("请输入支付宝账号");
    }

    /**
     * If qrImg is empty, it is filled from the picker's uploaded URLs; that is the upload path. On
     * success with state 0 it marks the account bound, leaves edit mode, and updates or creates
     * mAcountBean before redrawing the read-only view. Any failure only shows a toast, so the form
     * stays as it was.
     */
    private void updateWX() {
        if (TextUtils.isEmpty(qrImg)) qrImg = imageUtil.joinUploadUrls();
        WithdrawalApi.bindWithdrawalAccount( 2,name, account, qrImg, "", new ResponseCallback() {
            @Override
            public void onResult(boolean success, int state, Object obj) {
                if (isFinishing()) return;
                BaseTool.dismissLoadingDialog();
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (state == 0) {
                        isBindZfb = 1;
                        type = 0;
                        // A first bind has no bean yet. Creating one here also sets isChange, so
                        // the caller is told about the new binding.
                        if (mAcountBean == null) {
                            mAcountBean = new AcountBean();
                            isChange = true;
                        }
                        mAcountBean.payee = name;
                        mAcountBean.account = account;
                        mAcountBean.qrCode = qrImg;
                        initData(mAcountBean);
                    } else {
                        ToastUtils.toast(jsonInfo.getMessage());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
            }
        });
    }

    /**
     * Checks run in order: payee, then account, then image. The first one that is empty stops the
     * submit with a toast.
     */
    private void uploadImg() {
        name = et_receiver.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toast("请输入收款人");
            return;
        }
        account = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toast("请输入支付宝账号");
            return;
        }

        // hasNewImage keeps images from an edit that was discarded with back from being uploaded.
        // When it is false, size is treated as 0.
        int size = hasNewImage ? imageUtil.getImages().size() : 0;
        // Cleared so that updateWX knows which path ran. Example with a new image: qrImg is "",
        // then startUpload, then onUploadComplete calls updateWX, which fills qrImg from
        // joinUploadUrls. Example with no new image and an existing bean: qrImg becomes the bean's
        // qrCode, and updateWX is called directly.
        qrImg = "";
        if (size == 0) {
            // A first bind with no picked image cannot be submitted, because there is no stored QR
            // code to reuse.
            if (mAcountBean == null) {
                ToastUtils.toast("请选择要上传的收款二维码");
                return;
            } else {
                qrImg = mAcountBean.qrCode;
            }
            BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
            updateWX();
            return;
        } else {
            //上传图片
            imageUtil.startUpload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful pick results are passed to the picker, so a cancelled pick leaves the
        // current preview alone.
        if (RESULT_OK == resultCode) {
            if (imageUtil != null)
                imageUtil.onSingleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back discards the edit: it returns to view mode, forgets any newly picked
        // image and redraws the saved values, without finishing.
        if (type == 1) {
            type = 0;
            hasNewImage = false;
            if (mAcountBean != null) {
                initData(mAcountBean);
            }
            return;
        }
        // RESULT_OK is reported only after a first bind made on this screen.
        if (isChange)
            setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                isBindZfb = bundle.getInt("isBindZfb", 0);
            }
        }
        initUI();
        initListener();
        // The retry button of the error view fetches the account again.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The loading view stays up until initParam or downJson dismisses it.
        mActivityLoading.showLoadingDialog();
        isFirst = true;

        imageUtil = new ImagePicker(this);
        // onImagesChanged previews the first picked image and marks hasNewImage. onUploadComplete
        // continues the submit started in uploadImg.
        imageUtil.setCallback(new ImagePicker.PickCallback() {
            @Override
            public void onImagesChanged(ArrayList<ImgBean> images) {
                if (images != null && images.size() > 0) {
                    ImgBean bean = images.get(0);
                    hasNewImage = true;
                    if (!TextUtils.isEmpty(bean.uriString))
                        ImageLoader.loadUriImage(Uri.parse(bean.uriString), iv_qr_code);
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
        // The status view's loading dialog is dismissed so it does not outlive the screen.
        if (mActivityLoading != null) mActivityLoading.dismissLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first initParam call waits for onResume, after onCreate has set up the views, the
        // status view and the picker.
        if (isFirst) {
            isFirst = false;
            initParam();
        }
    }
}
