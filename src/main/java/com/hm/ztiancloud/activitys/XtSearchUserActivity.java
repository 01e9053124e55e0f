/*
 * Searches users by keyword page by page and lets the user add or remove them as actors of a task
 * passed in by the caller. initView sets up a list with a load-more footer, and initData wires up
 * the search, clear, cancel and row-tap handlers. getUserByKeyWord asks for one page of 20.
 * refreshUI merges the page into the adapter's shared list, marks the logged-in user and existing
 * actors, and arms the scroll listener that fetches the next page. Each tap edits taskitem's actor
 * list directly, and back() always returns that task to the caller.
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
import android.widget.TextView.OnEditorActionListener;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.XtSearchListDataAdapter;
import com.hm.ztiancloud.domains.SearchResultListParserBean;
import com.hm.ztiancloud.domains.SearchResultListParserBean.SearchResultListItemParserBean;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.domains.TaskListBean.TaskDataBean;
import com.hm.ztiancloud.domains.TaskListBean.TaskDataBean.TaskActorBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XtSearchUserActivity extends BasicActivity {

	private EditText et_search;
	private TaskDataBean taskitem;
	private TextView info_tv;
	/**
	 * This is a 1-based page number. It rises for each load-more and drops back after a failed or
	 * empty page, so the next try asks for the same page again.
	 */
	private int pageNo = 1;
	/**
	 * This is the list position of the last visible row, footer included, and onScroll keeps it up
	 * to date.
	 */
	private int lastItem;
	private View footer;
	private LinearLayout loadmore;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	/**
	 * The adapter wraps this bean, and its data list is changed in place through
	 * adapter.getResult().
	 */
	private SearchResultListParserBean result = new SearchResultListParserBean();
	private XtSearchListDataAdapter adapter;
	private ListView listview;
	/**
	 * Positions refer to the merged list across all pages loaded so far. Rows are only appended or
	 * replaced in place, so positions stay valid until a new search clears them.
	 */
	private List<String> arr = new ArrayList<String>();//缓存选中条目的位置

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_user);
		taskitem = (TaskDataBean) getIntent().getSerializableExtra("KEY_OBJECT");
		
		listview = (ListView) findViewById(R.id.listview);
	    // The footer holds the progress bar and the "load more" / "no more" text. It sits after
	    // the data rows and is not a data item.
	    footer = View.inflate(this, R.layout.loadmore, null);
	    loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
	    progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
	    tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
	    listview.addFooterView(footer);
	    tip_Tv.setText("");
	    adapter=new XtSearchListDataAdapter(result);
	    listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		ImageView clear_ed=(ImageView)findViewById(R.id.clear_ed);
		TextView cancel_action=(TextView)findViewById(R.id.cancel_action);
				
		et_search = (EditText) findViewById(R.id.et_search);
		info_tv = (TextView) findViewById(R.id.info_tv);
		
		//监听键盘事件：
		et_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					UtilityTool.hideSoftInput(XtSearchUserActivity.this, et_search.getWindowToken());
					
					// A new search drops the old rows and marks but keeps taskitem's actors, so
					// refreshUI marks them again in the new results.
					if(adapter.getResult().getData().size()>0){
						adapter.getResult().getData().clear();
						arr.clear();
						adapter.notifyDataSetChanged();
					}
					info_tv.setVisibility(View.INVISIBLE);
					// An empty keyword only shows the field's hint as a toast and sends no
					// request.
					if (UtilityTool.isNull(et_search.getText().toString())) {
						showToastShort(et_search.getHint().toString());
						return true;
					}
					
					// The query runs only when pressTimes() returns false, and it always starts
					// again from page 1.
					if(!pressTimes()){
						pageNo = 1;
						getUserByKeyWord(et_search.getText().toString());
					}

					return true;
				}
				return false;
			}
		});
		
		clear_ed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
		
		cancel_action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		AutoKeyBoard(et_search);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the footer fall outside the data list and are ignored.
				if(position>=adapter.getResult().getData().size()){
					return;
				}
				SearchResultListItemParserBean item=adapter.getResult().getData().get(position);
				TaskActorBean user=MemberToActorBean(item);
				// The logged-in user cannot be toggled.
				if(item.getId()==UtilityTool.getLoginParserBean().getData().getId()){
					return;
				}
				// Toggles both the row mark and the task's actor list. Removal relies on the new
				// bean matching the stored one under the bean's own comparison.
				if(arr.contains(""+position)){
					arr.remove(""+position);
					taskitem.getActors().remove(user);
				}else{
					arr.add(""+position);
					taskitem.getActors().add(user);
				}
				
				adapter.setSelarr(arr);
				adapter.notifyDataSetChanged();
			}
		});
		
	}

	@Override
	protected void back() {
		Intent intent=new Intent();
		intent.putExtra("KEY_OBJECT", taskitem);
		setResult(RESULT_OK, intent);
		super.back();
	}
	
	private void getUserByKeyWord(String keyword) {
		showProgressDialog("正在查询...");
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("keyword", keyword);
		parameter.put("pageNum", pageNo);
		parameter.put("pageSize", 20);
		parameter.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			parameter.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			parameter.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(parameter);
		requestBean.setParseClass(SearchResultListParserBean.class);
		ServerUtil.searchUser(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int statuCode, final Object paramObject) {
				RunMainThread(statuCode, new SuccessListener() {

					@Override
					public void fail() {
						// A failed load-more goes back one page and hides the footer's spinner and
						// text.
						if(pageNo>1){
							pageNo --;
						}
						tip_Tv.setText("点击加载更多");
						progressBar.setVisibility(View.INVISIBLE);
						tip_Tv.setVisibility(View.INVISIBLE);
					}

					@Override
					public void Success() {
						final SearchResultListParserBean result = (SearchResultListParserBean) paramObject;

						if ("0000".equals(result.getCode()) && result.getData() != null) {

							// An empty first page shows the info text in place of the list. Empty
							// later pages go to refreshUI, which shows "no more".
							if (pageNo == 1 && result.getData().size() == 0) {// 第一页，没有数据
								info_tv.setVisibility(View.VISIBLE);
								listview.setVisibility(View.INVISIBLE);
								return;
							}
							
							listview.setVisibility(View.VISIBLE);
							info_tv.setVisibility(View.INVISIBLE);
							refreshUI(result);
							
						} else {
							// A non-"0000" code or missing data hides the list and shows the info
							// text.
							info_tv.setVisibility(View.VISIBLE);
							listview.setVisibility(View.INVISIBLE);
						}
					}
				});
			}
		});
	}
	
	private void refreshUI(SearchResultListParserBean result) {
		
		// An empty page turns the footer into a final "no more" note and undoes the page bump.
		if(result.getData().size() == 0 ){
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			if(pageNo>1){
				pageNo --;
			}
		}else{
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}

		if (adapter != null) {
			// Items already in the list, by the item's equality, are replaced where they stand and
			// new ones are appended, so positions saved in arr stay correct.
			for (SearchResultListItemParserBean item : result.getData()) {
				if (!adapter.getResult().getData().contains(item)) {
					adapter.getResult().getData().add(item);
				} else {
					int index = adapter.getResult().getData().indexOf(item);
					adapter.getResult().getData().set(index, item);
				}
			}
			

			// Both FromType values 0 and 1 run the same marking. Any other value marks nothing
			// here.
			if(XtContactsExpandListViewActivity.FromType==0){
				for(int i=0;i<result.getData().size();i++){
					TaskActorBean actor=MemberToActorBean(result.getData().get(i));
					if(result.getData().get(i).getId()==UtilityTool.getLoginParserBean().getData().getId()
							||taskitem.getActors().contains(actor)){
						// The row's position in the whole list is used. The logged-in user is always marked.
						int pos=adapter.getResult().getData().indexOf(result.getData().get(i));
						if(!arr.contains(""+pos)){
							arr.add(""+pos);
						}
					}
				}
			}else if(XtContactsExpandListViewActivity.FromType==1){
				for(int i=0;i<result.getData().size();i++){
					TaskActorBean actor=MemberToActorBean(result.getData().get(i));
					if(result.getData().get(i).getId()==UtilityTool.getLoginParserBean().getData().getId()
							||taskitem.getActors().contains(actor)){
						int pos=adapter.getResult().getData().indexOf(result.getData().get(i));
						if(!arr.contains(""+pos)){
							arr.add(""+pos);
						}
					}
				}
			}
		
			adapter.setSelarr(arr);
			adapter.notifyDataSetChanged();// 通知LISTVIEW刷新数据
		
		}
		
		// The listener is replaced on each refresh, so only the latest one runs.
		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A load starts when the list stops scrolling with its last visible position equal
				// to the adapter's count. For example, with count 20, first visible 10 and 11 rows
				// visible, 10+11-1=20 and page pageNo+1 is requested.
				if (adapter.getCount() == lastItem && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					pageNo++;
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					getUserByKeyWord(et_search.getText().toString());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
	
	/**
	 * Builds a new actor bean from a search row. It copies the name and head image, puts the
	 * member's id into userId and sets fixed values for id, state and type, so every call on the
	 * same row gives the same field values.
	 */
	private TaskActorBean MemberToActorBean(SearchResultListItemParserBean actor){
		TaskActorBean user=new TaskListBean().new TaskDataBean().new TaskActorBean();
		user.setFullName(actor.getFullName());
		user.setHeadImg(actor.getHeadImg());
		user.setId(-1);
		user.setState(-1);
		user.setType(2);
		user.setUserId(actor.getId());
		return user;
	}
	
}
