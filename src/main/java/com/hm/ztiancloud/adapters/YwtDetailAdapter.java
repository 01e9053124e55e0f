/*
 * Drives a list that has exactly two rows with different layouts. Row 0 (khywt_type1) shows a
 * nested list of orders from listresult plus a date selector, a clear icon and links for adding
 * another entrustment; row 1 (khywt_type2l) shows the details held in detailresult.
 * getItemViewType returns the position itself, which matches getViewTypeCount of 2, so each row
 * recycles only views of its own layout. Data and click listeners arrive through setters and are
 * read during getView, so they must be set before the list binds, or the list must be refreshed
 * afterwards. A row whose bean is still null is inflated but left unbound.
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
import com.hm.ztiancloud.domains.KhDwtDetailParserBean;
import com.hm.ztiancloud.domains.SjOrderListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

/**
 * 客户和 的 内贸合同列表展示
 */
public class YwtDetailAdapter extends BaseAdapter {
	private SjOrderListParserBean listresult;//内贸订单的 结果
	private KhDwtDetailParserBean detailresult; //内贸详情 对象
	/**
	 * Both holders are fields reassigned in getView; refreshUI writes through twoholder, so it is
	 * valid only right after row 1's holder has been set.
	 */
	TwoViewHolder twoholder;
	OneViewHolder oneholder;

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Type equals position, so position 0 takes this branch and position 1 the next one.
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				oneholder = new OneViewHolder();
				convertView = View.inflate(App.getContext(), R.layout.khywt_type1, null);
				oneholder.listView = (ListView) convertView.findViewById(R.id.listview);
				oneholder.jxwt_tip = (TextView) convertView.findViewById(R.id.jxwt_tip);
				oneholder.sel_date = (TextView) convertView.findViewById(R.id.sel_date);
				oneholder.delimg = (ImageView) convertView.findViewById(R.id.delimg);
				oneholder.addwt = (TextView) convertView.findViewById(R.id.addwt);
				convertView.setTag(oneholder);
			} else {
				oneholder = (OneViewHolder) convertView.getTag();
			}
			if (listresult != null) {
				UtilityTool.Logcat("刷新："+listresult);
				// A non-null tag on sel_date is rendered as HTML in place of the default
				// underlined 全部日期 label, so the label is rebuilt from the tag on every bind.
				if(oneholder.sel_date.getTag()!=null){
					oneholder.sel_date.setText(Html.fromHtml(oneholder.sel_date.getTag().toString()));
				}else{
					oneholder.sel_date.setText(Html.fromHtml("<u><font color='#00A0EB'>"+"全部日期" +"</font></u>"));
					oneholder.sel_date.setTag(null);
				}
				// A fresh inner adapter is built on every bind of row 0, and UtilityTool then sets
				// the inner ListView's height from that adapter.
				YwtThListAdapter adapter = new YwtThListAdapter(listresult);
				oneholder.listView.setAdapter(adapter);
				UtilityTool.setListViewHeightBasedOnChildren(App.getContext(), oneholder.listView, adapter);
				// jxwt_tip and addwt share one listener, so its onClick can tell them apart only
				// by the View it receives.
				oneholder.jxwt_tip.setOnClickListener(jxwtclickListener);
				oneholder.addwt.setOnClickListener(jxwtclickListener);
				oneholder.sel_date.setOnClickListener(selDateClickListener);
				oneholder.delimg.setOnClickListener(clearAlldateClicklistener);
				oneholder.jxwt_tip.setText(Html.fromHtml("如需继续委托，"+"请"+"<u><font color='#00A0EB'>"+"点击这里" +"</font></u>"+"添加"));
				oneholder.listView.setOnItemClickListener(thlistener);
			}
		} else if (getItemViewType(position) == 1) {
			if (convertView == null) {
				convertView = View.inflate(App.getContext(), R.layout.khywt_type2l, null);
				twoholder = new TwoViewHolder();
				twoholder.ddnum = (TextView) convertView.findViewById(R.id.ddnum);
				twoholder.fhtzd_content = (TextView) convertView.findViewById(R.id.fhtzd_content);
				twoholder.spmc_content = (TextView) convertView.findViewById(R.id.spmc_content);
				twoholder.gg_content = (TextView) convertView.findViewById(R.id.gg_content);
				twoholder.sl_content = (TextView) convertView.findViewById(R.id.sl_content);
				twoholder.dw_content = (TextView) convertView.findViewById(R.id.dw_content);
				twoholder.thjz_content = (TextView) convertView.findViewById(R.id.thjz_content);
				twoholder.thdz_content = (TextView) convertView.findViewById(R.id.thdz_content);
				twoholder.thck_content = (TextView) convertView.findViewById(R.id.thck_content);
				twoholder.mf_content = (TextView) convertView.findViewById(R.id.mf_content);
				twoholder.mfdz_content = (TextView) convertView.findViewById(R.id.mfdz_content);
				twoholder.xm_content = (TextView) convertView.findViewById(R.id.xm_content);
				twoholder.seller_content = (TextView) convertView.findViewById(R.id.seller_content);
				twoholder.sellerdz_content = (TextView) convertView.findViewById(R.id.sellerdz_content);
				twoholder.sellerxm_content = (TextView) convertView.findViewById(R.id.sellerxm_content);
				twoholder.sellerdh_content = (TextView) convertView.findViewById(R.id.sellerdh_content);
				convertView.setTag(twoholder);
			} else {
				twoholder = (TwoViewHolder) convertView.getTag();
			}
			if (detailresult != null) {
				refreshUI(detailresult);
			}
		} 
		return convertView;
	}

	/**
	 * Expects getData().getDisplist() to be non-null. Each field passes through
	 * UtilityTool.getString before display, the product name is followed by its spec number in
	 * parentheses, and the weight goes through UtilityTool.getKg2T with 吨 appended.
	 */
	private void refreshUI(KhDwtDetailParserBean sjOrderListDataBean) {
		twoholder.ddnum.setText(UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getOrderNo()));
		twoholder.fhtzd_content.setText(UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getDisplistNo()));
		twoholder.spmc_content.setText(UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getProdTypeName())+"("+UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getProdSpecNo())+")");
		twoholder.gg_content.setText(UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getSizeMsg())); 
		twoholder.sl_content.setText(UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getQty()));
		twoholder.thdz_content.setText(UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getBjAddr()));
		twoholder.dw_content.setText(UtilityTool.getKg2T(UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getWgt()))+"吨");
		twoholder.thjz_content.setText(UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getDispValidDate()));
		twoholder.mf_content.setText(UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getCustName())); 
		twoholder.seller_content.setText(UtilityTool.getString(sjOrderListDataBean.getData().getDisplist().getCompName()));
	}

	/**
	 * listheader: 紧邻的说明 视图上的监听
	 */
	private android.view.View.OnClickListener jxwtclickListener;
	
	/**
	 * Item click listener for the inner order list in row 0, attached on each bind of that row.
	 */
	private AdapterView.OnItemClickListener thlistener;
	
	public void setJxwtclickListener(android.view.View.OnClickListener jxwtclickListener) {
		this.jxwtclickListener = jxwtclickListener;
	}
	public void setThlistener(AdapterView.OnItemClickListener thlistener) {
		this.thlistener = thlistener;
	}


	@Override
	public int getCount() {
		// Fixed at two rows regardless of the data, matching getViewTypeCount.
		return 2;
	}

	public SjOrderListParserBean getListresult() {
		return listresult;
	}

	/**
	 * Setting new data does not redraw; the list must be refreshed for row 0 to rebuild its inner
	 * adapter.
	 */
	public void setListresult(SjOrderListParserBean listresult) {
		this.listresult = listresult;
	}

	public void setDetailresult(KhDwtDetailParserBean detailresult) {
		this.detailresult = detailresult;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Position doubles as view type, so this holds only for the two positions getCount allows.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	class TwoViewHolder {
		private TextView ddnum;
		private TextView fhtzd_content;
		private TextView spmc_content;
		private TextView gg_content;
		private TextView sl_content;
		private TextView dw_content;
		private TextView thjz_content;
		private TextView thdz_content;
		private TextView xsbm_content;
		private TextView thck_content;
		private TextView mf_content;
		private TextView mfdz_content;
		private TextView xm_content;
		private TextView seller_content;
		private TextView sellerdz_content;
		private TextView sellerxm_content;
		private TextView sellerdh_content;
	}

	class OneViewHolder {
		TextView jxwt_tip,sel_date,addwt;
		ListView listView;
		ImageView delimg;
	}
	/**
	 * Clicks on sel_date and delimg in row 0; like the other listeners they are attached at bind
	 * time, so a later setter call takes effect only on the next bind.
	 */
	private View.OnClickListener selDateClickListener,clearAlldateClicklistener;
	public void setSelDateClickListener(View.OnClickListener selDateClickListener) {
		this.selDateClickListener = selDateClickListener;
	}
	public void setClearAlldateClicklistener(View.OnClickListener clearAlldateClicklistener) {
		this.clearAlldateClicklistener = clearAlldateClicklistener;
	}
}
