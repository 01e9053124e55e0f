/*
 * Shows the members of one department. initData reads the department id from the KEY_ID extra and,
 * when it is non-zero, requests the member list with the logged-in user's id and a device token. A
 * successful response fills the ListView in refreshUI. Tapping a member opens
 * MemberPersonInfoActivity, and tapping the search bar opens SearchUserActivity.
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

/**
 * 部门成员
 *
 */
public class DepartMemberActivity extends BasicActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_depart_member);
        showBack();
        showTitle("部门");
        LinearLayout searchlay = findViewById(R.id.searchlay);
        searchlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When pressTimes() reports true, the click returns early and opens nothing.
                if(pressTimes()){
                    return;
                }
                startActivity(new Intent(DepartMemberActivity.this,SearchUserActivity.class));
            }
        });

    }

    @Override
    protected void initData() {
        int  deptId =  getIntent().getIntExtra("KEY_ID",0);
        // 0 is the default when the extra is absent; in that case no request is made and the list
        // stays empty.
        if(deptId != 0){
            getUserByDeptId(deptId);
        }
    }

    /**
     * @description :通过部门id获取用户列表
     */
    private void getUserByDeptId(int deptId) {
        showProgressDialog("正在获取...");
        final LinkedHashMap<String, Object> map = new LinkedHashMap();
        RequestBean requestBean = new RequestBean();

        //请求参数
        map.put("deptId",deptId);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());

        // The device id is sent as the token; if reading it throws, a fixed string is sent instead
        // so the request still goes out.
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token", "android_monitor");
        }
        requestBean.setRequestDataMap(map);
        //解析类设置
        requestBean.setParseClass(MemberParserBean.class);
        ServerUtil.getUserByDeptId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        MemberParserBean parserBean = (MemberParserBean) paramObject;
                        // The code is compared as a string with "0000"; any other code shows the
                        // response text as a toast and leaves the list unchanged.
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

    /**
     * Builds a new adapter from the whole response on each call. The click handler keeps the same
     * bean, and this list has no header, so positions map straight onto its data list.
     */
    private void refreshUI(final MemberParserBean parserbean){
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new MemberDataAdapter(parserbean));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberParserBean.MemberDataParserBean memberDataParserBean = parserbean.getData().get(position);
                String headurl = "";
                if(UtilityTool.isNotNull( memberDataParserBean.getHeadImg())){
                    headurl = memberDataParserBean.getHeadImg();
                }
                String username = "";
                if(UtilityTool.isNotNull( memberDataParserBean.getAccount())){
                    username =  memberDataParserBean.getAccount();
                }
                String orgname = "";
                if(memberDataParserBean.getOrg() != null && UtilityTool.isNotNull( memberDataParserBean.getOrg().getName())){
                    orgname =memberDataParserBean.getOrg().getName();
                }

                String nickfullname =  "";

                if(UtilityTool.isNotNull(memberDataParserBean.getFullName())){
                    nickfullname = "(" + memberDataParserBean.getFullName() + ")";
                }

                // The display name is the nick name followed by the full name in brackets when one
                // exists, so "abc" with full name "xyz" becomes "abc(xyz)". The nick name itself
                // must not be null.
                String nickname = memberDataParserBean.getNickName().concat(nickfullname);

                String memberId = String.valueOf(memberDataParserBean.getId());
                int flag = memberDataParserBean.getFlag();
                String imId = memberDataParserBean.getImId();
                String appid = memberDataParserBean.getAppid();
                // The member page receives imId and appid joined by a comma in KEY_ID, for example
                // "a1,b2".
                startActivity(new Intent(DepartMemberActivity.this,MemberPersonInfoActivity.class).putExtra("KEY_ID",imId +","+appid));
            }
        });
    }
}
