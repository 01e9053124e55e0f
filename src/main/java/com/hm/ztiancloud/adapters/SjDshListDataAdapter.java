/*
 * Binds an SjShCarDetailListParserBean to rows of the sjdthlistitem layout, one per data entry,
 * each showing order number, customer name, creation time, material name and specification.
 * getView recycles views through a ViewHolder tag, and getData returns the bean for callers, as
 * getItem gives null.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjShCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class SjDshListDataAdapter extends BaseAdapter
{
	private SjShCarDetailListParserBean data;

	public SjDshListDataAdapter(SjShCarDetailListParserBean result)
	{
		this.data = result;
	}

	public SjShCarDetailListParserBean getData()
	{
		return data;
	}

	@Override
	public int getCount()
	{
		// Assumes getData() is non-null; the list size is the row count.
		return data.getData().size();
	}

	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(App.getContext(), R.layout.sjdthlistitem, null);
			holder = new ViewHolder();
			holder.ddnum = convertView.findViewById(R.id.ddnum);
			holder.khname = convertView.findViewById(R.id.khname);
			holder.time_tv = convertView.findViewById(R.id.time_tv);
			holder.Hname = convertView.findViewById(R.id.Hname);
			holder.nums_tv = convertView.findViewById(R.id.nums_tv);
			holder.gg_tv = convertView.findViewById(R.id.gg_tv);
			holder.th_state = convertView.findViewById(R.id.th_state);
			holder.status_tv = convertView.findViewById(R.id.status_tv);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		SjShCarDetailListParserBean.SjShCarDetailDataBean detailDataBean = data.getData().get(position);
		holder.ddnum.setText("订单号：" + UtilityTool.getString(detailDataBean.getOrderNo()));
		// The customer-name label is filled from getSuppName().
		holder.khname.setText("客户名称：" + UtilityTool.getString(detailDataBean.getSuppName()));
		// createTime is shown as it arrives, through getString only, with no date parsing here.
		holder.time_tv.setText(UtilityTool.getString(detailDataBean.getCreateTime()));
		holder.Hname.setText(UtilityTool.getString(detailDataBean.getMatrlName()));
		// Specs are shown as one string after the label, unlike lists that build size from
		// separate dimensions.
		holder.gg_tv.setText("规格：" + UtilityTool.getString(detailDataBean.getSpecs()));
		return convertView;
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

	/**
	 * Holds the views looked up once per inflated row; on reuse the holder is recovered from the
	 * view tag.
	 */
	class ViewHolder
	{
		ImageView icon;
		TextView ddnum;
		TextView khname;
		TextView time_tv;
		TextView Hname;
		TextView gg_tv;
		TextView status_tv;
		TextView nums_tv;
		TextView th_state;
	}
}
