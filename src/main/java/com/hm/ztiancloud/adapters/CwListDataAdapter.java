/*
 * Binds account entries from a CwDetailListBean into cw_zk_item rows showing organization, sales
 * department, payment category and formatted balance. Each row's zksq_tv gets the listener from
 * setZkclicklistener and carries its entry as a tag, so a single listener can find the clicked
 * entry. setData only swaps the bean; the adapter does not call notifyDataSetChanged itself.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CwDetailListBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class CwListDataAdapter extends BaseAdapter {

    private CwDetailListBean data;
    private CwOneViewHolder holder;
    private OnClickListener zkclicklistener;

    public CwDetailListBean getData() {
        return data;
    }

    public void setData(CwDetailListBean data) {
        this.data = data;
    }

    public CwListDataAdapter(CwDetailListBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null bean or a null list gives zero rows, so the list can be attached before any data
        // arrives.
        if (data != null && data.getData() != null) {
            return data.getData().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.cw_zk_item, null);
            holder = new CwOneViewHolder();
            holder.zksq_tv = (TextView) convertView.findViewById(R.id.zksq_tv);
            holder.cwzz = (TextView) convertView.findViewById(R.id.cwzz);
            // The cwbm field is bound to the xsbm view and cwye to ye_value, so field and view ids
            // differ.
            holder.cwbm = (TextView) convertView.findViewById(R.id.xsbm);
            holder.cwtype = (TextView) convertView.findViewById(R.id.cwtype);
            holder.cwye = (TextView) convertView.findViewById(R.id.ye_value);
            convertView.setTag(holder);
        } else {
            holder = (CwOneViewHolder) convertView.getTag();
        }
        // The listener is attached whether or not the entry below is null; only the text and the
        // tag depend on a non-null entry.
        holder.zksq_tv.setOnClickListener(zkclicklistener);
        CwDetailListBean.CwDetailListItemBean bean = data.getData().get(position);
        if (bean != null) {
            holder.zksq_tv.setTag(bean);
            holder.cwzz.setText("财务组织：" + bean.getCompName());
            holder.cwbm.setText("销售部门：" + bean.getSalesOfficeName());
            // A null plan leaves the category label empty; "Y" shows the first label and any other
            // value, including an empty string, shows the second.
            if (bean.getIsplan() != null) {
                if (bean.getIsplan().equals("Y")) {
                    holder.cwtype.setText("货款类别：合同货款");
                } else {
                    holder.cwtype.setText("货款类别：旬货款");
                }
            } else {
                holder.cwtype.setText("货款类别：");
            }
            // The balance passes through UtilityTool.getMoneyString before the label is prefixed.
            holder.cwye.setText("账户余额：" + UtilityTool.getMoneyString(bean.getAvailableamt()));
        }
        return convertView;
    }

    public void setZkclicklistener(OnClickListener zkclicklistener) {
        this.zkclicklistener = zkclicklistener;
    }

    class CwOneViewHolder {
        TextView zksq_tv;
        TextView cwzz;
        TextView cwbm;
        TextView cwtype;
        TextView cwye;
    }
}
