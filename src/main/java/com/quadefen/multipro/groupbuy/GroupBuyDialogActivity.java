/*
 * Shows a small centered window inviting the user to join a group buy, built from one
 * GroupbuyShare record. The record arrives as a JSON string under the extra "entity"; if it is
 * absent or cannot be parsed, the activity closes before any layout is set. onCreate then builds
 * the views, attaches the click handler and fills the views, in that order. A later intent can
 * swap in a new record and refill the same views. Tapping the button routes the user by comparing
 * the saved "merId" preference with the record's merchant, and then the window closes.
 */
package com.quadefen.multipro.groupbuy;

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
import com.quadefen.multipro.groupbuy.entity.GroupbuyShare;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.google.gson.Gson;

import app.listener.SafeClickListener;

/**
 * 拼团中拼团弹框
 */
public class GroupBuyDialogActivity extends BaseActivity {

    private CircleImageView iv_header;
    private TextView tv_user;
    private RoundedImageView iv_good_image;
    private TextView tv_good_name;
    private TextView tv_guige;
    private TextView tv_discount_price;
    private TextView tv_origin_price;
    private ImageView iv_close;
    private Button btn_look;
    /**
     * Shared state read by initData and the click handler; it is set by getIntentData or replaced
     * in onNewIntent.
     */
    private GroupbuyShare groupbuyShare;  //拼团信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record must be parsed first: initData dereferences it, so a null record has to end
        // the activity before any view work runs.
        getIntentData();
        if (groupbuyShare==null){
            finish();
            return;
        }
        // initUI must come before initData because initData writes into the views that initUI
        // looks up.
        initUI();
        initListener();
        initData();
    }

    /**
     * 从Intent中读取拼团参数（JSON字符串）
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                String entity = bundle.getString("entity");
                if (!TextUtils.isEmpty(entity)){
                    try {
                        // A parse exception is swallowed and leaves the record null, which makes
                        // onCreate finish the activity.
                        groupbuyShare = new Gson().fromJson(entity, GroupbuyShare.class);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                // Unlike onCreate, this path reads "entity" as a Parcelable, not a JSON string;
                // when that yields null the views keep the previous record.
                GroupbuyShare gs = bundle.getParcelable("entity");
                if (gs!=null){
                    this.groupbuyShare = gs;
                    initData();
                }
            }
        }
    }

    private void initData() {

        ImageLoader.loadUrlImageWithPlaceholder(groupbuyShare.userPortrait,iv_header, R.drawable.icon_default_user);
        tv_user.setText(groupbuyShare.userName+"邀你参团");
        ImageLoader.loadUrlImage(groupbuyShare.productCoverImg,iv_good_image);
        tv_good_name.setText(groupbuyShare.productName);
        // Shows the group size with a fixed suffix, so a tgNumber of 3 displays as "3人团".
        tv_guige.setText(groupbuyShare.tgNumber+"人团");
        tv_discount_price.setText("¥" + NumberFormatUtil.formatPrice(groupbuyShare.productSystemPrice));
        tv_origin_price.setText("¥" + NumberFormatUtil.formatPrice(groupbuyShare.productPrice));

    }

    private void initListener() {
        iv_close.setOnClickListener(mNoDoubleClickListener);
        btn_look.setOnClickListener(mNoDoubleClickListener);

    }

    /**
     * Both the close icon and the button use this one listener, which dispatches on the view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener(){
        @Override
        public void onSafeClick(View v){
            switch (v.getId()){
                case R.id.btn_look:
                    String merId = CommonPrefs.getInstance().getString("merId");
                    // With no merchant saved, the record is stored as JSON under
                    // "preferences_groupby_share" before going to the record's merchant home, so
                    // it can be read back from that preference later.
                    if(TextUtils.isEmpty(merId)){
                        String groupBuy = new Gson().toJson(groupbuyShare);
                        CommonPrefs.getInstance().putString("preferences_groupby_share",groupBuy);//保存拼团参数
                        BaseTool.goToHomeWithMerchant(GroupBuyDialogActivity.this, groupbuyShare.merId, groupbuyShare.storeId);
                    }else {
                        // If the record's merId is null, equals returns false, so that case takes
                        // the branch that switches merchant.
                        if(merId.equals(groupbuyShare.merId)){
                            // Same merchant: an empty tgId opens the product detail with productId
                            // and storeId; otherwise the existing group opens by its tgId.
                            if(TextUtils.isEmpty(groupbuyShare.tgId)){
                                //tgId为空，跳转到开团页面
                                Bundle bundle = new Bundle();
                                bundle.putString("id",groupbuyShare.productId);
                                bundle.putString("id_one",groupbuyShare.storeId);
                                openActivity(GroupbuyDetailActivity.class,bundle);
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putString("id",groupbuyShare.tgId);
                                openActivity(GroupbuyOneActivity.class,bundle);
                            }
                        }else{
                            // A different merchant overwrites the saved merchant and shop ids and
                            // stores the record, then opens the main screen with type 6.
                            CommonPrefs.getInstance().putString("merId",groupbuyShare.merId);
                            CommonPrefs.getInstance().putString("shop_id",groupbuyShare.storeId);   //跳商家
                            String groupBuy = new Gson().toJson(groupbuyShare);
                            CommonPrefs.getInstance().putString("preferences_groupby_share",groupBuy);//保存拼团参数
                            Bundle bundle = new Bundle();
                            bundle.putInt("type",6);
                            openActivity(UserMainActivity.class,bundle);
                        }
                    }
                    // 继续执行下面的关闭弹框
                case R.id.iv_close:
                    finish();
                    break;
            }
        }
    };

    private void initUI() {
        setContentView(R.layout.groupbuy_activity_dialog);
        Window window = getWindow();
        // Clearing the decor padding makes the window's visible width equal the computed
        // attr.width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        // The window is 70% of the screen width, so a 1080-pixel screen gives (int)(1080 * 0.7) =
        // 756 pixels.
        attr.width = (int) (ScreenUtils.getScreenWidth() * 0.7);
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
        iv_header = (CircleImageView) findViewById(R.id.iv_header);
        tv_user = (TextView) findViewById(R.id.tv_user);
        iv_good_image = (RoundedImageView) findViewById(R.id.iv_good_image);
        tv_good_name = (TextView) findViewById(R.id.tv_good_name);
        tv_guige = (TextView) findViewById(R.id.tv_guige);
        tv_discount_price = (TextView) findViewById(R.id.tv_discount_price);
        tv_origin_price = (TextView) findViewById(R.id.tv_origin_price);
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike-through on the original price.
        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_look = (Button) findViewById(R.id.btn_look);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
