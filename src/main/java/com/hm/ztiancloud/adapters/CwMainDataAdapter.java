/*
 * Drives a two-layout list: position 0 is a summary row built from an AccountMoneyBean, an unread
 * count and two buttons, and each later position shows one CwDetailListBean entry, shifted down by
 * one. Callers set the summary bean, the unread count and both listeners through the setters.
 * These values are only read in getView, so the list must be redrawn before changes show. The two
 * holder classes match the two layouts, and the view-type methods keep ListView from handing a row
 * of one layout to the other branch.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AccountMoneyBean;
import com.hm.ztiancloud.domains.CwDetailListBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class CwMainDataAdapter extends BaseAdapter {

    private CwDetailListBean data;
    /**
     * Like holder2, this is reassigned at each bind and only names the holder of the row currently
     * being bound.
     */
    private CwOneViewHolder holder;
    private CwTwoViewHolder holder2;
    private OnClickListener zkclicklistener;
    private AccountMoneyBean moneyBean;
    private OnClickListener dkclicklistener;
    /**
     * Unread count shown in the header badge; it starts at 0, which hides the badge.
     */
    private int unckecknum;

    public CwDetailListBean getData() {
        return data;
    }

    public void setData(CwDetailListBean data) {
        this.data = data;
    }

    public CwMainDataAdapter(CwDetailListBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        if (data != null && data.getData() != null) {
            // One extra row is added for the header, so a missing or empty list still gives a
            // count of 1; for example, three entries give four rows.
            return data.getData().size() + 1;
        } else {
            return 1;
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

    // Row 0 is the balance header, the rest are account rows
    @Override
    public int getItemViewType(int position) {
        return position > 0 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the number of values getItemViewType returns (0 and 1), or recycled
        // views could reach the wrong branch and fail the holder cast.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = View.inflate(App.getContext(), R.layout.cw_type1, null);
                holder = new CwOneViewHolder();
                holder.ye_value = (TextView) convertView.findViewById(R.id.ye_value);
                holder.updatetime = (TextView) convertView.findViewById(R.id.updatetime);
                holder.zksqP_tv = (TextView) convertView.findViewById(R.id.zksqP_tv);
                holder.dksqP_tv = (TextView) convertView.findViewById(R.id.dksqP_tv);
                holder.msgNums = (TextView) convertView.findViewById(R.id.msgNums);
                convertView.setTag(holder);
            } else {
                holder = (CwOneViewHolder) convertView.getTag();
            }
            holder.zksqP_tv.setOnClickListener(zkclicklistener);
            holder.dksqP_tv.setOnClickListener(dkclicklistener);
            // Balance and update time are written only when the bean and its sum price both exist;
            // otherwise the views keep their last text. Once moneyBean is set, its getData() must
            // be non-null.
            if(moneyBean!=null && moneyBean.getData().getSumPrice() != null) {
                holder.ye_value.setText(UtilityTool.getMoneyString(moneyBean.getData().getSumPrice().getAccountSum()));
                holder.updatetime.setText("更新时间：" + moneyBean.getData().getSumPrice().getCreateTime());
            }
            if (unckecknum == 0) {
                // INVISIBLE rather than GONE keeps the badge's space in the header layout.
                holder.msgNums.setVisibility(View.INVISIBLE);
            } else {
                holder.msgNums.setVisibility(View.VISIBLE);
                // Appending to "" turns the int into text; TextView.setText(int) would instead
                // treat the number as a string resource id.
                holder.msgNums.setText(unckecknum + "");
            }
        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = View.inflate(App.getContext(), R.layout.cw_type2, null);
                holder2 = new CwTwoViewHolder();
                holder2.cwzz = (TextView) convertView.findViewById(R.id.cwzz);
                holder2.cwbm = (TextView) convertView.findViewById(R.id.xsbm);
                holder2.cwtype = (TextView) convertView.findViewById(R.id.cwtype);
                holder2.cwye = (TextView) convertView.findViewById(R.id.ye_value);
                convertView.setTag(holder2);
            } else {
                holder2 = (CwTwoViewHolder) convertView.getTag();
            }
            // position - 1 maps a list position to an entry index, so position 1 reads entry 0.
            // The bean and its list are non-null whenever getCount returned more than 1.
            CwDetailListBean.CwDetailListItemBean bean = data.getData().get(position - 1);
            if (bean != null) {
                holder2.cwzz.setText("财务组织：" + bean.getCompName());
                holder2.cwbm.setText("销售部门：" + bean.getSalesOfficeName());
                // A missing plan hides the category line entirely; the else branch sets it visible
                // again because the row may be a recycled one that was hidden.
                if (UtilityTool.isNull(bean.getIsplan())) {
                    holder2.cwtype.setVisibility(View.GONE);
                } else {
                    holder2.cwtype.setVisibility(View.VISIBLE);
                    holder2.cwtype.setText(bean.getIsplan().equals("Y") ? "货款类别：合同货款" : "货款类别：旬货款");
                }
                holder2.cwye.setText("账户余额：" + UtilityTool.getMoneyString(bean.getAvailableamt()));
            }
        }
        return convertView;
    }

    public void setZkclicklistener(OnClickListener zkclicklistener) {
        this.zkclicklistener = zkclicklistener;
    }

    public void setDkclicklistener(OnClickListener dkclicklistener) {
        this.dkclicklistener = dkclicklistener;
    }

    public AccountMoneyBean getMoneyBean() {
        return moneyBean;
    }

    public void setMoneyBean(AccountMoneyBean moneyBean) {
        this.moneyBean = moneyBean;
    }

    public void setUnckecknum(int unckecknum) {
        this.unckecknum = unckecknum;
    }

    class CwOneViewHolder {
        TextView ye_value;
        TextView updatetime;
        TextView zksqP_tv;
        TextView dksqP_tv;
        TextView msgNums;
    }

    class CwTwoViewHolder {
        TextView cwzz;
        TextView cwbm;
        TextView cwtype;
        TextView cwye;
    }
}
