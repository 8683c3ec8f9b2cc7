/*
 * Holds a front and a back child view and flips between them by animating the whole container in
 * 3D. In programmatic mode, flip runs the first half of a turn while pushing the view away. Its
 * FlipAnimationListener then posts a FlipRunnable, which swaps the visible view and runs the
 * second half from 270 to 360 degrees (or -270 to -360) while bringing the view back. In touch
 * mode, FlipTouchListener turns drag distance into an angle, calls flip on each move and swaps the
 * views itself once the angle passes 90 degrees. Pivot, depth and durations are read from fields
 * each time an animation is built.
 */
package com.example.pc.music_equalizer.coding.rotate3d;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class Rotate3DView extends FrameLayout {
    private View frontView;
    private View backView;

    /**
     * One of the Axis constants. It goes into every Rotate3DAnimation built here and into the
     * touch listeners when they are first created.
     */
    private int pivot;

    /**
     * Depth shift for programmatic flips; touch-mode flips use 0, so dragging never pushes the
     * view away.
     */
    private float depthZ;

    /**
     * Total time of a programmatic flip; each of its two halves gets half of it.
     */
    private long animationDuration;

    public boolean touchMode;

    /**
     * Duration of each short animation that follows one touch move.
     */
    private long touchModeDuration;

    private AnimProcessingListener animProcessingListener;

    private RotateViewStateListener rotateViewStateListener;

    /**
     * Optional extra animations. When non-null, the leading ones join the first half of a
     * programmatic flip and the trailing ones join the second half.
     */
    private Animation trailingAnimation;

    private AnimationSet trailingAnimationSet;

    private FlipTouchListener backTouchListener;

    private FlipTouchListener frontTouchListener;

    private Animation leadingAnimation;

    private AnimationSet leadingAnimationSet;

    /**
     * The constructors create placeholder views, so setTouchMode has non-null views before real
     * ones are set. These placeholders are never added as children.
     */
    public Rotate3DView(Context context) {
        super(context);
        this.frontView = new View(context);
        this.backView = new View(context);

        this.frontView.setVisibility(View.VISIBLE);
        this.backView.setVisibility(View.VISIBLE);
    }

    public Rotate3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.frontView = new View(context);
        this.backView = new View(context);
        this.frontView.setVisibility(View.VISIBLE);
        this.backView.setVisibility(View.VISIBLE);
    }

    public Rotate3DView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.frontView = new View(context);
        this.backView = new View(context);
        this.frontView.setVisibility(View.VISIBLE);
        this.backView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the view as a child and shows it. A null view is only logged, and the previous front
     * view stays in place.
     */
    public void setFrontView(View view) {
        if (view != null) {
            this.frontView = view;
            addView(frontView);
            this.frontView.setVisibility(View.VISIBLE);
        } else {
            Log.e("Rotate3DView", "设置翻转3D视图正面视图View为Null");
        }
    }

    /**
     * The back view starts invisible, so only the front shows until a flip.
     */
    public void setBackView(View view) {
        if (view != null) {
            this.backView = view;
            addView(backView);
            this.backView.setVisibility(View.INVISIBLE);
        } else {
            Log.e("Rotate3DView", "设置翻转3D视图背面视图View为Null");
        }
    }

    public View[] getRotate3DView() {
        return new View[]{this.frontView, this.backView};
    }

    public void setPivot(int pivot) {
        this.pivot = pivot;
    }

    public void setDepthZ(float depthZ) {
        this.depthZ = depthZ;
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public long getAnimationDuration() {
        return this.animationDuration;
    }

    public void setTouchModeDuration(long duration) {
        this.touchModeDuration = duration;
    }

    public long getTouchModeDuration() {
        return this.touchModeDuration;
    }

    /**
     * The touch listeners are built once, from the pivot and views current at that moment. Later
     * setPivot or view changes reach them only after touch mode is turned off and on again,
     * because turning it off discards them.
     */
    public void setTouchMode(boolean touch) {
        if (touch) {
            if (this.frontTouchListener == null) {
                this.frontTouchListener = new FlipTouchListener(this.pivot, this.frontView, this.backView);
                this.backTouchListener = new FlipTouchListener(this.pivot, this.backView, this.frontView);
            }
            this.touchMode = true;
            this.frontView.setOnTouchListener(this.frontTouchListener);
            this.backView.setOnTouchListener(this.backTouchListener);
            // Keeps the children's drawing caches after animations.
            setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
        } else {
            this.touchMode = false;
            this.frontView.setOnTouchListener(null);
            this.backView.setOnTouchListener(null);

            this.frontTouchListener = null;
            this.backTouchListener = null;
        }
    }

    /**
     * mode picks the view the second half reveals: 0 for the back, 1 for the front. It is used
     * only outside touch mode, where FlipAnimationListener passes it on to FlipRunnable.
     */
    public final void flip(int mode, float from, float to) {
        // Before layout the size is 0, and the turn would pivot on the top-left corner.
        float centerX = getWidth() / 2.0F;
        float centerY = getHeight() / 2.0F;
        AnimationSet set = new AnimationSet(false);
        Rotate3DAnimation rotation;
        // In touch mode, each call is a short step from the previous angle to the new one, with no
        // depth and no listener, so no second half follows.
        if (this.touchMode) {
            rotation = new Rotate3DAnimation(pivot, from, to, centerX, centerY, 0.0F, true);
            rotation.setDuration(this.touchModeDuration);
        } else {
            rotation = new Rotate3DAnimation(this.pivot, from, to, centerX, centerY, this.depthZ, true);
            rotation.setAnimationListener(new FlipAnimationListener(mode));
            rotation.listener = new EmptyFlipListener();
            // Half the duration, because FlipRunnable runs the other half.
            rotation.setDuration(this.animationDuration / 2L);
            if (this.leadingAnimation != null) {
                set.addAnimation(this.leadingAnimation);
            }

            if (this.leadingAnimationSet != null) {
                set.addAnimation(this.leadingAnimationSet);
            }
        }
        rotation.setFillAfter(true);
        // The view keeps the end angle only when the set that it runs fills after.
        set.setFillAfter(true);
        // The first half accelerates and FlipRunnable's half decelerates, so a programmatic flip
        // is fastest at its middle.
        rotation.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(rotation);
        startAnimation(set);
    }

    public void setRotateViewStateListener(
            RotateViewStateListener listener) {
        this.rotateViewStateListener = listener;
    }

    public void setAnimProcessingListener(AnimProcessingListener listener) {
        this.animProcessingListener = listener;
    }

    public interface AnimProcessingListener {
    }

    private final class EmptyFlipListener implements Rotate3DAnimation.FlipListener {

        private EmptyFlipListener() {
            super();
        }
    }

    public interface RotateViewStateListener {
    }

    /**
     * Rotation axis values accepted by {@link #setPivot(int)}.
     */
    public static final class Axis {
        public static final int AXIS_X = 1;
        public static final int AXIS_Y = 2;
        public static final int AXIS_Z = 3;
        private static final int[] VALUES = new int[]{AXIS_X, AXIS_Y, AXIS_Z};

        public static int[] values() {
            return VALUES.clone();
        }

        protected Axis() {
        }
    }

    /**
     * Turns drags on one face into angles: firstView is the face being touched and secondView is
     * the other face. It remembers the angle reached so far, and each move animates from that
     * angle to the new one.
     */
    final class FlipTouchListener implements OnTouchListener {
        int pivotMode;

        View firstView;

        View secondView;

        float rotationDelta;

        float totalDeltaX;

        float totalDeltaY;

        float currentAngle;

        float accumulatedAngle;

        float startX;

        float startY;

        public FlipTouchListener(int pivot, View firstView, View secondView) {
            this.pivotMode = pivot;
            this.firstView = firstView;
            this.secondView = secondView;
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the coordinate along the drag direction is recorded: horizontal drags
                    // turn about Y and vertical drags about X. Other axes ignore touches.
                    if (pivotMode == Axis.AXIS_Y) {
                        this.startX = event.getX();
                    } else if (pivotMode == Axis.AXIS_X) {
                        this.startY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pivotMode == Axis.AXIS_Y) {
                        this.totalDeltaX = (event.getX() - this.startX);
                        // A drag across the full width equals 180 degrees. On a 400-pixel-wide
                        // view, moving 100 pixels right adds 45 degrees.
                        this.rotationDelta = (this.totalDeltaX / v.getWidth() * 180.0F);
                    } else if (pivotMode == Axis.AXIS_X) {
                        // The difference is reversed so that dragging up gives a positive angle.
                        this.totalDeltaY = (this.startY - event.getY());
                        this.rotationDelta = (this.totalDeltaY / v.getHeight() * 180.0F);
                    }
                    this.currentAngle = (this.accumulatedAngle + this.rotationDelta);
                    // Past 90 degrees the other face is shown and both angles shift by 180, so
                    // that face is drawn facing the viewer instead of mirrored. For example, a
                    // move from 80 to 100 animates from 260 to 280.
                    if (Math.abs(this.currentAngle) > 90.0F) {
                        this.firstView.setVisibility(View.INVISIBLE);
                        this.secondView.setVisibility(View.VISIBLE);
                        if (this.accumulatedAngle > 0.0F)
                            Rotate3DView.this.flip(0, this.accumulatedAngle + 180.0F, this.currentAngle + 180.0F);
                        else
                            Rotate3DView.this.flip(0, this.accumulatedAngle - 180.0F, this.currentAngle - 180.0F);
                    } else {
                        this.firstView.setVisibility(View.VISIBLE);
                        this.secondView.setVisibility(View.INVISIBLE);
                        Rotate3DView.this.flip(0, this.accumulatedAngle, this.currentAngle);
                    }
                    // Resetting the start point makes the next move measure only new distance,
                    // because each delta is added onto accumulatedAngle.
                    if (this.pivotMode == Axis.AXIS_Y) {
                        this.startX = event.getX();
                    } else if (this.pivotMode == Axis.AXIS_X) {
                        this.startY = event.getY();
                    }
                    this.accumulatedAngle = this.currentAngle;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On release or cancel, an angle under 90 degrees springs back to 0. Otherwise
                    // the turn completes to plus or minus 360, which leaves the other view flat
                    // and visible.
                    if (Math.abs(this.accumulatedAngle) < 90.0F) {
                        // While touchMode is set, the mode argument of these flips has no effect.
                        Rotate3DView.this.flip(0, this.accumulatedAngle, 0.0F);
                    } else if (this.accumulatedAngle > 0.0F) {
                        Rotate3DView.this.flip(1, this.accumulatedAngle + 180.0F, 360.0F);
                    } else {
                        Rotate3DView.this.flip(1, this.accumulatedAngle - 180.0F, -360.0F);
                    }
                    // Clears the drag state so the next gesture starts again from 0 degrees.
                    this.startX = 0.0F;
                    this.accumulatedAngle = 0.0F;
                    this.currentAngle = 0.0F;
                    this.totalDeltaX = 0.0F;
                    this.rotationDelta = 0.0F;
            }
            return true;
        }
    }

    /**
     * Listens to one half of a programmatic flip. The constructor that takes a mode marks the
     * first half, and only the first half posts the second half when it ends.
     */
    private final class FlipAnimationListener implements Animation.AnimationListener {
        private int half;
        private int flipMode;

        private FlipAnimationListener(int flipMode) {
            this.flipMode = flipMode;
            this.half = 1;
        }

        private FlipAnimationListener() {
            this.half = 2;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            if (this.half == 1) {
                // Posting delays the view swap and the new animation until the current animation
                // callback has returned.
                Rotate3DView.this.post(new Rotate3DView.FlipRunnable(flipMode));
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Second half of a programmatic flip. It moves visibility and focus to the revealed view, then
     * turns from edge-on back to flat while the depth shrinks to 0.
     */
    private final class FlipRunnable implements Runnable {
        private final int mode;

        public FlipRunnable(int mode) {
            this.mode = mode;
        }

        public final void run() {
            float centerX = Rotate3DView.this.getWidth() / 2.0F;
            float centerY = Rotate3DView.this.getHeight() / 2.0F;
            Rotate3DAnimation rotation = null;
            switch (this.mode) {
                case 0:
                    Rotate3DView.this.frontView.setVisibility(View.GONE);
                    Rotate3DView.this.backView.setVisibility(View.VISIBLE);
                    Rotate3DView.this.backView.requestFocus();
                    // Starting at 270 degrees, where the view is edge-on, the revealed view turns
                    // to 360, where it lies flat.
                    rotation = new Rotate3DAnimation(Rotate3DView.this.pivot, 270.0F, 360.0F, centerX, centerY,
                            Rotate3DView.this.depthZ, false);
                    break;
                case 1:
                    Rotate3DView.this.frontView.setVisibility(View.VISIBLE);
                    Rotate3DView.this.backView.setVisibility(View.GONE);
                    Rotate3DView.this.frontView.requestFocus();
                    rotation = new Rotate3DAnimation(Rotate3DView.this.pivot, -270.0F, -360.0F, centerX, centerY,
                            Rotate3DView.this.depthZ, false);
                    break;
            }

            // Runs for the other half of animationDuration. Its listener has no mode, so nothing
            // is posted when it ends.
            rotation.setDuration(Rotate3DView.this.animationDuration / 2L);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            rotation.setAnimationListener(new FlipAnimationListener());
            rotation.listener = new EmptyFlipListener();

            AnimationSet set = new AnimationSet(false);
            set.addAnimation(rotation);

            // Trailing animations, when set, run alongside this half.
            if (Rotate3DView.this.trailingAnimationSet != null) {
                set.addAnimation(Rotate3DView.this.trailingAnimationSet);
            }

            if (Rotate3DView.this.trailingAnimation != null) {
                set.addAnimation(Rotate3DView.this.trailingAnimation);
            }

            Rotate3DView.this.startAnimation(set);
        }
    }
}
