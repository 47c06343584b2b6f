/*
 * Drives the points product list screen: it fetches categories, banners, a domain string and share
 * wording, and loads products 20 at a time, sending each result to the PointListView. getGoodsList
 * starts a listing at page 1, and getMoreGoodsList advances pageNum to fetch the next page.
 * Without an earlier getGoodsList, the first getMoreGoodsList still asks for page 2, since pageNum
 * starts at 1. Both loaders read merchant and shop ids from CommonPrefs and store their filters in
 * shared fields, turning "0" into null. Every subscription goes into one list that destroy
 * cancels, and bindView has to run after construction so the view holds this presenter.
 */
package com.quadefen.multipro.point.presenter;

import android.text.TextUtils;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.PointBannerInfo;
import com.quadefen.multipro.data.entity.PointCategoryInfo;
import com.quadefen.multipro.data.entity.PointGoodListInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.point.PointContract;
import com.quadefen.multipro.utils.CommonPrefs;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 积分兑换的功能
 */

public class PointListPresenter implements PointContract.PointListPresenter {
    /**
     * One entry per request made; destroy disposes those still active.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private RestApiService restApiService;
    private PointContract.PointListView view;
    /**
     * getGoodsList resets this to 1 and getMoreGoodsList increments it before sending and steps
     * it back on error, so a failed page is asked for again.
     */
    private int pageNum = 1;
    private int pageSize = 1;
    /**
     * Written by both list loaders just before each request, these fields hold the values of the
     * most recent call only, not a copy per request.
     */
    private String merId;
    private String shopId;
    private String shapeFilter;
    private String priceMinFilter;
    private String priceMaxFilter;

    @Inject
    public PointListPresenter(RestApiService restApiService, PointContract.PointListView view) {
        this.restApiService = restApiService;
        this.view = view;
    }

    /**
     * Called by PointListPresenterMembersInjector after construction; it passes this presenter to
     * the view through setPresenter.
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
     * Cancels unfinished requests, including paging ones. A page request cancelled this way never
     * reaches its error callback, so pageNum stays advanced.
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
     * No loading indicator here: success goes straight to renderCateGoryList and errors go to
     * showError.
     */
    @Override
    public void getCateGoryList() {
        Disposable disposable = restApiService.getCateGoryList()
                .flatMap(new RxRemoteDataParse<List<PointCategoryInfo>>())
                .compose(new RxSchedulerTransformer<List<PointCategoryInfo>>())
                .subscribe(new Consumer<List<PointCategoryInfo>>() {
                    @Override
                    public void accept(List<PointCategoryInfo> list) throws Exception {
                        view.renderCateGoryList(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Loads the next page and appends it through renderMoreProductAll. Example: after
     * getGoodsList sets pageNum to 1, the next call sends page 2, then 3.
     */
    @Override
    public void getMoreGoodsList(String productCategoryId, String productName,
                             String sysProductCategoryId, String shape, String sort,
                             String sortMode, String priceMin, String priceMax) {
        // Advanced before sending; the error path steps it back, so a repeat call asks for
        // the same page again.
        pageNum++;
        // Read on every call rather than cached, so a merchant or shop changed in CommonPrefs
        // applies from the next page onward.
        merId = CommonPrefs.getInstance().getString("merId");
        shopId = CommonPrefs.getInstance().getString("shop_id");
        // "0" means no filter for these values
        if (TextUtils.equals("0", shape)) {
            shapeFilter = null;
        } else {
            // shape, priceMin and priceMax reach getProductAll through these fields.
            shapeFilter = shape;
        }
        // Example: priceMin "0" and priceMax "100" send null and "100", which is a request with
        // only the upper price bound set.
        if (TextUtils.equals("0", priceMin)) {
            priceMinFilter = null;
        } else {
            priceMinFilter = priceMin;
        }
        if (TextUtils.equals("0", priceMax)) {
            priceMaxFilter = null;
        } else {
            priceMaxFilter = priceMax;
        }
        // Sends the page number as a string, with a fixed page size of "20", alongside the ids and
        // filters just set.
        Disposable disposable = restApiService.getProductAll(productCategoryId, productName, sysProductCategoryId, shapeFilter,
                sort, sortMode, priceMinFilter, priceMaxFilter, merId, shopId,
                String.valueOf(pageNum), "20").flatMap(new RxRemoteDataParse<PointGoodListInfo>())
                .compose(new RxSchedulerTransformer<PointGoodListInfo>()).subscribe(new Consumer<PointGoodListInfo>() {
                    @Override
                    public void accept(PointGoodListInfo pointGoodListInfo) throws Exception {
                        view.dismissLoading();
                        view.renderMoreProductAll(pointGoodListInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Example: if the request for page 3 fails, pageNum goes back to 2, so the
                        // next call asks for page 3 again.
                        pageNum--;
                        view.dismissLoading();
                        view.showError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Starts over from page 1 and replaces the list through renderProductAll; the same "0" mapping
     * as getMoreGoodsList applies.
     */
    @Override
    public void getGoodsList(String type, String productCategoryId, String productName,
                                 String sysProductCategoryId, String shape, String sort,
                                 String sortMode, String priceMin, String priceMax) {
        // Only type "1" shows the loading indicator, yet both callbacks dismiss it whatever type
        // was passed.
        if (TextUtils.equals("1", type)) {
            view.showLoading("2");
        }
        // Reset so a following getMoreGoodsList asks for page 2.
        pageNum = 1;
        // Uses the same prefs keys as getMoreGoodsList, so both loaders query the same merchant
        // and shop.
        merId = CommonPrefs.getInstance().getString("merId");
        shopId = CommonPrefs.getInstance().getString("shop_id");
        // Duplicates the mapping in getMoreGoodsList; keeping the two identical keeps the first
        // page and the later pages filtered alike.
        if (TextUtils.equals("0", shape)) {
            shapeFilter = null;
        } else {
            shapeFilter = shape;
        }
        if (TextUtils.equals("0", priceMin)) {
            priceMinFilter = null;
        } else {
            priceMinFilter = priceMin;
        }
        if (TextUtils.equals("0", priceMax)) {
            priceMaxFilter = null;
        } else {
            priceMaxFilter = priceMax;
        }
        // Sends page "1" with size "20"; the result goes to renderProductAll instead of the append
        // path.
        Disposable disposable = restApiService.getProductAll(productCategoryId, productName, sysProductCategoryId, shapeFilter,
                sort, sortMode, priceMinFilter, priceMaxFilter, merId, shopId,
                String.valueOf(pageNum), "20").flatMap(new RxRemoteDataParse<PointGoodListInfo>())
                .compose(new RxSchedulerTransformer<PointGoodListInfo>()).subscribe(new Consumer<PointGoodListInfo>() {
                    @Override
                    public void accept(PointGoodListInfo pointGoodListInfo) throws Exception {
                        view.dismissLoading();
                        view.renderProductAll(pointGoodListInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // pageNum is left at 1 on failure, so a later getMoreGoodsList still asks
                        // for page 2.
                        view.dismissLoading();
                        view.showError(throwable);
                    }
                });
        disposables.add(disposable);

    }

    /**
     * Fetches a single string and passes it to renderDomain; no loading indicator is shown or
     * dismissed.
     */
    @Override
    public void getDomain() {
        Disposable disposable = restApiService.getDomain().flatMap(new RxRemoteDataParse<String>())
                .compose(new RxSchedulerTransformer<String>())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        view.renderDomain(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same pattern as getCateGoryList: the banner list goes to renderPointBannerInfo with no
     * loading indicator.
     */
    @Override
    public void getPointBannerInfo() {
        Disposable disposable = restApiService.getPointBannerInfo().flatMap(new RxRemoteDataParse<List<PointBannerInfo>>())
                .compose(new RxSchedulerTransformer<List<PointBannerInfo>>())
                .subscribe(new Consumer<List<PointBannerInfo>>() {
                    @Override
                    public void accept(List<PointBannerInfo> list) throws Exception {
                        view.renderPointBannerInfo(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Unlike the other lookups in this class it shows loading, and both callbacks dismiss it; the
     * share text goes to renderShareWord.
     */
    @Override
    public void getShareWord(String appName, String deviceType, String storeId, String productId, String type) {
        view.showLoading("2");
        // Arguments are forwarded as given.
        Disposable disposable = restApiService.getShareWord(appName, deviceType, storeId, productId, type)
                .flatMap(new RxRemoteDataParse<String>()).compose(new RxSchedulerTransformer<String>())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        view.dismissLoading();
                        view.renderShareWord(s);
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
