/*
 * Shows the user's invitation data, loaded once per activity instance: onCreate builds the views
 * and shows a loading state, and the first onResume calls downJson to fill in the code, QR image,
 * inviter, invitee list and count. Values that clicks need later (the rule link, the QR URL, the
 * invite message) are stored by downJson as view tags and read back in the shared click listener,
 * so those actions do nothing useful until a load succeeds. An inviter code can be typed into a
 * dialog or returned by the QR scanner, and both paths go through invite, which updates the
 * inviter display.
 */
package com.quadefen.multipro.mine;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.GalleryActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.mine.entity.HomeInvite;
import com.quadefen.multipro.mine.entity.HomeUserInvite;
import com.quadefen.multipro.qr.QrDeviceActivity;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.PermissionHelper;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.dialog.DialogUtils;
import app.state.StatusViewManager;

import java.util.ArrayList;

/**
 * 描述:我的邀请
 */
public class HomeInviteActivity extends BaseActivity {

	private View iv_back;
	private TextViewPlus tv_right;
	private TextView tv_invite_code;
	private ImageView iv_qr;
	private TextViewPlus tv_invite;
	private TextView tv_invite_man;
	private TextView tv_invite_number;
	private TextView tv_look_all;
	private RecyclerView rv_list;
	private View tv_invite_contact;
	private Button btn_copy;
	/**
	 * Backing list owned by inviteAdapter; it is changed only in downJson, followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<HomeUserInvite> inviteList = new ArrayList<>();
	private RVAdapter<HomeUserInvite> inviteAdapter;
	private StatusViewManager mActivityLoading;
	/**
	 * The open code-entry dialog, or null. Each place that dismisses it also nulls it, so a later
	 * success in invite or a second tap does not dismiss it again.
	 */
	private Dialog mDialog;

	private PermissionHelper mPermissionHelper;
	
	private TextView tv1;
	private TextView tv2;
	private PopupWindow popwindow;
	/**
	 * Set in onCreate and cleared on the first onResume, so returning from the screens this one
	 * opens does not reload the data.
	 */
	private boolean isFirst;
	/**
	 * Request code for the QR scanner, matched again in onActivityResult.
	 */
	private final int Request_QR = 101;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initUI();
		initListener();
		
		// After an error state, retry runs the same downJson request again.
		mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
			@Override
			public void onRetry() {
				downJson();
			}
		});
		mActivityLoading.showLoadingDialog();
		isFirst = true;
	}

	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		tv_right.setOnClickListener(mNoDoubleClickListener);
		btn_copy.setOnClickListener(mNoDoubleClickListener);
		iv_qr.setOnClickListener(mNoDoubleClickListener);
		tv_invite.setOnClickListener(mNoDoubleClickListener);
		tv_look_all.setOnClickListener(mNoDoubleClickListener);
		tv_invite_contact.setOnClickListener(mNoDoubleClickListener);
	}

	private void initUI() {
		setContentView(R.layout.mine_activity_home_invite);
		iv_back = findViewById(R.id.iv_back);
		((TextView) findViewById(R.id.tv_title)).setText("我的邀请");
		tv_right = findViewById(R.id.tv_right);
		tv_right.setDrawableLeft(R.drawable.ic_quetion_shuoming);
		tv_right.setVisibility(View.VISIBLE);
		tv_invite_code = findViewById(R.id.tv_invite_code);
		btn_copy = findViewById(R.id.btn_copy);
		iv_qr = findViewById(R.id.iv_qr);
		tv_invite = findViewById(R.id.tv_invite);
		tv_invite_man = findViewById(R.id.tv_invite_man);
		tv_invite_number = findViewById(R.id.tv_invite_number);
		tv_look_all = findViewById(R.id.tv_look_all);
		rv_list = findViewById(R.id.rv_list);
		rv_list.setLayoutManager(new LinearLayoutManager(this));
		inviteAdapter = new RVAdapter<HomeUserInvite>(this,R.layout.mine_item_invite_user,inviteList) {
			@Override
			protected void convert(RViewHolder holder, final HomeUserInvite entity, final int position) {
				// A null entry returns early and leaves that row without new data.
				if (null == entity) {
					return;
				}
				ImageView iv_user_img = (ImageView) holder.getView(R.id.iv_user_img);
				ImageLoader.loadUrlImage(entity.userPortrait, (iv_user_img));
				holder.setText(R.id.tv_user_name, entity.userName);
			}
		};
		rv_list.setAdapter(inviteAdapter);
		tv_invite_contact = findViewById(R.id.tv_invite_contact);
	}

	private void downJson() {
		MineApi.loadInvitationInfo(new ResponseCallback() {
			@Override
			public void onResult(boolean success, int code, Object object) {
				// Callbacks can arrive after the activity starts closing, and this guard stops
				// view updates at that point.
				if(isFinishing()){
					return;
				}
				if(success){
					JsonInfo jsonInfo = (JsonInfo) object;
					// Only code 0 counts as success; any other code shows the error state and the
					// server message.
					if(code == 0){
						HomeInvite homeInvite = (HomeInvite) jsonInfo.getData();
						if(homeInvite!=null){
							mActivityLoading.dismissLoadingDialog();
							tv_right.setTag(homeInvite.ruleExplain);
							tv_invite_code.setText(homeInvite.invitationCode);
							ImageLoader.loadUrlImage(homeInvite.invitationQrCode,iv_qr);
							iv_qr.setTag(homeInvite.invitationQrCode);
							if(TextUtils.isEmpty(homeInvite.userInvitedMe)){
								tv_invite.setVisibility(View.VISIBLE);
								tv_invite_man.setVisibility(View.GONE);
							}else {
								tv_invite.setVisibility(View.GONE);
								tv_invite_man.setVisibility(View.VISIBLE);
								tv_invite_man.setText(homeInvite.userInvitedMe);
							}
							// Clearing before adding keeps a retried load from duplicating rows; a
							// null list from the server leaves the list empty.
							inviteList.clear();
							if(homeInvite.inviteUserInfos!=null){
								inviteList.addAll(homeInvite.inviteUserInfos);
							}
							inviteAdapter.notifyDataSetChanged();
							tv_invite_number.setText("已邀请人数 ("+homeInvite.inviteCount+")");
							// The link to the full list appears only at 10 or more invitees: 9
							// hides it, 10 shows it.
							tv_look_all.setVisibility(inviteList.size()<10?View.GONE:View.VISIBLE);
							tv_invite_contact.setTag(homeInvite.inviteMsg);
						}else {
							// A code-0 reply with no data is still treated as a failed load.
							mActivityLoading.showError();
						}
					}else {
						mActivityLoading.showError();
						ToastUtils.toast(jsonInfo.getMsg());
					}
				}else {
					mActivityLoading.showError();
					// On a transport failure the result object is the error text, so it is cast to
					// String.
					ToastUtils.toast((String)object);
				}
			}
		});
	}
	private void invite(final String invite) {
		BaseTool.showLoadingDialog(this, R.string.dialog_submiting,false);
		MineApi.writeInvitationCode(invite,new ResponseCallback() {
			@Override
			public void onResult(boolean success, int code, Object object) {
				// The progress dialog is closed before the isFinishing check, so it does not stay
				// up if the activity is closing.
				BaseTool.dismissLoadingDialog();
				if(isFinishing()){
					return;
				}
				if(success){
					JsonInfo jsonInfo = (JsonInfo) object;
					if(code == 0){
						String inviteByMe = (String) jsonInfo.getData();
						// A null result changes nothing. An empty string shows the invite button
						// again, and a non-empty one becomes the inviter name.
						if(inviteByMe!=null){
							if(mDialog!=null){
								mDialog.dismiss();
								mDialog = null;
							}
							if(TextUtils.isEmpty(inviteByMe)){
								tv_invite.setVisibility(View.VISIBLE);
								tv_invite_man.setVisibility(View.GONE);
							}else {
								tv_invite.setVisibility(View.GONE);
								tv_invite_man.setVisibility(View.VISIBLE);
								tv_invite_man.setText(inviteByMe);
							}
						}
					}else {
						ToastUtils.toast(jsonInfo.getMsg());
					}
				}else {
					ToastUtils.toast((String)object);
				}
			}
		});
	}

	private void showPopWindow() {
		// The popup is built once and reused; its two items use the shared click listener like the
		// other views.
		if (popwindow == null) {
			View contentView = getLayoutInflater().inflate(R.layout.mine_item_popwindow_invite, null);
			tv1 = contentView.findViewById(R.id.tv1);
			tv2 = contentView.findViewById(R.id.tv2);
			tv1.setOnClickListener(mNoDoubleClickListener);
			tv2.setOnClickListener(mNoDoubleClickListener);
			// One third of the screen width minus 20dp; for example, a 1080px screen at density 3
			// gives 360 − 60 = 300px.
			int width = ScreenUtils.getScreenWidth()/3-DensityUtils.dp2px(20);
			popwindow = new PopupWindow(contentView, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popwindow.setOutsideTouchable(true);
		}

		// Tapping the anchor again while the popup is open closes it instead of stacking it.
		if (popwindow.isShowing()) {
			popwindow.dismiss();
		} else {
			popwindow.showAsDropDown(tv_invite);
		}
	}

	private void showYaoqingDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.invite_item_edittext, null, false);
		EditText etInvite = (EditText) view.findViewById(R.id.et_invate);
		// The first callback trims the input and either shows a prompt or submits it through
		// invite, keeping the dialog open until invite succeeds. The second callback only closes
		// it. mDialog is assigned here because invite's success path dismisses it.
		mDialog = DialogUtils.showTitledViewDialog(this, "填写邀请码", view, R.string.dialog_cancel, R.string.dialog_ok, false, new DialogUtils.CancelCallback() {
			@Override
			public void onClick() {
				String invateStr = etInvite.getText().toString().trim();
				if (TextUtils.isEmpty(invateStr)) {
					ToastUtils.toast("请输入邀请码");
				} else {
					invite(invateStr);
				}
			}
		}, new DialogUtils.ConfirmCallback() {
			@Override
			public void onClick() {
				if(mDialog!=null){
					mDialog.dismiss();
					mDialog = null;
				}
			}
		});
	}

	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			// One listener dispatches by view id for every clickable view, including the popup
			// items tv1 and tv2.
			switch (v.getId()) {
				case R.id.iv_back:
					onBackPressed();
					break;
				// There is no break here, so after closing the popup the tv_invite case runs and
				// opens the code-entry dialog.
				case R.id.tv2:
					if(popwindow!=null){
						popwindow.dismiss();
					}
					// 关闭弹窗后继续打开输入邀请码的dialog
				case R.id.tv_invite:
					showYaoqingDialog();
					break;
				case R.id.tv_invite_contact://去导入
					// The tag is null until downJson succeeds, so an early tap only shows a toast.
					String inviteMsg = (String) tv_invite_contact.getTag();
					if(inviteMsg == null){
						ToastUtils.toast("数据有误");
						return;
					}
					// From API 23 contacts access is a runtime permission. When it is missing,
					// this tap only requests it and stops, so the contacts screen opens on a later
					// tap once the permission is granted. Older versions go straight through.
					if(Build.VERSION.SDK_INT>=23){
						if(mPermissionHelper==null){
							mPermissionHelper = new PermissionHelper(HomeInviteActivity.this);
						}
						if(!mPermissionHelper.hasPermission("android.permission.READ_CONTACTS")){//权限申请
							mPermissionHelper.requestPermissionsFor(new String[]{"android.permission.READ_CONTACTS"});
							break;
						}
					}
					toContactActivity(inviteMsg);
					break;
				case R.id.tv_look_all:
					openActivity(HomeInviteListActivity.class);
					break;
				case R.id.tv_right://使用说明
					// Holds the rule page URL set by downJson; while it is empty the tap does
					// nothing.
					String right = (String) tv_right.getTag();
					if(!TextUtils.isEmpty(right)){
						Bundle bundle = new Bundle();
						bundle.putString("name", "邀请规则");
						bundle.putString("web_url", right);
						openActivity(CommonWebActivity.class, bundle);
					}
					break;
				case R.id.btn_copy:
					// Copies the displayed code rather than a stored value, so nothing is copied
					// before the load fills the field.
					String something = tv_invite_code.getText().toString().trim();
					if (!TextUtils.isEmpty(something)) {
						ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
                    	// 创建贴紧板对象 
                    	ClipData clip = ClipData.newPlainText("code", something);  
                    	// 添加到系统剪贴板中
             			clipboardManager.setPrimaryClip(clip);  
             			ToastUtils.toast("复制成功！");
					}
					break;
				case R.id.iv_qr:
					// The QR URL is wrapped as a single-item list opened at position 0 in the
					// gallery.
					String qr_url = (String) iv_qr.getTag();
					if(!TextUtils.isEmpty(qr_url)){
						ImgBean entity = new ImgBean();
						entity.filetype = 1;
						entity.uploadUrl = qr_url;

						ArrayList<ImgBean> list = new ArrayList<>();
						list.add(entity);

						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("list_entity", list);
						bundle.putInt("position", 0);
						openActivity(GalleryActivity.class, bundle);
					}
					break;
				case R.id.tv1://扫码添加
					if(popwindow!=null){
						popwindow.dismiss();
					}
					// The scan result comes back through onActivityResult under Request_QR.
					openActivityForResult(QrDeviceActivity.class, null, Request_QR);
					break;
			}
		}
	};

	private void toContactActivity(String inviteMsg) {
		Bundle bundle = new Bundle();
		bundle.putString("entity",inviteMsg);
		openActivity(HomeInviteContactsActivity.class,bundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is handled only when the resultCode is OK, the request code matches and data is
		// present.
		if(resultCode == RESULT_OK){
			//扫描结果回来
			if(requestCode == Request_QR && data != null){
				int type = data.getIntExtra("type",-1);
				String entity = data.getStringExtra("entity");
				// Only a result of type 11 is bound as an inviter code through invite; other types
				// are ignored.
				if(type == 11){
					//以邀请马的形式返回，调用绑定邀请马代码
					invite(entity);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull   String[] permissions,
										   @NonNull   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the grant result to the helper that made the contacts request.
		mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog that is still showing so it does not outlive the activity.
		if(mActivityLoading!=null){
			mActivityLoading.dismissLoadingDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume after creation starts the only automatic load; later loads happen only
		// through retry.
		if(isFirst){
			isFirst = false;
			downJson();
		}
	}
}
