/*
 * Shows one contact's details from a comma-separated KEY_VALUE extra and offers to chat with the
 * contact or send a friend request. When there are exactly eight fields, index 0 is the head
 * image, 1 the phone, 2 the name and 3 the company. Index 4 is the id sent to
 * SendRequestMsgActivity, 5 a flag, 6 an IM id and 7 a value forwarded to chat. A successful
 * request result is passed back to the caller and the screen closes.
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

public class AddFriendStepThreeActivity extends BasicActivity {
	private TextView info_tv;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_friend_step_three);
		showBack();
		showTitle("详细信息");
	}

	@Override
	protected void initData() {
		String value = getIntent().getStringExtra("KEY_VALUE");
		// String.split drops trailing empty fields, so blank values at the end give fewer than
		// eight parts.
		final String[] values=value.split(",");
		ImageView headImg = (ImageView)findViewById(R.id.headImg);
		TextView phone = (TextView)findViewById(R.id.phone);
		TextView name = (TextView)findViewById(R.id.name);
		TextView company = (TextView)findViewById(R.id.company);
		Button addBtn = (Button) findViewById(R.id.addBtn);
		Button sendMsg = (Button) findViewById(R.id.sendmsg);
		
		// With any other count, the views are left unfilled and both buttons stay visible.
		if (values.length == 8) {
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(values[0]), headImg,LoadLocalImageUtil.getInstance().getOptions_header_radius());
			phone.setText(values[1]);
			name.setText(values[2]);
			company.setText(values[3]);
			// A flag of "1" hides the add button.
			if ("1".equals(values[5])) {
				addBtn.setVisibility(View.GONE);
			}
			
			// 等于自己
			if (values[6].equals(UtilityTool.getLoginParserBean().getData().getImId())) {
				addBtn.setVisibility(View.GONE);
				sendMsg.setVisibility(View.GONE);
			}
		}
		
		sendMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chat screen receives four fields: IM id, head image, name and field 7.
				String data = values[6]+","+values[0]+","+values[2]+","+values[7];
				startActivity(new Intent(AddFriendStepThreeActivity.this,ChatActivity.class).putExtra("KEY_VALUE", data));
				
			}
		});
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!pressTimes())
					startActivityForResult(new Intent(AddFriendStepThreeActivity.this, SendRequestMsgActivity.class).putExtra("KEY_ID", values[4]),0);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A sent request makes this screen report RESULT_OK and go back, so the caller learns of
		// it too.
		if (requestCode==0 && resultCode==RESULT_OK) {
			setResult(RESULT_OK);
			back();
		}
	}

}
