/*
 * Lists a GysYwtCarListParserBean's vehicle entries as gysywt_item rows. Each row shows the
 * displist number, a driver/plate/phone line, and a status text with its next step chosen from the
 * entry's state. getItemViewType is not overridden, so BaseAdapter's default type 0 sends every
 * row through the binding branch. Rows are recycled through the OneViewHolder tag.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.GysYwtCarListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class YwtShListAdapter extends BaseAdapter {

	private GysYwtCarListParserBean result;
	/**
	 * Reassigned on each getView call and holds the row being bound.
	 */
	OneViewHolder oneholder;
	public YwtShListAdapter(GysYwtCarListParserBean result) {
		super();
		this.result = result;
	}

	@Override
	public int getCount() {
		// Requires result and its data list to be non-null.
		return result.getData().size();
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
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				oneholder = new OneViewHolder();
				convertView = View.inflate(App.getContext(), R.layout.gysywt_item, null);
				oneholder.dwt_tip = (TextView) convertView.findViewById(R.id.dth_tip);
				oneholder.next_tip = (TextView) convertView.findViewById(R.id.next_tip);
				oneholder.thnum = (TextView) convertView.findViewById(R.id.thnum);
				oneholder.carinfo = (TextView) convertView.findViewById(R.id.carinfo);
				convertView.setTag(oneholder);
			} else {
				oneholder = (OneViewHolder) convertView.getTag();
			} 
			if(result!=null){
				GysYwtCarListParserBean.GysDwtDetailDataItemParserBean bean = result.getData().get(position);
				oneholder.thnum.setText(bean.getDisplistNo());
				// Without a driver name, carinfo is cleared. When there is one, plate
				// number and phone must be non-null, since String.concat throws on a null
				// argument.
				if(UtilityTool.isNotNull(bean.getDriverName())){
					oneholder.carinfo.setText(bean.getDriverName().concat("/").concat(bean.getPlateNum()).concat("/").concat(bean.getDriverPhone()));
				}else{
					oneholder.carinfo.setText("");
				}
				// State 0 is waiting to load, state 1 depends on whether makecardMain has an
				// inTime, and states 2 and 3 show the same finished text. Any other value sets
				// neither text, so a recycled row keeps the previous entry's status.
				switch (bean.getState()) {
				case 0:
					oneholder.dwt_tip.setText("待装货");
					oneholder.next_tip.setText("下一步：前去装货");
					break;
				case 1:
					// A missing makecardMain, or an inTime that UtilityTool.isNotNull rejects,
					// gives the in-transit texts; state 1 with an inTime gives the entered-factory
					// texts.
					if(bean.getMakecardMain()==null||!UtilityTool.isNotNull(bean.getMakecardMain().getInTime())){
						oneholder.dwt_tip.setText("装货完成，运输中");
						oneholder.next_tip.setText("下一步：运输中");
					}else{
						oneholder.dwt_tip.setText("已进厂，送货中");
						oneholder.next_tip.setText("下一步：前往仓库送货");
					}
					
					break;
				case 2:
					oneholder.dwt_tip.setText("送货完成，已出厂");
					oneholder.next_tip.setText("查看详情");
					break;
				case 3:
					oneholder.dwt_tip.setText("送货完成，已出厂");
					oneholder.next_tip.setText("查看详情");
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}

	class OneViewHolder {
		private TextView thnum,dwt_tip,next_tip,carinfo;
	}
	 
}
