/*
 * Shows a received task invitation and lets the user accept or decline it. initData reads the task
 * passed under "KEY_OBJECT", fills in its name, due date and a read-only grid of actors, and wires
 * two buttons to respForActor with 1 or 0. A successful reply to 1 leads to taskDetail, which
 * refreshes the task's actor list from the server, opens XTChatActivity with the updated task,
 * posts it on EventBus and closes this screen. Both requests send the taskId, the logged-in userId
 * and a device token.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.GridCommonXTAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.TaskDetailBean;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class XTInvActivity extends BasicActivity {
	
	/**
	 * Task taken from the launching intent; taskDetail later overwrites its actor list in place,
	 * so the object passed to the chat screen and in the event carries the fresh actors.
	 */
	private TaskListBean.TaskDataBean item;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_xt_inv);
		showBack();
		showTitle("邀请您加入");
		
	}

	@Override
	protected void initData() {
		TextView name_TV	=	(TextView)findViewById(R.id.name);
		TextView time_TV	=	(TextView)findViewById(R.id.time);
		GridView gv			=	(GridView)findViewById(R.id.grid);
		Button joinin_BTN	=	(Button)findViewById(R.id.joinin);
		Button pass_BTN		=	(Button)findViewById(R.id.pass);
		
		// Precondition: the launching intent must hold a TaskListBean.TaskDataBean under
		// "KEY_OBJECT"; without it item is null and the next line throws.
		item				=	(TaskListBean.TaskDataBean)getIntent().getSerializableExtra("KEY_OBJECT");
		name_TV.setText(item.getName());
		time_TV.setText(UtilityTool.getDefineDayDateString(item.getExpCompTime(), "yyyy-MM-dd"));
		GridCommonXTAdapter adapter = new GridCommonXTAdapter(item.getActors());
		gv.setAdapter(adapter);
		
		// The join button sends whatToDo 1; the pass button below sends 0.
		joinin_BTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				respForActor(1,item.getId());
			}
		});
		
		pass_BTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				respForActor(0,item.getId());
			}
		});
		
		// Turning off enabled, clickable and pressed state makes the actor grid display-only.
		gv.setEnabled(false);
		gv.setClickable(false);
		gv.setPressed(false);
	}

	/**
	 * whatToDo is final because the anonymous callback reads it later to decide whether to go on
	 * to taskDetail.
	 */
	private void respForActor(final int whatToDo,int taskId){
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
		dataMap.put("whatToDo", whatToDo);
		dataMap.put("taskId", taskId);
		dataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		// If the device id cannot be read, the fixed token "android_monitor" is sent instead, so
		// the request still goes out.
		try {
			dataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			dataMap.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(dataMap);
		requestBean.setParseClass(TaskListBean.class);
		ServerUtil.respForActor(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObject) {
				XTInvActivity.this.RunMainThread(paramInt, new SuccessListener() {

					@Override
					public void Success() {
						TaskListBean taskListBean = (TaskListBean) paramObject;
						// Only the code "0000" counts as success, and any other code shows the
						// server's text as a short toast. On success, only whatToDo 1 goes on to
						// fetch the task details.
						if ("0000".equals(taskListBean.getCode())) {
							if (whatToDo == 1) {
								taskDetail();
							}
						} else {
							XTInvActivity.this.showToastShort(taskListBean.getText());
						}
					}

					@Override
					public void fail() {
					
					}
				});
			}
		});
	}
	
	private void taskDetail(){
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
		dataMap.put("taskId", item.getId());
		dataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			dataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			dataMap.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(dataMap);
		requestBean.setParseClass(TaskDetailBean.class);
		ServerUtil.taskDetail(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObject) {
				XTInvActivity.this.RunMainThread(paramInt, new SuccessListener() {

					@Override
					public void Success() {
						TaskDetailBean taskDetailBean = (TaskDetailBean) paramObject;
						if ("0000".equals(taskDetailBean.getCode())) {
							
							// Clearing and then adding keeps the same list object that item holds,
							// replacing its contents with the server's actors before item is
							// passed on.
							item.getActors().clear();
							item.getActors().addAll(taskDetailBean.getData().getActors());
							
							// The chat screen is started and the event is posted before finish(),
							// so both get the updated item.
							startActivity(new Intent(XTInvActivity.this, XTChatActivity.class).putExtra("KEY_OBJECT", item));
							EventBus.getDefault().post(new EventBusCarrier("Event_TaskJoinOrnotFinishCode", item));
							XTInvActivity.this.finish();
						}
					}

					@Override
					public void fail() {
					
					}
				});
			}
		});
	}
}
