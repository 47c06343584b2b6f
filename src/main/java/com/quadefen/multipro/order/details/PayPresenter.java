/*
 * Drives an order payment screen with two requests: one fetches payment info for an order and its
 * pay settings, the other fetches an order's pay info by order number. Each request shows a
 * loading state and runs the service call through the remote-data parse step and the scheduler
 * transformer. It then dismisses loading and either renders the result or passes the throwable to
 * showError. Subscriptions are collected so destroy can dispose unfinished ones, and
 * attachPresenter hands this presenter to the view after construction.
 */
package com.quadefen.multipro.order.details;

import com.quadefen.multipro.data.RxSchedulerTransformer;
import com.quadefen.multipro.data.entity.OrderPayInfo;
import com.quadefen.multipro.data.entity.PayOrderInfo;
import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.data.remote.RxRemoteDataParse;
import com.quadefen.multipro.order.OrderContract.OrderPayPresenter;
import com.quadefen.multipro.order.OrderContract.OrderPayView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PayPresenter implements OrderPayPresenter {

  private RestApiService restApiService;
  private OrderPayView view;
  /**
   * Filled by both request methods and read only by destroy.
   */
  private List<Disposable> disposables;

  @Inject public PayPresenter(RestApiService restApiService, OrderPayView view) {
    this.disposables = new ArrayList<Disposable>();
    this.restApiService = restApiService;
    this.view = view;
  }

  @Inject public void attachPresenter() {
    view.setPresenter(this);
  }

  @Override public void destroy() {
    // Only still-active subscriptions are disposed, which stops their callbacks from reaching the
    // view.
    for (Disposable disposable : disposables) {
      if (!disposable.isDisposed()) {
        disposable.dispose();
      }
    }
  }

  @Override public void start() {
  }

  @Override public void pause() {
  }

  @Override public void getOrderPayInfo(String orderNo, String isWallet, String deviceType,
      String payType, String totalPrice, String version) {
    // Always shows loading "3"; every argument goes to the service exactly as given.
    view.showLoading("3");
    Disposable disposable =
        restApiService.getOrderPayInfo(orderNo, isWallet, deviceType, payType, totalPrice, version)
            .flatMap(new RxRemoteDataParse<OrderPayInfo>())
            .compose(new RxSchedulerTransformer<OrderPayInfo>())
            .subscribe(new Consumer<OrderPayInfo>() {
              // Loading is dismissed before rendering, so the loading state ends once a reply or
              // error arrives.
              @Override public void accept(OrderPayInfo orderPayInfo) throws Exception {
                view.dismissLoading();
                view.renderOrderPayInfo(orderPayInfo);
              }
            }, new Consumer<Throwable>() {
              @Override public void accept(Throwable throwable) throws Exception {
                view.dismissLoading();
                view.showError(throwable);
              }
            });
    disposables.add(disposable);
  }

  @Override public void getPayOrderInfo(String orderNo) {
    // This request always uses loading "2", unlike getOrderPayInfo, which uses "3".
    view.showLoading("2");
    Disposable disposable = restApiService.getPayOrderInfo(orderNo)
        .flatMap(new RxRemoteDataParse<PayOrderInfo>())
        .compose(new RxSchedulerTransformer<PayOrderInfo>())
        .subscribe(new Consumer<PayOrderInfo>() {
          @Override public void accept(PayOrderInfo payOrderInfo) throws Exception {
            view.dismissLoading();
            view.renderPayOrderInfo(payOrderInfo);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            view.dismissLoading();
            view.showError(throwable);
          }
        });
    disposables.add(disposable);
  }
}
