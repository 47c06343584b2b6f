/*
 * Shows one bookable product's detail: it reads a product id from the launching intent, fetches
 * the detail once on the first resume, and fills an image pager, name, package, price labels and
 * an HTML description web view from the result. A StatusViewManager covers the screen while
 * loading and switches to an error view on failure, and its retry calls the same fetch. The pager
 * adapter and the page counter both read imgList directly, so initData rebuilds that list before
 * notifying the adapter. The submit button appears only after a valid detail loads, and it opens
 * the apply screen with the stored detail's id and name.
 */
package com.quadefen.multipro.yuyue;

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
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.YuyueApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WebErrorClient;
import com.quadefen.multipro.yuyue.entity.YuyueDetail;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class YuyueDetailActivity extends BaseActivity {
    private ImageView toolbar_left;
    private ImageView toolbar_right;
    private FrameLayout layout_head;
    private ViewPager viewpager;
    private TextView tv_num;
    
    private TextView tv_good_name;
    private TextView tv_guige;
    private TextView tv_price;
    private TextView tv_origin_price;
    private TextView tv_huiyuan_price;
    private TextView tv_huiyuan_label;
    private WebView webView;
    private TextView btn_submit;
    
    /**
     * Set true in onCreate and cleared by the first onResume, so the detail is fetched once per
     * activity instance and not on every return to the screen.
     */
    private boolean isFirst;
    /**
     * Empty string when the "id" extra is absent, and null when the intent or its extras are null;
     * it is passed unchanged to the API in both cases.
     */
    private String productId;
    private StatusViewManager mActivityLoading;
    /**
     * Backing list for both the pager adapter and the page counter; only initData clears and
     * refills it.
     */
    private ArrayList<ImgBean> imgList = new ArrayList<>();
    private TypeAdapter mTypeAdapter;
    /**
     * Stays null until a successful response with data arrives, which is why the submit click
     * checks it first.
     */
    private YuyueDetail yuyueDetail;
    
    /**
     * Shared by the toolbar buttons and the submit button, and dispatches on the clicked view's
     * id.
     */
    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.toolbar_left:
                    finish();
                    break;
                case R.id.btn_submit:
                    if (yuyueDetail != null){
                        Bundle bundle = new Bundle();
                        // The apply screen reads the keys "id" and "name", the same keys the list
                        // screen's book button puts in its bundle.
                        bundle.putString("id",yuyueDetail.productId);
                        bundle.putString("name", yuyueDetail.productName);

                        openActivity(YuyueApplyActivity.class, bundle);
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Uses the same "id" key the list screen puts in its bundle when it opens this
                // screen.
                productId = extras.getString("id", "");
            }
        }
        initUI();
        initLinstener();
        
        // Retry re-runs downJson with the same productId.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The loading view is shown at once, while the fetch itself waits until onResume.
        mActivityLoading.showLoadingDialog();
        
        isFirst = true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading view so that it does not stay attached after the activity is
        // destroyed.
        if (mActivityLoading != null)
            mActivityLoading.dismissLoadingDialog();
    }

    private void initLinstener(){
        toolbar_left.setOnClickListener(mNoDoubleClickListener);
        toolbar_right.setOnClickListener(mNoDoubleClickListener);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based, so selecting position 0 of three images shows
                // "1/3".
                tv_num.setText((position + 1) + "/" + imgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btn_submit.setOnClickListener(mNoDoubleClickListener);
    }
    
    private void initUI() {
        setContentView(R.layout.yuyue_activity_detail);
        toolbar_left = findViewById(R.id.toolbar_left);
        toolbar_right = findViewById(R.id.toolbar_right);
        
        layout_head = findViewById(R.id.layout_head);
        // Makes the header square by setting its height to the screen width. The cast requires the
        // header's parent to be a CollapsingToolbarLayout, and any other parent throws
        // ClassCastException.
        CollapsingToolbarLayout.LayoutParams headLayoutParam = (CollapsingToolbarLayout.LayoutParams) layout_head.getLayoutParams();
        headLayoutParam.height = ScreenUtils.getScreenWidth();
        layout_head.setLayoutParams(headLayoutParam);
        viewpager = findViewById(R.id.viewpager);
        mTypeAdapter = new TypeAdapter();
        viewpager.setAdapter(mTypeAdapter);
        tv_num = findViewById(R.id.tv_num);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_guige = findViewById(R.id.tv_guige);
        tv_price = findViewById(R.id.tv_price);
        tv_huiyuan_label = findViewById(R.id.tv_huiyuan_label);
        tv_origin_price = findViewById(R.id.tv_origin_price);
        // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
        // strike-through.
        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_huiyuan_price = findViewById(R.id.tv_huiyuan_price);
        
        webView = findViewById(R.id.webView);
        
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebErrorClient(webView));
        // Placeholder text shown until initData loads the real description URL.
        webView.loadData("加载中...", "text/html", "UTF-8");
        btn_submit = findViewById(R.id.btn_submit);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }
    
    private void downJson() {
        YuyueApi.loadProductDetail(productId, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int responseCode, Object object) {
                BaseTool.dismissLoadingDialog();
                // Runs after the global loading dialog is dismissed, so that dismissal happens
                // even when the activity is closing. No views are touched after that point.
                if (isFinishing())
                    return ;
                if (isSuccess) {
                    JsonInfo info = (JsonInfo) object;
                    // Code 0 is the only success. Any other code shows the error view together
                    // with the server's message.
                    if(responseCode ==0){
                        YuyueDetail successData = (YuyueDetail) info.getData();
                        if (successData != null) {
                            yuyueDetail = successData;
                            // Only isValidity 1 shows the content. Any other value turns the error
                            // view into a product-not-found message with an empty icon and no
                            // retry button.
                            if(yuyueDetail.isValidity==1){
                                mActivityLoading.dismissLoadingDialog();
                                initData();
                                return;
                            }
                            mActivityLoading.setRetryVisible(false);
                            mActivityLoading.setErrorMessage("该商品不存在");
                            mActivityLoading.setErrorIcon(R.drawable.icon_empty_default);

                        }
                        // Reached both for an invalid product and for null data. In the null-data
                        // case the error view is left as configured, so its retry is not hidden
                        // here.
                        mActivityLoading.showError();
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    // On a failed request the callback's object is treated as the error message
                    // string.
                    ToastUtils.toast((String)object);
                }
            }
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });   
    }

    /**
     * Requires yuyueDetail to be non-null. Only the successful branch of downJson calls it.
     */
    private void initData() {
        imgList.clear();
        if (!TextUtils.isEmpty(yuyueDetail.productImgs)){
            // The image field is a comma-separated URL list. For example, "a.jpg,b.jpg" yields two
            // pages and the counter starts at "1/2".
            String[] imgUrls = yuyueDetail.productImgs.split(",");
            for (int i = 0; i < imgUrls.length; i++) {
                ImgBean imgBean = new ImgBean();
                imgBean.uploadUrl = imgUrls[i];
                imgBean.filetype = 1;
                imgList.add(imgBean);
            }
        }
        // The counter is hidden when there are no images, because "1/0" would be meaningless.
        if (imgList.size() > 0){
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText("1/" + imgList.size());
        }else {
            tv_num.setVisibility(View.GONE);
        }
        // Must follow the list rebuild, since getCount reads imgList.size() at the moment of
        // notification.
        mTypeAdapter.notifyDataSetChanged();
        
        tv_good_name.setText(yuyueDetail.productName);
        tv_guige.setText(yuyueDetail.productPackage);
        tv_price.setText("¥" + NumberFormatUtil.formatPlainH(yuyueDetail.productSystemPrice));
        // productSystemPrice is shown as the current price. productPrice is shown struck through
        // only when the two differ.
        if (yuyueDetail.productPrice != yuyueDetail.productSystemPrice){
            tv_origin_price.setVisibility(View.VISIBLE);
            tv_origin_price.setText("¥" + NumberFormatUtil.formatPlainH(yuyueDetail.productPrice));
        }else {
            tv_origin_price.setVisibility(View.GONE);
        }
        // Cleared first so that only priceType 0 with a positive minVipPrice leaves text here
        // after a reload.
        tv_huiyuan_price.setText("");

        // priceType 0 hides the label and may show a "from" member price. 1 shows an orange
        // member-price label and 2 a red special-price label. Any other value leaves the label as
        // it was.
        switch (yuyueDetail.priceType){
            case 0:
                tv_huiyuan_label.setVisibility(View.GONE);
                if (yuyueDetail.minVipPrice > 0){
                    tv_huiyuan_price.setText("会员价¥" + NumberFormatUtil.formatPlainH(yuyueDetail.minVipPrice) +"起");
                }
                break;
            case 1:
                tv_huiyuan_label.setVisibility(View.VISIBLE);
                tv_huiyuan_label.setBackgroundResource(R.drawable.orange_shape_ff8800_r3_stroke);
                tv_huiyuan_label.setTextColor(ContextCompat.getColor(this,R.color.orange_ff8800));
                tv_huiyuan_label.setText("会员价");
                break;
            case 2:
                tv_huiyuan_label.setVisibility(View.VISIBLE);
                tv_huiyuan_label.setBackgroundResource(R.drawable.red_shape_ff4c4c_r3_stroke);
                tv_huiyuan_label.setTextColor(ContextCompat.getColor(this,R.color.red_ff4c4c));
                tv_huiyuan_label.setText("特价");
                break;
        }

        // The description field is resolved through BaseTool.getImageUrl before loading, and it
        // replaces the placeholder text.
        webView.loadUrl(BaseTool.getImageUrl(yuyueDetail.productDetail));
        // The submit button becomes visible only here, once a valid detail is bound.
        btn_submit.setVisibility(View.VISIBLE);
    }
    
    /**
     * Creates a fresh ImageView for each page without recycling. The view itself serves as the
     * page key, so isViewFromObject is an identity check and destroyItem removes that same view.
     */
    public class TypeAdapter extends PagerAdapter {
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
        @Override
        public int getCount() {
            return imgList.size();
        }
        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImgBean picInfo = imgList.get(position);
            // A null entry leaves its page as a blank ImageView.
            if (picInfo != null)
                ImageLoader.loadUrlImage(picInfo.uploadUrl, image);
            container.addView(image, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return image;
        }
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }
}
