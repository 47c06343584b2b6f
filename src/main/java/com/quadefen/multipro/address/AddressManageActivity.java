/*
 * Lists the user's receiver addresses page by page, and either returns one to the caller or opens
 * it for editing. downJson loads a page through MineApi.loadAddressList into addressList, which
 * backs the RVLoadMoreAdapter; page 1 replaces the list and later pages append to it. The first
 * page loads on the first onResume and again on swipe refresh, while load-more asks for the
 * following page. Any RESULT_OK from AddressAddActivity clears the list and reloads it. When the
 * "whereForm" extra is "1", tapping a row returns that address to the caller; otherwise the tap
 * opens the edit screen.
 */
package com.quadefen.multipro.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 地址管理页面，可以选择收货地址
 */
public class AddressManageActivity extends BaseActivity {
    private View iv_back;
    private Button btn_add;
    /**
     * Set in onCreate so that onResume loads page 1 only the first time it runs.
     */
    private boolean isFirst;
    /**
     * Last page loaded successfully; load-more asks for mCurrentPage + 1.
     */
    private int mCurrentPage;
    private RecyclerView list_rv;
    private SwipeRefreshLayout swipe_layout;
    private RVLoadMoreAdapter<AddressBean> moreAdapter;
    private ArrayList<AddressBean> addressList = new ArrayList<>();
    /**
     * Caller's mode: "1" means this screen picks an address, and any other value, including a
     * missing extra, means manage.
     */
    private String whereForm;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_add:
                    // Opened with no bundle, so AddressAddActivity starts in add mode; its result
                    // arrives in onActivityResult.
                    openActivityForResult(AddressAddActivity.class,null,0);
                    break;
            }
        }
    };

    private void downJson(final int currentPage){
        MineApi.loadAddressList(currentPage, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // With no network, the refresh spinner stops and the adapter's loading flag is
                // cleared so that another refresh or load-more can start.
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isOK, int stateCode, Object obj) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                swipe_layout.setRefreshing(false);
                if (isOK) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (stateCode == 0) {
                        ArrayList<AddressBean> items = (ArrayList<AddressBean>) jsonInfo.getData();
                        // mCurrentPage only advances on success, so the next load-more requests a
                        // failed page again.
                        mCurrentPage = currentPage;
                        // Page 1 is a full reload: old rows are cleared and
                        // setLoadMoreComplete(true) runs before the page-size check below can call
                        // it with false.
                        if (mCurrentPage == 1){
                            addressList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if (items != null) {
                            addressList.addAll(items);
                        }
                        moreAdapter.notifyDataSetChanged();
                        // A page with fewer than 20 rows, or none, counts as the last one. For
                        // example, 20 rows on page 1 keeps load-more on, then 7 rows on page 2
                        // calls setLoadMoreComplete(false).
                        if (items == null || items.size() < 20){
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
                // The loading flag is cleared on every result path except the early return for a
                // finishing activity.
                moreAdapter.Loading(false);
            }
        });
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_add.setOnClickListener(mNoDoubleClickListener);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is refused while a load is running, so page 1 and another page are never
                // fetched at the same time.
                if (moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                moreAdapter.setLoading(true);
                downJson(1);
            }
        });

        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage+1);
            }
        });
    }

    private void initUI(){
        setContentView(R.layout.address_activity_manage_layout);
        whereForm = getIntent().getStringExtra("whereForm");
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        String title = "地址管理";
        tv_title.setText(title);
        swipe_layout = findViewById(R.id.swipe_layout);
        // The spinner starts here to cover the first load, which onResume triggers.
        swipe_layout.setRefreshing(true);
        list_rv = findViewById(R.id.list_rv);
        moreAdapter = new RVLoadMoreAdapter<AddressBean>(this,list_rv,R.layout.address_item_manage_layout,addressList) {
            @Override
            protected void convert(RViewHolder holder, final AddressBean addressBean, int position) {
                if (addressBean == null) return;
                ConstraintLayout item_ll = (ConstraintLayout) holder.getView(R.id.item_ll);
                ImageView iv_alter = (ImageView) holder.getView(R.id.iv_alter);
                // Region and house number are shown joined with no separator, and the default tag
                // is visible only when receiverStatus is 1.
                holder.setText(R.id.tv_address,addressBean.receiverDistrict+addressBean.receiverAddress);
                holder.setVisible(R.id.tv_default_address,(addressBean.receiverStatus == 1));
                holder.setText(R.id.tv_receiver,addressBean.receiverName);
                holder.setText(R.id.tv_phone,addressBean.receiverPhone);
                item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In pick mode, an address whose latitude or longitude ValueFormatter
                        // reports as zero or empty is refused with a tip, so only located
                        // addresses are returned.
                        if (TextUtils.equals("1",whereForm)){
                            if (ValueFormatter.isZeroOrEmpty(String.valueOf(addressBean.latitude))||
                                    ValueFormatter.isZeroOrEmpty(String.valueOf(addressBean.longitude))){
                                ToastUtils.toast(getString(R.string.select_delivery_order_address_tip));
                                return;
                            }
                            returnAddress(addressBean);
                        }else {
                            // Outside pick mode a row tap opens the same edit screen as the edit
                            // icon.
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("entity",addressBean);
                            openActivityForResult(AddressAddActivity.class,bundle,0);
                        }
                    }
                });
                // The edit icon opens the edit screen in both modes.
                iv_alter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("entity",addressBean);
                        openActivityForResult(AddressAddActivity.class,bundle,0);
                    }
                });
            }
        };
        moreAdapter.setEmptyContent("暂未添加收货地址", R.drawable.empty_address);
        list_rv.setAdapter(moreAdapter);
        btn_add = findViewById(R.id.btn_add);
    }

    /**
     * Returns the chosen bean under "entity" with RESULT_OK and closes the screen.
     */
    private void returnAddress(AddressBean addressBean){
        Intent intent = new Intent();
        intent.putExtra("entity", addressBean);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every successful result, whether create, edit or delete, triggers a full reload; the
        // list is not patched by its type code.
        if (resultCode == Activity.RESULT_OK){
            addressList.clear();
            moreAdapter.notifyDataSetChanged();
            // Reset to 0 because the load-more listener requests mCurrentPage + 1, which makes the
            // reload start at page 1.
            mCurrentPage = 0;
            moreAdapter.loadMore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst = false;
            downJson(1);
        }
    }
}
