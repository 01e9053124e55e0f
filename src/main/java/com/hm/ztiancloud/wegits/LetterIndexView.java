/*
 * Draws the 27 entries of LETTERS in equal cells down the full height, and maps a touch's y to a
 * cell by the same division, so drawing and hit-testing agree. touchedIndex is shared by
 * onTouchEvent and onDraw and holds the cell under the finger, drawn in the highlight colour. The
 * listener hears of a letter only when the finger enters a new cell, and hears onTouchEnd on lift
 * or cancel.
 */
package com.hm.ztiancloud.wegits;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar of the index letters "#", A … Z. Touching or sliding over it reports the letter
 * under the finger; lifting the finger reports the end.
 */
public class LetterIndexView extends View {

    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchLetterListener {
        void onTouchLetter(String letter);

        void onTouchEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterListener listener;
    /**
     * -1 means no cell is touched, so the first ACTION_DOWN on any cell counts as new and is
     * reported.
     */
    private int touchedIndex = -1;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted with scaledDensity, so the letters follow the user's font size
        // setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#00A0EB") : Color.parseColor("#666666"));
            // ascent is negative, so subtracting half of descent+ascent lowers the baseline to
            // centre the glyphs. For example, a cellHeight of 20, ascent -11 and descent 3 give y
            // = 10 + 4 = 14 for the first letter.
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a height of 540, cells are 20px tall, and y = 45 gives 45/540*27 = 2.25, which maps
        // to index 2, "B". The clamp covers a finger that slides above or below the view.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Moves within the same cell report nothing and skip the redraw.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchLetter(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (listener != null) {
                    listener.onTouchEnd();
                }
                invalidate();
                return true;
            default:
                // Every action returns true, so the view keeps receiving the rest of the gesture
                // once it has taken the down event.
                return true;
        }
    }
}
