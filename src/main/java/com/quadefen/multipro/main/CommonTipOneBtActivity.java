/*
 * Shows a one-button tip screen whose title and button text come from intent extras set by start.
 * Tapping the button returns RESULT_OK with an empty intent to the caller and closes the screen.
 * start launches it for a result with request code 53, so callers match that code in
 * onActivityResult.
 */
package com.quadefen.multipro.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;

public class CommonTipOneBtActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.confirm_bt)
    TextView confirmBt;

    private String commonTitle,confirmText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_tip_one_bt);
        ButterKnife.bind(this);
        // initView must follow ButterKnife.bind, because it writes to the bound title and
        // confirmBt views.
        initView();
    }

    private void initView(){
        commonTitle = getIntent().getStringExtra("commonTitle");
        confirmText = getIntent().getStringExtra("confirmText");
        title.setText(commonTitle);
        confirmBt.setText(confirmText);
    }

    @OnClick({R.id.confirm_bt})
    public void onClick(View v){
        if(v.getId() == R.id.confirm_bt){
            selectBack();
        }
    }

    private void selectBack(){
        setResult(RESULT_OK,new Intent());
        finish();
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static void start(Context context, String commonTitle, String confirmText){
        Intent intent = new Intent(context,CommonTipOneBtActivity.class);
        intent.putExtra("commonTitle",commonTitle);
        intent.putExtra("confirmText",confirmText);
        ((Activity)context).startActivityForResult(intent,53);
    }
}
