/*
 * Shows the data list of an SjShCarDetailListParserBean as selectable rows inflated from
 * R.layout.shdlistitem. getView caches the row's views in a ViewHolder kept as the tag and fills
 * the text fields. It then picks the status label from three facts about the bean: whether its
 * displist has carWay1 equal to "B", isIsselected and isCanUse. The adapter reads result.getData()
 * on every call instead of copying it, so the bean returned by getResult is the data the rows
 * show.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjShCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class ConfirSelShdDataAdapter extends BaseAdapter {
    private SjShCarDetailListParserBean result;
    /**
     * Reassigned at the start of every getView call, so it only ever refers to the row being
     * bound.
     */
    private ViewHolder holder;

    /**
     * Returns the same bean given to the constructor, so changes made to its items are what
     * getView draws on the next refresh.
     */
    public SjShCarDetailListParserBean getResult() {
        return result;
    }

    public ConfirSelShdDataAdapter(SjShCarDetailListParserBean result) {
        super();
        this.result = result;
    }

    @Override
    public int getCount() {
        // result and its data list must be non-null, since both are dereferenced here and in
        // getView.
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
            convertView = View.inflate(App.getContext(), R.layout.shdlistitem, null);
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
        SjShCarDetailListParserBean.SjShCarDetailDataBean bean = result.getData().get(position);
        // The null check on getDisplist leaves the second number empty when an item has no
        // displist, instead of dereferencing it.
        holder.thnum.setText("送货单号：" + UtilityTool.getString(bean.getId()) + "\n预到货通知单号：" + (bean.getDisplist() == null ? "" : UtilityTool.getString(bean.getDisplist().getDeliveryNo())));
        holder.khname.setText("供应商名称：" + UtilityTool.getString(bean.getSuppName()));
        holder.time_tv.setText(UtilityTool.getString(bean.getCreateTime()));
        holder.gg_tv.setText("规格：" + UtilityTool.getString(bean.getSpecs())
                + "\n送货时间：" + UtilityTool.getString(bean.getSendPreTime()));
        holder.Hname.setText(UtilityTool.getString(bean.getMatrlName()));
        holder.nums_tv.setText("数量：" + UtilityTool.getString(bean.getPlanNum()) + UtilityTool.getString(bean.getMeterUnit()));
        // The && chain short-circuits, so getCarWay1 is compared with "B" only when a displist
        // exists and isNotNull accepts the value. For example, carWay1 "B" with isIsselected false
        // gives the unselected label of the B branch. A null displist with isIsselected true gives
        // the plain selected label.
        if (bean.getDisplist() != null && UtilityTool.isNotNull(bean.getDisplist().getCarWay1()) && bean.getDisplist().getCarWay1().equals("B")) {
            holder.isSelected.setText("已选择一车一单");
            if (bean.isIsselected()) {
                holder.isSelected.setText("已选择一车一单");
            } else {
                holder.isSelected.setText("未选择一车一单");
            }
        } else {
            if (bean.isIsselected()) {
                holder.isSelected.setText("已选择");
            } else {
                holder.isSelected.setText("未选择");
            }
        }

        // The selected state is set whatever the label says, so drawables or colors that react to
        // the selected state follow isIsselected, even on rows that cannot be used.
        holder.isSelected.setSelected(bean.isIsselected());


        // Runs after the selection labels, so for an unusable item the text is replaced by one of
        // two unavailable messages, chosen by the same carWay1 test. Moving this block above the
        // selection labels would let them overwrite the message.
        if (!bean.isCanUse()) {
            if (bean.getDisplist() != null && UtilityTool.isNotNull(bean.getDisplist().getCarWay1()) && bean.getDisplist().getCarWay1().equals("B")) {
                holder.isSelected.setText("一车一单，暂不可选");
            } else {
                holder.isSelected.setText("计量方式不同，暂不可选");
            }
            // The background is set in both branches because a recycled row may still carry the
            // gray background of an earlier unusable item.
            holder.bottomlay.setBackgroundResource(R.drawable.bootom_radius_gray);
        } else {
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
