/*
 * Drives an order list screen. It loads the first page and later pages of orders for a search name
 * and status, and performs cancel, confirm-receipt and delete requests, reporting each result to
 * the injected view. All requests share one path: service call, remote-data parse, scheduler
 * transform, then dismissLoading followed by a render method or showError. A page counter ties the
 * first-load and load-more calls together. All subscriptions are collected so destroy can stop
 * those still running, and attachPresenter registers this presenter with its view after
 * construction.
 */
package com.quadefen.multipro.order.details;

import android.text.TextUtils;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.Ignore;
import com.quadefen.multipro.data.entity.OrderItemInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.order.OrderContract;
import com.quadefen.multipro.order.OrderContract.OrderListView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OrderListPresenter implements OrderContract.OrderListPresenter {
  private RestApiService restApiService;
  private OrderListView view;
  /**
   * Page value of the most recent list request; loadOrderList resets it and loadMoreOrderList
   * advances it.
   */
  private int page = 0;

  private List<Disposable> disposables;

  @Inject public OrderListPresenter(RestApiService restApiService, OrderListView view) {
    this.disposables = new ArrayList<Disposable>();
    this.restApiService = restApiService;
    this.view = view;
  }

  @Override public void start() {

  }

  @Override public void pause() {

  }

  @Inject public void attachPresenter() {
    view.setPresenter(this);
  }

  @Override public void loadOrderList(String loadingType, String searchName, String orderStatus) {
    // Only loadingType "1" shows a loading state, yet dismissLoading is called on every outcome.
    if (TextUtils.equals("1", loadingType)) {
      view.showLoading("2");
    }
    // After this reset, successive load-more calls send page values "1", "2", "3" and so on,
    // whatever was loaded before this call.
    page = 0;
    // The first page is always requested as "0", with the same "50" argument that load-more
    // passes.
    Disposable disposable = restApiService.getOrderList(searchName, orderStatus, String.valueOf(0), "50")
        .flatMap(new RxRemoteDataParse<List<OrderItemInfo>>())
        .compose(new RxSchedulerTransformer<List<OrderItemInfo>>())
        .subscribe(new Consumer<List<OrderItemInfo>>() {
          @Override public void accept(List<OrderItemInfo> orderItemInfos) throws Exception {
            view.dismissLoading();
            // First-page results go to renderOrderList, while later pages go to
            // renderMoreOrderList, so the view can handle the two cases separately.
            view.renderOrderList(orderItemInfos);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            view.dismissLoading();
            view.showError(throwable);
          }
        });
    disposables.add(disposable);
  }

  /**
   * Load-more shows no loading state, but dismissLoading is still called when the request
   * completes.
   */
  @Override public void loadMoreOrderList(String searchName, String orderStatus) {
    // The counter is advanced before the request is built, so the request carries the new value;
    // the first load-more after a reset asks for "1".
    ++page;
    Disposable disposable = restApiService.getOrderList(searchName, orderStatus, String.valueOf(page), "50")
        .flatMap(new RxRemoteDataParse<List<OrderItemInfo>>())
        .compose(new RxSchedulerTransformer<List<OrderItemInfo>>())
        .subscribe(new Consumer<List<OrderItemInfo>>() {
          @Override public void accept(List<OrderItemInfo> orderItemInfos) throws Exception {
            view.dismissLoading();
            view.renderMoreOrderList(orderItemInfos);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            view.dismissLoading();
            view.showError(throwable);
          }
        });
    disposables.add(disposable);
  }

  @Override public void cancelOrder(String orderNo, String merNo, String dbName) {
    // Order actions always show loading "3" and neither read nor change the page counter.
    view.showLoading("3");
    Disposable disposable = restApiService.cancelOrder(orderNo, merNo, dbName)
        .flatMap(new RxRemoteDataParse<String>())
        .compose(new RxSchedulerTransformer<String>())
        .subscribe(new Consumer<String>() {
          @Override public void accept(String status) throws Exception {
            view.dismissLoading();
            view.renderCancelOrder();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            view.dismissLoading();
            view.showError(throwable);
          }
        });
    disposables.add(disposable);
  }

  @Override
  public void confirmReceiptOrder(String orderNo, String merNo, String merId, String userId,
      String dbName) {
    view.showLoading("3");
    Disposable disposable =
        restApiService.confirmReceiptOrder(orderNo, merNo, merId, userId, dbName)
            .flatMap(new RxRemoteDataParse<Ignore>())
            .compose(new RxSchedulerTransformer<Ignore>())
            .subscribe(new Consumer<Ignore>() {
              @Override public void accept(Ignore ignore) throws Exception {
                view.dismissLoading();
                view.renderConfirmReceiptOrder();
              }
            }, new Consumer<Throwable>() {
              @Override public void accept(Throwable throwable) throws Exception {
                view.dismissLoading();
                view.showError(throwable);
              }
            });
    disposables.add(disposable);
  }

  @Override public void deleteOrder(String orderNo, String merNo) {
    view.showLoading("3");
    Disposable disposable = restApiService.deleteOrder(orderNo, merNo)
        .flatMap(new RxRemoteDataParse<Ignore>())
        .compose(new RxSchedulerTransformer<Ignore>())
        .subscribe(new Consumer<Ignore>() {
          @Override public void accept(Ignore ignore) throws Exception {
            view.dismissLoading();
            view.renderDeleteOrder();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            view.dismissLoading();
            view.showError(throwable);
          }
        });
    disposables.add(disposable);
  }

  @Override public void destroy() {
    // Disposes each subscription that is still active; after that its callbacks no longer reach
    // the view.
    for (Disposable disposable : disposables) {
      if (!disposable.isDisposed()) {
        disposable.dispose();
      }
    }
  }
}
