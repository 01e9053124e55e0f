/*
 * Lists the actors of one task, one row each, with avatar, full name and a label derived from the
 * actor's state. Each row also has a delete button and a re-request button that appears only for
 * state 3. Both buttons carry the actor in their view tag, so the caller's listeners can tell
 * which actor was tapped.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class XTMemberListDataAdapter extends BaseAdapter {

	/**
	 * <li>
	 * 数据源
	 */
	private TaskListBean.TaskDataBean taskBean;

	private View.OnClickListener delListener;
	private View.OnClickListener reqListener;
	private XTListViewHolder holder;
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		// Zero rows until setList supplies a task; afterwards the count follows getActors().
		return this.taskBean != null ? taskBean.getActors().size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.xt_member_item, null);
			holder = new XTListViewHolder();
			holder.headimg = (ImageView) convertView.findViewById(R.id.icon);
			holder.del = (ImageView) convertView.findViewById(R.id.del);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.state_tv = (TextView) convertView.findViewById(R.id.state_tv);
			holder.request_again=(TextView)convertView.findViewById(R.id.request_again);
			convertView.setTag(holder);
		}else{
			holder = (XTListViewHolder) convertView.getTag();
		}
		if (taskBean!=null) {
			final TaskListBean.TaskDataBean.TaskActorBean item = taskBean.getActors().get(position);
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(item.getHeadImg()),
					holder.headimg, LoadLocalImageUtil.getInstance()
							.getOptions_rectanle_radius());
			holder.name.setText(item.getFullName());
			// Hides the re-request button and clears its tag on every bind, so a recycled row
			// never keeps a previous state-3 actor; only case 3 sets them again.
			holder.request_again.setVisibility(View.GONE);
			holder.request_again.setTag(null);
			switch (item.getState()){
				case -1:
					holder.state_tv.setText("未发送");
					break;
				case 0:
					holder.state_tv.setText("已删除");
					break;
				case 1:
					// State 1 clears the label so a recycled row shows no leftover text.
					holder.state_tv.setText("");
					break;
				case 2:
					holder.state_tv.setText("等待接受");
					break;
				case 3:
					holder.state_tv.setText("未接受，");
					holder.request_again.setTag(item);
					holder.request_again.setVisibility(View.VISIBLE);
					break;
			}
			// The delete listener reads the actor back from this tag. Both listeners are
			// reattached on each bind, so a listener set later takes effect on the next bind.
			holder.del.setTag(item);
			holder.del.setOnClickListener(delListener);
			holder.request_again.setOnClickListener(reqListener);
		}
		return convertView;
	}


	/**
	 * Only stores the reference; call notifyDataSetChanged to redraw.
	 */
	public void setList(TaskListBean.TaskDataBean item) {
		this.taskBean = item;
	}

	public void setDelListener(View.OnClickListener delListener) {
		this.delListener = delListener;
	}

	public void setReqListener(View.OnClickListener reqListener) {
		this.reqListener = reqListener;
	}

	class XTListViewHolder {
		ImageView headimg;
		TextView name;
		ImageView del;
		TextView state_tv;
		TextView request_again;
	}
}
