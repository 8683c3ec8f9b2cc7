/*
 * Checks the page flip view on its own with two plain 400 px pages: a horizontal drag turns it
 * about the Y axis at 180 degrees per 400 px, and on release it settles on whichever page faces
 * the viewer. Touches go to the page views after setTouchMode, and drag sends down, move and up at
 * y 0. The last part attaches the flip to a measured parent so that drawing can step its
 * animation.
 */
package com.example.pc.music_equalizer.coding.rotate3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class Rotate3DViewTest {
    private static void drag(View view, float fromX, float toX) {
        // Only x changes; the angle comes from the horizontal distance between down and move.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 0, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dragPastNinetyDegreesTurnsToTheOtherPageAndLessSpringsBack() {
        Context context = RuntimeEnvironment.getApplication();
        Rotate3DView flip = new Rotate3DView(context);
        View front = new View(context);
        View back = new View(context);
        flip.setFrontView(front);
        flip.setBackView(back);
        flip.setPivot(Rotate3DView.Axis.AXIS_Y);
        flip.setTouchMode(true);
        // The pages are laid out by hand because the flip has no parent yet; the drag angle is
        // taken against their 400 px width.
        front.layout(0, 0, 400, 400);
        back.layout(0, 0, 400, 400);

        // 300 of 400 pixels is 135 degrees.
        drag(front, 0, 300);
        assertEquals(View.INVISIBLE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());

        // 100 pixels is 45 degrees: released, the back page stays.
        drag(back, 0, 100);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.INVISIBLE, front.getVisibility());

        // Leftwards past 90 degrees turns the other way round to the front page.
        drag(back, 300, 0);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.INVISIBLE, back.getVisibility());

        // Held mid-drag, the page keeps its angle once the step's animation has ended (two frames).
        FrameLayout parent = new FrameLayout(context);
        parent.addView(flip);
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        parent.measure(size, size);
        parent.layout(0, 0, 400, 400);
        // Down and a 100 px move with no up leave the drag held at 45 degrees.
        front.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 0, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        parent.draw(canvas);
        parent.draw(canvas);
        // The animation is still set after it ends, so the held angle is not dropped.
        assertNotNull(flip.getAnimation());
    }
}
