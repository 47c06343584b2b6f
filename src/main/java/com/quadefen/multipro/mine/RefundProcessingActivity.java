/*
 * Shows a screen whose list is filled from MineApi.loadGradeRules and drawn as a vertical timeline
 * in a RecyclerView. The @BindView fields are assigned by RefundProcessingActivity_ViewBinding.
 * init() installs an RVAdapter over dataList and then calls downJson. A successful reply refills
 * dataList in place and notifies the adapter, and convert reads dataList's size to find the last
 * row.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.huanhuo.base.BaseActivity;
import com.quadefen.multipro.mine.entity.ChongzhiBean;
import com.quadefen.multipro.mine.entity.ChongzhiHome;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class RefundProcessingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextViewPlus tvRight;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tv_card_money)
    TextViewPlus tvCardMoney;
    @BindView(R.id.layout_clear)
    LinearLayout layoutClear;
    @BindView(R.id.tv_wallet_money)
    TextViewPlus tvWalletMoney;
    @BindView(R.id.tv_lxz)
    TextViewPlus tvLxz;
    @BindView(R.id.tv_refund_account)
    TextViewPlus tvRefundAccount;
    @BindView(R.id.tv_time)
    TextViewPlus tvTime;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.btn_refund_apply)
    Button btnRefundApply;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;

    private boolean isFirst;
    /**
     * Backing list for mAdapter. downJson clears and refills this same object, and convert reads
     * its size, so it must stay the list the adapter was built with.
     */
    private ArrayList<ChongzhiBean> dataList = new ArrayList<>();
    private RVAdapter<ChongzhiBean> mAdapter;

    /**
     * Only the back icon is handled here; any other id, including the refund button that
     * initListener also registers, reaches default and does nothing.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_refund_processing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst = true;
    }

    @Override
    protected void init() {
        tvTitle.setText("");
        initListener();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // convert runs for each visible row, and the timeline decorations depend only on the row's
        // position within dataList.
        mAdapter = new RVAdapter<ChongzhiBean>(this, R.layout.item_refund_process, dataList) {
            @Override
            protected void convert(RViewHolder holder, ChongzhiBean bean, int position) {
                if (bean != null) {
                    View view_top = holder.getView(R.id.view_top);
                    ImageView iv_state = (ImageView) holder.getView(R.id.iv_state);
                    View view_bottom = holder.getView(R.id.view_bottom);
                    TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                    TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                    TextView tv_status_explain = (TextView) holder.getView(R.id.tv_status_explain);
                    // The amount is shown by string concatenation, so a gradeMoney of 0 shows "0"
                    // and 150 shows "150".
                    tv_title.setText(bean.gradeMoney == 0 ? "0" : "" + bean.gradeMoney);

                    // The first row selects its state icon and hides the top connector. A later
                    // row that is last hides the bottom connector and returns early. With 3 rows:
                    // row 0 hides the top, row 1 shows both, and row 2 hides the bottom. With 1
                    // row, only the top is hidden.
                    if (position == 0) {
                        iv_state.setSelected(true);
                        view_top.setVisibility(View.INVISIBLE);
                    } else {
                        int showIndext = dataList.size() - 1;
                        view_top.setVisibility(View.VISIBLE);
                        if (position == showIndext) {
                            view_bottom.setVisibility(View.INVISIBLE);
                            return;
                        }
                    }
                    // Resets the bottom connector because holders are reused; a holder that last
                    // showed the final row would otherwise keep its bottom connector hidden.
                    view_bottom.setVisibility(View.VISIBLE);
                }
            }
        };
        rvList.setAdapter(mAdapter);
        // 加载数据
        this.downJson();
    }


    private void downJson() {
        MineApi.loadGradeRules(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {

            }

            @Override
            public void onResult(boolean success, int retCode, Object retParam) {
                // Stops a late reply from touching views after the activity has begun finishing.
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    // On success retParam is a JsonInfo, and retCode 0 means data is present;
                    // otherwise the server message is shown. On failure retParam is the error
                    // text.
                    JsonInfo jsonInfo = (JsonInfo)retParam;
                    if (retCode == 0) {
                        ChongzhiHome home = (ChongzhiHome) jsonInfo.getData();
                        if (home != null) {
                            // The list is replaced only when data is non-null. A null ruleListDTOS
                            // still clears it, so the list ends up empty.
                            dataList.clear();
                            if (home.ruleListDTOS != null) {
                                dataList.addAll(home.ruleListDTOS);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String)retParam);
                }
            }
        });
    }

    private void initListener() {
        ivBack.setOnClickListener(mNoDoubleClickListener);
        btnRefundApply.setOnClickListener(mNoDoubleClickListener);
    }

}
