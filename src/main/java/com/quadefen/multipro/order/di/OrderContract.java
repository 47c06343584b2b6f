/*
 * Pairs each order screen's view with its presenter: details, shop order list and payment.
 * Presenters extend BasePresenter and views extend BaseView typed by their presenter; in the
 * implementations each request ends in either its matching render method or showError.
 */
package com.quadefen.multipro.order.di;

import com.quadefen.multipro.base.BasePresenter;
import com.quadefen.multipro.base.BaseView;
import com.quadefen.multipro.data.entity.OnlineOrderDetailsInfo;
import com.quadefen.multipro.data.entity.OrderPayInfo;
import com.quadefen.multipro.data.entity.ShopOrderListCondition;
import com.quadefen.multipro.data.entity.ShopOrderListInfo;

public interface OrderContract {

    interface OnlineOrderDetailsView extends BaseView<OnlineOrderDetailsPresenter>{

        void renderOnlineOrderDetailsInfo(OnlineOrderDetailsInfo info);
        void renderShopOrderCancel(Boolean info);
        void renderShopOrderDelete(Boolean info);
    }

    interface OnlineOrderDetailsPresenter extends BasePresenter{

        void loadOrderDetails(String loadType, String orderId);
        void shopOrderCancel(String orderId);
        void shopOrderDelete(String orderId);
    }

    /**
     * renderShopOrderList receives page 1 and renderMoreShopOrderList each later page.
     */
    interface ShopOrderListView extends BaseView<ShopOrderListPresenter>{

        void renderShopOrderList(ShopOrderListInfo info);
        void renderMoreShopOrderList(ShopOrderListInfo info);
        void renderShopOrderCancel(Boolean info);
        void renderShopOrderDelete(Boolean info);
    }

    interface ShopOrderListPresenter extends BasePresenter{

        /**
         * loadType "1" makes the implementation show a loading indicator; loadMoreShopOrderList
         * tracks the page itself, so callers pass only the condition.
         */
        void loadShopOrderList(String loadType, ShopOrderListCondition condition);
        void loadMoreShopOrderList(ShopOrderListCondition condition);
        void shopOrderCancel(String orderId);
        void shopOrderDelete(String orderId);
    }

    interface OrderPayView extends BaseView<OrderPayPresenter>{

        void renderShopOrderPayInfo(OrderPayInfo info);
    }

    interface OrderPayPresenter extends BasePresenter{

        /**
         * 获取支付订单信息
         */
        void getShopOrderPayInfo(String orderNo, String payType, String version);
    }
}
