package com.quadefen.multipro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * QR and bar code bitmaps drawn with zxing. margin is the quiet zone in modules ("0", "4"). Each
 * returns null when the size is not positive or the content cannot be encoded.
 */
public class QrCodeUtils {

    public static Bitmap createQrCode(String content, int width, int height, String margin) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        return encode(content, BarcodeFormat.QR_CODE, width, height, hints);
    }

    public static Bitmap generateQrCode(String content, int width, int height, String margin) {
        return createQrCode(content, width, height, margin);
    }

    public static Bitmap createQrBitmap(String content, int width, int height, String margin) {
        return createQrCode(content, width, height, margin);
    }

    /**
     * The three-argument form draws the wide, low bar code the small "pay code" views show.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        return createBarCode(content, width, height);
    }

    public static Bitmap createBarCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.MARGIN, 0);
        return encode(content, BarcodeFormat.CODE_128, width, height, hints);
    }

    /**
     * Draws the view as it is now, scaled to width x height.
     */
    public static Bitmap captureViewBitmap(View view, int width, int height) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        return Bitmap.createScaledBitmap(full, width, height, true);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height, Map<EncodeHintType, Object> hints) {
        if (content == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
