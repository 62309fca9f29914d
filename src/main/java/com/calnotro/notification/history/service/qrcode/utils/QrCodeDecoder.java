/*
 * Turns a bitmap or a luminance source into a black-and-white image with HybridBinarizer and runs
 * ZXing's QR reader on it, mapping any read failure to null. CaptureActivity calls the source form
 * once per camera frame.
 */
package com.calnotro.notification.history.service.qrcode.utils;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads the text of a QR code shown in a bitmap or a camera frame.
 */
public class QrCodeDecoder {

    /**
     * @return the decoded text, or null when the bitmap holds no readable code
     */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the ARGB pixels row by row so that RGBLuminanceSource can derive luminance from
        // them.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /**
     * @return the decoded text, or null when the source holds no readable code
     */
    public static String decode(LuminanceSource source) {
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
