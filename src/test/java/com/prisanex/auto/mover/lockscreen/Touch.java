package com.prisanex.auto.mover.lockscreen;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A person's touches on a view: a pattern drawn across a 3x3 grid of dots, or a quick swipe.
 */
public final class Touch {
    private Touch() {
    }

    /** Draws a line through the dots, numbered row by row from 0. */
    public static void drawPattern(View grid, int... dots) {
        // Dot k is the centre of column k % 3 and row k / 3; dot 5 on a 300x300 grid is (250,
        // 150).
        float[][] points = new float[dots.length][];
        for (int k = 0; k < dots.length; k++) {
            points[k] = new float[]{(dots[k] % 3 + 0.5f) * grid.getWidth() / 3, (dots[k] / 3 + 0.5f) * grid.getHeight() / 3};
        }
        stroke(grid, points);
    }

    /** Swipes across the middle of the view by dx. */
    public static void swipe(View view, float dx) {
        // Centres the stroke on the view: dx 300 on a 600-wide view runs from 150 to 450.
        float x = view.getWidth() / 2f - dx / 2;
        float y = view.getHeight() / 2f;
        stroke(view, new float[]{x, y}, new float[]{x + dx / 2, y}, new float[]{x + dx, y});
    }

    private static void stroke(View view, float[]... points) {
        long down = SystemClock.uptimeMillis();
        // One more event than points: down at the first point, moves through the rest, and up
        // repeating the last point.
        for (int k = 0; k <= points.length; k++) {
            float[] point = points[Math.min(k, points.length - 1)];
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart, and all share the down time of the first.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * k, action, point[0], point[1], 0));
        }
    }
}
