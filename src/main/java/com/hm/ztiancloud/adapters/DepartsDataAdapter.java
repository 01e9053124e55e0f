/*
 * Binds the departments of a DeptParserBean to rows of R.layout.depart_item, one name per row.
 * getView reuses rows through a DepartViewHolder kept in the row tag and reads the bean's data
 * list on each call.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.DeptParserBean;
import com.hm.ztiancloud.utils.App;

/**
 * 企业部门: one row per department of the organisation, showing its name.
 */
public class DepartsDataAdapter extends BaseAdapter {

    /**
     * Held by reference; each call reads it again rather than copying it.
     */
    private DeptParserBean result;
    private DepartViewHolder holder;

    public DepartsDataAdapter(DeptParserBean result) {
        this.result = result;
    }

    @Override
    public int getCount() {
        // A null bean or a null data list shows no rows.
        if (result == null || result.getData() == null) {
            return 0;
        }
        return result.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return result.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.depart_item, null);
            holder = new DepartViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.departname);
            convertView.setTag(holder);
        } else {
            holder = (DepartViewHolder) convertView.getTag();
        }
        // Each row shows only the department name; getItem returns the whole department for a
        // click handler.
        holder.name.setText(result.getData().get(position).getName());
        return convertView;
    }

    class DepartViewHolder {
        TextView name;
    }
}
