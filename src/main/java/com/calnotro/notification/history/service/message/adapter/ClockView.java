/*
 * Draws an analog clock face showing the current time and redraws itself about once a second.
 * onMeasure and onSizeChanged set dialSize, and every radius and hand length is derived from it.
 * onDraw moves the origin to the dial centre, reads the time into hours, minutes and seconds, then
 * draws the layers back to front; the rotating helpers wrap their rotation in save and restore so
 * the next layer starts unrotated.
 */
package com.calnotro.notification.history.service.message.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;

public class ClockView extends View {

    protected static final int accentColor = Color.parseColor("#EC4781");
    protected static final int arcColor = Color.parseColor("#D9D1F6");
    protected static final int numeralColor = Color.parseColor("#D9D1F6");
    protected static final int handColor = Color.parseColor("#D9D1F6");
    private static final int secondHandColor = Color.parseColor("#D9D1F6");
    private static final int tickColor = Color.parseColor("#D9D1F6");
    /**
     * Index 0 is "12", so numeral i is placed i hours clockwise from the top in drawNumerals.
     */
    private static final String[] numerals = {"12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    //Sample clock hand settings
    private float hours = 5;
    private float minutes = 30;
    private float seconds = 5;
    /**
     * Ring width in dp, converted with dpToPx wherever it sizes the arc, ticks and numerals.
     */
    private int ringWidth = 10;
    /**
     * Side length of the square dial in pixels; it stays 0 until onMeasure runs.
     */
    private int dialSize;
    private Paint centerPaint;
    private Paint arcPaint;
    private Paint hourPaint;
    private Paint minutePaint;
    private Paint secondPaint;
    private Paint hubPaint;
    private Paint pivotPaint;
    private Paint tickPaint;
    private Paint numeralPaint;
    private Calendar calendar = null;

    //Constructors
    public ClockView(Context context) {
        super(context);
        initPaints();
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    //Utility Functions
    private int dpToPx(int dp) {
        // The cast truncates, e.g. 15 dp at density 1.5 gives 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private void drawPivot(Canvas canvas) {
        // E.g. a 600 px dial gives a 15 px pivot, half the 30 px hub.
        int pivotRadius = dialSize / 40;
        canvas.save();
        canvas.drawCircle(0, 0, pivotRadius, pivotPaint);
        canvas.restore();
    }

    private void drawSecondHand(Canvas canvas, float degrees) {
        //Ratio of 10:2:8
        int secondHandHeight = dialSize / 2
                - dpToPx(ringWidth + 5);
        // Worked example at density 2 with a 600 px dial: the length is 300 - 30 = 270 px, split
        // into a 54 px tail past the centre and a 216 px point.
        int tail = secondHandHeight / 5;
        int front = secondHandHeight * 4 / 5;

        canvas.save();
        canvas.rotate(degrees);
        // Positive y points down, so the line runs from the tail below the centre to the point
        // above it, toward 12 before rotation.
        canvas.drawLine(0, tail, 0, -front, secondPaint);
        canvas.restore();
    }

    private void drawHub(Canvas canvas) {
        int hubRadius = dialSize / 20; //5% of the dial size
        canvas.save();
        canvas.drawCircle(0, 0, hubRadius, hubPaint);
        canvas.restore();
    }

    private void drawFaceBackground(Canvas canvas) {
        int drawRadius = dialSize / 2 - 4;
        // The face fill stops 4 px inside the dial edge.
        canvas.drawCircle(0, 0, drawRadius, centerPaint);
        canvas.save();
    }

    private void drawProgressArc(Canvas canvas) {
        canvas.save();
        // The ring's centre line sits half of ringWidth + 6 dp inside the edge; at density 2 and
        // 600 px that is 300 - 16 = 284 px, and the 20 px stroke spans 274 to 294 px.
        float arcRadius = dialSize / 2 - dpToPx(ringWidth + 6) / 2;
        RectF bounds = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // A 360 degree sweep draws the complete ring.
        canvas.drawArc(bounds, 0, 360, false, arcPaint);
        canvas.restore();
    }

    private void drawTicks(Canvas canvas) {
        canvas.save();
        // Ticks start at the ring's inner edge: at density 2 and 600 px, 300 - 16 - 10 = 274 px,
        // with minor ticks running 10 px inward to 264 and major ones 20 px inward to 254.
        int outerTickRadius = dialSize / 2
                - dpToPx(ringWidth + 6) / 2
                - dpToPx(ringWidth) / 2;
        int innerTickRadius = outerTickRadius
                - dpToPx(5);
        int majorTickRadius = outerTickRadius
                - dpToPx(10);
        // Steps of 6 degrees give 60 marks; each i that is a multiple of 30 is a longer hour tick,
        // and i = 360 redraws the first mark after a full turn.
        for (int i = 0; i <= 360; i += 6) {
            if (i % 5 == 0) {
                canvas.drawLine(0, outerTickRadius, 0, majorTickRadius, tickPaint);
            } else {
                canvas.drawLine(0, outerTickRadius, 0, innerTickRadius, tickPaint);
            }
            canvas.rotate(6);
        }
        canvas.restore();
    }

    private void drawNumerals(Canvas canvas) {
        canvas.save();
        // textMid is half the width of "1" and serves as both the horizontal centring shift and a
        // rough vertical one.
        float textMid = numeralPaint.measureText(numerals[1]) / 2;
        Paint.FontMetrics metrics = numeralPaint.getFontMetrics();
        float textHigh = metrics.descent - metrics.ascent;
        // Numerals sit inside the major ticks: their circle is 10 dp past the tick start plus half
        // a text height further in.
        float textRadius = dialSize / 2
                - dpToPx(ringWidth + 6) / 2
                - dpToPx(ringWidth) / 2
                - dpToPx(10)
                - textHigh / 2;
        for (int i = 0; i < numerals.length; i++) {
            // ang starts at pi for "12" and falls by 30 degrees per numeral; with sin giving x and
            // cos giving y, i = 0 lands at (0, -r) at the top and i = 3 at (r, 0) on the right.
            double ang = Math.PI
                    - i * (Math.PI / 6);
            float x = (float) (Math.sin(ang) * textRadius - textMid);
            if (i == 0) {
                // "12" has two digits, so it gets a second half-width shift to stay centred; the
                // other two-digit numerals do not.
                x -= textMid;
            }
            float y = (float) (Math.cos(ang) * textRadius + textMid);

            canvas.drawText(numerals[i], x, y, numeralPaint);
        }
        canvas.restore();
    }

    private void drawHourHand(Canvas canvas) {
        int hourHandHeight = dialSize / 4;
        canvas.save();
        // Each hour is 30 degrees and each minute adds half a degree, e.g. 5:30 gives 150 + 15 =
        // 165 degrees.
        canvas.rotate(hours * 30 + minutes / 2, 0, 0);
        canvas.drawLine(0, 0, 0, -hourHandHeight, hourPaint);
        canvas.restore();
    }

    private void updateTime() {
        calendar = Calendar.getInstance();
        // Calendar.HOUR runs 0 to 11, so noon and midnight read 0 and put the hour hand at 12.
        hours = calendar.get(Calendar.HOUR);
        minutes = calendar.get(Calendar.MINUTE);
        seconds = calendar.get(Calendar.SECOND);
        System.out.println(hours + ":" + minutes + ":" + seconds);
    }


    private void drawMinuteHand(Canvas canvas) {
        int minuteHandHeight = dialSize / 3 - dpToPx(2);
        canvas.save();
        // Six degrees per minute plus a tenth of a degree per second, e.g. 30 min 5 s gives 180.5
        // degrees.
        canvas.rotate(minutes * 6 + seconds / 10, 0, 0);
        canvas.drawLine(0, 0, 0, -minuteHandHeight, minutePaint);
        canvas.restore();
    }

    protected void initPaints() {
        centerPaint = new Paint();
        centerPaint.setColor(accentColor);
        centerPaint.setAntiAlias(true);

        // Shadows use half-transparent black
        arcPaint = new Paint();
        arcPaint.setColor(arcColor);
        // The hand and tick stroke widths below are raw pixels, while the ring width goes through
        // dpToPx.
        arcPaint.setStrokeWidth(dpToPx(ringWidth));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setShadowLayer(4, 2, 2, 0x80000000);

        hourPaint = new Paint();
        hourPaint.setAntiAlias(true);
        hourPaint.setColor(handColor);
        hourPaint.setStrokeWidth(16);
        hourPaint.setStrokeCap(Paint.Cap.ROUND);
        hourPaint.setShadowLayer(4, 0, 0, 0x80000000);

        minutePaint = new Paint();
        minutePaint.setAntiAlias(true);
        minutePaint.setColor(handColor);
        minutePaint.setStrokeWidth(16);
        minutePaint.setStrokeCap(Paint.Cap.ROUND);
        minutePaint.setShadowLayer(4, 0, 0, 0x80000000);

        secondPaint = new Paint();
        secondPaint.setAntiAlias(true);
        secondPaint.setColor(secondHandColor);
        secondPaint.setStrokeWidth(8);
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setShadowLayer(4, 3, 0, 0x80000000);

        hubPaint = new Paint();
        hubPaint.setAntiAlias(true);
        hubPaint.setColor(handColor);
        hubPaint.setShadowLayer(5, 0, 0, 0x80000000);

        pivotPaint = new Paint();
        pivotPaint.setAntiAlias(true);
        pivotPaint.setColor(secondHandColor);
        pivotPaint.setShadowLayer(5, 0, 0, 0x80000000);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(tickColor);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeWidth(4);

        numeralPaint = new Paint();
        numeralPaint.setAntiAlias(true);
        numeralPaint.setStrokeWidth(1);
        numeralPaint.setColor(numeralColor);
        // Text size is given in sp, so the numerals follow the user's font scale.
        numeralPaint.setTextSize(spToPx(13));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The time is read on each draw, so the hands show the moment of this frame.
        updateTime();
        // Move the origin to the centre of the dial
        int dialRadius = dialSize / 2;

        canvas.translate(dialRadius, dialRadius);
        // Later calls paint over earlier ones: the hub covers the roots of the hour and minute
        // hands, and the pivot sits on top of the second hand.
        drawFaceBackground(canvas);
        drawProgressArc(canvas);
        drawTicks(canvas);
        drawNumerals(canvas);
        drawHourHand(canvas);
        drawMinuteHand(canvas);
        drawHub(canvas);
        // Six degrees per second, e.g. 15 s gives 90 degrees, pointing at 3.
        drawSecondHand(canvas, seconds * 6);
        drawPivot(canvas);
        // Schedules the next frame one second later; each frame schedules another, so redraws
        // continue as long as the view keeps drawing.
        postInvalidateDelayed(1000L);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The dial takes 70% of the offered width but at least 200 dp, e.g. a 1080 px width at
        // density 2 gives max(756, 400) = 756; the height spec is not read and the view is square.
        int minWidth = MeasureSpec.getSize(widthMeasureSpec) * 7 / 10;
        int overallMinWidth = dpToPx(200);
        dialSize = (overallMinWidth > minWidth) ? overallMinWidth : minWidth;
        setMeasuredDimension(dialSize, dialSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A real size change adopts the new width, then the same 200 dp floor is applied.
        if (w != oldw || h != oldh) {
            dialSize = w;
        }
        int overallMinWidth = dpToPx(200);
        dialSize = (dialSize >= overallMinWidth) ? dialSize : overallMinWidth;
    }
}
