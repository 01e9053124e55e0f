/*
 * Lists service applications from a ThApplyListBean, one row per entry. Each row shows the
 * customer name, the application, order and contract numbers, the product name, the spec, the
 * tonnage, the creation date and a state label. Each row is inflated once per recycled view, with
 * its children cached in a holder on the view tag. The data can be swapped through setResult, and
 * getResult returns the current bean.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.ThApplyListBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class ThApplyListDataAdapter extends BaseAdapter {

    private ListViewHolder holder;


    private ThApplyListBean result;

    public ThApplyListBean getResult() {
        return result;
    }

    public ThApplyListDataAdapter(ThApplyListBean result, boolean isLogin) {
        this.result = result;
    }

    public void setResult(ThApplyListBean result) {
        this.result = result;
    }

    private LatLng currentlocation;

    @Override
    public int getCount() {
        // A null bean or a null data list gives an empty list.
        if (result == null || result.getData() == null || result.getData() == null)
            return 0;
        else
            return result.getData().size();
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
            View view = View.inflate(App.getContext(), R.layout.thapplyitem, null);
            holder = new ListViewHolder();
            holder.companyName = (TextView) view.findViewById(R.id.companyName);
            holder.ddnum = (TextView) view.findViewById(R.id.ddnum);
            holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
            holder.Hname = (TextView) view.findViewById(R.id.Hname);
            holder.gg_tv = (TextView) view.findViewById(R.id.gg_tv);
            holder.nums_tv = (TextView) view.findViewById(R.id.nums_tv);
            holder.state_tv =(TextView) view.findViewById(R.id.state_tv);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }

        // Once result is non-null, its data list is read without a null check.
        if (result != null && result.getData().size() > 0) {
            ThApplyListBean.ApplyItemBean temp = result.getData().get(position);

            holder.companyName.setText(UtilityTool.getString(temp.getCustName()));
            // Builds two lines: the application id, then the order number and contract number
            // joined by a slash. Each value passes through UtilityTool.getString before
            // concatenation.
            holder.ddnum.setText("申请单号：" + UtilityTool.getString(temp.getId()) + "\n" + "订单号/合同号：" + UtilityTool.getString(temp.getOrderNo())+ "/"+UtilityTool.getString(temp.getContractNo()));

            holder.Hname.setText(temp.getProdDifName());
            holder.gg_tv.setText(temp.getSpecMark());
            // The order weight is appended as is after the tonnage label.
            holder.nums_tv.setText("吨位：" + temp.getOrderWt());

            // Only the text before the first space is kept, so a "date time" value shows just its
            // date part. An empty or null value clears the label.
            if (UtilityTool.isNotNull(temp.getCreateTime())) {
                holder.time_tv.setText(UtilityTool.getString(temp.getCreateTime()).split(" ")[0]);
            } else {
                holder.time_tv.setText("");
            }

            // Maps the state codes "0", "1" and "2" to the awaiting-service, in-service and
            // completed labels. Switching on a String requires a non-null state, and any other
            // code sets no text.
            switch (temp.getState()){
                case "0":
                    holder.state_tv.setText("待服务");
                    break;
                case "1":
                    holder.state_tv.setText("服务中");
                    break;
                case "2":
                    holder.state_tv.setText("已完成");
                    break;
            }
        }

        return convertView;
    }


    /**
     * Caches the row's text views so that getView looks them up only once per inflated row.
     */
    class ListViewHolder {
        TextView companyName;
        TextView ddnum;
        TextView Hname;
        TextView gg_tv;
        TextView nums_tv;
        TextView time_tv;

        TextView state_tv;
    }
}
