/*
 * Shows WorkSearchResultBean results as single-text rows in R.layout.search_item. getCount and
 * getView both read result.getData() on each call, so edits the caller makes in place show up
 * after a notify.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.WorkSearchResultBean;
import com.hm.ztiancloud.utils.App;

/**
 * 船名/船东搜索结果: one row per result, showing its text (res). The caller clears and appends
 * result.getData() in place.
 */
public class BoatNameOwnerListDataAdapter extends BaseAdapter {

    private WorkSearchResultBean result;
    private BoatNameViewHolder holder;

    public BoatNameOwnerListDataAdapter(WorkSearchResultBean result) {
        this.result = result;
    }

    /**
     * Returns the held bean itself, which the caller edits in place rather than replacing.
     */
    public WorkSearchResultBean getResult() {
        return result;
    }

    @Override
    public int getCount() {
        // Both a null bean and a null data list give zero rows.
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
            // Uses the same search_item layout and addrname text view as the company and menu
            // choice lists.
            convertView = View.inflate(App.getContext(), R.layout.search_item, null);
            holder = new BoatNameViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.addrname);
            convertView.setTag(holder);
        } else {
            holder = (BoatNameViewHolder) convertView.getTag();
        }
        // Only the res text of each result is shown.
        holder.name.setText(result.getData().get(position).getRes());
        return convertView;
    }

    class BoatNameViewHolder {
        TextView name;
    }
}
