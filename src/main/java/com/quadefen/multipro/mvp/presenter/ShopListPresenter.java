/*
 * Loads pages of shop listings for a ShopListView through RxJava requests of page size "20".
 * loadShopList starts over at page 1 and hands the result to renderShopListInfo. loadMoreShopList
 * advances the shared pageIndex and hands the result to renderMoreShopListInfo. Every subscription
 * is kept in disposables, and destroy disposes the ones still active so callbacks stop reaching
 * the view.
 */
package com.quadefen.multipro.mvp.presenter;

import android.text.TextUtils;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.ShopInfoCondition;
import com.quadefen.multipro.data.entity.ShopListInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.data.request.ShopInfoRequest;
import com.quadefen.multipro.mvp.ShopContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ShopListPresenter implements ShopContract.ShopListPresenter{
    private RestApiService apiService;
    private ShopContract.ShopListView view;
    /**
     * Collects the subscription of every request so destroy can cancel them.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Last page requested. loadShopList resets it to 1, and loadMoreShopList raises it before each
     * request.
     */
    private int pageIndex = 1;

    @Inject
    public ShopListPresenter(RestApiService apiService, ShopContract.ShopListView view) {
        this.apiService = apiService;
        this.view = view;
    }

    @Inject
    public void attachView(){
        view.setPresenter(this);
    }

    @Override
    public void pause() {
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        for(Disposable disposable: disposables){
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }

    @Override
    public void loadMoreShopList(ShopInfoCondition condition) {
        // Raised before the request is built; e.g. after a first load at 1, the next call asks for
        // page "2".
        pageIndex++;
        // Captured so the error handler can tell whether a later call has already moved pageIndex.
        final int requestedPage = pageIndex;
        ShopInfoRequest request = new ShopInfoRequest(condition, String.valueOf(pageIndex), "20");
        Disposable disposable = apiService.getShopListInfo(request)
                .flatMap(new RxRemoteDataParse())
                .compose(new RxSchedulerTransformer())
                .subscribe(new Consumer<ShopListInfo>() {
                    @Override
                    public void accept(ShopListInfo response) throws Exception {
                        view.dismissLoading();
                        view.renderMoreShopListInfo(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The increment is undone only if no other load changed pageIndex since;
                        // e.g. a failed page 3 sets it back to 2, so the next load-more asks for 3
                        // again.
                        if(pageIndex == requestedPage){
                            pageIndex--;
                        }
                        view.dismissLoading();
                        view.showError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadShopList(String loadType, ShopInfoCondition condition) {
        // Only loadType "1" shows the loading indicator, but dismissLoading is still called on
        // every result.
        if(TextUtils.equals("1", loadType)){
            view.showLoading("2");
        }
        pageIndex = 1;
        ShopInfoRequest request = new ShopInfoRequest(condition, String.valueOf(pageIndex), "20");
        Disposable disposable = apiService.getShopListInfo(request)
                .flatMap(new RxRemoteDataParse())
                .compose(new RxSchedulerTransformer())
                .subscribe(new Consumer<ShopListInfo>() {
                    @Override
                    public void accept(ShopListInfo response) throws Exception {
                        view.dismissLoading();
                        view.renderShopListInfo(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoading();
                        view.showError(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
