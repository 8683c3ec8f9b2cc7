package com.example.pc.music_equalizer.coding.rotate3d;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Rotate3DViewTest {
    private static void drag(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 0, 0));
    }

    @Test
    public void dragPastNinetyDegreesTurnsToTheOtherPageAndLessSpringsBack() {
        Context context = RuntimeEnvironment.getApplication();
        Rotate3DView flip = new Rotate3DView(context);
        View front = new View(context);
        View back = new View(context);
        flip.setFrontView(front);
        flip.setBackView(back);
        flip.setPivot(Rotate3DView.Axis.AXIS_Y);
        flip.setTouchMode(true);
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
    }
}
