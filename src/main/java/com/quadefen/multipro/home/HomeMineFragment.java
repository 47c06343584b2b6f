/*
 * Builds the account screen: a profile header, order-status shortcuts with badge counts, a
 * recent-store card, a two-row sideways category grid with a seek-bar scroll indicator, and a
 * paged two-column product feed. onCreateView binds the views and attaches one shared click
 * dispatcher. Whenever the fragment turns visible it redraws the stored user and calls
 * loadMineHome, whose first answer with a result requests feed page 1 through getYouLike. Each
 * non-empty feed page goes to initLike, which sets up the list, pull-to-refresh and load-more. A
 * region change runs from a prompt dialog through CitySelector to a confirm dialog, whose
 * CitySetListener submits it.
 */
package com.quadefen.multipro.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.multipro.DownLoadDialogActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressManageActivity;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseFragment;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.base.dialog.DialogHelper;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.common.entity.Verson;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.data.entity.MineCategoryInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.home.adapter.MineCategoryAdapter;
import com.quadefen.multipro.home.entity.IndexProductInfoDTO;
import com.quadefen.multipro.home.entity.PersonalOrderCountDTO;
import com.quadefen.multipro.login.LoginActivity;
import com.quadefen.multipro.mainframe.ui.MemberCodeActivity;
import com.quadefen.multipro.mine.HelpCentreActivity;
import com.quadefen.multipro.mine.HomeBusinessActivity;
import com.quadefen.multipro.mine.MyCollectActivity;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.mine.entity.MineHomeData;
import com.quadefen.multipro.mine.entity.MineRecent;
import com.quadefen.multipro.order.ui.GoodsOrderListActivity;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.qr.QRcodeWriteOffActivity;
import com.quadefen.multipro.setting.CertificationActivity;
import com.quadefen.multipro.setting.CertificationDetailActivity;
import com.quadefen.multipro.setting.UserActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.tixian.MyWalletActivity;
import com.quadefen.multipro.utils.AnalyticsTracker;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.UpdateCancelCache;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.utils.WeChatShareHelper;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.ContentStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BitmapCallback so the shared WeChatShareHelper can hand back a bitmap. It also
 * implements MineCategoryAdapter.OnItemClickListener so category cells route their key to
 * categoryJump.
 */
public class HomeMineFragment extends BaseFragment implements WeChatShareHelper.BitmapCallback, MineCategoryAdapter.OnItemClickListener {
    public static final String TAG = HomeMineFragment.class.getSimpleName();
    /**
     * Scratch bundle shared by the coupon click and several categoryJump cases. Each case assigns
     * a new Bundle before filling it, so extras never carry over from one click to the next.
     */
    private Bundle bundle;
    private ConventionalTextView smallTitle;
    private TextViewPlus tv_address, tv_wx_mini, tv_help_centre, tv_my_invite, tv_business_school;
    private TextViewPlus tv_verification_of_vouchers;
    private RelativeLayout rl_my_collection, rl_browsing_history;
    private Button btn_exit;
    private LinearLayout ll_open_vip;
    private LinearLayout ll_item;
    private Bitmap bitmap;
    private boolean hiddenf;
    /**
     * Certification state, taken from the stored user and updated from loadMineHome. The values 0,
     * 1 and 2 pick the icon in initAuthenticationStatus and decide what tapping iv_certification
     * opens; the value is also passed to UserActivity.
     */
    private int authenticationStatus;
    private RelativeLayout rl_user_msg;
    private CircleImageView iv_user_img;
    private TextView tv_user_name, tv_daifukuan_number, tv_jinxingzhong_number;
    private TextViewPlus tv_daifukuan, tv_jinxingzhong, tv_yiwancheng, tv_yiguanbi, tv_see_all, tv_more_recent;
    private TextView tv_history_sum, tv_collection_sum;
    private ImageView iv_level, iv_certification;
    private TextView tv_vip_level, tv_des;
    private CardView cv_recent;
    private TextViewPlus tv_kefu;
    private View layout_grade;
    private TextViewPlus checkUpdateTv;
    private RVLoadMoreAdapter<IndexProductInfoDTO> moreAdapter;
    /**
     * Last feed page that returned at least one product. Load-more asks for this page plus one,
     * and an empty reply leaves the value unchanged.
     */
    private int mCurrentPage;
    private RecyclerView rv_list;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout content_layout;
    /**
     * Backing list of recentAdapter. It is cleared and refilled in place, never replaced, because
     * the adapter holds the reference it was built with.
     */
    private ArrayList<MineRecent> recentList = new ArrayList<>();
    private RVAdapter<MineRecent> recentAdapter;
    private RecyclerView rv_recent;
    /**
     * Stays true until a feed request returns a result. Until then, each successful summary load
     * in initData starts feed page 1.
     */
    private boolean isFirstLike = true;
    private CitySelector citySelector;
    /**
     * Customer-service call sheet, built once by showKefuDialog and reused afterwards. Its cancel
     * view is routed through the shared click listener.
     */
    private DialogShow mDialog;
    private TextViewPlus memberUpgradeTv;
    private TextViewPlus myPurseTv;
    private TextViewPlus couponTv;
    private TextViewPlus memberCodeTv;
    private boolean isFirst;
    private WeChatShareHelper wxHelper;
    private SeekBar categorySeekBar;
    private RecyclerView categoryRv;
    private MineCategoryAdapter mineCategoryAdapter;
    private List<MineCategoryInfo> mineCategoryInfos;
    private LinearLayout categoryLl;
    /**
     * Request code used whenever the voucher scan screen is opened for a result, both from the
     * click listener and from categoryJump.
     */
    private final int Request_QR = 101;
    /**
     * Wraps the inflated layout and switches it between content and error states. onCreateView
     * returns this wrapper's container, and every network callback reports through it.
     */
    private ContentStateView fragmentLoading;

    /**
     * Binds every view from the inflated layout and builds the recent-store and category adapters.
     * initListener depends on this having run first, because it uses these fields and
     * recentAdapter.
     */
    private void initUI(View currentView) {
        smallTitle = currentView.findViewById(R.id.small_title);
        setHeight(null, smallTitle, null);
        iv_user_img = currentView.findViewById(R.id.iv_user_img);
        rl_user_msg = currentView.findViewById(R.id.rl_user_msg);
        tv_user_name = currentView.findViewById(R.id.tv_user_name);
        tv_history_sum = currentView.findViewById(R.id.tv_history_sum);
        tv_collection_sum = currentView.findViewById(R.id.tv_collection_sum);
        iv_level = currentView.findViewById(R.id.iv_level);
        iv_certification = currentView.findViewById(R.id.iv_certification);
        tv_des = currentView.findViewById(R.id.tv_des);
        tv_vip_level = currentView.findViewById(R.id.tv_vip_level);
        layout_grade = currentView.findViewById(R.id.layout_grade);
        tv_address = currentView.findViewById(R.id.tv_address);
        tv_wx_mini = currentView.findViewById(R.id.tv_wx_mini);
        tv_help_centre = currentView.findViewById(R.id.tv_help_centre);
        tv_my_invite = currentView.findViewById(R.id.tv_my_invite);
        tv_business_school = currentView.findViewById(R.id.tv_business_school);
        rl_my_collection = currentView.findViewById(R.id.rl_my_collection);
        rl_browsing_history = currentView.findViewById(R.id.rl_browsing_history);
        tv_verification_of_vouchers = currentView.findViewById(R.id.tv_verification_of_vouchers);
        tv_kefu = currentView.findViewById(R.id.tv_kefu);
        btn_exit = currentView.findViewById(R.id.btn_exit);
        tv_see_all = currentView.findViewById(R.id.tv_see_all);
        tv_see_all.setDrawableTop(R.drawable.order_all);
        tv_daifukuan = currentView.findViewById(R.id.tv_daifukuan);
        tv_daifukuan.setDrawableTop(R.drawable.order_mine_daifukuan);
        tv_jinxingzhong = currentView.findViewById(R.id.tv_jinxingzhong);
        tv_jinxingzhong.setDrawableTop(R.drawable.order_mine_jinxingzhong);
        tv_yiwancheng = currentView.findViewById(R.id.tv_yiwancheng);
        tv_yiwancheng.setDrawableTop(R.drawable.order_mine_yiwancheng);
        tv_yiguanbi = currentView.findViewById(R.id.tv_yiguanbi);
        tv_yiguanbi.setDrawableTop(R.drawable.order_mine_yiguanbi);
        tv_daifukuan_number = currentView.findViewById(R.id.tv_daifukuan_number);
        tv_jinxingzhong_number = currentView.findViewById(R.id.tv_jinxingzhong_number);
        ll_open_vip = currentView.findViewById(R.id.ll_open_vip);
        ll_item = currentView.findViewById(R.id.ll_item);
        checkUpdateTv = currentView.findViewById(R.id.check_update_tv);

        swipe_layout = currentView.findViewById(R.id.swipe_layout);
        // Starts the pull-to-refresh spinner immediately. It stays on until the first getYouLike
        // reply or a network failure in that call turns it off.
        swipe_layout.setRefreshing(true);
        content_layout = currentView.findViewById(R.id.content_layout);

        cv_recent = currentView.findViewById(R.id.cv_recent);
        tv_more_recent = currentView.findViewById(R.id.tv_more_recent);
        rv_recent = currentView.findViewById(R.id.rv_recent);
        // Recent stores are laid out in a grid of four columns.
        rv_recent.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter is given recentList itself, so initData can refresh the card by changing
        // that list and calling notifyDataSetChanged.
        recentAdapter = new RVAdapter<MineRecent>(getActivity(), R.layout.mine_item_recent_layout, recentList) {
            @Override
            protected void convert(RViewHolder holder, MineRecent entity, int position) {
                if (entity != null) {
                    ImageView iv_pic = holder.getView(R.id.iv_pic);
                    ImageLoader.loadUrlImage(entity.storeImg, iv_pic);
                    holder.setText(R.id.tv_type, entity.storeName);

                    TextView tv_time = holder.getView(R.id.tv_time);
                    // Both instants are cut to a year-month-day string, so the check compares
                    // calendar days, not 24-hour spans. A purchase earlier today shows hour and
                    // minute. A purchase from any other day, including the same date in another
                    // year, shows month and day.
                    String currentDay = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                    String orderDay = DateUtils.formatMillis(entity.time, "yyyy-MM-dd");
                    String text;
                    if (currentDay.equals(orderDay)) {
                        text = DateUtils.formatMillis(entity.time, "HH:mm 买过");
                    } else {
                        text = DateUtils.formatMillis(entity.time, "MM-dd 买过");
                    }
                    tv_time.setText(text);
                }
            }

            // Returning false stops the adapter from drawing its own empty placeholder. An empty
            // list is handled instead by hiding cv_recent in initData.
            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_recent.setAdapter(recentAdapter);

        // 分类
        categoryLl = currentView.findViewById(R.id.category_ll);
        categoryRv = currentView.findViewById(R.id.category_rv);
        categorySeekBar = currentView.findViewById(R.id.category_seekBar);
        // Must run after categoryRv and categorySeekBar are bound, because it configures both of
        // them.
        initCategoryAdapter();

        memberUpgradeTv = currentView.findViewById(R.id.member_upgrade_tv);
        myPurseTv = currentView.findViewById(R.id.my_purse_tv);
        couponTv = currentView.findViewById(R.id.coupon_tv);
        memberCodeTv = currentView.findViewById(R.id.member_code_tv);
    }

    /**
     * Sets up the category grid and links the seek bar to its horizontal scroll, so the bar acts
     * as a scroll indicator. The items themselves arrive later, from initCategoryInfo.
     */
    private void initCategoryAdapter() {
        mineCategoryInfos = new ArrayList<>();
        // Each cell is a quarter of the screen width, after subtracting the dp_20 dimension. For
        // example, on a 1080 px screen where dp_20 resolves to 60 px, cells are (1080 - 60) / 4 =
        // 255 px wide, so four columns fill the view.
        int itemWidth = (getActivity().getResources().getDisplayMetrics().widthPixels
                - getActivity().getResources().getDimensionPixelSize(R.dimen.dp_20)) / 4;
        mineCategoryAdapter = new MineCategoryAdapter(getActivity(), itemWidth);
        mineCategoryAdapter.setOnItemClickListener(this);
        // Two rows laid out horizontally. Items fill the top and then the bottom cell of a column
        // before moving right, so n items take n / 2 columns, rounded up.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
        categoryRv.setLayoutManager(layoutManager);
        categoryRv.setAdapter(mineCategoryAdapter);
        // With no padding and a zero thumb offset, the thumb travels the whole track: progress 0
        // sits at the left edge and the maximum at the right.
        categorySeekBar.setPadding(0, 0, 0, 0);
        categorySeekBar.setThumbOffset(0);
        categoryRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Extent is the visible width, range is the total content width, and offset is how
                // far the content has scrolled. The maximum is set to range minus extent, so the
                // offset covers exactly 0 to the maximum.
                int h = categoryRv.computeHorizontalScrollExtent();//当前屏幕所看到的子项宽度和
                int rangeH = categoryRv.computeHorizontalScrollRange();
                int offectH = categoryRv.computeHorizontalScrollOffset();
                Log.i("dx------", rangeH + "****" + h + "****" + offectH);
                GradientDrawable drawable = (GradientDrawable) categorySeekBar.getThumb();
                // The thumb width is the visible width divided by half the item count, using
                // integer division. For example, 11 items give 11 / 2 = 5, and a 1020 px extent
                // gives a thumb 204 px wide and 5 px high.
                drawable.setSize(h / (mineCategoryAdapter.getItemCount() / 2), 5);
                categorySeekBar.setMax(rangeH - h);
                // RecyclerView also calls onScrolled with zero deltas after a layout pass. That
                // case resets the bar to the start, while a real scroll copies the current offset
                // into the progress.
                if (dx == 0) {
                    categorySeekBar.setProgress(0);
                } else if (dx > 0 || dx < 0) {
                    categorySeekBar.setProgress(offectH);
                }
            }
        });
    }

    /**
     * Rebuilds the category list from scratch on every summary load. It adds ten fixed entries in
     * display order, plus the voucher entry only when showVerification is TRUE; null counts as
     * false. The second argument of each entry is the key that categoryJump switches on, so both
     * places must use the same keys.
     */
    private void initCategoryInfo(Boolean showVerification) {
        mineCategoryInfos.clear();
        mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.invite_friends), "inviteFriends", null));
        mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.official_customer_service), "officialCustomerService", null));
        mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.wx_applets), "wxApplets", null));
        mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.help_center), "helpCenter", null));
        mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.shipping_address), "shippingAddress", null));
        mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.my_purse), "myWallet", null));
        mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.business_school), "businessCollege", null));
        mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.member_upgrade), "vipUpgrade", null));
        mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.check_updates), "checkUpdates", null));
        mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.coupon), "coupon", null));
        if (showVerification != null && showVerification) {
            mineCategoryInfos.add(new MineCategoryInfo(getString(R.string.voucher_verification), "cancelChit", null));
        }
        mineCategoryAdapter.setData(mineCategoryInfos);
    }

    /**
     * 初始化城市选择器，在showCitySelector()中调用
     */
    private void initCitySelector() {
        // The picker is configured with no search bar, no location and no hot-city section, and
        // shows five visible items.
        citySelector = new CitySelector.CitySelectorBuilder(getActivity())
                .showSearchBar(false)
                .showLocation(false)
                .showHotCity(false)
                .visibleItems(5)
                .build();
        citySelector.setOnCitySelectListener(new CitySelector.CitySelectListener() {
            @Override
            public void onCitySelected(String... selectAddress) {
                // Index 0 of the picked address is not used. Indexes 1 to 3 are read as province,
                // city and district, so the selector must deliver at least four entries.
                String provinceName = selectAddress[1];
                String cityName = selectAddress[2];
                String districtName = selectAddress[3];
                showAreaSelectSureDialog(provinceName, cityName, districtName);
            }
        });
    }

    /**
     * A single listener serves every clickable view on the screen, plus the call sheet's cancel
     * view. It dispatches on the view id, and ids not listed here do nothing.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.check_update_tv:
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_check_updates));
                    getUpdate();
                    break;
                case R.id.coupon_tv:
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_coupon));
                    bundle = new Bundle();
                    bundle.putString("name", "优惠卡券");
                    // The current token is appended to the page address as a query parameter, so
                    // the web page receives the session that is active at the time of the click.
                    bundle.putString("web_url", "https://h5.shop.example/myCoupon?token=" + DbManager.getToken());
                    openActivity(CommonWebActivity.class, bundle);
                    break;
                case R.id.iv_certification:
                    // Only status 0 opens the certification form, for a result with request code
                    // 0. Status 2 opens the details screen, and status 1 or any other value does
                    // nothing.
                    if (authenticationStatus == 0) {
                        openActivityForResult(CertificationActivity.class, null, 0);
                    } else if (authenticationStatus == 1) {

                    } else if (authenticationStatus == 2) {
                        openActivity(CertificationDetailActivity.class);
                    }
                    break;
                case R.id.iv_user_img:
                case R.id.rl_user_msg: {
                    Bundle bundle = new Bundle();
                    // Hands the certification state to UserActivity as an int under the name key.
                    bundle.putInt("name", authenticationStatus);
                    openActivity(UserActivity.class, bundle);
                    break;
                }
                case R.id.layout_grade:
                    openActivityForResult(CertificationActivity.class, null, 0);
                    break;
                case R.id.ll_open_vip:
                    openActivity(VipCenterActivity.class);
                    break;
                case R.id.member_code_tv:
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_member_code));
                    MemberCodeActivity.start(getActivity());
                    break;
                case R.id.member_upgrade_tv:
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_member_upgrade));
                    // Upgrading needs a region first. If there is no stored user or its cityCode
                    // is empty, the region prompt opens instead, and VipCenterActivity opens only
                    // once a city code exists.
                    if (DbManager.getUser() == null || TextUtils.isEmpty(DbManager.getUser().cityCode)) {
                        showAreaSelectDialog();
                    } else {
                        openActivity(VipCenterActivity.class);
                    }
                    break;
                case R.id.my_purse_tv:
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_my_wallet));
                    openActivity(MyWalletActivity.class);
                    break;
                case R.id.rl_browsing_history:
                    // Blanks the stored merchant and store ids first, so the history screen does
                    // not pick up the ones a feed item tap saved.
                    CommonPrefs.getInstance().putString("merId", "");
                    CommonPrefs.getInstance().putString("shop_id", "");
                    openActivity(MyBrowsingHistoryActivity.class);
                    break;
                case R.id.rl_my_collection:
                    CommonPrefs.getInstance().putString("merId", "");
                    CommonPrefs.getInstance().putString("shop_id", "");
                    openActivity(MyCollectActivity.class);
                    break;
                case R.id.tv_address:
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_shipping_address));
                    openActivity(AddressManageActivity.class);
                    break;
                case R.id.tv_business_school:
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_business_school));
                    openActivity(HomeBusinessActivity.class);
                    break;
                // tv_cancel belongs to the call sheet, not to the fragment layout; showKefuDialog
                // attaches this listener to it.
                case R.id.tv_cancel:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    break;
                // Order lists are filtered by a status string: tv_see_all passes "0", tv_daifukuan
                // "1", tv_jinxingzhong "2", tv_yiwancheng "3" and tv_yiguanbi "4". Values "1" and
                // "2" match the orderStatus values that initData counts into the two badges.
                case R.id.tv_daifukuan:
                    GoodsOrderListActivity.start(getActivity(), "1");
                    break;
                case R.id.tv_help_centre:
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_help_center));
                    openActivity(HelpCentreActivity.class);
                    break;
                case R.id.tv_jinxingzhong:
                    GoodsOrderListActivity.start(getActivity(), "2");
                    break;
                case R.id.tv_kefu: {
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_official_customer_service));
                    String phoneStr = (String) tv_kefu.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "官方客服");
                    bundle.putString("web_url", "http://h5c.shop.example:81/pages/customerService/index");
                    bundle.putInt("type", 3);
                    openActivity(CommonWebActivity.class, bundle);
                    break;
                }
                case R.id.tv_more_recent:
                    openActivity(HomeRecentStoreActivity.class, null);
                    break;
                case R.id.tv_my_invite: {
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_invite_friends));
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "我的邀请");
                    bundle.putString("web_url", "http://h5c.shop.example:81/pages/register/invite");
                    bundle.putInt("type", 4);
                    openActivity(CommonWebActivity.class, bundle);
                    break;
                }
                case R.id.tv_see_all:
                    GoodsOrderListActivity.start(getActivity(), "0");
                    break;
                case R.id.tv_verification_of_vouchers:
                    openActivityForResult(QRcodeWriteOffActivity.class, null, Request_QR);
                    break;
                case R.id.tv_wx_mini:
                    AnalyticsTracker.trackEvent(getActivity(), getString(R.string.mine_applets));
                    wxHelper.launchMiniProgram("");
                    break;
                case R.id.tv_yiguanbi:
                    GoodsOrderListActivity.start(getActivity(), "4");
                    break;
                case R.id.tv_yiwancheng:
                    GoodsOrderListActivity.start(getActivity(), "3");
                    break;
                // Logout asks for confirmation first. On confirm it clears the saved user id and
                // picked city, opens the login screen, and finishes the host activity, so going
                // back does not return here. The second button has no callback.
                case R.id.btn_exit:
                    DialogUtils.showStringTwoButtonDialog(getActivity(), "确定退出登录？",
                            R.string.dialog_ok, R.string.dialog_cancel, false, new DialogUtils.CancelCallback() {
                                @Override
                                public void onClick() {
                                    CommonPrefs.getInstance().putString("user_id", "");
                                    CommonPrefs.getInstance().putString("select_picked_city", "");
                                    //退出登录
                                    openActivity(LoginActivity.class);
                                    getActivity().finish();
                                }
                            }, null);
                    break;
            }
        }
    };

    /**
     * Attaches the listeners; this must run after initUI. A recent-store item opens that
     * merchant's home with its store id, and every other view goes through mNoDoubleClickListener.
     */
    private void initListener() {
        iv_user_img.setOnClickListener(mNoDoubleClickListener);
        rl_user_msg.setOnClickListener(mNoDoubleClickListener);
        recentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes recentList, the same list the adapter displays.
                MineRecent entity = recentList.get(position);
                if (entity != null) {
                    BaseTool.goToHomeWithMerchant(getActivity(), entity.merId, entity.storeId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        tv_more_recent.setOnClickListener(mNoDoubleClickListener);
        tv_address.setOnClickListener(mNoDoubleClickListener);
        tv_my_invite.setOnClickListener(mNoDoubleClickListener);
        tv_business_school.setOnClickListener(mNoDoubleClickListener);
        tv_help_centre.setOnClickListener(mNoDoubleClickListener);
        rl_browsing_history.setOnClickListener(mNoDoubleClickListener);
        rl_my_collection.setOnClickListener(mNoDoubleClickListener);
        tv_wx_mini.setOnClickListener(mNoDoubleClickListener);
        btn_exit.setOnClickListener(mNoDoubleClickListener);
        tv_kefu.setOnClickListener(mNoDoubleClickListener);
        layout_grade.setOnClickListener(mNoDoubleClickListener);
        iv_certification.setOnClickListener(mNoDoubleClickListener);
        tv_see_all.setOnClickListener(mNoDoubleClickListener);
        tv_daifukuan.setOnClickListener(mNoDoubleClickListener);
        tv_jinxingzhong.setOnClickListener(mNoDoubleClickListener);
        tv_yiwancheng.setOnClickListener(mNoDoubleClickListener);
        tv_yiguanbi.setOnClickListener(mNoDoubleClickListener);
        ll_open_vip.setOnClickListener(mNoDoubleClickListener);
        tv_verification_of_vouchers.setOnClickListener(mNoDoubleClickListener);
        checkUpdateTv.setOnClickListener(mNoDoubleClickListener);
        myPurseTv.setOnClickListener(mNoDoubleClickListener);
        memberUpgradeTv.setOnClickListener(mNoDoubleClickListener);
        couponTv.setOnClickListener(mNoDoubleClickListener);
        memberCodeTv.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Paints the header from the locally stored user before any network reply arrives; with no
     * stored user nothing changes. authenticationStatus is assigned before
     * initAuthenticationStatus reads it.
     */
    private void initUser() {
        User user = DbManager.getUser();
        if (user != null) {
            tv_user_name.setText(user.userName == null ? "(未知)" : user.userName);
            ImageLoader.loadUrlImageWithPlaceholder(user.userPortrait, iv_user_img, R.drawable.icon_default_user);
            authenticationStatus = user.authenticationStatus;
            initAuthenticationStatus();
        }
    }

    /**
     * Badge text is capped: a count of 7 shows as 7, 100 shows as 99+, and zero or a negative
     * count hides the badge.
     */
    private void initOrderNum(int dfk, int jxz) {
        if (dfk > 0) {
            tv_daifukuan_number.setVisibility(View.VISIBLE);
            tv_daifukuan_number.setText((dfk > 99) ? "99+" : (dfk + ""));
        } else {
            tv_daifukuan_number.setVisibility(View.GONE);
        }
        if (jxz > 0) {
            tv_jinxingzhong_number.setVisibility(View.VISIBLE);
            tv_jinxingzhong_number.setText((jxz > 99) ? "99+" : (jxz + ""));
        } else {
            tv_jinxingzhong_number.setVisibility(View.GONE);
        }
    }

    /**
     * Maps status 0, 1 or 2 to its icon; any other value leaves the current image in place.
     */
    private void initAuthenticationStatus() {
        switch (authenticationStatus) {
            case 0:
                iv_certification.setImageResource(R.drawable.mine_certification_0);
                break;
            case 1:
                iv_certification.setImageResource(R.drawable.mine_certification_1);
                break;
            case 2:
                iv_certification.setImageResource(R.drawable.mine_certification_2);
                break;
        }
    }

    /**
     * Loads the account summary and fills the screen from it. A false result carries a String
     * message; a true result carries a JsonInfo, where code 0 means success. Every failure path
     * shows the error state, and a successful reply with no data shows it without a toast. The
     * reply is dropped if the activity is missing or finishing.
     */
    public void initData() {
        MineApi.loadMineHome(new ResponseCallback() {
            @Override
            public void onResult(boolean result, int code, Object response) {
                BaseTool.dismissLoadingDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result) {
                    JsonInfo jsonInfo = (JsonInfo) response;
                    if (code == 0) {
                        MineHomeData info = (MineHomeData) jsonInfo.getData();
                        if (info != null) {
                            fragmentLoading.showContent();
                            // The service phone string is stored on tv_kefu's tag.
                            tv_kefu.setTag(info.sysCustomerPhone);

                            ImageLoader.loadUrlImage(info.gradeImg, iv_level);
                            tv_vip_level.setText(info.gradeName);

                            // An expiry of 0 shows the permanent-validity text. Any other value is
                            // a millisecond time, shown as year-month-day followed by a fixed
                            // suffix.
                            String des = "";
                            if (info.expireTime == 0) {
                                des += " 有效期永久";
                            } else {
                                des += DateUtils.formatMillis(info.expireTime, "yyyy-MM-dd") + "到期";
                            }

                            // INVISIBLE rather than GONE keeps the entry's space in its row when
                            // checkStatus is false or null.
                            if (info.checkStatus != null && info.checkStatus) {
                                tv_verification_of_vouchers.setVisibility(View.VISIBLE);
                            } else {
                                tv_verification_of_vouchers.setVisibility(View.INVISIBLE);
                            }
                            // The same nullable flag decides whether the category grid gets its
                            // voucher entry.
                            initCategoryInfo(info.checkStatus);
                            tv_history_sum.setText(String.valueOf(info.browseCount));
                            tv_collection_sum.setText(String.valueOf(info.collectCount));

                            // Both counts default to 0. The loop puts the orderStatus 1 count into
                            // dfk and the orderStatus 2 count into jxz, so a missing status hides
                            // its badge and a repeated status keeps the last count seen.
                            int dfk = 0, jxz = 0;
                            if (info.orderCountList != null && info.orderCountList.size() > 0) {
                                for (PersonalOrderCountDTO temp : info.orderCountList) {
                                    if (temp.orderStatus == 1) dfk = temp.orderCount;
                                    if (temp.orderStatus == 2) jxz = temp.orderCount;
                                }
                            }
                            initOrderNum(dfk, jxz);
                            tv_des.setText(des);

                            // Only a change is written to the stored user and redrawn, so the
                            // local record follows the server without a write on every load.
                            if (info.authenticationStatus != authenticationStatus) {
                                authenticationStatus = info.authenticationStatus;
                                DbManager.updateUserCertfication(authenticationStatus);
                                initAuthenticationStatus();
                            }
                            // When the server sends no recent orders, the card is hidden until
                            // a load answers some.
                            if (info.recentOrders != null && info.recentOrders.size() > 0) {
                                recentList.clear();
                                recentList.addAll(info.recentOrders);
                                recentAdapter.notifyDataSetChanged();
                                cv_recent.setVisibility(View.VISIBLE);
                            } else {
                                cv_recent.setVisibility(View.GONE);
                            }

                            // The feed is requested here only until a feed reply with a result
                            // clears isFirstLike; after that, only pull-to-refresh and load-more
                            // fetch pages. Old feed views are removed first because initLike
                            // appends a new block.
                            if (isFirstLike) {
                                content_layout.removeAllViews();
                                getYouLike(1);
                            }
                        } else {
                            fragmentLoading.showError();
                        }
                    } else {
                        fragmentLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    fragmentLoading.showError();
                    ToastUtils.toast((String) response);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                fragmentLoading.showError();
            }
        });
    }

    /**
     * Region prompt. The first button has no callback and only closes the dialog; the second opens
     * the city picker.
     */
    private void showAreaSelectDialog() {
        DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, R.string.dialog_msg_area_setting1,
                R.string.dialog_btn_not_need, R.string.dialog_btn_to_setting, null, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        showCitySelector();
                    }
                });
    }

    /**
     * The message names province and city joined by a dash, for example A-B. The district is not
     * shown, but it is passed to CitySetListener, which submits city and district.
     */
    private void showAreaSelectSureDialog(String provinceName, String cityName, String districtName) {
        String str = provinceName + "-" + cityName;
        String msg = getString(R.string.dialog_msg_area_setting3, str);
        DialogUtils.showMessageTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts,
                msg, R.string.dialog_second_confirm, R.string.dialog_btn_to_submit,
                null, new CitySetListener(this, cityName, districtName));
    }

    private void showAreaSetedDialog() {
        DialogUtils.showIntOneButtonDialog(getActivity(), R.string.dialog_hint_wxts,
                R.string.dialog_msg_area_setting4, R.string.dialog_btn_known, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {

                    }
                });
    }

    /**
     * Builds the bottom call sheet only on the first call, adding one row per comma-separated
     * number. For example, "a,b" gives two rows tagged a and b. Later calls reuse the sheet, so
     * the phones argument is read only the first time, and each call toggles the sheet between
     * shown and hidden.
     */
    public void showKefuDialog(String phones) {
        if (mDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.kefu_call_dialog_layout, null);
            mDialog = new DialogShow.DialogShowBuilder()
                    .setShowView(view)
                    .setGravity(Gravity.BOTTOM)
                    .setStyle(R.style.Dialog_Bottom)
                    .build();
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(mNoDoubleClickListener);

            String[] strings = phones.split(",");
            LinearLayout layout_call = view.findViewById(R.id.layout_call);
            for (int i = 0; i < strings.length; i++) {
                TextView tv_tel = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.kefu_call_dialog_text, layout_call, false);
                layout_call.addView(tv_tel);
                tv_tel.setText("呼叫 " + strings[i]);
                tv_tel.setTag(strings[i]);
                tv_tel.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // The number is read back from the row's tag, so each row dials its own
                        // entry; the sheet closes before dialing.
                        DeviceUtils2.callPhone(getActivity(), (String) v.getTag());
                    }
                });
            }
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mDialog.show(getFragmentManager(), "kefu");
        }
    }

    /**
     * The picker is created on first use and reused afterwards, together with its selection
     * listener.
     */
    private void showCitySelector() {
        if (citySelector == null) {
            initCitySelector();
        }
        citySelector.show(getActivity().getSupportFragmentManager(), "citySelector");
    }

    /**
     * Offers the VIP centre. The first button has no callback, and the second opens
     * VipCenterActivity.
     */
    private void showOpenStoreDialog() {
        DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, R.string.dialog_msg_open_store_need,
                R.string.dialog_cancel, R.string.dialog_open_vip, null, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        openActivity(VipCenterActivity.class);
                    }
                });
    }

    public static HomeMineFragment newInstance() {
        return new HomeMineFragment();
    }

    /**
     * Inflates the layout without a parent, wraps it in ContentStateView, and returns that
     * wrapper's container, so the state view holds the visible hierarchy. initUI binds the views
     * before initListener attaches handlers to them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_mine, null);
        fragmentLoading = new ContentStateView(getContext(), view, new ContentStateView.ReloadListener() {
            @Override
            public void onReload() {

            }
        });

        wxHelper = WeChatShareHelper.getInstance(getActivity());
        // Registers this fragment to receive bitmaps through returnBitmap.
        wxHelper.setCallback(this);
        initUI(view);
        initListener();
        isFirst = true;
        return fragmentLoading.getContainer();
    }

    @Override
    public void returnBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Runs on each visibility change reported to the fragment. Each time it turns visible, it
     * redraws from the stored user and reloads the summary, so returning to this screen refreshes
     * it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            initUser();
            initData();
            isFirst = false;
        }
    }

    /**
     * @param category 分类，参考{@link MineCategoryAdapter}
     */
    @Override
    public void categoryJump(String category) {
        if (!TextUtils.isEmpty(category)) {
            switch (category) {
                case "inviteFriends":
                    bundle = new Bundle();
                    bundle.putString("name", getString(R.string.my_invitation));
                    bundle.putString("web_url", "http://h5c.shop.example:81/pages/register/invite");
                    bundle.putInt("type", 4);
                    openActivity(CommonWebActivity.class, bundle);
                    break;
                case "officialCustomerService":
                    bundle = new Bundle();
                    bundle.putString("name", getString(R.string.official_customer_service));
                    bundle.putString("web_url", "http://h5c.shop.example:81/pages/customerService/index");
                    bundle.putInt("type", 3);
                    openActivity(CommonWebActivity.class, bundle);
                    break;
                case "wxApplets":
                    wxHelper.launchMiniProgram("");
                    break;
                case "helpCenter":
                    openActivity(HelpCentreActivity.class);
                    break;
                case "shippingAddress":
                    openActivity(AddressManageActivity.class);
                    break;
                case "myWallet":
                    openActivity(MyWalletActivity.class);
                    break;
                case "businessCollege":
                    openActivity(HomeBusinessActivity.class);
                    break;
                case "vipUpgrade":
                    // Same region rule as the member-upgrade button: an empty city code opens the
                    // region prompt instead of the VIP centre.
                    if (TextUtils.isEmpty(DbManager.getUser().cityCode)) {
                        showAreaSelectDialog();
                    } else {
                        openActivity(VipCenterActivity.class);
                    }
                    break;
                case "checkUpdates":
                    getUpdate();
                    break;
                case "coupon":
                    bundle = new Bundle();
                    bundle.putString("name", "优惠卡券");
                    bundle.putString("web_url", "https://h5.shop.example/myCoupon?token=" + DbManager.getToken());
                    openActivity(CommonWebActivity.class, bundle);
                    break;
                case "cancelChit":
                    openActivityForResult(QRcodeWriteOffActivity.class, null, Request_QR);
                    break;
            }
        }
    }

    /**
     * Asks the server for the latest release and calls checkForUpdates only when a download link
     * is present. A successful reply without one shows nothing. A non-zero code shows the server
     * message, and a failed request shows its String message. No network does nothing.
     */
    private void getUpdate() {
        HomeApi.getNewVersion(new ResponseCallback() {
            @Override
            public void onResult(boolean result, int code, Object response) {
                if (result && code == 0) {
                    JsonInfo jsonInfo = (JsonInfo) response;
                    if (jsonInfo != null) {
                        Verson data = (Verson) jsonInfo.getData();
                        if (data != null && !TextUtils.isEmpty(data.androidDownloadLink)) {
                            checkForUpdates(data.androidVersionsNumber, data.androidDownloadLink, data.androidMandatoryUpdate, data.versionsDescribe);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else if (result) {
                    ToastUtils.toast(((JsonInfo) response).getMsg());
                } else {
                    ToastUtils.toast((String) response);
                }
            }

            @Override
            public void onNetworkUnavailable() {

            }
        });
    }

    /**
     * Fetches one page of suggested products. Any reply stops the refresh spinner, and a reply
     * with a result also clears isFirstLike. A non-empty page becomes the current page and goes to
     * initLike. The adapter's loading flag is cleared on every path once an adapter exists.
     */
    private void getYouLike(final int currentPage) {
        HomeApi.getGuessProducts(currentPage, new ResponseCallback() {
            @Override
            public void onResult(boolean result, int code, Object response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                swipe_layout.setRefreshing(false);
                if (result) {
                    isFirstLike = false;
                    fragmentLoading.showContent();
                    JsonInfo jsonInfo = (JsonInfo) response;
                    if (code == 0) {
                        ArrayList<IndexProductInfoDTO> video = (ArrayList<IndexProductInfoDTO>) jsonInfo.getData();
                        if (video != null && video.size() > 0) {
                            mCurrentPage = currentPage;
                            initLike(video);
                        }
                        // 首次加载列表为空时适配器尚未创建
                        if (moreAdapter != null) {
                            moreAdapter.setLoadMoreComplete(false);
                            moreAdapter.Loading(false);
                        }
                    } else {
                        fragmentLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    fragmentLoading.showError();
                    ToastUtils.toast((String) response);
                }
                if (moreAdapter != null) {
                    moreAdapter.Loading(false);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                fragmentLoading.showError();
                swipe_layout.setRefreshing(false);
                if (moreAdapter != null) {
                    moreAdapter.Loading(false);
                }
            }
        });
    }

    private boolean isRefreshing;
    /**
     * Backing list of moreAdapter, and the source for item clicks. initLike clears it and refills
     * it with the page it receives.
     */
    private ArrayList<IndexProductInfoDTO> dataList = new ArrayList<>();

    /**
     * Builds a feed block: it appends a new list view to content_layout, copies the products into
     * dataList, and creates moreAdapter with its click handler, refresh listener and load-more
     * hook. These hooks are set only here, so before the first non-empty page arrives, this class
     * sets no refresh listener.
     */
    private void initLike(ArrayList<IndexProductInfoDTO> video) {
        isRefreshing = false;
        View containLayout = LayoutInflater.from(getActivity()).inflate(R.layout.homemine_model_like, content_layout, false);
        content_layout.addView(containLayout);
        rv_list = containLayout.findViewById(R.id.rv_list);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        DensityUtils.dpToPx(5.0F);
        dataList.clear();
        dataList.addAll(video);

        // Each column is half the screen width after 30 dp of margins. For example, on a 1080 px
        // screen at density 3, (1080 - 90) / 2 = 495 px. The same value is used as the image
        // height, so images are square.
        final int width = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F)) / 2;
        moreAdapter = new RVLoadMoreAdapter<IndexProductInfoDTO>(getActivity(), rv_list, R.layout.home_item_observation, dataList) {
            @Override
            protected void convert(RViewHolder holder, IndexProductInfoDTO entity, int position) {
                if (entity != null) {
                    RoundCornerImageView roundCornerImageView = holder.getView(R.id.iv_good_image);
                    ConventionalTextView tv_discount_price = holder.getView(R.id.tv_discount_price);
                    ImageView ivLxz = holder.getView(R.id.iv_lxz);
                    TextView tv_vip_price = holder.getView(R.id.tv_vip_price);
                    TextView tv_vip_img = holder.getView(R.id.tv_vip_img);

                    // Type 1 shows the retail price and the sold price, hiding any of the two that
                    // is zero. Every other type starts with all three price views hidden.
                    if (entity.getProductType() == 1L) {
                        tv_vip_price.setVisibility(View.VISIBLE);
                        tv_vip_img.setVisibility(View.VISIBLE);
                        if (entity.retailPrice==0){
                            tv_discount_price.setVisibility(View.GONE);
                        }else {
                            tv_discount_price.setVisibility(View.VISIBLE);
                            tv_discount_price.setText("¥" + NumberFormatUtil.formatPrice(entity.retailPrice));
                        }
                        if(entity.getProductSoldPrice()==0){
                            tv_vip_img.setVisibility(View.GONE);
                            tv_vip_price.setVisibility(View.GONE);
                        }else {
                            tv_vip_img.setVisibility(View.VISIBLE);
                            tv_vip_price.setVisibility(View.VISIBLE);
                            tv_vip_price.setText("¥" + NumberFormatUtil.formatPrice(entity.getProductSoldPrice()));
                        }

                    } else {
                        tv_vip_price.setVisibility(View.GONE);
                        tv_vip_img.setVisibility(View.GONE);
                        tv_discount_price.setVisibility(View.GONE);
                    }

                    // Type 2 runs after the block above has hidden tv_discount_price, so it sets
                    // that view visible again before writing the score. The score is the sold
                    // price passed through stripTrailingZeros plus a fixed suffix. When the
                    // integral retail price is not zero or empty, " + " and that price from
                    // formatYuanTwoDecimals are appended.
                    if (entity.getProductType() == 2L) {
                        ivLxz.setVisibility(View.VISIBLE);
                        tv_discount_price.setVisibility(View.VISIBLE);
                        String showScore;
                        if (ValueFormatter.isZeroOrEmpty(entity.getIntegralRetailPrice())) {
                            showScore = ValueFormatter.stripTrailingZeros(String.valueOf(entity.getProductSoldPrice())) + "乐享值";
                        } else {
                            showScore = ValueFormatter.stripTrailingZeros(String.valueOf(entity.getProductSoldPrice())) + "乐享值"
                                    + " + " + ValueFormatter.formatYuanTwoDecimals(entity.getIntegralRetailPrice());
                        }
                        tv_discount_price.setText(showScore);
                    } else {
                        ivLxz.setVisibility(View.GONE);
                    }

                    // The height is also set on each bind, so every bound cell gets the square
                    // image height regardless of its inflated layout params.
                    roundCornerImageView.getLayoutParams().height = width;
                    ImageLoader.loadUrlImage(entity.getProductImg(), roundCornerImageView);
                    holder.setText(R.id.tv_good_name, entity.getProductName());

                }
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView, int position) {
                super.onViewHolderCreated(holder, itemView, position);
                // 100 为商品项，102 为加载更多项
                if (position == 100) {
                    ImageView roundCornerImageView = holder.getView(R.id.iv_good_image);
                    roundCornerImageView.getLayoutParams().height = width;
                } else if (position == 102) {
                    // Full span stretches the load-more footer across both staggered columns
                    // instead of placing it in one.
                    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                    if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                        p.setFullSpan(true);
                    }
                }
            }
        };
        rv_list.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // The position indexes dataList, the list this adapter was given. Every type saves
                // the product's merchant and store ids to CommonPrefs and passes its id. Type 1
                // opens DaoliuDetailActivity, type 2 opens PointGoodDetailsActivity, and any other
                // type opens ShareDetailActivity.
                IndexProductInfoDTO entity = dataList.get(position);
                if (entity != null) {
                    if (entity.getProductType()==1L){
                        if (entity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", entity.getProductId());
                            CommonPrefs.getInstance().putString("merId", entity.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", entity.getStoreId());
                            openActivity(DaoliuDetailActivity.class, bundle);
                        }
                    }else if (entity.getProductType()==2L){
                        if (entity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", entity.getProductId());
                            CommonPrefs.getInstance().putString("merId", entity.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", entity.getStoreId());
                            openActivity(PointGoodDetailsActivity.class, bundle);
                        }
                    }else {
                        if (entity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", entity.getProductId());
                            CommonPrefs.getInstance().putString("merId", entity.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", entity.getStoreId());
                            openActivity(ShareDetailActivity.class, bundle);
                        }
                    }

                }
            }
        });

        // Pull-to-refresh is ignored while a page load is running. Otherwise it marks the adapter
        // loading, removes the current feed views, and starts again from page 1, which builds a
        // fresh block.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                moreAdapter.setLoading(true);
                content_layout.removeAllViews();
                getYouLike(1);
            }
        });
        // Load-more requests the page after the last one that returned products.
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getYouLike(mCurrentPage + 1);
            }
        });
    }

    /**
     * Offers an update only when the installed version code is known (above 0), lower than the
     * server's, and a link exists. For example, installed 12 against server 13 shows a dialog,
     * while 13 against 13 toasts that there is no new version. updata 1 gives a two-button dialog
     * with download and store actions. Any other value gives a three-button dialog whose extra
     * action saves the current time through UpdateCancelCache.
     */
    public void checkForUpdates(final int VersionNumber, final String DownloadLink, int updata, String describeString) {
        int version = DeviceUtils2.getAppVersionCode();
        if (version > 0 && version < VersionNumber && !TextUtils.isEmpty(DownloadLink)) {
            if (updata == 1) {
                DialogHelper.showTwoButtonDialog(getActivity(), describeString, String.valueOf(updata), new DialogHelper.DialogDownloadListener() {
                    @Override
                    public void onClick() {
                        Bundle bundle = new Bundle();
                        bundle.putString("entity",DownloadLink);
                        // The download link is passed to DownLoadDialogActivity under the entity
                        // key.
                        openActivity(DownLoadDialogActivity.class,bundle);
                    }
                }, new DialogHelper.DialogMarketListener() {
                    @Override
                    public void onClick() {
                        jumpMarket();
                    }
                });
            } else {
                DialogHelper.showThreeButtonDialog(getActivity(), describeString, String.valueOf(updata), new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onClick() {
                        UpdateCancelCache.setCancelUpdateTime(String.valueOf(System.currentTimeMillis()));
                    }
                }, new DialogHelper.DialogDownloadListener() {
                    @Override
                    public void onClick() {
                        Bundle bundle = new Bundle();
                        bundle.putString("entity",DownloadLink);
                        openActivity(DownLoadDialogActivity.class,bundle);
                    }
                }, new DialogHelper.DialogMarketListener() {
                    @Override
                    public void onClick() {
                        jumpMarket();
                    }
                });
            }
        } else {
            ToastUtils.toast(getString(R.string.no_new_version));
        }
    }

    /**
     * Opens this app's store page through a market URI built from the package name. The NEW_TASK
     * flag lets the store app start in its own task.
     */
    private void jumpMarket() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
