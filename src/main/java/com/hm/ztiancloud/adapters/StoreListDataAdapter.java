/*
 * Lists the warehouses the user follows from FocusWareHouseBean.getFocusList(), in rows of
 * store_item. Each row shows the warehouse name and the car summary after a fixed label. The bean
 * is set in the constructor and exposed through getData.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.FocusWareHouseBean;
import com.hm.ztiancloud.utils.App;

/**
 * 我关注的仓库: one row per followed warehouse, with its name and the count of cars on the way.
 */
public class StoreListDataAdapter extends BaseAdapter {

    private FocusWareHouseBean data;
    private StoreViewHolder holder;

    public StoreListDataAdapter(FocusWareHouseBean data) {
        this.data = data;
    }

    public FocusWareHouseBean getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null bean or a null focus list gives an empty list.
        if (data == null || data.getFocusList() == null) {
            return 0;
        }
        return data.getFocusList().size();
    }

    @Override
    public Object getItem(int position) {
        return data.getFocusList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.store_item, null);
            holder = new StoreViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.nums = (TextView) convertView.findViewById(R.id.nums);
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }
        // Only reached for positions below getCount, so the focus list is non-null.
        FocusWareHouseBean.FocusWareHouseInfoBean.FocusWareHouseItemBean item = data.getFocusList().get(position);
        holder.name.setText(item.getUserFocusWarehouseName());
        // getCarSummary() is concatenated as it is, so a null value would read "null" after the
        // label.
        holder.nums.setText("在途车辆：" + item.getCarSummary());
        return convertView;
    }

    class StoreViewHolder {
        TextView name;
        TextView nums;
    }
}
