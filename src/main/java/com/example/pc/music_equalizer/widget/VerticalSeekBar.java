/*
 * Draws a vertical slider with a background track, a progress track and a thumb, all centred on
 * the view's middle column. The thumb's top edge encodes progress, from 0 at the top to 1 at the
 * bottom. onMeasure fixes the size and derives every bound. A touch MOVE goes through setThumbTop,
 * which clamps the thumb and reports progress, and onDraw then paints the tracks and one of three
 * thumb images. thumbHeight, read from the thumb resource, feeds every bound and the progress
 * scale.
 */
package com.example.pc.music_equalizer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalSeekBar extends View {
    private int width = 0;
    private int height = 0;
    /**
     * onDraw translates the canvas by this, so every stored bound has x relative to the centre
     * line.
     */
    private int halfWidth = 0;
    private boolean enabled = true;  //是否可用
    private Drawable backgroundDrawable = null; //背景图
    private Rect backgroundBounds = new Rect();
    private Drawable thumbDrawable = null; //圆图
    private Drawable thumbPressedDrawable = null; //圆pressed图
    private Drawable thumbDisabledDrawable = null; //圆disabled图
    private Rect thumbBounds = new Rect();
    /**
     * Intrinsic height of the normal thumb, 0 until setThumbRes; it shortens both tracks by half a
     * thumb at each end and sets the travel to height - thumbHeight.
     */
    private int thumbHeight = 0;
    private Drawable progressDrawable = null; //主progress图
    private Rect progressBounds = new Rect();
    private float downX = 0;
    private float downY = 0;
    private boolean pressed = false;  //是否pressed
    private OnProgressChangeListener listener = null;
    /**
     * 0 puts the thumb at the top and 1 at the bottom; it starts centred.
     */
    private float progress = 0.5f;

    public interface OnProgressChangeListener {
        public void onProgressChanged(float progress);
    }

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Build.VERSION.SDK is the API level as a string; above 13 the view renders in a software
        // layer.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB_MR2) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
        halfWidth = width / 2;

        // Both track bounds use thumbHeight as it is at this measure. They are recomputed only
        // here and in the matching resource setters. The thumb is placed from the stored progress.
        updateBackgroundBounds();
        updateProgressBounds();
        setThumbBounds(progressToTop());
    }

    /**
     * The thumb top for the stored progress, on the scale that a drag uses.
     */
    private int progressToTop() {
        return (int) (progress * (height - thumbHeight) + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // DOWN only sets pressed; the thumb does not jump to the touch point until the first
            // MOVE.
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Centres the thumb on the finger. Example: y 120 and thumbHeight 31 give 120 - 15
                // + 0.5 = 105.5, rounded to 106, because thumbHeight / 2 is integer division.
                setThumbTop(Math.round(event.getY() - thumbHeight / 2 + 0.5f));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                break;
        }
        invalidate();
        return true;
    }

    private void setThumbTop(int top) {
        if (enabled) {
            int newTop = 0;
            // Travel of the thumb top. Example: height 231 and thumbHeight 31 give 200, so top 106
            // becomes progress 0.53.
            int safeDistance = (height - thumbHeight);
            if (top > safeDistance) {
                newTop = safeDistance;
            } else {
                newTop = top;
            }
            if (newTop < 0) {
                newTop = 0;
            }
            // Progress is stored and reported only while pressed and with a listener set, so a
            // call from setProgress normally just moves the thumb.
            if (listener != null && pressed) {
                progress = newTop / (float) safeDistance;
                listener.onProgressChanged(progress);
            }
            setThumbBounds(newTop);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(halfWidth, 0);
        if (backgroundDrawable != null) {
            canvas.save();
            backgroundDrawable.setBounds(backgroundBounds);
            backgroundDrawable.draw(canvas);
            canvas.restore();
        }
        if (progressDrawable != null) {
            canvas.save();
            progressDrawable.setBounds(progressBounds);
            progressDrawable.draw(canvas);
            canvas.restore();
        }
        // Unset disabled and pressed images fall back to the normal thumb, and all three share
        // thumbBounds.
        if (enabled == false) {//不可用
            if (thumbDisabledDrawable != null) {
                canvas.save();
                thumbDisabledDrawable.setBounds(thumbBounds);
                thumbDisabledDrawable.draw(canvas);
                canvas.restore();
            } else {
                drawThumb(canvas);
            }
        } else {
            if (pressed) {//pressed
                if (thumbPressedDrawable != null) {
                    canvas.save();
                    thumbPressedDrawable.setBounds(thumbBounds);
                    thumbPressedDrawable.draw(canvas);
                    canvas.restore();
                } else {
                    drawThumb(canvas);
                }
            } else {
                drawThumb(canvas);
            }
        }
    }

    private void drawThumb(Canvas canvas) {
        if (thumbDrawable != null) {
            canvas.save();
            thumbDrawable.setBounds(thumbBounds);
            thumbDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * x is centred on the normal thumb's intrinsic width; with no thumb drawable the bounds keep
     * their previous value.
     */
    private void setThumbBounds(int top) {
        if (thumbDrawable != null) {
            int thumbWidth = thumbDrawable.getIntrinsicWidth();
            thumbBounds.set(-thumbWidth / 2, top, thumbWidth / 2, thumbHeight + top);
        }
    }

    private void updateProgressBounds() {
        if (progressDrawable != null) {
            int box = progressDrawable.getIntrinsicWidth();
            // The track runs from half a thumb below the top to half a thumb above the bottom, so
            // its ends meet the thumb centre at progress 0 and 1.
            progressBounds.set(-box / 2, thumbHeight / 2, box / 2, height - thumbHeight / 2);
        }
    }

    private void updateBackgroundBounds() {
        if (backgroundDrawable != null) {
            int box = backgroundDrawable.getIntrinsicWidth();
            backgroundBounds.set(-box / 2, thumbHeight / 2, box / 2, height - thumbHeight / 2);
        }
    }

    /**
     * Disabling freezes the thumb and swaps its image, but touches are still consumed and pressed
     * still toggles.
     */
    public void setEnable(boolean b) {   //设置是否可用
        enabled = b;
        invalidate();
    }

    /**
     * The listener fires on every MOVE while enabled and pressed, even when the clamped value is
     * unchanged.
     */
    public void setOnVSeekBarChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps p to [0, 1] and puts the thumb top at p * (height - thumbHeight), the scale that a
     * drag uses. Example: height 231, thumbHeight 31, p 0.5 gives top = 100. Before the first
     * measure height is 0 and the next measure places the thumb. The listener is not called.
     */
    public void setProgress(float p) {  //设置progress
        float temp = p < 0 ? 0 : p;
        temp = temp > 1 ? 1 : temp;
        progress = temp;
        setThumbTop(progressToTop());
        invalidate();
    }

    /**
     * A drag with no listener set leaves this value unchanged.
     */
    public float getProgress() {  //获得progress
        return progress;
    }

    public void setSeekBarBgRes(int id) {  //设置背景图
        backgroundDrawable = getResources().getDrawable(id);
        updateBackgroundBounds();
        invalidate();
    }

    public void setMainProgressRes(int id) {  //设置主progress图
        progressDrawable = getResources().getDrawable(id);
        updateProgressBounds();
        invalidate();
    }

    /**
     * thumbHeight changes here, but the track bounds keep the old value until the next measure or
     * track setter, so setting the thumb first keeps them consistent.
     */
    public void setThumbRes(int id) { //设置圆图
        thumbDrawable = getResources().getDrawable(id);
        // The thumb bounds stay unset until setThumbTop or onMeasure runs.
        thumbHeight = thumbDrawable.getIntrinsicHeight();
        invalidate();
    }

    public void setThumbPressedRes(int id) {  //设置圆pressed图
        thumbPressedDrawable = getResources().getDrawable(id);
        invalidate();
    }

    public void setThumbDisabledRes(int id) {   //设置圆disabled图
        thumbDisabledDrawable = getResources().getDrawable(id);
        invalidate();
    }
}
