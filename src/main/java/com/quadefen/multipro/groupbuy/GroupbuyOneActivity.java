/*
 * Shows one group-buy order and lets the user join it or share it. onCreate reads the group-buy id
 * and order number from the launching Intent and builds the views. The first onResume calls
 * downJson, which fetches the order and hands the result to initData; initData picks one of five
 * display states from the join flag, the number still needed and the end time compared with the
 * server time. The join button's click handler and getShareWord both read the loaded
 * groupbuySuccess, and the share text is fetched once and then cached in shareContent.
 */
package com.quadefen.multipro.groupbuy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.GroupbuyApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.groupbuy.entity.GroupbuyResult;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WeChatShareUtil;
import com.quadefen.multipro.widget.CountDownTimerView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

/**
 * 团购参团主页
 */
public class GroupbuyOneActivity extends BaseActivity {

    /**团购id*/
    private String tgId;
    /**订单号*/
    private String orderNo;
    /**是否首次打开*/
    private boolean isFirst;

    /**
     * Order data from the last successful load. It is null until downJson succeeds, and the click
     * handlers read it without a null check.
     */
    private GroupbuyResult groupbuySuccess;//成功信息

    // UI
    private ImageView iv_back;
    private TextView tv_title;
    private RoundedImageView iv_good_image;
    private TextView tv_good_name;
    private TextView tv_groupbuy_label;//人团
    private TextView tv_price;
    private TextView tv_origin_price;

    private View layout_group_processing;//邀请好友时进度显示对象
    private TextView tv_group_msg;//文字提示
    private TextView tv_group_msg_result;//结果
    private CountDownTimerView tv_countdown;//倒计时
    private ProgressBar pb_groupbuy_progress;//拼团进度条
    private TextView tv_people;//当前 拼团人数

    private Button btn_join;//立即参团、查看宝贝 按钮
    private View layout_des;//拼团规则说明区域，未参团时显示

    private TextView tv_yaoqing;//邀请好友拼团 标头
    private View layout_yaoqing;//邀请区域
    private TextViewPlus tv_wx_friend, tv_copy ,tv_wx_pyq;//微信好友，复制口令，微信朋友圈

    // Loading组件
    private StatusViewManager mActivityLoading;

    // 微信分享
    private IWXAPI api;
    /**
     * Share text cached after the first successful getShareWord request, so later share taps skip
     * the network call.
     */
    private String shareContent;//分享内容

    /**
     * Binds every view and must run before initListener and before initData, which use these
     * fields without null checks.
     */
    private void initUI() {
        setContentView(R.layout.groupbuy_activity_share_detail_layout);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_good_image = findViewById(R.id.iv_good_image);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_groupbuy_label = findViewById(R.id.tv_groupbuy_label);
        tv_price = findViewById(R.id.tv_price);
        tv_origin_price = findViewById(R.id.tv_origin_price);
        // The flags are ORed together and assigned, which replaces the paint's existing flags with
        // strike-through plus anti-aliasing.
        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加中间横线

        layout_group_processing = findViewById(R.id.layout_group_processing);
        tv_group_msg = findViewById(R.id.tv_group_msg);
        tv_group_msg_result = findViewById(R.id.tv_group_msg_result);
        tv_countdown = findViewById(R.id.tv_countdown);
        pb_groupbuy_progress = findViewById(R.id.pb_groupbuy_progress);
        tv_people = findViewById(R.id.tv_people);
        btn_join = findViewById(R.id.btn_join);
        layout_des = findViewById(R.id.layout_des);

        //设置带上图的textview
        TextViewPlus tv_group_start = findViewById(R.id.tv_group_start);
        tv_group_start.setDrawableTop(R.drawable.groupbuy_play_one);
        TextViewPlus tv_invite_friend = findViewById(R.id.tv_invite_friend);
        tv_invite_friend.setDrawableTop(R.drawable.groupbuy_play_two);
        TextViewPlus tv_group_success = findViewById(R.id.tv_group_success);
        tv_group_success.setDrawableTop(R.drawable.groupbuy_play_three);
        TextViewPlus tv_ship = findViewById(R.id.tv_ship);
        tv_ship.setDrawableTop(R.drawable.groupbuy_play_four);

        tv_yaoqing = findViewById(R.id.tv_yaoqing);
        layout_yaoqing = findViewById(R.id.layout_yaoqing);
        tv_wx_friend = findViewById(R.id.tv_wx_friend);
        tv_copy = findViewById(R.id.tv_copy);
        tv_wx_pyq = findViewById(R.id.tv_wx_pyq);
        // The WeChat buttons are shown and api is created only in this branch. share passes api to
        // WeChatShareUtil for both WeChat targets.
        if (!TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            tv_wx_friend.setVisibility(View.VISIBLE);
            tv_wx_pyq.setVisibility(View.VISIBLE);
            // 通过WXAPIFactory工厂,获取IWXAPI的实例
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        } else {
            tv_wx_friend.setVisibility(View.GONE);
            tv_wx_pyq.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_join.setOnClickListener(mNoDoubleClickListener);
        tv_wx_friend.setOnClickListener(mNoDoubleClickListener);
        tv_copy.setOnClickListener(mNoDoubleClickListener);
        tv_wx_pyq.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Initialized as a field, so the listener already exists when initListener runs from onCreate.
     * One instance handles all five clickable views by switching on the view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back://返回
                    finish();
                    break;

                case R.id.btn_join://立即拼团、查看宝贝
                    // The action is chosen from the button's current text, which initData sets.
                    // These literals must match the strings assigned there exactly, or a tap does
                    // nothing.
                    String text = btn_join.getText().toString().trim();
                    if("立即参团".equals(text)){//拼团进行，点击立即拼团.跳转至参团页面
                        Bundle bundle = new Bundle();
                        // The target screen receives the product under "id" and the store under
                        // "id_one". The submit screen also gets the group-buy id under "entity" so
                        // the user joins this group rather than starting a new one.
                        bundle.putString("id",groupbuySuccess.productId);
                        bundle.putString("id_one",groupbuySuccess.storeId);
                        bundle.putString("entity",groupbuySuccess.tgId);
                        openActivity(GroupbuySubmitActivity.class,bundle);
                    }else if("查看宝贝".equals(text)){//拼团结束了，点击查看宝贝
                        Bundle bundle = new Bundle();
                        bundle.putString("id",groupbuySuccess.productId);
                        bundle.putString("id_one",groupbuySuccess.storeId);
                        openActivity(GroupbuyDetailActivity.class,bundle);
                    }
                    break;

                case R.id.tv_wx_friend:
                case R.id.tv_copy:
                case R.id.tv_wx_pyq:
                    // All three share buttons go through getShareWord, which fetches the share
                    // text if needed and then dispatches on the same view id.
                    getShareWord(v.getId());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从上一页面获取id
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // "id" becomes the group-buy id and "id_one" the order number. Both stay null if
                // the extras are missing, and downJson sends them as they are.
                tgId = bundle.getString("id");
                orderNo = bundle.getString("id_one");
            }
        }

        initUI();
        initListener();
        // Retry re-runs the whole order request, so a failed first load can be repeated without
        // reopening the screen.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        // The request is deferred to onResume through this flag, so it starts only after the
        // activity is visible.
        isFirst=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads data. Returning from the submit screen does not refresh the
        // order state.
        if(isFirst){//第一次直接加载的
            isFirst=false;
            downJson();
        }
    }

    /**
     * Requests the order for tgId and orderNo. Each failure path shows the error view so the retry
     * listener can call this method again.
     */
    private void downJson() {
        GroupbuyApi.getGroupbuyOrderInfo(tgId,orderNo, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean success, int statusCode, Object data) {
                // If the activity is closing, the response is dropped so no views are touched
                // after finish.
                if (isFinishing()) {
                    return;
                }
                // On a transport failure, data is treated as the error message string. On success
                // it is a JsonInfo, and only statusCode 0 carries an order.
                if (success) {
                    JsonInfo json = (JsonInfo) data;
                    if (statusCode == 0) {
                        GroupbuyResult result = (GroupbuyResult) json.getData();
                        // A successful response with an empty payload is still shown as an error,
                        // because initData would dereference groupbuySuccess.
                        if (result != null) {
                            mActivityLoading.dismissLoadingDialog();
                            groupbuySuccess = result;
                            initData();
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(json.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) data);
                }
            }
        });
    }

    /**
     * Fills the product header, then chooses one state. If already joined, it shows success when
     * needNumber is 0, failure when endTime <= systemTime, and otherwise progress with the invite
     * area. If not joined, it shows ended when needNumber is 0 or the time has passed, and
     * otherwise joinable. Remaining time uses server time on both sides, so the device clock does
     * not matter.
     */
    private void initData() {
        ImageLoader.loadUrlImage(groupbuySuccess.productCoverImg,iv_good_image);
        tv_good_name.setText(groupbuySuccess.productName);
        tv_groupbuy_label.setText(groupbuySuccess.tgNumber+"人团");
        tv_price.setText("¥"+NumberFormatUtil.formatPrice(groupbuySuccess.productSystemPrice));
        tv_origin_price.setText("¥"+NumberFormatUtil.formatPrice(groupbuySuccess.productPrice));

        // Anyone who has joined never sees the join button or the rules area. The branches below
        // differ only in progress, countdown and message.
        if(groupbuySuccess.isPartake==1){  //是否参团 1已参团
            layout_des.setVisibility(View.GONE);
            btn_join.setVisibility(View.GONE);
            //参团完成
            if(groupbuySuccess.needNumber==0){
                // Group is full (needNumber 0). This state wins even if endTime has already
                // passed, because it is checked first.
                layout_group_processing.setVisibility(View.GONE);
                tv_group_msg.setVisibility(View.VISIBLE);
                tv_group_msg.setText("恭喜您，组团成功啦");
                tv_group_msg.setTextColor(ContextCompat.getColor(this, R.color.red_ff4c4c));
                tv_group_msg_result.setVisibility(View.VISIBLE);
                tv_group_msg_result.setText("商家紧急备货中，请耐心等待...");
                tv_group_msg_result.setTextColor(ContextCompat.getColor(this,R.color.gray_666666));

                //剩余时间
                int leaveSecond = (int) ((groupbuySuccess.endTime - groupbuySuccess.systemTime) / 1000);//秒
                // For example, endTime minus systemTime of 90500 ms gives 90 seconds, since
                // integer division truncates. Any countdown already running is stopped before the
                // new value is set.
                tv_countdown.stopRun();
                tv_countdown.setLeaveTime(leaveSecond);
                tv_countdown.beginRun();
                //进度条
                pb_groupbuy_progress.setMax(groupbuySuccess.tgNumber);
                pb_groupbuy_progress.setProgress(groupbuySuccess.tgPartakeNumber);
                //隐藏邀请好友
                tv_yaoqing.setVisibility(View.GONE);
                layout_yaoqing.setVisibility(View.GONE);
                //显示成功文本
                tv_title.setText("团购结果");
                // The joined and needed counts are turned into strings to fill the format
                // resource, and the result is parsed as HTML, so the resource can hold markup.
                tv_people.setText(Html.fromHtml(getString(R.string.groupbuy_pay_success_need, "" + groupbuySuccess.tgPartakeNumber, "" + groupbuySuccess.needNumber)));
                return;
            }

            //完成时间是否到达
            if (groupbuySuccess.endTime <= groupbuySuccess.systemTime) {//结束
                // Joined but time has run out with people still missing. The group failed, and the
                // message says the refund is on its way back.
                layout_group_processing.setVisibility(View.GONE);
                tv_group_msg.setVisibility(View.VISIBLE);
                tv_group_msg.setText("很遗憾，组团失败了");
                tv_group_msg.setTextColor(ContextCompat.getColor(this,R.color.black_333333));
                tv_group_msg_result.setVisibility(View.VISIBLE);
                tv_group_msg_result.setText("退款金额原路退回中，请耐心等待...");
                tv_group_msg_result.setTextColor(ContextCompat.getColor(this,R.color.red_ff4c4c));

                //剩余时间
                int leaveSecond = (int) ((groupbuySuccess.endTime - groupbuySuccess.systemTime) / 1000);//秒
                // In this branch endTime <= systemTime, so leaveSecond is zero or negative. How
                // the countdown view shows that depends on CountDownTimerView.
                tv_countdown.stopRun();
                tv_countdown.setLeaveTime(leaveSecond);
                tv_countdown.beginRun();
                //进度条
                pb_groupbuy_progress.setMax(groupbuySuccess.tgNumber);
                // The main progress is cleared and the joined count moves to the secondary
                // progress, so the bar shows how far the group got in the secondary track. The
                // "_gray" string variant below goes with this ended look.
                pb_groupbuy_progress.setProgress(0);
                pb_groupbuy_progress.setSecondaryProgress(groupbuySuccess.tgPartakeNumber);
                //隐藏邀请好友
                tv_yaoqing.setVisibility(View.GONE);
                layout_yaoqing.setVisibility(View.GONE);
                //显示失败文本
                tv_title.setText("团购结果");
                tv_people.setText(Html.fromHtml(getString(R.string.groupbuy_pay_success_need_gray, "" + groupbuySuccess.tgPartakeNumber, "" + groupbuySuccess.needNumber)));
            } else {//进行
                layout_group_processing.setVisibility(View.VISIBLE);
                tv_group_msg.setVisibility(View.GONE);
                tv_group_msg_result.setVisibility(View.GONE);
                //剩余时间
                int leaveSecond = (int) ((groupbuySuccess.endTime - groupbuySuccess.systemTime) / 1000);//秒
                // Joined and still open: the countdown runs and the invite area is shown so the
                // user can bring in the missing members.
                tv_countdown.stopRun();
                tv_countdown.setLeaveTime(leaveSecond);
                tv_countdown.beginRun();
                //进度条
                pb_groupbuy_progress.setMax(groupbuySuccess.tgNumber);
                pb_groupbuy_progress.setProgress(groupbuySuccess.tgPartakeNumber);
                //显示邀请好友
                tv_yaoqing.setVisibility(View.VISIBLE);
                layout_yaoqing.setVisibility(View.VISIBLE);
                tv_title.setText("团购进度");
                tv_people.setText(Html.fromHtml(getString(R.string.groupbuy_pay_success_need, "" + groupbuySuccess.tgPartakeNumber, "" + groupbuySuccess.needNumber)));
            }
        }else{//未参团
            // A visitor who has not joined always sees the button and rules, and never the invite
            // area. Only the button text and title differ between the two cases below.
            btn_join.setVisibility(View.VISIBLE);
            layout_des.setVisibility(View.VISIBLE);
            //隐藏邀请好友
            tv_yaoqing.setVisibility(View.GONE);
            layout_yaoqing.setVisibility(View.GONE);
            //完成时间是否到达
            if ((groupbuySuccess.needNumber == 0) || (groupbuySuccess.endTime <= groupbuySuccess.systemTime)) {//结束
                // A full group and an expired group look the same to someone who has not joined.
                // The button becomes "查看宝贝", which the click handler routes to the product detail
                // page.
                layout_group_processing.setVisibility(View.GONE);
                tv_group_msg.setVisibility(View.VISIBLE);
                tv_group_msg.setText("啊！你来迟了，团购已结束");
                tv_group_msg.setTextColor(ContextCompat.getColor(this,R.color.red_ff4c4c));
                tv_group_msg_result.setVisibility(View.GONE);
                //剩余时间
                tv_countdown.stopRun();
                // The countdown is stopped and set to 0 without beginRun, so no timer runs on an
                // ended group.
                tv_countdown.setLeaveTime(0);
                //进度条
                pb_groupbuy_progress.setMax(groupbuySuccess.tgNumber);
                pb_groupbuy_progress.setProgress(0);
                pb_groupbuy_progress.setSecondaryProgress(groupbuySuccess.tgPartakeNumber);
                //修改显示文字
                btn_join.setText("查看宝贝");
                tv_title.setText("团购结束");
                tv_people.setText(Html.fromHtml(getString(R.string.groupbuy_pay_success_need_gray, "" + groupbuySuccess.tgPartakeNumber, "" + groupbuySuccess.needNumber)));
            }else{//进行
                layout_group_processing.setVisibility(View.VISIBLE);
                tv_group_msg.setVisibility(View.GONE);
                tv_group_msg_result.setVisibility(View.GONE);
                //剩余时间
                int leaveSecond = (int) ((groupbuySuccess.endTime - groupbuySuccess.systemTime) / 1000);//秒
                // Open group: "立即参团" is set here, and the click handler relies on exactly this
                // text to open the submit screen.
                tv_countdown.stopRun();
                tv_countdown.setLeaveTime(leaveSecond);
                tv_countdown.beginRun();
                //进度条
                pb_groupbuy_progress.setMax(groupbuySuccess.tgNumber);
                pb_groupbuy_progress.setProgress(groupbuySuccess.tgPartakeNumber);
                //显示立即参团
                btn_join.setText("立即参团");
                tv_title.setText("团购进行中");
                tv_people.setText(Html.fromHtml(getString(R.string.groupbuy_pay_success_need, "" + groupbuySuccess.tgPartakeNumber, "" + groupbuySuccess.needNumber)));
            }
        }
    }

    /**分享到微信或复制口令*/
    private void share(int viewId) {
        // Expects shareContent to be filled in; getShareWord calls this only after the text is
        // known.
        switch (viewId) {
            case R.id.tv_wx_friend://微信好友
                // Scene argument 0 goes with the WeChat-friend button and 1 with the Moments
                // button below. Both use the api created in initUI.
                WeChatShareUtil.shareTextToWeChat(api, shareContent, 0);
                break;
            case R.id.tv_copy://复制口令
                // 获取剪切板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 设置内容到剪切板
                cmb.setPrimaryClip(ClipData.newPlainText("share", shareContent));
                // The text is placed on the system clipboard with the label "share", and the toast
                // confirms the copy.
                ToastUtils.toast("复制口令成功");
                break;
            case R.id.tv_wx_pyq://朋友圈
                WeChatShareUtil.shareTextToWeChat(api, shareContent, 1);
                break;
        }
    }

    /**获取分享口令*/
    private void getShareWord(final int viewId) {
        // The first tap fetches the share text from the store, group-buy and product ids plus the
        // app name. Later taps reuse the cached text.
        if (TextUtils.isEmpty(shareContent)) {
            // The blocking loading dialog guards against repeated taps while the request is in
            // flight. It is closed first in the callback on every path.
            BaseTool.showLoadingDialog(GroupbuyOneActivity.this, R.string.dialog_loading, false);
            GroupbuyApi.getShareWord(getString(R.string.app_name),groupbuySuccess.storeId,groupbuySuccess.tgId,groupbuySuccess.productId, new ResponseCallback() {
                @Override
                public void onResult(boolean success, int statusCode, Object data) {
                    // Closed before the isFinishing check so the dialog does not outlive a
                    // finishing activity.
                    BaseTool.dismissLoadingDialog();
                    if (isFinishing()) {
                        return;
                    }
                    if (success) {
                        JsonInfo json = (JsonInfo) data;
                        if (statusCode == 0) {
                            // The text is cached before sharing. If the server returns no text,
                            // nothing is shared and no message is shown, and the next tap requests
                            // it again.
                            shareContent = (String) json.getData();
                            if (shareContent != null) {
                                share(viewId);
                            }
                        } else {
                            ToastUtils.toast(json.getMsg());
                        }
                    } else {
                        ToastUtils.toast((String) data);
                    }
                }
            });
        } else {
            // A cached text shares at once with the tapped button's id.
            share(viewId);
        }
    }
}
