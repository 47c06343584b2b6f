/*
 * Shows one contributor's contribution summary and a paged list of their consumption records.
 * onCreate reads the id and a ranking from the intent extras and builds the views and a load-more
 * adapter whose header holds the totals. The first onResume then fetches page one through the
 * no-argument downJson. Reaching the end of the list fires the load-more listener, which passes
 * the consumeTime of the last loaded record to downJson(long) for the next batch. Both loaders
 * fill devoteList, the list the adapter renders, and each reports a batch shorter than 20 rows to
 * the adapter through setLoadMoreComplete(false).
 */
package com.quadefen.multipro.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.InvitationApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.invite.entity.DevoteDetail;
import com.quadefen.multipro.invite.entity.DevoteDetailItem;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

/**
 * 贡献值详情
 */
public class DevoteDetailActivity extends BaseActivity {

    /**
     * Contributor id sent with every details request; it stays null if the intent carried no
     * extras.
     */
    private String id;
    private TextView tv_title;
    private TextView tv_all_point;
    private TextView tv_today_point;
    private TextView tv_ranking;

    private RecyclerView rv_detail;
    private RVLoadMoreAdapter<DevoteDetailItem> detailAdapter;
    /**
     * Handed to the adapter in initUI. The loaders change it in place and then notify the adapter,
     * so it must not be swapped for a new list.
     */
    private ArrayList<DevoteDetailItem> devoteList = new ArrayList<>();
    private StatusViewManager mActivityLoading;
    /**
     * Set in onCreate and cleared on the first onResume, so page one loads once per activity
     * instance and not on every return to the foreground.
     */
    private boolean isFirst;
    /**
     * Shown as-is in the header; it is read from the extra named "type" and is 0 when that extra
     * is absent.
     */
    private int ranking;
    private View iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                id = bundle.getString("id");
                ranking = bundle.getInt("type");
            }
        }
        initUI();
        initListener();
        // Retrying from the error state reruns the first-page load, which clears and refills the
        // list.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // Stays up until the first page arrives with data, or until onDestroy.
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
            downJson();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also dismissed here, so a dialog still open when the activity closes is not left behind.
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
    }

    //第一页
    private void downJson() {
        InvitationApi.getContributionDetails(id, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isSuccess, int code, Object result) {
                // Results that arrive once the activity is finishing are dropped, so no views are
                // touched.
                if (isFinishing()) return;
                if (isSuccess) {
                    JsonInfo mJsonInfo = (JsonInfo) result;
                    if (code == 0) {
                        DevoteDetail devoteDetail = (DevoteDetail) mJsonInfo.getData();
                        if (devoteDetail != null) {
                            mActivityLoading.dismissLoadingDialog();
                            tv_all_point.setText("" + devoteDetail.contributionTotal);
                            tv_today_point.setText("" + devoteDetail.todayContribution);
                            tv_ranking.setText("" + ranking);
                            tv_title.setText(devoteDetail.contributionUserAccount);
                            // Cleared before adding, so a retry replaces the rows instead of
                            // appending to them.
                            devoteList.clear();
                            if (devoteDetail.consumeList != null) {
                                devoteList.addAll(devoteDetail.consumeList);
                            }
                            // Uses the same 20-row threshold as the paging loader: 12 rows pass
                            // false, 20 rows pass true.
                            if (devoteList.size() < 20) {
                                detailAdapter.setLoadMoreComplete(false);
                            } else {
                                detailAdapter.setLoadMoreComplete(true);
                            }
                            detailAdapter.notifyDataSetChanged();
                            detailAdapter.Loading(false);
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        // A nonzero code shows the error state together with the message carried
                        // in the JsonInfo.
                        mActivityLoading.showError();
                        ToastUtils.toast(mJsonInfo.getMsg());
                    }
                } else {
                    // On failure, result holds the message String itself rather than a JsonInfo.
                    mActivityLoading.showError();
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    //分页加载，consumeTime为已加载最后一条的消费时间，0表示从头加载
    private void downJson(long consumeTime) {
        InvitationApi.getContributionDetails(id, consumeTime, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Only the adapter's loading state is reset; rows already shown stay, and no error
                // view appears for a failed page.
                detailAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuccess, int code, Object result) {
                if (isFinishing()) return;
                if (isSuccess) {
                    JsonInfo mJsonInfo = (JsonInfo) result;
                    if (code == 0) {
                        // Unlike the first-page call, data here is the item list itself, not a
                        // DevoteDetail wrapper.
                        ArrayList<DevoteDetailItem> detailItems = (ArrayList<DevoteDetailItem>) mJsonInfo.getData();
                        // A zero cursor restarts from the top: the list is cleared and
                        // setLoadMoreComplete(true) is passed before the new rows are added.
                        if (consumeTime == 0) {
                            devoteList.clear();
                            detailAdapter.setLoadMoreComplete(true);
                        }
                        if (detailItems != null) {
                            devoteList.addAll(detailItems);
                        }
                        detailAdapter.notifyDataSetChanged();
                        // A null batch or one under 20 items passes false; e.g. a batch of 7
                        // passes false, while a batch of 20 leaves the last setting in place.
                        if (detailItems == null || (detailItems != null && detailItems.size() < 20)) {
                            detailAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(mJsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
                // Reached on every outcome except the early return for a finishing activity, so
                // success and failure both end the adapter's loading state.
                detailAdapter.Loading(false);
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        detailAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stays 0 when the list is empty or the last item is null, which makes
                // downJson(long) reload from the start.
                long consumeTime = 0;
                if (devoteList.size() > 0) {
                    // The last row's consumeTime is the paging cursor; e.g. a last record with
                    // consumeTime 5000 sends 5000 with the request.
                    DevoteDetailItem detailItem = devoteList.get(devoteList.size() - 1);
                    if (detailItem != null) {
                        consumeTime = detailItem.consumeTime;
                    }
                }
                downJson(consumeTime);
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.invite_activity_devote_detail);
        iv_back = findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv_detail = (RecyclerView) findViewById(R.id.rv_detail);
        // The adapter is given devoteList directly, and convert fills a row only for non-null
        // items.
        detailAdapter = new RVLoadMoreAdapter<DevoteDetailItem>(this, rv_detail
                , R.layout.invite_item_devote_detail, devoteList) {
            @Override
            protected void convert(RViewHolder viewHolder, DevoteDetailItem item, int position) {
                if (item != null) {
                    // Even positions use the filled background and odd positions the outlined one.
                    viewHolder.getView(R.id.out_frame).setBackgroundResource(position % 2 == 0 ? R.drawable.orange_shape_fff3e5
                            : R.drawable.orange_shape_fff3e5_stroke);
                    viewHolder.setText(R.id.tv_price, "¥" + item.consumeAmountBig);
                    // consumeTime is formatted as milliseconds, with the date and the time on two
                    // lines through the embedded newline.
                    viewHolder.setText(R.id.tv_time, DateUtils.formatMillis(item.consumeTime, "yyyy-MM-dd\nHH:mm"));
                    viewHolder.setText(R.id.tv_jifen, "+" + item.replyIntegral);
                }
            }
        };

        // Inflated with rv_detail as parent for its layout params but not attached, because the
        // adapter owns it as a header. Its three TextViews are filled by the first-page loader, so
        // initUI must run before downJson.
        View head = getLayoutInflater().inflate(R.layout.invite_item_devote_detail_head, rv_detail, false);
        tv_all_point = head.findViewById(R.id.tv_all_point);
        tv_today_point = head.findViewById(R.id.tv_today_point);
        tv_ranking = head.findViewById(R.id.tv_ranking);
        detailAdapter.addHeaderView(head);
        rv_detail.setAdapter(detailAdapter);
    }

    /**
     * A field initializer runs before onCreate, so the listener already exists when initListener
     * attaches it to the back button.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

}
