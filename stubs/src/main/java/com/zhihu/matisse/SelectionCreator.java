// Stand-in for Matisse (not served here): the picker's options; forResult opens the platform's
// content picker for the chosen media type. Counting, camera capture and the image engine belong
// to Matisse's own gallery screen, which this stand-in does not have: they are accepted and unused.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeTypes.iterator().next().mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
