/*
 * Shows a titleless AlertDialog with a transparent background and the dialog_loading layout. Its
 * message text is chosen from a load-type code given at construction.
 */
package com.quadefen.multipro.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

/**
 * 描述：加载对话框
 */

public class LoadingDialog extends AlertDialog {
    private Context context;
    private String loadType;
    private ConventionalTextView messageView;

    /**
     * This constructor leaves loadType and context null, so no message branch matches and the
     * layout's own text stays.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context, String loadType) {
        super(context);
        this.context = context;
        this.loadType = loadType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
        // ColorDrawable(0) is fully transparent, so only the layout's own content shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 指定布局
        this.setContentView(R.layout.dialog_loading);
        messageView = (ConventionalTextView) findViewById(R.id.text);

        // TextUtils.equals accepts a null loadType. Codes other than "1" to "4" leave the text
        // unchanged.
        if (TextUtils.equals("1", loadType)) {
            messageView.setText("登录中");
        } else if (TextUtils.equals("2", loadType)) {
            messageView.setText("加载中");
        } else if (TextUtils.equals("3", loadType)) {
            messageView.setText("处理中");
        } else if (TextUtils.equals("4", loadType)) {
            messageView.setText("定位中");
        }
        // Touches outside the dialog do not dismiss it.
        this.setCanceledOnTouchOutside(false);
    }
}
