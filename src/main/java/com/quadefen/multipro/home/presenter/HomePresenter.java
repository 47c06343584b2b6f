/*
 * Fetches AdIdInfo and WxInfo from RestApiService and passes each result to the home view. Dagger
 * builds the presenter with the service and the view, then calls bindView so the view holds this
 * presenter. Each load call keeps its subscription in a shared list that destroy later disposes.
 * start and pause do nothing.
 */
package com.quadefen.multipro.home.presenter;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.AdIdInfo;
import com.quadefen.multipro.data.entity.WxInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.home.HomeContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomePresenter implements HomeContract.Presenter{
    private HomeContract.HomeView view;
    private RestApiService apiService;
    /**
     * Grows by one entry per load call and is never cleared, so destroy walks every subscription
     * made so far.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Inject
    public HomePresenter(RestApiService apiService,
                         HomeContract.HomeView view){
        this.apiService = apiService;
        this.view = view;
    }

    @Inject
    public void bindView(){
        view.setPresenter(this);
    }

    @Override
    public void loadAdIdInfo() {
        // The request runs through RxRemoteDataParse and then RxSchedulerTransformer, and only a
        // successful value reaches renderAdIdInfo.
        Disposable disposable = apiService.getAdIdInfo("android")
                .flatMap(new RxRemoteDataParse<AdIdInfo>())
                .compose(new RxSchedulerTransformer<AdIdInfo>())
                .subscribe(new Consumer<AdIdInfo>() {
            @Override
            public void accept(AdIdInfo info) throws Exception {
                view.renderAdIdInfo(info);
            }
        }, new Consumer<Throwable>() {
            // An error consumer, even an empty one, keeps RxJava from passing the failure to its
            // global error handler; the view gets no call when the request fails.
            @Override
            public void accept(Throwable e) throws Exception {

            }
        });

        disposables.add(disposable);
    }

    @Override
    public void loadWxInfo() {
        // Same chain as loadAdIdInfo, with the fixed argument 5.9.3.
        Disposable disposable = apiService.getWxInfo("5.9.3")
                .flatMap(new RxRemoteDataParse<WxInfo>())
                .compose(new RxSchedulerTransformer<WxInfo>())
                .subscribe(new Consumer<WxInfo>() {
                    @Override
                    public void accept(WxInfo info) throws Exception {
                        view.renderWxInfo(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        for (Disposable disposable : disposables){
            // Skips subscriptions that are already disposed; disposing the rest stops any pending
            // callback into the view.
            if (!disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }


}
