/*
 * Shows one order's detail: a header of order fields, a footer of buyer and seller contacts, and
 * the rows of OrderLcDataAdapter between them. initData reads the order number from KEY_VALUE,
 * attaches the header, footer and adapter, and loads the detail. The adapter's button sends an
 * audit request, and on success the detail is loaded again so the screen shows the new state. Both
 * requests treat an integer code of 200 as success and show the server message otherwise. A null
 * parsed reply is taken as a sign that the account may be logged in elsewhere.
 */
package com.hm.ztiancloud.activitys;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.OrderLcDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.OrderDetailParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class OrderDetailActivity extends BasicActivity {

	private OrderLcDataAdapter adapter;
	private ListView listview;
	
	/**
	 * Inflated in initView but attached to the list only in initData, before the adapter is set.
	 */
	private View headview;
	private View footer;

	private TextView ddnum_tv;
	private TextView htnum_tv;
	private TextView Hname;
	private TextView weight;
	private TextView nums;
	private TextView gg_tv;
	private TextView state;

	private TextView mf_content;
	private TextView mfdz_content;
	private TextView xm_content;
	private TextView mfdh_content;

	private TextView seller_content;
	private TextView sellerdz_content;
	private TextView sellerxm_content;
	private TextView sellerdh_content;

	/**
	 * Empty bean handed to the adapter so the list can be built before the detail arrives.
	 * refreshUI later passes the loaded result to the adapter.
	 */
	private OrderDetailParserBean data = new OrderDetailParserBean();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_ywt_detail);
		showBack();
		
			headview = View.inflate(this, R.layout.orderhead_item, null);
			footer = View.inflate(this, R.layout.orderfooter, null);
			ddnum_tv = (TextView) headview.findViewById(R.id.ddnum_tv);
			htnum_tv = (TextView) headview.findViewById(R.id.htnum_tv);
			// Field names do not match what they show. Hname gets product name plus sign, weight
			// the order weight, nums the quantity and gg_tv the specification.
			Hname = (TextView) headview.findViewById(R.id.ysdh);
			weight = (TextView) headview.findViewById(R.id.ysboat);
			nums = (TextView) headview.findViewById(R.id.wlcompany);
			gg_tv = (TextView) headview.findViewById(R.id.yshc);
			state = (TextView) headview.findViewById(R.id.state);

			mf_content = (TextView) footer.findViewById(R.id.mf_content);
			mfdz_content = (TextView) footer.findViewById(R.id.mfdz_content);
			xm_content = (TextView) footer.findViewById(R.id.xm_content);
			mfdh_content = (TextView) footer.findViewById(R.id.mfdh_content);

			seller_content = (TextView) footer.findViewById(R.id.seller_content);
			sellerdz_content = (TextView) footer.findViewById(R.id.sellerdz_content);
			sellerxm_content = (TextView) footer.findViewById(R.id.sellerxm_content);
			sellerdh_content = (TextView) footer.findViewById(R.id.sellerdh_content);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		// Header and footer are added before setAdapter, so the list is built with both in place.
		listview.addHeaderView(headview);
		listview.addFooterView(footer);
		adapter = new OrderLcDataAdapter(data);
		listview.setAdapter(adapter);
		// May be null. The audit click checks it, but the detail request below is sent regardless.
		final String orderNo = getIntent().getStringExtra("KEY_VALUE");
		//点击调用审核接口
		adapter.setBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UtilityTool.isNotNull(orderNo)){
					insertOrderApply(orderNo);
				}else{
					showToastShort("数据为空，请联系管理员");
				}
			}
		});
		// The first detail load runs after the click listener is set, so a reply can never arrive
		// before the button is wired.
		orderdetail(orderNo);
	}

	/**
	 * 订单详情
	 * 
	 */
	private void orderdetail(final String orderNo) {
		showProgressDialog("正在加载...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		map.put("orderNo", orderNo);
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(OrderDetailParserBean.class);
		ServerUtil.orderdetail(bean, new DataCallbackListener() {
			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt,new SuccessListener(){

					@Override
					public void Success() {
						OrderDetailParserBean bean = (OrderDetailParserBean) paramObject;
						// A null reply shows "your account may be logged in elsewhere, please log
						// in again" and leaves the screen unchanged.
						if(bean==null){
							showToastShort("您的账号可能在别处登录，请重新登录");
							return;
						}
						// This screen's server reports success as the integer 200, unlike the
						// "0000" string checked elsewhere.
						if (200 == bean.getCode()) {
							refreshUI(bean);
						} else {
							showToastShort(bean.getMessage());
						}
					}

					@Override
					public void fail() {

					}
				});
			}
		});
	}

	/**
	 * 订单审核
	 *
	 */
	private void insertOrderApply(final String orderNo) {
		showProgressDialog("正在加载...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		map.put("orderNo", orderNo);
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.insertOrderApply(bean, new DataCallbackListener() {
			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt,new SuccessListener(){

					@Override
					public void Success() {
						CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
						if(bean==null){
							showToastShort("您的账号可能在别处登录，请重新登录");
							return;
						}
						if (200 == bean.getCode()) {
							// After a successful audit the detail is reloaded, so the status text
							// and adapter rows show the server's new state.
							orderdetail(orderNo);
						} else {
							showToastShort(bean.getMessage());
						}
					}

					@Override
					public void fail() {

					}
				});
			}
		});
	}

	private void refreshUI(OrderDetailParserBean result) {

		ddnum_tv.setText( "订单号：" + UtilityTool.getString(result.getData().getOrder().getOrderNo()));
		htnum_tv.setText("合同编号：" + UtilityTool.getString(result.getData().getOrder().getContractNo()));
		Hname.setText( UtilityTool.getString(result.getData().getOrder().getProdDifName()) +
				UtilityTool.getString(result.getData().getOrder().getSgSign()));
		gg_tv.setText("规格：" + UtilityTool.getString(result.getData().getOrder().getSpecMark()));
		nums.setText("数量：" + UtilityTool.getString(result.getData().getOrder().getOrderNum()));
		// Weight is shown in tonnes.
		weight.setText("重量：" +UtilityTool.getString(result.getData().getOrder().getOrderWt()) + "吨");
		mf_content.setText(UtilityTool.getString(result.getData().getOrder().getCustEmpName()));
		mfdz_content.setText(UtilityTool.getString(result.getData().getOrder().getCustAddress()));
		xm_content.setText(UtilityTool.getString(result.getData().getOrder().getCustName()));
		mfdh_content.setText(UtilityTool.getString(result.getData().getOrder().getCustTel()));
		seller_content.setText(UtilityTool.getString(result.getData().getOrder().getCompanyName()));
		sellerdz_content.setText( UtilityTool.getString(result.getData().getOrder().getCompAddress()));
		sellerxm_content.setText(UtilityTool.getString(result.getData().getOrder().getCompEmpName()));
		sellerdh_content.setText(UtilityTool.getString(result.getData().getOrder().getCompTel()));
		// Status codes "01" to "05" map to order placed, in production, inspected and stocked,
		// shipping arranged, and completed. Any other code leaves the previous status text in
		// place.
		switch (result.getData().getOrder().getStatus()){
			case "01":
				state.setText("下单成功");
				break;
			case "02":
				state.setText("进入生产");
				break;
			case "03":
				state.setText("检验入库");
				break;
			case "04":
				state.setText("安排发货");
				break;
			case "05":
				state.setText("订单已完成");
				break;
		}
		// The adapter gets the whole result and is redrawn. The header and footer views are not
		// part of its data.
		adapter.setDetailParserBean(result);
		adapter.notifyDataSetChanged();
	}

}
