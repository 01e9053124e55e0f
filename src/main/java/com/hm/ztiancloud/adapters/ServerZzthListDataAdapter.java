/*
 * Shows FhdParserBean entries as order cards: order and dispatch numbers, company, product name
 * and type, quantity and weight, size, update date and a status whose color tints the card's top
 * bar. getView recycles rows through a ViewHolder tag and derives the status text and background
 * from getState() and the lading number. getData returns the bean, since getItem gives nothing.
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

public class ServerZzthListDataAdapter extends BaseAdapter
{
	private FhdParserBean data;

	public ServerZzthListDataAdapter(FhdParserBean data)
	{
		this.data = data;
	}

	@Override
	public int getCount()
	{
		return data.getData().size();
	}

	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(App.getContext(), R.layout.zzthlistitem, null);
			holder = new ViewHolder();
			holder.toplay = (RelativeLayout) convertView.findViewById(R.id.toplay);
			holder.ddnum = convertView.findViewById(R.id.ddnum);
			holder.fhnum = convertView.findViewById(R.id.fhnum);
			holder.depart_tv = convertView.findViewById(R.id.depart_tv);
			holder.time_tv = convertView.findViewById(R.id.time_tv);
			holder.Hname = convertView.findViewById(R.id.Hname);
			holder.nums_tv = convertView.findViewById(R.id.nums_tv);
			holder.gg_tv = convertView.findViewById(R.id.gg_tv);
			holder.state_tv = convertView.findViewById(R.id.state_tv);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		FhdParserBean.FhdDataParserBean bean = data.getData().get(position);
		holder.ddnum.setText("订单号：" + UtilityTool.getString(bean.getOrderNo()));
		holder.fhnum.setText("发货单号：" + UtilityTool.getString(bean.getDisplistNo()));
		if (UtilityTool.isNotNull(bean.getUpdateTime())){
			// updateTime is parsed as yyyy-MM-dd HH:mm:ss and shown as MM/dd only; an absent value
			// clears the field so a recycled row shows no old date.
			long longTime = UtilityTool.getDefineTimeLong(bean.getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
			holder.time_tv.setText(UtilityTool.getDefineDayDateString(longTime, "MM/dd"));
		} else
		{
			holder.time_tv.setText("");
		}
		holder.depart_tv.setText(UtilityTool.getString(bean.getCompName()));
		holder.Hname.setText(UtilityTool.getString(bean.getProdTypeName()) + UtilityTool.getString(bean.getProdType()));
		// Weight goes through getKg2T and is labeled in tonnes after the quantity, joined with a
		// slash.
		holder.nums_tv.setText("数量：" + UtilityTool.getString(bean.getQty()) + "/" + "重量：" + UtilityTool.getString(UtilityTool.getKg2T(bean.getWgt())) + "吨");
		// Size is thick*width*length plus L, so 2, 1250 and 6000 produce text ending in
		// 2*1250*6000L.
		holder.gg_tv.setText("规格：" + UtilityTool.getString(bean.getThick()) + "*" + UtilityTool.getString(bean.getWidth()) + "*" + UtilityTool.getString(bean.getLength()) + "L");
		// Resets the bar to gray first, so a state outside 0 to 2 gets gray instead of a recycled
		// row's color; state_tv is not written for such values.
		holder.toplay.setBackground(App.getContext().getResources().getDrawable(R.drawable.top_radius_gray));
		switch (bean.getState())
		{
			case 0:
				holder.state_tv.setText("已取消");
				holder.toplay.setBackground(App.getContext().getResources().getDrawable(R.drawable.top_radius_gray));
				break;
			case 1:
				// In state 1 the lading number decides the label: a value that passes isNull or
				// equals "0" means pickup still awaits entrustment (orange), anything else means
				// it is entrusted (green).
				String trustLadNum = bean.getLadNum();
				if (UtilityTool.isNull(trustLadNum) || (UtilityTool.isNotNull(trustLadNum) && trustLadNum.equals("0")))
				{
					holder.state_tv.setText("待委托提货");
					holder.toplay.setBackground(App.getContext().getResources().getDrawable(R.drawable.top_radius_orange));
				} else
				{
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

	public FhdParserBean getData()
	{
		return data;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	class ViewHolder
	{
		ImageView icon;
		TextView ddnum;
		TextView fhnum;
		TextView depart_tv;
		TextView time_tv;
		TextView Hname;
		TextView nums_tv;
		TextView gg_tv;
		TextView state_tv;
		RelativeLayout toplay;
	}
}
