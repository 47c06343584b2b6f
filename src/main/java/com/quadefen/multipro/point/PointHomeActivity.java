/*
 * Runs a points screen for daily sign-in, reward videos and a points shop. downJson fetches the
 * sign-in index and fills the week strip, the two activity lists, the exchange grid and the
 * ranking row, and every network callback returns early once the activity is finishing. The sign
 * button goes through getSignMsg and showSign to btnSign: type 1 is a plain sign-in, and type 2
 * also loads a share image, which returnBitmap then shares. Activity rows dispatch on signType
 * either to other screens or to playAds, which picks a reward-ad SDK and falls back through
 * signList on failure; each SDK's reward callback claims the points in submitSignAdVideo. The
 * isFirst flag makes onResume reload the page once after any of those screens return.
 */
package com.quadefen.multipro.point;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.SignApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.main.CommonTipOneBtActivity;
import com.quadefen.multipro.point.entity.PointGoodItem;
import com.quadefen.multipro.point.entity.SignActive;
import com.quadefen.multipro.point.entity.SignAdId;
import com.quadefen.multipro.point.entity.SignData;
import com.quadefen.multipro.point.entity.SignDate;
import com.quadefen.multipro.point.entity.SignResult;
import com.quadefen.multipro.point.ui.ExchangeGoodsListActivity;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.shop.ShopPickUpActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.utils.WeChatShareHelper;
import com.quadefen.multipro.utils.WeakHandler;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.fn.sdk.api.reward.FnRewardAd;
import com.fn.sdk.api.reward.FnRewardAdListener;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjFullScreenVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 领乐享值
 */
public class PointHomeActivity extends BaseActivity implements RewardVideoADListener, WeChatShareHelper.BitmapCallback, ZjRewardVideoAdListener {

    /**
     * Log tag used by the RewardVideoAD callbacks.
     */
    public static final String TAG = PointHomeActivity.class.getSimpleName();

    /**
     * Page-level loading and error view. It is created in onCreate and shown as loading until
     * downJson gets a non-null payload. Network loss or any failed or empty response switches it
     * to error, and its retry callback calls downJson again.
     */
    private StatusViewManager mActivityLoading;
    private View iv_back;
    private TextView tv_point_record;

    /**
     * Backs dateAdapter. downJson replaces the whole contents, while btnSign edits only the entry
     * whose date reads "今日" in place and then notifies the adapter.
     */
    private ArrayList<SignDate> dateList = new ArrayList<>();
    private RecyclerView rv_date;

    private RVAdapter<SignDate> dateAdapter;
    private TextView tv_sign_date;
    private TextView tv_invite_friends_get_point;
    private TextView tv_sign_point;
    private TextView tv_sign_point_sum;
    private TextView tv_sign_today;
    private TextViewPlus tv_sign_guize;
    private View layout_ranking;
    private TextView tv_ranking;
    private View tv_more_ranking;

    /**
     * Rows of rv_list. The tv_to click handler indexes this list by the adapter position stored in
     * the button's tag at bind time, so the list must be notified whenever it changes.
     */
    private ArrayList<SignActive> activeList = new ArrayList<>();
    private RecyclerView rv_list;
    private RVAdapter<SignActive> activeRVAdapter;
    private TextView tv_to;

    /**
     * Spare ad sources that playSpareAds tries in order, using sparePos as its cursor. downJson
     * refills the list on every load.
     */
    private ArrayList<SignAdId> signList = new ArrayList<>();

    /**
     * Rows of rv_shop_list, filled by downJson only when the payload carries a shop activity list.
     * The tv_to_shop_ad handler indexes it by tag position in the same way as activeList.
     */
    private ArrayList<SignActive> activeShopList = new ArrayList<>();
    private RecyclerView rv_shop_list;
    private RVAdapter<SignActive> activeRVShopAdapter;
    private TextView tv_to_shop_ad;

    private View layout_exchange;
    private View tv_disclaimers;
    private TextView tv_right,tv_left_title;
    private TextViewPlus tv_nearby_shop;
    private RelativeLayout rl_shop_title;

    private TextView tv_header_point;

    private TextView tv_exchange;
    private View tv_more_exchange;
    private RecyclerView rv_exchange;
    /**
     * True means the next onResume calls downJson. It is set in onCreate, before a word-ad or
     * video screen opens, and before the reward tip opens.
     */
    private boolean isFirst;

    private WeChatShareHelper wx;
    private Bitmap bitmap;

    private ArrayList<PointGoodItem> exchangeList = new ArrayList<>();
    private RVAdapter<PointGoodItem> exchangeAdapter;

    private CountEvent event;

    private ImageView go_my_invitation;
    /**
     * btnSign(2) copies these from the sign result. returnBitmap reads them when the share image
     * arrives, so they hold the last share's values until the next share sign-in.
     */
    private String referralLink,shareMsg,shareTitle;

    /**
     * Holds the extras for the most recent goAdVideo launch; goAdVideo creates a fresh Bundle on
     * every call.
     */
    private Bundle bundle;

    /**
     * Read from the launching intent in onCreate, defaulting to "" when the extra is absent, and
     * sent with every sign submission. They stay null if the intent has no extras at all.
     */
    private String latitude;
    private String longitude;
    /**
     * exemption holds the disclaimer text and is overwritten only when a load returns a non-empty
     * value, so an earlier text survives a refresh that omits it. updateRate is passed to the
     * ranking screen as its "time" extra.
     */
    private String exemption,updateRate;
    private SwipeRefreshLayout swipe_layout;

    private boolean mIsLoaded = false;
    private boolean mHasShowDownloadActive = false;
    /**
     * Adapter position read from the clicked row button's tag, used to look up the row in
     * activeList or activeShopList.
     */
    private int position;
    /**
     * adTypeX and adId identify the reward claim that submitSignAdVideo sends. adId is set once
     * per click, but playSpareAds overwrites adTypeX with each spare source it tries, so the claim
     * names the source type that last started loading.
     */
    private String adTypeX,adId,zjType,errorReason;
    private int adIsSign;
    private RelativeLayout rl_go_my_invitation;
    private RelativeLayout rl_go_my_wx_mini;

    /**
     * Reports an ad failure with its source type and reason. The callback ignores the result, so a
     * failed report has no effect on the spare-ad fallback that follows.
     */
    private void addAdError(String adType,String adsErrorReason){
        SignApi.reportAdError(adType, adsErrorReason, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int code, Object body) {
            }
        });
    }

    /**
     * Submits a sign-in with the saved location. type 1 only shows the server message, while any
     * other type also starts a share. On success the UI is updated locally from the result rather
     * than by reloading the page.
     */
    private void btnSign(final int type){
        BaseTool.showLoadingDialog(PointHomeActivity.this,R.string.dialog_submiting,false);
        SignApi.submitSign(type,longitude,latitude,new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int code, Object body) {
                BaseTool.dismissLoadingDialog();
                // The blocking dialog is dismissed first, so it never stays up even when the
                // screen has already closed and the rest of the callback is skipped.
                if(isFinishing()){
                    return;
                }
                if(isSuccess){
                    JsonInfo jsonModel = (JsonInfo) body;
                    if(code==0){
                        SignResult signResult = (SignResult) jsonModel.getData();
                        if(signResult!=null){
                            // Marks only the first entry dated "今日" as signed. Its point label is
                            // replaced only when the award is positive, so a zero award keeps the
                            // value the server sent with the week data.
                            int size = dateList.size();
                            for(int i=0; i<size; i++){
                                SignDate signDate = dateList.get(i);
                                if("今日".equals(signDate.date)){
                                    if(signResult.signIntegralNum>0){
                                        signDate.integralNum = String.valueOf(signResult.signIntegralNum);
                                    }
                                    signDate.isSigned = 1;
                                    break;
                                }
                            }
                            dateAdapter.notifyDataSetChanged();
                            tv_sign_today.setText("分享到朋友圈");
                            tv_sign_date.setText("最近连续签到"+signResult.signDay+"天，已累计签到"+signResult.allSignDay+"天啦");
                            // Adds the award to the number currently shown rather than refetching;
                            // for example, 120 shown plus an award of 5 displays 125. The step is
                            // skipped while the label is still empty before the first load.
                            String signPointStr = tv_sign_point.getText().toString().trim();
                            if(!TextUtils.isEmpty(signPointStr)){
                                int signPoint = Integer.parseInt(signPointStr);
                                signPoint += signResult.signIntegralNum;
                                tv_sign_point.setText(String.valueOf(signPoint));
                            }
                            signPointStr = tv_sign_point_sum.getText().toString().trim();
                            if(!TextUtils.isEmpty(signPointStr)){
                                int signPointSum = Integer.parseInt(signPointStr);
                                signPointSum += signResult.signIntegralNum;
                                tv_sign_point_sum.setText(String.valueOf(signPointSum));
                            }
                            // Type 1 just toasts signMsg. Type 2 asks WeChatShareHelper for the
                            // logo bitmap, and the actual share happens later in returnBitmap
                            // through the callback registered in onCreate.
                            if(type==1){
                                if(!TextUtils.isEmpty(signResult.signMsg)){
                                    ToastUtils.showToast(signResult.signMsg);
                                }
                            }else{
                                if(!TextUtils.isEmpty(signResult.logo)){
                                    wx.loadBitmapAndShare(signResult.logo);
                                }else{
                                    // Falls back to a fixed default image when the result carries
                                    // no logo, so a share image is always requested.
                                    wx.loadBitmapAndShare("https://img.example/logo.png");
                                }
                                // returnBitmap reads these three fields when the bitmap arrives.
                                referralLink = signResult.referralLink;
                                shareMsg = signResult.shareMsg;
                                shareTitle = signResult.shareTitle;
                            }
                        }
                    }else{
                        // A non-zero code, or a transport failure with the error text in body,
                        // shows the server message in a one-button dialog instead of updating the
                        // strip.
                        showSignSuccessDialog(jsonModel.getMsg());
                    }
                }else{
                    showSignSuccessDialog((String) body);
                }
            }
        });
    }

    /**
     * Loads the whole page in one request and rebuilds every section from it. It is called from
     * onResume when isFirst is set, from pull-to-refresh, from the error-view retry, and after
     * every spare ad has failed.
     */
    private void downJson(){
        SignApi.getSignIndex(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Offline shows the error view. onResult is not shown to run in this case, so the
                // refresh spinner is not stopped here.
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isSuccess, int code, Object body) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing()){
                    return;
                }
                // Stops the pull-to-refresh spinner for every outcome that reaches this point,
                // whether it succeeded or failed.
                swipe_layout.setRefreshing(false);
                if(isSuccess){
                    JsonInfo jsonModel = (JsonInfo) body;
                    if(code==0){
                        SignData information = (SignData) jsonModel.getData();
                        if(information!=null){
                            // Hides the page loading state only when a payload is actually
                            // present.
                            mActivityLoading.dismissLoadingDialog();
                            tv_sign_date.setText("最近连续签到"+information.signDay+"天，已累计签到"+information.allSignDay+"天啦");
                            // Both header labels show signDay, the consecutive-day count, prefixed
                            // by the same text.
                            tv_invite_friends_get_point.setText("已获得"+information.signDay);
                            tv_header_point.setText("已获得"+information.signDay);
                            // Every list is cleared before refilling, so a null section in the
                            // payload leaves that list empty rather than stale.
                            dateList.clear();
                            if(information.weekSignInfos!=null){
                                dateList.addAll(information.weekSignInfos);
                            }
                            dateAdapter.notifyDataSetChanged();
                            tv_sign_point.setText(String.valueOf(information.useIntegral));
                            tv_sign_point_sum.setText(String.valueOf(information.cumulativeIntegral));
                            // The rule address is kept as the view's tag. The tv_sign_guize click
                            // opens it only when it is non-empty, which also covers clicks before
                            // the first load.
                            tv_sign_guize.setTag(information.ruleExplain);
                            // 1已签到 0 未签到
                            if(information.isSigned==1){
                                // The click handler decides its action by comparing this text, so
                                // this label doubles as the signed-today state.
                                tv_sign_today.setText("分享到朋友圈");
                            }else{
                                tv_sign_today.setText("今日签到");
                            }
                            if(!TextUtils.isEmpty(information.exemption)){
                                exemption = information.exemption;
                            }
                            activeList.clear();
                            // 活动
                            if(information.signActivityListInfos!=null){
                                activeList.addAll(information.signActivityListInfos);
                            }
                            signList.clear();
                            if(information.signList!=null){
                                signList.addAll(information.signList);
                            }
                            activeRVAdapter.notifyDataSetChanged();

                            // 商家活动
                            activeShopList.clear();
                            // The shop header and list are shown only when the list field is
                            // non-null. An empty but non-null list still shows the header, with no
                            // rows under it.
                            if(information.signActivityShopListInfos!=null){
                                rl_shop_title.setVisibility(View.VISIBLE);
                                rv_shop_list.setVisibility(View.VISIBLE);
                                activeShopList.addAll(information.signActivityShopListInfos);
                            }else{
                                rl_shop_title.setVisibility(View.GONE);
                                rv_shop_list.setVisibility(View.GONE);
                            }
                            activeRVShopAdapter.notifyDataSetChanged();

                            exchangeList.clear();
                            // 积分兑换商品
                            ArrayList<PointGoodItem> exchanges = information.integralProductInfos;
                            // The exchange block needs a non-empty product list. The name and
                            // subtitle are joined with ";" in the tag of the "more" button.
                            if(exchanges!=null && exchanges.size()>0){
                                layout_exchange.setVisibility(View.VISIBLE);
                                tv_exchange.setText(information.integralName + " " + information.integralSubtitle);
                                tv_more_exchange.setTag(information.integralName + ";" + information.integralSubtitle);
                                exchangeList.addAll(information.integralProductInfos);
                            }else{
                                layout_exchange.setVisibility(View.GONE);
                            }
                            exchangeAdapter.notifyDataSetChanged();

                            // 排名
                            if(information.isShow == 1){
                                // The ranking row's tag carries the data for the ranking screen,
                                // and a null tag makes that screen receive an empty entity string.
                                layout_ranking.setVisibility(View.VISIBLE);
                                updateRate = information.updateRate;
                                try {
                                    // Rank 0 means the user has no ranking yet. The tag is cleared
                                    // and only the phone stored in DbManager is shown.
                                    if(information.rank==0){
                                        layout_ranking.setTag(null);
                                        tv_ranking.setText(DbManager.getPhone() + "，您暂无排名");
                                    }else{
                                        String nickname = TextUtils.isEmpty(information.phoneNum)?"未知":information.phoneNum;
                                        // The tag is comma-joined; for example, rank 3, an empty
                                        // phoneNum and 500 points give "3,未知,500".
                                        String tag = information.rank+","+nickname+","+information.cumulativeIntegral;
                                        layout_ranking.setTag(tag);
                                        tv_ranking.setText(DbManager.getPhone() + "的乐享值排名  No" + information.rank);
                                    }
                                }catch (Throwable throwable){

                                }
                            }else{
                                // Clearing the tag when the row is hidden keeps a rank from an
                                // earlier load out of the ranking screen.
                                layout_ranking.setTag(null);
                                layout_ranking.setVisibility(View.GONE);
                            }
                        }else{
                            // Success with a null data object, a non-zero code, and a transport
                            // failure all leave the page in its error state; the last two also
                            // toast the message.
                            mActivityLoading.showError();
                        }
                    }else{
                        mActivityLoading.showError();
                        ToastUtils.showToast(jsonModel.getMsg());
                    }
                }else{
                    mActivityLoading.showError();
                    ToastUtils.showToast((String) body);
                }
            }
        });
    }

    /**
     * Fetches the prompt text shown before signing in. A non-null message opens showSign, whose
     * buttons then call btnSign; errors go to the one-button dialog.
     */
    private void getSignMsg(){
        SignApi.getSignToast(new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int code, Object body) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing()){
                    return;
                }
                if(isSuccess){
                    JsonInfo jsonModel = (JsonInfo) body;
                    if(code==0){
                        String signMsg = (String) jsonModel.getData();
                        if(signMsg!=null){
                            showSign(signMsg);
                        }
                    }else{
                        showSignSuccessDialog(jsonModel.getMsg());
                    }
                }else{
                    showSignSuccessDialog((String) body);
                }
            }
        });
    }

    /**
     * Opens the video screen for a type 5 row, passing the product and store fields along with the
     * video. Rows without a video address are ignored, and isFirst is set so returning reloads the
     * page.
     */
    private void goAdVideo(SignActive activeList) {
        if (TextUtils.isEmpty(activeList.videoAddress)) {
            return;
        }
        isFirst = true;
        bundle = new Bundle();
        bundle.putString("id", activeList.id);
        bundle.putString("entity", activeList.videoAddress);
        bundle.putInt("type", activeList.isSign);
        bundle.putString("productId", activeList.productId);
        bundle.putString("merId", activeList.merId);
        bundle.putString("storeId", activeList.storeId);
        bundle.putString("productType", activeList.productType);
        bundle.putString("buyButtonName", activeList.buyButtonName);
        openActivityForResult(AdVideoActivity.class, bundle, 0);
    }

    /**
     * Must run after initUI, because it attaches to views and to exchangeAdapter created there.
     * The row buttons in the two activity lists get the shared listener at bind time instead.
     */
    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        go_my_invitation.setOnClickListener(mNoDoubleClickListener);
        rl_go_my_invitation.setOnClickListener(mNoDoubleClickListener);
        rl_go_my_wx_mini.setOnClickListener(mNoDoubleClickListener);
        tv_point_record.setOnClickListener(mNoDoubleClickListener);
        tv_sign_guize.setOnClickListener(mNoDoubleClickListener);
        tv_sign_today.setOnClickListener(mNoDoubleClickListener);

        exchangeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                // The position indexes exchangeList directly, which matches the adapter because
                // the adapter is built over this same list.
                PointGoodItem goodItem = exchangeList.get(i);
                if(goodItem!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", goodItem.productId);
                    // The merchant and store ids are passed through CommonPrefs instead of the
                    // bundle; only the product id travels as an extra.
                    CommonPrefs.getInstance().putString("merId", goodItem.merId);
                    CommonPrefs.getInstance().putString("shop_id", goodItem.storeId);
                    openActivity(PointGoodDetailsActivity.class,bundle);
                }
            }
        });
        // Pull-to-refresh reloads everything. downJson's callback stops the spinner.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downJson();
            }
        });
        tv_more_ranking.setOnClickListener(mNoDoubleClickListener);
        tv_disclaimers.setOnClickListener(mNoDoubleClickListener);
        tv_more_exchange.setOnClickListener(mNoDoubleClickListener);
        tv_nearby_shop.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Inflates the layout, looks up views and builds the three adapters over the field lists,
     * which later notifyDataSetChanged calls refresh. It also logs the page-entry analytics event.
     */
    private void initUI(){
        setContentView(R.layout.point_activity_home_new);
        iv_back = findViewById(R.id.iv_back);
        tv_point_record = findViewById(R.id.tv_point_record);
        tv_left_title = findViewById(R.id.tv_left_title);
        tv_left_title.setText("领乐享值");
        tv_left_title.setVisibility(View.VISIBLE);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("乐享值记录");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(mNoDoubleClickListener);
        event = new CountEvent("llxz");
        JAnalyticsInterface.onEvent(this, event);
        rl_shop_title = findViewById(R.id.rl_shop_title);
        tv_sign_date = findViewById(R.id.tv_sign_date);
        rv_date = findViewById(R.id.rv_date);
        rv_date.setLayoutManager(new GridLayoutManager(this,7));
        // The date cells are sized to share the screen width across 7 columns minus 48dp of
        // margins. For example, a 1080px screen at density 3 gives (1080 − 144) / 7 = 133px per
        // cell.
        int itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(48f))/7;
        dateAdapter = new RVAdapter<SignDate>(this,R.layout.point_item_sign_date,dateList) {
            @Override
            protected void convert(RViewHolder holder, SignDate signDate, int pos) {
                if(signDate!=null){
                    TextView tv_point = holder.getView(R.id.tv_point);
                    View layout_content = holder.getView(R.id.layout_content);
                    TextView tv_date = holder.getView(R.id.tv_date);
                    tv_point.setText("+"+signDate.integralNum);
                    tv_date.setText(signDate.date);
                    int textColor;
                    if(signDate.isSigned==1){
                        layout_content.setBackgroundResource(R.drawable.blue_shape_0041e6_r5);
                        tv_point.setBackgroundResource(R.drawable.blue_shape_5988ff_circle);
                        tv_point.setTextColor(ContextCompat.getColor(PointHomeActivity.this,R.color.white));
                        textColor = ContextCompat.getColor(PointHomeActivity.this,R.color.gray_e6e6e6);
                    }else{
                        layout_content.setBackgroundResource(R.drawable.white_shape_r5);
                        tv_point.setBackgroundResource(R.drawable.sign_item_no_bg);
                        tv_point.setTextColor(ContextCompat.getColor(PointHomeActivity.this,R.color.gray_cccccc));
                        textColor = ContextCompat.getColor(PointHomeActivity.this,R.color.gray_cccccc);
                    }
                    tv_date.setTextColor(textColor);
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View item, int i) {
                super.onViewHolderCreated(holder, item, i);
                // Resizing is skipped when the third argument is 0. The height uses integer
                // division before multiplying, so a width of 133 gives 133 / 11 × 15 = 12 × 15 =
                // 180px.
                if(i!=0){
                    View layout = holder.getView(R.id.layout_content);
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.width = itemWidth;
                    params.height = itemWidth/11*15;
                }
            }
        };
        rv_date.setAdapter(dateAdapter);
        tv_invite_friends_get_point = findViewById(R.id.tv_invite_friends_get_point);
        tv_sign_point = findViewById(R.id.tv_sign_point);
        tv_sign_point_sum = findViewById(R.id.tv_sign_point_sum);
        tv_sign_guize = findViewById(R.id.tv_sign_guize);
        tv_sign_today = findViewById(R.id.tv_sign_today);
        layout_ranking = findViewById(R.id.layout_ranking);
        tv_ranking = findViewById(R.id.tv_ranking);
        tv_more_ranking = findViewById(R.id.tv_more_ranking);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        activeRVAdapter = new RVAdapter<SignActive>(this,R.layout.point_item_ad,activeList) {
            @Override
            protected void convert(RViewHolder holder, SignActive signActive, int pos) {
                if(signActive!=null){
                    RoundedImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(signActive.signImg, iv_good_image);
                    holder.setText(R.id.tv_content,signActive.signExplain);
                    // The field is overwritten by every bind, so afterwards it refers to the most
                    // recently bound row's button, not any particular row.
                    tv_to = holder.getView(R.id.tv_to);
                    int textColor;
                    if(signActive.isSign==1){
                        tv_to.setBackgroundResource(R.drawable.common_yellow_r5);
                        tv_to.setText("重新观看");
                        textColor = ContextCompat.getColor(PointHomeActivity.this,R.color.gray_333333);
                    }else{
                        tv_to.setBackgroundResource(R.drawable.common_selector_r5);
                        tv_to.setText("立即观看");
                        textColor = ContextCompat.getColor(PointHomeActivity.this,R.color.white);
                    }
                    tv_to.setTextColor(textColor);
                    // Disabled rows still get their tag and listener, but the button will not
                    // deliver clicks while isEnabled is false.
                    tv_to.setEnabled(signActive.isEnabled);
                    holder.setText(R.id.tv_look,"浏览量 "+signActive.browseNum);
                    // The bind position stored here is what the click handler uses to look up the
                    // row in activeList.
                    tv_to.setTag(pos);
                    tv_to.setOnClickListener(mNoDoubleClickListener);
                }
            }
        };
        rv_list.setAdapter(activeRVAdapter);
        rv_shop_list = findViewById(R.id.rv_shop_list);
        rv_shop_list.setLayoutManager(new LinearLayoutManager(this));
        activeRVShopAdapter = new RVAdapter<SignActive>(this,R.layout.point_item_shop_ad,activeShopList){
            @Override
            protected void convert(RViewHolder holder, SignActive signActive, int pos) {
                if(signActive!=null){
                    RoundedImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    TextViewPlus tv_time = holder.getView(R.id.tv_time);
                    ImageLoader.loadUrlImage(signActive.signImg, iv_good_image);
                    holder.setText(R.id.tv_content,signActive.signExplain);
                    holder.setText(R.id.tv_describe,signActive.explain);
                    tv_to_shop_ad = holder.getView(R.id.tv_to_shop_ad);
                    Drawable drawable;
                    // Inactive shop activities always show the not-activated label. Active ones
                    // switch between watch and claimed-out depending on norm.
                    if(signActive.activeflag){
                        drawable = getResources().getDrawable(R.drawable.sign_activation);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                        tv_time.setCompoundDrawables(drawable, null, null, null);
                        tv_time.setText(signActive.validityTime);
                        tv_time.setTextColor(ContextCompat.getColor(PointHomeActivity.this,R.color.red_ff4B4B));
                        if(!signActive.norm){
                            tv_to_shop_ad.setText("立即观看");
                            tv_to_shop_ad.setBackgroundResource(R.drawable.common_selector_r5);
                            tv_to_shop_ad.setTextColor(ContextCompat.getColor(PointHomeActivity.this,R.color.white));
                        }else{
                            tv_to_shop_ad.setText("领取完毕");
                            tv_to_shop_ad.setBackgroundResource(R.drawable.common_yellow_r5);
                            tv_to_shop_ad.setTextColor(ContextCompat.getColor(PointHomeActivity.this,R.color.gray_333333));
                        }
                    }else{
                        drawable = getResources().getDrawable(R.drawable.sign_no_activation);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                        tv_time.setCompoundDrawables(drawable, null, null, null);
                        tv_time.setText("(未激活)");
                        tv_time.setTextColor(ContextCompat.getColor(PointHomeActivity.this,R.color.color_338aff));
                        tv_to_shop_ad.setText("未激活");
                        tv_to_shop_ad.setBackgroundResource(R.drawable.common_yellow_r5);
                        tv_to_shop_ad.setTextColor(ContextCompat.getColor(PointHomeActivity.this,R.color.gray_333333));
                    }
                    // The enabled state comes from the data independently of activeflag and norm,
                    // which only change the label and colors.
                    tv_to_shop_ad.setEnabled(signActive.isEnabled);
                    tv_to_shop_ad.setTag(pos);
                    tv_to_shop_ad.setOnClickListener(mNoDoubleClickListener);
                }
            }
        };
        rv_shop_list.setAdapter(activeRVShopAdapter);
        layout_exchange = findViewById(R.id.layout_exchange);
        tv_disclaimers = findViewById(R.id.tv_disclaimers);
        tv_nearby_shop = findViewById(R.id.tv_nearby_shop);
        tv_header_point = findViewById(R.id.tv_header_point);
        tv_more_exchange = findViewById(R.id.tv_more_exchange);
        go_my_invitation = findViewById(R.id.go_my_invitation);
        rl_go_my_invitation = findViewById(R.id.rl_go_my_invitation);
        rl_go_my_wx_mini = findViewById(R.id.rl_go_my_wx_mini);
        tv_exchange = findViewById(R.id.tv_exchange);
        rv_exchange = findViewById(R.id.rv_exchange);
        // Two staggered columns for the exchange products. Each image's height is set to a column
        // width of (screen − 30dp) / 2; for example, (1080 − 90) / 2 = 495px.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_exchange.setLayoutManager(layoutManager);
        int itemWidth2 = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30f))/2;
        exchangeAdapter = new RVAdapter<PointGoodItem>(this,R.layout.point_item_exchange_list, exchangeList) {
            @Override
            protected void convert(RViewHolder holder, PointGoodItem pointGoodItem, int pos) {
                if(pointGoodItem!=null){
                    ImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(pointGoodItem.productImg,iv_good_image);
                    holder.setText(R.id.tv_good_name,pointGoodItem.productName);
                    String limitStr = "";
                    // -1 means no limit of that kind. For example, limitNum 2 with limitPersonNum
                    // 1 gives "每次限兑2份,限兑1次", and both at -1 leave the label empty.
                    if(pointGoodItem.limitNum != -1){
                        limitStr = "每次限兑" + pointGoodItem.limitNum+"份";
                    }
                    if(pointGoodItem.limitPersonNum != -1){
                        if(TextUtils.isEmpty(limitStr)){
                            limitStr = "限兑" + pointGoodItem.limitPersonNum+"次";
                        }else{
                            limitStr = limitStr + ",限兑" + pointGoodItem.limitPersonNum+"次";
                        }
                    }
                    holder.setText(R.id.tv_exchange_num,limitStr);
                    holder.setText(R.id.tv_need_point,pointGoodItem.productIntegralPrice+"");

                    ConventionalTextView retailPriceTv = holder.getView(R.id.retail_price_tv);
                    // The retail price is hidden when zero or empty, but its text is still set on
                    // every bind, so recycled holders never keep an older price.
                    retailPriceTv.setVisibility(ValueFormatter.isZeroOrEmpty(pointGoodItem.integralRetailPrice)
                            ? View.GONE : View.VISIBLE);
                    String retailPriceStr=ValueFormatter.formatYuanTwoDecimals(pointGoodItem.integralRetailPrice);
                    // The digits are drawn with the 16 and 11 size values passed to TextSpanUtil,
                    // with " + " in front.
                    retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(" + "+retailPriceStr, 16, 11));
                }

            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View item, int i) {
                super.onViewHolderCreated(holder, item, i);
                // Only the image height is forced here; its width comes from the layout.
                if(i!=0){
                    ImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    ViewGroup.LayoutParams params = iv_good_image.getLayoutParams();
                    params.height = itemWidth2;
                }
            }
        };
        rv_exchange.setAdapter(exchangeAdapter);
        swipe_layout = findViewById(R.id.swipe_layout);
    }

    /**
     * Starts loading a reward video from the SDK that matches the type string. The type "empower"
     * uses the FnRewardAd created in onCreate, and any other value, including null, moves straight
     * to the next spare source.
     */
    private void playAds(String adType,String adTypeId){
        if(TextUtils.equals("tencent",adType)){
            rewardVideoAD = new RewardVideoAD(this, adTypeId, this);
            // The ad is shown from onADLoad once loading finishes, and failures arrive in onError.
            rewardVideoAD.loadAD();
        }else if(TextUtils.equals("zjjl",adType)){
            zjRewardVideoAD = new ZjRewardVideoAd(this, adTypeId, this);
            zjRewardVideoAD.loadAd();
        }else if(TextUtils.equals("empower",adType)){
            rewardVideoAd(adTypeId);
        }else{
            playSpareAds();
        }
    }

    /**
     * Cursor into signList. The two row click handlers reset it to 0 before each ad attempt, so
     * every press starts the fallback from the first spare.
     */
    private int sparePos = 0;
    // 依次尝试备用广告，全部失败后提示并刷新
    private void playSpareAds(){
        // For example, with two spares: the primary fails, so entry 0 is tried and sparePos
        // becomes 1; entry 0 fails, so entry 1 is tried and sparePos becomes 2; that fails too,
        // and since 2 is not less than the size, the else branch runs.
        if(signList!=null && signList.size()>0 && sparePos<signList.size()){
            SignAdId signAdId = signList.get(sparePos);
            adTypeX = signAdId.advertisementType;
            // Advancing before playAds matters because an unknown type makes playAds call back
            // here at once; the next call then reaches the following entry, so the walk always
            // ends.
            sparePos++;
            playAds(adTypeX,signAdId.advertisementId);
        }else{
            // Once every spare has failed, the loading dialog from the click is closed and the
            // page reloads.
            ToastUtils.showToast("广告加载失败，请稍后重试");
            dismissProgressDialog();
            downJson();
        }
    }

    /**
     * Loads a reward video through FnRewardAd. Only onLoaded, onReward and onError affect the
     * flow; the other callbacks just log.
     */
    private void rewardVideoAd(String advertisementId){
        rewardAd.loadAd(this, advertisementId, new FnRewardAdListener() {
            @Override
            public void onLoaded() {
                // The loading dialog opened by the row click is closed once the ad has loaded.
                dismissProgressDialog();
            }

            @Override
            public void onCached() {
                Log.e("onCached","onCached");
            }

            @Override
            public void onClick() {
                Log.e("onClick","onClick");
            }

            @Override
            public void onShow() {
                Log.e("onShow","onShow");
            }

            @Override
            public void onExpose() {
                Log.e("onExpose","onExpose");
            }

            @Override
            public void onComplete() {
                Log.e("onComplete","onComplete");
            }

            @Override
            public void onReward() {
                // The reward callback is the only path from this SDK to claiming points.
                submitSignAdVideo();
            }

            @Override
            public void onClose() {
                Log.e("onClose","onClose");
            }

            @Override
            public void onError(int code, String msg) {
                // Logs a load-failure event, reports the reason under the "empower" type, and then
                // tries the next spare source.
                JAnalyticsInterface.onEvent(PointHomeActivity.this, event = new CountEvent("fnggjzsb"));
                errorReason = msg;
                addAdError("empower",errorReason);
                playSpareAds();
            }
        });
    }

    /**
     * Two-button prompt before signing in. The cancel callback runs the share sign-in after
     * checking that WeChat is installed, and the confirm callback runs the plain sign-in.
     */
    private void showSign(String msg){
        DialogUtils.showStringTwoButtonDialog(PointHomeActivity.this, msg, R.string.dialog_ok_share, R.string.dialog_cancel_share, false,
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        // 朋友圈
                        event = new CountEvent("llxzfxpyqbtn");
                        JAnalyticsInterface.onEvent(PointHomeActivity.this, event);
                        // Without WeChat installed, only a toast is shown and no sign-in is
                        // submitted.
                        if(!BaseTool.isWeChatInstalled(PointHomeActivity.this)){
                            ToastUtils.showToast(R.string.install_weixin);
                            return;
                        }
                        btnSign(2);
                    }
                }, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onClick() {
                        btnSign(1);
                    }
                });
    }

    /**
     * One-button notice whose close button does nothing beyond dismissing the dialog.
     */
    private void showSignSuccessDialog(String msg){
        DialogUtils.showMessageOneButtonDialog(PointHomeActivity.this,
                R.string.dialog_title_reminder, msg, R.string.dialog_btn_close,
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                    }
                });
    }

    /**
     * Opens the tip screen with the given text as its title, under request code 53. Both calls in
     * submitSignAdVideo pass false, so the text is shown as received. isFirst is set so the page
     * reloads when the tip closes.
     */
    private void showSuccessDialog(String giveIntegralNum,boolean showRule){
        isFirst = true;
        if(showRule){
            giveIntegralNum = "恭喜您获得"+giveIntegralNum+"个乐享值";
        }
        Intent intent = new Intent(this, CommonTipOneBtActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set on an intent started from this activity with
        // startActivityForResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("commonTitle",giveIntegralNum);
        intent.putExtra("confirmText",getString(R.string.confirm));
        startActivityForResult(intent, 53);
    }

    /**
     * Claims the reward for the current ad using adId and adTypeX. It is called from the reward
     * callback of whichever SDK played the ad.
     */
    private void submitSignAdVideo(){
        BaseTool.showLoadingDialog(this,R.string.dialog_submiting,false);
        SignApi.submitSignAdVideo(adId,adTypeX,new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int code, Object body) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing()){
                    return;
                }
                if(isSuccess){
                    JsonInfo jsonModel = (JsonInfo) body;
                    if(code == 0){
                        // On code 0 the data is the awarded amount as a string. It is shown in the
                        // same tip screen that also shows the server message for a non-zero code.
                        String giveIntegralNum = (String) jsonModel.getData();
                        showSuccessDialog(giveIntegralNum,false);
                    }else{
                        showSuccessDialog(jsonModel.getMsg(),false);
                    }
                }else{
                    // On transport failure only a toast is shown. The tip screen does not open, so
                    // isFirst stays unset and the page is not reloaded.
                    ToastUtils.showToast((String) body);
                }
            }
        });
    }

    /**
     * The order matters here. WeChatShareHelper gets this activity as its callback and the
     * FnRewardAd instance is created before any click can use them. initUI builds the views that
     * initListener attaches to, and the loading view is created before the first onResume runs
     * downJson.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                longitude = extras.getString("longitude","");
                latitude = extras.getString("latitude","");
            }
        }
        wx = WeChatShareHelper.getInstance(this);
        wx.setCallback(this);
        rewardAd = new FnRewardAd();
        initUI();
        initListener();
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    /**
     * Weak-reference handler; its onMessage takes no action for messages 0 and 1.
     */
    private Handler mHandler = new ActivityHandler(this);
    private RewardVideoAD rewardVideoAD;
    private ZjRewardVideoAd zjRewardVideoAD;
    private ZjFullScreenVideoAd zjFullScreenVideoAd;
    private FnRewardAd rewardAd;
    /**
     * adLoaded is set by onADLoad and videoCached by onVideoCached. onADLoad checks adLoaded,
     * which it has just set itself.
     */
    private boolean adLoaded, videoCached;

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst controls reloading. onCreate sets it so the first onResume loads the page. It is
        // set again before opening a word-ad or video screen or the reward tip, so returning from
        // those screens reloads once. Ordinary resumes do not reload.
        if(isFirst) {
            isFirst = false;
            downJson();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics page start and end are paired through onStart and onPause using the class's
        // canonical name.
        JAnalyticsInterface.onPageStart(this, PointHomeActivity.class.getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JAnalyticsInterface.onPageEnd(this, PointHomeActivity.class.getCanonicalName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADLoad() {
        // Called by RewardVideoAD when loading is done; the ad is shown right away if possible.
        adLoaded = true;
        // getExpireTimestamp is on the elapsedRealtime clock, as the comparison below uses it, so
        // adding (currentTimeMillis − elapsedRealtime) converts it to a wall-clock Date.
        String msg = "load ad success ! expireTime = " + new Date(System.currentTimeMillis() + rewardVideoAD
                .getExpireTimestamp() - SystemClock.elapsedRealtime());
        if (rewardVideoAD.getRewardAdType() == 0) {
            Log.d(TAG, "eCPMLevel = " + rewardVideoAD.getECPMLevel() + " ,video duration = "
                    + rewardVideoAD.getVideoDuration());
        } else if (rewardVideoAD.getRewardAdType() == 1) {
            Log.d(TAG, "eCPMLevel = " + rewardVideoAD.getECPMLevel());
        }
        // 未展示且未过期时展示广告
        if (adLoaded && !rewardVideoAD.hasShown()
                && SystemClock.elapsedRealtime()<(rewardVideoAD.getExpireTimestamp()-1000)) {
            // The one-second margin keeps an ad that is about to expire from being shown. If that
            // check fails, the loading dialog stays up, because only onADShow closes it on this
            // path.
            JAnalyticsInterface.onEvent(this, event = new CountEvent("txggjzcg"));
            rewardVideoAD.showAD();
        }
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
        // Closes the loading dialog opened by the row click.
        dismissProgressDialog();
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        Log.i(TAG, "onReward " + map.get("transId"));
        // The reward callback claims the points; transId is only logged.
        submitSignAdVideo();
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }

    @Override
    public void onError(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Log.i(TAG, "onError, adError=" + msg);
        JAnalyticsInterface.onEvent(this, event = new CountEvent("txggjzsb"));
        // The reason is stored as "code==message", reported under the "tencent" type, and then the
        // next spare source is tried.
        errorReason = adError.getErrorCode()+"=="+adError.getErrorMsg();
        addAdError("tencent",errorReason);
        playSpareAds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onZjAdLoaded(final String token) {
        // The Zj reward ad is shown as soon as it loads; the token is not used.
        if(zjRewardVideoAD!=null){
            zjRewardVideoAD.showAD();
        }
    }

    @Override
    public void onZjAdVideoCached() {
    }

    @Override
    public void onZjAdTradeId(String tradeId, String extra, boolean flag) {

    }

    /**
     * Closes the loading dialog once the Zj ad appears.
     */
    @Override
    public void onZjAdShow() {
        //广告展示
        dismissProgressDialog();
    }

    @Override
    public void onZjAdExpose() {
        //广告曝光
    }

    /**
     * Same fallback as the other SDKs: log a failure event, report the reason under "zjjl", and
     * try the next spare source.
     */
    @Override
    public void onZjAdError(ZjAdError adError) {
        JAnalyticsInterface.onEvent(this, event = new CountEvent("zjggjzsb"));
        errorReason = adError.getErrorCode()+"=="+adError.getErrorMsg();
        addAdError("zjjl",errorReason);
        playSpareAds();
    }

    @Override
    public void onZjAdClick() {
        //广告点击
    }


    @Override
    public void onZjAdVideoComplete() {
    }

    @Override
    public void onZjAdClose() {
        //广告被关闭
        Log.i("onZjAdClose:", "激励视频广告被关闭");
    }

    @Override
    public void onZjAdShowError(ZjAdError zjAdError) {
    }

    /**
     * The Zj reward callback claims the points the same way as the other two SDKs.
     */
    @Override
    public void onZjAdReward(String token) {
        submitSignAdVideo();
    }

    public class ActivityHandler extends WeakHandler<PointHomeActivity> {

        public ActivityHandler(PointHomeActivity activity) {
            super(activity);
        }

        @Override
        public void onMessage(PointHomeActivity activity, Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    break;
            }
        }
    }

    /**
     * Called by WeChatShareHelper after btnSign(2) asks for the logo bitmap. It shares the
     * referral page with shareMsg passed as both text arguments.
     */
    @Override
    public void returnBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        wx.shareWebpage(true,referralLink,this.bitmap,shareMsg,shareMsg);

        // A non-empty shareTitle is also copied to the clipboard, and a toast tells the user so.
        if(!TextUtils.isEmpty(shareTitle)){
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("share", shareTitle);
            cmb.setPrimaryClip(clipData);
            ToastUtils.showToast("分享文案已复制到粘贴板");
        }
    }

    /***********************************************************************************************
     *
     *
     * setOnClickListener区域
     *
     *
     * *********************************************************************************************/
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            Bundle bundle;
            // Dispatches on view id. The tv_to and tv_to_shop_ad ids come from list rows, and the
            // other ids are fixed views on the page.
            switch (v.getId()) {
                case R.id.tv_nearby_shop:
                    bundle = new Bundle();
                    bundle.putInt("signType",1);
                    openActivity(ShopPickUpActivity.class,bundle);
                    break;
                case R.id.tv_more_ranking:// 更多排名
                    // The tag set by downJson is forwarded as the entity, with "" when the row has
                    // no rank or is hidden.
                    String rankInfo = (String) layout_ranking.getTag();
                    bundle = new Bundle();
                    bundle.putString("entity",rankInfo==null?"":rankInfo);
                    bundle.putString("time",updateRate!=null?updateRate:"");
                    openActivity(PointRankingActivity.class, bundle);
                    break;
                case R.id.tv_more_exchange:
                    String exchangeName = (String) v.getTag();
                    bundle = new Bundle();
                    bundle.putString("name",exchangeName!=null?exchangeName:"");
                    ExchangeGoodsListActivity.start(PointHomeActivity.this);
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.rl_go_my_wx_mini:
                    wx.launchMiniProgram("");
                    break;
                case R.id.rl_go_my_invitation:
                // The header icon and its container open the same invitation web page.
                case R.id.go_my_invitation:// 邀请码
                    bundle = new Bundle();
                    bundle.putString("name","我的邀请");
                    bundle.putString("web_url", "http://h5.example:81/pages/register/invite");
                    bundle.putInt("type",4);
                    openActivity(CommonWebActivity.class, bundle);
                    break;
                case R.id.tv_right:// 乐享值记录
                    openActivity(PointRecordListActivity.class);
                    break;
                case R.id.tv_sign_guize:
                    // The tag holds the rule page address from the last load; before any load it
                    // is null and the click does nothing.
                    String tag = (String) tv_sign_guize.getTag();
                    if(!TextUtils.isEmpty(tag)){
                        bundle = new Bundle();
                        bundle.putString("name", "签到规则");
                        bundle.putString("web_url", tag);
                        openActivity(CommonWebActivity.class, bundle);
                    }
                    break;
                case R.id.tv_disclaimers:// 免责声明
                    // exemption may still be null if no load has returned a non-empty disclaimer
                    // yet.
                    DialogUtils.showMessageOneButtonDialog(PointHomeActivity.this,
                            R.string.dialog_title_disclaimers, exemption, R.string.confirm,
                            new DialogUtils.CancelCallback() {
                                @Override
                                public void onClick() {
                                }
                            }
                            );
                    break;
                case R.id.tv_to_shop_ad:
                    // Each press resets the ad fallback state and reads the row index from the tag
                    // set in convert.
                    playError = 0;
                    sparePos =0;
                    event = new CountEvent("llxzadbtn");
                    JAnalyticsInterface.onEvent(PointHomeActivity.this, event);
                    position = (int) v.getTag();
                    SignActive listShop = activeShopList.get(position);
                    if(listShop!=null){
                        // signType 1 and 2 open other screens and set isFirst for a reload on
                        // return. Type 3 plays a reward ad here, and type 5 goes through
                        // goAdVideo; other values do nothing.
                        if(listShop.signType == 1){// 1是链接
                            isFirst = true;
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("id", listShop.id);
                            openActivityForResult(AdWordActivity.class, bundle2, 0);
                        } else if (listShop.signType == 2) {// 视频
                            // A video row without an address is ignored before isFirst is set, so
                            // the page does not reload.
                            if (TextUtils.isEmpty(listShop.videoAddress)) {
                                return;
                            }
                            isFirst = true;
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("id", listShop.id);
                            bundle2.putString("entity", listShop.videoAddress);
                            bundle2.putInt("type", listShop.isSign);
                            openActivityForResult(AdVideoActivity.class, bundle2, 0);
                        } else if (listShop.signType == 3) { // 广告
                            // The claim identity is saved before the load starts, because the SDK
                            // reward callbacks call submitSignAdVideo without any row data.
                            adTypeX = listShop.advertisementType;
                            adId = listShop.id;
                            adIsSign = listShop.isSign;
                            // The loading dialog is closed by the ad show or load callbacks, or by
                            // playSpareAds once every spare has failed.
                            showLoading2("加载中");
                            playAds(listShop.advertisementType, listShop.advertisementId);
                        }else if(listShop.signType == 5){
                            goAdVideo(listShop);
                        }
                    }
                    break;
                case R.id.tv_to:
                    playError = 0;
                    sparePos =0;
                    event = new CountEvent("llxzadbtn");
                    JAnalyticsInterface.onEvent(PointHomeActivity.this, event);
                    // Same dispatch as the shop rows above, but indexing activeList.
                    position = (int) v.getTag();
                    SignActive listActive = activeList.get(position);
                    if(listActive!=null){
                        if(listActive.signType == 1){// 1是链接
                            isFirst = true;
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("id", listActive.id);
                            openActivityForResult(AdWordActivity.class, bundle2, 0);
                        } else if (listActive.signType == 2) {// 视频
                            if (TextUtils.isEmpty(listActive.videoAddress)) {
                                return;
                            }
                            isFirst = true;
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("id", listActive.id);
                            bundle2.putString("entity", listActive.videoAddress);
                            bundle2.putInt("type", listActive.isSign);
                            openActivityForResult(AdVideoActivity.class, bundle2, 0);
                        } else if (listActive.signType == 3) { // 广告
                            adTypeX = listActive.advertisementType;
                            adId = listActive.id;
                            adIsSign = listActive.isSign;
                            showLoading2("加载中");
                            activeRVAdapter.notifyDataSetChanged();
                            playAds(listActive.advertisementType, listActive.advertisementId);
                        }else if(listActive.signType == 5){
                            goAdVideo(listActive);
                        }
                    }
                    break;
                case R.id.tv_sign_today:
                    // The label text set by downJson or btnSign decides the action: the share
                    // label runs the share sign-in directly, and any other text goes through the
                    // prompt from getSignMsg.
                    if("分享到朋友圈".equals(tv_sign_today.getText().toString())){
                        // 朋友圈
                        event = new CountEvent("qdfxpyqbtn");
                        JAnalyticsInterface.onEvent(PointHomeActivity.this, event);
                        if(!BaseTool.isWeChatInstalled(PointHomeActivity.this)){
                            ToastUtils.showToast(R.string.install_weixin);
                            return;
                        }
                        btnSign(2);
                    }else{
                        // 立即签到
                        event = new CountEvent("llxzqdbtn");
                        JAnalyticsInterface.onEvent(PointHomeActivity.this, event);
                        // Signing in starts by fetching the prompt text; btnSign runs only after
                        // the user picks a button in showSign.
                        getSignMsg();
                    }
                    break;
            }
        }
    };

    /**
     * Reset to 0 alongside sparePos at the start of each row button press.
     */
    private int playError;
}
