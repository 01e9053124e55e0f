/*
 * setData replaces the list and asks for a redraw. onDraw sums the values, counting negative ones
 * as zero, fits a square oval centred in the padded area, and sweeps one sector per item. Sectors
 * start at -90 degrees, which is twelve o'clock in Canvas angles. A sum of zero or less draws
 * nothing.
 */
package com.hm.ztiancloud.wegits;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: each ViewData is a sector sized by its share of the sum of all values, drawn
 * clockwise from twelve o'clock in the colours of COLORS, in turn.
 */
public class ShanXingView extends View {

    private static final int[] COLORS = {0xFF00A0EB, 0xFFE0E0E0, 0xFFFFA800, 0xFF4CAF50};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Never null: setData swaps a null list for an empty one.
     */
    private List<ViewData> data = new ArrayList<>();

    /**
     * ViewData is an inner class that is not static, so creating one needs an enclosing view, as
     * in view.new ViewData(...).
     */
    public class ViewData {
        public double value;
        public String name;

        public ViewData(double value, String name) {
            this.value = value;
            this.name = name;
        }
    }

    public ShanXingView(Context context) {
        this(context, null);
    }

    public ShanXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setData(ArrayList<ViewData> data) {
        // The list is kept by reference, so later changes to it show at the next redraw.
        this.data = data == null ? new ArrayList<ViewData>() : data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double sum = 0;
        for (ViewData item : data) {
            sum += Math.max(0, item.value);
        }
        // Also avoids dividing by a zero sum when every value is zero or negative.
        if (sum <= 0) {
            return;
        }
        // The square's side is the smaller of the padded width and padded height.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        float startAngle = -90;
        for (int i = 0; i < data.size(); i++) {
            // Values 1 and 3 give a sum of 4 and sweeps of 90 and 270 degrees; a negative value
            // gets a sweep of 0.
            float sweep = (float) (Math.max(0, data.get(i).value) / sum * 360);
            // Colours repeat after the fourth item, so the fifth sector takes the first colour
            // again.
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, startAngle, sweep, true, paint);
            startAngle += sweep;
        }
    }
}
