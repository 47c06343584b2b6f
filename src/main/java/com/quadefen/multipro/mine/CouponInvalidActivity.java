/*
 * Shows the signed-in user's expired coupons as a paged list that supports pull-to-refresh and
 * load-more. onCreate builds the views and listeners, and the first onResume requests page 1.
 * Refresh and load-more both go through downJson, which clears couponList on page 1 or appends to
 * it on later pages. It then redraws the adapter and stops further loading once a page comes back
 * with fewer than 20 items. Every row is drawn in grey with its frame disabled, so expired coupons
 * cannot be used from here.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.entity.YouhuiquanBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 优惠券已失效
 */
public class CouponInvalidActivity extends BaseActivity {
    private View iv_back;

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    private RVLoadMoreAdapter<YouhuiquanBean> mCouponAdapter;
    /**
     * Backing list shared with mCouponAdapter; it is only changed inside downJson's success
     * branch, followed by notifyDataSetChanged.
     */
    private ArrayList<YouhuiquanBean> couponList = new ArrayList<>();
    /**
     * The last page number that loaded successfully; load-more asks for the page after it.
     */
    private int mCurrentPage;
    /**
     * Makes the first load happen on the first onResume only, not on every return to the screen.
     */
    private boolean isFirst;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a request is already running, the pull gesture only stops the spinner, so two
                // page requests never overlap.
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
                // mCurrentPage changes only on success, so after a failed page 3 the next
                // load-more asks for page 3 again.
                downJson(mCurrentPage+1);
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.common_activity_list);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("已失效");

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Starts the spinner right away; it is cleared when the first response or the
        // network-unavailable callback arrives.
        swipe_layout.setRefreshing(true);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mCouponAdapter = new RVLoadMoreAdapter<YouhuiquanBean>(this, rv_list, R.layout.mine_item_coupon_list, couponList) {
            @Override
            protected void convert(RViewHolder holder, YouhuiquanBean bean, int position) {
                if(bean != null){
                    holder.setText(R.id.tv_price, NumberFormatUtil.formatPlainJ(bean.faceValue));
                    holder.setText(R.id.tv_coupon_name,bean.couponName);
                    TextView tv_use_max = (TextView) holder.getView(R.id.tv_use_max);
                    tv_use_max.setText(TextUtils.isEmpty(bean.couponTip) ? "无说明信息" : bean.couponTip);
                    holder.setText(R.id.tv_coupon_validity, DateUtils.formatMillis(bean.startTime,"yyyy-MM-dd")+" 至 "+DateUtils.formatMillis(bean.endTime,"yyyy-MM-dd"));

                    TextView tv_use = (TextView) holder.getView(R.id.tv_use);
                    tv_use.setText("已\n失\n效");
                    ViewGroup layout_frame = (ViewGroup) holder.getView(R.id.layout_frame);
                    // Disabling the frame removes any pressed or enabled look the row layout has
                    // for usable coupons.
                    layout_frame.setEnabled(false);

                    TextView tv_use_type = (TextView) holder.getView(R.id.tv_use_type);
                    // The type badge is always grey here, whatever the coupon's type, to match the
                    // expired state.
                    tv_use_type.setBackgroundResource(R.drawable.gray_shape_999999_r3_stroke);
                    tv_use_type.setTextColor(ContextCompat.getColor(CouponInvalidActivity.this, R.color.gray_999999));

                    // Type 1 shows the "商城" badge and type 3 shows "堂食"; any other value hides the
                    // badge.
                    switch (bean.applicableType){
                        case 1:
                            tv_use_type.setVisibility(View.VISIBLE);
                            tv_use_type.setText("商城");
                            break;
                        case 3:
                            tv_use_type.setVisibility(View.VISIBLE);
                            tv_use_type.setText("堂食");
                            break;
                        default:
                            tv_use_type.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        };
        mCouponAdapter.setEmptyContent("暂无失效优惠券",R.drawable.empty_youhuiquan);
        rv_list.setAdapter(mCouponAdapter);
    }

    /**
     * Loads one page of expired coupons and merges it into couponList; pageNo 1 replaces the list,
     * and higher pages append to it.
     */
    public void downJson(final int pageNo){
        MineApi.loadOverdueCoupons(pageNo, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                mCouponAdapter.Loading(false);
            }
            @Override
            public void onResult(boolean isSuccess, int stateCode, Object params) {
                // The dialog is dismissed before the isFinishing check, so it is closed even when
                // the result arrives after the activity is closing.
                BaseTool.dismissLoadingDialog();
                if(isFinishing()){
                    return;
                }
                swipe_layout.setRefreshing(false);
                if(isSuccess){
                    JsonInfo json = (JsonInfo)params;
                    if(stateCode == 0){
                        ArrayList<YouhuiquanBean> list = (ArrayList<YouhuiquanBean>)json.getData();
                        // The page number is recorded only when the server reports stateCode 0,
                        // which keeps load-more in step with what is actually shown.
                        mCurrentPage = pageNo;
                        if(pageNo == 1){
                            couponList.clear();
                            // On page 1, load-more is turned back on, so a refresh after reaching
                            // the end can page again.
                            mCouponAdapter.setLoadMoreComplete(true);
                        }
                        if(list != null){
                            couponList.addAll(list);
                        }
                        mCouponAdapter.notifyDataSetChanged();
                        // Example: pages of 20, 20 and then 7 items; the third page is shorter
                        // than 20, so load-more is switched off after it.
                        if(list ==null || list.size() < 20){
                            mCouponAdapter.setLoadMoreComplete(false);
                        }
                    }else {
                        ToastUtils.toast(json.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)params);
                }
                // Reached on success, server error and transport failure alike, so the adapter's
                // loading flag is always reset.
                mCouponAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst = true;
        initUI();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
            downJson(1);
        }
    }
}
