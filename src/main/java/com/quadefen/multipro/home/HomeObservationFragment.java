/*
 * Drives a discovery screen made of a user header (name, membership grade, expiry and a QR code),
 * a list of nearby shops with call and navigation buttons, and a two-column paged product grid
 * with pull-to-refresh. Loading is chained: getShopAddress fetches shops and, once its request
 * returns with any outcome, calls downJson(1), so the product grid reloads after the shop list.
 * initUser fills the header from the locally stored user and then asks the server for membership
 * data through getUserInfo. Creation, onResume, onHiddenChanged, pull-to-refresh and the state
 * view's reload action all start these chains. A popup with three external map-app buttons reads
 * the address fields that the shop adapter writes while binding.
 */
package com.quadefen.multipro.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressNavigationActivity;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseFragment;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.home.entity.IndexProductInfoDTO;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.mine.entity.MineHomeData;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.shop.entity.ShopBean;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.MapIntentUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.QrCodeUtils;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.ContentStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose returned view is the ContentStateView container wrapping the inflated layout, so
 * loading, error and content states are switched on that wrapper rather than on the layout itself.
 */
public class HomeObservationFragment extends BaseFragment {
    public static final String TAG = HomeObservationFragment.class.getSimpleName();
    /**
     * Backing list of moreAdapter; downJson clears it for page 1 and appends each later page to
     * it.
     */
    private ArrayList<IndexProductInfoDTO> dataList = new ArrayList<>();
    /**
     * Backing list of shopAdapter, replaced in full on each successful shop request.
     */
    private ArrayList<ShopBean> shopList = new ArrayList<>();
    private RecyclerView rv_observation,rv_shop_address;
    private ConventionalTextView smallTitle;
    private View iv_back;
    /**
     * Last product page that loaded with result code 0; load-more asks for the page after it.
     */
    private int mCurrentPage;
    private SwipeRefreshLayout swipe_layout;
    private RVLoadMoreAdapter<IndexProductInfoDTO> moreAdapter;
    private RVLoadMoreAdapter<ShopBean> shopAdapter;
    private AppBarLayout appBarLayout;
    private boolean isShow=true;
    private TextView tv_user_name,tv_des,tv_txt,tv_vip;
    private ImageView iv_vip;
    private RelativeLayout rl_user_info;
    private TextView tv_show_qr_code;
    private ImageView tv_qr_code;
    private TextViewPlus id_sticky_tv_top;
    /**
     * Text encoded in the enlarged QR dialog; initUser sets it to the same content as the header
     * QR code.
     */
    private String payMsg="";
    private ContentStateView fragmentLoading;
    /**
     * Set after the views are built so the first onResume also loads shops and, through them,
     * products.
     */
    private boolean isFirst;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 创建页面加载状态视图
        View contextView = inflater.inflate(R.layout.fragment_home_observation,null);
        // Reload reruns both chains: shops then products, and the user header.
        fragmentLoading = new ContentStateView(getContext(), contextView, new ContentStateView.ReloadListener() {
            @Override
            public void onReload() {
                //reload
                getShopAddress();
                initUser();
            }

        });
        // The adapters are created here, so initListener must run after this call to attach its
        // listeners to them.
        initUI(contextView);
        initListener();
        isFirst = true;

        return fragmentLoading.getContainer();
    }

    /**
     * Requests nearby shops and, on every outcome except a closed host activity, continues with
     * the first product page.
     */
    private void getShopAddress() {
        UserApi.getNearbyShopPage("","",1,"10",new ResponseCallback(){

            @Override
            public void onResult(boolean success, int resultCode, Object result) {
                // A finishing or detached host skips everything below, including the chained
                // product request.
                if (getActivity()==null || getActivity().isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo jInfo = (JsonInfo) result;
                    if (resultCode == 0) {
                        // Assumes the response data is already a parsed list of ShopBean.
                        ArrayList<ShopBean> list = (ArrayList<ShopBean>) jInfo.getData();
                        //处理数据
                        shopList.clear();
                        shopList.addAll(list);
                        shopAdapter.notifyDataSetChanged();


                    }
                }
                // Runs after success, failure or a non-zero code alike, so the product grid
                // refreshes even when the shop list does not.
                downJson(1);
                shopAdapter.Loading(false);

            }

            @Override
            public void onNetworkUnavailable() {
                // With no network the product request is still made, and its own callback sets the
                // error state.
                downJson(1);
                shopAdapter.Loading(false);

            }
        });

    }
    private void initUI(View contextView) {
        smallTitle = (ConventionalTextView) contextView.findViewById(R.id.small_title);
        setHeight(null, smallTitle, null);
        iv_back = contextView.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        ((TextView) contextView.findViewById(R.id.tv_title)).setText("发现");

        swipe_layout = (SwipeRefreshLayout) contextView.findViewById(R.id.swipe_layout);
        // The spinner shows from the start and is cleared by downJson's callbacks.
        swipe_layout.setRefreshing(true);

        appBarLayout=(AppBarLayout) contextView.findViewById(R.id.appBarLayout);
        tv_user_name=(TextView) contextView.findViewById(R.id.tv_user_name);
        tv_des=(TextView) contextView.findViewById(R.id.tv_des);
        tv_txt=(TextView) contextView.findViewById(R.id.tv_txt);
        tv_vip=(TextView) contextView.findViewById(R.id.tv_vip);
        iv_vip=(ImageView) contextView.findViewById(R.id.iv_vip);
        id_sticky_tv_top= (TextViewPlus) contextView.findViewById(R.id.id_sticky_tv_top);

        // These three views share one listener that dispatches on the view id.
        tv_vip.setOnClickListener(mNoDoubleClickListener);
        rl_user_info=(RelativeLayout) contextView.findViewById(R.id.rl_user_info);
        rl_user_info.setOnClickListener(mNoDoubleClickListener);

        tv_show_qr_code = (TextView) contextView.findViewById(R.id.tv_show_qr_code);
        tv_qr_code = (ImageView) contextView.findViewById(R.id.tv_qr_code);
        tv_qr_code.setOnClickListener(mNoDoubleClickListener);
        rv_observation=(RecyclerView) contextView.findViewById(R.id.rv_observation);
        rv_shop_address = (RecyclerView) contextView.findViewById(R.id.rv_shop_address);
        initNavigationPopup();
        // Shop rows show name, phone, address and distance, and each row's buttons act on that
        // row's item.
        shopAdapter=new RVLoadMoreAdapter<ShopBean>(getActivity(),rv_shop_address, R.layout.shop_item_pick_up_new,shopList){
            @Override
            protected void convert(RViewHolder holder, ShopBean item, int position) {
                if (item != null) {

                    ImageView iv_iphone = (ImageView) holder.getView(R.id.iv_iphone);
                    TextView tv_phone = (TextView) holder.getView(R.id.tv_phone);
                    TextView tv_distance = (TextView) holder.getView(R.id.tv_distance);
                    TextView tv_address = (TextView) holder.getView(R.id.tv_address);
                    ImageView iv_navigation = (ImageView) holder.getView(R.id.iv_navigation);
                    TextViewPlus  tv_name = (TextViewPlus) holder.getView(R.id.tv_name);

                    tv_name.setText(item.getName());
                    tv_phone.setText("电话："+item.getOwnerPhone());
                    tv_address.setText("地址："+item.getAddress());
                    // An empty distance hides the label instead of showing a blank value.
                    if (TextUtils.isEmpty(item.getDistance())) {
                        tv_distance.setVisibility(View.GONE);
                    } else {
                        // The distance is parsed as whole metres: Long.MAX_VALUE shows the
                        // no-location text; integer division makes the formatted branch apply from
                        // 2000 up, e.g. 2500 gives 2500/1000 = 2 > 1 and goes to formatThousands,
                        // while 1999 gives 1 and shows "1999米".
                        tv_distance.setText(Long.parseLong(item.getDistance()) == Long.MAX_VALUE?"暂无定位":Long.parseLong(item.getDistance())/1000 > 1?NumberFormatUtil.formatThousands(Long.parseLong(item.getDistance())):item.getDistance()+"米");
                        tv_distance.setVisibility(View.VISIBLE);
                    }
                    // Every bind overwrites these shared fields, so they hold the shop bound most
                    // recently, not necessarily the one the user taps.
                    addressY=String.valueOf(item.getLatitude());
                    addressX=String.valueOf(item.getLongitude());
                    addressStr=item.getAddress();

                    iv_iphone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials only when the phone label has non-blank text.
                            if (!TextUtils.isEmpty(tv_phone.getText().toString().trim())) {
                                DeviceUtils2.callPhone(getActivity(), tv_phone.getText().toString().trim());
                            }
                        }
                    });

                    iv_navigation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigation passes this row's own coordinates, address and name, so
                            // it does not depend on the shared address fields.
                            Bundle bundle = new Bundle();
                            bundle.putString("latitude", String.valueOf(item.getLatitude()));
                            bundle.putString("longitude", String.valueOf(item.getLongitude()));
                            bundle.putString("addressStr", item.getAddress());
                            bundle.putString("shopName", item.getName());
                            openActivity(AddressNavigationActivity.class, bundle);
                        }
                    });

                }

            }
        };
        shopAdapter.setEmptyText("暂无小店记录");
        rv_shop_address.setAdapter(shopAdapter);
        // Two vertical columns; GAP_HANDLING_NONE keeps the layout manager from moving items
        // between spans to close gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager =  new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_observation.setLayoutManager(staggeredGridLayoutManager);
        //取消默认动画
        rv_observation.setItemAnimator(null);
        // Column width with 30dp of total horizontal spacing removed, e.g. a 1080px screen at
        // density 3 gives (1080 - 90) / 2 = 495px; it becomes the image height.
        int imageWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F)) / 2;
        moreAdapter = new RVLoadMoreAdapter<IndexProductInfoDTO>(getActivity(), rv_observation, R.layout.home_item_observation, dataList) {
                    @Override
                    protected void convert(RViewHolder holder, IndexProductInfoDTO item, final int position) {
                        if (item != null) {
                            RoundCornerImageView iv_good_image =(RoundCornerImageView) holder.getView(R.id.iv_good_image);
                            ConventionalTextView tv_discount_price = (ConventionalTextView) holder.getView(R.id.tv_discount_price);
                            ImageView iv_lxz =(ImageView) holder.getView(R.id.iv_lxz);
                            TextView tv_vip_price =(TextView) holder.getView(R.id.tv_vip_price);
                            TextView tv_vip_img =(TextView) holder.getView(R.id.tv_vip_img);

                            if (item.getProductType() == 1) {
                                tv_vip_price.setVisibility(View.VISIBLE);
                                tv_vip_img.setVisibility(View.VISIBLE);

                                // A zero retail price hides the price label for type 1 items.
                                if (item.retailPrice==0) {
                                    tv_discount_price.setVisibility(View.GONE);
                                }else {
                                    tv_discount_price.setVisibility(View.VISIBLE);
                                    tv_discount_price.setText("¥"+NumberFormatUtil.formatPrice(item.retailPrice));
                                }
                                // A zero sold price hides both the VIP tag and the VIP price.
                                if (item.getProductSoldPrice() == 0) {
                                    tv_vip_img.setVisibility(View.GONE);
                                    tv_vip_price.setVisibility(View.GONE);
                                } else {
                                    tv_vip_img.setVisibility(View.VISIBLE);
                                    tv_vip_price.setVisibility(View.VISIBLE);
                                    tv_vip_price.setText("¥"+NumberFormatUtil.formatPrice(item.getProductSoldPrice()));
                                }
                            } else {
                                tv_vip_price.setVisibility(View.GONE);
                                tv_vip_img.setVisibility(View.GONE);
                            }
                            // For type 2 the label always shows, e.g. sold price 100 with an empty
                            // integral price gives the 乐享值 text alone, and a non-zero integral
                            // price appends " + " and its two-decimal yuan form.
                            if (item.getProductType() == 2) {
                                iv_lxz.setVisibility(View.VISIBLE);
                                tv_discount_price.setVisibility(View.VISIBLE);
                                if (ValueFormatter.isZeroOrEmpty(item.getIntegralRetailPrice())){
                                    tv_discount_price.setText(ValueFormatter.stripTrailingZeros(String.valueOf(item.getProductSoldPrice()))+"乐享值");
                                }else {
                                    tv_discount_price.setText(ValueFormatter.stripTrailingZeros(String.valueOf(item.getProductSoldPrice()))+"乐享值" + " + " +ValueFormatter.formatYuanTwoDecimals(item.getIntegralRetailPrice()));
                                }
                            } else {
                                iv_lxz.setVisibility(View.GONE);
                            }

                            // Set on every bind because recycled holders keep the size they had
                            // before.
                            iv_good_image.getLayoutParams().height = imageWidth;
                            ImageLoader.loadUrlImage(item.getProductImg(), iv_good_image);
                            holder.setText(R.id.tv_good_name, item.getProductName());
                        }
                    }

                    @Override
                    public void onViewHolderCreated(RViewHolder holder, View itemView, int position) {
                        super.onViewHolderCreated(holder, itemView, position);
                        // For the value 100 the image height is fixed when the holder is created;
                        // for 102 the item's layout params are marked full-span so it stretches
                        // across both columns.
                        if (position == 100) {
                            ImageView iv_good_image =(ImageView) holder.getView(R.id.iv_good_image);
                            iv_good_image.getLayoutParams().height = imageWidth;
                        } else if (position == 102) {
                            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                            if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                            }
                        }
                    }
                };
        moreAdapter.setEmptyContent("暂无商品",R.drawable.empty_youhuiquan);
        rv_observation.setAdapter(moreAdapter);

        // verticalOffset is 0 when the bar is fully expanded and negative as it collapses, so any
        // collapse turns off the swipe gesture.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // 只有折叠栏完全展开时才允许下拉刷新
                swipe_layout.setEnabled(verticalOffset >= 0);
            }
        });

    }

    /**
     * Must run after initUI, because it uses swipe_layout and moreAdapter, which initUI creates.
     */
    private void initListener() {
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An active load cancels this pull at once so a second chain of requests is not
                // started on top of it.
                if (moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                // Marks the product adapter busy before the shop-then-product chain and the header
                // refresh start.
                moreAdapter.setLoading(true);
                getShopAddress();
                initUser();
            }
        });
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // mCurrentPage only advances on a successful response, so a failed page is asked
                // for again on the next load-more.
                downJson(mCurrentPage + 1);
            }
        });

        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter position is used as an index into dataList directly.
                IndexProductInfoDTO item = dataList.get(position);
                if (item!=null) {
                    // productType picks the detail screen: 1 opens DaoliuDetailActivity, 2 opens
                    // PointGoodDetailsActivity, and any other value opens ShareDetailActivity;
                    // each branch passes the product id and stores merId and shop_id in
                    // CommonPrefs first.
                    if (item.getProductType() == 1) {
                        if (item!=null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id",item.getProductId());
                            CommonPrefs.getInstance().putString("merId", item.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", item.getStoreId());
                            openActivity(DaoliuDetailActivity.class,bundle);
                        }
                    } else if (item.getProductType() == 2) {
                        if (item!=null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id",item.getProductId());
                            CommonPrefs.getInstance().putString("merId", item.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", item.getStoreId());
                            openActivity(PointGoodDetailsActivity.class,bundle);
                        }
                    }  else {
                        if (item!=null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id",item.getProductId());
                            CommonPrefs.getInstance().putString("merId", item.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", item.getStoreId());
                            openActivity(ShareDetailActivity.class,bundle);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
    }
    // 地址
    private String addressStr;
    /**
     * addressX holds longitude and addressY latitude as strings; the map buttons join them as
     * "latitude,longitude".
     */
    private String addressX;
    private String addressY;
    private PopupWindow navigationPopup;

    /**
     * The null check makes repeated calls build the popup only once.
     */
    private void initNavigationPopup() {
        if (navigationPopup == null) {

            @SuppressLint("InflateParams") View pop = getLayoutInflater().inflate(R.layout.popup_navigation_ios, null);
            navigationPopup = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            navigationPopup.setFocusable(true);
            navigationPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fully transparent background drawable.
            navigationPopup.setBackgroundDrawable(new ColorDrawable(0x0000000));
            navigationPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Dismissal resets the activity window alpha to fully opaque.
            navigationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            // The installed-package list is captured once here, so a map app installed afterwards
            // is not detected by this popup.
            packageNames = packNames(getActivity());
            pop.findViewById(R.id.btn_baidu_maps).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Baidu gets a null coordinate type, the address as src and the shared
                    // "lat,lng" as location.
                    if (isAvilible("com.baidu.BaiduMap", packageNames)) {
                        try {
                            openBaiDuMap(getActivity(), null, addressStr, addressY + "," + addressX);
                        } catch (Throwable throwable) {
                            ToastUtils.toast("地图打开失败，请稍后重试");
                        }
                    } else {
                        ToastUtils.toast("请先安装百度地图app");
                    }
                    // Each map button closes the popup whether or not a map app was opened.
                    navigationPopup.dismiss();
                }
            });
            pop.findViewById(R.id.takePictureFromCamera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second button checks for the Gaode package and passes the shared
                    // latitude, longitude and address.
                    if (isAvilible("com.autonavi.minimap", packageNames)) {
                        try {
                            openGaoDeMap(addressY, addressX, addressStr);
                        } catch (Throwable throwable) {
                            ToastUtils.toast("地图打开失败，请稍后重试");
                        }
                    } else {
                        ToastUtils.toast("请先安装高德地图app");
                    }
                    navigationPopup.dismiss();
                }
            });

            pop.findViewById(R.id.takePictureFromLib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The third button checks for the Tencent package and asks for a driving route
                    // to the shared address and coordinates.
                    if (isAvilible("com.tencent.map", packageNames)) {
                        try {
                            openTengXunMap(getActivity(), "drive", null, null, null, addressStr, addressY + "," + addressX, null, "textApp");
                        } catch (Throwable throwable) {
                            ToastUtils.toast("地图打开失败，请稍后重试");
                        }
                    } else {
                        ToastUtils.toast("请先安装腾讯地图app");
                    }
                    navigationPopup.dismiss();
                }
            });

            pop.findViewById(R.id.takeCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationPopup.dismiss();
                }
            });
        }

    }

    /**
     * Handles the VIP label, the user-info row and the header QR image by view id.
     */
    private SafeClickListener mNoDoubleClickListener  =new SafeClickListener(){
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()){
                case R.id.tv_vip:
                    openActivity(VipCenterActivity.class);
                    break;
                case R.id.rl_user_info:
                case R.id.tv_qr_code:
                    // The user-info row and the QR image both open a dialog with two QR bitmaps of
                    // payMsg, a smaller one and one of 1100 by 1100.
                    DialogUtils.showImageDialog(getActivity(),QrCodeUtils.createQrCode(payMsg,220,25),QrCodeUtils.createQrCode(payMsg,1100, 1100,"4"),true,null);
                    break;

            }
        }
    };

    /**
     * Loads one page of products into dataList; page 1 replaces the list and larger pages append
     * to it.
     */
    public void downJson(final int page) {
        HomeApi.getGuessProducts(page, new ResponseCallback() {

            @Override
            public void onNetworkUnavailable() {
                // No network shows the error state and stops both the spinner and the adapter's
                // loading state.
                fragmentLoading.showError();
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);

            }

            @Override
            public void onResult(boolean success, int resultCode, Object result) {
                if (getActivity()==null || getActivity().isFinishing()) {
                    return;
                }
                // The spinner stops for every result that reaches this point.
                swipe_layout.setRefreshing(false);
                if (success) {
                    fragmentLoading.showContent();
                    JsonInfo jInfo = (JsonInfo) result;
                    if (resultCode == 0) {
                        ArrayList<IndexProductInfoDTO> list = (ArrayList<IndexProductInfoDTO>) jInfo.getData();
                        // The page counter only moves when the server returns code 0.
                        mCurrentPage = page;
                        // Page 1 clears the old items and calls setLoadMoreComplete(true); if that
                        // page is empty or null the check below then calls
                        // setLoadMoreComplete(false), so an empty refresh ends with false.
                        if (page == 1) {
                            dataList.clear();

                            moreAdapter.setLoadMoreComplete(true);



                        }
                        // A null page adds nothing but still refreshes the adapter.
                        if (list != null) {
                            dataList.addAll(list);
                        }
                        moreAdapter.notifyDataSetChanged();
                        if (list == null || list.size() == 0) {
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        // A non-zero code shows the error state and toasts the server message.
                        fragmentLoading.showError();
                        ToastUtils.toast(jInfo.getMsg());
                    }
                } else {
                    fragmentLoading.showError();
                    // On failure the result object is used as a message string.
                    ToastUtils.toast((String) result);
                }
                // The product adapter's loading state is cleared on every handled result.
                moreAdapter.Loading(false);


            }
        });
    }

    /**
     * Scheme prefix for Tencent map route requests built by openTengXunMap.
     */
    public static final String BASE_URL="qqmap://map/";


    public static void openBaiDuMap(Context context,
                                    String coord_type,
                                    @NonNull String src,
                                    @NonNull String location) {
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/navi?");
        if (!TextUtils.isEmpty(coord_type)) {
            stringBuffer.append("coord_type=")
                    .append(coord_type);
        }

        stringBuffer.append("&src=")
                .append(src)
                .append("&location=")
                .append(location);

        // startActivity throws ActivityNotFoundException if nothing handles the URI; the popup's
        // caller catches it and shows a toast.
        Intent intent = new Intent();
        intent.setData(Uri.parse(stringBuffer.toString()));//将功能Scheme以URI的方式传入data
        context.startActivity(intent);//启动调用
    }
    /**
     * Opens Gaode through a URI built by MapIntentUtils, restricted to the Gaode package; any
     * exception is printed and swallowed here, so the caller's catch never sees it.
     */
    private void openGaoDeMap( String endlotitude, String endlontitude, String dname) {
        try {
            String stringBuffer = MapIntentUtils.buildNavigationUri("com.purchase.sls", endlotitude, endlontitude,dname);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(stringBuffer));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void openTengXunMap(Context context,
                                      @NonNull String type,
                                      String coord_type,

                                      String from,
                                      String fromcoord,
                                      @NonNull String to,
                                      @NonNull String tocoord,
                                      String policy,
                                      @NonNull String referer
    ) {
        StringBuffer stringBuffer = new StringBuffer(BASE_URL);
        stringBuffer.append("routeplan?");

        stringBuffer.append("type=")
                .append(type);
        stringBuffer.append("&to=")
                .append(to);
        stringBuffer.append("&tocoord=")
                .append(tocoord);
        stringBuffer.append("&referer=" )
                .append(referer);

        if (!TextUtils.isEmpty(from)) {
            stringBuffer.append("&from=")
                    .append(from);
        }
        if (!TextUtils.isEmpty(fromcoord)) {
            stringBuffer.append("&fromcoord=")
                    .append(fromcoord);
        }
        if (!TextUtils.isEmpty(policy)) {
            stringBuffer.append("&policy=")
                    .append(policy);
        }
        if (!TextUtils.isEmpty(coord_type)) {
            stringBuffer.append("&coord_type=")
                    .append(coord_type);
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(stringBuffer.toString()));//将功能Scheme以URI的方式传入data
        context.startActivity(intent);//启动调用
    }

    /**
     * Earth radius in kilometres.
     */
    private double EARTH_RADIUS = 6378.137;
    private double rad(double d) {
        return d * Math.PI / 180.0d;
    }
    /**
     * 计算两个经纬度点之间的距离
     * @param longitude 经度
     * @param latitude 纬度
     * @param longitude2 目标经度
     * @param latitude2 目标纬度
     * @return 返回 米
     */
    public double getDistance(double longitude, double latitude, double longitude2, double latitude2) {
        double radLat1 = rad(latitude);
        double radLat2 = rad(latitude2);
        double a = radLat1 - radLat2;
        double b = rad(longitude) - rad(longitude2);
        // Haversine formula in kilometres, rounded to four decimals by scaling by 10000; for one
        // degree of latitude at the same longitude it gives about 111.3195 km.
        double distance = Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0d), 2.0d) + (Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2.0d), 2.0d)))) * 2.0d * EARTH_RADIUS * 10000.0d) / 10000.0d;
        // Converted to metres, so the four-decimal kilometre rounding becomes 0.1 m precision,
        // e.g. 111319.5.
        return distance*1000;
    }

/**
 * Filled once when the navigation popup is built.
 */
private List<String> packageNames;
    /**
     * Plain list membership test against the snapshot passed in.
     */
    public boolean isAvilible(String pkgName,List<String> packNames) {
        return packNames.contains(pkgName);
    }

    /**
     * Collects the package names of all installed packages; on newer Android versions the platform
     * only returns packages visible to this app.
     */
    public List<String> packNames(Context context){
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfos = packageManager.getInstalledPackages(0);
        List<String> packageName = new ArrayList<>();
        if (pinfos != null) {
            for (int i = 0; i < pinfos.size(); i++) {
                String packName = pinfos.get(i).packageName;
                packageName.add(packName);
            }
        }
        return packageName;
    }
    /**
     * Fills the header from the locally stored user and then requests membership data.
     */
    private void initUser() {
        String Mac = "";
        User user = DbManager.getUser();
            // Without a stored user nothing changes: the header keeps its old values and
            // getUserInfo is not called.
            if (user != null) {
            if (user.userName == null) {
                Mac = "(未知)";
            } else {
                Mac = user.userName;
            }
            // The name is HTML-encoded before it is embedded in markup, so characters such as <
            // show literally; only the greeting is enlarged.
            tv_user_name.setText(Html.fromHtml("<font>" + "<big><big>" + "Hi, " + "</big></big>" + "</font>" + "<font>"  + TextUtils.htmlEncode(Mac) + "</font>"));
            // The header QR code and payMsg carry the same "phone:" plus account string, so the
            // dialog shows the same content.
            Bitmap barcode = QrCodeUtils.createQrCode("phone:" + user.userAccount, 200, 25);
            tv_qr_code.setImageBitmap(barcode);
            payMsg = "phone:" + user.userAccount;
            getUserInfo();
        }
    }

    private void getUserInfo() {
        MineApi.loadMineHome(new ResponseCallback() {

            @Override
            public void onResult(boolean success, int resultCode, final Object result) {
                // Checks getContext because the color lookups below need a context.
                if (getContext() == null) {
                    return;
                }
                if (success) {
                    JsonInfo jInfo = (JsonInfo) result;
                    if (resultCode == 0) {
                        MineHomeData mineHomeData = (MineHomeData) jInfo.getData();
                        if (mineHomeData != null) {
                            // Only the exact grade "注册会员" gives the unselected icon and grey
                            // label; any other grade shows the fixed gold VIP text in yellow.
                            if ("注册会员".equals(mineHomeData.gradeName)) {
                                iv_vip.setSelected(false);
                                id_sticky_tv_top.setText(mineHomeData.gradeName);
                                id_sticky_tv_top.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_666666));
                            } else {
                                iv_vip.setSelected(true);
                                id_sticky_tv_top.setText("黄金VIP会员");
                                id_sticky_tv_top.setTextColor(ContextCompat.getColor(getContext(),R.color.yellow_814C10));
                            }
                            String date = "";
                            // An expireTime of 0 is shown as permanent and hides tv_txt; any other
                            // value is treated as milliseconds and shown as yyyy-MM-dd.
                            if (mineHomeData.expireTime == 0) {
                                date = date + " 有效期永久";
                                tv_txt.setVisibility(View.GONE);
                            } else {
                                tv_txt.setVisibility(View.VISIBLE);
                                date = date + DateUtils.formatMillis(mineHomeData.expireTime, "yyyy-MM-dd");
                            }
                            tv_des.setText(date);
                        }
                    }
                }

            }

            // With no network the header keeps whatever it showed before.
            @Override
            public void onNetworkUnavailable() {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so onResume can skip refreshing while the fragment is hidden.
        hiddenf = hidden;
        if (!hidden) {
            // While the state view reports pending, no refresh is started.
            if(fragmentLoading.isPending()){
                return;
            }
            // Becoming visible refreshes both the header and the shop-then-product chain.
            initUser();
            getShopAddress();
        }

    }
    /**
     * Last hidden state passed to onHiddenChanged.
     */
    private boolean hiddenf;
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"onResume");
         // The first resume after view creation loads shops and, through them, products; later
         // resumes only refresh the header, and return early when the state view is pending or the
         // fragment is hidden.
         if (isFirst) {
            isFirst = false;

            getShopAddress();
         } else {
             if(fragmentLoading.isPending()){
                 return;
             }
                 if(hiddenf){
                     return;
                 }

    }
        // Runs on the first resume as well as on later ones that pass both checks.
        initUser();
    }

}
