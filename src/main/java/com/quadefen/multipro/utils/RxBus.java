package com.quadefen.multipro.utils;

import rx.a;
import rx.subjects.c_2;
import rx.subjects.d_2;
import rx.subjects.e_2;

public class RxBus {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile RxBus instance;
    private e_2<Object, Object> bus;

    private RxBus() {
        bus = new d_2<>(c_2.M());
    }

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

    public <T> a toObservable(Class<T> tClass) {
        return bus.b(tClass);
    }

    /**
     * Every caller posts to this one process-wide bus.
     */
    public void post(Object object) {
        bus.onNext(object);
    }

}
