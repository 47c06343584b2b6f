/*
 * Shows a confirm screen whose title, content and two button labels come from the starting
 * Intent's "commonTitle", "commonContent", "cancelText" and "confirmText" extras. Cancel only
 * finishes, leaving the result at its default. Confirm sets RESULT_OK with an empty Intent and
 * then finishes. A caller that started the screen for a result can tell the two apart this way.
 */
package com.quadefen.multipro.mainframe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class CommonTitleContentActivity extends BaseActivity {
    @BindView(R.id.title)
    MediumThickTextView title;
    @BindView(R.id.cancel_bt)
    ConventionalTextView cancelBt;
    @BindView(R.id.confirm_bt)
    ConventionalTextView confirmBt;
    @BindView(R.id.content)
    MediumThickTextView content;

    private String commonTitle;
    private String commonContent;
    private String cancelText;
    private String confirmText;


    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_content);
        // Binding must follow setContentView so the annotated views can be found, and must precede
        // initView, which writes to them.
        ButterKnife.bind(this);
        initView ();
    }

    private void initView() {
        // A missing extra yields null, which setText shows as empty text.
        commonTitle = getIntent().getStringExtra("commonTitle");
        commonContent = getIntent().getStringExtra("commonContent");
        cancelText = getIntent().getStringExtra("cancelText");
        confirmText = getIntent().getStringExtra("confirmText");

        title.setText(commonTitle);
        content.setText(commonContent);
        cancelBt.setText(cancelText);
        confirmBt.setText(confirmText);
    }


    /**
     * Both buttons share this handler, and the view id picks the action.
     */
    @OnClick({R.id.cancel_bt, R.id.confirm_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_bt:
                finish();
                break;
            case R.id.confirm_bt:
                selectBack();
                break;
        }
    }

    private void selectBack() {
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        finish();
    }
}
