/*
 * Shows a birthday-benefit screen: it greets the logged-in user by full name and birthday, then
 * sets up a claim button, a tip line and two date links based on the integer KEY_STATUS extra and
 * the stored SP_MAIN_BIRTHDAY_NUMS count. initData looks up views in the layout that initView
 * sets, so initView must run first. The claim button opens QuarterCameraActivity only while it is
 * in the selected state. Both date links open CakeSelectDayActivity with request code 0, and a
 * RESULT_OK reply closes this screen.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.UtilityTool;

public class HasOrderActivity extends BasicActivity {


	@Override
	protected void initView() {
		setContentView(R.layout.activity_has_order);
		showBackWithText("企业服务");
		showTitle("生日福利");
		// Declared final so the click listener can capture it; the question icon is added only
		// when a message was passed, and the message is forwarded to OneCardQuestionActivity.
		final String msg=getIntent().getStringExtra("KEY_MESSAGE");
		if (UtilityTool.isNotNull(msg)) {
			showRightImg(R.mipmap.question, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(HasOrderActivity.this,OneCardQuestionActivity.class).putExtra("KEY_MESSAGE", msg));
					
				}
			});
		}
	}

	@Override
	protected void initData() {
		String time=getIntent().getStringExtra("KEY_VALUE");
		// Only the branch for statuses other than 3, 5 and 6 reads this value: 0 hides the
		// change-date link, and any other value shows it.
		final int isOrder=UtilityTool.getIntFromMainSP(this, "SP_MAIN_BIRTHDAY_NUMS", 0);
		int flag=getIntent().getIntExtra("KEY_STATUS", 0);
		
		TextView name=(TextView) findViewById(R.id.name);
		TextView subTitle=(TextView) findViewById(R.id.birthday);
		TextView xiexiong=(TextView) findViewById(R.id.time);
		TextView timetip=(TextView) findViewById(R.id.timetip);
		LinearLayout yuyueTimeLay=(LinearLayout) findViewById(R.id.yuyueTimeLay);
		TextView changeDate=(TextView) findViewById(R.id.changeDate);
		TextView nextCakeTime =(TextView)findViewById(R.id.updatenextCakeTime);
		Button btn=(Button) findViewById(R.id.lingBtn);
		TextView btntip=(TextView) findViewById(R.id.btntip);
		
		name.setText("亲爱的"+UtilityTool.getLoginParserBean().getData().getFullName());
		subTitle.setText(UtilityTool.getDefineDayDateString(UtilityTool.getLoginParserBean().getData().getBirthday(), "MM月dd日")+"是您的生日");
		
		// The KEY_VALUE time text goes into the time view only for status 2. For statuses 3, 5 and
		// 6 it is shown under the button instead.
		if (flag==2) {
			xiexiong.setText(time);
		}else {
			xiexiong.setText("");
		}
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected state serves as the enabled flag, so taps do nothing after the
				// branch below deselects the button. The camera screen opens only when
				// pressTimes() also returns false.
				if (v.isSelected() && !pressTimes()) {
					startActivity(new Intent(HasOrderActivity.this,QuarterCameraActivity.class));
				}
			}
		});
		if (flag==3||flag==6||flag==5) {//不用再次预约
			if (flag==6) {
				btn.setText("本年度已领取");
			}else {
				btn.setText("领取二维码");
			}
			// Deselecting is what makes the click listener above ignore taps. The gray colour and
			// background only change the button's look.
			btn.setSelected(false);
			btntip.setVisibility(View.VISIBLE);
			btntip.setText(time);
			btn.setTextColor(getResources().getColor(R.color.title_unselected));
			btn.setBackgroundResource(R.drawable.radius_status_rectangle_gray);
			// Statuses 5 and 6 always show the next-cake link. Status 3 shows it only when the
			// birthday does not fall before the join date.
			if (flag!=3) {
				nextCakeTime.setVisibility(View.VISIBLE);
			}else {
				nextCakeTime.setVisibility(View.GONE);
				String brithday =UtilityTool.getDefineDayDateString(UtilityTool.getLoginParserBean().getData().getBirthday(), "MM-dd");
				String joinDate =UtilityTool.getDefineDayDateString(UtilityTool.getLoginParserBean().getData().getJoinDate(), "MM-dd");
				// Both values are zero-padded "MM-dd" strings, so string comparison orders them by
				// month and then by day. For example, "03-15" against "07-01" is negative, so the
				// link stays hidden.
				if (brithday.compareTo(joinDate) < 0) {
					nextCakeTime.setVisibility(View.GONE);
				}else {
					nextCakeTime.setVisibility(View.VISIBLE);
				}
			}
			changeDate.setVisibility(View.GONE);
			yuyueTimeLay.setVisibility(View.GONE);
			timetip.setVisibility(View.GONE);
		}else {
			btn.setText("领取二维码");
			btn.setSelected(true);
			btntip.setVisibility(View.GONE);
			btn.setBackgroundResource(R.drawable.radius_rectangle_orange);
			nextCakeTime.setVisibility(View.GONE);
			if (isOrder==0) {
				changeDate.setVisibility(View.GONE);
			}else {
				changeDate.setVisibility(View.VISIBLE);
			}
		}
		nextCakeTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// KEY_FLAG 1 tells CakeSelectDayActivity it was opened from the next-cake link;
				// the change-date link below passes no flag.
				startActivityForResult(new Intent(HasOrderActivity.this,CakeSelectDayActivity.class).putExtra("KEY_FLAG", 1), 0);				
			}
		});
		changeDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(HasOrderActivity.this,CakeSelectDayActivity.class),0);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both date links use request code 0, so a successful reply from either one closes this
		// screen.
		if (requestCode == 0 && resultCode == RESULT_OK)
			back();
	}
}
