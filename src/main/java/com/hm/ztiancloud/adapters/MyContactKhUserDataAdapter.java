/*
 * Shows a company's users as a list, reusing the customer row layout addkh_item: the account label
 * goes into the view that shows the customer number, and the user's name into the company name
 * view. The caller holds the CompanyUserParserBean, can swap it through setData and reads it back
 * through getData. getView reuses recycled rows through a holder stored as the row's tag.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CompanyUserParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

/**
 * 公司客服: one row per user of the company, with the name and the account. A tap on the row
 * starts the conversation.
 */
public class MyContactKhUserDataAdapter extends BaseAdapter {
    /**
     * The bean whose getData() list supplies the rows; it may be null, or hold a null list, which
     * getCount treats as an empty list.
     */
    private CompanyUserParserBean data;
    /**
     * Holds the holder of the row being bound; each getView call overwrites it, so it is only
     * valid during that call.
     */
    private ContactUserViewHolder holder;

    public MyContactKhUserDataAdapter(CompanyUserParserBean data) {
        super();
        this.data = data;
    }

    public void setData(CompanyUserParserBean data) {
        this.data = data;
    }

    public CompanyUserParserBean getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null bean or a null list both give zero rows, so the list shows nothing.
        if (data == null || data.getData() == null) {
            return 0;
        }
        return data.getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, so the bean and its list are non-null here.
        return data.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; later calls reuse it and
        // fetch its holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.addkh_item, null);
            holder = new ContactUserViewHolder();
            holder.account = (TextView) convertView.findViewById(R.id.khnumber);
            holder.name = (TextView) convertView.findViewById(R.id.companyname);
            convertView.setTag(holder);
        } else {
            holder = (ContactUserViewHolder) convertView.getTag();
        }
        CompanyUserParserBean.CompanyUserItemBean item = data.getData().get(position);
        // The account text is passed through UtilityTool.getString, but the name is set as it is.
        holder.account.setText("账号：" + UtilityTool.getString(item.getAccount()));
        holder.name.setText(item.getName());
        return convertView;
    }

    class ContactUserViewHolder {
        TextView account;
        TextView name;
    }
}
