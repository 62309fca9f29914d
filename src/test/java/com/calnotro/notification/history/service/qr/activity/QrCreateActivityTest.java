/*
 * Tests QrCreateActivity with native graphics, so the generated bitmap holds real pixels. Text
 * with surrounding spaces is trimmed, encoded and decodes back to the same string. The long-press
 * dialog can scan the image, which shows a toast, or save a PNG into the app's external pictures
 * directory. Whitespace-only input is refused with a toast, leaving no bitmap, and long-press then
 * opens no dialog.
 */
package com.calnotro.notification.history.service.qr.activity;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;

import com.calnotro.notification.history.service.qrcode.utils.QrCodeDecoder;
import com.calnotro.notificationservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCreateActivityTest {

    @Test
    public void createdCodeDecodesAndSaves() {
        QrCreateActivity create = Robolectric.buildActivity(QrCreateActivity.class).setup().visible().get();
        ((EditText) create.findViewById(R.id.et_input)).setText("  hello qr  ");
        create.findViewById(R.id.generate_qr_code).performClick();
        // The spaces around the input are gone from the decoded text, so the text is trimmed
        // before encoding.
        assertEquals("hello qr", QrCodeDecoder.decode(create.bmp));

        create.findViewById(R.id.btn_long_press).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.qr_share_scan).performClick();
        shadowOf(getMainLooper()).idle();
        // The toast is posted, so the looper has to idle before it can be read.
        assertEquals("QR code result:hello qr", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.btn_long_press).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qr_share_save).performClick();
        // Exactly one file is expected, because the save action wrote the only picture in a fresh
        // external files directory.
        File[] saved = create.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertEquals(true, saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }

    @Test
    public void emptyTextIsRefused() {
        QrCreateActivity create = Robolectric.buildActivity(QrCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_input)).setText("   ");
        create.findViewById(R.id.generate_qr_code).performClick();
        // Text made only of spaces counts as empty, so no bitmap is made.
        assertNull(create.bmp);
        assertEquals("Please enter the content", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.btn_long_press).performClick();
        // Without a bitmap, long-press shows a toast in place of the share dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Please create a QR code first", ShadowToast.getTextOfLatestToast());
    }
}
