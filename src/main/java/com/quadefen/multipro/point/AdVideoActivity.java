/*
 * Plays an ad video named in the launching intent's extras, shows the seconds remaining while it
 * plays, and reports the finished view through SignApi. onCreate reads the extras, builds the
 * layout and the player, and plays the video through a proxy URL from MultiApp. A non-empty
 * product id, merchant id and store id together show the confirm button and turn on product-ad
 * mode. When the submit returns, product ads open a detail screen and others show a completion
 * dialog that sets RESULT_OK. For type 0, backing out before the end opens a confirmation dialog
 * that pauses the player.
 */
package com.quadefen.multipro.point;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.SignApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.base.MultiApp;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.ui.StatusBarUtil;
import tcking.github.com.giraffeplayer.GiraffePlayer;

@SuppressLint("HandlerLeak")
public class AdVideoActivity extends BaseActivity {
    private static final String TAG = "MyVideoActivity";
    private String id;
    private String videoUrl;
    private int type;//0: 签到广告  1:视频浏览
    private GiraffePlayer player;
    private TextView tv_time;
    private Dialog mDialog;
    /**
     * Cleared when playback completes. While it is true, back on a type 0 ad opens the dialog
     * instead of closing, and the rendering-start event shows the countdown.
     */
    private boolean isShowTime = true;
    private String productId;
    private String merId;
    //门店id
    private String storeId;
    private View iv_close;
    private MediumThickTextView confirmBt;
    //type 1: 货一件商品     2:兑换一件商品
    private String productType;
    //按钮名称
    private String buyButtonName;
    /**
     * Set in onCreate only when productId, merId and storeId are all non-empty; it decides whether
     * a finished submit opens product details or the success dialog.
     */
    private boolean isCargoAd = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int duration = player.getDuration();
            int currentPosition = player.getCurrentPosition();
            // Leaves the label alone while getDuration returns -1. Example: duration 15000 and
            // position 4200 give 10800 / 1000 = 10 seconds, since integer division drops the
            // remainder.
            if (duration != -1) {
                tv_time.setText("还剩下" + (duration - currentPosition) / 1000 + "秒");
            }
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    };

    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_close) {
                onBackPressed();
            } else if (id == R.id.confirm_bt) {
                // The confirm button passes an empty adMsg and false, so this activity stays open
                // on the back stack.
                goGoodsDetails("",false);
            }
        }
    };

    /**
     * 1, 货;  2 ,兑换
     *
     * @param adMsg
     */
    private void goGoodsDetails(String adMsg,boolean isSubmitAdVideo) {
        // Store and merchant ids are written to CommonPrefs, not to the bundle, before the detail
        // screen opens.
        CommonPrefs.getInstance().putString("shop_id", storeId);
        CommonPrefs.getInstance().putString("merId", merId);
        Bundle bundle = new Bundle();
        bundle.putString("id", productId);
        bundle.putString("adMsg", adMsg);
        // productType "1" opens DaoliuDetailActivity and "2" opens PointGoodDetailsActivity; any
        // other value, null included, opens nothing.
        if (TextUtils.equals("1", productType)) {
            openActivity(DaoliuDetailActivity.class, bundle);
        } else if (TextUtils.equals("2", productType)) {
            openActivity(PointGoodDetailsActivity.class, bundle);
        }
        // Only the path after a submit passes true, so the ad screen closes once it has handed
        // off.
        if (isSubmitAdVideo) {
            finish();
        }
    }

    public void initListener() {
        iv_close.setOnClickListener(mNoDoubleClickListener);
        confirmBt.setOnClickListener(mNoDoubleClickListener);
    }

    public void initUI() {
        setContentView(R.layout.point_activity_ad_video);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_close = (View) findViewById(R.id.iv_close);
        confirmBt = (MediumThickTextView) findViewById(R.id.confirm_bt);
        // buyButtonName comes from the extras, so onCreate must read them before it calls initUI.
        confirmBt.setText(TextUtils.isEmpty(buyButtonName) ? getString(R.string.dialog_btn_to_buy) : buyButtonName);
        initVideoView();
    }

    @Override
    protected void setStatusBar() {//根据需要 各自界面设置 透明 深色 浅色状态栏
        StatusBarUtil.setStatusBarColorRes(this, R.color.black_4d4d4d);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                id = bundle.getString("id");
                videoUrl = bundle.getString("entity");
                type = bundle.getInt("type");
                productId = bundle.getString("productId");
                merId = bundle.getString("merId");
                storeId = bundle.getString("storeId");
                productType = bundle.getString("productType");
                buyButtonName = bundle.getString("buyButtonName");
            }
        }
        initUI();
        initListener();
        // The player used next exists only after initUI has run initVideoView; the URL first goes
        // through BaseTool.getVideoUrl and then the proxy.
        videoUrl = BaseTool.getVideoUrl(videoUrl);
        String proxyUrl = MultiApp.getProxy(this).getProxyUrl(videoUrl);
        player.setVideoUrl(proxyUrl);
        player.play();
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(merId) && !TextUtils.isEmpty(storeId)) {
            confirmBt.setVisibility(View.VISIBLE);
            isCargoAd = true;
        } else {
            confirmBt.setVisibility(View.GONE);
            isCargoAd = false;
        }

    }

    private void initVideoView() {
        player = new GiraffePlayer(this);
        player
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing isShowTime first stops a late rendering-start event from
                        // starting the countdown again, and lets back close the screen without the
                        // dialog.
                        isShowTime = false;
                        tv_time.setVisibility(View.GONE);
                        mHandler.removeCallbacksAndMessages(null);
                        submitSignAdVideo();
                    }
                })
                .onInfo(new GiraffePlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        // 3: video rendering started
                        if (what == 3 && isShowTime) {
                            // The first tick is posted after 200 ms; handleMessage then repeats
                            // every 500 ms.
                            tv_time.setVisibility(View.VISIBLE);
                            mHandler.sendEmptyMessageDelayed(1, 200);
                        }
                    }
                })
                .onError(new GiraffePlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        Toast.makeText(getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (type == 0 && isShowTime) {//签到广告
            showLookingDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the exit dialog is showing, showLookingDialog has already paused the player, so
        // the lifecycle leaves it alone; onResume below likewise does not resume it behind the
        // dialog.
        if (mDialog != null && mDialog.isShowing()) {

        } else {
            if (player != null)
                player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDialog != null && mDialog.isShowing()) {

        } else {
            if (player != null)
                player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null)
            player.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
        // Drops any countdown ticks still pending after super.onDestroy, so handleMessage stops
        // calling into the player.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void showLookingDialog() {
        if (player != null)
            player.onPause();
        // The dialog is built once and then reused through show(). Both callbacks dismiss it
        // before acting, so onPause and onResume find it hidden.
        if (mDialog == null) {
            mDialog = DialogUtils.showThreeButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_point_exit,
                    R.string.dialog_btn_to_exit, R.string.dialog_btn_to_continue_look, new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onClick() {// 退出
                            mDialog.dismiss();
                            finish();
                        }
                    }, new DialogUtils.CancelCallback() {
                        @Override
                        public void onClick() {// 继续观看
                            mDialog.dismiss();
                            if (player != null)
                                player.onResume();
                        }
                    }, null);
        } else {
            mDialog.show();
        }
    }

    private void showSuccessDialog(String msg) {
        DialogUtils.showMessageOneButtonDialog(this, R.string.dialog_title_task_complete, msg, R.string.dialog_btn_to_back, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void submitSignAdVideo() {
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        // The loading dialog is dismissed before the isFinishing check, so it is closed even when
        // the result is then ignored.
        SignApi.submitSignAdVideo(id, "1", new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object obj) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                if (success) {
                    // Unchecked cast. Code 0 passes the data on to the next step; any other code
                    // passes msg instead.
                    JsonInfo<String> submitInfo = (JsonInfo<String>) obj;
                    if (code == 0) {
                        if (isCargoAd) {
                            goGoodsDetails(submitInfo.getData(),true);
                        } else {
                            showSuccessDialog(submitInfo.getData());
                        }
                    } else {
                        if (isCargoAd) {
                            goGoodsDetails(submitInfo.getMsg(),true);
                        } else {
                            showSuccessDialog(submitInfo.getMsg());
                        }
                    }

                } else {
                    // On failure obj is cast to String and shown as a toast, and the activity
                    // stays open with no dialog.
                    ToastUtils.toast((String) obj);

                }
            }
        });
    }

}
