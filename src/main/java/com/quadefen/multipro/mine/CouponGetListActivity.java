/*
 * Lists coupons the user can claim, page by page, and routes both pull-to-refresh and load-more
 * through downJson. Each row shows face value, name, tip with remaining uses, store count and a
 * mall or dine-in tag. The row's vertical claim label calls getCoupon, while tapping the row opens
 * CouponDetailActivity. A successful claim here closes the screen with RESULT_OK. An OK result
 * from the detail screen reloads page 1 and marks the list changed, so going back also returns
 * RESULT_OK.
 */
package com.quadefen.multipro.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 业务描述：优惠券列表
 */
public class CouponGetListActivity extends BaseActivity {
    /**
     * Set when the detail screen returns RESULT_OK; onBackPressed then passes RESULT_OK up to its
     * own caller.
     */
    private boolean isChanged;
    /**
     * Cleared on the first onResume, so the first page loads once and not on every return.
     */
    private boolean isFirst;
    /**
     * Last page that loaded with code 0. Load-more asks for mCurrentPage + 1, so after a failed
     * request the same page is asked for again.
     */
    private int mCurrentPage;

    private SwipeRefreshLayout swipe_layout;
    private View iv_back;

    private RecyclerView rv_list;
    private RVLoadMoreAdapter<YouhuiquanBean> mCouponAdapter;

    /**
     * Backing list for mCouponAdapter; downJson clears or appends to it in place.
     */
    private ArrayList<YouhuiquanBean> couponList = new ArrayList<>();

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.iv_back) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            downJson(1);
        }
    }

    private void initUI() {
        setContentView(R.layout.common_activity_list);
        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("领取优惠券");

        swipe_layout = findViewById(R.id.swipe_layout);
        // The spinner shows at once for the first load, and downJson's callback turns it off.
        swipe_layout.setRefreshing(true);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mCouponAdapter = new RVLoadMoreAdapter<YouhuiquanBean>(this, rv_list, R.layout.mine_item_coupon_list, couponList) {
            @Override
            protected void convert(RViewHolder holder, YouhuiquanBean youhuiquanBean, int position) {
                if (youhuiquanBean != null) {
                    holder.setText(R.id.tv_price, NumberFormatUtil.formatPrice(youhuiquanBean.faceValue));
                    holder.setText(R.id.tv_coupon_name, youhuiquanBean.couponName);
                    TextView couponUseMax = holder.getView(R.id.tv_use_max);
                    // An empty tip shows a placeholder without the count. Otherwise tip "满50可用"
                    // with remainderNum 3 gives "满50可用剩余3次".
                    couponUseMax.setText(TextUtils.isEmpty(youhuiquanBean.couponTip)?"无说明信息":(youhuiquanBean.couponTip
                            +"剩余" + youhuiquanBean.remainderNum + "次"));
                    holder.setText(R.id.tv_coupon_validity, "适用门店：" + youhuiquanBean.storeNum + "家门店可使用");
                    TextView tv_use = holder.getView(R.id.tv_use);
                    // The coupon id rides on the view tag. The listener is set again each time a
                    // row is bound, so it claims the coupon the row currently shows.
                    tv_use.setTag(youhuiquanBean.couponId);
                    // The newlines stack the four characters vertically.
                    tv_use.setText("立\n即\n领\n取");
                    tv_use.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            getCoupon((String) v.getTag());
                        }
                    });
                    TextView tv_use_type = holder.getView(R.id.tv_use_type);
                    String userType;
                    // 1-商城，3-堂食
                    switch (youhuiquanBean.applicableType){
                        case 1:
                            tv_use_type.setVisibility(View.VISIBLE);
                            tv_use_type.setBackgroundResource(R.drawable.red_shape_ff4c4c_r3_stroke);
                            tv_use_type.setTextColor(ContextCompat.getColor(CouponGetListActivity.this, R.color.red_ff4c4c));
                            userType="商城";
                            break;
                        case 3:
                            tv_use_type.setVisibility(View.VISIBLE);
                            tv_use_type.setBackgroundResource(R.drawable.orange_shape_ff8800_r3_stroke);
                            tv_use_type.setTextColor(ContextCompat.getColor(CouponGetListActivity.this, R.color.orange_ff8800));
                            userType="堂食";
                            break;
                        default:
                            tv_use_type.setVisibility(View.GONE);
                            return;
                    }
                    tv_use_type.setText(userType);
                }
            }
        };
        mCouponAdapter.setEmptyContent("暂无可领取优惠券", R.drawable.empty_youhuiquan);
        rv_list.setAdapter(mCouponAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is dropped while the adapter reports a load in progress, so two
                // requests never rewrite couponList and mCurrentPage at the same time.
                if (mCouponAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                // Marks the adapter busy; downJson's callback clears the flag with Loading(false).
                mCouponAdapter.setLoading(true);
                downJson(1);
            }
        });
        mCouponAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage + 1);
            }
        });
        mCouponAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // position indexes couponList directly, so the rows and the list must stay in the
                // same order.
                YouhuiquanBean couponInfo = couponList.get(position);
                if (couponInfo != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("id", couponInfo.couponId);
                    // Only "id" is passed, so the detail screen's "id_one" stays null.
                    // onActivityResult does not check request code 0 and reacts to any OK result.
                    openActivityForResult(CouponDetailActivity.class, mBundle, 0);
                }
            }
        });
    }

    /**
     * Page 1 replaces the list and higher pages append to it. mCurrentPage changes only on code 0.
     */
    private void downJson(final int page) {
        MineApi.loadReceivableCoupons(page, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                swipe_layout.setRefreshing(false);
                if (success) {
                    JsonInfo mJsonInfo = (JsonInfo) result;
                    if (code == 0) {
                        ArrayList<YouhuiquanBean> mCouponList = (ArrayList<YouhuiquanBean>) mJsonInfo.getData();
                        mCurrentPage = page;
                        // A reload clears the list and calls setLoadMoreComplete(true), the
                        // reverse of the end-of-data call below, so paging can resume after the
                        // last page was reached.
                        if (page == 1) {
                            couponList.clear();
                            mCouponAdapter.setLoadMoreComplete(true);
                        }
                        if (mCouponList != null)couponList.addAll(mCouponList);
                        mCouponAdapter.notifyDataSetChanged();
                        // A page with no data or fewer than 20 items counts as the last one. For
                        // example, 20 items on page 2 keeps load-more on, while 7 items stops it.
                        if (mCouponList==null||mCouponList.size() < 20) {
                            mCouponAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(mJsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
                // Runs after every reply except when the screen is finishing, which returns
                // earlier.
                mCouponAdapter.Loading(false);
            }

            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                mCouponAdapter.Loading(false);
            }
        });
    }

    private void getCoupon(String id){
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        MineApi.addUserCoupon(id, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                if (success) {
                    JsonInfo mJsonInfo = (JsonInfo) result;
                    if (code == 0) {
                        ToastUtils.toast("领取成功！");
                        // A claim from the list ends this screen with RESULT_OK right away, unlike
                        // the detail screen, which stays open after a claim.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.toast(mJsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result means a coupon may have been claimed, so page 1 reloads under a blocking
        // dialog that downJson's callback dismisses.
        if (resultCode == RESULT_OK) {
            isChanged = true;
            BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
            downJson(1);
        }
    }

    @Override
    public void onBackPressed() {
        if (isChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
