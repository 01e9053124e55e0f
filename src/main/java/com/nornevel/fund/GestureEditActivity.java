/*
 * Collects a gesture pattern twice and, when both drawings give the same code, stores it for the
 * account from getGestureAccount and resets that account's remaining-attempts count to 3. initData
 * builds a GestureContentView in input-only mode, so every finished drawing arrives in
 * onGestureCodeInput. mFirstCode holds the first drawing between calls and is cleared on a
 * mismatch, so the user starts over. saveGesture and back both finish with RESULT_OK, and only the
 * KEY_STATUS extra tells the two apart.
 */
package com.nornevel.fund;

import android.content.Intent;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.BasicActivity;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nornevel.fund.widget.GestureContentView;
import com.nornevel.fund.widget.GestureDrawline;

/**
 * 设置手势密码页面（员工账号，UtilityTool.getAdminCLoudLoginParserBean()）：同一图案连续绘制两次后保存到 "SP_MAIN_GESTURE_STATUS" 加账号
 * （GestureVerifyActivity 据此校验），并把该账号的剩余次数 "SP_MAIN_GESTURE_NUMS" 重置为 3。
 * 两次不一致时从第一次重新开始。调用者总是收到 RESULT_OK：KEY_STATUS 为 1 表示已保存，
 * 0 表示未保存就返回。KEY_FROM 为 1 时是修改已有的手势密码。
 */
public class GestureEditActivity extends BasicActivity {

	private TextView mTextTip;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	/**
	 * 第一次绘制的图案，null 表示还在等第一次
	 */
	private String mFirstCode;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_gesture_edit);
		showBack();
		// KEY_FROM only picks the title; the drawing and saving flow is the same either way.
		showTitle(getIntent().getIntExtra("KEY_FROM", 0) == 1 ? "修改手势密码" : "设置手势密码");
	}

	@Override
	protected void initData() {
		mTextTip = (TextView) this.findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) this.findViewById(R.id.gesture_container);
		mTextTip.setText("请绘制解锁图案");
		// 设置模式：不校验，只接收输入
		mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {

			@Override
			public void onGestureCodeInput(String inputCode) {
				// First drawing: remember it and clear the pad at once (delay 0); the drawline
				// ignores touches after a finished input until it is cleared.
				if (mFirstCode == null) {
					mFirstCode = inputCode;
					mTextTip.setText("请再次绘制解锁图案");
					mGestureContentView.clearDrawlineState(0L);
				} else if (mFirstCode.equals(inputCode)) {
					// Match: clear the pad, then save; saveGesture finishes the activity, so this
					// branch ends the screen.
					mGestureContentView.clearDrawlineState(0L);
					saveGesture(inputCode);
				} else {
					// Mismatch: dropping the first code makes the next drawing count as a new
					// first one; the trail stays visible for 1300 ms and touches are ignored until
					// it clears.
					mFirstCode = null;
					mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
					mGestureContentView.clearDrawlineState(1300L);
				}
			}

			// Never called here: the pad was built with isVerify false, so only onGestureCodeInput
			// fires.
			@Override
			public void checkedSuccess() {
			}

			@Override
			public void checkedFail() {
			}
		});
		mGestureContentView.setParentView(mGestureContainer);
	}

	/**
	 * 手势密码所属的账号
	 */
	protected String getGestureAccount() {
		// Staff account; GestureKhSjEditActivity overrides this, so both screens share the save
		// logic but write under different account keys.
		return UtilityTool.getAdminCLoudLoginParserBean().getAccount();
	}

	private void saveGesture(String code) {
		String account = getGestureAccount();
		// Keys are the fixed prefix with the account appended, e.g. account "abc" gives
		// "SP_MAIN_GESTURE_STATUSabc"; the value is the digit string such as "1235".
		UtilityTool.saveStringToMainSP(this, "SP_MAIN_GESTURE_STATUS" + account, code);
		// A new pattern starts with the attempt counter back at 3.
		UtilityTool.saveIntToMainSP(this, "SP_MAIN_GESTURE_NUMS" + account, 3);
		showToastShort("手势密码设置成功");

		Intent intent = new Intent();
		intent.putExtra("KEY_STATUS", 1);
		// 告知调用者 保存成功
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void back() {
		// 未保存就返回：状态 0，结果仍为 RESULT_OK（与校验页面一致）
		Intent in = new Intent();
		// Because the result code is RESULT_OK here too, callers must read KEY_STATUS to learn
		// whether a pattern was saved.
		in.putExtra("KEY_STATUS", 0);
		setResult(RESULT_OK, in);
		finish();
	}
}
