/*
 * Stand-in for the MaterialLockView pattern library, which no registry here serves. A View with a
 * 3 x 3 grid of dots: a touch that passes over dots joins them, and on release the listener gets
 * the cells and a SimplePattern of one character per dot ("1" to "9", row by row). The joined dots
 * are drawn in the colour of the DisplayMode the screen sets, Correct or Wrong.
 */
package com.amnix.materiallockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialLockView extends View {

    public enum DisplayMode { Correct, Wrong }

    public static class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public static abstract class OnPatternListener {
        public void onPatternDetected(List<Cell> pattern, String SimplePattern) {
        }
    }

    private final List<Cell> cells = new ArrayList<Cell>();
    private final StringBuilder simplePattern = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener listener;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cells.clear();
            simplePattern.setLength(0);
            displayMode = DisplayMode.Correct;
        }
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        int column = (int) (event.getX() / cellWidth), row = (int) (event.getY() / cellHeight);
        // A dot is hit within a third of a cell from its centre, so a line between two dots does
        // not catch the dots beside it.
        float dx = event.getX() - (column + 0.5f) * cellWidth, dy = event.getY() - (row + 0.5f) * cellHeight;
        char dot = (char) ('1' + row * 3 + column);
        if (row >= 0 && row < 3 && column >= 0 && column < 3 && simplePattern.indexOf(String.valueOf(dot)) < 0
                && dx * dx + dy * dy <= cellWidth * cellHeight / 9) {
            cells.add(new Cell(row, column));
            simplePattern.append(dot);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onPatternDetected(new ArrayList<Cell>(cells), simplePattern.toString());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 8;
        for (int i = 0; i < 9; i++) {
            boolean joined = simplePattern.indexOf(String.valueOf((char) ('1' + i))) >= 0;
            paint.setColor(!joined ? Color.GRAY : displayMode == DisplayMode.Correct ? Color.rgb(0x2E, 0x7D, 0x32) : Color.RED);
            canvas.drawCircle((i % 3 + 0.5f) * cellWidth, (i / 3 + 0.5f) * cellHeight, joined ? radius * 1.5f : radius, paint);
        }
    }
}
