/*
 * Fills a fixed grid of entries of the customer center from two parallel arrays, one with labels
 * and one with icon resources. Each cell of model_grid_item shows the icon and the label at the
 * same index. The position that a click handler receives is therefore the index into these arrays.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.App;

/**
 * Entry grid of the customer center: position 0 is the quality certificate list, position 1 the
 * self-service pickup list (the order FragmentKhCenter's click handler reads).
 */
public class QyCommonMoldelAdapter extends BaseAdapter {

    /**
     * getCount uses this array's length, so icons must have an entry for each label; adding an
     * entry means adding to both arrays at the same index.
     */
    private String[] models = new String[]{"电子质保书", "自助提货"};
    private int[] icons = new int[]{R.mipmap.elecbook, R.mipmap.zzth};
    private GridViewHolder holder;

    @Override
    public int getCount() {
        return models.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label string, not the icon.
        return models[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.model_grid_item, null);
            holder = new GridViewHolder();
            holder.imagemodel = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        holder.imagemodel.setImageResource(icons[position]);
        holder.name.setText(models[position]);
        return convertView;
    }

    class GridViewHolder {
        ImageView imagemodel;
        TextView name;
    }
}
