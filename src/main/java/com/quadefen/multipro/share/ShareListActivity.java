/*
 * Lists shared products in a two-column staggered grid, with pages fetched from
 * ShareApi.listShareProducts using the current sort and categoryId. Page 1 loads once on the first
 * onResume, pull-to-refresh reloads page 1, and the adapter's load-more requests mCurrentPage + 1;
 * mCurrentPage changes only after a successful response. The hot and newest tabs, and a new
 * category returned from ProductsScreeningActivity, each clear the list and restart paging through
 * the adapter. Tapping an item stores its store and merchant in CommonPrefs and opens
 * ShareDetailActivity.
 */
package com.quadefen.multipro.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.ShareApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.home.entity.ShareBean;
import com.quadefen.multipro.huanhuo.ProductsScreeningActivity;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 分享商品列表
 */
public class ShareListActivity extends BaseActivity{
    //共享商品类型 0按热度 1按最新
    private int sort;
    /**
     * Read from the "name" extra; only the text before the first ';' is shown.
     */
    private String title;
    /**
     * Set after the layout is built so that onResume fetches page 1 only the first time.
     */
    private boolean isFirst;
    /**
     * Read from the "type" extra, defaulting to ""; it is forwarded to the search and detail
     * screens and decides whether shop_id is passed.
     */
    private String type;
    private View iv_back;
    private TextView tv_hot,tv_newest;
    private TextViewPlus tv_all_search,tv_classification;
    private ImageView iv_search;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    private RVLoadMoreAdapter<ShareBean> moreAdapter;
    private ArrayList<ShareBean> dataList=new ArrayList<>();
    /**
     * The last page loaded successfully; 0 means nothing has been loaded since the last reset.
     */
    private int mCurrentPage;
    private final int request_type_pinlei=100;
    private int categoryType=1;//0品牌  1：类别
    /**
     * -1 until a category is picked, and sent to the server unchanged.
     */
    private int categoryId=-1;//分类或品牌id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                title=bundle.getString("name");
                type=bundle.getString("type","");
            }
        }
        initUI();
        initListener();
        isFirst=true;
    }

    private void initUI() {
        setContentView(R.layout.share_activity_list_layout);
        iv_back=findViewById(R.id.iv_back);
        iv_search=findViewById(R.id.iv_search);
        tv_all_search=findViewById(R.id.tv_all_search);
        tv_all_search.setVisibility(View.VISIBLE);
        tv_hot=findViewById(R.id.tv_hot);
        tv_newest=findViewById(R.id.tv_newest);
        tv_classification=findViewById(R.id.tv_classification);
        tv_hot.setSelected(true);

        TextView tv_commen_title=findViewById(R.id.tv_title);//text类型
        TextView tv_sub_title=findViewById(R.id.tv_sub_title);//text类型
        TextView tv_left_title=findViewById(R.id.tv_left_title);//text类型
        tv_commen_title.setVisibility(View.GONE);
        tv_sub_title.setVisibility(View.GONE);
        tv_left_title.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(title)){
            if(title.contains(";")){
                tv_left_title.setText(title.split(";")[0]);
            }else{
                tv_left_title.setText(title);
            }
        }

        swipe_layout=findViewById(R.id.swipe_layout);
        // The spinner shows straight away because the first request starts in onResume.
        swipe_layout.setRefreshing(true);
        rv_list= (RecyclerView) findViewById(R.id.rv_list);
        final StaggeredGridLayoutManager manager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between columns to fill gaps after
        // layout.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_list.setLayoutManager(manager);
        rv_list.setItemAnimator(null);
        // Each cell image is half of the screen width minus 30dp; for example, 1080 px with 30dp =
        // 90 px gives (1080 - 90) / 2 = 495 px.
        final int itemImageHeight=(ScreenUtils.getScreenWidth()-DensityUtils.dpToPx(30.0f))/2;

        moreAdapter=new RVLoadMoreAdapter<ShareBean>(this, rv_list,  R.layout.share_item_list,dataList) {
            @Override
            protected void convert(RViewHolder holder, ShareBean item, int position) {
                if(item!=null){
                    ImageView iv_good_image = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    // The height is set again at bind time because recycled holders may come from
                    // another view type.
                    iv_good_image.getLayoutParams().height=itemImageHeight;
                    ImageLoader.loadUrlImage(item.productImg, iv_good_image);
                    holder.setText(R.id.tv_good_name, item.productName);
                    //结束时间
                    holder.setText(R.id.tv_last_time, DateUtils.formatMillis(item.endTime,"yyyy.MM.dd HH:mm")+" 结束");
                    //剩余百分比
                    ProgressBar pb_progress=(ProgressBar) holder.getView(R.id.pb_progress);
                    TextView tvLaatPersent=(TextView) holder.getView(R.id.tv_last_percent);
                    // A zero sellable count hides the stock bar, which also avoids dividing by
                    // zero in the percentage below.
                    if(item.canSellNum==0){
                        pb_progress.setVisibility(View.INVISIBLE);
                        tvLaatPersent.setVisibility(View.GONE);
                    }else{
                        pb_progress.setVisibility(View.VISIBLE);
                        pb_progress.setMax(item.canSellNum);
                        pb_progress.setProgress(item.surplusSellNum);
                        // The integer math truncates; for example, 37 left of 50 gives 3700 / 50 =
                        // 74, shown as 剩余74%, and 1 of 3 gives 33.
                        int persent=(int)(item.surplusSellNum*100/item.canSellNum);
                        tvLaatPersent.setVisibility(View.VISIBLE);
                        tvLaatPersent.setText("剩余"+persent+"%");
                    }
                    holder.setText(R.id.tv_discount_price, "¥"+ NumberFormatUtil.formatPlainH(item.productSharePrice));
                    TextView tv_origin_price= (TextView) holder.getView(R.id.tv_origin_price);
                    // The struck-through original price appears only when it differs exactly from
                    // the share price.
                    if(item.productPrice!=item.productSharePrice){
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥"+NumberFormatUtil.formatPlainH(item.productPrice));
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
                    }else{
                        tv_origin_price.setVisibility(View.GONE);
                    }


                    //分享赚xxx元
                    TextView tvShareEarn= (TextView) holder.getView(R.id.tv_share_price);
                    // The share-earning line is hidden when backFee is zero.
                    if(item.backFee==0){
                        tvShareEarn.setVisibility(View.GONE);
                    }else {
                            tvShareEarn.setVisibility(View.VISIBLE);
                            tvShareEarn.setText("分享赚"+NumberFormatUtil.formatPlainH(item.backFee)+"元");
                    }

                }
            }
            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView, int viewType) {
                super.onViewHolderCreated(holder, itemView, viewType);
                // Holders of view type 100 get the fixed image height at creation, and holders of
                // type 102 are made to span both columns of the staggered grid.
                if(viewType==100)
                {
                    ImageView iv_good_image = (ImageView) holder.getView(R.id.iv_good_image);
                    iv_good_image.getLayoutParams().height=itemImageHeight;
                }
                else if (viewType == 102) {

                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {// lpm 注意是瀑布流的 lp
                        StaggeredGridLayoutManager.LayoutParams layoutManager = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                        layoutManager.setFullSpan(true);
                    }
                }
            }
        };
        moreAdapter.setEmptyContent("暂无分享商品",R.drawable.empty_youhuiquan);
        rv_list.setAdapter(moreAdapter);

    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_all_search.setOnClickListener(mNoDoubleClickListener);
        tv_hot.setOnClickListener(mNoDoubleClickListener);
        tv_newest.setOnClickListener(mNoDoubleClickListener);
        tv_classification.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh gesture during an active load is cancelled at once, so two requests
                // never run together.
                if(moreAdapter.isLoading()){
                    swipe_layout.setRefreshing(false);
                    return;
                }
                moreAdapter.setLoading(true);
                downJson(1);

            }
        });
        //加载更多
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the last one that succeeded, so a failed page
                // is simply requested again.
                downJson(mCurrentPage+1);
            }
        });
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder rvHolder, int position) {

                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder rvHolder, int position) {
                // The position indexes dataList directly, since the adapter was built on that same
                // list.
                ShareBean item=dataList.get(position);
                if(item!=null){
                    CommonPrefs.getInstance().getString("merId");
                    if(item!=null&&item.productId!=null){
                        Bundle bundle=new Bundle();
                        bundle.putString("id",item.productId);

                        // When the item has a store, it is always saved to CommonPrefs with its
                        // merchant, but the shop_id extra is skipped when this list was opened
                        // with type "shopHome".
                        if(!TextUtils.isEmpty(item.storeId)){
                            //从商家详情跳转过来，就不需要传shopId
                            if(!"shopHome".equals(type)){
                                bundle.putString("shop_id",item.storeId);
                            }
                            CommonPrefs.getInstance().putString("shop_id", item.storeId);
                            CommonPrefs.getInstance().putString("merId", item.merId);
                        }
                        bundle.putString("type",type);
                        openActivity(ShareDetailActivity.class,bundle);
                    }


                }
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
                case R.id.tv_all_search://搜索
                    Bundle bundle=new Bundle();
                    bundle.putString("type",type);
                    openActivity(ShareSearchListActivity.class,bundle);
                    break;
                case R.id.tv_hot://热度
                    // Tapping the tab that is already selected does nothing, which avoids a
                    // needless reload.
                    if(!tv_hot.isSelected()){
                        initSort(0);
                    }
                    break;
                case R.id.tv_newest://最新
                    if(!tv_newest.isSelected()){
                        initSort(1);
                    }
                    break;
                case R.id.tv_classification://分类
                    // The category tab is only highlighted here; the list reloads only when the
                    // picker returns a different id.
                    initSort(3);
                    Bundle bundlepin=new Bundle();
                    bundlepin.putInt("id", categoryId);
                    openActivityForResult(ProductsScreeningActivity.class,bundlepin, request_type_pinlei);
                    break;
            }
        }
    };

    /**刷新排序按钮状态
     * @param type
     *         0.热度 1.最新 3.分类
     * */
    private void initSort(int type){
        // The value also becomes the sort sent to the server, so 3 is sent after the category tab
        // has been used.
        this.sort=type;
        initChoiceButton();
        TextView tv_choice;
        switch (sort) {
            case 0://热度
                tv_choice = tv_hot;
                break;
            case 1://最新
                tv_choice = tv_newest;
                break;
            default://分类
                tv_choice = tv_classification;
                break;
        }
        tv_choice.setSelected(true);
        // The hot and newest tabs clear the list and reset the page to 0, so the adapter's
        // load-more asks for page 1.
        if(type!=3 ){
            dataList.clear();
            moreAdapter.notifyDataSetChanged();
            mCurrentPage=0;
            moreAdapter.loadMore();
        }
    }
    private void initChoiceButton(){
        tv_hot.setSelected(false);
        tv_newest.setSelected(false);
        tv_classification.setSelected(false);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the category request that carries data is handled.
        if(resultCode== Activity.RESULT_OK&&requestCode==request_type_pinlei&&data!=null)
        {
            int id=data.getIntExtra("id", 0);
            // An id of 0 (missing) or the category already in use is ignored, so the list is not
            // reloaded for nothing.
            if(id!=0&&categoryId!=id)
            {
                categoryId=id;
                // The picker also returns a type and a display name; the name replaces the
                // category tab's label.
                categoryType=data.getIntExtra("type",0);
                String name=data.getStringExtra("name");
                tv_classification.setText(name);
                dataList.clear();
                moreAdapter.notifyDataSetChanged();
                mCurrentPage=0;
                moreAdapter.loadMore();
            }
        }
    }

    /**加载分享商品列表
     * @param from
     *             页码
     * */
    public void downJson(int from) {
        // The request carries an empty first argument, the page number, the current sort and
        // categoryId.
        ShareApi.listShareProducts("", from, sort, categoryId, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // With no network, both loading indicators stop and the page number stays the
                // same.
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object response) {
                // Responses that arrive while the activity is finishing are dropped before any
                // view is touched.
                if(isFinishing()){
                    return;
                }
                swipe_layout.setRefreshing(false);
                if(isSuccess){
                    JsonInfo resultInfo = (JsonInfo)response;
                    // A server resultCode of 0 means the data holds the page's list; any other
                    // code shows the server's message.
                    if(resultCode== 0){
                        ArrayList<ShareBean> tempList = (ArrayList<ShareBean>)resultInfo.getData();
                        // The page is recorded only on success, so the next load-more continues
                        // from here.
                        mCurrentPage=from;
                        // Page 1 replaces the whole list and turns load-more back on after an
                        // earlier final page.
                        if(from == 1){
                            dataList.clear();
                            moreAdapter.setLoadMoreComplete(true);

                        }
                        if(tempList!=null){
                            dataList.addAll(tempList);
                        }
                        moreAdapter.notifyDataSetChanged();
                        // A null list or fewer than 20 items is treated as the final page; for
                        // example, 13 items turns load-more off.
                        if(tempList==null||tempList.size()< 20){
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    }else{
                        ToastUtils.toast(resultInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)response);
                }
                // The adapter's loading flag is cleared on every path that reaches this point,
                // both success and failure.
                moreAdapter.Loading(false);
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads data; returning from a detail screen keeps the list and
        // scroll position.
        if(isFirst){
            isFirst=false;
            downJson(1);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
