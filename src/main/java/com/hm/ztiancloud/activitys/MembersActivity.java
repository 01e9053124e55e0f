/*
 * Shows every member of the organization whose id arrives in the KEY_ID extra, and lets the search
 * bar open a user search. initView builds the screen first. initData then asks the server for the
 * members, but only when the id is nonzero. On a success code, the parsed bean becomes the list
 * adapter. Tapping a row opens a person-detail screen keyed by that member's im id and app id,
 * joined with a comma.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MemberDataAdapter;
import com.hm.ztiancloud.domains.MemberParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

// 全部人员列表
public class MembersActivity extends BasicActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_members);
		showBack();
		showTitle("全部");
		LinearLayout serachlay = (LinearLayout) findViewById(R.id.serachlay);
		serachlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (pressTimes()) {
					return;
				}
				startActivity(new Intent(MembersActivity.this, SearchUserActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
		// A missing extra reads as 0, which counts as no organization, so no request is sent and
		// the list stays empty.
		int orgId = getIntent().getIntExtra("KEY_ID", 0);
		if (orgId != 0) {
			getUserByOrgId(orgId);
		}
	}

	/**
	 * 获取部门下的全部人员
	 * 
	 * @param orgId
	 */
	private void getUserByOrgId(int orgId) {

		showProgressDialog("正在获取...");
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("orgId", orgId);
		// Reads the logged-in user's id, so a login bean with data must already be stored before
		// this screen loads.
		paramsMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		// If reading the device id throws, the token falls back to a fixed string so the request
		// still goes out.
		try {
			paramsMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			paramsMap.put("token", "android_monitor");
		}
		RequestBean localRequestBean = new RequestBean();
		localRequestBean.setRequestDataMap(paramsMap);
		localRequestBean.setParseClass(MemberParserBean.class);
		ServerUtil.getUserByOrgId(localRequestBean, new DataCallbackListener() {
			@Override
			public void processData(final int statusCode, final Object paramObject) {

				// RunMainThread picks Success or fail from statusCode. fail is empty here, so a
				// failed request adds nothing beyond what RunMainThread does itself.
				RunMainThread(statusCode, new SuccessListener() {
					@Override
					public void fail() {}

					@Override
					public void Success() {

						MemberParserBean result = (MemberParserBean) paramObject;
						if ("0000".equals(result.getCode())) {
							refreshUI(result);
						} else {
							showToastShort(result.getText());
						}
					}
				});
			}
		});
	}

	private void refreshUI(final MemberParserBean result) {

		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new MemberDataAdapter(result));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes result.getData() directly; this list gets no header or footer,
				// so rows and data entries line up one to one.
				MemberParserBean.MemberDataParserBean beani = result.getData().get(position);
				String headimg = beani.getHeadImg();
				if (UtilityTool.isNotNull(headimg)) {
				}
				String account = beani.getAccount();
				if (UtilityTool.isNotNull(account)) {
				}
				String groupName = "";
				if (beani.getOrg() != null && UtilityTool.isNotNull(beani.getOrg().getName())) {
					groupName = beani.getOrg().getName();
				}
				String position1 = "";
				if (UtilityTool.isNotNull(beani.getFullName())) {
					position1 = "(" + beani.getFullName() + ")";
				}

				String badgeName = beani.getNickName().concat(position1);

				String imId = beani.getImId();
				int flag = beani.getFlag();
				String userid = String.valueOf(beani.getId());
				String key = beani.getAppid();
				// The extra joins two values with a comma, e.g. im id "u1" and app id "a9" give
				// "u1,a9".
				startActivity(new Intent(MembersActivity.this, MemberPersonInfoActivity.class).putExtra("KEY_ID",
						beani.getImId() + "," + beani.getAppid()));
			}
		});
	}
}
