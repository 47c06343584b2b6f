/*
 * Shows the refund application screen. It sets the title, wires the back and apply buttons, and on
 * the first resume fetches the help-center problem types into typeList. The @BindView fields are
 * filled through RefundApplyActivity_ViewBinding, and setLayoutId supplies the layout. The apply
 * button opens RefundProcessingActivity.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.huanhuo.base.BaseActivity;
import com.quadefen.multipro.mine.entity.ProblemType;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class RefundApplyActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextViewPlus tvRight;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tv_card_money)
    TextViewPlus tvCardMoney;
    @BindView(R.id.layout_clear)
    LinearLayout layoutClear;
    @BindView(R.id.tv_wallet_money)
    TextViewPlus tvWalletMoney;
    @BindView(R.id.tv_lxz)
    TextViewPlus tvLxz;
    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.btn_refund_apply)
    Button btnRefundApply;

    /**
     * Set in onCreate and cleared on the first onResume, so downJson runs only once per activity
     * instance.
     */
    private boolean isFirst;

    /**
     * Problem types from the last successful load. Each success clears the list and refills it;
     * when the data is null the list stays empty.
     */
    private ArrayList<ProblemType> typeList=new ArrayList<>();

    private SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;

                case R.id.btn_refund_apply:
                    // Opens the next screen through the base class's openActivity; this screen
                    // stays on the back stack.
                    openActivity(RefundProcessingActivity.class);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_refund_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst=false;
            downJson();
        }
    }

    @Override
    protected void init() {
        tvTitle.setText("退款申请");
        initListener();
    }

    private void downJson(){
        MineApi.loadHelpCenter(new ResponseCallback() {
            @Override
            public void onResult(boolean success, int errorCode, Object result) {
                // Once the activity is finishing the response is ignored.
                if (isFinishing()){
                    return;
                }
                if (success){
                    JsonInfo jsonInfo= (JsonInfo) result;
                    if (errorCode==0){
                        // The data is cast unchecked to a list of ProblemType. A nonzero errorCode
                        // shows the server message instead, and a failed call shows result as the
                        // message.
                        ArrayList<ProblemType> problemTypes= (ArrayList<ProblemType>) jsonInfo.getData();
                        typeList.clear();
                        if (problemTypes!=null){
                            typeList.addAll(problemTypes);
                        }
                    }else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else {
                    ToastUtils.toast((String) result);
                }
            }

            @Override
            public void onNetworkUnavailable() {

            }
        });
    }

    private void initListener(){
        ivBack.setOnClickListener(mNoDoubleClickListener);
        btnRefundApply.setOnClickListener(mNoDoubleClickListener);
    }
}
