/*
 * Sends form requests through an ApiService obtained from HttpManager2, parses each response body
 * with Gson into the JsonInfo type the caller supplies, and delivers it to a ResponseCallback on
 * the Android main thread. The three request methods differ only in how many path segments they
 * pass (three, two or one), and all of them funnel into subscribeRequest. That method intercepts
 * codes 401 and 402: the callback is not called, and when a user id exists the saved "user_id" is
 * cleared and the top activity opens a home screen. Transport and parse failures reach the
 * callback as (false, -1, connect_error text).
 */
package com.quadefen.multipro.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadefen.base.view.ActivityStack;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.MultiApp;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 网络请求管理
 */
public class HttpManager {
    public static final String TAG = "HttpManager";

    /**
     * 三级接口请求，回调的 checkNetwork() 返回 true 时不发起请求
     *
     * @param urlType  地址分类
     * @param funOne   一级分类
     * @param funTwo   二级分类
     * @param params   参数
     * @param callback 结果回调
     * @param typeInfo 返回数据类型
     */
    public static final void request(String urlType, String funOne, String funTwo, Map<String, String> params,
                                     ResponseCallback callback, Type typeInfo) {
        // A callback whose checkNetwork() returns true stops the call before any request is built,
        // and nothing is delivered to it from here; a null callback always sends.
        if (callback != null && callback.checkNetwork()) {
            return;
        }

        subscribeRequest(HttpManager2.getInstance().createService(ApiService.class)
                .postFormThreeLevel(urlType, funOne, funTwo, params), callback, typeInfo);
    }

    /**
     * 普通的网络请求，仅分两级的接口使用
     *
     * @param funOne   一级分类
     * @param funTwo   二级分类
     * @param params   参数
     * @param callback 结果回调
     * @param typeInfo 返回数据类型
     */
    public static final void requestSimple(String funOne, String funTwo, Map<String, String> params,
                                           ResponseCallback callback, Type typeInfo) {
        if (callback != null && callback.checkNetwork()) {
            return;
        }

        // Same flow as request, but through postFormTwoLevel with no address category.
        subscribeRequest(HttpManager2.getInstance().createService(ApiService.class)
                .postFormTwoLevel(funOne, funTwo, params), callback, typeInfo);
    }


    /**
     * 只有一级的请求接口
     *
     * @param methodName 接口方法
     * @param params     参数
     * @param callback   结果回调
     * @param typeInfo   返回数据类型
     */
    public static final void requestOnly(String methodName, Map<String, String> params,
                                         ResponseCallback callback, Type typeInfo) {
        if (callback != null && callback.checkNetwork()) {
            return;
        }

        // Single-segment variant; methodName is the only path part.
        subscribeRequest(HttpManager2.getInstance().createService(ApiService.class)
                .postFormOneLevel(methodName, params), callback, typeInfo);
    }

    /**
     * 监听返回结果，返回401、402时进行登录过期处理跳转
     */
    public static final void subscribeRequest(io.reactivex.Observable<ResponseBody> observable, ResponseCallback callback, Type typeInfo){
        // Network work and parsing run on the io scheduler; observeOn then moves result handling
        // to the main thread, which the dialog, activity and toast calls in accept need.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<ResponseBody, JsonInfo<?>>() {
                    @Override
                    public JsonInfo<?> apply(@NonNull ResponseBody responseBody) throws Exception {
                        String str = responseBody.string();
                        // typeInfo must describe a JsonInfo type, because the result is used as
                        // one. A new Gson is built per response, and a parse exception is routed
                        // to the error consumer below.
                        return new Gson().fromJson(str, typeInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonInfo<?>>() {
                    @Override
                    public void accept(JsonInfo<?> o) throws Exception {
                        int code = o.getCode();
                        // Every code other than 401 and 402, including business error codes, is
                        // passed on with flag true, so the flag means "a reply was parsed", not
                        // "the operation succeeded".
                        if (code == 401 || code == 402) {
                            BaseTool.dismissLoadingDialog();//隐藏进度框

                            // Expiry handling runs only for a logged-in user (non-empty
                            // DbManager.getUserId()); otherwise the reply is dropped without
                            // notice.
                            if (!TextUtils.isEmpty(DbManager.getUserId())) {
                                //登录失效，清除登录信息
                                CommonPrefs.getInstance().putString("user_id", "");
                                Activity mAtivity = ActivityStack.getInstance().getTopActivity();
                                if (mAtivity != null) {//页面已存在
                                    //登录过期，跳转到首页
                                    String mechantId = CommonPrefs.getInstance().getString("merId");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 2);
                                    Intent intent = null;
                                    // The target depends on the saved "merId": empty opens
                                    // HomeActivity, otherwise UserMainActivity, and both get the
                                    // extra type 2.
                                    if (TextUtils.isEmpty(mechantId)) {
                                        intent = new Intent(mAtivity, HomeActivity.class);
                                    } else {
                                        intent = new Intent(mAtivity, UserMainActivity.class);
                                    }
                                    intent.putExtras(bundle);
                                    mAtivity.startActivity(intent);
                                    if (code == 401 || code == 402) {
                                        ToastUtils.toast("登录过期，请重新登录");
                                    }
                                }
                            }
                            // Returning here means the callback never receives a 401 or 402 reply,
                            // in either branch.
                            return;
                        }
                        if (callback != null) {
                            callback.onResult(true, code, o);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback == null) {
                            return;
                        }
                        // Failures report false, code -1 and the localized connect_error string in
                        // place of a JsonInfo.
                        String errorInfo = MultiApp.getContextJQApp().getString(R.string.connect_error);
                        callback.onResult(false, -1, errorInfo);
                    }
                });
    }
}
