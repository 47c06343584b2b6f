/*
 * Holds whichever one of four order view contracts it was built with and hands it to the injector
 * through the matching @Provides method. Each constructor sets exactly one field, so the other
 * three providers return null; the factories in this package turn such a null into a
 * NullPointerException when their get() is called.
 */
package com.quadefen.multipro.order;

import dagger.Module;
import dagger.Provides;

@Module
public class OrderModule {
    private OrderContract.OrderOperateView operateView;
    private OrderContract.OrderListView listView;
    private OrderContract.OrderPayView payView;
    private OrderContract.OrderDetailsView detailsView;

    public OrderModule(OrderContract.OrderOperateView operateView) {
        this.operateView = operateView;
    }

    public OrderModule(OrderContract.OrderListView listView) {
        this.listView = listView;
    }

    public OrderModule(OrderContract.OrderPayView payView) {
        this.payView = payView;
    }

    public OrderModule(OrderContract.OrderDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Provides
    OrderContract.OrderOperateView provideOrderOperateView() {
        return this.operateView;
    }

    @Provides
    OrderContract.OrderListView provideOrderListView() {
        return this.listView;
    }

    @Provides
    OrderContract.OrderPayView provideOrderPayView() {
        return this.payView;
    }

    @Provides
    OrderContract.OrderDetailsView provideOrderDetailsView() {
        return this.detailsView;
    }
}
