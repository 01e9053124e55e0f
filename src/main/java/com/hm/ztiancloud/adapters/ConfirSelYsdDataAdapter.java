/*
 * Shows the data list of an SjYsRuningListParserBean as selectable transport rows inflated from
 * R.layout.yhdlistitem. getView caches the row's views in a ViewHolder kept as the tag. It maps
 * the item's transport type code to a label and fills the other text fields. Finally it sets the
 * status label from isIsselected, and isCanUse may replace that label and sets the background. The
 * bean's data list is read on every call, so getResult exposes the same items the rows draw.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjYsRuningListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class ConfirSelYsdDataAdapter extends BaseAdapter {
    private SjYsRuningListParserBean result;
    /**
     * Reassigned in every getView call, either to a new holder or to the recycled row's tag.
     */
    private ViewHolder holder;

    /**
     * Returns the constructor's bean itself, not a copy.
     */
    public SjYsRuningListParserBean getResult() {
        return result;
    }

    public ConfirSelYsdDataAdapter(SjYsRuningListParserBean result) {
        super();
        this.result = result;
    }

    @Override
    public int getCount() {
        // result and its data list must be non-null.
        return result.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return result.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.yhdlistitem, null);

            holder = new ViewHolder();
            // transSportType is looked up with the other views so the holder covers every field
            // getView writes.
            holder.transSportType = (TextView) convertView.findViewById(R.id.transSportType);

            holder.thnum = (TextView) convertView.findViewById(R.id.thnum);
            holder.khname = (TextView) convertView.findViewById(R.id.khname);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.Hname = (TextView) convertView.findViewById(R.id.Hname);
            holder.gg_tv = (TextView) convertView.findViewById(R.id.gg_tv);
            holder.nums_tv = (TextView) convertView.findViewById(R.id.nums_tv);
            holder.isSelected = (TextView) convertView.findViewById(R.id.isSelected);
            holder.bottomlay = (RelativeLayout) convertView.findViewById(R.id.bottomlay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SjYsRuningListParserBean.SjYsdItemDataBean bean = result.getData().get(position);
        // Each item needs a transport with a non-null type, because a switch on a null String
        // throws NullPointerException. Only the codes "1" to "5" set a label. There is no default
        // branch, so any other code leaves the text the recycled row already had.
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
        // The number shown here comes from getServiceNo.
        holder.thnum.setText("运输单号：" + UtilityTool.getString(bean.getServiceNo()));
        holder.khname.setText("客户名称：" + UtilityTool.getString(bean.getCompName()));
        holder.time_tv.setText(UtilityTool.getString(bean.getCreateTime()));
        holder.Hname.setText(UtilityTool.getString(bean.getMatrlName()));
        holder.nums_tv.setText("数量：" + UtilityTool.getString(bean.getPlanNum()) + UtilityTool.getString(bean.getMeterUnit()));
        // Spec and return time share one TextView, split by a line break. The return time is also
        // read through getTransport.
        holder.gg_tv.setText("规格：" + UtilityTool.getString(bean.getSpace())
                + "\n配送时间：" + UtilityTool.getString(bean.getTransport().getReturnTime()));


        // Set on every bind because recycled rows keep the previous item's status text.
        if (bean.isIsselected()) {
            holder.isSelected.setText("已选择");
        } else {
            holder.isSelected.setText("未选择");
        }
        // Keeps the view's selected state in line with isIsselected, whatever the label shows.
        holder.isSelected.setSelected(bean.isIsselected());


        // Runs after the selection label, so an unusable item always shows the unavailable
        // message. The white background in the other branch resets rows recycled from gray ones.
        if (!bean.isCanUse()) {
            holder.isSelected.setText("计量方式不同，暂不可选");
            holder.bottomlay.setBackgroundResource(R.drawable.bootom_radius_gray);
        } else {
            holder.bottomlay.setBackgroundResource(R.drawable.bootom_radius_white);
        }
        return convertView;
    }

    class ViewHolder {
        TextView transSportType, thnum, khname, time_tv, Hname, gg_tv, nums_tv, isSelected;
        RelativeLayout bottomlay;
    }
}
