/*
 * Shows one text line per SjNameAndTelItemParserBean entry in the search_item layout, reusing rows
 * through a view holder. When type is 0 each line is the account passed through
 * UtilityTool.disstel followed by the name; any other type shows the plate number. setList and
 * setType change what the next bind draws.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjNameAndTelParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.List;

public class SjXmDhListDataAdapter extends BaseAdapter {

    /**
     * 0 selects account-and-name lines; any other value selects plate-number lines.
     */
    private int type = 0;

    public List<SjNameAndTelParserBean.SjNameAndTelItemParserBean> getList() {
        return list;
    }

    public void setList(List<SjNameAndTelParserBean.SjNameAndTelItemParserBean> list) {
        this.list = list;
    }

    private List<SjNameAndTelParserBean.SjNameAndTelItemParserBean> list;

    public SjXmDhListDataAdapter(List<SjNameAndTelParserBean.SjNameAndTelItemParserBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null once the adapter is attached, since the row count is read
        // straight from it.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is returned; callers reach row data through getList().
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private AddressListViewHolder holder;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.search_item, null); //行布局转成view
            holder = new AddressListViewHolder();
            holder.addrname = (TextView) convertView.findViewById(R.id.addrname);
            convertView.setTag(holder);
        } else {
            holder = (AddressListViewHolder) convertView.getTag();
        }
        SjNameAndTelParserBean.SjNameAndTelItemParserBean addr = list.get(i); //根据position取出相应的实体类
        // The type is read on every bind, so after setType the rows change when the list is drawn
        // again.
        if (type == 0) {
            holder.addrname.setText(UtilityTool.disstel(addr.getAccount()) + "   " + addr.getNAME());
        } else {
            holder.addrname.setText(addr.getPlate_num());
        }
        return convertView;
    }

    public void setType(int type) {
        this.type = type;
    }

    class AddressListViewHolder {
        ImageView rightarrow;
        TextView addrname;
        TextView distance;
    }
}
