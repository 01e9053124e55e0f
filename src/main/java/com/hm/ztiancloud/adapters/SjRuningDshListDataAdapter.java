/*
 * Binds a delivery list into list rows, each showing one delivery's order numbers, supplier,
 * material, quantity, status and next-step hint. Rows fall into an unloaded group and a loaded
 * group by the item's load number. A group header shows the bean's dzhnum count for the unloaded
 * group and the list size minus that count for the loaded one. Headers appear on row 0 and
 * wherever a positive load number follows a non-positive one, so the grouping reads correctly when
 * unloaded items come first. Inflated rows are reused through a ViewHolder kept in the view tag.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjShRuningCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

/** 待送货 */
public class SjRuningDshListDataAdapter extends BaseAdapter {

	/**
	 * Read by getCount and getView for the items and the dzhnum count. setData swaps it without
	 * any notify call here.
	 */
	private SjShRuningCarDetailListParserBean data;
	private ViewHolder holder;

	public void setData(SjShRuningCarDetailListParserBean data) {
		this.data = data;
	}

	public SjShRuningCarDetailListParserBean getData() {
		return data;
	}

	public SjRuningDshListDataAdapter(SjShRuningCarDetailListParserBean result) {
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
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.sjdshlistitem, null);
			holder = new ViewHolder();
			holder.toplay = convertView.findViewById(R.id.toplinelay);
			holder.lay = (RelativeLayout) convertView.findViewById(R.id.lay);
			holder.dzhnum = (TextView) convertView
					.findViewById(R.id.dzhnum);
			holder.ddnum = (TextView) convertView
					.findViewById(R.id.ddnum);
			holder.khname = (TextView) convertView
					.findViewById(R.id.khname);
			holder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			holder.Hname = (TextView) convertView
					.findViewById(R.id.Hname);
			holder.nums_tv = (TextView) convertView
					.findViewById(R.id.nums_tv);
			holder.gg_tv = (TextView) convertView
					.findViewById(R.id.gg_tv);
			holder.th_state = (TextView) convertView
					.findViewById(R.id.th_state);

			holder.status_tv = (TextView) convertView
					.findViewById(R.id.status_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SjShRuningCarDetailListParserBean.SjShCarDetailDataBean bean=data.getData().get(position);
		// A missing load number counts as 0, meaning not loaded; a present one is parsed as a
		// double.
		double loadNum = 0;
		//当前位置的装载状态
		if(UtilityTool.isNotNull(bean.getLoadNum())){
			loadNum = Double.valueOf(bean.getLoadNum());
		}
		// The previous row's load number is needed to find where the loaded group starts. Row 0
		// has no predecessor, so this stays 0.
		double upLoadNum = 0;//上一个位置的装载状态
		if(position>=1) {
			SjShRuningCarDetailListParserBean.SjShCarDetailDataBean beanUp = data.getData().get(position - 1);
			if(UtilityTool.isNotNull(beanUp.getLoadNum())) {
				upLoadNum = Double.valueOf(beanUp.getLoadNum());
			}
		}
		// Hidden first because a recycled row may come from a group-start row where the top
		// divider was shown.
		holder.toplay.setVisibility(View.GONE);
		// Row 0 always carries a header, naming whichever group its own item belongs to.
		if (position == 0){
			if(loadNum<=0){
				holder.dzhnum.setText("待装货（"+ data.getDzhnum()+"）");
				holder.dzhnum.setVisibility(View.VISIBLE);
				holder.lay.setVisibility(View.VISIBLE);
			}else{
				// The loaded count is derived, not stored: with 5 items and dzhnum 2, the header
				// reads 3.
				holder.dzhnum.setText("已装货，运输中（"+ (data.getData().size()-data.getDzhnum())+"）");
				holder.dzhnum.setVisibility(View.VISIBLE);
				holder.lay.setVisibility(View.VISIBLE);
			}
		}else{
			// Example: load numbers 0, 0, 5, 3 with dzhnum 2. Row 0 gets the header for 2 unloaded
			// items. Row 2 gets the header for 4 - 2 = 2 loaded items plus the top divider. Rows 1
			// and 3 hide the header.
			if(loadNum>0 && upLoadNum<=0){
				holder.dzhnum.setText("已装货，运输中（"+ (data.getData().size()-data.getDzhnum())+"）");
				holder.dzhnum.setVisibility(View.VISIBLE);
				holder.lay.setVisibility(View.VISIBLE);
				holder.toplay.setVisibility(View.VISIBLE);
			}else {
				holder.lay.setVisibility(View.GONE);
				holder.dzhnum.setVisibility(View.GONE);
			}
		}
		holder.ddnum.setText("送货单号："+ UtilityTool.getString(bean.getDisplist().getId())+"\n预到货通知单号："+ UtilityTool.getString(bean.getDisplist().getDeliveryNo()));
		holder.khname.setText("供应商名称："
				+ UtilityTool.getString(bean.getSuppName()) + "\n主码："
				+ UtilityTool.getString(bean.getMainNo())+ "\n子码："
				+ UtilityTool.getString(bean.getSubNo()));
		holder.time_tv.setText(UtilityTool.getString(bean.getCreateTime()));
		holder.Hname.setText(UtilityTool.getString(bean.getMatrlName()));
		holder.nums_tv.setText("数量："
				+ UtilityTool.getString(bean.getPlanNum())
				+ UtilityTool.getString(bean.getMeterUnit()));
		holder.gg_tv.setText("规格："
				+ UtilityTool.getString(bean.getSpecs()) + "\n送货时间："
				+ UtilityTool.getString(bean.getSendPreTime()));
		// States 0 and 1 split again on the load number into waiting-to-load and delivering.
		// States 2 and 3 are finished deliveries with different next steps. An unmatched state
		// sets no text. This switch runs before the rejection check, so a rejected item's labels
		// replace whatever the state set.
		switch (bean.getState()) {
		case 0:
			// Reparses the value already held in loadNum, so the outcome matches what case 1 gets
			// from the earlier parse.
			if (UtilityTool.isNotNull(bean.getLoadNum())) {
				loadNum = Double.valueOf(bean.getLoadNum());
			}
			if (UtilityTool.isNull(bean.getLoadNum()) || loadNum <= 0) {
				holder.th_state.setText("待装货");
				holder.status_tv.setText("下一步：前去装货");
			} else {
				holder.th_state.setText("送货中");
				holder.status_tv.setText("下一步：前往送货");
			}
			break;
		case 1:
			// Only the next-step wording differs from case 0 when the item is loaded.
			if (UtilityTool.isNull(bean.getLoadNum()) || loadNum <= 0) {
				holder.th_state.setText("待装货");
				holder.status_tv.setText("下一步：前去装货");
			} else {
				holder.th_state.setText("送货中");
				holder.status_tv.setText("待送货，下一步：前去送货");
			}
			break;
		case 2:
			holder.th_state.setText("送货完成");
			holder.status_tv.setText("下一步：已出厂");
			break;
		case 3:
			holder.th_state.setText("送货完成");
			holder.status_tv.setText("下一步：显示出厂二维码");
			break;
		}
		// 拒收状态
		if (bean.getIsBack()==1) {
			holder.th_state.setText("已拒收");
			holder.status_tv.setText("下一步：显示出厂二维码");
		}
		return convertView;
	}

	class ViewHolder {
		TextView dzhnum;
		TextView ddnum;
		TextView khname;
		TextView time_tv;
		TextView Hname;
		TextView nums_tv;
		TextView gg_tv;
		TextView status_tv;
		TextView th_state;
		ImageView icon;
		RelativeLayout lay;
		View toplay ;
	}
}
