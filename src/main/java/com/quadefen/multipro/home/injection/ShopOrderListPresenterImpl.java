/*
 * Drives the shop order list: loadShopOrderList fetches page 1, loadMoreShopOrderList fetches the
 * next page, and the cancel and delete actions act on single orders. pageNumber is the state
 * shared by the two list loads, and each list request asks for 20 items. Every call goes through
 * RestApiService, RxRemoteDataParse and RxSchedulerTransformer and reports to the view, and all
 * subscriptions are collected for destroy.
 */
package com.quadefen.multipro.home.injection;

import android.text.TextUtils;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.ShopOrderListCondition;
import com.quadefen.multipro.data.entity.ShopOrderListInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.data.request.ShopOrderListRequest;
import com.quadefen.multipro.order.di.OrderContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ShopOrderListPresenterImpl implements OrderContract.ShopOrderListPresenter {

    private RestApiService apiService;
    private OrderContract.ShopOrderListView view;

    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Last page requested; starts at 1, reset to 1 by loadShopOrderList and advanced by
     * loadMoreShopOrderList before its request is built.
     */
    private int pageNumber = 1;

    @Inject
    public ShopOrderListPresenterImpl(RestApiService apiService, OrderContract.ShopOrderListView view) {
        this.apiService = apiService;
        this.view = view;
    }

    @Inject
    public void attachToView(){
        view.setPresenter(this);
    }

    @Override
    public void start(){

    }

    /**
     * Cancels live requests only; the list itself is left as is.
     */
    @Override
    public void destroy() {
        for (Disposable mDisposable : disposables){
            if (!mDisposable.isDisposed()){
                mDisposable.dispose();
            }
        }
    }

    @Override
    public void pause() {

    }

    /**
     * Unlike loadShopOrderList this shows no loading indicator, but still dismisses it when the
     * reply arrives.
     */
    @Override
    public void loadMoreShopOrderList(ShopOrderListCondition condition) {

        // Advanced before the request is built so it asks for the next page; from page 1 this
        // sends "2".
        ++pageNumber;
        // Captured so the error handler can tell whether pageNumber has moved since this request
        // was sent.
        final int requestedPage = pageNumber;
        ShopOrderListRequest request = new ShopOrderListRequest(condition,String.valueOf(pageNumber), "20");

        Disposable disposable = apiService.getShopOrderList(request)
                .flatMap(new RxRemoteDataParse<ShopOrderListInfo>())
                .compose(new RxSchedulerTransformer<ShopOrderListInfo>())
                .subscribe(new Consumer<ShopOrderListInfo>() {
                    @Override
                    public void accept(ShopOrderListInfo info) throws Exception {
                        view.dismissLoading();
                        view.renderMoreShopOrderList(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoading();
                        // Rolls back only if no other load changed the page meanwhile. Example:
                        // pageNumber 1 becomes 2, the request fails, and pageNumber returns to 1
                        // so the next loadMore asks for page 2 again; if loadShopOrderList has
                        // reset it to 1 in the meantime, pageNumber no longer equals 2 and is left
                        // alone.
                        if (pageNumber == requestedPage) {
                            pageNumber = requestedPage - 1;
                        }
                        view.showError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Only loadType "1" shows loading first; pageNumber is reset to 1 before the request so later
     * loadMore calls continue from page 2.
     */
    @Override
    public void loadShopOrderList(final String loadType, ShopOrderListCondition condition) {

        if (TextUtils.equals("1", loadType)){
            view.showLoading("2");
        }
        pageNumber = 1;
        // The page size "20" is also written in loadMoreShopOrderList; the two have to match for
        // paging to line up.
        ShopOrderListRequest request = new ShopOrderListRequest(condition,String.valueOf(pageNumber), "20");

        Disposable disposable = apiService.getShopOrderList(request)
                .flatMap(new RxRemoteDataParse<ShopOrderListInfo>())
                .compose(new RxSchedulerTransformer<ShopOrderListInfo>())
                .subscribe(new Consumer<ShopOrderListInfo>() {
                    @Override
                    public void accept(ShopOrderListInfo info) throws Exception {
                        view.dismissLoading();
                        view.renderShopOrderList(info);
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

    /**
     * Shows loading with "3" and reports the parsed Boolean to renderShopOrderCancel; it neither
     * reloads the list nor touches pageNumber.
     */
    @Override
    public void shopOrderCancel(String orderId) {

        view.showLoading("3");
        Disposable disposable = apiService.shopOrderCancel(orderId)
                .flatMap(new RxRemoteDataParse<Boolean>())
                .compose(new RxSchedulerTransformer<Boolean>())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean info) throws Exception {
                        view.dismissLoading();
                        view.renderShopOrderCancel(info);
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

    /**
     * Same as shopOrderCancel but through shopOrderDelete and renderShopOrderDelete.
     */
    @Override
    public void shopOrderDelete(String orderId) {

        view.showLoading("3");
        Disposable disposable = apiService.shopOrderDelete(orderId)
                .flatMap(new RxRemoteDataParse<Boolean>())
                .compose(new RxSchedulerTransformer<Boolean>())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean info) throws Exception {
                        view.dismissLoading();
                        view.renderShopOrderDelete(info);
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
