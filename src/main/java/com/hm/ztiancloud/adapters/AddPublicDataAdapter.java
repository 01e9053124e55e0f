/*
 * Binds a PublicInfoBean to rows of R.layout.result_item. getCount sizes the list from
 * data.getData(). getView inflates a row or reuses a recycled one, keeps its three views in a
 * PublicViewHolder stored as the row tag, and fills them from the item at that position. The bean
 * is held by reference, so a later notify shows whatever the caller has put into it.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.PublicInfoBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 企业服务号列表: one row per public account in data.getData(), with its icon, name and
 * introduction. The caller appends each loaded page to the same bean.
 */
public class AddPublicDataAdapter extends BaseAdapter {
    private PublicInfoBean data;
    /**
     * Holds the holder of the row currently being bound; each getView call overwrites it, so it
     * carries nothing from one row to the next.
     */
    private PublicViewHolder holder;

    public AddPublicDataAdapter(PublicInfoBean data) {
        super();
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null bean and a null list both count as zero rows, so the adapter can be attached
        // before the first page arrives.
        if (data == null || data.getData() == null) {
            return 0;
        }
        return data.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return data.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.result_item, null);
            // Only a newly inflated row gets a holder; storing it as the tag lets a recycled row
            // skip the findViewById lookups.
            holder = new PublicViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.depart);
            convertView.setTag(holder);
        } else {
            holder = (PublicViewHolder) convertView.getTag();
        }
        PublicInfoBean.PublicInfoDataBean item = data.getData().get(position);
        // The stored icon path is first turned into a URL by UtilityTool.getImageUrl, then loaded
        // with the rounded-rectangle display options.
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(item.getIcon()), holder.icon,
                LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
        holder.name.setText(item.getName());
        // Content goes through UtilityTool.getString, while the name is set as given.
        holder.content.setText(UtilityTool.getString(item.getContent()));
        return convertView;
    }

    /**
     * Returns the same bean the adapter reads, so a caller can append a page to it and then notify
     * the adapter.
     */
    public PublicInfoBean getData() {
        return data;
    }

    class PublicViewHolder {
        ImageView icon;
        TextView name;
        TextView content;
    }
}
