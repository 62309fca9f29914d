/*
 * Drives a camera preview into a surface, crops each preview frame to a centred square and hands
 * it to QrCodeDecoder until one decodes, then returns that text as the activity result. The camera
 * opens only when the activity is resumed and the surface exists: onResume opens it directly if
 * hasSurface is set, otherwise surfaceCreated does, and onPause always releases it. openCamera
 * also computes the crop square in preview coordinates for onPreviewFrame and the matching square
 * in view coordinates for ScannerView. Two buttons open the create and list screens.
 */
package com.calnotro.notification.history.service.qr.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calnotro.notification.history.service.qr.view.ScannerView;
import com.calnotro.notification.history.service.qrcode.utils.QrCodeDecoder;
import com.calnotro.notificationservice.R;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Scans a QR code with the camera and returns its text under the "result" extra.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    private SurfaceView  surfaceView;
    private ScannerView  scannerView;
    private Camera       camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; it tells onResume whether it may open
     * the camera at once.
     */
    private boolean      hasSurface;
    /**
     * The crop square in preview-frame pixels, read by onPreviewFrame; openCamera sets it before
     * registering the preview callback, so frames never see it null.
     */
    private Rect         previewRect;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.capture_create_btn:
                    startActivity(new Intent(CaptureActivity.this, QrCreateActivity.class));
                    break;
                case R.id.capture_list_btn:
                    startActivity(new Intent(CaptureActivity.this, QrListActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        surfaceView = findViewById(R.id.preview_view);
        scannerView = findViewById(R.id.scanner_view);
        findViewById(R.id.capture_create_btn).setOnClickListener(clickListener);
        findViewById(R.id.capture_list_btn).setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            openCamera(holder);
        } else {
            // The camera starts once the preview surface exists.
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // onResume adds the callback again on each resume while no surface exists, so it is
        // removed here to avoid registering it twice.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated may call this, so a camera that is already open is kept
        // as it is.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
        } catch (IOException | RuntimeException e) {
            Log.e("CaptureActivity", "camera unavailable", e);
            // Releases a camera that opened but then failed to attach to the surface.
            closeCamera();
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame takes 5/8 of the shorter side, centred, both on screen and in the preview.
        int side = Math.min(size.width, size.height) * 5 / 8;
        // Example: a 1280x720 preview gives side 450 and the rect (415,135)-(865,585).
        previewRect = new Rect((size.width - side) / 2, (size.height - side) / 2,
                (size.width + side) / 2, (size.height + side) / 2);
        int width = scannerView.getWidth();
        int height = scannerView.getHeight();
        // The same 5/8 rule is applied to the overlay view's size, so the drawn frame is a centred
        // square like the cropped area.
        int frame = Math.min(width, height) * 5 / 8;
        Rect framingRect = new Rect((width - frame) / 2, (height - frame) / 2,
                (width + frame) / 2, (height + frame) / 2);
        scannerView.setRects(framingRect, previewRect);

        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Reads only the luminance of the YUV frame inside previewRect; the false leaves the image
        // unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                previewRect.left, previewRect.top, previewRect.width(), previewRect.height(), false);
        String text = QrCodeDecoder.decode(source);
        if (text == null) {
            // No code in this frame: wait for the next one.
            return;
        }
        // Clearing the preview callback first means no further frame decodes once a result is
        // chosen.
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for a new surface before opening the camera.
        hasSurface = false;
    }
}
