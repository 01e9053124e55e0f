/*
 * Shows one layout in three modes chosen by the int extra KEY_FLAG: feedback, report, or a viewer
 * for the last stored crash text. The two submit modes only show a thank-you toast and close the
 * screen.
 */
package com.hm.ztiancloud.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.UtilityTool;

/**
 * 意见反馈
 * 
 */
public class AdviceBackActivity extends BasicActivity {
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_advice_back);
	}

	@Override
	protected void initData() {
		showBack();
		// A missing extra gives -1, which means feedback. For any value other than -1, 1 or 0,
		// only the back button is set up, with no title.
		int intExtra = getIntent().getIntExtra("KEY_FLAG", -1);
		if (intExtra == -1) {
			showTitle("意见反馈");
			// The input text is never read here; submitting just toasts and goes back.
			showRightBtn("提交", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showToastShort("提交成功，感谢您的宝贵意见！");
					back();
				}
			});
		} else if (intExtra == 1) {
			showTitle("举报");
			showRightBtn("提交", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showToastShort("感谢您的正义检举，我们会在3个工作日内核实情况，并及时作出相关处理！");
					back();
				}
			});
		} else if (intExtra == 0) {
			showTitle("查看最近异常");
			String str = UtilityTool.getStringFromMainSP(this, "SP_MAIN_CRASH");
			EditText ed_adviceEditText = (EditText) findViewById(R.id.advice_ed);
			// The box is stretched to fill the screen so that the whole SP_MAIN_CRASH text is
			// visible.
			ed_adviceEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			ed_adviceEditText.setText(str);
		}
	}

}
