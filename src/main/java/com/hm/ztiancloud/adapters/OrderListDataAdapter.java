/*
 * Fills a list of orders from an OrderListParserBean, one row per entry in its data list. Each row
 * shows the order number, the day of the last update, the product name, quantity and weight, the
 * specification and a status label. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag and rebinds every shown field from the entry at that position. getData returns the
 * same bean the adapter reads, so changes to its list appear once the list view is refreshed.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.OrderListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class OrderListDataAdapter extends BaseAdapter {
    private OrderListParserBean data;
    private ViewHolder holder;
    public OrderListParserBean getData() {
        return data;
    }

    public OrderListDataAdapter(OrderListParserBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // The row count follows the list size at call time, so the bean's data list must be
        // non-null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(App.getContext(), R.layout.orderlistitem,null);
            holder=new ViewHolder();
            holder.toplay=(RelativeLayout) convertView.findViewById(R.id.toplay);
            holder.ddnum=(TextView) convertView.findViewById(R.id.ddnum);
            holder.time_tv=(TextView)convertView.findViewById(R.id.time_tv);
            holder.Hname=(TextView)convertView.findViewById(R.id.Hname);
            holder.nums_tv=(TextView)convertView.findViewById(R.id.nums_tv);
            holder.gg_tv=(TextView)convertView.findViewById(R.id.gg_tv);
            holder.state_tv=(TextView)convertView.findViewById(R.id.state_tv);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // The entry at this position supplies every field, so each row depends only on its own
        // entry and not on the recycled view.
        OrderListParserBean.OrderListParserItemBean bean=data.getData().get(position);
        holder.ddnum.setText("发货通知单号："+ UtilityTool.getString(bean.getOrderNo()));
        // time_tv shows a date only when updateTime is present. Otherwise it is cleared.
        if(UtilityTool.isNotNull(bean.getUpdateTime())){
            // updateTime is parsed with the pattern yyyy-MM-dd HH:mm:ss into milliseconds and then
            // reformatted as yyyy-MM-dd, which drops the clock time.
            long ldate=UtilityTool.getDefineTimeLong(bean.getUpdateTime(),"yyyy-MM-dd HH:mm:ss");
            holder.time_tv.setText(UtilityTool.getDefineDayDateString(ldate,"yyyy-MM-dd"));
        }else{
            holder.time_tv.setText("");
        }

        holder.Hname.setText(UtilityTool.getString(bean.getProdDifName())+ UtilityTool.getString(bean.getSgSign()));
        // The weight goes through UtilityTool.getKg2T and is shown with the suffix 吨 after the
        // quantity.
        holder.nums_tv.setText("数量："+UtilityTool.getString(bean.getOrderNum())+"/重量："+UtilityTool.getString(UtilityTool.getKg2T(bean.getOrderWt()))+"吨");
        holder.gg_tv.setText("规格："+UtilityTool.getString(bean.getSpecMark()));

        // Maps the five status codes "01" to "05" to labels. Any other value sets no text, so the
        // label keeps whatever the view already showed.
        switch (bean.getStatus()){
            case "01":
                holder.state_tv.setText("下单成功");
                break;
            case "02":
                holder.state_tv.setText("已委托提货");
                break;
            case "03":
                holder.state_tv.setText("检验入库");
                break;
            case "04":
                holder.state_tv.setText("安排发货");
                break;
            case "05":
                holder.state_tv.setText("完成");
                break;
        }
        return convertView;
    }
    /**
     * Caches the row's views in its tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView icon;
        RelativeLayout toplay;
        TextView depart_tv;
        TextView ddnum;
        TextView time_tv;
        TextView state_tv;
        TextView Hname;
        TextView nums_tv;
        TextView gg_tv;
        TextView fhnum;
    }
}
