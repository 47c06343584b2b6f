/*
 * Lists the user's usable coupons with pull-to-refresh and paging, and offers buttons for expired
 * coupons and for getting new coupons. The paging logic matches the expired-coupon screen:
 * downJson replaces couponList on page 1, appends later pages, and stops loading after a page
 * shorter than 20. Each row's use button routes by the coupon's applicableType. Type 3 opens a QR
 * scan whose result can lead to the main screen. Other types open the shop. Returning with
 * RESULT_OK from any other launched-for-result screen shows a loading dialog and reloads page 1.
 */
package com.quadefen.multipro.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.qr.QrDeviceActivity;
import com.quadefen.multipro.shop.ShopHomeActivity;
import com.quadefen.multipro.shop.entity.YouhuiquanBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 优惠抵用券列表
 */
public class CouponListActivity extends BaseActivity{
    private View iv_back;
    private TextView tv_right;

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_coupon;
    private Button btn_get;

    private RVLoadMoreAdapter<YouhuiquanBean> mCouponAdapter;

    private ArrayList<YouhuiquanBean> couponList = new ArrayList<>();
    private int mCurrentPage;

    private boolean isFirst;

    /**
     * Request code that marks the QR-scan result in onActivityResult, so it is kept apart from the
     * get-coupon screen's request code 0.
     */
    private final int Request_QR = 101;
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_right:
                    // Opens the expired list as a normal activity, so coming back from it does not
                    // reload this list.
                    openActivity(CouponInvalidActivity.class);
                    break;
                case R.id.btn_get: //获取优惠券
                    // Request code 0 falls through to the reload branch of onActivityResult when
                    // the screen returns RESULT_OK.
                    openActivityForResult(CouponGetListActivity.class,null,0);
                    break;
            }
        }
    };

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_right.setOnClickListener(mNoDoubleClickListener);
        btn_get.setOnClickListener(mNoDoubleClickListener);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores the pull gesture while a page is loading, so a refresh and a load-more
                // cannot race on couponList.
                if(mCouponAdapter.isLoading()){
                    swipe_layout.setRefreshing(false);
                }else {
                    mCouponAdapter.setLoading(true);
                    downJson(1);
                }
            }
        });
        mCouponAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage+1);
            }
        });
        mCouponAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes couponList directly, because the adapter is built on the same
                // list.
                YouhuiquanBean entity = couponList.get(position);
                // Rows without both ids cannot open a detail, so the tap is ignored.
                if(entity==null|| TextUtils.isEmpty(entity.couponId)||TextUtils.isEmpty(entity.couponDetailId)){
                    return;
                }
                Bundle bundle = new Bundle();
                // CouponDetailActivity receives the coupon id under "id" and the detail id under
                // "id_one".
                bundle.putString("id",entity.couponId);
                bundle.putString("id_one",entity.couponDetailId);
                openActivity(CouponDetailActivity.class,bundle);
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.mine_activity_coupon_list);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("优惠抵用券");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("已失效");

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // The spinner stays on until the first downJson callback clears it.
        swipe_layout.setRefreshing(true);
        rv_coupon = (RecyclerView) findViewById(R.id.rv_coupon);

        mCouponAdapter = new RVLoadMoreAdapter<YouhuiquanBean>(this, rv_coupon, R.layout.mine_item_coupon_list, couponList) {
            @Override
            protected void convert(RViewHolder holder, YouhuiquanBean bean, int position) {
                if(bean != null){
                    holder.setText(R.id.tv_price,NumberFormatUtil.formatPlainJ(bean.faceValue));//优惠金额
                    holder.setText(R.id.tv_coupon_name,bean.couponName);//优惠券名称
                    TextView tv_use_max = (TextView) holder.getView(R.id.tv_use_max);//使用限制
                    tv_use_max.setText(TextUtils.isEmpty(bean.couponTip)? "无说明信息":bean.couponTip);

                    //持续时间
                    holder.setText(R.id.tv_coupon_validity, DateUtils.formatMillis(bean.startTime,"yyyy-MM-dd")+" 至 "+DateUtils.formatMillis(bean.endTime,"yyyy-MM-dd"));

                    TextView tv_use = (TextView) holder.getView(R.id.tv_use);
                    // The type is stored on the view so the shared click handler reads the value
                    // for the row it was last bound to; views are recycled.
                    tv_use.setTag(bean.applicableType);
                    tv_use.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // The tag is always set just before the listener on the same bind, so
                            // the unboxing cast has an Integer to read.
                            int type = (int)v.getTag();
                            if(type == 3){
                                // The scan result comes back in onActivityResult under Request_QR.
                                openActivityForResult(QrDeviceActivity.class,null,Request_QR);
                            }else{
                                openActivity(ShopHomeActivity.class);
                            }
                        }
                    });

                    TextView tv_use_type = (TextView) holder.getView(R.id.tv_use_type);

                    // Default vertical label for the use button; only type 3 changes it.
                    String typeName = "去\n使\n用";
                    // Type 1 gets a red "商城" badge, type 3 an orange "堂食" badge and a different
                    // button label, and any other type hides the badge.
                    switch (bean.applicableType){
                        case 1:
                            tv_use_type.setVisibility(View.VISIBLE);
                            tv_use_type.setBackgroundResource(R.drawable.red_shape_ff4c4c_r3_stroke);
                            tv_use_type.setTextColor(ContextCompat.getColor(CouponListActivity.this,R.color.red_ff4c4c));
                            tv_use_type.setText("商城");
                            break;
                        case 3:
                            tv_use_type.setVisibility(View.VISIBLE);
                            tv_use_type.setBackgroundResource(R.drawable.orange_shape_ff8800_r3_stroke);
                            tv_use_type.setTextColor(ContextCompat.getColor(CouponListActivity.this,R.color.orange_ff8800));
                            tv_use_type.setText("堂食");

                            typeName = "去\n点\n餐";
                            break;
                        default:
                            tv_use_type.setVisibility(View.GONE);
                            break;
                    }
                    tv_use.setText(typeName);
                }
            }
        };
        mCouponAdapter.setEmptyContent("暂无优惠券",R.drawable.empty_youhuiquan);
        rv_coupon.setAdapter(mCouponAdapter);
        btn_get = (Button) findViewById(R.id.btn_get);
    }

    /**
     * Same page-merge flow as the expired screen, but calling loadCoupons; the 20-item threshold
     * decides when load-more is switched off.
     */
    public void downJson(final int pageNo){
        MineApi.loadCoupons(pageNo, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                mCouponAdapter.Loading(false);
            }
            @Override
            public void onResult(boolean isSuccess, int stateCode, Object params) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing()){
                    return;
                }
                swipe_layout.setRefreshing(false);
                if(isSuccess){
                    JsonInfo json = (JsonInfo)params;
                    if(stateCode == 0){
                        ArrayList<YouhuiquanBean> list = (ArrayList<YouhuiquanBean>)json.getData();
                        // Set only on stateCode 0, so a failed load-more retries the same page
                        // next time.
                        mCurrentPage = pageNo;
                        if(pageNo == 1){
                            couponList.clear();
                            // Page 1 turns load-more back on, since a refresh starts paging from
                            // the beginning again.
                            mCouponAdapter.setLoadMoreComplete(true);
                        }
                        if(list != null){
                            couponList.addAll(list);
                        }
                        mCouponAdapter.notifyDataSetChanged();
                        // A null list counts as the last page, like a short one.
                        if(list ==null || list.size() < 20){
                            mCouponAdapter.setLoadMoreComplete(false);
                        }
                    }else {
                        ToastUtils.toast(json.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)params);
                }
                // Runs after every outcome that reaches onResult, so the next refresh or load-more
                // is not blocked.
                mCouponAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing, for both the QR scan and the get-coupon screen.
        if(resultCode==RESULT_OK){
            if(requestCode==Request_QR){
                if(data!=null){
                    // A missing "type" extra reads as -1, which does not match 7, so nothing
                    // opens.
                    int qrCodeID=data.getIntExtra("type",-1);
                    String deviceID=data.getStringExtra("entity");
                    // Only type 7 opens UserMainActivity, passing type 5 and the scanned device id
                    // as "id".
                    if(qrCodeID==7){
                        Bundle dBundle=new Bundle();
                        dBundle.putInt("type",5);
                        dBundle.putString("id",deviceID);
                        openActivity(UserMainActivity.class,dBundle);
                    }
                }
                // A QR result never reloads the coupon list, even when it opens nothing.
                return;
            }
            // The blocking dialog is closed by BaseTool.dismissLoadingDialog at the start of
            // downJson's onResult.
            BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
            downJson(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        // initUI and initListener have already run, so the first onResume finds the adapter and
        // views ready.
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads page 1 on the first resume only; later data changes come through refresh,
        // load-more or onActivityResult.
        if(isFirst){
            isFirst = false;
            downJson(1);
        }
    }
}
