/*
 * Shows the data list of an SjCarDetailListParserBean as selectable pickup rows inflated from
 * R.layout.thdlistitem. getView caches the row's views in a ViewHolder kept as the tag and fills
 * the text fields from the bean at that position. It then sets the status label and selected state
 * from isIsselected, and lets isCanUse replace that label and choose the row background. The
 * bean's data list is read on each call, so getResult and the displayed rows share the same items.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class ConfirSelThdDataAdapter extends BaseAdapter {
    private SjCarDetailListParserBean result;
    /**
     * Reassigned in every getView call before use.
     */
    private ViewHolder holder;

    /**
     * Returns the constructor's bean itself, so item flags changed through it appear in the rows
     * after the next refresh.
     */
    public SjCarDetailListParserBean getResult() {
        return result;
    }

    public ConfirSelThdDataAdapter(SjCarDetailListParserBean result) {
        super();
        this.result = result;
    }

    @Override
    public int getCount() {
        // Both result and its data list must be non-null here.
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
            convertView = View.inflate(App.getContext(), R.layout.thdlistitem, null);
            holder = new ViewHolder();

            holder.thnum = (TextView) convertView.findViewById(R.id.thnum);
            holder.khname = (TextView) convertView.findViewById(R.id.khname);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.thnum = (TextView) convertView.findViewById(R.id.thnum);
            holder.Hname = (TextView) convertView.findViewById(R.id.Hname);
            holder.gg_tv = (TextView) convertView.findViewById(R.id.gg_tv);
            holder.nums_tv = (TextView) convertView.findViewById(R.id.nums_tv);
            holder.isSelected = (TextView) convertView.findViewById(R.id.isSelected);
            holder.bottomlay = (RelativeLayout) convertView.findViewById(R.id.bottomlay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SjCarDetailListParserBean.SjCarDetailDataBean bean = result.getData().get(position);
        holder.thnum.setText("提货单号：" + UtilityTool.getString(bean.getId()) + "\n发货通知单号：" + UtilityTool.getString(bean.getDisplistNo()));
        holder.khname.setText("客户名称：" + UtilityTool.getString(bean.getCustName()));
        holder.time_tv.setText(UtilityTool.getString(bean.getCreateTime()));
        holder.gg_tv.setText("规格：" + UtilityTool.getString(bean.getSizeMsg()));
        holder.Hname.setText(UtilityTool.getString(bean.getProdTypeName()) + UtilityTool.getString(bean.getProdSpecNo()));
        // The weight string is passed through UtilityTool.getKg2T, and the unit label is appended
        // with concat.
        holder.nums_tv.setText("数量：" + UtilityTool.getString(bean.getQty()) + "/重量："
                + UtilityTool.getKg2T(UtilityTool.getString(bean.getWgt())).concat("吨"));


        // The label is chosen on every bind because recycled rows keep the previous item's status
        // text.
        if (bean.isIsselected()) {
            holder.isSelected.setText("已选择");
        } else {
            holder.isSelected.setText("未选择");
        }
        // Sets the view's selected state to match isIsselected, so state-based drawables or colors
        // follow the same flag as the label.
        holder.isSelected.setSelected(bean.isIsselected());


        // Comes after the selection label on purpose: for an unusable item the unavailable message
        // replaces the selected or unselected text, while the selected state set above stays.
        if (!bean.isCanUse()) {
            holder.isSelected.setText("计量方式不同，暂不可选");
            holder.bottomlay.setBackgroundResource(R.drawable.bootom_radius_gray);
        } else {
            // Resetting to white matters for recycled rows that an unusable item left gray.
            holder.bottomlay.setBackgroundResource(R.drawable.bootom_radius_white);
        }
        return convertView;
    }

    class ViewHolder {
        TextView thnum, khname, time_tv, Hname, gg_tv, nums_tv, isSelected;
        ImageView icon;
        RelativeLayout bottomlay;
    }
}
