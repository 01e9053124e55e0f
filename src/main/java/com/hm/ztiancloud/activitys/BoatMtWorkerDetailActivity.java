/*
 * Shows one transport order to the boat-side worker, lets them cancel it, and lets them confirm or
 * reject the loaded tonnage. initData reads the order id and list item from the intent, wires the
 * two action buttons and calls transdetail, whose reply goes to refreshUI. refreshUI fills the
 * screen, stores shipNo and chooses which buttons appear from the order state. The tonnage button
 * opens a dialog: approving goes through excessControl, which either shows an overload dialog or
 * calls confirmWgt with state 1, while rejecting calls confirmWgt with state 2. A successful
 * cancel or confirm posts a list-refresh event and closes the screen.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BoatFpListBean;
import com.hm.ztiancloud.domains.BoatWorkerDetailBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.ObtainWeightParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CircularImage;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 船务端运输单详情
 */
public class BoatMtWorkerDetailActivity extends BasicActivity {

    /**
     * Cancel button; refreshUI shows or hides it per order state, and the listener set in initData
     * cancels the order whose id came from the intent.
     */
    private TextView cancel_action;
    /**
     * List item passed by the caller under KEY_OBJECT. It supplies ship name, weight, owner name
     * and phone to the dialogs and the contact line, and may be null if the caller passed nothing.
     */
    private BoatFpListBean.BoatFpListItemBean itemBean;

    /**
     * Tonnage-confirm button and the separator shown beside it; both become visible only in
     * refreshUI, when a submitted weight is still pending or over quantity.
     */
    private TextView obtainwgt_action,ortv;
    /**
     * Voyage number from the detail reply. It stays null until refreshUI runs, so the tonnage
     * button refuses to act before the detail has loaded.
     */
    private String shipNo;

    @Override
    protected void initView() {
        // The layout must be set here, because initData looks up its views with findViewById.
        setContentView(R.layout.activity_mtboat_detail);
        showBack();
    }

    @Override
    protected void initData() {
        // The order id is captured by the cancel listener and also used for the detail request, so
        // both act on the same order.
        final String id = getIntent().getStringExtra("KEY_ID");
        itemBean = (BoatFpListBean.BoatFpListItemBean) getIntent().getSerializableExtra("KEY_OBJECT");

        cancel_action = (TextView) findViewById(R.id.cancel_action);
        ortv = (TextView) findViewById(R.id.ortv);
        obtainwgt_action = (TextView) findViewById(R.id.obtainwgt_action);
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(id);
            }
        });
        obtainwgt_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shipNo is null until the detail request has succeeded, so a tap during loading,
                // or after a failed load, only shows a toast and opens no dialog.
                if(UtilityTool.isNull(shipNo)){
                    showToastShort("参数有误，无法确认吨位");
                    return;
                }
                // The confirm dialog's buttons are wired by setWarningDialog before it is shown;
                // everything after that happens in their click listeners.
                Dialog waringdialog = DialogUtil.showSelfDefineViewDialogCenter(BoatMtWorkerDetailActivity.this,R.layout.dialog_boat_zc_qr);
                setWarningDialog(waringdialog,itemBean);
                waringdialog.show();
            }
        });

        // The detail request runs last, after all listeners exist, so its reply can safely change
        // their visibility.
        transdetail(id);
    }


    /**
     *   取消运输单
     */
    private void cancel(final String id) {
        // The progress dialog shown here is closed in the success callback through DialogUtil, so
        // both must use the same helper.
        DialogUtil.showProgressDialog(BoatMtWorkerDetailActivity.this, "请稍候");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", id);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.cancel(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object responseObject) {
                // A non-200 transport status is also broadcast over EventBus as a server error.
                // RunMainThread then receives the same status and chooses between Success and
                // fail.
                if (statusCode != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        DialogUtil.dismissProgressDialog();
                        CloudBaseParserBean result = (CloudBaseParserBean) responseObject;
                        // A null parse result means no usable body was returned; the toast shows
                        // and the screen stays open.
                        if (result == null) {
                            showToastShort("登录失败");
                            return;
                        }
                        // HTTP_OK here is compared with the business code inside the response body
                        // (200), not the transport status. On success, list screens subscribed to
                        // the refresh event reload before this screen closes.
                        if (HttpURLConnection.HTTP_OK == result.getCode()) {
                            EventBus.getDefault().post(new EventBusCarrier("Event_RefreshBoatZcFpAndList", null));
                            back();
                        } else {
                            showToastShort(result.getMessage());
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
     *  运输单详情
     */
    private void transdetail(String id) {
        // Uses the activity's own showProgressDialog, not DialogUtil.
        showProgressDialog("正在加载...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", id);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        // The parse class tells the request layer which bean type to build, which is why
        // responseObject can be cast to BoatWorkerDetailBean below.
        bean.setParseClass(BoatWorkerDetailBean.class);
        ServerUtil.transdetail(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object responseObject) {
                if (statusCode != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        BoatWorkerDetailBean result = (BoatWorkerDetailBean) responseObject;
                        if (result == null) {
                            showToastShort("登录失败");
                            return;
                        }
                        // Only a body code of 200 reaches refreshUI; any other code shows the
                        // server message and leaves the layout's default texts in place.
                        if ((result != null) && (HttpURLConnection.HTTP_OK == result.getCode())) {
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /***
     * 超量处理
     */
    private void excessControl(final String shipLotNo, final BoatFpListBean.BoatFpListItemBean transitem) {
        // Checks the entered lot number and order against the remaining quota before any
        // confirmation is sent.
        showProgressDialog("正在加载...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The order id comes from the list item, not from the KEY_ID extra used by cancel and
        // transdetail.
        map.put("transId", transitem.getId());
        // An empty lot number is left out of the request entirely rather than sent blank;
        // confirmWgt applies the same rule.
        if(UtilityTool.isNotNull(shipLotNo))
            map.put("shipLotNo", shipLotNo);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(ObtainWeightParserBean.class);
        ServerUtil.excessControl(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object responseObject) {
                if (statusCode != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        ObtainWeightParserBean result = (ObtainWeightParserBean) responseObject;
                        if (result == null) {
                            showToastShort("登录失败");
                            return;
                        }
                        if ((result != null) && (HttpURLConnection.HTTP_OK == result.getCode())) {
                            // STATS "1" means the server reports an overload: the overload dialog
                            // is shown and nothing is confirmed. Any other STATS value sends
                            // approval straight away as wgtState 1 with the same lot number.
                            // getData() is used without a null check, so a 200 reply must carry
                            // data.
                            if (result.getData().getSTATS().equals("1")) {
                                Dialog waringdialog = DialogUtil.showSelfDefineViewDialogCenter(BoatMtWorkerDetailActivity.this,R.layout.dialog_boat_zc_ycl);
                                // Passes the itemBean field rather than transitem; the two are the
                                // same object only because setWarningDialog was called with
                                // itemBean.
                                setWeightWarningDialog(waringdialog,result,"",itemBean);
                                waringdialog.show();
                            } else {
                                confirmWgt(transitem.getId(), 1,shipLotNo);
                            }
                        } else {
                            showToastShort(result.getMessage());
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
     * 定义超负荷提示框
     */
    private void setWeightWarningDialog(final Dialog waringdialog, final ObtainWeightParserBean result, final String noticeId,final BoatFpListBean.BoatFpListItemBean transitem) {
        TextView shipName = (TextView) waringdialog.findViewById(R.id.shipName);
        TextView wgt_tv = (TextView) waringdialog.findViewById(R.id.wgt_tv);
        TextView leftweight = (TextView) waringdialog.findViewById(R.id.leftweight);
        ImageView close = (ImageView) waringdialog.findViewById(R.id.close);

        // REWGT is the tonnage still allowed for this order, shown to the user without change.
        // This dialog only informs and offers close, so the user must start the confirmation
        // again.
        leftweight.setText("本单当前可提交吨位："+result.getData().getREWGT());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waringdialog.dismiss();
            }
        });
        // UtilityTool.getString wraps each value so missing fields still produce a label.
        shipName.setText("船名：" + UtilityTool.getString(transitem.getShipName()));
        wgt_tv.setText("装船吨位：" + UtilityTool.getString(transitem.getWgt()));
    }


    /**
     * 定义吨位确认弹框
     */
    private void setWarningDialog(final Dialog waringdialog, final BoatFpListBean.BoatFpListItemBean transitem) {
        TextView shipName = (TextView) waringdialog.findViewById(R.id.shipName);
        TextView wgt_tv = (TextView) waringdialog.findViewById(R.id.wgt_tv);
        final EditText tNumer_ed = (EditText) waringdialog.findViewById(R.id.tNumer_ed);
        ImageView close = (ImageView) waringdialog.findViewById(R.id.close);
        Button okBtn = (Button) waringdialog.findViewById(R.id.okBtn);
        Button nopass = (Button) waringdialog.findViewById(R.id.nopass);

        shipName.setText("船名：" + UtilityTool.getString(transitem.getShipName()));
        wgt_tv.setText("装船吨位：" + UtilityTool.getString(transitem.getWgt()));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waringdialog.dismiss();
            }
        });
        // Approve closes the dialog before checking that the ship owner has submitted a weight, so
        // a failed check leaves only the toast. The lot number is passed untrimmed to
        // excessControl.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waringdialog.dismiss();
                if(UtilityTool.isNull(transitem.getWgt())){
                    showToastShort("船东还未提交吨位");
                }else{
                    excessControl(tNumer_ed.getText().toString(),transitem);
                }
            }
        });
        // Reject stays open when no weight has been submitted, and dismisses only when it goes on
        // to send wgtState 2 with the trimmed lot number. Reject skips excessControl because no
        // quota applies.
        nopass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UtilityTool.isNull(transitem.getWgt())){
                    showToastShort("船东还未提交吨位");
                }else{
                    waringdialog.dismiss();
                    confirmWgt(transitem.getId(), 2,tNumer_ed.getText().toString().trim());
                }
            }
        });

    }

    // 刷新界面
    private void refreshUI(BoatWorkerDetailBean result) {
        TextView mainstate = (TextView) findViewById(R.id.mainstate);
        TextView state_tv = (TextView) findViewById(R.id.state_tv);

        TextView ysdh = (TextView) findViewById(R.id.ysdh);//运输单号
        TextView yshc = (TextView) findViewById(R.id.yshc);//运输航次
        TextView ysboat = (TextView) findViewById(R.id.ysboat);//运输船名
        TextView wlcompany = (TextView) findViewById(R.id.wlcompany);//物流公司
        TextView tel = (TextView) findViewById(R.id.tel);//船东联系方式

        CircularImage shipImg = (CircularImage) findViewById(R.id.shipImg);
        CircularImage myavarImg = (CircularImage) findViewById(R.id.myavarImg);

        TextView yshwName = (TextView) findViewById(R.id.yshwName);//运输货物
        TextView zcwgt_tv = (TextView) findViewById(R.id.zcwgt_tv);//码头装船吨位
        TextView xhjswgt_tv = (TextView) findViewById(R.id.xhjswgt_tv);//卸货结算吨位
        TextView start_tv = (TextView) findViewById(R.id.start_tv);
        TextView end_tv = (TextView) findViewById(R.id.end_tv);
        TextView opertorinfo = (TextView) findViewById(R.id.opertorinfo);
        TextView opertor_tv = (TextView) findViewById(R.id.opertor_tv);//操作员
        TextView fptime_tv = (TextView) findViewById(R.id.fptime_tv);//分配时间

        // Every header field comes from the server reply; only the owner contact line below comes
        // from the intent item.
        ysdh.setText("运输单号：" + UtilityTool.getString(result.getData().getTransNo()));
        yshc.setText("运输航次：" + UtilityTool.getString(result.getData().getShipNo()));
        ysboat.setText("运输船名：" + UtilityTool.getString(result.getData().getShipName()));
        wlcompany.setText("物流公司：" + UtilityTool.getString(result.getData().getTransCompName()));
        // The owner line is HTML: grey text with the phone number underlined to mark it as
        // tappable. With no list item the whole line is hidden, which also keeps the click
        // listener below from running with a null itemBean.
        if(null != itemBean){
            tel.setText(Html.fromHtml("<font color='#666666'>船东信息："+UtilityTool.getString(itemBean.getShiperName()).concat("/<u>").concat(UtilityTool.getString(itemBean.getTel()))+"</u></font>"));
        }else{
            tel.setVisibility(View.GONE);
        }
        yshwName.setText("运输货物：" + UtilityTool.getString(result.getData().getMatrlName()));
        zcwgt_tv.setText("码头装船吨位：" + UtilityTool.getString(result.getData().getWgt()));
        xhjswgt_tv.setText("卸货结算吨位：" + UtilityTool.getString(result.getData().getUnloadWgt()));
        start_tv.setText(UtilityTool.getString(result.getData().getLoadPortName()));
        end_tv.setText(UtilityTool.getString(result.getData().getDiscPortName()));
        fptime_tv.setText("分配时间：" + UtilityTool.getString(result.getData().getCreateTime()));
        opertor_tv.setText("操作员：" + UtilityTool.getString(result.getData().getName()));

        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilityTool.callPhone(BoatMtWorkerDetailActivity.this,itemBean.getTel());
            }
        });


        // Stored here so the tonnage button can act. Any successful reload overwrites it, even
        // with null.
        shipNo = result.getData().getShipNo();
        // A Java switch on a String throws NullPointerException if getState() returns null, so the
        // server must always send a state. States not listed here leave the texts and buttons as
        // they were.
        switch (result.getData().getState()) {
            case "0":
                mainstate.setText("已取消");
                state_tv.setText("当前运输单已取消");
                cancel_action.setVisibility(View.GONE);
                break;
            case "1":
                mainstate.setText("分配成功！");
                state_tv.setText("已完成分配，当前船东还未接单。");
                cancel_action.setVisibility(View.VISIBLE);
                break;
            case "2":
                // Inside this branch getWgtState() is read with equals, so a submitted weight must
                // come with a non-null weight state.
                if (UtilityTool.isNotNull(result.getData().getWgt())) { // 已经提交码头装船吨位
                    // 1通过，2未通过，3超量
                    if (result.getData().getWgtState().equals("2")) {
                        mainstate.setText("已装货，未通过");
                        state_tv.setText("当前船东已装货，已提交吨位，未通过。");
                        cancel_action.setVisibility(View.GONE);
                    } else if (result.getData().getWgtState().equals("1")) {
                        mainstate.setText("已装货，已通过");
                        state_tv.setText("当前船东已装货，已提交吨位，通过。");
                        cancel_action.setVisibility(View.GONE);
                    } else if (result.getData().getWgtState().equals("3")) {
                        mainstate.setText("已装货，已超量");
                        state_tv.setText("当前船东已装货，已提交吨位，已超量。");
                        cancel_action.setVisibility(View.VISIBLE);
                        ortv.setVisibility(View.VISIBLE);
                        obtainwgt_action.setVisibility(View.VISIBLE);
                        obtainwgt_action.setText("审核中");
                    } else {
                        mainstate.setText("已装货，待确认");
                        state_tv.setText("当前船东已装货，已提交吨位，等待确认。");
                        cancel_action.setVisibility(View.VISIBLE);
                        ortv.setVisibility(View.VISIBLE);
                        obtainwgt_action.setVisibility(View.VISIBLE);
                        obtainwgt_action.setText("审核中");
                    }
                } else {  // 未提交码头装船吨位
                    mainstate.setText("已接单");
                    state_tv.setText("已完成分配，当前船东已接单。");
                    cancel_action.setVisibility(View.VISIBLE);
                }
                break;
            case "3":
                // State "3" repeats the checks for state "2" with two differences: a rejected
                // weight (wgtState "2") keeps cancel visible, and with no weight submitted nothing
                // is updated at all.
                if (UtilityTool.isNotNull(result.getData().getWgt())) {
                    if (result.getData().getWgtState().equals("2")) {
                        mainstate.setText("已装货，未通过");
                        state_tv.setText("当前船东已装货，已提交吨位，未通过。");
                        cancel_action.setVisibility(View.VISIBLE);
                    } else if (result.getData().getWgtState().equals("1")) {
                        mainstate.setText("已装货，已通过");
                        state_tv.setText("当前船东已装货，已提交吨位，通过。");
                        cancel_action.setVisibility(View.GONE);
                    } else if (result.getData().getWgtState().equals("3")) {
                        mainstate.setText("已装货，已超量");
                        state_tv.setText("当前船东已装货，已提交吨位，已超量。");
                        cancel_action.setVisibility(View.VISIBLE);
                        ortv.setVisibility(View.VISIBLE);
                        obtainwgt_action.setVisibility(View.VISIBLE);
                        obtainwgt_action.setText("审核中");
                    } else {
                        mainstate.setText("已装货，待确认");
                        state_tv.setText("当前船东已装货，已提交吨位，等待确认。");
                        cancel_action.setVisibility(View.VISIBLE);
                        ortv.setVisibility(View.VISIBLE);
                        obtainwgt_action.setVisibility(View.VISIBLE);
                        obtainwgt_action.setText("审核中");
                    }
                }

                break;
            case "4":
                mainstate.setText("已确认");
                state_tv.setText("已报港，待卸货");
                cancel_action.setVisibility(View.GONE);
                break;
            case "5":
                mainstate.setText("已确认");
                state_tv.setText("已派单，卸货");
                cancel_action.setVisibility(View.GONE);
                break;
            case "6":
                mainstate.setText("已确认");
                state_tv.setText("已派单，清仓");
                cancel_action.setVisibility(View.GONE);
                break;
            case "7":
                mainstate.setText("已确认");
                state_tv.setText("已派单，离港");
                cancel_action.setVisibility(View.GONE);
                break;
            // States 40, 41 and 70 change only the two texts and leave cancel visibility as the
            // layout or an earlier refresh set it.
            case "40":
                mainstate.setText("已确认");
                state_tv.setText("运输中，报港申请中");
                break;
            case "41":
                mainstate.setText("已确认");
                state_tv.setText("运输中，报港申请不通过");
                break;
            case "70":
                mainstate.setText("已确认");
                state_tv.setText("运输中，离港申请中");
                break;
        }

    }

    /**
     * 吨位确认提交
     */
    private void confirmWgt(String id, int wgtState,String shipLotNo) {
        // wgtState 1 approves the submitted weight (from excessControl) and 2 rejects it (from the
        // reject button).
        DialogUtil.showProgressDialog(BoatMtWorkerDetailActivity.this, "请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", id);
        map.put("wgtState", wgtState);
        if(UtilityTool.isNotNull(shipLotNo))
            map.put("shipLotNo",shipLotNo);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.confirmWgt(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object responseObject) {
                if (statusCode != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                // Unlike the other requests, this uses runOnUiThread directly, so the body runs
                // whatever the transport status was. The progress dialog is closed and a null
                // result shows a toast even after a server error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgressDialog();
                        CloudBaseParserBean result = (CloudBaseParserBean) responseObject;
                        if (result == null) {
                            showToastShort("登录失败");
                            return;
                        }
                        // A successful confirmation ends the same way as a cancel: the refresh
                        // event goes to list screens and this detail screen closes.
                        if (HttpURLConnection.HTTP_OK == result.getCode()) {
                            EventBus.getDefault().post(new EventBusCarrier("Event_RefreshBoatZcFpAndList", null));
                            back();
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }
                });
            }
        });
    }
}
