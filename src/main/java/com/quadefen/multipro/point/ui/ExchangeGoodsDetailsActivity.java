/*
 * Details page for an exchangeable goods item, filled in two stages. onCreate binds views and
 * calls initView, which sets up the web view, fills the banner pager, and asks the injected
 * PointDetailPresenter for details using the storeId and productId extras written by start(). The
 * presenter answers through renderPointGoodsDetailsInfo, which writes price, stock, delivery and
 * limit texts and loads the product detail into the web view. Banner pages are images or, for URLs
 * containing ".mp4", players tagged by position; selecting a page releases all players and starts
 * the selected one's.
 */
package com.quadefen.multipro.point.ui;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.data.entity.PointGoodsDetailsInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.point.PointComponentImpl;
import com.quadefen.multipro.point.PointContract.PointGoodsDetailsPresenter;
import com.quadefen.multipro.point.PointContract.PointGoodsDetailsView;
import com.quadefen.multipro.point.PointModule;
import com.quadefen.multipro.point.presenter.PointDetailPresenter;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExchangeGoodsDetailsActivity extends BaseActivity implements PointGoodsDetailsView {
    private GoodsBannerPagerAdapter adapter;
    @BindView(R.id.back_iv)
    ImageView backIv;
    private List<String> bannerList;
    @BindView(R.id.banner_position_tv)
    ConventionalTextView bannerPositionTv;
    @BindView(R.id.banner_view_pager)
    ViewPager bannerViewPager;
    @BindView(R.id.delivery_tv)
    ConventionalTextView deliveryTv;
    @BindView(R.id.earn_tv)
    ConventionalTextView earnTv;
    @BindView(R.id.exchange_bt)
    MediumThickTextView exchangeBt;
    @BindView(R.id.exchange_limit_tv)
    ConventionalTextView exchangeLimitTv;
    @BindView(R.id.goods_description_tv)
    ConventionalTextView goodsDescriptionTv;
    @BindView(R.id.goods_name_tv)
    MediumThickTextView goodsNameTv;
    @Inject
    PointDetailPresenter presenter;
    private String productId;
    @BindView(R.id.productIntegralPrice_tv)
    ConventionalTextView productIntegralPriceTv;
    @BindView(R.id.redeemed_tv)
    ConventionalTextView redeemedTv;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.service_iv)
    ImageView serviceIv;
    private WebSettings settings;
    @BindView(R.id.share_ll)
    LinearLayout shareLl;
    @BindView(R.id.specification_tv)
    ConventionalTextView specificationTv;
    @BindView(R.id.stock_tv)
    ConventionalTextView stockTv;
    private String storeId;
    @BindView(R.id.title_rel)
    RelativeLayout titleRel;
    @BindView(R.id.value_tv)
    ConventionalTextView valueTv;
    @BindView(R.id.web_view)
    WebView webView;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {


        @Override
        public void onPageSelected(int position) {
            try {
                // Every player is released first, so at most one video plays after a page change.
                Jzvd.releaseAllVideos();
                View page = bannerViewPager.findViewWithTag(position);
                // Image pages carry no tag, so findViewWithTag returns null for them and the
                // instanceof check skips starting a video.
                if (page instanceof JzvdStd) {
                    ((JzvdStd) page).startVideo();
                }
            } catch (Throwable unused) {
            }
        }
    };

    private void initView() {
        initWebView();
        // The pager is filled from four fixed entries; the second contains ".mp4" and so becomes a
        // video page.
        this.bannerList = new ArrayList<>();
        this.bannerList.add("https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=4148675854,1608370142&fm=26&gp=0.jpg");
        this.bannerList.add("https://v-cdn.zjol.com.cn/123468.mp4");
        this.bannerList.add("https://images.example/blog/sample-banner.gif");
        this.bannerList.add("https://images.example/blog/sample-banner.gif");
        // The adapter is created once and reused if initView runs again.
        if (this.adapter == null) {
            this.adapter = new GoodsBannerPagerAdapter();
        }
        this.bannerViewPager.setAdapter(this.adapter);
        this.bannerViewPager.addOnPageChangeListener(this.onPageChangeListener);
        this.bannerViewPager.setFocusable(true);
        this.bannerViewPager.setCurrentItem(0);
        // Both ids come from the extras written by start(); either is null when the activity is
        // launched without them.
        this.storeId = getIntent().getStringExtra("storeId");
        this.productId = getIntent().getStringExtra("productId");
        // presenter must already be injected by initializeInjector; the result arrives later in
        // renderPointGoodsDetailsInfo.
        this.presenter.getPointGoodsDetailsInfo(this.storeId, this.productId);
    }

    private void initWebView() {
        this.webView.setBackgroundColor(getResources().getColor(R.color.backGround6));
        this.settings = this.webView.getSettings();
        this.settings.setJavaScriptEnabled(true);
        this.settings.setBuiltInZoomControls(true);
        this.settings.setDisplayZoomControls(false);
        this.webView.setScrollBarStyle(0);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than continuing with the page.
                handler.cancel();
            }
        });
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(0);
        }
    }

    public static void start(Context context, String storeId, String productId) {
        Intent intent = new Intent(context, ExchangeGoodsDetailsActivity.class);
        intent.putExtra("storeId", storeId);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    protected void initializeInjector() {
        // Builds the point component with a PointModule around this activity and injects the
        // presenter field that initView relies on.
        PointComponentImpl.builder().applicationComponent(getApplicationComponent()).pointModule(new PointModule(this)).build().inject(this);
    }

    @Override
    public void onBackPressed() {
        try {
            // If the video library handles back itself, for instance by leaving full screen, the
            // activity stays.
            if (Jzvd.backPress()) {
                return;
            }
        } catch (Throwable unused) {
        }
        // Falls through to the default back handling rather than calling finish directly.
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_goods_details);
        ButterKnife.bind(this);
        setHeight(this.backIv, null, null);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Stops playback when the activity is paused; errors from the video library are
            // ignored.
            Jzvd.releaseAllVideos();
        } catch (Throwable unused) {
        }
    }

    /**
     * Four views are routed here, but only the back button and the service icon have an effect;
     * the other two ids fall through both branches.
     */
    @OnClick({2131230981, 2131231254, 2131232358, 2131232356})
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.back_iv) {
            if (id == R.id.service_iv) {
                // CommonWebActivity receives a title, a page address and a type value of 3 through
                // the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("name", "官方客服");
                bundle.putString("web_url", "http://shop.example:81/pages/customerService/index");
                bundle.putInt("type", 3);
                openActivity(CommonWebActivity.class, bundle);
            }
        } else {
            finish();
        }
    }

    class GoodsBannerPagerAdapter extends PagerAdapter {
        GoodsBannerPagerAdapter() {
        }

        @Override
        public int getCount() {
            // bannerList is assigned in initView before the adapter is attached, so it is not null
            // here.
            return ExchangeGoodsDetailsActivity.this.bannerList.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String url = (String) ExchangeGoodsDetailsActivity.this.bannerList.get(position);
            // Same rule as BannerEnlargeActivity: any URL containing ".mp4" becomes a player,
            // everything else an image loaded by Glide.
            if (!url.contains(".mp4")) {
                ImageView imageView = new ImageView(ExchangeGoodsDetailsActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ExchangeGoodsDetailsActivity.this).load(url).into(imageView);
                container.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return imageView;
            }
            JzvdStd jzvdStd = new JzvdStd(ExchangeGoodsDetailsActivity.this);
            jzvdStd.setUp(url, "");
            // The position tag is what onPageSelected uses to find this player.
            jzvdStd.setTag(position);
            ImageLoader.loadGifAwareImage(ExchangeGoodsDetailsActivity.this, "http://p.qpic.cn/videoyun/0/2449_43b6f696980311e59ed467f22794e792_1/640", R.mipmap.icon_default_goods, jzvdStd.posterImageView);
            // Playback starts only for the page currently shown; other pages start when selected.
            if (position == bannerViewPager.getCurrentItem()) {
                jzvdStd.startVideo();
            }
            container.addView(jzvdStd);
            return jzvdStd;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed pages are not cached; returning to a page builds a new view, and for video
            // pages a new player.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Override
    public void renderPointGoodsDetailsInfo(PointGoodsDetailsInfo pointGoodsDetailsInfo) {
        // A null response leaves every field as it was.
        if (pointGoodsDetailsInfo != null) {
            this.productIntegralPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(pointGoodsDetailsInfo.getProductIntegralPrice() + " 乐享值", 25, 12));
            this.valueTv.setText(TextSpanUtil.buildDigitScaleSpan("价值￥" + pointGoodsDetailsInfo.getIntegralRetailPrice(), 17, 13));
            this.redeemedTv.setText("已兑换" + ValueFormatter.capAt999(pointGoodsDetailsInfo.getSellNum()));
            // The text is set even while the view is hidden.
            this.stockTv.setVisibility(TextUtils.isEmpty(pointGoodsDetailsInfo.getCanSellNum()) ? View.GONE : View.VISIBLE);
            this.stockTv.setText("库存" + ValueFormatter.capAt999(pointGoodsDetailsInfo.getCanSellNum()));
            this.goodsNameTv.setText(pointGoodsDetailsInfo.getProductName());
            this.goodsDescriptionTv.setText("高效");
            this.specificationTv.setText(pointGoodsDetailsInfo.getProductPackage());
            TextView textView = this.deliveryTv;
            // Shows only the delivery type when the fee is zero or empty; otherwise the fee,
            // formatted by formatYuanTwoDecimals, follows the type.
            textView.setText(ValueFormatter.isZeroOrEmpty(pointGoodsDetailsInfo.getSendGoodsFee())
                    ? pointGoodsDetailsInfo.getDeliveryType()
                    : pointGoodsDetailsInfo.getDeliveryType() + " 配送费" + ValueFormatter.formatYuanTwoDecimals(pointGoodsDetailsInfo.getSendGoodsFee()));
            // A limit of "-1" adds no text. Example: person limit "2", per-exchange limit "5" and
            // total "1" give "每人限兑2次、每次限兑5件,您已兑换1次"; person "-1" with per-exchange "3" gives
            // "每次限兑3件" followed by the total.
            String personLimitText = TextUtils.equals("-1", pointGoodsDetailsInfo.getLimitPersonNum()) ? "" : "每人限兑" + pointGoodsDetailsInfo.getLimitPersonNum() + "次";
            if (!TextUtils.equals("-1", pointGoodsDetailsInfo.getLimitNum())) {
                if (TextUtils.isEmpty(personLimitText)) {
                    personLimitText = "每次限兑" + pointGoodsDetailsInfo.getLimitNum() + "件";
                } else {
                    personLimitText = personLimitText + "、每次限兑" + pointGoodsDetailsInfo.getLimitNum() + "件";
                }
            }
            // When both limits are "-1" the text is empty and the view is hidden.
            if (TextUtils.isEmpty(personLimitText)) {
                this.exchangeLimitTv.setVisibility(View.GONE);
            } else {
                String limitText = personLimitText + ",您已兑换" + pointGoodsDetailsInfo.getTotalPersonNum() + "次";
                this.exchangeLimitTv.setVisibility(View.VISIBLE);
                this.exchangeLimitTv.setText(limitText);
            }
            // BaseTool.getImageUrl turns the detail value into a URL for the web view; an empty or
            // null value leaves the web view untouched.
            if (!TextUtils.isEmpty(pointGoodsDetailsInfo.getProductDetail())) {
                this.webView.loadUrl(BaseTool.getImageUrl(pointGoodsDetailsInfo.getProductDetail()));
            }
        }
    }

    /**
     * The presenter comes from field injection, so this callback stores nothing.
     */
    @Override
    public void setPresenter(PointGoodsDetailsPresenter presenter) {
    }
}
