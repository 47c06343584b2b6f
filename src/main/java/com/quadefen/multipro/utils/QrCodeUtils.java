/*
 * Encodes text with zxing writers into a BitMatrix, and toBitmap turns that into an ARGB bitmap
 * with one black or white pixel per cell. The QR path returns null on WriterException and the bar
 * code path returns null on IllegalArgumentException. captureViewBitmap draws a view at its own
 * size and then scales the result.
 */
package com.quadefen.multipro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.oned.Code128Writer;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes and bar codes drawn into bitmaps (zxing), and view snapshots.
 */
public class QrCodeUtils {

    /** A QR code; margin is the quiet zone in modules. */
    public static Bitmap createQrCode(String content, int width, int height, String margin) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-Latin text be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // The margin is passed on in the hints exactly as given.
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            return toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints));
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * Gives the same result as the four-argument createQrCode.
     */
    public static Bitmap createQrBitmap(String content, int width, int height, String margin) {
        return createQrCode(content, width, height, margin);
    }

    /**
     * Gives the same result as the four-argument createQrCode.
     */
    public static Bitmap generateQrCode(String content, int width, int height, String margin) {
        return createQrCode(content, width, height, margin);
    }

    /** A one-line (Code 128) bar code. */
    public static Bitmap createQrCode(String content, int width, int height) {
        // This three-argument overload delegates to createBarCode.
        return createBarCode(content, width, height);
    }

    public static Bitmap createBarCode(String content, int width, int height) {
        try {
            // Code128Writer rejects content it cannot encode with IllegalArgumentException, which
            // becomes a null return.
            return toBitmap(new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap captureViewBitmap(View view, int width, int height) {
        // Math.max keeps the size at 1 or more, because Bitmap.createBitmap throws on 0. A view
        // that has not been laid out yet therefore gives a 1×1 bitmap before scaling.
        Bitmap full = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        // The snapshot is scaled with filtering to the requested width and height.
        return Bitmap.createScaledBitmap(full, width, height, true);
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Pixels are stored row by row at index y*w+x, e.g. with w=3 the cell x=1, y=2 lands at
        // index 7.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The bitmap takes its size from the matrix, not from the width and height the caller
        // asked for.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
