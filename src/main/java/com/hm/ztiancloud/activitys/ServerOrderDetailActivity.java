/*
 * Shows one order's details, looked up by the order number passed in the KEY_VALUE extra. The
 * screen is a list whose header holds the order's numbers, product, quantity, weight and status,
 * and whose footer holds the buyer and seller contact fields. The rows between them come from
 * OrderLcDataAdapter. initView inflates the header and footer and binds their text views, and
 * initData attaches them, sets the adapter and sends the request. On a reply with code 200,
 * refreshUI fills the header and footer from the order and hands the whole bean to the adapter for
 * its rows.
 */
package com.hm.ztiancloud.activitys;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.OrderLcDataAdapter;
import com.hm.ztiancloud.domains.OrderDetailParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class ServerOrderDetailActivity extends BasicActivity {
	private ListView listview;
	private View headview;
	private OrderLcDataAdapter adapter;
	/**
	 * Empty bean the adapter starts with; the reply replaces it through setDetailParserBean.
	 */
	private OrderDetailParserBean data = new OrderDetailParserBean();
	private View footer;
	private TextView ddnum_tv;
	private TextView htnum_tv;
	private TextView state;

	private TextView Hname;
	private TextView weight;
	private TextView nums;
	private TextView gg_tv;
	private TextView mf_content;
	private TextView mfdz_content;
	private TextView xm_content;
	private TextView mfdh_content;

	private TextView seller_content;
	private TextView sellerdz_content;
	private TextView sellerxm_content;
	private TextView sellerdh_content;

	protected void initView() {
		setContentView(R.layout.activity_ywt_detail);
		showBack();
		// The header and footer are inflated without a parent, so they only appear once initData
		// adds them to the list.
		headview = View.inflate(this, R.layout.orderhead_item, null);
		footer = View.inflate(this, R.layout.orderfooter, null);

		ddnum_tv = (TextView) headview.findViewById(R.id.ddnum_tv);
		htnum_tv = (TextView) headview.findViewById(R.id.htnum_tv);
		// refreshUI fills these by field name, not by layout id: Hname gets the product name,
		// weight the weight, nums the quantity and gg_tv the spec.
		Hname = (TextView) headview.findViewById(R.id.ysdh);
		weight = (TextView) headview.findViewById(R.id.ysboat);
		nums = (TextView) headview.findViewById(R.id.wlcompany);
		gg_tv = (TextView) headview.findViewById(R.id.yshc);
		state = (TextView) headview.findViewById(R.id.state);

		// Buyer-side views, filled from the order's customer fields.
		mf_content = (TextView) footer.findViewById(R.id.mf_content);
		mfdz_content = (TextView) footer.findViewById(R.id.mfdz_content);
		xm_content = (TextView) footer.findViewById(R.id.xm_content);
		mfdh_content = (TextView) footer.findViewById(R.id.mfdh_content);

		// Seller-side views, filled from the order's company fields.
		seller_content = (TextView) footer.findViewById(R.id.seller_content);
		sellerdz_content = (TextView) footer.findViewById(R.id.sellerdz_content);
		sellerxm_content = (TextView) footer.findViewById(R.id.sellerxm_content);
		sellerdh_content = (TextView) footer.findViewById(R.id.sellerdh_content);

		listview = (ListView) findViewById(R.id.listview);

	}

	@Override
	protected void initData() {
		// The header and footer are added before setAdapter, which older Android versions require
		// for ListView.
		listview.addHeaderView(headview);
		listview.addFooterView(footer);
		adapter = new OrderLcDataAdapter(data);
		listview.setAdapter(adapter);

		adapter.setBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The order number arrives under KEY_VALUE, which is the key ServerOrderListActivity uses
		// when it opens this screen.
		orderdetail(getIntent().getStringExtra("KEY_VALUE"));
	}

	/**
	 * 查询订单
	 */
	private void orderdetail(String orderNo) {
		showProgressDialog("正在加载...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		map.put("orderNo", orderNo);
		RequestBean rb = new RequestBean();
		rb.setRequestDataMap(map);
		rb.setParseClass(OrderDetailParserBean.class);
		ServerUtil.serverorderdetail(rb, new DataCallbackListener() {
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						OrderDetailParserBean bean = (OrderDetailParserBean) paramObject;
						// A null reply bean is treated as a lost session, and only a toast is
						// shown.
						if(bean == null){
							showToastShort("您的账号可能在别处登录，请重新登录");
						}else{
							// Success here is code 200; any other code shows the server message
							// and leaves the screen unchanged.
							if (200 == (bean.getCode())) {
								refreshUI(bean);
							} else {
								showToastShort(bean.getMessage());
							}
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
		// Every displayed value passes through UtilityTool.getString, and the order object itself
		// must be present in the reply.
		ddnum_tv.setText("订单号：" + UtilityTool.getString(result.getData().getOrder().getOrderNo()));
		htnum_tv.setText("合同编号：" + UtilityTool.getString(result.getData().getOrder().getContractNo()));
		Hname.setText(UtilityTool.getString(result.getData().getOrder().getProdDifName()));
		gg_tv.setText("规格：" + UtilityTool.getString(result.getData().getOrder().getSpecMark()));
		nums.setText("数量：" + UtilityTool.getString(result.getData().getOrder().getOrderNum()));
		// The weight is shown with the unit ton appended.
		weight.setText("重量：" + UtilityTool.getString(result.getData().getOrder().getOrderWt()) + "吨");

		mf_content.setText(UtilityTool.getString(result.getData().getOrder().getCustEmpName()));
		mfdz_content.setText(UtilityTool.getString(result.getData().getOrder().getCustAddress()));
		xm_content.setText(UtilityTool.getString(result.getData().getOrder().getCustName()));
		mfdh_content.setText(UtilityTool.getString(result.getData().getOrder().getCustTel()));
		
		seller_content.setText(UtilityTool.getString(result.getData().getOrder().getCompanyName()));
		sellerdz_content.setText(UtilityTool.getString(result.getData().getOrder().getCompAddress()));
		sellerxm_content.setText(UtilityTool.getString(result.getData().getOrder().getCompEmpName()));
		sellerdh_content.setText(UtilityTool.getString(result.getData().getOrder().getCompTel()));
		
		// Codes 01 to 05 map to order placed, in production, inspected into stock, shipping
		// arranged and completed; any other code leaves the status text as it was. The status must
		// be non-null, because a switch on a String throws NullPointerException for null.
		switch (result.getData().getOrder().getStatus()) {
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
		default:
			
			break;
		}

		// The adapter receives the whole reply, and notifyDataSetChanged redraws the rows between
		// the header and footer.
		adapter.setDetailParserBean(result);
		adapter.notifyDataSetChanged();
	}
	

}
