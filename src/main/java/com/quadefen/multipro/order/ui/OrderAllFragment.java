/*
 * Shows the orders for a single status, loads them through an injected OrderListPresenter and
 * renders them into a RecyclerView inside a SmartRefreshLayout with pull-to-refresh and load-more.
 * The page loads when its view is created only if its status equals the chosen type. Otherwise it
 * loads when it becomes visible, when it is pulled down, after the search text changes, and on
 * resume after the user left for payment, details or rating. Cancel, confirm receipt and delete
 * store the order's fields and ask for confirmation through a result activity; the result handler
 * then calls the presenter with those fields, and the matching render callback reloads the list.
 * Other item actions open another screen, and merchant and shop ids from item actions are written
 * to CommonPrefs first.
 */
package com.quadefen.multipro.order.ui;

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
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.data.entity.OrderItemInfo;
import com.quadefen.multipro.jifen.JifenListActivity;
import com.quadefen.multipro.mainframe.ui.CommonTitleContentActivity;
import com.quadefen.multipro.mainframe.ui.QrCodeBulletFrameActivity;
import com.quadefen.multipro.order.OrderComponentImpl;
import com.quadefen.multipro.order.OrderContract;
import com.quadefen.multipro.order.OrderExpressActivity;
import com.quadefen.multipro.order.OrderModule;
import com.quadefen.multipro.order.OrderToEvaluateActivity;
import com.quadefen.multipro.order.adapter.GoodsOrderAdapter;
import com.quadefen.multipro.order.details.OrderListPresenter;
import com.quadefen.multipro.shop.ShopHomeActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ValueFormatter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;

import javax.inject.Inject;

/**
 * 按订单状态展示的订单列表
 * <p>
 * Use the {@link OrderAllFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderAllFragment extends BaseFragment implements OrderContract.OrderListView
        , GoodsOrderAdapter.OnItemClickListener {
    /**
     * Filled by initializeInjector and null until then, which setUserVisibleHint and setSearchName
     * check for.
     */
    @Inject
    OrderListPresenter presenter;

    @BindView(R.id.record_rv)
    RecyclerView recordRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_record_ll)
    LinearLayout noRecordLl;

    /**
     * Both come from the newInstance arguments. orderStatus is the string this page filters by and
     * is sent with every load.
     */
    private String choiceType;
    private String orderStatus;
    private String searchName;
    private String qrCodeTitle;
    private String qrCodeUrl;

    private GoodsOrderAdapter goodsOrderAdapter;
    /**
     * Order fields saved by an item action and read back in onActivityResult once the user
     * confirms; each new action overwrites only those it sets.
     */
    private String orderNo;
    private String merNoOut;
    private String merIdOut;
    private String userIdOut;
    private String dbNameOut;
    private Bundle bundle;
    /**
     * Set when an action opens a screen that can change this order; onResume reloads once and
     * clears it.
     */
    private Boolean isChange = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OrderAllFragment.
     */
    public static OrderAllFragment newInstance(String choiceType, String orderStatus) {
        OrderAllFragment fragment = new OrderAllFragment();
        Bundle args = new Bundle();
        args.putString("choiceType", choiceType);
        args.putString("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            choiceType = getArguments().getString("choiceType");
            orderStatus = getArguments().getString("orderStatus");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_goods_order, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isChange) {
            // Reloads pass "0" as the first argument, as every refresh after an action does, while
            // first loads pass "1".
            presenter.loadOrderList("0", searchName, orderStatus);
            isChange = false;
        }
    }

    /**
     * Left empty because the presenter arrives by injection, not through this callback.
     */
    @Override
    public void setPresenter(OrderContract.OrderListPresenter presenter) {

    }

    @Override
    protected void initializeInjector() {
        // Builds the order component with this fragment as OrderModule's view and injects
        // presenter.
        OrderComponentImpl.builder().appComponent(getApplicationComponent())
                .orderModule(new OrderModule(this)).build().inject(this);
    }

    SimpleMultiPurposeListener simpleMultiPurposeListener = new SimpleMultiPurposeListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Lets the header close after 6000 ms even with no response; renderOrderList closes it
            // sooner.
            refreshLayout.finishRefresh(6000);
            presenter.loadOrderList("0", searchName, orderStatus);
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Asks for the next page with the same search name and status; the rows arrive in
            // renderMoreOrderList.
            presenter.loadMoreOrderList(searchName, orderStatus);
        }
    };

    /**
     * 初始化控件
     */
    private void initView() {
        refreshLayout.setOnMultiPurposeListener(simpleMultiPurposeListener);
        addAdapter();
        // Only the page whose status matches choiceType loads here; the others wait for
        // setUserVisibleHint.
        if (TextUtils.equals(orderStatus, choiceType)) {
            presenter.loadOrderList("1", searchName, orderStatus);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见时请求订单列表
        if (getUserVisibleHint()) {
            if (presenter != null) {//已注入时才进行数据请求
                // Passes "1" like the first load in initView, so a page reached by a tab loads the
                // same way as the starting page.
                presenter.loadOrderList("1", searchName, orderStatus);
            }
        }
    }

    /**
     * 设置适配器
     */
    private void addAdapter() {
        // A new adapter is built each time the view is created, and this fragment receives its
        // item actions.
        goodsOrderAdapter = new GoodsOrderAdapter(getActivity());
        goodsOrderAdapter.setOnItemClickListener(this);
        recordRv.setAdapter(goodsOrderAdapter);
    }

    @Override
    public void renderOrderList(List<OrderItemInfo> list) {
        refreshLayout.finishRefresh();
        // A null or empty list hides the RecyclerView, shows the empty-state layout and disables
        // load-more.
        if (list != null && list.size() > 0) {
            recordRv.setVisibility(View.VISIBLE);
            noRecordLl.setVisibility(View.GONE);
            // Exactly 50 rows means a full page, so load-more is re-enabled; any other count, such
            // as 37, marks the end.
            if (list.size() == Integer.parseInt("50")) {
                refreshLayout.resetNoMoreData();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            // Replaces the adapter's rows rather than appending to them.
            goodsOrderAdapter.setData(list);
        } else {
            recordRv.setVisibility(View.GONE);
            noRecordLl.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void renderMoreOrderList(List<OrderItemInfo> list) {
        // Ends the load-more spinner first; a null list leaves the rows and the no-more state
        // unchanged.
        refreshLayout.finishLoadMore();
        if (list != null) {
            // A short page, such as 12 rows, marks the end, while a full 50 keeps load-more
            // enabled. The rows are appended either way.
            if (list.size() != Integer.parseInt("50")) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            goodsOrderAdapter.addMore(list);
        }
    }

    @Override
    public void renderCancelOrder() {
        showMessage(getString(R.string.order_cancelled));
        // Reloads as a refresh with "0" so the cancelled order's new state shows.
        presenter.loadOrderList("0", searchName, orderStatus);
    }

    @Override
    public void renderConfirmReceiptOrder() {
        showMessage(getString(R.string.confirm_successful_receipt));
        presenter.loadOrderList("0", searchName, orderStatus);
    }

    @Override
    public void anotherOrder(String orderType) {
        // Type "3" leads to JifenListActivity; any other type, including null, leads to
        // ShopHomeActivity.
        if (TextUtils.equals("3", orderType)) {
            openActivity(JifenListActivity.class);
        } else {
            openActivity(ShopHomeActivity.class);
        }
    }

    @Override
    public void payImmediately(String orderNo, String totalFee, String userId, String merNo,
                               String merId, String dbName, String storeId, String orderType) {
        // Set before launch so onResume reloads the list when the user returns from payment.
        isChange = true;
        initMerIdAndStoreId(merId, storeId);
        this.orderNo = orderNo;
        // The final "2" is passed through to PayOrderActivity unchanged.
        PayOrderActivity.start(getActivity(), orderNo, totalFee, userId, merNo,
                merId, dbName, storeId, orderType, "2");
    }

    @Override
    public void pickupCode(String pickupCode) {
        // The QR payload is the code behind a fixed prefix, and the title shows the code as text.
        qrCodeTitle = "提货码：" + pickupCode;
        qrCodeUrl = "cashcoupo:" + pickupCode;
        QrCodeBulletFrameActivity.start(getActivity(), qrCodeTitle, qrCodeUrl);
    }

    @Override
    public void verificationCode(String code) {
        qrCodeTitle = "核验码：" + code;
        qrCodeUrl = "cashcoupo:" + code;
        QrCodeBulletFrameActivity.start(getActivity(), qrCodeTitle, qrCodeUrl);
    }

    @Override
    public void cancelOrder(String orderNo, String merNoOut, String dbNameOut, String merId, String shopId) {
        // Stores only what presenter.cancelOrder needs, then asks for confirmation with request
        // code 5.
        initMerIdAndStoreId(merId, shopId);
        this.orderNo = orderNo;
        this.merNoOut = merNoOut;
        this.dbNameOut = dbNameOut;
        promptBox(getString(R.string.dialog_msg_order_cancel), 5);
    }

    @Override
    public void confirmReceiptOrder(String orderNo, String merNoOut, String merIdOut, String userIdOut, String dbNameOut, String merId, String shopId) {
        // Stores the five values presenter.confirmReceiptOrder needs, then prompts with request
        // code 6.
        initMerIdAndStoreId(merId, shopId);
        this.orderNo = orderNo;
        this.merNoOut = merNoOut;
        this.merIdOut = merIdOut;
        this.userIdOut = userIdOut;
        this.dbNameOut = dbNameOut;
        promptBox(getString(R.string.dialog_msg_shouhou_confirm), 6);
    }

    @Override
    public void contactService() {
        bundle = new Bundle();
        // A fixed name, web page and type 3 are passed to CommonWebActivity.
        bundle.putString("name", "官方客服");
        bundle.putString("web_url", "http://service.shop.example:81/pages/customerService/index");
        bundle.putInt("type", 3);
        openActivity(CommonWebActivity.class, bundle);
    }

    @Override
    public void viewLogistics(String expressNo, String expressType, String merId, String storeId) {
        // expressNo and expressType are sent as "id_one" and "id_two"; orderNo is not stored for
        // this action.
        initMerIdAndStoreId(merId, storeId);
        bundle = new Bundle();
        bundle.putString("id_one", expressNo);
        bundle.putString("id_two", expressType);
        openActivity(OrderExpressActivity.class, bundle);
    }

    @Override
    public void goOrderDetails(String orderNo, String userId, String merNo, String merId, String dbName, String storeId) {
        // Only flags the reload; the merchant and store ids go to the details screen directly, not
        // to CommonPrefs.
        isChange = true;
        GoodsOrderDetailsActivity.start(getActivity(), orderNo, userId, merNo, merId, dbName, storeId);
    }

    @Override
    public void rateNow(String orderNo, String merId, String storeId) {
        isChange = true;
        initMerIdAndStoreId(merId, storeId);
        this.orderNo = orderNo;
        bundle = new Bundle();
        bundle.putString("id", orderNo);
        openActivity(OrderToEvaluateActivity.class, bundle);
    }

    @Override
    public void deleteOrder(String orderNo, String merNoOut, String merId, String shopId) {
        // Delete uses only orderNo and merNoOut, so dbNameOut keeps whatever an earlier action
        // set.
        initMerIdAndStoreId(merId, shopId);
        this.orderNo = orderNo;
        this.merNoOut = merNoOut;
        promptBox(getString(R.string.dialog_msg_order_delete), 7);
    }

    @Override
    public void renderDeleteOrder() {
        showMessage(getString(R.string.order_has_been_deleted));
        presenter.loadOrderList("0", searchName, orderStatus);
    }

    /**
     * Writes only non-empty values, so an item without a merchant or shop id leaves the last
     * stored one in place. merId is also skipped when ValueFormatter.isZeroOrEmpty reports it.
     */
    private void initMerIdAndStoreId(String merId, String shopId) {
        if (!ValueFormatter.isZeroOrEmpty(merId)) {
            CommonPrefs.getInstance().putString("merId", merId);
        }
        if (!TextUtils.isEmpty(shopId)) {
            CommonPrefs.getInstance().putString("shop_id", shopId);
        }
    }


    /**
     * Opens CommonTitleContentActivity as a confirmation prompt; requestCode tells
     * onActivityResult which action to run.
     */
    private void promptBox(String msg, int requestCode) {
        Intent intent = new Intent(getActivity(), CommonTitleContentActivity.class);
        intent.putExtra("commonTitle", this.getString(R.string.dialog_hint_wxts));
        intent.putExtra("commonContent", msg);
        intent.putExtra("cancelText", getString(R.string.dialog_cancel));
        intent.putExtra("confirmText", getString(R.string.confirm));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out, runs nothing and leaves the stored
        // fields for the next action to overwrite.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5://取消
                    // Reads the fields that cancelOrder stored before the prompt;
                    // renderCancelOrder then reloads.
                    presenter.cancelOrder(orderNo, merNoOut, dbNameOut);
                    break;
                case 6://确认收货
                    presenter.confirmReceiptOrder(orderNo, merNoOut, merIdOut, userIdOut, dbNameOut);
                    break;
                case 7://删除
                    presenter.deleteOrder(orderNo, merNoOut);
                    break;

            }
        }
    }

    /**
     * Stores the name even while the page is hidden, so its next load from visibility or refresh
     * uses it.
     */
    public void setSearchName(String searchName) {
        this.searchName = searchName;
        //可见时按搜索名称重新请求
        if (getUserVisibleHint()) {
            if (presenter != null) {//已注入时才进行数据请求
                presenter.loadOrderList("0", searchName, orderStatus);
            }
        }
    }
}
