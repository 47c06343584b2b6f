/*
 * Handler base whose subclasses receive each message together with their owner object. The owner
 * is held only through a WeakReference, so queued messages don't keep it reachable.
 */
package com.quadefen.multipro.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// 弱引用持有对象，对象被回收后不再分发消息
public abstract class WeakHandler<T> extends Handler {

    private WeakReference<T> ref;

    public WeakHandler(T owner) {
        ref = new WeakReference<T>(owner);
    }

    public abstract void onMessage(T owner, Message msg);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // get is read once into a local, so the owner cannot be cleared between the null test and
        // the callback.
        T owner = ref.get();
        if (owner != null) {
            onMessage(owner, msg);
        }
    }

}
