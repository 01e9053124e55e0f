/*
 * Shows a task's actors in R.layout.xtchatgrid_item cells, each with a head image and a full name.
 * getView reuses cells through a GridViewHolder kept in the tag and binds the actor at that
 * position. The adapter only reads the list and has no click handling of its own.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Read-only grid of a task's actors: head image and full name per cell.
 */
public class GridCommonXTAdapter extends BaseAdapter {

    /**
     * Held by reference; each call reads the current contents again.
     */
    private List<TaskListBean.TaskDataBean.TaskActorBean> list;
    private GridViewHolder holder;

    public GridCommonXTAdapter(List<TaskListBean.TaskDataBean.TaskActorBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null actor list gives an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.xtchatgrid_item, null);
            holder = new GridViewHolder();
            holder.headimg = (ImageView) convertView.findViewById(R.id.headimg);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        TaskListBean.TaskDataBean.TaskActorBean actor = list.get(position);
        // The head image path goes through UtilityTool.getImageUrl and is shown with the
        // rounded-rectangle options, not the header options the member lists use.
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(actor.getHeadImg()), holder.headimg,
                LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
        // The full name is shown as given, with no null check.
        holder.name.setText(actor.getFullName());
        return convertView;
    }

    class GridViewHolder {
        ImageView headimg;
        TextView name;
    }
}
