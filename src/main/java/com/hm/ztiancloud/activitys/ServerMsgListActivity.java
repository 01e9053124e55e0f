/*
 * Shows a paged list of service-account messages that grows as the user scrolls to the bottom.
 * initView builds the list with a loading footer and an adapter over the shared data bean, and
 * initData requests page 1 and wires up item clicks and scrolling. getArticleStream asks the
 * server for one page of 20 rows. Its callback either appends the page through refreshUI or rolls
 * the page number back through onPageFailed. The loading flag and pageNo are shared between the
 * scroll listener and the callback, so a scroll only requests a new page once the previous reply
 * has cleared loading.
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
import com.hm.ztiancloud.adapters.ServerMsgListDataAdapter;
import com.hm.ztiancloud.domains.ArticleStreamParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 服务号消息列表
 *
 */
public class ServerMsgListActivity extends BasicActivity {
	private ListView listview;
	private ServerMsgListDataAdapter adapter;
	/**
	 * Index of the last visible list position, footer included, updated on every scroll; it equals
	 * adapter.getCount() exactly when the footer is on screen.
	 */
	private int lastItem;
	/**
	 * 1-based page to request; advanced before each scroll load and stepped back when a page fails
	 * or comes back empty, never below 1.
	 */
	private int pageNo = 1;
	/**
	 * True from the moment a request is sent until its Success or fail callback runs, and it
	 * blocks further scroll loads meanwhile.
	 */
	private boolean loading;
	private LinearLayout loadmore;
	private View footer;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	/**
	 * Starts empty; the adapter reads from it, and refreshUI appends each page's rows to the list
	 * inside it.
	 */
	private ArticleStreamParserBean data = new ArticleStreamParserBean();

	protected void initView() {
		setContentView(R.layout.activity_server_msg_list);
		showBack();
		showTitle("服务号消息");
		showRightImg(R.mipmap.publicmsg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ServerMsgListActivity.this, MyServerListActivity.class));
			}
		});

		listview = findViewById(R.id.listview);
		footer = View.inflate(ServerMsgListActivity.this, R.layout.loadmore, null);
		loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);

		// The footer shows a spinner and "loading..." while page 1 is being fetched.
		listview.addFooterView(footer);
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");

		adapter = new ServerMsgListDataAdapter(data);
		listview.setAdapter(adapter);

		// Reports an OK result to whichever screen started this one.
		setResult(RESULT_OK);
	}

	protected void initData() {
		getArticleStream();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳过底部加载栏
				if (position < adapter.getCount()) {
					startActivity(new Intent(ServerMsgListActivity.this, ArticleDetailWebActivity.class).putExtra("KEY_ID",
							adapter.getData().getData().get(position).getId()));
				}
			}

		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 20 rows the footer sits at index 20; if positions 12 to 20 are
				// visible, lastItem is 12+9-1 = 20, which matches getCount(), so page 2 is
				// requested once scrolling stops.
				if (!loading && adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pageNo++;// 自动加载
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					getArticleStream();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;// 获取到ListView最后一个Item索引
			}
		});
	}

	// 查询列表
	private void getArticleStream() {
		loading = true;
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		// Requests page pageNo, with 20 items, for the logged-in user.
		map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		map.put("pageNum", pageNo);
		map.put("pageSize", 20);
		// If reading the device id throws, the fixed value "android_monitor" is sent as the token
		// instead.
		try {
			map.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			map.put("token", "android_monitor");
		}

		RequestBean rb = new RequestBean();
		rb.setRequestDataMap(map);
		rb.setParseClass(ArticleStreamParserBean.class);
		ServerUtil.getArticleStream(rb, new DataCallbackListener() {
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						// Cleared first so that a later scroll can load again, even when this
						// reply is an error.
						loading = false;
						ArticleStreamParserBean bean = (ArticleStreamParserBean) paramObject;
						if ("0000".equals(bean.getCode())) {
							// Only the first page records its newest entry: that entry's publish
							// time is stored under "LatestTime".
							if (bean.getData().size() > 0 && pageNo == 1) {
								UtilityTool.Logcat("LatestTime" + bean.getData().get(0).getPublishTime());
								UtilityTool.saveStringToMainSP(ServerMsgListActivity.this, "LatestTime",
										bean.getData().get(0).getPublishTime() + "");
							}
							refreshUI(bean);
						} else {
							// Any code other than "0000" shows the server text and undoes the page
							// advance.
							showToastShort(bean.getText());
							onPageFailed();
						}
					}

					@Override
					public void fail() {
						loading = false;
						onPageFailed();
					}
				});
			}
		});
	}

	/**
	 * Steps pageNo back so the next scroll retries the same page, then hides the spinner and the
	 * tip.
	 */
	private void onPageFailed() {
		if (pageNo > 1)
			pageNo--;
		progressBar.setVisibility(View.INVISIBLE);
		tip_Tv.setVisibility(View.INVISIBLE);
	}

	private void refreshUI(ArticleStreamParserBean result) {
		// An empty page marks the end: the footer says "no more" and pageNo is stepped back, so
		// scrolling to the bottom again re-requests that page.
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
			// Rows are appended, not replaced, so pages accumulate in the order they were
			// requested.
			adapter.getData().getData().addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
	}
}
