/*
 * Hosts a five-page ViewPager of order lists, one OrderAllFragment per order status "0" to "4",
 * under a row of five tabs and a search field. The "choiceType" extra picks the opening page and
 * is handed to every fragment. Each tab's layout, indicator view and label sit in arrays whose
 * index matches the page index. Tab clicks move the pager, and page changes repaint the tab
 * highlight. Search text is trimmed and pushed to all five fragments, and each fragment reloads
 * only while it is the visible page.
 */
package com.quadefen.multipro.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.base.BaseFragment;
import com.quadefen.multipro.mainframe.adapter.MainPagerAdapter;
import com.quadefen.multipro.utils.KeyboardHeightWatcher;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

/**
 * 订单列表
 */

public class GoodsOrderListActivity extends BaseActivity {
    @BindView(R.id.small_title)
    ConventionalTextView smallTitle;
    @BindView(R.id.small_title_rl)
    RelativeLayout smallTitleRl;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search_et)
    ConventionalEditTextView searchEt;
    @BindView(R.id.title_rel)
    RelativeLayout titleRel;
    @BindView(R.id.order_all_tv)
    ConventionalTextView orderAllTv;
    @BindView(R.id.order_all_iv)
    View orderAllIv;
    @BindView(R.id.order_all_rl)
    RelativeLayout orderAllRl;
    @BindView(R.id.order_pending_payment_tv)
    ConventionalTextView orderPendingPaymentTv;
    @BindView(R.id.order_pending_payment_iv)
    View orderPendingPaymentIv;
    @BindView(R.id.order_pending_payment_rl)
    RelativeLayout orderPendingPaymentRl;
    @BindView(R.id.order_processing_tv)
    ConventionalTextView orderProcessingTv;
    @BindView(R.id.order_processing_iv)
    View orderProcessingIv;
    @BindView(R.id.order_processing_rl)
    RelativeLayout orderProcessingRl;
    @BindView(R.id.order_completed_tv)
    ConventionalTextView orderCompletedTv;
    @BindView(R.id.order_completed_iv)
    View orderCompletedIv;
    @BindView(R.id.order_completed_rl)
    RelativeLayout orderCompletedRl;
    @BindView(R.id.order_closed_tv)
    ConventionalTextView orderClosedTv;
    @BindView(R.id.order_closed_iv)
    View orderClosedIv;
    @BindView(R.id.order_closed_rl)
    RelativeLayout orderClosedRl;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * Numeric string from the launching intent; it must parse as an int from 0 to 4 because
     * initView turns it into the starting page index.
     */
    private String choiceType;//初始选中的订单状态页
    private String searchName;//搜索名称

    /**
     * The five pages are also held as fields, so setSearchName can reach each one directly.
     */
    private OrderAllFragment allFragment;//全部
    private OrderAllFragment pendingPaymentFragment;//待付款
    private OrderAllFragment processingFragment;//处理中
    private OrderAllFragment completedFragment;//已完成
    private OrderAllFragment closedFragment;//已关闭

    private MainPagerAdapter adapter;
    /**
     * fragments, relativeLayouts, views and textViews are parallel arrays: index i in each refers
     * to page i.
     */
    private BaseFragment[] fragments;
    private RelativeLayout[] relativeLayouts;
    private View[] views;
    private TextView[] textViews;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_list);
        ButterKnife.bind(this);
        setHeight(null, smallTitle, null);
        initView();
    }

    /**
     * When KeyboardHeightWatcher reports the keyboard shown, focus leaves the field and its
     * current text is pushed to the pages. Pressing the keyboard's search key hides the keyboard.
     */
    private void editText() {
        KeyboardHeightWatcher.attachListener(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                searchEt.clearFocus();
                setSearchName();
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for IME_ACTION_SEARCH consumes that key; any other action
                // returns false and keeps its default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    flag = true;
                    hiddenEdit();
                }
                return flag;
            }
        });
    }

    private void initView() {
        // Read before the fragments are built, since each one receives it.
        choiceType = getIntent().getStringExtra("choiceType");
        editText();
        allFragment = OrderAllFragment.newInstance(choiceType, "0");
        pendingPaymentFragment = OrderAllFragment.newInstance(choiceType, "1");
        processingFragment = OrderAllFragment.newInstance(choiceType, "2");
        completedFragment = OrderAllFragment.newInstance(choiceType, "3");
        closedFragment = OrderAllFragment.newInstance(choiceType, "4");

        // This order fixes the page indices: 0 all, 1 pending payment, 2 processing, 3 completed,
        // 4 closed. Each index matches the status string its fragment was given.
        fragments = new BaseFragment[5];
        fragments[0] = allFragment;
        fragments[1] = pendingPaymentFragment;
        fragments[2] = processingFragment;
        fragments[3] = completedFragment;
        fragments[4] = closedFragment;

        relativeLayouts = new RelativeLayout[5];
        relativeLayouts[0] = orderAllRl;
        relativeLayouts[1] = orderPendingPaymentRl;
        relativeLayouts[2] = orderProcessingRl;
        relativeLayouts[3] = orderCompletedRl;
        relativeLayouts[4] = orderClosedRl;

        views = new View[5];
        views[0] = orderAllIv;
        views[1] = orderPendingPaymentIv;
        views[2] = orderProcessingIv;
        views[3] = orderCompletedIv;
        views[4] = orderClosedIv;

        textViews = new TextView[5];
        textViews[0] = orderAllTv;
        textViews[1] = orderPendingPaymentTv;
        textViews[2] = orderProcessingTv;
        textViews[3] = orderCompletedTv;
        textViews[4] = orderClosedTv;

        // All tab layouts share one listener, which finds its page by the layout's position in
        // relativeLayouts.
        for (RelativeLayout relativeLayout : relativeLayouts) {
            relativeLayout.setOnClickListener(onClickListener);
        }

        //设置缓存加载的page数，预加载
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        // With the offscreen limit set to 4 just above, all five pages stay attached once they are
        // created.
        adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // For example, choiceType "2" opens the processing page.
        viewPager.setCurrentItem(Integer.parseInt(choiceType));
        // Selecting page 0 while the pager already rests on page 0 fires no onPageSelected. The
        // first tab's indicator and label are therefore highlighted by hand; other starting pages
        // get their highlight from the listener.
        if (TextUtils.equals("0", choiceType)) {
            views[0].setVisibility(View.VISIBLE);
            textViews[0].setSelected(true);
        }
    }

    private void setSearchName() {
        // The text is trimmed, so a field holding only spaces sends an empty name.
        searchName = searchEt.getText().toString().trim();
        // Each fragment stores the name. Only one that is visible and already injected reloads at
        // once; the others use the name on their next load.
        allFragment.setSearchName(searchName);
        pendingPaymentFragment.setSearchName(searchName);
        processingFragment.setSearchName(searchName);
        completedFragment.setSearchName(searchName);
        closedFragment.setSearchName(searchName);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Compares by identity against the tab layouts; a view not in the array changes
            // nothing.
            for (int i = 0; i < relativeLayouts.length; i++) {
                if (v == relativeLayouts[i]) {
                    // Passing false jumps without the scroll animation; the highlight then follows
                    // through onPageSelected.
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    };
    /**
     * viewPager切换事件
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < views.length; i++) {
                // INVISIBLE rather than GONE keeps each indicator's space, so the tab row does not
                // shift when the selection moves.
                views[i].setVisibility(position == i ? View.VISIBLE : View.INVISIBLE);
                textViews[i].setSelected(position == i);
            }
        }
    };


    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back button is bound to this handler, and it closes the activity.
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }


    /**
     * 启动activity
     *
     * @param context 当前上下文
     */
    public static void start(Context context, String choiceType) {
        // choiceType should be "0" to "4", since it picks the opening page.
        Intent intent = new Intent(context, GoodsOrderListActivity.class);
        intent.putExtra("choiceType", choiceType);
        context.startActivity(intent);
    }


    /**
     * 隐藏软键盘
     */
    public void hiddenEdit() {
        // Flag 0 hides the keyboard for the window that holds the search field, whether it was
        // shown explicitly or not.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
    }
}
