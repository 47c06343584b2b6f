/*
 * Shows a paged, pull-to-refresh list of coupons for an order being submitted and returns the
 * coupon the user picks to the calling screen. onCreate reads the preselected id, usage type and
 * product string from the intent extras, then initUI builds the adapter and initListener wires the
 * refresh, load-more and item-click handlers. The first onResume loads page 1 through downJson.
 * downJson replaces or appends to couponList, the same list the adapter renders, and updates the
 * paging state. Tapping a coupon whose status is 1 sends back RESULT_OK with its id and face value
 * and closes the screen.
 */
package com.quadefen.multipro.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.entity.YouhuiquanBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class ShopCouponListActivity extends BaseActivity {
    
    private View iv_back;
    private TextView tv_title;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;

    /**
     * Set only when a response comes back with code 0. Load-more asks for mCurrentPage + 1, so a
     * failed page is requested again under the same number.
     */
    private int mCurrentPage;
    private ArrayList<YouhuiquanBean> couponList = new ArrayList<>();
    private RVLoadMoreAdapter<YouhuiquanBean> mCouponAdapter;
    private int applicableType; //使用场景：1 商城，3 堂食
    private String products;
    /**
     * Compared with each couponDetailId to highlight the coupon already chosen. The "-1" default
     * stays when the "id" extra is missing.
     */
    private String selectId = "-1";

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A tap on refresh while a load is running just hides the spinner, so a second
                // page-1 request is not started.
                if (mCouponAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                } else {
                    mCouponAdapter.setLoading(true);
                    downJson(1);
                }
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
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes couponList directly because the adapter was built over that
                // same list. Coupons whose status is not 1 ignore the tap.
                YouhuiquanBean item = couponList.get(position);
                if (item != null && item.status == 1) {
                    Intent intent=new Intent();
                    // The caller gets couponDetailId under "id" and faceValue under "entity".
                    intent.putExtra("id", item.couponDetailId);
                    intent.putExtra("entity", item.faceValue);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }



    private void initUI() {
        setContentView(R.layout.common_activity_list);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("优惠抵用券");

        swipe_layout = findViewById(R.id.swipe_layout);
        // The spinner shows before the first downJson call in onResume runs. Each callback path of
        // downJson turns it off again.
        swipe_layout.setRefreshing(true);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));//纵向
        // The adapter keeps a reference to couponList. downJson changes that list in place and
        // then calls notifyDataSetChanged.
        mCouponAdapter = new RVLoadMoreAdapter<YouhuiquanBean>(this, rv_list, R.layout.shop_item_coupon_list, couponList){
            @Override
            protected void convert(RViewHolder holder, YouhuiquanBean entity, int position) {
                if (entity != null) {
                    holder.setText(R.id.tv1, entity.couponName);
                    holder.setText(R.id.tv_price, NumberFormatUtil.formatPrice(entity.faceValue));
                    holder.setText(R.id.tv_use_max, entity.couponTip);
                    holder.setText(R.id.tv_coupon_validity, DateUtils.formatMillis(entity.startTime, "yyyy-MM-dd") + " 至 " + DateUtils.formatMillis(entity.endTime, "yyyy-MM-dd"));
                    TextView tv_use_type = holder.getView(R.id.tv_use_type);
                    // The badge follows the screen-wide applicableType, not a field of the coupon,
                    // so every row gets the same label. For example, type 3 gives each row an
                    // orange "堂食" tag. Any value other than 1 or 3 hides the badge.
                    switch (applicableType) {
                        case 1://商城
                            tv_use_type.setVisibility(View.VISIBLE);
                            tv_use_type.setBackgroundResource(R.drawable.red_shape_ff4c4c_r3_stroke);
                            tv_use_type.setTextColor(ContextCompat.getColor(ShopCouponListActivity.this, R.color.red_ff4c4c));
                            tv_use_type.setText("商城");
                            break;
                        case 3://堂食
                            tv_use_type.setVisibility(View.VISIBLE);
                            tv_use_type.setBackgroundResource(R.drawable.orange_shape_ff8800_r3_stroke);
                            tv_use_type.setTextColor(ContextCompat.getColor(ShopCouponListActivity.this, R.color.orange_ff8800));
                            tv_use_type.setText("堂食");
                            break;
                        default:
                            tv_use_type.setVisibility(View.GONE);
                            break;
                    }
                    ViewGroup layout_frame = holder.getView(R.id.layout_frame);
                    ImageView iv_bg = holder.getView(R.id.iv_bg);
                    // Rows are recycled, so the selected state is cleared first. Otherwise a
                    // reused row could keep an earlier highlight. Disabled coupons stay
                    // unselected.
                    iv_bg.setSelected(false);
                    if (entity.status == 1) {
                        layout_frame.setEnabled(true);
                        iv_bg.setEnabled(true);
                        iv_bg.setSelected(selectId.equals(entity.couponDetailId));
                    } else {
                        layout_frame.setEnabled(false);
                        iv_bg.setEnabled(false);
                        // This runs after the switch and overrides the badge colours with gray for
                        // unusable coupons. Moving it before the switch would lose the gray.
                        tv_use_type.setBackgroundResource(R.drawable.gray_shape_999999_r3_stroke);
                        tv_use_type.setTextColor(ContextCompat.getColor(ShopCouponListActivity.this, R.color.gray_999999));
                    }
                }
            }
        };
        rv_list.setAdapter(mCouponAdapter);
    }

    public void downJson(int page) {
        ShopApi.listCouponsForSubmitOrder(page, applicableType, products, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                mCouponAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuccess, int code, final Object obj) {
                // Responses that arrive after the screen has started finishing are dropped before
                // any view is touched.
                if(isFinishing()) return;

                swipe_layout.setRefreshing(false);
                if (isSuccess) {
                    JsonInfo info = (JsonInfo) obj;
                    if (code == 0) {
                        ArrayList<YouhuiquanBean> list = (ArrayList<YouhuiquanBean>) info.getData();
                        mCurrentPage = page;
                        // A page-1 result, from the first load or a refresh, drops the old rows
                        // and turns load-more back on.
                        if (page == 1) {
                            couponList.clear();
                            mCouponAdapter.setLoadMoreComplete(true);
                        }
                        if (list != null) {
                            couponList.addAll(list);
                        }
                        mCouponAdapter.notifyDataSetChanged();
                        // A page with fewer than 20 items is treated as the last one. For example,
                        // 12 coupons on page 3 stop further load-more calls, and a null list does
                        // the same.
                        if (list == null || list.size() < 20) {
                            mCouponAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
                // The loading flag is cleared after success, error code and failure alike, so
                // refresh and load-more can run again.
                mCouponAdapter.Loading(false);
            }
        });
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {

        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Makes onResume load page 1 only the first time after onCreate, not every time the user comes
     * back to this screen.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                selectId = bundle.getString("id", "-1");
                // When the extra is missing, getInt returns 0, which falls into the default case
                // and hides the usage badge.
                applicableType = bundle.getInt("type");
                products = bundle.getString("entity");
            }
        }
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
}
