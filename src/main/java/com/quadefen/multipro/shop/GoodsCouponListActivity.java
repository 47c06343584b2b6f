/*
 * Shows the coupons the user can apply to one product at a given price and returns the chosen one
 * to the caller. onCreate reads the product id, the price (passed under the "id" key) and the
 * currently chosen distributeId, builds the list, and the first onResume loads page 1.
 * Pull-to-refresh and load-more both go through downJson, which fills couponList, the list the
 * adapter draws. Tapping a row puts that record's distributeId under "id" in a RESULT_OK intent
 * and closes the screen.
 */
package com.quadefen.multipro.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.entity.Records;
import com.quadefen.multipro.shop.entity.SysCouponDistributeDto;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class GoodsCouponListActivity extends BaseActivity {
    private View iv_back;
    private TextView tv_title;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;

    /**
     * Backing list shared with mCouponAdapter; downJson clears it on page 1 and appends later
     * pages, and item clicks read from it by adapter position.
     */
    private ArrayList<Records> couponList = new ArrayList<>();
    private RVLoadMoreAdapter<Records> mCouponAdapter;
    /**
     * Last page applied successfully; load-more asks for mCurrentPage + 1, and the value only
     * advances on a code-0 reply, so a page that failed is requested again on the next load-more.
     */
    private int mCurrentPage;
    /**
     * Set in onCreate and cleared on the first onResume so the initial load runs once, not every
     * time the screen comes back to the front.
     */
    private boolean isFirst;
    private String price,productId;
    /**
     * Coupon already chosen by the caller; rows whose distributeId matches it are drawn with the
     * select icon selected.
     */
    private String distributeId;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fetch is already running, so the spinner is dropped instead of starting a
                // second request that would race the first.
                if (mCouponAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                mCouponAdapter.setLoading(true);
                downJson(1);
            }
        });
        mCouponAdapter.setLoadingMore( new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage + 1);
            }
        });
        mCouponAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                final Records records = couponList.get(position);
                if(records != null){
                    Intent intent = new Intent();
                    // The caller gets the distributeId back under the same "id" key it used to
                    // send the price; a null record is ignored and the screen stays open.
                    intent.putExtra("id",records.getDistributeId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.common_activity_list);
        iv_back = (View) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择优惠券");
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setRefreshing(true);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        mCouponAdapter = new RVLoadMoreAdapter<Records>(this, rv_list, R.layout.adapter_coupon, couponList) {
            @Override
            protected void convert(RViewHolder baseViewHolder, Records records, int position) {
                if (records != null) {
                    TextView tv = (TextView) baseViewHolder.getView(R.id.tv_price);
                    TextView tv_use_max = (TextView) baseViewHolder.getView(R.id.tv_use_max);
                    baseViewHolder.setText(R.id.tv1, records.getName());
                    baseViewHolder.setText(R.id.tv_coupon_validity,"有效期至 "+records.getDueTime());
                    baseViewHolder.setText(R.id.instruction_tv,records.getInstruction());
                    // Visibility is set on every bind because holders are reused; the default
                    // branch hides tv, so it has to be shown again here for rows of a known type.
                    tv.setVisibility(View.VISIBLE);
                    // Type picks the face value: 1 shows experienceAmount minus experienceCoupon
                    // as yuan, 2 a cash amount prefixed with ¥, 3 a discount followed by 折 with
                    // the final character passed as an excluded tail, 4 a reduction with its 满…可用
                    // threshold shown; any other type hides both texts.
                    switch (records.getType()) {
                        case 1:
                            final String price = ValueFormatter.subtractAsYuan(String.valueOf(records.getExperienceAmount()) ,
                                    String.valueOf(records.getExperienceCoupon()));
                            final SpannableStringBuilder ssb1 = TextSpanUtil.buildDigitScaleSpan(price, 30, 14);
                            tv.setText(ssb1);
                            tv_use_max.setVisibility(View.GONE);
                            break;
                        case 2:
                            final String cashCoupon = "¥" + records.getCashCoupon();
                            final SpannableStringBuilder ssb = TextSpanUtil.buildDigitScaleSpan(cashCoupon, 30, 14);
                            tv.setText(ssb);
                            tv_use_max.setVisibility(View.GONE);
                            break;
                        case 3:
                            final String discountCoupon = records.getDiscountCoupon() + "折";
                            tv.setText(TextSpanUtil.buildScaleSpanExcludingTail(discountCoupon, 30, 14, 1));
                            tv_use_max.setVisibility(View.GONE);
                            break;
                        case 4:
                            tv.setText(TextSpanUtil.buildDigitScaleSpan("¥" + records.getReductionCoupon(), 30, 14));
                            tv_use_max.setText("满" + records.getFullCoupon() + "可用");
                            tv_use_max.setVisibility(View.VISIBLE);
                            break;
                        default:
                            tv_use_max.setVisibility(View.GONE);
                            tv.setVisibility(View.GONE);
                            break;
                    }

                    ImageView select_iv = (ImageView) baseViewHolder.getView(R.id.select_iv);
                    // TextUtils.equals does not throw when either side is null and treats two
                    // nulls as equal.
                    select_iv.setSelected(TextUtils.equals(records.getDistributeId(),distributeId));
                }
            }
        };
        rv_list.setAdapter(mCouponAdapter);
    }

    /**
     * Requests one page of coupons for productId and price; page 1 replaces the list and later
     * pages are appended.
     */
    public void downJson(final int mpage) {
        ShopApi.listUserCoupons(productId,mpage,price,new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                // Without a network the spinner and the adapter's loading flag are reset so
                // refresh and load-more can be tried again.
                mCouponAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean success, int resultCode, Object resultObj) {
                // Replies arriving after the screen started closing are dropped before they touch
                // its views.
                if (isFinishing()) {return;}
                swipe_layout.setRefreshing(false);
                ArrayList<Records> applyData;
                if(success){
                    JsonInfo<SysCouponDistributeDto> jsonInfo = (JsonInfo<SysCouponDistributeDto>) resultObj;
                    if(resultCode==0){
                        final SysCouponDistributeDto sysCouponDistributeDto = jsonInfo.getData();
                        applyData = sysCouponDistributeDto.getRecords();
                        mCurrentPage = mpage;
                        // Page 1 comes from a refresh or the first load, so the old rows are
                        // cleared and setLoadMoreComplete is reset to true.
                        if (mCurrentPage == 1) {
                            couponList.clear();
                            mCouponAdapter.setLoadMoreComplete(true);
                        }
                        if (applyData != null) {
                            couponList.addAll(applyData);
                        }
                        mCouponAdapter.notifyDataSetChanged();
                        // A page is taken as full at 20 records; a reply with, say, 7 records or
                        // none calls setLoadMoreComplete(false), the opposite of the value set for
                        // page 1.
                        if(applyData==null||applyData.size()<20){
                            mCouponAdapter.setLoadMoreComplete(false);
                        }
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    // On a failed request resultObj carries the message text itself, hence the
                    // String cast.
                    ToastUtils.toast((String)resultObj);
                }
                // Reached on every branch past the finishing check, so the loading flag set by
                // onRefresh is cleared whatever the outcome.
                mCouponAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The price travels under the "id" key; each missing key falls back to "-1", while
                // a missing intent or extras bundle leaves all three fields null.
                price = bundle.getString("id", "-1");
                productId = bundle.getString("productId", "-1");
                distributeId = bundle.getString("distributeId", "-1");
            }
        }
        // initUI has to run before initListener, which attaches listeners to views and to
        // mCouponAdapter that initUI creates.
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // The first load does not call setLoading(true); the spinner started in initUI is
            // stopped when the reply arrives.
            downJson(1);
        }
    }
}
