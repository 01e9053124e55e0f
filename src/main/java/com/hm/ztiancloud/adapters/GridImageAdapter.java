/*
 * Fills one emoji page, one ImageView cell of R.layout.gridimage_item per drawable resource id in
 * the array. The cell order follows the array, so a clicked position maps straight to the same
 * index in the page's expression list.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.App;

/**
 * One page of the emoji panel: one cell per image resource, in the given order (the click
 * position indexes the same page's expression list).
 */
public class GridImageAdapter extends BaseAdapter {

    /**
     * Drawable resource ids, not image data; the array is used as passed in.
     */
    private int[] images;
    private GridViewHolder holder;

    public GridImageAdapter(int[] images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null array gives an empty page.
        return images == null ? 0 : images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id, boxed as an Integer.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.gridimage_item, null);
            holder = new GridViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // The cell is bound from the id synchronously, so there is no loader and no placeholder.
        holder.image.setImageResource(images[position]);
        return convertView;
    }

    class GridViewHolder {
        ImageView image;
    }
}
