/*
 * Shows one points-redemption product and lets the user pick a spec, set a quantity, share it or
 * go on to redeem. onCreate reads the product, type, shop and merchant ids from the intent and
 * prepares a one-shot AMap location. The first onResume calls downJson, which fetches the share
 * domain, the share text and the product detail; the detail fills the image pager, text rows,
 * WebView and submit-button state. If the detail has a parentId, the SKU list is fetched once and
 * renderAttributeListsInfo turns it into spec groups for the bottom buy dialog, where choosing a
 * full combination switches productId and reloads the detail. Confirming redemption passes the
 * detail, the chosen quantity and the last known coordinates to PointSubmitActivity.
 */
package com.quadefen.multipro.point;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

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
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.point.entity.PointDetail;
import com.quadefen.multipro.shop.ShopGoodsDetailActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.utils.WeChatShareHelper;
import com.quadefen.multipro.utils.WebErrorClient;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.adapter.SpecAdapter;
import com.custom.vg.list.CustomListView;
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
 * 兑换详情页面
 */
public class PointGoodDetailActivity extends BaseActivity implements WeChatShareHelper.BitmapCallback, AMapLocationListener {
	private Button btn_share, btn_in_shop;
	private DialogShow mDialog,mShareDialog;
	private IWXAPI api;
	private WeChatShareHelper wx;
	private CountEvent event;
	/**
	 * productId is replaced when a full spec combination matches another SKU. storeId and merId
	 * fall back to stored prefs at mini-program share time. shareContent and copyContent are
	 * fetched only while empty and then reused for every later share.
	 */
	private String productId, merId, storeId, type, shareContent, copyContent;
	private PointDetail pointDetail;
	/**
	 * Reassigned to a fresh list for each SKU in renderAttributeListsInfo, so each SpecsGroupBean
	 * keeps its own value list.
	 */
	private List<String> goodsSpec = new ArrayList<>();
	private ViewPager viewpager;
	private ImageView toolbar_left;
	private TextView tv_num, tv_good_name, tv_can_sell_num, tv_guige, tv_sold_num, tv_limit, tv_cart_num,
	tv_specifications, tv_delivery, tv_xian;
	TextView selectSkuTv;
	private TextViewPlus tv_price, tv_no_remind, tv_price_dialog;
	private FrameLayout layout_head;
	private WebView webView;
	private Bitmap bitmap;
	/**
	 * Lets only the first onResume start location and load data, so returning from the submit or
	 * VIP pages does not reload the product.
	 */
	private boolean isFirst;
	private TextView btn_submit;
	private Dialog mUpdateDialog;
	/**
	 * Spec values of the SKU at selectPosition, taken when the dialog rows are built; one value
	 * per spec group, in group order.
	 */
	private List<String> selectSpecsGroupList;
	/**
	 * One inner list per spec group, with one int per value: 0 selectable, 1 selected, 2 not
	 * selectable. Each inner list is handed to that group's SpecAdapter, so edits here show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<List<Integer>> selectList;
	private ArrayList<SpecAdapter> adapterList;
	private ShopGoodsDetailActivity.ReturnClickListener returnClickListener;
	private ArrayList<ImgBean> imgList = new ArrayList<>();
	private List<NewIdInfo> newIdInfos = new ArrayList<>();
	private SpecKeyBean specKeyBean;
	private List<SpecKeyBean> specKeyBeans = new ArrayList<>();

	/**
	 * Each SKU's value list in SKU order; getSetting copies it to find which values remain
	 * possible.
	 */
	private List<List<String>> allSpecsGroupList;
	/**
	 * Index in newIdInfos of the SKU whose id equals productId; it stays at its previous value,
	 * initially 0, when no id matches.
	 */
	private int selectPosition;
	private List<SpecsGroupBean> specsGroupBeans = new ArrayList<>();
	private SpecsGroupBean specsGroupBean;

	/**
	 * Working copy of the current choice per group; "未选" marks a group whose value was deselected.
	 */
	private List<String> changeSpecsGroupList;
	//规格属性，一个商品有多个规格属性，每个规格属性里包含多个属性
	private List<AttributeInfo> attributeInfos = new ArrayList<>();//某一个SKU的属性集合
	private List<AttributeInfo> allAttributeInfos = new ArrayList<>();//所有集合

	private List<String> specs = new ArrayList<>();
	/**
	 * A LinkedHashMap keeps spec groups in the order their titles first appear across the SKUs.
	 */
	private HashMap<String, List<String>> tempMap;//所有属性
	/**
	 * Set only after a non-empty SKU list; read only when the buy dialog is first built.
	 */
	private boolean isAttributeInfo = false;

	/**
	 * True until a spec is chosen; the reload that follows a choice sets it false, so the SKU list
	 * is fetched only with the first detail load.
	 */
	boolean isFlag = true;

	private View layout_peisong;
	private LinearLayout ll_specifications;

	private String webUrl = "";
	private StatusViewManager mActivityLoading;

	//声明AMapLocationClient类对象
	private AMapLocationClient mlocationClient;
	/**
	 * Stay 0.0 until a location fix succeeds; sent to the submit page as they are.
	 */
	private double longitude,latitude;
	private final int HANDLER_LOCATION = 2;
	/**
	 * On a HANDLER_LOCATION message, pending copies are removed first so a single location request
	 * starts.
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
		wx = WeChatShareHelper.getInstance(this);
		wx.setCallback(this);
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Extras keys: "id" product, "type" entry source ("shopHome" keeps the shop prefs
				// on exit), "shop_id" and "merId".
				productId = bundle.getString("id");
				type = bundle.getString("type");
				storeId = bundle.getString("shop_id");
				merId = bundle.getString("merId");
			}
		}
		// initUI must run before initLinstener, which attaches listeners to the views it finds,
		// and initLocation must create mlocationClient before onResume uses it.
		initUI();
		initLinstener();
		initLocation();
		mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
			@Override
			public void onRetry() {
				// Retry reruns all three requests, including the share ones that already
				// succeeded.
				downJson();
			}
		});
		mActivityLoading.showLoadingDialog();
		isFirst = true;
		// Analytics page event counted once per activity creation.
		event = new CountEvent("lxspxq");
		JAnalyticsInterface.onEvent(this, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		JAnalyticsInterface.onPageStart(this, PointGoodDetailActivity.class.getCanonicalName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst) {
			isFirst = false;
			// Starts a second one-shot fix alongside the one from initLocation; each start yields
			// at most one callback.
			mlocationClient.startLocation();
			downJson();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JAnalyticsInterface.onPageEnd(this, PointGoodDetailActivity.class.getCanonicalName());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving a product opened from anywhere but the shop home clears the stored shop and
		// merchant ids; the toolbar back button does the same.
		if (!"shopHome".equals(type)) {
			CommonPrefs.getInstance().putString("merId","");
			CommonPrefs.getInstance().putString("shop_id","");
		}
		finish();
	}

	private void initLocation() {
		if (mlocationClient == null) {
			//初始化定位
			mlocationClient = new AMapLocationClient(this);
			//初始化定位参数
			AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
			//设置定位回调监听
			mlocationClient.setLocationListener(this);
			//设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// One fix per startLocation call, so onLocationChanged runs at most once per start.
			mLocationOption.setOnceLocation(true);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
		}
		mlocationClient.startLocation();
	}

	private void downJson() {
		// Passing 0 only fetches and caches; share(0) matches no case, so nothing is sent.
		getDomain(0);
		getShareWord(0);
		getProductInfoDetail();
	}

	private void getProductInfoDetail(){
		PointApi.getPointProductDetail(productId,storeId, new ResponseCallback() {
			@Override
			public void onError() {
				// On a network error only the status view changes; the BaseTool loading dialog is
				// not dismissed on this path.
				mActivityLoading.showError();
			}

			@Override
			public void onResult(boolean isSuccess, int resultStatus, Object result) {
				BaseTool.dismissLoadingDialog();
				// The response may arrive after finish; returning here avoids touching views of a
				// closing activity.
				if (isFinishing()) return;
				if(isSuccess) {
					JsonInfo jsonInfo = (JsonInfo) result;
					if (resultStatus == 0) {
						PointDetail data = ((PointDetail) jsonInfo.getData());
						if(data != null){
							pointDetail = data;
							// isValidity 1 means the product can be shown; any other value turns
							// the status view into a non-retryable "not found" state, which falls
							// through to showError below, as a null data payload does.
							if(pointDetail.isValidity == 1) {
								mActivityLoading.dismissLoadingDialog();
								initData();
								// After a spec switch isFlag is false, so the reload only
								// refreshes the detail and keeps the dialog's spec rows.
								if(isFlag) {
									if(pointDetail.parentId != null){
										getProductSkuInfo(pointDetail.parentId);
									}
								}
								return;
							}else {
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
					ToastUtils.toast((String) result);
				}
			}
		});
	}

	// 获取商品规格列表
	private void getProductSkuInfo(String parentId){
		// The SKU list is keyed by the current productId and the detail's parentId.
		ShopApi.getProductSkuInfo("3", productId, parentId, new ResponseCallback() {
			@Override
			public void onError() {
				mActivityLoading.showError();
			}

			@Override
			public void onResult(boolean isSuccess, int resultStatus, Object result) {
				if (isFinishing()) return;
				BaseTool.dismissLoadingDialog();
				if(isSuccess) {
					JsonInfo jsonInfo = (JsonInfo) result;
					if (resultStatus == 0) {
						ArrayList<AttributeListsInfo> data = (ArrayList<AttributeListsInfo>) jsonInfo.getData();
						// An empty list leaves isAttributeInfo false, so the buy dialog is built
						// with no spec rows and btn_buy_sure skips the spec check.
						if (data != null && data.size() > 0) {
							renderAttributeListsInfo(data);
							isAttributeInfo = true;
						}
					} else {
						ToastUtils.toast(jsonInfo.getMsg());
					}
				} else {
					ToastUtils.toast((String) result);
				}
			}
		});
	}

	// 获取分享地址
	private void getDomain(int viewId){
		// With a cached domain it shares right away; otherwise it fetches and shares on success
		// only when a real view id was given.
		if (TextUtils.isEmpty(shareContent)){
			ShareApi.getDomain(new ResponseCallback() {
				@Override
				public void onResult(boolean isSuccess, int resultStatus, Object result) {
					if (isFinishing()) return;
					if(isSuccess) {
						JsonInfo jsonInfo = (JsonInfo) result;
						if (resultStatus == 0) {
							shareContent = (String) jsonInfo.getData();
							if (shareContent != null && viewId != 0){
								share(viewId);
							}
						} else {
							ToastUtils.toast(jsonInfo.getMsg());
						}
					} else {
						ToastUtils.toast((String) result);
					}
				}
			});
		}else {
			share(viewId);
		}
	}
	// 获取分享文案
	private void getShareWord(int viewId){
		// Same pattern as getDomain but caches the share text; "5" and the app name are passed as
		// the service expects.
		if (TextUtils.isEmpty(copyContent)) {
			ShareApi.getCommunityShareWord("5",getString(R.string.app_name),productId, new ResponseCallback() {
				@Override
				public void onResult(boolean isSuccess, int resultStatus, Object result) {
					if (isFinishing()) return;
					if (isSuccess) {
						JsonInfo jsonInfo = (JsonInfo) result;
						if (resultStatus == 0) {
							copyContent = (String) jsonInfo.getData();
							if (copyContent != null && viewId != 0) {
								share(viewId);
							}
						} else {
							ToastUtils.toast(jsonInfo.getMsg());
						}
					} else {
						ToastUtils.toast((String) result);
					}
				}
			});
		}else {
			share(viewId);
		}
	}

	private void initUI() {
		setContentView(R.layout.point_activity_good_detail);
		toolbar_left = (ImageView) findViewById(R.id.toolbar_left);
		layout_head = (FrameLayout) findViewById(R.id.layout_head);
		// The header is sized to the screen width, giving a square image area; the cast assumes
		// the parent is a CollapsingToolbarLayout.
		FrameLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) layout_head.getLayoutParams();
		layoutParams.height = ScreenUtils.getScreenWidth();
		layout_head.setLayoutParams(layoutParams);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter reads imgList live, so initData only has to refill the list and notify.
		mTypeAdapter = new TypeAdapter();
		viewpager.setAdapter(mTypeAdapter);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_good_name = (TextView) findViewById(R.id.tv_good_name);
		tv_can_sell_num = (TextView) findViewById(R.id.tv_can_sell_num);
		tv_guige = (TextView) findViewById(R.id.tv_guige);
		tv_sold_num = (TextView) findViewById(R.id.tv_sold_num);
		tv_price = (TextViewPlus) findViewById(R.id.tv_price);
		tv_price.setDrawableLeft(R.drawable.home_coin);
		tv_limit = (TextView) findViewById(R.id.tv_limit);
		btn_share = (Button) findViewById(R.id.btn_share);
		ll_specifications = (LinearLayout) findViewById(R.id.ll_specifications);
		tv_specifications = (TextView) findViewById(R.id.tv_specifications);
		layout_peisong = findViewById(R.id.layout_peisong);
		tv_delivery = (TextView) findViewById(R.id.tv_delivery);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		if (Build.VERSION.SDK_INT >= 21) {
			// Allows mixing http and https content in the detail page on API 21 and above, where
			// this setting exists.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebErrorClient(webView));
		String data = "加载中...";
		// Placeholder text until initData loads the real detail URL.
		webView.loadData(data,"text/html", "UTF-8");
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		btn_in_shop = (Button) findViewById(R.id.btn_in_shop);
	}

	private void initLinstener() {
		toolbar_left.setOnClickListener(mNoDoubleClickListener);
		btn_share.setOnClickListener(mNoDoubleClickListener);
		ll_specifications.setOnClickListener(mNoDoubleClickListener);
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Pages are 0-based, so page 2 of 5 images shows "3/5".
				tv_num.setText((arg0 + 1) + "/" + imgList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		btn_submit.setOnClickListener(mNoDoubleClickListener);
		btn_in_shop.setOnClickListener(mNoDoubleClickListener);
	}

	private void initData() {
		// Cleared first because initData runs again after every spec switch.
		imgList.clear();
		if(!TextUtils.isEmpty(pointDetail.productImgs)){
			// productImgs is a comma-separated list; "a.jpg,b.jpg" gives two pages and the counter
			// "1/2".
			String[] split = pointDetail.productImgs.split(",");
			for (int i = 0; i < split.length; i++) {
				ImgBean imgBean =new ImgBean();
				imgBean.uploadUrl = split[i];
				imgBean.filetype = 1;
				imgList.add(imgBean);
			}
		}
		if (imgList.size() > 0) {
			tv_num.setVisibility(View.VISIBLE);
			String shareUrl = BaseTool.getFullImageUrl(imgList.get(0).uploadUrl);
			// The first image is loaded as the share thumbnail; returnBitmap receives it later.
			wx.loadBitmapAndShare(shareUrl);
			tv_num.setText("1/" + imgList.size());
		}else {
			tv_num.setVisibility(View.GONE);
		}

		mTypeAdapter.notifyDataSetChanged();
		webUrl = pointDetail.webUrl;//获取小程序路径
		tv_good_name.setText(pointDetail.productName);
		if (TextUtils.isEmpty(pointDetail.canSellNum)) {
			tv_can_sell_num.setVisibility(View.GONE);
		}else {
			tv_can_sell_num.setVisibility(View.VISIBLE);
			tv_can_sell_num.setText("库存：" + ValueFormatter.capAt999(pointDetail.canSellNum));
		}
		tv_guige.setText(pointDetail.productPackage == null ? "" : "规格："+pointDetail.productPackage);
		tv_sold_num.setText("已兑换" + pointDetail.sellNum);
		tv_price.setText(pointDetail.productIntegralPrice + "");
		// A zero cash-back shows the plain share label; otherwise the formatted amount is added.
		if (pointDetail.backFee == 0){
			btn_share.setText("分享好友");
		}else {
			btn_share.setText("分享赚" + NumberFormatUtil.formatPlainH(pointDetail.backFee) + "元");
		}
		//商品物流配送类型
		String logistics = pointDetail.deliveryType;
		if (pointDetail.sendGoodsFee != 0.0){
			// A nonzero delivery fee goes on a second line after the delivery type.
			logistics += "\n配送费" + "¥" + NumberFormatUtil.formatPlainH(pointDetail.sendGoodsFee);
		}
		if(!TextUtils.isEmpty(logistics)){
			layout_peisong.setVisibility(View.VISIBLE);
			tv_delivery.setText(logistics);
		}else{
			layout_peisong.setVisibility(View.GONE);
		}
		webView.loadUrl(BaseTool.getImageUrl(pointDetail.productDetail));
		String limit = "";
		// -1 means no limit. With limitPersonNum 2, limitNum 3 and totalPersonNum 1 the text is
		// "每人限兑2次、每次限兑3件,您已兑换1次"; with both -1 the row is hidden.
		if(pointDetail.limitPersonNum != -1){
			limit = "每人限兑"+pointDetail.limitPersonNum+"次";
		}
		if(pointDetail.limitNum != -1){
			limit += TextUtils.isEmpty(limit) ? "每次限兑" : "、每次限兑";
			limit += pointDetail.limitNum +"件";
		}
		if(TextUtils.isEmpty(limit)){
			tv_limit.setVisibility(View.GONE);
		}else{
			limit += ",您已兑换"+pointDetail.totalPersonNum+"次";
			tv_limit.setVisibility(View.VISIBLE);
			tv_limit.setText(limit);
		}
		// attributeList is a JSON array; values are joined with "+" and the last "+" is cut, so 红
		// and XL give "红+XL".
		if (pointDetail.attributeList != null) {
			List<AttributeInfo> attributeList = com.alibaba.fastjson.JSON.parseArray(pointDetail.attributeList, AttributeInfo.class);
			if (attributeList != null && attributeList.size() > 0){
				StringBuilder builder = new StringBuilder();
				for (AttributeInfo info : attributeList){
					builder.append(info.getValue()).append("+");
				}
				tv_specifications.setVisibility(View.VISIBLE);
				String str = builder.toString();
				str = str.substring(0, str.length() - 1);
				tv_specifications.setText(str);
			}else {
				tv_specifications.setVisibility(View.GONE);
				ll_specifications.setVisibility(View.GONE);
			}
		} else {
			ll_specifications.setVisibility(View.GONE);
		}
		initStatus();
		// The dialog views exist only after the first showBuyDialog, so its fields are refreshed
		// only then.
		if(mDialog != null){
			initDialogData();
		}
	}

	private void initStatus() {
		btn_submit.setVisibility(View.VISIBLE);
		//不能购买
		if(pointDetail.productIntegralPrice > pointDetail.useIntegral){
			btn_submit.setEnabled(false);
			btn_submit.setText("乐享值不足");
			ll_specifications.setVisibility(View.GONE);
		}else{
			btn_submit.setText("我要兑换");
			if(pointDetail.limitPersonNum != -1 && pointDetail.totalPersonNum >= pointDetail.limitPersonNum){
				btn_submit.setEnabled(false);
			}else{
				btn_submit.setEnabled(true);
			}
		}
	}

	private PointGoodDetailActivity.TypeAdapter mTypeAdapter;

	/**
	 * Each page is a new ImageView filled from imgList; views are not reused after destroyItem
	 * removes them.
	 */
	public class TypeAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgList.size();
		}

		@NonNull
		@Override
		public View instantiateItem(@NonNull ViewGroup container, int position) {
			ImageView iv = new ImageView(container.getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImgBean product = imgList.get(position);
			if (product != null) {
				ImageLoader.loadUrlImage(product.uploadUrl, iv);
			}
			container.addView(iv, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position,
				@NonNull Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
			// instantiateItem returns the view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

	}

	public void showBuyDialog(){
		// Built once. The SKU rows are set only here, so reopening keeps the previous selection;
		// initData sets the count, price and limit again after a spec change. Calling again while it
		// is showing closes it.
		if(mDialog==null){
			View newsView = LayoutInflater.from(this).inflate(R.layout.shop_dialog_layout, null);
			mDialog = new DialogShow.DialogShowBuilder().setShowView(newsView).setGravity(Gravity.BOTTOM).setStyle(R.style.Dialog_Bottom).build();
			((TextView)newsView.findViewById(R.id.tv_number_label)).setText("兑换数量");
			TextView tv_unit = (TextView) newsView.findViewById(R.id.tv_price_unit);
			tv_unit.setText("乐享值");
			tv_unit.setVisibility(View.VISIBLE);
			ImageView iv_close = (ImageView) newsView.findViewById(R.id.iv_close);
			RoundCornerImageView iv_good_image = (RoundCornerImageView) newsView.findViewById(R.id.iv_good_image);
			tv_price_dialog = (TextViewPlus) newsView.findViewById(R.id.tv_price_dialog);
			tv_price_dialog.setDrawableLeft(R.drawable.home_coin);
			tv_xian = (TextView) newsView.findViewById(R.id.tv_xian);
			TextView tv_address = (TextView) newsView.findViewById(R.id.tv_address);
			LinearLayout ln_add_view = newsView.findViewById(R.id.ln_add_view);
			selectSkuTv = newsView.findViewById(R.id.select_sku_tv);
			// Spec rows are added only if the SKU list arrived before the first open, because the
			// dialog is built once.
			if (isAttributeInfo) {
				addView(ln_add_view, selectSkuTv);
			}
			ImageView iv_add = (ImageView) newsView.findViewById(R.id.iv_add);
			ImageView iv_reduce = (ImageView) newsView.findViewById(R.id.iv_reduce);
			tv_cart_num = (TextView) newsView.findViewById(R.id.tv_cart_num);
			Button btn_buy_sure = (Button) newsView.findViewById(R.id.btn_buy_sure);
			iv_close.setOnClickListener(mNoDoubleClickListener);
			iv_add.setOnClickListener(mNoDoubleClickListener);
			iv_reduce.setOnClickListener(mNoDoubleClickListener);
			btn_buy_sure.setOnClickListener(mNoDoubleClickListener);
			tv_address.setOnClickListener(mNoDoubleClickListener);
			// The region hint appears only for a non-empty region list and names the first region.
			if (pointDetail.regionNameList != null){
				tv_address.setVisibility(View.VISIBLE);
				if (pointDetail.regionNameList.size() > 0){
					tv_address.setVisibility(View.VISIBLE);
					tv_address.setText("销售范围为" + pointDetail.regionNameList.get(0) + "等地，点击查看详情");
				}else {
					tv_address.setVisibility(View.GONE);
				}
			}else {
				tv_address.setVisibility(View.GONE);
			}
			// Needs tv_price_dialog, tv_xian and tv_cart_num, which are assigned above.
			initDialogData();
			ImageLoader.loadUrlImage(pointDetail.productCoverImg, iv_good_image);
		}
		// Opening and closing share one call: a showing dialog is dismissed.
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}else{
			mDialog.show(getSupportFragmentManager(),"share");
		}
	}

	/** The dialog's count, price and limit for the goods shown (again after a spec change). */
	private void initDialogData(){
		tv_price_dialog.setText(pointDetail.productIntegralPrice+"");
		pointDetail.duihuanNum = 1;
		// The dialog's limit line copies tv_limit's text as built by initData.
		String limtit = tv_limit.getText().toString().trim();
		if(!TextUtils.isEmpty(limtit)){
			tv_xian.setVisibility(View.VISIBLE);
			tv_xian.setText(limtit);
			// When the per-person limit is used up the count starts at 0, which btn_buy_sure then
			// rejects.
			if(pointDetail.limitPersonNum != -1 && pointDetail.limitPersonNum <= pointDetail.totalPersonNum){
				pointDetail.duihuanNum = 0;
			}
		}else{
			tv_xian.setVisibility(View.GONE);
		}
		tv_cart_num.setText(pointDetail.duihuanNum+"");
	}

	/**
	 * Builds one row per spec group in the buy dialog and wires the selection logic that maps a
	 * full choice to another SKU. Each SKU's value list must follow the group order of
	 * specKeyBeans, since index i addresses both.
	 */
	private void addView(LinearLayout linearLayout, TextView selectSkuTv) {  //设置规格的在dialog中的view

		adapterList = new ArrayList<>();
		if (specsGroupBeans.size() > 1 || specsGroupBeans != null){
			// The starting choice is the current SKU's values, copied so edits do not change that
			// SKU's own list.
			selectSpecsGroupList = specsGroupBeans.get(selectPosition).getGoodsSpec();
			changeSpecsGroupList = new ArrayList<>();
			changeSpecsGroupList.addAll(selectSpecsGroupList);
		}
		allSpecsGroupList = new ArrayList<>();
		for (SpecsGroupBean specsGroupBean : specsGroupBeans){
			List<String> goodsSpec = specsGroupBean.getGoodsSpec();
			allSpecsGroupList.add(goodsSpec);
		}
		selectList = new ArrayList<>();
		// Marks 1 where a value equals the current SKU's value in that group and 0 elsewhere,
		// before availability is applied.
		for (int i = 0; i < specKeyBeans.size(); i++) {
			List<Integer> integerList_1 = new ArrayList<>();
			List<String> bllList = specKeyBeans.get(i).getSpecKey();
			for (int i_1 = 0; i_1 < bllList.size(); i_1++) {
				integerList_1.add(i_1,bllList.get(i_1).equals(selectSpecsGroupList.get(i)) ? 1 : 0);
			}
			selectList.add(i, integerList_1);
		}
		for (int i = 0; i < specKeyBeans.size(); i++) {
			final int poosition = i;
			final View view = LayoutInflater.from(this).inflate(R.layout.item_specs_key, null);
			final TextView goodsTitke_TextView = view.findViewById(R.id.tv_spec_key);
			final CustomListView customListView = view.findViewById(R.id.custom_list_view);
			final SpecKeyBean specKeyBean = specKeyBeans.get(poosition);
			// Runs before the adapter is built so the first drawing already shows unavailable
			// values as 2.
			getSetting(i,specKeyBean);
			goodsTitke_TextView.setText(specKeyBean.getSpecName());
			final SpecAdapter mSpecAdapter = new SpecAdapter(this, specKeyBean.getSpecKey(), selectList.get(poosition));
			adapterList.add(mSpecAdapter);
			customListView.setAdapter(mSpecAdapter);
			mSpecAdapter.setOnItemClickListener(new com.custom.vg.list.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i_item, long l) {
					final int groupPosition = poosition;
					SpecKeyBean specKeyBean_1 = specKeyBeans.get(groupPosition);

					// A value marked 2 is ignored. Otherwise the loop clears the old 1 and sets
					// the clicked 0 to 1. Clicking the already-selected value turns it to 0,
					// because each position is switched on its value before the loop changed it,
					// which deselects it.
					if (selectList.get(groupPosition).get(i_item) != 2){   //点击事件不可用时不做处理，只可用和可选中才可以点
						for(int i_pos = 0;i_pos < selectList.get(groupPosition).size(); i_pos++){
							int x = selectList.get(groupPosition).get(i_pos);
							switch (x){
								case 2:
									break;

								case 1:
									selectList.get(groupPosition).set(i_pos,0);
									break;

								case 0:
									if (i_pos == i_item){
										selectList.get(groupPosition).set(i_pos,1);
									}
									break;
							}
						}
					}


					// 判断某处规格属性是否有被选中的
					List<String> bllList_1 = new ArrayList<>();
					List<String> str = specKeyBean_1.getSpecKey();
					// A group with no 1 left is recorded as "未选"; otherwise the selected value is
					// copied into the working choice.
					if (selectList.get(groupPosition).contains(1)){
						for (int i_pos = 0;i_pos < selectList.get(groupPosition).size(); i_pos++){
							if (selectList.get(groupPosition).get(i_pos) == 1){
								changeSpecsGroupList.set(groupPosition,str.get(i_pos));  //给转换中的属性集赋值
							}
						}
					}else{
						changeSpecsGroupList.set(groupPosition,"未选");
					}

					// With every group chosen, the choice is joined as, for example, "红+XL+" and
					// compared with each SKU's joined values. The first match becomes productId
					// and the detail reloads with isFlag false. Without a match the label and
					// product stay as they were.
					if (changeSpecsGroupList.contains("未选") == false){  //所有规格都已选择时匹配对应商品
						String strPath_1 = "";
						for (String str_1 : changeSpecsGroupList){
							strPath_1 = strPath_1 + str_1 + "+";
						}
						for (SpecsGroupBean specsGroupBean_2 : specsGroupBeans){
							List<String> bllList_2 = specsGroupBean_2.getGoodsSpec();
							String strPath_2 = "";
							for (String str_2 : bllList_2){
								strPath_2 = strPath_2 + str_2 + "+";
							}
							if (strPath_1.equals(strPath_2)){
								productId = specsGroupBean_2.getNewId();
								selectSkuTv.setText("已选择：" + strPath_1.substring(0,strPath_1.length() - 1));
								isFlag = false;
								getProductInfoDetail();
								break;
							}
						}
					}else {
						// This exact text is what btn_buy_sure treats as no spec chosen.
						selectSkuTv.setText("已选择：");
					}
					// Availability depends on the other groups' choices, so every group is
					// recomputed and redrawn after each click.
					for (int i_pos = 0; i_pos < specKeyBeans.size(); i_pos++) {
						SpecKeyBean specKeyBean_2 = specKeyBeans.get(i_pos);
						getSetting(i_pos,specKeyBean_2);
						adapterList.get(i_pos).notifyDataSetChanged();   //实时刷新dialog中的属性区域状态
					}
				}
			});
			linearLayout.addView(view);
		}
	}

	/**
	 * For group p, drops every SKU that disagrees with a chosen value in another group; groups
	 * marked "未选" do not filter. Values of p found in a remaining SKU become 0, or stay 1 if
	 * selected; all others become 2. Example: with 红 chosen in color, sizes that appear only on
	 * non-红 SKUs are marked 2 in the size group.
	 */
	private void getSetting(int p,SpecKeyBean specKeyBean_2) {

		List<List<String>> lists = new ArrayList<>();
		lists.addAll(allSpecsGroupList);
		List<List<String>> removeList = new ArrayList<>();
		Integer integer = 0;
		for (int i_1 = 0; i_1 < lists.size(); i_1++) {
			List<String> list_w = lists.get(i_1);
			for (int i_2 = 0;i_2 < changeSpecsGroupList.size(); i_2++){
				if (i_2 == p){
					continue;
				}
				if (changeSpecsGroupList.get(i_2).equals(list_w.get(i_2)) == false && changeSpecsGroupList.get(i_2).equals("未选") == false){
					// A SKU can be added once per mismatching group; removeAll removes all copies.
					removeList.add(lists.get(i_1));
				}
			}
		}

		Log.e("young","remove_list===" + removeList.toString());
		lists.removeAll(removeList);
		Log.e("young","list===" + lists.toString());
		List<String> stringList_1 = new ArrayList<>();
		for (int i_3 = 0; i_3 < lists.size(); i_3++) {
			stringList_1.add(lists.get(i_3).get(p));
		}
		Log.e("young","aloneString===" + stringList_1.toString());
		for (int i_4 = 0; i_4 < specKeyBean_2.getSpecKey().size(); i_4++) {
			if (stringList_1.contains(specKeyBean_2.getSpecKey().get(i_4))) {
				integer = selectList.get(p).get(i_4);
				switch (integer) {
					case 0:                //0是可选状态的属性
						selectList.get(p).set(i_4, 0);
						break;

					case 1:             //1是已选择状态的属性
						break;

					case 2:             //2是不可点击状态的属性标示
						selectList.get(p).set(i_4, 0);
						break;
				}
			} else {                    //未在库有对应商品的属性不可点击
				selectList.get(p).set(i_4,2);
			}
		}
	}

	/**
	 * Callback type with four message forms, distinguished by their parameter lists.
	 */
	public interface MessageListener {

		// 收到一条消息
		public void onMessage(String message);

		// 收到一条带分类消息
		public void onMessage(String mesType,String message);

		// 收到一条带标识的消息
		public void onMessage(String message, int code);

		// 收到一组带分类的键值对消息
		public void onMessagePair(String key,String value);
	}

	/**
	 * Built once, then reused with the "no remind" toggle reset. Either button dismisses it and,
	 * if the toggle is selected, stores the current time as tipsTime, which skips this prompt for
	 * three days. The cancel callback continues to the share dialog; the confirm callback opens
	 * VipCenterActivity for a result with request code 0.
	 */
	private void showUpdateDialog(){
		if(mUpdateDialog == null){
			View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_share_update_layout, null);
			TextView tv_content = contentView.findViewById(R.id.tv_content);
			tv_content.setText("升级会员等级将获得更多收益");

			 tv_no_remind = contentView.findViewById(R.id.tv_no_remind);
			 tv_no_remind.setOnClickListener(mNoDoubleClickListener);
			mUpdateDialog = DialogUtils.showTitledViewDialog(this,"温馨提示"
					, contentView, R.string.dialog_btn_to_grade, R.string.dialog_btn_to_share, false, new DialogUtils.CancelCallback() {
						@Override
						public void onClick() {
							if (mUpdateDialog != null){
								mUpdateDialog.dismiss();
							}
							if (tv_no_remind.isSelected()){
								CommonPrefs.getInstance().putLong("tipsTime", System.currentTimeMillis());
							}
							showShareDialog();
						}
					}, new DialogUtils.ConfirmCallback() {
						@Override
						public void onClick() {
							if (mUpdateDialog != null){
								mUpdateDialog.dismiss();
							}
							if (tv_no_remind.isSelected()){
								CommonPrefs.getInstance().putLong("tipsTime", System.currentTimeMillis());
							}
							openActivityForResult(VipCenterActivity.class, null,0);

						}
		});
		}else{
			tv_no_remind.setSelected(false);
			mUpdateDialog.show();
		}

	}

	//显示分享对话框
	private void showShareDialog(){
		// Built once. The mini-program entry is hidden when webUrl from the detail is empty or
		// "0".
		if(mShareDialog==null){
			View newsView = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null);
			mShareDialog = new DialogShow.DialogShowBuilder().setShowView(newsView).setGravity(Gravity.BOTTOM).build();
			View wx_friend = newsView.findViewById(R.id.tv_wx_friend);
			View wx_pyq = newsView.findViewById(R.id.tv_wx_pyq);
			View wx_copy = newsView.findViewById(R.id.tv_copy);
			View wx_mini = newsView.findViewById(R.id.tv_wx_mini);
			Button btn_cancel = (Button) newsView.findViewById(R.id.btn_cancel);
			if(TextUtils.isEmpty(webUrl) || "0".equals(webUrl)){
				wx_mini.setVisibility(View.GONE);
			}else{
				wx_mini.setVisibility(View.VISIBLE);
			}
			if(TextUtils.isEmpty("YOUR_WX_APP_ID")){
				wx_friend.setVisibility(View.GONE);
				wx_pyq.setVisibility(View.GONE);
			}else{
				wx_friend.setVisibility(View.VISIBLE);
				wx_pyq.setVisibility(View.VISIBLE);
			}
			wx_friend.setOnClickListener(mNoDoubleClickListener);
			wx_pyq.setOnClickListener(mNoDoubleClickListener);
			wx_copy.setOnClickListener(mNoDoubleClickListener);
			wx_mini.setOnClickListener(mNoDoubleClickListener);
			btn_cancel.setOnClickListener(mNoDoubleClickListener);
		}
		// Same toggle behaviour as showBuyDialog.
		if(mShareDialog.isShowing()){
			mShareDialog.dismiss();
		}else{
			mShareDialog.show(getSupportFragmentManager(),"share");
		}
	}

	private void share(int viewId) {
		String isdir = "";
		// isdir is the text between two "￥" marks in the share text, or "" while that text is
		// missing; it is wrapped in "￥" again as the key in every link.
		if (copyContent != null){
			//通过正则表达式来截取两个特定字符之间的内容
			isdir = DeviceUtils2.extractByRegex(copyContent,"￥(.*?)￥");
		}
		switch (viewId) {
			// Friend and moments shares send the same link; the boolean chooses moments. These
			// cases are reached through getDomain, so shareContent is set by then.
			case R.id.tv_wx_friend:
				event = new CountEvent("lxspxqwxhy");
				JAnalyticsInterface.onEvent(this, event);
				wx.shareWebpage(false, shareContent + "pages/goods/detail?key=￥"+isdir+"￥&phone=" + DbManager.getPhone(), bitmap,
						pointDetail.productName, "成为示例商城会员，签到领乐享值，即可免费领取本商品。快来加入吧。");
				break;
			case R.id.tv_wx_pyq:
				event = new CountEvent("lxspxqpyq");
				JAnalyticsInterface.onEvent(this, event);
				wx.shareWebpage(true, shareContent + "pages/goods/detail?key=￥"+isdir+"￥&phone=" + DbManager.getPhone(), bitmap,
						pointDetail.productName, "成为示例商城会员，签到领乐享值，即可免费领取本商品。快来加入吧。");
				break;
			case R.id.tv_copy:
				event = new CountEvent("lxspxqcp");
				JAnalyticsInterface.onEvent(this, event);
				//获取剪贴板管理器
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将内容放入剪贴板
				cm.setPrimaryClip(ClipData.newPlainText("share",shareContent + "pages/goods/detail?key=￥"+isdir+"￥&phone=" + DbManager.getPhone()));
				ToastUtils.toast("复制口令成功");
				break;

			case R.id.tv_wx_mini:
				event = new CountEvent("lxspxqxcx");
				JAnalyticsInterface.onEvent(this, event);
				// The mini-program path needs store and merchant ids, so the values stored in
				// prefs fill any that the intent did not supply.
				if(TextUtils.isEmpty(storeId)){
					storeId = CommonPrefs.getInstance().getString("shop_id");
				}
				if(TextUtils.isEmpty(merId)){
					merId = CommonPrefs.getInstance().getString("merId");
				}
				wx.shareMiniProgram("http://h5.example:81/pages/enjoy/detail?key=￥"+isdir+"￥&phone=" + DbManager.getPhone(), "YOUR_MINIPROGRAM_ID",
						"/pages/shop/goodsDetail?storeId="+storeId+"&productId="+ productId+"&merId=" + merId +"&shareCode=￥"+isdir+"￥",
						"免费兑换 "+pointDetail.productName,
						"成为示例商城会员，签到领乐享值，即可免费领取本商品。快来加入吧。", bitmap);
				break;
		}
	}

	/**
	 * Until this callback runs, bitmap is null and shares are sent with no loaded thumbnail.
	 */
	@Override
	public void returnBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setReturnClickListener(ShopGoodsDetailActivity.ReturnClickListener returnClickListener){
		this.returnClickListener = returnClickListener;
	}

	/**
	 * One handler for every clickable view here and in the dialogs, dispatched by view id.
	 */
	SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View view) {
			switch(view.getId()){
				case R.id.toolbar_left:
					if (!"shopHome".equals(type)) {
						CommonPrefs.getInstance().putString("merId","");
						CommonPrefs.getInstance().putString("shop_id","");
					}
					finish();
					break;
				case R.id.ll_specifications:
				case R.id.btn_submit:
					 CountEvent event = new CountEvent("lxBuy");
					 JAnalyticsInterface.onEvent(PointGoodDetailActivity.this, event);		//极光统计
					showBuyDialog();
					break;
				case R.id.btn_share:
					long tipsTime = CommonPrefs.getInstance().getLong("tipsTime", 0);
					// Three days is 259,200,000 ms, which fits in an int. A stored time within
					// that window goes straight to sharing; otherwise it is reset to 0 and the
					// upgrade prompt shows.
					if (tipsTime != 0 && System.currentTimeMillis() - tipsTime <= 3 * 24 * 60 * 60 * 1000){
						showShareDialog();
					}else {
						CommonPrefs.getInstance().putLong("tipsTime", 0);
						showUpdateDialog();
					}
					break;
				case R.id.iv_close:
					if(mDialog!=null){
						mDialog.dismiss();
					}
					break;
				case R.id.iv_add:
					// Checks run in order: per-person limit, per-order limit, then balance. With
					// price 100, balance 250 and count 2, the next count would cost 300, so
					// "乐享值不足" shows and the count stays 2.
					if(pointDetail.limitPersonNum != -1 && pointDetail.totalPersonNum >= pointDetail.limitPersonNum){
						ToastUtils.toast("已达到每人兑换次数上限");
					}
					else if(pointDetail.limitNum != -1 && pointDetail.duihuanNum >= pointDetail.limitNum){
						ToastUtils.toast("不能超过单次最大兑换数量");
					}
					else if(pointDetail.productIntegralPrice * (pointDetail.duihuanNum + 1) > pointDetail.useIntegral){
						ToastUtils.toast("乐享值不足");
					}else{
						pointDetail.duihuanNum++;
						tv_cart_num.setText(pointDetail.duihuanNum + "");
					}
					break;
				case R.id.iv_reduce:
					// The count never drops below 1 through this button; a count of 0 set by
					// initDialogData stays 0.
					if(pointDetail.duihuanNum <= 1) return;
					pointDetail.duihuanNum--;
					tv_cart_num.setText(pointDetail.duihuanNum + "");
					break;
				case R.id.btn_buy_sure:
					// Checks run in order: region first, then spec choice (only when spec rows
					// exist), then a count of at least 1.
					if(!pointDetail.regionFlag){
						ToastUtils.toast("该商品仅在指定区域销售");
						return;
					}
					if (selectSkuTv != null){
						if (selectSkuTv.getText().toString().equals("已选择：")){
							ToastUtils.toast("请选择规格");
							return;
						}
					}
					if(pointDetail.duihuanNum < 1){
						ToastUtils.toast("已达到每人兑换次数上限");
						return;
					}
					if(mDialog != null){
						mDialog.dismiss();
					}
					if(pointDetail !=null){
						Bundle bundle = new Bundle();
						// pointDetail carries the chosen count in duihuanNum; the coordinates are
						// 0.0 if no fix succeeded.
						bundle.putParcelable("entity", pointDetail);
						bundle.putDouble("longitude",longitude);
						bundle.putDouble("latitude",latitude);
						openActivity(PointSubmitActivity.class, bundle);
					}
					break;
				case R.id.btn_in_shop:
					Bundle bundle_port = new Bundle();
					bundle_port.putString("name", "官方客服");
					bundle_port.putString("web_url", "http://h5.example:81/pages/customerService/index");
					bundle_port.putInt("type",3);
					openActivity(CommonWebActivity.class,bundle_port);
					break;
				case R.id.tv_wx_friend:
				case R.id.tv_wx_pyq:
					// Friend and moments shares need only the domain; mini-program and copy shares
					// go through the share text first.
					getDomain(view.getId());
					break;
				case R.id.tv_wx_mini:
				case R.id.tv_copy:
					getShareWord(view.getId());
					break;
				case R.id.btn_cancel:
					if(mShareDialog != null){
						mShareDialog.dismiss();
					}
					break;
				case R.id.tv_address:

					// tv_address is visible only for a non-empty region list, so the list is
					// non-null when this is clicked.
					if (pointDetail.regionNameList.size()>0){
						showAddressDialog(pointDetail.regionNameList);
					}
					break;
				case R.id.tv_no_remind:
					view.setSelected(!view.isSelected());
					break;
			}
		}
	};

	private void showAddressDialog(List<String> regionNameList){
		// The list dialog's callback does nothing; it only shows the regions.
		DialogUtils.showListDialog(PointGoodDetailActivity.this, regionNameList, null,new DialogUtils.CancelCallback() {
			@Override
			public void onClick() {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mActivityLoading != null){
			mActivityLoading.dismissLoadingDialog();
		}
		// Stops and releases the location client so no location callback arrives after the
		// activity is gone.
		if(mlocationClient != null){
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Error code 0 is a successful fix; on failure the previous coordinates are kept.
		if (aMapLocation.getErrorCode() == 0) {
			longitude = aMapLocation.getLongitude();
			latitude = aMapLocation.getLatitude();
		}
	}

	/**
	 * Turns the SKU list into the dialog's data. specsGroupBeans gets one entry per SKU with its
	 * value list; specKeyBeans gets one entry per attribute title with its distinct values.
	 * Example: SKU1 [颜色 红, 尺码 S] and SKU2 [颜色 蓝, 尺码 S] give 颜色 [红, 蓝] and 尺码 [S].
	 */
	public void renderAttributeListsInfo(List<AttributeListsInfo> attributeListsInfos) {
		if (attributeListsInfos == null || attributeListsInfos.size() <= 0) return;
		//数据格式化:将后台返回的info信息进行简单解析
		for (AttributeListsInfo attributeListsInfo : attributeListsInfos) {
			NewIdInfo newIdInfo = new NewIdInfo();
			newIdInfo.setNewId(attributeListsInfo.getNewId());
			// A missing attribute list is treated as "[]", giving that SKU an empty value list.
			if (attributeListsInfo.getAttributeList()==null){
				attributeListsInfo.setAttributeList("[]");
			}
			newIdInfo.setAttributeInfos(com.alibaba.fastjson.JSON.parseArray(attributeListsInfo.getAttributeList(), AttributeInfo.class));
			// newIdInfos is appended to, not cleared, so the loop below covers every entry added
			// so far.
			newIdInfos.add(newIdInfo);
		}
		specKeyBeans.clear();
		specsGroupBeans.clear();
		goodsSpec.clear();
		allAttributeInfos.clear();
		for (int i = 0; i < newIdInfos.size(); i++) {
			NewIdInfo newIdInfo = newIdInfos.get(i);
			// Records which SKU is the product on screen, so the dialog starts with its values
			// selected.
			if (TextUtils.equals(newIdInfo.getNewId(), productId)) {
				selectPosition = i;  //当前商品的属性在所有商品的属性list里面的位置
			}
			attributeInfos = newIdInfo.getAttributeInfos();
			goodsSpec = new ArrayList<>();
			for (int i_1 = 0; i_1 < attributeInfos.size(); i_1++) {
				goodsSpec.add(attributeInfos.get(i_1).getValue());	//将每一个商品的属性集加入到一个集合
				allAttributeInfos.add(attributeInfos.get(i_1));   //allAttributeInfos为所有商品的属性集合的总集合
			}
			specsGroupBean = new SpecsGroupBean();
			specsGroupBean.setPosition(i);
			specsGroupBean.setNewId(newIdInfo.getNewId());
			specsGroupBean.setGoodsSpec(goodsSpec);
			specsGroupBeans.add(specsGroupBean);
		}

		tempMap = new LinkedHashMap<>();//一个存放以AttributeInfo的title字段作为key，value为对应的值。
		for (AttributeInfo attributeInfo : allAttributeInfos) {
			if (tempMap.containsKey(attributeInfo.getTitle())) {
				// A value is listed once per title even if many SKUs share it, keeping first-seen
				// order.
				if (!tempMap.get(attributeInfo.getTitle()).contains(attributeInfo.getValue())) {
					tempMap.get(attributeInfo.getTitle()).add(attributeInfo.getValue());
				}
			} else {
				specs = new ArrayList<>();
				specs.add(attributeInfo.getValue());
				tempMap.put(attributeInfo.getTitle(), specs);  //tempMap里是所有规格属性的集合
			}
		}
		for (String spec : tempMap.keySet()) {
			specKeyBean = new SpecKeyBean(spec, tempMap.get(spec));
			specKeyBeans.add(specKeyBean);
		}
	}
}
