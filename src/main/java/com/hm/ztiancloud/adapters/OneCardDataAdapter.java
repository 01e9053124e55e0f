/*
 * Lists meal card consumption records from result.getData().getDetails(), one row of onecard_item
 * per record. Each row shows the account day formatted as a date and time, the order amount as a
 * negative amount, and the split between the personal and the company account. The bean is set
 * once in the constructor and has no setter.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.MealCardConsListBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

/**
 * 一卡通消费明细: one row per consumption, with its time, the order amount and how it was paid
 * (personal money and company allowance). No details show no rows.
 */
public class OneCardDataAdapter extends BaseAdapter {

    private MealCardConsListBean result;
    private OneCardViewHolder holder;

    public OneCardDataAdapter(MealCardConsListBean result) {
        this.result = result;
    }

    @Override
    public int getCount() {
        // Any missing level of the chain (bean, data or details) gives zero rows instead of
        // failing.
        if (result == null || result.getData() == null || result.getData().getDetails() == null) {
            return 0;
        }
        return result.getData().getDetails().size();
    }

    @Override
    public Object getItem(int position) {
        return result.getData().getDetails().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.onecard_item, null);
            holder = new OneCardViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            convertView.setTag(holder);
        } else {
            holder = (OneCardViewHolder) convertView.getTag();
        }
        MealCardConsListBean.MealCardConsDataListBean item = result.getData().getDetails().get(position);
        // getAccountDay() is formatted with the pattern yyyy-MM-dd HH:mm, so the row shows minutes
        // but no seconds.
        holder.date.setText(UtilityTool.getDefineDayDateString(item.getAccountDay(), "yyyy-MM-dd HH:mm"));
        // The leading minus and ￥ mark the amount as spent; the number itself goes through
        // UtilityTool.getMoneyString.
        holder.money.setText("-￥" + UtilityTool.getMoneyString(item.getT_Money()));
        // The two account amounts are concatenated as they are, without getMoneyString, so their
        // format is whatever the bean's getters return as text.
        holder.detail.setText("个人帐户：￥" + item.getPersonalMoney() + "，公司帐户：￥" + item.getCompanyMoney());
        return convertView;
    }

    class OneCardViewHolder {
        TextView date;
        TextView money;
        TextView detail;
    }
}
