/*
 * Searches users by keyword and shows them in a paged list with a load-more footer. The keyboard's
 * search action clears the shared result list, resets pageNo to 1 and calls getUserByKeyWord. Its
 * reply comes back through ServerUtil and RunMainThread, and usable pages go to refreshUI.
 * refreshUI merges them into the adapter's list and installs a scroll listener that fetches the
 * next page when the footer comes into view at rest. pageNo is the state all these paths share; it
 * is stepped back when a page is empty or fails. Tapping a row packs that user's fields into one
 * string for AddFriendStepThreeActivity.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SearchListDataAdapter;
import com.hm.ztiancloud.domains.SearchResultListParserBean;
import com.hm.ztiancloud.domains.SearchResultListParserBean.SearchResultListItemParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class SearchUserActivity extends BasicActivity{
	private ListView listview;
	/**
	 * Last visible list position, written by onScroll and compared with adapter.getCount() to
	 * decide when to fetch the next page.
	 */
	private int lastItem;
	private TextView tip_Tv;
	private ProgressBar progressBar;
	private LinearLayout loadmore;
	private View footer;
	private SearchListDataAdapter adapter;

	private EditText et_search;
	private TextView info_tv;
	
	/**
	 * 1-based page sent as pageNum. It is reset to 1 on each new search, raised by the scroll
	 * listener, and lowered again when a later page is empty or fails, so that page is asked for
	 * again next time.
	 */
	private int pageNo = 1;
	/**
	 * Shared with the adapter, which reads its rows from this bean. adapter.getResult().getData()
	 * is the list that the search action clears and refreshUI merges into.
	 */
	private SearchResultListParserBean result = new SearchResultListParserBean();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_user);
		listview = (ListView) findViewById(R.id.listview);
		footer = View.inflate(this, R.layout.loadmore, null);
		loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
		// The footer sits after the last data row, so data rows are positions 0..size-1 and the
		// footer is at position size.
		listview.addFooterView(footer);
		tip_Tv.setText("");
		
		adapter = new SearchListDataAdapter(result);
		listview.setAdapter(adapter);
	}
	
	@Override
	protected void initData() {
		et_search = (EditText) findViewById(R.id.et_search);
		ImageView clearEdit = (ImageView) findViewById(R.id.clear_ed);
		TextView cancelAction = (TextView) findViewById(R.id.cancel_action);
		info_tv = (TextView)findViewById(R.id.info_tv);
		//搜索框的键盘搜索键点击回调
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					//处理事件     隐藏软键盘
					UtilityTool.hideSoftInput(SearchUserActivity.this, et_search.getWindowToken());
					// Old rows are cleared before the empty-input check, so an empty search still
					// empties the list.
					if(adapter.getResult().getData().size()>0){
						adapter.getResult().getData().clear();
						adapter.notifyDataSetChanged();
					}
					info_tv.setVisibility(View.INVISIBLE);
					if(UtilityTool.isNull(et_search.getText().toString())){
						showToastShort(et_search.getHint().toString());
						return true;
					}
					// pressTimes() gates the request; paging is reset and the first page fetched
					// only when it returns false.
					if(!pressTimes()){
						pageNo = 1;
						getUserByKeyWord(et_search.getText().toString());
					}
					return true;
				}
				return false;
			}
		});
		//清除编辑框
		clearEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				et_search.setText("");
			}
		});
		//取消
		cancelAction.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				back();
			}
		});
		AutoKeyBoard(et_search);
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Skips the footer, whose position equals the data size.
				if(position < adapter.getResult().getData().size()){
					SearchResultListItemParserBean bean = adapter.getResult().getData().get(position);
					String headImg = UtilityTool.isNotNull(bean.getHeadImg())?bean.getHeadImg():"";//头像
					String account = UtilityTool.isNotNull(bean.getAccount())?bean.getAccount():"";//账号
					String orgname = (bean.getOrg()!=null && UtilityTool.isNotNull(bean.getOrg().getName()))?bean.getOrg().getName():"";//所在组织
					String fullname = UtilityTool.isNotNull(bean.getFullName())?"("+bean.getFullName()+")":"";//标注名称
					// Eight comma-separated fields in a fixed order. Missing optional fields
					// become empty strings so later fields keep their place. For nickname A with
					// full name B the third field is A(B); with no full name it is just A.
					String values = headImg+","+account+","+bean.getNickName().concat(fullname)+","+orgname+","+bean.getId()+","+bean.getFlag()+","+bean.getImId()+","+bean.getAppid();
					startActivity(new Intent(SearchUserActivity.this, AddFriendStepThreeActivity.class).putExtra("KEY_VALUE", values));
				}
			}});
	}
	
	/**
	 * 根据关键字查询用户信息
	 */
	private void getUserByKeyWord(String str){
		showProgressDialog("正在查询...");
		LinkedHashMap<String, Object> map_parames = new LinkedHashMap<String, Object>();
		map_parames.put("keyword", str);//关键字
		map_parames.put("pageNum", pageNo);//页码
		map_parames.put("pageSize", 20);//每页显示数量
		// Needs a logged-in bean with data; its id identifies who is searching.
		map_parames.put("userId", UtilityTool.getLoginParserBean().getData().getId());//当前用户ID
		// If reading the device id throws, a fixed token string is sent instead, so the request
		// always carries a token.
		try {
			String token = UtilityTool.getDeviceId();
			map_parames.put("token", token);
		} catch (Exception e2) {
			map_parames.put("token", "android_monitor");
		}
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map_parames);
		bean.setParseClass(SearchResultListParserBean.class);
		ServerUtil.searchUser(bean, new DataCallbackListener() {
			@Override
			public void processData(int code, final Object paramObject) {
				RunMainThread(code, new SuccessListener(){
					@Override
					public void Success() {
						SearchResultListParserBean parserBean = (SearchResultListParserBean)paramObject;
						// Success needs both the code "0000" and a non-null list; any other reply
						// shows the empty-result label and hides the list.
						if("0000".equals(parserBean.getCode()) && parserBean.getData()!=null){
							// An empty first page means nothing matched. An empty later page goes
							// on to refreshUI, which treats it as the end of the data.
							if(pageNo == 1 && parserBean.getData().size() == 0){
								info_tv.setVisibility(View.VISIBLE);
								listview.setVisibility(View.INVISIBLE);
								return;
							}
							listview.setVisibility(View.VISIBLE);
							info_tv.setVisibility(View.INVISIBLE);
							refreshUI(parserBean);
						}
						else{
							info_tv.setVisibility(View.VISIBLE);
							listview.setVisibility(View.INVISIBLE);
						}
					}
					
					@Override
					public void fail() {
						// Undoes the scroll listener's increment so the next scroll retries the
						// page that failed; page 1 is never lowered.
						if (pageNo > 1) {
							pageNo = pageNo-1;
						}
						tip_Tv.setText("点击加载更多");
						progressBar.setVisibility(View.INVISIBLE);
						tip_Tv.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
	}
	
	private void refreshUI(SearchResultListParserBean result){
		// An empty page means no more results. The footer says so and pageNo steps back, so
		// scrolling to the end again asks for the same page rather than skipping past it.
		if (result.getData().size() == 0) {
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			if (pageNo > 1) {
				pageNo = pageNo-1;
			}
		} else {
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}
		if (adapter != null ) {
			for(SearchResultListItemParserBean bean : result.getData()){
				// contains and indexOf rely on the item class's equals. An item already present is
				// replaced in place and only new ones are appended: with [a,b] and a page [b,c],
				// the list becomes [a,b',c].
				if(!adapter.getResult().getData().contains(bean)){
					adapter.getResult().getData().add(bean);
				}
				else{
					int index = adapter.getResult().getData().indexOf(bean);
					adapter.getResult().getData().set(index, bean);
				}
			}
			adapter.notifyDataSetChanged();
		}
		// Scroll paging only starts after the first refreshUI; each refresh replaces the previous
		// listener with a new one.
		listview.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only once scrolling stops and the
				// last visible position equals adapter.getCount(), which is where the footer sits
				// after the data rows.
				if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
					pageNo = pageNo + 1;
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					getUserByKeyWord(et_search.getText().toString());
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position of the last visible row, footer included. With 20 rows, the footer is
				// at 20; first visible 12 with 9 visible gives 12+9-1=20, which matches getCount()
				// and loads page 2.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
}
