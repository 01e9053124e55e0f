/*
 * Binds a task list into rows, one per entry of the TaskListBean's inner list, caching each row's
 * views in a holder kept in the row's tag. Each bind fills in several parts of the row: the name,
 * two count badges, and a due date with an optional overdue note. It also draws a two-slice pie
 * chart and shows either a status label or a progress area, chosen from astate and state. Last
 * comes a read-only grid of the actors whose state is 1. Tapping a row passes that task to the
 * listener set through setItemClicklistener.
 */
package com.hm.ztiancloud.adapters;

import android.content.res.ColorStateList;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.listeners.GridItemOnItemListener;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.ShanXingView;

import java.util.ArrayList;
import java.util.List;

public class XTListDataAdapter extends BaseAdapter {

	/**
	 * <li>
	 * 数据源
	 */
	private TaskListBean data;
	private GridItemOnItemListener itemClicklistener;
	/**
	 * Reassigned at the start of every getView, so it only holds the holder of the row currently
	 * being bound.
	 */
	private XTListViewHolder holder;

	@Override
	public Object getItem(int position) {
		return null;
	}

	public TaskListBean getData() {
		return data;
	}

	/**
	 * Only stores the reference; the list redraws after notifyDataSetChanged.
	 */
	public void setData(TaskListBean data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null data gives zero rows; once data is set, data.getData() is expected to be
		// non-null.
		return this.data != null ? data.getData().size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.xt_item, null);
			holder = new XTListViewHolder();
			holder.gridView = (GridView) convertView.findViewById(R.id.grid);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.finishtime = (TextView) convertView
					.findViewById(R.id.finishtime_tv);
			holder.astate_tv = (TextView) convertView
					.findViewById(R.id.astate_tv);
			// Captured from the freshly inflated label so later binds can undo the white text set
			// in the astate 2 case.
			holder.astateDefaultColors = holder.astate_tv.getTextColors();

			holder.yqts_tv = (TextView) convertView
					.findViewById(R.id.yqts_tv);
			holder.jds_tv = (TextView) convertView
					.findViewById(R.id.jds_tv);
			holder.list_itemlay = (LinearLayout) convertView
					.findViewById(R.id.list_itemlay);
			holder.progresslay = (LinearLayout) convertView
					.findViewById(R.id.progresslay);
			holder.shanXingView=(ShanXingView)convertView.findViewById(R.id.percent_tv);
			convertView.setTag(holder);
		}else{
			holder = (XTListViewHolder) convertView.getTag();
		}
		if (data!=null) {
			final TaskListBean.TaskDataBean item = data.getData().get(position);
			holder.name.setText(item.getName());
			// Badges show only positive counts and are hidden otherwise, so a recycled row never
			// keeps a previous task's number.
			if(item.getJdyqs()>0) {
				holder.yqts_tv.setText(""+item.getJdyqs());
				holder.yqts_tv.setVisibility(View.VISIBLE);
			}else{
				holder.yqts_tv.setVisibility(View.GONE);
			}
			if(item.getXxs()>0) {
				holder.jds_tv.setText(""+item.getXxs());
				holder.jds_tv.setVisibility(View.VISIBLE);
			}else{
				holder.jds_tv.setVisibility(View.GONE);
			}
			// With getYqts() of 3, the due date formatted as yyyy-MM-dd is followed by an HTML
			// span colored #ec4602 that holds 3, rendered through Html.fromHtml. Otherwise only
			// the plain date is shown.
			if(item.getYqts()>0) {
				String temp="<font color='#ec4602'>";
				temp+="（逾期".concat(item.getYqts()+"")+"天）"+"</font>";
				holder.finishtime.setText(Html.fromHtml(UtilityTool.getDefineDayDateString(item.getExpCompTime(), "yyyy-MM-dd").concat(temp)));
			}else{
				holder.finishtime.setText(UtilityTool.getDefineDayDateString(item.getExpCompTime(), "yyyy-MM-dd"));
			}
			// Two slices: completed getWcs() and remaining getJds() minus getWcs(), so 8 and 3
			// give 3 and 5. ViewData is an inner class, so a throwaway ShanXingView is built to
			// create each one.
			if(item.getJds()>0) {
				ArrayList<ShanXingView.ViewData> viewlist = new ArrayList<>();
				ShanXingView.ViewData wc = new ShanXingView(App.getContext()).new ViewData(item.getWcs(), "30");
				ShanXingView.ViewData wwc = new ShanXingView(App.getContext()).new ViewData(item.getJds() - item.getWcs(), "50");
				viewlist.add(wc);
				viewlist.add(wwc);
				holder.shanXingView.setData(viewlist);
				holder.shanXingView.setVisibility(View.VISIBLE);
			}else{
				holder.shanXingView.setVisibility(View.GONE);
			}
			// Resets the label and hides the progress area before the switch. A recycled row may
			// still carry the green style of astate 2, or the hidden label of astate 1 with state
			// 1.
			holder.astate_tv.setBackground(null);
			holder.astate_tv.setTextColor(holder.astateDefaultColors);
			holder.astate_tv.setVisibility(View.VISIBLE);
			holder.progresslay.setVisibility(View.INVISIBLE);
//			0.已删除，1.已确认，2.确认邀请，3.已拒绝
			switch (item.getAstate()){
				case 0:
					holder.astate_tv.setText("已删除");
					break;
				case 1:
					holder.astate_tv.setText("已确认");
					// Under astate 1, state 1 swaps the label for the progress area, while states
					// 2 and 0 only replace the label text.
					if(item.getState() == 2){
						holder.astate_tv.setText("已完成");
						holder.astate_tv.setVisibility(View.VISIBLE);
					}else if (item.getState() == 0) {
						holder.astate_tv.setText("已关闭");
					}else if(item.getState()==1){
						holder.progresslay.setVisibility(View.VISIBLE);
						holder.astate_tv.setVisibility(View.GONE);
					}
					break;
				case 2:
					holder.astate_tv.setText("确认邀请");
					holder.astate_tv.setVisibility(View.VISIBLE);
					holder.progresslay.setVisibility(View.INVISIBLE);
					holder.astate_tv.setTextColor(App.getContext().getResources().getColor(R.color.colorWhite));
					holder.astate_tv.setBackgroundResource(R.drawable.radius_rectangle_green);
					break;
				case 3:
					holder.astate_tv.setText("已拒绝");
					break;
			}
			// Copies the actors and removes from the copy each one whose state is not 1. The loop
			// walks the original list, so the removals never disturb it.
			List<TaskListBean.TaskDataBean.TaskActorBean> list=new ArrayList<>();
			list.addAll(item.getActors());
			for (TaskListBean.TaskDataBean.TaskActorBean bean  : item.getActors()) {
				if(bean.getState()!=1){
					list.remove(bean);
				}
			}
			GridCommonXTAdapter adapter = new GridCommonXTAdapter(list);
			holder.gridView.setAdapter(adapter);
			// The grid is made non-interactive so taps fall to the row's own click listener.
			holder.gridView.setEnabled(false);
			holder.gridView.setPressed(false);
			holder.gridView.setClickable(false);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setItemClicklistener must have been called before any row is tapped, since
					// the listener is invoked directly.
					itemClicklistener.processData("", item);
				}
			});
			// Runs after setAdapter so the height is worked out from the filtered actor list.
			UtilityTool.setGridViewHeightBasedOnApp(App.getContext(), holder.gridView,
					adapter, 6);
		}
		return convertView;
	}

	public void setItemClicklistener(
			GridItemOnItemListener itemClicklistener) {
		this.itemClicklistener = itemClicklistener;
	}

	class XTListViewHolder {
		TextView name;
		TextView finishtime;
		GridView gridView;
		TextView astate_tv;
		ColorStateList astateDefaultColors;
		LinearLayout list_itemlay;

		TextView yqts_tv;
		TextView jds_tv;
		ShanXingView shanXingView;
		LinearLayout progresslay;
	}
}
