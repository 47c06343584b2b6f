/*
 * Shows the membership-upgrade screen. It loads the user's current grade and the grade options
 * into a pull-to-refresh list. Tapping an option does one of three things: it asks for a city,
 * opens an application screen, or fetches the amount due and shows a bottom payment sheet. Paying
 * asks the server for an order and then hands the returned data either to the Alipay SDK on a
 * worker thread or to a WeChat PayReq. Alipay results return through mHandler, while WeChat
 * outcomes are read in onResume from the shared UrlConfig.statusFlag, which is reset to -1 after
 * each use. A successful payment opens the success screen, and its RESULT_OK makes this screen
 * finish with RESULT_OK as well.
 */
package com.quadefen.multipro.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alipay.sdk.app.PayTask;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.image.UrlConfig;
import com.quadefen.multipro.mine.entity.ChongzhiBean;
import com.quadefen.multipro.mine.entity.ChongzhiHome;
import com.quadefen.multipro.mine.entity.ChongzhiMoney;
import com.quadefen.multipro.shop.entity.Alizfb;
import com.quadefen.multipro.shop.entity.PayResult;
import com.quadefen.multipro.shop.entity.Wechat;
import com.quadefen.multipro.shop.entity.ZhifuData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.threading.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Map;

public class ChongzhiGradeActivity extends BaseActivity {

    private TextView tv_user_level,tv_pay_price,tv_pay_price_des;
    private RecyclerView rv_list;
    private TextViewPlus tv_ali,tv_wx;
    private View iv_back;
    /**
     * Backing list shared with mAdapter. downJson clears and refills it, and item clicks index
     * into it by adapter position.
     */
    private ArrayList<ChongzhiBean> dataList = new ArrayList<>();
    private RVAdapter<ChongzhiBean> mAdapter;
    TextViewPlus tv_right;

    private SwipeRefreshLayout swipe_layout;
    private DialogShow mDialog;
    private IWXAPI api;

    /**
     * Chosen payment channel: -1 means none chosen (reset each time the pay sheet opens), 2 means
     * Alipay and 3 means WeChat. The value is sent to the server unchanged by pay().
     */
    private int payType;
    /**
     * Request codes checked in onActivityResult. An application screen returning OK reloads the
     * list, and the success screen returning OK closes this screen.
     */
    private final int request_chongzhi_apply = 1;
    private final int request_chongzhi_finish = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 are handled. aliZf posts the Alipay result map with
            // that code from its worker thread, so this code runs on the main thread, where views
            // and toasts can be used.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Resetting the shared flag keeps a later onResume from acting on a leftover
                    // WeChat status after an Alipay payment.
                    UrlConfig.statusFlag = -1;
                    goToSuccess();
                } else {
                    // Any status other than 9000 ends here. Only 6001 is shown as a cancel, and
                    // every other code is shown as a failure.
                    boolean isCancelled =TextUtils.equals(resultStatus, "6001");
                    UrlConfig.statusFlag = -1;
                    ToastUtils.toast(isCancelled?"支付取消":"支付失败");
                }
            }
        }
    };

    private CountEvent event;
    /**
     * True only until the first onResume, which loads the list. Later resumes check the WeChat
     * payment status instead.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst= true;

        initUI();
        initListener();
        // mCityCode stays null when no user is stored, so the first tap on any option will ask for
        // a city.
        User user = DbManager.getUser();
        if(user != null){
            mCityCode = user.cityCode;
        }

        // Clears any status left by an earlier payment so the first later onResume doesn't report
        // it.
        UrlConfig.statusFlag = -1;
        // The WeChat API object is built from the app id stored in preferences. wexinPay reads the
        // same key to fill PayReq.appId.
        api = WXAPIFactory.createWXAPI(this, CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID"));

        event = new CountEvent("hysj");
        JAnalyticsInterface.onEvent(this,event);
    }

    /**
     * Returns true when WeChat can't be used because the app is missing or doesn't support the
     * API. If a check throws, the error is printed and false is returned, so payment goes ahead.
     */
    private boolean checkWX(){
        try {
            if(!api.isWXAppInstalled()){
                return true;
            }else if(!api.isWXAppSupportAPI()){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Grade picked in the list. It must be set before getRechargeAmount, which sends it to the
     * server, and pay() sends it again when the order is placed.
     */
    private int mGradeId;
    String mCityCode;
    private void initUI(){
        setContentView(R.layout.mine_activity_chongzhi_grade);

        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("会员升级");
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setDrawableLeft(R.drawable.ic_quetion_shuoming);

        tv_user_level = findViewById(R.id.tv_user_level);
        swipe_layout = findViewById(R.id.swipe_layout);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        // The spinner shows until the first downJson, started from onResume, calls
        // setRefreshing(false).
        swipe_layout.setRefreshing(true);
        mAdapter=new RVAdapter<ChongzhiBean>(this,R.layout.mine_item_chongzhi,dataList) {
            @Override
            protected void convert(RViewHolder viewHolder, ChongzhiBean item,int position) {
                if(item != null){
                    TextView tv_money = viewHolder.getView(R.id.tv_money);
                    TextView tv_label = viewHolder.getView(R.id.tv_label);
                    // A price longer than five characters is shrunk to 18sp. For example, 123456
                    // becomes 18sp while 9999 stays at 26sp.
                    String moneyStr = item.gradeMoney != 0?item.gradeMoney+"":"0";
                    tv_money.setText(moneyStr);
                    tv_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, moneyStr.length() > 5?18:26);
                    // An effectiveDays of 0 is shown as permanent. A value of 30 gives the label
                    // 元/30天.
                    tv_label.setText(item.effectiveDays != 0?"元/"+item.effectiveDays+"天":"元/永久");

                    viewHolder.setText(R.id.tv_chongzhi_level, item.gradeName);
                    viewHolder.setText(R.id.tv_chongzhi_des, item.gradeExplain);

                    View layout_out = viewHolder.getView(R.id.layout_out);
                    ImageView chongzhi_type_bg = viewHolder.getView(R.id.chongzhi_type_bg);
                    int gradeId = item.gradeId;
                    // Grade ids pick the badge and the card background. Ids 4 and 5 set their own
                    // badge and background and return early. Id 3 uses the v2 badge and any other
                    // id the v1 badge, and both fall through to the blue background.
                    if (gradeId != 3) {
                        if (gradeId == 4) {
                            chongzhi_type_bg.setImageResource(R.drawable.mine_chongzhi_v3);
                            layout_out.setBackgroundResource(R.drawable.orange_shape_fffbf0_r5);
                            return;
                        }
                        if (gradeId == 5) {
                            chongzhi_type_bg.setImageResource(R.drawable.mine_chongzhi_v4);
                            layout_out.setBackgroundResource(R.drawable.red_shape_fff7f7_r5);
                            return;
                        }
                        chongzhi_type_bg.setImageResource(R.drawable.mine_chongzhi_v1);
                    } else {
                        chongzhi_type_bg.setImageResource(R.drawable.mine_chongzhi_v2);
                    }
                    layout_out.setBackgroundResource(R.drawable.blue_shape_f0faff_r5);
                }
            }
        };
        rv_list.setAdapter(mAdapter);
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_right.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downJson();
            }
        });

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // No purchase is possible without a city code. The user is sent to the area dialog
                // and city picker, which set mCityCode once the server accepts the city.
                if(TextUtils.isEmpty(mCityCode)){
                    showAreaSelectDialog();
                    return;
                }
                ChongzhiBean bean = dataList.get(position);
                if(bean != null){
                    // isTerritory picks the path. A value of -1 ignores the tap and 0 goes
                    // straight to payment. Any other value needs an application, which opens with
                    // the existing id if there is one, or after a confirm dialog if not.
                    if(bean.isTerritory == -1){
                        return;
                    }
                    if(bean.isTerritory == 0){
                        mGradeId = bean.gradeId;
                        getRechargeAmount();
                    }else if(!TextUtils.isEmpty(bean.id)){
                        Bundle bundle = new Bundle();
                        bundle.putString("id",bean.id);
                        // When the application screen returns RESULT_OK, onActivityResult reloads
                        // the list.
                        openActivityForResult(ChongzhiApplyActivity.class,bundle,request_chongzhi_apply);
                    }else {
                        DialogUtils.showTwoButtonCancelableDialog(ChongzhiGradeActivity.this, R.string.dialog_hint_wxts,
                                R.string.dialog_msg_chongzhi, R.string.dialog_btn_no_giveup, R.string.dialog_btn_to_tianxie, false, null, new DialogUtils.CancelCallback() {
                                    @Override
                                    public void onClick() {
                                        openActivityForResult(ChongzhiApplyActivity.class,null,request_chongzhi_apply);
                                    }
                                });
                    }
                }
            }
        });
    }

    private void showPayDialog(ChongzhiMoney money){
        if(mDialog == null){
            // The sheet is built once and reused. Its views are kept in fields so later calls only
            // refresh the price, the remark and the selection.
            View view = getLayoutInflater().inflate(R.layout.mine_item_chongzhi_pay,swipe_layout,false);
            ImageView iv_close = view.findViewById(R.id.iv_close);
            Button btn_pay = view.findViewById(R.id.btn_pay);

            tv_pay_price = view.findViewById(R.id.tv_pay_price);
            tv_pay_price_des = view.findViewById(R.id.tv_pay_price_des);
            tv_wx = view.findViewById(R.id.tv_wx);
            tv_ali = view.findViewById(R.id.tv_ali);

            iv_close.setOnClickListener(mNoDoubleClickListener);
            tv_wx.setOnClickListener(mNoDoubleClickListener);
            tv_ali.setOnClickListener(mNoDoubleClickListener);
            btn_pay.setOnClickListener(mNoDoubleClickListener);
            mDialog = new DialogShow.DialogShowBuilder().setShowView(view).setGravity(Gravity.BOTTOM).build();
        }

        // Each opening clears the earlier choice, so pay() refuses to go on until a channel is
        // tapped again.
        payType = -1;
        tv_wx.setSelected(false);
        tv_ali.setSelected(false);

        // The remark line is hidden when the server sends no remark.
        if(TextUtils.isEmpty(money.remark)){
            tv_pay_price_des.setVisibility(View.GONE);
        }else {
            tv_pay_price_des.setVisibility(View.VISIBLE);
            tv_pay_price_des.setText(money.remark);
        }
        tv_pay_price.setText(NumberFormatUtil.formatPlainH(money.payableFee));
        mDialog.show(getSupportFragmentManager(),"chongzhi");
    }

    private void pay(){
        if(payType == -1){
            ToastUtils.toast("请选择支付方式");
        }else {
            // Derives the channel again from whichever option view is selected. This matches the
            // value the click handler already stored.
            if(tv_ali.isSelected()){
                payType = 2;
            }else if(tv_wx.isSelected()){
                payType = 3;
            }

            // The loading dialog is non-cancelable. The callback dismisses it first, before
            // checking whether the screen is finishing.
            BaseTool.showLoadingDialog(this, R.string.dialog_submiting,false);
            // mGradeId and payType together form the order request.
            MineApi.exchangePay(mGradeId,payType,new ResponseCallback() {
                @Override
                public void onResult(boolean isSuccess, int stateCode, Object obj) {
                    BaseTool.dismissLoadingDialog();
                    if(isFinishing())
                        return;
                    if(isSuccess){
                        JsonInfo result=(JsonInfo)obj;
                        if(stateCode == 0){
                            ZhifuData zhifuData = (ZhifuData)result.getData();
                            if(zhifuData != null){
                                // Alipay data wins if both kinds of payment data are present. If
                                // neither is present, or the data object is null, nothing further
                                // happens.
                                if(zhifuData.zfbPayInfoDTO != null){
                                    aliZf(zhifuData.zfbPayInfoDTO);
                                }else if(zhifuData.weChatPayInfoDTO != null){
                                    wexinPay(zhifuData.weChatPayInfoDTO);
                                }
                            }
                        }else {
                            ToastUtils.toast(result.getMsg());
                        }
                    }else {
                        // On a transport failure, obj holds the error message string instead of a
                        // JsonInfo.
                        String msg = (String)obj;
                        ToastUtils.toast(msg);
                    }
                }
            });
        }
    }

    /**
     * Reloads the header and the grade list. It is called on the first resume, on pull-to-refresh
     * and after an application returns OK.
     */
    public void downJson() {
        MineApi.loadGradeRules(new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int stateCode, Object obj) {
                // Returning early when finishing keeps the callback from touching the views of a
                // closed screen.
                if(isFinishing())
                    return;
                swipe_layout.setRefreshing(false);
                if(isSuccess){
                    JsonInfo result=(JsonInfo)obj;
                    if(stateCode == 0){
                        ChongzhiHome cityJson = (ChongzhiHome)result.getData();
                        if(cityJson != null){
                            // The rule-explanation URL is kept in the view's tag and read when
                            // tv_right is tapped.
                            tv_right.setTag(cityJson.ruleExplain);
                            String levelStr = "当前等级: "+cityJson.gradeName;
                            // A nonzero expireTime appends two spaces, the date as yyyy-MM-dd and
                            // 到期. A value of 0 shows only the grade name.
                            String levelDate = cityJson.expireTime != 0?levelStr + "  "+DateUtils.formatMillis(cityJson.expireTime,"yyyy-MM-dd")+"到期":levelStr;
                            tv_user_level.setText(levelDate);
                            // The list is cleared before adding, so a refresh replaces it. A null
                            // rule list leaves it empty.
                            dataList.clear();
                            if(cityJson.ruleListDTOS != null){
                                dataList.addAll(cityJson.ruleListDTOS);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        ToastUtils.toast(result.getMsg());
                    }
                }else {
                    String msg = (String)obj;
                    ToastUtils.toast(msg);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the amount due for mGradeId and opens the pay sheet with it. A null data object
     * shows nothing.
     */
    public void getRechargeAmount(){
        BaseTool.showLoadingDialog(this, R.string.dialog_loading,false);
        MineApi.loadRechargeAmount(mGradeId,new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int stateCode, Object obj) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                if(isSuccess){
                    JsonInfo result=(JsonInfo)obj;
                    if(stateCode == 0){
                        ChongzhiMoney info = (ChongzhiMoney) result.getData();
                        if(info != null){
                            showPayDialog(info);
                        }
                    }else {
                        ToastUtils.toast(result.getMsg());
                    }
                }else {
                    String msg = (String)obj;
                    ToastUtils.toast(msg);
                }
            }
        });
    }

    private void aliZf(final Alizfb payInfo) {
        if (payInfo==null) {
            return;
        }

        // payV2 waits for the Alipay flow to finish, so it runs off the main thread. The result
        // map goes back through mHandler with what = 1.
        ThreadPoolManager.getInstance().executeSingle(new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChongzhiGradeActivity.this);
                Map<String, String> result =alipay.payV2(payInfo.backSign, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void wexinPay(final Wechat info){
        // Stops silently if the stored WeChat app id is empty or the order has no WeChat data.
        if (TextUtils.isEmpty(CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID"))) {
            return;
        }
        if (info==null) {
            return;
        }
        // When WeChat can't be used, the user sees a one-button notice and payment stops.
        if(checkWX()){
            DialogUtils.showSimpleOneButtonDialog(ChongzhiGradeActivity.this, R.string.dialog_isnot_install_weixin, R.string.dialog_ok, new DialogUtils.CancelCallback() {
                @Override
                public void onClick() {

                }
            });
            return;
        }
        // The request is built from the server's order fields plus the stored app and partner ids.
        // No result is returned here; onResume checks UrlConfig.statusFlag when the screen comes
        // back.
        PayReq req = new PayReq();
        req.appId			= CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID");
        req.partnerId		= CommonPrefs.getInstance().getString("wxAppPartnerId", "YOUR_WX_PARTNER_ID");
        req.prepayId		= info.backPrepayId;
        req.nonceStr		= info.backNonceStr;
        req.timeStamp		= info.timeStart;
        req.packageValue	= "Sign=WXPay";
        req.sign			= info.backSign;
        req.extData			= "app data";
        api.sendReq(req);
    }

    private CitySelector citySelector;
    /**
     * 显示区域选择对话框
     */
    private void showAreaSelectDialog(){
        // Choosing the settings button leads to the city picker, and the other button just closes
        // the dialog.
        DialogUtils.showTwoButtonDialog(ChongzhiGradeActivity.this, R.string.dialog_hint_wxts, R.string.dialog_msg_area_setting1,
                R.string.dialog_btn_not_need, R.string.dialog_btn_to_setting, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                showCitySelector();
            }
        });
    }

    private void showCitySelector(){
        // The picker is built on first use and kept for later taps.
        if(citySelector == null){
            initCitySelector();
        }
        citySelector.show(getSupportFragmentManager(),"citySelector");
    }


    private void initCitySelector(){
        // Province, district and street levels are hidden in the picker.
        citySelector = new CitySelector.CitySelectorBuilder(this)
                .setShowProvince(false)
                .setShowDistrict(false)
                .setShowStreet(false)
                .setLevel(5).build();
        citySelector.setSelectListener(new CitySelector.CitySelectListener() {
            @Override
            public void onSelect(String... selectStrings) {
                // The listener expects at least four strings: index 1 is the province, 2 the city
                // and 3 the city code.
                String province = selectStrings[1];
                String city = selectStrings[2];
                String cityCode = selectStrings[3];
                showAreaSelectSureDialog(province,city,cityCode);
            }
        });
    }

    /**
     * 显示区域设置确认对话框
     */
    private void showAreaSelectSureDialog(String province,String city,String cityCode){
        // Confirming runs SureDialogListener, which submits the city.
        DialogUtils.showMessageTwoButtonDialog(ChongzhiGradeActivity.this, R.string.dialog_hint_wxts,
                getString(R.string.dialog_msg_area_setting3,province+"-"+city),
                R.string.dialog_second_confirm, R.string.dialog_btn_to_submit, null,
                new SureDialogListener(this, city, cityCode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled, so a cancelled application or success screen changes
        // nothing.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case request_chongzhi_apply:
                    downJson();
                    break;
                case request_chongzhi_finish:
                    // Passes success up to this screen's caller and closes, so leaving the success
                    // screen also leaves this one.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    private void goToSuccess(){
        openActivityForResult(ChongzhiSuccessActivity.class,null,request_chongzhi_finish);
    }

    /**
     * One debounced listener serves the back button, the title-bar help button and every control
     * on the pay sheet, chosen by view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_close:
                    if(mDialog != null){
                        mDialog.dismiss();
                    }
                    break;
                case R.id.tv_wx:
                    // The two options are kept mutually exclusive, and each records the channel
                    // code that pay() sends.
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
                    CountEvent event = new CountEvent("hysjzf");
                    JAnalyticsInterface.onEvent(ChongzhiGradeActivity.this, event);
                    pay();
                    break;
                case R.id.tv_right:
                    // The tag is set by downJson. Before the first load, or when the URL is empty,
                    // the tap does nothing.
                    String url = (String)tv_right.getTag();
                    if(!TextUtils.isEmpty(url)){
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "充值说明");
                        bundle.putString("web_url", url);
                        openActivity(CommonWebActivity.class, bundle);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume, right after onCreate, loads the data. Each later resume, such as
        // returning from WeChat, acts on UrlConfig.statusFlag once and resets it to -1.
        if(isFirst){
            isFirst= false;
            downJson();
        }else {
            if(UrlConfig.statusFlag == 1){//成功
                UrlConfig.statusFlag = -1;
                goToSuccess();
            }else if(UrlConfig.statusFlag == 2){//取消
                UrlConfig.statusFlag = -1;
                ToastUtils.toast("支付取消");
            }else if(UrlConfig.statusFlag == 3){//失败
                UrlConfig.statusFlag = -1;
                ToastUtils.toast("支付失败");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts analytics page timing for this screen, and onPause ends it.
        JAnalyticsInterface.onPageStart(this, ChongzhiGradeActivity.class.getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JAnalyticsInterface.onPageEnd(this, ChongzhiGradeActivity.class.getCanonicalName());
    }
}
