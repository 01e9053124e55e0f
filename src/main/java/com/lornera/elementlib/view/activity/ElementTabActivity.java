package com.lornera.elementlib.view.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Tab host: each tab is an activity, run by this group's LocalActivityManager and shown inside
 * contentLayout. onCreate runs initView (which sets the content view and contentLayout and shows
 * the first tab) and then initData. A tab bar button calls onClick, which subclasses send to
 * showTab(int); that picks the tab's activity, sets currenttab and isleft, and calls
 * showTab(tabId, activity). The back key triggers back().
 */
public abstract class ElementTabActivity extends ActivityGroup implements View.OnClickListener {

	private static ElementTabActivity instance;

	/**
	 * Where the current tab's activity is shown.
	 */
	protected LinearLayout contentLayout;
	/**
	 * View id of the selected tab button; 0 before the first tab is shown.
	 */
	protected int currentTabId;
	/**
	 * Position of the selected tab in the bar; subclasses keep it.
	 */
	protected int currenttab;
	/**
	 * Direction of the next switch, set by subclasses: true when moving to a tab further right, so
	 * the new page slides in from the right; false slides it in from the left.
	 */
	protected boolean isleft = true;
	/**
	 * Time of the first back press when subclasses ask for a second one to exit.
	 */
	protected long exitTime;

	/**
	 * The tab host created last, until it is destroyed.
	 */
	public static ElementTabActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	protected abstract void initView();

	protected abstract void initData();

	/**
	 * Shows the tab whose button has this view id.
	 */
	public abstract void showTab(int tabId);

	/**
	 * Marks the tab button tabId selected or not.
	 */
	protected abstract void changeTabUI(int tabId, boolean selected);

	public void showTab(int tabId, Class<?> activity) {
		showTab(tabId, activity, null, null);
	}

	/**
	 * Selects the button tabId and shows a fresh instance of activity (the tab's previous instance
	 * is finished) in contentLayout; key, when not null, is put in its intent with value.
	 */
	public void showTab(int tabId, Class<?> activity, String key, String value) {
		if (currentTabId != 0) {
			changeTabUI(currentTabId, false);
		}
		changeTabUI(tabId, true);
		currentTabId = tabId;

		Intent intent = new Intent(this, activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (key != null) {
			intent.putExtra(key, value);
		}
		View page = getLocalActivityManager().startActivity(activity.getName(), intent).getDecorView();
		contentLayout.removeAllViews();
		contentLayout.addView(page, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		TranslateAnimation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, isleft ? 1f : -1f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		slide.setDuration(300);
		page.startAnimation(slide);
	}

	/**
	 * Default: close the host.
	 */
	public void back() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
