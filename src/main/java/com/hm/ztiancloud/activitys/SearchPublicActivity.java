/*
 * Searches accounts by keyword, loading results a page at a time. The keyboard's search action
 * clears the list and requests page 1; after each successful page, a scroll listener requests the
 * next page when the list comes to rest at its footer. pageNo is shared by the search action, the
 * request callbacks, refreshUI and the scroll listener. It is advanced before a page request and
 * stepped back when that page fails or comes back empty, so the next scroll retries the same page.
 * New items are merged into the adapter's list, and info_tv is shown when the first page is empty
 * or the reply code is not "0000".
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SearchPublicListDataAdapter;
import com.hm.ztiancloud.domains.PublicInfoBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class SearchPublicActivity extends BasicActivity {
	private ListView listview;
	private EditText et_search;
	private TextView info_tv;
	private SearchPublicListDataAdapter adapter;
	/**
	 * Next page to request, counted from 1; it is sent as pageNum with a page size of 20.
	 */
	private int pageNo = 1;
	private View footer;
	private LinearLayout loadmore;
	/**
	 * Last visible list position, updated by onScroll; compared with adapter.getCount() to detect
	 * that the footer row has been reached.
	 */
	private int lastItem;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	/**
	 * The same object is handed to the adapter, so later merges write into the adapter's data
	 * through adapter.getResult().
	 */
	private PublicInfoBean result = new PublicInfoBean();
	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_public);
		listview = (ListView) findViewById(R.id.listview);
		footer = View.inflate(this, R.layout.loadmore, null);
		loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
		// With no header views, the footer sits at the position just past the adapter's rows. For
		// example, with 20 rows the footer is at position 20.
		listview.addFooterView(footer);
		tip_Tv.setText("");
		adapter = new SearchPublicListDataAdapter(result);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		et_search = (EditText) findViewById(R.id.et_search);
		final ImageView clear_ed = (ImageView) findViewById(R.id.clear_ed);
		final TextView cancel_action=(TextView) findViewById(R.id.cancel_action);
		info_tv = (TextView) findViewById(R.id.info_tv);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					UtilityTool.hideSoftInput(SearchPublicActivity.this, et_search.getWindowToken());
					// Clears the shared list in place before a new search, so old results never
					// mix with the new keyword's results.
					if(adapter.getResult().getData()
							.size()>0){
						adapter.getResult().getData().clear();
						adapter.notifyDataSetChanged();
					}
					// 新的搜索从第一页开始
					pageNo = 1;
					info_tv.setVisibility(View.INVISIBLE);
					// An empty query shows the field's hint as a toast and still returns true,
					// which consumes the search action.
					if(UtilityTool.isNull(et_search.getText().toString())){
						showToastShort(et_search.getHint().toString());
						return true;
					}
					if(!pressTimes())
					getPublicByKeyWord(et_search.getText().toString());
					return true;
				}
				return false;
			}
		});
		clear_ed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
		cancel_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		AutoKeyBoard(et_search);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position<adapter.getResult().getData().size()){
					PublicInfoBean.PublicInfoDataBean item = adapter.getResult().getData().get(position);
					startActivity(new Intent(SearchPublicActivity.this, OneServerInfoActivity.class)
					.putExtra("KEY_OBJECT", item));
				}
			}
		});
	}
	private void getPublicByKeyWord(String keyWord){
		showProgressDialog("正在查询...");
		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
		dataMap.put("keyword", keyWord);
		dataMap.put("pageNum", pageNo);
		dataMap.put("pageSize", 20);
		// Requires a logged-in user; the id is read from the cached login bean.
		dataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		// If reading the device id throws, a fixed fallback string is sent as the token instead.
		try {
			dataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			dataMap.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(dataMap);
		requestBean.setParseClass(PublicInfoBean.class);
		ServerUtil.searchPublicAccount(requestBean, new DataCallbackListener() {
			
			@Override
			public void processData(final int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {
					
					@Override
					public void Success() {
						PublicInfoBean result = (PublicInfoBean) paramObject;
						// The code is compared as the string "0000". A reply with null data is
						// treated like a failure code and shows info_tv.
						if ("0000"
								.equals(result.getCode()) && null!=result.getData()) {
							// An empty first page means there were no matches at all; empty later
							// pages go to refreshUI, which shows the end-of-list text instead.
							if(pageNo==1&&result.getData().size()==0){
								info_tv.setVisibility(View.VISIBLE);
								listview.setVisibility(View.INVISIBLE);
								return;
							}
							listview.setVisibility(View.VISIBLE);
							info_tv.setVisibility(View.INVISIBLE);
							refreshUI(result);
						}else{
							info_tv.setVisibility(View.VISIBLE);
							listview.setVisibility(View.INVISIBLE);
						}
					}
					
					@Override
					public void fail() {
						// Undoes the increment made by the scroll listener so the next attempt
						// asks for the same page; page 1 never drops below 1.
						if (pageNo > 1) {
							pageNo -= 1;
						}
						progressBar.setVisibility(View.INVISIBLE);
						tip_Tv.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
	}
	private void refreshUI(PublicInfoBean result) {
		// Example: pages 1 and 2 are loaded and a scroll asks for page 3. If page 3 is empty,
		// pageNo goes back to 2, and the next idle scroll at the footer requests page 3 again.
		if (result.getData().size() == 0) {// 没有更多了
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			if (pageNo > 1) {// 上一页(回退一页)
				pageNo -= 1;
			}
		} else {
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}
		if (adapter != null) {
			// Depends on PublicInfoDataBean equality: an equal item already in the list is
			// replaced at its index, otherwise the item is appended, so overlapping pages do not
			// duplicate rows.
			for (PublicInfoBean.PublicInfoDataBean item : result.getData()) {
				if (!adapter.getResult().getData().contains(item))
					adapter.getResult().getData().add(item);
				else {
					int itemIndex = adapter.getResult().getData().indexOf(item);
					adapter.getResult().getData().set(itemIndex, item);
				}
			}
			adapter.notifyDataSetChanged();
		}
		// Installed again after every successful page, each time replacing the previous listener,
		// so paging only starts once a first page has arrived.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 20 rows and the footer at position 20, if the footer is the last
				// visible row then lastItem is 20, which matches getCount(), and the next page is
				// requested when scrolling stops.
				if (adapter.getCount() == lastItem) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						pageNo += 1;
						progressBar.setVisibility(View.VISIBLE);
						tip_Tv.setVisibility(View.VISIBLE);
						tip_Tv.setText("正在加载...");
						getPublicByKeyWord(et_search.getText().toString());
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, if firstVisibleItem is 15 and 6 rows are visible, the last visible
				// position is 20.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
}
