/*
 * Exercises FileUtil on Robolectric's file system with external storage marked mounted: bitmap
 * save and load, stream copies that fail, and the cache-size and size-format helpers.
 */
package com.quadefen.multipro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import com.bumptech.glide.Glide;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import tools.Driver;
import tools.ServerRunner;

/** Loading a saved bitmap that isn't there yet finds nothing and leaves no file behind; a load holds no file open; a failed copy gives no file; a size shows its unit. */
@RunWith(ServerRunner.class)
public class FileUtilTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    // Makes calls that check the external storage state see it as available.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @Test
  public void loadingAMissingBitmapCreatesNoFile() {
    assertNull(FileUtil.loadBitmap("missing.png"));
    assertFalse(FileUtil.externalFileExists("missing.png"));
  }

  @Test
  public void loadingABitmapLeavesNoFileOpen() {
    FileUtil.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "share.png");
    // Counts this process's open file descriptors through /proc/self/fd, which needs a Linux-like
    // host.
    int before = new File("/proc/self/fd").list().length;
    for (int i = 0; i < 20; i++) {
      FileUtil.loadBitmap("share.png");
    }
    // A load that left its stream open would add about 20 descriptors; under 10 leaves room for
    // unrelated ones the JVM opens meanwhile.
    assertTrue(new File("/proc/self/fd").list().length - before < 10);
  }

  @Test
  public void aStreamThatFailsToCopyGivesNoFile() {
    // A stream whose first read fails, as a dropped connection does.
    InputStream cutOff = new InputStream() {
      @Override
      public int read() throws IOException {
        throw new IOException("connection reset");
      }
    };
    assertNull(FileUtil.writeStreamToFile("copy.bin", cutOff));
    // A target inside a directory that doesn't exist also gives null instead of a file.
    assertNull(FileUtil.writeStreamToFile("no-such-dir/copy.bin", new ByteArrayInputStream(new byte[] {1})));
  }

  @Test
  public void sizesShowTheirUnit() throws Exception {
    // The file sits in Glide's photo cache directory, which is what getCacheSize is expected to
    // measure here.
    File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "cached.0");
    Files.write(cached.toPath(), new byte[2048]);
    assertEquals("2.00KB", FileUtil.getCacheSize());
    // Rewriting the same file replaces its contents, so the cache is exactly 2048 × 1024 bytes =
    // 2.00MB.
    Files.write(cached.toPath(), new byte[2048 * 1024]);
    assertEquals("2.00MB", FileUtil.getCacheSize());
    // The formatters differ in decimals: formatFileSize keeps one, formatSizeWithUnit none,
    // getCacheSize two.
    assertEquals("2.0KB 2.0MB", FileUtil.formatFileSize(2048) + " " + FileUtil.formatFileSize(2048 * 1024));
    assertEquals("2KB 2MB", FileUtil.formatSizeWithUnit(2048) + " " + FileUtil.formatSizeWithUnit(2048 * 1024));
  }
}
