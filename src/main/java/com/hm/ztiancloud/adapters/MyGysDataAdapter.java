/*
 * Lists companies one row per entry, showing a labelled supplier number and the name. The data may
 * be null or replaced through setData, and getCount returns 0 while the data or its list is null.
 * Replacing the data does not refresh the list by itself, so the caller must make the list bind
 * again.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CompanyParserBean;
import com.hm.ztiancloud.utils.App;

public class MyGysDataAdapter extends BaseAdapter {
	private CompanyParserBean data;

	/**
	 * Stores the new bean only and does not notify the list.
	 */
	public void setData(CompanyParserBean data) {
		this.data = data;
	}

	public MyGysDataAdapter(CompanyParserBean data) {
		super();
		this.data = data;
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.addkh_item,
					null);
			holder = new MyGysDataViewHolder();
			holder.khnumber = (TextView) convertView
					.findViewById(R.id.khnumber);
			holder.companyname = (TextView) convertView
					.findViewById(R.id.companyname);

			convertView.setTag(holder);
		} else {
			holder = (MyGysDataViewHolder) convertView.getTag();
		}
		// Uses the same null checks as getCount; if they fail, a recycled row keeps its previous
		// text.
		if (data != null && data.getData() != null && data.getData().size() > 0) {
			CompanyParserBean.CompanyItemBean itemBean = data.getData().get(position);
			holder.khnumber.setText("供应商编号：" + itemBean.getcNo());
			holder.companyname.setText(itemBean.getName());
		}

		return convertView;
	}

	public CompanyParserBean getData() {
		return data;
	}

	/**
	 * Reassigned on every getView call, so it only refers to the row being bound.
	 */
	private MyGysDataViewHolder holder;

	class MyGysDataViewHolder {
		TextView khnumber;
		TextView companyname;
	}
}
