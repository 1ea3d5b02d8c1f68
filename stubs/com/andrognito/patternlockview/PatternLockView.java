/*
 * Stand-in for the PatternLockView of com.andrognito.patternlockview, which no registry here
 * serves: a 3 x 3 grid of dots; a touch that goes down, moves over dots and lifts selects them in
 * order, each once, and the path through them is drawn. Only the members the app calls.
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

    private static final int SELECTED = Color.rgb(33, 150, 243);
    /**
     * Nine fixed dots make a 3 x 3 grid here, while the library's PatternLockView lets the dot
     * count be set with setDotCount or a layout attribute.
     */
    private static final Dot[] DOTS = new Dot[9];

    static {
        for (int i = 0; i < DOTS.length; i++) {
            DOTS[i] = new Dot(i / 3, i % 3);
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Styling attributes in attrs are not read here, while the library takes colours, sizes and
     * the dot count from them.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    private float x(Dot dot) {
        return getWidth() * (dot.column + 0.5f) / 3;
    }

    private float y(Dot dot) {
        return getHeight() * (dot.row + 0.5f) / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(SELECTED);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            canvas.drawLine(x(from), y(from), x(pattern.get(i)), y(pattern.get(i)), paint);
        }
        for (Dot dot : DOTS) {
            paint.setColor(pattern.contains(dot) ? SELECTED : Color.GRAY);
            canvas.drawCircle(x(dot), y(dot), Math.min(getWidth(), getHeight()) / 12f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && !pattern.isEmpty()) {
            pattern.clear();
            for (PatternLockViewListener listener : listeners) listener.onCleared();
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            for (Dot dot : DOTS) {
                // a dot is hit anywhere in its cell of the grid
                if (!pattern.contains(dot) && Math.abs(event.getX() - x(dot)) < getWidth() / 6f
                        && Math.abs(event.getY() - y(dot)) < getHeight() / 6f) {
                    pattern.add(dot);
                    for (PatternLockViewListener listener : listeners) {
                        if (pattern.size() == 1) listener.onStarted();
                        listener.onProgress(new ArrayList<>(pattern));
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP && !pattern.isEmpty()) {
            for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                listener.onComplete(new ArrayList<>(pattern));
            }
        }
        invalidate();
        return true;
    }

    public static class Dot {

        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }
}
