package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Base of a channel adapter. The channel SDK is reached by reflection, so a missing SDK shows as
 * ClassNotFoundException; the reporter carries the outcome back to the request.
 */
public abstract class AdChannelBase<T extends AdChannelBase<T>> {
    public AdReporter reporter;
    public AdReporter resultHandler;
    public String slotId;
    public ViewGroup container;

    public abstract T start();

    public abstract T loadAd();

    @SuppressWarnings("unchecked")
    public T createAd() {
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T createInterstitial() {
        return (T) this;
    }

    /** Ties the adapter to a task; the adapter's own constructor sets the activity and request. */
    void attach(AdReporter reporter, Activity activity, String slotId, ViewGroup container) {
        this.reporter = reporter;
        this.resultHandler = reporter;
        this.slotId = slotId;
        this.container = container;
    }

    public Constructor<?> getConstructor(String className, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(className).getConstructor(parameterTypes);
    }

    public Method getMethod(String className, String methodName) throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(className).getMethod(methodName);
    }
}
