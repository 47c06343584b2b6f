package com.quadefen.multipro.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import tools.Driver;
import tools.ServerRunner;

/** Loading a saved bitmap that isn't there yet finds nothing and leaves no file behind. */
@RunWith(ServerRunner.class)
public class FileUtilTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @Test
  public void loadingAMissingBitmapCreatesNoFile() {
    assertNull(FileUtil.loadBitmap("share.png"));
    assertFalse(FileUtil.externalFileExists("share.png"));
  }
}
