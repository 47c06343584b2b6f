/*
 * Shows one category of home-page products in a two-column staggered grid, loaded page by page
 * from HomeApi.getIndexProductList using the category id given to newInstance. onCreateView reads
 * that id, wraps the layout in a ContentStateView and builds the adapter over dataList, the list
 * that the adapter and downJson share. The first onResume after a view is created asks for page 1,
 * and the adapter's load-more callback asks for the page after mCurrentPage. A page-1 response
 * replaces the list, later pages are appended, and an empty page stops further load-more requests.
 * Tapping an item opens one of three detail screens chosen by product type.
 */
package com.quadefen.multipro.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.state.ContentStateView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.home.entity.IndexProductInfoDTO;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

public class HomeGoodsListFragment extends BaseFragment{

    public static final String TAG = HomeGoodsListFragment.class.getSimpleName();
    private boolean hiddenf;
    private RecyclerView rv_goods;
    /**
     * Draws straight from dataList, so any change to dataList must be followed by a notify call on
     * this adapter, as downJson does.
     */
    private RVLoadMoreAdapter<IndexProductInfoDTO> moreAdapter;
    private ArrayList<IndexProductInfoDTO> dataList = new ArrayList<>();
    /**
     * Category id from the arguments, sent unchanged with every page request; it is "0" when the
     * argument is absent.
     */
    private String id;
    /**
     * Switches between the loading, content and error views; its reload action asks for page 1
     * again.
     */
    private ContentStateView fragmentLoading;
    /**
     * Set on each view creation and cleared by the first onResume, so page 1 is fetched once per
     * view rather than on every resume.
     */
    private boolean isFirst;

    private void initListener() {
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one that loaded. mCurrentPage only advances in
                // downJson on a successful response, so a failed page is asked for again. For
                // example, after pages 1 to 3 load this asks for 4, and if 4 fails the next scroll
                // asks for 4 again.
                downJson(mCurrentPage+1);
            }
        });
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                IndexProductInfoDTO dto = dataList.get(position);
                if (dto != null) {
                    //首页商品上商品跳转埋点
                    CountEvent event = new CountEvent("bqspbtn");
                    JAnalyticsInterface.onEvent(getActivity(), event);
                    // Type 1 opens DaoliuDetailActivity, type 2 opens PointGoodDetailsActivity and
                    // any other value opens ShareDetailActivity. Each branch passes the product id
                    // in the bundle and stores merId and shop_id in CommonPrefs before opening the
                    // screen.
                    if(dto.getProductType() == 1){
                        if (dto != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", dto.getProductId());
                            CommonPrefs.getInstance().putString("merId", dto.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", dto.getStoreId());
                            openActivity(DaoliuDetailActivity.class, bundle);
                        }
                    } else if(dto.getProductType() == 2){
                        //积享币兑换
                        if (dto != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", dto.getProductId());
                            CommonPrefs.getInstance().putString("merId", dto.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", dto.getStoreId());
                            openActivity(PointGoodDetailsActivity.class, bundle);
                        }
                    } else{
                        //分享赚
                        if (dto != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", dto.getProductId());
                            CommonPrefs.getInstance().putString("merId", dto.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", dto.getStoreId());
                            openActivity(ShareDetailActivity.class, bundle);
                        }
                    }
                }
            }
        });
    }

    private void initUI(View view) {
        rv_goods = (RecyclerView) view.findViewById(R.id.rv_goods);
        int gridSpanCount = 2;//设置2列数
        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to close gaps, and the null animator turns off change animations when
        // the list is refreshed.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(gridSpanCount, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_goods.setLayoutManager(layoutManager);
        rv_goods.setItemAnimator(null);
        //item图片显示大小，等高规则保持一致
        int imageWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30))/2;
        moreAdapter = new RVLoadMoreAdapter<IndexProductInfoDTO>(getActivity(), rv_goods, R.layout.home_item_observation, dataList) {
            @Override
            protected void convert(RViewHolder holder, IndexProductInfoDTO dto, int position) {
                if (dto != null) {
                    RoundCornerImageView ivGoodImage = (RoundCornerImageView) holder.getView(R.id.iv_good_image);
                    TextView tvDiscountPrice = (ConventionalTextView) holder.getView(R.id.tv_discount_price);
                    ImageView iv_lxz = (ImageView) holder.getView(R.id.iv_lxz);
                    TextView tvVipPrice = (TextView) holder.getView(R.id.tv_vip_price);
                    TextView tv_vip_img = (TextView) holder.getView(R.id.tv_vip_img);
                    // Type 1 shows the retail price and the sold price in separate views, and
                    // hides each one when its value is 0. Every other type hides all three price
                    // views here.
                    if(dto.getProductType()==1){
                        tvVipPrice.setVisibility(View.VISIBLE);
                        tv_vip_img.setVisibility(View.VISIBLE);
                        if (dto.retailPrice == 0) {
                            tvDiscountPrice.setVisibility(View.GONE);
                        }else {
                            tvDiscountPrice.setVisibility(View.VISIBLE);
                            tvDiscountPrice.setText("¥"+ NumberFormatUtil.formatPrice(dto.retailPrice));
                        }
                        if (dto.getProductSoldPrice() == 0) {
                            tv_vip_img.setVisibility(View.GONE);
                            tvVipPrice.setVisibility(View.GONE);
                        }else {
                            tv_vip_img.setVisibility(View.VISIBLE);
                            tvVipPrice.setVisibility(View.VISIBLE);
                            tvVipPrice.setText("¥"+ NumberFormatUtil.formatPrice(dto.getProductSoldPrice()));
                        }
                    }else {
                        tvVipPrice.setVisibility(View.GONE);
                        tv_vip_img.setVisibility(View.GONE);
                        tvDiscountPrice.setVisibility(View.GONE);
                    }

                    // Type 2 shows the discount view again, after it was hidden above, and fills
                    // it with a points price: the sold price passed through stripTrailingZeros
                    // plus the 乐享值 unit. When the integral retail price is not zero or empty, " +
                    // " and that price in yuan are added after it.
                    if(dto.getProductType()==2){
                        iv_lxz.setVisibility(View.VISIBLE);
                        tvDiscountPrice.setVisibility(View.VISIBLE);
                        String priceText;
                        if (ValueFormatter.isZeroOrEmpty(dto.getIntegralRetailPrice())) {
                            priceText = ValueFormatter.stripTrailingZeros(String.valueOf(dto.getProductSoldPrice())) + "乐享值";
                        } else {
                            priceText = ValueFormatter.stripTrailingZeros(String.valueOf(dto.getProductSoldPrice()))
                                    + "乐享值"
                                    + " + " + ValueFormatter.formatYuanTwoDecimals(dto.getIntegralRetailPrice());
                        }
                        tvDiscountPrice.setText(priceText);
                    }else {
                        iv_lxz.setVisibility(View.GONE);
                    }
                    // The height is set again on every bind because holders are recycled between
                    // rows.
                    ViewGroup.LayoutParams layoutParams = ivGoodImage.getLayoutParams();
                    layoutParams.height = imageWidth;
                    ImageLoader.loadUrlImage(dto.getProductImg(), ivGoodImage);
                    holder.setText(R.id.tv_good_name, dto.getProductName());
                }
            }


            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView,int position) {
                super.onViewHolderCreated(holder, itemView,position);
                if (position == 100){
                    ViewGroup.LayoutParams params = holder.getView(R.id.iv_good_image).getLayoutParams();
                    params.height = imageWidth;
                } else if (position == 102) {
                    ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                    if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams){
                        //若是瀑布流布局，需要设置岛屿模式（占满一行）
                        ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                    }
                }
            }
        };
        moreAdapter.setEmptyContent("暂无商品",R.drawable.empty_youhuiquan);
        rv_goods.setAdapter(moreAdapter);
    }

    /**
     * onCreateView reads the arguments directly, so the fragment must be created through this
     * method for the "id" argument to exist.
     */
    public static HomeGoodsListFragment newInstance(String id){
        HomeGoodsListFragment fragment = new HomeGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }
    private int mCurrentPage;//已加载的页面页码

    /**
     * Fetches one page for this category with an empty search key and merges it into dataList. The
     * callback uses fragmentLoading and moreAdapter, so this may only be called after onCreateView
     * has built them.
     */
    public void downJson(final int page){
        HomeApi.getIndexProductList(id,page,"",new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Shows the error state, whose reload restarts from page 1, and stops the
                // load-more indicator.
                fragmentLoading.showError();
                moreAdapter.Loading(false);
            }
            @Override
            public void onResult(boolean success, int errId, Object data) {
                // Once the activity is gone, no view is updated, and that includes the load-more
                // indicator.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (success) {
                    fragmentLoading.showContent();
                    JsonInfo jsonInfo = (JsonInfo) data;
                    if (errId == 0) {
                        ArrayList<IndexProductInfoDTO> orders = (ArrayList<IndexProductInfoDTO>) jsonInfo.getData();
                        // mCurrentPage moves only here, so it always holds the last page that
                        // loaded with errId 0.
                        mCurrentPage = page;
                        if (page == 1) {
                            // Page 1 replaces the list and turns load more back on, in case an
                            // earlier empty page turned it off.
                            dataList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if(orders != null)
                            dataList.addAll(orders);
                        moreAdapter.notifyDataSetChanged();
                        //判断是否还有数据：当服务器返回的集合大小为0时，表示没有数据了，此处滑动到底也不会加载更多数据
                        if (orders == null || orders.size() == 0)
                            moreAdapter.setLoadMoreComplete(false);
                    } else {
                        fragmentLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    fragmentLoading.showError();
                    ToastUtils.toast((String)data);
                }
                // Runs after success, server error and transport error alike, so the indicator
                // stops on each of those paths.
                moreAdapter.Loading(false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned below is the ContentStateView container around rootView, not rootView
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_home_goods,null);
        fragmentLoading = new ContentStateView(getContext(),rootView, new ContentStateView.ReloadListener() {
            @Override
            public void onReload() {
                downJson(1);
            }
        });
        id = getArguments().getString("id","0");
        // initUI must run before initListener, because initListener attaches to the adapter that
        // initUI creates.
        initUI(rootView);
        initListener();
        isFirst = true;
        return fragmentLoading.getContainer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenf = hidden;
        if (hiddenf == false){
            if (fragmentLoading.isPending()){
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Loads page 1 only on the first resume after the view is created, so coming back from a
        // detail screen keeps the pages already loaded.
        if (isFirst){
            isFirst = false;
            downJson(1);
        }
    }
}
