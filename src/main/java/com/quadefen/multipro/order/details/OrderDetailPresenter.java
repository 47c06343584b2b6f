/*
 * Drives an order detail screen: it loads one order's details and performs cancel, confirm-receipt
 * and delete requests through the REST service, reporting each outcome to the injected view. Every
 * request follows the same path. It may show a loading state, then runs the service call through
 * the remote-data parse step and the scheduler transformer. On success it dismisses loading and
 * calls the matching render method; on failure it dismisses loading and passes the throwable to
 * showError. Each subscription is kept in a shared list so destroy can dispose whatever is still
 * running, and attachPresenter registers this presenter with its view after construction.
 */
package com.quadefen.multipro.order.details;

import android.text.TextUtils;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.Ignore;
import com.quadefen.multipro.data.entity.OrderDetailsInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.order.OrderContract.OrderOperatePresenter;
import com.quadefen.multipro.order.OrderContract.OrderOperateView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OrderDetailPresenter implements OrderOperatePresenter {
  private RestApiService restApiService;
  private OrderOperateView view;

  /**
   * Grows by one entry per request and is read only by destroy.
   */
  private List<Disposable> disposables;

  @Inject public OrderDetailPresenter(RestApiService restApiService, OrderOperateView view) {
    this.disposables = new ArrayList<Disposable>();
    this.restApiService = restApiService;
    this.view = view;
  }

  @Override public void start() {

  }

  @Override public void pause() {

  }

  /**
   * Marked for method injection, so the factory calls it right after construction; until then the
   * view holds no reference to this presenter.
   */
  @Inject public void attachPresenter() {
    view.setPresenter(this);
  }

  @Override public void loadOrderDetails(String loadingType, String orderNo, String merId,
      String merNo, String dbName, String userId) {
    // Only loadingType "1" shows a loading state; any other value starts the request without one,
    // though dismissLoading is still called when it ends.
    if (TextUtils.equals("1", loadingType)) {
      view.showLoading("2");
    }
    Disposable disposable = restApiService.getOrderDetailsInfo(orderNo, merId, merNo, dbName, userId)
        .flatMap(new RxRemoteDataParse<OrderDetailsInfo>())
        .compose(new RxSchedulerTransformer<OrderDetailsInfo>())
        .subscribe(new Consumer<OrderDetailsInfo>() {
          // Loading is dismissed before rendering on both success and error, so the loading state
          // ends once a reply or error arrives.
          @Override public void accept(OrderDetailsInfo orderDetailsInfo) throws Exception {
            view.dismissLoading();
            view.renderOrderDetailsInfo(orderDetailsInfo);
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
    // Unlike loadOrderDetails, each order action always shows loading, and with "3" rather than
    // "2".
    view.showLoading("3");
    Disposable disposable = restApiService.cancelOrder(orderNo, merNo, dbName)
        .flatMap(new RxRemoteDataParse<String>())
        .compose(new RxSchedulerTransformer<String>())
        .subscribe(new Consumer<String>() {
          // The returned status string is not read; any successful reply leads to
          // renderCancelOrder.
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
    // Only subscriptions not yet finished or disposed are disposed; after that their callbacks no
    // longer reach the view.
    for (Disposable disposable : disposables) {
      if (!disposable.isDisposed()) {
        disposable.dispose();
      }
    }
  }
}
