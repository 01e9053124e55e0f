/*
 * Lists the reason entries in a dialog, one row of search_item per string. Each entry is split at
 * hyphens to show only the part after the code. The array is set in the constructor, and getItem
 * returns the full entry with its code.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.App;

/**
 * 出门理由 choices. Entries are "code-label"; a row shows the label, or the whole entry when it
 * does not split into code and label.
 */
public class ReasonsDialogListDataAdapter extends BaseAdapter {

    /**
     * Entries in the form "code-label"; null gives an empty list.
     */
    private String[] reasons;
    private ReasonViewHolder holder;

    public ReasonsDialogListDataAdapter(String[] reasons) {
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons == null ? 0 : reasons.length;
    }

    @Override
    public Object getItem(int position) {
        return reasons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.search_item, null);
            holder = new ReasonViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.addrname);
            convertView.setTag(holder);
        } else {
            holder = (ReasonViewHolder) convertView.getTag();
        }
        // "A-B" splits into two parts and shows "B". "A-B-C" gives three parts, and "A" gives one,
        // so both show the whole entry. "A-" drops its trailing empty part, gives one part and
        // shows "A-".
        String[] arr = reasons[position].split("-");
        holder.name.setText(arr.length == 2 ? arr[1] : reasons[position]);
        return convertView;
    }

    class ReasonViewHolder {
        TextView name;
    }
}
