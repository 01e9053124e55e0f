/*
 * Fills the home grid with the services chosen in a SelectedServParserBean and appends an add cell
 * when the logged-in user's auth state is 10, 1 or 0. When no service is chosen, position 0
 * instead shows the "添加管理应用" entry. setData must be called before the adapter is attached, because
 * getCount and getView read the bean directly.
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

public class GridMoldelAdapter extends BaseAdapter {

    private GridViewHolder holder;

    private String[] models = new String[]{"厂区地图", "一卡通", "考勤查询", "门卫查询", "更多"};

    private SelectedServParserBean data;

    @Override
    public int getCount() {
        // Example: 4 services with auth state 1 give 5 cells, the last being the add cell; with no
        // services the count is 1 for these states and 0 for others.
        if ((UtilityTool.getLoginParserBean().getData().getAuthState() == 10) || UtilityTool.getLoginParserBean().getData().getAuthState() == 1 || UtilityTool.getLoginParserBean().getData().getAuthState() == 0) {
            return data.getData().size() + 1;
        } else {
            return data.getData().size();
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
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
        // Clears the drawable left from a recycled cell, so an old icon does not show while the
        // new one loads.
        holder.imagemodel.setImageDrawable(null);
        if (data.getData().size() == 0) {//还没有添加应用
            holder.imagemodel.setImageResource(R.mipmap.addmore);//添加管理应用
            holder.name.setText("添加管理应用");
        } else if (position < data.getData().size()) {
            // The launcher image stays as a placeholder until ImageLoader replaces it with the
            // service icon, using the options from LoadLocalImageUtil.
            holder.imagemodel.setImageResource(R.mipmap.ic_launcher);
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(data.getData().get(position).getEnterpriseServ().getIcon()), holder.imagemodel, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
            holder.name.setText(data.getData().get(position).getEnterpriseServ().getName());
        } else if (position == data.getData().size()) {
            holder.name.setText("添加应用");
            holder.imagemodel.setImageResource(R.mipmap.addmore);
        }
        return convertView;
    }

    class GridViewHolder {
        TextView name;
        ImageView imagemodel;
    }

    public SelectedServParserBean getData() {
        return data;
    }

    public void setData(SelectedServParserBean data) {
        this.data = data;
    }
}
