/*
 * Second step of a password-reset flow: it shows the phone number passed in KEY_VALUE, lets the
 * user submit an SMS verification code, and runs a resend countdown on the lefttime label.
 * KEY_TYPE, read in initView and stored in type, picks the resend endpoint and decides whether the
 * verify request carries type=1. A runnable posted on the handler ticks once per second, lowering
 * leftsecond and keeping the label disabled until it reaches zero; after that, tapping the label
 * resends and restarts the countdown. A verified code opens step three for a result, and a
 * RESULT_OK from it is passed back up.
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

public class ForgetPassWordStepTwoActivity extends BasicActivity{
	
	/**
	 * Countdown tick, created in initData and reposted by itself every second; a successful resend
	 * posts it again.
	 */
	private Runnable runnable;
	 /**
	  * Seconds left before resend is offered; reset to 60 after each successful send.
	  */
	 private int leftsecond=60;
	 
	 private MyHandler handler;
	 
	@Override
	protected void initView() {
		setContentView(R.layout.activity_forget_pass_word_step_two);
		showBack();
		showTitle("请输入您的验证码");
		
		// Defaults to 0 when absent. With 0, resends use SendSMSCode and the verify request adds
		// type=1; any other value uses SysSendSMSCode.
		type=getIntent().getIntExtra("KEY_TYPE", 0);
		
	}
	
	private int type;
	@Override
	protected void initData() {
		final TextView tipphone=(TextView)findViewById(R.id.tipphone);
		final TextView lefttime=(TextView)findViewById(R.id.lefttime);
		
		// Phone number from the previous step; when UtilityTool treats it as null, the tip is not
		// filled and the next button sends nothing.
		final String data=getIntent().getStringExtra("KEY_VALUE");
		
		if(UtilityTool.isNotNull(data)){
			tipphone.setText(getResources().getString(R.string.phonetips).concat(data));
		}
		
		final EditText checkCode=(EditText)findViewById(R.id.checkCode);
		Button nextstep2Btn=(Button)findViewById(R.id.nextstep2Btn);
		nextstep2Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The empty check runs first, so an empty code shows the toast before pressTimes()
				// is consulted.
				if(UtilityTool.isNull(checkCode.getText().toString())){
					showToastShort("验证码不能为空");
					return;
				}
				
				if(pressTimes()){
					return;
				}
				
				if(UtilityTool.isNotNull(data)){
					CheckCode(checkCode.getText().toString(), data);
				}
			}
		});
		
		lefttime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type==0){
					SendSMSCode(data);
				} else {
					SysSendSMSCode(data);
				}
			}
		});
		
		handler = new MyHandler(ForgetPassWordStepTwoActivity.this);
		

		// While leftsecond is above 0, each tick lowers and shows it, so starting at 60 the label
		// reads 59 after one second and 0 after sixty. The tick after that takes the else branch,
		// removes itself and re-enables the label with the underlined resend prompt, about 61
		// seconds after start.
		runnable = new Runnable() {
		    public void run() {
		    	if(leftsecond>0){
		    		leftsecond--;
		    		lefttime.setText("接受短信大约需要"+leftsecond+"秒");
			    	lefttime.setEnabled(false);
			    	handler.postDelayed(this, 1000);
		    	} else {
		    		handler.removeCallbacks(this);
		    		lefttime.setText(Html.fromHtml("如果长时间还未收到短信或验证码失效，请<u><font color='#00A0EB'>点击这里</font></u>，重新发送。"));
		    		lefttime.setEnabled(true);
		    	}
		    	  
		    }
		    
		};
		// The first tick comes one second after setup, so the label keeps its layout text until
		// then.
		handler.postDelayed(runnable, 1000);
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending countdown tick so it does not touch this activity's views after
		// destruction.
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	/**
	 * Static nested handler that holds the activity only through a WeakReference; the countdown
	 * only posts runnables to it.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<ForgetPassWordStepTwoActivity> activity;

		public MyHandler(ForgetPassWordStepTwoActivity activity) {
			this.activity = new WeakReference<ForgetPassWordStepTwoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ForgetPassWordStepTwoActivity controActivity = activity.get();
		}
	};

	private void CheckCode(String code, final String phone){
		showProgressDialog("正在验证...");
		LinkedHashMap<String, Object> paramterMap = new LinkedHashMap<String, Object>();
		paramterMap.put("phone", phone);
		paramterMap.put("code", code);
		// Only type 0 sends type=1; for other types the parameter is left out.
		if(type==0){
			paramterMap.put("type", "1");
		}
		
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramterMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		
		ServerUtil.CheckChangepwdcode(requestBean, new DataCallbackListener() {
			@Override
			public void processData(final int resultCode, final Object paramObject) {

				// RunMainThread, from BasicActivity, receives resultCode and dispatches to Success
				// or fail; Success casts the parsed response to CloudBaseParserBean.
				RunMainThread(resultCode, new SuccessListener() {
					@Override
					public void Success() {
						CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
						// Code 200 means the code was accepted; step three is started with request
						// code 0, which onActivityResult matches.
						if (200 == bean.getCode()) {
							startActivityForResult(new Intent(ForgetPassWordStepTwoActivity.this, ForgetPassWordStepThreeActivity.class).putExtra("KEY_VALUE", phone).putExtra("KEY_TYPE", type), 0);
						} else {
							showToastShort(bean.getMessage());
						}

					}

					@Override
					public void fail() {
						
					}
				}); 
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Step three reporting RESULT_OK ends this step too, forwarding RESULT_OK to the screen
		// before before calling back().
		if(requestCode==0 && resultCode==RESULT_OK){
			setResult(RESULT_OK);
			back();
		}
	}
	
	
	/**
	 * Requests a new SMS code when type is 0; its success handling matches SysSendSMSCode, and
	 * only the ServerUtil call differs.
	 */
	private void SendSMSCode(final String phone){
		showProgressDialog("发送短信...");
		LinkedHashMap<String, Object> paramterMap = new LinkedHashMap<String, Object>();
		paramterMap.put("phone", phone);
		paramterMap.put("type", "1");
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramterMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.SendCode(requestBean, new DataCallbackListener() {	
			@Override
			public void processData(final int resultCode, final Object paramObject) {
				RunMainThread(resultCode, new SuccessListener() {
					@Override
					public void Success() {
						CloudBaseParserBean loginParserBean = (CloudBaseParserBean) paramObject;
						if (200 == loginParserBean.getCode()) {
							// Restarts the countdown from 60. Because lefttime is disabled while
							// counting, this normally follows a finished countdown.
							leftsecond=60;
							handler.postDelayed(runnable, 1000);
						} else {
							showToastShort(loginParserBean.getMessage());
						}
					}
					
					@Override
					public void fail() {
						
					}
				});
			}
		});
	}
	
	/**
	 * Resend used for any non-zero type, with the same parameters as SendSMSCode.
	 */
	private void SysSendSMSCode(final String phone){
		showProgressDialog("发送短信...");
		LinkedHashMap<String, Object> paramterMap = new LinkedHashMap<String, Object>();
		paramterMap.put("phone", phone);
		paramterMap.put("type", "1");
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramterMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.SysSendCode(requestBean, new DataCallbackListener() {	
			@Override
			public void processData(final int resultCode, final Object paramObject) {
				RunMainThread(resultCode, new SuccessListener() {
					@Override
					public void Success() {
						CloudBaseParserBean loginParserBean = (CloudBaseParserBean) paramObject;
						if (200 == loginParserBean.getCode()) {
							leftsecond=60;
							handler.postDelayed(runnable, 1000);
						} else {
							showToastShort(loginParserBean.getMessage());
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
