/*
 * Fills the area under the waveform, held in the public waveform byte array, with the
 * visualizer_bg image. Each draw builds a closed path from the bottom-left corner through the
 * sample points to the bottom-right corner. It then clips the canvas to that path and draws the
 * background over the whole view.
 */
package com.example.pc.music_equalizer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.music.equalizer.playandshare.R;

public class VisualizerView extends View {
    private float[] points;
    private Rect viewBounds = new Rect();
    private Paint paint = new Paint();
    private Drawable backgroundDrawable = null;  //背景图
    private Rect backgroundBounds = new Rect();
    private Path waveformPath = new Path();

    /**
     * Read on each draw; assigning it does not redraw, so invalidate must follow.
     */
    public byte[] waveform = null;



    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB_MR2) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        backgroundDrawable = getResources().getDrawable(R.drawable.visualizer_bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until waveform is set nothing is drawn, not even the background.
        if (waveform == null) {
            return;
        }

        if (points == null || points.length < waveform.length * 4) {
            points = new float[waveform.length * 4];
        }

        viewBounds.set(0, 0, getWidth(), getHeight());
        for (int i = 0; i < waveform.length - 1; i++) {
            points[i * 4] = viewBounds.width() * i / (waveform.length - 1);
            points[i * 4 + 1] = viewBounds.height() / 2
                    + ((byte) (waveform[i] + 128)) * (viewBounds.height() / 2) / 128;
            points[i * 4 + 2] = viewBounds.width() * (i + 1) / (waveform.length - 1);
            points[i * 4 + 3] = viewBounds.height() / 2
                    + ((byte) (waveform[i + 1] + 128)) * (viewBounds.height() / 2) / 128;
        }

        canvas.save();

        waveformPath.reset();
        // Starting and ending on the bottom edge makes the closed path cover everything below the
        // line.
        waveformPath.moveTo(0, getHeight());
        for (int i = 0; i < waveform.length - 1; i++) {
            // x is spread over length - 1 steps with integer division. y maps each byte through
            // (byte)(b + 128): with height 200, a sample of 0 lands at y 0, 64 at y 50, -128 at y
            // 100 and -64 at y 150.
            waveformPath.lineTo(viewBounds.width() * i / (waveform.length - 1),
                    viewBounds.height() / 2
                            + ((byte) (waveform[i] + 128)) * (viewBounds.height() / 2) / 128);
        }

        waveformPath.lineTo(getWidth(), getHeight());
        waveformPath.close();
        // The clip limits the background to that region, and restore removes it afterwards.
        canvas.clipPath(waveformPath);

        backgroundBounds.set(0, 0, getWidth(), getHeight());
        backgroundDrawable.setBounds(backgroundBounds);
        backgroundDrawable.draw(canvas);
        canvas.restore();
    }
}
