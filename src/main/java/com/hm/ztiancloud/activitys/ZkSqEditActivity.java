/*
 * Screen for filling in a fund-transfer request for one account row picked on the list screen.
 * initView reads that row from the intent and starts two background fetches: the company list into
 * result and the sales-department list into saleresult. initData fills the labels from the row and
 * wires the department picker, the payment-type picker and the submit button. Picking a department
 * stores both its shown name and toOrg. Submit checks the amount and selections, then transfer
 * posts the request; an inner result code of "1" sets RESULT_OK and closes the screen so the list
 * can reload.
 */
package com.hm.ztiancloud.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MenuDataAdapter;
import com.hm.ztiancloud.domains.CwDetailListBean;
import com.hm.ztiancloud.domains.CwOrginationBean;
import com.hm.ztiancloud.domains.ZkApplyBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 转款申请(填写转款信息)
 */
public class ZkSqEditActivity extends BasicActivity {

    /**
     * Company-list response; written asynchronously by getCustCompList's callback.
     */
    private CwOrginationBean result;
    /**
     * Sales-department list response; stays null until getCustOrgList's callback runs, which the
     * department click handler checks for.
     */
    private CwOrginationBean saleresult;
    /**
     * amt, toCName and toOrgName are filled on submit, toCId in initData, and toOrg only when a
     * department is picked from the dialog.
     */
    private String amt,toCId,toCName,toOrg,toOrgName,toPlan="Y";

    private CwDetailListBean.CwDetailListItemBean data;

    private EditText amt_tv;
    private TextView saledepart_tv, cwzz_tv, dktype;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zk_sq_edit);
        showBack();

        // Row passed by ZkSqListActivity under the same key; the source company, department and
        // balance all come from it.
        data = (CwDetailListBean.CwDetailListItemBean) getIntent().getSerializableExtra("KEY_OBJECT");
        if (data == null) {
            showToastShort("传值有误");
            // Returning here means neither list request is started.
            return;
        }
        // Both requests run independently, so either response may arrive first.
        getCustCompList();
        getCustOrgList();
    }

    @Override
    protected void initData() {

        LinearLayout cwzzlay = (LinearLayout) findViewById(R.id.cwzzlay);
        LinearLayout saleDepartlay = (LinearLayout) findViewById(R.id.saleDepartlay);
        LinearLayout hktypelay = (LinearLayout) findViewById(R.id.hktypelay);

        Button zksqBtn = (Button) findViewById(R.id.zksqBtn);

        TextView cwzz = (TextView) findViewById(R.id.cwzz);
        TextView saledepart = (TextView) findViewById(R.id.saledepart);
        TextView hktype = (TextView) findViewById(R.id.hktype);
        TextView account_ye = (TextView) findViewById(R.id.account_ye);
        TextView account_mayuseye = (TextView) findViewById(R.id.account_mayuseye);
        cwzz.setText("财务组织：" + data.getCompName());
        saledepart.setText("销售部门：" + data.getSalesOfficeName());
        // Only "N" maps to the first category; any other non-empty value shows the second, e.g.
        // "Y" shows 合同货款.
        if (UtilityTool.isNotNull(data.getIsplan())) {
            hktype.setText("货款类别：" + (data.getIsplan().equals("N") ? "旬货款" : "合同货款"));
        } else {
            hktype.setText("货款类别：");
        }
        account_ye.setText("账户余额：" + UtilityTool.getMoneyString(data.getAvailableamt()));
        // Html.fromHtml lets the prefix be red and the rest grey in one TextView.
        account_mayuseye.setText(Html.fromHtml("<font color='#FF3B30'>注：</font><font color='#666666'>当前可转金额 ¥ </font>" + UtilityTool.getString(data.getAvailableamt())));
        cwzz_tv = (TextView) findViewById(R.id.cwzz_tv);
        cwzz_tv.setText(data.getCompName());
        // The target company defaults to the source company, matching the name shown in cwzz_tv.
        toCId = data.getCompId();
        saledepart_tv = (TextView) findViewById(R.id.saledepart_tv);
        dktype = (TextView) findViewById(R.id.dktype);
        amt_tv = (EditText) findViewById(R.id.amt_tv);

        //获取目标子账户销售部门列表
        saleDepartlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against tapping before the department response has arrived or when it
                // carries no list.
                if (saleresult != null && saleresult.getData() != null && saleresult.getData().getList() != null) {
                    final Dialog dialog = DialogUtil.showSelfDefineViewDialog(ZkSqEditActivity.this, R.layout.dialog_list);
                    dialog.show();
                    setDialogSaleList(dialog, saleresult);
                } else {
                    showToastShort("没有查询到相关数据");
                }
            }
        });
        //选择货款类别
        hktypelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = {"旬货款", "合同货款"};
                new AlertDialog.Builder(ZkSqEditActivity.this)
                        .setTitle("选择货款类别")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 1) {
                                    dktype.setText(items[item]);
                                } else {
                                    dktype.setText(items[item]);
                                }
                            }
                        }).create().show();
            }
        });
        zksqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure; with balance "500":
                // "600" fails the balance check, "0" passes it and fails the zero check, "050"
                // reaches and fails the leading-zero check.
                if (UtilityTool.isNull(amt_tv.getText().toString())) {
                    showToastShort("请输入转款金额");
                    return;
                }
                amt = amt_tv.getText().toString().trim();
                // Without a balance there is nothing to compare the amount against.
                if(data.getAvailableamt() == null){
                    showToastShort("账户余额为空，不可转账");
                    return;
                }
                // Both strings are parsed with Double.valueOf. The amount text is checked to parse
                // as a number before the comparison.
                try {
                    Double.valueOf(amt_tv.getText().toString());
                } catch (NumberFormatException e) {
                    showToastShort("转款金额格式有误");
                    return;
                }
                if (Double.valueOf(amt_tv.getText().toString()) > Double.valueOf(data.getAvailableamt())) {
                    showToastShort("转款金额不可超出账户余额");
                    return;
                }
                if((Double.valueOf(amt_tv.getText().toString())==0)){
                    showToastShort("转款金额不可为0");
                    return;
                }
                if (amt_tv.getText().toString().startsWith("0")) {
                    showToastShort("转款金额格式有误，不能以0开始");
                    return;
                }
                //校验目标子账户
                if (UtilityTool.isNull(cwzz_tv.getText().toString())) {
                    showToastShort("请选择财务组织");
                    return;
                }
                // The target company name is read back from the label rather than from the data
                // row.
                toCName = cwzz_tv.getText().toString().trim();
                if (UtilityTool.isNull(saledepart_tv.getText().toString())) {
                    showToastShort("请选择销售部门");
                    return;
                }
                toOrgName = saledepart_tv.getText().toString().trim();
                // toOrg here is whatever the last department pick stored.
                transfer(amt, toCId, toCName, toOrg, toOrgName, toPlan);
            }
        });
    }

    /**
     * Fills the dialog list with companies; a pick dismisses the dialog and changes only the shown
     * company name, not toCId.
     */
    private void setDialogList(final Dialog dialog, final CwOrginationBean result) {
        ListView listview = (ListView) dialog.findViewById(R.id.listview);
        listview.setAdapter(new MenuDataAdapter(result.getData().getList()));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                CwOrginationBean.CwOrginationDataBean.CwOrginationListItemBean item = result.getData().getList().get(position);
                cwzz_tv.setText(item.getCompName());
            }
        });
    }

    /**
     * Same list adapter as for companies, but a pick also records the department id in toOrg,
     * which transfer sends as the target department.
     */
    private void setDialogSaleList(final Dialog dialog, final CwOrginationBean result) {
        ListView listview = (ListView) dialog.findViewById(R.id.listview);
        listview.setAdapter(new MenuDataAdapter(result.getData().getList()));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                CwOrginationBean.CwOrginationDataBean.CwOrginationListItemBean item = result.getData().getList().get(position);
                saledepart_tv.setText(item.getOrgName());
                toOrg = item.getOrgId();

            }
        });
    }

    /**
     * 获取转款公司列表
     */
    private void getCustCompList() {
        // The request carries no parameters; the response is parsed into CwOrginationBean.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CwOrginationBean.class);
        ServerUtil.getCustCompList(bean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                // RunMainThread picks Success or fail according to type; the result field is only
                // written on Success.
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        result = (CwOrginationBean) paramObject;
                        // A non-200 response is still stored in result; only its message is shown.
                        if (result.getCode() != 200) {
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
     * 转款
     */
    private void transfer(final String amt, String toCId, String toCName, String toOrg, String toOrgName, String toPlan) {
        // Shown before the request is built and sent.
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        RequestBean bean = new RequestBean();
        // Source fields come from the row passed in; target fields come from the arguments
        // gathered on submit.
        map.put("custNo", data.getCustNo());
        map.put("amt", amt);//转款金额
        map.put("fromCId", data.getCompId());//签约公司
        map.put("toCId", toCId);//目标公司
        map.put("fromCName", data.getCompName());//签约公司name
        map.put("toCName", toCName);//目标公司name
        map.put("fromOrg", data.getSalesOffice());//签约部门
        map.put("toOrg", toOrg);//目标部门
        map.put("fromOrgName", data.getSalesOfficeName());//签约部门
        map.put("toOrgName", toOrgName);//目标部门
        bean.setRequestDataMap(map);
        bean.setParseClass(ZkApplyBean.class);
        ServerUtil.transfer(bean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        ZkApplyBean result = (ZkApplyBean) paramObject;
                        // Two levels of status: the outer code must be 200, and the inner resMap
                        // code "1" marks the transfer as accepted. Only then is RESULT_OK set,
                        // which makes ZkSqListActivity reload from page 1. The erpMsg toast is
                        // shown whether the inner code is "1" or not.
                        if (result.getCode() == 200) {
                            if(result.getData().getResMap().getCode().equals("1")){
                                setResult(RESULT_OK);
                                back();
                            }
                            showToastShort(result.getData().getResMap().getErpMsg());
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                        // On failure the payload may be missing, so it is checked for null before
                        // its message is read.
                        ZkApplyBean result = (ZkApplyBean) paramObject;
                        if(result != null){
                            showToastShort(result.getMessage());
                        }
                    }
                });
            }
        });
    }
    /**
     * 获取销售部门列表
     */
    private void getCustOrgList() {
        // Same empty request as the company list; the response lands in saleresult instead.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CwOrginationBean.class);
        ServerUtil.getCustOrgList(bean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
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
