/*
 * Lists commission entries of one kind, chosen by the type extra (1, 2 or 3), as a paged list with
 * pull-to-refresh. onCreate reads type before initUI so the title matches it, and every request
 * passes the same type to loadWalletList. The first page loads once on the first onResume; pulling
 * reloads page 1 and the adapter's load-more callback fetches mCurrentPage+1. downJson fills
 * dataList in place and redraws, and the adapter's loading flag keeps a pull from starting while a
 * request is in flight.
 */
package com.quadefen.multipro.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.WithdrawalApi;
import com.quadefen.multipro.tixian.entity.TidianBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 *@包名:com.quadefen.multipro.tixian
 *@类名:TiDianListActivity
 *@描述:提点列表
 */
public class TiDianListActivity extends BaseActivity {
    private View iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;

    private RVLoadMoreAdapter<TidianBean> moreAdapter;

    /**
     * Set in onCreate and cleared on the first onResume, so the automatic load runs once per
     * instance.
     */
    private boolean isFirst;
    private ArrayList<TidianBean> dataList = new ArrayList<>();
    //pageIndex
    private int mCurrentPage;
    //列表类型：1属地 2直接 3间接
    private int type=1;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Must be read before initUI, which picks the title from type.
                type=bundle.getInt("type",1);
            }
        }
        initUI();
        initListener();

        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst) {
            isFirst=false;
            downJson(1);
        }
    }

    //下载数据
    private void downJson(int pageIndex) {
        // type decides which list the server returns; mCurrentPage advances only in the code-0
        // branch below.
        WithdrawalApi.loadWalletList(pageIndex, type, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean success, int code, Object msg) {
                // Responses arriving after finish() are dropped before any view is touched.
                if(isFinishing())  return;

                swipe_layout.setRefreshing(false);
                if(success) {
                    JsonInfo jsonBean=(JsonInfo)msg;
                    if(code==0) {
                        ArrayList<TidianBean> tempList=(ArrayList)jsonBean.getData();
                        mCurrentPage=pageIndex;
                        // Page 1 clears the old entries and passes true to setLoadMoreComplete;
                        // later pages append to what is shown.
                        if(pageIndex==1) {
                            dataList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if(tempList!=null) dataList.addAll(tempList);
                        moreAdapter.notifyDataSetChanged();
                        // Example: 20 items keep load-more on for page mCurrentPage+1; 12 items or
                        // null data pass false, which a later page-1 load undoes through the true
                        // call above.
                        if(tempList==null || tempList.size()<20) {
                            //全部加载完毕
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    }else {
                        ToastUtils.toast(jsonBean.getMsg());
                    }
                }else {
                    ToastUtils.toast((String)msg);
                }
                // Cleared for every response that reaches here, whatever the outcome, so the next
                // pull is accepted.
                moreAdapter.Loading(false);
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refuses a pull while a load is running, dropping its spinner instead of sending
                // a second page-1 request.
                if(moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                }else {
                    moreAdapter.setLoading(true);
                    downJson(1);
                }
            }
        });

        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage+1);
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.common_activity_list);

        iv_back=findViewById(R.id.iv_back);
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        //直接、间接、属地提点
        if(type==2) {
            tv_title.setText("直接推广");
        }else if(type==3) {
            tv_title.setText("间接推广");
        }else if(type==1) {
            tv_title.setText("属地提点");
        }
        //swipe_layout
        swipe_layout=findViewById(R.id.swipe_layout);
        // The spinner covers the first load, and downJson stops it on every response and on
        // network loss.
        swipe_layout.setRefreshing(true);
        rv_list=findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        //adapter
        (moreAdapter=new RVLoadMoreAdapter<TidianBean>(this, rv_list, R.layout.tixian_item_tidian, dataList) {
            @Override
            protected void convert(RViewHolder holder, TidianBean bean, int position) {
                // Null items are skipped; otherwise the portrait URL goes to ImageLoader and the
                // total is shown as ¥ plus formatPlainH.
                if(bean!=null) {
                    RoundedImageView iv_user_cover=(RoundedImageView)holder.getView(R.id.iv_user_cover);
                    ImageLoader.loadUrlImage(bean.userPortrait, iv_user_cover);

                    holder.setText(R.id.tv_user_name,bean.userName);
                    String mCode="¥"+NumberFormatUtil.formatPlainH(bean.accountTotal);
                    holder.setText(R.id.tv_money,mCode);
                }
            }
        }).setEmptyText("暂无提现记录");
        rv_list.setAdapter(moreAdapter);
    }
}
