/*
 * Loads the signed-in user's organisation contact tree and shows it as a fully expanded two-level
 * list. Tapping a group or a child opens XtDepartsActivity with that node's id under KEY_ID and
 * the task held in temptask. initView reads the caller's KEY_FROM into the static FromType, which
 * XtDepartMemberActivity later reads to choose which task screen to return to, and takes the task
 * object from KEY_OBJECT. initData wires the search row and starts getOrgContact, whose callback
 * builds the list only when the server answers with code "0000".
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SimpleExpandableListViewAdapter;
import com.hm.ztiancloud.domains.OrgContactParserBean;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.domains.TaskListBean.TaskDataBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * show contacts expand list view
 */
public class XtContactsExpandListViewActivity extends BasicActivity {

	/**
	 * Static so that later screens in this flow can read it without an extra; it is 0 when the
	 * caller sends no KEY_FROM and keeps its last value until this screen is launched again.
	 */
	public static int FromType;
	private ExpandableListView listview;
	/**
	 * Task being edited, passed on unchanged to each screen opened from here and replaced when the
	 * search screen returns RESULT_OK.
	 */
	private TaskDataBean temptask;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_tree_view_simple);
		showBack();
		showTitle("企业通讯录");
		FromType = getIntent().getIntExtra("KEY_FROM", 0);
		temptask = (TaskDataBean) getIntent().getSerializableExtra("KEY_OBJECT");
	}

	private void refreshUI(final OrgContactParserBean result) {
		listview = (ExpandableListView) findViewById(R.id.tree_view_simple);
		//创建适配器用于展示
		final SimpleExpandableListViewAdapter adapter = new SimpleExpandableListViewAdapter(result.getData(), this);        //设置适配器
		listview.setAdapter(adapter);        //设置子选项点击监听器
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				return true;
			}
		});        //取消指示符
		// Removes the default expand arrow; all groups are expanded below and group taps are
		// consumed, so groups never collapse.
		listview.setGroupIndicator(null);
		//展开所有组
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listview.expandGroup(i);
		}
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the tap, so the group is not collapsed; the position
				// indexes result.getData() directly because the adapter was built from that same
				// list.
				int orgID = result.getData().get(groupPosition).getId();
				startActivity(new Intent(XtContactsExpandListViewActivity.this, XtDepartsActivity.class)
						.putExtra("KEY_ID", orgID)
						.putExtra("KEY_OBJECT", temptask));
				return true;
			}
		});
		// Registered after the first child listener, so this one replaces it and is the one that
		// runs on a child tap.
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				int orgID = result.getData().get(groupPosition).getChildren().get(childPosition).getId();
				startActivity(new Intent(XtContactsExpandListViewActivity.this, XtDepartsActivity.class)
						.putExtra("KEY_ID", orgID)
						.putExtra("KEY_OBJECT", temptask));
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		((LinearLayout) findViewById(R.id.serachlay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!pressTimes()) {
					startActivityForResult(new Intent(XtContactsExpandListViewActivity.this
							, XtSearchUserActivity.class).putExtra("KEY_OBJECT", temptask), 0);
				}
			}
		});
		getOrgContact();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 0, the search screen launched in initData,
		// replaces temptask.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				temptask = (TaskDataBean) data.getSerializableExtra("KEY_OBJECT");
			}
		}
	}

	private void getOrgContact() {
		showProgressDialog("正在获取企业通讯录...");
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
		requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			// If reading the device id throws, the fixed string "android_monitor" is sent as the
			// token instead, so the request still goes out.
			requestDataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			requestDataMap.put("token", "android_monitor");
		}
		RequestBean request = new RequestBean();
		request.setRequestDataMap(requestDataMap);
		request.setParseClass(OrgContactParserBean.class);
		ServerUtil.getOrgContact(request, new DataCallbackListener() {
			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						OrgContactParserBean result = (OrgContactParserBean) paramObject;
						// "0000" is the success code; any other code shows the server's text as a
						// toast and leaves the list without an adapter, and fail() does nothing.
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
}
