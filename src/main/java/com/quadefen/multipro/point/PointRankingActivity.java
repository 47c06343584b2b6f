/*
 * Shows a paged points leaderboard. The caller supplies two extras: the user's own entry as a
 * comma-separated string and an update-rate text. Either view is hidden when its extra is empty.
 * Pages come from SignApi.getRankingList: page 1 resets the list and moves its first three entries
 * into the podium views, and later pages append to the RecyclerView. Swipe-to-refresh reloads page
 * 1 unless the adapter reports it is already loading. The adapter's load-more callback requests
 * mCurrentPage + 1. A StatusViewManager covers the screen until the first page arrives, and its
 * retry reloads page 1.
 */
package com.quadefen.multipro.point;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.SignApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.point.entity.PointRanking;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

public class PointRankingActivity extends BaseActivity {

    private View iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_ranking;
    private RVLoadMoreAdapter<PointRanking> rankAdapter;
    /**
     * This list is handed to the adapter and changed in place before notifyDataSetChanged, so it
     * must keep the same instance.
     */
    private ArrayList<PointRanking> rankList = new ArrayList<>();
    private TextView tv_ranking_rate;
    private RoundedImageView iv_ranking_1, iv_ranking_2, iv_ranking_3;
    private TextView tv_ranking_1, tv_ranking_2, tv_ranking_3;
    private TextView tv_point_1, tv_point_2, tv_point_3;

    private StatusViewManager mActivityLoading;
    /**
     * Last page whose list arrived non-null; a null or failed page leaves it unchanged, so the
     * next load-more asks for the same page again.
     */
    private int mCurrentPage;
    private boolean isFirst;
    private String updateRate;
    private String meMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                meMsg = bundle.getString("entity");
                updateRate = bundle.getString("time");
            }
        }
        // initUI reads meMsg and updateRate, so the extras are parsed first. initLinstener uses
        // swipe_layout and rankAdapter, which initUI creates.
        initUI();
        initLinstener();
        // A retry restarts from page 1, which also resets the list and the podium.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson(1);
            }
        });

        // The loading state remains until a page arrives with a non-null list, which dismisses it
        // in downJson.
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
            downJson(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mActivityLoading!=null){
            // The loading state is dismissed here so it does not outlive the activity.
            mActivityLoading.dismissLoadingDialog();
        }
    }

    private void initLinstener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load is already running, the refresh is dropped and its spinner stopped,
                // so two requests never write into rankList at once.
                if (rankAdapter.isLoading()){
                    swipe_layout.setRefreshing(false);
                    return;
                }
                // The adapter is marked busy before the request so the check above also blocks a
                // second refresh.
                rankAdapter.setLoading(true);
                downJson(1);
            }
        });
        rankAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last one that arrived with a non-null list.
                downJson(mCurrentPage + 1);
            }
        });
    }

    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // One shared listener handles several views and dispatches on the clicked view's id.
            if(v.getId()== R.id.iv_back){
                finish();
            }
        }
    };

    private void initUI() {
        setContentView(R.layout.point_activity_ranking);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("乐享值排行榜");
        swipe_layout = findViewById(R.id.swipe_layout);
        rv_ranking = findViewById(R.id.rv_ranking);
        // Each row shows the rank, phone number and accumulated points; the numbers are turned
        // into text by concatenating with "".
        rankAdapter = new RVLoadMoreAdapter<PointRanking>(this, rv_ranking, R.layout.point_item_ranking_list, rankList) {
            @Override
            protected void convert(RViewHolder holder, PointRanking pointRanking, int position) {
                if(pointRanking!=null){
                    holder.setText(R.id.tv_paihang, pointRanking.rank+"");
                    holder.setText(R.id.tv_phone, pointRanking.phoneNum);
                    holder.setText(R.id.tv_point, pointRanking.cumulativeIntegral+"");
                }
            }
        };

        rv_ranking.setAdapter(rankAdapter);

        tv_ranking_rate = findViewById(R.id.tv_ranking_rate);

        // A null or empty update-rate extra hides the label.
        if(TextUtils.isEmpty(updateRate)){
            tv_ranking_rate.setVisibility(View.GONE);
        }else{
            tv_ranking_rate.setVisibility(View.VISIBLE);
            tv_ranking_rate.setText(updateRate);
        }
        iv_ranking_1 = findViewById(R.id.iv_ranking_1);
        tv_ranking_1 = findViewById(R.id.tv_ranking_1);
        tv_point_1 = findViewById(R.id.tv_point_1);

        iv_ranking_2 = findViewById(R.id.iv_ranking_2);
        tv_ranking_2 = findViewById(R.id.tv_ranking_2);
        tv_point_2 = findViewById(R.id.tv_point_2);

        iv_ranking_3 = findViewById(R.id.iv_ranking_3);
        tv_ranking_3 = findViewById(R.id.tv_ranking_3);
        tv_point_3 = findViewById(R.id.tv_point_3);

        // own entry comes in as "rank,phone,points"
        View layout_me = findViewById(R.id.layout_me);
        if(TextUtils.isEmpty(meMsg)){
            layout_me.setVisibility(View.GONE);
        }else{
            // For example, "12,abc,350" shows rank 12, phone text abc and 350 points.
            String[] ss = meMsg.split(",");
            layout_me.setVisibility(View.VISIBLE);
            TextView tv_paihang_me = findViewById(R.id.tv_paihang_me);
            TextView tv_phone_me = findViewById(R.id.tv_phone_me);
            TextView tv_point_me = findViewById(R.id.tv_point_me);
            tv_paihang_me.setText(ss[0]);
            tv_phone_me.setText(ss[1]);
            tv_point_me.setText(ss[2]);
        }

    }

    private void downJson(final int page){
        SignApi.getRankingList(page, new ResponseCallback() {

            @Override
            public void onNetworkUnavailable() {
                // Without a network, the spinner stops, the error state shows and the adapter's
                // loading state is cleared.
                swipe_layout.setRefreshing(false);
                mActivityLoading.showError();
                rankAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean success, int code, Object obj) {
                // Replies that arrive after the activity starts finishing are ignored, so no views
                // are touched.
                if(isFinishing())
                    return;
                swipe_layout.setRefreshing(false);
                if(success){
                    JsonInfo info = (JsonInfo) obj;
                    if(code==0){
                        ArrayList<PointRanking> rankingList = (ArrayList<PointRanking>) info.getData();
                        if(rankingList!=null){
                            mActivityLoading.dismissLoadingDialog();
                            mCurrentPage = page;
                            if(page==1){
                                rankList.clear();
                                // Page 1 passes true here, resetting the load-more state that a
                                // short page may have set to false.
                                rankAdapter.setLoadMoreComplete(true);

                                // the first three entries go to the podium views, not the list
                                if(rankingList.size()>=3){
                                    // Each remove(0) shifts the list, so the three calls take the
                                    // original first, second and third entries in order.
                                    PointRanking entity = rankingList.remove(0);
                                    ImageLoader.loadUrlImage(entity.userPortrait, iv_ranking_1);
                                    tv_ranking_1.setText(entity.phoneNum);
                                    tv_point_1.setText(entity.cumulativeIntegral+"");

                                    entity = rankingList.remove(0);
                                    ImageLoader.loadUrlImage(entity.userPortrait, iv_ranking_2);
                                    tv_ranking_2.setText(entity.phoneNum);
                                    tv_point_2.setText(entity.cumulativeIntegral+"");

                                    entity = rankingList.remove(0);
                                    ImageLoader.loadUrlImage(entity.userPortrait, iv_ranking_3);
                                    tv_ranking_3.setText(entity.phoneNum);
                                    tv_point_3.setText(entity.cumulativeIntegral+"");
                                }
                            }
                            rankList.addAll(rankingList);
                            rankAdapter.notifyDataSetChanged();
                            // a full page holds 20 entries; page 1 gave three of them to the podium
                            int size = rankingList.size();
                            int minSize;
                            if(page==1) {
                                minSize = 17;
                            }else{
                                minSize = 20;
                            }
                            if(size<minSize){
                                rankAdapter.setLoadMoreComplete(false);
                            }
                        }else{
                            // A null list is handled as an error, with no toast.
                            mActivityLoading.showError();
                        }
                    }else{
                        mActivityLoading.showError();
                        ToastUtils.toast(info.getMsg());
                    }
                }else{
                    mActivityLoading.showError();
                    ToastUtils.toast((String) obj);
                }
                // Runs after every handled outcome, releasing the adapter's loading state for the
                // next refresh or load-more.
                rankAdapter.Loading(false);
            }
        });
    }
}
