/*
 * Shows one product's detail screen. The product id comes from the intent extras, and the first
 * onResume loads the detail; that fills the image pager, the price, limit and delivery labels, and
 * a web page with the description. The parent's SKU list is then fetched and turned into spec rows
 * for a lazily built bottom buy dialog. Picking a full spec combination swaps productId to that
 * SKU and reloads the detail with isFlag false, so the SKU list is not fetched again. The cart
 * badge is kept in step with other screens through EventBus, and a flag makes the screen skip its
 * own posts.
 */
package com.quadefen.multipro.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.CartApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.cart.CartActivity;
import com.quadefen.multipro.cart.entity.EventCart;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.entity.AttributeInfo;
import com.quadefen.multipro.daoliu.entity.AttributeListsInfo;
import com.quadefen.multipro.daoliu.entity.NewIdInfo;
import com.quadefen.multipro.daoliu.entity.SpecKeyBean;
import com.quadefen.multipro.daoliu.entity.SpecsGroupBean;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.shop.entity.GoodDetail;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WebErrorClient;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.adapter.SpecAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情页
 */
public class ShopGoodsDetailActivity extends BaseActivity {

    /**
     * Full-screen loading and error state for the detail request; its retry callback runs
     * downJson. It is created in onCreate after the views exist.
     */
    private StatusViewManager mActivityLoading;

    private FrameLayout layout_head;
    private ViewPager viewpager;
    private TextView tv_num;
    private TypeAdapter mTypeAdapter;
    /**
     * Backs TypeAdapter and the "n/total" counter; cleared and rebuilt from the comma-separated
     * image field on every detail load.
     */
    private ArrayList<ImgBean> imgList = new ArrayList<>();
    private TextView tv_good_name;
    private TextView tv_guige;
    private View layout_huodong;
    private TextView tv_sold_num;
    private TextView tv_huiyuan_label;
    private TextView tv_price;
    private TextView tv_origin_price;
    private TextView tv_huiyuan_price;
    private TextView tv_limit;
    private TextView tv_delivery;
    private View tv_discount;
    private View tv_coupon;

    private WebView webView;
    private View layout_bottom;
    private TextView tv_add_cart;
    private TextView tv_buy_now;

    /**
     * Starts as the intent's "id" extra; a completed spec choice replaces it with that SKU's id,
     * so later detail, cart, collect and order calls all use the chosen SKU.
     */
    private String productId;
    private GoodDetail mGoodDetail;

    private DialogShow mDialog;
    /**
     * Quantity shown in the buy dialog; initDialogData resets it, and 0 means the per-person limit
     * is used up, which blocks the buy button.
     */
    private int number;
    private TextView tv_cart_num, tv_price_dialog, tv_xian;

    /**
     * One EventCart instance is reused for every post made by sendEvent.
     */
    private EventCart tempEventCart;
    /**
     * Set just before this screen posts an EventCart, so notice can skip the copy of that event
     * delivered back to this same subscriber.
     */
    private boolean isEventFrom;

    //顶部
    private ImageView toolbar_left;
    private ImageView toolbar_cart;
    private TextView tv_cart_number;
    private ImageView toolbar_collect;

    boolean isFlag = true;//为false时切换规格后不再重新获取规格信息

    //属性集合对象
    private List<NewIdInfo> newIdInfos = new ArrayList<>();
    //属性key对象
    private List<SpecKeyBean> specKeyBeans = new ArrayList<>();
    //整组属性对象
    private List<SpecsGroupBean> specsGroupBeans = new ArrayList<>();
    //单个属性
    private List<AttributeInfo> attributeInfos = new ArrayList<>();
    //每组属性中所有规格属性数据的集合对象
    private List<String> goodsSpec = new ArrayList<>();
    //所有属性元素
    private List<AttributeInfo> allAttributeInfos = new ArrayList<>();
    /**
     * Scratch list, replaced each time a new spec title is met while grouping values.
     */
    private List<String> specs = new ArrayList<>();
    //所有规格组的属性值集合
    private List<List<String>> allSpecsGroupList;

    /**
     * The value chosen in each spec row, index-aligned with specKeyBeans; a row with nothing
     * chosen holds the "未选" marker instead of a value.
     */
    private List<String> changeSpecsGroupList;
    /**
     * Spec values of the SKU that was current when the dialog was built; used only to seed the
     * initial selection.
     */
    private List<String> selectSpecsGroupList;
    //装着所有SpecAdapter对象的集合
    private ArrayList<SpecAdapter> adapterList;
    //规格状态集合对象
    private ArrayList<List<Integer>> selectList;
    private SpecKeyBean specKeyBean;
    private HashMap<String, List<String>> tempMap;
    private SpecsGroupBean specsGroupBean;
    //是否已获取到规格信息
    private boolean isAttributeInfo = false;
    /**
     * Index in specsGroupBeans of the SKU whose id equals productId; stays 0 if none matches.
     */
    private int selectPosition;

    private ReturnClickListener returnClickListener;

    /**
     * Makes onResume start the first load only once, not on every return to this screen.
     */
    private boolean isFirst;

    public interface ReturnClickListener {
        void onReturnText(String name);

        void onReturnTextAt(String name, int position);

        void onReturnTextPair(String name, String position);

        void onReturnTextChanged(String name, String position);
    }

    public void setReturnClickListener(ReturnClickListener returnClickListener) {
        this.returnClickListener = returnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request is not sent here; onResume starts it after the loading state has been shown.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                productId = bundle.getString("id");
            }
        }
        initUI();
        // Must run after initUI, since it attaches listeners to the views found there and also
        // registers with EventBus.
        initLinstener();
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, matching the register call in initLinstener, so no cart
        // events reach a destroyed screen.
        super.onDestroy();
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before loading, so coming back from the cart or order screen does not reload the
        // product.
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    private void initUI() {
        setContentView(R.layout.shop_activity_goods_detail);
        toolbar_left = findViewById(R.id.toolbar_left);
        toolbar_cart = findViewById(R.id.toolbar_cart);
        tv_cart_number = findViewById(R.id.tv_cart_number);
        toolbar_collect = findViewById(R.id.toolbar_collect);
        // The layout params are cast to the collapsing toolbar type, so layout_head must sit
        // directly inside a CollapsingToolbarLayout; its height is set to the screen width, which
        // makes the image header square.
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) findViewById(R.id.layout_head).getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth();
        layout_head = findViewById(R.id.layout_head);
        layout_head.setLayoutParams(layoutParams);
        viewpager = findViewById(R.id.viewpager);
        mTypeAdapter = new TypeAdapter();
        viewpager.setAdapter(mTypeAdapter);
        tv_num = findViewById(R.id.tv_num);

        tv_good_name = findViewById(R.id.tv_good_name);
        tv_guige = findViewById(R.id.tv_guige);
        tv_sold_num = findViewById(R.id.tv_sold_num);
        tv_huiyuan_label = findViewById(R.id.tv_huiyuan_label);
        tv_price = findViewById(R.id.tv_price);
        tv_origin_price = findViewById(R.id.tv_origin_price);
        // setFlags replaces every paint flag, so anti-aliasing is ORed back in next to the
        // strike-through used for the original price.
        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_huiyuan_price = findViewById(R.id.tv_huiyuan_price);
        tv_limit = findViewById(R.id.tv_limit);
        tv_delivery = findViewById(R.id.tv_delivery);
        layout_huodong = findViewById(R.id.layout_huodong);
        tv_discount = findViewById(R.id.tv_discount);
        tv_coupon = findViewById(R.id.tv_coupon);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up the description page may load http resources inside an https page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebErrorClient(webView));
        // Placeholder text stays until initData points the WebView at the product's detail URL.
        webView.loadData("加载中...", "text/html", "UTF-8");

        layout_bottom = findViewById(R.id.layout_bottom);
        tv_add_cart = findViewById(R.id.tv_add_cart);
        tv_buy_now = findViewById(R.id.tv_buy_now);
    }

    private void initLinstener() {
        toolbar_left.setOnClickListener(mNoDoubleClickListener);
        toolbar_cart.setOnClickListener(mNoDoubleClickListener);
        toolbar_collect.setOnClickListener(mNoDoubleClickListener);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so with 5 images the third page shows "3/5".
                tv_num.setText((position + 1) + "/" + imgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_add_cart.setOnClickListener(mNoDoubleClickListener);
        tv_buy_now.setOnClickListener(mNoDoubleClickListener);

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Single entry point for loading, shared by onResume and the error view's retry.
     */
    private void downJson() {
        getProductInfoDetail();
    }

    /**
     * 获取商品信息
     */
    private void getProductInfoDetail() {
        // Outcomes: a network failure, a non-zero code, or null data ends on the error view;
        // isValidity other than 1 first sets a no-retry "not found" message; a valid product hides
        // the loading view and fills the screen.
        ShopApi.getProductDetail(productId, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object response) {
                // A response arriving after finish() is ignored, so no views of a closing screen
                // are touched.
                if (isFinishing()) {
                    return;
                }
                BaseTool.dismissLoadingDialog();
                if (success) {
                    JsonInfo info = (JsonInfo) response;
                    if (code == 0) {
                        GoodDetail mData = (GoodDetail) info.getData();
                        if (mData != null) {
                            mGoodDetail = mData;
                            if (mGoodDetail.isValidity == 1) {
                                mActivityLoading.dismissLoadingDialog();
                                initData();
                                // isFlag turns false after a spec switch, so reloading the detail
                                // for the new SKU does not fetch and rebuild the spec list.
                                if (isFlag) {
                                    getProductSkuInfo(mGoodDetail.parentId);
                                }
                                // Returning here skips the showError call that follows for the
                                // other branches.
                                return;
                            } else {
                                // An unavailable product hides the retry button, since reloading
                                // would give the same result.
                                mActivityLoading.setRetryVisible(false);
                                mActivityLoading.setErrorMessage("该商品不存在");
                                mActivityLoading.setErrorIcon(R.drawable.icon_empty_default);
                            }
                        }
                        mActivityLoading.showError();
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) response);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }


    /**
     * Fetches the SKU list under the given parent. Only a non-empty list builds the spec model and
     * sets isAttributeInfo, which decides whether the buy dialog gets spec rows. Server errors
     * only toast, while a network failure switches the whole screen to the error view.
     */
    private void getProductSkuInfo(String parentId) {
        ShopApi.getProductSkuInfo("0", productId, parentId, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                if (isFinishing()) {
                    return;
                }
                BaseTool.dismissLoadingDialog();
                if (success) {
                    JsonInfo info = (JsonInfo) result;
                    if (code == 0) {
                        ArrayList<AttributeListsInfo> attributeListsInfos = (ArrayList<AttributeListsInfo>) info.getData();
                        if (attributeListsInfos != null && attributeListsInfos.size() > 0) {
                            renderAttributeListsInfo(attributeListsInfos);
                            isAttributeInfo = true;
                        }
                    } else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }

    /**
     * Pushes mGoodDetail into every view on the page; it runs after each successful detail load,
     * including the reload after a spec switch.
     */
    private void initData() {
        imgList.clear();
        if (!TextUtils.isEmpty(mGoodDetail.productImgs)) {
            // For example "a.jpg,b.jpg" gives two beans and the counter "1/2"; an empty field
            // leaves the list empty and hides the counter.
            String[] img = mGoodDetail.productImgs.split(",");
            for (int i = 0; i < img.length; i++) {
                ImgBean bean = new ImgBean();
                bean.uploadUrl = img[i];
                bean.filetype = 1;
                imgList.add(bean);
            }
        }

        if (imgList.size() > 0) {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText("1/" + imgList.size());
        } else {
            tv_num.setVisibility(View.GONE);
        }

        // The pager is told the list changed, so its page count follows the rebuilt imgList.
        mTypeAdapter.notifyDataSetChanged();

        tv_good_name.setText(mGoodDetail.productName);
        tv_guige.setText(mGoodDetail.productPackage == null ? "" : "规格：" + mGoodDetail.productPackage);
        tv_sold_num.setText("已售" + mGoodDetail.saledNumber);
        tv_price.setText("¥" + NumberFormatUtil.priceFormat(mGoodDetail.productSystemPrice));
        // productSystemPrice is the price shown; productPrice is shown struck through only when it
        // differs from it.
        if (mGoodDetail.productPrice != mGoodDetail.productSystemPrice) {
            tv_origin_price.setVisibility(View.VISIBLE);
            tv_origin_price.setText("¥" + NumberFormatUtil.priceFormat(mGoodDetail.productPrice));
        } else {
            tv_origin_price.setVisibility(View.GONE);
        }
        // Cleared first because only priceType 0 sets this text, so a reload must not keep the
        // previous product's member price.
        tv_huiyuan_price.setText("");
        // Type 0 hides the label, may show a "from" member price, hides the discount, and shows
        // the activity row only when a coupon exists. Types 1 and 2 show the label with different
        // text and background and always show the discount and activity row. Any other value
        // leaves those views as they were.
        switch (mGoodDetail.priceType) {
            case 0:
                tv_huiyuan_label.setVisibility(View.GONE);
                if (mGoodDetail.minVipPrice > 0) {
                    tv_huiyuan_price.setText("会员价¥" + NumberFormatUtil.priceFormat(mGoodDetail.minVipPrice) + "起");
                }

                tv_discount.setVisibility(View.GONE);
                if (mGoodDetail.isHaveCoupon == 0) {
                    layout_huodong.setVisibility(View.GONE);
                } else {
                    layout_huodong.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                tv_huiyuan_label.setVisibility(View.VISIBLE);
                tv_huiyuan_label.setBackgroundResource(R.drawable.orange_shape_ff8800_r3);
                tv_huiyuan_label.setText("会员价");
                tv_discount.setVisibility(View.VISIBLE);
                layout_huodong.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_huiyuan_label.setVisibility(View.VISIBLE);
                tv_huiyuan_label.setBackgroundResource(R.drawable.red_shape_ff4c4c_r3);
                tv_huiyuan_label.setText("特价");
                tv_discount.setVisibility(View.VISIBLE);
                layout_huodong.setVisibility(View.VISIBLE);
                break;
        }

        // A limit of 0 means unlimited, so the limit line is hidden.
        if (mGoodDetail.productLimitNumber != 0) {
            tv_limit.setVisibility(View.VISIBLE);
            tv_limit.setText("每人限购" + mGoodDetail.productLimitNumber + "件");
        } else {
            tv_limit.setVisibility(View.GONE);
        }

        tv_coupon.setVisibility(mGoodDetail.isHaveCoupon == 1 ? View.VISIBLE : View.GONE);

        // The delivery type comes first; a non-zero fee adds a second line, and a non-zero
        // threshold is added after it. For example fee 5 and threshold 30 give the type, a
        // newline, the formatted fee, then the free-delivery-over-30 note.
        String text = mGoodDetail.deliveryType;
        if (mGoodDetail.sendGoodsFee != 0) {
            text += "\n" + "配送费¥" + NumberFormatUtil.priceFormat(mGoodDetail.sendGoodsFee);
            if (mGoodDetail.minSendFee != 0) {
                text += "（满" + mGoodDetail.minSendFee + "元免配送费）";
            }
        }
        tv_delivery.setText(text);

        // productDetail is resolved into a full URL by BaseTool before the page is loaded.
        webView.loadUrl(BaseTool.getImageUrl(mGoodDetail.productDetail));
        //收藏状态
        toolbar_collect.setSelected(mGoodDetail.isCollect == 1);

        initCartNumber(mGoodDetail.shopCartNum);
        // Refreshes a dialog that already exists, so after a SKU switch its price, limit and
        // quantity match the new SKU.
        if (mDialog != null) {
            initDialogData();
        }

        // The buy and add-to-cart bar appears only after a successful load, so its handlers always
        // have an mGoodDetail to use.
        layout_bottom.setVisibility(View.VISIBLE);
    }


    /**
     * Creates one center-cropped ImageView per image on demand, and removes it when the pager
     * drops that page.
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
            ImageView imgView = new ImageView(container.getContext());
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A null entry still gets an empty ImageView, so the page count stays equal to
            // imgList.size().
            ImgBean bean = imgList.get(position);
            if (bean != null) {
                ImageLoader.loadUrlImage(bean.uploadUrl, imgView);
            }
            container.addView(imgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imgView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so matching pages by identity is
            // enough.
            return view == object;
        }
    }

    /**
     * 0 hides the badge, and any count above 99 is capped for display: 120 shows "99+", while 7
     * shows "7".
     */
    private void initCartNumber(int cartNumber) {
        if (cartNumber == 0) {
            tv_cart_number.setVisibility(View.GONE);
        } else {
            tv_cart_number.setVisibility(View.VISIBLE);
            tv_cart_number.setText(cartNumber > 99 ? "99+" : cartNumber + "");
        }
    }

    /**
     * Sets isEventFrom before posting, so this screen's own subscriber skips the event and only
     * other screens update from it.
     */
    private void sendEvent(int cartNum) {
        if (tempEventCart == null) {
            tempEventCart = new EventCart(0);
        }
        tempEventCart.cartNum = cartNum;
        isEventFrom = true;
        EventBus.getDefault().post(tempEventCart);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notice(EventCart eventCart) {
        if (isEventFrom) {
            isEventFrom = false;
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (eventCart != null) {
            initCartNumber(eventCart.cartNum);
        }
    }

    /**
     * Single handler for the toolbar, the bottom bar and the buy dialog's controls, routed by view
     * id; the dialog controls are wired to it in showBuyDialog.
     */
    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_left:
                    finish();
                    break;
                case R.id.toolbar_cart:
                    openActivity(CartActivity.class);
                    break;
                case R.id.toolbar_collect:
                    // Asks for the opposite of the icon's current state; the icon itself changes
                    // only after isCollected gets the server's answer.
                    int isCollect = toolbar_collect.isSelected() ? 0 : 1;
                    isCollected(isCollect);
                    break;
                case R.id.tv_add_cart:
                    addShopCart();
                    break;
                case R.id.tv_buy_now:
                    showBuyDialog();
                    break;
                case R.id.iv_reduce:
                    // The quantity never drops below 1 by this button; a quantity of 0, set when
                    // the limit is used up, stays 0.
                    if (number > 1) {
                        number--;
                    }
                    tv_cart_num.setText(number + "");
                    break;
                case R.id.iv_add:
                    // Allowed when there is no limit or the quantity is below the remaining quota:
                    // with limit 5 and 3 already bought, the quantity can reach 2.
                    if (mGoodDetail.productLimitNumber == 0 || number < (mGoodDetail.productLimitNumber - mGoodDetail.saleProductNum)) {
                        number++;
                    }
                    tv_cart_num.setText(number + "");
                    break;
                case R.id.btn_buy_sure:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // The dialog is closed first, then a quantity of 0 (limit used up) stops the
                    // purchase with a toast.
                    if (number == 0) {
                        ToastUtils.toast("您已不能购买此商品");
                        return;
                    }
                    if (mGoodDetail.regionFlag) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        // The order screen gets type 1 and "productId,quantity", for example
                        // "123,2" when buying two of product 123.
                        bundle.putString("entity", productId + "," + number);
                        openActivity(ShopSubmitOrderActivity.class, bundle);
                    } else {
                        ToastUtils.toast("该商品仅在指定区域销售");
                    }
                    break;
                case R.id.iv_close:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Sends productId, the limit and the activity id; on success the response data is the new cart
     * total, which updates this badge and is broadcast to other screens.
     */
    private void addShopCart() {
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        CartApi.addToCart(productId,mGoodDetail.productLimitNumber,mGoodDetail.activityId, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object response) {
                // The loading dialog is closed before the finishing check, so it never outlives a
                // screen that closes mid-request.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo info = (JsonInfo) response;
                    if (code == 0) {
                        ToastUtils.toast("成功加入购物车");
                        Integer cartNum = (Integer) info.getData();
                        if (cartNum != null) {
                            initCartNumber(cartNum);
                            sendEvent(cartNum);
                        }
                    } else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) response);
                }
            }
        });
    }


    /**
     * isCollect is 1 to collect and 0 to remove, as chosen by the toolbar toggle. The server's
     * returned status sets the icon; a null status leaves it unchanged.
     */
    public void isCollected(int isCollect) {
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        ShopApi.isProductCollected(productId, isCollect, 1, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object response) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo info = (JsonInfo) response;
                    if (code == 0) {
                        Integer status = (Integer) info.getData();
                        if (status != null) {
                            toolbar_collect.setSelected(status == 1);
                        }
                    } else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) response);
                }
            }
        });
    }

    /**
     * The first call builds the dialog and binds its controls, and the dialog is cached after
     * that; every call then shows it, or closes it if it is already showing.
     */
    public void showBuyDialog() {
        if (mDialog == null) {
            View mView = LayoutInflater.from(this).inflate(R.layout.shop_dialog_layout, null);
            mDialog = new DialogShow.DialogShowBuilder()
                    .setShowView(mView)
                    .setGravity(Gravity.BOTTOM)
                    .setStyle(R.style.Dialog_Bottom)
                    .build();

            ImageView iv_close = mView.findViewById(R.id.iv_close);
            RoundCornerImageView iv_good_image = mView.findViewById(R.id.iv_good_image);
            tv_price_dialog = mView.findViewById(R.id.tv_price_dialog);
            tv_xian = mView.findViewById(R.id.tv_xian);
            ImageView iv_add = mView.findViewById(R.id.iv_add);
            ImageView iv_reduce = mView.findViewById(R.id.iv_reduce);
            tv_cart_num = mView.findViewById(R.id.tv_cart_num);
            Button btn_buy_sure = mView.findViewById(R.id.btn_buy_sure);

            LinearLayout ln_add_view = mView.findViewById(R.id.ln_add_view);
            TextView select_sku_tv = mView.findViewById(R.id.select_sku_tv);

            // Spec rows are added only when the dialog is first built; afterwards the cached
            // dialog is reused, and initData refreshes its price and limit.
            if (isAttributeInfo) {
                addView(ln_add_view, select_sku_tv);
            }
            iv_close.setOnClickListener(mNoDoubleClickListener);
            iv_add.setOnClickListener(mNoDoubleClickListener);
            iv_reduce.setOnClickListener(mNoDoubleClickListener);
            btn_buy_sure.setOnClickListener(mNoDoubleClickListener);

            initDialogData();
            // The dialog thumbnail is the first pager image, set once when the dialog is built.
            if (imgList.size() > 0) {
                ImageLoader.loadUrlImage(imgList.get(0).uploadUrl, iv_good_image);
            }
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mDialog.show(getSupportFragmentManager(), "share");
        }
    }

    /** The dialog's price, limit and quantity for the goods shown (again after a spec change). */
    private void initDialogData() {
        tv_price_dialog.setText("¥" + NumberFormatUtil.priceFormat(mGoodDetail.productSystemPrice));
        // The quantity starts at 1, or at 0 when the per-person limit is already used up.
        number = 1;
        if (mGoodDetail.productLimitNumber != 0) {
            tv_xian.setVisibility(View.VISIBLE);
            tv_xian.setText("每人限购" + mGoodDetail.productLimitNumber + "件，您已购买" + mGoodDetail.saleProductNum + "件");
            // With limit 3 and 3 already bought the quantity becomes 0; with limit 3 and 1 bought
            // it stays 1.
            if (mGoodDetail.productLimitNumber <= mGoodDetail.saleProductNum) {
                number = 0;
            }
        } else {
            tv_xian.setVisibility(View.GONE);
        }
        tv_cart_num.setText(number + "");
    }

    /**
     * Parses each SKU's JSON attribute list into one SpecsGroupBean holding its id and ordered
     * values, then groups all values by title into SpecKeyBeans. Rows are later matched by index,
     * so every SKU must list its attributes in the same title order as the grouped rows.
     */
    public void renderAttributeListsInfo(List<AttributeListsInfo> attributeListsInfos) {
        if (attributeListsInfos != null && attributeListsInfos.size() > 0) {
            for (AttributeListsInfo listsInfo : attributeListsInfos) {
                NewIdInfo newIdInfo = new NewIdInfo();
                newIdInfo.setNewId(listsInfo.getNewId());
                // A missing list, or one containing the text "null", is replaced by "[]", so
                // parseArray gives an empty list for that SKU.
                if (listsInfo.getAttributeList() == null || listsInfo.getAttributeList().contains("null")) {
                    listsInfo.setAttributeList("[]");
                }
                List<AttributeInfo> attributeInfos = JSON.parseArray(listsInfo.getAttributeList(), AttributeInfo.class);
                newIdInfo.setAttributeInfos(attributeInfos);
                newIdInfos.add(newIdInfo);
            }

            specKeyBeans.clear();
            specsGroupBeans.clear();
            goodsSpec.clear();
            allAttributeInfos.clear();
            for (int i = 0; i < newIdInfos.size(); i++) {
                NewIdInfo newIdInfo = newIdInfos.get(i);
                // Records which group is the SKU being shown, so the dialog can preselect its
                // values.
                if (TextUtils.equals(newIdInfo.getNewId(), productId)) {
                    //选中属性记录
                    selectPosition = i;
                }
                attributeInfos = newIdInfo.getAttributeInfos();
                // A new list for each SKU, so every SpecsGroupBean keeps its own values instead of
                // sharing one list.
                goodsSpec = new ArrayList<>();
                for (AttributeInfo info : attributeInfos) {
                    goodsSpec.add(info.getValue());
                    allAttributeInfos.add(info);
                }
                specsGroupBean = new SpecsGroupBean();
                specsGroupBean.setPosition(i);
                specsGroupBean.setNewId(newIdInfo.getNewId());
                specsGroupBean.setGoodsSpec(goodsSpec);
                specsGroupBeans.add(specsGroupBean);
            }
            //把相同的title的properties归为一个组
            tempMap = new LinkedHashMap<>();
            for (AttributeInfo attribute : allAttributeInfos) {
                String title = attribute.getTitle();
                // Repeated values are skipped: SKUs (A,S), (A,M) and (B,S) give the rows title1
                // [A,B] and title2 [S,M].
                if (tempMap.containsKey(title)) {
                    if (!(tempMap.get(title).contains(attribute.getValue()))) {
                        tempMap.get(title).add(attribute.getValue());
                    }
                } else {
                    specs = new ArrayList<>();
                    specs.add(attribute.getValue());
                    tempMap.put(title, specs);
                }
            }
            // The LinkedHashMap keeps titles in first-seen order, which fixes the row order and
            // the index used by every selection list.
            for (String key : tempMap.keySet()) {
                specKeyBean = new SpecKeyBean(key, tempMap.get(key));
                specKeyBeans.add(specKeyBean);
            }
        }
    }

    /**
     * 添加可选规格的view
     */
    private void addView(LinearLayout ln_add_view, TextView select_sku_tv) {
        adapterList = new ArrayList<>();
        if (specsGroupBeans.size() > 1 || specsGroupBeans != null) {
            //默认选中当前商品对应的规格组
            selectSpecsGroupList = specsGroupBeans.get(selectPosition).getGoodsSpec();
            changeSpecsGroupList = new ArrayList<>();
            changeSpecsGroupList.addAll(selectSpecsGroupList);
        }

        //每一组的规格集合
        List<String> list = null;
        // One value list per SKU, in specsGroupBeans order; getSetting filters copies of it.
        allSpecsGroupList = new ArrayList<>();
        for (SpecsGroupBean specsGroupBean : specsGroupBeans) {
            list = specsGroupBean.getGoodsSpec();
            allSpecsGroupList.add(list);
        }
        selectList = new ArrayList<>();
        for (int i = 0; i < specKeyBeans.size(); i++) {
            List<Integer> list1 = new ArrayList<>();
            List<String> specKey = specKeyBeans.get(i).getSpecKey();
            for (int i1 = 0; i1 < specKey.size(); i1++) {
                // If the current SKU is (A,S) and row 0 holds [A,B], row 0 starts as [1,0].
                list1.add(i1, specKey.get(i1).equals(selectSpecsGroupList.get(i)) ? 1 : 0);
            }
            selectList.add(i, list1);
        }

        for (int i = 0; i < specKeyBeans.size(); i++) {
            final int specIndex = i;
            View specView = LayoutInflater.from(this).inflate(R.layout.item_specs_key, null);
            TextView tv_spec_key = specView.findViewById(R.id.tv_spec_key);
            CustomListView custom_list_view = specView.findViewById(R.id.custom_list_view);
            SpecKeyBean specKeyBean = specKeyBeans.get(i);
            // Runs before the adapter is built, so values with no matching SKU already show as
            // unavailable (2) when the dialog opens.
            getSetting(i, specKeyBean);

            tv_spec_key.setText(specKeyBean.getSpecName());

            // The row's state list is handed over as the same object that later clicks change in
            // place, and each change is followed by notifyDataSetChanged.
            SpecAdapter adapter = new SpecAdapter(this, specKeyBean.getSpecKey(), selectList.get(i));
            adapterList.add(adapter);
            custom_list_view.setAdapter(adapter);

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                    SpecKeyBean specKeyBean = specKeyBeans.get(specIndex);

                    //点击可选项：原先选中的项取消选中，点击的未选项变为选中
                    if (selectList.get(specIndex).get(position) != 2) {
                        for (int i = 0; i < selectList.get(specIndex).size(); i++) {
                            switch (selectList.get(specIndex).get(i)) {
                                case 1://已选中状态则变未选状态
                                    selectList.get(specIndex).set(i, 0);
                                    break;
                                case 0:
                                    if (i == position) {
                                        selectList.get(specIndex).set(i, 1);
                                    }
                                    break;
                            }
                        }
                    }

                    List<String> allKeyList = new ArrayList<>();
                    List<String> ggItemKeyList = specKeyBean.getSpecKey();
                    //选中状态为1
                    if (selectList.get(specIndex).contains(1)) {
                        for (int i = 0; i < selectList.get(specIndex).size(); i++) {
                            if (selectList.get(specIndex).get(i) == 1) {
                                changeSpecsGroupList.set(specIndex, ggItemKeyList.get(i));
                            }
                        }
                    } else {
                        changeSpecsGroupList.set(specIndex, "未选");
                    }

                    //所有规格均选了
                    if (!changeSpecsGroupList.contains("未选")) {
                        StringBuilder sb = new StringBuilder();
                        for (String s : changeSpecsGroupList) {
                            sb.append(s).append("+");
                        }
                        String selectStr = sb.toString();//拼接成 规格1+规格2+ 的形式
                        for (SpecsGroupBean specsGroupBean : specsGroupBeans) {
                            StringBuilder newIdBuilder = new StringBuilder();
                            for (String s : specsGroupBean.getGoodsSpec()) {
                                newIdBuilder.append(s).append("+");
                            }
                            if (selectStr.equals(newIdBuilder.toString())) {
                                productId = specsGroupBean.getNewId();
                                select_sku_tv.setText("已选择：" + selectStr.substring(0, selectStr.length() - 1));
                                isFlag = false;
                                getProductInfoDetail();
                            }
                        }
                    } else {
                        select_sku_tv.setText("已选择：");
                    }
                    // One choice narrows what the other rows can offer, so every row's states are
                    // recomputed and redrawn.
                    for (int i = 0; i < specKeyBeans.size(); i++) {
                        SpecKeyBean specKeyBean2 = specKeyBeans.get(i);
                        getSetting(i, specKeyBean2);
                        adapterList.get(i).notifyDataSetChanged();
                    }
                }
            });
            ln_add_view.addView(specView);
        }
    }

    /**
     * 根据其他规格的已选值，刷新第position组规格各项的状态（0未选，1选中，2不可选）
     */
    private void getSetting(int position, SpecKeyBean specKeyBean3) {
        List<List<String>> aloneList = new ArrayList<List<String>>();
        // Filtering works on a copy, so removeAll never shrinks allSpecsGroupList.
        aloneList.addAll(allSpecsGroupList);
        List<List<String>> remove_list = new ArrayList<List<String>>();
        for (int i = 0; i < aloneList.size(); i++) {
            List<String> jstList = aloneList.get(i);
            for (int j = 0; j < changeSpecsGroupList.size(); j++) {
                // Each SKU's value list must be at least as long as changeSpecsGroupList, because
                // it is read at every row index.
                if (j != position && !changeSpecsGroupList.get(j).equals(jstList.get(j))
                        && !changeSpecsGroupList.get(j).equals("未选")) {
                    remove_list.add(aloneList.get(i));
                }
            }

        }
        Log.e("spec","remove_list==="+remove_list.toString());
        aloneList.removeAll(remove_list); // 去除与其他已选规格不匹配的组合
        Log.e("spec","list==="+aloneList.toString());
        //剩余组合中第position组规格可选的值
        List<String> ggItemStringList2 = new ArrayList<String>();
        for (int i = 0; i < aloneList.size(); i++) {
            // Lists this row's value from each SKU that remains; duplicates do not matter, since
            // only contains is used below.
            ggItemStringList2.add(aloneList.get(i).get(position));
        }
        Log.e("spec","aloneString==="+ggItemStringList2.toString());

        List<String> prop = specKeyBean3.getSpecKey();
        for (int i = 0; i < prop.size(); i++) {
            if (ggItemStringList2.contains(prop.get(i))) {
                // A value that some remaining SKU still offers turns from 2 back to 0 and keeps 0
                // or 1 otherwise; a value no SKU offers becomes 2, even if it was selected.
                switch (selectList.get(position).get(i)) {
                    case 2:
                        //不可选的2恢复为未选中的0
                        selectList.get(position).set(i, 0);
                        break;
                    case 1:
                        selectList.get(position).set(i, 1);
                        break;
                    case 0:
                        selectList.get(position).set(i, 0);
                        break;
                }
            } else {
                //不存在可组合的规格，置为不可选
                selectList.get(position).set(i, 2);
            }
        }
    }
}
