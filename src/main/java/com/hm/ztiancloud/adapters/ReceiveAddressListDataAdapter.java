/*
 * Lists entries from ArticleStreamParserBean.getData() in rows of address_item. The title goes
 * into the addrname view and the summary into the view with the id distance. The same bean is
 * exposed through getData, so the caller can extend its list and then refresh the adapter.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.ArticleStreamParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

/**
 * 收货地址列表: one row per entry of data.getData(), its title on the first line and its summary
 * on the second. The caller appends pages to the same bean.
 */
public class ReceiveAddressListDataAdapter extends BaseAdapter {

    /**
     * Shared with the caller through getData, so changes to its list show after
     * notifyDataSetChanged.
     */
    private ArticleStreamParserBean data;
    private AddressViewHolder holder;

    public ReceiveAddressListDataAdapter(ArticleStreamParserBean data) {
        this.data = data;
    }

    public ArticleStreamParserBean getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null bean or list counts as no rows.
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
            convertView = View.inflate(App.getContext(), R.layout.address_item, null);
            holder = new AddressViewHolder();
            holder.addrname = (TextView) convertView.findViewById(R.id.addrname);
            // The holder field detail points to the view with the id distance; the summary text is
            // shown there.
            holder.detail = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        ArticleStreamParserBean.ArticleStreamParserItemBean item = data.getData().get(position);
        // Title and summary both go through UtilityTool.getString, unlike the adapters that set
        // the raw value.
        holder.addrname.setText(UtilityTool.getString(item.getTitle()));
        holder.detail.setText(UtilityTool.getString(item.getSummary()));
        return convertView;
    }

    class AddressViewHolder {
        TextView addrname;
        TextView detail;
    }
}
