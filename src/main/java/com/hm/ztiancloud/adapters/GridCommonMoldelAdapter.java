/*
 * Lays out the selected services of a SelectedServParserBean in R.layout.model_grid_item cells,
 * plus one trailing add cell. getCount is the list size plus one, getItem returns null for that
 * extra position, and getView picks one of three cases from the position and the list size. With
 * three services there are four cells: positions 0 to 2 are services, and position 3 is the add
 * cell.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SelectedServParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid of the user's selected services followed by one trailing add cell at position
 * data.getData().size(), which the caller's click handler opens by auth state.
 */
public class GridCommonMoldelAdapter extends BaseAdapter {

    private SelectedServParserBean data;
    private GridViewHolder holder;

    public GridCommonMoldelAdapter(SelectedServParserBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // The +1 is the add cell. It is present even with no services, so an empty selection still
        // shows one cell.
        return data.getData().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the list return null, so a click handler can tell the add cell from a
        // service.
        return position < data.getData().size() ? data.getData().get(position) : null;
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
        // Clears the image first, because a recycled cell may still show another service's icon
        // while the new one loads.
        holder.imagemodel.setImageDrawable(null);
        // An empty list has only position 0, which gets its own wording, "添加管理应用", instead of
        // "添加应用".
        if (data.getData().size() == 0) {//还没有添加应用
            holder.imagemodel.setImageResource(R.mipmap.addmore);
            holder.name.setText("添加管理应用");
        } else if (position < data.getData().size()) {
            SelectedServParserBean.SelectedServDataParserBean.enterpriseServBean serv = data.getData().get(position).getEnterpriseServ();
            // The launcher icon shows while the service icon loads through the image loader.
            holder.imagemodel.setImageResource(R.mipmap.ic_launcher);
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(serv.getIcon()), holder.imagemodel,
                    LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
            holder.name.setText(serv.getName());
        } else {
            // Reached only at position size(), the trailing add cell.
            holder.imagemodel.setImageResource(R.mipmap.addmore);
            holder.name.setText("添加应用");
        }
        return convertView;
    }

    class GridViewHolder {
        TextView name;
        ImageView imagemodel;
    }
}
