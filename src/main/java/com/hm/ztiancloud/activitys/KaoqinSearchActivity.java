/*
 * Shows the logged-in user's attendance records in a list, fetched when the page opens and again
 * whenever the refresh area is tapped. initView inflates the layout and wires the refresh tap,
 * initData starts the first request, and getUserAttendance builds the request for ServerUtil. On
 * success it toggles the refresh and no-data views and then hands the result to refreshUI. Both
 * view fields are set in initView and read later by the response callback.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.KaoQinDataAdapter;
import com.hm.ztiancloud.domains.UserAttendance;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;
import java.util.Map;

/** 
 *  [考勤查询页]
 */ 
public class KaoqinSearchActivity extends BasicActivity{

	/**
	 * Tappable area that re-runs the request; it is shown together with nodata whenever no records
	 * are displayed.
	 */
	private LinearLayout refresh_tv;
	private TextView nodata;

	@Override
	protected void initView() {
		this.setContentView(R.layout.activity_kaoqin_search);
		this.showBack();
		this.showTitle("考勤查询");
		final String msg = this.getIntent().getStringExtra("KEY_MESSAGE");
		// The help icon appears only when UtilityTool.isNotNull accepts the caller's message, and
		// that message is forwarded to the help page.
		if(UtilityTool.isNotNull(msg))
			this.showRightImg(R.mipmap.question, new OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(KaoqinSearchActivity.this,KaQinQuestionActivity.class).putExtra("KEY_MESSAGE", msg));
				}
			});
		refresh_tv = (LinearLayout)findViewById(R.id.refresh_tv);
		nodata = (TextView)findViewById(R.id.nodata);
		refresh_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getUserAttendance();
			}
		});
	}

	@Override
	protected void initData() {	
			getUserAttendance();
	}

	/**获取考勤记录
	 * */
	private void getUserAttendance() {
		this.showProgressDialog("请稍候...");
		Map<String, Object> map = new LinkedHashMap<String,Object>();
		map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			// If reading the device id throws, the request still goes out with the fixed token
			// below instead of failing.
			map.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			map.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(UserAttendance.class);
		ServerUtil.getUserAttendance(requestBean, new DataCallbackListener() {
			
			@Override
			public void processData(int statusCode, final Object attendanceObject) {
				RunMainThread(statusCode, new SuccessListener() {
					
					@Override
					public void Success() {
						UserAttendance result = (UserAttendance)attendanceObject;
						// Only the code "0000" counts as success; any other code shows the
						// server's text plus the refresh and no-data views. With "0000" and a null
						// or empty list, those views show but refreshUI still runs, so the list is
						// rebound to the empty result.
						if("0000".equals(result.getCode())){
							if(result.getData() != null && result.getData().size() > 0){
								refresh_tv.setVisibility(View.GONE);
								nodata.setVisibility(View.GONE);
							}else{
								refresh_tv.setVisibility(View.VISIBLE);
								nodata.setVisibility(View.VISIBLE);
							}
							refreshUI(result);
						}else{
							showToastShort(result.getText());
							refresh_tv.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.VISIBLE);
						}
					}
					
					@Override
					public void fail() {
						// A failed request leaves the page through back() instead of showing an
						// empty list.
						back();
					}
				});
			}
		});
	}
	
	/**刷新UI
	 */
	private void refreshUI(UserAttendance result){
		ListView listView = (ListView)findViewById(R.id.listview);
		// Each call binds a new adapter built from the whole result.
		KaoQinDataAdapter mAdapter = new KaoQinDataAdapter(result);
		listView.setAdapter(mAdapter);
	}
	
}
