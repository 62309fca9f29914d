/*
 * Custom view drawn over a camera preview. It dims everything outside a scan frame and writes a
 * hint below the frame. Inside the frame it either draws the bitmap, when previewBitmap is set, or
 * a pulsing frame border with fading result points. setRects supplies the frame in view
 * coordinates and the same area in preview coordinates, and onDraw draws nothing until it has been
 * called. Result points are stored with timestamps and scaled from preview to view coordinates
 * when drawn. While no bitmap is shown, onDraw schedules another draw every 100 ms, which drives
 * both the pulse and the fading.
 */
package com.calnotro.notification.history.service.qr.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import com.calnotro.notification.history.service.qrcode.utils.ScreenUtils;
import com.calnotro.notificationservice.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ScannerView extends View {

    /**
     * 扫描框的矩形区域
     */
    private Rect framingRect;

    /**
     * 扫描区域预览Rect
     */
    private Rect previewRect;

    private Bitmap previewBitmap;

    /**
     * 扫描框以外的颜色
     */
    private final int maskColor;
    /**
     * Used for the mask in place of maskColor once previewBitmap is set.
     */
    private final int resultColor;

    private final Paint maskPaint;
    private final Paint laserPaint;
    private final Paint dotPaint;
    private final Paint textPaint;

    /**
     * 结果点及其出现的时间
     */
    private final Map<ResultPoint, Long> resultPoints = new HashMap<>(16);

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.scan_mask);
        resultColor = resources.getColor(R.color.scan_result_view);
        int laserColor = resources.getColor(R.color.scan_laser);
        int scanDotColor = resources.getColor(R.color.scan_dot);

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenUtils.spToPx(context, 16));

        // One 3 dp stroke width, converted to pixels, is shared by the frame border and the result
        // points.
        int strokeWidth = ScreenUtils.dipToPx(context, 3);

        laserPaint = new Paint();
        laserPaint.setColor(laserColor);
        laserPaint.setStrokeWidth(strokeWidth);
        laserPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setColor(scanDotColor);
        // This alpha is overwritten for each point in onDraw before the point is drawn.
        dotPaint.setAlpha(160);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(strokeWidth);
        dotPaint.setAntiAlias(true);
    }

    /**
     * Sets the frame on screen and the same area in preview frame coordinates.
     */
    public void setRects(Rect framingRect, Rect previewRect) {
        this.framingRect = framingRect;
        this.previewRect = previewRect;
        // Triggers a redraw with the new frame, since onDraw returns early until framingRect is
        // set.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (framingRect == null) {
            return;
        }

        long curTime = System.currentTimeMillis();

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 画扫描框以外的遮罩
        maskPaint.setColor(previewBitmap != null ? resultColor : maskColor);
        // Four rects tile the area around the frame: above, left, right and below. The +1 offsets
        // leave the frame's columns left through right and rows top through bottom, both
        // inclusive, undimmed.
        canvas.drawRect(0, 0, width, framingRect.top, maskPaint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, maskPaint);

        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, maskPaint);
        canvas.drawRect(0, framingRect.bottom + 1, width, height, maskPaint);

        Rect textBound = new Rect();
        // Measures the hint so its height can be used to place the baseline below the frame.
        textPaint.getTextBounds(getResources().getString(R.string.scan_qr_code_warn), 0, getResources().getString(R.string.scan_qr_code_warn).length(), textBound);
        // The baseline sits the text height plus a 7-unit gap, converted by ScreenUtils.toPixels,
        // below the frame bottom. With center alignment, the text is centered on half the screen
        // width.
        canvas.drawText(getResources().getString(R.string.scan_qr_code_warn), ScreenUtils.screenWidth() / 2,
                framingRect.bottom + textBound.height() + ScreenUtils.toPixels(getContext(), 7), textPaint);

        if (previewBitmap != null) {
            // 显示结果图片
            canvas.drawBitmap(previewBitmap, null, framingRect, maskPaint);
        } else {
            // Toggles every 600 ms: curTime 1200 gives 1200/600 = 2, which is even, so alpha is
            // 160; curTime 1800 gives 3, which is odd, so alpha is 255.
            boolean laserLinePress = (curTime / 600) % 2 == 0;

            laserPaint.setAlpha(laserLinePress ? 160 : 255);
            canvas.drawRect(framingRect, laserPaint);

            int left = framingRect.left;
            int top = framingRect.top;

            // Converts preview coordinates to view coordinates and needs setRects to have supplied
            // a previewRect. A 400 px wide frame over a 200 px wide preview area gives scaleX 2,
            // so a point at x=50 draws at left+100.
            float scaleX = framingRect.width() / (float) previewRect.width();
            float scaleY = framingRect.height() / (float) previewRect.height();

            Iterator<Map.Entry<ResultPoint, Long>> iter = resultPoints.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<ResultPoint, Long> entry = iter.next();
                long pointTime = curTime - entry.getValue();
                // 绘制镭射点
                if (pointTime < 500) {
                    // Fades linearly over 500 ms: a point 250 ms old gets 256*250/500 = 128, and
                    // points at or past 500 ms are removed instead of drawn.
                    dotPaint.setAlpha((int) (256 * (500 - pointTime) / 500));
                    ResultPoint point = entry.getKey();
                    canvas.drawPoint((int) (point.getX() * scaleX) + left, (int) (point.getY() * scaleY) + top,
                            dotPaint);
                } else {
                    // 移除超出时间的镭射点
                    iter.remove();
                }
            }

            // Scheduled only while no bitmap is shown, so the animation and fading stop once
            // previewBitmap is set.
            this.postInvalidateDelayed(100);
        }
    }

}
