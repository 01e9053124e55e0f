/*
 * Shows a fixed list of delivery detail beans as read-only rows inflated from
 * R.layout.thdlastlistitem, with no selection state. getView either inflates a row and caches its
 * six TextViews in a ViewHolder kept as the view's tag, or takes that holder back from a recycled
 * row. It then rewrites every field from the bean at that position.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjShCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.List;

public class ConfirSelShLastdDataAdapter extends BaseAdapter {
    private List<SjShCarDetailListParserBean.SjShCarDetailDataBean> array;
    /**
     * Scratch reference that every getView call reassigns, to a new holder or to the recycled
     * row's tag, before it is used. It carries no state from one row to the next.
     */
    private ViewHolder holder;

    public ConfirSelShLastdDataAdapter(List<SjShCarDetailListParserBean.SjShCarDetailDataBean> array) {
        super();
        this.array = array;
    }

    @Override
    public int getCount() {
        // The list given to the constructor is kept by reference and must be non-null. Its size is
        // read on each call, so later changes to that list show once the view refreshes.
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
            convertView = View.inflate(App.getContext(), R.layout.thdlastlistitem, null);
            holder = new ViewHolder();

            holder.ddnum = (TextView) convertView.findViewById(R.id.ddnum);
            holder.khname = (TextView) convertView.findViewById(R.id.khname);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.Hname = (TextView) convertView.findViewById(R.id.Hname);
            holder.gg_tv = (TextView) convertView.findViewById(R.id.gg_tv);
            holder.nums_tv = (TextView) convertView.findViewById(R.id.nums_tv);

            // Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SjShCarDetailListParserBean.SjShCarDetailDataBean bean = array.get(position);
        // Each TextView is rewritten on every call because a recycled row still shows the previous
        // item's text. The second number is read through getDisplist with no null check, so each
        // bean needs a displist here.
        holder.ddnum.setText("送货单号：" + UtilityTool.getString(bean.getId()) + "\n预到货通知单号：" + UtilityTool.getString(bean.getDisplist().getDeliveryNo()));
        holder.khname.setText("供应商名称：" + UtilityTool.getString(bean.getSuppName()));
        holder.time_tv.setText(UtilityTool.getString(bean.getCreateTime()));
        holder.Hname.setText(UtilityTool.getString(bean.getMatrlName()));
        holder.gg_tv.setText("规格：" + UtilityTool.getString(bean.getSpecs()));
        // Quantity and unit are joined with no separator. For example, plan number 12 and unit kg
        // give 12kg after the label.
        holder.nums_tv.setText("数量：" + UtilityTool.getString(bean.getPlanNum()).concat(UtilityTool.getString(bean.getMeterUnit())));
        return convertView;
    }

    class ViewHolder {
        TextView ddnum, khname, time_tv, Hname, gg_tv, nums_tv;
    }
}
