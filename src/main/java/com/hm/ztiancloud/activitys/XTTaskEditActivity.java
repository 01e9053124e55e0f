/*
 * Edits an existing collaborative task: its name, due date and member list. initView registers
 * with EventBus, sets up the date picker, the views and the adapter listeners, and reads the task
 * from "KEY_OBJECT". setData then filters the actors and builds the comma-separated userIds string
 * that the save request sends. Deleting or re-requesting a member calls the server and then
 * taskDetail(0), which merges the server's actors into item and refreshes the list in place.
 * Saving calls modifyTask and then taskDetail(1), which posts the edit and returns to
 * XTChatActivity. onNewIntent and one EventBus event both rerun setData.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.XTMemberListDataAdapter;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.TaskDetailBean;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CustomDatePicker;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XTTaskEditActivity extends BasicActivity {

	/**
	 * Task being edited. setData and taskDetail remove and reorder entries of its actor list
	 * directly, and the same object goes to the member picker and into EventBus events.
	 */
	public TaskListBean.TaskDataBean item;

	private EditText taskName_ed;
	private LinearLayout finishLay;
	private TextView finishTime;
	private TextView addMember;
	private ImageView fqicon;
	private TextView fqname;
	private CustomDatePicker customDatePicker;
	private ListView listview;
	private XTMemberListDataAdapter adapter;

	/**
	 * Comma-separated ids of the current actors, rebuilt by setData and by taskDetail(0); an empty
	 * value blocks saving.
	 */
	private String userIds;

	@Override
	protected void initView() {
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_edit_xt_task);
		showBack();
		showTitle("编辑协同任务");
		showRightBtn("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving is refused with a toast when the name is empty or no member ids are held;
				// only when both are present does modifyTask run.
				if (UtilityTool.isNull(taskName_ed.getText().toString())) {
					XTTaskEditActivity.this.showToastShort("请输入任务名称");
					return;
				}
				if(UtilityTool.isNull(userIds)){
					XTTaskEditActivity.this.showToastShort("请添加成员");
					return;
				}
				modifyTask();
			}
		});

		// Runs before finishTime is looked up; the picker's callback reads finishTime only later,
		// when a date is chosen.
		initDatePicker();

		taskName_ed = (EditText) findViewById(R.id.taskName_ed);
		finishLay = (LinearLayout) findViewById(R.id.finishTimelay);
		finishTime = (TextView) findViewById(R.id.finishtime_tv);
		addMember = (TextView) findViewById(R.id.addMember);
		fqicon = (ImageView) findViewById(R.id.icon);
		fqname = (TextView) findViewById(R.id.name);

		listview = (ListView) findViewById(R.id.listview);
		adapter = new XTMemberListDataAdapter();
		listview.setAdapter(adapter);
		addMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(XTTaskEditActivity.this, XtContactsExpandListViewActivity.class).putExtra("KEY_FROM", 1).putExtra("KEY_OBJECT", item));
			}
		});
		finishLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens at the current time each time, not at the date already shown.
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
				customDatePicker.show(time);
			}
		});

		adapter.setDelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete and request views carry their TaskActorBean as the tag; the request
				// listener below skips a null tag.
				TaskListBean.TaskDataBean.TaskActorBean actor = (TaskListBean.TaskDataBean.TaskActorBean) v.getTag();
				delActor(actor.getUserId());
			}
		});

		adapter.setReqListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TaskListBean.TaskDataBean.TaskActorBean actor = (TaskListBean.TaskDataBean.TaskActorBean) v.getTag();
				if (actor != null) {
					// reqActor takes the id as a string because it goes into the same userIds
					// field that modifyTask fills with a comma list.
					reqActor("" + actor.getUserId());
				}
			}
		});

		// Precondition: the intent must hold the task under "KEY_OBJECT"; without it item is null
		// and the next line throws.
		item = (TaskListBean.TaskDataBean)getIntent().getSerializableExtra("KEY_OBJECT");
		taskName_ed.setText(item.getName());
		finishTime.setText(UtilityTool.getDefineDayDateString(item.getExpCompTime(), "yyyy-MM-dd"));
	}

	/**
	 * Asks the server to remove one actor from the task. On a "0000" reply it reloads the task
	 * with taskDetail(0) so the list and userIds stay current on this screen; any other code
	 * leaves the screen unchanged.
	 */
	private void delActor(int actorId) {
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
		dataMap.put("taskId", item.getId());
		dataMap.put("actorUserId", actorId);
		dataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			dataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			dataMap.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(dataMap);
		requestBean.setParseClass(BaseParserBean.class);
		ServerUtil.delActor(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObject) {
				XTTaskEditActivity.this.RunMainThread(paramInt, new SuccessListener() {

					@Override
					public void Success() {
						BaseParserBean baseParserBean = (BaseParserBean) paramObject;
						if ("0000".equals(baseParserBean.getCode())) {
							taskDetail(0);
						}
					}

					@Override
					public void fail() {
					
					}
				});
			}
		});
	}

	/**
	 * Replaces item with the task from the new intent, so the list and userIds are rebuilt from it
	 * rather than from the task the screen was opened with.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		item = (TaskListBean.TaskDataBean) intent.getSerializableExtra("KEY_OBJECT");
		setData();
	}

	private void setData() {
		// Iterating over a copy lets the loop remove entries from item's own list without a
		// ConcurrentModificationException.
		List<TaskListBean.TaskDataBean.TaskActorBean> actors = new ArrayList<TaskListBean.TaskDataBean.TaskActorBean>();
		actors.addAll(item.getActors());

		for (TaskListBean.TaskDataBean.TaskActorBean actor : actors) {
			// Removes actors whose state is 0 and the logged-in user, so neither appears in the
			// list or in userIds.
			if (actor.getState() == 0 || actor.getUserId() == UtilityTool.getLoginParserBean().getData().getId()) {
				item.getActors().remove(actor);
			}
		}

		userIds = "";
		// Example: remaining ids 5, 8 and 9 give "5,8,9", and a single id 5 gives "5". An empty
		// list leaves "", which makes save show "请添加成员".
		for (int i = 0; i < item.getActors().size(); i++) {
			if (i < item.getActors().size() - 1) {
				userIds = userIds.concat(item.getActors().get(i).getUserId() + ",");
			} else {
				userIds = userIds.concat("" + item.getActors().get(i).getUserId());
			}
		}

		UtilityTool.Logcat(userIds);

		fqname.setText(UtilityTool.getLoginParserBean().getData().getFullName());
		// The header shows the logged-in user's name and avatar, not data from item.
		ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(UtilityTool.getLoginParserBean().getData().getHeadImg()), fqicon, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
		// The adapter receives item itself, so it shows the same list object that was just
		// filtered.
		adapter.setList(item);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initData() {
		setData();
	}

	/**
	 * The picker's range runs from the current minute to 23:59 on the last day of the current
	 * year, so a due date can only be picked within this year. The callback cuts the chosen
	 * "yyyy-MM-dd HH:mm" text at the space and keeps only the date.
	 */
	private void initDatePicker() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		customDatePicker = new CustomDatePicker(XTTaskEditActivity.this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) { // 回调接口，获得选中的时间
				finishTime.setText(time.split(" ")[0]);
			}
		}, time, new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date()) + "-12-31 23:59");
		customDatePicker.showSpecificTime(false); // 不显示时和分
		customDatePicker.setIsLoop(true); // 允许循环滚动
	}

	/**
	 * Sends the edited name, the due date, the task's state as it is, and the member id list. On
	 * "0000" it calls taskDetail(1), which posts the edit and leaves the screen.
	 */
	private void modifyTask() {
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
		dataMap.put("name", taskName_ed.getText().toString());
		
		if(!finishTime.getText().toString().equals(UtilityTool.getDefineDayDateString(item.getExpCompTime(), "yyyy-MM-dd"))){
			// ts is the value UtilityTool.getDefineTimeLong derives from the shown yyyy-MM-dd
			// text, whether or not the date was changed.
			dataMap.put("ts", UtilityTool.getDefineTimeLong(finishTime.getText().toString(), "yyyy-MM-dd"));
		}else{
			dataMap.put("ts", UtilityTool.getDefineTimeLong(finishTime.getText().toString(), "yyyy-MM-dd"));
		}
		dataMap.put("state", item.getState());
		dataMap.put("taskId", item.getId());
		dataMap.put("userIds", userIds);
		dataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			dataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			dataMap.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(dataMap);
		requestBean.setParseClass(BaseParserBean.class);
		ServerUtil.modifyTask(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObject) {
				XTTaskEditActivity.this.RunMainThread(paramInt, new SuccessListener() {

					@Override
					public void Success() {
						BaseParserBean baseParserBean = (BaseParserBean) paramObject;
						if ("0000".equals(baseParserBean.getCode())) {
							taskDetail(1);
						}
					}

					@Override
					public void fail() {
					
					}
				});
			}
		});
	}

	/**
	 * Sends one actor id in userIds to ServerUtil.reqForActor for this task. On "0000" the list is
	 * reloaded with taskDetail(0).
	 */
	private void reqActor(String requserId) {
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
		dataMap.put("taskId", item.getId());
		dataMap.put("userIds", requserId);
		dataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			dataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			dataMap.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(dataMap);
		requestBean.setParseClass(BaseParserBean.class);
		ServerUtil.reqForActor(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObject) {
				XTTaskEditActivity.this.RunMainThread(paramInt, new SuccessListener() {

					@Override
					public void Success() {
						BaseParserBean baseParserBean = (BaseParserBean) paramObject;
						if ("0000".equals(baseParserBean.getCode())) {
							taskDetail(0);
						}
					}

					@Override
					public void fail() {
					
					}
				});
			}
		});
	}

	/**
	 * Reloads the task and merges its actors into item. A state of 1 leaves for the chat screen;
	 * any other value refreshes this screen in place.
	 */
	private void taskDetail(final int state) {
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
				XTTaskEditActivity.this.RunMainThread(paramInt, new SuccessListener() {

					@Override
					public void Success() {
						TaskDetailBean taskDetailBean = (TaskDetailBean) paramObject;
						if ("0000".equals(taskDetailBean.getCode())) {
							// Merge rule: an actor with state 0 is removed from item. Any other
							// actor that List.contains finds in item, which goes by equals, is
							// removed and re-added, so the server copy replaces it at the end of
							// the list. Server actors not already in item are not added.
							for (TaskListBean.TaskDataBean.TaskActorBean actor : taskDetailBean.getData().getActors()) {
								if (actor.getState() == 0) {
									item.getActors().remove(actor);
								} else {
									if (item.getActors().contains(actor)) {
										item.getActors().remove(actor);
										item.getActors().add(actor);
									}
								}
							}
							// With 1, the edit is posted first. XTChatActivity is then started
							// with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an
							// existing chat instance in the task's stack, and this screen
							// finishes.
							if (state == 1) {
								EventBus.getDefault().post(new EventBusCarrier("Event_TaskReEditFinishCode", item));
								Intent intent = new Intent(XTTaskEditActivity.this, XTChatActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								XTTaskEditActivity.this.finish();
							} else {
								// The adapter gets a new TaskDataBean holding a copy of the actor
								// list, so its list is separate from item's.
								TaskListBean.TaskDataBean newTask = new TaskListBean().new TaskDataBean();
								newTask.getActors().addAll(item.getActors());
								adapter.setList(newTask);
								adapter.notifyDataSetChanged();
								userIds = "";
								// Builds the string with a leading comma before every id after the
								// first: ids 5 then 8 give "5" and then "5,8", the same result as
								// setData's loop.
								for (int i = 0; i < item.getActors().size(); i++) {
									userIds = userIds.concat((i > 0 ? "," : "") + item.getActors().get(i).getUserId());
								}
								EventBus.getDefault().post(new EventBusCarrier("Event_TaskReEditFinishCode", item));
							}
						}
					}

					@Override
					public void fail() {
					
					}
				});
			}
		});
	}

	/**
	 * Acts only on "Event_TaskEditAddBackCode", rebuilding the list and userIds from the current
	 * item.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateMemberList(EventBusCarrier msg) {
		if (msg == null) {
			return;
		}

		if (msg.getEventType().equals("Event_TaskEditAddBackCode")) {
			setData();
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in initView, so no events reach this activity after it is
		// destroyed.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
