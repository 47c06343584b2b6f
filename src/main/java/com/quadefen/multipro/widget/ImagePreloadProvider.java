/*
 * Feeds Glide's ListPreloader: for each adapter position it supplies that row's image URL, and for
 * each URL a center-cropped Glide request, so images ahead of the visible rows load early.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;

import java.util.Collections;
import java.util.List;

public class ImagePreloadProvider implements ListPreloader.PreloadModelProvider<String> {

    private List<String> items;
    private Context context;

    public ImagePreloadProvider(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull String url) {
        return Glide.with(context)
                .load(url)
                .centerCrop();
    }

    @NonNull
    @Override
    public List<String> getPreloadItems(int adapterPosition) {
        // items must have an entry for every position the preloader asks for; a null or empty URL
        // gives an empty list, so nothing is preloaded for that row.
        String url = items.get(adapterPosition);
        if (TextUtils.isEmpty(url)) {
            return Collections.emptyList();
        }
        return Collections.singletonList(url);
    }
}
