/*
 * Lists the articles of a PublicArticleBean in two row layouts: one with an image when the article
 * has an image path, and one without. getItemViewType picks the layout from the item.
 * getViewTypeCount tells the list to keep a separate recycle pool per layout, so a convertView
 * handed to getView always has the tag holder of its own layout. Each branch of getView inflates
 * or reuses its row and then fills in the title, summary and publish time; only the image branch
 * starts an image load.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.PublicArticleBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OneServerMsgListDataAdapter extends BaseAdapter {

	private PublicArticleBean data;

	public OneServerMsgListDataAdapter(PublicArticleBean data) {
		this.data=data;
	}
	@Override
	public int getCount() {
		if(null==data.getData()) {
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

	// 0: article with image, 1: article without image
	@Override
	public int getItemViewType(int position) {
		// Only a null image path selects the text-only layout; any non-null path selects the image
		// layout.
		PublicArticleBean.PublicArticleDataBean publicMsgDataBean = data.getData().get(position);
		if(null==publicMsgDataBean.getImg()) {
			return 1;
		}else {
			return 0;
		}
	}

	@Override
	public int getViewTypeCount() {
		// This must match the two values getItemViewType returns (0 and 1), because the list keeps
		// a recycle pool for each type index below this count.
		return 2;
	}

	/**
	 * There is one holder field per layout, so each branch binds through the holder taken from its
	 * own convertView.
	 */
	private PublicMsgViewHolder holderWithImg;
	private PublicMsgViewHolder holdeNoImg;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if(type ==0) {
			if (convertView == null) {
				convertView = View.inflate(App.getContext(), R.layout.oneservermsgwithimg_item, null);
				holderWithImg = new PublicMsgViewHolder();
				holderWithImg.img = (ImageView) convertView.findViewById(R.id.img);
				holderWithImg.title = (TextView) convertView.findViewById(R.id.title);
				holderWithImg.content = (TextView) convertView.findViewById(R.id.content);
				holderWithImg.time= (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holderWithImg);
			} else {
				holderWithImg = (PublicMsgViewHolder) convertView.getTag();
			}
			PublicArticleBean.PublicArticleDataBean publicMsgDataBean = data.getData().get(position);
			// The stored path becomes a full URL through UtilityTool.getImageUrl. Universal Image
			// Loader then loads it into the view in the background, using the shared normal
			// display options.
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(publicMsgDataBean.getImg()),
					holderWithImg.img,LoadLocalImageUtil.getInstance().getOptionsnormal());
			holderWithImg.title.setText(publicMsgDataBean.getTitle());
			holderWithImg.content.setText(publicMsgDataBean.getSummary());
			// The publish time is formatted as "MM/dd HH:mm", so the row shows both the date and
			// the minute.
			holderWithImg.time.setText(UtilityTool.getDefineDayDateString(publicMsgDataBean.getPublishTime(), "MM/dd HH:mm"));
		}else if(type ==1){
			if (convertView == null) {
				convertView = View.inflate(App.getContext(), R.layout.oneservermsgwithoutimg_item, null);
				holdeNoImg = new PublicMsgViewHolder();
				holdeNoImg.title = (TextView) convertView.findViewById(R.id.title);
				holdeNoImg.content = (TextView) convertView.findViewById(R.id.content);
				holdeNoImg.time= (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holdeNoImg);
			} else {
				holdeNoImg = (PublicMsgViewHolder) convertView.getTag();
			}
			PublicArticleBean.PublicArticleDataBean publicMsgDataBean = data.getData().get(position);
			holdeNoImg.title.setText(publicMsgDataBean.getTitle());
			holdeNoImg.content.setText(publicMsgDataBean.getSummary());
			holdeNoImg.time.setText(UtilityTool.getDefineDayDateString(publicMsgDataBean.getPublishTime(), "MM/dd HH:mm"));
		}

		return convertView;
	}
	public PublicArticleBean getData() {
		return data;
	}
	class PublicMsgViewHolder {
		private TextView title;
		private TextView content;
		private TextView time;
		private ImageView img;
	}


}
