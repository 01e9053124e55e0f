/*
 * Shows one transport order's hold-cleaning record and lets the user act on it. The record arrives
 * as a serialized QcTransDetailParserBean in the launching intent. initView builds a header view
 * and sets the status label from the record's state code. initData fills the header, attaches it
 * to the list and hands the record to QcLcDataAdapter. Buttons in the adapter rows call back here
 * by tag to start cleaning, open PutQcBgDialogActivity, or query the latest state. Each path that
 * can change the state ends in getQcProgress, which writes the newest process type back into the
 * shared detail object, refreshes the label and adapter, and posts an EventBus refresh event.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.QcLcDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.ProgressQcBean;
import com.hm.ztiancloud.domains.QcLatestStateParserBean;
import com.hm.ztiancloud.domains.QcTransDetailParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class QcDetailActivity extends BasicActivity {
    private View headview;
    private TextView state_tv;
    private TextView ysdh;
    private TextView yshc;
    private TextView ysboat;
    private TextView wlcompany;
    private TextView hwName;
    private ListView listview;
    private QcLcDataAdapter adapter;
    /**
     * Shared record that every request reads its id from. getQcProgress updates it in place, and
     * the adapter is pointed at this same object.
     */
    QcTransDetailParserBean detail;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ywt_detail);
        showBack();
        // The extra must be present and carry a non-null state. A switch on a null String throws
        // NullPointerException, and initData dereferences getData().
        detail = (QcTransDetailParserBean) getIntent().getSerializableExtra("KEY_OBJECT");
        headview = View.inflate(this, R.layout.qchead_item, null);
        state_tv = (TextView) headview.findViewById(R.id.state_tv);
        ysdh = (TextView) headview.findViewById(R.id.ysdh);
        yshc = (TextView) headview.findViewById(R.id.yshc);
        ysboat = (TextView) headview.findViewById(R.id.ysboat);
        wlcompany = (TextView) headview.findViewById(R.id.wlcompany);
        hwName = (TextView) headview.findViewById(R.id.hwName);
        listview = (ListView) findViewById(R.id.listview);

        // Unrecognized codes fall to the default label. getQcProgress uses the same mapping but
        // leaves the label unchanged for unknown codes.
        switch (detail.getState()) {
            case "52":
                state_tv.setText("清舱中");
                break;
            case "53":
                state_tv.setText("清舱审核中");
                break;
            case "54":
                state_tv.setText("清舱审核不通过");
                break;
            case "60":
                state_tv.setText("清舱完成");
                break;
            default:
                state_tv.setText("待清舱");
                break;
        }

    }

    @Override
    protected void initData() {
        ysdh.setText("运输单号：" + UtilityTool.getString(detail.getData().getTransNo()));
        yshc.setText("运输航次：" + UtilityTool.getString(detail.getData().getShipNo()));
        ysboat.setText("运输船名：" + UtilityTool.getString(detail.getData().getShipName()));
        wlcompany.setText("物流公司：" + UtilityTool.getString(detail.getData().getTransCompName()));
        hwName.setText("运输货物：" + UtilityTool.getString(detail.getData().getMatrlName()));
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set. It then occupies list position 0.
        listview.addHeaderView(headview);
        adapter = new QcLcDataAdapter(detail);
        listview.setAdapter(adapter);

        adapter.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read as a string and parsed, so the adapter must set a numeric tag. A
                // non-numeric tag throws NumberFormatException, and an unmatched number does
                // nothing.
                int tag = Integer.valueOf(v.getTag().toString());
                switch (tag) {
                    case 1://开始清舱
                        startQc();
                        break;
                    case 2://更新清舱状态
                        // Request code 0 is what onActivityResult checks, so a RESULT_OK from this
                        // form triggers a progress reload. The record id travels under KEY_ID.
                        startActivityForResult(new Intent(QcDetailActivity.this, PutQcBgDialogActivity.class)
                                .putExtra("KEY_ID", detail.getData().getId()), 0);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                        break;
                    case 3://查询清舱状态
                        getQcState();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 显示审核中对话框
     */
    private void setQCCheckingDialog(final Dialog bgdialog) {
        // The dialog layout must contain views with ids tipcontent and close. Otherwise these
        // lookups return null and the calls below fail.
        TextView tipcontent = (TextView) bgdialog.findViewById(R.id.tipcontent);
        ImageView close = (ImageView) bgdialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgdialog.dismiss();
            }
        });
        String Content = "清舱申请正在审核中...\n请您在港区耐心等待。";
        tipcontent.setText(Content);
    }

    /**
     * 开始清舱
     */
    private void startQc() {
        // The callback dismisses this dialog before its null check, so it closes on every
        // response.
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", detail.getData().getId());
        map.put("noticeId", detail.getData().getNoticeId());
        // The cleaner's identity comes from the logged-in user, not from the record.
        map.put("cleanerId", getLoginBean().getId());
        map.put("cleanName", getLoginBean().getName());
        map.put("cleanNumber", getLoginBean().getAccount());

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.getQcSave(bean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                // All view work from the network callback is posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        if (result == null) return;
                        // Code 200 means the save succeeded. Instead of setting the label locally,
                        // the state is re-read from the server through getQcProgress.
                        if (200 == result.getCode()) {
                            getQcProgress(detail.getData().getId());
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询清舱状态
     */
    private void getQcState() {
        showProgressDialog("正在查询，请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", detail.getData().getId());

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(QcLatestStateParserBean.class);

        ServerUtil.getQcState(bean, new DataCallbackListener() {
            @Override
            public void processData(int state, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        QcLatestStateParserBean result = (QcLatestStateParserBean) paramObject;
                        // A null response and a response without data both show the same error
                        // toast and stop.
                        if (result == null || result.getData() == null) {
                            showToastShort("数据异常！请联系管理员");
                            return;
                        }
                        // Within a 200 response, only states 53, 54 and 60 produce any UI. Any
                        // other state code leaves the screen as it was once the progress dialog
                        // closed.
                        if (200 == result.getCode()) {
                            //53-清舱审核中 54-清舱审核未通过 60-清舱完成
                            if (result.getData().getClean().getState().equals("53")) {
                                // State 53 shows the centered waiting dialog, then fills in its
                                // text and close handler.
                                final Dialog bgdialog = DialogUtil.showSelfDefineViewDialogCenter(QcDetailActivity.this,
                                        R.layout.dialog_boat_bgsqing);
                                bgdialog.show();
                                setQCCheckingDialog(bgdialog);
                            } else if (result.getData().getClean().getState().equals("54")) {
                                // State 54 reopens the update form with the current state, the
                                // return reason and the first cleaning image, so the user can
                                // resubmit. Request code 0 again routes a RESULT_OK to a progress
                                // reload.
                                startActivityForResult(new Intent(QcDetailActivity.this, PutQcBgDialogActivity.class)
                                        .putExtra("KEY_ID", detail.getData().getId())
                                        .putExtra("KEY_STATUS", result.getData().getClean().getState())//状态
                                        .putExtra("KEY_MESSAGE", result.getData().getClean().getReturnReason())//原因
                                        .putExtra("KEY_VALUE", result.getData().getClean().getCleanImg01())//图片
                                        , 0);
                                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                            } else if (result.getData().getClean().getState().equals("60")) {
                                // State 60 shows a confirmation dialog. Its close icon only
                                // dismisses it, while its OK button also reloads progress.
                                final Dialog checked = DialogUtil.showSelfDefineViewDialogCenter(QcDetailActivity.this,
                                        R.layout.dialog_qc_checked);
                                checked.show();
                                ImageView cloes = (ImageView) checked.findViewById(R.id.close);
                                Button ok = (Button) checked.findViewById(R.id.okBtn);
                                cloes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checked.dismiss();
                                    }
                                });
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog closes when this reload starts.
                                        checked.dismiss();
                                        getQcProgress(detail.getData().getId());
                                    }
                                });
                            }
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }
                });
            }
        });
    }


    /**
     * 获取当前进度状态
     */
    private void getQcProgress(final String transId) {
        // There is no progress dialog here. startQc has already dismissed its own, and the OK
        // button and onActivityResult reload silently.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", transId);

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(ProgressQcBean.class);

        ServerUtil.getQcProgress(bean, new DataCallbackListener() {
            @Override
            public void processData(int state, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressQcBean result = (ProgressQcBean) paramObject;
                        // A null response or a non-200 code leaves the label, adapter and detail
                        // untouched, without any message.
                        if (result == null) return;
                        if (200 == result.getCode()) {
                            int size = result.getData().getProcessesList().size();
                            // An empty process list is handled the same way: nothing is updated
                            // and no event is posted.
                            if (size > 0) {
                                UtilityTool.Logcat("当前流程状态：" + result.getData().getProcessesList().get(size - 1).getType());
                                // The last list entry is taken as the current step. For example,
                                // with three entries the state becomes the type of the entry at
                                // index 2.
                                detail.setState(result.getData().getProcessesList().get(size - 1).getType());
                                switch (detail.getState()) {
                                    case "52":
                                        state_tv.setText("清舱中");
                                        break;
                                    case "53":
                                        state_tv.setText("清舱审核中");
                                        break;
                                    case "54":
                                        state_tv.setText("清舱审核不通过");
                                        break;
                                    case "60":
                                        state_tv.setText("清舱完成");
                                        break;
                                    // Unknown types keep whatever label was shown before. The
                                    // detail's state is still overwritten.
                                    default:
                                        break;
                                }
                                // The whole progress response is stored on the shared detail. The
                                // same object is passed to the adapter again before notifying it,
                                // so the rows redraw from the new progress.
                                detail.setProgressQcBean(result);
                                adapter.setDetailParserBean(detail);
                                adapter.notifyDataSetChanged();
                                // The Event_REFRESHUI carrier, with a null payload, goes out only
                                // after a successful, non-empty reload.
                                EventBus.getDefault().post(new EventBusCarrier("Event_REFRESHUI", null));
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches of PutQcBgDialogActivity use request code 0. A form that returns any other
        // result code leaves the screen without a reload.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getQcProgress(detail.getData().getId());
        }
    }
}
