/*
 * Same two-drawing gesture setup, but the pattern is stored under the getLoginBean account.
 */
package com.nornevel.fund;

/**
 * 设置手势密码页面（云用户账号，getLoginBean()）：与 GestureEditActivity 相同，图案保存在云用户账号下
 * （GestureKhSjVerifyActivity 据此校验）。
 */
public class GestureKhSjEditActivity extends GestureEditActivity {

	@Override
	protected String getGestureAccount() {
		return getLoginBean().getAccount();
	}
}
