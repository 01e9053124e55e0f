/*
 * Shows search results from a SearchResultListParserBean as xt_result_item rows with head image,
 * full name and department name, reusing recycled rows through a SearchListViewHolder tag. Rows
 * whose position appears in selarr, supplied through setSelarr, are drawn selected. getResult
 * hands back the bound bean.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SearchResultListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 结果页 展示
 *
 */
public class XtSearchListDataAdapter extends BaseAdapter{
	private SearchResultListParserBean result ;
	private SearchListViewHolder holder;
	private List<String> selarr = new ArrayList<>();
	public XtSearchListDataAdapter(SearchResultListParserBean result) {
		super();
		this.result = result;
	}

	@Override
	public int getCount() {
				// Requires result and its data list to be non-null.
				return result.getData().size();
	}

	public SearchResultListParserBean getResult() {
		return result;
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
		if(convertView==null){
			convertView = View.inflate(App.getContext(), R.layout.xt_result_item, null);
			holder = new SearchListViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.depart = (TextView) convertView.findViewById(R.id.depart);
			holder.itemlay = (LinearLayout) convertView.findViewById(R.id.itemlay);
			convertView.setTag(holder);
		}else{
			holder = (SearchListViewHolder) convertView.getTag();
		}
		if (result.getData()!=null&&result.getData().size()>0) {
			SearchResultListParserBean.SearchResultListItemParserBean bean = result.getData().get(position);
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(bean.getHeadImg()), holder.icon, LoadLocalImageUtil.getInstance().getOptions_header_radius());
			holder.name.setText(bean.getFullName());
			// A missing department clears the text so a recycled row does not keep the previous
			// entry's department.
			if (bean.getDept()!=null) {
				holder.depart.setText(bean.getDept().getName());
			}else{
				holder.depart.setText("");
			}
			// Positions are matched as decimal strings, so row 2 is selected when selarr holds
			// "2"; both branches set the state so recycled rows are reset.
			if(selarr.contains(position+"")){
				holder.itemlay.setSelected(true);
			}else{
				holder.itemlay.setSelected(false);
			}
		}
		return convertView;
	}
	
	class SearchListViewHolder{
		LinearLayout itemlay;
		ImageView icon;
		TextView name;
		TextView depart;
	}

	/**
	 * Stores the caller's list itself, not a copy; after changing it, the list needs
	 * notifyDataSetChanged to redraw the selection.
	 */
	public void setSelarr(List<String> selarr) {
		this.selarr = selarr;
	}
	
}
