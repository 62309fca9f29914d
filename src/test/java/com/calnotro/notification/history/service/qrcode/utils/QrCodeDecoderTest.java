/*
 * Checks that QrCodeDecoder.decode returns null for a plain grey 200×200 bitmap, with native
 * graphics mode so the bitmap holds real pixels for the decoder to read.
 */
package com.calnotro.notification.history.service.qrcode.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeDecoderTest {

    @Test
    public void pictureWithoutCodeGivesNull() {
        Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GRAY);
        assertNull(QrCodeDecoder.decode(plain));
    }
}
