/*
 * Shows one row per group of calendar days. Each row holds a date label and a seven-column
 * GridView driven by a fresh GridDayAdapter. Tapping a day cell runs the checks below; if the day
 * passes, the cell is highlighted, the previously highlighted cell is reset, and the group's date
 * and the tapped day item are passed to itemClickListener. The selection is then recorded in
 * selday. selday and lasestview belong to the adapter, not to a single row, so only one cell stays
 * highlighted across all groups. New grid adapters receive the current selday when rows are
 * rebound.
 */
package com.hm.ztiancloud.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CakeCalendarParser;
import com.hm.ztiancloud.listeners.GridItemOnItemListener;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class CakeDaysListDataAdapter extends BaseAdapter {
	/**
	 * result.getData() must be non-null. getCount guards only against a null inner list, for which
	 * it reports zero rows.
	 */
	private CakeCalendarParser result;
	private CakeDaysViewHolder holder;
	private GridItemOnItemListener itemClickListener;
	private GridView modelgrid;
	public CakeDaysListDataAdapter(CakeCalendarParser result) {
		this.result = result;
	}
	public CakeCalendarParser getResult() {
		return result;
	}
	public void setResult(CakeCalendarParser result) {
		this.result = result;
	}
	@Override
	public int getCount() {
		if(result.getData().getData()!=null){
			return result.getData().getData().size();
		}else {
			return 0;
		}
		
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
	 * Date string of the last accepted day; it starts as null before any tap.
	 */
	private String selday;
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	/**
	 * Cell of the last accepted tap. Its colours are reset when a different day is chosen.
	 */
	private View lasestview = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.calendar_item, null);
			holder = new CakeDaysViewHolder();
			holder.gridView =  convertView.findViewById(R.id.grid);
			holder.date =  convertView.findViewById(R.id.todaydate);
			convertView.setTag(holder);
		} else {
			holder = (CakeDaysViewHolder) convertView.getTag();
		}
		
		// With an empty list nothing is bound, and the row is returned as inflated or recycled.
		if(result.getData().getData().size()>0){	
			// A new grid adapter is built on every bind. It receives this group's days, the
			// appointment date and the current selection.
			final GridDayAdapter adapter = new GridDayAdapter(
					result.getData().getData().get(position),result.getData().getAppointDate(),selday);
			holder.date.setText(result.getData().getData().get(position).getDate()+"月");
			holder.gridView.setAdapter(adapter);
			
			// The listener is replaced on each bind and captures this bind's adapter and position.
			// Taps therefore resolve against the group the row currently shows.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view,
										final int index, long id) {
					
					// If the tapped item is null, str stays empty and the null check below rejects
					// the tap.
					String str = "";
					CakeCalendarParser.CakeCalendarDataParser.CakeDay item = (CakeCalendarParser.CakeCalendarDataParser.CakeDay) adapter.getItem(index);
					if(item!=null){
						str = item.getAppointment_date_update();
					}
					// Formats the logged-in user's birthday as MM-dd. For example, "05-17" rejects
					// any day whose update string contains "05-17".
					String sstr = UtilityTool.getDefineDayDateString(UtilityTool.getLoginParserBean().getData().getBirthday(), "MM-dd");
					String bstr = result.getData().getAppointDate();
					// only selectable days that are not full, in range, not the birthday, the appointed day or the current selection
					if(item!=null&&!item.isFull()&&item.isRange()&&!str.contains(sstr)&&!str.equals(bstr)&&!str.equals(selday)){
						TextView text = view.findViewById(R.id.name);
						text.setBackgroundColor(App.getContext().getResources().getColor(R.color.dayselected));
						text.setTextColor(Color.WHITE);
						// itemClickListener must be set before the first acceptable tap; otherwise
						// this call throws NullPointerException.
						itemClickListener.processData(result.getData().getData().get(position).getDate(),adapter.getItem(index));
						// On the first accepted tap there is no earlier cell, so the view is only
						// remembered. Later taps restore the white background and common text
						// colour on the earlier cell.
						if(lasestview==null){	
						lasestview = view;
						}else {
				       TextView text1 = lasestview.findViewById(R.id.name);
				       text1.setBackgroundColor(App.getContext().getResources().getColor(R.color.colorWhite));
				       text1.setTextColor(App.getContext().getResources().getColor(R.color.commoncolor));

							lasestview =view;
						}
						// Recorded after the callback. Tapping the same day again then fails the
						// selday check and does nothing.
						selday = str;

					}
					
				}
			});
	
			// Called after setAdapter because the height is computed from the adapter's items,
			// laid out seven per row.
			UtilityTool.setGridViewHeightBasedOnChildren(App.getContext(),
					holder.gridView, adapter, 7);
			
		}
		return convertView;
	}
	
	class CakeDaysViewHolder {
		TextView  date;
		GridView gridView;
	}
	public void setItemClickListener(
			GridItemOnItemListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
}
