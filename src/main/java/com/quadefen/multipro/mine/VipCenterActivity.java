/*
 * Shows a membership purchase screen: a banner, the user's name, avatar and current grade, and a
 * horizontal list of plans loaded from MineApi.loadGradeRules. Tapping a plan marks it and stores
 * its index in pos; the confirm button then either sends the user to ChongzhiApplyActivity or
 * fetches a payable amount and opens a bottom payment dialog. In that dialog the user picks WeChat
 * or Alipay, MineApi.exchangePay returns the signed order, and the matching SDK is launched.
 * Success leads to ChongzhiSuccessActivity, whose OK result closes this screen too. Results that
 * come back while the activity is paused are read from the shared static UrlConfig.payResult in
 * onResume.
 */
package com.quadefen.multipro.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alipay.sdk.app.PayTask;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.home.adapter.VipBannerImageAdapter;
import com.quadefen.multipro.huanhuo.base.BaseActivity;
import com.quadefen.multipro.login.entity.LoginData;
import com.quadefen.multipro.mine.entity.ChongzhiBean;
import com.quadefen.multipro.mine.entity.ChongzhiHome;
import com.quadefen.multipro.mine.entity.ChongzhiMoney;
import com.quadefen.multipro.shop.entity.Alizfb;
import com.quadefen.multipro.shop.entity.PayResult;
import com.quadefen.multipro.shop.entity.Wechat;
import com.quadefen.multipro.shop.entity.ZhifuData;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.image.UrlConfig;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import app.listener.SafeClickListener;
import app.threading.ThreadPoolManager;
import app.ui.StatusBarUtil;
import app.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Map;

public class VipCenterActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.iv_user_img)
    CircleImageView ivUserImg;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_vip_level)
    TextView tvVipLevel;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_vip_service_agreement)
    TextView tvVipServiceAgreement;

    private RVAdapter<ChongzhiBean> mAdapter;

    /**
     * Backing list handed to the adapter; downJson clears and refills this same instance rather
     * than replacing it, so the adapter's reference stays valid.
     */
    private ArrayList<ChongzhiBean> dataList = new ArrayList<>();

    /**
     * Same list instance given to the banner adapter; downJson refills it and then passes it to
     * banner.setDatas.
     */
    private ArrayList<String> banneImgDatas = new ArrayList<>();

    /**
     * Grade chosen at confirm time; getRechargeAmount and pay both send it, so it must be set
     * before either runs.
     */
    private int mGradeId;
    /**
     * Index of the selected plan in dataList; it starts at 0, so the first plan is preselected
     * after the first load, and it survives reloads.
     */
    private int pos = 0;
    /**
     * Set in onCreate so the first onResume loads data, while later resumes only check for a
     * pending payment result.
     */
    private boolean isFirst;

    /**
     * Request codes told apart in onActivityResult: 1 reloads the plans, 2 closes this screen
     * after the success page.
     */
    private final int request_chongzhi_apply = 1;
    private final int request_chongzhi_finish = 2;
    private String serviceAgreementUrl;
    private String privacyPolicyUrl;
    /**
     * Built on the first showPayDialog call and reused afterwards, together with the views cached
     * in the fields below.
     */
    private DialogShow mDialog;
    private TextViewPlus tv_wx, tv_ali;
    private TextView tv_pay_price;
    /**
     * -1 means no method chosen yet; 2 is Alipay and 3 is WeChat, the values sent to exchangePay.
     */
    private int payType;
    private TextView tv_pay_price_des;

    @Override
    protected int setLayoutId() {//设置布局id
        return R.layout.activity_vip_center;
    }

    @Override
    protected void init() {//主要代码在这里写
        StatusBarUtil.setStatusBarStyle(this, false, R.color.white);//设置沉浸式状态栏
        StatusBarUtil.setStatusBarColorRes(this, R.color.color_252531);
        // Clears any leftover result before this screen exists, so the first later resume does not
        // act on an older payment.
        UrlConfig.payResult = -1;
        // The stored WeChat app id is used, with the default string when none is stored; wexinPay
        // and checkWX depend on this instance.
        api = WXAPIFactory.createWXAPI(this, CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID"));
        // One span in horizontal orientation gives a single row of plan cards that scrolls
        // sideways.
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(layoutManager2);
        mAdapter = new RVAdapter<ChongzhiBean>(this, R.layout.mine_item_vip, dataList) {
            @Override
            protected void convert(RViewHolder rViewHolder, ChongzhiBean bean, int i) {
                if (bean != null) {
                    RelativeLayout itemBg = rViewHolder.getView(R.id.item_bg);
                    TextView tvTime = rViewHolder.getView(R.id.tv_time);
                    TextView tvMoney = rViewHolder.getView(R.id.tv_money);
                    TextView tvMoneySum = rViewHolder.getView(R.id.tv_money_sum);

                    // A zero amount prints as "0"; any other value is appended as it is.
                    tvMoneySum.setText("¥ " + (bean.gradeMoney == 0 ? "0" : bean.gradeMoney + ""));
                    // The selected card gets a selected background and dark text; the others get
                    // light text, so only the isSelect flag decides the look.
                    if (bean.isSelect) {
                        itemBg.setSelected(true);
                        tvMoney.setTextColor(ContextCompat.getColor(VipCenterActivity.this, R.color.color_44495e));
                        tvTime.setTextColor(ContextCompat.getColor(VipCenterActivity.this, R.color.color_44495e));
                        tvMoneySum.setTextColor(ContextCompat.getColor(VipCenterActivity.this, R.color.color_44495e));
                    } else {
                        itemBg.setSelected(false);
                        tvMoney.setTextColor(ContextCompat.getColor(VipCenterActivity.this, R.color.color_f6d4a6));
                        tvTime.setTextColor(ContextCompat.getColor(VipCenterActivity.this, R.color.color_f6d4a6));
                        tvMoneySum.setTextColor(ContextCompat.getColor(VipCenterActivity.this, R.color.color_f6d4a6));
                    }

                    float size = 14;
                    // effectiveDays of 0 marks a plan with no end date: fixed labels, bold 18sp
                    // text, and the per-day division below is skipped.
                    if (bean.effectiveDays == 0) {
                        tvTime.setText("永久");
                        tvMoney.setText("无期限");
                        tvMoney.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        size = 18;
                    } else {
                        tvTime.setText(bean.effectiveDays + "天");
                        // Per-day price: gradeMoney 90 over effectiveDays 30 gives 3, formatted
                        // and shown large between "¥" and "/天".
                        tvMoney.setText(Html.fromHtml("<font>¥</font><font><big>" + NumberFormatUtil.formatUnitPrice(bean.gradeMoney / bean.effectiveDays) + "</big></font><font> /天</font>"));
                        tvMoney.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    // Applied on both branches, because recycled views may still carry the other
                    // branch's size.
                    tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                }
            }
        };

        rvList.setAdapter(mAdapter);
        //点击事件
        ivBack.setOnClickListener(mNoDoubleClickListener);
        tvVipServiceAgreement.setOnClickListener(mNoDoubleClickListener);
        btnConfirm.setOnClickListener(mNoDoubleClickListener);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Selection is exclusive: every bean is cleared and then only the tapped one is
                // set, with the index kept for the confirm button.
                pos = position;
                for (ChongzhiBean chongzhiBean : dataList) {
                    chongzhiBean.setSelect(false);
                }
                dataList.get(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });

        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        banner.setLayoutParams(layoutParams);

        // The banner shows banneImgDatas, which stays empty until downJson fills it; the lifecycle
        // observer ties auto-looping to this activity.
        banner.setAdapter(new VipBannerImageAdapter(this, banneImgDatas))
                .setOnBannerListener((data, position) -> {


                })
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new RectangleIndicator(this));
        banner.isAutoLoop(true);
        banner.start();
    }

    private IWXAPI api;//微信支付

    /**
     * 下载充值JSON
     */
    private void downJson() {
        // Loads the user header, banner images, grade text and plan list together; it runs on the
        // first resume and again after an apply result.
        MineApi.loadGradeRules(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {

            }

            @Override
            public void onResult(boolean isSuccess, int code, Object jsonInfo) {
                // Callbacks may arrive after the user has left, so views are not touched once the
                // activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo mJsonInfo = (JsonInfo) jsonInfo;
                    if (code == 0) {
                        ChongzhiHome data = (ChongzhiHome) mJsonInfo.getData();
                        if (data != null) {
                            tvUserName.setText(data.userName);
                            ImageLoader.loadUrlImageWithPlaceholder(data.userHeader, ivUserImg, R.drawable.icon_default_user);

                            //banner
                            if (data.bannerList != null && data.bannerList.size() > 0) {
                                banner.setVisibility(View.VISIBLE);
                                banneImgDatas.clear();
                                banneImgDatas.addAll(data.bannerList);
                                banner.setDatas(banneImgDatas);
                            } else {
                                banner.setVisibility(View.GONE);
                            }

                            long expireTime = data.expireTime;

                            String text = data.gradeName;
                            // A nonzero expireTime adds the expiry date, formatted as yyyy-MM-dd
                            // and colored, after the grade name; zero shows the grade name alone.
                            if (expireTime != 0) {//有效期内
                                text = "<font>" + data.gradeName + "   </font><font color='#F3CF9E'>" + DateUtils.formatMillis(data.expireTime, "yyyy-MM-dd") + "</font><font>到期</font>";
                                Spanned spanned = Html.fromHtml(text);
                                tvVipLevel.setText(spanned);
                            } else {
                                tvVipLevel.setText(text);
                            }

                            //列表
                            dataList.clear();
                            // The earlier selection index is applied again to the new list; if the
                            // list is now shorter than pos, nothing is selected and confirm does
                            // nothing.
                            if (data.ruleListDTOS != null) {
                                dataList.addAll(data.ruleListDTOS);
                                if (pos < dataList.size()) {
                                    dataList.get(pos).setSelect(true);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.toast(mJsonInfo.getMsg());
                    }

                } else {
                    // On a failed request jsonInfo holds an error message string instead of a
                    // JsonInfo.
                    ToastUtils.toast((String) jsonInfo);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a canceled apply or success page leaves this screen
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == request_chongzhi_apply) {//充值申请
                downJson();
            } else if (requestCode == request_chongzhi_finish) {//充值申请完成页面点击完成结束页面
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume loads the plans; later resumes handle a payment result left in
        // UrlConfig.payResult (1 success, 2 canceled, 3 failed).
        if (isFirst) {
            isFirst = false;
            downJson();
        }else{
            if(UrlConfig.payResult == 1){
                // Each branch resets the value to -1 first, so the same result is not handled
                // again on the next resume.
                UrlConfig.payResult = -1;
                goToSuccess();
            }else if(UrlConfig.payResult == 2){
                UrlConfig.payResult = -1;
                ToastUtils.toast("支付取消");
            }else if(UrlConfig.payResult == 3){
                UrlConfig.payResult = -1;
                ToastUtils.toast("支付失败");
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {//支付宝
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The raw result map from payV2 is wrapped to read its status and result
                    // strings.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        UrlConfig.payResult = -1;
                        goToSuccess();
                    } else {//支付取消或失败
                        // Any status other than 9000 is a failure, and 6001 is shown as a cancel
                        // instead of a failure.
                        boolean isCanceled = TextUtils.equals(resultStatus, "6001");
                        UrlConfig.payResult = -1;
                        ToastUtils.toast(isCanceled ? "支付取消" : "支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    //支付宝支付
    private void aliZf(Alizfb alizfb) {
        if (alizfb == null) {
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs off the UI thread and hands its map
        // back through mHandler.
        ThreadPoolManager.getInstance().executeSingle(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipCenterActivity.this);
                Map<String, String> result = alipay.payV2(alizfb.backSign, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    //微信支付
    private void wexinPay(Wechat wechat) {
        // No payment starts when the stored app id is empty; the api instance was built from this
        // same preference in init.
        if (TextUtils.isEmpty(CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID"))) {
            return;
        }
        if (wechat == null) {
            return;
        }

        // checkWX returns true when WeChat is missing or too old, in which case only an
        // information dialog is shown.
        if (checkWX()) {
            DialogUtils.showSimpleOneButtonDialog(this, R.string.dialog_isnot_install_weixin, R.string.dialog_ok, new DialogUtils.CancelCallback() {
                @Override
                public void onClick() {
                }
            });
            return;
        }

        // The request combines the app and partner ids from preferences with the prepay id, nonce,
        // timestamp and signature returned by exchangePay.
        PayReq req = new PayReq();
        req.appId = CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID");
        req.partnerId = CommonPrefs.getInstance().getString("wxAppPartnerId", "YOUR_WX_PARTNER_ID");
        req.prepayId = wechat.backPrepayId;
        req.nonceStr = wechat.backNonceStr;
        req.timeStamp = wechat.timeStart;
        // WeChat app payments require this fixed package value.
        req.packageValue = "Sign=WXPay";
        req.sign = wechat.backSign;
        req.extData = "app data"; // optional
        // Only the request is sent here; the outcome is handled through UrlConfig.payResult on the
        // next onResume.
        api.sendReq(req);
    }

    // 未安装微信或版本不支持时返回true
    private boolean checkWX() {
        boolean isIntall = false;
        try {
            // The result is true when the app is absent or the installed version does not support
            // the API.
            if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
                isIntall = true;
            } else {
                isIntall = false;
            }
        } catch (Exception ex) {

            // An exception leaves the result false, so payment goes ahead as if WeChat were
            // available.
            ex.printStackTrace();
        }
        return isIntall;
    }

    private void goToSuccess() {
        // Opened for a result so that its OK return also ends this activity through
        // onActivityResult.
        openActivityForResult(ChongzhiSuccessActivity.class, null, request_chongzhi_finish);
    }

    /**
     * 支付金额
     *
     * @param payMoney 金额
     */
    private void showPayDialog(ChongzhiMoney payMoney) {
        // The layout is inflated with scrollview as the parent only for layout params; views go
        // into fields so later calls just refresh them.
        if (mDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.mine_item_chongzhi_pay, scrollview, false);
            ImageView tv_colse = view.findViewById(R.id.iv_close);
            Button tv_pay = view.findViewById(R.id.btn_pay);
            tv_pay_price = view.findViewById(R.id.tv_pay_price);
            tv_pay_price_des = view.findViewById(R.id.tv_pay_price_des);
            tv_wx = view.findViewById(R.id.tv_wx);
            tv_ali = view.findViewById(R.id.tv_ali);

            tv_colse.setOnClickListener(mNoDoubleClickListener);
            tv_wx.setOnClickListener(mNoDoubleClickListener);
            tv_ali.setOnClickListener(mNoDoubleClickListener);
            tv_pay.setOnClickListener(mNoDoubleClickListener);

            mDialog = new DialogShow.DialogShowBuilder().setShowView(view).setGravity(Gravity.BOTTOM).build();
        }
        // Every opening clears the previous choice, so the user must pick a method again before
        // pay accepts it.
        payType = -1;
        tv_wx.setSelected(false);
        tv_ali.setSelected(false);
        // The remark line is shown only when the server sends a nonempty remark.
        if (TextUtils.isEmpty(payMoney.remark)) {
            tv_pay_price_des.setVisibility(View.GONE);
        } else {
            tv_pay_price_des.setVisibility(View.VISIBLE);
            tv_pay_price_des.setText(payMoney.remark);
        }
        tv_pay_price.setText(NumberFormatUtil.formatPrice(payMoney.payableFee));
        mDialog.show(getSupportFragmentManager(), "chongzhi");
    }

    /**
     * 获取充值金额
     */
    public void getRechargeAmount() {
        // Shows the confirm-time quote for mGradeId in the payment dialog; the loading dialog
        // cannot be canceled while the request runs.
        BaseTool.showLoadingDialog(VipCenterActivity.this, R.string.dialog_loading, false);
        MineApi.loadRechargeAmount(mGradeId, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int code, Object jsonInfo) {
                // The loading dialog is dismissed before the finishing check, so it is closed even
                // when the rest of the callback is skipped.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo mJsonInfo = (JsonInfo) jsonInfo;
                    if (code == 0) {
                        ChongzhiMoney payMoney = (ChongzhiMoney) mJsonInfo.getData();
                        if (payMoney != null) {
                            showPayDialog(payMoney);
                        }
                    } else {
                        ToastUtils.toast(mJsonInfo.getMsg());
                    }

                } else {
                    ToastUtils.toast((String) jsonInfo);
                }
            }
        });
    }


    /**
     * 支付
     */
    private void pay() {

        // payType is -1 until a method view is tapped after the dialog opened.
        if (payType == -1) {
            ToastUtils.toast("请选择支付方式");
            return;
        }

        // The type is taken again from the selected view, so the value sent always matches the
        // highlighted option.
        if (tv_ali.isSelected()) {//2.支付宝，3.微信
            payType = 2;
        } else if (tv_wx.isSelected()) {//2.支付宝，3.微信
            payType = 3;
        }
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        // The server returns either Alipay or WeChat order data for the chosen grade and method.
        MineApi.exchangePay(mGradeId, payType,new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int code, Object jsonInfo) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo bean = (JsonInfo) jsonInfo;
                    if (code == 0) {
                        ZhifuData data = (ZhifuData) bean.getData();
                        if (data != null) {
                            // Alipay data is checked first; if both are missing, nothing happens
                            // after the loading dialog closes.
                            if (data.zfbPayInfoDTO != null) {
                                aliZf(data.zfbPayInfoDTO);
                            } else if (data.weChatPayInfoDTO != null) {
                                wexinPay(data.weChatPayInfoDTO);
                            }
                        }
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) jsonInfo);
                }

            }
        });
    }

    /**
     * Fetches the agreement links, caches all three URLs and opens the one for agreementtype (0
     * service, 1 privacy, 3 membership) in CommonWebActivity.
     */
    public void getReservationNoticeForApp(int agreementtype) {
        BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
        UserApi.getRegistrationAgreement(1, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int code, Object jsonInfo) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo model = (JsonInfo) jsonInfo;
                    if (code == 0) {
                        LoginData data = (LoginData) model.getData();
                        // The page opens only when the response has data and a non-null
                        // agreementUrl; otherwise the callback ends silently.
                        if (data != null && data.agreementUrl != null) {
                            serviceAgreementUrl = data.serviceAgreementUrl;
                            privacyPolicyUrl = data.privacyPolicyUrl;
                            membergAreementUrl = data.membergAreementUrl;

                            Bundle bundle = new Bundle();
                            if (agreementtype == 0) {
                                bundle.putString("name", "服务协议");
                                bundle.putString("web_url", serviceAgreementUrl);
                            } else if (agreementtype == 1) {
                                bundle.putString("name", "隐私政策");
                                bundle.putString("web_url", privacyPolicyUrl);
                            } else if (agreementtype == 3) {
                                bundle.putString("name", "会员服务协议");
                                bundle.putString("web_url", membergAreementUrl);
                            }
                            openActivity(CommonWebActivity.class, bundle);
                        }
                    } else {
                        ToastUtils.toast(model.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) jsonInfo);
                }

            }
        });
    }

    private String membergAreementUrl;// 会员服务协议Url

    /**
     * SafeClickListener handles every click listed here, from both the main screen and the payment
     * dialog.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_wx:
                    payType = 3;
                    tv_wx.setSelected(true);
                    tv_ali.setSelected(false);
                    break;
                case R.id.tv_ali:
                    payType = 2;
                    tv_wx.setSelected(false);
                    tv_ali.setSelected(true);
                    break;
                case R.id.btn_pay:
                    // An analytics count event is sent on every pay tap, before pay checks that a
                    // method has been chosen.
                    CountEvent countEvent = new CountEvent("hysjzf");
                    JAnalyticsInterface.onEvent(VipCenterActivity.this, countEvent);
                    pay();
                    break;
                case R.id.tv_vip_service_agreement:
                    // The cached membership URL opens directly; it is only fetched when it has not
                    // been loaded yet.
                    if (!TextUtils.isEmpty(membergAreementUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "会员服务协议");
                        bundle.putString("web_url", membergAreementUrl);
                        openActivity(CommonWebActivity.class, bundle);
                    } else {//会员服务协议
                        getReservationNoticeForApp(3);
                    }
                    break;
                case R.id.btn_confirm:
                    // The selected plan is read by pos with a bounds check, so an empty or
                    // reloaded shorter list makes the tap do nothing.
                    ChongzhiBean chongzhiBean = pos < dataList.size() ? dataList.get(pos) : null;
                    if (chongzhiBean != null) {
                        if (chongzhiBean.isTerritory == -1) {

                        } else if (chongzhiBean.isTerritory == 0) {
                            // An isTerritory value of 0 means direct purchase: the grade id is
                            // stored and the amount quote starts the payment flow.
                            mGradeId = chongzhiBean.gradeId;
                            getRechargeAmount();
                        } else {
                            // Other nonzero values go through ChongzhiApplyActivity, with the plan
                            // id passed along when there is one.
                            if (!TextUtils.isEmpty(chongzhiBean.id)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", chongzhiBean.id);
                                openActivityForResult(ChongzhiApplyActivity.class, bundle, request_chongzhi_apply);
                            } else {
                                // Without an id, a confirmation dialog appears first, and only its
                                // positive button opens the apply screen without extras.
                                DialogUtils.showTwoButtonCancelableDialog(VipCenterActivity.this, R.string.dialog_hint_wxts, R.string.dialog_msg_chongzhi, R.string.dialog_btn_no_giveup, R.string.dialog_btn_to_tianxie, false, null, new DialogUtils.CancelCallback() {
                                    @Override
                                    public void onClick() {
                                        openActivityForResult(ChongzhiApplyActivity.class, null, request_chongzhi_apply);
                                    }
                                });
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
