/*
 * Searches warranty books by keyword and shows them in a paged list with a load-more footer. The
 * keyboard's search action clears the shared list, resets pageNo to 1 and calls
 * getZBlistByKeyWord. That method posts the keyword and page to ServerUtil.getZblist and handles
 * the reply on the main thread, passing successful pages to refreshUI. refreshUI appends the rows
 * and installs a scroll listener that requests the next page when the footer is reached at rest.
 * Tapping a row opens ZBPreviewActivity with that book's download URL.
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
import com.hm.ztiancloud.adapters.MyZBbookrListDataAdapter;
import com.hm.ztiancloud.domains.CloudZbBookParserBean;
import com.hm.ztiancloud.domains.CloudZbBookParserBean.CloudZbBookItemParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class SearchZBbookActivity extends BasicActivity {
	private ListView listview;
	private int lastItem;
	private TextView tip_Tv;
	private ProgressBar progressBar;
	private LinearLayout loadmore;
	private View footer;
	private MyZBbookrListDataAdapter adapter;

	private EditText et_search;
	private TextView info_tv;

	/**
	 * 1-based page sent as "page". It is reset to 1 per search, raised by the scroll listener, and
	 * lowered again after an empty or failed later page.
	 */
	private int pageNo = 1;
	/**
	 * Backing bean shared with the adapter. adapter.getData().getData() is the list a new search
	 * clears and refreshUI appends to.
	 */
	private CloudZbBookParserBean data = new CloudZbBookParserBean();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_zbbook);
		listview = (ListView) findViewById(R.id.listview);
		footer = View.inflate(this, R.layout.loadmore, null);
		loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
		listview.addFooterView(footer);
		tip_Tv.setText("");
		
		adapter = new MyZBbookrListDataAdapter(data);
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
					UtilityTool.hideSoftInput(SearchZBbookActivity.this, et_search.getWindowToken());
					// Rows are cleared before the empty-input check, so an empty search still
					// empties the list.
					if(adapter.getData().getData().size()>0){
						adapter.getData().getData().clear();
						adapter.notifyDataSetChanged();
					}
					info_tv.setVisibility(View.INVISIBLE);
					if(UtilityTool.isNull(et_search.getText().toString())){
						showToastShort(et_search.getHint().toString());
						return true;
					}
					// pressTimes() gates the request; the first page is fetched only when it
					// returns false.
					if(!pressTimes()){
						pageNo = 1;
						getZBlistByKeyWord(et_search.getText().toString());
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
				if(position < adapter.getData().getData().size()){
					CloudZbBookItemParserBean bean = adapter.getData().getData().get(position);
					// A row with no download URL is not opened; a toast reports the bad address
					// instead.
					if(UtilityTool.isNull(bean.getDownUrl())){
						showToastShort("质保书下载地址有误！");
						return;
					}
					startActivity(new Intent(SearchZBbookActivity.this, ZBPreviewActivity.class).putExtra("KEY_NAME", bean.getDownUrl()));
				}
			}});
	}
	
	/**
	 * 根据关键字查询质保书信息
	 */
	private void getZBlistByKeyWord(String str){
		showProgressDialog("正在查询...");
		LinkedHashMap<String, Object> map_parames = new LinkedHashMap<String, Object>();
		map_parames.put("condition", str);//关键字
		map_parames.put("page", pageNo);//页码
		// Ten rows per request, so pageNo 3 asks for the third block of ten.
		map_parames.put("limit", 10);//每页显示数量
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map_parames);
		bean.setParseClass(CloudZbBookParserBean.class);
		ServerUtil.getZblist(bean, new DataCallbackListener() {
			@Override
			public void processData(int code, final Object paramObject) {
				RunMainThread(code, new SuccessListener(){
					@Override
					public void Success() {
						CloudZbBookParserBean parserBean = (CloudZbBookParserBean)paramObject;
						// A null parsed reply is treated as a lost session, and the user is asked
						// to log in again.
						if(parserBean == null){
							showToastShort("您的账号可能在别处登录，请重新登录");
							return;
						}
						// The numeric code 0 marks success here, unlike the string "0000" in the
						// user search; any other code shows the server's message.
						if(parserBean.getCode() == 0){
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
							showToastShort(parserBean.getMsg());
						}
					}
					
					@Override
					public void fail() {
						// Undoes the scroll listener's increment so the failed page is retried on
						// the next scroll; page 1 is never lowered.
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

	private void refreshUI(CloudZbBookParserBean result){
		// An empty page ends paging. The footer shows the no-more text and pageNo steps back, so
		// the next scroll re-requests the same page.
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
			// Rows are appended after those already loaded, in the order returned, with no
			// duplicate check.
			adapter.getData().getData().addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
		// Each refresh replaces the previous scroll listener, so paging starts only after the
		// first refreshUI.
		listview.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This fires only when scrolling is idle and the last visible position equals
				// adapter.getCount(), which is the footer after the loaded rows.
				if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
					pageNo = pageNo + 1;
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					getZBlistByKeyWord(et_search.getText().toString());
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position of the last visible row, footer included. With 10 rows the footer is at
				// 10; first visible 3 with 8 visible gives 3+8-1=10, which matches getCount() and
				// loads page 2.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
}
