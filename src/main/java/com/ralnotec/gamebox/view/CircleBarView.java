/*
 * Draws a grey full ring with a coloured arc over it, both inside a rect inset by half the stroke.
 * setProgressNum runs a ValueAnimator from 0 to 1, and each frame turns that fraction into the
 * arc's sweep. On each frame the optional listener then sets the bound TextView's text and
 * recolours the progress paint, and invalidate makes onDraw paint the new arc. The listener and
 * TextView should be set before an animation starts for their callbacks to run on every frame.
 */
package com.ralnotec.gamebox.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A ring that fills clockwise from the top to progressNum of maxNum, animated; while it runs the
 * listener may recolour the ring and gives the text of the bound TextView.
 */
public class CircleBarView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * No method in this class changes maxNum, so sweeps are computed against 100.
     */
    private float maxNum = 100;
    private float progressNum;
    private float progressSweepAngle;
    private TextView textView;
    private OnAnimationListener onAnimationListener;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, shared by both paints: at density 2 the stroke is 8 px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{bgPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        bgPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.parseColor("#ec3a3e"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Strokes are centred on the path, so insetting by half the width keeps them inside the
        // view: a 100×100 px view with an 8 px stroke gets the rect from 4,4 to 96,96.
        float half = progressPaint.getStrokeWidth() / 2;
        rect.set(half, half, w - half, h - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Angles start at three o'clock and grow clockwise, so -90 starts both arcs at the top.
        canvas.drawArc(rect, -90, 360, false, bgPaint);
        canvas.drawArc(rect, -90, progressSweepAngle, false, progressPaint);
    }

    /**
     * Animates the ring from empty to progressNum over time milliseconds.
     */
    public void setProgressNum(final float progressNum, int time) {
        this.progressNum = progressNum;
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(time);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = (float) animation.getAnimatedValue();
                // Example: progressNum 75 of 100 at fraction 0.5 gives 0.5 × 360 × 0.75 = 135°,
                // ending at 270° when the fraction reaches 1; a sweep of 360 or more draws the
                // whole ring.
                progressSweepAngle = interpolatedTime * 360 * progressNum / maxNum;
                if (onAnimationListener != null) {
                    if (textView != null) {
                        textView.setText(onAnimationListener.howToChangeText(interpolatedTime, progressNum, maxNum));
                    }
                    // The paint is changed in place, so a colour set here stays for later frames
                    // and later animations.
                    onAnimationListener.howTiChangeProgressColor(progressPaint, interpolatedTime, progressNum, maxNum);
                }
                // Without invalidate the new sweep would not appear until something else redraws
                // the view.
                invalidate();
            }
        });
        anim.start();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    public interface OnAnimationListener {
        /**
         * porg is the animation's fraction, porgs the target progress, max the full ring.
         */
        void howTiChangeProgressColor(Paint paint, float porg, float porgs, float max);

        String howToChangeText(float porg, float porgs, float max);
    }
}
