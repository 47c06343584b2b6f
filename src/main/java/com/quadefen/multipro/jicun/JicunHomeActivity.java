/*
 * Shows the user's stored products at one store: the store name, a pick-up code, a hotline and a
 * product list, all fetched through RegisterOrderApi and bound into views and a RecyclerView
 * adapter. onCreate builds the views and reads the starting store id from CommonPrefs under
 * "shop_id". The first onResume sends the request. Picking a store in StoreListSwitchActivity
 * reloads the screen with the returned id. Tapping a product opens JicunRecordActivity for that
 * store and product, and the call button dials the hotline saved as its tag.
 */
package com.quadefen.multipro.jicun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.RegisterOrderApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jicun.entity.JicunBean;
import com.quadefen.multipro.jicun.entity.JicunData;
import com.quadefen.multipro.store.StoreListSwitchActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

/**
 * @description 我的寄存
 **/
public class JicunHomeActivity extends BaseActivity {
    /**
     * Id of the store on screen. A successful load replaces it with the server's storeId, and it
     * is passed to retries, the record screen and the store switcher.
     */
    public String shopId;
    private View iv_back;
    private TextViewPlus tv_store_name;
    private TextView tv_jicun_code;
    private TextView tv_jicun_code_no;
    private Button btn_call;
    private RecyclerView rv_jicun_list;
    private RVAdapter<JicunBean> jicunAdapter;
    /**
     * Backing list handed to jicunAdapter at construction; it is changed in place with
     * clear/addAll and never reassigned, so the adapter keeps seeing the same list.
     */
    private ArrayList<JicunBean> jicunList = new ArrayList<>();
    /**
     * Set in onCreate and cleared on the first onResume, so the load runs once and not each time
     * the user returns from another screen.
     */
    private boolean isFirst;
    private StatusViewManager mActivityLoading;//全局状态管理

    /**
     * Loads one store's stored-product info. A network failure or any non-zero result code shows
     * the error view. A successful result with data refreshes every view and replaces the list.
     */
    private void downJson(final String storeId) {
        RegisterOrderApi.getMyRegisterInfo(storeId, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isSuccess, int resultCode, Object resultBody) {
                // Runs before the finishing check, so the dialog opened by onActivityResult is
                // closed whenever a result arrives.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo resultInfo = (JsonInfo) resultBody;
                    if (resultCode == 0) {
                        JicunData data = (JicunData) resultInfo.getData();
                        if (data != null) {
                            mActivityLoading.dismissLoadingDialog();
                            tv_store_name.setText(data.storeName);
                            // A null or empty pick-up code shows the "no code" view instead of the
                            // code view. Exactly one of the two is visible.
                            if (TextUtils.isEmpty(data.pickUpCode)) {
                                tv_jicun_code_no.setVisibility(View.VISIBLE);
                                tv_jicun_code.setVisibility(View.GONE);
                            } else {
                                tv_jicun_code.setVisibility(View.VISIBLE);
                                tv_jicun_code.setText(data.pickUpCode);
                                tv_jicun_code_no.setVisibility(View.GONE);
                            }
                            shopId = data.storeId;
                            jicunList.clear();
                            // A null product list leaves the screen with an empty list rather than
                            // failing in addAll.
                            if (data.registerProductInfoList != null) {
                                jicunList.addAll(data.registerProductInfoList);
                            }
                            jicunAdapter.notifyDataSetChanged();
                            // The hotline is kept as the button's tag and read back on click. It
                            // stays null until a load succeeds.
                            btn_call.setTag(data.hotLine);
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(resultInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) resultBody);
                }
            }
        });
    }

    private final int Request_Store_Switch = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a non-null "id" extra reloads. A cancelled switch keeps the
        // current store and data.
        if (resultCode == RESULT_OK && requestCode == Request_Store_Switch) {
            if (data != null) {
                String shop_id = data.getStringExtra("id");
                if (shop_id != null) {
                    // This dialog is the one dismissed at the top of downJson's onResult.
                    BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
                    downJson(shop_id);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        // Retry reloads whatever store shopId holds at that moment, which may be the server's id
        // from an earlier success.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson(shopId);
            }
        });
        // The status view stays in its loading state until downJson's success path dismisses it or
        // a failure shows the error.
        mActivityLoading.showLoadingDialog();
        shopId = CommonPrefs.getInstance().getString("shop_id");
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            downJson(shopId);
        }
    }

    /**
     * Must run after initUI, because it uses the views and the adapter created there.
     */
    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        jicunAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                JicunBean jicunBean = jicunList.get(position);
                // Rows without a productId do nothing. The extras keys "id" and "id_one" are the
                // ones JicunRecordActivity.onCreate reads.
                if (jicunBean != null && jicunBean.productId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", shopId);
                    bundle.putString("id_one", jicunBean.productId);
                    openActivity(JicunRecordActivity.class, bundle);
                }
            }
        });
        tv_store_name.setOnClickListener(mNoDoubleClickListener);
        btn_call.setOnClickListener(mNoDoubleClickListener);
    }

    private void initUI() {
        setContentView(R.layout.jicun_activity_my_jicun);
        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("我的寄存");
        tv_store_name = (TextViewPlus) findViewById(R.id.tv_store_name);
        tv_store_name.setCompoundRes(R.drawable.store_black, 0, R.drawable.home_switch_store, 0);
        tv_jicun_code = (TextView) findViewById(R.id.tv_jicun_code);
        tv_jicun_code_no = (TextView) findViewById(R.id.tv_jicun_code_no);
        btn_call = (Button) findViewById(R.id.btn_call);
        rv_jicun_list = (RecyclerView) findViewById(R.id.rv_jicun_list);
        // Binds each product row: cover image, name, and a "remaining N items" text built from
        // surplusNumber.
        jicunAdapter = new RVAdapter<JicunBean>(this, R.layout.jicun_item_jicun_list, jicunList) {
            @Override
            protected void convert(RViewHolder holder, JicunBean jicunBean, int position) {
                if (jicunBean != null) {
                    RoundedImageView riv_pic = (RoundedImageView) holder.getView(R.id.tv_jicun_image);
                    ImageLoader.loadUrlImage(jicunBean.productCoverImg, riv_pic);
                    holder.setText(R.id.tv_jicun_title, jicunBean.productName);
                    holder.setText(R.id.tv_jicun_number, "当前剩余" + jicunBean.surplusNumber + "件");
                }
            }
        };
        rv_jicun_list.setAdapter(jicunAdapter);
    }

    /**
     * One listener serves the back arrow, the store name and the call button, chosen by view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_store_name:
                    Bundle bundle = new Bundle();
                    // A null shopId is sent as an empty string.
                    bundle.putString("id", shopId == null ? "" : shopId);
                    openActivityForResult(StoreListSwitchActivity.class, bundle, Request_Store_Switch);
                    break;
                case R.id.btn_call:
                    DeviceUtils2.callPhone(JicunHomeActivity.this, (String) btn_call.getTag());
                    break;
            }
        }
    };
}
