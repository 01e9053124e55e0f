/*
 * Lists the service accounts the logged-in user follows, twenty per page, under a footer row that
 * shows loading and end-of-list states. initView creates the adapter over a shared data bean, then
 * initData loads page 1 and attaches a scroll listener that fetches the next page when scrolling
 * stops on the footer. Each response is appended to the adapter's list. pageNo steps back when a
 * page fails or comes back empty, so the same page is requested again. Tapping a row opens that
 * account's message list with its id and name.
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
import com.hm.ztiancloud.adapters.MyServerListDataAdapter;
import com.hm.ztiancloud.domains.MyPublicParserzBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

// 我关注的服务号
public class MyServerListActivity extends BasicActivity {

	private ListView listview;
	private View footer;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	private LinearLayout loadmore;
	/**
	 * The page being requested. It rises before each load-more and drops back on a failed or empty
	 * page, but never goes below 1.
	 */
	private int pageNo = 1;

	@Override
	protected void initView() {

		setContentView(R.layout.activity_server_msg_list);
		showBack();
		showTitle("关注的服务号");
		listview = (ListView) findViewById(R.id.listview);
		footer = View.inflate(this, R.layout.loadmore, null);
		loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
		listview.addFooterView(footer);
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");
		// data is already built by its field initializer when this runs, so the adapter starts
		// with an empty bean that later pages are appended to.
		adapter = new MyServerListDataAdapter(data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item positions map straight into the adapter's list. The footer sits after all
				// items and has no row behind it.
				if (position >= adapter.getData().getData().size()) {
					return;
				}
				startActivity(new Intent(MyServerListActivity.this, OneServerMsgListActivity.class).putExtra("KEY_ID",
						 adapter.getData().getData().get(position).getId())
				        .putExtra("KEY_TITLE", adapter.getData().getData().get(position).getName()));
			}
		});
	}

	@Override
	protected void initData() {
		getMyPublicAccounts();
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// lastItem counts the footer, so with 20 rows the footer
				// is index 20, which equals getCount(). Reaching the footer and stopping requests
				// page 2.
				if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
					pageNo = pageNo + 1;
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					getMyPublicAccounts();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last visible row, footer included; e.g. first row 5 with 16 rows
				// visible gives 20.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	/**
	 * Written by onScroll and read by onScrollStateChanged, so the idle check sees the position
	 * from the most recent scroll.
	 */
	private int lastItem;
	private MyServerListDataAdapter adapter;
	private MyPublicParserzBean data = new MyPublicParserzBean();

	/**
	 * 获取我关注的服务号
	 * 
	 */
	private void getMyPublicAccounts() {

		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
		paramsMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		paramsMap.put("pageNum", pageNo);
		// The page size matches the 20 rows assumed by the footer check in the scroll listener.
		paramsMap.put("pageSize", 20);
		try {
			paramsMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			paramsMap.put("token", "android_monitor");
		}
		RequestBean localRequestBean = new RequestBean();
		localRequestBean.setRequestDataMap(paramsMap);
		localRequestBean.setParseClass(MyPublicParserzBean.class);
		ServerUtil.getMyPublicAccounts(localRequestBean, new DataCallbackListener() {
			@Override
			public void processData(final int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {
					@Override
					public void fail() {
						// Rolling back lets the next scroll to the footer retry the same page;
						// page 1 is never lowered.
						if (pageNo > 1) {
							pageNo = pageNo - 1;
						}
						progressBar.setVisibility(View.INVISIBLE);
						tip_Tv.setVisibility(View.INVISIBLE);
					}

					@Override
					public void Success() {

						MyPublicParserzBean result = (MyPublicParserzBean) paramObject;
						if ("0000".equals(result.getCode())) {
							refreshUI(result);
						} else {
							showToastShort(result.getText());
							// A non-success code is treated like a failed request, so it also
							// rolls back the page and hides the footer's loading state.
							fail();
						}
					}
				});
			}
		});
	}

	private void refreshUI(MyPublicParserzBean result) {

		// An empty page marks the end: the footer says there is no more, and the page is rolled
		// back so a later scroll asks for the same page again.
		if (result.getData().size() == 0) {
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			if (pageNo > 1) {
				pageNo = pageNo - 1;
			}
		} else {
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}
		// New rows are appended rather than replacing the list, so earlier pages stay visible.
		if (adapter != null) {
			adapter.getData().getData().addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
	}
}
