/*
 * Lists ship transport orders, showing the transport number, voyage, creation time, loading and
 * discharge ports, and a status line with a next-step hint derived from the order's state code.
 * The data comes only through the constructor, and getData returns that same bean so a caller can
 * change its list in place and then refresh. getCount and getView dereference the bean and its
 * inner list without null checks, so both must be present. Rows are inflated once and reused
 * through the holder kept as the view tag.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BoatTransListParserBean;
import com.hm.ztiancloud.domains.BoatTransListParserBean.BoatTransDataBean;
import com.hm.ztiancloud.utils.App;

public class BoatDjdListDataAdapter extends BaseAdapter {

	private BoatTransListParserBean data;

	public BoatTransListParserBean getData() {
		return data;
	}

	public BoatDjdListDataAdapter(BoatTransListParserBean result) {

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

	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.boatdthlistitem, null);
			holder = new ViewHolder();
			holder.ysnum = (TextView) convertView.findViewById(R.id.ysnum);
			holder.yshcname = (TextView) convertView
					.findViewById(R.id.yshcname);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.startname = (TextView) convertView
					.findViewById(R.id.startname);
			holder.endname = (TextView) convertView.findViewById(R.id.endname);
			holder.th_state = (TextView) convertView
					.findViewById(R.id.th_state);
			holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, leaving the recycled row's previous texts.
		BoatTransDataBean bean = data.getData().get(position);
		if (bean != null) {
			holder.ysnum.setText("运输单号：" + bean.getTransNo());
			holder.yshcname.setText("运输航次：" + bean.getShipNo());
			holder.time_tv.setText(bean.getCreateTime());
			holder.startname.setText(bean.getLoadPortName());
			holder.endname.setText(bean.getDiscPortName());
			
			// States "1" to "5" and "70" set a next-step hint; "0", "6" and "7" are terminal
			// states and clear it. Any code not listed leaves both texts unchanged.
			switch(bean.getState()){
			case "0":
				holder.th_state.setText("已派单，作废");
				holder.status_tv.setText("");
				break;
			case "1":
				holder.th_state.setText("已派单，待接单");
				holder.status_tv.setText("下一步：立即接单");
				break;
				
			case "2":
				holder.th_state.setText("已接单,待装货");
				holder.status_tv.setText("下一步：前去码头装货");
				break;
				
			case "3":
				holder.th_state.setText("运输中，待报港");
				holder.status_tv.setText("下一步：到达报港点报港");
				break;
			case "4":
				holder.th_state.setText("已报港，待卸货");
				holder.status_tv.setText("下一步：前去码头卸货");
				break;
			case "5":
				holder.th_state.setText("已卸货，待离港");
				holder.status_tv.setText("下一步：申请离港");
				break;	
				
			case "6":
				holder.th_state.setText("已派单，清仓");
				holder.status_tv.setText("");
				break;
				
			case "7":
				holder.th_state.setText("已完成，离港");
				holder.status_tv.setText("");
				break;
				
			case "70":
				holder.th_state.setText("已申请，待离港");
				holder.status_tv.setText("下一步：离港，待审核");
				break;	
			}
		}
		return convertView;
	}



	/**
	 * View references looked up once at inflation and reused for each later bind of the row.
	 */
	class ViewHolder {
		TextView ysnum;
		TextView yshcname;
		TextView time_tv;
		TextView startname;
		TextView endname;
		TextView th_state;
		TextView status_tv;
		ImageView icon;
	}
}
