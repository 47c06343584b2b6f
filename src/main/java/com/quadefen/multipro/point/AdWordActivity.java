/*
 * Shows an ad image and a reward amount, then a five-column grid of single characters loaded from
 * the server, which the user must tap in the order of a target phrase to claim the reward.
 * onCreate reads the "id" extra and builds the views, and the first onResume calls downJson.
 * downJson fills signName, builds the phrase slots through initCode and splits the word string
 * into dataList for the grid. The item click listener appends a grid position to positionList only
 * when its character is the next expected one, colors the matching slot, and calls submitSignAd on
 * the final match. A failed submit rebuilds the slots and clears positionList so the user starts
 * over.
 */
package com.quadefen.multipro.point;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.SignApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.point.entity.SignAd;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

/**
 * 广告词界面
 */
public class AdWordActivity extends BaseActivity {
    private View iv_back;
    private StatusViewManager mActivityLoading;

    private ImageView iv_ad_img;
    private TextView tv_point_number;
    private LinearLayout layout_code_get1;
    private LinearLayout layout_code_get2;
    private RecyclerView rv_code_select;
    private RVAdapter<String> stringAdapter;

    /**
     * One entry per character of the server's word string, in order; a grid position is an index
     * into this list, and the adapter holds this same list.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Grid positions matched so far, in tap order; its size is the index of the next expected
     * character of signName, and the adapter draws these positions as selected.
     */
    private ArrayList<Integer> positionList = new ArrayList<>();  //记录选中的位置
    private String id;
    /**
     * Makes onResume load data only on the first resume, not on every return to this screen.
     */
    private boolean isFirst;
    /**
     * Target phrase from the server; while it is null or empty, grid taps do nothing.
     */
    private String signName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                id = bundle.getString("id");
            }
        }
        initUI();
        initLinstener();
        // A retry from the error state repeats the same ad request.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();

        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_back){
                finish();

            }
        }
    };

    //监听
    private void initLinstener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);

        stringAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps before the data arrives, or with an empty phrase, are ignored.
                if(TextUtils.isEmpty(signName) ){
                    return ;
                }
                //已经点击了足够数量的字了
                if(positionList.size() >= signName.length()){
                    return;
                }

                // A cell already used cannot count twice, so a character repeated in the phrase
                // must be matched by a different cell.
                if(positionList.contains(position)){
                    return;
                }

                // Expected next character: with signName "ABC" and one match, size is 1 and ss is
                // "B"; a wrong tap changes nothing.
                String ss = signName.substring(positionList.size(), positionList.size() + 1);
                if (ss.equals(dataList.get(position))) {
                    positionList.add(position);

                    int size = positionList.size();  //现在的长度
                    TextView textView;
                    // Slot lookup mirrors initCode: phrases up to 6 use the first row only; for
                    // length 9 the first row has 5 slots, so match 7 gives v2Index 2 and
                    // second-row child 1. Past 10 characters no slots exist and getChildAt returns
                    // null, hence the null check.
                    if(signName.length() <= 6|| size <= layout_code_get1.getChildCount()) {
                        textView = (TextView) layout_code_get1.getChildAt(size - 1);
                    }else{
                        int v2Index = size - layout_code_get1.getChildCount();
                        textView = (TextView) layout_code_get2.getChildAt(v2Index - 1);
                    }
                    if (textView != null) {
                        textView.setTextColor(ContextCompat.getColor(AdWordActivity.this, R.color.red_ff4c4c));
                    }

                    //刷新选中状态
                    stringAdapter.notifyDataSetChanged();
                    // Submission happens once, on the tap that completes the phrase.
                    if(size == signName.length()){   //刚好点击满足签名条件
                        submitSignAd();
                    }
                }
            }
        });

    }

    //初始化界面
    private void initUI() {
        setContentView(R.layout.point_activity_ad_word);
        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("看广告赢乐享值");
        iv_ad_img = findViewById(R.id.iv_ad_img);
        tv_point_number = findViewById(R.id.tv_point_number);
        layout_code_get1 = findViewById(R.id.layout_code_get1);
        layout_code_get2 = findViewById(R.id.layout_code_get2);

        rv_code_select = findViewById(R.id.rv_code_select);
        rv_code_select.setLayoutManager(new GridLayoutManager(this, 5));
        stringAdapter = new RVAdapter<String>(this, R.layout.point_item_ad_word_select, dataList) {
            @Override
            protected void convert(RViewHolder holder, String data, int position) {
                if (data != null) {
                    TextView txt = holder.getView(R.id.txt);
                    txt.setText(data);
                    // The selected state marks cells already matched.
                    txt.setSelected(positionList.contains(position));
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_code_select.setAdapter(stringAdapter);
    }

    //获取广告词
    private void downJson() {
        SignApi.getSignAdInfo(id, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean flag, int code, Object flagInfo) {
                // Results that arrive after the screen is finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                if (flag) {
                    JsonInfo json = (JsonInfo) flagInfo;
                    if (code == 0) {
                        SignAd signAd = (SignAd) json.getData();
                        if (signAd != null) {
                            mActivityLoading.dismissLoadingDialog();
                            ImageLoader.loadUrlImage(signAd.signImg, iv_ad_img);
                            tv_point_number.setText("乐享值+" + signAd.signIntegralNum);  //设置乐享值数量

                            // signName must be set before initCode, which reads it to build the
                            // slots.
                            signName = signAd.signName;  //要寻找的文字
                            initCode();

                            dataList.clear();
                            // Splits the word into one-character strings, e.g. "ABC" becomes "A",
                            // "B", "C"; an empty word leaves the grid empty.
                            if(!TextUtils.isEmpty(signAd.word)){
                                String words = signAd.word;
                               int index = 0;
                               while (index < words.length()){
                                   int len = index + 1 ;
                                   dataList.add(words.substring(index, len));
                                   index = len;
                               }
                            }

                            stringAdapter.notifyDataSetChanged();
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(json.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) flagInfo);
                }
            }
        });
    }

    //初始化收集文字
    private void initCode() {
        // Both rows are emptied first so that a rebuild after a failed submit does not add
        // duplicate slots.
        layout_code_get1.removeAllViews();
        layout_code_get2.removeAllViews();

        layout_code_get2.setVisibility(View.GONE);  //初始设置为不显示
        if (!TextUtils.isEmpty(signName)) {
            int length = signName.length();
            // Up to 6 characters go in one row; 7 to 10 are split over two rows; longer phrases
            // get no slots.
            if(length <= 6){
                for (int i = 0; i < signName.length(); i++) {
                    TextView textView = (TextView) getLayoutInflater().inflate(R.layout.point_item_ad_word_nor, layout_code_get1, false);
                    textView.setText(signName.substring(i, i + 1));
                    layout_code_get1.addView(textView);
                }
            }
            else if(length <= 10){  //如果是大于10个字，一律不显示了。
                // First-row size: length 7 gives 4 + 3, length 8 gives 4 + 4, length 9 gives 5 +
                // 4, length 10 gives 5 + 5.
                int v1 = length <= 8?4:5;
                for (int i = 0; i < v1; i++) {
                    TextView textView = (TextView) getLayoutInflater().inflate(R.layout.point_item_ad_word_nor, layout_code_get1, false);
                    textView.setText(signName.substring(i, i + 1));
                    layout_code_get1.addView(textView);
                }
                layout_code_get2.setVisibility(View.VISIBLE);
                for (int i = 0; i < length - v1; i++) {
                    TextView textView = (TextView) getLayoutInflater().inflate(R.layout.point_item_ad_word_nor, layout_code_get2, false);
                    textView.setText(signName.substring(i + v1, i + v1 + 1));
                    layout_code_get2.addView(textView);
                }
            }
        }

    }

    //提交签到
    private void submitSignAd() {
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        SignApi.submitSignAd(id, signName, new ResponseCallback() {

            @Override
            public void onResult(boolean flag, int code, Object flagInfo) {
                // The dialog is dismissed before the finishing check so it never stays open.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (flag && code == 0) {
                    ToastUtils.toast("领取成功");

                    // RESULT_OK tells the opening screen that the reward was claimed.
                    setResult(RESULT_OK);
                    finish();

                } else {
                    // On failure, slots return to their uncolored state, matches are cleared and
                    // the grid redrawn, so the user retaps from the first character.
                    initCode();
                    positionList.clear();
                    stringAdapter.notifyDataSetChanged();
                    ToastUtils.toast("领取失败，请重新操作！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the status loading view if it is still up when the screen goes away.
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
    }
}
