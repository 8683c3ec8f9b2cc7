/*
 * Draws a rotary knob made of an inactive ring, an active ring clipped to the arc from startAngle
 * over sweepAngle degrees, a centre button and an indicator turned by sweepAngle. sweepAngle is
 * the state shared by drawing, touch and setProgress. onMeasure derives the radius and all bounds,
 * and onDraw uses them relative to the view centre. A drag inside the button disk sets sweepAngle
 * from the finger's angle and reports it to the listener as a fraction of maxSweepAngle.
 */
package com.example.pc.music_equalizer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VolumnBar extends View {
    private boolean enabled = true;
    private int inset = 0;
    /**
     * Ring thickness: the button disk is inset by it, and only touches inside that disk turn the
     * knob.
     */
    private int ringWidth = 15;
    private int radius = 0;
    private float centerX = 0;
    private float centerY = 0;
    private Drawable invalidateProgressDrawable = null;
    private Drawable validateProgressDrawable = null;
    private Path arcPath = new Path();
    /**
     * Degrees clockwise from the positive x axis, since y points down; 130 puts the start at the
     * lower left.
     */
    private int startAngle = 130;
    /**
     * Current rotation in degrees from startAngle, kept in 0..maxSweepAngle; it starts at the full
     * 280.
     */
    private int sweepAngle = 280;
    private int lastSweepAngle = sweepAngle;//上一次的扫过角度，用于忽略跳变
    private int maxSweepAngle = 280;//圆 最大弧度(280)
    private int angleOffset = 0;
    private int hitSlop = 20;
    private Drawable normalButtonDrawable = null; //Normal按钮Drawable
    private Drawable pressedButtonDrawable = null; //同上
    private Rect buttonBounds = new Rect();
    private Drawable indicatorDrawable = null;
    private Drawable invalidateIndicatorDrawable = null;
    private boolean pressed = false;//按下按钮为true
    private Rect progressBounds = new Rect();//进度的图片的bound valid or invalidate ;
    private RectF arcBounds = new RectF();
    private OnRotateListener listener = null;

    public interface OnRotateListener {
        public void onRotated(float progress);
    }

    public VolumnBar(Context context) {
        this(context, null);
    }

    public VolumnBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB_MR2) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//测量
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(width, height);
        // Example: a 300 x 200 view gives radius 100 and centre (150, 100), with the ring square
        // at -100..100 and the button square at -85..85.
        radius = min / 2 - inset;
        centerX = width / 2;
        centerY = height / 2;

        progressBounds.set(-radius, -radius, radius, radius);
        arcBounds.set(progressBounds);
        buttonBounds.set(-radius + ringWidth, -radius + ringWidth, radius - ringWidth, radius - ringWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {//绘制
        super.onDraw(canvas);
        canvas.translate(centerX, centerY);//以图的中心为原点
        // The inactive ring is drawn in full even when disabled, and the active ring covers part
        // of it.
        if (invalidateProgressDrawable != null && !progressBounds.isEmpty()) {
            canvas.save();
            invalidateProgressDrawable.setBounds(progressBounds);
            invalidateProgressDrawable.draw(canvas); //画它;
            canvas.restore();
        }
        if (enabled && validateProgressDrawable != null && !progressBounds.isEmpty()) {//可用时画有效进度
            validateProgressDrawable.setBounds(progressBounds);
            canvas.save();
            arcPath.reset();
            // The clip combines the arc from startAngle with a triangle through the centre and the
            // arc's two end points, and the active image shows only inside it.
            arcPath.addArc(arcBounds, startAngle, sweepAngle);
            arcPath.moveTo(0, 0);
            PointF pt1 = pointOnCircle(startAngle);
            arcPath.lineTo(pt1.x, pt1.y);
            PointF pt2 = pointOnCircle(startAngle + sweepAngle);
            arcPath.lineTo(pt2.x, pt2.y);
            arcPath.close();
            canvas.clipPath(arcPath);
            validateProgressDrawable.setBounds(progressBounds);
            validateProgressDrawable.draw(canvas);
            canvas.restore();
        }

        if (pressed && enabled) {//按下效果
            if (pressedButtonDrawable != null && !buttonBounds.isEmpty()) {
                canvas.save();
                pressedButtonDrawable.setBounds(buttonBounds);
                pressedButtonDrawable.draw(canvas);//画
                canvas.restore();
            }
        } else {//恢复效果
            if (normalButtonDrawable != null && !buttonBounds.isEmpty()) {
                canvas.save();
                normalButtonDrawable.setBounds(buttonBounds);
                normalButtonDrawable.draw(canvas);
                canvas.restore();
            }
        }
        if (enabled) {
            if (indicatorDrawable != null && !buttonBounds.isEmpty()) {
                canvas.save();
                indicatorDrawable.setBounds(buttonBounds);
                // The indicator turns about the centre by sweepAngle alone, not startAngle: at
                // sweep 0 the image is drawn as is, and at 140 it is turned 140 degrees clockwise.
                canvas.rotate(sweepAngle);
                indicatorDrawable.draw(canvas);
                canvas.restore();
            }
        } else {
            if (invalidateIndicatorDrawable != null && !buttonBounds.isEmpty()) {
                canvas.save();
                invalidateIndicatorDrawable.setBounds(buttonBounds);
                canvas.rotate(sweepAngle);
                invalidateIndicatorDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled knob still consumes every event, so nothing else handles them.
        if (enabled == false) {
            return true;
        }
        int action = event.getAction();
        switch (action) {
            // pressed is set only by a MOVE inside the button disk; DOWN is not handled, and UP or
            // CANCEL clears it.
            case MotionEvent.ACTION_UP:
                pressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                float distance = distanceFromCenter(x, y);//求取原点到x,y点距离
                // Moves on the ring or outside it leave pressed and sweepAngle unchanged.
                if (distance < (radius - ringWidth)) {//在里范围触发move滑动；
                    pressed = true;

                    float angle;
                    // angleAt gives the finger's angle from the horizontal, 0..90, and each
                    // quadrant turns it into a clockwise screen angle minus startAngle. With start
                    // 130, a point straight left gives 180 - 130 - 0 = 50, and one straight above
                    // gives 180 - 130 + 90 = 140.
                    if (y < centerY) {
                        if (x > centerX) {
                            angle = 360 - startAngle - angleAt(x, y);
                        } else {
                            angle = 180 - startAngle + angleAt(x, y);
                        }
                    } else {
                        if (x > centerX) {
                            angle = 360 - startAngle + angleAt(x, y);
                        } else {
                            angle = 180 - startAngle - angleAt(x, y);
                        }
                    }
                    lastSweepAngle = sweepAngle;
                    sweepAngle = (int) (angle + 0.5f);
                    // With start 130, the gap below the centre clamps to 0 on its left side and to
                    // the maximum on its right: 230 + 60 = 290 becomes 280, and 50 - 60 = -10
                    // becomes 0.
                    sweepAngle = sweepAngle > maxSweepAngle ? maxSweepAngle : sweepAngle;
                    sweepAngle = sweepAngle < 0 ? 0 : sweepAngle;
                    // A change of more than 60 degrees in one move is dropped, so the value cannot
                    // cross that gap: from 20, a reading of 275 keeps 20.
                    if (Math.abs(sweepAngle - lastSweepAngle) > 60) {//跳变过大时忽略
                        sweepAngle = lastSweepAngle;
                    }
                    if (listener != null) {
                        // The listener fires on every move inside the disk, even when the value is
                        // unchanged or the jump was dropped.
                        listener.onRotated(sweepAngle / (float) maxSweepAngle);
                    }
                    invalidate();
                }
                break;
        }
        invalidate();
        return true;
    }

    private float angleAt(float x, float y) {
        // asin of the vertical offset over the distance gives 0 at the horizontal and 90 straight
        // above or below.
        return (float) Math.toDegrees(Math.asin(Math.abs(y - centerY) / distanceFromCenter(x, y)));
    }

    private float distanceFromCenter(float x, float y) {
        return (float) Math.sqrt((Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)));
    }

    /**
     * Returns a point on the ring relative to the centre, with y growing downward as on the
     * translated canvas.
     */
    private PointF pointOnCircle(double degrees) {
        double radians = Math.toRadians(degrees);//角度转换弧度
        float x = (float) (radius * Math.cos(radians));
        float y = (float) (radius * Math.sin(radians));
        return new PointF(x, y);
    }

    public void setOnVolumnBarRotatedListener(OnRotateListener listener) {
        this.listener = listener;
    }

    public void setStartAngle(int angle) {//设置起始角度
        // This moves the arc, the angle math and the gap; sweepAngle is kept, so the indicator's
        // rotation stays the same.
        startAngle = angle;
        this.invalidate();
    }

    public void setMaxSweepAngle(int angle) {//设置最大角度
        // Zero or negative means a full 360 degrees. sweepAngle is not re-clamped here, so a
        // smaller maximum takes effect from the next drag or setProgress.
        maxSweepAngle = angle <= 0 ? 360 : angle;
        invalidate();
    }

    public void setEnable(boolean b) {   //设置是否可用.
        enabled = b;
        invalidate();
    }

    /**
     * Maps 0..1 to degrees, e.g. 0.5 with max 280 gives 140; values outside are clamped, and the
     * listener is not called.
     */
    public void setProgress(float percent) {
        percent = percent > 1 ? 1 : percent;
        percent = percent < 0 ? 0 : percent;
        sweepAngle = (int) (percent * maxSweepAngle + 0.5);
        invalidate();
    }

    public void setPressedButtonDrawable(Drawable drawable) {   //设置当主按钮指pressed图
        pressedButtonDrawable = drawable;
        invalidate();
    }

    public void setPressedButtonRes(int id) {   //设置当主按钮指pressed图
        pressedButtonDrawable = getResources().getDrawable(id);
        invalidate();
    }


    public void setNormalButtonDrawable(Drawable drawable) {   //设置当主按钮指默认图
        normalButtonDrawable = drawable;
        invalidate();
    }

    public void setNormalButtonRes(int id) {
        normalButtonDrawable = getResources().getDrawable(id);
        invalidate();
    }

    public void setValidateProgressDrawable(Drawable drawable) {  //设置当进度条有效时Drawable
        validateProgressDrawable = drawable;
        invalidate();
    }

    public void setValidateProgressRes(int id) {
        validateProgressDrawable = getResources().getDrawable(id);
        invalidate();
    }

    public void setInvalidateProgressDrawable(Drawable drawable) {    //设当进度条无效时Drawable
        invalidateProgressDrawable = drawable;
        invalidate();
    }

    public void setInvalidateProgressRes(int id) {
        invalidateProgressDrawable = getResources().getDrawable(id);
        invalidate();
    }

    public void setIndicatorDrawable(Drawable drawable) { //设置指针图
        indicatorDrawable = drawable;
        invalidate();
    }

    public void setIndicatorRes(int id) {
        indicatorDrawable = getResources().getDrawable(id);
        invalidate();
    }

    public void setInvalidateIndicatorDrawable(Drawable drawable) {   //设置当进度条无效时指针图
        invalidateIndicatorDrawable = drawable;
        invalidate();
    }

    public void setInvalidateIndicatorRes(int id) {
        invalidateIndicatorDrawable = getResources().getDrawable(id);
        invalidate();
    }
}
