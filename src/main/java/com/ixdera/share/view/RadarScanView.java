/*
 * Draws a radar-style search button centred in the view: a circular button with a scan icon,
 * optional rings behind it and a hint line below. A press inside the button starts a press
 * animation; lifting the finger starts a release animation and a rotating scan. Each animator
 * reports through a listener object built with this view, and onDraw reads the shared fields
 * rotation, buttonScale and the three ring radii to draw each frame. The animators are configured
 * in onSizeChanged because their ranges depend on the measured size and the button bitmap. Callers
 * end a search with showNotFound, stopScan or finishScan, which cancel animators, reset fields and
 * redraw from any thread.
 */
package com.ixdera.share.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ixdera.util.DisplayUtils;
import com.unicom.vobao.R;

@SuppressLint("NewApi")
public class RadarScanView extends View {

    /**
     * Bounds of the scan background, centred in the view; only a press that lands inside it starts
     * the button.
     */
    private Rect scanArea = new Rect();

    private Matrix buttonMatrix = new Matrix(); // 最外层按钮背景矩阵
    private Matrix scanMatrix = new Matrix(); // 最内层扫描动画矩阵

    private ValueAnimator rotateAnimator = new ValueAnimator(); // 扫描动画执行者
    private ValueAnimator pressAnimator = new ValueAnimator();
    private ValueAnimator releaseAnimator = new ValueAnimator();

    ValueAnimator expandAnimator = new ValueAnimator();
    ValueAnimator accelWaveAnimator = new ValueAnimator();
    ValueAnimator decelWaveAnimator = new ValueAnimator();

    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    float rotation; // 扫描动画旋转角度
    float buttonScale = 1.0f; // 扫描按钮缩放值
    /**
     * Half the smaller side of the button bitmap, set in onSizeChanged; for a 200 by 180 bitmap it
     * is 90.
     */
    int maxRadius; // 按钮半径

    float ringRadiusA = 0; // 圆圈A半径，圆圈的决定放大效果
    float ringRadiusB = 0; // 圆圈B半径，圆圈的决定放大效果
    float ringRadiusC = 0; // 圆圈C半径，圆圈的决定放大效果

    String hintText = "点击雷达，开始搜索"; // 提示语
    private Rect textBounds = new Rect();

    private boolean pressed = false; // 是否按下

    Handler scanHandler = null;

    /**
     * Decoded during field initialisation, which runs after the View constructor returns, so
     * getResources is already usable.
     */
    private Bitmap scanIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.radar_button_icon_scan); // 扫描图标，总共2个
    private Bitmap scanningIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.radar_button_icon_scaning);
    private Bitmap buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.radar_button_scan); // 扫描按钮背景
    private Bitmap scanBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.radar_button_scan_background); // 扫描动画背景

    public RadarScanView(Context context) {
        this(context, null);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        ringPaint.setStrokeWidth(4.0f);
        ringPaint.setColor(Color.rgb(228, 228, 228));
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        innerPaint.setStrokeWidth(1.0f);
        innerPaint.setColor(Color.rgb(241, 241, 241));
        innerPaint.setDither(true);
        innerPaint.setStyle(Paint.Style.FILL);

        outerPaint.setStrokeWidth(1.0f);
        outerPaint.setColor(Color.rgb(228, 228, 228));
        outerPaint.setDither(true);
        outerPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(DisplayUtils.sp2px(context, 15.0f));
        textPaint.setColor(Color.rgb(185, 185, 185));
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // pressed is cleared on every down so an earlier gesture cannot carry over. It is set
            // only when the touch is inside scanArea and no press, release or scan animation is
            // running, so a tap during a scan is ignored.
            case MotionEvent.ACTION_DOWN:
                // 判断是否按下
                pressed = false;
                if (scanArea.contains((int) event.getX(), (int) event.getY())) {
                    if (!pressAnimator.isRunning() && !releaseAnimator.isRunning()
                            && !rotateAnimator.isRunning()) {
                        pressed = true;
                        pressAnimator.start();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release and scan only follow a down that set pressed; the up itself can land
                // anywhere.
                if (pressed) {
                    if (!releaseAnimator.isRunning()) {
                        releaseAnimator.start();
                    }
                    if (!rotateAnimator.isRunning()) {
                        rotateAnimator.start();
                    }
                }
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps receiving the gesture up to ACTION_UP.
        return true;
    }

    private void initPressAnimator() {
        // Animates from full size down to 87% of the button radius over half a second, for example
        // 90 to 78.3. The release animator runs the same range backwards.
        pressAnimator.setFloatValues(maxRadius, maxRadius * 0.87f);
        pressAnimator.setDuration(500);
        pressAnimator.removeAllUpdateListeners();
        pressAnimator.addUpdateListener(new PressUpdateListener(this));
    }

    private void initReleaseAnimator() {
        releaseAnimator.setFloatValues(maxRadius * 0.87f, maxRadius);
        releaseAnimator.setDuration(500);
        releaseAnimator.removeAllUpdateListeners();
        releaseAnimator.addUpdateListener(new ReleaseUpdateListener(this));
    }

    private void initRotateAnimator() {
        rotateAnimator.setFloatValues(0.0f, 360.0f);
        rotateAnimator.setDuration(2000);
        // After the first run, 99 repeats give 100 turns of 2 s each, about 200 s of scanning
        // unless it is cancelled sooner.
        rotateAnimator.setRepeatCount(99);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.removeAllUpdateListeners();
        rotateAnimator.removeAllListeners();
        rotateAnimator.addUpdateListener(new RotateUpdateListener(this));
        rotateAnimator.addListener(new RotateEndListener(this));
    }


    private void initExpandAnimator() {
        // Starts from whatever ringRadiusC holds when the size is set and grows to half the
        // measured width.
        expandAnimator.setFloatValues(ringRadiusC, getMeasuredWidth() / 2);
        expandAnimator.setDuration(1000);
        // It repeats until cancelled, which showNotFound does.
        expandAnimator.setRepeatCount(ValueAnimator.INFINITE);
        expandAnimator.setInterpolator(new LinearInterpolator());
        expandAnimator.removeAllUpdateListeners();
        expandAnimator.addUpdateListener(new ExpandUpdateListener(this));
    }

    private void initAccelWaveAnimator() {
        // The range uses integer division, so a 720 px wide view gives a wave range of 0 to 240.
        accelWaveAnimator.setFloatValues(0, getMeasuredWidth() / 3);
        accelWaveAnimator.setDuration(1000);
        accelWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        accelWaveAnimator.setInterpolator(new AccelerateInterpolator());
        accelWaveAnimator.removeAllUpdateListeners();
        accelWaveAnimator.addUpdateListener(new AccelWaveUpdateListener(this));
    }

    private void initDecelWaveAnimator() {
        decelWaveAnimator.setFloatValues(0, getMeasuredWidth() / 3);
        decelWaveAnimator.setDuration(1000);
        decelWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        decelWaveAnimator.setInterpolator(new DecelerateInterpolator());
        decelWaveAnimator.removeAllUpdateListeners();
        decelWaveAnimator.addUpdateListener(new DecelWaveUpdateListener(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Everything below depends on the new size, so the scan area, button radius and all six
        // animators are recomputed on each size change; before the first call the animators have
        // no ranges.
        super.onSizeChanged(w, h, oldw, oldh);
        // 扫描区域
        scanArea.set(getMeasuredWidth() / 2 - scanBackgroundBitmap.getWidth() / 2,
                getMeasuredHeight() / 2 - scanBackgroundBitmap.getHeight() / 2, getMeasuredWidth()
                        / 2 + scanBackgroundBitmap.getWidth() / 2, getMeasuredHeight() / 2
                        + scanBackgroundBitmap.getHeight() / 2);
        // Picks the smaller half-side of the button bitmap, so the radius fits inside both
        // dimensions.
        maxRadius = buttonBitmap.getWidth() / 2 > buttonBitmap.getHeight() / 2 ? buttonBitmap
                .getHeight() / 2 : buttonBitmap.getWidth() / 2;
        // 初始化各种动画
        initPressAnimator();
        initReleaseAnimator();
        initRotateAnimator();
        initDecelWaveAnimator();
        initAccelWaveAnimator();
        initExpandAnimator();
    }

    /**
     * Rings are drawn first: C and B as filled discs, then A as a 4 px outline on top, so
     * everything drawn later covers them. While all three radii are 0, no ring shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 画圆圈
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ringRadiusC, outerPaint);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ringRadiusB, innerPaint);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ringRadiusA, ringPaint);

        // 画扫描背景
        Bitmap bgbitmap = getScanBackgroundBitmap();
        // The scan background is left out while the scan is rotating.
        if (bgbitmap != null) {
            canvas.drawBitmap(bgbitmap, getMeasuredWidth() / 2 - bgbitmap.getWidth() / 2,
                    getMeasuredHeight() / 2 - bgbitmap.getHeight() / 2, new Paint(
                            Paint.ANTI_ALIAS_FLAG));
        }

        // 画按钮背景
        Bitmap bitmap = getButtonBackgroundBitmap();
        // Centred by the scaled bitmap's own size, so a shrunken button stays centred.
        canvas.drawBitmap(bitmap, getMeasuredWidth() / 2 - bitmap.getWidth() / 2,
                getMeasuredHeight() / 2 - bitmap.getHeight() / 2, new Paint(Paint.ANTI_ALIAS_FLAG));

        // 画扫描动画
        Bitmap scanBitmap = getScanBitmap();
        // A rotated copy has a larger bounding box than the source, so it is centred by its own
        // width and height rather than the source's.
        canvas.drawBitmap(scanBitmap, getMeasuredWidth() / 2 - scanBitmap.getWidth() / 2,
                getMeasuredHeight() / 2 - scanBitmap.getHeight() / 2, new Paint(
                        Paint.ANTI_ALIAS_FLAG));

        // 画提示语
        textPaint.getTextBounds(hintText, 0, hintText.length(), textBounds);
        // The hint sits 50 px plus one text height below the bottom edge of the scan background
        // and is centred horizontally by its measured width.
        canvas.drawText(hintText, getMeasuredWidth() / 2 - textBounds.width() / 2,
                getMeasuredHeight() / 2 + scanBackgroundBitmap.getHeight() / 2 + textBounds.height() + 50,
                textPaint);
    }

    private Bitmap getButtonBackgroundBitmap() {
        buttonMatrix.reset();
        // Returns a new scaled copy of the button on each frame; at buttonScale 1 the copy is the
        // same size as the source.
        buttonMatrix.postScale(buttonScale, buttonScale);
        return Bitmap.createBitmap(buttonBitmap, 0, 0, buttonBitmap.getWidth(),
                buttonBitmap.getHeight(), buttonMatrix, true);
    }

    private Bitmap getScanBackgroundBitmap() {
        if (rotateAnimator.isRunning()) {
            return null;
        } else {
            return scanBackgroundBitmap;
        }
    }

    private Bitmap getScanBitmap() {
        if (rotateAnimator.isRunning()) {
            scanMatrix.reset();
            // Rotates about the icon's centre by the current angle.
            scanMatrix.postRotate(rotation, scanningIconBitmap.getWidth() / 2,
                    scanningIconBitmap.getHeight() / 2);
            return Bitmap.createBitmap(scanningIconBitmap, 0, 0,
                    scanningIconBitmap.getWidth(), scanningIconBitmap.getHeight(), scanMatrix, true);
        } else {
            return scanIconBitmap;
        }
    }

    public void invalidateView() {
        // invalidate is used only on the main thread; other threads call postInvalidate, which
        // queues the redraw to the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /** 未搜索到时重置动画 */
    public void showNotFound() {
        // Stops the rings and waves but leaves the rotation running; stopScan stops that
        // separately.
        expandAnimator.cancel();
        accelWaveAnimator.cancel();
        decelWaveAnimator.cancel();
        ringRadiusA = 0;
        ringRadiusB = 0;
        ringRadiusC = 0;
        hintText = "未能搜索到，请稍后再试";
        invalidateView();
    }

    /** 停止搜索 */
    public void stopScan() {
        rotateAnimator.cancel();
        hintText = "点击雷达，开始搜索";
        invalidateView();
    }

    /** 搜索完成，停止全部动画并复原按钮 */
    public void finishScan() {
        // Cancels all six animators and resets the scale, rings and hint, so the button returns to
        // its resting look whatever stage was running.
        rotateAnimator.cancel();
        pressAnimator.cancel();
        releaseAnimator.cancel();
        expandAnimator.cancel();
        accelWaveAnimator.cancel();
        decelWaveAnimator.cancel();
        ringRadiusA = 0;
        ringRadiusB = 0;
        ringRadiusC = 0;
        buttonScale = 1.0f;
        hintText = "点击雷达，开始搜索";
        invalidateView();
    }

    public Handler getScanHandler() {
        return scanHandler;
    }

    public void setScanHandler(Handler scanHandler) {
        this.scanHandler = scanHandler;
    }

}
