/*
 * Shows the group-buy progress for one paid order and lets the buyer share an invitation text.
 * onCreate reads the order number from the launching Intent and builds the views. The first
 * onResume shows a loading dialog and calls downJson, whose callback fills the status, countdown
 * and progress bar and stores storeId, productId and tgId. getShareWord later sends those three
 * ids to fetch the share text, caches it in shareContent, and hands it to share, so later share
 * taps need no request. Leaving this screen, by the back key or the close icon, always opens
 * UserMainActivity.
 */
package com.quadefen.multipro.groupbuy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.GroupbuyApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.groupbuy.entity.GroupbuyResult;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.utils.WeChatShareUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CountDownTimerView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.listener.SafeClickListener;

public class GroupbuyPaySuccessActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_status;
    private CountDownTimerView tv_countdown;
    private ProgressBar pb_groupbuy_progress;
    private TextView tv_people;
    private View tv_yaoqing;
    private View layout_yaoqing;
    private TextViewPlus tv_wx_friend;
    private TextViewPlus tv_copy;
    private TextViewPlus tv_wx_pyq;

    /**
     * Null until downJson's response arrives; getShareWord sends whatever these three hold at the
     * moment a share button is tapped.
     */
    private String storeId;
    private String productId;
    private String tgId;

    /**
     * Set in onCreate and cleared by the first onResume, so the page is requested once per
     * activity instance rather than on every return to the foreground.
     */
    private boolean isFirst;
    private String orderNo;
    /**
     * Cached share text; once it is non-empty, every share button reuses it without another
     * request.
     */
    private String shareContent;

    /**
     * The three share buttons all go through getShareWord with their view id, and share later uses
     * that same id to choose between WeChat and the clipboard.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId())
            {
                case R.id.iv_back:
                {
                    onBackPressed();
                    break;
                }
                case R.id.tv_wx_friend:
                case R.id.tv_copy:
                case R.id.tv_wx_pyq:
                {
                    getShareWord(v.getId());
                    break;
                }
            }
        }
    };

    private void downJson()
    {
        GroupbuyApi.getGroupbuyPaySuccessPage(orderNo, new ResponseCallback() {
            @Override
            public void onResult(boolean res,int statusCode,Object obj)
            {
                // The dialog opened in onResume is dismissed before the finishing check, so it is
                // closed even when the activity is already going away.
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                // res false means the request itself failed and obj is an error message; res true
                // with a nonzero statusCode means the server refused, and the message comes from
                // JsonInfo.
                if(res) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if(statusCode == 0)
                    {
                        // Stays 0 for a completed group, so the countdown is restarted with no
                        // time left.
                        int leaveTime = 0;
                        GroupbuyResult groupbuyResult = (GroupbuyResult) jsonInfo.getData();
                        if(groupbuyResult != null)
                        {
                            // needNumber is how many more buyers the group still requires; zero or
                            // less counts as complete and hides both invitation views.
                            if(groupbuyResult.needNumber<=0)
                            {
                                tv_status.setText("团购已完成");
                                tv_yaoqing.setVisibility(View.GONE);
                                layout_yaoqing.setVisibility(View.GONE);
                            }
                            else
                            {
                                tv_status.setText("团购进行中");
                                tv_yaoqing.setVisibility(View.VISIBLE);
                                layout_yaoqing.setVisibility(View.VISIBLE);
                                // Uses the server's systemTime instead of the device clock. The
                                // difference is integer-divided by 1000 and cast to int; for
                                // example, endTime 1,000,000 and systemTime 940,000 give 60.
                                leaveTime = (int) ((groupbuyResult.endTime-groupbuyResult.systemTime)/1000);
                            }
                            storeId = groupbuyResult.storeId;
                            productId = groupbuyResult.productId;
                            tgId = groupbuyResult.tgId;

                            // The view is stopped before the new time is set and then started
                            // again, so the countdown restarts from the fresh value.
                            tv_countdown.stopRun();
                            tv_countdown.setLeaveTime(leaveTime);
                            tv_countdown.beginRun();
                            // Both counts are converted to strings and inserted into a formatted
                            // string resource, which Html.fromHtml renders as styled text.
                            tv_people.setText(Html.fromHtml(getString(R.string.groupbuy_pay_success_need, groupbuyResult.tgPartakeNumber+"",groupbuyResult.needNumber+"")));
                            // The maximum is the full group size. For example, 3 joined and 2
                            // still needed give max 5 and progress 3.
                            pb_groupbuy_progress.setMax(groupbuyResult.tgPartakeNumber+groupbuyResult.needNumber);
                            pb_groupbuy_progress.setProgress(groupbuyResult.tgPartakeNumber);
                        }
                    }
                    else
                        ToastUtils.toast(jsonInfo.getMsg());
                }
                else
                    ToastUtils.toast((String)obj);
            }
        });
    }

    private void getShareWord(int id)
    {
        // Only an empty cache triggers a network request; otherwise the cached text is shared at
        // once.
        if(TextUtils.isEmpty(shareContent))
        {
            BaseTool.showLoadingDialog(this, R.string.dialog_loading,false);
            GroupbuyApi.getShareWord(getString(R.string.app_name), storeId, tgId, productId, new ResponseCallback() {
                @Override
                public void onResult(boolean res, int statusCode, Object obj) {
                    BaseTool.dismissLoadingDialog();
                    if(isFinishing())
                        return;
                    if(res) {
                        JsonInfo jsonInfo = (JsonInfo) obj;
                        if(statusCode == 0)
                        {
                            shareContent = (String) jsonInfo.getData();
                            // A null result leaves the cache empty and shares nothing, so the next
                            // tap asks the server again.
                            if(shareContent != null)
                                share(id);
                        }
                        else
                            ToastUtils.toast(jsonInfo.getMsg());
                    }
                    else
                        ToastUtils.toast((String)obj);
                }
            });
        }
        else
        {
            share(id);
        }
    }

    private void initListener()
    {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_wx_friend.setOnClickListener(mNoDoubleClickListener);
        tv_copy.setOnClickListener(mNoDoubleClickListener);
        tv_wx_pyq.setOnClickListener(mNoDoubleClickListener);
    }

    private void initUI() {
        setContentView(R.layout.groupbuy_activity_pay_success_layout);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.ic_page_close);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("支付成功");
        tv_status = (TextView)findViewById(R.id.tv_status);
        tv_countdown = (CountDownTimerView)findViewById(R.id.tv_countdown);
        pb_groupbuy_progress = (ProgressBar)findViewById(R.id.pb_groupbuy_progress);
        tv_people = (TextView)findViewById(R.id.tv_people);
        tv_yaoqing = findViewById(R.id.tv_yaoqing);
        layout_yaoqing = findViewById(R.id.layout_yaoqing);
        tv_wx_friend = (TextViewPlus)findViewById(R.id.tv_wx_friend);
        tv_copy = (TextViewPlus)findViewById(R.id.tv_copy);
        tv_wx_pyq = (TextViewPlus)findViewById(R.id.tv_wx_pyq);

        // The two WeChat buttons are shown, and the IWXAPI is created, only when the app id string
        // is non-empty; otherwise both buttons are hidden and api stays null.
        if(!TextUtils.isEmpty("YOUR_WX_APP_ID"))
        {
            tv_wx_friend.setVisibility(View.VISIBLE);
            tv_wx_pyq.setVisibility(View.VISIBLE);
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }
        else
        {
            tv_wx_friend.setVisibility(View.GONE);
            tv_wx_pyq.setVisibility(View.GONE);
        }
    }

    private IWXAPI api;
    /**
     * Sends to WeChat with 0 for tv_wx_friend and 1 for tv_wx_pyq, leaving their meaning to
     * WeChatShareUtil; tv_copy puts the text on the clipboard instead.
     */
    private void share(int id)
    {
        switch(id)
        {
            case R.id.tv_wx_friend:
            {
                WeChatShareUtil.shareTextToWeChat(api, shareContent, 0);
                break;
            }
            case R.id.tv_wx_pyq:
            {
                WeChatShareUtil.shareTextToWeChat(api, shareContent, 1);
                break;
            }
            case R.id.tv_copy:
            {
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is plain text labelled "share" and holds the cached shareContent.
                ClipData mClipData = ClipData.newPlainText("share", shareContent);
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtils.toast("复制口令成功");
                break;
            }
        }
    }

    /**
     * Replaces the default back behaviour, and iv_back calls it too. It opens UserMainActivity
     * with type 1 and finishes this screen, so it never returns to the payment flow.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putInt("type",1);
        openActivity(UserMainActivity.class,bundle);
        finish();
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
                // Falls back to "-1" when the extras lack "id"; with no extras at all, orderNo
                // stays null.
                orderNo = bundle.getString("id","-1");
            }
        }
        initUI();
        initListener();

        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst)
        {
            isFirst = false;
            BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
            downJson();
        }
    }
}
