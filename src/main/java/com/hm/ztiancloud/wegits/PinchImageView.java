/*
 * The picture is drawn with drawMatrix, which is fitMatrix followed by userMatrix. fitMatrix
 * centres and fits the drawable in the view and is recomputed for a new drawable or a new size.
 * userMatrix holds the zoom and pan from gestures and is reset for a new drawable or a double tap.
 * Every change goes through applyMatrix, which combines the two, shifts the result to cover or
 * centre the view, and writes that shift back into userMatrix. Pinch events are handled first;
 * taps and scrolls are handled only while no pinch is in progress.
 */
package com.hm.ztiancloud.wegits;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for looking at a picture: it starts fitted to the view, two fingers zoom it (1x to
 * 4x), one finger moves a zoomed picture, a double tap returns to the fitted size and a single tap
 * is a click.
 */
public class PinchImageView extends ImageView {

    /**
     * The zoom limit of userMatrix, relative to the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix fitMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                userMatrix.getValues(values);
                // MSCALE_X is userMatrix's current zoom. Uniform scaling and translations leave it
                // as the one zoom factor.
                float current = values[Matrix.MSCALE_X];
                // Clamps the factor so that current × factor stays between 1 and 4. For example,
                // with current 3.5 and a gesture factor of 1.5, factor becomes 4/3.5 ≈ 1.14 and
                // the zoom ends at 4.
                float factor = Math.max(1f / current, Math.min(MAX_SCALE / current, detector.getScaleFactor()));
                // userMatrix works in view pixels after the fit, so scaling about the focus point
                // keeps the spot between the fingers in place before applyMatrix corrects the
                // edges.
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to move with the finger. On an unzoomed picture, applyMatrix recentres
                // it and undoes the move.
                userMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only after the double-tap timeout, so a double tap never also counts
                // as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                userMatrix.reset();
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a picture before this class's fields exist.
        if (userMatrix != null) {
            userMatrix.reset();
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit is recomputed for the new size, while the user's zoom and pan are kept.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector gets no events, so the fingers' movement is not also
        // taken as a pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout the size is 0; onSizeChanged calls this again once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER scales uniformly to fit and centres the result. A 2000×1000 picture in a
        // 1000×1000 view becomes 1000×500 with its top at 250.
        fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /**
     * Keeps the zoomed picture over the view: no empty edge while it is larger than the view, and
     * centred where it is smaller.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // postConcat applies userMatrix after the fit, so gestures act in view pixels.
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(userMatrix);
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        if (bounds.width() <= getWidth()) {
            // A picture no wider than the view is centred. For example, one 600 wide in a 1000
            // view ends up with its left edge at 200.
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        // The shift also goes into userMatrix, so the next gesture starts from the corrected
        // position and not the raw one.
        userMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
