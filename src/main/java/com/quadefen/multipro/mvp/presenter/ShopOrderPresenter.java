/*
 * Presenter for the shop order submission screen. It runs three RxJava requests against
 * RestApiService: a user level lookup by phone number, a price calculation and an order creation.
 * Each response passes through RxRemoteDataParse and RxSchedulerTransformer before its result or
 * error reaches the SubmitOrderView. Every subscription is added to disposables, and destroy
 * disposes the ones still active.
 */
package com.quadefen.multipro.mvp.presenter;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.ShopCalculatePriceInfo;
import com.quadefen.multipro.data.entity.ShopOrderCreateInfo;
import com.quadefen.multipro.data.entity.UserLevelInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.data.request.ShopCalculatePriceRequest;
import com.quadefen.multipro.mvp.ShopContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 门店-订单提交Presenter
 */

public class ShopOrderPresenter implements ShopContract.SubmitOrderPresenterContract {
    private RestApiService apiService;
    private ShopContract.SubmitOrderView view;
    /**
     * Holds the subscription of every request so destroy can cancel those still active.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Inject
    public ShopOrderPresenter(RestApiService apiService, ShopContract.SubmitOrderView view) {
        this.apiService = apiService;
        this.view = view;
    }

    /**
     * Called by Dagger after construction through the members injector, which registers this
     * presenter with the view.
     */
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
        // Subscriptions that have already finished or been disposed are skipped.
        for(Disposable disposable: disposables){
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }

    @Override
    public void getUserLevelInfo(String phoneNumber) {
        // Runs without the loading indicator, unlike the other two requests, so neither path calls
        // dismissLoading.
        Disposable disposable = apiService.getUserLevelInfo(phoneNumber)
                .flatMap(new RxRemoteDataParse())
                .compose(new RxSchedulerTransformer())
                .subscribe(new Consumer<UserLevelInfo>() {
                    @Override
                    public void accept(UserLevelInfo levelInfo) throws Exception {
                        view.renderUserLevelInfo(levelInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void shopCalculatePrice(ShopCalculatePriceRequest request) {
        // Loading type "3" is shared with shopOrderCreate, and both the result path and the error
        // path dismiss it.
        view.showLoading("3");
        // The success consumer receives a ShopCalculatePriceInfo after RxRemoteDataParse, and a
        // failure at any stage goes to the error consumer.
        Disposable disposable = apiService.shopCalculatePrice(request)
                .flatMap(new RxRemoteDataParse())
                .compose(new RxSchedulerTransformer())
                .subscribe(new Consumer<ShopCalculatePriceInfo>() {
                    @Override
                    public void accept(ShopCalculatePriceInfo response) throws Exception {
                        view.dismissLoading();
                        view.renderShopCalculatePrice(response);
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

    @Override
    public void shopOrderCreate(ShopCalculatePriceRequest request) {
        view.showLoading("3");
        // The parsed ShopOrderCreateInfo goes to renderShopOrderCreate; errors go to showError
        // after the indicator is dismissed.
        Disposable disposable = apiService.shopOrderCreate(request)
                .flatMap(new RxRemoteDataParse())
                .compose(new RxSchedulerTransformer())
                .subscribe(new Consumer<ShopOrderCreateInfo>() {
                    @Override
                    public void accept(ShopOrderCreateInfo response) throws Exception {
                        view.dismissLoading();
                        view.renderShopOrderCreate(response);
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
