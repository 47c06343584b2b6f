/*
 * Hosts the main four-tab screen. onCreate binds the views, clears two stored ids, sets the push
 * alias from the stored user id, registers with the default EventBus, asks the presenter for
 * settings and builds a ViewPager whose pages and bottom TextViewPlus tabs share index order 0–3.
 * renderWxInfo and renderAdIdInfo save the presenter's results into preference stores. Each
 * onStart handles a stored SMS link once and may open a goods dialog; an OK result for request
 * code 17 then moves to the shop page with that link's product and shop. MessageEntity events
 * update the home page's message count.
 */
package com.quadefen.multipro.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.quadefen.base.view.ActivityStack;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.base.BaseFragment;
import com.quadefen.multipro.base.MultiApp;
import com.quadefen.multipro.data.entity.AdIdInfo;
import com.quadefen.multipro.data.entity.WxInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.home.presenter.HomePresenter;
import com.quadefen.multipro.huanhuo.HuanhuoHomeActivityNew;
import com.quadefen.multipro.jpush.entity.MessageEntity;
import com.quadefen.multipro.login.LoginActivity;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.mainframe.adapter.MainPagerAdapter;
import com.quadefen.multipro.onlineshop.ui.OnlineGoodsDialogActivity;
import com.quadefen.multipro.onlineshop.ui.OnlineGoodsListFragment;
import com.quadefen.multipro.utils.AdIdStore;
import com.quadefen.multipro.utils.AnalyticsTracker;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DefaultPrefs;
import com.quadefen.multipro.utils.SmsLinkPrefs;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.TxAdIdHelper;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.viewpage.ViewPagerSlide;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements HomeContract.HomeView {
    /**
     * Points to the most recently created instance and is set in onCreate. finishActivity uses it
     * to close the screen from static code, and the weak reference does not keep a destroyed
     * activity in memory.
     */
    private static WeakReference<HomeActivity> sActivityRef;
    @BindView(R.id.button_homepage)
    TextViewPlus buttonHomepage;
    @BindView(R.id.button_shop)
    TextViewPlus buttonShop;
    @BindView(R.id.button_message)
    TextViewPlus buttonMessage;
    @BindView(R.id.button_mine)
    TextViewPlus buttonMine;
    @BindView(R.id.button_exchange)
    TextViewPlus buttonExchange;
    @BindView(R.id.viewPager)
    ViewPagerSlide viewPager;
    private HomePageFragment mHomePageFragment;
    private OnlineGoodsListFragment onlineGoodsListFragment;
    private HomeMsgFragment mHomeMsgFragment;
    private HomeMineFragment mHomeMineFragment;

    @Inject
    HomePresenter presenter;

    private BaseFragment[] fragments;
    private TextViewPlus[] textViewPluses;
    private MainPagerAdapter adapter;

    private Uri uri = null;
    private String productId, shopId, nativeType;
    /**
     * Keeps the tab buttons in step with the visible page: index i in textViewPluses matches page
     * i. The array is filled in initView, before this listener is added. buttonExchange is not in
     * the array, so this listener never selects it.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < textViewPluses.length; i++) {
                textViewPluses[i].setSelected(position == i);
            }
        }
    };

    /**
     * Registers only when the IM client has no current user info; registration then goes on to
     * login.
     */
    private void initChat() {
        if (JMessageClient.getMyInfo() == null) {
            registerChat();
        }
    }

    /**
     * Uses the stored phone number as the IM user name. On success, or on the already-registered
     * code, it goes on to login; any other result shows the server message.
     */
    private void registerChat() {
        JMessageClient.register(DbManager.getPhone(), "CHAT_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // 898001: user already registered
                if (responseCode == 0 || responseCode == 898001) {
                    loginChat();
                } else {
                    ToastUtils.toast(responseMessage);
                }
            }
        });
    }

    private void loginChat() {
        // Only responseCode 0 gives feedback, a success toast; a failed login gives none.
        JMessageClient.login(DbManager.getPhone(), "CHAT_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    ToastUtils.toast("登陆成功");
                }
            }
        });
    }

    /**
     * Puts the uri into the extras under "dataUri" and starts this activity with them.
     */
    public static void start(Context context, Uri uri) {
        Intent starter = new Intent(context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(
                "dataUri", uri);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    public void renderWxInfo(WxInfo wxInfo) {
        // A null result leaves the previously stored app id and partner id unchanged.
        if (wxInfo != null) {
            CommonPrefs.getInstance().putString("wxAppId", wxInfo.getAppId());
            CommonPrefs.getInstance().putString("wxAppPartnerId", wxInfo.getMchId());
        }
    }

    /**
     * Runs from onCreate before initView, so both requests start before the pager is built.
     */
    private void initData() {
        presenter.loadWxInfo();
        presenter.loadAdIdInfo();
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void renderAdIdInfo(AdIdInfo adIdInfo) {
        // Each field is stored only when non-empty. TextUtils.isEmpty also treats null as empty,
        // so a missing field keeps whatever value is already stored.
        if (adIdInfo != null) {
// 腾讯ID
            if (!TextUtils.isEmpty(adIdInfo.getTencent())) {
                TxAdIdHelper.setTxAdId(adIdInfo.getTencent());
            }
            if (!TextUtils.isEmpty(adIdInfo.getZj())) {
                AdIdStore.setAdId(adIdInfo.getZj());
            }
// 授权
            if (!TextUtils.isEmpty(adIdInfo.getEmpower())) {
                DefaultPrefs.setDefaultValue(adIdInfo.getEmpower());
            }
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {

    }

    /**
     * mHomePageFragment is null until initView runs; a count that arrives earlier is dropped.
     */
    public void initMsgNumber(int num_1) {
        if (null != mHomePageFragment) {
            mHomePageFragment.initMsg(num_1);
        }
    }

    public static void finishActivity() {
        // Does nothing when no instance was created or the last one has been collected.
        if (null != sActivityRef && null != sActivityRef.get()) {
            sActivityRef.get().finish();
        }
    }

    /**
     * The array order fixes the page indices that onClick and onActivityResult use, with page 1 as
     * the shop. An offscreen limit of 3 with four pages keeps every page alive. Tab 0 is marked
     * selected directly instead of relying on the page listener.
     */
    private void initView() {
        mHomePageFragment = HomePageFragment.newInstance();
        onlineGoodsListFragment = OnlineGoodsListFragment.newInstance();
        mHomeMsgFragment = HomeMsgFragment.newInstance();
        mHomeMineFragment = HomeMineFragment.newInstance();

        fragments = new BaseFragment[]{mHomePageFragment, onlineGoodsListFragment, mHomeMsgFragment, mHomeMineFragment};
        textViewPluses = new TextViewPlus[]{buttonHomepage, buttonShop, buttonMessage, buttonMine};

        viewPager.setOffscreenPageLimit(3);
        adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);

        viewPager.setCurrentItem(0);
        textViewPluses[0].setSelected(true);
    }

    /**
     * Time of the last back press in milliseconds; 0 means none yet.
     */
    private long time = 0;// 退出时间

    /**
     * Finishes every activity held by ActivityStack, not just this one.
     */
    private void exit() {
        ActivityStack.getInstance().finishAllActivities();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 1000 ms exit the app. With a first press at t=5000, the toast shows
        // and time becomes 5000. A press at 5600 gives a gap of 600, so the app exits; a press at
        // 6200 gives 1200, so the toast shows again and time resets. A gap of exactly 1000 also
        // exits.
        if (System.currentTimeMillis() - time > 1000) {
            Toast.makeText(this, "再按一次退出应用",
                    Toast.LENGTH_SHORT).show();
            time = System.currentTimeMillis();
        } else {
            exit();
        }
    }

    @Override
    protected void initializeInjector() {
        // Fills the @Inject presenter field using HomeModule bound to this view. presenter stays
        // null until this runs, and initData in onCreate depends on it.
        HomeComponentImpl.builder()
                .appComponent(getApplicationComponent())
                .homeModule(new HomeModule(this))
                .build().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_main);
        // Must come before initView, which reads the bound buttons and the viewPager.
        ButterKnife.bind(this);
        sActivityRef = new WeakReference<>(this);

        // Both keys are reset to empty strings each time this screen is created.
        CommonPrefs.getInstance().putString("merId", "");
        CommonPrefs.getInstance().putString("shop_id", "");

        String userId = DbManager.getUserId();
        JPushInterface.setAlias(MultiApp.getContextJQApp(), 0, userId);

        // Paired with the unregister in onDestroy. Registering twice would throw, so this call is
        // made only once per instance.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initData();
        initView();
    }

    public boolean isDestroy(Activity mActivity) {
        // Counts null, finishing or destroyed as gone; isDestroyed is checked only on API 17 and
        // above.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delivered on the main thread and ignored once the activity is finishing. Only contentType
     * "2" passes allMsgCount on to the home page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notice(MessageEntity enetity) {
        if (isDestroy(this)) {
            return;
        }
        if (enetity != null) {
            if ("2".equals(enetity.contentType)) {
                initMsgNumber(enetity.allMsgCount);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notice(Integer unReadMsgCi) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle bd = intent.getExtras();
            if (bd != null) {
                // getInt returns 0 when "type" is absent, which falls through to default and does
                // nothing. Type 2 opens login and closes this screen; type 6 opens the user main
                // screen.
                int type = bd.getInt("type");
                switch (type) {
                    case 2:
                        openActivity(LoginActivity.class);
                        finish();
                        break;
                    case 6:
                        openActivity(UserMainActivity.class);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a link stored while the app was in the background is also
        // handled. Any Throwable is swallowed. If loadUri throws before its final line, the link
        // stays stored and is tried again on the next start.
        if (!TextUtils.isEmpty(SmsLinkPrefs.getSmsLink())) {
            try {
                loadUri();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * For a link with query nativeType=onlineGoods&productId=5&shopId=9, the goods dialog opens
     * with 5 and 9. If either id is missing or the type differs, nothing opens. productId and
     * shopId stay in fields for onActivityResult. The link is always cleared at the end, so it is
     * handled once.
     */
    private void loadUri() {
        uri = Uri.parse(SmsLinkPrefs.getSmsLink());
        if (null != uri) {
            productId = uri.getQueryParameter("productId");
            shopId = uri.getQueryParameter("shopId");
            nativeType = uri.getQueryParameter("nativeType");
            if (TextUtils.equals("onlineGoods", nativeType)
                    && !TextUtils.isEmpty(productId)
                    && !TextUtils.isEmpty(shopId)) {
                OnlineGoodsDialogActivity.start(this, productId, shopId);
            }
        }
        SmsLinkPrefs.setSmsLink("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the productId and shopId from the last loadUri, hands them to the shop page, then
        // jumps to page 1 without smooth scrolling.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            onlineGoodsListFragment.setData(productId, shopId);
            viewPager.setCurrentItem(1, false);
        }
    }

    @OnClick({R.id.button_homepage, R.id.button_shop, R.id.button_message, R.id.button_mine, R.id.button_exchange})
    public void onClick(View view) {
        // Each of the four tabs records an analytics event and then switches page without
        // animation. The exchange button opens a separate activity instead of a page, so the
        // selected tab stays the same.
        switch (view.getId()) {
            case R.id.button_homepage:
                AnalyticsTracker.trackEvent(this, getString(R.string.bottom_homepage));//首页
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.button_shop:
                AnalyticsTracker.trackEvent(this, getString(R.string.bottom_shop));//产品
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.button_message:
                AnalyticsTracker.trackEvent(this, getString(R.string.bottom_message));//消息
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.button_mine:
                AnalyticsTracker.trackEvent(this, getString(R.string.bottom_mine));//我的
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.button_exchange:
                AnalyticsTracker.trackEvent(this, getString(R.string.bottom_fast_exchange));
                openActivity(HuanhuoHomeActivityNew.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


}
