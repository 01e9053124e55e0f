/*
 * Lists transfer records from a CwRecordListBean as cw_zk_recod_item rows showing time, id,
 * formatted amount and a state label. Each row has a detail button and a confirm button. Each
 * button takes its own listener from a setter and carries the row's record as a tag, so the
 * listeners can act on the clicked record.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CwRecordListBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class CwRecordListDataAdapter extends BaseAdapter {

    private CwRecordListBean data;
    private CwOneViewHolder holder;
    private OnClickListener zkdetailclicklistener;
    private OnClickListener zkconfirclicklistener;

    public CwRecordListBean getData() {
        return data;
    }

    public void setData(CwRecordListBean data) {
        this.data = data;
    }

    public CwRecordListDataAdapter(CwRecordListBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Only the bean is null-checked; its data list must be non-null whenever a bean is set.
        if (data != null) {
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
            convertView = View.inflate(App.getContext(), R.layout.cw_zk_recod_item, null);
            holder = new CwOneViewHolder();

            holder.zksqP_tv = (TextView) convertView.findViewById(R.id.zksqP_tv);
            holder.zkconfir_tv = (TextView) convertView.findViewById(R.id.zkconfir_tv);
            holder.zktime = (TextView) convertView.findViewById(R.id.transTime);
            holder.transNo = (TextView) convertView.findViewById(R.id.transNo);
            holder.zk_value = (TextView) convertView.findViewById(R.id.amt);
            holder.state = (TextView) convertView.findViewById(R.id.state);

            convertView.setTag(holder);
        } else {
            holder = (CwOneViewHolder) convertView.getTag();
        }

        // Both listeners are reattached on every bind so that recycled rows use the current ones.
        holder.zksqP_tv.setOnClickListener(zkdetailclicklistener);
        holder.zkconfir_tv.setOnClickListener(zkconfirclicklistener);
        CwRecordListBean.CwRecordListItemBean bean = data.getData().get(position);
        // The same record is tagged on both buttons, so either listener reads it the same way.
        holder.zksqP_tv.setTag(bean);
        holder.zkconfir_tv.setTag(bean);
        holder.zktime.setText("转款时间：" + bean.getCreateTime());
        // The record's id is what the row shows as the transfer number.
        holder.transNo.setText("转款编号：" + bean.getId());
        // The amount is formatted by UtilityTool.getMoneyString before the label is prefixed.
        holder.zk_value.setText("转款金额：" + UtilityTool.getMoneyString(bean.getAmt()));

        // The state code is used as an index into these labels
        String[] ss = new String[]{"转款失败", "转款成功", "待审核"};
        // The state must parse to 0, 1 or 2: "0" is failed, "1" succeeded and "2" pending review.
        // When the state is missing, the text is cleared so a recycled row does not keep the
        // previous record's state label.
        if(UtilityTool.isNotNull(bean.getState())) {
            // For example, state "2" parses to 2 and selects ss[2]; a state that is not a number
            // makes Integer.valueOf throw NumberFormatException.
            holder.state.setText(ss[Integer.valueOf(bean.getState())]);
        } else {
            holder.state.setText("");
        }
        return convertView;
    }

    public void setZkdetailclicklistener(OnClickListener zkdetailclicklistener) {
        this.zkdetailclicklistener = zkdetailclicklistener;
    }

    public void setZkconfirclicklistener(OnClickListener zkconfirclicklistener) {
        this.zkconfirclicklistener = zkconfirclicklistener;
    }



    class CwOneViewHolder {
        TextView zksqP_tv;
        TextView zkconfir_tv;
        TextView zktime;
        TextView transNo;
        TextView zk_value;
        TextView state;
    }
}
