/*
 * Shows one door record, identified by the number received as KEY_ID, and lets the user submit an
 * audit action on it. initData fetches the detail. On success refreshUI binds it to the list and
 * attaches three buttons, each posting the same audit request with a different action code. Both
 * requests send the logged-in user's id and a token and treat server codes the same way: 0000
 * succeeds, 0001 clears the saved login and opens AuthLoginActivity with request code 0, and any
 * other code shows the server text. Because both requests use request code 0, a successful
 * re-login reloads the detail rather than repeating an audit.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.DoorSearchDetailDataAdapter;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.OutProofDetailBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class DoorSearchDetailActivity extends BasicActivity {
    /**
     * Kept after initData so that a reload after login and every audit call use the same record
     * number.
     */
    private String outNo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_door_search_detail);
        showTitle("详情");
        showBack();
    }

    @Override
    protected void initData() {
        outNo = getIntent().getStringExtra("KEY_ID");
        getOutProofDetail(outNo);
    }

    private void getOutProofDetail(String outNo) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();// 请求参数
        requestDataMap.put("outNo", outNo);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        // Any exception while reading the device id falls back to a fixed token, so the request is
        // still sent.
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        // 设置网络请求条件
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(OutProofDetailBean.class);
        ServerUtil.getOutProofDetail(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int arg0, final Object paramObject) {
                RunMainThread(arg0, new SuccessListener() {
                    @Override
                    public void Success() {
                        OutProofDetailBean result = (OutProofDetailBean) paramObject;
                        if ("0000".equals(result.getCode())) {    // 成功
                            refreshUI(result);
                        } else if ("0001".equals(result.getCode())) {    // 登录过期
                            UtilityTool.removeValueFromMainSP(DoorSearchDetailActivity.this, "UserfullDate");
                            // Request code 0 is matched in onActivityResult, which reloads this
                            // record once login returns RESULT_OK.
                            startActivityForResult(new Intent(DoorSearchDetailActivity.this, AuthLoginActivity.class), 0);
                            showToastShort(result.getText());
                        } else {    // 失败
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed login (code 0 with RESULT_OK) reloads. A cancelled login leaves the
        // screen as it is.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getOutProofDetail(outNo);
        }
    }

    private void refreshUI(OutProofDetailBean result) {
        ListView listview = (ListView) findViewById(R.id.listview);
        // A new adapter is made on each successful load, replacing the previous one along with its
        // listeners.
        DoorSearchDetailDataAdapter adapter = new DoorSearchDetailDataAdapter(result);
        listview.setAdapter(adapter);
        // The clicked view's tag becomes the audit comment, so the adapter must tag each button; a
        // null tag would throw when toString is called. The three listeners differ only in the
        // action code: AP, SB or B.
        adapter.setShenpiClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOutProofAudit(outNo, v.getTag().toString(), "AP");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOutProofAudit(outNo, v.getTag().toString(), "SB");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOutProofAudit(outNo, v.getTag().toString(), "B");
            }
        });
    }

    // 审批
    private void doOutProofAudit(String outNo, String comment, String action) {
        // Uses the same request shape as the detail fetch, plus comment and action. Only the
        // reply's code and text are read.
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();// 请求参数
        requestDataMap.put("outNo", outNo);
        requestDataMap.put("comment", comment);
        requestDataMap.put("action", action);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        // 设置网络请求条件
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(BaseParserBean.class);
        ServerUtil.doOutProofAudit(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int arg0, final Object paramObject) {
                RunMainThread(arg0, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean result = (BaseParserBean) paramObject;
                        if ("0000".equals(result.getCode())) {    // 成功
                            // On success the screen closes and the server's message is shown.
                            back();
                            showDefineToast(result.getText().toString());
                        } else if ("0001".equals(result.getCode())) {    // 登录过期
                            UtilityTool.removeValueFromMainSP(DoorSearchDetailActivity.this, "UserfullDate");
                            startActivityForResult(new Intent(DoorSearchDetailActivity.this, AuthLoginActivity.class), 0);
                            showToastShort(result.getText());
                        } else {    // 失败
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
