/*
 * Binds the record list held by a SjOrderListParserBean to rows of the khywt_item layout, one row
 * per entry of the bean's data list. getView either inflates a row or reuses a recycled one, using
 * a holder kept in the view's tag. It then fills in the number, a driver/plate/account line and
 * two status labels. The labels come from a decision chain over the record's offline flag, its
 * displist binding value, the makecard main state and the makecard sub status. Records lacking
 * makecard main or displist fall back to the record's own state.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjOrderListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class YwtThListAdapter extends BaseAdapter {
	/**
	 * Holder of the row being bound; reassigned on every getView call, so it refers to the current
	 * row only while that call runs.
	 */
	OneViewHolder oneholder;

	/**
	 * Source of all rows; getCount and getView read its data list on each call, so the list must
	 * be non-null and position indexes it directly.
	 */
	private SjOrderListParserBean result;

	public YwtThListAdapter(SjOrderListParserBean result) {
		this.result = result;
	}

	@Override
	public int getCount() {
		return result.getData().size();
	}

	/**
	 * No item object or stable id is exposed; list code that calls getItem receives null and every
	 * id is 0.
	 */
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
		// With the inherited BaseAdapter default the type is 0, so the binding below runs; any
		// other type would return convertView untouched.
		int type = getItemViewType(position);

		if (type == 0) {
			// A recycled view was built by the else branch below, so its tag holds the holder set
			// there.
			if (convertView != null) {
				oneholder = (OneViewHolder) convertView.getTag();
			} else {
				oneholder = new OneViewHolder();
				convertView = View.inflate(App.getContext(),
						R.layout.khywt_item, null);
				oneholder.dwt_tip = (TextView) convertView
						.findViewById(R.id.dth_tip);
				oneholder.next_tip = (TextView) convertView
						.findViewById(R.id.next_tip);
				oneholder.thnum = (TextView) convertView
						.findViewById(R.id.thnum);
				oneholder.carinfo = (TextView) convertView
						.findViewById(R.id.carinfo);
				// Keeping the holder in the tag lets later reuse skip the findViewById lookups.
				convertView.setTag(oneholder);
			}

			SjOrderListParserBean.SjOrderListDataBean item = result.getData()
					.get(position);
			// 单号
			oneholder.thnum.setText(UtilityTool.getString(item.getDisplistNo()));
			// 司机、车牌
			if (item.getDriver() != null && item.getDriver().getCustUser() != null) {
				oneholder.carinfo.setText(UtilityTool.getString(item.getDriver()
						.getCustUser().getName())
						+ "/"
						+ UtilityTool.getString(item.getCar().getPlateNum())
						+ "/"
						+ UtilityTool.getString(item.getDriver().getCustUser()
								.getAccount()));
			} else {
				oneholder.carinfo.setText("");
			}

			// The detailed states need both makecard main and displist; without either, only the
			// record's coarse state decides the labels.
			if (result.getData().get(position).getMakecardMain() != null && result.getData().get(position).getDisplist() != null) {
				// Binding values other than "1" and "2" use this shorter chain, where every sub
				// status below 3 shares one next step; "1" and "2" use the chain below with
				// separate steps for sub status 1 through 6.
				if (!result.getData().get(position).getDisplist().getIsBound().equals("1")&&!result.getData().get(position).getDisplist().getIsBound().equals("2")) {
					// The offline flag is tested before any makecard state, so an offline record
					// shows the offline labels whatever its state.
					if ("1".equals(result.getData().get(position).getIsOffline())) {
						oneholder.dwt_tip.setText("已完成");
						oneholder.next_tip.setText("线下提货");
					} else if (result.getData().get(position).getMakecardMain()
							.getState() == 0) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：准备进厂");
					}else if (result.getData().get(position).getMakecardMain()
							.getState() == 1 &&result.getData().get(position).getMakecardSub()
							.getStatus() <3) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：前往仓库");
					} else if (result.getData().get(position).getMakecardMain()
							.getState() == 1 &&result.getData().get(position).getMakecardSub()
							.getStatus() == 3) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：等待发货");
					}else if (result.getData().get(position).getMakecardMain()
							.getState() == 1 &&result.getData().get(position).getMakecardSub()
							.getStatus() == 4|| result.getData().get(position).getMakecardMain().getState() ==3) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：准备出厂");
					}else if (result.getData().get(position).getMakecardMain()
							.getState() == 2) {
						oneholder.dwt_tip.setText("提货完成");
						oneholder.next_tip.setText("已出厂");
					}
				} else {
					if ("1".equals(result.getData().get(position).getIsOffline())) {
						oneholder.dwt_tip.setText("已完成");
						oneholder.next_tip.setText("线下提货");
					} else if (result.getData().get(position).getMakecardMain()
							.getState() == 0) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：准备进厂");
					}else if (result.getData().get(position).getMakecardMain()
							.getState() == 1 && result.getData().get(position).getMakecardSub()
							.getStatus() == 1) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：前去称重");
					}else if (result.getData().get(position).getMakecardMain()
							.getState() == 1 &&result.getData().get(position).getMakecardSub()
							.getStatus() == 2) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：前去仓库");
					} else if (result.getData().get(position).getMakecardMain()
							.getState() == 1 &&result.getData().get(position).getMakecardSub()
							.getStatus() == 3) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：等待发货");
					}else if (result.getData().get(position).getMakecardMain()
							.getState() == 1 &&result.getData().get(position).getMakecardSub()
							.getStatus() == 4) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：前去称重");
					}
					else if (result.getData().get(position).getMakecardMain()
							.getState() == 1 &&result.getData().get(position).getMakecardSub()
							.getStatus() == 5) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：前去称重");
					}else if (result.getData().get(position).getMakecardMain()
							.getState() == 1 &&result.getData().get(position).getMakecardSub()
							.getStatus() == 6) {
						oneholder.dwt_tip.setText("提货中");
						oneholder.next_tip.setText("下一步：准备出厂");
					}else if (result.getData().get(position).getMakecardMain()
							.getState() == 2) {
						oneholder.dwt_tip.setText("提货完成");
						oneholder.next_tip.setText("已出厂");
					}
				}
			} else {
				// Example: a state of 2 or 3 gives the finished labels, while 0 or 1 gives the
				// waiting labels.
				if (Integer.valueOf(result.getData().get(position).getState())>= 2) {
					oneholder.dwt_tip.setText("已完成");
					oneholder.next_tip.setText("下一步：查看详情");
				} else {
					oneholder.dwt_tip.setText("待提货");
					oneholder.next_tip.setText("下一步：等待司机接单");
				}
			}
		}
		return convertView;
	}

	class OneViewHolder {
		// 提货单号
		private TextView thnum;
		// 司机/车牌/账号
		private TextView carinfo;
		// 订单状态
		private TextView dwt_tip;
		// 下一步提示
		private TextView next_tip;
	}
}
