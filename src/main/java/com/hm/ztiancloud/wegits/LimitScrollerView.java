/*
 * Children of this frame are item views. showItem adds the new item on top and removes the
 * previous one either at once or after its slide-out animation ends. nextRunnable is the timer:
 * startScroll posts it, and each run advances index modulo the adapter count and reposts itself
 * while isScroll is true. cancel and detaching remove it, and attaching restarts it if scrolling
 * was on. setDataAdapter returns to the first item.
 */
package com.hm.ztiancloud.wegits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A one-line ticker: shows the adapter's items one at a time and, while scrolling, moves on to
 * the next every three seconds (the new item slides up from below). A click on the item shown
 * hands the listener that item view's tag.
 */
public class LimitScrollerView extends FrameLayout {

    /**
     * Milliseconds. The next run is posted as a slide starts, so with a 500ms slide each item
     * rests fully in place for about 2.5s.
     */
    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;

    public interface LimitScrollAdapter {
        int getCount();

        View getView(int index);
    }

    public interface OnItemClickListener {
        void onItemClick(Object data);
    }

    private LimitScrollAdapter adapter;
    private OnItemClickListener listener;
    private boolean isScroll;
    private int index;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // Fewer than two items leave nothing to rotate. Returning without reposting ends the
            // timer until startScroll runs again.
            if (!isScroll || adapter == null || adapter.getCount() < 2) {
                return;
            }
            // With three items, index goes 0, 1, 2, 0.
            index = (index + 1) % adapter.getCount();
            showItem(true);
            postDelayed(this, INTERVAL);
        }
    };

    public LimitScrollerView(Context context) {
        super(context);
    }

    public LimitScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataAdapter(LimitScrollAdapter adapter) {
        this.adapter = adapter;
        // Reset so index stays in range when the new adapter is shorter than the old one.
        index = 0;
        showItem(false);
        if (isScroll) {
            startScroll();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void startScroll() {
        isScroll = true;
        // Removing first means repeated calls never leave two timers running, which would advance
        // twice per interval.
        removeCallbacks(nextRunnable);
        postDelayed(nextRunnable, INTERVAL);
    }

    public void cancel() {
        isScroll = false;
        removeCallbacks(nextRunnable);
    }

    private void showItem(boolean animate) {
        // The current top child is taken before the new item is added, so it is the one to remove.
        final View old = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViews();
            return;
        }
        final View item = adapter.getView(index);
        // The listener gets the clicked item's tag, so data reaches it only if the adapter sets a
        // tag on the view it returns.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v.getTag());
                }
            }
        });
        addView(item);
        if (old == null) {
            return;
        }
        // Without animation, or before layout when a height of 0 would make a slide of zero
        // distance, the old item is removed at once.
        if (!animate || getHeight() == 0) {
            removeView(old);
            return;
        }
        // The new item slides from one view height below into place while the old one slides one
        // height up.
        TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
        in.setDuration(DURATION);
        item.startAnimation(in);
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -getHeight());
        out.setDuration(DURATION);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted, so the child list is not changed from inside the
                // animation callback, which runs while the view is drawing.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(old);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        old.startAnimation(out);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending run is removed; isScroll stays set so that onAttachedToWindow can
        // resume scrolling.
        removeCallbacks(nextRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isScroll) {
            startScroll();
        }
    }
}
