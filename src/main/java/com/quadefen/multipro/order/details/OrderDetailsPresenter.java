/*
 * Loads one order's details from the REST service and passes the result to the details view.
 * getOrderDetailsInfo shows a loading indicator, runs the service call through a parsing step and
 * a scheduler transformer, then dismisses the indicator before either rendering the info or
 * showing the error. Each request's subscription goes into a list, and destroy disposes the ones
 * still active, so requests that finish afterwards no longer reach the view.
 */
package com.quadefen.multipro.order.details;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.OrderDetailsInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.order.OrderContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class OrderDetailsPresenter implements OrderContract.OrderDetailsPresenter {

    private RestApiService restApiService;
    private OrderContract.OrderDetailsView view;
    /**
     * Gains one entry per getOrderDetailsInfo call; entries are added only there and disposed only
     * in destroy.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Inject
    public OrderDetailsPresenter(RestApiService restApiService, OrderContract.OrderDetailsView view) {
        this.restApiService = restApiService;
        this.view = view;
    }

    // Invoked by Dagger after construction to register this presenter with its view.
    @Inject
    public void attachView() {
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Only subscriptions not yet disposed are cancelled; the entries themselves stay in the
        // list.
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void getOrderDetailsInfo(String orderNo,
                                    String merId,
                                    String merNo,
                                    String dbName,
                                    String userId) {
        // Shown before subscribing so that the dismissLoading call in either consumer has an
        // indicator to close.
        view.showLoading("2");
        Disposable disposable = restApiService.getOrderDetailsInfo(orderNo, merId, merNo, dbName, userId)
                .flatMap(new RxRemoteDataParse<>())
                .compose(new RxSchedulerTransformer<>())
                .subscribe(new Consumer<OrderDetailsInfo>() {
                    @Override
                    public void accept(OrderDetailsInfo info) throws Exception {
                        // Dismissed first on the success path, and likewise on the error path, so
                        // the indicator is removed whichever way the request ends.
                        view.dismissLoading();
                        view.renderOrderDetailsInfo(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoading();
                        view.showError(throwable);
                    }
                });

        // Kept so that destroy can cancel this request if the view goes away before it completes.
        disposables.add(disposable);
    }
}
