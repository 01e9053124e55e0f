/*
 * A ListView whose item rows can be swiped left to reveal a side menu, the row's second child,
 * whose layout width sets how far the row's content scrolls. dispatchTouchEvent records the down
 * point and row, and on the first move past the paging touch slop locks the gesture as horizontal
 * or vertical; onInterceptTouchEvent then takes horizontal moves, and onTouchEvent drags the row
 * clamped between 0 and mSideWidth and on release settles it open or closed. A Scroller animates
 * the settling through computeScroll. Touching another row while one is open closes it and
 * swallows that whole gesture via isCancelTouch.
 */
package com.hm.ztiancloud.wegits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class SideSlipListView extends ListView {

    private final float mTouchSlop;
    /**
     * True while a row is open or opening; only set once mPointChild exists.
     */
    private boolean isSideShow;
    private float mDownX;
    private float mDownY;
    /**
     * Row being dragged or last opened; null until the first down on an item row.
     */
    private ViewGroup mPointChild;
    private int mPointPosition;
    private int mSideWidth;
    /**
     * Read once at construction. onInterceptTouchEvent treats the menu as the rightmost
     * mSideWidth pixels of the screen.
     */
    private int mScreenWidth = UtilityTool.getScreenWidth(App.getContext());
    private Scroller scroller;
    /**
     * Milliseconds for travelling half the menu width.
     */
    private int animDuration = 200;
    /**
     * Once set, every event up to and including the next up or cancel is consumed without reaching
     * the list.
     */
    private boolean isCancelTouch = false;

    /**
     * Set once a gesture's direction is decided, so later moves keep that direction; cleared on up
     * and cancel.
     */
    private boolean isLockStatus = false;
    /**
     * Gesture locked as horizontal; kept through ACTION_UP so onTouchEvent can settle the row,
     * which then clears it.
     */
    private boolean isSide = false;
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    public SideSlipListView(Context context) {
        this(context, null);
    }

    public SideSlipListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideSlipListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // Paging slop is the threshold a move must exceed before a direction is chosen.
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        scroller = new Scroller(context);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        if (isCancelTouch) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isCancelTouch = false;
            }
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Adapter position, counting header rows, or INVALID_POSITION when no row is under
                // the finger.
                mPointPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (mPointPosition != INVALID_POSITION) {
                    if (isSideShow) {
                        // getChildAt takes an index among visible children, hence subtracting the
                        // first visible position.
                        ViewGroup child = (ViewGroup) getChildAt(mPointPosition - getFirstVisiblePosition());
                        if (!mPointChild.equals(child)) {
                            turnNormal();
                            isCancelTouch = true;
                            return true;
                        }
                    }
                    // Header and footer rows never become mPointChild.
                    if (positionIsItem()) {
                        if (!scroller.isFinished()) {
                            // Finish the running animation on its own row before switching rows.
                            scroller.abortAnimation();
                            mPointChild.scrollTo(scroller.getFinalX(), 0);
                        }
                        mPointChild = (ViewGroup) getChildAt(mPointPosition - getFirstVisiblePosition());
                        // Menu width comes from the layout params of the row's second child.
                        mSideWidth = mPointChild.getChildAt(1).getLayoutParams().width;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (!positionIsItem()) {
                    break;
                }
                if (isLockStatus) {
                    break;
                }
                float x = ev.getX();
                float y = ev.getY();

                float diffX = Math.abs(x - mDownX);
                float diffY = Math.abs(y - mDownY);

                // Example with slop 16: dx 30, dy 10 locks horizontal; dx 10, dy 30 locks vertical
                // and closes an open row.
                if (diffX > diffY && diffX > mTouchSlop && positionIsItem()) {
                    isSide = true;
                    isLockStatus = true;
                } else if (diffY > diffX && diffY > mTouchSlop) {
                    isSide = false;
                    isLockStatus = true;
                    if (isSideShow) {
                        turnNormal();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isLockStatus = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                isLockStatus = false;
                isSide = false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCancelTouch) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (positionIsItem() && isSideShow) {
                    // Whether the tap falls in the rightmost mSideWidth pixels: screen 1080 and
                    // menu 240 need x above 840.
                    boolean isInside = ev.getX() > (mScreenWidth - mSideWidth);
                    // A release at the exact down x outside the menu closes the row and feeds the
                    // list a cancel so no item click follows.
                    if (ev.getX() == mDownX && !isInside) {
                        turnNormal();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL | ev.getActionIndex()
                                << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                        onTouchEvent(cancel);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //侧滑时
                if (isSide) {
                    // Intercepting sends the row's children a cancel and routes the rest of the
                    // gesture to onTouchEvent.
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (isCancelTouch) {
            return true;
        }

        if (isSide && positionIsItem()) {
            // Stops parents from taking the gesture during the row drag.
            requestDisallowInterceptTouchEvent(true);

            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // This nested call matches no case below, so the cancel reaches
                    // super.onTouchEvent and ends the list's own press and scroll handling; the
                    // move itself is never passed on.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL | ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                    onTouchEvent(cancel);
                    // Distance since the previous move, because mDownX is advanced each time.
                    int diffX = (int) (ev.getX() - mDownX);
                    mDownX = ev.getX();
                    int scrollX = mPointChild.getScrollX();

                    // Right drag closes toward 0: scrollX 100 with diffX 30 goes to 70, with diffX
                    // 150 stops at 0.
                    if (diffX > 0) {
                        //说明是向右滑动
                        if (scrollX > 0) {
                            //说明当前可是滑动
                            if (diffX < scrollX) {
                                mPointChild.scrollBy(-diffX, 0);

                            } else {
                                mPointChild.scrollBy(-scrollX, 0);
                            }
                        }
                    } else if (diffX < 0) {
                        //说明是向左滑动
                        if (scrollX < mSideWidth) {
                            // Left drag opens up to mSideWidth: width 240, scrollX 200, diffX -60
                            // leaves 40, so the row stops at 240.
                            int restScrollX = mSideWidth - scrollX;
                            diffX = -diffX;
                            if (diffX < restScrollX) {
                                mPointChild.scrollBy(diffX, 0);
                            } else {
                                mPointChild.scrollBy(restScrollX, 0);
                            }
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Halfway rule with integer division: width 240 opens from scrollX 120 and
                    // closes from 119.
                    if (mPointChild.getScrollX() >= mSideWidth / 2) {
                        scrollShowSide();
                    } else {
                        turnNormal();
                    }
                    isSide = false;
                    break;

            }
        }
        return super.onTouchEvent(ev);
    }


    private boolean positionIsItem() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }

        // The ListView's adapter count includes headers and footers, so they are subtracted: 1
        // header, 1 footer and count 12 give 10 rows, positions 1 to 10.
        int last = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        int current = mPointPosition - getHeaderViewsCount();
        // INVALID_POSITION gives current -2, so it is rejected.
        return current >= 0 && current < last;
    }


    @Override
    public void computeScroll() {
        // Scrolls the row's content rather than the list, invalidating until the animation ends.
        if (scroller.computeScrollOffset()) {
            mPointChild.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public void scrollShowSide() {
        if (mPointChild == null) {
            return;
        }
        // Set before the zero-distance return, so an already open row still counts as shown.
        isSideShow = true;

        float abs = Math.abs(mSideWidth - mPointChild.getScrollX());
        // Time scales with distance, a full width taking twice animDuration: width 240 from
        // scrollX 60 travels 180, giving 180 / 120 × 200 = 300 ms.
        float duration = abs / (mSideWidth / 2) * animDuration;

        int dScrollX = mSideWidth - mPointChild.getScrollX();
        if (dScrollX == 0) {
            return;
        }

        scroller.startScroll(this.mPointChild.getScrollX(), 0, dScrollX, 0, (int) Math.abs(duration));
        postInvalidate();
    }

    public void turnNormal() {
        if (mPointChild == null) {
            return;
        }

        // Cleared before the zero-distance return, so a closed row is never counted as shown.
        isSideShow = false;

        float abs = Math.abs(0 - mPointChild.getScrollX());
        // Same rate as opening: scrollX 240 with width 240 takes 400 ms to close.
        float duration = abs / (mSideWidth / 2) * animDuration;

        int dScrollX = 0 - mPointChild.getScrollX();
        if (dScrollX == 0) {
            return;
        }

        scroller.startScroll(this.mPointChild.getScrollX(), 0, dScrollX, 0, (int) Math.abs(duration));
        postInvalidate();
    }

    public void changeToNormal() {
        // Starts a close animation only when a row is marked shown.
        if (isSideShow) {
            turnNormal();
        }
    }
}
