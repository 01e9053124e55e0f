/*
 * Binds a list of friend requests to list rows, each showing the requester's avatar, name and a
 * status label whose text and style depend on the request's result. The adapter holds one
 * FriendReqListParserBean, given to the constructor or to setData, and getCount and getView both
 * read its inner list. getView inflates a row only when no recycled view is offered, caching the
 * row's views in a holder stored as the view's tag. setData only swaps the reference, so the
 * caller has to refresh the list afterwards.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.FriendReqListParserBean;
import com.hm.ztiancloud.domains.FriendReqListParserBean.FriendReqListDataParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AddFriendDataAdapter extends BaseAdapter {

	private FriendReqListParserBean data;
	
	public void setData(FriendReqListParserBean data) {
		this.data = data;
	}

	public AddFriendDataAdapter(FriendReqListParserBean data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// Returns 0 when the inner list is null, but the bean itself must not be null here, unlike
		// the fuller check in getView.
		if(data.getData()==null)
			return 0;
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

	/**
	 * Holds whichever row holder getView bound last; it is only meaningful inside a single getView
	 * call.
	 */
	private AddFriendStatusViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder as a tag, so lookups by id run only once per
		// inflated row.
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.addfriend_status_item,
					null);
			holder = new AddFriendStatusViewHolder();
			holder.headimg = (ImageView) convertView
					.findViewById(R.id.headimg);
			holder.name = (TextView) convertView
					.findViewById(R.id.name);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			
			convertView.setTag(holder);
		} else {
			holder = (AddFriendStatusViewHolder) convertView.getTag();
		}
		
		if(data!=null && data.getData()!=null && data.getData().size()>0){
			FriendReqListDataParserBean bean = data.getData().get(position);
			ImageLoader
			.getInstance()
			.displayImage(
					UtilityTool.getImageUrl(bean.getFriendHeadImg()),
					holder.headimg,
					LoadLocalImageUtil.getInstance()
							.getOptions_header_radius());
			holder.name.setText(bean.getFriendName());
			// A null result means the request is unanswered, so the label becomes an orange,
			// size-15 button; "0" (ignored) and "1" (accepted) show size-13 grey text with no
			// background.
			if(bean.getResResult()==null){
				//接受
				holder.status.setText("接 受");
				holder.status.setTextSize(15);
				holder.status.setTextColor(App.getContext().getResources().getColor(R.color.colorWhite));
				holder.status.setBackground(App.getContext().getResources().getDrawable(R.drawable.radius_status_rectangle_orange));
			}else if("0".equals(bean.getResResult())){
				//忽略
				holder.status.setText("已忽略");
				holder.status.setTextSize(13);
				holder.status.setTextColor(App.getContext().getResources().getColor(R.color.addfriend_status));
				holder.status.setBackground(null);
			}else if("1".equals(bean.getResResult())){
				//接受
				holder.status.setText("已接受");
				holder.status.setTextSize(13);
				holder.status.setTextColor(App.getContext().getResources().getColor(R.color.addfriend_status));
				holder.status.setBackground(null);
			}

		}
		return convertView;
	}


	public FriendReqListParserBean getData() {
		return data;
	}


	class AddFriendStatusViewHolder {
		ImageView headimg;
		TextView name;
		TextView status;
	}
}
