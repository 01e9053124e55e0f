package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.dao.LatestMessage;
import com.hm.ztiancloud.domains.BaseMessageBean;
import com.hm.ztiancloud.domains.GroupCreateMessageBean;
import com.hm.ztiancloud.domains.MessageTextBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.ExpressionParser;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the latest-message list. Each row shows an icon, a title, a one-line preview of the
 * content, a day-relative date and an unread count.
 */
public class TabThreeListDataAdapter extends BaseAdapter{
	private List<LatestMessage> list;
	private TabThreeViewHolder holder;
	private ExpressionParser parser = ExpressionParser.Instance;
	private LoadLocalImageUtil loadLocalImageUtil;
	/**
	 * The list must not be null, because getCount and getView call size() on it.
	 */
	public TabThreeListDataAdapter(List<LatestMessage> list) {
		this.list = list;
		loadLocalImageUtil = LoadLocalImageUtil.getInstance();
	}
	
	
	public List<LatestMessage> getList() {
		return list;
	}


	public void setList(List<LatestMessage> list) {
		this.list = list;
	}


	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows are recycled. The holder is created once per inflated view and read back from its tag
	 * afterwards.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(App.getContext(), R.layout.tabthree_listitem, null);
			holder = new TabThreeViewHolder();
			holder.icon = ((ImageView) convertView.findViewById(R.id.icon));
			holder.name = ((TextView) convertView.findViewById(R.id.name));
			holder.content = ((TextView) convertView.findViewById(R.id.content));
			holder.date = ((TextView) convertView.findViewById(R.id.date));
			holder.msgNums = ((TextView) convertView.findViewById(R.id.msgNums));
			convertView.setTag(holder);
		}else{
			holder = (TabThreeViewHolder) convertView.getTag();
		}
		if(list.size() > 0){
			LatestMessage message = list.get(position);
			
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(message.getIcon()), holder.icon, loadLocalImageUtil.getOptions_header_radius());
			holder.name.setText(message.getTitle());
			Gson gson = new Gson();
			try{
				// The content is parsed as BaseMessageBean first, only to read its type. A parse
				// failure, or a missing type (equals on null), falls through to the catch.
				BaseMessageBean baseMessageBean = gson.fromJson(message.getContent(), BaseMessageBean.class);
				if(baseMessageBean.getType().equals("text")){
					MessageTextBean bean = gson.fromJson(message.getContent(), MessageTextBean.class);
					holder.content.setText(parser.addSmileySpansByHeight(App.getContext(), UtilityTool.sp2px(18), bean.getData().getMessage()));
				}else if(baseMessageBean.getType().equals("image")){
					holder.content.setText("[图片]");
				}else if(baseMessageBean.getType().equals("voice")){
					holder.content.setText("[语音]");
				}else if(baseMessageBean.getType().equals("file")){
					// Types other than these four leave the content view as it was.
					holder.content.setText("[文件]");
				}
				
			}catch (Exception e) {
				// Not a regular chat message: fall back to the group-creation tip
				GroupCreateMessageBean createGroupMsgBean = gson.fromJson(message.getContent(), GroupCreateMessageBean.class);
				// Gson returns null for null or empty JSON input, so the preview is cleared
				// instead.
				if(createGroupMsgBean != null){
					if(UtilityTool.isNotNull(createGroupMsgBean.getDefaultTips())){
						holder.content.setText(createGroupMsgBean.getDefaultTips());
					}else{
						holder.content.setText("");
					}
				}else{
					holder.content.setText("");
				}
			}
			
			
			String messageDay = UtilityTool.getDefineDayDateString(message.getCreatetime(), "yyyy-MM-dd");
			String todayDay = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd");
			// Yesterday is taken as now minus 24 * 1000 * 3600 = 86,400,000 ms, which still fits
			// in an int.
			String yesterdayDay = UtilityTool.getDefineDayDateString(System.currentTimeMillis() - 24 * 1000 * 3600, "yyyy-MM-dd");
			String dateString = UtilityTool.getDefineDayDateString(message.getCreatetime(), "HH:mm");
			// For example, a message from today at 09:05 shows "今天 09:05", one from yesterday
			// shows "昨天 09:05", and anything older shows only "MM/dd", such as "03/14".
			if(messageDay.equals(todayDay)){
				holder.date.setText("今天 " + dateString);
			}else if(messageDay.equals(yesterdayDay)){
				holder.date.setText("昨天 " + dateString);
			}else{
				String dateString2 = UtilityTool.getDefineDayDateString(message.getCreatetime(), "MM/dd");
				holder.date.setText(dateString2);
			}
			
			if(message.getNums() > 0){
				holder.msgNums.setText(message.getNums() + "");
				holder.msgNums.setVisibility(View.VISIBLE);
			}else{
				// The text is still set while hidden, so a recycled row never keeps a stale count.
				holder.msgNums.setText(message.getNums() + "");
				holder.msgNums.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	class TabThreeViewHolder {
		ImageView icon;
		TextView name;
		TextView content;
		TextView date;
		TextView msgNums;
	}
}
