/*
 * Fills a fixed three-row list in which each row has its own layout: row 0 shows delivery details,
 * row 1 a filter label, a nested list and action links, and row 2 the buyer-side and vendor-side
 * names, phones and address. Each position is its own view type, so the list recycles a row only
 * into that same row, and the tag cast in each branch always matches. Callers pass in the two
 * beans and the listeners through setters, and getView reads them each time a row is bound. A
 * value set later therefore appears only after the list binds its rows again, for example after
 * notifyDataSetChanged. Rows 0 and 2 read the detail bean, and row 1 reads the list bean.
 */
package com.hm.ztiancloud.adapters;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.GysDwtDetailParserBean;
import com.hm.ztiancloud.domains.GysYwtCarListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class GysYwtDetailAdapter extends BaseAdapter {

	/**
	 * Source for rows 0 and 2. While it is null, those rows keep whatever text their inflated or
	 * recycled views already hold.
	 */
	private GysDwtDetailParserBean detailresult;
	/**
	 * Source for row 1. While it is null, the row is inflated but gets no text, no nested adapter
	 * and no listeners.
	 */
	private GysYwtCarListParserBean listresult;
	/**
	 * Used by both the tip link and the add view in row 1, so tapping either one runs the same
	 * action.
	 */
	private View.OnClickListener jxwtclickListener;
	private AdapterView.OnItemClickListener thlistener;
	private View.OnClickListener selDateClickListener;
	private View.OnClickListener delCloseImageClickListener;
	/**
	 * Holder fields are reassigned on every bind of their row. refreshUI reads twoholder, so
	 * twoholder must be set before that call.
	 */
	TwoViewHolder twoholder;
	OneViewHolder oneholder;
	private ThreeViewHolder threewoholder;

	@Override
	public int getCount() {
		// Always three rows, whatever the data holds; a row with no data still shows its layout.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The position is the view type: position 2 gets type 2 and is only recycled into row 2's
		// layout.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than every value getItemViewType returns (0, 1 and 2), so that each type
		// has its own recycle pool.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// A null convertView means there is no recycled view of this type yet. The layout is
			// inflated and its views are cached in the tag, so later binds skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(App.getContext(),
						R.layout.gysywt_type1, null);
				twoholder = new TwoViewHolder();

				twoholder.ddnum = (TextView) convertView
						.findViewById(R.id.ddnum);
				twoholder.fhtzd_content = (TextView) convertView
						.findViewById(R.id.fhtzd_content);
				twoholder.spmc_content = (TextView) convertView
						.findViewById(R.id.spmc_content);
				twoholder.gg_content = (TextView) convertView
						.findViewById(R.id.gg_content);
				twoholder.sl_content = (TextView) convertView
						.findViewById(R.id.sl_content);
				twoholder.dw_content = (TextView) convertView
						.findViewById(R.id.dw_content);
				twoholder.thjz_content = (TextView) convertView
						.findViewById(R.id.thjz_content);
				twoholder.thdz_content = (TextView) convertView
						.findViewById(R.id.thdz_content);
				twoholder.thck_content = (TextView) convertView
						.findViewById(R.id.thck_content);
				convertView.setTag(twoholder);
			} else {
				twoholder = (TwoViewHolder) convertView.getTag();
			}
			// refreshUI writes through twoholder, which was assigned just above for this row.
			if (detailresult != null) {
				refreshUI(detailresult);
			}
		} else if (getItemViewType(position) == 1) {
			if (convertView == null) {
				oneholder = new OneViewHolder();
				convertView = View.inflate(App.getContext(),
						R.layout.gysywt_type2, null);
				oneholder.listView = (ListView) convertView
						.findViewById(R.id.listview);
				oneholder.sel_date = (TextView) convertView
						.findViewById(R.id.sel_date);
				oneholder.addwt = (TextView) convertView
						.findViewById(R.id.addwt);
				oneholder.delimg = (ImageView) convertView
						.findViewById(R.id.delimg);
				oneholder.jxwt_tip = (TextView) convertView
						.findViewById(R.id.jxwt_tip);
				oneholder.thlist_tip = (TextView) convertView
						.findViewById(R.id.thlist_tip);
				convertView.setTag(oneholder);
			} else {
				oneholder = (OneViewHolder) convertView.getTag();
			}
			if (listresult != null) {
			    UtilityTool.Logcat("刷新："+listresult);

				// A chosen filter time is shown coloured through Html markup; otherwise the label
				// falls back to the plain filter text.
				if (UtilityTool.isNotNull(listresult.getSelTime())) {
					oneholder.sel_date.setText(Html
							.fromHtml("<font color='#00A0EB'>"
									+ listresult.getSelTime() + "</font>"));
				} else {
					oneholder.sel_date.setText("筛选");
				}
				// A new nested adapter is built on every bind, so the nested list always reflects
				// the current listresult.
				YwtShListAdapter adapter = new YwtShListAdapter(
						listresult);
				oneholder.listView.setAdapter(adapter);
				// Sizes the nested ListView through UtilityTool, using the adapter that was just
				// attached to it.
				UtilityTool.setListViewHeightBasedOnChildren(App.getContext(),
						oneholder.listView, adapter);
				// Listeners are set again on every bind. A listener that is still null at that
				// moment leaves the view without a handler.
				oneholder.jxwt_tip.setOnClickListener(jxwtclickListener);
				oneholder.addwt.setOnClickListener(jxwtclickListener);
				oneholder.sel_date.setOnClickListener(selDateClickListener);
				oneholder.delimg.setOnClickListener(delCloseImageClickListener);
				oneholder.thlist_tip.setText("送货单列表：");
				oneholder.jxwt_tip.setText(Html
						.fromHtml("如需继续委托，请<u><font color='#00A0EB'>点击这里</font></u>添加"));
				oneholder.listView.setOnItemClickListener(thlistener);
			}
		} else if (getItemViewType(position) == 2) {
			if (convertView == null) {
				convertView = View.inflate(App.getContext(),
						R.layout.gysywt_type3, null);
				threewoholder = new ThreeViewHolder();
				threewoholder.mf_content = (TextView) convertView
						.findViewById(R.id.mf_content);
				threewoholder.mfdz_content = (TextView) convertView
						.findViewById(R.id.mfdz_content);
				threewoholder.mfdh_content = (TextView) convertView
						.findViewById(R.id.mfdh_content);
				threewoholder.xm_content = (TextView) convertView
						.findViewById(R.id.xm_content);
				threewoholder.seller_content = (TextView) convertView
						.findViewById(R.id.seller_content);
				threewoholder.sellerdz_content = (TextView) convertView
						.findViewById(R.id.sellerdz_content);
				threewoholder.sellerxm_content = (TextView) convertView
						.findViewById(R.id.sellerxm_content);
				threewoholder.sellerdh_content = (TextView) convertView
						.findViewById(R.id.sellerdh_content);
				convertView.setTag(threewoholder);
			} else {
				threewoholder = (ThreeViewHolder) convertView.getTag();
			}

			// Checks each level of the chain, because the bean, its data or its delivery may be
			// absent; if any is missing, row 2's text is left as it was.
			if (detailresult != null && detailresult.getData() != null
					&& detailresult.getData().getDelivery() != null) {
				threewoholder.mf_content.setText(UtilityTool
						.getString(detailresult.getData().getDelivery()
								.getInsideSuppName()));
				threewoholder.xm_content.setText(UtilityTool
						.getString(detailresult.getData().getDelivery()
								.getBuyOwner()));
				threewoholder.mfdh_content.setText(UtilityTool
						.getString(detailresult.getData().getDelivery()
								.getBuyPhone()));
				threewoholder.seller_content.setText(UtilityTool
						.getString(detailresult.getData().getDelivery()
								.getSuppName()));
				threewoholder.sellerxm_content.setText(UtilityTool
						.getString(detailresult.getData().getDelivery()
								.getVendorOwner()));
				threewoholder.sellerdz_content.setText(UtilityTool
						.getString(detailresult.getData().getDelivery()
								.getSuppAddr()));
				threewoholder.sellerdh_content.setText(UtilityTool
						.getString(detailresult.getData().getDelivery()
								.getVendorPhone()));
			}

		}

		return convertView;
	}

	/**
	 * Copies the delivery fields into row 0's views, passing each value through
	 * UtilityTool.getString. The quantity joins the plan number and the unit with no separator, so
	 * 20 and t give 20t. If data or delivery is missing, nothing is written.
	 */
	private void refreshUI(GysDwtDetailParserBean detailParserBean) {
		if (detailParserBean.getData() != null
				&& detailParserBean.getData().getDelivery() != null) {
			twoholder.ddnum.setText(UtilityTool.getString(detailParserBean
					.getData().getDelivery().getOrderNo()));
			twoholder.fhtzd_content.setText(UtilityTool
					.getString(detailParserBean.getData().getDelivery()
							.getDeliveryNo()));
			twoholder.spmc_content.setText(UtilityTool
					.getString(detailParserBean.getData().getDelivery()
							.getMatrlName()));
			twoholder.gg_content.setText(UtilityTool
					.getString(detailParserBean.getData().getDelivery()
							.getSpecs()));
			twoholder.sl_content.setText(UtilityTool
					.getString(detailParserBean.getData().getDelivery()
							.getPlanNum())
					+ UtilityTool.getString(detailParserBean.getData()
							.getDelivery().getMeterUnit()));
			twoholder.thjz_content.setText(UtilityTool
					.getString(detailParserBean.getData().getDelivery()
							.getSendTime()));
			twoholder.thdz_content.setText(UtilityTool
					.getString(detailParserBean.getData().getDelivery()
							.getSendLocNoName()));
			twoholder.thck_content.setText(UtilityTool
					.getString(detailParserBean.getData().getDelivery()
							.getSendAddr()));

		}
	}

	/**
	 * View references for row 0, cached in the row's tag.
	 */
	class TwoViewHolder {
		private TextView ddnum;
		private TextView fhtzd_content;
		private TextView spmc_content;
		private TextView gg_content;
		private TextView sl_content;
		private TextView dw_content;

		private TextView xsbm_content;
		private TextView thjz_content;
		private TextView thdz_content;
		private TextView thck_content;

		private TextView mf_content;
		private TextView mfdz_content;
		private TextView xm_content;

		private TextView seller_content;
		private TextView sellerdz_content;
		private TextView sellerxm_content;
		private TextView sellerdh_content;

	}

	/**
	 * View references for row 2, cached in the row's tag.
	 */
	class ThreeViewHolder {
		private TextView mf_content;
		private TextView mfdz_content;
		private TextView xm_content;
		private TextView mfdh_content;
		private TextView thdz_content;

		private TextView seller_content;
		private TextView sellerdz_content;
		private TextView sellerxm_content;
		private TextView sellerdh_content;

	}

	/**
	 * View references for row 1, including the nested ListView that receives a new adapter on each
	 * bind.
	 */
	class OneViewHolder {
		TextView sel_date;
		TextView addwt;
		ListView listView;
		ImageView delimg;
		TextView jxwt_tip;
		TextView thlist_tip;

	}

	/**
	 * Read when row 1 is bound, so set it before that bind or re-bind afterwards.
	 */
	public void setJxwtclickListener(View.OnClickListener jxwtclickListener) {
		this.jxwtclickListener = jxwtclickListener;
	}

	public void setThlistener(AdapterView.OnItemClickListener thlistener) {
		this.thlistener = thlistener;
	}

	public GysYwtCarListParserBean getListresult() {
		return listresult;
	}

	public void setListresult(GysYwtCarListParserBean listresult) {
		this.listresult = listresult;
	}

	/**
	 * Feeds rows 0 and 2; the new bean is shown on the next bind.
	 */
	public void setDetailresult(GysDwtDetailParserBean detailresult) {
		this.detailresult = detailresult;
	}

	public void setSelDateClickListener(View.OnClickListener selDateClickListener) {
		this.selDateClickListener = selDateClickListener;
	}

	public void setDelCloseImageClickListener(
			View.OnClickListener delCloseImageClickListener) {
		this.delCloseImageClickListener = delCloseImageClickListener;
	}

}
