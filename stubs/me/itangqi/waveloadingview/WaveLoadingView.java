// Stand-in for itangqi's WaveLoadingView (me.itangqi.waveloadingview): a round gauge filled with
// "water" up to its progress value (0-100), whose surface waves while the animation runs.
// Built in code; takes no XML attributes of its own.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    /**
     * Only CIRCLE exists here; the library's ShapeType also offers TRIANGLE, SQUARE and RECTANGLE.
     */
    public enum ShapeType {
        CIRCLE
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int progress = 50;
    private int amplitudeRatio = 50;
    private float phase;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.rgb(0x21, 0x96, 0xf3));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    /** Only a circle is drawn. */
    public void setShapeType(ShapeType shapeType) {
    }

    public void setProgressValue(int progress) {
        // The water jumps to the clamped level at the next draw; the library's view animates its
        // water level toward the new value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    /** Wave height in thousandths of the view's height. */
    public void setAmplitudeRatio(int ratio) {
        this.amplitudeRatio = ratio;
        invalidate();
    }

    public void setAnimDuration(long millis) {
        animator.setDuration(millis);
    }

    public void startAnimation() {
        animator.start();
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void resumeAnimation() {
        animator.resume();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = Math.min(w, h) / 2f - borderPaint.getStrokeWidth() / 2f;
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        float level = h * (100 - progress) / 100f;
        float amplitude = h * amplitudeRatio / 1000f;
        wave.reset();
        wave.moveTo(0, h);
        for (float x = 0; x <= w; x += 4) {
            wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * (x / w + phase)));
        }
        wave.lineTo(w, h);
        wave.close();
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        if (borderPaint.getStrokeWidth() > 0) {
            canvas.drawCircle(w / 2f, h / 2f, radius, borderPaint);
        }
    }
}
