/*
 * Shows a centered, dialog-sized screen with one shared product, built from a JSON "entity" extra
 * parsed into GroupbuyShare; if the extra is missing or cannot be parsed, the activity finishes
 * before any layout is set. The "type" extra picks both the price layout (5 shows points plus an
 * optional cash part) and where the look button leads (5, 4 or any other value). initUI must run
 * before initListener and initData because both use the views it finds. The look button writes
 * merchant and store ids into CommonPrefs, opens a detail or main screen, and then closes this
 * dialog.
 */
package com.quadefen.multipro.share;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.groupbuy.entity.GroupbuyShare;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.google.gson.Gson;

import app.listener.SafeClickListener;

/**分享商品弹窗展示
 * */
public class ShareGoodDialogActivity extends BaseActivity
{
	private CircleImageView iv_header;
	private TextView tv_user,tv_good_name,
	tv_origin_price,tv_vip_price,tv_vip_img;
	private ConventionalTextView tv_discount_price;
	private RoundedImageView iv_good_image;
	private ImageView iv_close;
	
	private Button btn_look;
	/**
	 * Stays null when the extra is absent or malformed; onCreate relies on that to decide whether
	 * to finish.
	 */
	private GroupbuyShare groupbuyShare;
	/**
	 * Taken from shareUserId in initData and forwarded only on the type 5 path.
	 */
	private String invitationId;
	/**
	 * Defaults to 0; only 5 and 4 have their own branches, and every other value takes the default
	 * path.
	 */
	private int type;
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null)
        {
        	Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				// The entity arrives here as a JSON string, not a Parcelable.
				String str = bundle.getString("entity");
				type = bundle.getInt("type",0);
				if (!TextUtils.isEmpty(str))
				{
					// Any parse failure is swallowed, which leaves groupbuyShare null and makes
					// the activity finish below.
					try
					{
						Gson gson = new Gson();
						groupbuyShare = gson.fromJson(str, GroupbuyShare.class);
					} catch (Exception e)
					{
						
					}
				}
			}
        }
        // Without a payload, the activity finishes before setContentView, because the three init
        // methods dereference both the views and groupbuyShare.
        if(groupbuyShare==null)
        {
        	this.finish();
        }	
       	else
       	{
       		initUI();
            initListener();
            initData();
       	}
        
	}
	private void initUI()
	{
		setContentView(R.layout.share_activity_good_dialog);
		Window win = this.getWindow();
        // Clearing the decor padding lets the width set below apply to the content edge to edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The width is 70% of the screen; for example, 1080 px gives (int) 756.0 = 756 px.
        lp.width =(int)(ScreenUtils.getScreenWidth()*0.7);
        lp.height     = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity  = Gravity.CENTER;
        win.setAttributes(lp);
        
		iv_header = (CircleImageView) findViewById(R.id.iv_header);
		tv_user = (TextView) findViewById(R.id.tv_user);
		iv_good_image = (RoundedImageView) findViewById(R.id.iv_good_image);
		tv_good_name = (TextView) findViewById(R.id.tv_good_name);
		tv_discount_price = (ConventionalTextView) findViewById(R.id.tv_discount_price);
		tv_origin_price = (TextView) findViewById(R.id.tv_origin_price);
		tv_vip_price = (TextView) findViewById(R.id.tv_vip_price);
		tv_vip_img = (TextView) findViewById(R.id.tv_vip_img);
		// setFlags replaces every paint flag, so anti-aliasing has to be added back alongside the
		// strike-through.
		tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
		
		iv_close = (ImageView) findViewById(R.id.iv_close);
		btn_look = (Button) findViewById(R.id.btn_look);
		
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (intent != null)
        {
        	Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				// Unlike onCreate, this reads the entity as a Parcelable; if none is present, the
				// current share and views stay as they are. The type value is not re-read, so the
				// original layout and navigation rules still apply.
				GroupbuyShare tempEntity = bundle.getParcelable("entity");
				if(tempEntity!=null)
				{
					groupbuyShare = tempEntity;
					initData();
				}
			}
        }
		
	}

	private void initData()
	{
		invitationId = groupbuyShare.shareUserId;
		ImageLoader.loadUrlImageWithPlaceholder(groupbuyShare.userPortrait, iv_header, R.drawable.icon_default_user);
		tv_user.setText(groupbuyShare.userName+"邀你购买");
		ImageLoader.loadUrlImage(groupbuyShare.productCoverImg, iv_good_image);
		tv_good_name.setText(groupbuyShare.productName);
		// Type 5 shows points, plus a cash amount when integralRetailPrice is non-zero; all three
		// other price views are hidden.
		if(type == 5)
		{
			//积分+nn+现金
			if (ValueFormatter.isZeroOrEmpty(groupbuyShare.integralRetailPrice))
			{
				tv_discount_price.setText(ValueFormatter.stripTrailingZeros(String.valueOf(groupbuyShare.productPrice))+"乐享值");
			} 
			else 
			{
				tv_discount_price.setText(ValueFormatter.stripTrailingZeros(String.valueOf(groupbuyShare.productPrice))
	        			+"乐享值" + " + "+ValueFormatter.formatYuanTwoDecimals(groupbuyShare.integralRetailPrice));
			}
			tv_origin_price.setVisibility(View.GONE);
			tv_vip_img.setVisibility(View.GONE);
			tv_vip_price.setVisibility(View.GONE);
		}
		else
		{
			tv_origin_price.setVisibility(View.GONE);
			// The price is compared exactly with 0.0, and a zero price hides the discount line
			// entirely.
			if(groupbuyShare.productPrice==0.0)
			{
				tv_discount_price.setVisibility(View.GONE);
			}
			else
			{
				tv_discount_price.setVisibility(View.VISIBLE);
				tv_discount_price.setText("¥"+NumberFormatUtil.formatPlainH(groupbuyShare.productPrice));
			}
			// The member price and its badge are shown or hidden together.
			if(groupbuyShare.productSystemPrice==0.0)
			{
				tv_vip_img.setVisibility(View.GONE);
				tv_vip_price.setVisibility(View.GONE);
			}
			else
			{
				tv_vip_img.setVisibility(View.VISIBLE);
				tv_vip_price.setVisibility(View.VISIBLE);
				tv_vip_price.setText("¥"+NumberFormatUtil.formatPlainH(groupbuyShare.productSystemPrice));
			}
		}
	}
	private void initListener()
	{
		iv_close.setOnClickListener(mNoDoubleClickListener);
		btn_look.setOnClickListener(mNoDoubleClickListener);
	}
	private SafeClickListener mNoDoubleClickListener = new SafeClickListener()
    {
        @Override
        public void onSafeClick(View v)
        {
        	switch (v.getId())
			{
			// Types 5 and 4 always overwrite the stored merchant and store before opening their
			// detail screens; type 5 also passes invitationId.
			case R.id.btn_look:
				if(type == 5)
				{
					Bundle bundle = new Bundle();
					bundle.putString("id",groupbuyShare.productId);
					CommonPrefs.getInstance().putString("merId", groupbuyShare.merId);
		        	CommonPrefs.getInstance().putString("shop_id", groupbuyShare.storeId);
					bundle.putString("invitationId",invitationId);
					openActivity(PointGoodDetailsActivity.class,bundle);

				}
				else if(type == 4)
				{
					Bundle bundle = new Bundle();
					bundle.putString("id",groupbuyShare.productId);
					CommonPrefs.getInstance().putString("merId", groupbuyShare.merId);
		        	CommonPrefs.getInstance().putString("shop_id", groupbuyShare.storeId);
					openActivity(DaoliuDetailActivity.class,bundle);
				}
				else
				{
					// For other types, the routing depends on the merchant and store already saved
					// in CommonPrefs.
					String merId = CommonPrefs.getInstance().getString("merId");
			    	if(TextUtils.isEmpty(merId))
			    	{
			    		// No saved merchant: BaseTool is handed the merchant, store, product and
			    		// sharer ids.
			    		BaseTool.goToHomeWithShare(ShareGoodDialogActivity.this, groupbuyShare.merId, groupbuyShare.storeId, groupbuyShare.productId, groupbuyShare.shareUserId);
			    	}
			    	else
			    	{
			    		String sShopId = CommonPrefs.getInstance().getString("shop_id","");
			    		// Same merchant and same store: the share detail opens directly, with
			    		// user_id added only when a sharer is known.
			    		if(merId.equals(groupbuyShare.merId)&&sShopId.equals(groupbuyShare.storeId))
			    		{
			    			Bundle bundle = new Bundle();
							bundle.putString("id",groupbuyShare.productId);
							if(!TextUtils.isEmpty(groupbuyShare.shareUserId))
							{
								bundle.putString("user_id",groupbuyShare.shareUserId);
							}
							openActivity(ShareDetailActivity.class,bundle);
			    		}
			    		else
			        	{
			        		// For a different merchant or store, the saved ids are switched and
			        		// the product id is queued under preferences_good_share_id, with
			        		// ":sharer" appended when there is one (for example "p1" and "u9" give
			        		// "p1:u9"). UserMainActivity is then opened with type 6.
			        		CommonPrefs.getInstance().putString("merId", groupbuyShare.merId);
				        	CommonPrefs.getInstance().putString("shop_id", groupbuyShare.storeId);
				        	String shareId = groupbuyShare.productId;
				        	if(!TextUtils.isEmpty(groupbuyShare.shareUserId))
				        	{
				        		shareId+= ":"+groupbuyShare.shareUserId;
				        	}
				        	CommonPrefs.getInstance().putString("preferences_good_share_id", shareId);
				        	
				        	Bundle bundle = new Bundle();
				        	bundle.putInt("type", 6);
				        	openActivity(UserMainActivity.class,bundle);
			        	}
			    	}
				}
				// Every look path closes the dialog after starting its target.
				finish();
				break;
			case R.id.iv_close:
				finish();
				break;
			default:
				break;
			}

        }
    };
	@Override
    protected void onDestroy()
	{
    	super.onDestroy();
    	
    }
	
}
