/*
 * Lists ship weighing entries with ship name, weight, owner, cargo and transport number, plus a
 * coloured status label that also acts as a confirm button. The label text comes from the weight
 * state combined with the entry's own state, and the label carries the whole entry as its tag so
 * the listener from setConfirClickListener can act on it. The label is enabled only when there is
 * a weight and the weight state is not "1". Data comes from the constructor or setData, and
 * getCount dereferences it without a null check.
 */
package com.hm.ztiancloud.adapters;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BoatFpListBean;
import com.hm.ztiancloud.domains.BoatFpListBean.BoatFpListItemBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class BoatFpListDataAdapter extends BaseAdapter {

	private BoatFpListBean data;

	public void setData(BoatFpListBean data) {
		this.data = data;
	}

	public BoatFpListBean getData() {
		return data;
	}

	/**
	 * Shared click handler for every row's status label; must be set before rows are bound, or
	 * labels get a null listener.
	 */
	private View.OnClickListener ConfirClickListener;

	public BoatFpListDataAdapter(BoatFpListBean result) {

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

	private BoatListViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.boat_fp_listitem,
				null);
			holder = new BoatListViewHolder();
			holder.weight_tv = (TextView) convertView
					.findViewById(R.id.weight_tv);
			holder.Name = (TextView) convertView.findViewById(R.id.Name);
			holder.state_tv = (TextView) convertView.findViewById(R.id.state_tv);
			holder.cdName = (TextView) convertView.findViewById(R.id.cdName);
			holder.hwName = (TextView) convertView.findViewById(R.id.hwName);
			holder.ysdh = (TextView) convertView.findViewById(R.id.ysdh);

			convertView.setTag(holder);
		} else {
			holder = (BoatListViewHolder) convertView.getTag();
		}
		BoatFpListItemBean bean = data.getData().get(position);
		if (bean != null) {
			holder.Name.setText(bean.getShipName());
			
			holder.weight_tv.setText(bean.getWgt());
			
			// Weight state "0" shows cancelled when state is "0", in review when a weight exists,
			// else a blank; "1" is always blank; "2" and "3" show cancelled when state is "0",
			// otherwise failed or over quota in orange. Every other value shows cancelled.
			switch(UtilityTool.getString(bean.getWgtState())){
			case "0":

				if(UtilityTool.getString(bean.getState()).equals("0")){
					holder.state_tv.setText(Html
							.fromHtml("<font color='#000'>已取消</font>"));
				}else if(UtilityTool.isNotNull(bean.getWgt())){
					holder.state_tv.setText(Html
							.fromHtml("<font color='#157EFA'>审核中</font>"));
				}else{
					holder.state_tv.setText(Html
							.fromHtml("<font color='#000'> </font>"));
				}
				
				break;
			case "1":
				holder.state_tv.setText(Html
						.fromHtml("<font color='#000'> </font>"));
				break;
			case "2":
				if(UtilityTool.getString(bean.getState()).equals("0")){
					holder.state_tv.setText(Html
							.fromHtml("<font color='#000'>已取消</font>"));
				}else{
					holder.state_tv.setText(Html
							.fromHtml("<font color='#CD4800'>未通过</font>"));
				}
				break;
			case "3":
				if(UtilityTool.getString(bean.getState()).equals("0")){
					holder.state_tv.setText(Html
							.fromHtml("<font color='#000'>已取消</font>"));
				}else{
					holder.state_tv.setText(Html
							.fromHtml("<font color='#CD4800'>已超量</font>"));
				}
				break;
			default:
				holder.state_tv.setText(Html
						.fromHtml("<font color='#000'>已取消</font>"));
				break;
			}

			holder.cdName.setText("船东：" + bean.getShiperName());
			holder.hwName.setText("货物：" + bean.getMatrlName());
			holder.ysdh.setText("运输单号：" + bean.getTransNo());
			// The entry itself becomes the tag, so the click handler receives the full bean rather
			// than just a position.
			holder.state_tv.setTag(bean);
		}

		// For example weight state "2" with weight "30" enables the label, while weight state "0"
		// with no weight disables it; a null entry also disables it.
		if(bean == null || "1".equals(bean.getWgtState()) || (UtilityTool.isNull(bean.getWgt()))){
			holder.state_tv.setEnabled(false);
		}else{
			holder.state_tv.setEnabled(true);
		}
		
		// Attached on every bind so that recycled rows always use the current listener.
		holder.state_tv.setOnClickListener(ConfirClickListener);
		

		return convertView;
	}

	public void setConfirClickListener(View.OnClickListener confirClickListener) {
		ConfirClickListener = confirClickListener;
	}

	class BoatListViewHolder {
		TextView weight_tv;
		TextView state_tv;
		TextView Name;
		TextView cdName;
		TextView hwName;
		TextView ysdh;
	}
}
