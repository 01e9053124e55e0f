/*
 * Offers two offer-letter templates, each in an included block with the same child ids, and opens
 * InputDataModelActivity with the chosen template's name in KEY_NAME.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.UtilityTool;

/** 
 *  [证书类型页]
 */ 
public class LisenceTypeActivity extends BasicActivity{

	@Override
	protected void initView() {
		this.setContentView(R.layout.activity_lisence_type);
		this.showBack();
		this.showTitle("生成证书");
		final String msg = this.getIntent().getStringExtra("KEY_MESSAGE");
		// The help icon appears only for a message that UtilityTool.isNotNull accepts, and it
		// opens the same help page as the attendance screen.
		if(UtilityTool.isNotNull(msg))
			this.showRightImg(R.mipmap.question, new OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(LisenceTypeActivity.this,KaQinQuestionActivity.class).putExtra("KEY_MESSAGE", msg));
				}
			});
	}

	@Override
	protected void initData() {
		View type1View,type2View;
		type1View = findViewById(R.id.type1);
		type2View = findViewById(R.id.type2);
		// Both blocks reuse the ids makeit, typename and typefrom, so each lookup is scoped to its
		// own container; a lookup on the whole activity would return just one match.
		Button cliackBtn = (Button)type1View.findViewById(R.id.makeit);
		Button cliackBtn2 = (Button)type2View.findViewById(R.id.makeit);
		TextView typeName = (TextView)type2View.findViewById(R.id.typename);
		TextView typeFrom = (TextView)type2View.findViewById(R.id.typefrom);
		// Only the second block's labels are set here; the first keeps the text from its layout.
		typeName.setText("大学版入职通知书");
		typeFrom.setText("通过大学校招渠道招聘，\n在发放offer时使用");
		cliackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LisenceTypeActivity.this,InputDataModelActivity.class).putExtra("KEY_NAME", "社会版入职通知书"));
			}
		});
		cliackBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LisenceTypeActivity.this,InputDataModelActivity.class).putExtra("KEY_NAME", "大学版入职通知书"));
			}
		});
	}
	
}
