/*
 * Shows a shared product's detail page. onCreate reads the product, sharer and shop ids from the
 * launching Intent and builds the views and listeners, and the first onResume calls downJson,
 * which fetches the product detail, the share domain and the share word. A valid detail is drawn
 * by initData into the image pager, price and stock views, a WebView and a countdown; otherwise
 * the status view shows an error. One SafeClickListener handles clicks on the page and in the
 * share, upgrade and buy dialogs by view id; each dialog is built once and reused. Sharing needs
 * both the domain and the share word, each fetched on demand before share() runs, while the first
 * product image comes back through returnBitmap as the share thumbnail.
 */
package com.quadefen.multipro.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShareApi;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.share.entity.ShareGoodDetail;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WeChatShareHelper;
import com.quadefen.multipro.utils.WebErrorClient;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.CountDownTimerView;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BitmapCallback so the share helper can hand back the thumbnail; the fetched
 * ShareGoodDetail and all dialog state live in fields read by both the click listener and the
 * network callbacks.
 */
public class ShareDetailActivity extends BaseActivity implements WeChatShareHelper.BitmapCallback{
	
    private ImageView toolbar_left, toolbar_collect;// 返回按钮,收藏按钮
    private ShareGoodDetail shareGoodDetail;
	private FrameLayout layout_head;// 顶部高度调整
    private ViewPager viewpager;
    private TypeAdapter mTypeAdapter;
    private TextView tv_num,tv_good_name, tv_guige,tv_sold_num,tv_price,tv_origin_price;//上部分布局
    private Button btn_share;//分享按钮
    private CircleImageView iv_store_img;//店铺图片
    private TextView tv_store_name,tv_delivery;//店铺名称,配送方式
    private View tv_look;//查看店铺
    private ProgressBar pb_progress;//进度条
    private WebView webView;
	private Button btn_buy,btn_in_shop;// 购买按钮,进入店铺按钮
    private TextView tv_leave;//剩余
        
    private StatusViewManager mActivityLoading;
	/**
	 * productId and storeId come from the extras "id" and "shop_id" and key the detail, share-word
	 * and collect requests.
	 */
	private String productId,type, storeId;
	/**
	 * Sharer id from extra "user_id"; it is forwarded to ShareSubmitActivity only when non-empty.
	 */
	public String shareUserId;
	private CountDownTimerView tv_countdown;//倒计时
    /**
     * Quantity chosen in the buy dialog: set to 1 when that dialog is first built, kept across
     * later openings, and held between 1 and surplusSellNum by the plus and minus handlers.
     */
    private int number;  
	private Dialog mUpdateDialog;
    private TextView  tv_cart_num;//数量
    /**
     * Pager images parsed from productImgs; the adapter and the "n/total" counter both read its
     * size, so it is cleared and refilled before notifyDataSetChanged.
     */
    private ArrayList<ImgBean> imgList=new ArrayList<>();
    private WeChatShareHelper wx;
    private DialogShow mShareDialog,mDialog;//分享弹窗,购买弹窗
    private IWXAPI api;// 第三方分享
    private String shareContent;//分享的域名
    private String copyContent;//复制和分享的口令
	/**
	 * Set in onCreate and cleared by the first onResume, so downJson runs once from there; later
	 * reloads come from retry or onActivityResult.
	 */
	private boolean isFirst;//是否为第一次进入页面返回不加载数据

	/**
	 * Share thumbnail, set asynchronously by returnBitmap after initData asks the helper to load
	 * the first image; share() passes whatever has arrived so far.
	 */
	private Bitmap bitmap;//分享图片

	@Override
	protected void onCreate(Bundle savInstBundle) {		
		super.onCreate(savInstBundle);
        Intent intent = getIntent();
		// The helper is registered with this activity as its callback before any image load is
		// requested, so returnBitmap can receive the result.
		wx = WeChatShareHelper.getInstance(this);
		wx.setCallback(this);
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
                productId = bundle.getString("id");
                shareUserId = bundle.getString("user_id");
                type = bundle.getString("type");
				storeId = bundle.getString("shop_id");
			}
		}        
        initUI();
        initLinstener();
        // Retry re-runs the whole download, including the domain and share-word requests.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
			@Override
			public void onRetry() {
				downJson();
			}
		});
		// Loading stays visible until the detail callback dismisses it; the download itself waits
		// for onResume.
		mActivityLoading.showLoadingDialog();
		isFirst = true;
		// 初始化第三方微信
		if (!TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		}
    }

    //初始化UI
    private void initUI() {
		setContentView(R.layout.share_activity_goods_detail);
        toolbar_left = findViewById(R.id.toolbar_left);
        toolbar_collect =  findViewById(R.id.toolbar_collect);
		layout_head = findViewById(R.id.layout_head);
		// Makes the header as tall as the screen is wide, so the image area is square.
		CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) layout_head.getLayoutParams();
		lp.height = ScreenUtils.getScreenWidth();
		layout_head.setLayoutParams(lp);
        viewpager = findViewById(R.id.viewpager);
        mTypeAdapter=new TypeAdapter();
		viewpager.setAdapter(mTypeAdapter);        
        tv_num = findViewById(R.id.tv_num);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_guige = findViewById(R.id.tv_guige);
        tv_sold_num = findViewById(R.id.tv_sold_num);      
        tv_price = findViewById(R.id.tv_price);
        tv_origin_price = findViewById(R.id.tv_origin_price);
        // ANTI_ALIAS is set alongside STRIKE_THRU because setFlags replaces all paint flags rather
        // than adding one.
        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        btn_share = findViewById(R.id.btn_share);        
		tv_delivery = findViewById(R.id.tv_delivery);
        
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        /*添加支持http或https请求 start*/        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, lets the detail page load http resources inside an https page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  //LOLLIPOP以上解决方案，即5.0以上
        }
        /*添加支持http或https请求 end*/
   		webView.setWebChromeClient (new WebChromeClient ());
		webView.setWebViewClient(new WebErrorClient(webView));
        // Placeholder text stays until initData loads the product detail URL.
        webView.loadDataWithBaseURL(null, "加载中...", "text/html", "UTF-8", null);
        
        iv_store_img = findViewById(R.id.iv_store_img);
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_look = findViewById(R.id.tv_look);
		btn_buy = findViewById(R.id.btn_buy);
		btn_in_shop = findViewById(R.id.btn_in_shop);
        tv_countdown = findViewById(R.id.tv_countdown);
        pb_progress = findViewById(R.id.pb_progress);
        tv_leave = findViewById(R.id.tv_leave);        
    }

    //初始化Linstener
    private void initLinstener(){
        toolbar_left.setOnClickListener(mNoDoubleClickListener);
		toolbar_collect.setOnClickListener(mNoDoubleClickListener);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The counter is 1-based: page index 2 of 5 images shows "3/5".
				tv_num.setText( (arg0+1)+"/"+imgList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		btn_share.setOnClickListener(mNoDoubleClickListener);
        tv_look.setOnClickListener(mNoDoubleClickListener);
		btn_buy.setOnClickListener(mNoDoubleClickListener);
		btn_in_shop.setOnClickListener(mNoDoubleClickListener);
        // When time runs out, a one-button dialog appears whose button closes the activity.
        tv_countdown.setEndCallback(new CountDownTimerView.EndCallback() {
            @Override
            public void onEnd() {
                //倒计时结束回调
                showEndDialog();
            }
        });
    }
    
	/**
	 * Passing 0 requests no share action: the fetch callbacks skip share for 0, and when a value
	 * is already cached, share(0) matches no switch case.
	 */
	private void downJson() {
		//获取分享的域名，用于生成分享商品链接,如果内容为空
		getDomain(0);
		//获取商品的分享口令
		getShareWord(0);
		//获取商品详情
		ShareApi.getShareProductDetail(productId, storeId, new ResponseCallback() {
			@Override
			public void onNetworkUnavailable() {
				mActivityLoading.showError();
			}
			@Override
			public void onResult(boolean isResultOk, int what, Object obj) {
				// The response can arrive after the page is closing, so views are not touched
				// then.
				if (isFinishing()) return;
				BaseTool.dismissLoadingDialog();
				if (isResultOk) {
					JsonInfo info = (JsonInfo) obj;
					if (what == 0) {
						ShareGoodDetail data = (ShareGoodDetail) info.getData();
						if (data != null) {
							shareGoodDetail = data;
							// Only isValidity == 1 renders the page; an off-shelf product disables
							// buying, hides retry, swaps the error text and icon, then falls
							// through to showError, as a null payload does.
							if(shareGoodDetail.isValidity==1){
								mActivityLoading.dismissLoadingDialog();
								initData();
								return;
							}else{
								btn_buy.setEnabled(false);
								ToastUtils.toast("商品已下架");
								mActivityLoading.setRetryVisible(false);
								mActivityLoading.setErrorMessage("该商品已下架");
								mActivityLoading.setErrorIcon(R.drawable.icon_empty_default);
							}
						}
						mActivityLoading.showError();
					} else {
						mActivityLoading.showError();
						ToastUtils.toast(info.getMsg());
					}
				} else {
					// On a failed request, obj carries the error message as a String.
					mActivityLoading.showError();
					ToastUtils.toast((String) obj);
				}
			}
		});
	}
	
	//获取分享的域名
	private void getDomain(int shareWhat){		
		// The domain is fetched once and cached; after a successful fetch, a non-zero shareWhat
		// (the clicked view id) goes straight on into share.
		if (TextUtils.isEmpty(shareContent)) {
			ShareApi.getDomain(new ResponseCallback() {
				@Override
				public void onResult(boolean isResultOk, int what, Object obj) {
					if (isFinishing()) return;
					if (isResultOk) {
						JsonInfo info = (JsonInfo) obj;
						if (what == 0) {
							shareContent=(String) info.getData();
							if(!TextUtils.isEmpty(shareContent) && shareWhat != 0){
								share(shareWhat);
							}
						}
						else ToastUtils.toast(info.getMsg());
					}
					else ToastUtils.toast((String) obj);
				}
			});
		}else {
			share(shareWhat);
		}
	}
	//获取商品分享口令
	private void getShareWord(int shareWhat) {
		// Same caching pattern as the domain, except that any non-null share word lets the share
		// continue.
		if (TextUtils.isEmpty(copyContent)) {
			ShareApi.getShareWord("1", getString(R.string.app_name), productId, new ResponseCallback() {
				@Override
				public void onResult(boolean isResultOk, int what, Object obj) {
					if (isFinishing()) return;
					if (isResultOk) {
						JsonInfo info = (JsonInfo) obj;
						if (what == 0) {
							copyContent = (String) info.getData();
							if(copyContent != null && shareWhat != 0){
								share(shareWhat);
							}
						}else ToastUtils.toast(info.getMsg());
					}else ToastUtils.toast((String) obj);
				}
			});
		}else {
			share(shareWhat);
		}
	}
	//分享
	private void share(int viewId) {
		// The link is the cached domain, then the detail path, then the share word between ￥
		// marks. The regex matches the text between two ￥ signs in copyContent. Without a cached
		// domain it is requested first; the share word is read as it is now.
		if (TextUtils.isEmpty(shareContent)) {
			// The copy action reaches here through getShareWord without a domain fetch, so the
			// domain is requested now and share resumes from its callback.
			getDomain(viewId);
			return;
		}
		// The domain is joined as it is, so it must already end with a path separator for the link
		// to be well formed.
		String content = shareContent+ "pages/goods/detail?key=￥" + (copyContent != null ? DeviceUtils2.extractByRegex(copyContent, "￥(.*?)￥") : "") + "￥&type=1";
		String desc = "描述描述";//这里放描述的文字
		switch (viewId) {
			case R.id.tv_copy:// 复制口令
				// Copy places the whole link, not just the share word, on the clipboard.
				ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cbm.setPrimaryClip(ClipData.newPlainText("share", content));
				ToastUtils.toast("复制口令成功");
				break;

			case R.id.tv_wx_friend:// 微信好友
				// The first argument is the only difference between friend and timeline sharing;
				// productName is read here, so the detail must already be loaded.
				wx.shareWebpage(false,content,bitmap,shareGoodDetail.productName,desc);
				break;

			case R.id.tv_wx_pyq:// 微信朋友圈
				wx.shareWebpage(true,content,bitmap,shareGoodDetail.productName,desc);
				break;
		}
	}

	//销售区域弹窗
	private void showAddressDialog(List<String> list) {
		// The list dialog only displays the region names; its cancel callback adds nothing.
		DialogUtils.showListDialog(this,list,null,new DialogUtils.CancelCallback(){
			@Override
			public void onClick() {
			}
		});
	}

	//活动结束弹窗
	private void showEndDialog() {
		// finish() runs only from the dialog button, so the page stays behind the dialog until it
		// is tapped.
		DialogUtils.showStringOneButtonDialog(this,"商品活动已结束",R.string.dialog_btn_to_back,new DialogUtils.CancelCallback(){
			@Override
			public void onClick() {
				finish();
			}
		});
	}

	//分享弹窗
	private void showShareDialog(){
		// Built once and reused; every clickable view inside routes to mNoDoubleClickListener,
		// which dispatches by id.
		if (mShareDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null);
			mShareDialog = new DialogShow.DialogShowBuilder().setShowView(view).setGravity(Gravity.BOTTOM).build();
			View tv_wx_friend = view.findViewById(R.id.tv_wx_friend);
			View tv_wx_pyq = view.findViewById(R.id.tv_wx_pyq);
			View tv_copy = view.findViewById(R.id.tv_copy);
			Button btn_cancel = view.findViewById(R.id.btn_cancel);
			int appSharevisible = TextUtils.isEmpty("YOUR_WECHAT_APP_ID") ? View.GONE : View.VISIBLE;
			tv_wx_friend.setVisibility(appSharevisible);
			tv_wx_pyq.setVisibility(appSharevisible);
			tv_wx_friend.setOnClickListener(mNoDoubleClickListener);
			tv_wx_pyq.setOnClickListener(mNoDoubleClickListener);
			tv_copy.setOnClickListener(mNoDoubleClickListener);
			btn_cancel.setOnClickListener(mNoDoubleClickListener);
		}
		// Calling again while it is showing closes it.
		if (mShareDialog.isShowing()) {
			mShareDialog.dismiss();
		} else {
			mShareDialog.show(getSupportFragmentManager(), "share");
		}
	}

	/**
	 * Kept as a field so the dialog callbacks, created only once, read the current mark state.
	 */
	private TextViewPlus tv_no_remind;
	//升级弹窗
	private void showUpdateDialog() {
		// The first call builds the dialog through DialogUtils; later calls clear the
		// do-not-remind mark and re-show the same dialog.
		if (mUpdateDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_update_layout, null);
			TextView textView=view.findViewById(R.id.tv_content);
			textView.setText("升级会员等级将获得更多收益");
			tv_no_remind=view.findViewById(R.id.tv_no_remind);
			tv_no_remind.setOnClickListener(mNoDoubleClickListener);
			mUpdateDialog=DialogUtils.showTitledViewDialog(this,"温馨提示",view,R.string.dialog_btn_to_grade,R.string.dialog_btn_to_share, false, new DialogUtils.CancelCallback(){
				@Override
				public void onClick() {
					if(mUpdateDialog!=null) mUpdateDialog.dismiss();
					// A checked mark stores the current time under tipsTime, which the share
					// button uses to skip this prompt for three days.
					if(tv_no_remind.isSelected())CommonPrefs.getInstance().putLong("tipsTime",System.currentTimeMillis());
					showShareDialog();
				}
			},new DialogUtils.ConfirmCallback(){
				@Override
				public void onClick() {
					if(mUpdateDialog!=null) mUpdateDialog.dismiss();
					if(tv_no_remind.isSelected())CommonPrefs.getInstance().putLong("tipsTime",System.currentTimeMillis());
					// Request code 0; if the VIP screen returns RESULT_OK, onActivityResult
					// reloads the detail.
					openActivityForResult(VipCenterActivity.class, null, 0);
				}
			});
		} else {
			tv_no_remind.setSelected(false);
			mUpdateDialog.show();
		}
	}
	//收藏
	public void isCollected(int isCheck) {
		BaseTool.showLoadingDialog(this, R.string.dialog_submiting,
				false);
		ShopApi.isProductCollected(productId, isCheck,3,new ResponseCallback() {
			@Override
			public void onResult(boolean isResultOk, int what, Object obj) {
				BaseTool.dismissLoadingDialog();
				if (isFinishing())
					return;
				if (isResultOk) {					
					JsonInfo info = (JsonInfo) obj;
					if (what == 0) {
						Integer collectState = (Integer) info.getData();
						if (collectState != null) {
							toolbar_collect.setSelected(collectState == 1);
						}
					} else
						ToastUtils.toast(info.getMsg());
				} else
					ToastUtils.toast((String) obj);
			}
		});
	}
	/**
	 * A single debounced handler for the page, the share dialog, the upgrade dialog and the buy
	 * dialog, so ids from all of these layouts share one switch.
	 */
	SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()) {
				case R.id.toolbar_collect:
					// Sends the opposite of the icon's current state, for example selected gives
					// 0, a remove request.
					boolean selected = !toolbar_collect.isSelected();
					isCollected(selected?1:0);
					break;
				case R.id.toolbar_left:
					CommonPrefs.getInstance().putString("merId",CommonPrefs.getInstance().getString("merId"));
					CommonPrefs.getInstance().putString("shop_id",CommonPrefs.getInstance().getString("shop_id"));
					finish();
					break;
				case R.id.tv_copy:// 复制口令
					// Copy needs the share word first; share() then fetches the domain if it is
					// still missing.
					getShareWord(v.getId());
					break;
				case R.id.tv_wx_friend:// 微信好友
				case R.id.tv_wx_pyq:// 微信朋友圈
					getDomain(v.getId());
					break;
				case R.id.btn_share:// 分享
					long tipsTime = CommonPrefs.getInstance().getLong("tipsTime", 0);
					// 24*3*60*60*1000 = 259,200,000 ms, which is 72 hours and still fits in an
					// int; within that window after a do-not-remind, the share dialog opens
					// directly.
					if(tipsTime!=0&&System.currentTimeMillis()-tipsTime<=24*3*60*60*1000){
						showShareDialog();
					}else{
						// The time is unset or expired: reset it to 0 and show the upgrade prompt
						// again.
						CommonPrefs.getInstance().putLong("tipsTime", 0);
						showUpdateDialog();
					}
					break;
				case R.id.btn_cancel:// 取消
					if (mShareDialog != null)mShareDialog.dismiss();
					break;
				case R.id.iv_close:
					if(mDialog!=null)mDialog.dismiss();
					break;
				case R.id.btn_buy:
					showBuyDialog();
					break;
				case R.id.btn_buy_sure://马上购买
					if(mDialog!=null)mDialog.dismiss();
					// Ordering proceeds only when regionFlag is set, passing the id, the quantity
					// and, if present, the sharer.
					if(shareGoodDetail.regionFlag){
						Bundle bundle = new Bundle();
						bundle.putString("id", productId);
						bundle.putInt("number", number);
						if (!TextUtils.isEmpty(shareUserId)) {
							bundle.putString("user_id", shareUserId);
						}
						openActivity(ShareSubmitActivity.class, bundle);
					}else {
						ToastUtils.toast("该商品仅在指定区域销售");
					}
			  	    break;
			    case R.id.iv_add:
				    // The upper bound is the remaining stock; with surplusSellNum 3, the count
				    // goes 1, 2, 3 and then only shows a toast.
				    if(number>=shareGoodDetail.surplusSellNum){
						ToastUtils.toast("超出数量啦");
						return;
				    }
				    number++;
				    tv_cart_num.setText(number+"");
				    break;
			    case R.id.iv_reduce:
				    // The quantity never drops below 1.
				    if(number<=1){
						return;
				   }
				    number--;
				    tv_cart_num.setText(number+"");
				    break;
				case R.id.tv_no_remind:
					// The no-remind text works as a checkbox through its selected state.
					v.setSelected(!v.isSelected());
					break;
				case R.id.btn_in_shop://进入店铺
				case R.id.tv_look:
					// Both shop entries open UserMainActivity with only type 7 in the bundle.
					Bundle bundle = new Bundle();
					bundle.putInt("type", 7);
					openActivity(UserMainActivity.class, bundle);
					break;
				case R.id.tv_address://查看区域
					// The region list opens only when it has entries; the buy dialog shows the
					// address view only for a non-null list.
					if(shareGoodDetail.regionNameList.size()>0)showAddressDialog(shareGoodDetail.regionNameList);
					break;
		    }
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The first download waits until the views are on screen and runs once, not on every
		// return to the page.
		if (isFirst) {
			isFirst = false;
			downJson();
		}
	}

	/**
	 * Rebuilds every view from shareGoodDetail; it can run again after a reload, so the image list
	 * is cleared first and the countdown is stopped before restarting.
	 */
	private void initData() {	
		imgList.clear();	
		if(!TextUtils.isEmpty(shareGoodDetail.productImgs)) {
			// Comma-separated URLs: "a.jpg,b.jpg" gives two pages and "1/2"; an empty string skips
			// parsing and hides the counter.
			String[] urls = shareGoodDetail.productImgs.split(",");
			for (int i = 0; i < urls.length; i++) {
				ImgBean bean = new ImgBean();
				bean.uploadUrl = urls[i];
				bean.filetype = 1;
				imgList.add(bean);
			}
		}			
		if(imgList.size()>0){
			String mImageUrl = BaseTool.getFullImageUrl(imgList.get(0).uploadUrl);
			// Only the first image becomes the share thumbnail; it comes back later in
			// returnBitmap.
			wx.loadBitmapAndShare(mImageUrl);
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(1 + "/" + imgList.size());
		}else {
			tv_num.setVisibility(View.GONE);
		}		
		mTypeAdapter.notifyDataSetChanged();
		
		tv_good_name.setText(shareGoodDetail.productName);
		tv_guige.setText(shareGoodDetail.productPackage == null ? "" : "规格："+shareGoodDetail.productPackage);
		tv_sold_num.setText("已售"+shareGoodDetail.sellNum);
		tv_price.setText("¥"+NumberFormatUtil.formatPlainH(shareGoodDetail.productSharePrice));
		// The struck-through original price shows only when it differs from the share price.
		if(shareGoodDetail.productPrice!=shareGoodDetail.productSharePrice){
			tv_origin_price.setVisibility(View.VISIBLE);
			tv_origin_price.setText("¥"+NumberFormatUtil.formatPlainH(shareGoodDetail.productPrice));
		}else{
			tv_origin_price.setVisibility(View.GONE);
		}
		btn_share.setText("分享赚" + NumberFormatUtil.formatPlainH(shareGoodDetail.backFee) + "元");

		//商品数量为0时禁用立即购买
		btn_buy.setVisibility(View.VISIBLE);
		if (shareGoodDetail.surplusSellNum > 0) {
			btn_buy.setEnabled(true);
		}else {
			btn_buy.setEnabled(false);
		}
		String deliveryType = shareGoodDetail.deliveryType;
		// The fee line is added only for a non-zero fee; with minSendFee 39, it is followed by
		// "（满39元免配送费）", using the raw, unformatted value.
		if(shareGoodDetail.sendGoodsFee!=0){
			deliveryType += "\n配送费"+"¥"+NumberFormatUtil.formatPlainH(shareGoodDetail.sendGoodsFee);
			if(shareGoodDetail.minSendFee!=0)deliveryType += "（满"+shareGoodDetail.minSendFee+"元免配送费）";
		}
		tv_delivery.setText(deliveryType);
		
		webView.loadUrl(BaseTool.getImageUrl(shareGoodDetail.productDetail));
		
		toolbar_collect.setSelected(shareGoodDetail.isCollect==1);
		ImageLoader.loadUrlImage(shareGoodDetail.storeImg,iv_store_img);
        tv_store_name.setText(shareGoodDetail.storeName);
        
        tv_countdown.stopRun();
		// Remaining seconds are taken from the server's clock, not the device's; end and system
		// times 90,000,000 ms apart give 90,000 s.
		int leftSecond = (int) ((shareGoodDetail.endTime-shareGoodDetail.systemTime)/1000);
        // More than 259,200 s (72 h) shows the end date on a dark background; otherwise the view
        // counts down live from leftSecond.
        if(leftSecond > 60*60*72){
            tv_countdown.setBackgroundResource(R.drawable.black_shape_r3);
            tv_countdown.setText(DateUtils.formatMillis(shareGoodDetail.endTime,"yyyy.MM.dd HH:mm"));
        }else {
            tv_countdown.setBackgroundResource(0);
            tv_countdown.setText("");
            tv_countdown.setLeaveTime(leftSecond);
            tv_countdown.beginRun();
        }
				
        pb_progress.setMax(shareGoodDetail.canSellNum);
        pb_progress.setProgress(shareGoodDetail.surplusSellNum);	
        // Integer percentage of stock left: 37 of 120 gives 37*100/120 = 30; a zero capacity shows
        // 0 instead of dividing.
        tv_leave.setText("剩余"+NumberFormatUtil.formatPlainJ(shareGoodDetail.canSellNum > 0 ? shareGoodDetail.surplusSellNum*100/shareGoodDetail.canSellNum : 0)+"%");
	}	
	
	//显示下单确定弹窗
	public void showBuyDialog(){
		// Built once, so the quantity, price and thumbnail are set only here, and reopening keeps
		// the last chosen number.
		if(mDialog==null){
			View view = LayoutInflater.from(this).inflate(R.layout.shop_dialog_layout, null);
			mDialog = new DialogShow.DialogShowBuilder().setShowView(view).setGravity(Gravity.BOTTOM).setStyle(R.style.Dialog_Bottom).build();
			ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
			RoundCornerImageView iv_good_image = (RoundCornerImageView) view.findViewById(R.id.iv_good_image);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price_dialog);
			TextView tv_xian = (TextView) view.findViewById(R.id.tv_xian);
			ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
			ImageView iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
			tv_cart_num = (TextView) view.findViewById(R.id.tv_cart_num);
			Button btn_buy_sure = (Button) view.findViewById(R.id.btn_buy_sure);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			iv_close.setOnClickListener(mNoDoubleClickListener);
			iv_add.setOnClickListener(mNoDoubleClickListener);
			iv_reduce.setOnClickListener(mNoDoubleClickListener);
			btn_buy_sure.setOnClickListener(mNoDoubleClickListener);
			tv_address.setOnClickListener(mNoDoubleClickListener);
			// The region line shows the first name when the list has entries and is hidden when
			// the list is null or empty.
			if(shareGoodDetail.regionNameList!=null) {
				tv_address.setVisibility(View.VISIBLE);
				if(shareGoodDetail.regionNameList.size()>0) {
					tv_address.setVisibility(View.VISIBLE);
					tv_address.setText("销售范围为" + shareGoodDetail.regionNameList.get(0) + "等地，点击查看详情");
				}else {
					tv_address.setVisibility(View.GONE);
				}
			}else {
				tv_address.setVisibility(View.GONE);
			}
			tv_price.setText("¥"+NumberFormatUtil.formatPlainH(shareGoodDetail.productSharePrice));
			number=1;
			tv_xian.setVisibility(View.GONE);
			tv_cart_num.setText(number+"");
			// The dialog thumbnail loads the raw uploadUrl, while the share thumbnail goes through
			// BaseTool.getFullImageUrl.
			if(imgList.size()>0) ImageLoader.loadUrlImage(imgList.get(0).uploadUrl,iv_good_image);			
		}		
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		} else {
			mDialog.show(getSupportFragmentManager(), "share");
		}
	}
	
	/**
	 * Pager over imgList: each page is a new center-cropped ImageView that fills the pager, added
	 * on instantiate and removed on destroy, with no view reuse.
	 */
	public class TypeAdapter extends PagerAdapter {
		@Override
		public void destroyItem(@NonNull ViewGroup container, int position,
				@NonNull Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@NonNull
		@Override
		public View instantiateItem(@NonNull ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImgBean bean = imgList.get(position);
			if(bean != null)ImageLoader.loadUrlImage(bean.uploadUrl,imageView);			
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return arg0 == arg1;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			@Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// Any RESULT_OK, such as from the VIP screen opened with request code 0, reloads the
		// detail and share data.
		if(resultCode==RESULT_OK){
			downJson();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Writes merId and shop_id back with their currently stored values, as the toolbar back
		// button does.
		CommonPrefs.getInstance().putString("merId",CommonPrefs.getInstance().getString("merId"));
		CommonPrefs.getInstance().putString("shop_id",CommonPrefs.getInstance().getString("shop_id"));
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the status view's loading dialog so it does not outlive the activity.
		if (mActivityLoading != null) {
			mActivityLoading.dismissLoadingDialog();
		}
	}

	@Override
	public void returnBitmap(Bitmap bitmap) {
		// Called by the share helper after loadBitmapAndShare; later friend and timeline shares
		// use the stored bitmap as their thumbnail.
		this.bitmap=bitmap;
	}
}
