/*
 * Lets the user type an optional verification message and send a friend request to the id passed
 * in the "KEY_ID" intent extra. initView sets up the screen, and initData wires the right-hand
 * "发送" button to requestFriend. requestFriend posts the parameters through
 * ServerUtil.requestFriend, and on a code of 200 it returns RESULT_OK to the caller and leaves the
 * screen.
 */
package com.hm.ztiancloud.activitys;

import android.view.View;
import android.widget.EditText;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.SearchResultParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 发送验证界面
 * 
 */
public class SendRequestMsgActivity extends BasicActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_send_request_msg);
		showBack();
		showTitle("发送验证消息");
	}

	@Override
	protected void initData() {

		final EditText input_ed = (EditText) findViewById(R.id.reqMsg);

		// The id is read once here and captured by the click listener, so every send from this
		// screen targets the same user.
		final String friendid = getIntent().getStringExtra("KEY_ID");

		showRightBtn("发送", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When pressTimes() returns true the click is dropped and nothing is sent.
				if (pressTimes()) {
					return;
				}
				requestFriend(friendid, input_ed.getText().toString());
			}
		});

	}

	// 发送好友请求
	private void requestFriend(String friendId, String reqMsg) {
		showProgressDialog("发送中...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("friendId", friendId);
		// The message is added only when UtilityTool.isNotNull accepts it; otherwise the request
		// carries just friendId and userId.
		if (UtilityTool.isNotNull(reqMsg)) {
			map.put("reqMsg", reqMsg);
		}
		map.put("userId", getUserId_2());
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(SearchResultParserBean.class);
		ServerUtil.requestFriend(bean, new DataCallbackListener() {

			@Override
			public void processData(int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {

					@Override
					public void Success() {
						CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
						if (bean == null) {
							showToastShort("数据返回异常，请重新登录");
							return;
						}
						// Only code 200 counts as success; any other code leaves the screen open
						// and shows no toast.
						if (200 == bean.getCode()) {
							showToastShort("发送成功");
							// The result is set before back() so the screen that started this one
							// can see that the request went out.
							setResult(RESULT_OK);
							back();
						}
					}

					@Override
					public void fail() {
					}
				});
			}
		});
	}

}
