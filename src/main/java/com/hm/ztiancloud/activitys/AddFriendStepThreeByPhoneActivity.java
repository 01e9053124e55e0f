/*
 * Shows the result of a phone-number search made on AddFriendStepTwoActivity. It reads the
 * eight-field comma string that that screen builds and offers add, chat and call actions. The add
 * button is hidden when the result's IM id (index 6) equals the signed-in user's. Index 4 goes to
 * SendRequestMsgActivity, and index 1 is dialled by the call button. When the request screen
 * returns RESULT_OK, it is passed back and this screen closes.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AddFriendStepThreeByPhoneActivity extends BasicActivity {

	private TextView info_tv;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_friend_step_threebyphone);
		showBack();
	}

	@Override
	protected void initData() {
		String value = getIntent().getStringExtra("KEY_VALUE");
		UtilityTool.Logcat(value);
		final String[] values=value.split(",");
		ImageView headImg = (ImageView)findViewById(R.id.headImg);
		TextView name = (TextView)findViewById(R.id.Name);
		TextView phone = (TextView)findViewById(R.id.phone);
		TextView company = (TextView)findViewById(R.id.company);
		Button addBtn = (Button) findViewById(R.id.addBtn);
		Button sendMsg = (Button) findViewById(R.id.sendmsg);
		Button call = (Button) findViewById(R.id.call);
		// Compares the IM id with the login bean's, so that users cannot add themselves.
		if (values[6].equals(getLoginBean().getImid())) {
			addBtn.setVisibility(View.GONE);
		}
		// The fields are filled only when all eight parts are present.
		if (values.length == 8) {
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(values[0]), headImg,LoadLocalImageUtil.getInstance().getOptions_header_radius());
			phone.setText(values[1]);
			company.setText(values[3]);
			name.setText(values[2]);
			
		}
		

		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!pressTimes())
				startActivityForResult(new Intent(AddFriendStepThreeByPhoneActivity.this, SendRequestMsgActivity.class).putExtra("KEY_ID", values[4]),0);
			}
		});
		sendMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The chat screen receives four fields: IM id, head image, name and field 7, which
				// is the fixed "zt-cloud" added by the search screen.
				String data = values[6]+","+values[0]+","+values[2]+","+values[7];
				startActivity(new Intent(AddFriendStepThreeByPhoneActivity.this,ChatActivity.class).putExtra("KEY_VALUE", data));
				
			}
		});
		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Index 1 holds the account returned by the search, which is also shown in the
				// phone field.
				UtilityTool.callPhone(AddFriendStepThreeByPhoneActivity.this, values[1]);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the add button's startActivityForResult.
		if (requestCode==0 && resultCode==RESULT_OK) {
			setResult(RESULT_OK);
			back();
		}
	}

}
