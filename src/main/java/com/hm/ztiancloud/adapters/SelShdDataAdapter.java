/*
 * Lists vehicle entries from an SjCarParserBean, one row per data element, each labeled with base
 * name and plate number plus a count of delivery notes. Rows are recycled through a ViewHolder
 * tag, and getResult exposes the bean since getItem returns null.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjCarParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class SelShdDataAdapter extends BaseAdapter
{

	private SjCarParserBean result;

	public SjCarParserBean getResult()
	{
		return result;
	}

	private ViewHolder holder;

	public SelShdDataAdapter(SjCarParserBean result)
	{
		this.result = result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(App.getContext(), R.layout.selshd_item, null);
			holder = new ViewHolder();
			holder.th_num = (TextView) convertView.findViewById(R.id.th_num);
			holder.carnum = (TextView) convertView.findViewById(R.id.carnum);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		SjCarParserBean.SjCarDataBean dataBean = result.getData().get(position);
		String carType = UtilityTool.getBaseNameString(dataBean.getBaseName());
		String carNum = UtilityTool.getString(dataBean.getPlateNum());
		// Joins the two helper results with a spaced dash: if the helpers return X and Y, the row
		// reads "X — Y".
		holder.carnum.setText(carType.concat(" — ").concat(carNum));
		// The count from getC() is followed by a suffix meaning delivery notes.
		holder.th_num.setText(UtilityTool.getString(dataBean.getC()) + "个送货单");
		return convertView;
	}

	@Override
	public int getCount()
	{
		return result.getData().size();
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
		TextView th_num;
		TextView carnum;
	}
}
