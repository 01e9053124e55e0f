/*
 * Shows each entry of a CloudZbBookParserBean's data list as one list row. getCount takes the row
 * count from that list, and getView fills a zblistitem row for each position from the matching
 * item. A row view is inflated only when the list hands over no recycled view; its text views are
 * cached in a ViewHolder kept as the view's tag. The bean from the constructor is kept as a
 * reference, and each call reads its list again, so changes to that list appear on the next
 * redraw.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudZbBookParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class MyZBbookrListDataAdapter extends BaseAdapter {

	private CloudZbBookParserBean data;

	public MyZBbookrListDataAdapter(CloudZbBookParserBean data) {
		this.data=data;
	}
	@Override
	public int getCount() {
		// A bean whose data list is null gives an empty list instead of an exception.
		if(null==data.getData()) {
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
	private ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs once per
		// inflated row, not once per bind.
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.zblistitem, null);
			holder = new ViewHolder();

			holder.ddnum= (TextView) convertView.findViewById(R.id.ddnum);
			holder.fhnum=(TextView) convertView.findViewById(R.id.fhnum);

			holder.time_tv=(TextView) convertView.findViewById(R.id.time_tv);
			holder.zbnum=(TextView) convertView.findViewById(R.id.zbnum);


			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.gg_tv = (TextView) convertView.findViewById(R.id.gg_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position indexes straight into the bean's list, so it must stay below getCount.
		CloudZbBookParserBean.CloudZbBookItemParserBean item = this.data.getData().get(position);
		holder.ddnum.setText("订单号："+UtilityTool.getString(item.getOrderno()));
		holder.fhnum.setText("发货单号："+UtilityTool.getString(item.getTallyno()));
		// only the "HH:mm" part of "date time" is shown
		if(item.getUpdateTime().split(" ").length==2) {
			holder.time_tv.setText(UtilityTool.getString(item.getUpdateTime().split(" ")[1].substring(0, 5)));
		} else {
			holder.time_tv.setText("");
		}
		holder.zbnum.setText("质保书单号："+UtilityTool.getString(item.getMillsheetno()));

		holder.name.setText(UtilityTool.getString(item.getProductnamech()));
		holder.gg_tv.setText("规格："+UtilityTool.getString(item.getSpecmark()));
		return convertView;
	}

	public CloudZbBookParserBean getData() {
		return data;
	}

	class ViewHolder {
		ImageView icon;
		TextView name,gg_tv,zbnum,time_tv,fhnum,ddnum;
	}
}
