/*
 * Lists the departments of the organisation whose id arrives as KEY_ID and opens
 * XtDepartMemberActivity for a tapped department, passing its id and the current task. The screen
 * registers with EventBus in initView and unregisters in onDestroy. While registered, its
 * main-thread subscriber replaces the held task when a member screen posts its create or edit back
 * event, so the next department opened gets the updated actors, and it closes the screen on the
 * re-edit finish event.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.DepartsDataAdapter;
import com.hm.ztiancloud.domains.DeptParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XtDepartsActivity extends BasicActivity {

	private int orgId;
	/**
	 * Replaced in initData by the KEY_OBJECT extra, which is null when the caller sent none.
	 */
	private TaskListBean.TaskDataBean taskListBean = new TaskListBean().new TaskDataBean();

	@Override
	protected void initView() {
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_departs);
		showBack();
		showTitle("企业部门");
	}

	@Override
	protected void initData() {
		orgId = getIntent().getIntExtra("KEY_ID", 0);
		taskListBean = (TaskListBean.TaskDataBean) getIntent().getSerializableExtra("KEY_OBJECT");
		// An id of 0, the default for a missing KEY_ID, sends no request and the list stays empty.
		if (orgId != 0)
			getDeptByOrgId(orgId);
	}

	private void getDeptByOrgId(int orgId) {
		showProgressDialog("正在获取...");
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
		requestDataMap.put("orgId", orgId);
		requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			requestDataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			requestDataMap.put("token", "android_monitor");
		}
		RequestBean request = new RequestBean();
		request.setRequestDataMap(requestDataMap);
		request.setParseClass(DeptParserBean.class);
		ServerUtil.getDeptByOrgId(request, new DataCallbackListener() {
			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						DeptParserBean result = (DeptParserBean) paramObject;
						// Only code "0000" fills the list; otherwise the server's text is shown as
						// a toast.
						if ("0000".equals(result.getCode())) {
							refreshUI(result);
						} else {
							showToastShort(result.getText());
						}
					}

					@Override
					public void fail() {
					}
				});
			}
		});
	}

	private void refreshUI(final DeptParserBean result) {
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new DepartsDataAdapter(result));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Reads taskListBean at tap time, so a task updated by an earlier back event is
				// the one passed on.
				startActivity(new Intent(XtDepartsActivity.this, XtDepartMemberActivity.class)
						.putExtra("KEY_ID", result.getData().get(position).getId())
						.putExtra("KEY_OBJECT", taskListBean));
			}
		});
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshUI(EventBusCarrier event) {
		if (event == null) return;
		// Any other event type is ignored; both back events replace the held task with the event's
		// object.
		if (event.getEventType().equals("Event_TaskReEditFinishCode")) {
			finish();
		} else if (event.getEventType().equals("Event_TaskCreateAddBackCode")) {
			taskListBean = (TaskListBean.TaskDataBean) event.getObject();
		} else if (event.getEventType().equals("Event_TaskEditAddBackCode")) {
			taskListBean = (TaskListBean.TaskDataBean) event.getObject();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
