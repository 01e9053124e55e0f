package com.lornera.elementlib.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Base of the app's screens: toasts, the waiting dialog, and back(), which the back key triggers
 * (subclasses override back() to change what going back does). Also holds the list state that
 * many screens share: the page being loaded (pages start at 1), a list adapter and a popup.
 */
public class ElementActivity extends Activity {
	protected final String TAG = getClass().getSimpleName();

	protected Dialog progressDialog;
	protected int pageCount = 1;
	protected BaseAdapter adapter;
	protected PopupWindow popupWindow;

	public void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showProgressDialog(String msg) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(this, null, msg, true, true);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 返回：默认关闭当前页面
	 */
	protected void back() {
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
