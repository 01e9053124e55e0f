/*
 * Shows the gesture lock screen for the account returned by getLoginBean() and checks the drawn
 * pattern against the gesture saved in main shared preferences under SP_MAIN_GESTURE_STATUS plus
 * that account. The number of tries left is stored under SP_MAIN_GESTURE_NUMS plus the account, so
 * it survives restarts. Each wrong gesture lowers it, and at zero the user is sent to
 * CheckKhSjPswStepActivity as request 0. A passed SMS check opens GestureKhSjEditActivity as
 * request 1 to draw a new gesture, and its outcome is passed back to this screen's caller as
 * KEY_STATUS 1 or 0.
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
import com.hm.ztiancloud.activitys.CheckKhSjPswStepActivity;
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
 * Callers read KEY_STATUS from the result intent: 1 means unlocked or a new gesture was saved, and
 * 0 means the user backed out or a step failed.
 */
public class GestureKhSjVerifyActivity extends BasicActivity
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
	 * Tries left before the SMS reset is forced. initView replaces this 3 with the stored value,
	 * and checkedFail writes each change back so memory and storage stay the same.
	 */
	private int count = 3 ;

	@Override
	protected void initView() {
		// 剩余次数为0时通过短信重置密码
		count = 	UtilityTool.getIntFromMainSP(this, "SP_MAIN_GESTURE_NUMS"+getLoginBean().getAccount(), 3);
		// A stored 0 means an earlier visit used up every try, so the SMS check opens at once. The
		// lock screen is still built underneath and stays open if that check is cancelled, because
		// onActivityResult ignores non-OK results.
		if(count == 0){
			Intent intent = new Intent(GestureKhSjVerifyActivity.this, CheckKhSjPswStepActivity.class);
			startActivityForResult(intent, 0);
		}

		// setUpViews finds its views in this layout, so initView has to run before initData, or
		// those lookups come back null.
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
		// Leaving through the title bar's back button reports that the user was not verified.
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
		resetGesturepsw = (TextView) this.findViewById(R.id.resetGesturepsw);
		mGestureContainer = (FrameLayout) this.findViewById(R.id.gesture_container);

		// The reset link skips the try counter and goes straight to the same SMS check. Its result
		// is handled in onActivityResult under request 0.
		resetGesturepsw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 短信验证后重置手势密码
				Intent intent = new Intent(GestureKhSjVerifyActivity.this, CheckKhSjPswStepActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		// 初始化一个显示各种图片的ImageLoader对象
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new WeakMemoryCache()).build();

		// ImageLoader is a process-wide singleton, and the library keeps its first configuration
		// and ignores later init calls. So only the first screen that runs this sets the options.
		ImageLoader.getInstance().init(config);

		ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(getLoginBean().getAvatar()), mImgUserLogo,
				LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());

		// 设置手势解锁视图
		mGestureContentView = new GestureContentView(this, true, 	UtilityTool.getStringFromMainSP(
				this, "SP_MAIN_GESTURE_STATUS"+getLoginBean().getAccount()), new GestureDrawline.GestureCallBack() {

					@Override
					public void onGestureCodeInput(String inputCode) {

					}

					@Override
					public void checkedSuccess() {
						// 立即清空手势密码轨迹
						mGestureContentView.clearDrawlineState(0L);
						// On success the first-gesture flag is cleared to 0 and attempts go back
						// to 3, so the next lock starts fresh.
						// 重置首次手势状态和剩余次数
						UtilityTool.saveIntToMainSP(GestureKhSjVerifyActivity.this, "SP_MAIN_FIRST_GESTURE_STATUS"+getLoginBean().getAccount(),0);
						UtilityTool.saveIntToMainSP(GestureKhSjVerifyActivity.this,"SP_MAIN_GESTURE_NUMS"+getLoginBean().getAccount(), 3);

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

						// Math.max keeps the count at 0 or above, even if a gesture still fails
						// after the limit. For example, 3 drops to 2, then 1, then 0.
						count = Math.max(count - 1, 0) ;
						UtilityTool.saveIntToMainSP(GestureKhSjVerifyActivity.this, "SP_MAIN_GESTURE_NUMS"+getLoginBean().getAccount(), count);
						// The tip shows the count after this miss, so the first mistake from 3
						// reads two chances left.
						mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误,还有" + (count) + "次机会</font>"));

						// 提示文字动画
						Animation shakeAnimation = AnimationUtils.loadAnimation(GestureKhSjVerifyActivity.this,
								R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);

						// Reaching 0 hands off to the SMS check. The stored 0 stays until
						// checkedSuccess writes 3, so reopening this screen goes straight to the
						// check.
						if (count == 0) {
							Intent intent = new Intent(GestureKhSjVerifyActivity.this, CheckKhSjPswStepActivity.class);
							startActivityForResult(intent, 0);
						}
					}
				});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
	}

	/**
	 * Masks digits four to seven of an 11-character number, so 12345678901 becomes 123****8901.
	 * Null or shorter input gives an empty string, and any characters after the eleventh are
	 * dropped.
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
			// Request 0 is the SMS check, started by the reset link, by initView or by running out
			// of tries. A null intent is ignored, and the lock screen stays open.
			if (data != null) {
				int status = data.getIntExtra("KEY_STATUS", 0);
				if (status == 1) {
					// A passed check does not unlock directly. The user must first draw a
					// replacement gesture.
					Intent intent = new Intent(GestureKhSjVerifyActivity.this, GestureKhSjEditActivity.class);
					startActivityForResult(intent, 1);
				} else {
					// 未验证成功，返回状态 0
					Intent in = new Intent();
					in.putExtra("KEY_STATUS", 0);
					setResult(RESULT_OK, in);
					finish();
				}
			}

		} else if (requestCode == 1 && resultCode == RESULT_OK) {

			// Request 1 is the edit screen. Only its status 1 comes through as 1, while any other
			// value, or a missing extra, becomes 0.
			if (data != null) {

				int resultStatus = data.getIntExtra("KEY_STATUS", 0);
				UtilityTool.Logcat("绘制成功 status" + resultStatus);
				if (resultStatus == 1) {
					Intent intent = new Intent();
					intent.putExtra("KEY_STATUS", 1);
					// 告知调用者 保存成功
					setResult(RESULT_OK, intent);

					finish();
				} else {
					Intent in = new Intent();
					in.putExtra("KEY_STATUS", 0);
					setResult(RESULT_OK, in);
					finish();

				}
			}
		}
	}
}
