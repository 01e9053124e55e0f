/*
 * Binds the customer company list to rows of addkh_item, each showing the company number after a
 * fixed label and the company name. The adapter holds the CompanyParserBean that the caller passes
 * in or swaps through setData. getCount, getItem and getView all read the same getData() list. The
 * subclass MyContactKhDataAdapter reuses these rows unchanged.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CompanyParserBean;
import com.hm.ztiancloud.utils.App;

/**
 * One row per customer company in data.getData(), showing its number and name (the customer
 * counterpart of MyGysDataAdapter).
 */
public class MyKhDataAdapter extends BaseAdapter {
    /**
     * Source bean; it may be null, or hold a null list, and both give an empty list.
     */
    private CompanyParserBean data;
    /**
     * Holder of the row being bound, replaced on every getView call.
     */
    private MyKhDataViewHolder holder;

    public MyKhDataAdapter(CompanyParserBean data) {
        super();
        this.data = data;
    }

    /**
     * Swapping data does not refresh the list; call notifyDataSetChanged afterwards.
     */
    public void setData(CompanyParserBean data) {
        this.data = data;
    }

    public CompanyParserBean getData() {
        return data;
    }

    @Override
    public int getCount() {
        // Zero rows covers both a missing bean and a bean without a list.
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
        // A recycled view already has its holder as its tag, so inflating and the findViewById
        // lookups happen once per row view.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.addkh_item, null);
            holder = new MyKhDataViewHolder();
            holder.khnumber = (TextView) convertView.findViewById(R.id.khnumber);
            holder.companyname = (TextView) convertView.findViewById(R.id.companyname);
            convertView.setTag(holder);
        } else {
            holder = (MyKhDataViewHolder) convertView.getTag();
        }
        CompanyParserBean.CompanyItemBean itemBean = data.getData().get(position);
        // getcNo() is concatenated directly, so a null number shows as the text "null" after the
        // label.
        holder.khnumber.setText("客户编号：" + itemBean.getcNo());
        holder.companyname.setText(itemBean.getName());
        return convertView;
    }

    class MyKhDataViewHolder {
        TextView khnumber;
        TextView companyname;
    }
}
