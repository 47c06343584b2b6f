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
     * Each request's subscription is kept so destroy() can cancel those still pending.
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
     * Called by member injection after construction to give the view this presenter.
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
     * Disposing keeps late responses from reaching a view that is being torn down.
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
     * Passes all eighteen arguments to exchangeSubmitOrder in the same order. The service
     * signature must match position by position: most are Strings, so a swap would still compile.
     */
    @Override
    public void exchangeSubmitOrder(String sysAppUserId, String merId, String productId,
                                    String productNum, String addressId, String payType,
                                    String sysAppUserDrawIds, String userBackIntegral, String realPayFee,
                                    String calculationWay, String orderSource, String userBackIntegralPrice,
                                    String source, String inputContent, String withoutCash, String token,
                                    boolean flag, String extra) {
        // Closed in both callbacks, on success and on error.
        view.showLoading("2");
        Disposable disposable = restApiService.exchangeSubmitOrder(sysAppUserId, merId, productId, productNum, addressId,
                payType, sysAppUserDrawIds, userBackIntegral, realPayFee, calculationWay, orderSource, userBackIntegralPrice,
                source, inputContent, withoutCash, token, flag, extra).flatMap(new RxRemoteDataParse<ExchangeSubmitOrderInfo>())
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
                        view.showError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Ids and quantity are passed on as strings, exactly as received.
     */
    @Override
    public void getExchangeInfo(String sysAppUserId, String merId, String productId, String productNum, String orderSource) {
        // Closed in both callbacks below.
        view.showLoading("2");
        Disposable disposable = restApiService.getExchangeInfo(sysAppUserId, merId, productId, productNum, orderSource)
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
