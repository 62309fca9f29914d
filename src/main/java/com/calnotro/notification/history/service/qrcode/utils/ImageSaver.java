/*
 * Writes a bitmap as a PNG into the app's own pictures folder, under a name built from the current
 * time so that each save makes a new file; failures are only logged.
 */
package com.calnotro.notification.history.service.qrcode.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a PNG file in the app's pictures storage.
 */
public class ImageSaver {

    public static void saveImage(Bitmap bitmap, Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "qr_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ImageSaver", "save failed", e);
        }
    }
}
