/*
 * Encodes text as a UTF-8 QR code through ZXing's QRCodeWriter and paints the resulting module
 * matrix into a black-on-white ARGB bitmap. When a logo bitmap is given, it is then scaled into a
 * square in the middle of the code.
 */
package com.calnotro.notification.history.service.qrcode.encoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes a QR code bitmap of a text with a logo in its centre.
 */
public class QrCodeEncoder {

    /**
     * Requested width and height in pixels.
     */
    private static final int SIZE = 500;

    /**
     * @return the code bitmap, or null when the text cannot be encoded
     */
    public static Bitmap encode(String text, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The highest correction level keeps the code readable under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            Log.e("QrCodeEncoder", "encode failed", e);
            return null;
        }
        // The matrix size is read back rather than assumed to be SIZE, since the writer returns a
        // larger matrix when the code needs more room.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) lands at y * width + x, matching the stride passed
                // to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // The logo covers a fifth of the code's width, centred.
            int side = width / 5;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return bitmap;
    }
}
