/*
 * Shows one application record fetched from the server by the id passed in the starting intent,
 * and lets the user change its service status through a pop-up dialog. initData reads the intent
 * extras, binds the text views, labels the status and starts applyDetail. applyDetail stores the
 * parsed response in the shared result field, and the dialog's click handler needs that field
 * loaded before it opens. In the dialog, the two status options set mstate, and the confirm button
 * sends id and mstate through applyupdate, which on success posts a refresh event and closes the
 * screen. Status codes are the strings "0", "1" and "2".
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.ApplyDetailParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ApplyDetailActivity extends BasicActivity {

    /**
     * Parsed response of the latest request. applyDetail sets it and applyupdate overwrites it.
     * The dialog opens only while it holds code 200, because setApplyDialog reads its detail state
     * without further checks.
     */
    private ApplyDetailParserBean result;
    private TextView applytime , custName ,applyNo,applyer, orderNo,htNo,ordertime,
            hName,gg_tv,carnum,numtv,dw_tv,dwt_tip;
    private String id;
    /**
     * state is the status passed in the intent and drives the status labels. mstate is the status
     * picked in the dialog and stays null until one of the dialog's two options is clicked.
     */
    private String state,mstate;
    private Button okBtn;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_detail_apply);
        showBack();
    }

    @Override
    protected void initData() {
        // Both extras are read as strings. If the id fails UtilityTool.isNotNull, the detail
        // request is skipped and every field keeps its layout default.
        id = getIntent().getStringExtra("KEY_ID");
        state = getIntent().getStringExtra("KEY_STATUS");

        applytime = (TextView)findViewById(R.id.applytime);
        custName = (TextView)findViewById(R.id.custName);
        applyNo = (TextView)findViewById(R.id.applyNo);
        applyer = (TextView)findViewById(R.id.applyer);
        orderNo = (TextView)findViewById(R.id.orderNo);
        htNo = (TextView)findViewById(R.id.htNo);
        ordertime = (TextView)findViewById(R.id.ordertime);
        hName = (TextView)findViewById(R.id.hName);
        gg_tv = (TextView)findViewById(R.id.gg_tv);
        carnum = (TextView)findViewById(R.id.carnum);
        numtv = (TextView)findViewById(R.id.num_tv);
        dw_tv = (TextView)findViewById(R.id.dw_tv);
        dwt_tip = (TextView)findViewById(R.id.dwt_tip);

        ((RelativeLayout) findViewById(R.id.dfw_lay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded response carrying code 200, setApplyDialog could not read
                // result.getData(). Taps before the request completes, or after an error response,
                // therefore do nothing.
                if (result == null || 200 != result.getCode()) {
                    return;
                }
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(ApplyDetailActivity.this, R.layout.applyupdate_pop);
                dialog.show();
                setApplyDialog(dialog);
            }
        });

       // Labels the status from the intent value. Any value other than "0", "1" or "2" leaves the
       // label as laid out.
       switch (state) {
            case "0":
                dwt_tip.setText("待服务");
                break;
            case "1":
                dwt_tip.setText("服务中");
                break;
            case "2":
                dwt_tip.setText("已完成");
                break;
        }

        if (UtilityTool.isNotNull(id)) {
            applyDetail(id);
        }
}

//修改服务
    private void setApplyDialog(Dialog dialog) {
        // Fills the dialog in three steps: the header label comes from the intent status, the
        // option highlight comes from the server status, and then the click handlers are attached.
        // The two sources can differ. For example, intent "0" with server state "1" shows the
        // header for "0" while the in-service option starts selected.
        TextView thfs_tip = (TextView)dialog.findViewById(R.id.thfs_tip);
        final TextView fwing_tv = ((TextView) dialog.findViewById(R.id.fwing_tv));
        final TextView finish_tv = (TextView) dialog.findViewById(R.id.finish_tv);
        final Button callBtn = (Button)dialog.findViewById(R.id.callBtn);

        switch (state) {
            case "0":
                    thfs_tip.setText("待服务");
                    break;
                case "1":
                    thfs_tip.setText("服务中");
                    break;
                case "2":
                    thfs_tip.setText("已完成");
                    break;
            }

            // Server state "2" disables both options and hides the confirm button, so a finished
            // application cannot be changed from this dialog. States "0" and "1" leave both
            // options clickable.
            switch(result.getData().getDetail().getState()) {
                case "0":
                    fwing_tv.setSelected(false);
                    finish_tv.setSelected(false);
                    break;
                case "1":
                    fwing_tv.setSelected(true);
                    finish_tv.setSelected(false);
                    break;
                case "2":
                    fwing_tv.setSelected(false);
                    fwing_tv.setEnabled(false);
                    finish_tv.setSelected(true);
                    finish_tv.setEnabled(false);
                    callBtn.setVisibility(View.INVISIBLE);

                    break;
            }

        fwing_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fwing_tv.setSelected(true);
                finish_tv.setSelected(false);
                // mstate is set only here and in the finish option's handler. The option
                // preselected from the server state does not set it.
                mstate="1";
            }
        });

        finish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fwing_tv.setSelected(false);
                finish_tv.setSelected(true);
                mstate="2";
            }
        });

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so the progress dialog shown
                // by applyupdate appears over the page itself.
                dialog.dismiss();
               applyupdate(id,mstate);
            }
        });


    }

//申请详情
    private void applyDetail(String id) {
        // Requests the detail for one id. The callback is routed through RunMainThread, so the
        // text views are updated from the Success branch, which also stores the response in result
        // for the dialog guard.
        showProgressDialog("加载中...");

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);

        RequestBean dataBean = new RequestBean();
        dataBean.setRequestDataMap(map);
        dataBean.setParseClass(ApplyDetailParserBean.class);
        ServerUtil.applydetail(dataBean, new DataCallbackListener() {
            @Override
            public void processData(int method, final Object object) {
                RunMainThread(method, new SuccessListener() {
                    @Override
                    public void Success() {
                        // result is assigned even when the code is not 200, so the dialog guard
                        // keeps the dialog closed after a failed load.
                        result = (ApplyDetailParserBean) object;
                        if (result == null) {
                            showToastShort("数据异常");
                        } else if (result != null && 200 == result.getCode()) {
                            // Detail is read without a null check, while oaUser and order below
                            // are checked. When either of those is null, its text views keep their
                            // layout defaults.
                            ApplyDetailParserBean.ApplyDetailDataParserApplyBean.ApplyDetailDataDetailParserBean dp = result.getData().getDetail();
                            applytime.setText("申请时间："+UtilityTool.getString(dp.getCreateTime()));
                            applyNo.setText("申请单号："+UtilityTool.getString(dp.getId()));
                            if(result.getData().getOaUser() != null){
                            applyer.setText("申请人："+UtilityTool.getString(result.getData().getOaUser().getName())+"/"+UtilityTool.getString(result.getData().getOaUser().getAccount()) );
                            }
                            // The order number is read from the detail object, but it is only
                            // written when an order object is present.
                            if(result.getData().getOrder() != null ) {
                                custName.setText("客户:"+UtilityTool.getString(result.getData().getOrder().getCustName()));
                                orderNo.setText("订单号："+UtilityTool.getString(dp.getOrderNo()));
                                htNo.setText("合同号："+UtilityTool.getString(result.getData().getOrder().getContractNo()));
                                ordertime.setText("订单日期："+UtilityTool.getString(result.getData().getOrder().getUpdateTime()));
                                hName.setText(UtilityTool.getString(result.getData().getOrder().getProdDifName()));
                                gg_tv.setText("规格："+UtilityTool.getString(result.getData().getOrder().getSpecMark()));
                                numtv.setText("数量："+UtilityTool.getString(result.getData().getOrder().getOrderNum()));
                                dw_tv.setText("吨位："+UtilityTool.getString(result.getData().getOrder().getOrderWt()));
                            }
                        } else {
                            // The server message and the code are joined with no separator, so
                            // message "x" with code 500 shows "xcode:500".
                            showToastShort(result.getMessage() + "code:" + result.getCode());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

//申请单修改
    private void applyupdate(String id, String state) {
        // Sends the chosen status for this id. The response is parsed as ApplyDetailParserBean and
        // replaces result.
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("state",state);

        RequestBean dataBean = new RequestBean();
        dataBean.setRequestDataMap(map);
        dataBean.setParseClass(ApplyDetailParserBean.class);
        ServerUtil.applyupdate(dataBean, new DataCallbackListener() {
            @Override
            public void processData(int method, final Object object) {
                RunMainThread(method, new SuccessListener() {
                    @Override
                    public void Success() {
                        result = (ApplyDetailParserBean) object;
                        if (result == null) {
                            showToastShort("数据异常");
                        } else if (result != null && 200 == result.getCode()) {
                            showToastShort(result.getMessage());
                            // On success, posts "Event_REFRESHUI" on the default EventBus so that
                            // subscribers can reload, then closes this page. The labels on this
                            // page are not updated locally.
                            EventBus.getDefault().post(new EventBusCarrier("Event_REFRESHUI", null));
                            finish();
                        } else {
                            showToastShort(result.getMessage() + "code:" + result.getCode());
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
