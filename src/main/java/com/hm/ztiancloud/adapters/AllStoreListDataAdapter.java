/*
 * Binds the warehouseAll list of an AllWareHouseBean to rows of R.layout.store_item. getView
 * reuses rows through a StoreViewHolder kept in the row tag and fills the name and the on-the-way
 * count from the item at that position.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AllWareHouseBean;
import com.hm.ztiancloud.utils.App;

/**
 * 全部仓库: one row per warehouse, with its name and the count of cars on the way. Same rows as
 * StoreListDataAdapter, read from the all-warehouses answer.
 */
public class AllStoreListDataAdapter extends BaseAdapter {

    private AllWareHouseBean data;
    /**
     * Overwritten on every getView call, so it keeps no state between rows.
     */
    private StoreViewHolder holder;

    public AllStoreListDataAdapter(AllWareHouseBean data) {
        this.data = data;
    }

    /**
     * Gives callers the bean the rows are read from, so they can look up the clicked warehouse by
     * position.
     */
    public AllWareHouseBean getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A missing bean or a missing warehouse list shows an empty list instead of failing.
        if (data == null || data.getWarehouseAll() == null) {
            return 0;
        }
        return data.getWarehouseAll().size();
    }

    @Override
    public Object getItem(int position) {
        return data.getWarehouseAll().get(position);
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
        // The item is read from the bean on each bind, so a change made in the bean appears after
        // the caller notifies the adapter.
        AllWareHouseBean.WareHourseItemBean item = data.getWarehouseAll().get(position);
        holder.name.setText(item.getWarehouseName());
        // The count is joined to a fixed label, for example a summary of 3 reads "在途车辆：3".
        holder.nums.setText("在途车辆：" + item.getCarSummary());
        return convertView;
    }

    class StoreViewHolder {
        TextView name;
        TextView nums;
    }
}
