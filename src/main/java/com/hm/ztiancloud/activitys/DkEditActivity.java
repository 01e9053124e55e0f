/*
 * Shows one payment record passed in the intent and submits it together with a sales department
 * the user picks. initView reads the record and starts getCustOrgList, which stores the department
 * list in saleresult. The department row opens a dialog built from that stored list, and choosing
 * an entry sets saledepart_tv and saleOfficeId. The confirm button needs both values before check
 * sends the request. When the server accepts the record, an event is posted so the list screen
 * reloads, and this screen closes.
 */
package com.hm.ztiancloud.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MenuDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.CwDkListBean;
import com.hm.ztiancloud.domains.CwOrginationBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.ZkApplyBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 打款申请
 */
public class DkEditActivity extends BasicActivity {
    /**
     * Record passed as a Serializable extra under "KEY_OBJECT". getCustOrgList and initData read
     * it without a null check, so the extra has to be present.
     */
    private CwDkListBean.CwDkListListItemBean item;
    private TextView orgName_tv;
    private TextView saledepart_tv;
    private TextView dktype;
    /**
     * Id of the chosen department. Only the list dialog sets it, and the confirm button refuses to
     * submit while it is empty.
     */
    private String saleOfficeId;
    private String isplan;
    /**
     * Last department list response. It is null until getCustOrgList succeeds, and the department
     * row checks for that before opening the dialog.
     */
    private CwOrginationBean saleresult;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dk_edit);
        showBack();
        item = (CwDkListBean.CwDkListListItemBean) getIntent().getSerializableExtra("KEY_OBJECT");
        // The department list request starts here, so it can finish while the user reads the
        // record, before the department row is tapped.
        getCustOrgList();
    }

    @Override
    protected void initData() {

        TextView dkno = (TextView) findViewById(R.id.dkno);
        TextView dktime = (TextView) findViewById(R.id.dktime);
        TextView customno = (TextView) findViewById(R.id.customno);
        TextView custName = (TextView) findViewById(R.id.custName);
        TextView bankName = (TextView) findViewById(R.id.bankName);
        TextView payAccount = (TextView) findViewById(R.id.payAccount);
        TextView payValue = (TextView) findViewById(R.id.payValue);
        TextView paytype = (TextView) findViewById(R.id.paytype);
        LinearLayout saleDepartlay = (LinearLayout) findViewById(R.id.saleDepartlay);
        LinearLayout hktypelay = (LinearLayout) findViewById(R.id.hktypelay);
        orgName_tv = (TextView) findViewById(R.id.orgName);
        saledepart_tv = (TextView) findViewById(R.id.saledepart);
        dktype = (TextView) findViewById(R.id.hktype);
        // initData relies on item having been set in initView, so it has to run after initView.
        orgName_tv.setText(item.getFinancialOrg());

        Button okBtn = (Button) findViewById(R.id.okBtn);
        dkno.setText("打款编号：" + item.getBillno());
        dktime.setText("打款时间：" + item.getCreateTime());
        customno.setText("客户编号：" + item.getCustNo());
        custName.setText("客户名称：" + item.getCustName());
        bankName.setText("支付银行：" + item.getPayBank());
        payAccount.setText("支付账号：" + item.getPayBankAccount());
        payValue.setText("支付金额：" + UtilityTool.getMoneyString(item.getAmount()));
        // Maps the server's pay type code to a label. A code not in the switch leaves the layout's
        // default text. Matching is on exact strings, so "10" gives the electronic bank acceptance
        // label while "010" gives the 50% acceptance plus 50% cash label.
        if (UtilityTool.isNotNull(item.getPayType())) {
            String s = item.getPayType();
            switch (s) {
                case "000":
                    paytype.setText("支付类别：银企直联");
                    break;
                case "001":
                    paytype.setText("支付类别：现金");
                    break;
                case "002":
                    paytype.setText("支付类别：网上银行");
                    break;
                case "003":
                    paytype.setText("支付类别：转账支票");
                    break;
                case "004":
                    paytype.setText("支付类别：银行汇票");
                    break;
                case "005":
                    paytype.setText("支付类别：电汇");
                    break;
                case "006":
                    paytype.setText("支付类别：银行承兑汇票");
                    break;
                case "007":
                    paytype.setText("支付类别：商业承兑汇票");
                    break;
                case "008":
                    paytype.setText("支付类别：委托收款 付款交单");
                    break;
                case "009":
                    paytype.setText("支付类别：信汇");
                    break;
                case "010":
                    paytype.setText("支付类别：50%承兑+50%现汇");
                    break;
                case "011":
                    paytype.setText("支付类别：自开承兑汇票支付");
                    break;
                case "015":
                    paytype.setText("支付类别：信用证");
                    break;
                case "016":
                    paytype.setText("支付类别：承托收款 承兑交单");
                    break;
                case "018":
                    paytype.setText("支付类别：现金支票");
                    break;
                case "019":
                    paytype.setText("支付类别：国内信用证");
                    break;
                case "10":
                    paytype.setText("支付类别：电子银行承兑汇票");
                    break;
                case "11":
                    paytype.setText("支付类别：电子商业承兑汇票");
                    break;
            }
        }
        saleDepartlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any missing level of the response (the bean, its data, or its list) counts as no
                // data. Without this check, setDialogSaleList would hit a null list.
                if (saleresult == null || saleresult.getData() == null || saleresult.getData().getList() == null) {
                    showToastShort("没有查询到相关数据");
                } else {
                    final Dialog dialog = DialogUtil.showSelfDefineViewDialog(DkEditActivity.this, R.layout.dialog_list);
                    dialog.show();
                    // The dialog is shown before its list is filled. setDialogSaleList looks up
                    // the ListView through the dialog, so the dialog's content must already exist.
                    setDialogSaleList(dialog, saleresult);
                }
            }
        });
        hktypelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked label is only shown in dktype. check does not send it.
                final String[] items = new String[]{"旬货款", "合同货款"};
                new AlertDialog.Builder(DkEditActivity.this).setTitle("选择货款类别").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            dktype.setText(items[which]);
                        } else {
                            dktype.setText(items[which]);
                        }
                    }
                }).create().show();

            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two checks are needed: the label text and the id. Both are set together from the
                // list dialog, and either being empty stops the submit.
                if (UtilityTool.isNull(saledepart_tv.getText().toString())) {
                    showToastShort("请选择销售部门");
                    return;
                }
                if (UtilityTool.isNull(saleOfficeId)) {
                    showToastShort("请选择销售部门参数为空");
                    return;
                }
                // The displayed department name is sent as salesOffice, next to its id.
                check(item.getBillno(), isplan, saledepart_tv.getText().toString(), saleOfficeId);
            }
        });
    }

    /**
     * Sends billno, the department name and the department id in insertion order (the map is a
     * LinkedHashMap). The response is parsed into ZkApplyBean. isPlan is accepted but not put into
     * the request.
     */
    private void check(String billno, String isPlan, String salesOffice, String saleOfficeId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        dataMap.put("billno", billno);
        dataMap.put("salesOffice", salesOffice);
        dataMap.put("salesOfficeId", saleOfficeId);
        bean.setRequestDataMap(dataMap);
        bean.setParseClass(ZkApplyBean.class);
        // 处理业务,Server层
        ServerUtil.check(bean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        ZkApplyBean response = (ZkApplyBean) paramObject;
                        // There are two levels of result. HTTP-style code 200 means the call
                        // worked, and the nested resMap code "1" means the record was accepted.
                        // With 200 the erpMsg is shown for both acceptance and rejection. For
                        // example, code 200 with resMap code "0" keeps the screen open and only
                        // shows erpMsg.
                        if (response.getCode() == 200) {
                            if (response.getData().getResMap().getCode().equals("1")) {
                                // DkSqListActivity listens for this exact event type and reloads
                                // from page 1. The event is posted before back() so that the list
                                // is already refreshing when the user returns to it.
                                EventBusCarrier carrier = new EventBusCarrier("Event_RefresDKList", null);
                                EventBus.getDefault().post(carrier);
                                back();
                            }
                            showToastShort(response.getData().getResMap().getErpMsg());
                        } else {
                            showToastShort(response.getMessage());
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
     * Requests detail for a bill number. Both callbacks leave the response unused.
     */
    private void dkdetail(String billno) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        dataMap.put("billno", billno);
        bean.setRequestDataMap(dataMap);
        bean.setParseClass(CloudBaseParserBean.class);
        // 处理业务,Server层
        ServerUtil.dkdetail(bean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    private void setDialogSaleList(final Dialog dialog, final CwOrginationBean result) {
        ListView listView = (ListView) dialog.findViewById(R.id.listview);
        // The adapter and the click handler read the same list from result, so the position
        // clicked indexes the entry that is shown.
        MenuDataAdapter adapter = new MenuDataAdapter(result.getData().getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                CwOrginationBean.CwOrginationDataBean.CwOrginationListItemBean object = result.getData().getList().get(position);
                saledepart_tv.setText(object.getOrgName());
                // saleOfficeId is stored here for the confirm button. Picking another entry
                // overwrites both the name and the id.
                saleOfficeId = object.getOrgId();
            }
        });
    }

    private void getCustOrgList() {
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        // Departments are requested for the record's financial organisation, so item must already
        // be set.
        dataMap.put("financialOrgId", item.getFinancialOrgId());
        bean.setRequestDataMap(dataMap);
        bean.setParseClass(CwOrginationBean.class);
        // 处理业务,Server层
        ServerUtil.getCustOrgList(bean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        // The response is kept even when its code is not 200. Only the toast
                        // reports the failure, and the department row then decides from whether
                        // the data is present.
                        saleresult = (CwOrginationBean) paramObject;
                        if (saleresult.getCode() != 200) {
                            showToastShort(saleresult.getMessage());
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
