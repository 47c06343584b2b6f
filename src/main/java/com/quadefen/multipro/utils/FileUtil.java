/*
 * Static helpers for app-specific external storage: they resolve the app's external files
 * directory and create, write, read and delete files beneath it. They also build cache
 * subdirectories for voice, video, jq and apk content. Several methods first check that external
 * storage is mounted, and do nothing or return null when it is not. Three size helpers turn byte
 * counts into text with units, each with its own rounding scheme. The Glide photo cache is
 * measured by walking its folder recursively, and the total is formatted through formatByteSize.
 */
package com.quadefen.multipro.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.quadefen.multipro.base.MultiApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FileUtil {
    private static final String TAG = "FileUtil";
    public static final String VOICE_CACHE_DIR_NAME = "voice_cache";
    public static final String VIDEO_CACHE_DIR_NAME = "video_cache";
    public static final String JQ_CACHE_DIR_NAME = "jq_cache";
    private static final String APK_DIR_NAME = "apk";

    /**
     * Returns the app's external files directory, creating it if missing, or null when external
     * storage is not mounted.
     */
    public static File getExternalStorageDir() {
        File file = null;
        if (isExternalStorageMounted()) {
            file = MultiApp.getContextJQApp().getExternalFilesDir(null);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return file;
    }

    /**
     * Creates an empty file at path under the external files directory if it is not there yet, and
     * leaves an existing file as it is. A failed creation is only logged, so the returned File may
     * not exist on disk.
     */
    public static File createExternalFile(String path) {
        File dir = getExternalStorageDir();

        File file = new File(dir, path);
        try {
            if (!file.exists()) file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Copies the whole stream into a file under the external files directory in 4 KB chunks,
     * replacing any earlier contents. Returns null if reading or writing throws. The output stream
     * is always closed, but the input stream is left open for the caller.
     */
    public static File writeStreamToFile(String fileName, InputStream is) {
        File file = null;
        FileOutputStream fOut = null;
        try {
            file = createExternalFile(fileName);
            fOut = new FileOutputStream(file);
            int total = 0;
            int len;
            byte[] b = new byte[1024 * 4];
            while ((len = is.read(b)) != -1) {
                total += len;
                System.out.println("len=" + total);
                fOut.write(b, 0, len);
            }
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Picks the largest unit among Byte, KB, MB, GB and TB for which the value is at least 1, and
     * rounds half up to two decimals. Example: 1536 gives kb = 1.5, which is below 1024 KB, so the
     * result is 1.50KB. 500 stays below 1 KB and yields 500.0Byte, because the double is
     * concatenated directly.
     */
    private static String formatByteSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            String resultSize = size + "Byte";
            return resultSize;
        }
        double mb = kb / 1024;
        if (mb < 1) {
            BigDecimal result = new BigDecimal(Double.toString(kb));
            String resultSize = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            return resultSize;
        }
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal result = new BigDecimal(Double.toString(mb));
            String resultSize = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
            return resultSize;
        }
        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gb));
            String resultSize = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
            return resultSize;
        } else {
            BigDecimal result = new BigDecimal(tb);
            String resultSize = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
            return resultSize;
        }
    }

    /**
     * Divides to two decimals with rounding mode 0, which is BigDecimal.ROUND_UP, and reports MB
     * only when the result exceeds 1, otherwise KB. Example: 1536 bytes is 0.00146 MB, rounded up
     * to 0.01, so the KB branch gives 1.5KB. Exactly 1048576 bytes gives 1.00 MB, which is not
     * above 1, so it is shown as 1024.0KB.
     */
    public static String formatFileSize(long fileS) {
        String fileSizeString = "";
        BigDecimal filesize = new BigDecimal(fileS);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, 0).floatValue();
        if (returnValue > 1) {
            fileSizeString = returnValue + "MB";
        } else {
            BigDecimal kilobyte = new BigDecimal(1024);
            returnValue = filesize.divide(kilobyte, 2, 0).floatValue();
            fileSizeString = returnValue + "KB";
        }
        return fileSizeString;
    }

    /**
     * Resolves a URI to a filesystem path. File URIs and scheme-less URIs use the URI path
     * directly, and content URIs are queried for the MediaStore DATA column of the first row. Any
     * other scheme, an empty cursor or a missing column yields null.
     */
    public static String getPathFromUri(Context context, Uri fileUri) {
        if (fileUri == null) {
            return null;
        }
        String path = null;
        String scheme = fileUri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = fileUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(fileUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Writes the bitmap at quality 100 to a file under the external files directory, choosing PNG
     * or JPEG from a .png or .jpg suffix; any other suffix leaves the created file empty. Does
     * nothing when storage is not mounted, and I/O errors are only logged.
     */
    public static void saveBitmap(Bitmap bmp, String fileName) {
        if (FileUtil.isExternalStorageMounted()) {
            try {
                File k = FileUtil.createExternalFile(fileName);
                FileOutputStream fOut = new FileOutputStream(k);
                if (k.getName().endsWith(".png")) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } else if (k.getName().endsWith(".jpg")) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                }
                fOut.flush();
                fOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 递归删除文件或文件夹
    public static void deleteRecursively(File file) {
        // Files are deleted directly. Directories are emptied child by child first, since
        // File.delete cannot remove a non-empty directory.
        if (isExternalStorageMounted() && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            // Removes the directory once its children are gone; for a plain file it repeats the
            // earlier delete.
            file.delete();
        }
    }

    // 取得文件夹大小
    private static long getFolderSize(File file) throws Exception {
        // Sums the lengths of all regular files below the directory, recursing into
        // subdirectories. Any exception, such as listFiles returning null for a non-directory, is
        // logged and the partial sum is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Decodes a bitmap from a file under the external files directory. Returns null if storage is
     * unmounted, the file is absent or decoding fails.
     */
    public static Bitmap loadBitmap(String fileName) {
        Bitmap bmp = null;
        if (FileUtil.isExternalStorageMounted()) {

            File file = new File(FileUtil.getExternalStorageDir(), fileName);
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    bmp = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    /**
     * Builds the jq cache directory path as a string ending in a separator without creating the
     * directory; the video, voice and apk variants below work the same way.
     */
    public static String getJqCacheDir() {
        return MultiApp.getContextJQApp().getExternalFilesDir(null) + File.separator
                + JQ_CACHE_DIR_NAME + File.separator;
    }

    /**
     * Uses whole-number division to pick the unit, then formats GB and MB with up to two decimals
     * but KB as a truncated whole number. Example: 1572864 bytes divides to 1 MB, so it prints
     * 1.5MB, while 1536 bytes gives 1536/1024 = 1, printed as 1KB.
     */
    public static String formatSizeWithUnit(long size) {
        if(size/(1024*1024*1024) > 0){
            return new DecimalFormat("#.##").format(size/(1024*1024*1024F)) + "GB";
        }else if(size/(1024*1024) > 0){
            return new DecimalFormat("#.##").format(size/(1024*1024F)) + "MB";
        }else if( size/(1024) > 0){
            return size/(1024) + "KB";
        }else{
            return size + "Byte";
        }
    }

    /**
     * Ensures the jq cache directory exists and returns a File in it without creating the file. A
     * null or empty name becomes the current time in milliseconds plus .jpg.
     */
    public static File createJpgFile(String filename) {
        String cacheDir = getJqCacheDir();
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (TextUtils.isEmpty(filename)) {
            filename = System.currentTimeMillis() + ".jpg";
        }
        File file = new File(cacheDir, filename);
        return file;
    }

    public static String getVideoCacheDir() {
        return MultiApp.getContextJQApp().getExternalFilesDir(null) + File.separator
                + VIDEO_CACHE_DIR_NAME + File.separator;
    }

    /**
     * Same as createJpgFile, but under the video cache directory and with no default name.
     */
    public static File getVideoFile(String filename) {
        String cacheDir = getVideoCacheDir();
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(cacheDir, filename);
        return file;
    }

    public static String getVoiceCacheDir() {
        return MultiApp.getContextJQApp().getExternalFilesDir(null) + File.separator
                + VOICE_CACHE_DIR_NAME + File.separator;
    }

    /**
     * Same pattern under the voice cache directory; the caller must supply the name.
     */
    public static File getVoiceFile(String filename) {
        String cacheDir = getVoiceCacheDir();
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(cacheDir, filename);
        return file;
    }

    /**
     * Measures Glide's photo cache folder recursively and formats the total with formatByteSize.
     * Returns an empty string if anything throws.
     */
    public static String getCacheSize() {
        try {
            File file = Glide.getPhotoCacheDir(MultiApp.getContextJQApp());
            return FileUtil.formatByteSize(getFolderSize(file));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Resolves the path through getExternalStorageDir, so it goes through the same mounted check.
     */
    public static boolean externalFileExists(String path) {
        File dir = FileUtil.getExternalStorageDir();
        File file = new File(dir, path);
        return file.exists();
    }

    /**
     * Unlike externalFileExists, this skips the mounted check and reads the external files
     * directory directly. Returns null when nothing exists at path.
     */
    public static File getExternalFileIfExists(String path) {
        File file = MultiApp.getContextJQApp().getExternalFilesDir(null);
        File result = new File(file, path);
        if (result.exists()) {
            return result;
        }
        return null;
    }

    public static String getApkDir() {
        return MultiApp.getContextJQApp().getExternalFilesDir(null) + File.separator
                + APK_DIR_NAME + File.separator;
    }

    /**
     * True only when the state is MEDIA_MOUNTED, so a read-only mount counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
