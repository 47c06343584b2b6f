/*
 * Loads one goods record for the goods detail dialog and hands it to the view. After construction,
 * method injection calls registerPresenter so the view receives this presenter. getShopGoodsInfo
 * then starts requests whose subscriptions are kept, so destroy can cancel those still running.
 */
package com.quadefen.multipro.mvp.presenter;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.ShopGoodsInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.mvp.ShopContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

//商品详情的接口调用
public class GoodsPresenter implements ShopContract.GoodsPresenterContract {
    /**
     * Every subscription this presenter has started. destroy disposes the ones still active, and
     * the entries stay in the list afterwards.
     */
    private List<Disposable> disposables = new ArrayList<>();

    private RestApiService apiService;
    private ShopContract.GoodsDialogView view;

    @Inject
    public GoodsPresenter(RestApiService apiService, ShopContract.GoodsDialogView view) {
        this.apiService = apiService;
        this.view = view;
    }

    /**
     * Runs through member injection right after the constructor, so the view holds this presenter
     * before the screen receives it.
     */
    @Inject
    public void registerPresenter() {
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    /**
     * Cancels only the subscriptions still active, so responses that arrive later no longer reach
     * the view.
     */
    @Override
    public void destroy() {
        for (Disposable disposable : disposables) {
            if (disposable.isDisposed()) {
                continue;
            }
            disposable.dispose();
        }
    }

    @Override
    public void getShopGoodsInfo(String shopId, String productId) {
        // RxRemoteDataParse turns the response into the ShopGoodsInfo payload before
        // RxSchedulerTransformer is applied. Success renders the payload, and any error in the
        // chain goes to showError instead.
        Disposable disposable = apiService.getShopGoodsInfo(shopId,productId)
                .flatMap(new RxRemoteDataParse<ShopGoodsInfo>())
                .compose(new RxSchedulerTransformer<ShopGoodsInfo>())
                .subscribe(new Consumer<ShopGoodsInfo>() {
                       @Override
                       public void accept(ShopGoodsInfo ShopGoodsInfo) throws Exception {
                           view.renderShopGoodsInfo(ShopGoodsInfo);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           view.showError(throwable);
                       }
                   }
                );
        // Kept so that destroy can cancel the request if the dialog goes away before the response
        // arrives.
        disposables.add(disposable);
    }
}
