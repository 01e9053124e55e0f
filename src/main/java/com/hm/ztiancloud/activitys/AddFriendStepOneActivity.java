/*
 * Shows the signed-in user's incoming friend requests as a paged list and lets the user open an
 * unanswered request to respond to it. initData fetches page 1 through getFriendReqList. Scrolling
 * the footer into view starts a fetch for the next page, and refreshUI appends each page's rows to
 * the list the adapter holds. An empty page or a failed request rolls pageNo back. A row with no
 * result yet opens AddFriendStepFourActivity for a result. The status that comes back is written
 * into the row remembered in index, and RESULT_OK is passed up to this screen's caller.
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
import com.hm.ztiancloud.adapters.AddFriendDataAdapter;
import com.hm.ztiancloud.domains.FriendReqListParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class AddFriendStepOneActivity extends BasicActivity {

	private ListView listview;
	private View footer;
	private AddFriendDataAdapter adapter;
	private LinearLayout loadmore;
	/**
	 * Position of the last visible row, footer included, as computed in onScroll;
	 * onScrollStateChanged compares it with adapter.getCount() to detect that the footer has been
	 * reached.
	 */
	private int lastItem;
	/**
	 * One-based page requested next; it is incremented before a fetch and decremented again when
	 * that fetch fails or returns nothing.
	 */
	private int pageNo = 1;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	/**
	 * Starts out holding no rows; the adapter works on this bean, and refreshUI and
	 * onActivityResult change its inner list through adapter.getData().
	 */
	private FriendReqListParserBean data=new FriendReqListParserBean();
	/**
	 * Position of the row last opened in AddFriendStepFourActivity; onActivityResult uses it to
	 * choose which row receives the returned status.
	 */
	private int index=-1;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_friend_step_one);
		showBack();
		showTitle("新的朋友");
		listview = (ListView)findViewById(R.id.listview);
		footer = View.inflate(this, R.layout.loadmore, null);
		loadmore = (LinearLayout)footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar)footer.findViewById(R.id.progressBar);
		tip_Tv= (TextView) footer.findViewById(R.id.tip_Tv);
		
		// Adds the footer before setAdapter, which older Android versions require for footers.
		listview.addFooterView(footer);
		// The footer starts in its loading state because initData requests the first page straight
		// away.
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");
		
		 adapter=new AddFriendDataAdapter(data);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		getFriendReqList();
		((LinearLayout)findViewById(R.id.search_lay)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!pressTimes()) {
					startActivity(new Intent(AddFriendStepOneActivity.this,AddFriendStepTwoActivity.class));
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!pressTimes()) {
					// Positions at or beyond the row count belong to the footer, so taps on it are
					// ignored.
					if (position < adapter.getData().getData().size()) {
						String value = "";
						FriendReqListParserBean.FriendReqListDataParserBean item = adapter.getData().getData().get(position);
						index=position;
						String headImg = UtilityTool.isNotNull(item.getFriendHeadImg()) ? item
								.getFriendHeadImg() : "";
						String friendOrgName = UtilityTool.isNotNull(item
								.getFriendOrgName()) ? item.getFriendOrgName() : "";
						String friendName =UtilityTool.isNotNull(item
								.getFriendName()) ?  item.getFriendName() : "";
						String reqMsg = UtilityTool.isNotNull(item.getReqMsg()) ? item.getReqMsg() : "";
						// Only requests with no result yet can be opened; tapping a request that
						// already has a result does nothing.
						if (UtilityTool.isNull(item.getResResult())) {
							// Six comma-joined fields in this order: head image, name,
							// organisation, request message, request id and the current result.
							value= headImg+","+friendName+","+friendOrgName+","+reqMsg+","+item.getId()+","+item.getResResult();
							startActivityForResult(new Intent(AddFriendStepOneActivity.this,AddFriendStepFourActivity.class).putExtra("KEY_VALUE", value),0);
						}
						
					}
				}
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// The footer sits at position getCount(), so this is true once it is the last
				// visible row. For example, with 20 rows, first visible 12 and 9 visible, lastItem
				// is 12+9-1 = 20, which equals getCount().
				if (adapter.getCount() == lastItem
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pageNo++;
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					getFriendReqList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
	
	private void getFriendReqList() {
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("pageNum", pageNo);
		// Requests 20 rows per page.
		paramsMap.put("pageSize", 20);
		paramsMap.put("userId", getUserId_2());
		
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramsMap);
		requestBean.setParseClass(FriendReqListParserBean.class);
		
		ServerUtil.getFriendReqList(requestBean, new DataCallbackListener() {
			
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					
					@Override
					public void Success() {
						FriendReqListParserBean parserBean=(FriendReqListParserBean)paramObject;
						if(parserBean.getCode()==200){
					       refreshUI(parserBean);
						}else{
							showToastShort(parserBean.getMessage());
						}
					}
					
					@Override
					public void fail() {
						// Rolls the page back so that the next scroll to the bottom asks for the
						// same page again instead of skipping it.
						if (pageNo > 1) {
							pageNo--;
						}
						progressBar.setVisibility(View.INVISIBLE);
						tip_Tv.setVisibility(View.INVISIBLE);
						
					}
				});
			}
		});
	}
	
	private void refreshUI(FriendReqListParserBean result){
		// An empty page means the end of the list. The tip stays visible, and pageNo is rolled
		// back so that a later scroll asks for the same page again.
		if(result.getData().size()==0){
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			if (pageNo > 1) {
				pageNo--;
			}
		}else{
			// The text is set while the tip is hidden; it becomes visible only when a scroll or an
			// empty page changes the footer again.
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);// 隐藏这个进度条
			tip_Tv.setVisibility(View.INVISIBLE);
		}
		if(adapter!=null){
			// Appends the new rows rather than replacing the list, so the pages build up in order.
			adapter.getData().getData().addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the call that opens AddFriendStepFourActivity from a row tap.
		if (requestCode==0 && resultCode==RESULT_OK) {
			String status = data.getStringExtra("KEY_STATUS");
			if(UtilityTool.isNotNull(status)){
				// Writes the returned status into the tapped row so that it shows as answered and
				// can no longer be opened.
				adapter.getData().getData().get(index).setResResult(status);
				adapter.setData(adapter.getData());
				adapter.notifyDataSetChanged();
			}
			// Passes success up to whichever screen opened this one.
			setResult(RESULT_OK);
		}
	}

}
