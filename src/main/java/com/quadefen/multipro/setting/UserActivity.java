/*
 * Profile screen that shows the stored user's photo, nickname, birthday, gender, city,
 * verification state and cache size, and lets each row change them. Data comes from
 * DbManager.getUser into the user field and the labels. Photo, birthday and gender edits each send
 * one field through UserApi.updateUserInfo, and only a success with result code 0 writes the new
 * value to the database, the cached user and the label. Nickname edits run in UserNickNameActivity
 * and come back through onActivityResult, which reloads everything from the database. The city can
 * be set only while mCityCode is empty: the selector leads to a confirm dialog whose
 * CitySureListener and CitySaveCallback write mCityCode and tv_city back into this activity.
 */
package com.quadefen.multipro.setting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.dialog.DateWheelDialog;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.j.ImagePicker;
import com.quadefen.multipro.login.LoginActivity;
import com.quadefen.multipro.mine.AboutAppActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.FileUtil;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.threading.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Calendar;

public class UserActivity extends BaseActivity {

    private View iv_back;

    private View layout_photo;
    private CircleImageView user_head_photo;

    private View layout_nickname;
    private TextView tv_nick_name;

    private View layout_birthday;
    private TextView tv_birthday;

    private View layout_gender;
    private TextView tv_gender;

    private View layout_change_word;
    private View layout_delete_account;
    private View layout_change_phone;
    private View layout_about_us;

    private View layout_clear;
    private TextView tv_clear_size;

    private View layout_city_label;
    /**
     * Package-private so CitySaveCallback can set the label after a city change succeeds.
     */
    TextView tv_city;

    private Button btn_exit;

    private CitySelector citySelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With isFirst set, onResume loads the user only once per instance; later refreshes come
        // from onActivityResult.
        isFirst = true;
        initUI();
        initListener();
    }

    private boolean isFirst;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            initUser();
        }
    }

    private Dialog mSelectGenderDialog;
    private ImagePicker imagePicker;

    private final int REQUEST_CHANGE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on, so canceled screens or pickers leave the view
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // UserNickNameActivity has already written the new name to the database before
                // returning, so reloading from DbManager shows it.
                case REQUEST_CHANGE:
                    initUser();
                    break;
                case 0:// CertificationActivity submitted: status 2, the row opens the details
                    authenticationStatus = 2;
                    tv_authentication.setText("已认证");
                    break;
                // The picker's single-image request is handed back to imagePicker, which exists
                // once openAlbum has run.
                case 152:
                    if(imagePicker!=null){
                        imagePicker.onSingleResult(requestCode,resultCode,data);
                    }
                    break;
            }
        }
    }

    private void initUser() {
        // Replaces the cached user; if it is null, no label is touched and mCityCode keeps its
        // value.
        user = DbManager.getUser();
        if (user != null) {
            ImageLoader.loadUrlImageWithPlaceholder(user.userPortrait, user_head_photo, R.drawable.icon_default_user);
            tv_nick_name.setText(user.userName);
            // A birthday of 0 means unset and shows an empty label; otherwise the millis are
            // formatted as year-month-day.
            tv_birthday.setText(user.userBirthday == 0 ? "" : DateUtils.formatMillis(user.userBirthday, "yyyy-MM-dd"));
            // Codes 0 and 1 pick the two gender labels; any other value shows the third label.
            tv_gender.setText(user.userGender == 0 ? "男" : user.userGender == 1 ? "女" : "保密");
            // The assignment inside the test keeps mCityCode in step with the label. A code is
            // shown only if it is non-empty and does not end in "00". For example, "123400" is
            // treated as unset, so mCityCode becomes null, the row shows the prompt, and tapping
            // it opens the selector.
            if(!TextUtils.isEmpty(mCityCode=user.cityCode) && !mCityCode.endsWith("00")){
                tv_city.setText(user.city);
            }else{
                mCityCode = null;
                tv_city.setText("点击设置");
            }
        }
    }


    private User user;

    private void openAlbum() {
        // The picker is created once and reused, so its callback and uploads persist across taps;
        // onDestroy cancels those uploads.
        if (imagePicker == null) {
            imagePicker = new ImagePicker(this);
            imagePicker.setCallback(new ImagePicker.PickCallback() {
                @Override
                public void onUploadComplete() {
                    updateHeadimage();
                }

                @Override
                public void onImagesChanged(ArrayList<ImgBean> selectData) {
                    // An empty selection starts no upload.
                    if(selectData.size()<=0){
                        return;
                    }
                    imagePicker.startUpload();
                }
            });
        }
        imagePicker.openSinglePicker();
    }

    private void updateHeadimage() {
        // The uploaded URLs are joined into the single string sent as the new portrait.
        String headUrl = imagePicker.joinUploadUrls();
        // Field selector 0 carries the portrait URL; this screen uses 1 for the nickname, 2 for
        // the birthday and 3 for the gender.
        UserApi.updateUserInfo(0, headUrl, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                BaseTool.dismissLoadingDialog();
                // The loading dialog is closed first; then a closing activity skips all view
                // updates.
                if (isFinishing()) {
                    return;
                }
                // The code treats result as a JsonInfo when isSuccess is true and as a message
                // string otherwise; resultCode 0 is the only committed outcome.
                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (resultCode == 0) {
                        // Both the database row and the cached user get the URL, so a later
                        // initUser reload and the current view agree.
                        DbManager.updateUserHead(headUrl);
                        if (user != null) {
                            user.userPortrait = headUrl;
                            ImageLoader.loadUrlImageWithPlaceholder(user.userPortrait, user_head_photo, R.drawable.icon_default_user);
                        }
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)result);
                }
            }
        });
    }

    private void selectBirthday() {
        long curr = user == null ? 0 : user.userBirthday;
        String[] dateParts = DateUtils.formatMillis(curr == 0 ? System.currentTimeMillis() : curr, "yyyy-MM-dd").split("-");
        int year = Integer.valueOf(dateParts[0]);
        int month = Integer.valueOf(dateParts[1]);
        int day = Integer.valueOf(dateParts[2]);
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, null, year, month - 1, day);
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar = Calendar.getInstance();
                long nowMillis = calendar.getTimeInMillis();
                DatePicker datePicker = datePickerDialog.getDatePicker();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                long selectedMillis = calendar.getTimeInMillis();
                if (selectedMillis > nowMillis) {
                    DialogUtils.showStringOkDialog(UserActivity.this, "设置时间不能超过当前时间", null);
                    return;
                }
                updateBirthday(selectedMillis);
            }
        });
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                datePickerDialog.dismiss();
            }
        });
        datePickerDialog.show();
    }

    private DateWheelDialog mDialogTimer;

    private void showBirthdayDialog() {
        // An unset birthday of 0 starts the wheel at the current time.
        long curr = user == null ? 0 : user.userBirthday;
        if (curr == 0) {
            curr = System.currentTimeMillis();
        }
        // The wheel dialog is built once, with the birthday known at that moment as its start
        // value, and reused afterwards; its listener sends the picked millis to updateBirthday.
        if (mDialogTimer == null) {
            mDialogTimer = new DateWheelDialog.DateWheelBuilder().setCurrentMillSeconds(curr)
                    .setMinMillSeconds(-2208985543000l).setVisibleItems(5).setListener(new DateWheelDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DateWheelDialog dialog, long millseconds) {
                            updateBirthday(millseconds);
                        }
                    }).build();
        }
        // A tap while the wheel is showing closes it instead of opening it twice.
        if (mDialogTimer.isShowing()) {
            mDialogTimer.dismiss();
        } else {
            mDialogTimer.show(getSupportFragmentManager(), "year");
        }
    }

    private void updateBirthday(final long birthday) {
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        UserApi.updateUserInfo(2, birthday, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                // A closing activity returns before the loading dialog is dismissed or any label
                // is touched.
                if (isFinishing()) {
                    return;
                }
                BaseTool.dismissLoadingDialog();
                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (resultCode == 0) {
                        // Only server code 0 commits: the database first, then the cached user and
                        // the label. Other codes toast the server's message.
                        DbManager.updateUserBirthday(birthday);
                        if (user != null) {
                            user.userBirthday = birthday;
                            tv_birthday.setText(DateUtils.formatMillis(user.userBirthday, "yyyy-MM-dd"));
                        }
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)result);
                }
            }
        });
    }

    private void showSelectGender() {
        // The gender dialog is inflated and shown once through DialogUtils, then reused with
        // show(); each option dismisses it before sending the update.
        if (mSelectGenderDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_select_gender, null);
            dialogView.findViewById(R.id.tv_male).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectGenderDialog.isShowing()) {
                        mSelectGenderDialog.dismiss();
                    }
                    // The tv_male row sends 0 and tv_female sends 1, matching the codes initUser
                    // reads.
                    updateSex(0);
                }
            });
            dialogView.findViewById(R.id.tv_female).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectGenderDialog.isShowing()) {
                        mSelectGenderDialog.dismiss();
                    }
                    updateSex(1);
                }
            });
            mSelectGenderDialog = DialogUtils.showViewDialog(this, dialogView, true);
        } else {
            mSelectGenderDialog.show();
        }
    }

    private void updateSex(final int sex) {
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        UserApi.updateUserInfo(3, sex, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                if (isFinishing()) {
                    return;
                }
                BaseTool.dismissLoadingDialog();
                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (resultCode == 0) {
                        DbManager.updateUserSex(sex);
                        if (user != null) {
                            user.userGender = sex;
                            // Only 0 or 1 reaches here, so the two-way label covers every value
                            // this method sends.
                            tv_gender.setText(user.userGender == 0 ? "男" : "女");
                        }
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)result);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels uploads still running when the screen goes away; imagePicker is null if the
        // album was never opened.
        if(imagePicker!=null){
            imagePicker.cancelUploads();
        }
    }

    private void initUI() {
        setContentView(R.layout.setting_activity_user_layout);
        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("个人资料");

        layout_photo = findViewById(R.id.layout_photo);
        user_head_photo = (CircleImageView) findViewById(R.id.user_head_photo);

        layout_nickname = findViewById(R.id.layout_nickname);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);

        layout_birthday = findViewById(R.id.layout_birthday);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);

        layout_gender = findViewById(R.id.layout_gender);
        tv_gender = (TextView) findViewById(R.id.tv_gender);

        layout_change_word = findViewById(R.id.layout_change_word);
        layout_delete_account = findViewById(R.id.layout_delete_account);
        layout_change_phone = findViewById(R.id.layout_change_phone);
        layout_about_us = findViewById(R.id.layout_about_us);
        layout_clear = findViewById(R.id.layout_clear);
        tv_clear_size = (TextView) findViewById(R.id.tv_clear_size);
        layout_city_label = findViewById(R.id.layout_city_label);
        tv_city = (TextView) findViewById(R.id.tv_city);
        btn_exit = (Button) findViewById(R.id.btn_exit);

        // Cache size is computed once here and again after a clear.
        tv_clear_size.setText(FileUtil.getCacheSize());

        layout_authentication=findViewById(R.id.layout_authentication);
        tv_authentication=findViewById(R.id.tv_authentication);
        // The verification state arrives as an int extra under the "name" key, defaulting to 0. A
        // value of 0 shows the not-verified label, 2 the verified label, and 1 leaves the layout
        // text.
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                authenticationStatus=bundle.getInt("name",0);
            }
        }
        if(authenticationStatus==0){
            tv_authentication.setText("未认证");
        }else if(authenticationStatus==1){
        }else if(authenticationStatus==2){
            tv_authentication.setText("已认证");
        }
    }

    private LinearLayout layout_authentication;
    private TextView tv_authentication;
    private int authenticationStatus;
    private void showCitySelector() {
        // The selector is built on first use and kept for later opens.
        if(citySelector==null){
            initCitySelector();
        }
        citySelector.show(getSupportFragmentManager(), "citySelector"); //显示
    }

    private void initCitySelector() {
        // The builder hides the country, street and town levels and caps the depth at 5.
        citySelector = new CitySelector.CitySelectorBuilder(this)
                .setShowCountry(false)
                .setShowStreet(false)
                .setShowTown(false)
                .setMaxLevel(5)
                .build();

        citySelector.setOnCitySelectListener(new CitySelector.CitySelectListener() {
            @Override
            public void onCitySelected(String... cityCode) {
                String cityName = cityCode[1];
                String proName = cityCode[2];
                String streetCode = cityCode[3];
                showAreaSelectSureDialog(cityName, proName, streetCode);
            }
        });
    }

    private void showAreaSelectSureDialog( String cityName,String proName,String streetCode) {
        // The message joins both names as "cityName-proName". Only proName and streetCode are
        // passed on, as the name and code that CitySureListener submits.
        DialogUtils.showMessageTwoButtonDialog(this, R.string.dialog_hint_wxts,
                getString(R.string.dialog_msg_area_setting3, cityName + "-" + proName), R.string.dialog_second_confirm,
                R.string.dialog_btn_to_submit, null, new CitySureListener(this, proName, streetCode));
    }

    private void initListener() {
        // Every clickable row shares one listener that dispatches on the view id.
        iv_back.setOnClickListener(mNoDoubleClickListener);
        layout_photo.setOnClickListener(mNoDoubleClickListener);
        layout_nickname.setOnClickListener(mNoDoubleClickListener);
        layout_gender.setOnClickListener(mNoDoubleClickListener);
        layout_birthday.setOnClickListener(mNoDoubleClickListener);
        layout_change_word.setOnClickListener(mNoDoubleClickListener);
        layout_change_phone.setOnClickListener(mNoDoubleClickListener);
        layout_delete_account.setOnClickListener(mNoDoubleClickListener);
        layout_about_us.setOnClickListener(mNoDoubleClickListener);
        layout_clear.setOnClickListener(mNoDoubleClickListener);
        layout_city_label.setOnClickListener(mNoDoubleClickListener);
        btn_exit.setOnClickListener(mNoDoubleClickListener);
        layout_authentication.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Null or empty means no city is set. CitySaveCallback fills it after a successful change, and
     * from then on the city row only shows a notice.
     */
    String mCityCode;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.btn_exit:
                    DialogUtils.showStringTwoButtonDialog(UserActivity.this, "确定退出登录？",
                            R.string.dialog_ok, R.string.dialog_cancel, false, new DialogUtils.CancelCallback() {
                                @Override
                                public void onClick() {
                                    // Logout clears the stored user id and picked city, opens
                                    // login, then closes the home screen and this one.
                                    CommonPrefs.getInstance().putString("user_id", "");
                                    CommonPrefs.getInstance().putString("select_picked_city", "");
                                    openActivity(LoginActivity.class);
                                    HomeActivity.finishActivity();
                                    finish();
                                }
                            }, null);
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.layout_about_us:
                    //关于我们
                    openActivity(AboutAppActivity.class);
                    break;
                case R.id.layout_authentication:
                    // Status 0 opens verification with request code 0, whose result marks it
                    // verified; 2 opens the details; 1 does nothing.
                    if(authenticationStatus==0){
                        openActivityForResult(CertificationActivity.class,null,0);
                    }else if(authenticationStatus==1){

                    }else if(authenticationStatus==2){
                        openActivity(CertificationDetailActivity.class);
                    }
                    break;
                case R.id.layout_birthday:
                    //生日
                    showBirthdayDialog();
                    break;
                case R.id.layout_change_phone:
                    openActivity(ChangePhoneActivity.class);
                    //更换手机号
                    break;
                case R.id.layout_change_word:
                    openActivity(ChangePwdActivity.class);
                    //更换密码
                    break;
                case R.id.layout_city_label:
                    // An empty code opens the selector; a set city cannot be changed here and
                    // shows a notice instead.
                    if (TextUtils.isEmpty(mCityCode)) {
                        showCitySelector();
                    } else {
                        showAreaSetedDialog();
                    }
                    break;
                case R.id.layout_clear:
                    // The disk cache is cleared on the tapping thread and the memory cache on a
                    // pool thread; once that finishes, the size is reread and shown back on the UI
                    // thread.
                    ImageLoader.clearDiskCache();
                    ThreadPoolManager.getInstance().executeSingle(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.clearMemoryCache();
                            UserActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String cacheSize = FileUtil.getCacheSize();
                                    tv_clear_size.setText(cacheSize);
                                }
                            });
                        }
                    });
                    break;
                case R.id.layout_delete_account:
                    openActivity(LogOffActivity.class);
                    break;
                case R.id.layout_gender:
                    showSelectGender();
                    break;
                case R.id.layout_nickname:
                    //昵称
                    if (user != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", user.userName == null ? "" : user.userName);
                        openActivityForResult(UserNickNameActivity.class, bundle, REQUEST_CHANGE);
                    }
                    break;
                case R.id.layout_photo:
                    //头像
                    openAlbum();
                    break;
            }
        }
    };

    private void showAreaSetedDialog() {
        // The button callback has no action of its own.
        DialogUtils.showIntOneButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_area_setting4,
                R.string.dialog_btn_known, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                    }
                });
    }
}
