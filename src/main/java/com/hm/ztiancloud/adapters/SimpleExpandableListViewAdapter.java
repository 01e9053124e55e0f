/*
 * Shows an organisation tree two levels deep in an ExpandableListView. Each top-level
 * OrgContactDataBean is a group, and the entries of its getChildren() are that group's children.
 * Deeper levels are not shown. Group and child views are inflated with the given context and set
 * up again on each call, without a holder.
 */
package com.hm.ztiancloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.OrgContactParserBean;

import java.util.List;

/**
 * 企业通讯录 tree: one group per organisation, its children are the organisation's
 * sub-organisations (getChildren()).
 */
public class SimpleExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Top-level organisations; null gives no groups.
     */
    private List<OrgContactParserBean.OrgContactDataBean> data;
    /**
     * Used for inflating the group and child layouts, unlike the other adapters here, which use
     * App.getContext().
     */
    private Context context;

    public SimpleExpandableListViewAdapter(List<OrgContactParserBean.OrgContactDataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null children list counts as having zero children, so it can be expanded
        // without failing.
        List<OrgContactParserBean.OrgContactDataBean> children = data.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only called for child positions below getChildrenCount, so the children list is non-null
        // here.
        return data.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are not unique across groups; hasStableIds
        // returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is no holder, so findViewById runs on each bind; the recycled view is reused
            // only for its layout.
            convertView = View.inflate(context, R.layout.contacts_group_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(data.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.contacts_child_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(data.get(groupPosition).getChildren().get(childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children return true so that the list delivers child click events to its listener.
        return true;
    }
}
