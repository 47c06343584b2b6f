/*
 * Builds the user's personal-center screen: a fading header, profile block, sign-in button,
 * order-status shortcuts with count badges, and a four-column grid of navigation entries. The
 * locally stored user fills the profile, and a center-data request fills everything else. onResume
 * and onHiddenChanged start both loads, and the ContentStateView wrapper's reload callback reruns
 * only the request. Clicks on the fixed views go through one shared SafeClickListener, and grid
 * clicks dispatch on each entry's desktopId; both open other activities. A scroll listener swaps
 * the header between a transparent/white-text style and a white/black-text style while changing
 * its alpha.
 */
package com.quadefen.multipro.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.jicun.JicunHomeActivity;
import com.quadefen.multipro.mine.CouponListActivity;
import com.quadefen.multipro.mine.MemberLevelActivity;
import com.quadefen.multipro.mine.MyCollectActivity;
import com.quadefen.multipro.mine.MyDiancanActivity;
import com.quadefen.multipro.mine.MyPointActivity;
import com.quadefen.multipro.mine.MyYuyueActivity;
import com.quadefen.multipro.mine.SignActivity;
import com.quadefen.multipro.mine.WalletHomeActivity;
import com.quadefen.multipro.mine.entity.MineData;
import com.quadefen.multipro.mine.entity.MineNav;
import com.quadefen.multipro.order.OrderListActivity;
import com.quadefen.multipro.setting.UserActivity;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.ContentStateView;

import java.util.ArrayList;

public class UserMineFragment extends BaseFragment {
    public static final String TAG = UserMineFragment.class.getSimpleName();
    /**
     * Captured in onAttach; initData's callback checks it for isFinishing before touching views.
     */
    private Activity activity;
    /**
     * Last value passed to onHiddenChanged; onResume uses it to skip refreshing while the fragment
     * is hidden.
     */
    private boolean hiddenf;

    private ViewGroup layout_user_msg;
    private CircleImageView iv_user_img;
    private TextView tv_user_name;
    private TextView tv_member_level;
    private ImageView iv_member_level;

    private TextView tv_sign;//签到

    private View tv_see_all;//查看全部
    private TextViewPlus tv_daifukuan;
    private TextViewPlus tv_jinxingzhong;
    private TextViewPlus tv_yiwancheng;
    private TextViewPlus tv_yiguanbi;
    private TextView tv_daifukuan_number;
    private TextView tv_jinxingzhong_number;


    private RecyclerView rv_item;
    private RVAdapter<MineNav> itemAdapter;
    /**
     * Backing list shared by the grid adapter and the item click handler, so a click position
     * indexes straight into it; initData clears and refills it on every successful load.
     */
    private ArrayList<MineNav> itemList = new ArrayList<>();
    /**
     * Set from data.merPhone in initData; when non-empty, a local entry with desktopId -1 is added
     * to the grid, and clicking that entry dials this number.
     */
    private String kefuPhone;

    private NestedScrollView scrollview;
    private View layout_head;
    private TextView tv_head_title;
    private ImageView iv_head_message;
    private View iv_unread;

    private ContentStateView fragmentLoading;

    /**
     * Set in onCreateView so the first onResume after the view is built refreshes without the
     * pending/hidden checks.
     */
    private boolean isFirst;//首次进入界面

    //签到
    private static final int REQUEST_CODE_1 = 0;

    /**
     * Starts false, so the first scroll into the top band switches the header to the transparent
     * style; the flag keeps colors and icons from being reset on every scroll event, and changes
     * them only when the band is crossed.
     */
    private boolean state;//头部导航栏状态。true:透明背景，false:白色背景

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned view is fragmentLoading's container, which wraps this inflated layout so
        // error and content states can be switched.
        View view = inflater.inflate(R.layout.main_fragment_user_mine, null);
        // Reload from the error state reruns only the center request; the profile from initUser is
        // not reread here.
        fragmentLoading = new ContentStateView(getContext(), view, new ContentStateView.ReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });

        // initUI must run first: initListener dereferences the views and itemAdapter that initUI
        // creates.
        initUI(view);
        initListener();

        isFirst = true;
        return fragmentLoading.getContainer();
    }

    private void initListener() {
        iv_head_message.setOnClickListener(mNoDoubleClickListener);
        iv_user_img.setOnClickListener(mNoDoubleClickListener);
        layout_user_msg.setOnClickListener(mNoDoubleClickListener);
        tv_member_level.setOnClickListener(mNoDoubleClickListener);
        tv_sign.setOnClickListener(mNoDoubleClickListener);
        // With header height h: for 0 < scrollY < h the header is transparent and alpha = (h -
        // scrollY)/h (h=100, scrollY=25 gives 0.75, scrollY=99 gives 0.01); for h <= scrollY <= 2h
        // it is white and alpha = 1 - (2h - scrollY)/h (scrollY=100 gives 0, 150 gives 0.5, 200
        // gives 1); otherwise alpha is 1 and the style stays as last set. If h is still 0, the
        // first condition fails, so no division by zero occurs.
        scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int height = layout_head.getHeight();//获取头部高度
                int scrollY = scrollview.getScrollY();//获取Y轴滚动距离
                float alpha = 0;
                if (scrollY > 0 && scrollY <= height * 2) {
                    if (scrollY < height) {
                        if (!state){
                            state = true;
                            layout_head.setBackgroundColor(Color.TRANSPARENT);
                            tv_head_title.setTextColor(Color.WHITE);
                            iv_head_message.setImageResource(R.drawable.message_remind_white);
                        }
                        alpha = (float) (height - scrollY) / height;
                    } else {
                        if (state){
                            state = false;
                            layout_head.setBackgroundColor(Color.WHITE);
                            tv_head_title.setTextColor(Color.BLACK);
                            iv_head_message.setImageResource(R.drawable.message_remind_black);
                        }
                        alpha = 1 - (float) (height * 2 - scrollY) / height;
                    }
                } else {
                    alpha = 1;
                }
                layout_head.setAlpha(alpha);

            }
        });
        tv_see_all.setOnClickListener(mNoDoubleClickListener);
        tv_daifukuan.setOnClickListener(mNoDoubleClickListener);
        tv_jinxingzhong.setOnClickListener(mNoDoubleClickListener);
        tv_yiwancheng.setOnClickListener(mNoDoubleClickListener);
        tv_yiguanbi.setOnClickListener(mNoDoubleClickListener);
        itemAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Relies on the adapter having been built over this same itemList, so position
                // maps directly to an entry.
                MineNav mineNav = itemList.get(position);
                if (mineNav!=null){
                    rv_item.scrollToPosition(position);
                    // -1 is the hotline entry added locally in initData; the other ids come from
                    // the server, and any id not listed here does nothing on click.
                    switch (mineNav.desktopId) {
                        case -1://客服热线
                            DeviceUtils2.callPhone(getActivity(),kefuPhone);
                            break;
                        case 48://我的收藏
                            openActivity(MyCollectActivity.class);
                            break;
                        case 49://优惠券
                            openActivity(CouponListActivity.class);
                            break;
                        case 79://寄存
                            openActivity(JicunHomeActivity.class);
                            break;
                        case 80://点餐
                            openActivity(MyDiancanActivity.class);
                            break;
                        case 51://我的积分
                            openActivity(MyPointActivity.class);
                            break;
                        case 52://余额钱包
                            openActivity(WalletHomeActivity.class);
                            break;
                        case 53://我的预约
                            openActivity(MyYuyueActivity.class);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shared by the header icon, profile views, level text, sign button and order shortcuts; the
     * order tabs pass "position" 1 to 4 in a fresh Bundle, while "see all" passes none.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        private Bundle mBundle;
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.iv_user_img://用户头像
                case R.id.layout_user_msg://用户信息
                    openActivity(UserActivity.class);
                    break;
                case R.id.tv_member_level://会员等级
                    // The tag is data.gradeInfo, set in initData; it stays null before a
                    // successful load or when the user has no grade, and the click is then
                    // ignored.
                    if (view.getTag()==null){
                        return;
                    }
                    openActivity(MemberLevelActivity.class);
                    break;
                case R.id.tv_sign://签到
                    // A successful result is applied in onActivityResult, which marks the button
                    // as signed without reloading.
                    openActivityForResult(SignActivity.class, null, REQUEST_CODE_1);
                    break;
                case R.id.tv_see_all:
                    openActivity(OrderListActivity.class);
                    break;
                case R.id.tv_daifukuan:
                    mBundle = new Bundle();
                    mBundle.putInt("position", 1);
                    openActivity(OrderListActivity.class, mBundle);
                    break;
                case R.id.tv_jinxingzhong:
                    mBundle = new Bundle();
                    mBundle.putInt("position", 2);
                    openActivity(OrderListActivity.class, mBundle);
                    break;
                case R.id.tv_yiwancheng:
                    mBundle = new Bundle();
                    mBundle.putInt("position", 3);
                    openActivity(OrderListActivity.class, mBundle);
                    break;
                case R.id.tv_yiguanbi:
                    mBundle = new Bundle();
                    mBundle.putInt("position", 4);
                    openActivity(OrderListActivity.class, mBundle);
                    break;
            }
        }
    };

    private void initUI(View view) {
        scrollview = view.findViewById(R.id.scrollview);
        layout_user_msg = view.findViewById(R.id.layout_user_msg);
        // Integer arithmetic on pixels: a 1080 px wide screen where 20dp is 60 px gives (1080 -
        // 60) * 2 / 5 = 408 px high.
        layout_user_msg.getLayoutParams().height = (ScreenUtils.getScreenWidth()- DensityUtils.dpToPx(20.0F))*2/5;
        iv_user_img = view.findViewById(R.id.iv_user_img);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_member_level = view.findViewById(R.id.tv_member_level);
        iv_member_level = view.findViewById(R.id.iv_member_level);
        tv_sign = view.findViewById(R.id.tv_sign);

        tv_see_all = view.findViewById(R.id.tv_see_all);
        tv_daifukuan = view.findViewById(R.id.tv_daifukuan);
        tv_daifukuan.setDrawableTop(R.drawable.order_mine_daifukuan);
        tv_jinxingzhong = view.findViewById(R.id.tv_jinxingzhong);
        tv_jinxingzhong.setDrawableTop(R.drawable.order_mine_jinxingzhong);
        tv_yiwancheng = view.findViewById(R.id.tv_yiwancheng);
        tv_yiwancheng.setDrawableTop(R.drawable.order_mine_yiwancheng);
        tv_yiguanbi = view.findViewById(R.id.tv_yiguanbi);
        tv_yiguanbi.setDrawableTop(R.drawable.order_mine_yiguanbi);
        tv_daifukuan_number = view.findViewById(R.id.tv_daifukuan_number);
        tv_jinxingzhong_number = view.findViewById(R.id.tv_jinxingzhong_number);

        rv_item = view.findViewById(R.id.rv_item);
        rv_item.setLayoutManager(new GridLayoutManager(getActivity(),4));
        itemAdapter = new RVAdapter<MineNav>(getActivity(), R.layout.mine_item_nav_layout, itemList) {
            @Override
            protected void convert(RViewHolder holder, MineNav mineNav, int position) {
                // The hotline entry (-1) uses a bundled icon and a blank count; other entries load
                // desktopLogo. The count uses formatAmount for id 52 and is truncated to an int
                // for the rest, so 12.7 shows as "12".
                if (mineNav!=null){
                    ImageView ivIcon = (ImageView) holder.getView(R.id.iv_type);//图标
                    holder.setText(R.id.tv_type, mineNav.desktopTitle);
                    if (mineNav.desktopId==-1) {//客服热线
                        ivIcon.setImageResource(R.drawable.mine_icon_kefu_call_new);
                        holder.setText(R.id.tv_num,"");
                    }else{
                        ImageLoader.loadUrlImage(mineNav.desktopLogo, ivIcon);
                        holder.setText(R.id.tv_num, mineNav.desktopId==52? NumberFormatUtil.formatAmount(mineNav.showTotalNum):(int) mineNav.showTotalNum+"");
                    }
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_item.setAdapter(itemAdapter);

        layout_head = view.findViewById(R.id.layout_head);
        tv_head_title = view.findViewById(R.id.tv_head_title);
        iv_head_message = view.findViewById(R.id.iv_head_message);
        iv_unread = view.findViewById(R.id.iv_unread);
    }

    /**
     * Reads the locally stored user; if there is none, the name and portrait keep whatever they
     * last showed. A null name is shown as a placeholder.
     */
    private void initUser() {
        User user = DbManager.getUser();
        if (user != null) {
            tv_user_name.setText(user.userName == null ? "(未知)" : user.userName);
            ImageLoader.loadUrlImageWithPlaceholder(user.userPortrait, iv_user_img, R.drawable.icon_default_user);
        }
    }

    /**
     * Requests the center data and, on success, fills the level, sign button, grid and order
     * badges; each failure path switches fragmentLoading to its error state.
     */
    public void initData() {
        MineApi.loadMyCenter(new ResponseCallback() {
            @Override
            public void onResult(boolean state, int errorCode, Object obj) {
                // Dismissed before any other check, so the dialog is closed even when the fragment
                // is gone or the request failed.
                BaseTool.dismissLoadingDialog();
                // Stops if the fragment is detached or its activity is finishing, so no detached
                // views are touched.
                if (getActivity()==null||activity.isFinishing())return;
                // state false means obj is an error string, shown as a toast; a nonzero errorCode
                // shows the server message; a null payload shows only the error state.
                if (state){
                    JsonInfo info = (JsonInfo) obj;
                    if (errorCode==0){
                        MineData data = (MineData) info.getData();
                        if (data!=null){
                            fragmentLoading.showContent();
                            // Stored even when null, which disables the level click in the shared
                            // listener.
                            tv_member_level.setTag(data.gradeInfo);
                            if (data.gradeInfo!=null){
                                iv_member_level.setVisibility(View.VISIBLE);
                                ImageLoader.loadUrlImage(data.gradeInfo.leaguerImg,iv_member_level);
                                tv_member_level.setText("　　"+ data.gradeInfo.leaguerName+">");
                            }else{
                                iv_member_level.setVisibility(View.GONE);
                                tv_member_level.setText("普通用户");
                            }

                            // leaguerSign > 0 enables sign-in; isSigned == 1 selects the button as
                            // already signed, and any other value shows the unsigned text.
                            if (data.leaguerSign>0){
                                tv_sign.setVisibility(View.VISIBLE);
                                if (data.isSigned==1){//已签到
                                    tv_sign.setSelected(true);
                                    tv_sign.setText("已签到");
                                }else{//未签到
                                    tv_sign.setSelected(false);
                                    tv_sign.setText("签到有礼");
                                }
                            }else{
                                tv_sign.setVisibility(View.GONE);
                            }

                            // Cleared before refilling so repeated refreshes don't duplicate
                            // entries; the hotline entry, when present, is always appended after
                            // the server entries.
                            itemList.clear();
                            if (data.deskyopList!=null){
                                itemList.addAll(data.deskyopList);
                            }
                            kefuPhone = data.merPhone;
                            //添加客服热线
                            if (!TextUtils.isEmpty(kefuPhone)){
                                MineNav mineNav = new MineNav();
                                mineNav.desktopTitle ="客服热线";
                                mineNav.desktopId = -1;
                                itemList.add(mineNav);
                            }
                            itemAdapter.notifyDataSetChanged();

                            initOrderNum(data.pendPaymentOrderNum,data.processOrderNum);//订单数量
                        }else{
                            fragmentLoading.showError();
                        }
                    }else{
                        fragmentLoading.showError();
                        ToastUtils.toast(info.getMsg());
                    }
                }else{
                    fragmentLoading.showError();
                    ToastUtils.toast((String) obj);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                fragmentLoading.showError();
            }
        });
    }

    /**
     * Counts above 99 display "99+" (150 gives "99+", 7 gives "7"); zero or negative hides the
     * badge.
     */
    private void initOrderNum(int pendPaymentOrderNum, int processOrderNum) {
        if (pendPaymentOrderNum>0){
            tv_daifukuan_number.setVisibility(View.VISIBLE);
            tv_daifukuan_number.setText(pendPaymentOrderNum>99?"99+":(pendPaymentOrderNum+""));
        }else {
            tv_daifukuan_number.setVisibility(View.GONE);
        }
        if (processOrderNum>0){
            tv_jinxingzhong_number.setVisibility(View.VISIBLE);
            tv_jinxingzhong_number.setText(processOrderNum>99?"99+":(processOrderNum+""));
        }else {
            tv_jinxingzhong_number.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other host would throw a ClassCastException
        // here.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each time the fragment is shown, it refreshes unless a load is still pending; the hidden
     * flag is recorded first so that onResume can consult it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenf = hidden;
        if (!hidden) {
            if (fragmentLoading.isPending())return;
            initUser();
            initData();
        }
    }

    /**
     * The first resume after onCreateView always refreshes; later resumes skip when a load is
     * pending or the fragment is hidden, since onHiddenChanged refreshes it when shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst){
            isFirst = false;
        }else{
            if (fragmentLoading.isPending())return;
            if (hiddenf)return;
        }

        initUser();
        initData();

    }

    /**
     * Any RESULT_OK marks the sign button as signed locally, whatever the request code; the rest
     * of the screen updates only on the next initData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==Activity.RESULT_OK){//签到成功
            tv_sign.setSelected(true);
            tv_sign.setText("已签到");
        }
    }
}
