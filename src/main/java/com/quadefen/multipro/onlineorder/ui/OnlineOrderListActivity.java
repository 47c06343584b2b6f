/*
 * Hosts five OnlineOrderFragment pages in a ViewPager, one with an empty status and four with the
 * statuses "1" to "4", under a row of five tab headers. Four parallel arrays share one index per
 * tab: the fragment, its clickable header, its indicator view and its text. A header click moves
 * the pager to that index, and the page-change listener then shows only that tab's indicator and
 * marks only its text as selected. Through both paths the header row stays in step with the pager.
 */
package com.quadefen.multipro.onlineorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class OnlineOrderListActivity extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    MediumThickTextView titleTv;
    @BindView(R.id.order_all_tv)
    ConventionalTextView orderAllTv;
    @BindView(R.id.order_all_iv)
    View orderAllIv;
    @BindView(R.id.order_all_rl)
    RelativeLayout orderAllRl;
    @BindView(R.id.pending_order_tv)
    ConventionalTextView pendingOrderTv;
    @BindView(R.id.pending_review_iv)
    View pendingReviewIv;
    @BindView(R.id.pending_order_rl)
    RelativeLayout pendingOrderRl;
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
    @BindView(R.id.item_ll)
    LinearLayout itemLl;

    /**
     * The four arrays must stay in the same order, because index i of each one describes the same
     * tab; onClick and onPageSelected both rely on this.
     */
    private BaseFragment[] fragments;
    private RelativeLayout[] relativeLayouts;
    private View[] views;
    private TextView[] textViews;
    private MainPagerAdapter adapter;
    private OnlineOrderFragment allFragment;
    private OnlineOrderFragment pendingOrderFragment;
    private OnlineOrderFragment processingFragment;
    private OnlineOrderFragment completedFragment;
    private OnlineOrderFragment closedFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order_list);
        ButterKnife.bind(this);
        setHeight(backIv,titleTv,null);
        initView();
    }

    /**初始化控件*/
    private void initView(){
        // The empty status gives the fragment that loads right after its view is created; the
        // others pass their status to their own list condition.
        allFragment= OnlineOrderFragment.newInstance("");
        pendingOrderFragment= OnlineOrderFragment.newInstance("1");
        processingFragment= OnlineOrderFragment.newInstance("2");
        completedFragment= OnlineOrderFragment.newInstance("3");
        closedFragment=OnlineOrderFragment.newInstance("4");

        fragments=new BaseFragment[5];
        fragments[0]=allFragment;
        fragments[1]=pendingOrderFragment;
        fragments[2]=processingFragment;
        fragments[3]=completedFragment;
        fragments[4]=closedFragment;

        relativeLayouts =new RelativeLayout[5];
        relativeLayouts[0]=orderAllRl;
        relativeLayouts[1]=pendingOrderRl;
        relativeLayouts[2]=orderProcessingRl;
        relativeLayouts[3]=orderCompletedRl;
        relativeLayouts[4]=orderClosedRl;

        views=new View[5];
        views[0]=orderAllIv;
        views[1]=pendingReviewIv;
        views[2]=orderProcessingIv;
        views[3]=orderCompletedIv;
        views[4]=orderClosedIv;

        textViews=new TextView[5];
        textViews[0]=orderAllTv;
        textViews[1]=pendingOrderTv;
        textViews[2]=orderProcessingTv;
        textViews[3]=orderCompletedTv;
        textViews[4]=orderClosedTv;

        // Every header shares one listener, which finds the tapped header by identity in
        // relativeLayouts.
        for (int i=0;i< relativeLayouts.length;i++){
            relativeLayouts[i].setOnClickListener(onClickListener);
        }

        // A limit of 4 with five pages keeps every page and its loaded list alive instead of
        // destroying pages away from the current one.
        viewPager.setOffscreenPageLimit(4);
        adapter=new MainPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        viewPager.setCurrentItem(0);

        // Page 0 is already current, so selecting it reports no page change; the first indicator
        // and text are therefore set by hand.
        views[0].setVisibility(View.VISIBLE);
        textViews[0].setSelected(true);
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i=0;i<relativeLayouts.length;i++){
                if(view==relativeLayouts[i]){
                    // Jumps without the scroll animation; onPageSelected then updates the header
                    // row.
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener =new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int i) {
            // For page 2, for example, index 2 becomes visible and selected and the other four
            // become invisible and unselected; INVISIBLE keeps their space in the layout.
            for (int j=0;j<views.length;j++){
                views[j].setVisibility(i==j?View.VISIBLE:View.INVISIBLE);
                textViews[j].setSelected(i==j);
            }
        }
    };

    /**
     * Opens this screen without extras, since the five tabs are fixed.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,OnlineOrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View getSnackBarHolderView() {
        return itemLl;
    }

    /**
     * The back arrow closes the screen; the click reaches here through the binding's listener.
     */
    @OnClick({R.id.back_iv})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
