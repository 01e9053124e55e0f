/*
 * Binds each BoatZhdBean item into a row: the notice number, ship name, a count, a state, the
 * material name, the estimated loading weight and the expected loading window. getCount and
 * getView read data.getData(), which must therefore be non-null. The weight is converted with
 * UtilityTool.getKg2T before the tons label is added. The start and end times each go through
 * UtilityTool.getString and are joined with a hyphen.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BoatZhdBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class BoatZhdListDataAdapter extends BaseAdapter {
   private BoatZhdBean data;
   /**
    * Reassigned on every getView call to the holder of the current row; it holds nothing between
    * calls.
    */
   private ViewHolder holder;
   public BoatZhdBean getData() {
	return data;
}
public  BoatZhdListDataAdapter(BoatZhdBean result) {
		this.data = result;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// View-holder pattern: inflate and look up the views once per new row, then reuse them
		// through the view's tag.
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.boatzcdlistitem, null);
			holder = new ViewHolder();
			holder.ysnum = convertView
					.findViewById(R.id.ysnum);
			holder.time_tv = convertView
					.findViewById(R.id.time_tv);
			holder.nums = convertView.findViewById(R.id.nums);
			holder.boatname = convertView.findViewById(R.id.boatname);
			holder.state = convertView.findViewById(R.id.state);
			holder.gg_tv = convertView.findViewById(R.id.gg_tv);
			holder.th_state = convertView.findViewById(R.id.th_state);
			holder.status_tv = convertView.findViewById(R.id.status_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Assumes 0 <= position < getCount(), which the list view guarantees because getCount
		// reads the same list.
		BoatZhdBean.BoatZhdItemBean bean = data.getData().get(position);
		holder.time_tv.setText(bean.getUpdTime());
		holder.ysnum.setText("装船通知单号："+bean.getNoticeNo());
		holder.boatname.setText(bean.getShipName());
		// Prefixing the count with an empty string makes it a String. That way setText takes the
		// CharSequence overload and never reads the value as a resource id.
		holder.nums.setText(""+bean.getCnt());
		holder.state.setText(bean.getState());
		holder.gg_tv.setText("原料名称："+bean.getMatrlName());
		holder.th_state.setText("预计装船重量："+UtilityTool.getKg2T(bean.getEstWgt())+"吨");
		holder.status_tv.setText("预计装船时间："+UtilityTool.getString(bean.getExpShipStart())+"-"+UtilityTool.getString(bean.getExpShipEnd()));
		return convertView;
	}
	
	/**
	 * Caches one row's TextViews so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView ysnum;
		TextView  time_tv,nums,boatname,state,th_state,gg_tv,status_tv,Hname;
		ImageView icon;
	}
	
}
