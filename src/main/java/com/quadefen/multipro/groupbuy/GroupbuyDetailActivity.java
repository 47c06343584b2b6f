/*
 * Shows a group-buy product page: it reads product and store ids from the launching intent,
 * fetches the detail once on the first resume, and fills an image pager, price texts, a list of
 * open groups with countdowns and a web view of the product description. A StatusViewManager
 * covers the screen while loading, and its retry runs the fetch again. One shared click listener
 * handles the toolbar, the bottom buttons and the share dialog. The buy buttons open the
 * goods-detail or group-submit screens with the same ids. Sharing fetches a share text once,
 * caches it in shareContent, then copies it or sends it through WeChat.
 */
package com.quadefen.multipro.groupbuy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.GroupbuyApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.groupbuy.entity.GroupbuyDetail;
import com.quadefen.multipro.groupbuy.entity.QuickGroup;
import com.quadefen.multipro.shop.ShopGoodsDetailActivity;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WeChatShareUtil;
import com.quadefen.multipro.utils.WebErrorClient;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.CountDownTimerView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class GroupbuyDetailActivity extends BaseActivity {

	private FrameLayout layout_head;
	private ImageView toolbar_left,toolbar_right;
	private ViewPager viewpager;
	private TextView tv_num,tv_good_name,tv_guige,tv_sold_num,tv_price,tv_origin_price,tv_delivery;
	private Group group_quick;
	private RecyclerView rv_quick;
	private WebView webView;

	private View layout_bottom;
	private Button btn_single,btn_group;
	private TextViewPlus tv_group_start,tv_invite_friend,tv_group_success,tv_ship;
	
	/**
	 * Set true in onCreate and cleared on the first onResume, so the detail is fetched once per
	 * activity instance and not each time the user comes back from another screen.
	 */
	private boolean isFirst;
	private TypeAdapter mTypeAdapter;
	private RVAdapter<QuickGroup> quickAdapter;
	/**
	 * Backs both the pager adapter and the "n/total" counter; initData rebuilds it from the
	 * comma-separated productImgs.
	 */
	private ArrayList<ImgBean> imgList=new ArrayList<>();
	/**
	 * Passed by reference to quickAdapter, so initData clears and refills this same list in place
	 * before notifying the adapter.
	 */
	private ArrayList<QuickGroup> quickList=new ArrayList<>();
	private String productId,storeId;
	/**
	 * Null until a successful fetch. Quick-group rows read its systemTime, and rows only exist
	 * after initData has set it.
	 */
	private GroupbuyDetail groupbuyDetail;
	
	/**
	 * Built on the first share tap and reused after that.
	 */
	private DialogShow mDialog;
	private IWXAPI api;
	/**
	 * Cached share text; while empty, a share tap fetches it first.
	 */
	private String shareContent ;
	
	private StatusViewManager mActivityLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent=getIntent();
		if(intent!=null) {
			Bundle info=intent.getExtras();
			if(info!=null) {
				// The product uses key "id" and the store uses "id_one"; the same keys go to the
				// next screens. Without extras both stay null and are passed on as null.
				productId=info.getString("id");
				storeId=info.getString("id_one");
			}
		}
		
		initUI();
		initLinstener();
		// Retry runs the same fetch as the first resume.
		mActivityLoading=new StatusViewManager(this, new StatusViewManager.RetryListener() {
			@Override
			public void onRetry() {
				downJson();
			}
		});
		mActivityLoading.showLoadingDialog();
		isFirst=true;
		// The WeChat API object exists only when the app id string is non-empty; the share dialog
		// applies the same check to show or hide its WeChat entries.
		if(!TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
			api=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mActivityLoading!=null) {
			mActivityLoading.dismissLoadingDialog();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst) {
			isFirst=false;
			downJson();
		}
	}
	
	private void initUI() {
		setContentView(R.layout.groupbuy_activity_detail_layout);
		
		toolbar_left=findViewById(R.id.toolbar_left);
		toolbar_right=findViewById(R.id.toolbar_right);
		
		layout_head=findViewById(R.id.layout_head);
		// Makes the header square: its height is set to the screen width. The cast requires the
		// header's parent to be a CollapsingToolbarLayout.
		CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams)layout_head.getLayoutParams();	
		layoutParams.height = ScreenUtils.getScreenWidth();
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
		// setFlags replaces the paint flags with anti-alias plus strike-through, so the original
		// price is drawn crossed out.
		tv_origin_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
		tv_delivery=findViewById(R.id.tv_delivery);
		
		group_quick=findViewById(R.id.group_quick);
		rv_quick=findViewById(R.id.rv_quick);
		quickAdapter=new RVAdapter<QuickGroup>(this, R.layout.groupbuy_item_quick_group, quickList) {
			
			@Override
			protected void convert(RViewHolder holder, final QuickGroup q, int position) {
				if(q!=null) {
					ImageLoader.loadUrlImage(q.userPortrait, (CircleImageView) holder.getView(R.id.iv_group_host));
					holder.setText(R.id.tv_group_name, q.userName);
					TextView tv_need_people=(TextView) holder.getView(R.id.tv_need_people);
					// needNumber is inserted into the quick_group_need string as text and the
					// result is parsed as HTML.
					tv_need_people.setText(Html.fromHtml(getString(R.string.quick_group_need,""+q.needNumber)));
					final CountDownTimerView tv_time=(CountDownTimerView) holder.getView(R.id.tv_time);
					// Pads hours, minutes and seconds to two digits, e.g. 1 h 5 m 9 s gives
					// "01:05:09"; the day value is not shown.
					tv_time.setCallback(new CountDownTimerView.TimeCallback() {
						@Override
						public void onTick(int day, int h, int m, int s) {
							String hour=h<10?"0"+h:h+"";
							String minute=m<10?"0"+m:m+"";
							String second=s<10?"0"+s:s+"";
							tv_time.setText(hour+":"+minute+":"+second);
						}
					});
					// Remaining time is measured against the server's systemTime, not the device
					// clock. For example, an endTime 3,600,000 ms past systemTime gives 3600
					// seconds.
					int time=(int) (q.endTime-groupbuyDetail.systemTime)/1000;
					// Stops first because a recycled holder may still run a timer started for
					// another row.
					tv_time.stopRun();
					tv_time.setLeaveTime(time);
					tv_time.beginRun();
					holder.getView(R.id.tv_go_group).setOnClickListener(new SafeClickListener() {
						@Override
						public void onSafeClick(View v) {
							// Joining needs the row's group id. It goes in as "entity" next to the
							// product and store ids; btn_group sends the same bundle without it.
							if(q!=null && q.tgId !=null) {
								Bundle info=new Bundle();
								info.putString("id", productId);
								info.putString("id_one", storeId);
								info.putString("entity", q.tgId);
								openActivity(GroupbuySubmitActivity.class, info);
							}
						}
					});
				}
			}
		};
		rv_quick.setAdapter(quickAdapter);
		
		tv_group_start=findViewById(R.id.tv_group_start);
		tv_group_start.setDrawableTop(R.drawable.groupbuy_play_one);
		tv_invite_friend=findViewById(R.id.tv_invite_friend);
		tv_invite_friend.setDrawableTop(R.drawable.groupbuy_play_two);
		tv_group_success=findViewById(R.id.tv_group_success);
		tv_group_success.setDrawableTop(R.drawable.groupbuy_play_three);
		tv_ship=findViewById(R.id.tv_ship);
		tv_ship.setDrawableTop(R.drawable.groupbuy_play_four);
		
		webView=findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// Mixed-content mode exists only from API 21, so older versions keep the WebView default.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebErrorClient(webView));
		// Placeholder text shown until initData loads the real description URL.
		webView.loadData("加载中...","text/html","UTF-8");
		
		layout_bottom=findViewById(R.id.layout_bottom);
		btn_single=findViewById(R.id.btn_single);
		btn_group=findViewById(R.id.btn_group);
	}
	
	private void initLinstener() {
		toolbar_left.setOnClickListener(mNoDoubleClickListener);
		toolbar_right.setOnClickListener(mNoDoubleClickListener);
		
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The counter is 1-based, e.g. position 2 of 5 images shows "3/5".
				tv_num.setText((position+1)+"/"+imgList.size());
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			@Override
			public void onPageScrollStateChanged(int state) { }
		});
		
		btn_single.setOnClickListener(mNoDoubleClickListener);
		btn_group.setOnClickListener(mNoDoubleClickListener);
	}
	
	SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			// Also receives clicks from the share dialog's views, because showShareDialog attaches
			// this same listener to them.
			switch (v.getId()) {
			case R.id.toolbar_left:
				finish();
				break;
			case R.id.toolbar_right:
				showShareDialog();
				break;
			// All three share targets go through getShareWord so the share text is present before
			// use.
			case R.id.tv_copy:
			case R.id.tv_wx_friend:
			case R.id.tv_wx_pyq:
				getShareWord(v.getId());
				break;
			case R.id.btn_single:
				Bundle data=new Bundle();
				data.putString("id", productId);
				openActivity(ShopGoodsDetailActivity.class,data);
				break;
			case R.id.btn_group:
				Bundle info=new Bundle();
				info.putString("id", productId);
				info.putString("id_one", storeId);
				openActivity(GroupbuySubmitActivity.class,info);
				break;
			case R.id.btn_cancel:
				if(mDialog!=null) {
					mDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void showShareDialog() {
		// Inflates and wires the dialog only once; later calls reuse the same view and listeners.
		if(mDialog==null) {
			View view=LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null);
			mDialog=new DialogShow.DialogShowBuilder().setShowView(view).setGravity(Gravity.BOTTOM).build();
			View tv_wx_friend=view.findViewById(R.id.tv_wx_friend);
			View tv_wx_pyq=view.findViewById(R.id.tv_wx_pyq);
			View tv_copy=view.findViewById(R.id.tv_copy);
			Button btn_cancel=view.findViewById(R.id.btn_cancel);
			
			int visible=View.GONE;
			if(!TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
				visible=View.VISIBLE;
			}
			tv_wx_friend.setVisibility(visible);
			tv_wx_pyq.setVisibility(visible);
			
			tv_wx_friend.setOnClickListener(mNoDoubleClickListener);
			tv_wx_pyq.setOnClickListener(mNoDoubleClickListener);
			tv_copy.setOnClickListener(mNoDoubleClickListener);
			btn_cancel.setOnClickListener(mNoDoubleClickListener);
		}
		// A tap while the dialog is open closes it; otherwise it is shown.
		if(mDialog.isShowing()) {
			mDialog.dismiss();
		}else {
			mDialog.show(getSupportFragmentManager(), "share");
		}
	}
	
	/**
	 * Copy puts shareContent on the clipboard with the label "share". WeChatShareUtil gets fType 0
	 * for tv_wx_friend and 1 for tv_wx_pyq.
	 */
	private void share(int id) {
		int fType=0;
		switch (id) {
		case R.id.tv_copy:
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText("share", shareContent));
			ToastUtils.toast("复制口令成功");
			break;
		case R.id.tv_wx_friend:
			fType=0;
			WeChatShareUtil.shareTextToWeChat(api, shareContent, fType);
			break;
		case R.id.tv_wx_pyq:
			fType=1;
			WeChatShareUtil.shareTextToWeChat(api, shareContent, fType);
			break;

		default:
			break;
		}
	}
	
	private void getShareWord(final int id) {
		// Fetches only while the cache is empty. On success the text is stored and the tapped
		// target proceeds, so later taps skip the network.
		if(TextUtils.isEmpty(shareContent)) {
			GroupbuyApi.getShareWord(getString(R.string.app_name), storeId, null, productId, new ResponseCallback() {
				@Override
				public void onResult(boolean noError, int errorCode, Object object) {
					// Drops the result if the activity is closing, so no UI is touched after it
					// leaves.
					if (isFinishing()) {
						return;
					}
					if (noError) {
						JsonInfo mJsonInfo = (JsonInfo) object;
						if (errorCode == 0) {
							// If the data is null, the cache stays empty and nothing is shared;
							// the next tap fetches again.
							shareContent = (String) mJsonInfo.getData();
							if(shareContent!=null) {
								share(id);
							}
						}else {
							ToastUtils.toast(mJsonInfo.getMsg());
						}
					}else {
						ToastUtils.toast((String)object);
					}
				}
			});
		}else {
			share(id);
		}
	}
	
	private void downJson() {
		GroupbuyApi.getGroupbuyDetail(storeId,productId,new ResponseCallback() {
			@Override
			public void onResult(boolean noError, int errorCode, Object object) {
				if (isFinishing()) {
					return;
				}
				if (noError) {
					JsonInfo json = (JsonInfo) object;
					if (errorCode == 0) {
						GroupbuyDetail tempData=(GroupbuyDetail) json.getData();
						if(tempData!=null) {
							groupbuyDetail=tempData;
							
							// Only isValidity == 1 fills the page. Any other value shows the error
							// with retry hidden and a not-found message and icon. Null data
							// reaches showError with the manager's default settings.
							if(groupbuyDetail.isValidity==1) {
								mActivityLoading.dismissLoadingDialog();
								initData();
								return;
							}else {
								mActivityLoading.setRetryVisible(false);
								mActivityLoading.setErrorMessage("该商品不存在");
								mActivityLoading.setErrorIcon(R.drawable.icon_empty_default);
							}
						}
						mActivityLoading.showError();
					} else {
						// A server error code shows the retryable error plus the server's message.
						mActivityLoading.showError();
						ToastUtils.toast(json.getMsg());
					}
				}else {
					mActivityLoading.showError();
					ToastUtils.toast((String)object);
				}
			}
			
			@Override
			public void onNetworkUnavailable() {
				// With no network the retryable error view is shown without a toast.
				mActivityLoading.showError();
			}
		});
	}
	
	private void initData() {
		// Cleared first so a later call does not append duplicate images.
		imgList.clear();
		if(!TextUtils.isEmpty(groupbuyDetail.productImgs)) {
			// For example, "a.jpg,b.jpg" becomes two ImgBeans with filetype 1, in that order.
			String[] imgs=groupbuyDetail.productImgs.split(",");
			for(int i=0;i<imgs.length;i++) {
				ImgBean value=new ImgBean();
				value.uploadUrl=imgs[i];
				value.filetype=1;
				imgList.add(value);
			}
		}
		if(imgList.size()>0) {
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText("1/"+imgList.size());
		}else {
			tv_num.setVisibility(View.GONE);
		}
		mTypeAdapter.notifyDataSetChanged();
		tv_good_name.setText(groupbuyDetail.productName);
		// A null package shows an empty line instead of a label.
		tv_guige.setText(groupbuyDetail.productPackage==null?"":"规格："+groupbuyDetail.productPackage);
		tv_sold_num.setText("已售"+groupbuyDetail.saledNumber);
		tv_price.setText("¥"+NumberFormatUtil.formatPrice(groupbuyDetail.productSystemPrice));
		// The crossed-out original price appears only when it differs from the system price.
		if(groupbuyDetail.productPrice!=groupbuyDetail.productSystemPrice) {
			tv_origin_price.setVisibility(View.VISIBLE);
			tv_origin_price.setText("¥"+NumberFormatUtil.formatPrice(groupbuyDetail.productPrice));
		}else {
			tv_origin_price.setVisibility(View.GONE);
		}
		String delivery=groupbuyDetail.deliveryType;
		tv_delivery.setText(delivery);
		// The quick-group section is hidden when tgBuyings is null or empty.
		if(groupbuyDetail.tgBuyings!=null&&groupbuyDetail.tgBuyings.size()>0) {
			group_quick.setVisibility(View.VISIBLE);
			quickList.clear();
			quickList.addAll(groupbuyDetail.tgBuyings);
			quickAdapter.notifyDataSetChanged();
		}else {
			group_quick.setVisibility(View.GONE);
		}
		// The description page URL is built from productDetail through BaseTool.getImageUrl.
		webView.loadUrl(BaseTool.getImageUrl(groupbuyDetail.productDetail));
		layout_bottom.setVisibility(View.VISIBLE);
		// Single purchase shows buyPrice; the group button shows productSystemPrice, the same
		// value as tv_price.
		btn_single.setText("单独购买 ¥"+NumberFormatUtil.formatPrice(groupbuyDetail.buyPrice));
		btn_group.setText("一键开团 ¥"+NumberFormatUtil.formatPrice(groupbuyDetail.productSystemPrice));
	}
	
	/**
	 * Creates one ImageView per page on demand. Its count follows imgList, so initData must call
	 * notifyDataSetChanged after rebuilding that list.
	 */
	public class TypeAdapter extends PagerAdapter {
		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			// Removes the view that instantiateItem returned for this page.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@NonNull
		@Override
		public View instantiateItem(@NonNull ViewGroup container, int position) {
			ImageView view = new ImageView(container.getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImgBean img=imgList.get(position);
			if(img!=null) {
				ImageLoader.loadUrlImage(img.uploadUrl,view);
			}
			// The page view is added to the container and returned as its key; isViewFromObject
			// then matches pages by identity.
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}
	}
	
}
