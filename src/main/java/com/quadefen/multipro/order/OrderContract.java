/*
 * Declares view and presenter interface pairs for the order list, order operations, order details
 * and order payment. Each view is typed to its own presenter through BaseView, and views receive
 * results through render callbacks. Every presenter argument is a plain String, so passing
 * arguments in the wrong order will still compile.
 */
package com.quadefen.multipro.order;

import com.quadefen.multipro.base.BasePresenter;
import com.quadefen.multipro.base.BaseView;
import com.quadefen.multipro.data.entity.OrderDetailsInfo;
import com.quadefen.multipro.data.entity.OrderItemInfo;
import com.quadefen.multipro.data.entity.OrderPayInfo;
import com.quadefen.multipro.data.entity.PayOrderInfo;

import java.util.List;

public interface OrderContract {
    /**
     * renderOrderList and renderMoreOrderList are separate, so the view can tell a fresh list from
     * a further page.
     */
    interface OrderListView extends BaseView<OrderListPresenter> {
        void renderOrderList(List<OrderItemInfo> list);
        void renderMoreOrderList(List<OrderItemInfo> list);
        void renderCancelOrder();
        void renderDeleteOrder();
        void renderConfirmReceiptOrder();
    }
    /**
     * The list presenter and the operate presenter declare cancelOrder, confirmReceiptOrder and
     * deleteOrder with the same signatures.
     */
    interface OrderListPresenter extends BasePresenter {
        /**
         * The loading type, search text and status are passed as strings.
         */
        void loadOrderList(String loadingType,String searchName,String orderStatus);
        void loadMoreOrderList(String searchName,String orderStatus);
        void cancelOrder(String orderNo,String merNo,String dbName);
        /**
         * Here merId comes before userId and dbName is last. loadOrderDetails and
         * getOrderDetailsInfo order their ids differently, so check each signature before passing
         * ids along.
         */
        void confirmReceiptOrder(String orderNo,String merNo,String merId,String userId,String dbName);
        /**
         * Unlike cancelOrder, this takes no database name.
         */
        void deleteOrder(String orderNo,String merNo);
    }
    /**
     * loadOrderDetails answers through renderOrderDetailsInfo.
     */
    interface OrderOperateView extends BaseView<OrderOperatePresenter> {
        void renderOrderDetailsInfo(OrderDetailsInfo info);
        void renderCancelOrder();
        void renderDeleteOrder();
        void renderConfirmReceiptOrder();
    }
    interface OrderOperatePresenter extends BasePresenter {
        void cancelOrder(String orderNo,String merNo,String dbName);
        void loadOrderDetails(String loadingType,String orderNo,String merId,String merNo,String dbName,String userId);
        void confirmReceiptOrder(String orderNo,String merNo,String merId,String userId,String dbName);
        void deleteOrder(String orderNo,String merNo);
    }

    /**
     * Has only the details callback, without the cancel, delete and confirm callbacks of
     * OrderOperateView.
     */
    interface OrderDetailsView extends BaseView<OrderDetailsPresenter> {
        void renderOrderDetailsInfo(OrderDetailsInfo info);
    }
    interface OrderDetailsPresenter extends BasePresenter {
        /**
         * The detail lookup needs the order number, the merchant ids, the database name and the
         * user id.
         */
        void getOrderDetailsInfo(String orderNo,String merId,String merNo,String dbName,String userId);
    }

    interface OrderPayView extends BaseView<OrderPayPresenter> {
        void renderOrderPayInfo(OrderPayInfo info);
        void renderPayOrderInfo(PayOrderInfo info);
    }
    interface OrderPayPresenter extends BasePresenter {
        /**
         * The wallet flag, device type, pay type, total price and version go with the order number.
         */
        void getOrderPayInfo(String orderNo,String isWallet,String deviceType,String payType,String totalPrice,String version);
        /**
         * Takes just an order id, while getOrderPayInfo takes the order number plus the payment
         * settings.
         */
        void getPayOrderInfo(String orderId);
    }
}
