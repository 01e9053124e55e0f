/*
 * Static helpers for common Android view chores. These include scrolling a ScrollView after
 * pending layout, sizing views from dp or from a 480- or 720-pixel design width, and showing a
 * ListView in a PopupWindow below or above an anchor view. They also slide an indicator image,
 * attach compound drawables, build LayoutParams with MATCH_PARENT width defaults, hide the soft
 * keyboard and append styled text. The methods share no state except a log tag.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

public class ViewUtil {
	private static final String TAG = "ViewUtil";

	public static void scrollToTop(final ScrollView sv,
			final boolean needSmooth) {
		// Posting defers the scroll until after the current message, so a layout pass queued
		// before the call can run first; the Handler requires the calling thread to have a Looper.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (sv == null) {
					return;
				}
				if (needSmooth) {
					sv.smoothScrollTo(0, 0);
				} else {
					sv.scrollTo(0, 0);
				}
			}
		});
	}

	public static void scrollToBottom(final ScrollView sv, final View inner,
			final boolean needSmooth) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (sv != null && inner != null) {
					// The scroll distance is the content height minus the visible height: content
					// 1500 and viewport 800 give 700, while content 600 gives -200, which is
					// clamped to 0.
					int offset = inner.getMeasuredHeight() - sv.getHeight();
					if (offset < 0) {
						offset = 0;
					}
					if (needSmooth) {
						sv.smoothScrollTo(0, offset);
					} else {
						sv.scrollTo(0, offset);
					}
				}
			}
		});
	}

	public static void autoLayoutParamsByDensity(Context context, View v,
			int widthDip, int heightDip) {
		// Requires the view to already have layout params; they are changed in place and set again
		// so the change triggers a new layout.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = ElementUtil.dip2px(context, widthDip);
		lp.height = ElementUtil.dip2px(context, heightDip);
		v.setLayoutParams(lp);
	}

	public static void autoLayoutParamsDirectly(View v, int widthPixel,
			int heightPixel) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = widthPixel;
		lp.height = heightPixel;
		v.setLayoutParams(lp);
	}

	public static void autoLayoutParamsBy480(Context context, View v,
			int widthPixel, int heightPixel) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = autoLengthBy480(context, widthPixel);
		lp.height = autoLengthBy480(context, heightPixel);
		v.setLayoutParams(lp);
	}

	public static void autoLayoutParamsBy720(Context context, View v,
			int widthPixel, int heightPixel) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = autoLengthBy720(context, widthPixel);
		lp.height = autoLengthBy720(context, heightPixel);
		v.setLayoutParams(lp);
	}

	/**
	 * Scales a length from a 480-pixel-wide design to the real screen width using integer
	 * division: on a 1080-wide screen, 100 becomes 1080*100/480 = 225.
	 */
	public static int autoLengthBy480(Context context, int originLength) {
		return ElementUtil.getScreenWidth(context) * originLength / 480;
	}

	/**
	 * Same as the 480 version with a 720-pixel base: on a 1080-wide screen, 100 becomes 150.
	 */
	public static int autoLengthBy720(Context context, int originLength) {
		return ElementUtil.getScreenWidth(context) * originLength / 720;
	}

	/**
	 * @param tv
	 *            控件
	 * @param text
	 *            要量的文字
	 * @return
	 * @Description:根据字体大小，获取字体长度
	 */
	public static float getRealWidth(TextView tv, String text) {
		// Uses the TextView's own Paint, so the result reflects its current text size and
		// typeface, not the string length.
		float length = tv.getPaint().measureText(text);
		return length;
	}

	public static PopupWindow showMenuDown(Context context, View v,
			int xoffset, int yoffset, BaseAdapter adapter,
			AdapterView.OnItemClickListener onItemClickListener) {
		try {
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			ListView listview = new ListView(context);
			listview.setCacheColorHint(Color.TRANSPARENT);
			listview.setDivider(null);// 去掉画线
			listview.setVerticalFadingEdgeEnabled(false);// 取消ListView滑动时顶部和底部的阴影
			listview.setVerticalScrollBarEnabled(false);
			layout.addView(listview, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// The popup is narrower than the anchor by xoffset on each side, so with the same
			// xoffset passed to showAsDropDown it sits centred: a 600-pixel anchor with xoffset 20
			// gives a 560-pixel popup starting 20 pixels in.
			final PopupWindow popup_window = new PopupWindow(layout,
					v.getWidth() - (xoffset * 2), ViewGroup.LayoutParams.WRAP_CONTENT,
	                true);
			popup_window.setFocusable(true);
			popup_window.setOutsideTouchable(true);
			// PopupWindow needs a background drawable for outside touches and the back key to
			// dismiss it.
			popup_window.setBackgroundDrawable(new BitmapDrawable());
			listview.setCacheColorHint(Color.TRANSPARENT);
			listview.setAdapter(adapter);
			listview.setFocusable(true);
			listview.setOnItemClickListener(onItemClickListener);
			popup_window.showAsDropDown(v, xoffset, yoffset);
			return popup_window;
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return null;
		}
	}

	/**
	 * 产生一个向上偏移的弹出框
	 * 
	 * @param context
	 * @param v
	 * @param xoffset
	 * @param pop_height
	 * @param adapter
	 * @param onItemClickListener
	 * @return
	 */
	public static PopupWindow showMenuUp(Context context, View v, int xoffset,
			int yoffset,int pop_height, BaseAdapter adapter,
			AdapterView.OnItemClickListener onItemClickListener) {
		try {
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));

			ListView listview = new ListView(context);
			listview.setCacheColorHint(Color.TRANSPARENT);
			listview.setDivider(null);// 去掉画线
			listview.setVerticalFadingEdgeEnabled(false);// 取消ListView滑动时顶部和底部的阴影
			listview.setVerticalScrollBarEnabled(false);
			layout.addView(listview, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			final PopupWindow popup_window = new PopupWindow(layout,
					v.getWidth() - (xoffset * 2), ViewGroup.LayoutParams.WRAP_CONTENT,
	                true);
			popup_window.setFocusable(true);
			popup_window.setOutsideTouchable(true);
			popup_window.setBackgroundDrawable(new BitmapDrawable());
			listview.setCacheColorHint(Color.TRANSPARENT);
			listview.setAdapter(adapter);
			listview.setFocusable(true);
			listview.setOnItemClickListener(onItemClickListener);
			int []location=getViewLocation(v);
			// Subtracting the popup height from the anchor's on-screen top puts the popup's bottom
			// edge on the anchor's top: an anchor at y=900 with pop_height 300 places it at 600
			// before yoffset is added.
			int realY=location[1]-pop_height;
			// The height is fixed here because the computed y assumes exactly pop_height.
			popup_window.setHeight(pop_height);
			popup_window.showAtLocation(v, Gravity.NO_GRAVITY, location[0]+xoffset, realY+yoffset);
			return popup_window;
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return null;
		}
	}
	/**
	 * 获得当前视图在屏幕的位置
	 * @param v
	 * @return
	 */
	public static int[] getViewLocation(View v){
		int []location=new int[2];
		// Screen coordinates, including the status bar, are what showAtLocation with NO_GRAVITY
		// expects.
		v.getLocationOnScreen(location);
		return location;
	}
	/**
	 * 移动搜索的点点
	 * 
	 * @param v
	 * @param fromXDelta
	 *            开始的位置
	 * @param toXDelta
	 *            结束的位置
	 * @param duration
	 *            持续时间,默认80毫秒
	 */
	public static void moveLine(ImageView v, int fromXDelta, int toXDelta) {
		// -1 selects the 80 ms default.
		moveLine(v, fromXDelta, toXDelta, -1);
	}

	public static void moveLine(ImageView v, int fromXDelta, int toXDelta,
			long duration) {
		// The deltas are relative to the view's laid-out position, and the vertical delta is
		// always zero.
		TranslateAnimation mInAnimation = new TranslateAnimation(fromXDelta,
				toXDelta, 0, 0);
		mInAnimation.setDuration(duration > 0 ? duration : 80);
		// Keeps the view at toXDelta after the animation ends instead of snapping back.
		mInAnimation.setFillAfter(true);
		// Raises the view above its siblings so the moving indicator is not drawn behind them.
		v.bringToFront();
		v.startAnimation(mInAnimation);
	}

	public static void setTextViewDrawable(Context context, TextView tv,
			int leftDrawableId, int topDrawableId, int rightDrawableId,
			int bottomDrawableId, int dpPadding) {
		// Each side takes a resource id, and an id of 0 or less leaves that side empty.
		tv.setCompoundDrawables(getTextViewDrawable(context, leftDrawableId),
				getTextViewDrawable(context, topDrawableId),
				getTextViewDrawable(context, rightDrawableId),
				getTextViewDrawable(context, bottomDrawableId));
		// The padding between text and drawables is given in dp and converted to pixels.
		tv.setCompoundDrawablePadding(ElementUtil.dip2px(context, dpPadding));
	}

	public static Drawable getTextViewDrawable(Context context, int drawableId) {
		if (drawableId > 0) {
			Drawable d = context.getResources().getDrawable(drawableId);
			// setCompoundDrawables uses each drawable's bounds as they are, so without these
			// bounds the drawable would not show.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			return d;
		} else {
			return null;
		}
	}

	/**
	 * 动态布局设置
	 */
	public static LinearLayout.LayoutParams getLLP() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public static LinearLayout.LayoutParams getLLP(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	public static LinearLayout.LayoutParams getLLP(int height) {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
	}

	/**
	 * Returns a TableLayout.LayoutParams, which is a LinearLayout.LayoutParams subclass, through
	 * the wider type.
	 */
	public static LinearLayout.LayoutParams getTLP() {
		return new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public static TableLayout.LayoutParams getTLP(int width, int height) {
		return new TableLayout.LayoutParams(width, height);
	}

	public static TableLayout.LayoutParams getTLP(int height) {
		return new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
	}

	public static RelativeLayout.LayoutParams getRLP() {
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public static RelativeLayout.LayoutParams getRLP(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	public static RelativeLayout.LayoutParams getRLP(int height) {
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
	}

	public static FrameLayout.LayoutParams getFLP() {
		return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public static FrameLayout.LayoutParams getFLP(int width, int height) {
		return new FrameLayout.LayoutParams(width, height);
	}

	public static FrameLayout.LayoutParams getFLP(int height) {
		return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
	}

	public static void hideSoftInput(Context context, IBinder wToken) {
		// A null token, for example from a view not attached to a window, is ignored.
		if (wToken != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(wToken,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void appendSpecialText(TextView tv, String text,int specialTextAppearance) {
		SpannableString ss = new SpannableString(text);
		// The span covers only the new string, so the text already in the TextView keeps its own
		// appearance.
		ss.setSpan(new TextAppearanceSpan(tv.getContext(), specialTextAppearance), 0,
				ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(ss);
	}
}
