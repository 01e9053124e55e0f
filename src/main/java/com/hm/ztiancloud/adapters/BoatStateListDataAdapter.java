/*
 * Shows each entry of a BoatStateParserBean's item list as one row with the owner name, ship name,
 * shipping status and the time of the last update. getCount and getView both read data.getData(),
 * so the bean and its list must be non-null whenever the list view asks for rows. setData only
 * swaps the reference, so the caller still has to notify the adapter for the list to redraw.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BoatStateParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class BoatStateListDataAdapter extends BaseAdapter {
   /**
    * Backing bean: row i is bound from data.getData().get(i).
    */
   private BoatStateParserBean data;
   /**
    * Shared by all rows. Each getView call points it at the holder of the row being bound, so it
    * carries no state from one call to the next.
    */
   private BoatListViewHolder holder;
   public  BoatStateListDataAdapter(BoatStateParserBean data) {
		this.data = data;
	}
	@Override
	public int getCount() {
		
		return data.getData().size();
	}

	/**
	 * Rows expose no item object or id; callers reach the row data through getData instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private View.OnClickListener ConfirClickListener;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The four TextViews are looked up only when a row is first inflated. Recycled rows get
		// them back from the tag set below.
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.boat_state_listitem, null);
			holder = new BoatListViewHolder();
			holder.Name = convertView
					.findViewById(R.id.Name);
			holder.boatName = convertView
					.findViewById(R.id.boatName);
			holder.boatState = convertView
					.findViewById(R.id.boatState);
			holder.updateTime = convertView.findViewById(R.id.updateTime);
			convertView.setTag(holder);
		} else {
			holder = (BoatListViewHolder) convertView.getTag();
		}
		
		BoatStateParserBean.BoatStateItemParserBean bean = data.getData().get(position);
		holder.Name.setText("船东姓名："+bean.getShiperName());
		holder.boatName.setText("船舶姓名："+bean.getShipName());
		// The status line is written only when a status code is present. Code "0" also appends the
		// port name in brackets after the status name.
		if(UtilityTool.isNotNull(bean.getStatusCode()))
		holder.boatState.setText("船运状态："+bean.getStatusName()+(bean.getStatusCode().equals("0")?("（"+bean.getShipportName()+")"):""));
		if(UtilityTool.isNotNull(bean.getStateUpdTime()))
		holder.updateTime.setText("更新时间："+bean.getStateUpdTime());
		
		
		return convertView;
	}
	
	class BoatListViewHolder {

		TextView  Name,boatName,boatState,updateTime;

	}
	public void setData(BoatStateParserBean data) {
		this.data = data;
	}
	public BoatStateParserBean getData() {
		return data;
	}
	
}
