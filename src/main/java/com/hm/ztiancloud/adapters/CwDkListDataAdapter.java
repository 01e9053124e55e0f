/*
 * Shows a list of payment records from a CwDkListBean, one cw_dk_item row per entry in its data
 * list, and reuses rows through a holder stored as each row's tag. Each row's dksq_tv gets the
 * listener passed to setDkclicklistener and carries its record as a tag, so one listener can tell
 * which record was clicked. The button's text, selected state and enabled state follow the
 * record's status. The listener is only attached inside getView, so it has to be set before rows
 * are drawn.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CwDkListBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class CwDkListDataAdapter extends BaseAdapter {

    private CwDkListBean data;
    /**
     * Reassigned on every getView call, so this points to whichever row was bound last and is not
     * tied to any one row.
     */
    private CwOneViewHolder holder;
    private OnClickListener dkclicklistener;

    public CwDkListBean getData() {
        return data;
    }

    public CwDkListDataAdapter(CwDkListBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // The count follows the bean's list size; the constructor stores the bean as given, so
        // both the bean and its list must be non-null by the time the list asks for a count.
        return data.getData().size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed here; a row's record is reached through the tag set on
        // dksq_tv.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.cw_dk_item, null);
            holder = new CwOneViewHolder();

            holder.dksq_tv = (TextView) convertView.findViewById(R.id.dksq_tv);
            holder.dkno = (TextView) convertView.findViewById(R.id.dkno);
            holder.dktime = (TextView) convertView.findViewById(R.id.dktime);
            holder.customno = (TextView) convertView.findViewById(R.id.customno);
            holder.custName = (TextView) convertView.findViewById(R.id.custName);
            holder.bankName = (TextView) convertView.findViewById(R.id.bankName);
            holder.payAccount = (TextView) convertView.findViewById(R.id.payAccount);
            holder.payValue = (TextView) convertView.findViewById(R.id.payValue);
            holder.cworg = (TextView) convertView.findViewById(R.id.cworg);
            holder.saleDepart = (TextView) convertView.findViewById(R.id.saleDepart);
            holder.hktype = (TextView) convertView.findViewById(R.id.hktype);
            convertView.setTag(holder);

        } else {
            holder = (CwOneViewHolder) convertView.getTag();
        }
        // The listener is reattached on every bind, so a recycled row picks up whatever listener
        // is current, and a null listener leaves the button with no click handler.
        holder.dksq_tv.setOnClickListener(dkclicklistener);
        CwDkListBean.CwDkListListItemBean bean = data.getData().get(position);
        // Tagging the button with its bean lets one shared listener find the clicked record by
        // reading the view's tag.
        holder.dksq_tv.setTag(bean);
        holder.dkno.setText("打款编号：" + bean.getBillno());
        holder.dktime.setText("打款时间：" + bean.getCreateTime());
        holder.customno.setText("客户编号：" + bean.getCustNo());
        holder.custName.setText("客户名称：" + bean.getCustName());
        holder.bankName.setText("支付银行：" + bean.getPayBank());
        holder.payAccount.setText("支付账号：" + bean.getPayBankAccount());
        holder.payValue.setText("支付金额：" + bean.getAmount());
        holder.cworg.setText("财务组织：" + bean.getFinancialOrg());
        holder.saleDepart.setText("销售部门：" + bean.getSalesOffice());
        // A missing plan writes the category label with no value, which also clears text left by a
        // previous record on a recycled row; "Y" picks the first label and any other value the
        // second.
        if (UtilityTool.isNull(bean.getPlan())) {
            holder.hktype.setText("货款类别：");
        } else {
            holder.hktype.setText("货款类别：" + (bean.getPlan().equals("Y") ? "合同货款" : "旬货款"));
        }

        // Status "2" gives an unselected, disabled button with the received label, and every other
        // status gives a selected, enabled one. Both branches set all three properties, so a
        // recycled row never keeps the previous record's button state.
        if (bean.getStatus().equals("2")) {
            holder.dksq_tv.setSelected(false);
            holder.dksq_tv.setText("已收款");
            holder.dksq_tv.setEnabled(false);
        } else {
            holder.dksq_tv.setSelected(true);
            holder.dksq_tv.setText("待确认");
            holder.dksq_tv.setEnabled(true);
        }
        return convertView;
    }

    public void setDkclicklistener(OnClickListener dkclicklistener) {
        this.dkclicklistener = dkclicklistener;
    }

    class CwOneViewHolder {
        TextView dksq_tv;
        TextView dkno;
        TextView dktime;
        TextView customno;
        TextView custName;
        TextView bankName;
        TextView payAccount;
        TextView payValue;
        TextView cworg;
        TextView saleDepart;
        TextView hktype;
    }
}
