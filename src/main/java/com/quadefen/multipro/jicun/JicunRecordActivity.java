/*
 * Shows one stored product's history at one store, in two tabs: deposits (status 1) and take-outs
 * (status 2). onCreate takes the store and product ids from the extras, and the first onResume
 * calls downJson() for the product summary, the hotline and the first record list. Switching tabs
 * goes through initStatus, which resets the list and asks the adapter to load more. The load-more
 * listener then pages with downJson(long), using the last row's time as a cursor. The shared
 * status field drives the paging request, the header labels, the row binding, and the dropping of
 * late pages.
 */
package com.quadefen.multipro.jicun;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.RegisterOrderApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jicun.entity.JicunRecord;
import com.quadefen.multipro.jicun.entity.JicunRecordBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

/**
 * @description 寄存取出记录
 **/
public class JicunRecordActivity extends BaseActivity {

    private View iv_back;
    private Button btn_call;
    private RoundedImageView tv_jicun_image;
    private TextView tv_jicun_title;
    private TextView tv_jicun_number;
    private View tv_jicun;
    private View iv_jicun_state;
    private View tv_quchu;
    private View iv_quchu_state;
    private RecyclerView rv_record;
    /**
     * Load-more adapter over recordList, with a header row added in initUI.
     */
    private RVLoadMoreAdapter<JicunRecordBean> recordAdapter;
    private ArrayList<JicunRecordBean> recordList = new ArrayList<>();
    /**
     * Filled from the "id" and "id_one" extras. If the extras are missing, both stay null and are
     * sent to the API as they are.
     */
    public String storeId;
    public String productId;

    /**
     * Cells of the header row, relabelled per tab by initStatus. They are not the per-row cells
     * bound in convert.
     */
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;

    private int status = 1;//1 寄存的记录状态，2取出的记录状态
    private boolean isFirst;
    private StatusViewManager mActivityLoading;//全局状态管理

    /**
     * Full load used on first resume and on retry. It sends no status or time and replaces the
     * whole list from registerRecordDetails. A null summary leaves the header views untouched.
     */
    private void downJson() {
        RegisterOrderApi.getRegisterRecord(storeId, productId, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isSuccess, int resultCode, Object resultBody) {
                if (isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo resultInfo = (JsonInfo) resultBody;
                    if (resultCode == 0) {
                        JicunRecord data = (JicunRecord) resultInfo.getData();
                        if (data != null) {
                            mActivityLoading.dismissLoadingDialog();
                            if (data.registerProductInfo != null) {
                                ImageLoader.loadUrlImage(data.registerProductInfo.productCoverImg, tv_jicun_image);
                                tv_jicun_title.setText(data.registerProductInfo.productName);
                                tv_jicun_number.setText("当前剩余" + data.registerProductInfo.surplusNumber + "件");
                            }
                            btn_call.setTag(data.hotLine);
                            recordList.clear();
                            if (data.registerRecordDetails != null) {
                                recordList.addAll(data.registerRecordDetails);
                            }
                            // 20 is the page size. The flag is true while another page may exist.
                            // For example, 7 records pass false and stop load-more, while 20
                            // records pass true.
                            if (recordList.size() < 20) {
                                recordAdapter.setLoadMoreComplete(false);
                            } else {
                                recordAdapter.setLoadMoreComplete(true);
                            }
                            recordAdapter.notifyDataSetChanged();
                            // Ends the adapter's loading state after the new rows are bound.
                            recordAdapter.Loading(false);
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(resultInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) resultBody);
                }
            }
        });
    }

    /**
     * Loads one page for the current tab. A time of 0 starts the tab from scratch. Any other value
     * is the last row's register or take-out time, used as a cursor.
     */
    private void downJson(final long time) {
        // Captured when the request is sent, so the callback can compare it with the tab selected
        // when the reply arrives.
        final int requestStatus = status;
        RegisterOrderApi.getRegisterRecordPage(storeId, productId, status, time, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Losing the network during paging only ends the loading state. The list and the
                // status view are left as they were.
                recordAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuccess, int resultCode, Object resultBody) {
                if (isFinishing()) {
                    return;
                }
                // A page requested for another tab is dropped, so it never lands in this tab's list.
                if (requestStatus != status) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo resultInfo = (JsonInfo) resultBody;
                    if (resultCode == 0) {
                        JicunRecord data = (JicunRecord) resultInfo.getData();
                        if (time == 0) {//清除数据重新加载
                            recordList.clear();
                            // A first page sets the flag back to true, so a tab that stopped
                            // paging earlier can page again. The size check below may turn it off
                            // at once.
                            recordAdapter.setLoadMoreComplete(true);
                        }
                        if (data != null && data.registerRecordDetailDTOS != null) {
                            recordList.addAll(data.registerRecordDetailDTOS);
                        }
                        recordAdapter.notifyDataSetChanged();
                        // A null page, or one with fewer than 20 rows, ends paging. For example,
                        // 20 rows keep the flag true and 12 rows set it false.
                        if (data == null || data.registerRecordDetailDTOS == null || data.registerRecordDetailDTOS.size() < 20) {
                            recordAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        // Error codes only show a toast here and keep the rows already loaded,
                        // unlike the full load, which shows the error view.
                        ToastUtils.toast(resultInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) resultBody);
                }
                // Reached on every result except finishing or stale ones, so the adapter never
                // stays stuck in its loading state after a reply.
                recordAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                storeId = bundle.getString("id");
                productId = bundle.getString("id_one");
            }
        }
        initUI();
        initListener();
        // Retry repeats the full load, not the current tab's paged request.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the status view's loading dialog if it is still open when the screen is
        // destroyed.
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_jicun.setOnClickListener(mNoDoubleClickListener);
        tv_quchu.setOnClickListener(mNoDoubleClickListener);
        btn_call.setOnClickListener(mNoDoubleClickListener);
        recordAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The cursor stays 0 when the list is empty or the last row is null, which
                // restarts the tab. Otherwise a deposit tab whose last registerTime is 5000 sends
                // 5000, and the take-out tab uses takeOutTime.
                long time = 0;
                if (recordList.size() > 0) {
                    JicunRecordBean recordBean = recordList.get(recordList.size() - 1);
                    if (recordBean != null) {
                        if (status == 1) {//寄存
                            time = recordBean.registerTime;
                        } else {//取出
                            time = recordBean.takeOutTime;
                        }
                    }
                }
                downJson(time);
            }
        });
    }

    /**
     * this.status is set first, because convert, the load-more cursor and the stale-page check all
     * read the field. The deposit tab shows a fourth column for the fee, and the take-out tab
     * hides it.
     */
    private void initStatus(int status) {
        this.status = status;
        if (status == 1) {
            tv_jicun.setSelected(true);
            iv_jicun_state.setVisibility(View.VISIBLE);
            tv_quchu.setSelected(false);
            iv_quchu_state.setVisibility(View.GONE);
            tv_1.setText("寄存时间");
            tv_2.setText("数量");
            tv_3.setText("有效期");
            tv_4.setText("寄存费");
            tv_4.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            tv_quchu.setSelected(true);
            iv_quchu_state.setVisibility(View.VISIBLE);
            tv_jicun.setSelected(false);
            iv_jicun_state.setVisibility(View.GONE);
            tv_1.setText("取出时间");
            tv_2.setText("取出数量");
            tv_3.setText("剩余数量");
            tv_4.setVisibility(View.GONE);
        }
        // The list is cleared before loadMore because convert reads status. Old rows would
        // otherwise be rebound with the new tab's fields under the new headers.
        recordList.clear();
        recordAdapter.notifyDataSetChanged();
        recordAdapter.loadMore();
    }

    private void initUI() {
        setContentView(R.layout.jicun_activity_record);
        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("寄存记录");
        btn_call = (Button) findViewById(R.id.btn_call);
        tv_jicun_image = (RoundedImageView) findViewById(R.id.tv_jicun_image);
        tv_jicun_title = (TextView) findViewById(R.id.tv_jicun_title);
        tv_jicun_number = (TextView) findViewById(R.id.tv_jicun_number);
        tv_jicun = findViewById(R.id.tv_jicun);
        // The deposit tab starts selected. initStatus(1) at the end of this method also sets it.
        tv_jicun.setSelected(true);
        iv_jicun_state = findViewById(R.id.iv_jicun_state);
        tv_quchu = findViewById(R.id.tv_quchu);
        iv_quchu_state = findViewById(R.id.iv_quchu_state);
        rv_record = (RecyclerView) findViewById(R.id.rv_record);
        recordAdapter = new RVLoadMoreAdapter<JicunRecordBean>(this, rv_record, R.layout.jicun_item_record_list, recordList) {
            @Override
            protected void convert(RViewHolder holder, JicunRecordBean jicunRecordBean, int position) {
                if (jicunRecordBean != null) {
                    // Rows alternate between a filled background and an outlined one by even or
                    // odd position.
                    holder.getView(R.id.out_frame).setBackgroundResource(position % 2 == 0 ? R.drawable.orange_shape_ffe6cc : R.drawable.orange_shape_ffe6cc_stroke);
                    TextView tv_4 = (TextView) holder.getView(R.id.tv_4);
                    TextView tv_3 = (TextView) holder.getView(R.id.tv_3);
                    if (status == 1) {//寄存
                        holder.setText(R.id.tv_1, DateUtils.formatMillis(jicunRecordBean.registerTime, "yyyy-MM-dd"));
                        holder.setText(R.id.tv_2, jicunRecordBean.registerNumber + "");
                        // A positive expireDays shows the days left in dark text. Zero or below
                        // shows the overdue count in red using the absolute value, so -3 gives
                        // "已逾期3天" and 0 gives "已逾期0天".
                        if (jicunRecordBean.expireDays > 0) {//未过期
                            tv_3.setText(jicunRecordBean.expireDays + "天");
                            tv_3.setTextColor(ContextCompat.getColor(JicunRecordActivity.this, R.color.black_333333));
                        } else {//已过期
                            tv_3.setText("已逾期" + (Math.abs(jicunRecordBean.expireDays)) + "天");
                            tv_3.setTextColor(ContextCompat.getColor(JicunRecordActivity.this, R.color.red_ff4c4c));
                        }
                        tv_4.setVisibility(View.VISIBLE);
                        tv_4.setText("¥" + NumberFormatUtil.formatPrice(jicunRecordBean.registerFee));
                    } else {//取出
                        holder.setText(R.id.tv_1, DateUtils.formatMillis(jicunRecordBean.takeOutTime, "yyyy-MM-dd"));
                        holder.setText(R.id.tv_2, jicunRecordBean.takeOutNumber + "");
                        tv_3.setText(jicunRecordBean.surplusNumber + "");
                        tv_3.setTextColor(ContextCompat.getColor(JicunRecordActivity.this, R.color.black_333333));
                        tv_4.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The header is inflated from the row layout, so its cells have the same ids, tv_1 to
        // tv_4, as each row.
        View headView = LayoutInflater.from(this).inflate(R.layout.jicun_item_record_list, rv_record, false);
        tv_1 = (TextView) headView.findViewById(R.id.tv_1);
        tv_2 = (TextView) headView.findViewById(R.id.tv_2);
        tv_3 = (TextView) headView.findViewById(R.id.tv_3);
        tv_4 = (TextView) headView.findViewById(R.id.tv_4);
        recordAdapter.addHeaderView(headView);
        recordAdapter.setEmptyText("暂无记录");
        rv_record.setAdapter(recordAdapter);
        // Runs last, because initStatus needs the adapter and the header cells assigned above.
        initStatus(1);
    }

    /**
     * Tab taps only act when the tab is not already selected, so tapping the current tab does not
     * clear and reload it.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_call:
                    DeviceUtils2.callPhone(JicunRecordActivity.this, (String) btn_call.getTag());
                    break;
                case R.id.tv_jicun:
                    if (!tv_jicun.isSelected()) {
                        initStatus(1);
                    }
                    break;
                case R.id.tv_quchu:
                    if (!tv_quchu.isSelected()) {
                        initStatus(2);
                    }
                    break;
            }
        }
    };
}
