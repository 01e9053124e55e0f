/*
 * Renders an article stream as a list with two row layouts: articles carrying an image get a
 * layout with a large image, the rest a layout without it. getItemViewType picks the layout,
 * getViewTypeCount tells the list there are two so it only hands back a recycled view of the same
 * type, and getView fills the matching holder. Both kinds show the publisher icon, publisher name,
 * title, summary and publish time.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.ArticleStreamParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.RatioImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ServerMsgListDataAdapter extends BaseAdapter
{
	private ArticleStreamParserBean data;
	/**
	 * Two holder fields, one per layout, keep the holders of the two row types apart.
	 */
	private PublicMsgViewHolder holderWithImg;
	private PublicMsgViewHolder holdeNoImg;

	public ServerMsgListDataAdapter(ArticleStreamParserBean data)
	{
		this.data = data;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so an adapter built before data arrives shows nothing
		// instead of failing.
		if (data.getData() == null)
			return 0;
		else
			return data.getData().size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// Type 1 means no image; only null selects it, so even an empty image value gives type 0.
		if (data.getData().get(position).getImg() == null)
		{
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must match the number of distinct values getItemViewType returns, here 0 and 1, or a
		// recycled view could carry the other layout's holder.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		int type = getItemViewType(position);
		// The type is recomputed here so the cast of the tag matches the layout convertView was
		// inflated from.
		if (type == 0)
		{
			if (convertView == null)
			{
				convertView = View.inflate(App.getContext(), R.layout.servermsgwithimg_item, null);
				holderWithImg = new PublicMsgViewHolder();
				holderWithImg.icon = convertView.findViewById(R.id.icon);
				holderWithImg.img = convertView.findViewById(R.id.img);
				holderWithImg.pName = convertView.findViewById(R.id.publicName);
				holderWithImg.title = convertView.findViewById(R.id.title);
				holderWithImg.content = convertView.findViewById(R.id.content);
				holderWithImg.time = convertView.findViewById(R.id.time);
				convertView.setTag(holderWithImg);
			} else
			{
				holderWithImg = (PublicMsgViewHolder) convertView.getTag();
			}
			ArticleStreamParserBean.ArticleStreamParserItemBean bean = data.getData().get(position);
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(bean.getPaIcon()), holderWithImg.icon, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
			// Only this branch loads the article image, into the RatioImageView that exists only
			// in the with-image layout.
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(bean.getImg()), holderWithImg.img, LoadLocalImageUtil.getInstance().getOptionsnormal());
			holderWithImg.pName.setText(bean.getPaName());
			holderWithImg.title.setText(bean.getTitle());
			holderWithImg.content.setText(bean.getSummary());
			// publishTime is shown as month/day hour:minute.
			holderWithImg.time.setText(UtilityTool.getDefineDayDateString(bean.getPublishTime(), "MM/dd HH:mm"));
		} else if (type == 1)
		{
			if (convertView == null)
			{
				convertView = View.inflate(App.getContext(), R.layout.servermsgwithoutimg_item, null);
				holdeNoImg = new PublicMsgViewHolder();
				holdeNoImg.icon = convertView.findViewById(R.id.icon);
				holdeNoImg.pName = convertView.findViewById(R.id.publicName);
				holdeNoImg.title = convertView.findViewById(R.id.title);
				holdeNoImg.content = convertView.findViewById(R.id.content);
				holdeNoImg.time = convertView.findViewById(R.id.time);
				convertView.setTag(holdeNoImg);
			} else
			{
				holdeNoImg = (PublicMsgViewHolder) convertView.getTag();
			}
			ArticleStreamParserBean.ArticleStreamParserItemBean bean = data.getData().get(position);
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(bean.getPaIcon()), holdeNoImg.icon, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
			holdeNoImg.pName.setText(bean.getPaName());
			holdeNoImg.title.setText(bean.getTitle());
			holdeNoImg.content.setText(bean.getSummary());
			holdeNoImg.time.setText(UtilityTool.getDefineDayDateString(bean.getPublishTime(), "MM/dd HH:mm"));
		}
		return convertView;
	}

	public ArticleStreamParserBean getData()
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

	class PublicMsgViewHolder
	{
		private ImageView icon;
		private RatioImageView img;
		private TextView pName;
		private TextView title;
		private TextView content;
		private TextView time;
	}

}
