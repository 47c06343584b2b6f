/*
 * Runs the login screen in one of two modes: account and password (status 1) or phone, SMS code
 * and password (status 2). initUI binds the views and calls initLoginType, which lays out the
 * chosen mode and subscribes a reactive watcher that decides whether the login button is enabled.
 * One click listener routes taps to getCode, login, mode switching, password visibility and the
 * agreement pages. getCode starts a countdown kept in downCount and the runnable built by run().
 * login encrypts the password, sends it with the install data read in onCreate, stores the
 * returned user and opens the home screen.
 */
package com.quadefen.multipro.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.quadefen.base.view.ActivityStack;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.login.entity.LoginData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.EncryptUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.jakewharton.rxbinding2.widget.RxTextView;

import app.listener.SafeClickListener;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

public class LoginActivity extends BaseActivity {
	
	private View layout_user_bottom;
	private TextView btn_switch;

	private View tv_forget_pwd;
	private View tv_regist;
	private View btn_login;

	private EditText et_phone;
	private EditText et_password;
	private CheckBox cb_password_eye;
	private LinearLayout ll_password_eye;

	private View layout_sms;
	private EditText et_sms;
	private Button tv_sms;

	//1 账号密码登录 2手机验证码登录
	private int status = 2;
	/**
	 * Set in onCreate from PackageInfo as millisecond timestamps written as decimal text, then
	 * passed to selectUserLogin; these and appPath stay null if the package lookup throws.
	 */
	private String firstInstallTime;
	private String lastUpdateTime;
	private String appPath;
	/**
	 * Seconds left before another SMS code may be requested; set to 60 when a send succeeds and
	 * lowered by one on each tick of runnable.
	 */
	private int downCount;
	
	/**
	 * Created while the activity is constructed on the main thread, so every posted tick runs on
	 * the UI thread and may touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Null until the first successful code request; onDestroy removes it so no tick runs after the
	 * activity is gone.
	 */
	private Runnable runnable;

	/**
	 * Both URLs start null; the first tap on an agreement link fetches and caches them, and later
	 * taps open the cached URL directly.
	 */
	private String serviceAgreementUrl;
	private String privacyPolicyUrl;
	private View ll_agree;
	private TextViewPlus tv_agree;
	private TextView tv_service_agreement;
	private TextView tv_privacy_policy;
	private TextView tv_privacy_policy_blue;
	private TextView tv_service_agreement_blue;
	private String agreementUrl;
	/**
	 * Last value from the text watcher: true only when every combined field is non-empty; joined
	 * with tv_agree's selected state to enable login in SMS mode.
	 */
	private boolean isNull;

	public static void start(Context context){
		Intent intent = new Intent(context,LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initListener();
		CommonPrefs.getInstance().clearKeepGuideTime();

		// Clears the push alias for this device before anyone logs in; both calls pass sequence 0.
		JPushInterface.setAlias(this, 0, "");
		JPushInterface.deleteAlias(this, 0);

		JAnalyticsInterface.onEvent(this, new CountEvent("login"));

        // Reading this app's own package info normally succeeds; if it fails, the login request
        // still goes out with the three fields as null.
        try {
			//获取应用第一次安装的时间
			PackageInfo pInfo = getApplicationContext()
					.getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			firstInstallTime = String.valueOf(pInfo.firstInstallTime);
			lastUpdateTime = String.valueOf(pInfo.lastUpdateTime);
			appPath = getApplicationContext().getPackageResourcePath();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(runnable!=null) {
			handler.removeCallbacks(runnable);
		}
	}
	
	private void initUI() {
		setContentView(R.layout.login_activity_login_layout);

		layout_user_bottom = findViewById(R.id.layout_user_bottom);

		tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
		tv_regist = findViewById(R.id.tv_regist);
		btn_login = findViewById(R.id.btn_login);
		btn_switch = (TextView) findViewById(R.id.btn_switch);

		ll_agree = findViewById(R.id.ll_agree);
		tv_agree = (TextViewPlus) findViewById(R.id.tv_agree);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		cb_password_eye = (CheckBox) findViewById(R.id.cb_password_eye);
		ll_password_eye = (LinearLayout) findViewById(R.id.ll_password_eye);

		layout_sms = findViewById(R.id.layout_sms);
		et_sms = (EditText) findViewById(R.id.et_sms);
		tv_sms = (Button) findViewById(R.id.tv_sms);

		// Opens the screen in password mode, replacing the field's initial 2. This can run before
		// the agreement links are found because initLoginType and addNullListener only use views
		// bound above.
		initLoginType(1);

		tv_service_agreement = (TextView) findViewById(R.id.tv_service_agreement);
		tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
		tv_privacy_policy_blue = (TextView) findViewById(R.id.tv_privacy_policy_blue);
		tv_service_agreement_blue = (TextView) findViewById(R.id.tv_service_agreement_blue);
	}

	private void addNullListener() {

		// combineLatest emits only after every source has emitted once, and textChanges emits the
		// current text on subscription, so a result arrives at once. For example, phone "138",
		// empty code and password "x" give false.
		Observable.combineLatest(RxTextView.textChanges(et_phone),
				RxTextView.textChanges(et_sms),
				RxTextView.textChanges(et_password),
				RxTextView.textChanges(et_password),
				new Function4<CharSequence,CharSequence,CharSequence,CharSequence,Boolean>(){

			@Override
			public Boolean apply(@NonNull CharSequence phone,
							 @NonNull CharSequence sms,
							 @NonNull CharSequence password,
							 @NonNull CharSequence nickName) throws Exception {
				// Marks the code field as selected while it holds text, independent of the
				// combined result.
				et_sms.setSelected(sms.length() > 0);
				return phone.length() > 0 &&
						sms.length() > 0 &&
						password.length() > 0 &&
						nickName.length() > 0;
			}
		}).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(@NonNull Boolean o) throws Exception {
				isNull = o;
				// In password mode the button is always enabled and login() checks the fields; in
				// SMS mode the fields must be filled and the agreement ticked.
				if(status == 1){
					btn_login.setEnabled(true);
				}else{
					btn_login.setEnabled(isNull && tv_agree.isSelected());
				}
			}
		});
	}

	/**
	 * Reached only from a second back press within one second of the first.
	 */
	private void exit(){
		ActivityStack.getInstance().finishAllActivities();
	}

	private void initListener() {
		tv_forget_pwd.setOnClickListener(mNoDoubleClickListener);
		tv_regist.setOnClickListener(mNoDoubleClickListener);
		btn_login.setOnClickListener(mNoDoubleClickListener);
		tv_sms.setOnClickListener(mNoDoubleClickListener);
		btn_switch.setOnClickListener(mNoDoubleClickListener);
		ll_password_eye.setOnClickListener(mNoDoubleClickListener);

		tv_service_agreement.setOnClickListener(mNoDoubleClickListener);
		tv_privacy_policy.setOnClickListener(mNoDoubleClickListener);
		tv_privacy_policy_blue.setOnClickListener(mNoDoubleClickListener);
		tv_service_agreement_blue.setOnClickListener(mNoDoubleClickListener);

		tv_agree.setOnClickListener(mNoDoubleClickListener);
		// Shows the eye toggle only while the password field holds text, and hides it again once
		// the field is cleared.
		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					ll_password_eye.setVisibility(View.VISIBLE);
				} else {
					ll_password_eye.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Shared by every clickable view on the screen; onSafeClick chooses the action by view id.
	 */
	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()) {
			case R.id.btn_login:
				login();
				break;
			case R.id.tv_forget_pwd:
				openActivity(ForgetPwdActivity.class);
				break;
			case R.id.tv_regist:
				openActivity(RegisterActivity.class);
				break;
			case R.id.tv_sms:
				getCode();
				break;
			case R.id.btn_switch:
				// Toggles between the two modes; initLoginType clears the password and rebuilds
				// the layout each time.
				if(status==1){
					initLoginType(2);
				}else{
					initLoginType(1);
				}
				break;
			case R.id.ll_password_eye:
				// The checkbox records whether the password is currently shown, so each tap flips
				// both the box and the input type together.
				if (!cb_password_eye.isChecked()) {
					cb_password_eye.setChecked(true);
					et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					cb_password_eye.setChecked(false);
					et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
			case R.id.tv_agree:
				// tv_agree's selected state is the only record of consent. It sits inside
				// ll_agree, which is hidden in password mode, so this recheck matters only in SMS
				// mode.
				boolean isSelect = !tv_agree.isSelected();
				tv_agree.setSelected(isSelect);
				btn_login.setEnabled(isNull && tv_agree.isSelected());
				break;
			case R.id.tv_service_agreement:
			case R.id.tv_service_agreement_blue:
				// With no cached URL, type 0 fetches the links and then opens the service
				// agreement.
				if(!TextUtils.isEmpty(serviceAgreementUrl)){
					Bundle bundle = new Bundle();
					bundle.putString("name","");
					bundle.putString("web_url",serviceAgreementUrl);
					openActivity(CommonWebActivity.class,bundle);
				}else{
					getReservationNoticeForApp(0);
				}
				break;
			case R.id.tv_privacy_policy:
			case R.id.tv_privacy_policy_blue:
				if(!TextUtils.isEmpty(privacyPolicyUrl)){
					Bundle bundle = new Bundle();
					bundle.putString("name","");
					bundle.putString("web_url",privacyPolicyUrl);
					openActivity(CommonWebActivity.class,bundle);
				}else{
					getReservationNoticeForApp(1);
				}
				break;
			}
		}

	};

	/**
	 * Sets the mode, refills the phone saved by a previous successful login, shows or hides the
	 * SMS and agreement rows, resets the password to hidden and subscribes the button watcher
	 * again.
	 */
	private void initLoginType(int status) {
		this.status = status;
		if (!TextUtils.isEmpty(DbManager.getPhone()))
			et_phone.setText(DbManager.getPhone());
		if(this.status==2){
			et_phone.setHint(R.string.login_hint_input_phone);
			et_password.setHint("请设置6-18位登录密码，用于下次登录");
			layout_sms.setVisibility(View.VISIBLE);
			ll_agree.setVisibility(View.VISIBLE);
			layout_user_bottom.setVisibility(View.VISIBLE);
			btn_switch.setText("");
			et_phone.setFocusable(true);
			et_phone.setFocusableInTouchMode(true);
			et_phone.requestFocus();
			et_phone.findFocus();
			// SMS mode clears both the code and the password; password mode below clears only the
			// password.
			et_sms.setText("");
			et_password.setText("");
		}else{
			et_phone.setFocusable(true);
			et_phone.setFocusableInTouchMode(true);
			et_phone.requestFocus();
			et_phone.findFocus();
			et_password.setText("");
			et_phone.setHint(R.string.login_hint_input_account);
			et_password.setHint("");
			layout_sms.setVisibility(View.GONE);
			ll_agree.setVisibility(View.GONE);
			layout_user_bottom.setVisibility(View.VISIBLE);
			btn_switch.setText("");
		}
		cb_password_eye.setChecked(false);
		// Realigns the field with the unchecked eye box, whichever mode was chosen.
		et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addNullListener();
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// Checks the number locally first; the button is disabled before the request so repeated
		// taps cannot send again while it is pending.
		String phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.toast("请输入手机号码");
			return;
		}
		if (!DeviceUtils2.isMobileNumber(phone)) {
			ToastUtils.toast("");
			return;
		}
		tv_sms.setEnabled(false);
		tv_sms.setText("");

		UserApi.getMobilesValidate(phone, 2, new ResponseCallback() {
			
			@Override
			public void onResult(boolean success, int requestId, Object obj) {
				// The response may arrive after the user has left; returning here leaves the views
				// untouched.
				if(isFinishing()){
					return;
				}
				// A countdown starts only when success is true and requestId is 0; any other
				// result re-enables the button and shows the JsonInfo message or the raw string.
				if(success&&requestId==0){
					downCount = 60;
					tv_sms.setText(downCount+"");
					tv_sms.setBackground(null);
					tv_sms.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.red_ff4B4B));
					// run() only builds the runnable; the first tick comes one second later. The
					// label shows 60, then 59 down to 0, and the button returns about 61 seconds
					// after the send.
					run();
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable,1000);
				} else {
					tv_sms.setEnabled(true);
					tv_sms.setText("");
					tv_sms.setBackgroundResource(R.drawable.red_sms_r15);
					tv_sms.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
					ToastUtils.toast(obj instanceof JsonInfo ? ((JsonInfo) obj).getMsg() : (String) obj);
				}
			}

			// Restores the button as in the failure branch, without showing a toast from here.
			@Override
			public void onNetworkUnavailable(){
				super.onNetworkUnavailable();
				tv_sms.setEnabled(true);
				tv_sms.setText("");
				tv_sms.setBackgroundResource(R.drawable.red_sms_r15);
				tv_sms.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
			}
		});
	}

	/**
	 * 登录
	 */
	private void login() {
		String phone = et_phone.getText().toString().trim();
		// Password mode sends a null code; both modes need a password, which SMS mode also
		// collects from the user.
		String pwd = "";
		String vSecurityCode = null;
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.toast("");
			return;
		}
		if(status==1){
			pwd = et_password.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				ToastUtils.toast("");
				return;
			}
		}else{
			vSecurityCode = et_sms.getText().toString().trim();
			if (TextUtils.isEmpty(vSecurityCode)) {
				ToastUtils.toast("");
				return;
			}
			pwd = et_password.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				ToastUtils.toast("");
				return;
			}
		}

		// Only the encrypted form of the password is passed to the request.
		String pwd_encrypt = EncryptUtils.encrypt(pwd);
		
		// The dialog is dismissed first in the callback, before the isFinishing check, so it is
		// closed even if the activity is closing.
		BaseTool.showLoadingDialog(this, R.string.dialog_logining, false);
		UserApi.selectUserLogin(LoginActivity.this,
				status,
				phone,
				pwd_encrypt,
				vSecurityCode,
				firstInstallTime,
                lastUpdateTime,
                appPath,
				new ResponseCallback() {
					
					@Override
					public void onResult(boolean success, int requestId, Object obj) {
						BaseTool.dismissLoadingDialog();
						if(isFinishing()){
							return;
						}
						if(success){
							JsonInfo info = (JsonInfo) obj;
							if(requestId == 0){
								User user = (User)info.getData();
								if(user!=null){
									// The phone is saved before the id and token check, so it is
									// filled in next time even if this login stops at that check.
									DbManager.savePhone(phone);
									if(TextUtils.isEmpty(user.sysAppUserId) || TextUtils.isEmpty(user.token)){
										ToastUtils.toast("获取用户信息出错");
										return;
									}
									// Id, token and user are stored before HomeActivity opens; the
									// mode-specific analytics event is sent and this screen then
									// finishes.
									DbManager.saveUserIdAndToken(user.sysAppUserId, user.token);
									DbManager.saveUser(user);
									openActivity(HomeActivity.class);
									CountEvent countEvent;
									if(status == 1) {
										countEvent = new CountEvent("pwLogin");
									}else {
										countEvent = new CountEvent("codeLogin");
									}
									JAnalyticsInterface.onEvent(LoginActivity.this, countEvent);
									LoginActivity.this.finish();
								}else{
									ToastUtils.toast("");
								}
							}else{
								ToastUtils.toast(info.getMsg());
							}
						}else{
							// On failure the callback passes a message string, which is shown as
							// is.
							ToastUtils.toast((String) obj);
						}
					}
				});
	}

	/**
	 * Each tick lowers downCount and reposts itself after one second; at zero it stops and
	 * restores the send button's text, colour and background.
	 */
	private void run() {
		runnable = new Runnable() {
			@Override
			public void run() {
				if (downCount > 0) {
					downCount--;
					tv_sms.setText(downCount+"");
					handler.postDelayed(runnable,1000);
				}else{

					handler.removeCallbacks(runnable);
					tv_sms.setEnabled(true);
					tv_sms.setText("");
					tv_sms.setBackgroundResource(R.drawable.red_sms_r15);
					tv_sms.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
				}
			}
		};
	}

	/**
	 * type 0 opens the service agreement, 1 the privacy policy and 2 the general agreement. Other
	 * values open the page with an empty bundle. All three URLs are cached, but nothing opens
	 * unless agreementUrl is present.
	 */
	public void getReservationNoticeForApp(int type) {
		BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
		UserApi.getRegistrationAgreement(1, new ResponseCallback() {

			@Override
			public void onResult(boolean success, int requestId, Object obj) {
				BaseTool.dismissLoadingDialog();
				if(isFinishing()){
					return;
				}
				if(success){
					JsonInfo info = (JsonInfo) obj;
					if(requestId == 0){
						LoginData data = (LoginData) info.getData();
						if(data!=null&&data.agreementUrl!=null){
							serviceAgreementUrl = data.serviceAgreementUrl;
							privacyPolicyUrl = data.privacyPolicyUrl;
							agreementUrl = data.agreementUrl;
							Bundle bundle = new Bundle();
							if(type==0){
								bundle.putString("name","");
								bundle.putString("web_url",serviceAgreementUrl);

							}else if(type==1){
								bundle.putString("name","");
								bundle.putString("web_url",privacyPolicyUrl);

							}else if(type==2){
								bundle.putString("name","");
								bundle.putString("web_url",agreementUrl);

							}
							openActivity(CommonWebActivity.class,bundle);

						}

					}else{
						ToastUtils.toast(info.getMsg());
					}
				}else{
					ToastUtils.toast((String) obj);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Page tracking starts here and ends in onPause, both under the class's canonical name.
		JAnalyticsInterface.onPageStart(this, LoginActivity.class.getCanonicalName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		JAnalyticsInterface.onPageEnd(this, LoginActivity.class.getCanonicalName());
	}

	/**
	 * Time of the last back press that showed the exit toast. A press at 0 s shows the toast, a
	 * press at 0.8 s exits, and a press at 1.5 s shows the toast again and resets the clock.
	 */
	private long time = 0;
	@Override
	public void onBackPressed() {
		if ((System.currentTimeMillis() - time) > 1000) {
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			time = System.currentTimeMillis();
		} else {
			exit();
		}
	}
}
