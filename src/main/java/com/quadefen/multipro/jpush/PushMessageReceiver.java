/*
 * Receives JPush callbacks. Tag, alias and mobile-number results go to TagAliasOperatorHelper,
 * several other callbacks are only logged, and custom messages and opened notifications drive the
 * UI. A custom message is parsed from JSON into a MessageEntity, posted on the default EventBus
 * and, when flagged, shown in NotificationDialogActivity. Opening a notification is routed by the
 * login and merchant state held in DbManager and CommonPrefs, and by whether ActivityStack holds
 * any live activities.
 */
package com.quadefen.multipro.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.quadefen.base.view.ActivityStack;
import com.quadefen.multipro.SplashActivity;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.jpush.entity.MessageEntity;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class PushMessageReceiver extends JPushMessageReceiver {
	private static final String TAG = "PushMessageReceiver";

	/**
	 * Each operator-result callback passes the result to the shared TagAliasOperatorHelper
	 * singleton before calling super.
	 */
	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context,jPushMessage);
		super.onAliasOperatorResult(context, jPushMessage);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context,jPushMessage);
		super.onMobileNumberOperatorResult(context, jPushMessage);
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		TagAliasOperatorHelper.getInstance().onTagOperatorResult(context,jPushMessage);
		super.onTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context,jPushMessage);
		super.onCheckTagOperatorResult(context, jPushMessage);
	}

	/**
	 * Custom pass-through messages go to handleCustomMessage without the context, because any
	 * screen is started from the top activity instead.
	 */
	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		handleCustomMessage(customMessage);
	}
	
	@Override
	public void onRegister(Context context, String registrationId) {
		Log.e(TAG, "[onRegister] " + registrationId);
	}

	@Override
	public void onConnected(Context context, boolean isConnected) {
		Log.e(TAG, "[onConnected] " + isConnected);
	}

	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		Log.e(TAG, "[onCommandResult] " + cmdMessage);
	}

	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage message) {
		Log.e(TAG, "[onNotifyMessageArrived] " + message);
	}

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
		Log.e(TAG, "[onNotifyMessageOpened] " + message);
		// When no user id is stored, opening the notification does nothing.
		if (TextUtils.isEmpty(DbManager.getUserId())) {
			return;
		}

		// While activities are alive, the next screen is started from the top activity. An empty
		// merId opens HomeActivity; otherwise UserMainActivity opens with type 3 in its extras.
		if (ActivityStack.getInstance().getActivityCount() > 0){
			Activity activity = ActivityStack.getInstance().getTopActivity();
			if (activity != null) {
				if (TextUtils.isEmpty(CommonPrefs.getInstance().getString("merId"))) {
					Intent intent = new Intent(activity,HomeActivity.class);
					activity.startActivity(intent);
				}else{
					Bundle bundle=new Bundle();
					bundle.putInt("type",3);
					Intent intent=new Intent(activity, UserMainActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		}else{
			// No activity is alive, so the app is started through SplashActivity. The receiver's
			// context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity
			// from it.
			Intent intent = new Intent(context, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
		Log.e(TAG, "[onNotifyMessageDismiss] " + message);
	}
	
	@Override
	public void onMultiActionClicked(Context context, Intent intent) {
		Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
	    // The action extra tells which notification button was pressed. Only the three listed
	    // values are recognised, and each branch only logs.
	    String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
	}

	private void handleCustomMessage(CustomMessage customMessage) {
		// A message that arrives while the activity stack is empty is dropped, because the dialog
		// can only be started from the top activity.
		if (ActivityStack.getInstance().getActivityCount() > 0){
			Activity activity = ActivityStack.getInstance().getTopActivity();
			if (activity != null) {
				String msg = customMessage.message;
				if (!TextUtils.isEmpty(msg)) {
					try {
						// Any parse failure or later exception in this block is caught and
						// ignored, so a malformed message is skipped with no log entry.
						MessageEntity entity = new Gson().fromJson(msg, MessageEntity.class);
						// contentType is taken from the push envelope, not from the JSON body, and
						// allMsgCount is set to 1 for each received message.
						entity.contentType = customMessage.contentType;
						entity.allMsgCount = 1;
						// The entity is posted before the popup check, so EventBus subscribers
						// receive every parsed message whether or not a dialog is shown.
						EventBus.getDefault().post(entity);
						// Only isPopUp equal to 1 opens the dialog. The entity travels under the
						// key entity, which NotificationDialogActivity reads back with
						// getParcelableExtra.
						if (entity.isPopUp == 1) {
							Intent intent = new Intent(activity, NotificationDialogActivity.class);
							intent.putExtra("entity", entity);
							activity.startActivity(intent);
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
