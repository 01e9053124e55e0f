/*
 * Lists a company's users with a chat button and a reset-password button on each row of
 * khuser_item. The screen registers one click listener for each button kind through the two
 * setters. getView passes the same listener to every row and puts the row's data in the button's
 * tag. The listener reads the tag of the clicked view to find out which user was tapped.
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
 * 公司管理员列表: one row per user of the company, with name, account and two buttons. The chat
 * button carries the row's item as its tag, the reset-password button the user's id.
 */
public class MyKhUserDataAdapter extends BaseAdapter {
    private CompanyUserParserBean data;
    private KhUserViewHolder holder;
    /**
     * Shared by the chat buttons of all rows; the clicked view's tag is the row's
     * CompanyUserItemBean.
     */
    private View.OnClickListener gochatOnclickListener;
    /**
     * Shared by the reset buttons of all rows; the clicked view's tag is the row's user id, not
     * the whole item.
     */
    private View.OnClickListener reSetOnclickListener;

    public MyKhUserDataAdapter(CompanyUserParserBean data) {
        super();
        this.data = data;
    }

    public void setData(CompanyUserParserBean data) {
        this.data = data;
    }

    public CompanyUserParserBean getData() {
        return data;
    }

    /**
     * The listeners are only read while rows are bound, so rows already on screen keep the old one
     * until the list redraws; set them before the list is shown.
     */
    public void setGochatOnclickListener(View.OnClickListener gochatOnclickListener) {
        this.gochatOnclickListener = gochatOnclickListener;
    }

    public void setReSetOnclickListener(View.OnClickListener reSetOnclickListener) {
        this.reSetOnclickListener = reSetOnclickListener;
    }

    @Override
    public int getCount() {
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
            // Inflated once per row view; recycled views keep their holder in the tag.
            convertView = View.inflate(App.getContext(), R.layout.khuser_item, null);
            holder = new KhUserViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.account = (TextView) convertView.findViewById(R.id.account);
            holder.gochat = (TextView) convertView.findViewById(R.id.gochat);
            holder.reset = (TextView) convertView.findViewById(R.id.reset);
            convertView.setTag(holder);
        } else {
            holder = (KhUserViewHolder) convertView.getTag();
        }
        CompanyUserParserBean.CompanyUserItemBean item = data.getData().get(position);
        holder.name.setText(item.getName());
        holder.account.setText("账号：" + UtilityTool.getString(item.getAccount()));
        // The tag is set again on every bind, because a recycled row would otherwise still carry
        // the item of the row it showed before.
        holder.gochat.setTag(item);
        // Assigned on each bind, so recycled rows also get the current listener, or none if it was
        // never set.
        holder.gochat.setOnClickListener(gochatOnclickListener);
        // The reset listener receives item.getId() as the tag, so it must cast to the id's type
        // and not to CompanyUserItemBean.
        holder.reset.setTag(item.getId());
        holder.reset.setOnClickListener(reSetOnclickListener);
        return convertView;
    }

    class KhUserViewHolder {
        TextView name;
        TextView account;
        TextView gochat;
        TextView reset;
    }
}
