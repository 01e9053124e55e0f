/*
 * Shows an organisation contact tree in an expandable list and opens DepartsActivity for the
 * tapped group or child. initData wires the search bar to SearchUserActivity and calls
 * getOrgContact, which posts the user id and a device token. A reply with code "0000" reaches
 * refreshUI, which builds the adapter from the reply's groups, expands every group and installs
 * click listeners that look ids up in that same reply.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SimpleExpandableListViewAdapter;
import com.hm.ztiancloud.domains.OrgContactParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class SimpleExpandListViewActivity extends BasicActivity {

    private ExpandableListView listview;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tree_view_simple);
        showBack();
        showTitle("企业通讯录");
    }

    /**
     * 设置EpandListView相关
     */
    private void refreshUI(final OrgContactParserBean result) {
        // The adapter is built anew from each successful reply; the listeners below keep that
        // result to look up ids by position.
        listview = (ExpandableListView) findViewById(R.id.tree_view_simple);
        SimpleExpandableListViewAdapter adapter = new SimpleExpandableListViewAdapter(result.getData(), SimpleExpandListViewActivity.this);
        listview.setAdapter(adapter);
        //点击子项
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                //此处返回true，表示已经消费了点击事件，false未消费
                return true;
            }
        });
        //让默认图标不显示
        listview.setGroupIndicator(null);
        //默认展开一级菜单
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listview.expandGroup(i);
        }
        // Returning true consumes the tap, so the group neither collapses nor expands; its id is
        // passed as KEY_ID instead.
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                int id1 = result.getData().get(groupPosition).getId();
                startActivity(new Intent(SimpleExpandListViewActivity.this, DepartsActivity.class)
                        .putExtra("KEY_ID", id1));
                return true;
            }
        });
        // The id is read from result by group and child position, which assumes the adapter shows
        // the reply's groups and children in list order.
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int id1 = result.getData().get(groupPosition).getChildren().get(childPosition).getId();
                startActivity(new Intent(SimpleExpandListViewActivity.this, DepartsActivity.class)
                        .putExtra("KEY_ID", id1));
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        LinearLayout lay = (LinearLayout) findViewById(R.id.serachlay);

        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user search only when pressTimes() returns false.
                if (!pressTimes()) {
                    startActivity(new Intent(SimpleExpandListViewActivity.this, SearchUserActivity.class));
                }
            }
        });
        //获取组织结构树
        getOrgContact();
    }

    /**
     * 获取组织结构树
     */
    private void getOrgContact() {
        showProgressDialog("正在获取企业通讯录...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        // Needs a logged-in user, since the id comes from the stored login bean.
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        // If reading the device id throws, a fixed token string is sent so the request still goes
        // out.
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(OrgContactParserBean.class);
        ServerUtil.getOrgContact(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int state, final Object paramObject) {
                RunMainThread(state, new SuccessListener() {
                    @Override
                    public void Success() {
                        @SuppressWarnings("unchecked")
                        final OrgContactParserBean result = (OrgContactParserBean) paramObject;
                        // Only code "0000" builds the tree; any other code shows the reply's text
                        // and leaves the list without an adapter.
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
