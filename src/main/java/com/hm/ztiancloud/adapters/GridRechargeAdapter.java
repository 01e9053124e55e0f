/*
 * Fills a fixed grid of six recharge amount labels in R.layout.recharge_grid_item cells. The
 * amounts are built in, so the adapter takes no data.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.App;

/**
 * 一卡通充值 amount grid. The chosen cell is marked selected by ReChargeDataAdapter.
 */
public class GridRechargeAdapter extends BaseAdapter {

    /**
     * getItem returns these labels: position 3 gives "100元". A caller that needs a number must
     * parse off the "元".
     */
    private String[] moneys = new String[]{"10元", "20元", "50元", "100元", "200元", "500元"};
    private GridViewHolder holder;

    @Override
    public int getCount() {
        return moneys.length;
    }

    @Override
    public Object getItem(int position) {
        return moneys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.recharge_grid_item, null);
            holder = new GridViewHolder();
            holder.money = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // The cell shows only the label; any selected look is set elsewhere.
        holder.money.setText(moneys[position]);
        return convertView;
    }

    class GridViewHolder {
        TextView money;
    }
}
