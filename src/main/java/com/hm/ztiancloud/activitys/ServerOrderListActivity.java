/*
 * Shows a paged list of orders, optionally limited to one customer code passed in the KEY_ID
 * extra, and opens ServerOrderDetailActivity for a tapped order. initView builds the list and
 * footer, wires item clicks and requests page 1. initData adds the scroll listener, which requests
 * the next page when the footer comes into view. orderlist sends page and limit 10, and its
 * callback appends rows through refreshUI on code 0 or steps pageNo back on failure. loading and
 * pageNo are shared between the scroll listener and the callback.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.OrderListDataAdapter;
import com.hm.ztiancloud.domains.OrderListParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 服务号订单列表
 *
 */
public class ServerOrderListActivity extends BasicActivity {
	private ListView listview;
	private OrderListDataAdapter adapter;
	/**
	 * Index of the last visible list position, footer included; it matches adapter.getCount() when
	 * the footer is showing.
	 */
	private int lastItem;
	private int pageNo = 1;
	private boolean loading;
	private LinearLayout loadmore;
	private View footer;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	private OrderListParserBean data = new OrderListParserBean();

	private String custCode;
	private int state;

	protected void initView() {
		setContentView(R.layout.activity_order_list);
		showBack();
		showTitle("");

		listview = findViewById(R.id.listview);
		footer = View.inflate(ServerOrderListActivity.this, R.layout.loadmore, null);
		loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);

		listview.addFooterView(footer);
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");

		adapter = new OrderListDataAdapter(data);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past getCount() are the footer, so taps there are ignored; other
				// taps open that order's detail by its order number under KEY_VALUE.
				if (position < adapter.getCount()) {
					startActivity(new Intent(ServerOrderListActivity.this, ServerOrderDetailActivity.class).putExtra(
							"KEY_VALUE", adapter.getData().getData().get(position).getOrderNo()));
				}
			}
		});

		custCode = getIntent().getStringExtra("KEY_ID");
		orderlist();
	}

	private void orderlist() {
		loading = true;
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		// Without a customer code the filter is left out of the request entirely.
		if (UtilityTool.isNotNull(custCode)) {
			map.put("orderCustCode", custCode);
		}
		map.put("page", pageNo);
		// Pages hold 10 orders, against the 20 rows per page of the message list.
		map.put("limit", 10);

		RequestBean rb = new RequestBean();
		rb.setRequestDataMap(map);
		rb.setParseClass(OrderListParserBean.class);
		ServerUtil.serverorderlist(rb, new DataCallbackListener() {
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						loading = false;
						OrderListParserBean bean = (OrderListParserBean) paramObject;
						if(bean == null){
							showToastShort("您的账号可能在别处登录，请重新登录");
						}else{
							// Code 0 means success for this request.
							if (0 == (bean.getCode())) {
								refreshUI(bean);
							} else {
								showToastShort(bean.getMessage());
								// An error reply with no rows is also treated as the end of the
								// list: "no more" is shown and the page advance is undone.
								if (bean.getData() == null || bean.getData().size() == 0) {
									tip_Tv.setText("没有更多了");
									progressBar.setVisibility(View.GONE);
									tip_Tv.setVisibility(View.VISIBLE);

									if (pageNo > 1)
										pageNo--;
								}
							}
						}
					}

					@Override
					public void fail() {
						loading = false;
						// A failed request undoes the page advance so the next idle scroll at the
						// bottom retries it; page 1 is never stepped below 1.
						if (pageNo > 1)
							pageNo--;
						progressBar.setVisibility(View.INVISIBLE);
						tip_Tv.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
	}

	@Override
	protected void initData() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 10 rows the footer is index 10; when positions 2 to 10 are
				// visible, lastItem is 2+9-1 = 10, so page 2 is requested once scrolling stops.
				if (!loading && adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pageNo++;// 自动加载
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					orderlist();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;// 获取到ListView最后一个Item索引
			}
		});
	}

	private void refreshUI(OrderListParserBean result) {
		// An empty page marks the end: the footer reads "no more" and pageNo is stepped back, so a
		// later scroll re-requests that page.
		if (result.getData().size() == 0) {
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);

			if (pageNo > 1)
				pageNo--;
		} else {
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}

		if (adapter != null) {
			// New rows are appended to the adapter's own list, so pages accumulate.
			adapter.getData().getData().addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
	}
}
