package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CwOrginationBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.List;

/**
 * Choice list of the selection dialogs: one row per organisation. A sales department list shows
 * orgName; a company list (orgName empty) shows compName.
 */
public class MenuDataAdapter extends BaseAdapter {

    /**
     * The organisations to choose from, held by reference, so changes show after a notify.
     */
    private List<CwOrginationBean.CwOrginationDataBean.CwOrginationListItemBean> list;
    private MenuViewHolder holder;

    public MenuDataAdapter(List<CwOrginationBean.CwOrginationDataBean.CwOrginationListItemBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no choices.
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
            // Uses the same search_item row and addrname text view as the search result lists.
            convertView = View.inflate(App.getContext(), R.layout.search_item, null);
            holder = new MenuViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.addrname);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        CwOrginationBean.CwOrginationDataBean.CwOrginationListItemBean item = list.get(position);
        // orgName wins when it is present. Only when it is null or empty does the row fall back to
        // compName, passed through UtilityTool.getString.
        if (UtilityTool.isNotNull(item.getOrgName())) {
            holder.name.setText(item.getOrgName());
        } else {
            holder.name.setText(UtilityTool.getString(item.getCompName()));
        }
        return convertView;
    }

    class MenuViewHolder {
        TextView name;
    }
}
