/*
 * Shows one row per entry of the bean's list: an icon loaded by Universal Image Loader with
 * rounded-rectangle options, the name, the latest title and a short time label. The time label
 * compares the entry's latest time with the current day, using strings from
 * UtilityTool.getDefineDayDateString.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.MyPublicParserzBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyServerListDataAdapter extends BaseAdapter {
	/**
	 * Must be non-null, because getCount and getView dereference it without a check.
	 */
	private MyPublicParserzBean data;
	private PublicMsgViewHolder holder;

	public MyServerListDataAdapter(MyPublicParserzBean data) {
		super();
		this.data = data;
	}

	@Override
	public int getCount() {
		if(data.getData()==null){
			return 0;
		}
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
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.tabthree_listitem, null);
			holder = new PublicMsgViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.msgNums = (TextView) convertView.findViewById(R.id.msgNums);
			// The msgNums view is hidden when the row is created and this adapter never shows it,
			// so recycled rows keep it hidden.
			holder.msgNums.setVisibility(View.INVISIBLE);
			convertView.setTag(holder); // 将Holder存储到convertView中
		} else {
			holder = (PublicMsgViewHolder) convertView.getTag();
		}
		MyPublicParserzBean.MyPublicParserItemBean item = data.getData().get(position);
		// The image loader works on the recycled ImageView, so the image requested last for a row
		// is the one it ends up showing.
		ImageLoader.getInstance().displayImage(
				UtilityTool.getImageUrl(item.getIcon()), holder.icon,
				LoadLocalImageUtil.getInstance()
						.getOptions_rectanle_radius());
		holder.name.setText(item.getName());
		holder.content.setText(item.getLatestTitle());
		// Both timestamps are formatted as yyyy-MM-dd, so equal strings mean the same calendar
		// day.
		String datetime = UtilityTool.getDefineDayDateString(item.getLatestTime(), "yyyy-MM-dd");
		String todayytime = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd");
		String yesterdaytime = UtilityTool.getDefineDayDateString(System.currentTimeMillis()-1000*3600*24,  "yyyy-MM-dd");
		String showItem = "";		
		String time = UtilityTool.getDefineDayDateString(item.getLatestTime(), "HH:mm");
		// today's messages show the time, older ones the date
		if(datetime.equals(todayytime)){
			// A message from today at 09:30 shows 09:30. A message from any other day, past or
			// future, shows its month and day in MM/dd form.
			showItem = time;
		}else {
			showItem = UtilityTool.getDefineDayDateString(item.getLatestTime(), "MM/dd");
		}
		holder.date.setText(showItem);

		return convertView;
	}
	public MyPublicParserzBean getData() {
		return data;
	}
	class PublicMsgViewHolder {
		ImageView icon;
		TextView name;
		TextView content;
		TextView date;
		TextView msgNums;

	}

}
