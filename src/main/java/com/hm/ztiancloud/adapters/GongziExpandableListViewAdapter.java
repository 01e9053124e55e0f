/*
 * Shows salary records as an expandable list: each entry of getData() is a group whose header
 * shows year, month and two amounts prefixed with "￥", and each group has exactly one child
 * holding a nested ListView. The child fills that list by splitting the record's toString() on
 * commas and passing the parts to GongziListDataAdapter. Both view methods inflate a new layout on
 * every call and ignore convertView.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.GongziParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class GongziExpandableListViewAdapter extends BaseExpandableListAdapter {
    private GongziParserBean result;

    public GongziExpandableListViewAdapter(GongziParserBean result) {
        this.result = result;
    }

    @Override
    public int getGroupCount() {
        return result.getData().size();
    }

    @Override
    public int getChildrenCount(int i) {
        // One child per group; that child holds the whole breakdown list.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGenericGroupView(groupPosition, isExpanded);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getGenericChildView(groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View getGenericGroupView(int groupposition, boolean isexpend) {
        View convertView = View.inflate(App.getContext(), R.layout.gongzigroup, null);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView detail_tv = (TextView) convertView.findViewById(R.id.detail_tv);
        TextView yf_gongzi = (TextView) convertView.findViewById(R.id.yf_gongzi);
        TextView sj_gongzi = (TextView) convertView.findViewById(R.id.sj_gongzi);
        // The selected state follows expansion, so a state-dependent drawable or colour on
        // detail_tv can show whether the group is open.
        detail_tv.setSelected(isexpend);
        yf_gongzi.setText("￥" + result.getData().get(groupposition).get应发工资());
        sj_gongzi.setText("￥" + result.getData().get(groupposition).get实发工资());
        date.setText(result.getData().get(groupposition).get年() + "年" + result.getData().get(groupposition).get月() + "月");
        return convertView;
    }

    private View getGenericChildView(int groupposition, int childposition) {
        View convertView = View.inflate(App.getContext(), R.layout.gongzichild, null);
        ListView listView = (ListView) convertView.findViewById(R.id.listview);
        // The breakdown depends on the bean's toString format; a comma inside a value splits it
        // into two entries.
        String[] vals = result.getData().get(groupposition).toString().split(",");
        GongziListDataAdapter adapter=new GongziListDataAdapter(vals);
        listView.setAdapter(adapter);
        // Sizes the nested ListView to its rows so that every entry shows inside the expanded
        // group.
        UtilityTool.setListViewHeightBasedOnChildren(App.getContext(), listView,adapter);
        return convertView;
    }


}
