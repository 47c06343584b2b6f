/*
 * Shows one tab's shop orders in a pull-to-refresh RecyclerView and handles the actions the
 * adapter reports for each order: details, pay, call, cancel and delete. The status given to
 * newInstance is read in onCreate, wrapped into shopOrderListCondition in initView, and sent with
 * every presenter request. The presenter answers through the render methods, which switch between
 * the list and the empty placeholder and set the load-more state. Cancel and delete first open a
 * confirmation screen and keep the order id in a field; the presenter is only called when that
 * screen returns RESULT_OK with the matching request code. Leaving for details or payment sets
 * isChange, so onResume reloads the list once.
 */
package com.quadefen.multipro.onlineorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseFragment;
import com.quadefen.multipro.data.entity.ShopOrderCreateInfo;
import com.quadefen.multipro.data.entity.ShopOrderListCondition;
import com.quadefen.multipro.data.entity.ShopOrderListInfo;
import com.quadefen.multipro.mainframe.ui.CommonTitleContentActivity;
import com.quadefen.multipro.onlineorder.adapter.OnlineOrderAdapter;
import com.quadefen.multipro.order.di.DaggerOnlineOrderComponent;
import com.quadefen.multipro.order.di.OnlineOrderModule;
import com.quadefen.multipro.order.di.OrderContract;
import com.quadefen.multipro.home.injection.ShopOrderListPresenterImpl;
import com.quadefen.multipro.utils.PhoneHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import javax.inject.Inject;

public class OnlineOrderFragment extends BaseFragment implements OrderContract.ShopOrderListView,OnlineOrderAdapter.OnlineOrderItemClickListener{

    @BindView(R.id.record_rv)
    RecyclerView recordRv;
    @BindView(R.id.no_record_ll)
    LinearLayout noRecordLl;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Inject
    ShopOrderListPresenterImpl presenter;

    private OnlineOrderAdapter onlineOrderAdapter;

    private String orderStatus;

    private ShopOrderListCondition shopOrderListCondition;
    private Boolean isChange=false;
    private String orderId;

    private ShopOrderCreateInfo shopOrderCreateInfo;

    /**
     * Puts the status in the arguments bundle so the fragment manager can rebuild the fragment
     * with it; onCreate reads it back under the same "orderStatus" key.
     */
    public static OnlineOrderFragment newInstance(String orderStatus) {
        OnlineOrderFragment fragment = new OnlineOrderFragment();
        Bundle args = new Bundle();
        args.putString("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments orderStatus stays null, which TextUtils.isEmpty treats like the empty
        // string, so initView then does the first load.
        if (getArguments() != null) {
            orderStatus = getArguments().getString("orderStatus");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_order, container, false);
        // Binding has to happen here, before onViewCreated calls initView, because initView uses
        // recordRv and refreshLayout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Fills the injected presenter field through the Dagger component; the module is built with
     * this fragment as its view.
     */
    @Override
    protected void initializeInjector() {
        DaggerOnlineOrderComponent.builder()
                .setAppComponent(getApplicationComponent())
                .setModule(new OnlineOrderModule(this))
                .build()
                .inject(this);
    }

    private void initView(){
        refreshLayout.setOnMultiPurposeListener(simpleMultiPurposeListener);

        addAdapter();

        // The condition is built once and reused by every later load, refresh and load-more call,
        // so all of them query the same status.
        shopOrderListCondition=new ShopOrderListCondition(orderStatus);
        // Only the fragment with an empty status loads here; fragments with a status rely on
        // setUserVisibleHint or a pull-to-refresh for their first load.
        if (TextUtils.isEmpty(orderStatus)) {
            presenter.loadShopOrderList("1",shopOrderListCondition);
        }
    }

    private void addAdapter(){
        onlineOrderAdapter = new OnlineOrderAdapter(getActivity());
        onlineOrderAdapter.setOnItemClickListener(this);
        recordRv.setAdapter(onlineOrderAdapter);
    }

    /**
     * Left empty because the presenter arrives through injection instead.
     */
    @Override
    public void setPresenter(OrderContract.ShopOrderListPresenter presenter) {

    }

    /**
     * Ends the refresh spinner first, so it stops even when the response is null; a null response
     * leaves the list and placeholder as they were. A non-empty list replaces the adapter data:
     * exactly 20 items keeps load-more on, and any other count, such as 7, marks no more data. A
     * null or empty item list shows noRecordLl and turns load-more off.
     */
    @Override
    public void renderShopOrderList(ShopOrderListInfo shopOrderListInfo) {
        refreshLayout.finishRefresh();

        if(shopOrderListInfo!=null){

            if (shopOrderListInfo.getShopOrderItemInfos()!=null&&shopOrderListInfo.getShopOrderItemInfos().size()>0) {
                recordRv.setVisibility(View.VISIBLE);
                noRecordLl.setVisibility(View.GONE);

                if (shopOrderListInfo.getShopOrderItemInfos().size() == Integer.parseInt("20")) {
                    refreshLayout.resetNoMoreData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                onlineOrderAdapter.setData(shopOrderListInfo.getShopOrderItemInfos());
            }else{
                recordRv.setVisibility(View.GONE);
                noRecordLl.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

        }
    }

    /**
     * Appends a further batch after the existing items instead of replacing them; a batch of
     * exactly 20 leaves load-more on, and any other size, such as 12, ends it. A null response
     * only stops the load-more indicator.
     */
    @Override
    public void renderMoreShopOrderList(ShopOrderListInfo shopOrderListInfo) {
        refreshLayout.finishLoadMore();

        if (shopOrderListInfo!=null&&shopOrderListInfo.getShopOrderItemInfos()!=null) {
            if (shopOrderListInfo.getShopOrderItemInfos().size() != Integer.parseInt("20")) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            onlineOrderAdapter.addMore(shopOrderListInfo.getShopOrderItemInfos());
        }
    }

    /**
     * Both delete and cancel reload the whole list with "0", the same call a pull-to-refresh
     * makes, so the order's new state or its removal is shown; the flag parameter is not read.
     */
    @Override
    public void renderShopOrderDelete(Boolean flag) {
        showMessage(getString(R.string.order_has_been_deleted));
        presenter.loadShopOrderList("0", shopOrderListCondition);
    }

    @Override
    public void renderShopOrderCancel(Boolean b) {
        showMessage(getString(R.string.order_cancelled));
        presenter.loadShopOrderList("0", shopOrderListCondition);
    }

    /**
     * isChange makes onResume reload the list once the user comes back, because the order may have
     * changed on the opened screen.
     */
    @Override
    public void goOrderDetails(String orderNo) {
        isChange=true;
        OnlineOrderDetailsActivity.start(getActivity(),orderNo);
    }

    /**
     * Packs the three values into a ShopOrderCreateInfo and opens the payment screen with it and
     * the extra argument "2".
     */
    @Override
    public void payImmediately(String orderId, String orderNo, String payPrice) {
        isChange=true;
        shopOrderCreateInfo=new ShopOrderCreateInfo();
        shopOrderCreateInfo.setOrderId(orderId);
        shopOrderCreateInfo.setOrderNo(orderNo);
        shopOrderCreateInfo.setPayPrice(payPrice);
        OnlinePayOrderActivity.start(getActivity(),shopOrderCreateInfo, "2");
    }

    /**
     * A null or empty phone number is ignored and the dialer is not opened.
     */
    @Override
    public void contactMerchant(String shopPhone) {
        if(!TextUtils.isEmpty(shopPhone)){
            PhoneHelper.dialPhone(getActivity(),shopPhone);
        }
    }

    /**
     * The id is kept in a field because the confirmation screen returns only request and result
     * codes; onActivityResult reads it back, so a later cancel or delete prompt replaces it.
     */
    @Override
    public void cancelOrder(String orderId) {
        this.orderId=orderId;
        promptBox(getString(R.string.dialog_msg_order_cancel),5);
    }

    @Override
    public void deleteOrder(String orderId) {
        this.orderId=orderId;
        promptBox(getString(R.string.dialog_msg_order_delete),7);
    }

    /**
     * Opens CommonTitleContentActivity as a confirmation dialog with title, message and button
     * texts; requestCode 5 or 7 tells onActivityResult which action was confirmed.
     */
    private void promptBox(String content, int requestCode){
        Intent intent = new Intent(getActivity(), CommonTitleContentActivity.class);
        intent.putExtra("commonTitle", getString(R.string.dialog_hint_wxts));
        intent.putExtra("commonContent", content);
        intent.putExtra("cancelText", getString(R.string.dialog_cancel));
        intent.putExtra("confirmText", getString(R.string.confirm));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the dialog, does nothing, and
        // unknown request codes are ignored too.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 5:
                    presenter.shopOrderCancel(orderId);
                    break;
                case 7:
                    presenter.shopOrderDelete(orderId);
                    break;
            }
        }
    }

    /**
     * Pull-to-refresh reloads the list with "0"; pulling up at the end asks for the next batch,
     * which comes back through renderMoreShopOrderList.
     */
    SimpleMultiPurposeListener simpleMultiPurposeListener = new SimpleMultiPurposeListener() {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            // Schedules the header to close after 6000 ms, so it closes even with no answer;
            // renderShopOrderList closes it earlier when a response arrives.
            refreshlayout.finishRefresh(6000);
            presenter.loadShopOrderList("0", shopOrderListCondition);
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            presenter.loadMoreShopOrderList(shopOrderListCondition);
        }
    };

    /**
     * Reloads once after returning from details or payment; clearing the flag stops later resumes
     * from reloading again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isChange){
            presenter.loadShopOrderList("0",shopOrderListCondition);
            isChange=false;
        }
    }

    /**
     * Loads with "1" each time the pager reports this fragment as visible; the null check covers
     * calls that arrive before injection has set the presenter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (presenter != null) {
                presenter.loadShopOrderList("1", shopOrderListCondition);
            }
        }
    }
}
