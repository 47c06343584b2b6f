/*
 * Drives the online order details screen: each action sends one request through RestApiService,
 * passes the reply through RxRemoteDataParse and RxSchedulerTransformer, and hands the result or
 * the error to the view. Every subscription is kept in disposables so destroy can cancel those
 * still running. The presenter links itself to the view in attachToView, which the injector calls
 * right after construction.
 */
package com.quadefen.multipro.home.injection;

import android.text.TextUtils;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.OnlineOrderDetailsInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.order.di.OrderContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class OnlineOrderDetailsPresenterImpl implements OrderContract.OnlineOrderDetailsPresenter {

    private RestApiService apiService;
    private OrderContract.OnlineOrderDetailsView view;

    /**
     * Every subscription this presenter starts; destroy walks this list and nothing removes
     * entries from it.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Inject
    public OnlineOrderDetailsPresenterImpl(RestApiService apiService,OrderContract.OnlineOrderDetailsView view){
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
     * Disposes only subscriptions that are still live; calling it again skips those already
     * disposed.
     */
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
     * Only loadType "1" shows a loading indicator first, yet dismissLoading is called on both
     * outcomes regardless, so the view has to accept a dismiss when nothing was shown.
     */
    @Override
    public void loadOrderDetails(final String loadType, String orderId) {

        if (TextUtils.equals("1", loadType)){
            view.showLoading("2");
        }
        Disposable disposable = apiService.getOnlineOrderDetailsInfo(orderId)
                .flatMap(new RxRemoteDataParse<OnlineOrderDetailsInfo>())
                .compose(new RxSchedulerTransformer<OnlineOrderDetailsInfo>())
                .subscribe(new Consumer<OnlineOrderDetailsInfo>() {
                    @Override
                    public void accept(OnlineOrderDetailsInfo info) throws Exception {
                        // Loading is dismissed before rendering, on success and on error alike.
                        view.dismissLoading();
                        view.renderOnlineOrderDetailsInfo(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoading();
                        view.showError(throwable);
                    }
                });
        // Kept so destroy can cancel the request if the screen goes away before it completes.
        disposables.add(disposable);
    }

    /**
     * Unlike loadOrderDetails, cancel always shows loading with "3"; the parsed Boolean goes to
     * renderShopOrderCancel unchanged, so the view decides what false means.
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
     * Same flow as shopOrderCancel, calling shopOrderDelete on the service and reporting to
     * renderShopOrderDelete.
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
