/*
 * Lets the user attach a customer picked on another screen and look up that customer's id on the
 * server. onActivityResult splits the returned "name,number" string into two labels, swaps which
 * of two layouts is visible and calls getDetail with the name. getDetail then stores the server's
 * id as the tag of companyUserNo. add sends a create request built from a company id, name,
 * account, password and status, plus the logged-in admin account. On success it closes the screen
 * and posts a refresh event on EventBus. The views fetched in initData come from the layout set in
 * initView.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.ComanyDetailParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class AddReceiveAddressActivity extends BasicActivity {

    private TextView close_tv, normal_tv;
    private EditText password_ed, phone_ed, realName_ed;
    /**
     * Two alternative areas: once a customer is picked the first is made INVISIBLE, which keeps
     * its space in the layout, and the second is shown.
     */
    private LinearLayout typelay1, typelay2;
    /**
     * Labels filled from the picked customer. companyUserNo also carries, as its view tag, the id
     * returned by getDetail, kept separate from its visible text.
     */
    private TextView companyUserName, companyUserNo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_addressr);
        showBack();
    }


    @Override
    protected void initData() {
        companyUserName = (TextView) findViewById(R.id.companyUserName);
        companyUserNo = (TextView) findViewById(R.id.companyUserNo);
        Button saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 0 is handled; a cancelled result or any other
        // request code leaves the labels and layouts unchanged.
        if (requestCode == 0 &&
                resultCode == RESULT_OK) {
            // KEY_VALUE is expected as "name,number". For "A,17" the labels get A and 17, and
            // getDetail is asked for "A". A value with no comma makes index 1 throw
            // ArrayIndexOutOfBoundsException, and text after a second comma is dropped.
            String temp_value = data.getStringExtra("KEY_VALUE");
            if (UtilityTool.isNotNull(temp_value)) {
                companyUserName.setText("客户名称：" + temp_value.split(",")[0]);
                companyUserNo.setText("客户编号：" + temp_value.split(",")[1]);
                typelay1.setVisibility(View.INVISIBLE);
                typelay2.setVisibility(View.VISIBLE);
                getDetail(temp_value.split(",")[0]);
            }
        }
    }

    /**
     * Builds the create request in insertion order. Status true is sent as "ENABLE" and false as
     * "CLOSE". The request goes out only when an admin login bean exists, because its account
     * fills the "advisor" field; without it a parameter-error toast is shown instead.
     */
    private void add(String companyId, String name, String account, String password, boolean status) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("companyId", companyId);
        requestDataMap.put("name", name);
        requestDataMap.put("account", account);
        requestDataMap.put("password", password);
        requestDataMap.put("status", status ? "ENABLE" : "CLOSE");
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {
            requestDataMap.put("advisor", UtilityTool.getAdminCLoudLoginParserBean().getAccount());
            RequestBean requestBean = new RequestBean();
            requestBean.setRequestDataMap(requestDataMap);
            requestBean.setParseClass(CloudBaseParserBean.class);
            ServerUtil.add(requestBean, new DataCallbackListener() {
                @Override
                public void processData(final int resultCode, final Object result) {
                    RunMainThread(resultCode, new SuccessListener() {
                        @Override
                        public void Success() {
                            // A null parsed result is treated as a lost session and shows the
                            // re-login prompt. Code 200 counts as success, and any other code
                            // shows the server's message.
                            CloudBaseParserBean postCloudBaseParserBean = ((CloudBaseParserBean) result);
                            if (postCloudBaseParserBean == null) {
                                showToastShort("您的账号可能在别处登录，请重新登录");
                            } else {
                                if (200 == postCloudBaseParserBean.getCode()) {
                                    // On success the screen closes and an
                                    // "Event_RefreshCompanyAndList" carrier with a null payload is
                                    // posted to the default EventBus for subscribers of that name.
                                    finish();
                                    EventBus.getDefault().post(new EventBusCarrier(
                                            "Event_RefreshCompanyAndList", null));
                                } else {
                                    showToastShort(postCloudBaseParserBean.getMessage());
                                }
                            }
                        }

                        // The failure path is empty, so this callback shows no message when the
                        // request fails.
                        @Override
                        public void fail() {
                        }
                    });
                }
            });
        } else {
            showToastShort("参数有误");
        }
    }

    /**
     * Looks up a company by its name. On code 200 it saves getData().getId() as the tag of
     * companyUserNo and leaves the visible labels as onActivityResult set them. A null result
     * shows the re-login prompt; other codes show the server message.
     */
    private void getDetail(String companyName) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("companyName", companyName);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(ComanyDetailParserBean.class);
        ServerUtil.getDetail(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int resultCode, final Object result) {
                RunMainThread(resultCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        ComanyDetailParserBean postCloudBaseParserBean = ((ComanyDetailParserBean) result);
                        if (postCloudBaseParserBean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                        } else {
                            if (200 == postCloudBaseParserBean.getCode()) {
                                companyUserNo.setTag(postCloudBaseParserBean.getData().getId());
                            } else {
                                showToastShort(postCloudBaseParserBean.getMessage());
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
}
