/*
 * Binds a search result bean to a list of rows, one per entry of its data list, each showing a
 * head image loaded through the shared ImageLoader with rounded options, a full name and a
 * department name. getView reuses row views through a holder stored as the view tag, and getResult
 * hands the same bean back so callers can reach row data, since getItem returns null.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SearchResultListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchListDataAdapter extends BaseAdapter
{

	private SearchListViewHolder holder;
	private SearchResultListParserBean result;

	@Override
	public int getCount()
	{
		// Reads getData() with no null check, unlike getView, so the bean must carry a list before
		// the adapter is attached to a list view.
		return result.getData().size();
	}

	public SearchResultListParserBean getResult()
	{
		return result;
	}

	public SearchListDataAdapter(SearchResultListParserBean result)
	{
		this.result = result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(App.getContext(), R.layout.result_item, null);
			holder = new SearchListViewHolder();
			holder.icon = convertView.findViewById(R.id.icon);
			holder.name = convertView.findViewById(R.id.name);
			holder.depart = convertView.findViewById(R.id.depart);
			// The holder is kept as the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else
		{
			holder = (SearchListViewHolder) convertView.getTag();
		}
		if (result.getData() != null && result.getData().size() > 0){
			SearchResultListParserBean.SearchResultListItemParserBean bean = result.getData().get(position);
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(bean.getHeadImg()), holder.icon, LoadLocalImageUtil.getInstance().getOptions_header_radius());
			holder.name.setText(bean.getFullName());
			// A missing department clears the text; otherwise a recycled row would still show the
			// previous person's department.
			if (bean.getDept() != null)
				holder.depart.setText(bean.getDept().getName());
			else
				holder.depart.setText("");
		}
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

	class SearchListViewHolder
	{
		ImageView icon;
		TextView name;
		TextView depart;
	}
}
