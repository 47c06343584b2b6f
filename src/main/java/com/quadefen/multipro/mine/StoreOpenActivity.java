/*
 * Shows a form for applying to open a store: it loads contact defaults and a list of store-opening
 * rights from MineApi, then fills three text fields and a two-column grid with them. It also sends
 * the user's entries back as an application. onCreate builds the views, attaches listeners and
 * shows a page-level loading state. The first onResume then starts the download, and the status
 * manager's retry action starts it again after an error. On a successful submit the screen sets
 * RESULT_OK and finishes.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.StoreOpenBean;
import com.quadefen.multipro.mine.entity.StoreOpenData;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ToastUtils;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class StoreOpenActivity extends BaseActivity {

    private View iv_back;
    private Button btn_submit;
    /**
     * Set in onCreate and cleared on the first onResume, so downJson runs once per activity
     * instance rather than on every return to the screen.
     */
    private boolean isFirst;
    /**
     * Page-level status view created with downJson as its retry action; it stays in the loading
     * state until usable data arrives and switches to the error state on any failed or empty
     * response.
     */
    private StatusViewManager mActivityLoading;
    private TextView et_lianxi;
    private EditText et_phone, et_beizhu;
    /**
     * Shared with mAdapter by reference; downJson clears and refills this same list before
     * notifying, so the adapter keeps seeing the current items.
     */
    private ArrayList<StoreOpenBean> dataList = new ArrayList<>();
    private RecyclerView rv_list;
    private RVAdapter<StoreOpenBean> mAdapter;

    /**
     * A false result means resultData is a String message. A true result means resultData is a
     * JsonInfo, and only errorCode 0 counts as success; any other code shows the error state and
     * the server's message.
     */
    private void downJson() {
        MineApi.loadOpenStoreRights(new ResponseCallback() { @Override public void onResult(boolean result, int errorCode, Object resultData) {
            // Dismissed before the isFinishing check so any BaseTool dialog closes even when the
            // activity is already going away.
            BaseTool.dismissLoadingDialog();
            // The callback can arrive after the user has left the screen; the views are not
            // touched in that case.
            if (isFinishing())
                return;
            if (result) {
                JsonInfo info = (JsonInfo) resultData;
                if (errorCode == 0) {
                    StoreOpenData data = (StoreOpenData) info.getData();
                    if (data != null) {
                        // The loading state is cleared only when data is present; a success code
                        // with null data falls through to the error state.
                        mActivityLoading.dismissLoadingDialog();
                        et_lianxi.setText(data.contactName);
                        et_phone.setText(data.contactPhone);
                        et_beizhu.setText(data.contactExplain);
                        dataList.clear();
                        // A null rights list leaves the grid empty instead of throwing on addAll.
                        if (data.openStoreRights != null)
                            dataList.addAll(data.openStoreRights);
                        mAdapter.notifyDataSetChanged();
                    } else
                        mActivityLoading.showError();
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast(info.getMsg());
                }
            } else {
                mActivityLoading.showError();
                ToastUtils.toast((String) resultData);
            }
        }});
    }

    /**
     * 初始化监听方法
     */
    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_submit.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        setContentView(R.layout.mine_activity_open_store);
        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("\u6211\u8981\u5f00\u5e97");
        et_lianxi = findViewById(R.id.et_lianxi);
        et_phone = findViewById(R.id.et_phone);
        et_beizhu = findViewById(R.id.et_beizhu);
        btn_submit = findViewById(R.id.btn_submit);
        rv_list = findViewById(R.id.rv_list);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        mAdapter = new RVAdapter<StoreOpenBean>(this, R.layout.mine_item_open_store, dataList) {
            @Override
            protected void convert(RViewHolder holder, StoreOpenBean obj, int position) {
                if (obj != null) {
                    View layout_out = holder.getView(R.id.layout_out);
                    TextView tv_content = holder.getView(R.id.tv_content);
                    tv_content.setText(obj.rightsName);
                    ImageView iv_status = holder.getView(R.id.iv_status);
                    int color;
                    // Alternate background shades in a checkerboard pattern across the two columns
                    if (obj.isPossess == 1) {
                        iv_status.setImageResource(R.drawable.store_open_gou_selected);
                        tv_content.setTextColor(0xff66563d);
                        // Each position gets a shade by its index. Positions 0 and 3 take the
                        // darker tone (0xffd9b882), and positions 1 and 2 take the lighter one
                        // (0xfff2d29d). Position 4 then repeats position 0, so the shades follow a
                        // cycle of four.
                        if (position % 2 == 0) {
                            color = position % 4 == 0 ? 0xffd9b882 : 0xfff2d29d;
                        } else {
                            color = (position - 1) % 4 == 0 ? 0xfff2d29d : 0xffd9b882;
                        }
                    } else {
                        iv_status.setImageResource(R.drawable.store_open_gou_disabled);
                        tv_content.setTextColor(0xffcccccc);
                        // Same four-position cycle as above, using the two grey shades for rights
                        // the user does not have.
                        if (position % 2 == 0) {
                            color = position % 4 == 0 ? 0xfff6f6f6 : 0xffebebeb;
                        } else {
                            color = (position - 1) % 4 == 0 ? 0xffebebeb : 0xfff6f6f6;
                        }
                    }
                    layout_out.setBackgroundColor(color);
                }
            }
        };
        rv_list.setAdapter(mAdapter);
    }

    /**
     * Checks run in order: a non-empty name, a non-empty phone, then a phone format check by
     * DeviceUtils2. The first failure shows a toast and returns before any dialog or request; the
     * remark field may be empty.
     */
    private void submit() {
        String name = et_lianxi.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toast("\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u59d3\u540d");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
            return;
        }
        if (!DeviceUtils2.isMobileNumber(phone)) {
            ToastUtils.toast("\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7\u7801");
            return;
        }
        String des = et_beizhu.getText().toString().trim();
        // The dialog is shown only after validation passes and is dismissed first thing in the
        // callback.
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        MineApi.submitOpenShopApply(name, phone, des, new ResponseCallback() { @Override public void onResult(boolean result, int errorCode, Object resultData) {
            BaseTool.dismissLoadingDialog();
            if (isFinishing())
                return;
            if (result) {
                JsonInfo info = (JsonInfo) resultData;
                if (errorCode == 0) {
                    ToastUtils.toast("\u4fe1\u606f\u63d0\u4ea4\u6210\u529f");
                    // RESULT_OK tells the launching screen that the application was accepted.
                    setResult(RESULT_OK);
                    finish();
                } else
                    ToastUtils.toast(info.getMsg());
            } else
                ToastUtils.toast((String) resultData);
        }});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        // The retry lambda reloads through the same downJson path used for the first load.
        mActivityLoading = new StatusViewManager(this, () -> downJson());
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    /**
     * One listener handles both views, dispatching by view id; a field initializer runs at
     * construction, so it already exists when initListener is called from onCreate.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;

                case R.id.btn_submit:
                    submit();
                    break;
            }
        }
    };
}
