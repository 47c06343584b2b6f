/*
 * Lets the user pick one category from a tag flow and type a price range, then hands the chosen
 * category back to the activity that opened it. start packs the starting position and the category
 * list into the intent and opens this screen for a result. initView reads them back, preselects
 * that tag and derives categoryId. Tag taps, reset and the text watchers all update the same
 * fields, and confirm returns categoryId and the position with RESULT_OK.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.data.entity.CategoryInfo;
import com.quadefen.multipro.onlineshop.adapter.CategoryTagAdapter;
import com.quadefen.multipro.utils.EditTextUtils;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class CategoryScreeningActivity extends BaseActivity {

    @BindView(R.id.left_iv)
    View leftIv;
    @BindView(R.id.tag_flow)
    TagFlowLayout tagFlow;
    @BindView(R.id.reset_bt)
    ConventionalTextView resetBt;
    @BindView(R.id.complete_bt)
    ConventionalTextView completeBt;
    @BindView(R.id.item_ll)
    LinearLayout itemLl;

    private CategoryTagAdapter adapter;
    private List<CategoryInfo> categoryInfos;
    @BindView(R.id.lowest_price_et)
    ConventionalEditTextView lowestPriceEt;
    @BindView(R.id.highest_price_et)
    ConventionalEditTextView highestPriceEt;

    private int categoryPosition;//分类在列表中的位置
    private String lowestPrice, highestPrice, categoryId;//最低价，最高价及分类ID

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_screening);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Falls back to the first tag when the caller sent no position.
        categoryPosition = getIntent().getIntExtra("selectPosition", 0);
        categoryInfos = (List<CategoryInfo>) getIntent().getSerializableExtra("categoryInfos");
        // categoryId is set only when the list exists and the position lies inside it; for
        // example, position 3 with two categories leaves it null, and confirm would then return a
        // null id.
        if (categoryInfos != null && categoryPosition >= 0 && categoryPosition < categoryInfos.size())
            categoryId = categoryInfos.get(categoryPosition).getId();

        editText();
        adapter = new CategoryTagAdapter(this, categoryInfos);
        tagFlow.setAdapter(adapter);
        tagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                setCategoryData(position);
                return true;
            }
        });

        tagFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });

        // Highlights the incoming position so the screen opens with the caller's previous choice
        // selected.
        adapter.setSelectedList(new int[]{categoryPosition});
    }

    private void editText() {
        EditTextUtils.limitInput(lowestPriceEt, 2);
        EditTextUtils.limitInput(highestPriceEt, 2);
    }

    @OnClick({R.id.left_iv, R.id.reset_bt, R.id.complete_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.reset_bt:
                reset();
                break;
            case R.id.complete_bt:
                confirm();
                break;
        }
    }

    private void reset() {
        // setText also fires the text watchers, which trim the now empty text and store "" in the
        // same fields the next two lines set.
        lowestPriceEt.setText("");
        highestPriceEt.setText("");
        lowestPrice = "";
        highestPrice = "";
        categoryPosition = 0;
        adapter.setSelectedList(new int[]{0});
        // With an empty list the check fails, so categoryId keeps whatever value it had before the
        // reset.
        if (categoryInfos != null && categoryPosition < categoryInfos.size()) {
            categoryId = categoryInfos.get(categoryPosition).getId();
        }
    }

    @OnTextChanged(R.id.lowest_price_et)
    public void checkLowestPrice() {
        // Runs on every edit, so the field always mirrors the trimmed box; for example, " 12.5 "
        // is kept as "12.5".
        lowestPrice = lowestPriceEt.getText().toString().trim();
    }

    @OnTextChanged(R.id.highest_price_et)
    public void checkHighestPrice() {
        highestPrice = highestPriceEt.getText().toString().trim();
    }

    private void confirm() {
        Intent intent = new Intent();
        // The keys match the ones start uses, so the caller can pass selectPosition straight back
        // into start next time.
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("selectPosition", categoryPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    private void setCategoryData(int position) {
        // Taps at or past the end of the list, or taps when there is no list at all, leave the
        // previous choice untouched.
        if(categoryInfos!=null&&position<categoryInfos.size()){
            categoryId = categoryInfos.get(position).getId();
            categoryPosition = position;
        }
    }

    /**
     * context must be an Activity because of the cast, and the caller receives the result in
     * onActivityResult under request code 38.
     */
    public static void start(Context context, int selectPosition, List<CategoryInfo> categoryInfos) {
        Intent intent = new Intent(context, CategoryScreeningActivity.class);
        intent.putExtra("selectPosition", selectPosition);
        // The list must really be Serializable, such as an ArrayList, or this cast throws
        // ClassCastException.
        intent.putExtra("categoryInfos", (Serializable) categoryInfos);
        ((Activity) context).startActivityForResult(intent, 38);
    }
}
