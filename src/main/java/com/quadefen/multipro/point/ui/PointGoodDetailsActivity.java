/*
 * Shows the detail page of a points-exchange product and lets the user pick a SKU, set a quantity,
 * share the product or go on to the exchange screen. Product id, store and invitation come from
 * the Intent extras. The first onResume starts a one-shot AMap location and calls downJson, which
 * preloads share data and fetches the detail through PointApi. initData then fills the banner
 * pager, prices, limits, delivery text and the description WebView. When the detail has a
 * parentId, the SKU list is fetched and turned into spec groups and combinations. Those drive the
 * spec picker in the bottom buy dialog. Choosing a full combination replaces productId with that
 * SKU's newId and reloads the detail, leaving isFlag false so the picker is not rebuilt.
 * Confirming sends the detail, coordinates and lastNum to ExchangeSubmitActivity.
 */
package com.quadefen.multipro.point.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.PointApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShareApi;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.entity.AttributeInfo;
import com.quadefen.multipro.daoliu.entity.AttributeListsInfo;
import com.quadefen.multipro.daoliu.entity.NewIdInfo;
import com.quadefen.multipro.daoliu.entity.SpecKeyBean;
import com.quadefen.multipro.daoliu.entity.SpecsGroupBean;
import com.quadefen.multipro.data.entity.PointGoodsDetailsInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.point.entity.PointDetail;
import com.quadefen.multipro.shop.ShopGoodsDetailActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NetworkUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.utils.WebErrorClient;
import com.quadefen.multipro.utils.WeChatShareHelper;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.adapter.SpecAdapter;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 积分商品详情页
 */
public class PointGoodDetailsActivity extends BaseActivity implements WeChatShareHelper.BitmapCallback
        , AMapLocationListener {
    /**
     * Pager adapter over bannerList; initData calls notifyDataSetChanged on it after rebuilding
     * the list.
     */
    private TypeAdapter  mTypeAdapter;
    /**
     * Filled in step with bannerList in initData, one ImgBean per image path with filetype 1;
     * cleared on each reload.
     */
    private ArrayList<ImgBean> imgList = new ArrayList<>();
    /**
     * Image or video paths split from productImgs. It sets the pager page count and the "n/total"
     * label. Entries containing ".mp4" become video pages.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Starts as the "id" extra. It is overwritten with a SKU's newId when the user completes a
     * spec choice, so later detail, SKU, share-word and mini-program requests all use the chosen
     * SKU.
     */
    private String productId;
    private String storeId;
    private String invitationId;
    private String merId;
    private String adMsg;
    private StatusViewManager mActivityLoading;
    private PointDetail pointDetail;
    private WeChatShareHelper weChatHelper;
    private String copyContent;
    private String shareContent;
    /**
     * Exchange quantity kept across detail reloads. Each fetched PointDetail gets it copied into
     * duihuanNum. It is set to 1 when the buy dialog is built and to 0 when the per-person limit
     * is reached. It is passed as a string to ExchangeSubmitActivity.
     */
    private int lastNum = 1;
    private Bitmap bitmap;
    private String type;
    /**
     * Gates the load in onResume. It is set true in onCreate and again when an exchange is
     * confirmed, so coming back from the exchange screen refetches the detail and the location.
     */
    private boolean isFirst;
    private Dialog mUpdateDialog;
    /**
     * Stays 0.0 until a successful location fix arrives. It is sent as a string with the exchange
     * either way.
     */
    private double longitude;
    private double latitude;

    /**
     * 商品详情
     */
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.title_rel)
    RelativeLayout titleRel;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.btn_share)
    LinearLayout btnShare;
    @BindView(R.id.tv_good_name)
    MediumThickTextView tvGoodName;
    @BindView(R.id.tv_can_sell_num)
    ConventionalTextView tvCanSellNum;
    @BindView(R.id.tv_guige)
    ConventionalTextView tvGuige;
    @BindView(R.id.tv_sold_num)
    ConventionalTextView tvSoldNum;
    @BindView(R.id.two_price_ll)
    LinearLayout twoPriceLl;
    @BindView(R.id.tv_delivery)
    ConventionalTextView tvDelivery;
    @BindView(R.id.layout_peisong)
    RelativeLayout layoutPeisong;
    @BindView(R.id.retail_price_tv)
    ConventionalTextView retailPriceTv;
    @BindView(R.id.product_integral_price_tv)
    ConventionalTextView productIntegralPriceTv;
    @BindView(R.id.only_product_integral_price_tv)
    ConventionalTextView onlyProductIntegralPriceTv;
    @BindView(R.id.btn_submit)
    MediumThickTextView btnSubmit;
    @BindView(R.id.btn_in_shop)
    ImageView btnInShop;
    /**
     * Not bound by ButterKnife; assigned when the buy dialog is first built. A text of only "已选择："
     * counts as an incomplete spec choice, and the confirm button refuses it.
     */
    TextView selectSkuTv;
    @BindView(R.id.value_tv)
    ConventionalTextView valueTv;
    @BindView(R.id.goods_description_tv)
    ConventionalTextView goodsDescriptionTv;
    @BindView(R.id.line_iv)
    View lineIv;
    @BindView(R.id.tv_limit)
    ConventionalTextView tvLimit;
    @BindView(R.id.red_gou_iv)
    ImageView redGouIv;
    @BindView(R.id.earn_tv)
    ConventionalTextView earnTv;
    /**
     * Page index label "n/total", looked up in initUI and updated on every page change.
     */
    private ConventionalTextView tv_num;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.select_spec_rl)
    RelativeLayout selectSpecRl;
    @BindView(R.id.tv_specifications)
    ConventionalTextView tvSpecifications;

    @BindView(R.id.tv_num)
    ConventionalTextView tvNum;

    @BindView(R.id.scrollview)
    NestedScrollView scrollview;

    @BindView(R.id.specification_rl)
    RelativeLayout specificationRl;
    @BindView(R.id.stock_rl)
    RelativeLayout stockRl;
    /**
     * Analytics event reused for the page-open event and for each share target.
     */
    private CountEvent event;
    private JzvdStd jzvdStd;
    private String videoImageUrl;
    private String videoUrl;
    private PointGoodsDetailsInfo pointGoodsDetailsInfo;
    /**
     * Buy dialog, created once by showBuyDialog. Once it exists, initData also refreshes its
     * prices through initDialogData.
     */
    private DialogShow mDialog;
    /**
     * Root view of the buy dialog. initDialogData finds its price and limit views here, so it must
     * be set before that method runs.
     */
    private View dialogView;

    private ShopGoodsDetailActivity.ReturnClickListener returnClickListener;


    /***
     * 商品规格挑选
     *****/
    private List<String> goodsSpec = new ArrayList<>();
    /**
     * Holds the parsed attribute list of the SKU being processed during renderAttributeListsInfo;
     * after the loop it refers to the last SKU's list.
     */
    private List<AttributeInfo> attributeInfos = new ArrayList<>();
    private SpecKeyBean specKeyBean;
    /**
     * One entry per attribute title, in order of first appearance, each with its distinct values.
     * Its indices are the group indices used by selectList, changeSpecsGroupList and adapterList.
     */
    private List<SpecKeyBean> specKeyBeans = new ArrayList<>();
    private SpecsGroupBean specsGroupBean;
    /**
     * One entry per SKU, with its newId and its attribute values in the SKU's own attribute order.
     */
    private List<SpecsGroupBean> specsGroupBeans = new ArrayList<>();
    /**
     * 商品 skuName+skuName+... ｜ newId
     ***/
    private List<NewIdInfo> newIdInfos = new ArrayList<>();
    /**
     * Every attribute of every SKU, flattened, used to group distinct values by title.
     */
    private List<AttributeInfo> allAttributeInfos = new ArrayList<>();
    //0 可选，1 选中，2 置灰
    private ArrayList<List<Integer>> selectList;

    /**
     * 所有规格组合
     **/
    private List<List<String>> allSpecsGroupList;
    /**
     * 已选规格组合
     **/
    private List<String> selectSpecsGroupList;
    /**
     * 动态变化的值
     ***/
    private List<String> changeSpecsGroupList;
    /**
     * Working list reused while grouping values by title; a new list is made for each new title.
     */
    private List<String> specs = new ArrayList<>();
    /**
     * Set once a non-empty SKU list is rendered. The picker is only added if this is already true
     * when the buy dialog is first built.
     */
    private boolean isAttributeInfo = false;
    /**
     * One SpecAdapter per spec group, same order as specKeyBeans, so a click can refresh every
     * group.
     */
    private ArrayList<SpecAdapter> adapterList;
    /**
     * True means the next successful detail load also fetches the SKU list. It is set false after
     * a SKU is chosen, so the reload for that SKU keeps the existing picker.
     */
    boolean isFlag = true;

    /***
     * 地址需要的条件
     **/
    // 高德地图
    private AMapLocationClient mlocationClient;
    /**
     * Index in specsGroupBeans whose newId equals productId. It keeps its previous value (0 at
     * first) when no SKU matches, and that entry becomes the default selection.
     */
    private int selectPosition;
    /**
     * LinkedHashMap so spec groups keep the order in which titles first appear.
     */
    private HashMap<String, List<String>> tempMap;
    /**
     * Detail page URL from the server. Empty or "0" hides the mini-program share option.
     */
    private String webUrl = "";

    /**
     * Quantity shown between the plus and minus buttons in the buy dialog.
     */
    private TextView tv_cart_num;
    /**
     * "Do not remind" toggle in the update dialog. Its selected state decides whether tipsTime is
     * stored.
     */
    private TextViewPlus tv_no_remind;
    private DialogShow mShareDialog;
    private IWXAPI api;
    private final int HANDLER_LOCATION = 2;
    /**
     * On a HANDLER_LOCATION message, drops any further queued copies of that message before
     * starting another location request, so several posts cause one start.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_LOCATION) {
                mHandler.removeMessages(HANDLER_LOCATION);
                mlocationClient.startLocation();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Registers this activity as the bitmap callback. The share thumbnail loaded in initData
        // arrives in returnBitmap.
        weChatHelper = WeChatShareHelper.getInstance(this);
        weChatHelper.setCallback(this);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                productId = extras.getString("id");
                type = extras.getString("type");
                storeId = extras.getString("shop_id");
                merId = extras.getString("merId");
                invitationId = extras.getString("invitationId");
                adMsg = extras.getString("adMsg");
            }
        }
        initUI();
        initLinstener();
        initLocation();
        // Retry from the error state repeats the whole load: share domain, share word and product
        // detail.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst = true;


        // Records the page-open analytics event once per activity creation.
        event = new CountEvent("lxspxq");
        JAnalyticsInterface.onEvent(this, event);
        showAdMsg();
    }

    /**
     * 添加规格选择控件
     */
    private void addView(LinearLayout addViewLlv, TextView selectSkuTv) {
        adapterList = new ArrayList<>();
        //1.默认选择
        if (specsGroupBeans.size() > 1 || specsGroupBeans != null) {
            //默认选中当前商品对应的规格组合
            selectSpecsGroupList = specsGroupBeans.get(selectPosition).getGoodsSpec();
            // A separate copy, so clicks can change the current choice without altering the
            // default SKU's own spec list.
            changeSpecsGroupList = new ArrayList<>();
            changeSpecsGroupList.addAll(selectSpecsGroupList);
        }
        //2.获取所有的规格组合，保存到集合
        allSpecsGroupList = new ArrayList<>();
        for (SpecsGroupBean bean : specsGroupBeans) {
            List<String> goodsSpec = bean.getGoodsSpec();
            allSpecsGroupList.add(goodsSpec);
        }

        //3.设置集合的选中状态
        selectList = new ArrayList<>();

        //初始化默认选中的条目为选中1，其他为未选中0
        for (int i = 0; i < specKeyBeans.size(); i++) {
            List<Integer> integerList = new ArrayList<>();
            List<String> specKey = specKeyBeans.get(i).getSpecKey();
            for (int j = 0; j < specKey.size(); j++) {
                //若默认的条目在spkey中存在，则设为选中
                if (specKey.get(j).equals(selectSpecsGroupList.get(i))) {
                    // Index j always equals the list's current size here, so this appends.
                    integerList.add(j, 1);
                } else {
                    integerList.add(j, 0);
                }
            }
            selectList.add(i, integerList);
        }
        for (int i = 0; i < specKeyBeans.size(); i++) {
            //设置商品类型的控件
            View specsKeyView = LayoutInflater.from(this).inflate(R.layout.item_specs_key, null);
            TextView tv_spec_key = (TextView) specsKeyView.findViewById(R.id.tv_spec_key);
            CustomListView customListView = specsKeyView.findViewById(R.id.custom_list_view);
            //规格类型的实体类
            SpecKeyBean specKeyBean = specKeyBeans.get(i);
            // Runs before the adapter is built, so the first drawing already shows greyed values
            // for this group.
            getSetting(i, specKeyBean);

            tv_spec_key.setText(specKeyBean.getSpecName());
            // The adapter gets this group's state list. Clicks change state by set() on selectList
            // entries and then call notifyDataSetChanged.
            SpecAdapter specAdapter = new SpecAdapter(this, specKeyBean.getSpecKey(), selectList.get(i));
            adapterList.add(specAdapter);
            customListView.setAdapter(specAdapter);
            //当前选择对应规格条目
            int finalI = i;

            specAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int j, long id) {
                    // m is the clicked group and l the clicked value within it.
                    int m = finalI;
                    int l = j;
                    //用户点击的商品种类,键值对，获取当前类型
                    SpecKeyBean specKeyBean = specKeyBeans.get(m);
                    //当前商品条目是否可选，若包含在所有商品组合中，则可选
                    int cansel = selectList.get(m).get(l);
                    // A greyed value (2) changes no state, but the text and the refresh below
                    // still run. Otherwise the old selection becomes 0 and the clicked 0 becomes
                    // 1. Clicking the selected value only clears it: [1,0] clicked at 0 gives
                    // [0,0], while [1,0,2] clicked at 1 gives [0,1,2].
                    if (cansel != 2) {
                        for (int k = 0; k < selectList.get(m).size(); k++) {
                            // 判断每组条目中的已选按钮再点击时的状态
                            int click = selectList.get(m).get(k);
                            if (click == 0) {
                                if (k == l) {
                                    selectList.get(m).set(k, 1);
                                }
                            } else if (click == 1) {
                                selectList.get(m).set(k, 0);
                            }
                        }
                    }
                    ArrayList<String> tempString = new ArrayList<>();
                    List<String> specName = specKeyBean.getSpecKey();
                    //为1的时候，配置选择的值
                    if (selectList.get(m).contains(1)) {
                        for (int n = 0; n < selectList.get(m).size(); n++) {
                            if (selectList.get(m).get(n) == 1) {
                                changeSpecsGroupList.set(m, specName.get(n));
                            }
                        }
                    } else {
                        changeSpecsGroupList.set(m, "未选");
                    }
                    //每组规格都已选择时
                    //显示选择的规格
                    if (!changeSpecsGroupList.contains("未选")) {
                        // Each joined spec ends with "+", e.g. "红+M+". A combination is taken when
                        // its own "+"-joined string equals that text. Its newId then
                        // replaces productId and the detail is reloaded for that SKU.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String tempStr : changeSpecsGroupList) {
                            stringBuilder.append(tempStr).append("+");
                        }
                        String finalSpec = stringBuilder.toString();
                        for (SpecsGroupBean bean : specsGroupBeans) {
                            StringBuilder approximate = new StringBuilder();
                            for (String spec : bean.getGoodsSpec()) {
                                approximate.append(spec).append("+");
                            }
                            if (finalSpec.equals(approximate.toString())) {
                                productId = bean.getNewId();
                                // Drops the trailing "+" for display, so "红+M+" is shown as 红+M
                                // after the prefix.
                                selectSkuTv.setText("已选择：" + finalSpec.substring(0, finalSpec.length() - 1));
                                // Keeps the coming reload from refetching the SKU list and
                                // rebuilding the picker.
                                isFlag = false;
                                //获取商品信息
                                getProductInfoDetail();
                                // Only the first matching combination is used. When none matches,
                                // productId and the shown text stay as they were.
                                break;
                            }
                        }
                    } else {
                        selectSkuTv.setText("已选择：");
                    }
                    //刷新已选条目
                    for (int m1 = 0; m1 < specKeyBeans.size(); m1++) {
                        SpecKeyBean specKeyBean1 = specKeyBeans.get(m1);
                        //重新计算每个条目的状态：0 可选，1 选中，2 置灰
                        getSetting(m1, specKeyBean1);
                        adapterList.get(m1).notifyDataSetChanged();
                    }
                }
            });
            addViewLlv.addView(specsKeyView);
        }
    }

    /**
     * 根据其他规格的已选值，设置第i组规格各条目的可选状态
     */
    private void getSetting(int i, SpecKeyBean specKeyBean) {
        // Starts from all combinations and drops those that conflict with a real choice in any
        // other group; group i itself is not used as a filter. A combination can be added to
        // remove_list once per conflicting group, and removeAll drops it either way. Example:
        // changeSpecsGroupList [红,未选], i=1, combinations 红+M, 红+L, 蓝+S: 蓝+S is removed, so M and L
        // stay usable and S becomes 2.
        ArrayList<List<String>> list = new ArrayList<>();
        list.addAll(allSpecsGroupList);
        ArrayList<List<String>> remove_list = new ArrayList<>();
        //与其他组已选值不匹配的组合，加入删除列表
        Integer canChoose = 0;
        for (int k = 0; k < list.size(); k++) {
            List<String> tempList = list.get(k);
            for (int k1 = 0; k1 < changeSpecsGroupList.size(); k1++) {
                //当你选中的位置条目与条件组合的条目相同,不相同的条目remove
                if (k1 != i) {
                    int o1 = k1;
                    int o = k;
                    // Every combination needs an entry at each group index, because
                    // list.get(o).get(o1) is read for every other group.
                    if (!changeSpecsGroupList.get(o1).equals(list.get(o).get(o1)) && !changeSpecsGroupList.get(o1).equals("未选")) {
                        remove_list.add(list.get(k));
                    }
                }
            }
        }
        Log.e("young", "remove_list===" + remove_list.toString());
        list.removeAll(remove_list);
        Log.e("young", "list===" + list.toString());
        //包含i位置的条目集合
        ArrayList<String> aloneString = new ArrayList<>();
        // Collects this group's values from the combinations that survive the filter; duplicates
        // do no harm because only contains() is used.
        for (int k = 0; k < list.size(); k++) {
            aloneString.add(list.get(k).get(i));
        }
        Log.e("young", "aloneString===" + aloneString.toString());
        //设置可选，不可选
        for (int k = 0; k < specKeyBean.getSpecKey().size(); k++) {
            //若在aloneString中不存在，则不可选
            if (!aloneString.contains(specKeyBean.getSpecKey().get(k))) {
                //设置为不可选
                selectList.get(i).set(k, 2);
            } else {
                //判断当前的状态 若为0，则保持未选中，若为1，则保持选中，若为2，则设为未选中
                int click = selectList.get(i).get(k);
                if (click == 0) {
                    // A previously greyed value (2) turns back into 0 once a combination allows it
                    // again; a selected value (1) stays selected.
                    selectList.get(i).set(k, canChoose);
                } else if (click == 1) {
                    selectList.get(i).set(k, 1);
                } else if (click == 2) {
                    selectList.get(i).set(k, canChoose);
                }
            }
        }
    }

    /**
     * Type 0 only fetches the share domain and share word and shares nothing, because share() has
     * no case for 0. The product detail request runs after both are started.
     */
    private void downJson() {
        getDomain(0);
        getShareWord(0);
        //获取商品信息
        getProductInfoDetail();
    }

    /**
     * 获取商品信息详情
     */
    private void getProductInfoDetail() {
        // The response is read by requestCode: 0 is success, anything else shows the message. A
        // detail only counts if data is non-null and isValidity is 1. Otherwise the error view is
        // shown, and for a non-valid product it says "该商品不存在" with retry hidden.
        PointApi.getPointProductDetail(productId, storeId, new ResponseCallback() {

            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean result, int requestCode, Object object) {
                // The BaseTool loading dialog is dismissed before the isFinishing check, so it
                // closes even when the page is closing.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }

                if (result) {
                    JsonInfo jsonInfo = (JsonInfo) object;
                    if (requestCode == 0) {
                        PointDetail data = (PointDetail) jsonInfo.getData();
                        if (null != data) {

                            pointDetail = data;
                            // Each reload makes a new PointDetail, so the quantity chosen so far
                            // is copied onto it.
                            pointDetail.duihuanNum = lastNum;
                            if (data.isValidity == 1) {
                                mActivityLoading.dismissLoadingDialog();
                                initData();
                                // The SKU list is fetched only when isFlag is still true and the
                                // product has a parent id, which is the page's first full load.
                                if (isFlag && pointDetail.parentId != null) {
                                    getProductSkuInfo(pointDetail.parentId);
                                }
                                // Returns early so the showError below runs only for a missing or
                                // non-valid product.
                                return;
                            } else {
                                mActivityLoading.setRetryVisible(false);
                                mActivityLoading.setErrorMessage("该商品不存在");
                                mActivityLoading.setErrorIcon(R.drawable.icon_empty_default);
                            }
                        }
                        mActivityLoading.showError();
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) object);
                }
            }
        });
    }

    /**
     * 规格详情
     */
    private void getProductSkuInfo(String parentId) {
        // SKU combinations of the parent product. A non-empty list is turned into spec groups and
        // enables the picker; an empty list leaves isAttributeInfo unchanged.
        ShopApi.getProductSkuInfo("3", productId, parentId, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean result, int requestCode, Object object) {
                if (isFinishing()) {
                    return;
                }
                BaseTool.dismissLoadingDialog();
                if (result) {
                    JsonInfo<ArrayList<AttributeListsInfo>> jsonInfo = (JsonInfo<ArrayList<AttributeListsInfo>>) object;
                    if (requestCode == 0) {
                        ArrayList<AttributeListsInfo> data = jsonInfo.getData();
                        if (data != null && data.size() > 0) {
                            renderAttributeListsInfo(data);
                            isAttributeInfo = true;
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) object);
                }
            }
        });
    }

    /**
     * 获取分享域名
     */
    private void getDomain(int type) {
        if (TextUtils.isEmpty(shareContent)) {
            ShareApi.getDomain(new ResponseCallback() {
                @Override
                public void onResult(boolean result, int requestCode, Object object) {
                    if (isFinishing()) {
                        return;
                    }
                    if (result) {
                        JsonInfo<String> jsonInfo = (JsonInfo<String>) object;
                        if (requestCode == 0) {
                            shareContent = jsonInfo.getData();
                            if (shareContent != null) {
                                if (type != 0) {
                                    share(type);
                                }
                            }
                        } else {
                            ToastUtils.toast(jsonInfo.getMsg());
                        }
                    } else {
                        ToastUtils.toast((String) object);
                    }
                }
            });
        } else {
            share(type);
        }
    }

    /**
     * 推荐口令
     */
    private void getShareWord(int type) {
        // Same lazy pattern for the share word held in copyContent. The copy and mini-program
        // options go through here, and the WeChat friend and moments options go through getDomain.
        if (TextUtils.isEmpty(copyContent)) {
            ShareApi.getCommunityShareWord("5", getString(R.string.app_name), productId, new ResponseCallback() {
                @Override
                public void onResult(boolean result, int requestCode, Object object) {
                    if (isFinishing()) {
                        return;
                    }
                    if (result) {
                        JsonInfo<String> jsonInfo = (JsonInfo<String>) object;
                        if (requestCode == 0) {
                            copyContent = jsonInfo.getData();
                            if (copyContent != null) {
                                if (type != 0) {
                                    share(type);
                                }
                            }
                        } else {
                            ToastUtils.toast(jsonInfo.getMsg());
                        }
                    } else {
                        ToastUtils.toast((String) object);
                    }
                }
            });
        } else {
            share(type);
        }
    }

    private void initData() {
        // Both lists are cleared first so a reload after a SKU change replaces the banner instead
        // of appending to it.
        imgList.clear();
        bannerList.clear();

        if (!TextUtils.isEmpty(pointDetail.productImgs)) {
            // productImgs is a comma-separated list of paths; each one becomes a pager page in the
            // same order.
            String[] productImgs = pointDetail.productImgs.split(",");
            for (int i = 0; i < productImgs.length; i++) {
                ImgBean imgBean = new ImgBean();
                imgBean.uploadUrl = productImgs[i];
                imgBean.filetype = 1;
                imgList.add(imgBean);
                bannerList.add(productImgs[i]);
            }
        }

        if (bannerList.size() > 0) {
            tv_num.setVisibility(View.VISIBLE);
            String imgUrl = BaseTool.getFullImageUrl(bannerList.get(0));
            // The first image is loaded as the share thumbnail. It arrives later through
            // returnBitmap, so sharing before then sends a null bitmap.
            weChatHelper.loadBitmapAndShare(imgUrl);
            tv_num.setText("1/" + bannerList.size());
        } else {
            tv_num.setVisibility(View.GONE);
        }
        mTypeAdapter.notifyDataSetChanged();

        webUrl = pointDetail.webUrl;
        tvGoodName.setText(pointDetail.productName);
        // A zero or empty stock value hides both the stock text and the divider next to it.
        if (ValueFormatter.isZeroOrEmpty(pointDetail.canSellNum)) {
            tvCanSellNum.setVisibility(View.GONE);
            lineIv.setVisibility(View.GONE);
        } else {
            tvCanSellNum.setVisibility(View.VISIBLE);
            lineIv.setVisibility(View.VISIBLE);
            tvCanSellNum.setText("库存" + ValueFormatter.capAt999(pointDetail.canSellNum));

        }
        specificationRl.setVisibility(TextUtils.isEmpty(pointDetail.productPackage) ? View.GONE : View.VISIBLE);
        tvGuige.setText(pointDetail.productPackage);
        tvSoldNum.setText(ValueFormatter.formatExchangedCount(String.valueOf(pointDetail.sellNum)));

        CharSequence yuan = TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(pointDetail.integralRetailPrice), 22, 15);
        retailPriceTv.setText(yuan);
        // With no integral retail price, only the points price is shown; otherwise the two-price
        // row is shown and the points-only text is hidden.
        twoPriceLl.setVisibility(ValueFormatter.isZeroOrEmpty(pointDetail.integralRetailPrice) ? View.GONE : View.VISIBLE);
        onlyProductIntegralPriceTv.setVisibility(ValueFormatter.isZeroOrEmpty(pointDetail.integralRetailPrice) ? View.VISIBLE : View.GONE);


        productIntegralPriceTv.setText(String.valueOf(pointDetail.productIntegralPrice));
        CharSequence string = TextSpanUtil.buildDigitScaleSpan(pointDetail.productIntegralPrice + " 乐享值", 25, 12);
        onlyProductIntegralPriceTv.setText(string);


        //配送方式
        String deliveryType = pointDetail.deliveryType;

        // A non-zero delivery fee goes on a second line under the delivery type.
        if (pointDetail.sendGoodsFee != 0) {
            deliveryType = deliveryType + "\n配送费¥" + NumberFormatUtil.formatPlainH(pointDetail.sendGoodsFee);
        }
        if (!TextUtils.isEmpty(deliveryType)) {
            layoutPeisong.setVisibility(View.VISIBLE);
            tvDelivery.setText(deliveryType);
        } else {
            layoutPeisong.setVisibility(View.GONE);
        }

        // Loads the HTML description from a URL built out of productDetail, replacing the
        // placeholder text set in initUI.
        webView.loadUrl(BaseTool.getImageUrl(pointDetail.productDetail));
        String tempString = "";
        // -1 means no limit. Example: limitPersonNum 2, limitNum 5, totalPersonNum 1 gives
        // "每人限兑2次、每次限兑5件,您已兑换1次". With both at -1 the limit text, check icon and its row are
        // hidden.
        if (pointDetail.limitPersonNum != -1) {
            tempString = "每人限兑" + pointDetail.limitPersonNum + "次";
        }
        if (pointDetail.limitNum != -1) {
            if (TextUtils.isEmpty(tempString)) {
                tempString = "每次限兑" + pointDetail.limitNum + "件";
            } else {
                tempString = tempString + "、每次限兑" + pointDetail.limitNum + "件";
            }
        }

        if (TextUtils.isEmpty(tempString)) {
            tvLimit.setVisibility(View.GONE);
            redGouIv.setVisibility(View.GONE);
            stockRl.setVisibility(View.GONE);
        } else {
            String tempStr = tempString + ",您已兑换" + pointDetail.totalPersonNum + "次";
            tvLimit.setVisibility(View.VISIBLE);
            tvLimit.setText(tempStr);
            redGouIv.setVisibility(View.VISIBLE);
            stockRl.setVisibility(View.VISIBLE);
        }
        // attributeList is a JSON array of this SKU's attributes. Its values are joined with "+"
        // and the trailing "+" removed, giving for example 红+M. An empty or unparsable-to-empty
        // array hides the spec row.
        if (pointDetail.attributeList != null) {
            selectSpecRl.setVisibility(View.VISIBLE);
            List<AttributeInfo> data = JSON.parseArray(pointDetail.attributeList, AttributeInfo.class);
            if (data != null && data.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (AttributeInfo attributeInfo : data) {
                    stringBuilder.append(attributeInfo.getValue()).append("+");
                }
                tvSpecifications.setVisibility(View.VISIBLE);
                String tempSpecsGroup = stringBuilder.toString();
                //当前对应的商品规格
                tvSpecifications.setText(tempSpecsGroup.substring(0, tempSpecsGroup.length() - 1));
            } else {
                tvSpecifications.setVisibility(View.GONE);
                selectSpecRl.setVisibility(View.GONE);
            }
        } else {
            selectSpecRl.setVisibility(View.GONE);
        }


        CharSequence price = TextSpanUtil.buildDigitScaleSpan("价值" + ValueFormatter.formatYuanTrimmed(pointDetail.showPrice), 17, 13);
        valueTv.setText(price);
        valueTv.setVisibility(ValueFormatter.isZeroOrEmpty(pointDetail.showPrice) ? View.GONE : View.VISIBLE);
        goodsDescriptionTv.setText(pointDetail.describe);
        goodsDescriptionTv.setVisibility(TextUtils.isEmpty(pointDetail.describe) ? View.GONE : View.VISIBLE);

        earnTv.setVisibility(ValueFormatter.isZeroOrEmpty(pointDetail.retPrice) ? View.GONE : View.VISIBLE);
        earnTv.setText("赚" + ValueFormatter.stripTrailingZeros(pointDetail.retPrice));
        //初始化兑换按钮状态
        initStatus();
        // initDialogData reads tvLimit, which was set a few steps earlier, so this call must stay
        // after the limit text is built.
        if (mDialog != null) {
            initDialogData();
        }
    }

    /**
     * All buttons share one listener keyed by view id. A page change updates the index label and
     * plays the page's video only when it is an ".mp4" entry and the device is on Wi-Fi; any other
     * page releases all videos.
     */
    private void initLinstener() {
        toolbarLeft.setOnClickListener(mNoDoubleClickListener);
        btnShare.setOnClickListener(mNoDoubleClickListener);
        selectSpecRl.setOnClickListener(mNoDoubleClickListener);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any Throwable from the player is caught so paging goes on even when video start
                // or release fails.
                tv_num.setText((position + 1) + "/" + bannerList.size());
                try {
                    if (bannerList.get(position).contains(".mp4") && NetworkUtils.isWifiConnected(PointGoodDetailsActivity.this)) {
                        jzvdStd.startVideo();
                    } else {
                        Jzvd.releaseAllVideos();
                    }
                } catch (Throwable e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnSubmit.setOnClickListener(mNoDoubleClickListener);
        btnInShop.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * 自定义相同功能的监听器
     */
    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                //返回按钮
                case R.id.toolbar_left:
                    // Unless the page was opened with type "shopHome", the stored merId and
                    // shop_id are cleared on leaving; onBackPressed does the same.
                    if (!"shopHome".equals(type)) {
                        CommonPrefs.getInstance().putString("merId", "");
                        CommonPrefs.getInstance().putString("shop_id", "");
                    }
                    finish();
                    break;
                case R.id.btn_share://底栏 推荐按钮

                    showShareDialog();

                    break;
                case R.id.btn_submit://立即兑换
                // The exchange button and the spec row both open the buy dialog and log the same
                // lxBuy event.
                case R.id.select_spec_rl: // 商品规格
                    CountEvent event = new CountEvent("lxBuy");
                    JAnalyticsInterface.onEvent(PointGoodDetailsActivity.this, event);
                    showBuyDialog();

                    break;

                case R.id.tv_no_remind://不再提醒

                    // Only flips the selected state; the update dialog's buttons read it to decide
                    // whether to store tipsTime.
                    v.setSelected(!v.isSelected());
                    break;

                case R.id.btn_in_shop:


                    Bundle bundle = new Bundle();
                    bundle.putString("name", "官方客服");
                    bundle.putString("web_url", "http://h5.shop.example:81/pages/customerService/index");
                    bundle.putInt("type", 3);
                    openActivity(CommonWebActivity.class, bundle);

                    break;
                // 购买弹窗确定按钮
                case R.id.btn_buy_sure:
                    // Checks run in order: region allowed, per-person count not used up, then a
                    // complete spec choice. The first failing check shows its toast and stops.
                    if (!pointDetail.regionFlag) {
                        ToastUtils.toast("该商品仅在指定区域销售");
                        break;
                    }
                    if (!(pointDetail.limitPersonNum == -1) && pointDetail.totalPersonNum >= pointDetail.limitPersonNum) {
                        ToastUtils.toast("已达到每人限兑次数");
                        break;
                    }
                    // selectSkuTv exists once the dialog has been built. Only the bare prefix, set
                    // when a click leaves some group unchosen, counts as missing specs.
                    if (selectSkuTv != null) {
                        if (selectSkuTv.getText().toString().equals("已选择：")) {
                            ToastUtils.toast("请选择规格");
                            break;
                        }
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (pointDetail != null) {
                        // Set again so the next onResume, on return from the exchange screen,
                        // refetches the location and the detail.
                        isFirst = true;
                        pointGoodsDetailsInfo = new PointGoodsDetailsInfo();

                        pointGoodsDetailsInfo.setProductId(pointDetail.productId);
                        pointGoodsDetailsInfo.setMerId(pointDetail.merId);
                        pointGoodsDetailsInfo.setMerNo(pointDetail.merNo);
                        pointGoodsDetailsInfo.setDbName(pointDetail.dbName);
                        pointGoodsDetailsInfo.setProductCoverImg(pointDetail.productCoverImg);
                        pointGoodsDetailsInfo.setProductName(pointDetail.productName);
                        pointGoodsDetailsInfo.setProductPackage(pointDetail.productPackage);
                        pointGoodsDetailsInfo.setProductIntegralPrice(String.valueOf(pointDetail.productIntegralPrice));
                        pointGoodsDetailsInfo.setIntegralRetailPrice(pointDetail.integralRetailPrice);

                        // Coordinates are sent as strings and are "0.0" if no successful fix
                        // arrived. lastNum carries the quantity chosen in the dialog.
                        ExchangeSubmitActivity.start(PointGoodDetailsActivity.this, pointGoodsDetailsInfo,
                                String.valueOf(longitude), String.valueOf(latitude)
                                , invitationId, String.valueOf(lastNum));

                    }

                    break;
                case R.id.tv_wx_friend:
                case R.id.tv_wx_pyq:
                    // Friend and moments sharing first needs the share domain; the mini-program
                    // and copy options first need the share word.
                    getDomain(v.getId());
                    break;
                case R.id.tv_wx_mini:
                case R.id.tv_copy:
                    getShareWord(v.getId());
                    break;
                case R.id.btn_cancel:
                    if (mShareDialog != null) {
                        mShareDialog.dismiss();
                    }
                    break;
                // 购买弹窗关闭按钮
                case R.id.iv_close:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    break;
                //地址信息
                case R.id.tv_address:
                    // Shown only when regionNameList has entries; showBuyDialog hides this view
                    // when the list is null or empty.
                    if (pointDetail.regionNameList.size() > 0) {
                        showAddressDialog(pointDetail.regionNameList);
                    }
                    break;
                case R.id.iv_add:
                    // Example: limitNum 3 and duihuanNum 3 are refused. With price 100,
                    // useIntegral 250 and duihuanNum 2, the next unit needs 100*3=300 points, more
                    // than 250, so it is refused too.
                    if (!(pointDetail.limitNum == -1)) {
                        if (pointDetail.duihuanNum >= pointDetail.limitNum) {
                            ToastUtils.toast("不能超过单次最大兑换数量");
                            break;
                        }
                    }
                    if (pointDetail.productIntegralPrice * (pointDetail.duihuanNum + 1) > pointDetail.useIntegral) {
                        ToastUtils.toast("乐享值不足");
                        break;
                    }
                    // The quantity is kept both on pointDetail and in lastNum so it outlives a
                    // detail reload.
                    pointDetail.duihuanNum += 1;
                    lastNum = pointDetail.duihuanNum;
                    tv_cart_num.setText(pointDetail.duihuanNum + "");

                    break;
                case R.id.iv_reduce:

                    // The floor is 1; a quantity of 0, set when the per-person limit is reached,
                    // also stays as it is.
                    if (pointDetail.duihuanNum <= 1) {
                        break;
                    }
                    pointDetail.duihuanNum -= 1;
                    lastNum = pointDetail.duihuanNum;
                    tv_cart_num.setText(pointDetail.duihuanNum + "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 乐享值状态
     */
    private void initStatus() {
        btnSubmit.setVisibility(View.VISIBLE);

        if (pointDetail.productIntegralPrice > pointDetail.useIntegral) {
            btnSubmit.setEnabled(false);
            btnSubmit.setText("乐享值不足");
            selectSpecRl.setVisibility(View.GONE);
        } else {
            btnSubmit.setText("我要兑换");
            if (!(pointDetail.limitPersonNum == -1)) {
                if (pointDetail.totalPersonNum >= pointDetail.limitPersonNum) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }
            } else {
                btnSubmit.setEnabled(true);
            }

        }
    }

    private void initUI() {
        // The layout is set and bound first. viewpager, tv_num and webView are then looked up
        // again directly and assigned to the same fields.
        setContentView(R.layout.activity_point_goods_details);
        ButterKnife.bind(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mTypeAdapter = new TypeAdapter();
        viewpager.setAdapter(mTypeAdapter);
        tv_num = (ConventionalTextView) findViewById(R.id.tv_num);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists from API 21, so older versions keep the default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebErrorClient(webView));
        // Placeholder text until initData loads the product description URL.
        webView.loadData("加载中...", "text/html", "UTF-8");

    }

    /**
     * pager的适配器
     */
    public class TypeAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerList == null ? 0 : bannerList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return (arg0 == arg1);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, final int position) {
            String url = bannerList.get(position);
            if (!url.contains(".mp4")) {
                ImageView imageView = new ImageView(PointGoodDetailsActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                com.quadefen.multipro.image.ImageLoader.loadGifAwareImage(PointGoodDetailsActivity.this, url, R.mipmap.icon_default_goods, imageView);
                container.addView(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerEnlargeActivity.start(PointGoodDetailsActivity.this, bannerList);


                    }
                });

                return imageView;


            } else {
                // jzvdStd always points at the most recently built video page, which is the one
                // onPageSelected starts.
                jzvdStd = new JzvdStd(PointGoodDetailsActivity.this);
                // The video URL is built from the path, and the poster snapshot URL is derived
                // from that video URL.
                videoUrl = BaseTool.getVideoUrl(url);
                videoImageUrl = BaseTool.getVideoSnapshotUrl(videoUrl);
                jzvdStd.setUp(videoUrl, "");
                com.quadefen.multipro.image.ImageLoader.loadGifAwareImage(PointGoodDetailsActivity.this, videoImageUrl, R.mipmap.icon_default_goods, jzvdStd.posterImageView);

                container.addView(jzvdStd);
                return jzvdStd;
            }
        }
    }

    /**
     * Shows the "adMsg" extra once in a one-button dialog when present; confirming only closes it.
     */
    private void showAdMsg() {
        if (!TextUtils.isEmpty(adMsg)) {
            DialogUtils.showMessageOneButtonDialog(this,
                    R.string.dialog_title_task_complete,
                    adMsg, R.string.confirm, new DialogUtils.CancelCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
        }
    }

    /**
     * Lists every sales region name; closing does nothing else.
     */
    private void showAddressDialog(List<String> messages) {
        DialogUtils.showListDialog(this, messages, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {

            }
        });
    }

    /**
     * type is the id of the tapped share view. extractContent is taken from copyContent with the
     * pattern ￥(.*?)￥ and wrapped in ￥ again inside each link, followed by the user's phone from
     * DbManager. With copyContent null it stays empty, so a friend or moments share started before
     * the share word arrives carries an empty key.
     */
    private void share(int type) {
        String extractContent = "";
        if (copyContent != null) {
            extractContent = DeviceUtils2.extractByRegex(copyContent, "￥(.*?)￥");
        }
        switch (type) {
            case R.id.tv_copy: {
                event = new CountEvent("lxspxqcp");
                JAnalyticsInterface.onEvent(PointGoodDetailsActivity.this, event);
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("share", shareContent + "pages/goods/detail?key=￥" + extractContent + "￥&phone=" + DbManager.getPhone());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.toast("复制口令成功");
                break;
            }
            case R.id.tv_wx_friend: {
                event = new CountEvent("lxspxqwxhy");
                JAnalyticsInterface.onEvent(PointGoodDetailsActivity.this, event);
                weChatHelper.shareWebpage(false, shareContent + "pages/goods/detail?key=￥" + extractContent + "￥&phone=" + DbManager.getPhone(),
                        bitmap, pointDetail.productName, "成为星河优选会员，签到领乐享值，即可免费领取本商品。快来加入吧。");
                break;
            }
            case R.id.tv_wx_pyq: {
                event = new CountEvent("lxspxqpyq");
                JAnalyticsInterface.onEvent(PointGoodDetailsActivity.this, event);
                weChatHelper.shareWebpage(true, shareContent + "pages/goods/detail?key=￥" + extractContent + "￥&phone=" + DbManager.getPhone(),
                        bitmap, pointDetail.productName, "成为星河优选会员，签到领乐享值，即可免费领取本商品。快来加入吧。");
                break;
            }
            case R.id.tv_wx_mini: {
                event = new CountEvent("lxspxqxcx");
                JAnalyticsInterface.onEvent(PointGoodDetailsActivity.this, event);
                // Missing store and merchant ids are filled from CommonPrefs, which the back and
                // close actions clear unless the page was opened from "shopHome".
                if (TextUtils.isEmpty(storeId)) {
                    storeId = CommonPrefs.getInstance().getString("shop_id");
                }
                if (TextUtils.isEmpty(merId)) {
                    merId = CommonPrefs.getInstance().getString("merId");
                }
                weChatHelper.shareMiniProgram("http://h5.shop.example:81/" + "pages/enjoy/detail?key=￥" + extractContent + "￥&phone=" + DbManager.getPhone(),
                        "YOUR_MINI_PROGRAM_ID",
                        "/pages/shop/goodsDetail?storeId=" + storeId + "&productId=" + productId + "&merId=" + merId + "&shareCode=￥" + extractContent + "￥",
                        "免费兑换 " + pointDetail.productName,
                        "成为星河优选会员，签到领乐享值，即可免费领取本商品。快来加入吧。", bitmap);
                break;
            }
        }
    }


    /**
     * Built once on first use. Each later call toggles it: dismiss when showing, show otherwise.
     * The mini-program option is hidden when webUrl is empty or "0".
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null);
            mShareDialog = new DialogShow.DialogShowBuilder()
                    .setShowView(inflate)
                    .setGravity(Gravity.BOTTOM)
                    .build();
            View currencyTv = inflate.findViewById(R.id.tv_wx_friend);
            View orderTv = inflate.findViewById(R.id.tv_wx_pyq);
            View wxmTv = inflate.findViewById(R.id.tv_copy);
            View yqTv = inflate.findViewById(R.id.tv_wx_mini);

            Button btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
            if (TextUtils.isEmpty(webUrl) || "0".equals(webUrl)) {
                yqTv.setVisibility(View.GONE);
            } else {
                yqTv.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
                currencyTv.setVisibility(View.GONE);
                orderTv.setVisibility(View.GONE);
            } else {
                currencyTv.setVisibility(View.VISIBLE);
                orderTv.setVisibility(View.VISIBLE);
            }

            currencyTv.setOnClickListener(mNoDoubleClickListener);
            orderTv.setOnClickListener(mNoDoubleClickListener);
            wxmTv.setOnClickListener(mNoDoubleClickListener);
            yqTv.setOnClickListener(mNoDoubleClickListener);

            btnCancel.setOnClickListener(mNoDoubleClickListener);
        }
        if (mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        } else {
            mShareDialog.show(getSupportFragmentManager(), "share");
        }
    }

    /**
     * Built once; a later call clears the "do not remind" toggle and shows it again. Both buttons
     * dismiss it and store the current time as tipsTime when the toggle is selected. One button
     * then opens the share dialog, the other opens VipCenterActivity with request code 0.
     */
    private void showUpdateDialog() {
        if (mUpdateDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_update_layout, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText("升级会员等级将获得更多收益");
            tv_no_remind = (TextViewPlus) view.findViewById(R.id.tv_no_remind);
            tv_no_remind.setOnClickListener(mNoDoubleClickListener);
            mUpdateDialog = DialogUtils.showTitledViewDialog(this, "温馨提示", view,
                    R.string.dialog_btn_to_grade, R.string.dialog_btn_to_share, false,
                    new DialogUtils.CancelCallback() {
                        @Override
                        public void onClick() {
                            if (mUpdateDialog != null) {
                                mUpdateDialog.dismiss();
                            }
                            if (tv_no_remind.isSelected()) {
                                CommonPrefs.getInstance().putLong("tipsTime", System.currentTimeMillis());
                            }
                            showShareDialog();
                        }
                    },
                    new DialogUtils.ConfirmCallback() {

                        @Override
                        public void onClick() {
                            if (mUpdateDialog != null) {
                                mUpdateDialog.dismiss();
                            }
                            if (tv_no_remind.isSelected()) {
                                CommonPrefs.getInstance().putLong("tipsTime", System.currentTimeMillis());
                            }
                            openActivityForResult(VipCenterActivity.class, null, 0);
                        }
                    });
        } else {
            tv_no_remind.setSelected(false);
            mUpdateDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // When the video player consumes the back press, the page stays open and the stored
            // ids are not cleared.
            if (Jzvd.backPress()) {
                return;
            }
        } catch (Throwable e) {
        }
        if (!"shopHome".equals(type)) {
            CommonPrefs.getInstance().putString("merId", "");
            CommonPrefs.getInstance().putString("shop_id", "");
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void returnBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page view begun in onStart, and releases any playing video when the
        // page leaves the foreground.
        JAnalyticsInterface.onPageEnd(this, PointGoodDetailsActivity.class.getCanonicalName());
        try {
            Jzvd.releaseAllVideos();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load runs only on the first resume or after an exchange is confirmed, not on every
        // return to the page.
        if (isFirst) {
            isFirst = false;
            mlocationClient.startLocation();
            downJson();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        JAnalyticsInterface.onPageStart(this, PointGoodDetailsActivity.class.getCanonicalName());
    }

    /**
     * Callback contract with four message forms; this activity does not implement it.
     */
    public interface ResultListener {
        void onFailure(String message, String msg);

        void onMessage(String msg);

        void onMessageCode(String msg, int type);

        void onMessageWithTitle(String msg, String title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and destroys the location client along with the page; the loading view is
        // dismissed first.
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }


    /**
     * Turns the SKU list into picker data. Each SKU's attributeList JSON is parsed, with null
     * treated as "[]" so that SKU gets an empty combination. Distinct values are then grouped by
     * title. Example: A=[颜色:红, 尺码:M] and B=[颜色:蓝, 尺码:M] give groups 颜色[红,蓝] and 尺码[M], and
     * combinations [红,M] and [蓝,M]. Combination positions line up with groups only when every SKU
     * lists its attributes in the same title order.
     */
    public void renderAttributeListsInfo(List<AttributeListsInfo> attributeListsInfos) {
        if (attributeListsInfos != null && attributeListsInfos.size() > 0) {
            // Cleared so a repeat call does not mix old SKUs with new ones; the other collections
            // are cleared just below.
            newIdInfos.clear();
            for (AttributeListsInfo attributeListsInfo : attributeListsInfos) {
                NewIdInfo newIdInfo = new NewIdInfo();
                newIdInfo.setNewId(attributeListsInfo.getNewId());
                if (attributeListsInfo.getAttributeList() == null) {
                    attributeListsInfo.setAttributeList("[]");
                }
                List<AttributeInfo> data = JSON.parseArray(attributeListsInfo.getAttributeList(), AttributeInfo.class);
                newIdInfo.setAttributeInfos(data);
                newIdInfos.add(newIdInfo);
            }
            specKeyBeans.clear();
            specsGroupBeans.clear();//清空
            goodsSpec.clear();
            allAttributeInfos.clear();

            for (int i = 0; i < newIdInfos.size(); i++) {
                NewIdInfo newIdInfo = newIdInfos.get(i);
                if (TextUtils.equals(newIdInfo.getNewId(), productId)) {
                    selectPosition = i;
                }
                attributeInfos = newIdInfo.getAttributeInfos();
                // A new list per SKU so each SpecsGroupBean keeps its own values.
                goodsSpec = new ArrayList<>();
                //规格种类(skuName)与规格(value)分离
                for (AttributeInfo attributeInfo : attributeInfos) {
                    goodsSpec.add(attributeInfo.getValue());
                    allAttributeInfos.add(attributeInfo);
                }
                specsGroupBean = new SpecsGroupBean();
                specsGroupBean.setPosition(i);
                specsGroupBean.setNewId(newIdInfo.getNewId());
                specsGroupBean.setGoodsSpec(goodsSpec);
                specsGroupBeans.add(specsGroupBean);
            }
            tempMap = new LinkedHashMap<>();
            for (AttributeInfo attributeInfo : allAttributeInfos) {
                String skuKey = attributeInfo.getTitle();
                if (tempMap.containsKey(skuKey)) {
                    // Duplicate values under one title are kept once, in first-seen order.
                    if (!tempMap.get(skuKey).contains(attributeInfo.getValue())) {
                        tempMap.get(skuKey).add(attributeInfo.getValue());
                    }
                } else {
                    specs = new ArrayList<>();
                    specs.add(attributeInfo.getValue());
                    tempMap.put(skuKey, specs);
                }
            }
            //将map里面的值循环放入List<SpecKeyBean>
            for (String key : tempMap.keySet()) {
                //保存Key及其规格 不重复
                specKeyBean = new SpecKeyBean(key, tempMap.get(key));
                specKeyBeans.add(specKeyBean);
            }
        }
    }

    /**
     * 高德定位开启
     */
    private void initLocation() {
        if (null == mlocationClient) {
            //声明mLocationClient对象
            mlocationClient = new AMapLocationClient(this);
            //声明mLocationOption对象
            AMapLocationClientOption mLocationOption = null;
            //设置定位监听
            mlocationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();
//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置只定位一次
            mLocationOption.setOnceLocation(true);
//给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a result with error code 0 updates the coordinates; a failed fix keeps the previous
        // values, 0.0 at first.
        if (aMapLocation.getErrorCode() == 0) {
            longitude = aMapLocation.getLongitude();//定位当前的经度
            latitude = aMapLocation.getLatitude();//定位当前的纬度
        }
    }


    /**
     * 显示购买dialog
     */
    public void showBuyDialog() {
        if (null == mDialog) {

            View inflate = LayoutInflater.from(this).inflate(R.layout.shop_dialog_layout, null);
            dialogView = inflate;
            mDialog = new DialogShow.DialogShowBuilder()
                    .setShowView(inflate)
                    .setGravity(Gravity.BOTTOM)
                    .setStyle(R.style.Dialog_Bottom)
                    .build();
            LinearLayout priceLlv = (LinearLayout) inflate.findViewById(R.id.price_ll);

            TextView tvNumberLabel = (TextView) inflate.findViewById(R.id.tv_number_label);
            tvNumberLabel.setText("兑换数量");
            TextView tvPriceUnit = (TextView) inflate.findViewById(R.id.tv_price_unit);
            tvPriceUnit.setText("乐享值");
            tvPriceUnit.setVisibility(View.VISIBLE);
            ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close); // 关闭
            RoundCornerImageView ivGoodImage = (RoundCornerImageView) inflate.findViewById(R.id.iv_good_image); // 商品图片
            TextViewPlus tvPriceDialog = (TextViewPlus) inflate.findViewById(R.id.tv_price_dialog); // 积分价格
            // The price view and unit are set up but hidden; the price rows filled by
            // initDialogData are shown in their place.
            tvPriceDialog.setVisibility(View.GONE);
            tvPriceUnit.setVisibility(View.GONE);
            tvPriceDialog.setDrawableLeft(R.drawable.home_coin);
            TextView tv_address = (TextView) inflate.findViewById(R.id.tv_address); // 配送范围
            LinearLayout ln_add_view = (LinearLayout) inflate.findViewById(R.id.ln_add_view); // 商品规格
            selectSkuTv = (TextView) inflate.findViewById(R.id.select_sku_tv);
            priceLlv.setVisibility(View.VISIBLE);
            if (isAttributeInfo) {
                addView(ln_add_view, selectSkuTv);

            }
            ImageView iv_add = (ImageView) inflate.findViewById(R.id.iv_add); // 加
            ImageView iv_reduce = (ImageView) inflate.findViewById(R.id.iv_reduce); // 减
            tv_cart_num = (TextView) inflate.findViewById(R.id.tv_cart_num); // 加减中间数量
            Button btnBuySure = (Button) inflate.findViewById(R.id.btn_buy_sure); // 确定按钮
            iv_close.setOnClickListener(mNoDoubleClickListener);
            iv_add.setOnClickListener(mNoDoubleClickListener);
            iv_reduce.setOnClickListener(mNoDoubleClickListener);
            btnBuySure.setOnClickListener(mNoDoubleClickListener);
            tv_address.setOnClickListener(mNoDoubleClickListener);
            if (pointDetail.regionNameList != null) {

                tv_address.setVisibility(View.VISIBLE);
                if (pointDetail.regionNameList.size() > 0) {
                    tv_address.setVisibility(View.VISIBLE);
                    // Only the first region is named, followed by "等地"; tapping opens the full
                    // list.
                    tv_address.setText("销售范围为" + pointDetail.regionNameList.get(0) + "等地，点击查看详情");
                } else {
                    tv_address.setVisibility(View.GONE);
                }
            } else {
                tv_address.setVisibility(View.GONE);
            }
            pointDetail.duihuanNum = 1;
            lastNum = 1;
            initDialogData();
            ImageLoader.loadUrlImage(pointDetail.productCoverImg, ivGoodImage);
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mDialog.show(getSupportFragmentManager(), "share");
        }
    }

    /** The dialog's price and limit for the goods shown; initData refreshes them after a spec change. */
    private void initDialogData() {
        // Lookups go through dialogView, and tv_cart_num must already be assigned; showBuyDialog
        // does both before calling.
        TextView tvPriceDialog = dialogView.findViewById(R.id.tv_price_dialog);
        LinearLayout twoPriceLl = dialogView.findViewById(R.id.dialog_two_price_ll);
        TextView retailPriceTv = dialogView.findViewById(R.id.dialog_retail_price_tv);
        TextView productIntegralPriceTv = dialogView.findViewById(R.id.dialog_product_integral_price_tv);
        TextView onlyProductIntegralPriceTv = dialogView.findViewById(R.id.dialog_only_product_integral_price_tv);
        TextView tvXian = dialogView.findViewById(R.id.tv_xian); // 限购
        tvPriceDialog.setText(pointDetail.productIntegralPrice + "");
        CharSequence s = TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(pointDetail.integralRetailPrice), 19, 10);
        retailPriceTv.setText(s);
        twoPriceLl.setVisibility(ValueFormatter.isZeroOrEmpty(pointDetail.integralRetailPrice) ? View.GONE : View.VISIBLE);
        onlyProductIntegralPriceTv.setVisibility(ValueFormatter.isZeroOrEmpty(pointDetail.integralRetailPrice) ? View.VISIBLE : View.GONE);
        productIntegralPriceTv.setText(String.valueOf(pointDetail.productIntegralPrice));
        CharSequence string = TextSpanUtil.buildDigitScaleSpan(pointDetail.productIntegralPrice + " 乐享值", 25, 12);
        onlyProductIntegralPriceTv.setText(string);
        // The limit text is copied from the page's tvLimit, so initData must have built it first.
        String xian = tvLimit.getText().toString().trim();
        if (!TextUtils.isEmpty(xian)) {
            tvXian.setVisibility(View.VISIBLE);
            tvXian.setText(xian);

            if (!(pointDetail.limitPersonNum == -1)) {
                // Once totalPersonNum reaches a limit other than -1, the quantity becomes 0 so
                // nothing more can be exchanged.
                if (pointDetail.limitPersonNum <= pointDetail.totalPersonNum) {
                    pointDetail.duihuanNum = 0;
                    lastNum = 0;
                }
            }
        } else {
            tvXian.setVisibility(View.GONE);
        }
        tv_cart_num.setText(pointDetail.duihuanNum + "");
    }

    /**
     * Stores the listener in returnClickListener.
     */
    public void setReturnClickListener(ShopGoodsDetailActivity.ReturnClickListener returnClickListener) {
        this.returnClickListener = returnClickListener;
    }
}
