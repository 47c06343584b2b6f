package tools;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's MediaStore.Images.Media.getBitmap: decodes the picture at the URI. Robolectric's own
 * answers a blank 100x100 bitmap under native graphics, which the app's uploads then sent as a black
 * JPEG (registered in robolectric.properties; the start adds it in LaunchMain).
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
  @Implementation
  protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
    try (InputStream in = cr.openInputStream(url)) {
      return BitmapFactory.decodeStream(in);
    }
  }
}
