/*
 * Shows a fixed list of transport item beans as read-only rows inflated from
 * R.layout.yhdlastlistitem, with no selection label or background state. getView caches seven
 * TextViews in a ViewHolder kept as the tag, or takes the holder back from a recycled row. It maps
 * the transport type code to a label and rewrites the remaining fields from the bean at that
 * position.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjYsRuningListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.List;

public class ConfirSelYsdLastdDataAdapter extends BaseAdapter {
    private List<SjYsRuningListParserBean.SjYsdItemDataBean> array;
    /**
     * Scratch reference that each getView call reassigns before use.
     */
    private ViewHolder holder;

    public ConfirSelYsdLastdDataAdapter(List<SjYsRuningListParserBean.SjYsdItemDataBean> array) {
        super();
        this.array = array;
    }

    @Override
    public int getCount() {
        // The constructor's list is kept by reference and must be non-null. Its size is read on
        // each call.
        return array.size();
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
            convertView = View.inflate(App.getContext(), R.layout.yhdlastlistitem, null);

            holder = new ViewHolder();
            // Looked up together with the other fields so the holder covers every view getView
            // writes.
            holder.transSportType = (TextView) convertView.findViewById(R.id.transSportType);

            holder.thnum = (TextView) convertView.findViewById(R.id.thnum);
            holder.khname = (TextView) convertView.findViewById(R.id.khname);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.Hname = (TextView) convertView.findViewById(R.id.Hname);
            holder.gg_tv = (TextView) convertView.findViewById(R.id.gg_tv);
            holder.nums_tv = (TextView) convertView.findViewById(R.id.nums_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SjYsRuningListParserBean.SjYsdItemDataBean bean = array.get(position);
        // Both the transport and its type must be non-null, since switching on a null String
        // throws NullPointerException. Codes "1" to "5" each set a label. Any other code leaves
        // whatever text the recycled row last held, because there is no default branch.
        switch (bean.getTransport().getTransportType()) {
            case "1":
                holder.transSportType.setText("采购退货");
                break;
            case "2":
                holder.transSportType.setText("销售退货");
                break;
            case "3":
                holder.transSportType.setText("承包物资");
                break;
            case "4":
                holder.transSportType.setText("维保物资");
                break;
            case "5":
                holder.transSportType.setText("机物料退货");
                break;
        }
        // This adapter takes the displayed number from getOrderNo, not getServiceNo.
        holder.thnum.setText("运输单号：" + UtilityTool.getString(bean.getOrderNo()));
        holder.khname.setText("客户名称：" + UtilityTool.getString(bean.getCompName()));
        holder.time_tv.setText(UtilityTool.getString(bean.getCreateTime()));
        holder.Hname.setText(UtilityTool.getString(bean.getMatrlName()));
        // Plan number and unit are joined with no separator. For example, 5 and a unit of t give
        // 5t after the label.
        holder.nums_tv.setText("数量：" + UtilityTool.getString(bean.getPlanNum()) + UtilityTool.getString(bean.getMeterUnit()));
        // Spec and return time go into one TextView on two lines.
        holder.gg_tv.setText("规格：" + UtilityTool.getString(bean.getSpace())
                + "\n配送时间：" + UtilityTool.getString(bean.getTransport().getReturnTime()));
        return convertView;
    }

    class ViewHolder {
        TextView transSportType, thnum, khname, time_tv, Hname, gg_tv, nums_tv;
    }
}
