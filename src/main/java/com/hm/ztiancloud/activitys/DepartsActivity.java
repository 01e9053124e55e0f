/*
 * Lists an organisation's departments. initData reads the organisation id from KEY_ID and, when it
 * is non-zero, requests the departments. refreshUI adds a header row and the department adapter.
 * Tapping the header opens MembersActivity for the whole organisation, and tapping any other row
 * opens DepartMemberActivity for that department.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.DepartsDataAdapter;
import com.hm.ztiancloud.domains.DeptParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 企业部门
 *
 */
public class DepartsActivity extends BasicActivity {

    /**
     * Kept from the intent so the header row can pass the same organisation id on to
     * MembersActivity.
     */
    private int orgId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_departs);
        showBack();
        showTitle("企业部门");
    }

    @Override
    protected void initData() {
        orgId = getIntent().getIntExtra("KEY_ID",0);
        if(orgId !=0){
            getDeptByOrgId(orgId);
        }

    }

    /**
     * @description :通过组织id获取部门列表
     */
    private void getDeptByOrgId(int orgId) {
        showProgressDialog("正在获取...");
        final LinkedHashMap<String, Object> map = new LinkedHashMap();
        RequestBean requestBean = new RequestBean();

        //请求参数
        map.put("orgId",orgId);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());

        // The device id is used as the token, with a fixed fallback string when reading it throws.
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token", "android_monitor");
        }
        requestBean.setRequestDataMap(map);
        //解析类设置
        requestBean.setParseClass(DeptParserBean.class);
        ServerUtil.getDeptByOrgId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        DeptParserBean parserBean = (DeptParserBean) paramObject;
                        // Only a "0000" code fills the list; any other code is shown as a toast.
                        if ("0000".equals(parserBean.getCode())) {
                            refreshUI(parserBean);
                        } else {
                            showToastShort(parserBean.getText());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    private void refreshUI(final DeptParserBean parserBean) {
        ListView listView = findViewById(R.id.listview);
        // 添加 头 部

        listView.addHeaderView(View.inflate(App.getContext(),R.layout.depart_item,null));
        // The header is added before setAdapter, so it takes position 0 and every department row
        // is shifted down by one.
        listView.setAdapter(new DepartsDataAdapter(parserBean));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    startActivity(new Intent(DepartsActivity.this,MembersActivity.class).putExtra("KEY_ID",orgId));
                }else{
                    // Subtracts the header row: position 3 reads getData().get(2), the third
                    // department, and passes its id as KEY_ID.
                    startActivity(new Intent(DepartsActivity.this,DepartMemberActivity.class).putExtra("KEY_ID",parserBean.getData().get(position - 1).getId()));
                }

            }
        });
    }
}
