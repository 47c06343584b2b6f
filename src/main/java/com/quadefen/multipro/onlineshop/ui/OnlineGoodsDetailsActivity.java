/*
 * Shows one shop product's detail page and keeps a local cart, stored in a greenDAO table, that
 * every quantity control edits. The page has a banner pager of images or an mp4 video, prices, and
 * an HTML description in a WebView. The product arrives through the intent that start() builds;
 * initView reads it, attaches the keyboard watcher and the cart-list adapter, fills the views, and
 * ends by calling calculatingPrice. The detail-page controls write the cart row first, then copy
 * the count into shopGoodsInfo and the count box, then call calculatingPrice. That method reloads
 * every row and recomputes the totals and the checkout button. Sharing takes a round trip:
 * share_bt captures a bitmap and opens a type picker, and onActivityResult acts on the type it
 * gets back.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.data.entity.LocalShopGoodsInfo;
import com.quadefen.multipro.data.entity.ShopGoodsInfo;
import com.quadefen.multipro.db.cart.ShopGoodsStore;
import com.quadefen.multipro.greendao.gen.LocalShopGoodsInfoDao;
import com.quadefen.multipro.onlineshop.adapter.ShopGoodsConfirmAdapter;
import com.quadefen.multipro.point.ui.BannerEnlargeActivity;
import com.quadefen.multipro.point.ui.SelectShareTypeActivity;
import com.quadefen.multipro.utils.NetworkUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.utils.WeChatShareHelper;
import com.quadefen.multipro.utils.QrCodeUtils;
import com.quadefen.multipro.utils.GradeIdPrefs;
import com.quadefen.multipro.utils.KeyboardHeightWatcher;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.HtmlUtils;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.AnalyticsTracker;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 线上购商品详情
 */
public class OnlineGoodsDetailsActivity extends BaseActivity implements ShopGoodsConfirmAdapter.ConfirmItemClickListener, WeChatShareHelper.BitmapCallback {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_rel)
    RelativeLayout titleRel;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_num)
    ConventionalTextView tvNum;
    @BindView(R.id.retail_price_tv)
    ConventionalTextView retailPriceTv;
    @BindView(R.id.member_retail_price_tv)
    ConventionalTextView memberRetailPriceTv;
    @BindView(R.id.goods_name_tv)
    MediumThickTextView goodsNameTv;
    @BindView(R.id.discount_tip_tv)
    MediumThickTextView discountTipTv;
    @BindView(R.id.share_bt)
    MediumThickTextView shareBt;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.shop_goods_confirm_rv)
    RecyclerView shopGoodsConfirmRv;
    @BindView(R.id.goods_iv)
    ImageView goodsIv;
    @BindView(R.id.goods_number_tv)
    ConventionalTextView goodsNumberTv;
    @BindView(R.id.goods_empty_iv)
    ImageView goodsEmptyIv;
    @BindView(R.id.goods_confirm_rl)
    RelativeLayout goodsConfirmRl;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.goods_count_et)
    ConventionalEditTextView goodsCountEt;
    @BindView(R.id.decrease_count_iv)
    ImageView decreaseCountIv;
    @BindView(R.id.add_count_iv)
    ImageView addCountIv;
    @BindView(R.id.number_ll)
    LinearLayout numberLl;
    @BindView(R.id.add_cart_tv)
    MediumThickTextView addCartTv;
    @BindView(R.id.cart_iv)
    ImageView cartIv;
    @BindView(R.id.cart_number_tv)
    MediumThickTextView cartNumberTv;
    @BindView(R.id.total_price_tv)
    MediumThickTextView totalPriceTv;
    @BindView(R.id.confirm_bt)
    MediumThickTextView confirmBt;

    /**
     * Singleton share helper; initView registers this activity as its bitmap callback, so
     * returnBitmap can replace the share image.
     */
    private WeChatShareHelper wxShareManager;
    /**
     * Image attached to a shared web page; share_bt sets it from the cover view, and the helper
     * may overwrite it through returnBitmap, so the latest of the two is used.
     */
    private Bitmap bitmap;

    /**
     * Pager sources; initView puts only the cover image here, so the pager shows one page. Entries
     * containing ".mp4" become video pages instead of images.
     */
    private List<String> bannerList = new ArrayList<>();
    private String productId;
    private String shopId;
    private String shopName;
    private String productName;
    private ShopGoodsConfirmAdapter shopGoodsConfirmAdapter;


    /**
     * Product read from the intent; its goodsCount string mirrors this product's cart row on the
     * detail page. Most count methods dereference it without a null check, so they rely on the
     * extra having been sent.
     */
    private ShopGoodsInfo shopGoodsInfo;
    private String shareUrl;
    private String shareContent;
    /**
     * Picker result: "1" and "2" both call shareWebpage and differ only in the boolean passed, "3"
     * copies the link, and any other value does nothing.
     */
    private String shareType;
    /**
     * Scratch reference to the cart row most recently loaded or created; every count method
     * reassigns it, so it holds nothing reliable between calls.
     */
    private LocalShopGoodsInfo localShopGoodsInfo;

    /**
     * Set by the cart_iv or close_iv click just before clickCart reads it.
     */
    private boolean goodsConfirmVis = false;//商品的列表是否显示
    /**
     * Static but weak, so another screen can close the current instance through finishActivity
     * without keeping the activity alive.
     */
    private static WeakReference<OnlineGoodsDetailsActivity> sActivityRef;

    /**
     * Finishes the instance recorded in initView; does nothing if none was recorded or it has
     * already been collected.
     */
    public static void finishActivity() {
        if (sActivityRef != null && sActivityRef.get() != null) {
            sActivityRef.get().finish();
        }
    }

    /**
     * Count box of the cart-list row touched last, handed in by the adapter callbacks; the
     * keyboard watcher clears its focus.
     */
    private ConventionalEditTextView showCountConfirmView;
    private TypeAdapter mTypeAdapter;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Running sums that calculatingPrice rebuilds from zero on each call: member total, retail
     * total, the total the user pays, and the summed item count.
     */
    private BigDecimal totalPriceBd, memberRetailPriceBd, retailPriceBd, totalCountBd;
    /**
     * Retail total minus member total, formatted to two decimals; it is passed to the order screen
     * when the user settles.
     */
    private String spreadMoney;
    /**
     * Count being worked on, as a string. It is shared scratch for every count method and is
     * overwritten on each call.
     */
    private String currentCount;
    /**
     * All cart rows. calculatingPrice and clickCart reload it, and the cart callbacks index it by
     * adapter position, so its order has to match the list the adapter shows.
     */
    private List<LocalShopGoodsInfo> localShopGoodsInfos;
    // 起送价
    private BigDecimal startDeliveryBd;
    /**
     * Raw minimum-order amount from the intent; initView turns it into startDeliveryBd.
     */
    private String startDeliveryPrice;
    private BigDecimal differencePriceBd;
    /**
     * Member grade read once in initView; calculatingPrice picks member or retail totals based on
     * it, and the adapter also receives it.
     */
    private String gradeId;
    /**
     * Price quoted in the share text, chosen by the same discount rule as the displayed prices.
     */
    private String sharePrice;
    private String productDetail;
    private WebSettings settings;
    /**
     * WebView's default user agent, kept before the app marker is appended.
     */
    private String userAgent;
    /**
     * Read from prefs at the end of initView and placed as the last query parameter of the share
     * link.
     */
    private String phone;
    /**
     * Player created by the pager adapter for an mp4 page; it stays null until such a page is
     * built, and onPageSelected starts it.
     */
    private JzvdStd jzvdStd;
    private String videoUrl;
    private String videoImageUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_goods_details);
        // Binding has to come before setHeight and initView, because both use the bound views.
        ButterKnife.bind(this);
        super.setHeight(backIv, null, null);
        initView();
    }


    /**
     * Order matters here: startDeliveryBd, the keyboard watcher and the adapter must exist before
     * calculatingPrice runs, and bannerList must be filled before the pager adapter is set.
     */
    private void initView() {
        wxShareManager = WeChatShareHelper.getInstance(this);
        wxShareManager.setCallback(this);
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        sActivityRef = new WeakReference<>(this);
        shopGoodsInfo = (ShopGoodsInfo) getIntent().getSerializableExtra("shopGoodsInfo");
        startDeliveryPrice = getIntent().getStringExtra("startDeliveryPrice");
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        // A null or empty extra counts as 0, so any cart total meets the minimum; "20" gives a
        // minimum of 20.
        startDeliveryBd = new BigDecimal(TextUtils.isEmpty(startDeliveryPrice) ? "0" : startDeliveryPrice);
        gradeId = GradeIdPrefs.getGradeId();
        editText();
        addAdapter();
        // Without a product the views keep their layout defaults, but the totals below are still
        // computed from the stored rows.
        if (shopGoodsInfo != null) {
            productId = shopGoodsInfo.getProductId();
            productName = shopGoodsInfo.getProductName();
            bannerList.clear();
            bannerList.add(shopGoodsInfo.getProductCoverImg());
            // With only the cover image in the list, the counter starts as "1/1".
            tvNum.setText("1/" + bannerList.size());
            productDetail = shopGoodsInfo.getProductDetail();
            initWebView();
            // Discount rule: when the helper accepts both discount prices, the discount pair is
            // shown and shared; otherwise the regular retail and member prices are used.
            // clickEditText and doIncrease store rows by the same rule, so stored prices match the
            // prices shown here.
            if (ValueFormatter.areBothPositive(shopGoodsInfo.getDiscountPrice(), shopGoodsInfo.getMemberDiscountPrice())) {
                sharePrice = ValueFormatter.formatTwoDecimals(shopGoodsInfo.getMemberDiscountPrice());
                retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getDiscountPrice()), 30, 15));
                memberRetailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getMemberDiscountPrice()), 20, 12));
            } else {
                sharePrice = ValueFormatter.formatTwoDecimals(shopGoodsInfo.getMemberRetailPrice());
                retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getRetailPrice()), 30, 15));
                memberRetailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getMemberRetailPrice()), 20, 12));
            }
            goodsNameTv.setText(shopGoodsInfo.getProductName());
            goodsCountEt.setText(shopGoodsInfo.getGoodsCount());
            // A zero or empty count hides the stepper and shows the add button instead; addCartVis
            // applies the same rule after each change.
            numberLl.setVisibility(ValueFormatter.isZeroOrEmpty(shopGoodsInfo.getGoodsCount()) ? View.GONE : View.VISIBLE);
            addCartTv.setVisibility(ValueFormatter.isZeroOrEmpty(shopGoodsInfo.getGoodsCount()) ? View.VISIBLE : View.GONE);
            com.quadefen.multipro.image.ImageLoader.loadGifAwareImage(this, shopGoodsInfo.getProductCoverImg(), R.mipmap.icon_default_goods, goodsIv);
        }
        initViewPage();
        mTypeAdapter = new TypeAdapter();
        viewpager.setAdapter(mTypeAdapter);
        // Initial totals come from every row already in the cart table, not only this product's
        // row.
        calculatingPrice();
        phone = CommonPrefs.getInstance().getString("phone");
    }

    private void initViewPage() {
        //设置ViewPager的滑动事件
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting position 0 of three banners shows "1/3".
                tvNum.setText((position + 1) + "/" + bannerList.size());
                // Starts the player when the selected source contains ".mp4" and the network is
                // available, and otherwise releases all players so a video stops when its page is
                // left. Any Throwable, including one from a null jzvdStd, is swallowed silently.
                try {
                    if (bannerList.get(position).contains(".mp4") && NetworkUtils.isNetworkAvailable(OnlineGoodsDetailsActivity.this)) {
                        jzvdStd.startVideo();
                    } else {
                        Jzvd.releaseAllVideos();
                    }
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void addAdapter() {
        // The activity is the item listener, so the list's reduce, increase and edit events arrive
        // in the confirm* methods below.
        shopGoodsConfirmAdapter = new ShopGoodsConfirmAdapter(this);
        shopGoodsConfirmAdapter.setOnItemClickListener(this);
        shopGoodsConfirmRv.setAdapter(shopGoodsConfirmAdapter);
    }

    /**
     * 配置Webview
     */
    private void initWebView() {
        webView.setBackgroundColor(getResources().getColor(R.color.backGround3));
        settings = webView.getSettings();
        // JavaScript is on; pinch zoom works through the built-in controls while the zoom buttons
        // stay hidden.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        userAgent = settings.getUserAgentString();
        // Appends an app marker to the default user agent so the loaded HTML can tell it is
        // running in the app.
        settings.setUserAgentString(userAgent + " com.quadefen.community");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; nothing is shown in place of the page.
                handler.cancel();
            }
        });
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The description is wrapped by HtmlUtils and loaded with a null base URL; an empty
        // description loads nothing and leaves the view blank.
        if (!TextUtils.isEmpty(productDetail)) {
            webView.loadDataWithBaseURL(null, HtmlUtils.wrapHtml(productDetail), "text/html", "utf-8", null);
        }
    }

    /**
     * 按选择的类型分享
     */
    private void shareType() {
        // The link carries productId, shopId and phone as query parameters; the text quotes
        // shopName and sharePrice.
        shareUrl = "http://shop.example:81/pages/shopGoods/detail?productId=" + productId + "&shopId=" + shopId + "&nativeType=onlineGoods&phone=" + phone;
        shareContent = "在" + shopName + "仅售" + sharePrice + "元。数量有限，速来抢购。";

        if (TextUtils.equals("1", shareType)) {
            wxShareManager.shareWebpage(false, shareUrl, bitmap, productName, shareContent);
        } else if (TextUtils.equals("2", shareType)) {
            wxShareManager.shareWebpage(true, shareUrl, bitmap, productName, shareContent);
        } else if (TextUtils.equals("3", shareType)) {
            // Type "3" puts the link itself on the clipboard as plain text and confirms with a
            // message.
            myClip = ClipData.newPlainText("text", shareUrl);
            myClipboard.setPrimaryClip(myClip);
            showMessage(getString(R.string.password_copied_successfully));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with request code 54 and non-null data is handled; its "typeBack"
        // extra becomes shareType, and the share runs at once.
        if (Activity.RESULT_OK == resultCode) {
            if (54 == requestCode && data != null) {
                shareType = data.getStringExtra("typeBack");
                shareType();
            }
        }
    }

    @Override
    public void returnBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    @Override
    public View getSnackBarHolderView() {
        // Returns null, so no view is given to the base class for snack bars.
        return null;
    }

    public static void start(Context context, ShopGoodsInfo shopGoodsInfo, String startDeliveryPrice, String shopId, String shopName) {
        // The extra keys here must match the ones initView reads; the product goes in as a
        // Serializable and comes out through getSerializableExtra.
        Intent intent = new Intent(context, OnlineGoodsDetailsActivity.class);
        intent.putExtra("shopGoodsInfo", shopGoodsInfo);
        intent.putExtra("startDeliveryPrice", startDeliveryPrice);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", shopName);
        context.startActivity(intent);
    }

    // 键盘状态变化时让编辑框失去焦点，并提交输入的数量
    private void editText() {
        // All of the work happens when the keyboard is shown; the hidden callback does nothing.
        // Focus is cleared from both the detail box and the last list box.
        KeyboardHeightWatcher.attachListener(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeightPx) {
                if (showCountConfirmView != null) {
                    showCountConfirmView.clearFocus();
                }
                goodsCountEt.clearFocus();
                // 购物车列表未显示时提交商品的数量
                if (goodsConfirmRl.getVisibility() == View.GONE) {// 不可见
                    clickEditText();
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeightPx) {
            }
        });
    }

    /**
     * Commits the number typed for this product (shopGoodsInfo's inputNumber). An empty stored
     * count makes it return at once. A zero or empty input shows a message and puts the stored
     * count back in the box. Otherwise the cart row is inserted or updated, the count is copied
     * back to the page, and the totals are recomputed.
     */
    public void clickEditText() {
        if (TextUtils.isEmpty(shopGoodsInfo.getGoodsCount())) {
            return;
        }
        // 赋值判断数量是不是0
        currentCount = shopGoodsInfo.getGoodsCount();
        if (ValueFormatter.isZeroOrEmpty(shopGoodsInfo.getInputNumber())) {
            showMessage(getString(R.string.goods_can_not_be_reduced));
            goodsCountEt.setText(shopGoodsInfo.getGoodsCount() + "");
        } else {
            currentCount = shopGoodsInfo.getInputNumber();
            // Looked up by productId with queryOne, so one row per product is assumed.
            LocalShopGoodsInfo storedInfo = ShopGoodsStore.getInstance().getGoodsDao().queryOne(LocalShopGoodsInfoDao.Properties.ProductId.eq(shopGoodsInfo.getProductId()));
            localShopGoodsInfo = storedInfo;
            if (localShopGoodsInfo == null) {
                // A new row is created only for a nonzero count, with prices picked by the same
                // discount rule used for display.
                if (!ValueFormatter.isZeroOrEmpty(currentCount)) {// 不为零说明可以添加
                    localShopGoodsInfo = new LocalShopGoodsInfo();
                    localShopGoodsInfo.setSpecification(shopGoodsInfo.getSpecification());
                    localShopGoodsInfo.setProductId(shopGoodsInfo.getProductId());
                    localShopGoodsInfo.setProductCoverImg(shopGoodsInfo.getProductCoverImg());
                    localShopGoodsInfo.setProductName(shopGoodsInfo.getProductName());
                    localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount + ""));
                    if (ValueFormatter.areBothPositive(shopGoodsInfo.getDiscountPrice(), shopGoodsInfo.getMemberDiscountPrice())) {
                        localShopGoodsInfo.setMemberRetailPrice(shopGoodsInfo.getMemberDiscountPrice());
                        localShopGoodsInfo.setRetailPrice(shopGoodsInfo.getDiscountPrice());
                    } else {
                        localShopGoodsInfo.setMemberRetailPrice(shopGoodsInfo.getMemberRetailPrice());
                        localShopGoodsInfo.setRetailPrice(shopGoodsInfo.getRetailPrice());
                    }
                    ShopGoodsStore.getInstance().getGoodsDao().insert(localShopGoodsInfo);
                }
            } else {
                if (ValueFormatter.isZeroOrEmpty(currentCount)) {
                    ShopGoodsStore.getInstance().getGoodsDao().delete(localShopGoodsInfo);
                } else {
                    localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount));
                    ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
                }
            }
            // Copying the count back keeps the detail page, the box and the stored row in
            // agreement before the totals are recomputed.
            shopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount));
            goodsCountEt.setText(ValueFormatter.stripTrailingZeros(currentCount));
            addCartVis();
            calculatingPrice();
        }
    }

    private void addCartVis() {
        // Exactly one of the stepper and the add button is visible: stepper for a nonzero count,
        // add button for zero or empty.
        numberLl.setVisibility(ValueFormatter.isZeroOrEmpty(shopGoodsInfo.getGoodsCount()) ? View.GONE : View.VISIBLE);
        addCartTv.setVisibility(ValueFormatter.isZeroOrEmpty(shopGoodsInfo.getGoodsCount()) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.decrease_count_iv, R.id.close_iv, R.id.cart_iv, R.id.goods_empty_iv, R.id.add_cart_tv, R.id.add_count_iv, R.id.confirm_bt, R.id.back_iv, R.id.share_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.decrease_count_iv:
                doReduce();
                break;
            case R.id.cart_iv:
                // The flag must be set before clickCart, which reads it to decide whether to open
                // or close the panel.
                goodsConfirmVis = true;
                clickCart();
                break;
            case R.id.close_iv:
                goodsConfirmVis = false;
                clickCart();
                break;
            case R.id.goods_empty_iv:
                clearGoods();
                break;
            case R.id.add_cart_tv:
            case R.id.add_count_iv:
                doIncrease();
                break;
            case R.id.confirm_bt:
                AnalyticsTracker.trackEvent(this, getString(R.string.shop_settlement));
                // Opens the order screen with the shop and the savings figure, then finishes this
                // page.
                OnlineSubmitOrderActivity.start(this, shopId, shopName, spreadMoney);
                finish();
                break;
            case R.id.share_bt:
                // The cover view is captured at 150 by 150 before the picker opens, so an image is
                // ready when the result comes back.
                bitmap = QrCodeUtils.captureViewBitmap(goodsIv, 150, 150);//直接截取商品图片
                SelectShareTypeActivity.start(this, "0");
                break;
        }
    }

    // 清空商品
    private void clearGoods() {
        // deleteAll empties the whole cart table, not just this product. The detail count is not
        // reset here; closing the panel reloads it through clickCart and finds no row, which gives
        // "0".
        ShopGoodsStore.getInstance().getGoodsDao().deleteAll();
        localShopGoodsInfos.clear();
        shopGoodsConfirmAdapter.notifyDataSetChanged();
        calculatingPrice();
    }

    // 打开或关闭购物车
    private void clickCart() {
        // Opening loads every row into the adapter. Closing copies this product's count back from
        // its row, because list edits change only the rows; a missing row means "0".
        goodsConfirmRl.setVisibility(goodsConfirmVis ? View.VISIBLE : View.GONE);
        if (goodsConfirmVis) {// 可见
            localShopGoodsInfos = ShopGoodsStore.getInstance().getGoodsDao().loadAll();
            shopGoodsConfirmAdapter.setData(localShopGoodsInfos, gradeId);
        } else {// 不可见
            localShopGoodsInfo = ShopGoodsStore.getInstance().getGoodsDao().queryOne(LocalShopGoodsInfoDao.Properties.ProductId.eq(shopGoodsInfo.getProductId()));
            if (localShopGoodsInfo != null) {
                shopGoodsInfo.setGoodsCount(localShopGoodsInfo.getGoodsCount());
            } else {
                shopGoodsInfo.setGoodsCount("0");
            }
            goodsCountEt.setText(shopGoodsInfo.getGoodsCount());
            addCartVis();
        }
    }

    // 加法
    private void doIncrease() {
        // Adds one with BigDecimal; for example "2" becomes "3". An empty count is taken as "0".
        // At "0" no row exists yet, so one is inserted with prices picked
        // by the discount rule.
        currentCount = TextUtils.isEmpty(shopGoodsInfo.getGoodsCount()) ? "0" : shopGoodsInfo.getGoodsCount();
        currentCount = new BigDecimal(currentCount).add(new BigDecimal("1")).toPlainString();
        // At this point currentCount already holds the incremented value, so a new row starts at 1
        // when the count was empty or "0".
        localShopGoodsInfo = ShopGoodsStore.getInstance().getGoodsDao().queryOne(LocalShopGoodsInfoDao.Properties.ProductId.eq(shopGoodsInfo.getProductId()));
        if (localShopGoodsInfo == null) {
            localShopGoodsInfo = new LocalShopGoodsInfo();
            localShopGoodsInfo.setSpecification(shopGoodsInfo.getSpecification());
            localShopGoodsInfo.setProductId(shopGoodsInfo.getProductId());
            localShopGoodsInfo.setProductCoverImg(shopGoodsInfo.getProductCoverImg());
            localShopGoodsInfo.setProductName(shopGoodsInfo.getProductName());
            localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount + ""));
            if (ValueFormatter.areBothPositive(shopGoodsInfo.getDiscountPrice(), shopGoodsInfo.getMemberDiscountPrice())) {
                localShopGoodsInfo.setMemberRetailPrice(shopGoodsInfo.getMemberDiscountPrice());
                localShopGoodsInfo.setRetailPrice(shopGoodsInfo.getDiscountPrice());
            } else {
                localShopGoodsInfo.setMemberRetailPrice(shopGoodsInfo.getMemberRetailPrice());
                localShopGoodsInfo.setRetailPrice(shopGoodsInfo.getRetailPrice());
            }
            ShopGoodsStore.getInstance().getGoodsDao().insert(localShopGoodsInfo);
        } else {
            localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount + ""));
            ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
        }
        shopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount));
        goodsCountEt.setText(ValueFormatter.stripTrailingZeros(currentCount));
        addCartVis();
        calculatingPrice();
    }

    // 减法
    private void doReduce() {
        // A stored count below 1 (for example "0") is refused with a message. The count must parse
        // as a number, and Double.parseDouble throws on an empty string.
        currentCount = shopGoodsInfo.getGoodsCount();
        if (Double.parseDouble(currentCount) < 1) {
            showMessage(getString(R.string.goods_can_not_be_reduced));
            return;
        }
        localShopGoodsInfo = ShopGoodsStore.getInstance().getGoodsDao().queryOne(LocalShopGoodsInfoDao.Properties.ProductId.eq(shopGoodsInfo.getProductId()));
        // Example: "1" becomes "0" and the row is deleted; "3" becomes "2" and the row is updated.
        currentCount = new BigDecimal(currentCount).subtract(new BigDecimal("1")).toPlainString();
        if (ValueFormatter.isZeroOrEmpty(currentCount)) {
            ShopGoodsStore.getInstance().getGoodsDao().delete(localShopGoodsInfo);
        } else {
            localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount + ""));
            ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
        }
        shopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount));
        goodsCountEt.setText(ValueFormatter.stripTrailingZeros(currentCount));
        addCartVis();
        calculatingPrice();
    }

    // 增加减少的时候选择计算总额
    private void calculatingPrice() {
        localShopGoodsInfos = ShopGoodsStore.getInstance().getGoodsDao().loadAll();
        if (localShopGoodsInfos != null) {
            memberRetailPriceBd = new BigDecimal("0");
            retailPriceBd = new BigDecimal("0");
            totalCountBd = new BigDecimal("0");
            for (LocalShopGoodsInfo goodsInfo : localShopGoodsInfos) {
                memberRetailPriceBd = memberRetailPriceBd.add(new BigDecimal(goodsInfo.getMemberRetailPrice()).multiply(new BigDecimal(goodsInfo.getGoodsCount())));
                retailPriceBd = retailPriceBd.add(new BigDecimal(goodsInfo.getRetailPrice()).multiply(new BigDecimal(goodsInfo.getGoodsCount())));
                totalCountBd = totalCountBd.add(new BigDecimal(goodsInfo.getGoodsCount()));
            }
            // The badge text goes through capAt99, and the badge is hidden when the summed count
            // is zero.
            cartNumberTv.setText(ValueFormatter.capAt99(totalCountBd.toPlainString()));
            cartNumberTv.setVisibility(ValueFormatter.isZeroOrEmpty(totalCountBd.toPlainString()) ? View.GONE : View.VISIBLE);
            // 节省的钱差
            spreadMoney = ValueFormatter.formatTwoDecimals(retailPriceBd.subtract(memberRetailPriceBd).toPlainString());
            // Members see and pay the member total with a "saved" message; everyone else sees the
            // retail total with an invitation to join.
            if (ValueFormatter.isGreaterThanOne(gradeId)) {// 是否是会员
                totalPriceBd = memberRetailPriceBd;
                discountTipTv.setText("VIP已省" + ValueFormatter.formatTwoDecimals(spreadMoney));
            } else {
                totalPriceBd = retailPriceBd;
                discountTipTv.setText("开启VIP立省" + ValueFormatter.formatTwoDecimals(spreadMoney));
            }
            totalPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(totalPriceBd.toPlainString()), 18, 13));
            goodsNumberTv.setText(localShopGoodsInfos.size() + "款" + ValueFormatter.stripTrailingZeros(totalCountBd.toPlainString()) + "件");
            // compareTo returning -1 means the total is below the minimum. Example: a total of 25
            // against a minimum of 30 disables checkout and shows the 5 still needed.
            if (totalPriceBd.compareTo(startDeliveryBd) == -1) {
                confirmBt.setEnabled(false);
                differencePriceBd = startDeliveryBd.subtract(totalPriceBd);
                confirmBt.setText("还差" + ValueFormatter.stripTrailingZeros(differencePriceBd.toPlainString()) + "元起送");
            } else {
                // At or above the minimum, checkout is enabled only when rows exist; an empty cart
                // with a minimum of 0 reaches this branch but stays disabled.
                confirmBt.setEnabled(localShopGoodsInfos.size() == 0 ? false : true);
                confirmBt.setText(getString(R.string.settlement));
            }
        }
    }

    @Override
    public void confirmDoReduce(int position, ConventionalEditTextView showCountConfirmView) {
        this.showCountConfirmView = showCountConfirmView;
        localShopGoodsInfo = localShopGoodsInfos.get(position);
        currentCount = localShopGoodsInfo.getGoodsCount();
        if (Double.parseDouble(currentCount) < 1) {
            showMessage(getString(R.string.goods_can_not_be_reduced));
        } else {
            currentCount = new BigDecimal(currentCount).subtract(new BigDecimal("1")).toPlainString();
            if (ValueFormatter.isZeroOrEmpty(currentCount)) {// 删除
                ShopGoodsStore.getInstance().getGoodsDao().delete(localShopGoodsInfo);
                localShopGoodsInfos.remove(position);
                shopGoodsConfirmAdapter.setData(localShopGoodsInfos, gradeId);
            } else {
                localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount + ""));
                showCountConfirmView.setText(ValueFormatter.stripTrailingZeros(currentCount + ""));
                shopGoodsConfirmAdapter.notifyItemChanged(position, -1);
                ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
            }
            calculatingPrice();
        }

    }

    @Override
    public void confirmReturnEditText(ConventionalEditTextView showCountConfirmView) {
        // Records the touched list box only, so the keyboard watcher can clear its focus later.
        this.showCountConfirmView = showCountConfirmView;
    }

    @Override
    public void confirmClickEditText(int position, ConventionalEditTextView showCountConfirmView) {
        this.showCountConfirmView = showCountConfirmView;
        localShopGoodsInfo = localShopGoodsInfos.get(position);
        if (!TextUtils.isEmpty(localShopGoodsInfo.getGoodsCount())) {
            currentCount = localShopGoodsInfo.getGoodsCount();
            if (ValueFormatter.isZeroOrEmpty(localShopGoodsInfo.getGoodsCount())) {
                showMessage(getString(R.string.goods_can_not_be_reduced));
            } else {
                if (!ValueFormatter.isZeroOrEmpty(localShopGoodsInfo.getInputNumber())) {
                    currentCount = localShopGoodsInfo.getInputNumber();
                    localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount + ""));
                    showCountConfirmView.setText(ValueFormatter.stripTrailingZeros(currentCount + ""));
                    shopGoodsConfirmAdapter.notifyItemChanged(position, -1);
                    ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
                    calculatingPrice();
                    return;
                } else {
                    showMessage(getString(R.string.goods_can_not_be_reduced));
                    localShopGoodsInfo.setGoodsCount(localShopGoodsInfo.getGoodsCount() + "");
                }
            }
            showCountConfirmView.setText(localShopGoodsInfo.getGoodsCount() + "");
        }
    }

    @Override
    public void confirmDoIncrease(int position, ConventionalEditTextView showCountConfirmView) {
        this.showCountConfirmView = showCountConfirmView;
        localShopGoodsInfo = localShopGoodsInfos.get(position);
        currentCount = localShopGoodsInfo.getGoodsCount();
        currentCount = new BigDecimal(currentCount).add(new BigDecimal("1")).toPlainString();
        if (ValueFormatter.isZeroOrEmpty(currentCount)) {// 删除
            ShopGoodsStore.getInstance().getGoodsDao().delete(localShopGoodsInfo);
        } else {
            localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount + ""));
            ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
        }
        showCountConfirmView.setText(ValueFormatter.stripTrailingZeros(currentCount));
        shopGoodsConfirmAdapter.notifyItemChanged(position, -1);
        calculatingPrice();
    }


    @Override
    public void deleteItem(int position) {
    }

    /**
     * Pager adapter over bannerList; each page is its own view, and that view also serves as the
     * page's key object.
     */
    public class TypeAdapter extends PagerAdapter {

        @Override
        public int getCount() {//图片集合的长度
            return bannerList == null ? 0 : bannerList.size();
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // The same ".mp4" substring test used in onPageSelected decides between an image page
            // and a video page.
            String imageUrl = bannerList.get(position);
            //判断地址里是否含有.mp4
            if (!imageUrl.contains(".mp4")) {//不是mp4格式文件，就创建图片，显示图片
                ImageView view = new ImageView(OnlineGoodsDetailsActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);//让图片填充整个ImageView
                com.quadefen.multipro.image.ImageLoader.loadGifAwareImage(OnlineGoodsDetailsActivity.this, imageUrl, R.mipmap.icon_default_goods, view);
                container.addView(view);//将view添加到ViewPager当中

                // Tapping an image opens the enlarge screen with the whole banner list.
                view.setOnClickListener(v -> BannerEnlargeActivity.start(OnlineGoodsDetailsActivity.this, bannerList));
                return view;
            } else {//是mp4格式的文件，加载视频
                // Each video page creates a new player and overwrites the field, so onPageSelected
                // starts whichever player was created last.
                jzvdStd = new JzvdStd(OnlineGoodsDetailsActivity.this);
                videoUrl = BaseTool.getVideoUrl(imageUrl);
                //获取视频的第一帧图片
                videoImageUrl = BaseTool.getVideoSnapshotUrl(videoUrl);
                jzvdStd.setUp(videoUrl, "");
                //显示视频封面
                com.quadefen.multipro.image.ImageLoader.loadGifAwareImage(OnlineGoodsDetailsActivity.this, videoImageUrl, R.mipmap.icon_default_goods, jzvdStd.posterImageView);
                container.addView(jzvdStd);
                return jzvdStd;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity check works because instantiateItem returns the page view itself as the
            // key, which also lets destroyItem remove it directly.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

}
