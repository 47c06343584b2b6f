/*
 * Supplies the order screens' views to the component. Each constructor stores one view and leaves
 * the other two null, so a module serves only the screen whose view it was given; the provide
 * methods return the stored fields as they are.
 */
package com.quadefen.multipro.order.di;

import dagger.Module;
import dagger.Provides;

@Module
public class OnlineOrderModule {

    private OrderContract.OnlineOrderDetailsView detailsView;

    private OrderContract.ShopOrderListView shopOrderListView;

    private OrderContract.OrderPayView payView;

    public OnlineOrderModule(OrderContract.OnlineOrderDetailsView detailsView){
        this.detailsView = detailsView;
    }

    public OnlineOrderModule(OrderContract.ShopOrderListView shopOrderListView){
        this.shopOrderListView = shopOrderListView;
    }

    public OnlineOrderModule(OrderContract.OrderPayView payView){
        this.payView = payView;
    }


    @Provides
    OrderContract.OnlineOrderDetailsView provideDetailsView(){
        return detailsView;
    }

    @Provides
    OrderContract.ShopOrderListView provideShopOrderListView(){
        return shopOrderListView;
    }

    @Provides
    OrderContract.OrderPayView providePayView(){
        return payView;
    }
}
