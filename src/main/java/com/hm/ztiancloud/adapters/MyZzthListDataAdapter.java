/*
 * Shows each FhdParserBean data entry as a zzthlistitem row. getView binds the item at each
 * position into a ViewHolder cached in the row's tag. Each row shows order and dispatch numbers,
 * an update date cut to month/day, the department, the product, quantity and weight, and the spec.
 * An integer state picks both the state label and the background drawable of the row's top bar.
 * The bean is kept as a reference and read again on every call, and it is exposed through getData.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.FhdParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class MyZzthListDataAdapter extends BaseAdapter {

	private FhdParserBean data;

	public MyZzthListDataAdapter(FhdParserBean data) {
		this.data=data;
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
			convertView = View.inflate(App.getContext(), R.layout.zzthlistitem, null);
			holder = new ViewHolder();

			holder.toplay = (RelativeLayout) convertView.findViewById(R.id.toplay);
			holder.ddnum= (TextView) convertView.findViewById(R.id.ddnum);
			holder.fhnum=(TextView) convertView.findViewById(R.id.fhnum);

			holder.depart_tv = (TextView) convertView.findViewById(R.id.depart_tv);
			holder.time_tv=(TextView) convertView.findViewById(R.id.time_tv);
			holder.Hname=(TextView) convertView.findViewById(R.id.Hname);
			holder.nums_tv=(TextView) convertView.findViewById(R.id.nums_tv);

			holder.gg_tv = (TextView) convertView.findViewById(R.id.gg_tv);
			holder.state_tv = (TextView) convertView.findViewById(R.id.state_tv);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FhdParserBean.FhdDataParserBean item = this.data.getData().get(position);
		holder.ddnum.setText("订单号："+UtilityTool.getString(item.getOrderNo()));
		holder.fhnum.setText("发货单号："+UtilityTool.getString(item.getDisplistNo()));
		// An empty update time clears the date text instead of parsing it. Otherwise the
		// "yyyy-MM-dd HH:mm:ss" text is turned into milliseconds and shown as "MM/dd".
		if(UtilityTool.isNotNull(item.getUpdateTime())) {
			long time = UtilityTool.getDefineTimeLong(item.getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
			holder.time_tv.setText(UtilityTool.getDefineDayDateString(time,"MM/dd"));
		} else {
			holder.time_tv.setText("");
		}
		// The department line joins the base name, passed through getBaseNameString, with the
		// sales office, with no separator.
		holder.depart_tv.setText(UtilityTool.getBaseNameString(item.getBaseName())+UtilityTool.getString(item.getSaleOffice()));
		holder.Hname.setText(UtilityTool.getString(item.getProdTypeName())+UtilityTool.getString(item.getProdType()));
		// The weight passes through UtilityTool.getKg2T before the fixed unit suffix, and the
		// count and weight share one line split by "/".
		holder.nums_tv.setText("数量："+UtilityTool.getString(item.getQty())+"/重量："+UtilityTool.getString(UtilityTool.getKg2T(item.getWgt()))+"吨");
		holder.gg_tv.setText("规格："+UtilityTool.getString(item.getSizeMsg()));
		// The bar is reset to gray before the switch, so a state other than 0, 1 or 2 does not
		// keep the colour of the row this view showed before. The state text itself is not reset.
		holder.toplay.setBackground(App.getContext().getResources().getDrawable(R.drawable.top_radius_gray));
		switch (item.getState()) {
			case 0:
				holder.state_tv.setText("已取消");
				holder.toplay.setBackground(App.getContext().getResources().getDrawable(R.drawable.top_radius_gray));
				break;
			case 1:
				// no pick-up quantity yet means it still has to be delegated
				String lad_num = item.getLadNum();
				// A null lading number or "0" gives the pending label and an orange bar. Any other
				// value, for example "5", gives the delegated label and a green bar.
				if(UtilityTool.isNull(lad_num)||(UtilityTool.isNotNull(lad_num)&&lad_num.equals("0"))) {
					holder.state_tv.setText("待委托提货");
					holder.toplay.setBackground(App.getContext().getResources().getDrawable(R.drawable.top_radius_orange));
				}else {
					holder.state_tv.setText("已委托提货");
					holder.toplay.setBackground(App.getContext().getResources().getDrawable(R.drawable.top_radius_green));
				}
				break;
			case 2:
				holder.state_tv.setText("已完成");
				holder.toplay.setBackground(App.getContext().getResources().getDrawable(R.drawable.top_radius_gray));
				break;
		}


		return convertView;
	}
	public FhdParserBean getData() {
		return data;
	}
	class ViewHolder {
		ImageView icon;
		TextView depart_tv,gg_tv,nums_tv,Hname,state_tv,ddnum,fhnum;
		RelativeLayout toplay;
		TextView time_tv;
	}


}
