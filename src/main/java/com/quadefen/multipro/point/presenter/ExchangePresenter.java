/*
 * Presenter for the points redemption screen: it asks RestApiService for redemption details or
 * submits a redemption order, then hands each result to the injected ExchangeSubmitView. Each
 * request shows the view's loading state and runs through RxRemoteDataParse and
 * RxSchedulerTransformer. On success or on failure it dismisses loading before rendering the
 * result or reporting the error. Every subscription is kept in a list so that destroy can cancel
 * those still running. bindView has to run after construction so that the view holds this
 * presenter.
 */
package com.quadefen.multipro.point.presenter;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.ExchangeInfo;
import com.quadefen.multipro.data.entity.ExchangeSubmitOrderInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.point.PointContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 兑换
 */

public class ExchangePresenter implements PointContract.ExchangeSubmitPresenter {
    /**
     * Grows by one entry per request; destroy walks it to cancel outstanding work, and no entries
     * are removed.
     */
    private List<Disposable> disposables = new ArrayList<>();

    private RestApiService restApiService;
    private PointContract.ExchangeSubmitView view;

    @Inject
    public ExchangePresenter(RestApiService restApiService, PointContract.ExchangeSubmitView view) {
        this.restApiService = restApiService;
        this.view = view;
    }

    /**
     * Run by the injector after construction. It hands this presenter to the view through
     * setPresenter.
     */
    @Inject
    public void bindView() {
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }


    @Override
    public void pause() {

    }

    /**
     * Cancels each subscription that is not yet disposed, so a late reply's callbacks no longer
     * reach the view; finished ones are skipped.
     */
    @Override
    public void destroy() {
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Sends every order field unchanged in one request; useWallet is the only argument that is not
     * a String. The resulting ExchangeSubmitOrderInfo goes to renderExchangeSubmitOrder.
     */
    @Override
    public void exchangeSubmitOrder(String storeId, String productIds, String productNums,
                                    String productIntegralPrices, String deliveryType, String shopId,
                                    String name, String phone, String address,
                                    String longitude, String latitude, String deviceType,
                                    String version, String invitationId, String orderMemo, String payAmount,
                                    boolean useWallet, String distributeId) {
        // Shown before the request. Both callbacks below dismiss it, so the indicator clears
        // whether the order succeeds or fails.
        view.showLoading("2");
        Disposable disposable = restApiService.exchangeSubmitOrder(storeId, productIds, productNums, productIntegralPrices, deliveryType,
                shopId, name, phone, address, longitude, latitude, deviceType,
                version, invitationId, orderMemo, payAmount, useWallet, distributeId).flatMap(new RxRemoteDataParse<ExchangeSubmitOrderInfo>())
                .compose(new RxSchedulerTransformer<ExchangeSubmitOrderInfo>())
                .subscribe(new Consumer<ExchangeSubmitOrderInfo>() {
                    @Override
                    public void accept(ExchangeSubmitOrderInfo exchangeSubmitOrderInfo) throws Exception {
                        view.dismissLoading();
                        view.renderExchangeSubmitOrder(exchangeSubmitOrderInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoading();
                        // The error is passed to the view as it arrived; nothing here retries the
                        // submission.
                        view.showError(throwable);
                    }
                });
        // Registered so destroy can cancel the request if the screen closes before the reply
        // arrives.
        disposables.add(disposable);
    }

    /**
     * Ids and coordinates are passed on as strings, exactly as received.
     */
    @Override
    public void getExchangeInfo(String productId, String storeId, String longitude, String latitude, String distributeId) {
        // Same loading and error handling as the order submission; the parsed ExchangeInfo goes to
        // renderExchangeInfo.
        view.showLoading("2");
        Disposable disposable = restApiService.getExchangeInfo(productId, storeId, longitude, latitude, distributeId)
                .flatMap(new RxRemoteDataParse<ExchangeInfo>()).compose(new RxSchedulerTransformer<ExchangeInfo>())
                .subscribe(new Consumer<ExchangeInfo>() {
                    @Override
                    public void accept(ExchangeInfo exchangeInfo) throws Exception {
                        view.dismissLoading();
                        view.renderExchangeInfo(exchangeInfo);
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
