package com.quadefen.multipro.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The cache directory: on external storage when mounted, else internal.
 */
public class CacheDirUtils {

    public static File getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
