/*
 * Fluent holder for the inputs of a fragment-style ad request: each setter stores one value and
 * returns the same builder so calls can chain, and the getters hand the values back to whoever
 * runs the request. The context is kept only through the caller's WeakReference, so it may be
 * cleared once the Activity is gone.
 */
package com.yd.base.builder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.yd.base.listener.FragmentAdListener;

import java.lang.ref.WeakReference;

public class AdRequestBuilder {
    /**
     * Stays 0 until setCount is called.
     */
    private int count;
    private WeakReference<Context> context;
    private FragmentManager fragmentManager;
    private FragmentAdListener listener;
    private String placeId;
    private String sceneId;
    private String tag;

    /**
     * The reference is stored as given, and getContext returns that same WeakReference object.
     */
    public AdRequestBuilder(@NonNull WeakReference<Context> context) {
        this.context = context;
    }

    public AdRequestBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AdRequestBuilder setFragmentManager(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public AdRequestBuilder setListener(@NonNull FragmentAdListener listener) {
        this.listener = listener;
        return this;
    }

    public AdRequestBuilder setPlaceId(@NonNull String placeId) {
        this.placeId = placeId;
        return this;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public int getCount() {
        return this.count;
    }

    public AdRequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AdRequestBuilder setSceneId(@NonNull String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public WeakReference<Context> getContext() {
        return this.context;
    }

    public FragmentManager getFragmentManager() {
        return this.fragmentManager;
    }

    public FragmentAdListener getListener() {
        return this.listener;
    }

    public String getTag() {
        return this.tag;
    }

    public String getSceneId() {
        return this.sceneId;
    }
}
