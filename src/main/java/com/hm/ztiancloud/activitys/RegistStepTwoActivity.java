/*
 * Runs the second registration step: it shows the phone number from the "KEY_VALUE" extra, counts
 * down before a resend is allowed, can resend the SMS code, and checks the typed code with the
 * server. The "KEY_VALUE" string is comma-separated with the phone number first; only that phone
 * part goes to the server, while the whole string is forwarded to the third step. The countdown
 * Runnable, the Handler and leftsecond are shared between initData and SendSMSCode, so a
 * successful resend restarts the same countdown. When the third step returns RESULT_OK, this
 * screen passes RESULT_OK back to its caller and closes.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class RegistStepTwoActivity extends BasicActivity {
	/**
	 * Seconds left in the resend countdown; each runnable tick lowers it by one, and a successful
	 * resend resets it to 60.
	 */
	private int leftsecond=60;
	private MyHandler handler;
	private Runnable runnable;
	private int type;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_regist_step_two);
		showBack();
		showTitle("请输入您的验证码");
		// Defaults to 0 when the extra is absent; this screen only forwards it to the third step.
		type = getIntent().getIntExtra("KEY_TYPE", 0);
	}

	
	@Override
	protected void initData() {
		final TextView view = (TextView) findViewById(R.id.tipphone);
		final TextView lefttime = (TextView) findViewById(R.id.lefttime);
		// The caller must supply KEY_VALUE. For example, "13800000000,abc" gives phone
		// "13800000000", and a value with no comma is used whole as the phone.
		final String data = getIntent().getStringExtra("KEY_VALUE");
		final String phone = data.split(",")[0];
		view.setText(getResources().getString(R.string.phonetips)
				.concat(phone));
		final EditText checkCode = (EditText) findViewById(R.id.checkCode);
		// 键盘的自动弹出
		AutoKeyBoard(checkCode);
		Button nextstep2Btn = (Button) findViewById(R.id.nextstep2Btn);
		
		nextstep2Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UtilityTool.isNull(checkCode.getText().toString())){
					showToastShort("验证码不能为空");
					return;
				}
				if(!pressTimes()){
					CheckCode(checkCode.getText().toString(), data);
				}
			}
		});
		
		// From its first tick until leftsecond reaches 0, the countdown runnable disables this
		// label, so a resend can only be triggered once the countdown ends (or during the first
		// second).
		lefttime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SendSMSCode(phone);
			}
		});
		handler = new MyHandler(RegistStepTwoActivity.this);
		// Each tick reposts itself one second later while leftsecond > 0. Starting from 60, the
		// label shows 59 down to 0; the tick after that takes the else branch, which re-enables
		// the label and shows an underlined prompt to resend.
		runnable = new Runnable() {

			@Override
			public void run() {
				if(leftsecond>0){
					leftsecond--;
					lefttime.setText("接受短信大约需要"+leftsecond+"秒");
					lefttime.setEnabled(false);
					handler.postDelayed(this, 1000L);
				}else{
					// Drops any other pending copy of this runnable, such as one posted by a
					// resend that overlapped a running countdown.
					handler.removeCallbacks(runnable);
					lefttime.setText(Html.fromHtml("如果长时间还未收到短信或验证码失效，请<u><font color='#00A0EB'>点击这里</font></u>，重新发送。"));
					lefttime.setEnabled(true);
				}
			}
		};
		// The first tick comes one second after setup, so the label keeps its layout text until
		// then.
		handler.postDelayed(runnable, 1000L);
	}
	
	/**
	 * 发送短信验证码
	 * 
	 * @param phone
	 */
	private void SendSMSCode(final String phone) {
		showProgressDialog("发送短信...");
		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
		dataMap.put("phone", phone);
		// The same "type" value is sent with both the send and the check request.
		dataMap.put("type", "2");
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(dataMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.SendCode(requestBean, new DataCallbackListener() {

			@Override
			public void
					processData(final int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {

					@Override
					public void Success() {
						CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
						if (200 == result.getCode()) {
							// The countdown only stops once it reaches 0, so resetting to 60 and
							// reposting starts a single new chain of ticks.
							leftsecond=60;
							handler.postDelayed(runnable, 1000L);
						} else {
							showToastShort(result.getMessage());
						}
					}

					@Override
					public void fail() {
						if (null != paramObject)
							showToastShort(paramObject.toString());
					}
				});
			}
		});
	}

	private void CheckCode(String code,final String data) {
		showProgressDialog("正在验证...");
		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
		dataMap.put("phone", data.split(",")[0]);
		dataMap.put("code", code);
		dataMap.put("type", "2");
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(dataMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.CheckSMSCode(requestBean, new DataCallbackListener() {

			@Override
			public void
					processData(final int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {

					@Override
					public void Success() {
						CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
						if (200 == result.getCode()) {
							// Request code 0 is the one onActivityResult checks for.
							startActivityForResult(new Intent(RegistStepTwoActivity.this, RegistStepThreeActivity.class)
							.putExtra("KEY_VALUE", data)
							.putExtra("KEY_TYPE", type), 0);
						} else {
							showToastShort(result.getMessage());
						}
					}

					@Override
					public void fail() {
						if (null != paramObject)
							showToastShort(paramObject.toString());
					}
				});
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful third step propagates RESULT_OK through this screen to whoever opened it,
		// then this screen leaves.
		if(requestCode==0&&resultCode==RESULT_OK){
			setResult(RESULT_OK);
			back();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Removes pending ticks so the runnable cannot update views after the activity is
			// destroyed.
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}
	
	/**
	 * Holds the activity through a WeakReference, so messages or callbacks queued on this handler
	 * do not keep the activity strongly reachable.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<RegistStepTwoActivity> activity;

		public MyHandler(RegistStepTwoActivity activity) {
			this.activity = new WeakReference<RegistStepTwoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RegistStepTwoActivity registStepTwoActivity = activity.get();
		}
	}
}
