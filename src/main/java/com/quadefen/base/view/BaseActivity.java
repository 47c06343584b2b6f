package com.quadefen.base.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.LoadingDialog;
import app.ui.StatusBarUtil;

/**
 * Base of the app's screens: keeps the activity stack, the background flag and the open helpers.
 */
public class BaseActivity extends AppCompatActivity {
    protected static final String TAG = "BaseActivity";
    /** Set when the last started activity of the app stops; read and cleared by MultiApp. */
    public static boolean isRunInBackground;
    private static int startedCount;
    protected Context mContext;
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getInstance().addActivity(this);
        setStatusBar();
    }

    /** Overridden by screens that want another status bar. */
    protected void setStatusBar() {
        StatusBarUtil.setStatusBarStyle(this, true, Color.WHITE);
    }

    /** 1: check the clipboard share code when the app comes back from the background. */
    public int getActivityType() {
        return 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedCount--;
        if (startedCount <= 0) {
            startedCount = 0;
            isRunInBackground = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /** A loading dialog with the given text, until dismissProgressDialog(). */
    public void showLoading2(String message) {
        dismissProgressDialog();
        progressDialog = LoadingDialog.show(this).setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
