/*
 * Shows one product's detail screen: reads the product, store and merchant ids from the launching
 * intent, then on the first onResume fires three requests (share domain, share word, product
 * detail) through downJson. A successful detail response is stored in daoliuGoodDetail and
 * rendered by initData: image pager, prices, stock bar, countdown, delivery text and a web view
 * for the long description. When the product has a parentId, getProductSkuInfo loads its sibling
 * SKUs and renderAttributeListsInfo turns them into attribute rows. The bottom buy dialog uses
 * those rows: a full value combination switches productId and reloads the detail. The cached
 * domain and share word feed the share dialog's link and copy actions.
 */
package com.quadefen.multipro.daoliu;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.DivertApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShareApi;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.entity.AttributeInfo;
import com.quadefen.multipro.daoliu.entity.AttributeListsInfo;
import com.quadefen.multipro.daoliu.entity.DaoliuGoodDetail;
import com.quadefen.multipro.daoliu.entity.NewIdInfo;
import com.quadefen.multipro.daoliu.entity.SpecKeyBean;
import com.quadefen.multipro.daoliu.entity.SpecsGroupBean;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.shop.ShopGoodsDetailActivity;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WebErrorClient;
import com.quadefen.multipro.utils.WeChatShareHelper;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.CountDownTimerView;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.adapter.SpecAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商品详情
 */

public class DaoliuDetailActivity extends BaseActivity implements WeChatShareHelper.BitmapCallback{

    private WebView webView;
    private Button btn_share;
    private Button btn_buy;
    private Button btn_in_shop;
    private TextView tv_num;
    private TextView tv_limit;
    private ViewPager viewpager;//轮播
    /**
     * Backs the image pager and the "n/total" counter; initData clears and refills it on every
     * detail load, so TypeAdapter always reads the latest product's images.
     */
    private ArrayList<ImgBean> imgList = new ArrayList<>();
    private TypeAdapter mTypeAdapter;
    private StatusViewManager mActivityLoading;//加载、错误界面控制类
    private TextView tv_sold_num;
    private TextView tv_price;
    private TextView tv_vip_price;
    private TextView tv_vip_img;
    private TextView tv_origin_price;
    private TextView tv_good_name;
    private TextView tv_guige;
    private LinearLayout ll_specifications;
    private TextView tv_specifications;
    private TextView tv_delivery;
    private CircleImageView iv_store_img;
    private TextView tv_store_name;
    private View tv_look;
    private ImageView toolbar_left;
    private CountDownTimerView tv_countdown;
    private ProgressBar pb_progress;
    private TextView tv_leave;
    private ImageView toolbar_collect;
    private FrameLayout layout_head;
    private List<NewIdInfo> newIdInfos = new ArrayList<>();
    /**
     * Holds only the last SpecKeyBean built in renderAttributeListsInfo; the full set lives in
     * specKeyBeans.
     */
    private SpecKeyBean specKeyBean;
    /**
     * One entry per attribute title, each with that attribute's distinct values in first-seen
     * order; its index is the row index used by selectList, adapterList and changeSpecsGroupList.
     */
    private List<SpecKeyBean> specKeyBeans = new ArrayList<>();
    private SpecsGroupBean specsGroupBean;
    /**
     * One entry per sibling SKU: its newId and its attribute values in attribute order, so a SKU's
     * value list can be matched position by position against the attribute rows.
     */
    private List<SpecsGroupBean> specsGroupBeans = new ArrayList<>();
    /**
     * The latest detail response. Click handlers and share() dereference it without a null check,
     * so they depend on a successful load having happened first.
     */
    private DaoliuGoodDetail daoliuGoodDetail;
    private List<AttributeInfo> attributeInfos = new ArrayList<>();
    private List<String> goodsSpec = new ArrayList<>();
    /**
     * Every AttributeInfo of every SKU, flattened, used to collect each title's distinct values.
     */
    private List<AttributeInfo> allAttributeInfos = new ArrayList<>();
    private List<String> specs = new ArrayList<>();
    /**
     * Index in specsGroupBeans of the SKU whose newId equals productId; if no SKU matches it keeps
     * its earlier value, 0 at start.
     */
    private int selectPosition;
    /**
     * The value list of the SKU at selectPosition, used to mark the initially selected value in
     * each row.
     */
    private List<String> selectSpecsGroupList;
    /**
     * The current choice per attribute row, holding either a chosen value or "未选" when the row has
     * nothing selected; a full choice is looked up against specsGroupBeans.
     */
    private List<String> changeSpecsGroupList;
    /**
     * Each SKU's value list, in the same order as specsGroupBeans, scanned by getSetting to decide
     * which values remain reachable.
     */
    private List<List<String>> allSpecsGroupList;
    /**
     * Per attribute row, a state per value: 0 selectable, 1 selected, 2 unavailable. Each inner
     * list is handed to that row's SpecAdapter, which renders from it after notifyDataSetChanged.
     */
    private ArrayList<List<Integer>> selectList;
    /**
     * Set only after a non-empty SKU list has been rendered; showBuyDialog builds attribute rows
     * only when this is true at the moment the dialog is first built.
     */
    private boolean isAttributeInfo = false;
    /**
     * Row adapters in the same order as specKeyBeans, so the click handler can refresh every row
     * by index.
     */
    private ArrayList<SpecAdapter> adapterList;
    /**
     * Starts as the launching product and is replaced by a SKU's newId when the user completes a
     * spec combination; every later request and the submit bundle use the new value.
     */
    private String productId;
    /**
     * When equal to "shopHome", leaving the screen keeps the stored merId and shop_id preferences
     * instead of clearing them.
     */
    private String type;
    private String storeId;
    private String merId;
    private DialogShow mDialog;
    private IWXAPI api;
    private RoundCornerImageView iv_good_image;
    private TextView tv_price_dialog,tv_cart_num;
    /**
     * Quantity in the buy dialog; set to 1 when the dialog is first built, or 0 if the purchase
     * limit is already used up.
     */
    private int number;
    private TextViewPlus tv_no_remind;
    private ShopGoodsDetailActivity.ReturnClickListener returnClickListener;
    private Dialog mUpdateDialog, mVipDialog;
    private String shareContent;
    private WeChatShareHelper wx;
    private CountEvent event;
    private String adMsg;
    private TextView selectSkuTv;//当前选择属性
    private HashMap<String, List<String>> tempMap;
    /**
     * Makes onResume run downJson only once; later reloads come from retry, activity results or
     * spec changes.
     */
    private boolean isFirst;
    /**
     * Share thumbnail delivered asynchronously through returnBitmap; it stays null until that
     * callback arrives, and the share calls pass whatever it holds.
     */
    private Bitmap bitmap;
    /**
     * Stays true until a spec combination is chosen; afterwards reloading the detail skips the SKU
     * request so the attribute rows already in the dialog are not re-parsed.
     */
    boolean isFlag = true;
    private DialogShow mShareDialog;
    /**
     * Share word from the server; reset to null when productId changes so the next copy or
     * mini-program share requests a word for the new SKU.
     */
    private String copyContent;
    /**
     * Copied from the detail response; the share dialog shows the mini-program entry only when it
     * is non-empty and not "0".
     */
    private String webUrl = "";

    /**
     * 回调
     */
    public interface ShareCallback{
        void onShareTextWithType(String text, int type);

        void onShareText(String text);

        void onShareTextAndUrl(String text, String url);

        void onShareError(String error_code, String error_msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The activity registers as the bitmap callback before any load, so the thumbnail
        // requested in initData is delivered back to returnBitmap.
        wx = WeChatShareHelper.getInstance(this);
        wx.setCallback(this);
        // All five extras are optional; a missing one leaves its field null, and storeId and merId
        // are later filled from preferences when a mini-program share needs them.
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                productId = bundle.getString("id");
                type = bundle.getString("type");
                storeId = bundle.getString("shop_id");
                merId = bundle.getString("merId");
                adMsg = bundle.getString("adMsg");
            }
        }

        // Views must be looked up before initLinstener attaches listeners to them.
        initUI();
        initLinstener();

        // The retry action on the error screen repeats the full load, including the domain and
        // share word requests.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });

        // Only the loading state is shown here; the requests themselves start in onResume, guarded
        // by isFirst.
        mActivityLoading.showLoadingDialog();
        isFirst = true;
        // Counts one analytics event each time the screen is created.
        event = new CountEvent("zxspxq");
        JAnalyticsInterface.onEvent(this,event);
        showAdMsg();
    }

    private void initUI() {
        setContentView(R.layout.daoliu_activity_goods_detail);
        toolbar_left = findViewById(R.id.toolbar_left);
        toolbar_collect = findViewById(R.id.toolbar_collect);
        layout_head = findViewById(R.id.layout_head);
        // The header sits inside a collapsing toolbar, so its params are cast to that layout's
        // type; height is set to the screen width to make the image pager square.
        FrameLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) layout_head.getLayoutParams();
        lp.height = ScreenUtils.getScreenWidth();
        layout_head.setLayoutParams(lp);
        viewpager = findViewById(R.id.viewpager);
        mTypeAdapter = new TypeAdapter();
        viewpager.setAdapter(mTypeAdapter);
        tv_num = findViewById(R.id.tv_num);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_guige = findViewById(R.id.tv_guige);
        tv_sold_num = findViewById(R.id.tv_sold_num);
        tv_price=findViewById(R.id.tv_price);
        tv_vip_price =  findViewById(R.id.tv_vip_price);
        tv_vip_img =  findViewById(R.id.tv_vip_img);
        tv_origin_price =  findViewById(R.id.tv_origin_price);
        // setFlags replaces the paint's existing flags, so anti-aliasing is set again together
        // with strike-through for the crossed-out original price.
        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间线
        tv_limit = findViewById(R.id.tv_limit);
        btn_share = findViewById(R.id.btn_share);
        ll_specifications = findViewById(R.id.ll_specifications);
        tv_specifications = findViewById(R.id.tv_specifications);
        tv_delivery = findViewById(R.id.tv_delivery);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists only from API 21, hence the version check; it lets the
        // description page load plain-http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebErrorClient(webView));
        // Placeholder text until initData loads the real description URL.
        webView.loadData("加载中...", "text/html", "UTF-8");
        iv_store_img = findViewById(R.id.iv_store_img);
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_look = findViewById(R.id.tv_look);
        btn_buy = findViewById(R.id.btn_buy);
        btn_in_shop = findViewById(R.id.btn_in_shop);
        tv_countdown = findViewById(R.id.tv_countdown);
        pb_progress = findViewById(R.id.pb_progress);
        tv_leave = findViewById(R.id.tv_leave);
    }

    private void initLinstener() {
        toolbar_left.setOnClickListener(mNoDoubleClickListener);
        toolbar_collect.setOnClickListener(mNoDoubleClickListener);
        btn_share.setOnClickListener(mNoDoubleClickListener);
        ll_specifications.setOnClickListener(mNoDoubleClickListener);
        // Only page selection matters: it updates the 1-based counter, e.g. the third of five
        // images shows "3/5".
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_num.setText((position+1)+"/"+imgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tv_look.setOnClickListener(mNoDoubleClickListener);
        btn_buy.setOnClickListener(mNoDoubleClickListener);
        btn_in_shop.setOnClickListener(mNoDoubleClickListener);
        // When the countdown reaches zero the end dialog appears, and its only button closes the
        // screen.
        tv_countdown.setEndCallback(new CountDownTimerView.EndCallback() {
            @Override
            public void onEnd() {
                showEndDialog();
            }
        });
    }

    /**
     * One click handler shared by the screen's views and by views inside the buy, share and
     * reminder dialogs; it dispatches on view id, and SafeClickListener delivers the clicks
     * through onSafeClick.
     */
    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.toolbar_left://返回
                    // Leaving by the toolbar clears the stored merchant and shop ids unless the
                    // screen was opened from the shop home; onBackPressed does the same.
                    if (!"shopHome".equals(type)) {
                        CommonPrefs.getInstance().putString("merId", "");
                        CommonPrefs.getInstance().putString("shop_id", "");
                    }
                    finish();
                    break;
                case R.id.toolbar_collect: //收藏
                    // Requests the opposite of the current state: 1 to collect when not selected,
                    // 0 to remove when selected; the button state changes only after the server
                    // answers.
                    int flag = toolbar_collect.isSelected() ? 0 : 1;
                    isCollected(flag);
                    break;
                case R.id.btn_share:
                    long time = CommonPrefs.getInstance().getLong("tipsTime",0);
                    // The reminder is skipped when tipsTime was saved within the last three days:
                    // 3*24*60*60*1000 = 259,200,000 ms, which fits in an int. A tipsTime of 0
                    // means no suppression was saved.
                    if (time!=0 && (System.currentTimeMillis() - time) <= 3*24*60*60*1000){//三天内不再提示
                        showShareDialog();
                    }else {
                        // Once the window has passed, the saved time is reset so the reminder
                        // dialog shows again until the user opts out anew.
                        CommonPrefs.getInstance().putLong("tipsTime",0);
                        showUpdateDialog();
                    }
                    break;
                // Toggles the "don't remind" check in the reminder dialog; the dialog's buttons
                // read this state when pressed.
                case R.id.tv_no_remind:
                    tv_no_remind.setSelected(!view.isSelected());
                    break;
                // The spec row falls through to the buy button, so tapping either records the buy
                // event and opens the same flow.
                case R.id.ll_specifications: //属性
                case R.id.btn_buy:
                    CountEvent event = new CountEvent("zxBuy");
                    JAnalyticsInterface.onEvent(DaoliuDetailActivity.this, event);
                    // Coupon products skip the quantity dialog and go straight to order submission
                    // with a quantity of 1.
                    if(daoliuGoodDetail.hasCoupon) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", productId);
                        bundle.putInt("number", 1);
                        openActivity(DaoliuSubmitActivity.class, bundle);
                    }else {
                        showBuyDialog(NumberFormatUtil.formatPlainH(daoliuGoodDetail.productDivertPrice));
                    }
                    break;
                case R.id.iv_close:
                    if(mDialog!=null)mDialog.dismiss();
                    break;
                case R.id.iv_reduce:
                    // Quantity never drops below 1 through this button.
                    if (number<=1) return;
                    number--;
                    tv_cart_num.setText(number+"");
                    break;
                case R.id.iv_add:
                    // With a limit, the quantity may reach limitNum minus saleProductNum: limit 5
                    // with 3 already bought allows at most 2. A limitNum of -1 means no limit.
                    if (daoliuGoodDetail.limitNum != -1 && number >= (daoliuGoodDetail.limitNum - daoliuGoodDetail.saleProductNum)) {
                        ToastUtils.toast("不能超出限购数量");
                        break;
                    }
                    number++;
                    tv_cart_num.setText(number + "");
                    break;
                case R.id.btn_buy_sure: {
                    // Region and spec checks come first and keep the dialog open so the user can
                    // correct the choice.
                    if(!daoliuGoodDetail.regionFlag) {
                        ToastUtils.toast("该商品仅在指定区域销售");
                        break;
                    }
                    // The label reads exactly "已选择：" only after a row was cleared and the
                    // combination is incomplete; a null label, when the dialog has no such view,
                    // skips the check.
                    if(selectSkuTv!=null && selectSkuTv.getText().toString().equals("已选择：")) {
                        ToastUtils.toast("请选择规格");
                        break;
                    }
                    if(mDialog!=null)
                        mDialog.dismiss();

                    // Grade 1 blocks direct purchase: with no retail price the user is only told
                    // to upgrade, otherwise the VIP dialog offers the retail and member prices.
                    if(daoliuGoodDetail.gradeId==1) {
                        if(daoliuGoodDetail.retailPrice==0)
                            showGradeDialog("您暂无购买权限，请先升级会员后再购买");
                        else
                            showUpdateVipDialog(String.valueOf(daoliuGoodDetail.retailPrice),NumberFormatUtil.formatPlainH(daoliuGoodDetail.productDivertPrice));
                        break;
                    }
                    // Submits the chosen quantity for the current productId, which is the selected
                    // SKU if a combination was completed.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", productId);
                    bundle.putInt("number", number);

                    openActivity(DaoliuSubmitActivity.class, bundle);
                    break;
                }
                case R.id.tv_address:
                    // The full sales-region list opens only when it has entries.
                    if (daoliuGoodDetail.regionNameList.size()>0) showAddressDialog(daoliuGoodDetail.regionNameList);
                    break;

                // Opens the support page in the shared web activity with type 3.
                case R.id.btn_in_shop: { //客服
                    Bundle bundle = new Bundle();
                    bundle.putString("name","官方客服");
                    bundle.putString("web_url","http://h5.shop.example:81/pages/customerService/index");
                    bundle.putInt("type",3);
                    openActivity(CommonWebActivity.class,bundle);
                    break;
                }

                // Opens the main screen with type 7.
                case R.id.tv_look: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",7);
                    openActivity(UserMainActivity.class,bundle);
                    break;
                }

                case R.id.btn_cancel:
                    if (mShareDialog != null) {
                        mShareDialog.dismiss();
                    }
                    break;
                // Both chat shares need the share domain, so they go through getDomain, which
                // fetches it once and then calls share.
                case R.id.tv_wx_friend: //点击微信好友
                case R.id.tv_wx_pyq: //点击微信朋友圈
                    getDomain(view.getId());
                    break;
                // Copy and mini-program share need the share word, so they go through
                // getShareWord, which fetches it for the current productId when missing.
                case R.id.tv_copy: //点击复制口令
                case R.id.tv_wx_mini: //点击微信小程序
                    getShareWord(view.getId());
                    break;


            }
        }
    };

    /**
     * 加载数据
     */
    private void downJson() {
        // The domain and share word requests use view id 0, which caches their results without
        // starting a share; the three requests are independent and finish in any order.
        getDomain(0);
        getShareWord(0);
        getProductInfoDetail();
    }

    /**
     * 获取商品详情
     */
    private void getProductInfoDetail() {
        DivertApi.getDivertProductDetail(productId, storeId, new ResponseCallback() {
            @Override
            public void onResult(boolean res, int errorNo, Object object) {
                // A response arriving after the screen started finishing is ignored, before
                // touching any view.
                if (isFinishing()) {
                    return;
                }
                BaseTool.dismissLoadingDialog();
                if (res) {
                    JsonInfo ret = (JsonInfo) object;
                    if (errorNo == 0){
                        DaoliuGoodDetail info = (DaoliuGoodDetail) ret.getData();
                        if (info != null) {
                            daoliuGoodDetail = info;

                            // Only a valid product is rendered; returning here keeps the error
                            // view hidden. Any other outcome below ends on the error view.
                            if(daoliuGoodDetail.isValidity==1){
                                mActivityLoading.dismissLoadingDialog();
                                initData();
                                // The SKU list is requested only on the first load of a product
                                // with a parent; after a spec choice isFlag is false, so the
                                // reload keeps the existing rows.
                                if(isFlag && daoliuGoodDetail.parentId!=null)
                                    getProductSkuInfo(daoliuGoodDetail.parentId);
                                return;
                            }else {
                                // Off-shelf products disable buying and turn the error view into a
                                // non-retryable empty state; a null data object reaches the same
                                // showError with the view's current message.
                                btn_buy.setEnabled(false);
                                ToastUtils.toast("商品已下架");
                                mActivityLoading.setRetryVisible(false);
                                mActivityLoading.setErrorMessage("该商品已下架");
                                mActivityLoading.setErrorIcon(R.drawable.icon_empty_default);
                            }
                        }
                        mActivityLoading.showError();
                    }else {
                        mActivityLoading.showError();
                        ToastUtils.toast(ret.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) object);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }

    /**
     * 渲染页面数据
     */
    private void initData() {
        imgList.clear();
        if(!TextUtils.isEmpty(daoliuGoodDetail.productImgs)){
            // Image URLs come as one comma-separated string, e.g. "a.jpg,b.jpg" gives two pager
            // pages with the counter starting at "1/2".
            String[] split = daoliuGoodDetail.productImgs.split(",");
            for (int i=0;i<split.length;i++) {
                ImgBean imgBean = new ImgBean();
                imgBean.uploadUrl = split[i];
                imgBean.filetype = 1;
                imgList.add(imgBean);
            }
        }
        if(imgList.size()>0) {
            // The first image's full URL is handed to the share helper, which returns the
            // thumbnail through returnBitmap.
            String imgUrl = BaseTool.getFullImageUrl(imgList.get(0).uploadUrl);
            wx.loadBitmapAndShare(imgUrl);
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText("1/" + imgList.size());
        }else
            tv_num.setVisibility(View.GONE);
        // The adapter returns POSITION_NONE, so this rebuilds every page instead of reusing views
        // of the previous product.
        mTypeAdapter.notifyDataSetChanged();

        webUrl = daoliuGoodDetail.webUrl;
        tv_good_name.setText(daoliuGoodDetail.productName); //商品名称
        tv_guige.setText(daoliuGoodDetail.productPackage==null? "" : "规格："+daoliuGoodDetail.productPackage); //商品规格
        tv_sold_num.setText("已售" + daoliuGoodDetail.sellNum); //已售数量
        // A zero retail price hides the plain price line entirely.
        if (daoliuGoodDetail.retailPrice==0.0){
            tv_price.setVisibility(View.GONE);
        }else {
            tv_price.setVisibility(View.VISIBLE);
            tv_price.setText("¥" + NumberFormatUtil.formatPlainH(daoliuGoodDetail.retailPrice));
        }
        if (daoliuGoodDetail.productDivertPrice==0){
            tv_vip_img.setVisibility(View.GONE);
            tv_vip_price.setVisibility(View.GONE);
        }else {
            tv_vip_img.setVisibility(View.VISIBLE);
            tv_vip_price.setVisibility(View.VISIBLE);
            tv_vip_price.setText("¥" +NumberFormatUtil.formatPlainH(daoliuGoodDetail.productDivertPrice));
            // The dialog price label exists only after the buy dialog was first built, so it is
            // refreshed here when a spec change reloads the detail.
            if(tv_price_dialog!=null)
                tv_price_dialog.setText("¥" +NumberFormatUtil.formatPlainH(daoliuGoodDetail.productDivertPrice));
        }

        // The member price field falls back to the retail price when the member price is 0 but a
        // retail price exists; e.g. member price 0 and retail 19.9 show the retail figure both in
        // the price field and on the buy button, unless the product uses coupons.
        if(daoliuGoodDetail.productDivertPrice==0 && daoliuGoodDetail.retailPrice>0) {
            tv_vip_price.setText("¥" + NumberFormatUtil.formatPlainH(daoliuGoodDetail.retailPrice));
            if(daoliuGoodDetail.hasCoupon)//优惠券商品
                btn_buy.setText("用券购买");
            else
                btn_buy.setText("¥" + NumberFormatUtil.formatPlainH(daoliuGoodDetail.retailPrice) + "抢购");
            if(tv_price_dialog!=null)
                tv_price_dialog.setText("¥" + NumberFormatUtil.formatPlainH(daoliuGoodDetail.retailPrice));
        }else{
            tv_vip_price.setText("¥" + NumberFormatUtil.formatPlainH(daoliuGoodDetail.productDivertPrice));
            if(daoliuGoodDetail.hasCoupon)//优惠券商品
                btn_buy.setText("用券购买");
            else
                btn_buy.setText("¥" + NumberFormatUtil.formatPlainH(daoliuGoodDetail.productDivertPrice) + "抢购");
            if(tv_price_dialog!=null)
                tv_price_dialog.setText("¥" + NumberFormatUtil.formatPlainH(daoliuGoodDetail.productDivertPrice));
        }


        tv_origin_price.setVisibility(View.GONE);
        // A non-zero commission is shown on the share button; zero shows the plain share label.
        if(daoliuGoodDetail.backFee == 0)
            btn_share.setText("分享好友");
        else
            btn_share.setText("分享赚" + NumberFormatUtil.formatPlainH(daoliuGoodDetail.backFee) + "元");//分享赚

        // A limitNum of -1 means unlimited and hides the limit line.
        if (daoliuGoodDetail.limitNum!=-1){//限购
            tv_limit.setVisibility(View.VISIBLE);
            tv_limit.setText("每人限购"+daoliuGoodDetail.limitNum+"件，您已购买"+daoliuGoodDetail.saleProductNum+"件");
        }else {
            tv_limit.setVisibility(View.GONE);
        }

        if (daoliuGoodDetail.attributeList==null){
            ll_specifications.setVisibility(View.GONE);
        }else {
            // attributeList is a JSON array string; the values are joined with "+" and the
            // trailing "+" is cut, e.g. values Red and L show "Red+L".
            List<AttributeInfo> attributeInfoList = JSON.parseArray(daoliuGoodDetail.attributeList, AttributeInfo.class);
            if (attributeInfoList != null && attributeInfoList.size() > 0) {//规格选择
                StringBuilder sb = new StringBuilder();
                for (AttributeInfo info : attributeInfoList) {
                    sb.append(info.getValue());
                    sb.append("+");
                }
                tv_specifications.setVisibility(View.VISIBLE);
                String selectSpecs = sb.toString();
                tv_specifications.setText(selectSpecs.substring(0, selectSpecs.length() - 1));
            } else {
                ll_specifications.setVisibility(View.GONE);
                tv_specifications.setVisibility(View.GONE);
            }
        }

        // With buyLimit 0, buying needs remaining stock and, under a limit, fewer bought than
        // allowed: limit 2 with 2 bought disables the button. Any other buyLimit always enables
        // it.
        btn_buy.setVisibility(View.VISIBLE);//立即抢购
        if (daoliuGoodDetail.buyLimit == 0) {
            if (daoliuGoodDetail.surplusSellNum <= 0) {
                btn_buy.setEnabled(false);
            } else {
                if (daoliuGoodDetail.limitNum == -1) {//无限购
                    btn_buy.setEnabled(true);
                } else {//限购
                    btn_buy.setEnabled(daoliuGoodDetail.limitNum > daoliuGoodDetail.saleProductNum);//限购数大于已购买数量时可购买
                }
            }
        } else {

            btn_buy.setEnabled(true);
        }
        String delivery =daoliuGoodDetail.pickUpGoodsMethod; //取货方式
        // The fee lines are appended only when a delivery fee exists; the free-delivery threshold
        // is shown only alongside a fee.
        if (daoliuGoodDetail.sendGoodsFee!=0) {
            delivery += "\n配送费¥"+NumberFormatUtil.formatPlainH(daoliuGoodDetail.sendGoodsFee);
            if (daoliuGoodDetail.minSendFee!=0) delivery += "（满"+daoliuGoodDetail.minSendFee+"元免配送费）";
        }
        tv_delivery.setText(delivery);
        webView.loadUrl(BaseTool.getImageUrl(daoliuGoodDetail.productDetail));
        toolbar_collect.setSelected(daoliuGoodDetail.isCollect == 1);
        ImageLoader.loadUrlImage(daoliuGoodDetail.storeImg,iv_store_img);//商家图标
        tv_store_name.setText(daoliuGoodDetail.storeName); //商家名字

        // initData can run again after a spec change, so the running countdown is stopped before a
        // new one is set.
        tv_countdown.stopRun();
        // Remaining seconds, truncated to int. More than three days (259,200 s) shows the end date
        // on a dark background; otherwise a live countdown starts, e.g. 90,000,000 ms left gives
        // 90,000 s, about 25 hours.
        int leaveTime = (int) ((daoliuGoodDetail.endTime - daoliuGoodDetail.systemTime) / 1000);//距活动结束的秒数
        if (leaveTime > 3*24*60*60){
            tv_countdown.setBackgroundResource(R.drawable.black_shape_r3);
            tv_countdown.setText(DateUtils.formatMillis(daoliuGoodDetail.endTime, "yyyy.MM.dd HH:mm"));
        }else {
            tv_countdown.setBackgroundResource(0);
            tv_countdown.setText("");
            tv_countdown.setLeaveTime(leaveTime);
            tv_countdown.beginRun();
        }

        // The bar's maximum is the total sellable count and its progress is the remaining count,
        // so it fills with stock left.
        pb_progress.setMax(daoliuGoodDetail.canSellNum);
        pb_progress.setProgress(daoliuGoodDetail.surplusSellNum);

        // A zero total is handled separately to avoid dividing by zero; otherwise the remaining
        // percentage is surplusSellNum*100/canSellNum.
        if (daoliuGoodDetail.canSellNum==0){
            tv_leave.setText("剩余0.0%");
        }else {
            tv_leave.setText("剩余" + NumberFormatUtil.formatPlainJ(daoliuGoodDetail.surplusSellNum*100/daoliuGoodDetail.canSellNum) + "%");
        }

        // The dialog image view exists only after the buy dialog was built; a spec reload then
        // updates it to the new SKU's first image.
        if(imgList.size()>0&&iv_good_image!=null) {
            ImageLoader.loadUrlImage(imgList.get(0).uploadUrl, iv_good_image);
        }
    }

    /**
     * 添加view
     * @param ln_add_view
     */
    private void addView(LinearLayout ln_add_view,TextView selectSkuTv) {
        // Builds one attribute row per specKeyBeans entry into the dialog container; selectList,
        // changeSpecsGroupList and the adapters must be created in this order because getSetting
        // and the click handler read all of them.
        adapterList = new ArrayList<>();
        if (specsGroupBeans.size() > 1||specsGroupBeans!=null){//初始化选中的规格
            // The starting choice is the SKU at selectPosition; its values are copied into a new
            // list so that later clicks edit changeSpecsGroupList without altering that SKU's own
            // list.
            selectSpecsGroupList = specsGroupBeans.get(selectPosition).getGoodsSpec();//用于初始化选中的规格
            changeSpecsGroupList = new ArrayList<>();//用于保存点击选择后的规格集合
            changeSpecsGroupList.addAll(selectSpecsGroupList);
        }

        allSpecsGroupList = new ArrayList<>();
        for (SpecsGroupBean bean:specsGroupBeans){
            List<String> goodsSpec = bean.getGoodsSpec();
            allSpecsGroupList.add(goodsSpec);
        }

        selectList = new ArrayList<>();

        // Initial states mark the value equal to the current SKU's value at the same row index as
        // selected: current SKU Red+L and a color row of Red, Blue gives [1, 0].
        for (int i = 0;i<specKeyBeans.size();i++) {
            List<Integer> color = new ArrayList<>();//0：可选 1：被选中 2：不可选
            List<String> specKey = specKeyBeans.get(i).getSpecKey();
            for (int z = 0;z<specKey.size();z++){
                color.add(z, specKey.get(z).equals(selectSpecsGroupList.get(i))?1:0);
            }
            selectList.add(i, color);
        }
        for (int i = 0;i<specKeyBeans.size();i++) {
            final int keyNum = i;
            View key_item = LayoutInflater.from(this).inflate(R.layout.item_specs_key, null);//每一个属性项
            TextView specs_key = key_item.findViewById(R.id.tv_spec_key);//属性key
            CustomListView listView = key_item.findViewById(R.id.custom_list_view);//属性value
            final SpecKeyBean keyBean = specKeyBeans.get(i);//根据索引获取属性key和属性value
            // Availability is computed before the adapter is created, so the first render already
            // shows unreachable values as state 2.
            getSetting(keyNum,keyBean);

            specs_key.setText(keyBean.getSpecName());//属性赋值

            // The adapter receives this row's state list itself, so later edits to selectList show
            // up after notifyDataSetChanged.
            com.custom.vg.list.CustomAdapter adapter = new SpecAdapter(this, keyBean.getSpecKey(),selectList.get(keyNum));

            adapterList.add((SpecAdapter) adapter);

            listView.setAdapter(adapter);

            // 点击规格值后更新选中状态、所选规格及各规格值的可选状态
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    SpecKeyBean keyBean = specKeyBeans.get(keyNum);
                    int type = selectList.get(keyNum).get(position);
                    // Clicks on an unavailable value leave the states untouched. Otherwise the
                    // clicked value becomes selected and any selected one is cleared, so tapping
                    // the selected value clears the row: [1, 0] tapping index 1 gives [0, 1],
                    // tapping index 1 again gives [0, 0].
                    if (type!=2){
                        for (int i=0;i<selectList.get(keyNum).size();i++){
                            int sty = selectList.get(keyNum).get(i);
                            switch (sty){
                                case 0:
                                    if (i == position) {
                                        selectList.get(keyNum).set(i, 1);
                                    }
                                    break;
                                case 1:
                                    selectList.get(keyNum).set(i, 0);
                                    break;
                            }
                        }
                    }
                    List<String> specKey = new ArrayList<>();
                    specKey = keyBean.getSpecKey();

                    // The row's choice is stored as its selected value, or as "未选" when the row
                    // has none, which blocks the SKU lookup below.
                    if (selectList.get(keyNum).contains(1)){//被选中，并保存
                        for (int j = 0;j<selectList.get(keyNum).size();j++){//j表示当前集合中1的索引
                            if (selectList.get(keyNum).get(j) == 1){
                                changeSpecsGroupList.set(keyNum,specKey.get(j));
                            }
                        }
                    }else {//都没被选中
                        changeSpecsGroupList.set(keyNum,"未选");
                    }
                    // A complete choice is turned into a "+"-terminated key, e.g. "Red+L+", and
                    // compared with each SKU's key built the same way; the match becomes the new
                    // productId and the detail is reloaded for it.
                    if (!changeSpecsGroupList.contains("未选")){//都已选中
                        StringBuilder sb = new StringBuilder();
                        for (String s:changeSpecsGroupList){
                            sb.append(s).append("+");
                        }
                        String selectSpec = sb.toString();
                        for (SpecsGroupBean bean:specsGroupBeans){
                            StringBuilder sb2 = new StringBuilder();
                            for (String s:bean.getGoodsSpec()){
                                sb2.append(s).append("+");
                            }
                            if (selectSpec.equals(sb2.toString())){
                                productId = bean.getNewId();
                                // The share word is tied to the product id, so it is dropped here
                                // and fetched again on the next copy or mini-program share.
                                copyContent = null;
                                selectSkuTv.setText("已选择："+selectSpec.substring(0,selectSpec.length()-1));
                                tv_specifications.setText(selectSpec.substring(0,selectSpec.length()-1));//渲染
                                isFlag = false;
                                getProductInfoDetail();//获取商品信息详情
                            }
                        }
                    }else {
                        selectSkuTv.setText("已选择："); //当前选择属性
                    }
                    // After any click every row's availability is recomputed, since a choice in
                    // one row narrows the others.
                    for (int i = 0;i<specKeyBeans.size();i++){
                        SpecKeyBean skb = specKeyBeans.get(i);
                        getSetting(i,skb);
                        adapterList.get(i).notifyDataSetChanged();
                    }
                }
            });
            ln_add_view.addView(key_item);
        }
    }

    /**
     * 刷新某一属性下各规格值的可选状态
     * @param position
     * @param keyBean
     */
    private void getSetting(int position,SpecKeyBean keyBean) {
        // A SKU is reachable for row position when, in every other row with a choice, its value
        // equals that choice; rows set to "未选" do not filter. Values found among reachable SKUs
        // stay or return to 0, a selected value stays 1, all others become 2.
        List<List<String>> list = new ArrayList<>();
        list.addAll(allSpecsGroupList);
        List<List<String>> remove_list = new ArrayList<>();
        // Example: SKUs Red+L and Blue+M with size L chosen; for the color row Blue+M is removed
        // because M differs from L, so Red stays available and Blue becomes 2.
        for (int i=0;i<list.size();i++){
            List<String> list1 = list.get(i);
            for (int j=0;j<changeSpecsGroupList.size();j++){
                if (j!=position)
                    if (!(changeSpecsGroupList.get(j).equals(list1.get(j)))&&!(changeSpecsGroupList.get(j).equals("未选")))
                        remove_list.add(list.get(i));
            }
        }
        Log.e("SpecSelect","remove_list==="+remove_list.toString());
        // removeAll removes every list in list that equals an entry of remove_list, so a SKU added
        // several times is still removed once and for all.
        list.removeAll(remove_list);
        Log.e("SpecSelect","list==="+list.toString());
        List<String> alone_value_list = new ArrayList<>();//需要设置value可选状态的集合
        for (int i=0;i<list.size();i++){
            alone_value_list.add(list.get(i).get(position));
        }
        Log.e("SpecSelect","aloneString==="+alone_value_list.toString());
        // A value that was unavailable but is reachable again returns to 0 rather than 1, so it is
        // never selected automatically.
        for (int i = 0;i<keyBean.getSpecKey().size();i++){
            if (alone_value_list.contains(keyBean.getSpecKey().get(i))){
                switch (selectList.get(position).get(i)){
                    case 0:
                        selectList.get(position).set(i,0);
                        break;
                    case 1:
                        selectList.get(position).set(i,1);
                        break;
                    case 2:
                        selectList.get(position).set(i,0);
                        break;
                }
            }else {
                selectList.get(position).set(i,2);
            }
        }
    }

    /**
     * 收藏或取消收藏（1：收藏，0：取消收藏）
     * @param flag
     */
    public void isCollected(final int flag) {
        // Shows a blocking loading dialog; it is dismissed before the finishing check, so it
        // closes even when the screen is leaving.
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        ShopApi.isProductCollected(productId, flag, 2,new ResponseCallback() {
            @Override
            public void onResult(boolean res, int errorNo, Object object) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (res) {
                    JsonInfo ret = (JsonInfo) object;
                    if (errorNo == 0){
                        // The server returns the resulting state; 1 marks the star as selected,
                        // and a null result leaves the star as it was.
                        Integer info = (Integer) ret.getData();
                        if(info!=null){
                            toolbar_collect.setSelected(info == 1);
                        }
                    }else {
                        ToastUtils.toast(ret.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) object);
                }
            }
        });
    }

    /**
     * 商品图片轮播适配器
     */
    public class TypeAdapter extends PagerAdapter {
        /**
         * Pages come straight from imgList, so the pager must be notified whenever initData
         * refills it.
         */
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes ViewPager destroy and recreate pages on
            // notifyDataSetChanged, which a changed image list needs.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a fresh ImageView that fills the pager and is removed again in
            // destroyItem.
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImgBean imgBean = imgList.get(position);
            if(imgBean!=null)
                ImageLoader.loadUrlImage(imgBean.uploadUrl,view);
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public void setReturnClickListener(ShopGoodsDetailActivity.ReturnClickListener onClickListener){
        // Only stores the listener; nothing in this class calls it.
        returnClickListener = onClickListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, such as returning from the VIP center opened with request code 0, reloads
        // domain, share word and detail so prices reflect a new member grade.
        if (resultCode == RESULT_OK){
            downJson();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same cleanup as the toolbar back button: stored merchant and shop ids survive only when
        // the screen came from the shop home.
        if (!"shopHome".equals(type)) {
            CommonPrefs.getInstance().putString("merId", "");
            CommonPrefs.getInstance().putString("shop_id", "");
        }
        finish();
    }

    /**
     * 显示购买框
     */
    public void showBuyDialog(String value){
        // The dialog and its views are built once and kept; later calls only toggle it. value sets
        // the price only at build time, and initData keeps the label current afterwards.
        if (mDialog == null){
            View view = LayoutInflater.from(this).inflate(R.layout.shop_dialog_layout,null,false);

            mDialog = new DialogShow.DialogShowBuilder()
                    .setShowView(view)
                    .setGravity(Gravity.BOTTOM)
                    .setStyle(R.style.Dialog_Bottom)
                    .build();

            ImageView iv_close = view.findViewById(R.id.iv_close);
            iv_good_image = view.findViewById(R.id.iv_good_image);//商品图片
            tv_price_dialog=view.findViewById(R.id.tv_price_dialog); //优惠价
            TextView tv_xian = view.findViewById(R.id.tv_xian);
            ImageView iv_add = view.findViewById(R.id.iv_add);
            ImageView iv_reduce = view.findViewById(R.id.iv_reduce);
            tv_cart_num=view.findViewById(R.id.tv_cart_num); //数量
            Button btn_buy_sure = view.findViewById(R.id.btn_buy_sure);
            TextView tv_address = view.findViewById(R.id.tv_address);//销售地址

            LinearLayout ln_add_view=view.findViewById(R.id.ln_add_view);
            selectSkuTv = view.findViewById(R.id.select_sku_tv);
            // Attribute rows are added only if SKU data arrived before this first build; data
            // arriving later does not add rows to the existing dialog.
            if (isAttributeInfo){//并且有选择商品属性的接口的返回值
                addView(ln_add_view,selectSkuTv);
            }


            iv_close.setOnClickListener(mNoDoubleClickListener);
            iv_add.setOnClickListener(mNoDoubleClickListener);
            iv_reduce.setOnClickListener(mNoDoubleClickListener);
            btn_buy_sure.setOnClickListener(mNoDoubleClickListener);
            tv_address.setOnClickListener(mNoDoubleClickListener);

            // A null region list and an empty one both hide the region line; otherwise the first
            // region is shown and a tap opens the full list.
            if (daoliuGoodDetail.regionNameList != null) {//销售地址
                tv_address.setVisibility(View.VISIBLE);
                if (daoliuGoodDetail.regionNameList.size()>0) {
                    tv_address.setVisibility(View.VISIBLE);
                    tv_address.setText("销售范围为"+daoliuGoodDetail.regionNameList.get(0)+"等地，点击查看详情");
                }else {
                    tv_address.setVisibility(View.GONE);
                }
            } else {
                tv_address.setVisibility(View.GONE);
            }


            tv_price_dialog.setText("¥"+value); //优惠
            // The quantity starts at 1, or at 0 when the limit is already reached, e.g. limit 3
            // with 3 bought.
            number=1;
            if (daoliuGoodDetail.limitNum!=-1){//限购
                tv_xian.setVisibility(View.VISIBLE);
                tv_xian.setText("每人限购"+daoliuGoodDetail.limitNum+"件，您已购买"+daoliuGoodDetail.saleProductNum+"件");
                if (daoliuGoodDetail.limitNum <= daoliuGoodDetail.saleProductNum) {
                    number = 0;
                }
            }else {
                tv_xian.setVisibility(View.GONE);
            }
            tv_cart_num.setText(number+"");

            if(imgList.size()>0)
                ImageLoader.loadUrlImage(imgList.get(0).uploadUrl,iv_good_image);
        }

        // Calling this while the dialog is open closes it, so the same call opens and closes.
        if (mDialog.isShowing()){
            mDialog.dismiss(); //让dialog消失
        }else {
            mDialog.show(getSupportFragmentManager(), "share"); //让dialog显示
        }
    }

    private void showAdMsg() {
        //任务完成提示信息
        if(!TextUtils.isEmpty(adMsg))
            DialogUtils.showMessageOneButtonDialog(this, R.string.dialog_title_task_complete, adMsg, R.string.confirm, new DialogUtils.CancelCallback() {
                @Override
                public void onClick() {

                }
            });
    }


    /**
     * 显示地址
     */
    private void showAddressDialog(List<String> addressList) {
        DialogUtils.showListDialog(this, addressList, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
            }
        });
    }


    /**
     * 显示活动过期对话框
     */
    private void showEndDialog() {
        // The dialog's only button closes the screen, so an ended sale cannot continue.
        DialogUtils.showStringOneButtonDialog(DaoliuDetailActivity.this, "商品活动已结束", R.string.dialog_btn_to_back, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }


    /**
     * 解析规格列表，生成规格组合和各属性的规格值
     * @param list
     */
    public void renderAttributeListsInfo(List<AttributeListsInfo> list) {
        // A null or empty list changes nothing, keeping any earlier SKU state. Otherwise every SKU
        // becomes a NewIdInfo with its parsed attributes, then a SpecsGroupBean, and the attribute
        // titles are merged into specKeyBeans.
        if (list != null && list.size() > 0) {
            newIdInfos.clear();
            for (AttributeListsInfo bean : list) {
                NewIdInfo newIdInfo = new NewIdInfo();
                newIdInfo.setNewId(bean.getNewId());
                // A missing attribute list is replaced with an empty JSON array so parseArray
                // yields an empty list for that SKU.
                if (bean.getAttributeList() == null){//避免null
                    bean.setAttributeList("[]");//去掉null
                }
                List<AttributeInfo> attrInfoList = JSON.parseArray(bean.getAttributeList(), AttributeInfo.class);
                newIdInfo.setAttributeInfos(attrInfoList);
                newIdInfos.add(newIdInfo);
            }

            specKeyBeans.clear();
            specsGroupBeans.clear();
            goodsSpec.clear();
            allAttributeInfos.clear();
            for (int i = 0;i<newIdInfos.size();i++){
                final NewIdInfo idInfo = newIdInfos.get(i);
                // Finds which SKU is the product on screen, so its values start out selected in
                // the dialog.
                if(TextUtils.equals(idInfo.getNewId(),productId)){
                    selectPosition = i;
                }
                attributeInfos = idInfo.getAttributeInfos();
                // A new list per SKU, because each SpecsGroupBean keeps the list it is given.
                goodsSpec = new ArrayList<>();
                for (AttributeInfo rbean:attributeInfos){
                    goodsSpec.add(rbean.getValue());
                    allAttributeInfos.add(rbean);
                }

                specsGroupBean = new SpecsGroupBean();
                specsGroupBean.setPosition(i);
                specsGroupBean.setNewId(idInfo.getNewId());
                specsGroupBean.setGoodsSpec(goodsSpec);
                specsGroupBeans.add(specsGroupBean);

            }


            // LinkedHashMap keeps titles in first-seen order, and each title's values are kept
            // distinct in first-seen order: SKUs Red+L and Blue+L give Color: Red, Blue and Size:
            // L.
            tempMap = new LinkedHashMap<>();
            for (AttributeInfo bean:allAttributeInfos){
                String key = bean.getTitle();
                if (tempMap.containsKey(key)){
                    List<String> temp = tempMap.get(bean.getTitle());
                    if (!temp.contains(bean.getValue()))
                        tempMap.get(bean.getTitle()).add(bean.getValue());
                }else {
                    specs = new ArrayList<>();
                    specs.add(bean.getValue());
                    tempMap.put(key,specs);
                }
            }
            for (String key:tempMap.keySet()){
                specKeyBean = new SpecKeyBean(key,tempMap.get(key));
                specKeyBeans.add(specKeyBean);
            }

        }
    }

    /**
     * 弹出框
     */
    private void showUpdateDialog() {
        // Built once; later calls clear the "don't remind" check and show the same dialog.
        if (mUpdateDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_update_layout, null, false);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText("升级会员等级将获得更多收益");
            tv_no_remind = view.findViewById(R.id.tv_no_remind);
            tv_no_remind.setOnClickListener(mNoDoubleClickListener);
            mUpdateDialog = DialogUtils.showTitledViewDialog(this, "温馨提示", view, R.string.dialog_btn_to_grade, R.string.dialog_btn_to_share, false, new DialogUtils.CancelCallback() {
                @Override
                public void onClick() {
                    if (mUpdateDialog != null) {
                        mUpdateDialog.dismiss();
                    }
                    // With the check set, the current time is saved so the share button skips this
                    // dialog for three days.
                    if (tv_no_remind.isSelected()) {
                        CommonPrefs.getInstance().putLong("tipsTime",System.currentTimeMillis());
                    }
                    showShareDialog();
                }
            }, new DialogUtils.ConfirmCallback() {
                @Override
                public void onClick() {
                    if (mUpdateDialog != null) {
                        mUpdateDialog.dismiss();
                    }
                    if (tv_no_remind.isSelected()) {
                        CommonPrefs.getInstance().putLong("tipsTime",System.currentTimeMillis());
                    }
                    // Request code 0 makes the VIP center's RESULT_OK reload the screen through
                    // onActivityResult.
                    openActivityForResult(VipCenterActivity.class, null, 0);//结束后回调刷新
                }
            });
        } else {
            tv_no_remind.setSelected(false);
            mUpdateDialog.show();
        }
    }

    private void showGradeDialog(String msg) {
        // The first button has no callback; the second opens the VIP center for a result, like the
        // other upgrade paths.
        DialogUtils.showMessageTwoButtonDialog(this, R.string.dialog_hint_wxts, msg,
                R.string.dialog_btn_to_look_again, R.string.dialog_btn_to_grade, null, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        openActivityForResult(VipCenterActivity.class, null, 0);//结束后回调刷新
                    }
                });
    }

    private void showUpdateVipDialog(String vip_price,String price){
        // Built once, so the price text is set only on the first call and reused afterwards.
        if (mVipDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_vip_update_layout, null, false);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText("只有VIP会员可享受"+price+"元购买此商品");
            mVipDialog = DialogUtils.showTitledViewDialog(this, "温馨提示", view, R.string.dialog_buy, R.string.dialog_vip, false, new DialogUtils.CancelCallback() {
                @Override
                public void onClick() {
                    if (mVipDialog != null) {
                        mVipDialog.dismiss();
                    }
                    openActivityForResult(VipCenterActivity.class, null, 0);//结束后回调刷新
                }
            }, new DialogUtils.ConfirmCallback() {
                @Override
                public void onClick() {
                    if (mVipDialog != null) {
                        mVipDialog.dismiss();
                    }
                    // Continues to order submission with the dialog's quantity and the current
                    // productId at the non-member price.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", productId);
                    bundle.putInt("number", number);

                    openActivity(DaoliuSubmitActivity.class, bundle);
                }
            });
        } else {
            mVipDialog.show();
        }
    }


    /**
     * 获取商品规格信息
     * @param parentId
     */
    private void getProductSkuInfo(String parentId) {
        // Loads the sibling SKUs of parentId; a non-empty result is parsed into attribute rows and
        // isAttributeInfo is set, while errors are only toasted, except a missing network, which
        // shows the error screen.
        ShopApi.getProductSkuInfo("1", productId, parentId, new ResponseCallback() {
            @Override
            public void onResult(boolean res, int errorNo, Object object) {
                if (isFinishing()) {
                    return;
                }
                BaseTool.dismissLoadingDialog();
                if (res) {
                    JsonInfo ret = (JsonInfo) object;
                    if (errorNo == 0){
                        ArrayList<AttributeListsInfo> info = (ArrayList<AttributeListsInfo>) ret.getData();
                        if (info != null && info.size() > 0) {
                            renderAttributeListsInfo(info);
                            isAttributeInfo = true;
                        }
                    }else {
                        ToastUtils.toast(ret.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) object);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }



    /**
     * 获取域名
     *
     * @param viewId 点击的控件的id
     */
    private void getDomain(int viewId) {
        // The domain is fetched only while shareContent is empty; afterwards share runs at once. A
        // viewId of 0 only caches the result.
        if (TextUtils.isEmpty(shareContent)) {
            ShareApi.getDomain(new ResponseCallback() {
                @Override
                public void onResult(boolean res, int errorNo, Object object) {
                    if (isFinishing()) {
                        return;
                    }
                    if (res) {
                        JsonInfo ret = (JsonInfo) object;
                        if (errorNo == 0) {
                            shareContent = (String) ret.getData();
                            if (!TextUtils.isEmpty(shareContent) && viewId != 0){
                                share(viewId);
                            }
                        } else {
                            ToastUtils.toast(ret.getMsg());
                        }
                    } else {
                        ToastUtils.toast((String) object);
                    }
                }
            });
        } else {
            share(viewId);
        }
    }

    /**
     * 获取口令
     *
     * @param viewId 点击的控件的id
     */
    private void getShareWord(int viewId) {
        // The share word is fetched only while copyContent is empty, for the current productId; a
        // viewId of 0 only caches it. Unlike the domain, a non-null empty word still triggers the
        // share.
        if (TextUtils.isEmpty(copyContent)) {
            ShareApi.getCommunityShareWord("4",getString(R.string.app_name), productId, new ResponseCallback() {
                @Override
                public void onResult(boolean res, int errorNo, Object object) {
                    if (isFinishing()) {
                        return;
                    }
                    if (res) {
                        JsonInfo ret = (JsonInfo) object;
                        if (errorNo == 0){
                            copyContent = (String) ret.getData();
                            if(copyContent!=null && viewId != 0){
                                share(viewId);
                            }
                        }else {
                            ToastUtils.toast(ret.getMsg());
                        }
                    } else {
                        ToastUtils.toast((String) object);
                    }
                }
            });
        } else {
            share(viewId);
        }
    }

    /**
     * 分享
     *
     * @param viewId 点击的控件的id
     */
    private void share(int viewId) {
        // The text between the first pair of ￥ signs in the share word is extracted and placed
        // back between ￥ signs in every link; without a share word it is an empty string.
        String temp ="";
        if (copyContent!=null){
            temp = DeviceUtils2.extractByRegex(copyContent,"￥(.*?)￥");
        }
        switch (viewId) {
            case R.id.tv_copy: //复制口令
                // Copying needs the domain too; without it the domain is fetched and share runs
                // again with the same id once it arrives.
                if (TextUtils.isEmpty(shareContent)) {
                    getDomain(viewId);
                    break;
                }
                event = new CountEvent("zxspxqcp");
                JAnalyticsInterface.onEvent(this,event);
                ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied link is the domain plus the goods detail path, carrying the extracted
                // key and the phone number of the stored user.
                ClipData clipData = ClipData.newPlainText("share", shareContent + "pages/goods/detail?key=￥" + temp + "￥&phone=" + DbManager.getPhone());
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.toast("复制口令成功");
                break;

            case R.id.tv_wx_mini: //点击小程序
                event = new CountEvent("zxspxqxcx");
                JAnalyticsInterface.onEvent(this,event);
                // Missing store or merchant ids are taken from preferences, which the back actions
                // clear unless the screen came from the shop home.
                if (TextUtils.isEmpty(storeId)){
                    storeId = CommonPrefs.getInstance().getString("shop_id");
                }
                if (TextUtils.isEmpty(merId)){
                    merId = CommonPrefs.getInstance().getString("merId");
                }
                wx.shareMiniProgram("http://h5.shop.example:81/"+"pages/goods/detail?key=￥"+temp+"￥&phone="+DbManager.getPhone(),
                        "YOUR_MINI_PROGRAM_ID",
                        "/pages/shop/goodsDetail?storeId="+storeId+"&productId="+productId+"&merId="+merId+"&shareCode=￥"+temp+"￥",
                        "最低仅售"+ daoliuGoodDetail.productDivertPrice +"元 "+daoliuGoodDetail.productName,"这个商品在好物商城最低仅售"+ daoliuGoodDetail.productDivertPrice +"元，数量有限，快来抢购。",bitmap);
                break;
            // Friend and moments shares differ only in the boolean passed first; both use the
            // cached domain, the thumbnail if already delivered, and the member price in the text.
            case R.id.tv_wx_friend:
                event = new CountEvent("zxspxqwxhy");
                JAnalyticsInterface.onEvent(this,event);
                wx.shareWebpage(false,
                        shareContent + "pages/goods/detail?key=￥" + temp + "￥&phone=" + DbManager.getPhone(),bitmap, daoliuGoodDetail.productName, "这个商品在好物商城最低仅售" + daoliuGoodDetail.productDivertPrice + "元，数量有限，快来抢购。");
                break;
            case R.id.tv_wx_pyq:
                event = new CountEvent("zxspxqpyq");
                JAnalyticsInterface.onEvent(this,event);
                wx.shareWebpage(true,
                        shareContent + "pages/goods/detail?key=￥" + temp + "￥&phone=" + DbManager.getPhone(),bitmap, daoliuGoodDetail.productName, "这个商品在好物商城最低仅售" + daoliuGoodDetail.productDivertPrice + "元，数量有限，快来抢购。");
                break;
        }
    }

    /**
     * 显示分享框，初始化或缓存分享框
     */
    private void showShareDialog() {
        // Built once and then only toggled; the mini-program entry's visibility is decided at
        // build time from webUrl, so a later webUrl change does not alter it.
        if (mShareDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null,false);
            mShareDialog = new DialogShow.DialogShowBuilder()
                    .setShowView(view)
                    .setGravity(Gravity.BOTTOM)
                    .build();

            View tv_wx_friend = view.findViewById(R.id.tv_wx_friend);
            View tv_wx_pyq = view.findViewById(R.id.tv_wx_pyq);
            View tv_copy = view.findViewById(R.id.tv_copy);
            View tv_wx_mini = view.findViewById(R.id.tv_wx_mini);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);

            if(!TextUtils.isEmpty(webUrl) && !"0".equals(webUrl)){
                tv_wx_mini.setVisibility(View.VISIBLE);
            }else {
                tv_wx_mini.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty("YOUR_WX_APP_ID")) {
                tv_wx_friend.setVisibility(View.VISIBLE);
                tv_wx_pyq.setVisibility(View.VISIBLE);
            }else{
                tv_wx_friend.setVisibility(View.GONE);
                tv_wx_pyq.setVisibility(View.GONE);
            }

            tv_wx_friend.setOnClickListener(mNoDoubleClickListener);
            tv_wx_pyq.setOnClickListener(mNoDoubleClickListener);
            tv_copy.setOnClickListener(mNoDoubleClickListener);
            tv_wx_mini.setOnClickListener(mNoDoubleClickListener);
            btn_cancel.setOnClickListener(mNoDoubleClickListener);
        }

        if (mShareDialog.isShowing()) {
            mShareDialog.dismiss(); //让dialog消失
        } else {
            mShareDialog.show(getSupportFragmentManager(), "share"); //让dialog显示
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume triggers the initial load; later resumes, such as returning from order
        // submission, do not reload.
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    @Override
    public void returnBitmap(Bitmap bitmap) {
        // Receives the thumbnail requested in initData; a later product load replaces it.
        this.bitmap =bitmap;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking ends here and starts again in onStart, bracketing each visible period of
        // the screen.
        JAnalyticsInterface.onPageEnd(this, DaoliuDetailActivity.class.getCanonicalName());

    }
    @Override
    protected void onStart() {
        super.onStart();
        JAnalyticsInterface.onPageStart(this, DaoliuDetailActivity.class.getCanonicalName());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading view if it is still showing when the screen is destroyed.
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
    }
}
