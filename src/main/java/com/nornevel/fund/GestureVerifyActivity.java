/*
 * Checks a drawn gesture against the one saved in main shared preferences under
 * SP_MAIN_GESTURE_STATUS plus the account, with a saved tries counter under SP_MAIN_GESTURE_NUMS
 * plus the account. Each miss lowers the counter. When it reaches zero, or when the reset link is
 * tapped, CheckPswStepActivity runs as request 0. Passing that check opens GestureEditActivity as
 * request 1 to draw a replacement. The account is fetched again at every preferences access
 * instead of being kept in a field, so each key follows whatever account that call returns at that
 * moment.
 */
package com.nornevel.fund;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.BasicActivity;
import com.hm.ztiancloud.activitys.CheckPswStepActivity;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nornevel.fund.widget.GestureContentView;
import com.nornevel.fund.widget.GestureDrawline;

/**
 * 手势密码验证页面
 *
 * Gesture check for the UtilityTool.getAdminCLoudLoginParserBean() account. Every exit returns
 * RESULT_OK, and KEY_STATUS is 1 on unlock or on a newly saved gesture, otherwise 0.
 */
public class GestureVerifyActivity extends BasicActivity
                                    {

	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER" ;
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE" ;

	/**
	 * 手机号
	 */
	private String mParamPhoneNumber ;

	private ImageView mImgUserLogo ;
	private TextView mTextTip ;
	private TextView resetGesturepsw ;
	private FrameLayout mGestureContainer ;
	private GestureContentView mGestureContentView ;

	private int mParamIntentCode ;
	private long mExitTime = 0 ;
	/**
	 * Tries left before the SMS reset is forced. It starts as 3, initView overwrites it from
	 * storage, and checkedFail saves every change back.
	 */
	private int count = 3 ;

	@Override
	protected void initView() {
		// 剩余次数为0时通过短信重置密码
		count = 	UtilityTool.getIntFromMainSP(this, "SP_MAIN_GESTURE_NUMS"+UtilityTool.getAdminCLoudLoginParserBean().getAccount(), 3);
		// A stored 0 from an earlier visit opens the SMS check at once. The layout below is still
		// set, so the lock screen remains if that check is cancelled.
		if(count == 0){
			Intent intent = new Intent(GestureVerifyActivity.this, CheckPswStepActivity.class);
			startActivityForResult(intent, 0);
		}

		// setUpViews looks up views in this layout, so initView must have run before initData
		// calls it.
		setContentView(R.layout.activity_gesture_verify);
		
		// 设置返回按钮和标题
		showBack();

		showTitle( "解锁");
		
	}

	@Override
	protected void showBack() {
		LinearLayout back = (LinearLayout) this.findViewById(R.id.title_left_lay);
		back.setVisibility(View.VISIBLE);
		((TextView) this.findViewById(R.id.back)).setText("返回");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	@Override
	protected void back() {
		
		Intent in = new Intent();
		// Backing out through the title bar is reported as not verified.
		in.putExtra("KEY_STATUS", 0);

		setResult(RESULT_OK, in);
				
		finish();
	}

	@Override
	protected void initData() {
		ObtainExtraData();
		setUpViews();
	}

	private void ObtainExtraData() {
		mParamPhoneNumber = getIntent().getStringExtra(PARAM_PHONE_NUMBER);
		mParamIntentCode = getIntent().getIntExtra(PARAM_INTENT_CODE, 0);
	}

	private void setUpViews() {
		mImgUserLogo = (ImageView) this.findViewById(R.id.user_logo);
		mTextTip = (TextView) this.findViewById(R.id.text_tip);
		resetGesturepsw =  (TextView) this.findViewById(R.id.resetGesturepsw);
		mGestureContainer = (FrameLayout) this.findViewById(R.id.gesture_container);
		
		// The reset link ignores the counter and starts the same SMS check used when tries run
		// out, and both come back as request 0.
		resetGesturepsw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 短信验证后重置手势密码
				Intent intent = new Intent(GestureVerifyActivity.this, CheckPswStepActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		
		// 初始化一个显示各种图片的ImageLoader对象
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
						.threadPriority(3)
						.denyCacheImageMultipleSizesInMemory()
						.discCacheFileNameGenerator(new Md5FileNameGenerator())
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.memoryCache(new WeakMemoryCache())
						.build();
				
				// This init only takes effect if ImageLoader has not been set up yet in this
				// process, because the library keeps its first configuration.
				ImageLoader.getInstance().init(config);
				
				ImageLoader.getInstance().displayImage(
						UtilityTool.getImageUrl(UtilityTool.getAdminCLoudLoginParserBean().getAvatar()),
						mImgUserLogo, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
		// 设置手势解锁视图
		mGestureContentView = new GestureContentView(this, true, 	UtilityTool.getStringFromMainSP(
				this, "SP_MAIN_GESTURE_STATUS"+UtilityTool.getAdminCLoudLoginParserBean().getAccount()), new GestureDrawline.GestureCallBack() {

					@Override
					public void onGestureCodeInput(String inputCode) {

					}

					@Override
					public void checkedSuccess() {
						// 立即清空手势密码轨迹
						mGestureContentView.clearDrawlineState(0L);
						// A correct gesture writes 0 to the first-gesture flag and 3 to the try
						// count for this account.
						// 重置首次手势状态和剩余次数
						UtilityTool.saveIntToMainSP(GestureVerifyActivity.this, "SP_MAIN_FIRST_GESTURE_STATUS"+UtilityTool.getAdminCLoudLoginParserBean().getAccount(),
								0);
						UtilityTool.saveIntToMainSP(GestureVerifyActivity.this, "SP_MAIN_GESTURE_NUMS"+UtilityTool.getAdminCLoudLoginParserBean().getAccount(), 3);
						
						Intent intent = new Intent();
						intent.putExtra("KEY_STATUS", 1);
						// 告知调用者 验证成功
						setResult(RESULT_OK, intent);
						
						finish();
					}

					@Override
					public void checkedFail() {

						// 延迟清空手势轨迹
						mGestureContentView.clearDrawlineState(1300L);
						mTextTip.setVisibility(View.VISIBLE);
						
						// The count is clamped at 0, so storage never holds a negative number.
						// From the default the sequence is 3, 2, 1, 0.
						count = Math.max(count - 1, 0) ;
						UtilityTool.saveIntToMainSP(GestureVerifyActivity.this, "SP_MAIN_GESTURE_NUMS"+UtilityTool.getAdminCLoudLoginParserBean().getAccount(), count);
						// After the first miss from 3 the tip reports two chances left. The red
						// color is part of the HTML markup.
						mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误,还有" + (count) + "次机会</font>"));
						
						// 提示文字动画
						Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this,
								R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);

						// The SMS check opens on the miss that reaches 0. Until checkedSuccess
						// stores 3 again, a later visit starts at the check.
						if(count == 0){
							Intent intent = new Intent(GestureVerifyActivity.this, CheckPswStepActivity.class);
							startActivityForResult(intent, 0);
						}
					}
				});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
	}

	/**
	 * For input of at least 11 characters it keeps characters one to three and eight to eleven
	 * around four asterisks, so 12345678901 becomes 123****8901. Null or shorter input returns an
	 * empty string.
	 */
	private String getProtectedMobile(String mobile) {
		if (TextUtils.isEmpty(mobile) || mobile.length() < 11)
			return "";

		StringBuilder sb = new StringBuilder();
		return sb.append(mobile.subSequence(0, 3)).append("****").append(mobile.subSequence(7, 11)).toString();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 短信验证结果
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Results from the SMS check, whether started by the reset link, by initView or by the
			// last miss, land here. A null intent leaves the screen open.
			if (data != null) {
				int status = data.getIntExtra("KEY_STATUS",0);
				if(status == 1){
					// Passing the SMS check means the user must set a new gesture, which is
					// handled as request 1.
					Intent intent = new Intent(GestureVerifyActivity.this, GestureEditActivity.class);
					startActivityForResult(intent, 1);
				}else{
					// 未验证成功，返回状态 0
					Intent in =new Intent();
					in.putExtra("KEY_STATUS", 0);
					setResult(RESULT_OK, in);
					finish();
				}
			}
			
		}else if(requestCode == 1 && resultCode == RESULT_OK){

			// Only a status of 1 from GestureEditActivity is reported as 1. Any other value,
			// including a missing extra, is reported as 0.
			if (data != null) {

				int resultStatus = data.getIntExtra("KEY_STATUS",0);
					UtilityTool.Logcat("绘制成功 status"+resultStatus);
					if(resultStatus == 1){
						Intent intent = new Intent();
						intent.putExtra("KEY_STATUS", 1);
						// 告知调用者 保存成功
						setResult(RESULT_OK, intent);
						
						finish();
					}else{
						Intent in =new Intent();
						in.putExtra("KEY_STATUS", 0);
						setResult(RESULT_OK, in);
						finish();
						
					}
			}
		}
	}
}
