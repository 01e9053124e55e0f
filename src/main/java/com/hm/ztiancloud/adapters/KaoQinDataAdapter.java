/*
 * Binds the records of a UserAttendance answer to rows of R.layout.kaoqin_item, each showing a
 * name and a punch time. getView reuses rows through a KaoQinViewHolder kept in the tag and reads
 * the record at that position on each call.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.UserAttendance;
import com.hm.ztiancloud.utils.App;

/**
 * 考勤记录: one row per attendance record, with the name and the punch time. A null data list
 * (no records) shows no rows.
 */
public class KaoQinDataAdapter extends BaseAdapter {

    private UserAttendance result;
    /**
     * Overwritten by each getView call, so it keeps no state between rows.
     */
    private KaoQinViewHolder holder;

    public KaoQinDataAdapter(UserAttendance result) {
        this.result = result;
    }

    @Override
    public int getCount() {
        // Both a null answer and a null data list give zero rows, which is how an answer with no
        // records shows empty.
        if (result == null || result.getData() == null) {
            return 0;
        }
        return result.getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole attendance record, so a click handler can read fields that are not
        // shown.
        return result.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.kaoqin_item, null);
            holder = new KaoQinViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (KaoQinViewHolder) convertView.getTag();
        }
        UserAttendance.UserAttendanceData item = result.getData().get(position);
        // Name and date are shown as the server gave them, with no formatting.
        holder.name.setText(item.getC_Name());
        holder.date.setText(item.getC_date());
        return convertView;
    }

    class KaoQinViewHolder {
        TextView name;
        TextView date;
    }
}
