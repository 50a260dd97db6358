/*
 * Stand-in for the PatternLockView library, which no registry reachable here serves. It holds only
 * what the app calls: a view with a 3x3 grid of dots; a touch drawn across the dots builds the
 * pattern and tells the listeners.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    /**
     * The grid is fixed at 3x3 in this stub, unlike the library, which takes its dot count from
     * XML attributes such as dotCount.
     */
    private static final int SIZE = 3;

    private final List<PatternLockViewListener> mListeners = new ArrayList<>();
    private final List<Dot> mPattern = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The attributes are only passed on to View, while the library reads its own styling
     * attributes from them.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(8);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mPattern.isEmpty()) {
                    mPattern.clear();
                    for (PatternLockViewListener listener : mListeners) listener.onCleared();
                }
                for (PatternLockViewListener listener : mListeners) listener.onStarted();
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addDotAt(event.getX(), event.getY());
                for (PatternLockViewListener listener : mListeners) {
                    listener.onComplete(new ArrayList<>(mPattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Adds the dot under (x, y), when there is one that the pattern does not hold yet. */
    private void addDotAt(float x, float y) {
        float cellWidth = getWidth() / (float) SIZE;
        float cellHeight = getHeight() / (float) SIZE;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) return;
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        if (dx * dx + dy * dy > cellWidth * cellHeight / 9) return;
        Dot dot = new Dot(row, column);
        if (mPattern.contains(dot)) return;
        mPattern.add(dot);
        for (PatternLockViewListener listener : mListeners) {
            listener.onProgress(new ArrayList<>(mPattern));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) SIZE;
        float cellHeight = getHeight() / (float) SIZE;
        float radius = Math.min(cellWidth, cellHeight) / 8;
        for (int id = 0; id < SIZE * SIZE; id++) {
            Dot dot = new Dot(id / SIZE, id % SIZE);
            mPaint.setColor(mPattern.contains(dot) ? Color.GREEN : Color.LTGRAY);
            canvas.drawCircle((dot.mColumn + 0.5f) * cellWidth, (dot.mRow + 0.5f) * cellHeight, radius, mPaint);
        }
        mPaint.setColor(Color.GREEN);
        for (int i = 1; i < mPattern.size(); i++) {
            Dot from = mPattern.get(i - 1);
            Dot to = mPattern.get(i);
            canvas.drawLine((from.mColumn + 0.5f) * cellWidth, (from.mRow + 0.5f) * cellHeight,
                    (to.mColumn + 0.5f) * cellWidth, (to.mRow + 0.5f) * cellHeight, mPaint);
        }
    }

    /** One dot of the grid. */
    public static class Dot {
        private final int mRow;
        private final int mColumn;

        Dot(int row, int column) {
            mRow = row;
            mColumn = column;
        }

        /** The dot's index in the grid, row by row from 0. */
        public int getId() {
            return mRow * SIZE + mColumn;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Dot && ((Dot) other).getId() == getId();
        }

        @Override
        public int hashCode() {
            return getId();
        }
    }
}
