/*
 * Supplies the current screen's view to Dagger. Each constructor fills exactly one of the three
 * view fields and leaves the other two null. Only the provide method that matches the constructor
 * used returns a view; the other two return null.
 */
package com.quadefen.multipro.point;

import dagger.Module;
import dagger.Provides;

@Module
public class PointModule {

    private PointContract.PointGoodsDetailsView detailsView;

    private PointContract.PointListView listView;

    private PointContract.ExchangeSubmitView submitView;

    public PointModule(PointContract.PointGoodsDetailsView detailsView){
        this.detailsView = detailsView;
    }

    public PointModule(PointContract.PointListView listView){
        this.listView = listView;
    }

    public PointModule(PointContract.ExchangeSubmitView submitView){
        this.submitView = submitView;
    }

    @Provides
    PointContract.PointGoodsDetailsView provideDetailsView(){
        return detailsView;
    }

    @Provides
    PointContract.PointListView provideListView(){
        return listView;
    }

    @Provides
    PointContract.ExchangeSubmitView provideSubmitView(){
        return submitView;
    }
}
