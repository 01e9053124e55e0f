/*
 * Shows a friend request's avatar, name, company and message from a comma-separated KEY_VALUE
 * extra and lets the user approve or ignore it. A sixth field, when present, is a status that
 * reshapes the buttons: "0" shows the request as ignored, and "1" turns approve into a chat entry.
 * In other cases both buttons call responseFriend with the request id from the fifth field, and a
 * server code of 200 returns the answer to the caller as KEY_STATUS.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

/**
 * 用户详细信息
 */
public class AddFriendStepFourActivity extends BasicActivity {

	private TextView info_tv;


	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_friend_step_four);
		showBack();
		showTitle("详细信息");
	}

	@Override
	protected void initData() {
		//逗号分隔的数据：头像，名称，公司，信息，reqId，状态（状态可缺省）
		final String[] values = getIntent().getStringExtra("KEY_VALUE").split(",");
		// Display reads parts 0 to 3 and the buttons read part 4, so KEY_VALUE needs at least five
		// comma-separated parts; for example "a.png,Tom,Co,hi,42" answers request 42. A field that
		// contains a comma shifts every later part.
		ImageView headImg	 	= (ImageView) this.findViewById(R.id.headImg);
		final TextView msg 		= (TextView) this.findViewById(R.id.msg);
		TextView name 			= (TextView) this.findViewById(R.id.name);
		TextView company 		= (TextView) this.findViewById(R.id.company);
		final Button approve 	= (Button) this.findViewById(R.id.approve);
		final Button pass 		= (Button) this.findViewById(R.id.pass);

		if (values.length == 6) {
			// 带状态的数据：按状态调整按钮
			ImageLoader.getInstance().displayImage(
					UtilityTool.getImageUrl(values[0]), headImg,
					LoadLocalImageUtil.getInstance().getOptions_header_radius());
			name.setText(values[1]);
			company.setText(values[2]);
			msg.setText(values[3]);
			// A status other than "0" or "1" leaves both buttons as laid out, and taps then send a
			// response just as in the five-part case.
			if ("0".equals(values[5])) {
				pass.setText("已忽略");
				approve.setVisibility(View.GONE);
			}else if ("1".equals(values[5])) {
				approve.setText("发送消息");
				pass.setVisibility(View.GONE);
			}
			
		} else {
			ImageLoader.getInstance().displayImage(
					UtilityTool.getImageUrl(values[0]), headImg,
					LoadLocalImageUtil.getInstance().getOptions_header_radius());
			name.setText(values[1]);
			company.setText(values[2]);
			msg.setText(values[3]);
		}
		

		approve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!pressTimes()) {
					// Status "0" makes approve do nothing, since it is hidden; status "1" opens
					// ChatActivity with no extras; any other case approves with res 1.
					if (values.length == 6 && "0".equals(values[5])) {

					} else if(values.length == 6 && "1".equals(values[5])) {
						startActivity(new Intent(AddFriendStepFourActivity.this, ChatActivity.class));
					}
					else {
						responseFriend(values[4],1);
					}
				}
			}
		});
		pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!pressTimes()) {
					// Status "0" reapplies the ignored state, status "1" does nothing, and any
					// other case ignores with res 0.
					if (values.length == 6 && "0".equals(values[5])) {
						pass.setText("已忽略");
						approve.setVisibility(View.GONE);
					} else if(values.length == 6 && "1".equals(values[5])) {

					}
					else {
						responseFriend(values[4], 0);
					}
				}
			}
		});
	}




	/**
	 * 响应好友申请（1 同意，0 忽略）
	 */
	private void responseFriend(String reqId, final int res) {
		showProgressDialog("正在处理");
		// Sends reqId, res and the id from getUserId_2(). Success is judged by code 200 in the
		// parsed body: KEY_STATUS "1" or "0" is then returned with RESULT_OK before back() closes
		// the screen. Any other code shows the server message and the screen stays open.
		LinkedHashMap<String, Object> rmap = new LinkedHashMap<String, Object>();
		rmap.put("reqId", reqId);
		rmap.put("res", res);
		rmap.put("userId", getUserId_2());
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(rmap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.responseFriend(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int responseCode, final Object paramObject) {
				RunMainThread(responseCode, new SuccessListener() {
					@Override
					public void Success() {
						CloudBaseParserBean respBean = (CloudBaseParserBean) paramObject;
						if (200 == respBean.getCode()) {
							Intent intent = new Intent();
							intent.putExtra("KEY_STATUS", "" + res);
							AddFriendStepFourActivity.this.setResult(RESULT_OK, intent);
							AddFriendStepFourActivity.this.back();
						} else {
							showToastShort(respBean.getMessage());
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
