/*
 * Hosts the exchange home as a two-page ViewPager, with page 0 showing MainFragment and page 1 a
 * CommonWebFragment for the personal page. init attaches the pager adapter, subscribes to
 * ControllerEvent on RxBus so other code can switch pages by index, and records each selected page
 * in the static curMainPage. onDestroy ends that subscription. onBackPressed takes the user from
 * page 1 back to page 0, and from page 0 it only leaves after a second press within EXIT_TIME.
 */
package com.quadefen.multipro.huanhuo;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.common.CommonWebFragment;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.huanhuo.base.BaseActivity;
import com.quadefen.multipro.huanhuo.base.CommPagerAdapter;
import com.quadefen.multipro.huanhuo.event.ControllerEvent;
import com.quadefen.multipro.huanhuo.fragment.MainFragment;
import com.quadefen.multipro.utils.RxBus;
import com.quadefen.multipro.utils.ToastUtils;

import app.ui.StatusBarUtil;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 换货首页
 */
public class HuanhuoHomeActivityNew extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    private long lastTime;
    /**
     * Static, so it is readable without an instance; it changes only when a page is selected.
     */
    public static int curMainPage;//当前主页面

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MainFragment mainFragment = new MainFragment();
    private CommonWebFragment personalHomeFragment =
            CommonWebFragment.newInstance("https://h5.example/myDetail?token=" + DbManager.getToken(),"");
    private CommPagerAdapter pagerAdapter;
    private Subscription controllerSubscription;

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private final int EXIT_TIME = 2000;

    @Override
    protected int setLayoutId() {
        return R.layout.huanhuo_activity_home_new;
    }

    @Override
    protected void init() {
        fragments.add(mainFragment);
        fragments.add(personalHomeFragment);
        // Two empty titles, one for each of the two fragments.
        pagerAdapter = new CommPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"", ""});
        viewPager.setAdapter(pagerAdapter);
        controllerSubscription = RxBus.getInstance().toObservable(ControllerEvent.class).subscribe(event -> {
        	// Guards against an event arriving once the pager field has been cleared.
        	if (viewPager != null) {
                viewPager.setCurrentItem(event.getPageIndex());
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                curMainPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops later ControllerEvents from reaching this destroyed activity.
        if (controllerSubscription != null) {
            controllerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setStatusBarColorRes(this, R.color.black_333333);
    }

    //连续点击返回键退出应用
    @Override
    public void onBackPressed() {
        boolean finish = true;
        // Example: on page 0 a press at time t shows the toast and sets lastTime to t, and a press
        // at t + 1500 skips this branch and exits. On page 1 a press goes to page 0 without
        // touching lastTime.
        if (System.currentTimeMillis() - lastTime > EXIT_TIME) {
            if (viewPager.getCurrentItem() == 1) {  //不是主页面，回到主页面
                viewPager.setCurrentItem(0);
                finish = false;
            } else {
                ToastUtils.toast("再点一次，退出换货");
                lastTime = System.currentTimeMillis();
                finish = false;
            }
        }

        if (finish) {
            super.onBackPressed();
        }
    }

}
