/*
 * Binds a list of CompanyUserItemBean to one-text rows of R.layout.search_item. setList swaps the
 * list reference, and getCount and getView read the current reference, so a notify after setList
 * redraws with the new answer. The rows show only the Chinese name.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CompanyUserBean;
import com.hm.ztiancloud.utils.App;

import java.util.List;

/**
 * 客户名称搜索结果: one row per company, showing its Chinese name. Each answer replaces the list
 * through setList.
 */
public class CompanyUserListDataAdapter extends BaseAdapter {

    /**
     * The list currently shown; setList replaces this reference and does not copy the list.
     */
    private List<CompanyUserBean.CompanyUserItemBean> list;
    private CompanyViewHolder holder;

    public CompanyUserListDataAdapter(List<CompanyUserBean.CompanyUserItemBean> list) {
        this.list = list;
    }

    /**
     * Returns the list currently shown, so a click handler can take the company at the clicked
     * position.
     */
    public List<CompanyUserBean.CompanyUserItemBean> getList() {
        return list;
    }

    /**
     * The answer's data may be null (no match); that shows an empty list.
     */
    public void setList(List<CompanyUserBean.CompanyUserItemBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, which is how a null answer with no match becomes an empty
        // list.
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
            convertView = View.inflate(App.getContext(), R.layout.search_item, null);
            holder = new CompanyViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.addrname);
            convertView.setTag(holder);
        } else {
            holder = (CompanyViewHolder) convertView.getTag();
        }
        // Only the Chinese name is shown; other fields of the item are left for the click handler.
        holder.name.setText(list.get(position).getChnname());
        return convertView;
    }

    class CompanyViewHolder {
        TextView name;
    }
}
