/*
 * Shows the members of one department as a selectable list with a letter index and lets the user
 * add or remove them as actors of the task passed in KEY_OBJECT. initData picks the request by the
 * static XtContactsExpandListViewActivity.FromType: 0 calls getUserByDeptId, 1 calls
 * getActorByOrgId, and either callback stores the reply in result and calls refreshUI. Selected
 * rows are tracked in arr as position strings, while the matching actor beans are added to or
 * removed from temptask's actor list in step. Confirm reopens the create or edit screen with the
 * updated task, and back posts it over EventBus instead.
 */
package com.hm.ztiancloud.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.XtMemberDataAdapter;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.MemberParserBean;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.domains.TaskListBean.TaskDataBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.IndexControl;
import com.hm.ztiancloud.wegits.LetterIndexView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XtDepartMemberActivity extends BasicActivity {

	/**
	 * Last member reply; the confirm button refuses to proceed while it is null or holds no
	 * members.
	 */
	private MemberParserBean result;
	/**
	 * Selected row positions stored as decimal strings such as "3"; kept in step with temptask's
	 * actor list and handed to the adapter after every change.
	 */
	private List<String> arr = new ArrayList<>();
	private TaskListBean.TaskDataBean temptask;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_depart_member);
		showBack();
		showTitle("部门");
		temptask = (TaskDataBean) getIntent().getSerializableExtra("KEY_OBJECT");
		((LinearLayout) findViewById(R.id.searchlay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!pressTimes()) {
					startActivityForResult(new Intent(XtDepartMemberActivity.this
							, XtSearchUserActivity.class).putExtra("KEY_OBJECT", temptask), 0);
				}
			}
		});
		// Confirm needs a non-empty member list, then reopens the screen chosen by FromType with
		// FLAG_ACTIVITY_CLEAR_TOP and the edited task; for a FromType other than 0 or 1 the tap
		// does nothing.
		showRightBtn("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == result || result.getData().size() == 0) {
					showToastShort("数据异常");
					return;
				}
				if (XtContactsExpandListViewActivity.FromType == 0) {
					Intent intent = new Intent(XtDepartMemberActivity.this
							, XTCreateActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("KEY_OBJECT", temptask);
					startActivity(intent);
				} else if (XtContactsExpandListViewActivity.FromType == 1) {
					Intent intent = new Intent(XtDepartMemberActivity.this
							, XTTaskEditActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("KEY_OBJECT", temptask);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				// Replaces the task with the one returned by the search screen; arr keeps its
				// current positions.
				temptask = (TaskDataBean) data.getSerializableExtra("KEY_OBJECT");
			}
		}
	}

	/**
	 * Sends the given string as userIds together with the signed-in user's id and the device
	 * token, and expects a BaseParserBean reply.
	 */
	private void reqActor(String requserId) {
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
		requestDataMap.put("userIds", requserId);
		requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			requestDataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			requestDataMap.put("token", "android_monitor");
		}
		RequestBean request = new RequestBean();
		request.setRequestDataMap(requestDataMap);
		request.setParseClass(BaseParserBean.class);
		ServerUtil.reqForActor(request, new DataCallbackListener() {
			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						BaseParserBean result = (BaseParserBean) paramObject;
						if ("0000".equals(result.getCode())) {
						}
					}

					@Override
					public void fail() {

					}
				});
			}
		});
	}

	@Override
	protected void back() {
		// Posts the current task so XtDepartsActivity, which subscribes to these event types,
		// keeps it for the next member screen; FromType 0 uses the create event and any other
		// value the edit event.
		if (XtContactsExpandListViewActivity.FromType == 0) {
			EventBus.getDefault().post(new EventBusCarrier("Event_TaskCreateAddBackCode", temptask));
		} else {
			EventBus.getDefault().post(new EventBusCarrier("Event_TaskEditAddBackCode", temptask));
		}
		super.back();
	}

	/**
	 * Wraps a member as a task actor; the inner classes need enclosing instances, hence the
	 * throwaway TaskListBean and TaskDataBean. The result carries id -1, state -1, type 2 and the
	 * member's id as userId, and the contains and remove calls below match it against temptask's
	 * actors through TaskActorBean's equals.
	 */
	private TaskDataBean.TaskActorBean MemberToActorBean(MemberParserBean.MemberDataParserBean bean) {
		TaskListBean temp = new TaskListBean();
		TaskDataBean temptaskdatabean = temp.new TaskDataBean();
		TaskDataBean.TaskActorBean nbean = temptaskdatabean.new TaskActorBean();
		nbean.setFullName(bean.getFullName());
		nbean.setHeadImg(bean.getHeadImg());
		nbean.setId(-1);
		nbean.setState(-1);
		nbean.setType(2);
		nbean.setUserId(bean.getId());
		return nbean;
	}

	@Override
	protected void initData() {
		// An orgID of 0, the default when KEY_ID is absent, sends no request, so the list stays
		// empty and result stays null.
		int orgID = getIntent().getIntExtra("KEY_ID", 0);
		if (XtContactsExpandListViewActivity.FromType == 0) {
			if (orgID != 0) {
				getUserByDeptId(orgID);
			}
		} else if (XtContactsExpandListViewActivity.FromType == 1) {
			if (orgID != 0) {
				getActorByOrgId(orgID);
			}
		}
	}

	/**
	 * Used when FromType is 0; sends the department id as deptId and parses the reply into
	 * MemberParserBean.
	 */
	private void getUserByDeptId(int orgId) {
		showProgressDialog("正在获取...");
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
		requestDataMap.put("deptId", orgId);
		requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			requestDataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			requestDataMap.put("token", "android_monitor");
		}
		RequestBean request = new RequestBean();
		request.setRequestDataMap(requestDataMap);
		request.setParseClass(MemberParserBean.class);
		ServerUtil.getUserByDeptId(request, new DataCallbackListener() {
			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						result = (MemberParserBean) paramObject;
						if ("0000".equals(result.getCode())) {
							refreshUI(result, 0);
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

	/**
	 * @param state 1 loaded by organization, 0 loaded by department
	 */
	private void refreshUI(final MemberParserBean result, int state) {
		ListView listview = (ListView) findViewById(R.id.listview);
		LetterIndexView letter = (LetterIndexView) findViewById(R.id.liv_letters);
		TextView tv_shows = (TextView) findViewById(R.id.tv_hint);
		final XtMemberDataAdapter adapter = new XtMemberDataAdapter(result);
		// Both branches mark the same rows: the signed-in user's row and every row whose converted
		// actor already appears in temptask's actors. For example, with the user at row 0 and an
		// existing actor at row 2, arr becomes ["0", "2"].
		if (state == 1) {
			for (int i = 0; i < result.getData().size(); i++) {
				TaskDataBean.TaskActorBean bean = MemberToActorBean(result.getData().get(i));
				if (result.getData().get(i).getId() == UtilityTool.getLoginParserBean().getData().getId()) {
					arr.add(i + "");
				} else if (temptask.getActors().contains(bean)) {
					arr.add(i + "");
				}
			}
		} else {
			for (int i = 0; i < result.getData().size(); i++) {
				TaskDataBean.TaskActorBean bean = MemberToActorBean(result.getData().get(i));
				if (result.getData().get(i).getId() == UtilityTool.getLoginParserBean().getData().getId()) {
					arr.add(i + "");
				} else if (temptask.getActors().contains(bean)) {
					arr.add(i + "");
				}
			}
		}
		adapter.setSelarr(arr);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MemberParserBean.MemberDataParserBean bean = result.getData().get(position);
				TaskDataBean.TaskActorBean nbean = MemberToActorBean(bean);
				// The signed-in user's row stays selected and cannot be toggled.
				if (bean.getId() == UtilityTool.getLoginParserBean().getData().getId()) {//当前用户
					return;
				}
				// A selected row is unselected and its actor removed from the task; otherwise it
				// is selected and a new actor bean appended. Both FromType branches do the same
				// thing.
				if (arr.contains(position + "")) {
					arr.remove(position + "");
					if (XtContactsExpandListViewActivity.FromType == 0) {
						if (temptask.getActors().contains(nbean))
							temptask.getActors().remove(nbean);
					} else {
						if (temptask.getActors().contains(nbean))
							temptask.getActors().remove(nbean);
					}
				} else {
					arr.add(position + "");
					if (XtContactsExpandListViewActivity.FromType == 0) {
						temptask.getActors().add(nbean);
					} else {
						temptask.getActors().add(nbean);
					}
				}
				adapter.setSelarr(arr);
				adapter.notifyDataSetChanged();
			}
		});
		// Maps each index letter to the first row whose name's head character equals it; names
		// starting A, A, B at rows 0 to 2 give A→0 and B→2, and letters with no match get no
		// entry.
		selector = new HashMap<String, Integer>();
		for (int st = 0; st < indexStr.length; st++) {
			for (int pos = 0; pos < result.getData().size(); pos++) {
				if (UtilityTool.getHeadChar(result.getData().get(pos).getFullName()).equals(indexStr[st])) {
					if (selector.get(indexStr[st]) == null)
						selector.put(indexStr[st], pos);
				}
			}
		}
		new IndexControl(listview, letter, tv_shows, selector);
	}

	private TextView tv_show;
	private HashMap<String, Integer> selector;
	/**
	 * "#" followed by A to Z, 27 keys in all, compared against UtilityTool.getHeadChar of each
	 * full name.
	 */
	private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O"
			, "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",};
	private LinearLayout layoutIndex;

	/**
	 * @annotation 根据组织ID获取员工
	 */
	private void getActorByOrgId(int orgId) {
		showProgressDialog("正在获取...");
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
		requestDataMap.put("deptId", orgId);
		if (temptask != null)
			requestDataMap.put("taskId", temptask.getId());
		requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			requestDataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			requestDataMap.put("token", "android_monitor");
		}
		RequestBean request = new RequestBean();
		request.setRequestDataMap(requestDataMap);
		request.setParseClass(MemberParserBean.class);
		ServerUtil.getActorByOrgId(request, new DataCallbackListener() {
			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						result = (MemberParserBean) paramObject;
						if ("0000".equals(result.getCode())) {
							refreshUI(result, 1);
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
}
