/*
 * Shows one driver's delivery notes for a single status passed in the launching intent, and walks
 * the driver through recording a load for a note. lbNoCarList fetches the rows, refreshUI sorts
 * them by load quantity and binds them, and a tap either opens a detail screen or starts a dialog
 * chain: confirm dialog, deliveryDetail fetch, weight/time/remark dialog, updateDetail save, then
 * a reload with isfirst false that decides what to show next. The tapped row (selIndex), the
 * fetched detail (detail) and the remark field are kept in fields so that later dialogs, server
 * callbacks and onActivityResult can use them. EventBus is registered in initView and unregistered
 * in onDestroy, and close events received in between finish the activity.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SjRuningDshListDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.SjShDetailParserBean;
import com.hm.ztiancloud.domains.SjShRuningCarDetailListParserBean;
import com.hm.ztiancloud.sankit.DefinedActivity;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CustomDatePicker;
import com.huawei.hms.ml.scan.HmsScan;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SjRuningShActivity extends BasicActivity {

    private ListView listview;
    private SjRuningDshListDataAdapter adapter;
    private TextView carNum;
    /**
     * List state read from the "KEY_STATUS" extra. It is sent as the "state" filter and picks the
     * title suffix (1 means in progress, anything else completed). The -1 default means the extra
     * was missing.
     */
    private int status;
    /**
     * Row most recently tapped, or null before any tap. Dialogs, updateDetail, repository and
     * onActivityResult all read it, so it must be set before they run.
     */
    private SjShRuningCarDetailListParserBean.SjShCarDetailDataBean selIndex;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so refreshListViewUI only receives close
        // and refresh events while this activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_sj_readysht);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        showBack();
        status = getIntent().getIntExtra("KEY_STATUS", -1);
        // A missing status ends the activity before any views or requests are set up.
        if (status == -1) {
            showToastShort("数据有误");
            finish();
            return;
        }

        listview = findViewById(R.id.listview);
        carNum = findViewById(R.id.carNum);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes directly into the list the adapter holds, which refreshUI
                // has already sorted, so the row on screen and the bean picked here match.
                selIndex = adapter.getData().getData().get(i);
                // Rows with isDelivery 1 go through the loading path. Any other value opens
                // SjZzthDetailActivity and also passes the displist number.
                if (selIndex.getIsDelivery() == 1) {
                    double loadNum = 0;
                    if (UtilityTool.isNotNull(selIndex.getLoadNum())) {
                        loadNum = Double.valueOf(selIndex.getLoadNum());
                    }
                    // Load info counts as missing when the send time is empty, or the load number
                    // is empty, "0", or parses to zero or less. For example "0.0" passes the "0"
                    // check, but loadNum becomes 0.0 and is caught by loadNum <= 0.
                    if (!UtilityTool.isNotNull(selIndex.getSendPreTime()) || !UtilityTool.isNotNull(selIndex.getLoadNum()) ||
                            "0".equals(selIndex.getLoadNum()) || loadNum <= 0) {
                        // Rows in state 2 open their detail even without load info, so the driver
                        // is not asked to enter it again.
                        if (selIndex.getState() == 2){
                            startActivity(new Intent(SjRuningShActivity.this, SjshDetailActivity.class)
                                    .putExtra("KEY_ID", selIndex.getId())
                                    .putExtra("KEY_INFO", selIndex.getSubNo()));
                            return;
                        }
                        // Otherwise the driver is asked to record the load. The OK button on this
                        // dialog starts deliveryDetail.
                        Dialog myDialog = DialogUtil.showSelfDefineViewDialog(SjRuningShActivity.this, R.layout.sjzhinfo_pop);
                        myDialog.show();
                        setSjZhDialog(myDialog);
                    } else {
                        startActivity(new Intent(SjRuningShActivity.this, SjshDetailActivity.class)
                                .putExtra("KEY_ID", selIndex.getId())
                                .putExtra("KEY_INFO", selIndex.getSubNo()));
                    }
                } else {
                    startActivity(new Intent(SjRuningShActivity.this, SjZzthDetailActivity.class)
                            .putExtra("KEY_ID", selIndex.getId())
                            .putExtra("KEY_INFO", selIndex.getSubNo())
                            .putExtra("KEY_TEXT", selIndex.getDisplistNo()));
                }
            }
        });
        // The first load passes true, so no follow-up dialog or navigation happens after the list
        // arrives.
        lbNoCarList(true);
    }

    /**
     * OK opens the route screen for the first stored location with request code 1. When that
     * screen returns RESULT_OK, onActivityResult opens the detail of selIndex. The close button
     * only dismisses the dialog.
     */
    private void setSjZhNavDialog(final Dialog myDialog) {
        ImageView close = (ImageView) myDialog.findViewById(R.id.close);
        Button okBtn = (Button) myDialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationsParserBean bean = UtilityTool.getlocationsParserBean();
                // Requires at least one stored location, because get(0) throws on an empty list.
                startActivityForResult(new Intent(SjRuningShActivity.this, SjDrawRoutesActivity.class)
                        .putExtra("KEY_OBJECT", (Serializable) bean.getData().getLocations().get(0))
                        .putExtra("KEY_NAME", "显示进厂二维码"), 1);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Fills in the "continue loading" dialog with completed and remaining counts. OK only
     * dismisses it, while close also opens the detail of the selected row if one exists.
     */
    private void setSjZhGoDialog(final Dialog myDialog, int ywcNums, int dzhNum) {
        TextView ywcnum = (TextView) myDialog.findViewById(R.id.ywcnum);
        TextView dzhnum = (TextView) myDialog.findViewById(R.id.dzhnum);
        ImageView close = (ImageView) myDialog.findViewById(R.id.close);
        Button okBtn = (Button) myDialog.findViewById(R.id.okBtn);

        // The counts come from lbNoCarList. For example, 5 rows with dzhnum 2 show 3 completed and
        // 2 remaining.
        ywcnum.setText("恭喜您！\n您已完成" + ywcNums + "个送货通知单装货。");
        dzhnum.setText("接下来！\n您还有" + dzhNum + "个送货通知单需要装货。");

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                if (null != selIndex) {
                    startActivity(new Intent(SjRuningShActivity.this, SjshDetailActivity.class)
                            .putExtra("KEY_ID", selIndex.getId())
                            .putExtra("KEY_INFO", selIndex.getSubNo()));
                }
            }
        });
    }

    /**
     * OK hands this dialog to deliveryDetail as findishdialog, so that after a successful submit
     * the weight dialog can close both dialogs together.
     */
    private void setSjZhDialog(final Dialog myDialog) {
        ImageView close = (ImageView) myDialog.findViewById(R.id.close);
        Button okBtn = (Button) myDialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the row that was selected when the dialog opened. Another tap before OK
                // would change it.
                deliveryDetail(myDialog, selIndex.getId(), selIndex.getSubNo());
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Remark or container-number field of the latest weight dialog. It is kept as a field so that
     * request code 2 in onActivityResult can write the scan result into it, and it keeps pointing
     * at that field after the dialog is dismissed.
     */
    private EditText remark;
    /**
     * Rebuilt by initDatePicker each time a weight dialog is set up, and bound to that dialog's
     * time field.
     */
    private CustomDatePicker customDatePicker;
    /**
     * Response of the last deliveryDetail call. The cancel path and zmyOutFactory read its
     * makecard and lading bill data.
     */
    private SjShDetailParserBean detail;

    /**
     * Weight dialog: collects load quantity, send date and an optional remark. OK submits and
     * closes both dialogs. Cancel asks for confirmation and then cancels the delivery through one
     * of two endpoints.
     */
    private void setSjZhDwDialog(final Dialog findishdialog, final Dialog myDialog) {
        Button okBtn = (Button) myDialog.findViewById(R.id.okBtn);
        Button cancleBtn = (Button) myDialog.findViewById(R.id.cancleBtn);
        ImageView close = (ImageView) myDialog.findViewById(R.id.close);
        EditText weight_ed = (EditText) myDialog.findViewById(R.id.weight_ed);
        remark = (EditText) myDialog.findViewById(R.id.remark);
        TextView tipid = (TextView) myDialog.findViewById(R.id.tipid);
        TextView scan = (TextView) myDialog.findViewById(R.id.scan);
        TextView time_sel = (TextView) myDialog.findViewById(R.id.time_sel);
        TextView dw_tv = (TextView) myDialog.findViewById(R.id.dw_tv);
        // Shows the unit of the selected row next to the quantity input.
        dw_tv.setText(selIndex.getMeterUnit());

        initDatePicker(time_sel);
        // Container notes ("Y") relabel the field for a box number and show the scan button.
        // Either way the same EditText feeds the remark sent by updateDetail.
        if (selIndex.getDisplist() != null && UtilityTool.isNotNull(selIndex.getDisplist().getIsContainer()) && selIndex.getDisplist().getIsContainer().equals("Y")) {
            tipid.setText("箱号：");
            scan.setVisibility(View.VISIBLE);
        } else {
            tipid.setText("备注：");
            scan.setVisibility(View.GONE);
        }

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 2 routes the scanned value back into the remark field.
                CameraQuanxian(2);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity and date are required. The remark is optional, and updateDetail omits
                // it when empty.
                if (UtilityTool.isNull(weight_ed.getText().toString())) {
                    showToastShort("请输入吨位");
                    return;
                }
                if (UtilityTool.isNull(time_sel.getText().toString())) {
                    showToastShort("请选择送货时间");
                    return;
                }
                updateDetail(weight_ed.getText().toString(), time_sel.getText().toString(), remark.getText().toString());
                // Both dialogs close as soon as the request is sent, not when it finishes. A
                // server error then only shows a toast.
                myDialog.dismiss();
                findishdialog.dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(SjRuningShActivity.this).setMessage("确定取消本次送货？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling is allowed only while the makecard main state is 0. A
                                // missing detail, data or makecard object is treated the same as a
                                // state that blocks cancelling.
                                if (null == detail || null == detail.getData() || null == detail.getData().getMakecardMain() || detail.getData().getMakecardMain().getState() != 0) {
                                    showToastShort("车辆已进厂，无法取消送货");
                                } else {
                                    // Lading bill type "3" cancels through zmyOutFactory, which
                                    // sends extra fields. Every other type uses outFactory with
                                    // only the main id.
                                    if (null != detail.getData() && null != detail.getData().getLadingBill() && UtilityTool.isNotNull(detail.getData().getLadingBill().getType()) && detail.getData().getLadingBill().getType().equals("3")) {
                                        zmyOutFactory(detail.getData().getMakecardMain().getId());
                                    } else {
                                        outFactory(detail.getData().getMakecardMain().getId());
                                    }
                                }
                            }
                        }).setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        time_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker at the current time, in the same pattern initDatePicker uses
                // for its range.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                customDatePicker.show(now);
            }
        });
    }

    /**
     * Builds the date picker for the given field. The range runs from now to 365 days ahead, and a
     * chosen value is turned into milliseconds and written back as yyyy/MM/dd, so only the date
     * reaches the field and the request.
     */
    private void initDatePicker(TextView tv) {
        String fomateStr = "yyyy-MM-dd HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fomateStr, Locale.CHINA);
        String now = simpleDateFormat.format(new Date());

        // The 1000L makes this long arithmetic. In int, 365 days is 31,536,000,000 ms, far above
        // the int limit of 2,147,483,647.
        Date nPlus = new Date(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365);
        String strPlus = UtilityTool.getDefineDayDateString(nPlus.getTime(), fomateStr);
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                String showTime = UtilityTool.getDefineDayDateString(UtilityTool.getDefineTimeLong(time, fomateStr), "yyyy/MM/dd");
                tv.setText(showTime);
            }
        }, now, strPlus);
        // Hours and minutes are hidden, so the driver only picks a date.
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Fetches page 1, up to 1000 rows, for the driver id taken from the stored login token and the
     * current status. When isfirst is false (after a save), the response opens either the continue
     * dialog if notes remain, or the selected row's detail when none remain.
     */
    private void lbNoCarList(boolean isfirst) {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        requestDataMap.put("state", status);
        requestDataMap.put("page", 1);
        requestDataMap.put("limit", 1000);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjShRuningCarDetailListParserBean.class);
        ServerUtil.shlbNoCarList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int respone, final Object paramObject) {
                RunMainThread(respone, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjShRuningCarDetailListParserBean bean = (SjShRuningCarDetailListParserBean) paramObject;
                        // This endpoint reports success with code 0, while the other calls here
                        // check for 200.
                        if (null != bean && bean.getCode() == 0) {
                            refreshUI(bean);
                            if (!isfirst && bean.getDzhnum() > 0) {
                                Dialog myDialog = DialogUtil.showSelfDefineViewDialogCenter(SjRuningShActivity.this, R.layout.dialog_zh_goon);
                                myDialog.show();
                                // Completed count is the total number of rows minus the remaining
                                // count dzhnum.
                                setSjZhGoDialog(myDialog, bean.getData().size() - bean.getDzhnum(), bean.getDzhnum());
                            } else if (!isfirst && bean.getDzhnum() == 0 && selIndex != null){
                                startActivity(new Intent(SjRuningShActivity.this, SjshDetailActivity.class)
                                        .putExtra("KEY_ID", selIndex.getId())
                                        .putExtra("KEY_INFO", selIndex.getSubNo()));
                            }
                        } else {
                            showToastShort("登录失败了");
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
     * Loads the delivery detail for the tapped row and stores it in detail. On 200 it opens the
     * weight dialog, passing along the confirm dialog so both can be closed later.
     */
    private void deliveryDetail(Dialog findishdialog, String id, String subNo) {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("id", id);
        requestDataMap.put("subNo", subNo);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjShDetailParserBean.class);
        ServerUtil.driverDeliveryDetail(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int respone, final Object paramObject) {
                RunMainThread(respone, new SuccessListener() {
                    @Override
                    public void Success() {
                        detail = (SjShDetailParserBean) paramObject;
                        // On any other code only the server message is shown, and the confirm
                        // dialog stays open so the driver can retry.
                        if (200 == detail.getCode()) {
                            Dialog myDialog = DialogUtil.showSelfDefineViewDialogCenter(SjRuningShActivity.this, R.layout.dialog_zhweight);
                            myDialog.show();
                            setSjZhDwDialog(findishdialog, myDialog);
                        } else {
                            showToastShort(detail.getMessage());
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
     * Cancel request for type "3" lading bills. Besides the main id it sends type 1, the delivery
     * base name, the lading type as isZmy, and the lading bill id, all taken from detail.
     */
    private void zmyOutFactory(String mainId) {
        showProgressDialog("正在处理");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("mainId", mainId);
        requestDataMap.put("type", 1);
        requestDataMap.put("baseName", detail.getData().getDelivery().getBaseName());
        requestDataMap.put("isZmy", detail.getData().getLadingBill().getType());
        requestDataMap.put("ladingBillId", detail.getData().getLadingBill().getId());

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.zmyOutFactory(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int respone, final Object paramObject) {
                RunMainThread(respone, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (null == bean) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 == bean.getCode()) {
                            // The close event is posted only if the cached makecard state is still
                            // 0. refreshListViewUI then finishes this activity on the main thread.
                            if (detail.getData().getMakecardMain().getState() == 0) {
                                EventBus.getDefault().post(new EventBusCarrier("Event_WJC_Close_Th", null));
                            }
                        } else {
                            showToastShort(bean.getMessage());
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
     * Cancel request for other lading types. It sends only the main id and posts the close event
     * on every 200 response.
     */
    private void outFactory(String mainId) {
        showProgressDialog("正在处理");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("mainId", mainId);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.deliveryoutFactory(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int respone, final Object paramObject) {
                RunMainThread(respone, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (null == bean) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 == bean.getCode()) {
                            EventBus.getDefault().post(new EventBusCarrier("Event_WJC_Close_Th", null));
                        } else {
                            showToastShort(bean.getMessage());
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
     * Saves quantity, date and optional remark for the selected row. On 200 it reloads the list
     * with isfirst false, so the follow-up dialog or navigation in lbNoCarList runs.
     */
    private void updateDetail(String loadNum, String sendPreTime, String remark) {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("id", selIndex.getId());
        requestDataMap.put("loadNum", loadNum);
        requestDataMap.put("sendPreTime", sendPreTime);
        if (UtilityTool.isNotNull(remark)) {
            requestDataMap.put("remark", remark);
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.updateDetail(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int respone, final Object paramObject) {
                RunMainThread(respone, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;

                        if (200 == bean.getCode()) {
                            lbNoCarList(false);
                        } else {
                            showToastShort(bean.getMessage());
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
     * Links the selected row to the given displist, delivery item and delivery ids. Only a non-200
     * reply gives feedback, and the list is not reloaded.
     */
    private void repository(String displistNo, String deliveryItemNo, String deliveryId) {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("id", selIndex.getId());
        requestDataMap.put("displistNo", displistNo);
        requestDataMap.put("deliveryItemNo", deliveryItemNo);
        requestDataMap.put("deliveryId", deliveryId);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.repository(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int respone, final Object paramObject) {
                RunMainThread(respone, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;

                        if (200 != bean.getCode()) {
                            showToastShort(bean.getMessage());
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
     * Title shows the first row's plate number plus the status label. The first row's IC card
     * number is saved in main preferences under the logged-in account. An empty result goes back
     * and shows a toast, but is still sorted and bound below.
     */
    private void refreshUI(SjShRuningCarDetailListParserBean result) {
        if (result.getData().size() > 0) {
            carNum.setText(result.getData().get(0).getPlateNum() + "-" + (status == 1 ? "正在进行" : "已完成"));
            UtilityTool.saveStringToMainSP(this, getLoginBean().getAccount(), result.getData().get(0).getIcCardNo());
        } else {
            back();
            showToastShort("当前没有可选提货单");
        }

        // Sorts ascending by numeric load quantity. Blank quantities are written back into the
        // beans as "0", so they sort first. For example "", "10", "2.5" becomes "0", "2.5", "10";
        // BigDecimal gives numeric order, where string order would put "10" before "2.5".
        Collections.sort(result.getData(), new Comparator<SjShRuningCarDetailListParserBean.SjShCarDetailDataBean>() {
            @Override
            public int compare(SjShRuningCarDetailListParserBean.SjShCarDetailDataBean h1, SjShRuningCarDetailListParserBean.SjShCarDetailDataBean h2) {
                if (UtilityTool.isNull(h1.getLoadNum())) {
                    h1.setLoadNum("0");
                }
                if (UtilityTool.isNull(h2.getLoadNum())) {
                    h2.setLoadNum("0");
                }
                BigDecimal h1Num = new BigDecimal(h1.getLoadNum());
                BigDecimal h2Num = new BigDecimal(h2.getLoadNum());
                return h1Num.compareTo(h2Num);
            }
        });

        // The adapter is created on the first result. Later results replace its data and notify
        // the list.
        if (adapter == null) {
            adapter = new SjRuningDshListDataAdapter(result);
            listview.setAdapter(adapter);
        } else {
            adapter.setData(result);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread. Any of the three close events finishes the activity.
     * Event_REFRESHUI reloads the list as a first load, so no follow-up dialog appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        // 接收来自其他activity的event
        if (event == null) {
            return;
        }
        if (event.getEventType().equals("Event_WJC_Close_Th") || event.getEventType().equals("Event_Close_Th")
                || event.getEventType().equals("Event_YCC_Close_Th")) {
            finish();
        }
        if (event.getEventType().equals("Event_REFRESHUI")) {
            lbNoCarList(true);
        }
    }

    /**
     * On Android M and above, the permissions are requested with code 1 only when neither camera
     * nor phone-state is granted. Otherwise each one is checked through baseCheckPermission (codes
     * 1 and 2) before the scanner opens with the caller's request code. Older versions open the
     * scanner directly.
     */
    private void CameraQuanxian(int requesrCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1);
            } else {
                if (baseCheckPermission(permissions[0], 1) && baseCheckPermission(permissions[1], 2)) {
                    startActivityForResult(new Intent(this, DefinedActivity.class), requesrCode);
                }
            }
        } else {
            startActivityForResult(new Intent(this, DefinedActivity.class), requesrCode);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Code 1 comes back from the route screen, code 2
        // from the scanner.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    startActivity(new Intent(SjRuningShActivity.this, SjshDetailActivity.class)
                            .putExtra("KEY_ID", selIndex.getId())
                            .putExtra("KEY_INFO", selIndex.getSubNo()));
                    break;
                case 2:
                    // The scan screen returns an HmsScan under "scanResult". Its originalValue
                    // replaces the remark text, or the box number for container notes.
                    HmsScan parcelableExtra = (HmsScan) data.getParcelableExtra("scanResult");
                    if (null != parcelableExtra) {
                        String resultS = parcelableExtra.originalValue;

                        if (null != remark) {
                            remark.setText(resultS);
                        }
                    }
                    break;
            }
        }
    }
}
