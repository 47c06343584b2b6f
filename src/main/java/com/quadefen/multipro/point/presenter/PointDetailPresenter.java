/*
 * Loads the detail of one points product for the goods detail view. getPointGoodsDetailsInfo shows
 * loading and requests by store and product id through RestApiService. It passes the parsed
 * PointGoodsDetailsInfo to renderPointGoodsDetailsInfo, or the error to showError, and dismisses
 * loading in both cases. Subscriptions are kept so that destroy can cancel unfinished requests.
 * bindView, which PointDetailPresenterMembersInjector runs after construction, connects the view
 * to this presenter.
 */
package com.quadefen.multipro.point.presenter;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.PointGoodsDetailsInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.point.PointContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 积分商品详情
 */

public class PointDetailPresenter implements PointContract.PointGoodsDetailsPresenter {
    /**
     * Holds each request's subscription for destroy. Entries stay after completion, which is why
     * destroy checks isDisposed first.
     */
    private List<Disposable> disposables = new ArrayList<>();

    private RestApiService restApiService;
    private PointContract.PointGoodsDetailsView view;

    @Inject
    public PointDetailPresenter(RestApiService restApiService, PointContract.PointGoodsDetailsView view) {
        this.restApiService = restApiService;
        this.view = view;
    }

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

    @Override
    public void destroy() {
        // Disposing stops any pending callbacks, so a reply that arrives late cannot render into a
        // destroyed view.
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void getPointGoodsDetailsInfo(String storeId, String productId) {
        // Loading is dismissed in both callbacks below, so the indicator does not stay up after an
        // error.
        view.showLoading("2");
        Disposable disposable = restApiService.getPointGoodsDetailsInfo(storeId, productId).flatMap(new RxRemoteDataParse<PointGoodsDetailsInfo>())
                .compose(new RxSchedulerTransformer<PointGoodsDetailsInfo>())
                .subscribe(new Consumer<PointGoodsDetailsInfo>() {
                    @Override
                    public void accept(PointGoodsDetailsInfo pointGoodsDetailsInfo) throws Exception {
                        view.dismissLoading();
                        view.renderPointGoodsDetailsInfo(pointGoodsDetailsInfo);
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
