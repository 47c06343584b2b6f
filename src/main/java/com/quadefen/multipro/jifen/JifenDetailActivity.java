/*
 * Loads one product's detail by the "id" extra on the first onResume, then fills an image pager,
 * text labels and a WebView from the returned JifenDetail. The submit button's state depends on
 * the item's points price, the user's integralNum balance and a per-person limit. When enabled, it
 * opens a bottom dialog where duihuanNum is adjusted within both the limit and the balance.
 * Confirming passes the whole JifenDetail as a Parcelable to JifenSubmitActivity. One
 * SafeClickListener handles every click by switching on view id. jifenDetail is shared state: it
 * stays null until a load returns data, and the dialog handlers both read and mutate it.
 */
package com.quadefen.multipro.jifen;

import android.content.Intent;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.IntegralProductApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.jifen.entity.JifenDetail;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WebErrorClient;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class JifenDetailActivity extends BaseActivity{
	private ImageView toolbar_left;
	private ImageView toolbar_right;
	private FrameLayout layout_head;
	private ViewPager viewpager;
	private TextView tv_num;
	private TextView tv_good_name;
	private TextView tv_guige;
	private TextView tv_sold_num;
	private TextView tv_price;
    private TextView tv_limit;
    private TextView tv_delivery;
	private WebView webView;
    private TextView btn_submit;
	
	/**
	 * Lives in the dialog view and is assigned only in showBuyDialog, so it stays null until the
	 * dialog is first built.
	 */
	private TextView tv_cart_num;
	
	private TypeAdapter mTypeAdapter;
	/**
	 * Filled by initData and read by TypeAdapter and the page listener; the pager's page count is
	 * its size.
	 */
	private ArrayList<ImgBean> imgList = new ArrayList<ImgBean>();
	
	private StatusViewManager mActivityLoading;//错误状态
	/**
	 * Makes downJson run only on the first onResume, not on every return to this screen.
	 */
	private boolean isFirst;//是否第一次进入
	
	/**
	 * Built lazily on the first showBuyDialog and reused afterwards, so its labels and cover image
	 * are set only once.
	 */
	private DialogShow mDialog;
	private String productId;
	
	/**
	 * Assigned whenever the server returns non-null data, even when isValidity is not 1.
	 * duihuanNum is changed on this object and travels with it into the parcel.
	 */
	private JifenDetail jifenDetail;//商品详情
	
	/**
	 * Serves the toolbar, the submit button and the dialog's close, add, reduce and confirm
	 * controls.
	 */
	SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			Bundle bundle;
			switch (v.getId()) {
			case R.id.iv_close:
				if(mDialog != null){
					mDialog.dismiss();
				}
				break;
			case R.id.iv_add:
                // A productLimitNumber of 0 means no limit. Otherwise what remains is limit minus
                // saleProductNumber: with limit 5 and 3 already bought, 2 remain, so at duihuanNum
                // 2 the check 2 >= 2 refuses another.
                if(jifenDetail.productLimitNumber!=0 && jifenDetail.duihuanNum>=jifenDetail.productLimitNumber-jifenDetail.saleProductNumber){
                    ToastUtils.toast("不能超过限购数量");
                }else if(jifenDetail.productSystemPrice*(jifenDetail.duihuanNum+1)>jifenDetail.integralNum){
                    ToastUtils.toast("积分不足");
                }else{
                    // Reached only if the points check also passes: at price 100 with integralNum
                    // 300, going from 2 to 3 costs 300, which is not more than 300, so it is
                    // allowed.
                    jifenDetail.duihuanNum++;
                    tv_cart_num.setText(jifenDetail.duihuanNum+"");
                }
				break;
			case R.id.iv_reduce:
				// Keeps the quantity at least 1 through this button; when it starts at 0 because
				// the limit is used up, nothing changes.
				if(jifenDetail.duihuanNum<=1){
					return ;
				}
                jifenDetail.duihuanNum--;
                tv_cart_num.setText(jifenDetail.duihuanNum+"");
				break;
			// Only opens the dialog; initStatus decides whether this button is enabled.
			case R.id.btn_submit:
                showBuyDialog();
				break;
			// Dismisses first, then opens the submit screen only if detail has loaded, under the
			// key "entity" with the current duihuanNum.
			case R.id.btn_buy_sure:
				if(mDialog != null){
					mDialog.dismiss();
				}
				if(jifenDetail!=null){
				    bundle = new Bundle();
				    bundle.putParcelable("entity", jifenDetail);
				    openActivity(JifenSubmitActivity.class, bundle);
                }
				break;
			case R.id.toolbar_left:
				finish();
				break;
            default:
                break;

            }
		}
	};
	
	/**
	 * The callback first dismisses the global loading dialog and ignores results once finishing.
	 * It renders only when code is 0 and the product is valid. Every other outcome shows the
	 * status view's error state, whose retry calls this method again. An invalid product hides
	 * retry and shows a fixed message.
	 */
	private void downJson(){
		IntegralProductApi.getIntegralProductDetail(productId, new ResponseCallback() {
			@Override
			public void onResult(boolean isSuccess, int code, Object result) {
				BaseTool.dismissLoadingDialog();
				if(JifenDetailActivity.this.isFinishing()){
					return;
				}

				if(isSuccess){
					JsonInfo jsonInfo = (JsonInfo) result;
					if(code== 0){
						//json到数据
						JifenDetail data = (JifenDetail) jsonInfo.getData();
						if (data != null){
							jifenDetail = data;
							// The return skips the showError call below, which covers both null
							// data and an invalid product.
							if(jifenDetail.isValidity == 1){//商品有效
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
					}else{
						mActivityLoading.showError();
						ToastUtils.toast(jsonInfo.getMsg());
					}
				}else{
					mActivityLoading.showError();
					// On failure the result is used as the message string.
					ToastUtils.toast((String)result);
				}
			}

			@Override
			public void onNetworkUnavailable() {
				// Shows the error state without a toast.
				mActivityLoading.showError();
			}
		});
	}
	
	/**
	 * Runs after each successful load; clearing first keeps a retry from duplicating images.
	 */
	private void initData() {
		imgList.clear();
		if(!TextUtils.isEmpty(jifenDetail.productImgs)){
		    // Comma-separated URLs: "a.jpg,b.jpg" gives two ImgBean entries, each with filetype 1.
		    String[] img = jifenDetail.productImgs.split(",");
		    for (int i = 0; i < img.length; i++) {
		    	ImgBean imgBean = new ImgBean();
		    	imgBean.uploadUrl = img[i];
		    	imgBean.filetype = 1;
		    	imgList.add(imgBean);
            }
		}
		
		if(imgList.size()>0){
			tv_num.setVisibility(View.VISIBLE);
		    // With 3 images this starts at "1/3"; the page listener updates the number.
		    tv_num.setText("1/"+imgList.size());
		}else{
			tv_num.setVisibility(View.GONE);
		}
		
		// The adapter reads imgList directly, so it must be notified after each change to the
		// list.
		mTypeAdapter.notifyDataSetChanged();
		
		tv_good_name.setText(jifenDetail.productName);
        // A null productPackage leaves the label empty instead of showing the prefix.
        tv_guige.setText((jifenDetail.productPackage ==null ? "":"规格："+jifenDetail.productPackage));
		tv_sold_num.setText("已兑换"+jifenDetail.saledNumber);
		tv_price.setText(""+jifenDetail.productSystemPrice);
        String send = jifenDetail.deliveryType;
        // The fee line is added only for a nonzero sendGoodsFee, formatted by
        // NumberFormatUtil.formatPlainH. The free-delivery threshold is appended only when
        // minSendFee is also nonzero, e.g. minSendFee 50 adds "（满50元免配送费）".
        if(jifenDetail.sendGoodsFee != 0){
            send += "\n配送费¥"+ NumberFormatUtil.formatPlainH(jifenDetail.sendGoodsFee);
            if(jifenDetail.minSendFee != 0){
                send +="（满"+jifenDetail.minSendFee+"元免配送费）";
            }
        }
        tv_delivery.setText(send);

		// Replaces the placeholder loaded in initUI with the URL built by BaseTool.getImageUrl
		// from productDetail.
		webView.loadUrl(BaseTool.getImageUrl(jifenDetail.productDetail));
		// A limit of 0 means unlimited, so the label is hidden.
		if(jifenDetail.productLimitNumber!=0){
		    tv_limit.setVisibility(View.VISIBLE);
			tv_limit.setText("每人限兑"+jifenDetail.productLimitNumber+"件，您已兑换"+jifenDetail.saleProductNumber+"件");
		}else{
		    tv_limit.setVisibility(View.GONE);
		}
        // Runs last so the button reflects the freshly loaded numbers.
        initStatus();
	}
    /**
     * Needs the views assigned by initUI, so it must run after it.
     */
    private void initLinstener() {
		toolbar_left.setOnClickListener(mNoDoubleClickListener);
    	
		toolbar_right.setOnClickListener(mNoDoubleClickListener);
    	
    	viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Position is 0-based while the label is 1-based: page 0 of 4 shows "1/4".
				tv_num.setText((position+1)+"/"+imgList.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		btn_submit.setOnClickListener(mNoDoubleClickListener);
    }
    /**
     * The button is disabled with the text "积分不足" when one unit costs more than integralNum.
     * Otherwise it is enabled unless a nonzero limit has been reached: with limit 2 and
     * saleProductNumber 2, 2 < 2 is false, so it is disabled.
     */
    private void initStatus(){
        btn_submit.setVisibility(View.VISIBLE);
        if(jifenDetail.productSystemPrice>jifenDetail.integralNum){
            btn_submit.setEnabled(false);
            btn_submit.setText("积分不足");
        }else{
            btn_submit.setText("我要兑换");
            if(jifenDetail.productLimitNumber!=0){
                btn_submit.setEnabled(jifenDetail.saleProductNumber<jifenDetail.productLimitNumber);
            }else{
                btn_submit.setEnabled(true);
            }
        }
    }
    private void initUI() {
		setContentView(R.layout.jifen_activity_detail);
		
		toolbar_left = (ImageView)findViewById(R.id.toolbar_left);
		toolbar_right = (ImageView)findViewById(R.id.toolbar_right);
		
		layout_head = (FrameLayout)findViewById(R.id.layout_head);
		// The cast requires layout_head's parent to be a CollapsingToolbarLayout. Setting the
		// height to the screen width makes the image header square.
		FrameLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams)layout_head.getLayoutParams();
		layoutParams.height = ScreenUtils.getScreenWidth();
		layout_head.setLayoutParams(layoutParams);
		
		//viewPage
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		mTypeAdapter = new TypeAdapter();
		viewpager.setAdapter(mTypeAdapter);
		tv_num = (TextView)findViewById(R.id.tv_num);
		
		tv_good_name = (TextView)findViewById(R.id.tv_good_name);
        tv_guige = (TextView)findViewById(R.id.tv_guige);
		tv_sold_num = (TextView)findViewById(R.id.tv_sold_num);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_limit = (TextView)findViewById(R.id.tv_limit);
        tv_delivery = (TextView)findViewById(R.id.tv_delivery);
		//web View
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		if(Build.VERSION.SDK_INT >= 21){
			// setMixedContentMode exists only from API 21, hence the version guard.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebErrorClient(webView));
		// Placeholder shown until initData loads the product detail page.
		webView.loadData("加载中...", "text/html", "UTF-8");
        btn_submit = (TextView)findViewById(R.id.btn_submit);
    }
    
    /**
     * Order matters: productId is read, views are built, then listeners are attached. The status
     * manager, whose retry calls downJson, is created last. The fetch itself waits for onResume.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		if ( data != null ) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// A missing "id" gives ""; with no extras at all, productId stays null.
				productId = bundle.getString("id", "");
			}
		}
		initUI();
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
    	super.onDestroy();
    	if(mActivityLoading!=null){
    		mActivityLoading.dismissLoadingDialog();
    	}
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			isFirst = false;
			downJson();
		}
	}

    /**
     * Only the first call wires the dialog and sets duihuanNum to 1, so reopening keeps the last
     * chosen quantity. Each call toggles the dialog: it is shown if hidden and dismissed if
     * showing.
     */
    public void showBuyDialog(){
		if(mDialog == null){
			View dialogView = LayoutInflater.from(this).inflate(R.layout.shop_dialog_layout, null);
			mDialog = new DialogShow.DialogShowBuilder().setShowView(dialogView).setGravity(Gravity.BOTTOM).setStyle(R.style.Dialog_Bottom).build();
			
			TextView tv_number_label = (TextView)dialogView.findViewById(R.id.tv_number_label);
			tv_number_label.setText("兑换数量");
			TextView tv_unit = (TextView)dialogView.findViewById(R.id.tv_price_unit);
			tv_unit.setVisibility(View.VISIBLE);
			ImageView iv_close = (ImageView)dialogView.findViewById(R.id.iv_close);
			RoundCornerImageView iv_good_image = (RoundCornerImageView)dialogView.findViewById(R.id.iv_good_image);
			TextView tv_price_dialog = (TextView)dialogView.findViewById(R.id.tv_price_dialog);
			TextView tv_limit = (TextView)dialogView.findViewById(R.id.tv_xian);
			ImageView iv_add = (ImageView)dialogView.findViewById(R.id.iv_add);
			ImageView iv_reduce = (ImageView)dialogView.findViewById(R.id.iv_reduce);
			tv_cart_num = (TextView)dialogView.findViewById(R.id.tv_cart_num);
			Button btn_buy_sure = (Button) dialogView.findViewById(R.id.btn_buy_sure);
			iv_close.setOnClickListener(mNoDoubleClickListener);
			iv_add.setOnClickListener(mNoDoubleClickListener);
			iv_reduce.setOnClickListener(mNoDoubleClickListener);
			btn_buy_sure.setOnClickListener(mNoDoubleClickListener);
			
			tv_price_dialog.setText(""+jifenDetail.productSystemPrice);
			jifenDetail.duihuanNum = 1;
			if(jifenDetail.productLimitNumber!=0){
				tv_limit.setVisibility(View.VISIBLE);
				tv_limit.setText("每人限兑"+jifenDetail.productLimitNumber+"件，您已兑换"+jifenDetail.saleProductNumber+"件");
				// With the limit already used up, for example limit 3 and 3 bought, the quantity
				// starts at 0. The add button then stays blocked because 0 >= 3 - 3.
				if(jifenDetail.productLimitNumber<=jifenDetail.saleProductNumber){
			    	jifenDetail.duihuanNum = 0;
			    }
			}else{
				tv_limit.setVisibility(View.GONE);
			}
			
			tv_cart_num.setText(""+jifenDetail.duihuanNum);
			ImageLoader.loadUrlImage((jifenDetail.productCoverImg), iv_good_image);
			
		}
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}else{
			mDialog.show(getSupportFragmentManager(), "share");
		}
	}
    
    /**
     * Creates one full-size ImageView per imgList entry on demand and removes it on destroy. The
     * view itself is the page key, so isViewFromObject compares by identity.
     */
    public class TypeAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return imgList.size();
		}
		
		@NonNull
		@Override
		public View instantiateItem(@NonNull ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        ImgBean imgBean = imgList.get(position);
	        if(imgBean != null){
			    ImageLoader.loadUrlImage((imgBean.uploadUrl), imageView);
	        }
	        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(@NonNull View v, @NonNull Object arg1) {
			return v == arg1;//该函数用来判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 同一个。
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position,
				@NonNull Object object) {
            container.removeView((View)object);
		}
    } 
}
