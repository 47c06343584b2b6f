package com.quadefen.multipro.order;

import com.quadefen.multipro.base.BasePresenter;
import com.quadefen.multipro.base.BaseView;
import com.quadefen.multipro.data.entity.OrderDetailsInfo;
import com.quadefen.multipro.data.entity.OrderItemInfo;
import com.quadefen.multipro.data.entity.OrderPayInfo;
import com.quadefen.multipro.data.entity.PayOrderInfo;

import java.util.List;

/**
 * Groups the view and presenter contracts for the order screens. Each view is a BaseView typed by
 * its own presenter.
 */
public interface OrderContract {
    interface OrderListView extends BaseView<OrderListPresenter> {
        /**
         * renderOrderList receives a fresh list, and renderMoreOrderList receives a further page.
         */
        void renderOrderList(List<OrderItemInfo> list);
        void renderMoreOrderList(List<OrderItemInfo> list);
        void renderCancelOrder();
        void renderDeleteOrder();
        void renderConfirmReceiptOrder();
    }
    interface OrderListPresenter extends BasePresenter {
        /**
         * All ids, the type, the status and the page number are passed as strings.
         */
        void loadOrderList(String orderType,String orderStatus,String pageNo);
        /**
         * Takes no page number, unlike getOrderList.
         */
        void loadMoreOrderList(String orderType,String orderStatus);
        void cancelOrder(String orderId,String userId,String orderType);
        void confirmReceiptOrder(String orderId,String businessId,String methodId,String userId,String orderType);
        void deleteOrder(String orderId,String orderType);
    }
    /**
     * The operate view has no render method for evaluateOrder.
     */
    interface OrderOperateView extends BaseView<OrderOperatePresenter> {
        void renderOrderDetailsInfo(OrderDetailsInfo info);
        void renderCancelOrder();
        void renderDeleteOrder();
        void renderConfirmReceiptOrder();
    }
    interface OrderOperatePresenter extends BasePresenter {
        void cancelOrder(String orderId,String userId,String orderType);
        void evaluateOrder(String orderId,String businessId,String methodId,String userId,String orderType,String orderTime);
        void confirmReceiptOrder(String orderId,String businessId,String methodId,String userId,String orderType);
        void deleteOrder(String orderId,String orderType);
    }

    interface OrderDetailsView extends BaseView<OrderDetailsPresenter> {
        void renderOrderDetailsInfo(OrderDetailsInfo info);
    }
    interface OrderDetailsPresenter extends BasePresenter {
        /**
         * The detail lookup needs the user, order, business and method ids together with the order
         * type.
         */
        void getOrderDetailsInfo(String userId,String orderId,String businessId,String methodId,String orderType);
    }

    interface OrderPayView extends BaseView<OrderPayPresenter> {
        void renderOrderPayInfo(OrderPayInfo info);
        void renderPayOrderInfo(PayOrderInfo info);
    }
    interface OrderPayPresenter extends BasePresenter {
        /**
         * orderTime is passed along with the ids, as in evaluateOrder.
         */
        void getOrderPayInfo(String orderId,String businessId,String methodId,String userId,String orderType,String orderTime);
        void getPayOrderInfo(String orderId);
    }
}
