/*
 * Fetches payment information for a shop order and passes it to the pay view, using the same
 * request, parse, schedule and render flow as the other order presenters. Subscriptions go into
 * disposables so destroy can cancel any still in flight.
 */
package com.quadefen.multipro.home.injection;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.OrderPayInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.order.di.OrderContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class OrderPayPresenterImpl implements OrderContract.OrderPayPresenter {

    private RestApiService apiService;
    private OrderContract.OrderPayView view;

    private List<Disposable> disposables = new ArrayList<>();


    @Inject
    public OrderPayPresenterImpl(RestApiService apiService, OrderContract.OrderPayView view){
        this.apiService = apiService;
        this.view = view;
    }

    /**
     * Method injection: runs after construction so the view gets this presenter through
     * setPresenter.
     */
    @Inject
    public void attachToView(){
        view.setPresenter(this);
    }

    @Override
    public void start(){

    }

    @Override
    public void destroy() {
        for (Disposable mDisposable:disposables){
            if (!mDisposable.isDisposed()){
                mDisposable.dispose();
            }
        }
    }

    @Override
    public void pause() {

    }

    /**
     * Always shows loading with "3" before the call; orderNo, payType and version go to the
     * service unchanged, and the view then gets either renderShopOrderPayInfo or showError, each
     * after dismissLoading.
     */
    @Override
    public void getShopOrderPayInfo(String orderNo, String payType, String version) {
        view.showLoading("3");
        Disposable disposable = apiService.getShopOrderPayInfo(orderNo, payType, version)
                .flatMap(new RxRemoteDataParse<OrderPayInfo>())
                .compose(new RxSchedulerTransformer<OrderPayInfo>())
                .subscribe(new Consumer<OrderPayInfo>() {
                    @Override
                    public void accept(OrderPayInfo info) throws Exception {
                        view.dismissLoading();
                        view.renderShopOrderPayInfo(info);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoading();
                        view.showError(throwable);
                    }
                });
        // Recorded so destroy can cancel it.
        disposables.add(disposable);
    }
}
