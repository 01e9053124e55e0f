/*
 * The states DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING are kept in state.
 * onTouchEvent moves between the first three according to how far the finger has travelled.
 * changeHeaderView shows each state through the header's top padding, progress bar and text.
 * REFRESHING is left only through onRefreshComplete. The header is hidden by a negative top
 * padding equal to its measured height and is uncovered by raising that padding as the finger
 * pulls. Without a refresh listener, or while refreshing, touches go straight to ListView.
 */
package com.hm.ztiancloud.wegits;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down at its top. Its first row (position 0) is the
 * refresh header, so the adapter's item i is at position i + 1. Pulled past the header's height
 * and released, it calls onRefresh and shows "正在刷新…" until onRefreshComplete.
 */
public class MyListView extends ListView {

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /**
     * The header moves a third of the finger's way, so the pull feels heavy.
     */
    private static final int RATIO = 3;

    private final LinearLayout headView;
    private final TextView tipsTextview;
    private final ProgressBar progressBar;
    /**
     * The header's natural height, measured once: it is both the hidden offset and the pull
     * distance needed to arm a refresh.
     */
    private final int headContentHeight;
    private int state = DONE;
    /**
     * True once this gesture's start point has been recorded while the list shows its first row;
     * startY holds that point.
     */
    private boolean isRecored;
    private float startY;
    private OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headView = new LinearLayout(context);
        headView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        tipsTextview = new TextView(context);
        tipsTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipsTextview.setTextColor(0xFF999999);
        tipsTextview.setPadding(padding, padding, padding, padding);
        tipsTextview.setText("下拉刷新");
        headView.addView(progressBar);
        headView.addView(tipsTextview);
        // Measured before any layout, with unspecified sizes, so its height (text plus 12dp
        // padding on each side) is known in time to hide it.
        headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headContentHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -headContentHeight, 0, 0);
        // Added as not selectable, so a tap on the header is never treated as an item click.
        addHeaderView(headView, null, false);
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Ends the refresh the pull started: the header hides again.
     */
    public void onRefreshComplete() {
        state = DONE;
        changeHeaderView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshListener != null && state != REFRESHING) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is tracked only when the header row is the first visible one, which
                    // means the list is at its top.
                    if (getFirstVisiblePosition() == 0) {
                        isRecored = true;
                        startY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A gesture that started lower in the list begins to be tracked at the moment
                    // the list reaches its top.
                    if (!isRecored && getFirstVisiblePosition() == 0) {
                        isRecored = true;
                        startY = event.getY();
                    }
                    if (isRecored) {
                        // With a finger 150px below startY, pulled is 50. With a header 48px high,
                        // that gives RELEASE_TO_REFRESH and a top padding of 2.
                        int pulled = (int) ((event.getY() - startY) / RATIO);
                        if (pulled > 0) {
                            if (state == DONE) {
                                // At the first pull of a gesture, ListView gets a cancel event, so
                                // it drops its own scroll and press tracking before this code
                                // starts consuming the moves.
                                MotionEvent cancel = MotionEvent.obtain(event);
                                cancel.setAction(MotionEvent.ACTION_CANCEL);
                                super.onTouchEvent(cancel);
                                cancel.recycle();
                            }
                            state = pulled >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                            changeHeaderView();
                            // Padding runs from -headContentHeight, fully hidden, through 0, fully
                            // shown, and grows beyond that as the pull continues.
                            headView.setPadding(0, pulled - headContentHeight, 0, 0);
                            setSelection(0);
                            // The move is consumed, so ListView does not scroll while the header
                            // is being pulled.
                            return true;
                        } else if (state != DONE) {
                            state = DONE;
                            changeHeaderView();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isRecored = false;
                    // Release past the threshold pins the header at zero padding and calls
                    // onRefresh; a shorter pull just hides the header.
                    if (state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        changeHeaderView();
                        refreshListener.onRefresh();
                    } else if (state == PULL_TO_REFRESH) {
                        state = DONE;
                        changeHeaderView();
                    }
                    break;
                default:
                    break;
            }
        }
        // Up and cancel events still reach ListView, so it can finish its own handling of the
        // gesture.
        return super.onTouchEvent(event);
    }

    /**
     * Only REFRESHING and DONE set the padding here. While pulling, onTouchEvent sets the padding
     * itself right after calling this.
     */
    private void changeHeaderView() {
        switch (state) {
            case PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsTextview.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsTextview.setText("松开刷新");
                break;
            case REFRESHING:
                headView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                tipsTextview.setText("正在刷新…");
                break;
            default:
                headView.setPadding(0, -headContentHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                tipsTextview.setText("下拉刷新");
                break;
        }
    }
}
