/*
 * Shows a fixed list of pickup detail beans as read-only rows, using the same
 * R.layout.thdlastlistitem layout as the delivery variant. getView inflates a row and caches its
 * six TextViews in a ViewHolder kept as the tag, or reuses the holder of a recycled row. It then
 * rewrites each field from the bean at that position, including a weight passed through
 * UtilityTool.getKg2T.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.List;

public class ConfirSelThLastdDataAdapter extends BaseAdapter {
    private List<SjCarDetailListParserBean.SjCarDetailDataBean> array;
    /**
     * Scratch reference that every getView call reassigns before use, so it holds nothing between
     * rows.
     */
    private ViewHolder holder;

    public ConfirSelThLastdDataAdapter(List<SjCarDetailListParserBean.SjCarDetailDataBean> array) {
        super();
        this.array = array;
    }

    @Override
    public int getCount() {
        // The constructor's list is kept by reference and must be non-null. Its current size
        // decides how many rows exist.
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

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SjCarDetailListParserBean.SjCarDetailDataBean bean = array.get(position);
        // Every field is set on each call, since a recycled row would otherwise keep the previous
        // item's text.
        holder.ddnum.setText("提货单号：" + UtilityTool.getString(bean.getId()) + "\n发货通知单号：" + UtilityTool.getString(bean.getDisplistNo()));
        holder.khname.setText("客户名称：" + UtilityTool.getString(bean.getCustName()));
        holder.time_tv.setText(UtilityTool.getString(bean.getCreateTime()));
        // Product type name and spec number are joined directly, with no space between them.
        holder.Hname.setText(UtilityTool.getString(bean.getProdTypeName()) + UtilityTool.getString(bean.getProdSpecNo()));
        holder.gg_tv.setText("规格：" + UtilityTool.getString(bean.getSizeMsg()));
        // The weight string goes through UtilityTool.getString, then getKg2T, and the unit text is
        // appended to that result with concat.
        holder.nums_tv.setText("数量：" + UtilityTool.getString(bean.getQty()) + "/重量：" + UtilityTool.getKg2T(UtilityTool.getString(bean.getWgt())).concat("吨"));
        return convertView;
    }

    class ViewHolder {
        TextView ddnum, khname, time_tv, Hname, gg_tv, nums_tv;
    }
}
