/*
 * Turns a view about a given center by an angle interpolated between two values, on the X, Y or Z
 * axis, while shifting it in depth. Each frame moves the Camera in depth, rotates it, copies it
 * into the frame's matrix and re-centers that matrix. The Camera is created in initialize, which
 * the framework calls before any frame is applied.
 */
package com.example.pc.music_equalizer.coding.rotate3d;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3DAnimation extends Animation {
    private Camera camera;

    private final float fromDegrees;

    private final float toDegrees;

    private final float centerX;

    private final float centerY;

    private final float depth;

    private final boolean reverse;

    private int axis;

    FlipListener listener;

    public Rotate3DAnimation(int axis, float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depth, boolean reverse) {
        this.axis = axis;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    protected final void applyTransformation(float interpolatedTime,
                                             Transformation transformation) {
        // The angle is interpolated linearly: going from 0 to 90, interpolatedTime 0.5 gives 45
        // degrees.
        float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees)
                * interpolatedTime;

        float centerX = this.centerX;
        float centerY = this.centerY;
        Camera camera = this.camera;

        Matrix matrix = transformation.getMatrix();

        camera.save();
        // With reverse set, the depth grows from 0 to depth over the run, pushing the view away;
        // otherwise it shrinks from depth back to 0.
        if (this.reverse)
            camera.translate(0.0F, 0.0F, this.depth * interpolatedTime);
        else {
            camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
        }

        // An axis value other than the three constants applies no rotation, only the depth shift.
        switch (this.axis) {
            case Rotate3DView.Axis.AXIS_X:
                camera.rotateX(degrees);
                break;
            case Rotate3DView.Axis.AXIS_Y:
                camera.rotateY(degrees);
                break;
            case Rotate3DView.Axis.AXIS_Z:
                camera.rotateZ(degrees);
        }

        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotates about the origin, so the center is moved to the origin first and back
        // afterwards, and the turn pivots on (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public interface FlipListener {
    }
}
