/*
 * Turns a parsed list of transport orders into list-view rows. Each row layout is inflated once,
 * and its text views are cached in a ViewHolder stored as the view's tag, so recycled rows skip
 * the lookups. The row count and every bound row both read the same bean, so the bean and its
 * inner list must be non-null before the list first asks for rows. Each getView call maps a string
 * transport-type code and an integer state to fixed labels. It also joins several bean fields into
 * multi-line texts through UtilityTool.getString.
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

public class SjRuningDYsListDataAdapter extends BaseAdapter {

    /**
     * Read by getCount and getView. setData only swaps this reference; nothing here calls
     * notifyDataSetChanged.
     */
    private SjYsRuningListParserBean data;
    /**
     * Reassigned on every getView call, so it only points at the holder of the row currently being
     * bound.
     */
    private ViewHolder holder;

    public void setData(SjYsRuningListParserBean data) {
        this.data = data;
    }

    public SjYsRuningListParserBean getData() {
        return data;
    }

    public SjRuningDYsListDataAdapter(SjYsRuningListParserBean result) {
        this.data = result;
    }

    @Override
    public int getCount() {
        return data.getData().size();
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
        // A null convertView means there is no recycled row to reuse. The layout is inflated and
        // its views are found once and kept in the tag; otherwise the cached holder is read back.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(),
                    R.layout.sjdyslistitem, null);
            holder = new ViewHolder();
            holder.transSportType = (TextView) convertView
                    .findViewById(R.id.transSportType);
            holder.thnum = (TextView) convertView
                    .findViewById(R.id.thnum);
            holder.khname = (TextView) convertView
                    .findViewById(R.id.khname);
            holder.time_tv = (TextView) convertView
                    .findViewById(R.id.time_tv);
            holder.Hname = (TextView) convertView
                    .findViewById(R.id.Hname);
            holder.nums_tv = (TextView) convertView
                    .findViewById(R.id.nums_tv);
            holder.gg_tv = (TextView) convertView
                    .findViewById(R.id.gg_tv);
            holder.th_state = (TextView) convertView.findViewById(R.id.th_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SjYsRuningListParserBean.SjYsdItemDataBean bean=data.getData().get(position);

        // Codes "1" to "5" each pick a label. Any other code sets nothing, so a recycled row keeps
        // the label of the order it showed before.
        switch (bean.getTransport().getTransportType())
        {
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

        holder.thnum.setText("运输单号："+ UtilityTool.getString(bean.getOrderNo()));
                // The customer text spans three lines: the name, then the main code, then the sub
                // code.
                holder.khname.setText("客户名称："+UtilityTool.getString(bean.getCompName())+"\n主码："+UtilityTool.getString(bean.getMainNo())+"\n子码："+UtilityTool.getString(bean.getSubNo()));
                holder.time_tv.setText(UtilityTool.getString(bean.getCreateTime()));
                holder.Hname.setText(UtilityTool.getString(bean.getMatrlName()));
                holder.nums_tv.setText("数量："+UtilityTool.getString(bean.getPlanNum())+UtilityTool.getString(bean.getMeterUnit()));
                // The delivery time comes from the nested transport object, the same object that
                // supplies the type code above.
                holder.gg_tv.setText("规格："+UtilityTool.getString(bean.getSpace())+"\n配送时间："+UtilityTool.getString(bean.getTransport().getReturnTime()));

        // States 0 to 3 map to labels. As with the type switch, an unmatched state leaves the
        // recycled row's previous label in place.
        switch (bean.getState())
        {
            case 0:
                holder.th_state.setText("待司机接单");
                break;
            case 1:
                holder.th_state.setText("司机已接单");
                break;
            case 2:
                holder.th_state.setText("订单已完成");
                break;
            case 3:
                holder.th_state.setText("送货完成");
                break;
        }

        return convertView;
    }

    class ViewHolder {
        TextView transSportType;
        TextView thnum;
        TextView khname;
        TextView time_tv;
        TextView Hname;
        TextView nums_tv;
        TextView gg_tv;
        TextView th_state;
    }
}
