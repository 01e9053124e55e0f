/*
 * Lays out nine round PointView children in a 3x3 grid centred in the largest square that fits,
 * and stacks a full-size GestureDrawline over them to take touches. onLayout computes every
 * point's centre and hands the centres and radius to the drawline, which hit-tests against them
 * and calls markPoints back to recolour the points. Until the first layout has run, the drawline
 * has no centres and no touch selects a point. The constructor's isVerify, passWord and callBack
 * go straight to the drawline.
 */
package com.nornevel.fund.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码视图：3x3 九个点排在居中的正方形里，上面盖一层 GestureDrawline 负责触摸与连线。
 * isVerify 为 true 时按 passWord 校验，结果经 GestureCallBack 返回；为 false 时只回传输入。
 */
public class GestureContentView extends ViewGroup {

	private final List<PointView> points = new ArrayList<PointView>();
	private final GestureDrawline drawline;

	public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
		super(context);
		// Points are added before the drawline, so the drawline is the last child: drawn on top
		// and offered touches first.
		for (int i = 0; i < 9; i++) {
			PointView point = new PointView(context);
			points.add(point);
			addView(point);
		}
		drawline = new GestureDrawline(context, this, isVerify, passWord, callBack);
		addView(drawline);
	}

	/** 把手势视图铺满 parent */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 延迟 delayTime 毫秒后清除轨迹 */
	public void clearDrawlineState(long delayTime) {
		drawline.clearDrawlineState(delayTime);
	}

	/** 点亮已连接的点（error 时为红色），其余恢复常态 */
	void markPoints(List<Integer> touched, boolean error) {
		for (int i = 0; i < points.size(); i++) {
			// Index i is 0-based, the same numbering as the drawline's touched list; error
			// recolours every touched point at once.
			points.get(i).setState(touched.contains(i) ? (error ? PointView.STATE_ERROR : PointView.STATE_SELECTED) : PointView.STATE_NORMAL);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// When the parent leaves the height unspecified, the view is made square, with height
		// equal to width.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Points are sized from the smaller side so the grid fits both dimensions.
		int diameter = pointDiameter(Math.min(width, height));
		int pointSpec = MeasureSpec.makeMeasureSpec(diameter, MeasureSpec.EXACTLY);
		for (PointView point : points) {
			point.measure(pointSpec, pointSpec);
		}
		drawline.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int side = Math.min(width, height);
		int cell = side / 3;
		// Centres the square: for width 1080 and height 1500, side is 1080, cell 360, left 0 and
		// top 210.
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int diameter = pointDiameter(side);
		List<PointF> centers = new ArrayList<PointF>();
		for (int i = 0; i < points.size(); i++) {
			// i % 3 is the column and i / 3 the row, so index 0 is top-left and 8 bottom-right;
			// with the numbers above, point 4 centres at (540, 750).
			int cx = left + (i % 3) * cell + cell / 2;
			int cy = top + (i / 3) * cell + cell / 2;
			// Right and bottom are computed as left + diameter rather than cx + diameter / 2, so
			// an odd diameter keeps its full size.
			points.get(i).layout(cx - diameter / 2, cy - diameter / 2, cx - diameter / 2 + diameter, cy - diameter / 2 + diameter);
			centers.add(new PointF(cx, cy));
		}
		drawline.layout(0, 0, width, height);
		// The hit radius equals half the PointView's size, so a touch counts only within the
		// point's bounds.
		drawline.setPoints(centers, diameter / 2f);
	}

	private static int pointDiameter(int side) {
		// Diameter is 3/5 of one cell: side 1080 gives cell 360 and diameter 216, leaving gaps
		// between neighbours.
		return side / 3 * 3 / 5;
	}

	/** 一个点：常态为灰色圆环，连上后为蓝色圆环加实心圆心，出错时为红色 */
	static class PointView extends View {
		static final int STATE_NORMAL = 0;
		static final int STATE_SELECTED = 1;
		static final int STATE_ERROR = 2;

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int state = STATE_NORMAL;

		PointView(Context context) {
			super(context);
			// Stroke is 2 dp, e.g. 4 px at density 2.
			paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		}

		void setState(int state) {
			// Redraws only on a real change; markPoints calls this for all nine points on every
			// new touch.
			if (this.state != state) {
				this.state = state;
				invalidate();
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float c = getWidth() / 2f;
			// Inset by the full stroke width so the ring's outer edge stays inside the view.
			float radius = c - paint.getStrokeWidth();
			int color = state == STATE_ERROR ? GestureDrawline.COLOR_ERROR
					: state == STATE_SELECTED ? GestureDrawline.COLOR_NORMAL : 0xffbbbbbb;
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(c, c, radius, paint);
			// Selected and error states add a filled dot one third of the ring radius.
			if (state != STATE_NORMAL) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(c, c, radius / 3, paint);
			}
		}
	}
}
