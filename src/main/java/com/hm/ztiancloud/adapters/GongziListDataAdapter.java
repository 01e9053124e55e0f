/*
 * Splits each pay-slip entry string into a name and a value for the two text views of
 * R.layout.gongzilist_item. getCount follows the array length, and getView parses the entry for
 * that position each time it binds a row.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.App;

/**
 * 工资明细: one row per "名称=数值" entry of a month's pay slip, name on the left, value on the
 * right.
 */
public class GongziListDataAdapter extends BaseAdapter {

    private String[] vals;
    private GongziViewHolder holder;

    public GongziListDataAdapter(String[] vals) {
        this.vals = vals;
    }

    @Override
    public int getCount() {
        // A null array shows an empty slip.
        return vals == null ? 0 : vals.length;
    }

    @Override
    public Object getItem(int position) {
        return vals[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.gongzilist_item, null);
            holder = new GongziViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.value = (TextView) convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        } else {
            holder = (GongziViewHolder) convertView.getTag();
        }
        // Spaces around the whole entry are trimmed, but spaces next to '=' stay: " 基本工资 = 3000 "
        // becomes name "基本工资 " and value " 3000".
        String entry = vals[position].trim();
        // Only the first '=' splits, so "a=b=c" gives name "a" and value "b=c"; "=5" gives an
        // empty name.
        int index = entry.indexOf('=');
        if (index >= 0) {
            holder.name.setText(entry.substring(0, index));
            holder.value.setText(entry.substring(index + 1));
        } else {
            holder.name.setText(entry);
            // An entry without '=' shows whole in the name, and the value is cleared so a recycled
            // row does not keep the value from its earlier entry.
            holder.value.setText("");
        }
        return convertView;
    }

    class GongziViewHolder {
        TextView name;
        TextView value;
    }
}
