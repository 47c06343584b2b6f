package com.yd.base.builder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.yd.base.listener.FragmentAdListener;

import java.lang.ref.WeakReference;

public class AdRequestBuilder {
    private int count;
    private WeakReference<Context> context;
    private FragmentManager fragmentManager;
    private FragmentAdListener listener;
    private String placeId;
    private String sceneId;
    private String tag;

    public AdRequestBuilder(@NonNull WeakReference<Context> weakReference) {
        this.context = weakReference;
    }

    public AdRequestBuilder setCount(int i) {
        this.count = i;
        return this;
    }

    public AdRequestBuilder setFragmentManager(@NonNull FragmentManager fragmentManager2) {
        this.fragmentManager = fragmentManager2;
        return this;
    }

    public AdRequestBuilder setListener(@NonNull FragmentAdListener fragmentAdListener) {
        this.listener = fragmentAdListener;
        return this;
    }

    public AdRequestBuilder setPlaceId(@NonNull String str) {
        this.placeId = str;
        return this;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public int getCount() {
        return this.count;
    }

    public AdRequestBuilder setTag(String str) {
        this.tag = str;
        return this;
    }

    public AdRequestBuilder setSceneId(@NonNull String str) {
        this.sceneId = str;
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
