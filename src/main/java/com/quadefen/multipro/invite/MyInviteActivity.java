/*
 * Loads the user's invite code, invitee count, inviter, point totals and contribution ranking from
 * InvitationApi.getMyInvitation and shows them on one screen. onCreate builds the views, connects
 * every clickable view to one shared SafeClickListener and shows a loading state whose retry calls
 * downJson again; the request itself first runs in onResume. downJson fills the views and refills
 * devoteList, which devoteAdapter draws row by row. Entering an inviter's code runs through
 * showYaoqingDialog and then invite; both use mDialog, so a successful save closes the dialog and
 * replaces the fill-in link with the inviter's name.
 */
package com.quadefen.multipro.invite;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.InvitationApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.invite.entity.DevotePointBean;
import com.quadefen.multipro.invite.entity.InviteDetail;
import com.quadefen.multipro.jifen.JifenListActivity;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class MyInviteActivity extends BaseActivity {
    private StatusViewManager mActivityLoading;
    private TextView tv_invite_code;//我的邀请码
    private Button btn_copy;//复制按钮
    private TextView tv_invite_people;//邀请人数
    private TextView tv_invite_me;//邀请我的人
    private TextView tv_invite;//邀请
    private Dialog mDialog;

    private TextView tv_my_total_point;//总贡献积分
    private TextView tv_exchange;//积分兑换按钮
    private TextView tv_past_new;//昨日新增
    private TextView tv_past_exchange;//历史兑换
    private TextView tv_exchange_record;//兑换记录

    private TextView tv_devote_more;
    private RecyclerView rv_devote;//贡献人列表
    private RVAdapter<DevotePointBean> devoteAdapter;//贡献人列表适配器
    private ArrayList<DevotePointBean> devoteList=new ArrayList<>();//贡献人列表

    private View view_bottom;

    private View iv_back;

    /**
     * Set to true in onCreate and cleared on the first onResume, so the request runs once per
     * activity instance and not each time the user comes back from a child screen.
     */
    private boolean isFirst;//第一次打开的时候，进行请求

    /**
     * One listener serves every clickable view and chooses its action by view id; ids that are not
     * listed are ignored.
     */
    private SafeClickListener mNoDoubleClickListener= new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_copy:
                    // The code is trimmed before use; when the code view is blank, nothing is
                    // copied and no toast is shown.
                    String code=tv_invite_code.getText().toString().trim();
                    if (!TextUtils.isEmpty(code)) {
                        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText("code",code));
                        ToastUtils.toast("复制成功！");
                    }
                    break;
                case R.id.tv_exchange:
                    openActivity(JifenListActivity.class);
                    break;
                case R.id.tv_exchange_record:
                    openActivity(ExchangeRecordActivity.class);
                    break;
                case R.id.tv_devote_more://贡献榜更多
                    openActivity(DevoteRankingActivity.class);
                    break;
                case R.id.tv_invite://填写邀请码
                    showYaoqingDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        // The retry callback runs downJson again, so every branch that calls showError can recover
        // by reloading.
        mActivityLoading=new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The loading state appears at once, but the request is sent later by onResume; isFirst
        // links the two steps.
        mActivityLoading.showLoadingDialog();
        isFirst=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst=false;
            downJson();
        }
    }

    private void initListener() {

        iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_copy.setOnClickListener(mNoDoubleClickListener);
        tv_exchange.setOnClickListener(mNoDoubleClickListener);
        tv_exchange_record.setOnClickListener(mNoDoubleClickListener);
        tv_devote_more.setOnClickListener(mNoDoubleClickListener);
        tv_invite.setOnClickListener(mNoDoubleClickListener);

        // The adapter was built over devoteList itself, so the click position i is a direct index
        // into that list.
        devoteAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                DevotePointBean bean=devoteList.get(i);
                // Rows whose bean or contributor id is null do nothing when tapped.
                if (bean!=null&&bean.recommendationUserId!=null) {
                    Bundle bundle=new Bundle();
                    // "type" holds the 1-based rank, so the first row passes 1 and the fourth row
                    // passes 4.
                    bundle.putInt("type",i+1);
                    bundle.putString("id",bean.recommendationUserId);
                    openActivity(DevoteDetailActivity.class,bundle);
                }
            }
        });
    }

    private void downJson() {
        InvitationApi.getMyInvitation(new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object results) {

                // Once the activity is finishing, the result is dropped so that no view or loading
                // state is touched.
                if (isFinishing()) {
                    return;
                }

                // success means the call itself worked and results is a JsonInfo; on failure,
                // results holds the error message as a String.
                if (success) {
                    JsonInfo jInfo = (JsonInfo) results;
                    // A code of 0 is the only business success; any other code shows the error
                    // state and the server's message.
                    if (code == 0) {
                        InviteDetail detail = (InviteDetail) jInfo.getData();
                        if (detail != null) {
                            // Loading is dismissed only when data is present; a null payload falls
                            // through to the error state with retry.
                            mActivityLoading.dismissLoadingDialog();
                            tv_invite_code.setText(detail.myInvitationCode);
                            tv_invite_people.setText("" + detail.invitationTotal);
                            // With no inviter, the inviter view is hidden and the fill-in-code
                            // link is shown; otherwise the text reads name(account), for example
                            // "A(B)".
                            if (TextUtils.isEmpty(detail.invitationName)) {
                                tv_invite_me.setVisibility(View.GONE);
                                tv_invite.setVisibility(View.VISIBLE);
                            } else {
                                tv_invite_me.setVisibility(View.VISIBLE);
                                tv_invite_me.setText(detail.invitationName+"("+detail.invitationAccountOrStoreName+")");
                                tv_invite.setVisibility(View.GONE);
                            }
                            tv_my_total_point.setText("" + detail.integralTotal);
                            tv_past_new.setText("昨日新增 " + detail.yesterdayNewplus);
                            tv_past_exchange.setText("历史兑换 " + detail.historyExchange);
                            // The list is cleared and refilled in place because the adapter holds
                            // this same instance; assigning a new list would leave the adapter
                            // showing the old rows.
                            devoteList.clear();
                            if (detail.contributionRankingList!=null) {
                                devoteList.addAll(detail.contributionRankingList);
                            }
                            devoteAdapter.notifyDataSetChanged();
                            // The bottom view shows only when the ranking has at least one entry.
                            view_bottom.setVisibility(devoteList.size()>0?View.VISIBLE:View.GONE);
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String)results);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                // Having no network shows the retryable error state without a toast.
                mActivityLoading.showError();
            }
        });
    }

    private void initUI() {

        setContentView(R.layout.invite_activity_my_invite);

        iv_back = findViewById(R.id.iv_back);
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText("我的邀请");

        tv_invite_code = findViewById(R.id.tv_invite_code);
        btn_copy = findViewById(R.id.btn_copy);
        tv_invite_people = findViewById(R.id.tv_invite_people);
        tv_invite_me = findViewById(R.id.tv_invite_me);
        tv_invite = findViewById(R.id.tv_invite);


        tv_my_total_point = findViewById(R.id.tv_my_total_point);//总贡献积分
        tv_exchange = findViewById(R.id.tv_exchange);//积分兑换按钮
        tv_past_new = findViewById(R.id.tv_past_new);//昨日新增
        tv_past_exchange = findViewById(R.id.tv_past_exchange);//历史兑换
        tv_exchange_record = findViewById(R.id.tv_exchange_record);//兑换记录
        // setFlags replaces every paint flag with just underline and anti-alias.
        tv_exchange_record.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tv_devote_more = findViewById(R.id.tv_devote_more);
        rv_devote = findViewById(R.id.rv_devote);//贡献人列表
        devoteAdapter = new RVAdapter<DevotePointBean>(this,R.layout.invite_item_devote_list,devoteList) {
            @Override
            protected void convert(RViewHolder holder, DevotePointBean bean, int position) {
                if (bean!=null) {
                    TextViewPlus tv_paihang=(TextViewPlus)holder.getView(R.id.tv_paihang);
                    TextView tv_account=(TextView)holder.getView(R.id.tv_account);
                    tv_account.setText(bean.userAccount);
                    // Text, drawable and colour are reset on each bind because recycled holders
                    // can still carry a medal or a rank number from an earlier row.
                    tv_paihang.setText("");
                    // Positions 0 to 2 get a medal drawable and their own colour; any later row
                    // clears the drawable and shows its 1-based rank, so position 3 shows "4".
                    if (position==0) {
                        tv_paihang.setDrawableLeft(R.drawable.invite_ranking_one);
                        tv_account.setTextColor(0xFFFF4C4C);
                    } else if (position==1) {
                        tv_account.setTextColor(0xFFFF8800);
                        tv_paihang.setDrawableLeft(R.drawable.invite_ranking_two);
                    } else if (position==2) {
                        tv_account.setTextColor(0xFF2EA4FF);
                        tv_paihang.setDrawableLeft(R.drawable.invite_ranking_three);
                    } else {
                        tv_paihang.setDrawableLeft(0);
                        tv_account.setTextColor(0xFF333333);
                        tv_paihang.setText((position+1)+"");
                    }
                    holder.setText(R.id.tv_devote_point,bean.contributionTotal+"");
                    holder.setText(R.id.tv_recent_devote,bean.lasterDevote+"");
                }
            }
        };
        rv_devote.setAdapter(devoteAdapter);

        view_bottom = findViewById(R.id.view_bottom);

    }

    /**
     * Saves the entered inviter code and refreshes only the inviter views; the counts and points
     * are not reloaded.
     */
    private void invite(final String code) {
        //输入邀请码完毕，邀请
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting,false);
        InvitationApi.saveInvitationInfo(code, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object results) {
                // The submitting dialog is dismissed before the isFinishing check, so it closes
                // even when the result is then ignored.
                BaseTool.dismissLoadingDialog();

                if (isFinishing()) {
                    return;
                }

                if (success) {
                    JsonInfo jInfo = (JsonInfo) results;
                    // Inside the callback, code is the response code, which hides the invite code
                    // parameter of the same name.
                    if (code == 0) {
                        InviteDetail detail = (InviteDetail) jInfo.getData();
                        if (detail != null) {
                            // The dialog closes only when the save returns data; after an error
                            // toast it stays open so the code can be edited.
                            if (mDialog!=null) {
                                mDialog.dismiss();
                                mDialog=null;
                            }
                            //邀请成功后
                            if (TextUtils.isEmpty(detail.invitationName)) {
                                tv_invite_me.setVisibility(View.GONE);
                                tv_invite.setVisibility(View.VISIBLE);
                            } else {
                                tv_invite_me.setVisibility(View.VISIBLE);
                                tv_invite_me.setText(detail.invitationName+"("+detail.invitationAccountOrStoreName+")");
                                tv_invite.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        ToastUtils.toast(jInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String)results);
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call and stores it in mDialog, where invite can close it after
     * success.
     */
    private void showYaoqingDialog() {
        View inflate_dialog = LayoutInflater.from(MyInviteActivity.this).inflate(R.layout.invite_item_edittext, null, false);
        final EditText et_invate = inflate_dialog.findViewById(R.id.et_invate);


        mDialog = DialogUtils.showTitledViewDialog(this, "填写邀请码",inflate_dialog, R.string.dialog_cancel, R.string.dialog_btn_save, false,
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        // An empty code shows a toast and leaves the dialog open; a non-empty code
                        // is sent through invite.
                        String code=et_invate.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtils.toast("请输入邀请码");
                        } else {
                            invite(code);
                        }
                    }
                },
                new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onClick() {
                        // Closes the dialog and clears mDialog, so a later invite result finds
                        // nothing left to dismiss.
                        if (mDialog!=null) {
                            mDialog.dismiss();
                            mDialog=null;
                        }
                    }
                });
    }

}
