/*
 * Follows a QR scan from StartActivity to the result screen. A header item opens CaptureActivity
 * for result, and the test fires the preview surface callbacks so the activity opens the camera.
 * Preview frames are then pushed through the shadow camera. A blank frame keeps scanning, while a
 * frame holding a zxing-drawn code finishes with RESULT_OK and releases the camera. The result is
 * handed back to StartActivity, which stores it through NoticeDao and opens
 * QrCodeScanResultActivity. A second test checks the create and history buttons.
 */
package com.calnotro.notification.history.service.qr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calnotro.notification.history.service.activity.start.StartActivity;
import com.calnotro.notification.history.service.database.NoticeDao;
import com.calnotro.notificationservice.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static final String TEXT = "https://example.com/qr";

    @Before
    public void freshDatabase() {
        // Nulls the static NoticeDao instance, so getQrRecords later returns only this test's
        // scan.
        ReflectionHelpers.setStaticField(NoticeDao.class, "instance", null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedCodeIsStoredAndShown() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        AdapterView<?> header = start.findViewById(R.id.hlv);
        // Header position 3 starts the scanner for a result with request code 205.
        header.performItemClick(null, 3, 3);
        ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(205, request.requestCode);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        Camera camera = startSurface(capture);
        // The overlay masks the screen around the frame.
        View scanner = capture.findViewById(R.id.scanner_view);
        Bitmap shot = Bitmap.createBitmap(scanner.getWidth(), scanner.getHeight(), Bitmap.Config.ARGB_8888);
        scanner.draw(new Canvas(shot));
        // Native graphics mode makes drawing real, and a coloured corner pixel shows that the
        // overlay masks the area outside the frame.
        assertNotEquals(0, shot.getPixel(1, 1));
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 semi-planar preview frame has width×height luminance bytes followed by half
        // as many chroma bytes. For example, 640x480 gives 307,200 + 153,600 = 460,800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);
        // An all-zero frame holds no code, so the screen keeps scanning.
        assertFalse(capture.isFinishing());

        // The same buffer, now with the code drawn into its luminance plane, decodes on the next
        // callback.
        drawCode(frame, size.width, size.height);
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // The result is passed back by hand, which makes StartActivity save the QR record and open
        // the result screen.
        shadowOf(start).receiveResult(request.intent, shadowOf(capture).getResultCode(),
                shadowOf(capture).getResultIntent());
        assertEquals(TEXT, NoticeDao.getInstance(start).getQrRecords().get(0).getTitle());
        Intent shown = shadowOf(start).getNextStartedActivity();
        assertEquals(QrCodeScanResultActivity.class.getName(), shown.getComponent().getClassName());
        QrCodeScanResultActivity result = Robolectric.buildActivity(QrCodeScanResultActivity.class, shown).setup().get();
        assertEquals(TEXT, ((TextView) result.findViewById(R.id.qr_scan_text)).getText().toString());
        // For this link text, the browser button is shown.
        assertTrue(result.findViewById(R.id.browser_btn).isShown());
    }

    @Test
    public void buttonsOpenCreateAndHistory() {
        // No surface callbacks run here, so the buttons are tested without a camera.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        capture.findViewById(R.id.capture_create_btn).performClick();
        assertEquals(QrCreateActivity.class.getName(),
                shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
        capture.findViewById(R.id.capture_list_btn).performClick();
        assertEquals(QrListActivity.class.getName(),
                shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
    }

    /** The host hands over the preview surface; the screen then opens the camera. */
    private static Camera startSurface(CaptureActivity capture) {
        SurfaceView surface = capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Firing each registered callback's surfaceCreated makes the activity open the camera
            // and start the preview, which the asserts below confirm.
            callback.surfaceCreated(holder);
        }
        // The camera is read from the activity's "camera" field, so the test can drive that exact
        // instance.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** Writes a zxing-made code into the middle of the frame's luminance plane. */
    private static void drawCode(byte[] frame, int width, int height) throws Exception {
        // Only the luminance plane is filled with white, and the code is drawn over that
        // background.
        Arrays.fill(frame, 0, width * height, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, 200, 200);
        // Centres the matrix. For example, a 200x200 matrix in a 640x480 frame starts at column
        // 220, row 140.
        int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Rows are stored width bytes apart. Dark modules become 0 and light ones 255.
                frame[(top + y) * width + left + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
    }
}
