/*
 * Shows the birthday-benefit page, which greets the logged-in user with their birthday and sets up
 * a claim button and a booking section from the status the caller passed in. initView sets the
 * layout and the optional help icon. initData reads KEY_STATUS and KEY_VALUE, fills the views and
 * wires the clicks, relying on the layout that initView inflated. Both booking entries open the
 * day picker with request code 0, and onActivityResult closes this page when the picker returns
 * RESULT_OK.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.UtilityTool;

/** 
 *  [生日福利界面]
 */ 
public class LingCakeActivity extends BasicActivity {
	
	@Override
	protected void initView() {
		this.setContentView(R.layout.activity_ling_cake);
		this.showBackWithText("企业服务");
		this.showTitle("生日福利");
		final String msg = this.getIntent().getStringExtra("KEY_MESSAGE");
		if(UtilityTool.isNotNull(msg))
			this.showRightImg(R.mipmap.question, new OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(LingCakeActivity.this,OneCardQuestionActivity.class).putExtra("KEY_MESSAGE", msg));
				}
			});
	}

	@Override
	protected void initData() {
		//1:可以领取 2：已领取 3:无法领取
		int code = getIntent().getIntExtra("KEY_STATUS",0);
		// A missing KEY_STATUS gives 0, which takes the else branch below: the button is enabled,
		// and yuyuelay keeps its layout visibility because 0 matches neither 1 nor 2.
		String msg = getIntent().getStringExtra("KEY_VALUE");
		final Button lingBtn = (Button) findViewById(R.id.lingBtn);
		TextView birthday = (TextView) findViewById(R.id.birthday);
		TextView b_Month = (TextView) findViewById(R.id.updateCakeTime);
		TextView b_nextMonth = (TextView) findViewById(R.id.updatenextCakeTime);
		TextView name = (TextView) findViewById(R.id.name);
		TextView btntip = (TextView)findViewById(R.id.btntip);	
		LinearLayout yuyuelay = (LinearLayout)findViewById(R.id.yuyuelay);
		//领取视图
		name.setText("亲爱的"+UtilityTool.getLoginParserBean().getData().getFullName());
		// The stored birthday is formatted with the pattern "MM月dd日" and placed before a fixed
		// sentence.
		birthday.setText(UtilityTool.getDefineDayDateString(UtilityTool.getLoginParserBean().getData().getBirthday(), "MM月dd日")+"是您的生日");
		//预约视图
				b_Month.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(LingCakeActivity.this,CakeSelectDayActivity.class), 0);
					}
				});
				b_nextMonth.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the same picker as the current-month entry, with KEY_FLAG set to 1
						// to mark the next month.
						startActivityForResult(new Intent(LingCakeActivity.this,CakeSelectDayActivity.class).putExtra("KEY_FLAG", 1), 0);
					}
				});
		//领取按钮
		lingBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected state serves as the enabled flag: status 3 deselects the button so
				// taps do nothing, and pressTimes() must also return false.
				if(v.isSelected()&&!pressTimes()){
					startActivity(new Intent(LingCakeActivity.this,QuarterCameraActivity.class));
				}
			}
		});
		//根据月份判断是否显示下个月预约按钮
		if(UtilityTool.getDefineDayDateString(System.currentTimeMillis(),"MM").equals("12")){
		b_nextMonth.setVisibility(View.VISIBLE);
		}
		else{
			b_nextMonth.setVisibility(View.GONE);
		}
		
		if(code == 3){//无法领取状态
			lingBtn.setText("领取二维码");
			lingBtn.setSelected(false);
			yuyuelay.setVisibility(View.GONE);
			btntip.setVisibility(View.VISIBLE);
			// The reason text from KEY_VALUE is shown only in the cannot-claim state.
			btntip.setText(msg);
			lingBtn.setTextColor(getResources().getColor(R.color.title_unselected));
			lingBtn.setBackgroundResource(R.drawable.radius_status_rectangle_gray);
		}else{//可以领取和已经领取
			lingBtn.setText("领取二维码");
			lingBtn.setSelected(true);
			if(code==1)
			yuyuelay.setVisibility(View.VISIBLE);
			else if(code==2){
				yuyuelay.setVisibility(View.GONE);
			}
			btntip.setVisibility(View.GONE);
			lingBtn.setBackgroundResource(R.drawable.radius_rectangle_orange);
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or any other request code leaves this page open.
		if(requestCode==0 && resultCode==RESULT_OK){
			//通知上个页面进行刷新
			setResult(RESULT_OK);
			back();
		}
	}

}
