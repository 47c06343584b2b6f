/*
 * Serves the goods list screen. Each get method starts one API request, passes the response
 * through RxRemoteDataParse and RxSchedulerTransformer, and reports the result to the ShopView
 * render method for that topic or to showError. Method injection calls registerPresenter after
 * construction so the view holds this presenter. The page field is shared by the two goods list
 * loaders: getShopGoodsListInfo resets it to 1 and getMoreShopGoodsListInfo advances it, so
 * load-more pages count on from the latest first load. All subscriptions are kept for destroy to
 * cancel.
 */
package com.quadefen.multipro.mvp.presenter;

import android.text.TextUtils;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.CategoryInfo;
import com.quadefen.multipro.data.entity.ShopCategoryInfo;
import com.quadefen.multipro.data.entity.ShopGoodsInfo;
import com.quadefen.multipro.data.entity.ShopGoodsInfoCondition;
import com.quadefen.multipro.data.entity.ShopGoodsListInfo;
import com.quadefen.multipro.data.entity.ShopInfo;
import com.quadefen.multipro.data.entity.ShopInfoCondition;
import com.quadefen.multipro.data.entity.ShopListInfo;
import com.quadefen.multipro.data.entity.UserLevelInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.data.request.ShopGoodsInfoRequest;
import com.quadefen.multipro.data.request.ShopInfoRequest;
import com.quadefen.multipro.mvp.ShopContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

//商品列表的接口调用
public class ShopPresenterImpl implements ShopContract.ShopPresenter {
    /**
     * Every subscription started here, in the order started. destroy disposes those still active,
     * and entries are kept afterwards.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Number of the last goods list page requested, starting at 1. getShopListInfo neither reads
     * nor changes it.
     */
    private int page = 1;
    private RestApiService apiService;
    private ShopContract.ShopView view;

    @Inject
    public ShopPresenterImpl(RestApiService apiService, ShopContract.ShopView view) {
        this.apiService = apiService;
        this.view = view;
    }

    /**
     * Runs through member injection right after the constructor, so the view holds this presenter
     * before the fragment receives it.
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
     * Cancels only subscriptions still active, so late responses no longer reach the view after
     * the screen is torn down.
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
    public void getExchangeCategoryAll() {
        // Fetches all exchange categories with no loading indicator. The parsed list goes straight
        // to the view, and failures go to showError.
        Disposable disposable = apiService.getExchangeCategoryAll()
                .flatMap(new RxRemoteDataParse<List<CategoryInfo>>())
                .compose(new RxSchedulerTransformer<List<CategoryInfo>>())
                .subscribe(new Consumer<List<CategoryInfo>>() {
                       @Override
                       public void accept(List<CategoryInfo> categoryInfos) throws Exception {
                           view.renderExchangeCategoryAll(categoryInfos);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           view.showError(throwable);
                       }
                   }
                );
        disposables.add(disposable);
    }


    @Override
    public void getProgressNum() {
        // Fetches the progress count as a String and passes it to renderProgressNum unchanged.
        Disposable disposable = apiService.getProgressNum()
                .flatMap(new RxRemoteDataParse<String>())
                .compose(new RxSchedulerTransformer<String>())
                .subscribe(new Consumer<String>() {
                       @Override
                       public void accept(String num) throws Exception {
                           view.renderProgressNum(num);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           view.showError(throwable);
                       }
                   }
                );
        disposables.add(disposable);
    }

    @Override
    public void getShopCategoryInfo() {
        // Fetches the store's category list and renders it as one whole list, with no paging.
        Disposable disposable = apiService.getShopCategoryInfo()
                .flatMap(new RxRemoteDataParse<List<ShopCategoryInfo>>())
                .compose(new RxSchedulerTransformer<List<ShopCategoryInfo>>())
                .subscribe(new Consumer<List<ShopCategoryInfo>>() {
                       @Override
                       public void accept(List<ShopCategoryInfo> ShopCategoryInfoList) throws Exception {
                           view.renderShopCategoryInfo(ShopCategoryInfoList);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           view.showError(throwable);
                       }
                   }
                );
        disposables.add(disposable);
    }

    @Override
    public void getShopGoodsInfo(String shopId,String productId) {
        // Same request as GoodsPresenter.getShopGoodsInfo, but the result goes to this screen's
        // renderShopGoodsInfo.
        Disposable disposable = apiService.getShopGoodsInfo(shopId,productId)
                .flatMap(new RxRemoteDataParse<ShopGoodsInfo>())
                .compose(new RxSchedulerTransformer<ShopGoodsInfo>())
                .subscribe(new Consumer<ShopGoodsInfo>() {
                       @Override
                       public void accept(ShopGoodsInfo shopGoodsInfo) throws Exception {
                           view.renderShopGoodsInfo(shopGoodsInfo);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           view.showError(throwable);
                       }
                   }
                );
        disposables.add(disposable);
    }

    @Override
    public void getShopInfo(String shopId, String longitude, String latitude) {
        // shopId, longitude and latitude are forwarded as given, since no checks are made here.
        Disposable disposable = apiService.getShopInfo(shopId,longitude,latitude)
                .flatMap(new RxRemoteDataParse<ShopInfo>())
                .compose(new RxSchedulerTransformer<ShopInfo>())
                .subscribe(new Consumer<ShopInfo>() {
                       @Override
                       public void accept(ShopInfo shopInfo) throws Exception {
                           view.renderShopInfo(shopInfo);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           view.showError(throwable);
                       }
                   }
                );
        disposables.add(disposable);
    }

    @Override
    public void getUserLevelInfo(String phoneNumber) {
        // Looks up the member level for a phone number. SubmitOrderPresenterContract declares the
        // same lookup for the order screen.
        Disposable disposable = apiService.getUserLevelInfo(phoneNumber)
                .flatMap(new RxRemoteDataParse<UserLevelInfo>())
                .compose(new RxSchedulerTransformer<UserLevelInfo>())
                .subscribe(new Consumer<UserLevelInfo>() {
                       @Override
                       public void accept(UserLevelInfo userLevelInfo) throws Exception {
                           view.renderUserLevelInfo(userLevelInfo);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           view.showError(throwable);
                       }
                   }
                );
        disposables.add(disposable);
    }

    @Override
    public void getShopListInfo(String loadingType, ShopInfoCondition shopInfoCondition) {
         // Shows the loading indicator before the request. Both the success and error consumers
         // dismiss it, so it closes however the call ends.
         view.showLoading("2");
        // Always asks for page "1" with size "20" and leaves the page field untouched.
        ShopInfoRequest shopInfoRequest = new ShopInfoRequest(shopInfoCondition,"1","20");
        Disposable disposable = apiService.getShopListInfo(shopInfoRequest)
                .flatMap(new RxRemoteDataParse<ShopListInfo>())
                .compose(new RxSchedulerTransformer<ShopListInfo>())
                .subscribe(new Consumer<ShopListInfo>() {
                       @Override
                       public void accept(ShopListInfo ShopListInfo) throws Exception {
                           // The indicator is dismissed before rendering, in both outcomes.
                           view.dismissLoading();
                           view.renderShopListInfo(ShopListInfo);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           view.dismissLoading();
                           view.showError(throwable);
                       }
                   }
                );
        disposables.add(disposable);
    }

    @Override
    public void getShopGoodsListInfo(String loadingType,ShopGoodsInfoCondition shopGoodsInfoCondition) {
        // Only loadingType "1" shows the indicator. Any other value, including null
        // (TextUtils.equals returns false), loads without it, yet dismissLoading still runs when
        // the request ends.
        if(TextUtils.equals("1",loadingType)) {
            view.showLoading("2");
        }
        // Resets paging before the request is sent, so the next getMoreShopGoodsListInfo asks for
        // page 2 even if this request fails.
        page = 1;
        // Pages hold 20 items each. Page and size travel as strings inside the request.
        ShopGoodsInfoRequest shopGoodsInfoRequest = new ShopGoodsInfoRequest(shopGoodsInfoCondition,String.valueOf(page),"20");
        Disposable disposable = apiService.getShopGoodsListInfo(shopGoodsInfoRequest)
                .flatMap(new RxRemoteDataParse<ShopGoodsListInfo>())
                .compose(new RxSchedulerTransformer<ShopGoodsListInfo>())
                .subscribe(new Consumer<ShopGoodsListInfo>() {
                       @Override
                       public void accept(ShopGoodsListInfo shopGoodsListInfo) throws Exception {
                           view.dismissLoading();
                           view.renderShopGoodsListInfo(shopGoodsListInfo);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           view.dismissLoading();
                           view.showError(throwable);
                       }
                   }
                );
        // Kept for destroy. A new first load does not cancel earlier load-more requests still
        // running.
        disposables.add(disposable);
    }

    @Override
    public void getMoreShopGoodsListInfo(ShopGoodsInfoCondition shopGoodsInfoCondition) {
        // page advances before the request and steps back if the request fails.
        // For example, loadShopGoodsList followed by two loadMore calls sends pages 1, 2 and 3,
        // or pages 1, 2 and 2 if page 2 failed.
        page++;
        // Records the page this call asked for, so the error handler can tell whether page has
        // changed since.
        final int requestedPage = page;
        ShopGoodsInfoRequest shopGoodsInfoRequest = new ShopGoodsInfoRequest(shopGoodsInfoCondition,String.valueOf(page),"20");
        Disposable disposable = apiService.getShopGoodsListInfo(shopGoodsInfoRequest)
                .flatMap(new RxRemoteDataParse<ShopGoodsListInfo>())
                .compose(new RxSchedulerTransformer<ShopGoodsListInfo>())
                .subscribe(new Consumer<ShopGoodsListInfo>() {
                       @Override
                       public void accept(ShopGoodsListInfo shopGoodsListInfo) throws Exception {
                           view.dismissLoading();
                           view.renderMoreShopGoodsListInfo(shopGoodsListInfo);
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           // The step back happens only if no other call has moved page in the
                           // meantime. Example: a load-more sets page to 3, then
                           // getShopGoodsListInfo resets it to 1 before page 3 fails. page is now
                           // 1, not 3, so it stays 1 instead of dropping to 0.
                           if (page == requestedPage) {
                               page--;
                           }
                           view.dismissLoading();
                           view.showError(throwable);
                       }
                   }
                );
        disposables.add(disposable);
    }
}
