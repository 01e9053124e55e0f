/*
 * Binds each entry of the bean's list to a row showing its ticket number, carrier, creation time
 * and labelled gross, tare and net weights. The bean is fixed at construction, but getCount and
 * getView read its list on every call. Changes to that list therefore show once the list binds its
 * rows again.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBoundParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class MyBoundListDataAdapter extends BaseAdapter {
	/**
	 * Must be non-null, because getCount and getView dereference it without a check.
	 */
	private  CloudBoundParserBean data;
	private ViewHolder holder;

	public MyBoundListDataAdapter(CloudBoundParserBean data) {
		super();
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null inner list counts as zero rows, and an empty list also gives zero.
		if(data.getData()==null){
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
			convertView = View.inflate(App.getContext(),
					R.layout.boundlistitem, null);
			holder = new ViewHolder();
			holder.bdnum = (TextView) convertView
					.findViewById(R.id.bdnum);
			holder.carnum = (TextView) convertView
					.findViewById(R.id.carnum);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.mznum = (TextView) convertView
					.findViewById(R.id.mznum);
			holder.pznum = (TextView) convertView
					.findViewById(R.id.pznum);
			holder.jznum = (TextView) convertView
					.findViewById(R.id.jznum);
			convertView.setTag(holder); 
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position ranges over getCount's result, so it stays within the list's bounds.
		CloudBoundParserBean.CloudBoundItemParserBean item = data.getData().get(position);
		holder.bdnum.setText("磅单号："+UtilityTool.getString(item.getWgtlistNo()));
		holder.carnum.setText(UtilityTool.getString(item.getCarrierNo()));
		holder.time_tv.setText(UtilityTool.getString(item.getCreateTime()));
		holder.mznum.setText("毛重："+UtilityTool.getString(item.getPoundWgt()));
		holder.pznum.setText("皮重："+UtilityTool.getString(item.getTartWgt()));
		holder.jznum.setText("净重："+UtilityTool.getString(item.getNetWgt()));

		return convertView;
	}
	public CloudBoundParserBean getData() {
		return data;
	}
	/**
	 * Cached view lookups for one row, stored in the row's tag.
	 */
	class ViewHolder {
		TextView bdnum;
		TextView carnum;
		TextView time_tv;
		TextView mznum;
		TextView pznum;
		TextView jznum;
	}

}
