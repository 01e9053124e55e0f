/*
 * Builds the same notice rows as the plain notice list, but marks the search keyword in the notice
 * number and the ship name. It wraps each exact, case-sensitive occurrence in a coloured font tag
 * and then parses the result with Html.fromHtml. setKeyword must be called with a non-null value
 * before any row is bound, because String.replace throws NullPointerException on a null target.
 * The notice number and ship name of every item must also be non-null for the same reason.
 */
package com.hm.ztiancloud.adapters;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BoatZhdBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class BoatZhdSearchListDataAdapter extends BaseAdapter {
   private BoatZhdBean data;
   /**
    * Reassigned on every getView call to the current row's holder.
    */
   private ViewHolder holder;
   public BoatZhdBean getData() {
	return data;
}
public  BoatZhdSearchListDataAdapter(BoatZhdBean result) {
		this.data = result;
	}
	@Override
	public int getCount() {
		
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
		// Inflate and cache the views once per new row; recycled rows reuse the holder stored as
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.boatzcdlistitem, null);
			holder = new ViewHolder();
			holder.ysnum = convertView
					.findViewById(R.id.ysnum);
			holder.time_tv = convertView
					.findViewById(R.id.time_tv);
			holder.nums = convertView.findViewById(R.id.nums);
			holder.boatname = convertView.findViewById(R.id.boatname);
			holder.state = convertView.findViewById(R.id.state);
			holder.gg_tv = convertView.findViewById(R.id.gg_tv);
			holder.th_state = convertView.findViewById(R.id.th_state);
			holder.status_tv = convertView.findViewById(R.id.status_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BoatZhdBean.BoatZhdItemBean bean = data.getData().get(position);
		holder.time_tv.setText(bean.getUpdTime());
		// highlight the search keyword literally in the notice number and ship name
		final String yscode = bean.getNoticeNo();
		// Every occurrence is wrapped, not only the first. For example, the keyword "12" in the
		// notice number "A1212" produces two coloured "12" spans.
		String BNations = yscode.replace(keyword, "<font color='#00A0EB'>"+keyword+"</font>");
		String BHname = bean.getShipName();
		String Hname = BHname.replace(keyword, "<font color='#00A0EB'>"+keyword+"</font>");
		// The label prefix is concatenated before parsing, so it goes through fromHtml together
		// with the highlighted notice number.
		holder.ysnum.setText(Html.fromHtml("装船通知单号："+BNations));
		holder.boatname.setText(Html.fromHtml(Hname));
		// The empty-string prefix turns the count into a String, so setText does not treat it as a
		// resource id.
		holder.nums.setText(""+bean.getCnt());
		holder.state.setText(bean.getState());
		holder.gg_tv.setText("原料名称："+bean.getMatrlName());
		holder.th_state.setText("预计装船重量："+UtilityTool.getKg2T(bean.getEstWgt())+"吨");
		holder.status_tv.setText("预计装船时间："+UtilityTool.getString(bean.getExpShipStart())+"-"+UtilityTool.getString(bean.getExpShipEnd()));
		return convertView;
	}
	/**
	 * Read on every getView call. A new keyword only affects rows bound after it is set, so the
	 * caller must refresh the list to re-highlight the visible rows.
	 */
	private String keyword;
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getKeyword() {
		return keyword;
	}
	class ViewHolder {
		TextView ysnum;
		TextView  time_tv,nums,boatname,state,th_state,gg_tv,status_tv,Hname;
		ImageView icon;
	}
	
}
