/*
 * Shows one product's detail page. It reads the store, table and product ids from the launching
 * intent, builds the views and a CartController, and fetches the product detail on the first
 * onResume. A valid response fills an image pager, the name, package, sold count, prices and a
 * WebView page. It also copies key fields into a MenuBean, which the add and reduce buttons hand
 * to the cart controller. A StatusViewManager covers the screen while loading and shows error
 * states, and its retry reruns the fetch.
 */
package com.quadefen.multipro.diancan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.DinnerApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.diancan.entity.MenuBean;
import com.quadefen.multipro.diancan.entity.MenuDetail;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WebErrorClient;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class DiancanDetailActivity extends BaseActivity {

    private ImageView toolbar_left,toolbar_right;
    private FrameLayout layout_head;

    private ViewPager viewpager;
    private TypeAdapter mTypeAdapter;

    private TextView tv_num,tv_good_name,tv_guige,tv_sold_num,tv_price,tv_origin_price,tv_cart_num,tv_limit,tv_add_cart;
    private ImageView iv_reduce,iv_add;
    private Group group_add_cart;

    private WebView webView;

    /**
     * These three come from the intent extras under the keys "id", "id_one" and "id_two". They
     * stay null when the intent has no extras, and are then passed as they are to the API and the
     * cart controller.
     */
    private String storeId;
    private String desktopNo;
    private String productId;
    private StatusViewManager mActivityLoading;

    /**
     * Backs TypeAdapter and is refilled by initData, so the adapter must be notified after each
     * refill.
     */
    private ArrayList<ImgBean> imgList=new ArrayList<>();
    private MenuDetail mMenuDetail;
    /**
     * Built in initData from the fetched detail, so it is null until a valid detail arrives. The
     * add and reduce clicks pass it to the cart controller.
     */
    private MenuBean tempBean;
    private ViewGroup outframe;

    private CartController cartViewTool;
    /**
     * Set at the end of onCreate so that only the first onResume triggers the fetch; later resumes
     * keep the page already loaded.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                storeId=bundle.getString("id");
                desktopNo=bundle.getString("id_one");
                productId=bundle.getString("id_two");
            }
        }
        initUI();
        initLinstener();

        // Retry calls downJson again, so the error view can refetch without recreating the
        // activity.
        mActivityLoading=new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mActivityLoading!=null){
            mActivityLoading.dismissLoadingDialog();
        }
        if(cartViewTool!=null){
            cartViewTool.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes this a one-time load: returning from another screen does not refetch.
        if(isFirst){
            isFirst=false;
            downJson();
        }
    }

    private void downJson(){
        DinnerApi.getDinnerProductDetail(this.storeId,this.productId, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean success, int errorNo, Object data) {
                // Closes the BaseTool loading dialog before the finishing check, so it is closed
                // even when the activity is going away.
                BaseTool.dismissLoadingDialog();
                // Once the activity is finishing, the result is dropped and no view is touched.
                if(isFinishing()){
                    return;
                }
                if(success){
                    JsonInfo info=(JsonInfo)data;
                    if(errorNo==0){
                        MenuDetail detail=(MenuDetail)info.getData();
                        if(detail!=null){
                            mMenuDetail=detail;
                            // Only an isValidity of 1 shows the page. Any other value switches the
                            // error view to a "not found" message with an empty icon and no retry.
                            // A null detail also reaches showError below, but with the default
                            // message and retry.
                            if(mMenuDetail.isValidity==1){
                                mActivityLoading.dismissLoadingDialog();
                                initData();
                                return;
                            }else{
                                mActivityLoading.setRetryVisible(false);
                                mActivityLoading.setErrorMessage("该商品不存在");
                                mActivityLoading.setErrorIcon(R.drawable.icon_empty_default);
                            }
                        }
                        mActivityLoading.showError();
                    }else {
                        mActivityLoading.showError();
                        ToastUtils.toast(info.getMsg());
                    }
                }else {
                    // On a failed request, data is cast to String and toasted as the error
                    // message.
                    mActivityLoading.showError();
                    ToastUtils.toast((String)data);
                }
            }
        });
    }

    /**
     * iv_add and tv_add_cart both add tempBean to the cart, and iv_reduce removes it; the true
     * flag is passed through to CartController unchanged.
     */
    SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.toolbar_left:
                    finish();
                    break;
                case R.id.iv_add:
                case R.id.tv_add_cart:
                    cartViewTool.addItem(tempBean,true);
                    break;
                case R.id.iv_reduce:
                    cartViewTool.removeItem(tempBean,true);
                    break;
            }
        }
    };

    private void initUI(){
        setContentView(R.layout.diancan_activity_detail_layout);

        toolbar_left=findViewById(R.id.toolbar_left);
        toolbar_right=findViewById(R.id.toolbar_right);
        layout_head=findViewById(R.id.layout_head);
        // The cast needs layout_head's layout params to be CollapsingToolbarLayout.LayoutParams.
        // The header height is set to ScreenUtils.getScreenWidth(), so a value of 1080 gives a
        // 1080 px tall header.
        CollapsingToolbarLayout.LayoutParams layoutParams=(CollapsingToolbarLayout.LayoutParams)layout_head.getLayoutParams();
        layoutParams.height= ScreenUtils.getScreenWidth();
        layout_head.setLayoutParams(layoutParams);

        viewpager=findViewById(R.id.viewpager);
        mTypeAdapter=new TypeAdapter();
        viewpager.setAdapter(mTypeAdapter);
        tv_num=findViewById(R.id.tv_num);
        tv_good_name=findViewById(R.id.tv_good_name);
        tv_guige=findViewById(R.id.tv_guige);
        tv_sold_num=findViewById(R.id.tv_sold_num);
        tv_price=findViewById(R.id.tv_price);
        tv_origin_price=findViewById(R.id.tv_origin_price);
        // Replaces the paint flags with strike-through plus anti-aliasing, so the original price
        // is drawn crossed out.
        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        group_add_cart=findViewById(R.id.group_add_cart);
        iv_reduce=findViewById(R.id.iv_reduce);
        tv_cart_num=findViewById(R.id.tv_cart_num);
        iv_add=findViewById(R.id.iv_add);
        tv_limit=findViewById(R.id.tv_limit);
        tv_add_cart=findViewById(R.id.tv_add_cart);
        webView=findViewById(R.id.webView);
        WebSettings webSettings=webView.getSettings();
        // setMixedContentMode exists only from API 21. ALWAYS_ALLOW lets an https detail page load
        // http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebErrorClient(webView));
        // initCart must run after the views above are found, since its listener updates
        // tv_add_cart, group_add_cart and tv_cart_num.
        initCart();
    }
    /**
     * 购物车
     */
    private void initCart(){
        outframe=findViewById(R.id.outframe);

        cartViewTool=new CartController(this);
        cartViewTool.setListener(new CartController.CartListener(){
            @Override
            public void onCartChanged(int index, MenuBean productBean) {
                // The index and productBean arguments are ignored and the item is looked up by
                // productId, so the buttons always show this product's state. A null result means
                // it is not in the cart, and only the plain add button is shown.
                MenuBean bean=cartViewTool.findItem(productId);
                if(bean==null){
                    tv_add_cart.setVisibility(View.VISIBLE);
                    group_add_cart.setVisibility(View.GONE);
                }else{
                    tv_add_cart.setVisibility(View.GONE);
                    group_add_cart.setVisibility(View.VISIBLE);
                    tv_cart_num.setText(bean.productNum+"");
                }
            }
        });
        // The cart controller is attached to outframe with the store id and table number read in
        // onCreate.
        cartViewTool.attachTo(outframe,storeId,desktopNo);
    }
    /**
     * 初始化
     */
    private void initData(){

        // A fresh MenuBean is built on each successful load, carrying only the fields the cart
        // needs.
        tempBean=new MenuBean();
        tempBean.productCategoryId=mMenuDetail.productCategoryId;
        tempBean.productId=mMenuDetail.productId;
        tempBean.productSystemPrice=mMenuDetail.productSystemPrice;
        tempBean.productPrice=mMenuDetail.productPrice;
        tempBean.productName=mMenuDetail.productName;
        tempBean.productCoverImg=mMenuDetail.productCoverImg;
        tempBean.productPackage=mMenuDetail.productPackage;


        // Cleared first so that a retried load does not append a second copy of the images.
        imgList.clear();
        if(!TextUtils.isEmpty(mMenuDetail.productImgs)){
            // productImgs is a comma-separated list: "a.jpg,b.jpg" gives two pages and the counter
            // "1/2". "a.jpg,,b.jpg" gives three pieces, the middle one empty, and each becomes a
            // page.
            String urls[]=mMenuDetail.productImgs.split(",");
            for(int i=0;i<urls.length;i++){
                ImgBean imgBean=new ImgBean();
                imgBean.uploadUrl=urls[i];
                imgBean.filetype=1;
                imgList.add(imgBean);
            }
        }
        // The counter is hidden when there are no images, since "1/0" would make no sense.
        if(imgList.size()>0){
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText("1/"+imgList.size());
        }else{
            tv_num.setVisibility(View.GONE);
        }
        // PagerAdapter requires this notification after the backing list changes, or the pager
        // keeps its old page count.
        mTypeAdapter.notifyDataSetChanged();

        tv_good_name.setText(mMenuDetail.productName);
        tv_guige.setText(mMenuDetail.productPackage);
        tv_sold_num.setText("已售"+mMenuDetail.saledNumber);

        // productSystemPrice is shown as the current price. productPrice is shown struck through
        // only when it differs, and hidden when the two are equal.
        tv_price.setText("¥"+ NumberFormatUtil.formatPrice(mMenuDetail.productSystemPrice));
        if(mMenuDetail.productPrice!=mMenuDetail.productSystemPrice){
            tv_origin_price.setVisibility(View.VISIBLE);
            tv_origin_price.setText("¥"+NumberFormatUtil.formatPrice(mMenuDetail.productPrice));
        }else{
            tv_origin_price.setVisibility(View.GONE);
        }
        // productDetail is passed through BaseTool.getImageUrl, and the WebView loads whatever URL
        // that method returns.
        webView.loadUrl(BaseTool.getImageUrl(mMenuDetail.productDetail));
    }

    private void initLinstener(){
        toolbar_left.setOnClickListener(mNoDoubleClickListener);
        toolbar_right.setOnClickListener(mNoDoubleClickListener);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first page reads "1/N".
                tv_num.setText((position+1)+"/"+imgList.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        iv_add.setOnClickListener(mNoDoubleClickListener);
        iv_reduce.setOnClickListener(mNoDoubleClickListener);
        tv_add_cart.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Builds a new ImageView for each position from imgList, and its page count follows
     * imgList.size().
     */
    public class TypeAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }
        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView view=new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImgBean bean = imgList.get(position);
            // A null entry still adds an empty ImageView, which keeps the pages in step with
            // getCount.
            if(bean!=null){
                ImageLoader.loadUrlImage(bean.uploadUrl,view);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page view itself is the key object returned by instantiateItem, so it is removed
            // directly, and isViewFromObject compares by identity.
            container.removeView((View)object);
        }
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view==o;
        }
    }
}
