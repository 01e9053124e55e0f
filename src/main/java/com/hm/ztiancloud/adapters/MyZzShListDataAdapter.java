/*
 * Shows each ShdParserBean data entry as a zzshlistitem row. getCount sizes the list from the
 * bean's list, and getView binds the item at each position. A ViewHolder is cached in the row's
 * tag so recycled rows skip the view lookups. setData swaps the whole bean, and getCount and
 * getView read the new one on their next call. The row shows the notice number, create date, send
 * time, material name, quantity with unit, spec, and a state label mapped from a string code.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.ShdParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class MyZzShListDataAdapter extends BaseAdapter {

	private ShdParserBean data;

	public MyZzShListDataAdapter(ShdParserBean data) {
		this.data=data;
	}
	public ShdParserBean getData() {
		return data;
	}
	/**
	 * Only the reference is replaced, so the list shows the new data after the adapter is asked to
	 * refresh.
	 */
	public void setData(ShdParserBean data) {
		this.data = data;
	}
	@Override
	public int getCount() {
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
	private ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.zzshlistitem, null);
			holder = new ViewHolder();

			holder.toplay = (RelativeLayout) convertView.findViewById(R.id.toplay);
			holder.shnoticenum= (TextView) convertView.findViewById(R.id.shnoticenum);
			holder.time_tv=(TextView) convertView.findViewById(R.id.time_tv);
			holder.shtime_tv= (TextView) convertView.findViewById(R.id.shtime_tv);

			holder.Hname=(TextView) convertView.findViewById(R.id.Hname);
			holder.nums_tv=(TextView) convertView.findViewById(R.id.nums_tv);

			holder.gg_tv = (TextView) convertView.findViewById(R.id.gg_tv);
			holder.state_tv = (TextView) convertView.findViewById(R.id.state_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position must be below getCount, because it indexes the bean's list directly.
		ShdParserBean.ShdDataParserBean item = this.data.getData().get(position);
		holder.shnoticenum.setText("送货通知单号："+UtilityTool.getString(item.getDeliveryNo()));
		// The create time must match "yyyy-MM-dd HH:mm:ss", and the row shows only its "MM/dd"
		// part; an empty time clears it.
		if(UtilityTool.isNotNull(item.getCreateTime())) {
			// The text is parsed into a millisecond value first and then formatted again, so only
			// the month/day part is kept.
			long time = UtilityTool.getDefineTimeLong(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
			holder.time_tv.setText(UtilityTool.getDefineDayDateString(time,"MM/dd"));
		} else {
			holder.time_tv.setText("");
		}
		holder.shtime_tv.setText("送货时间："+UtilityTool.getString(item.getSendTime()));

		holder.Hname.setText(UtilityTool.getString(item.getMatrlName()));
		// Quantity and unit are joined with no separator, so "12" and "kg" show as "12kg".
		holder.nums_tv.setText("数量："+UtilityTool.getString(item.getPlanNum())+UtilityTool.getString(item.getMeterUnit()));
		holder.gg_tv.setText("规格："+UtilityTool.getString(item.getSpecs()));
		// State codes "1" to "4" each map to a fixed label. Any other code leaves state_tv as it
		// was, which on a recycled row is the text of the row shown there before.
		switch (item.getState()) {
			case "1":
				holder.state_tv.setText("待委托送货");
				break;
			case "2":
				holder.state_tv.setText("已委托送货");
				break;
			case "3":
				holder.state_tv.setText("已关闭");
				break;
			case "4":
				holder.state_tv.setText("已取消");
				break;
			default:
				break;
		}

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView depart_tv,gg_tv,nums_tv,Hname,state_tv,shtime_tv,shnoticenum;
		RelativeLayout toplay;
		TextView time_tv;
	}


}
