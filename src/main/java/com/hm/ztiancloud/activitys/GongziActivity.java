/*
 * Fetches the logged-in user's salary records and shows them in an expandable list. initData makes
 * the first request, and the refresh view repeats it. On reply, code "0000" with data shows the
 * list. Empty data or another code reveals the refresh view. A failed call closes the screen.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.GongziExpandableListViewAdapter;
import com.hm.ztiancloud.domains.GongziParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class GongziActivity extends BasicActivity {
    private LinearLayout refresh_tv;
    private TextView nodata;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gongzi);
        showTitle("工资查询");
        showBackWithText("企业服务");

        // The help icon appears only when the caller passed a non-empty KEY_MESSAGE, which is
        // forwarded to the question screen.
        final String msg = getIntent().getStringExtra("KEY_MESSAGE");
        if (UtilityTool.isNotNull(msg)) {
            showRightImg(R.mipmap.question, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GongziActivity.this, KaQinQuestionActivity.class).putExtra("KEY_MESSAGE", msg));
                }
            });
        }

        refresh_tv = findViewById(R.id.refresh_tv);
        nodata = findViewById(R.id.nodata);

        // The refresh view is a retry button and simply repeats the request.
        refresh_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSalary();
            }
        });

    }

    @Override
    protected void initData() {
        getSalary();
    }

    private void getSalary() {
        showProgressDialog("正在获取...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        // If reading the device id throws, a fixed token is sent so the request still goes out.
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token","android_monitor");
        }
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(GongziParserBean.class);
        ServerUtil.getSalary(bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        GongziParserBean result = ((GongziParserBean) paramObject);
                        // Success here is the string "0000", compared with equals so a null code
                        // falls to the else branch.
                        if ("0000".equals(result.getCode())) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                refresh_tv.setVisibility(View.GONE);
                                nodata.setVisibility(View.GONE);
                                ExpandableListView treeViewSimple = findViewById(R.id.tree_view_simple);
                                // A new adapter is built from the whole result on each successful
                                // load.
                                treeViewSimple.setAdapter(new GongziExpandableListViewAdapter(result));
                            } else {
                                refresh_tv.setVisibility(View.VISIBLE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On a server error the retry view is shown but the "no data" text
                            // keeps its previous visibility.
                            showToastShort(result.getText());
                            refresh_tv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void fail() {
                        // A transport failure closes the screen instead of offering a retry.
                        back();
                    }
                });
            }
        });
    }
}
