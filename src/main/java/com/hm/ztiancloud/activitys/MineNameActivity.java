/*
 * Lets the logged-in user edit one text field of their profile and save it to the server. The
 * KEY_FROM extra picks the field, and only value 3 is handled: it prefills the box with the stored
 * full name and sends the input as fullName. Saving rejects empty input, posts the change, and on
 * success updates the cached login bean and leaves the screen.
 */
package com.hm.ztiancloud.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class MineNameActivity extends BasicActivity {

	/**
	 * Read from KEY_FROM in initData and checked again when saving and on success, so all three
	 * steps agree on the field; it is 0 when the extra is absent.
	 */
	private int from;

	@Override
	protected void initView() {

		setContentView(R.layout.activity_mine_name);
		showTitle("我的");
		showBack();
	}

	@Override
	protected void initData() {
	    final TextView title_tips=(TextView)findViewById(R.id.title_tip);
		final EditText ed_input = (EditText) findViewById(R.id.ed_input);
		Button button = (Button) findViewById(R.id.saveBtn);
		from = getIntent().getIntExtra("KEY_FROM", 0);
		if (from == 3) {
			 ed_input.setText(UtilityTool.getLoginParserBean().getData().getFullName());
		}
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty input is rejected before the tap guard runs, and the message uses the
				// screen's own label text, e.g. label "姓名" gives "姓名不能为空".
				if (UtilityTool.isNull(ed_input.getText().toString())) {
					showToastShort(title_tips.getText().toString()+"不能为空");
					return;
				}
				if (pressTimes()) {
					return;
				}
				ModifyInfo(ed_input.getText().toString());
			}
		});

	}

	/**
	 * 修改用户信息
	 * 
	 * @param data
	 */
	private void ModifyInfo(final String data) {

		showProgressDialog("正在处理...");
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		// For any from other than 3, no field value is added and only userId and token are sent.
		if (from == 3) {
			paramsMap.put("fullName", data);
		}
		paramsMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			paramsMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			paramsMap.put("token", "android_monitor");
		}
		RequestBean localRequestBean = new RequestBean();
		localRequestBean.setRequestDataMap(paramsMap);
		localRequestBean.setParseClass(BaseParserBean.class);
		ServerUtil.modifyUserInfo(localRequestBean, new DataCallbackListener() {
			@Override
			public void processData(final int statusCode, final Object paramObject) {

				RunMainThread(statusCode, new SuccessListener() {
					@Override
					public void fail() {}

					@Override
					public void Success() {

						BaseParserBean result = (BaseParserBean) paramObject;
						if ("0000".equals(result.getCode())) {
							showDefineToast(result.getText());
							if (from == 3) {
								// The cached bean is changed in place and then handed back to
								// setLoginParserBean, so the stored copy carries the new name
								// before the screen closes.
								UtilityTool.getLoginParserBean().getData().setFullName(data);
							} 
							UtilityTool.setLoginParserBean(UtilityTool.getLoginParserBean());
							back();
						} else {
							showToastShort(result.getText());
						}
					}
				});
			}
		});
	}
}
