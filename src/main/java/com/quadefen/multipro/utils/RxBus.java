/*
 * A process-wide event bus. post pushes an object to everyone subscribed at that moment, and
 * toObservable filters the stream by type. PublishSubject does not replay, so subscribers miss
 * events posted before they subscribed.
 */
package com.quadefen.multipro.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private static volatile RxBus instance;
    private Subject<Object, Object> bus;

    private RxBus() {
        // The SerializedSubject wrapper lets post be called from several threads.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    /**
     * Double-checked locking on a volatile field creates exactly one instance.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public <T> Observable<T> toObservable(Class<T> tClass) {
        return bus.ofType(tClass);
    }

    public void post(Object object) {
        bus.onNext(object);
    }

}
