/*
 * Shows the detail of one reservation whose id arrives in the launching Intent's extras under
 * "id". The first onResume, the status view's retry and a RESULT_OK from the evaluation screen all
 * call downJson. downJson fetches the detail, and initData fills the order, status, payment and
 * evaluation sections from it. One action button changes its label with the status, and btnClick
 * picks cancel, call or evaluate from that label. A scroll listener fades the floating header, and
 * isChanged makes a back press report RESULT_OK so the caller can refresh.
 */
package com.quadefen.multipro.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.YuyueApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.GalleryActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.YuyueDetailData;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.NoScrollGridView;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;

import lib.adapter.list.ListViewHolder;
import lib.adapter.list.CommonAdapter;
import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.listener.SafeItemClickListener;
import app.state.StatusViewManager;
import app.ui.DensityUtils;

import java.util.ArrayList;

public class MyYuyueDetailActivity extends BaseActivity {
    private ScrollView scrollView;
    private ImageView iv_status;
    private TextView tv_status;
    private TextView tv_status_explain;
    private View layout_consume_detail;
    private View layout_evaluate;
    /**
     * One button serves three actions; btnClick switches on its exact label text, so the labels
     * set in initData must match the cases in btnClick.
     */
    private Button btn_cancel;
    //悬浮
    private View layout_head;
    private ImageView iv_back;
    private TextView tv_title;
    //预约订单
    private TextView tv_yuyue_id;       //预约单号
    private TextView tv_yuyue_service;  //预约服务
    private TextView tv_yuyue_time;     //预约时间
    private TextView tv_yuyue_phone;    //联系电话
    private TextView tv_yuyue_remark;   //备注
    //消费明细
    private TextView tv_consume_detail;    //消费明细展开
    private TextView tv_consume_id;        //消费流水号
    private TextView tv_pay_way;           //付款方式
    private TextView tv_pay_price;         //付款价格
    private TextView tv_pay_time;          //支付时间
    private TextView tv_staff;             //预约服务人员
    //评价
    private TextView tv_store_eva;          //店铺评价
    private ImageView iv_store_eva;         //店铺评价ICON
    private TextView tv_staff_eva;          //服务人员评价
    private ImageView iv_staff_eva;         //服务人员评价ICON
    private TextView tv_eva_content;        //评价内容
    private NoScrollGridView grid_pictures;  //评价图片
    //数据源
    private String yuyueId;
    private YuyueDetailData mYuyueDetail;
    /**
     * Backs imgAdapter and is also handed whole to GalleryActivity; initEva clears and refills
     * this same instance, so the adapter only sees the change after notifyDataSetChanged.
     */
    private ArrayList<ImgBean> urls=new ArrayList<>();
    private CommonAdapter<ImgBean> imgAdapter;
    //滑动变量
    private boolean state;
    /**
     * Set at the end of onCreate and consumed by the first onResume, so later resumes (for example
     * returning from the gallery) do not reload.
     */
    private boolean isFirst;
    /**
     * Set after a successful cancel or evaluation; onBackPressed turns it into RESULT_OK.
     */
    private boolean isChanged;//数据是否改变
    //动态布局
    private StatusViewManager mActivityLoading;
    //点击监听
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.btn_cancel:
                    btnClick();
                    break;
                case R.id.tv_consume_detail:
                    // Toggles the payment detail panel; the header's selected state mirrors
                    // whether the panel is expanded.
                    if(layout_consume_detail.getVisibility()== View.VISIBLE) {
                        layout_consume_detail.setVisibility(View.GONE);
                        tv_consume_detail.setSelected(false);
                    }else{
                        tv_consume_detail.setSelected(true);
                        layout_consume_detail.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // If there are no extras, yuyueId stays null and is still passed to the API calls.
                yuyueId = bundle.getString("id");
            }
        }
        // The retry action reloads through the same downJson path as the first load.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mActivityLoading!=null){
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // The back icon also routes here, so both back paths report a change the same way.
        if(isChanged){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load waits until the activity is resumed rather than running in onCreate.
        if(isFirst){
            isFirst = false;
            downJson();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 (the evaluation screen) is started for a result here, so any OK
        // result is treated as a finished evaluation and triggers a reload with a blocking dialog.
        if(resultCode == RESULT_OK){
            //评价成功后刷新
            isChanged = true;
            BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
            downJson();
        }
    }

    private void downJson() {
        YuyueApi.loadReservationOrderDetail(yuyueId, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorType, Object response) {
                // Dismissed first on every result, because downJson also runs after an evaluation,
                // when BaseTool's dialog is showing; the isFinishing check then stops view updates
                // on a closing activity.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                if(isSuccess){
                    // On success the response is a JsonInfo, and on failure it is a message String
                    // (see the cast below).
                    JsonInfo info = (JsonInfo) response;
                    //0 表示无错误
                    if (errorType == 0) {
                        YuyueDetailData data = (YuyueDetailData) info.getData();
                        if (data != null) {
                            mActivityLoading.dismissLoadingDialog();
                            mYuyueDetail = data;
                            initData();
                        }else{
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(info.getMsg());
                    }
                }else{
                    mActivityLoading.showError();
                    ToastUtils.toast((String) response);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }

    private void initData() {
        //预约单
        tv_yuyue_id.setText(mYuyueDetail.reservationNo);
        tv_yuyue_service.setText(mYuyueDetail.reservationName);
        // reservationTime is in milliseconds and is shown down to the minute.
        tv_yuyue_time.setText(DateUtils.formatMillis(mYuyueDetail.reservationTime,"yyyy-MM-dd HH:mm"));
        tv_yuyue_phone.setText(mYuyueDetail.phone);
        // An empty or null message falls back to a fixed "no remark" text.
        tv_yuyue_remark.setText(TextUtils.isEmpty(mYuyueDetail.leaveMessage)?"未填写备注":mYuyueDetail.leaveMessage);
        //预约状态
        switch (mYuyueDetail.reservationStatus){
            case 0://待确认
                iv_status.setImageResource(R.drawable.mine_yuyue_status_confirm);
                tv_status.setText("待确认");
                tv_status_explain.setText("商家确认中,请耐心等待...");
                // Only statuses 0, 1 and 2 show the button, each with a label that btnClick maps
                // to an action.
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setText("取消预约");
                break;
            case 1://已预约
                iv_status.setImageResource(R.drawable.mine_yuyue_status_success);
                tv_status.setText("预约成功");
                tv_status_explain.setText("已预约成功，期待您的光临");
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setText("联系商家");
                break;
            case 2://待评价
                iv_status.setImageResource(R.drawable.mine_yuyue_status_no_evaluate);
                tv_status.setText("待评价");
                tv_status_explain.setText("享受完此服务，您或许想说几句");
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setText("立即评价");
                break;
            case 3://已评价
                iv_status.setImageResource(R.drawable.mine_yuyue_status_evaluate);
                tv_status.setText("已评价");
                tv_status_explain.setText("感谢您的评价，期待下次光临");
                btn_cancel.setVisibility(View.GONE);
                break;
            case 4://已取消
                iv_status.setImageResource(R.drawable.mine_yuyue_status_cancel);
                tv_status.setText("已取消");
                tv_status_explain.setText("预约已取消，期待您下次再来");
                btn_cancel.setVisibility(View.GONE);
                break;
            case 5://已失效
                iv_status.setImageResource(R.drawable.mine_yuyue_status_cancel);
                tv_status.setText("已失效");
                tv_status_explain.setText("预约已失效，期待您下次再来");
                btn_cancel.setVisibility(View.GONE);
                break;
        }
        //消费单
        if(mYuyueDetail.payTime != 0){
            tv_consume_detail.setVisibility(View.VISIBLE);
            layout_consume_detail.setVisibility(View.VISIBLE);
            tv_consume_id.setText(mYuyueDetail.payTransNo);
            tv_pay_way.setText(mYuyueDetail.payType);
            // The fee is formatted by NumberFormatUtil and prefixed with the yuan sign.
            tv_pay_price.setText("¥"+ NumberFormatUtil.formatPlainH(mYuyueDetail.payableFee));
            tv_pay_time.setText(DateUtils.formatMillis(mYuyueDetail.payTime,"yyyy-MM-dd HH:mm"));
            tv_staff.setText(mYuyueDetail.reservationEmployeeName);
        }else{
            tv_consume_detail.setVisibility(View.GONE);
            layout_consume_detail.setVisibility(View.GONE);
        }
        //评价
        if(mYuyueDetail.evaluateStore != 0){
            layout_evaluate.setVisibility(View.VISIBLE);
            initEva();
        }else{
            layout_evaluate.setVisibility(View.GONE);
        }
    }

    /**
     * Ratings run 1 to 5, with 1 the most satisfied; 1 to 3 use red text on an orange shape, and 4
     * and 5 use dark text on a gray shape. A value outside 1 to 5 leaves that row unchanged.
     */
    private void initEva() {
        // Reused by both rating switches below.
        int iconId;
        //店铺评星
        switch (mYuyueDetail.evaluateStore){
            case 1:
                iconId = R.drawable.store_evaluate_very_satisfied;
                tv_store_eva.setText("　　非常满意");
                tv_store_eva.setTextColor(ContextCompat.getColor(this, R.color.red_ff4c4c));
                tv_store_eva.setBackgroundResource(R.drawable.orange_shape_fff0e0_r5);
                iv_store_eva.setImageResource(iconId);
                break;
            case 2:
                iconId = R.drawable.store_evaluate_satisfied;
                tv_store_eva.setText("　　满意");
                tv_store_eva.setTextColor(ContextCompat.getColor(this, R.color.red_ff4c4c));
                tv_store_eva.setBackgroundResource(R.drawable.orange_shape_fff0e0_r5);
                iv_store_eva.setImageResource(iconId);
                break;
            case 3:
                iconId = R.drawable.store_evaluate_normal;
                tv_store_eva.setText("　　一般");
                tv_store_eva.setTextColor(ContextCompat.getColor(this, R.color.red_ff4c4c));
                tv_store_eva.setBackgroundResource(R.drawable.orange_shape_fff0e0_r5);
                iv_store_eva.setImageResource(iconId);
                break;
            case 4:
                iconId = R.drawable.store_evaluate_not_satisfied;
                tv_store_eva.setText("　　不满意");
                tv_store_eva.setTextColor(ContextCompat.getColor(this, R.color.black_333333));
                tv_store_eva.setBackgroundResource(R.drawable.gray_shape_e6e6e6_r5);
                iv_store_eva.setImageResource(iconId);
                break;
            case 5:
                iconId = R.drawable.store_evaluate_very_not_satisfied;
                tv_store_eva.setText("　　非常不满意");
                tv_store_eva.setTextColor(ContextCompat.getColor(this, R.color.black_333333));
                tv_store_eva.setBackgroundResource(R.drawable.gray_shape_e6e6e6_r5);
                iv_store_eva.setImageResource(iconId);
                break;
        }
        //服务人员评星
        switch (mYuyueDetail.evaluateEmployee){
            case 1:
                iconId = R.drawable.store_evaluate_very_satisfied;
                tv_staff_eva.setText("　　非常满意");
                tv_staff_eva.setTextColor(ContextCompat.getColor(this, R.color.red_ff4c4c));
                tv_staff_eva.setBackgroundResource(R.drawable.orange_shape_fff0e0_r5);
                iv_staff_eva.setImageResource(iconId);
                break;
            case 2:
                iconId = R.drawable.store_evaluate_satisfied;
                tv_staff_eva.setText("　　满意");
                tv_staff_eva.setTextColor(ContextCompat.getColor(this, R.color.red_ff4c4c));
                tv_staff_eva.setBackgroundResource(R.drawable.orange_shape_fff0e0_r5);
                iv_staff_eva.setImageResource(iconId);
                break;
            case 3:
                iconId = R.drawable.store_evaluate_normal;
                tv_staff_eva.setText("　　一般");
                tv_staff_eva.setTextColor(ContextCompat.getColor(this, R.color.red_ff4c4c));
                tv_staff_eva.setBackgroundResource(R.drawable.orange_shape_fff0e0_r5);
                iv_staff_eva.setImageResource(iconId);
                break;
            case 4:
                iconId = R.drawable.store_evaluate_not_satisfied;
                tv_staff_eva.setText("　　不满意");
                tv_staff_eva.setTextColor(ContextCompat.getColor(this, R.color.black_333333));
                tv_staff_eva.setBackgroundResource(R.drawable.gray_shape_e6e6e6_r5);
                iv_staff_eva.setImageResource(iconId);
                break;
            case 5:
                iconId = R.drawable.store_evaluate_very_not_satisfied;
                tv_staff_eva.setText("　　非常不满意");
                tv_staff_eva.setTextColor(ContextCompat.getColor(this, R.color.black_333333));
                tv_staff_eva.setBackgroundResource(R.drawable.gray_shape_e6e6e6_r5);
                iv_staff_eva.setImageResource(iconId);
                break;
        }
        //评论内容
        if(!TextUtils.isEmpty(mYuyueDetail.evaluateContent)) {
            tv_eva_content.setVisibility(View.VISIBLE);
            tv_eva_content.setText(mYuyueDetail.evaluateContent);
        }else{
            tv_eva_content.setVisibility(View.GONE);
        }
        //图片
        if(!TextUtils.isEmpty(mYuyueDetail.evaluateImgs)){
            grid_pictures.setVisibility(View.VISIBLE);
            // Cleared first so a reload after evaluating does not duplicate the pictures.
            urls.clear();
            String[] evaStr = mYuyueDetail.evaluateImgs.split(",");
            for(int i = 0; i< evaStr.length; i++){
                ImgBean data = new ImgBean();
                data.uploadUrl = evaStr[i];
                data.filetype = 1;
                urls.add(data);
            }
            imgAdapter.notifyDataSetChanged();
        }else{
            grid_pictures.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        btn_cancel.setOnClickListener(mNoDoubleClickListener);
        tv_consume_detail.setOnClickListener(mNoDoubleClickListener);
        iv_back.setOnClickListener(mNoDoubleClickListener);
        // Opens the gallery with the full picture list and the tapped index, so it can start on
        // that picture.
        grid_pictures.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list_entity",urls);
                bundle.putInt("position",position);
                openActivity(GalleryActivity.class,bundle);
            }
        });
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Read on each scroll event; if the header has no height yet, the range check
                // below fails and alpha is set to 1, so there is no division by zero.
                int height = layout_head.getHeight();
                int scrollY = scrollView.getScrollY();
                float alp;
                //滑动在两倍头部高度以内时渐变透明度,否则完全不透明
                if (scrollY > 0 && scrollY <= height*2) {
                    if (scrollY < height) {
                        // Switches to the transparent background, white title and white back icon
                        // only once when entering the first header height.
                        if (!state) {
                            state = true;
                            layout_head.setBackgroundColor(Color.TRANSPARENT);
                            tv_title.setTextColor(Color.WHITE);
                            iv_back.setImageResource(R.drawable.ic_back_white);
                        }
                        alp = (float) (height - scrollY) / height;
                        layout_head.setAlpha(alp);

                    }else {
                        // Switches back to the white background, black title and dark icon only
                        // once when passing one header height.
                        if(state) {
                            state = false;
                            layout_head.setBackgroundColor(Color.WHITE);
                            tv_title.setTextColor(Color.BLACK);
                            iv_back.setImageResource(R.drawable.ic_back);
                        }
                        alp = (float) (height*2 - scrollY) / height;
                        layout_head.setAlpha(1-alp);

                    }

                }else{
                    // At the top (scrollY 0) or beyond twice the header height the header is fully
                    // opaque, keeping whichever style state last set.
                    layout_head.setAlpha(1);
                }
            }
        });
    }
    /**
     * 等待商家确定
     * 1. 待确认 >>>>> 点击取消
     * 已预约成功
     * 1. 已预约 >>>>> 点击联系商家,拨打商家电话
     * 待评价
     * 1. 待评价 >>>>> 点击立即评价,跳转评价页面
     * 已经评价
     * 1. 用户已经评价成功，移除该状态
     * 用户已经取消
     * 1. 已经取消该状态
     */
    private void btnClick() {
        // Dispatches on the trimmed label set by initData; labels with no case, or a hidden
        // button, do nothing.
        switch (btn_cancel.getText().toString().trim()) {
            case "取消预约" :
                showCancelDialog();
                break;
            case "联系商家" :
                // Dials the store phone number taken from the last loaded detail.
                DeviceUtils2.callPhone(MyYuyueDetailActivity.this,mYuyueDetail.storePhone);
                break;
            case "立即评价" :
                Bundle bundle = new Bundle();
                bundle.putString("id", yuyueId);
                // Request code 0 is what onActivityResult relies on to reload after an evaluation.
                openActivityForResult(MyYuyueToEvaActivity.class, bundle, 0);
                break;
        }
    }

    private void showCancelDialog() {
        // The callback passed here starts the cancellation request; until the request returns,
        // only the submitting dialog is shown.
        DialogUtils.showTitleTwoButtonDialog(this, "取消预约",
                "您确定要取消此次预约吗？", R.string.dialog_second_confirm, R.string.dialog_btn_cancel,
                false, null,
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        BaseTool.showLoadingDialog(MyYuyueDetailActivity.this, R.string.dialog_submiting);
                        YuyueApi.cancelReservation(yuyueId, new ResponseCallback() {
                            @Override
                            public void onResult(boolean isSuccess, int errorType, Object response) {
                                BaseTool.dismissLoadingDialog();
                                // BaseTool's dialog is closed before the isFinishing check so it
                                // is never left open.
                                if (isFinishing()) return;
                                if(isSuccess){
                                    JsonInfo jsonInfo = (JsonInfo) response;
                                    //0 表示无错误
                                    if (errorType == 0) {
                                        ToastUtils.toast("已取消预约");
                                        // On success the status views are updated locally to the
                                        // cancelled state, matching initData's case 4, without
                                        // fetching the detail again.
                                        isChanged = true;
                                        //取消成功 修改当前状态
                                        iv_status.setImageResource(R.drawable.mine_yuyue_status_cancel);
                                        tv_status.setText("已取消");
                                        tv_status_explain.setText("预约已取消，期待您下次再来");
                                        btn_cancel.setVisibility(View.GONE);
                                    } else {
                                        ToastUtils.toast(jsonInfo.getMsg());
                                    }
                                }else{
                                    ToastUtils.toast((String) response);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Must run before initListener and before any downJson result, since both use the views
        // found here.
        setContentView(R.layout.mine_activity_my_yuyue_detail);
        scrollView = findViewById(R.id.scrollView);
        //预约状态
        iv_status = findViewById(R.id.iv_status);
        tv_status = findViewById(R.id.tv_status);
        tv_status_explain = findViewById(R.id.tv_status_explain);
        btn_cancel = findViewById(R.id.btn_cancel);
        //预约单
        tv_yuyue_id = findViewById(R.id.tv_yuyue_id);
        tv_yuyue_service = findViewById(R.id.tv_yuyue_service);
        tv_yuyue_time = findViewById(R.id.tv_yuyue_time);
        tv_yuyue_phone = findViewById(R.id.tv_yuyue_phone);
        tv_yuyue_remark = findViewById(R.id.tv_yuyue_remark);
        //消费单
        tv_consume_detail = findViewById(R.id.tv_consume_detail);
        layout_consume_detail = findViewById(R.id.layout_consume_detail);
        tv_consume_id = findViewById(R.id.tv_consume_id);
        tv_pay_way = findViewById(R.id.tv_pay_way);
        tv_pay_price = findViewById(R.id.tv_pay_price);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_staff = findViewById(R.id.tv_staff);
        //评价
        layout_evaluate = findViewById(R.id.layout_evaluate);
        tv_store_eva = findViewById(R.id.tv_store_eva);
        iv_store_eva = findViewById(R.id.iv_store_eva);
        tv_staff_eva = findViewById(R.id.tv_staff_eva);
        iv_staff_eva = findViewById(R.id.iv_staff_eva);
        tv_eva_content = findViewById(R.id.tv_eva_content);
        grid_pictures = findViewById(R.id.grid_pictures);
        //测量列表图片
        final int itemHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dip2px(this, 60.0F)) / 3;
        imgAdapter = new CommonAdapter<ImgBean>(MyYuyueDetailActivity.this, R.layout.store_item_eva_pics, urls) {
            @Override
            public void onViewHolderCreated(ListViewHolder holder, View v) {
                super.onViewHolderCreated(holder, v);
                // Applied once to each newly created cell view, so every picture cell gets the
                // computed height.
                v.getLayoutParams().height = itemHeight;
            }

            @Override
            protected void convert(ListViewHolder holder, ImgBean data, int position) {
                // Skips binding for a null entry, leaving that cell's image as it was.
                if(data !=null){
                    RoundedImageView view = (RoundedImageView) holder.getView(R.id.img_pic);
                    ImageLoader.loadUrlImage(data.uploadUrl,view);
                }
            }
        };
        grid_pictures.setAdapter(imgAdapter);
        //悬浮
        layout_head = findViewById(R.id.layout_head);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
    }
}
