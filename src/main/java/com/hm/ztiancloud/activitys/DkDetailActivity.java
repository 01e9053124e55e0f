/*
 * Displays one payment record passed in as a serializable KEY_OBJECT extra and writes each field
 * into a labelled TextView. Status "2" is shown as 已收款 and any other status as 待确认, each in its
 * own colour. A switch translates the pay-type code into a label.
 */
package com.hm.ztiancloud.activitys;

import android.text.Html;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CwDkListBean;
import com.hm.ztiancloud.utils.UtilityTool;

/**
 * 打款详情
 *
 */
public class DkDetailActivity extends BasicActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_dk_detail);
        showBack();
    }

    @Override
    protected void initData() {
        // The extra is required: every line below uses the bean without a null check.
        CwDkListBean.CwDkListListItemBean parserBean = (CwDkListBean.CwDkListListItemBean) getIntent().getSerializableExtra("KEY_OBJECT");
        TextView dkNoTv = findViewById(R.id.dkno);
        TextView dkTimeTv = findViewById(R.id.dktime);
        TextView dkStateTv = findViewById(R.id.dkstate);
        TextView customNoTv = findViewById(R.id.customno);
        TextView custNameTv = findViewById(R.id.custName);
        TextView bankNameTv = findViewById(R.id.bankName);
        TextView payAccountTv = findViewById(R.id.payAccount);
        TextView payValueTv = findViewById(R.id.payValue);
        TextView payTypeTv = findViewById(R.id.paytype);

        TextView orgNameTv =findViewById(R.id.orgName);
        TextView saleDepartTv = findViewById(R.id.saleDepart);
        TextView hkTypeTv = findViewById(R.id.hktype);
        TextView checkNoTv = findViewById(R.id.checkNo);


        //财务组织
        orgNameTv.setText("财务组织："+parserBean.getFinancialOrg());
        //销售部门
        saleDepartTv.setText("销售部门："+parserBean.getSalesOffice());


        //打款编号
        dkNoTv.setText("打款编号："+parserBean.getBillno());
        //打款时间
        dkTimeTv.setText("打款时间："+parserBean.getCreateTime());
        // The label defaults to the pending text, and only status "2" changes it to received. The
        // status must not be null, since equals is called on it.
        String statestr = "待确认";
        if(parserBean.getStatus().equals("2")){
            statestr = "已收款";
        }
        // Html.fromHtml renders the status word enlarged, in one colour for status "2" and in
        // another for every other status.
        if(parserBean.getStatus().equals("2")){
            dkStateTv.setText(Html.fromHtml("打款状态：<big><font color='#009E17'>"+statestr+"</font></big>"));
        }else{
            dkStateTv.setText(Html.fromHtml("打款状态：<big><font color='#FF3B30'>"+statestr+"</font></big>"));
        }

        customNoTv.setText("客户编号："+parserBean.getCustNo());
        custNameTv.setText("客户名称："+parserBean.getCustName());
        bankNameTv.setText("支付银行："+parserBean.getPayBank());
        payAccountTv.setText("支付账号："+parserBean.getPayBankAccount());
        checkNoTv.setText("承兑汇票票号："+ UtilityTool.getString(parserBean.getCheckno()));
        payValueTv.setText("支付金额："+ UtilityTool.getMoneyString(parserBean.getAmount()));
        // Switching on a null string throws, so the guard skips the switch when the code is
        // missing and the pay-type view keeps its layout text.
        if(UtilityTool.isNotNull(parserBean.getPayType())){
            // Codes are matched as exact strings, so "10" and "010" select different labels; a
            // code with no matching case leaves the pay-type view unchanged.
            switch (parserBean.getPayType()) {
                case "000":
                    payTypeTv.setText("支付类别：银企直联");
                    break;
                case "001":
                    payTypeTv.setText("支付类别：现金");
                    break;
                case "002":
                    payTypeTv.setText("支付类别：网上银行");
                    break;
                case "003":
                    payTypeTv.setText("支付类别：转账支票");
                    break;
                case "004":
                    payTypeTv.setText("支付类别：银行汇票");
                    break;
                case "005":
                    payTypeTv.setText("支付类别：电汇");
                    break;
                case "006":
                    payTypeTv.setText("支付类别：银行承兑汇票");
                    break;
                case "007":
                    payTypeTv.setText("支付类别：商业承兑汇票");
                    break;
                case "008":
                    payTypeTv.setText("支付类别：委托收款 付款交单");
                    break;
                case "009":
                    payTypeTv.setText("支付类别：信汇");
                    break;
                case "010":
                    payTypeTv.setText("支付类别：50%承兑+50%现汇");
                    break;
                case "011":
                    payTypeTv.setText("支付类别：自开承兑汇票支付");
                    break;
                case "019":
                    payTypeTv.setText("支付类别：国内信用证");
                    break;
                case "015":
                    payTypeTv.setText("支付类别：信用证");
                    break;
                case "016":
                    payTypeTv.setText("支付类别：承托收款 承兑交单");
                    break;
                case "018":
                    payTypeTv.setText("支付类别：现金支票");
                    break;
                case "10":
                    payTypeTv.setText("支付类别：电子银行承兑汇票");
                    break;
                case "11":
                    payTypeTv.setText("支付类别：电子商业承兑汇票");
                    break;
            }
        }


    }
}
