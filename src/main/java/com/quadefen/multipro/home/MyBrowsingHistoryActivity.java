/*
 * Lists the products the user has browsed, loaded page by page from MineApi.loadBrowsedProducts
 * into collectList, which backs an RVLoadMoreAdapter. The first page loads on the first onResume
 * and again on pull-to-refresh; load-more fetches further pages using the last item's createTime
 * as a cursor, with 0 meaning start over. Tapping a row with invitationStatus 1 stores its ids in
 * CommonPrefs and opens a detail screen chosen by productType. The row's cancel button asks for
 * confirmation, then removes the row after the server call succeeds.
 */
package com.quadefen.multipro.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.mine.entity.CollectItem;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.shop.ShopGoodsDetailActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 我的-浏览记录
 */
public class MyBrowsingHistoryActivity extends BaseActivity {
    private View iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    private RVLoadMoreAdapter<CollectItem> collectAdapter;
    /**
     * Owned here and handed to the adapter, so every change must be followed by
     * notifyDataSetChanged. Adapter positions index straight into it for clicks and cancel.
     */
    private ArrayList<CollectItem> collectList=new ArrayList<>();

    /**
     * Set in onCreate and cleared on the first onResume, so coming back to the screen does not
     * reload; only refresh and load-more fetch again.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        isFirst=true;
        initUI();
        initListener();
    }

    @Override
    protected void onResume(){
        super.onResume();
        if(isFirst){
            isFirst=false;
            // 0 is the cursor for a first page, so downJson clears the list before adding the
            // result.
            downJson(0);
        }
    }

    private void initUI(){
        setContentView(R.layout.common_activity_list);
        iv_back=findViewById(R.id.iv_back);
        ((TextView)findViewById(R.id.tv_title)).setText("浏览记录");
        swipe_layout=findViewById(R.id.swipe_layout);
        // The spinner shows from creation until the first downJson callback stops it.
        swipe_layout.setRefreshing(true);

        rv_list=findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // convert binds one row. Rows with invitationStatus 1 show the name, view count and
        // prices; all others get the invalid marker, a disabled name and no prices.
        collectAdapter=new RVLoadMoreAdapter<CollectItem>(this,rv_list,R.layout.mine_item_my_browsing_history,collectList){
            @Override
            protected void convert(final RViewHolder viewHolder, CollectItem collectItem, int position) {
                // A null entry leaves the recycled row's views as they were, including any old
                // click tag.
                if(collectItem==null){
                    return;
                }
                RoundCornerImageView iv_good_image = viewHolder.getView(R.id.iv_good_image);
                ImageLoader.loadUrlImage(collectItem.productCoverImg,iv_good_image);
                //商品名称
                TextView tv_good_name = viewHolder.getView(R.id.tv_good_name);
                tv_good_name.setText(collectItem.productName);
                TextView tv_collect_people = viewHolder.getView(R.id.tv_collect_people);
                ConventionalTextView tv_price = viewHolder.getView(R.id.tv_price);
                //原价
                TextView tv_origin_price =viewHolder.getView(R.id.tv_origin_price);
                TextView tv_invalid =viewHolder.getView(R.id.tv_invalid);
                View view_invalid=viewHolder.getView(R.id.view_invalid);
                TextView tv_vip_price = viewHolder.getView(R.id.tv_vip_price);
                TextView tv_vip_img=viewHolder.getView(R.id.tv_vip_img);
                if(collectItem.invitationStatus==1){
                    tv_good_name.setEnabled(true);
                    tv_collect_people.setVisibility(View.VISIBLE);
                    tv_collect_people.setText("已有"+collectItem.totalNum+"人浏览");

                    // Type 0 shows productSystemPrice with the 乐享值 suffix. integralRetailPrice is
                    // appended as a yuan amount only when ValueFormatter.isZeroOrEmpty reports it
                    // as set.
                    if(collectItem.productType==0){//商品类型，0：点数
                        tv_price.setVisibility(View.VISIBLE);
                        tv_vip_img.setVisibility(View.GONE);
                        tv_vip_price.setVisibility(View.GONE);
                        if(ValueFormatter.isZeroOrEmpty(collectItem.integralRetailPrice)){
                            tv_price.setText(ValueFormatter.stripTrailingZeros(String.valueOf(collectItem.productSystemPrice))+"乐享值");
                        }else {
                            tv_price.setText(ValueFormatter.stripTrailingZeros(String.valueOf(collectItem.productSystemPrice))+"乐享值 + "+ ValueFormatter.formatYuanTwoDecimals(collectItem.integralRetailPrice));
                        }
                    }else{
                        //零售价
                        if(collectItem.retailPrice==0){
                            // For other types, retail price and vip price are shown or hidden
                            // independently, each hidden when exactly 0; tv_vip_img follows
                            // tv_vip_price.
                            tv_price.setVisibility(View.GONE);
                        }else {
                            tv_price.setVisibility(View.VISIBLE);
                            tv_price.setText("¥"+ NumberFormatUtil.formatPlainH(collectItem.retailPrice));
                        }
                        //会员价
                        if(collectItem.productSystemPrice==0){
                            tv_vip_img.setVisibility(View.GONE);
                            tv_vip_price.setVisibility(View.GONE);
                        }else{
                            tv_vip_img.setVisibility(View.VISIBLE);
                            tv_vip_price.setVisibility(View.VISIBLE);
                            tv_vip_price.setText("¥"+NumberFormatUtil.formatPlainH(collectItem.productSystemPrice));
                        }
                    }
                    // Valid rows must hide the invalid markers explicitly, because a recycled
                    // holder may still show them from an invalid item.
                    tv_invalid.setVisibility(View.GONE);
                    view_invalid.setVisibility(View.GONE);
                }else{
                    tv_invalid.setVisibility(View.VISIBLE);
                    view_invalid.setVisibility(View.VISIBLE);
                    tv_good_name.setEnabled(false);
                    tv_collect_people.setVisibility(View.GONE);
                    tv_price.setVisibility(View.GONE);
                    tv_origin_price.setVisibility(View.GONE);
                    tv_vip_img.setVisibility(View.GONE);
                    tv_vip_price.setVisibility(View.GONE);
                }
                TextView tv_cancel = viewHolder.getView(R.id.tv_cancel);
                // The row position travels in the view tag, so the shared click listener knows
                // which item to cancel.
                tv_cancel.setTag(position);
                tv_cancel.setOnClickListener(mNoDoubleClickListener);
            }
        };
        collectAdapter.setEmptyText("暂无收藏的商品");
        rv_list.setAdapter(collectAdapter);
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh while the adapter is marked loading is dropped and the spinner
                // stopped, so it cannot overlap a running load. Otherwise the flag is set before
                // downJson(0) clears and reloads the list.
                if(collectAdapter.isLoading()){
                    swipe_layout.setRefreshing(false);
                }else{
                    collectAdapter.setLoading(true);
                    downJson(0);
                }
            }
        });
        collectAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The cursor is the createTime of the last loaded item. An empty list or a null
                // last item falls back to 0, which downJson treats as a fresh first page.
                long createTime=0;
                if(collectList.size()>0){
                    CollectItem collectItem=collectList.get(collectList.size()-1);
                    if(collectItem!=null){
                        createTime=collectItem.createTime;
                    }
                }
                downJson(createTime);
            }
        });
        collectAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                CollectItem collectItem=collectList.get(position);
                if(collectItem!=null){
                    // Only items with invitationStatus 1 open a detail screen; any other status
                    // just shows a toast.
                    if(collectItem.invitationStatus==1){
                        // These two keys are overwritten on every valid tap, so they always hold
                        // the most recently opened item's store and merchant ids.
                        CommonPrefs.getInstance().putString("shop_id", collectItem.storeId);
                        CommonPrefs.getInstance().putString("merId", collectItem.merId);

                        Bundle bundle = new Bundle();
                        bundle.putString("id",collectItem.productId);

                        // productType 0 opens PointGoodDetailsActivity, 2 opens
                        // DaoliuDetailActivity, 3 opens ShareDetailActivity, and any other value
                        // opens ShopGoodsDetailActivity. All of them get productId under the key
                        // id.
                        if(collectItem.productType == 0){//跳转点数详情
                            openActivity(PointGoodDetailsActivity.class,bundle);
                        }else if(collectItem.productType == 2){
                            openActivity(DaoliuDetailActivity.class,bundle);
                        }else if(collectItem.productType==3){
                            openActivity(ShareDetailActivity.class,bundle);
                        }
                        else{
                            openActivity(ShopGoodsDetailActivity.class,bundle);
                        }
                    }else{//已失效
                        ToastUtils.toast("该商品已失效");
                    }

                }
            }
        });
    }

    /**
     * Fetches the page that follows createTime, or the first page when it is 0, and merges it into
     * collectList. Every callback path clears the adapter's loading flag, so the next refresh or
     * load-more can start, except when the activity is already finishing.
     */
    public void downJson(final long createTime){
        MineApi.loadBrowsedProducts(createTime,new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                // A network failure stops the spinner and the loading flag but leaves collectList
                // and its load-more state unchanged.
                collectAdapter.Loading(false);
            }
            @Override
            public void onResult(boolean success, int code, Object result) {
                // Dismissed before the isFinishing check, so no dialog is left behind while the
                // screen closes.
                BaseTool.dismissLoadingDialog();
                if(isFinishing()){
                    return;
                }
                swipe_layout.setRefreshing(false);
                if(success){
                    JsonInfo jsonInfo=(JsonInfo)result;
                    if(code==0){
                        ArrayList<CollectItem> newList=(ArrayList<CollectItem>)jsonInfo.getData();
                        // createTime 0 marks a refresh: the old rows are dropped and
                        // setLoadMoreComplete(true) is called before the new page is appended.
                        if(createTime==0){
                            collectList.clear();
                            collectAdapter.setLoadMoreComplete(true);
                        }
                        if(newList!=null){
                            collectList.addAll(newList);
                        }
                        collectAdapter.notifyDataSetChanged();
                        // A null page, or one shorter than 20 items, is taken as the last page.
                        // For example, 20 returned items leave the state as set, while 7 items
                        // call setLoadMoreComplete(false).
                        if(newList==null||newList.size()<20){
                            collectAdapter.setLoadMoreComplete(false);
                        }
                    }else {
                        // A non-zero code shows the server message and leaves the list untouched,
                        // but the loading flag below is still cleared.
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String)result);
                }
                collectAdapter.Loading(false);
            }
        });
    }

    /**
     * Handles the back button and each row's cancel button. Cancel reads the position from the tag
     * set in convert and calls cancelCollect only after the user confirms the dialog.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_cancel:
                    final int position=(Integer) v.getTag();
                    DialogUtils.showTwoButtonDialog(
                            MyBrowsingHistoryActivity.this,
                            R.string.dialog_hint_wxts,
                            R.string.dialog_msg_cancel_collect,
                            R.string.dialog_cancel, R.string.dialog_ok,
                            null,
                            new DialogUtils.CancelCallback() {
                                @Override
                                public void onClick() {
                                    cancelCollect(position);
                                }
                            });
                    break;

            }
        }
    };

    /**
     * Sends ShopApi.isProductCollected for the item's productId and productType. On code 0 the row
     * at position is removed and the adapter refreshed; any other code or a failure shows a toast
     * and leaves the list as it is.
     */
    private void cancelCollect(final int position){
        // The non-cancelable dialog covers the request and is dismissed first thing in the
        // callback, before the isFinishing check.
        BaseTool.showLoadingDialog(this,R.string.dialog_submiting, false);
        CollectItem collectItem=collectList.get(position);
        if(collectItem!=null){
            ShopApi.isProductCollected(collectItem.productId,0, collectItem.productType, new ResponseCallback() {
                @Override
                public void onResult(boolean success, int code, Object result) {
                    BaseTool.dismissLoadingDialog();
                    if(isFinishing()){
                        return;
                    }
                    if(success){
                        JsonInfo jsonInfo=(JsonInfo)result;
                        if(code==0){
                            collectList.remove(position);
                            collectAdapter.notifyDataSetChanged();
                            // Clears the adapter's loading flag after the removal, the same way
                            // the end of downJson does.
                            collectAdapter.Loading(false);
                        }else {
                            ToastUtils.toast(jsonInfo.getMsg());
                        }
                    } else {
                        ToastUtils.toast((String)result);
                    }
                }
            });
        }
    }
}
