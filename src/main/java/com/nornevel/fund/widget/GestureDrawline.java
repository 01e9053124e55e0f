/*
 * Tracks one touch gesture over the nine point centres given by GestureContentView, recording each
 * point the finger enters in order and at most once. It draws lines between them, plus a line to
 * the finger while it is down. On ACTION_UP the 0-based indexes become a 1-based digit string
 * passed to onGestureCodeInput; in verify mode the string is then compared to passWord, reporting
 * checkedSuccess or checkedFail and turning the trail red on failure. The finished flag blocks
 * input until clearDrawlineState runs clearRunnable, which resets all state and the points'
 * colours.
 */
package com.nornevel.fund.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码连线层：铺在 GestureContentView 的九个点上，接收触摸。手指经过的点按顺序记下（每点一次，
 * 编号 1-9，从左上按行数），点之间连线，松手时把编号串交给 GestureCallBack.onGestureCodeInput；
 * 校验模式下再与密码比较，相同回调 checkedSuccess，不同则轨迹变红并回调 checkedFail。
 * 松手后轨迹保留、不再接收新的绘制，直到 clearDrawlineState 清除。
 */
public class GestureDrawline extends View {

	public interface GestureCallBack {

		/** 用户画完一次，inputCode 为按顺序连接的点编号，如 "1235" */
		void onGestureCodeInput(String inputCode);

		/** 校验模式下与密码一致 */
		void checkedSuccess();

		/** 校验模式下与密码不一致 */
		void checkedFail();
	}

	static final int COLOR_NORMAL = 0xff3f8ef7;
	static final int COLOR_ERROR = 0xffc70c1e;

	private final GestureContentView contentView;
	private final boolean isVerify;
	private final String passWord;
	private final GestureCallBack callBack;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A main-looper handler makes a delayed clear run on the UI thread, where it touches views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private List<PointF> centers = new ArrayList<PointF>();
	private float pointRadius;
	/**
	 * 0-based indexes into centers, in touch order, with no duplicates.
	 */
	private final List<Integer> touched = new ArrayList<Integer>();
	private float fingerX;
	private float fingerY;
	/**
	 * True from DOWN until UP or a clear; it controls the line to the finger.
	 */
	private boolean drawing;
	private boolean error;
	/** 一次输入结束后为 true，直到轨迹被清除 */
	private boolean finished;

	private final Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			touched.clear();
			drawing = false;
			error = false;
			finished = false;
			// touched is empty by now, so every point goes back to normal.
			contentView.markPoints(touched, false);
			invalidate();
		}
	};

	GestureDrawline(Context context, GestureContentView contentView, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.contentView = contentView;
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
	}

	/** 九个点的中心（本视图坐标）及点的半径，由 GestureContentView 布局时给出 */
	void setPoints(List<PointF> centers, float pointRadius) {
		// Set on each layout; before that, centers is empty and no touch hits a point.
		this.centers = centers;
		this.pointRadius = pointRadius;
	}

	/** 延迟 delayTime 毫秒后清除轨迹和点的状态，清除后可重新绘制 */
	public void clearDrawlineState(long delayTime) {
		// Only one clear is pending at a time: a new call cancels an earlier delayed one before
		// scheduling or running its own.
		handler.removeCallbacks(clearRunnable);
		if (delayTime > 0) {
			handler.postDelayed(clearRunnable, delayTime);
		} else {
			// A zero or negative delay clears synchronously on the caller's thread.
			clearRunnable.run();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After a finished input every event is consumed and ignored, so the trail stays until
		// cleared.
		if (finished) {
			return true;
		}
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new DOWN starts a fresh list, and a point under the finger at DOWN becomes the
				// first point.
				touched.clear();
				drawing = true;
				addPointUnderFinger();
				break;
			case MotionEvent.ACTION_MOVE:
				addPointUnderFinger();
				break;
			case MotionEvent.ACTION_UP:
				drawing = false;
				// The lift position is tested too, so a point reached only at UP still counts.
				addPointUnderFinger();
				finishInput();
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture is dropped with no callback.
				clearDrawlineState(0L);
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	private void addPointUnderFinger() {
		for (int i = 0; i < centers.size(); i++) {
			PointF c = centers.get(i);
			float dx = fingerX - c.x;
			float dy = fingerY - c.y;
			// Inclusive circle test on squared distances, with no square root; e.g. radius 108
			// accepts a touch 100 px away (10000 <= 11664). Points already touched are skipped, so
			// crossing one twice adds it once.
			if (dx * dx + dy * dy <= pointRadius * pointRadius && !touched.contains(i)) {
				touched.add(i);
				contentView.markPoints(touched, false);
				// At most one point is added per event; a point skipped over between two events is
				// not added.
				return;
			}
		}
	}

	private void finishInput() {
		// Lifting without touching any point sends no callback and leaves finished false, so the
		// user can draw again at once.
		if (touched.isEmpty()) {
			return;
		}
		finished = true;
		StringBuilder code = new StringBuilder();
		for (Integer i : touched) {
			// Indexes shift to 1-9, so top-left, top-middle, top-right, then centre (0, 1, 2, 4)
			// gives "1235".
			code.append(i + 1);
		}
		String inputCode = code.toString();
		// The input callback always fires before either verify callback.
		callBack.onGestureCodeInput(inputCode);
		if (isVerify) {
			// Exact string comparison, so order and length both matter: "1235" does not match
			// "1253".
			if (inputCode.equals(passWord)) {
				callBack.checkedSuccess();
			} else {
				error = true;
				contentView.markPoints(touched, true);
				invalidate();
				callBack.checkedFail();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touched.isEmpty()) {
			return;
		}
		linePaint.setColor(error ? COLOR_ERROR : COLOR_NORMAL);
		// Starting at 1 joins each point to the previous one; a single point draws no segment.
		for (int i = 1; i < touched.size(); i++) {
			PointF from = centers.get(touched.get(i - 1));
			PointF to = centers.get(touched.get(i));
			canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
		}
		// drawing is false after UP and after a clear, so the line to the finger vanishes when the
		// finger lifts.
		if (drawing) {
			PointF last = centers.get(touched.get(touched.size() - 1));
			canvas.drawLine(last.x, last.y, fingerX, fingerY, linePaint);
		}
	}
}
