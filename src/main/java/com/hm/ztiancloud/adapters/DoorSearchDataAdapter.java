/*
 * Shows exit-pass search results from an OutProofParserBean as door_result_item rows with number,
 * date, reason and person. The reason code is turned into a label by scanning a "code-label"
 * string-array resource for the first entry that begins with the code. Unlike the other adapters,
 * getItem returns the real entry and item ids are list positions.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.OutProofParserBean;
import com.hm.ztiancloud.utils.App;

public class DoorSearchDataAdapter extends BaseAdapter {

    private OutProofParserBean result;
    private DoorSearchViewHolder holder;

    public OutProofParserBean getResult() {
        return result;
    }

    public DoorSearchDataAdapter(OutProofParserBean result) {
        this.result = result;
    }

    @Override
    public int getCount() {
        // There is no null check here; result and its list must both be non-null before the list
        // asks for a count.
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
            convertView = View.inflate(App.getContext(), R.layout.door_result_item, null);
            holder = new DoorSearchViewHolder();

            holder.ordernum = ((TextView) convertView.findViewById(R.id.ordernum));
            holder.outdoor_date = ((TextView) convertView.findViewById(R.id.outdoor_date));
            holder.outdoor_reason = ((TextView) convertView.findViewById(R.id.outdoor_reason));
            holder.outdoor_people = ((TextView) convertView.findViewById(R.id.outdoor_people));

            convertView.setTag(holder);

        } else {
            holder = (DoorSearchViewHolder) convertView.getTag();
        }
        if (result != null && result.getData().size() > 0) {
            holder.ordernum.setText(result.getData().get(position).getBRINGOUTNO());
            holder.outdoor_date.setText(result.getData().get(position).getBRINGOUTDATE());
            // Map the reason code to its label from the "code-label" string array
            String[] array = App.getContext().getResources().getStringArray(R.array.array);
            // The raw code stays as the text when no array entry matches it.
            String temp = result.getData().get(position).getREASONTYPE();
            for (String s : array) {
                // The first entry whose text begins with the code wins, so array order decides
                // between entries that share a prefix.
                if (s.startsWith(result.getData().get(position).getREASONTYPE())) {
                    // Takes the text between the first and second hyphen; for example, "3-label"
                    // gives "label". A matching entry needs at least one hyphen, or index 1 is out
                    // of bounds.
                    temp = s.split("-")[1];
                    break;
                }
            }
            holder.outdoor_reason.setText(temp);
            holder.outdoor_people.setText(result.getData().get(position).getCNAME());
        }
        return convertView;
    }

    class DoorSearchViewHolder {
        TextView ordernum;
        TextView outdoor_date;
        TextView outdoor_reason;
        TextView outdoor_people;
    }
}
