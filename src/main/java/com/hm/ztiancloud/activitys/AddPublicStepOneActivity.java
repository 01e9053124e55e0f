/*
 * Shows service accounts page by page, 20 per request, and appends each page to one list. initView
 * attaches a load-more footer and an adapter over an initially empty PublicInfoBean; initData
 * requests page 1 and wires search, item taps and the scroll listener. When scrolling stops with
 * the footer's position visible and no request in flight, pageNo is advanced and the next page is
 * requested. isLoadingPage and pageNo are shared between the scroll listener and the request
 * callbacks, and an empty page or a failure steps pageNo back.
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
import com.hm.ztiancloud.adapters.AddPublicDataAdapter;
import com.hm.ztiancloud.domains.PublicInfoBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/** 
 * 添加关注第一步
 * 
 * 
 */
public class AddPublicStepOneActivity extends BasicActivity {

	private ListView listview;
	/**
	 * 1-based page number, sent as pageNum.
	 */
	private int pageNo = 1;// 默认显示第一页
	private View footer;// 底部加载布局
	private AddPublicDataAdapter adapter;
	private LinearLayout loadmore;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	/**
	 * Set in onScroll and read in onScrollStateChanged.
	 */
	private int lastItem;// 最后可见条目索引
	private PublicInfoBean data = new PublicInfoBean();
	private int index = -1;
	/**
	 * Set before each request and cleared in both callbacks, so the scroll listener does not start
	 * another page while one is pending.
	 */
	private boolean isLoadingPage = false;// 是否有分页请求正在进行
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_public_step_one);
		showBackWithText("通讯录");
		showTitle("企业服务号");
		showRightBtn("我关注的", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddPublicStepOneActivity.this, MyServerListActivity.class));
			}
		});
		
		listview = (ListView) findViewById(R.id.listview);
		
		footer = View.inflate(this, R.layout.loadmore, null);
		loadmore = (LinearLayout)footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
		
		listview.addFooterView(footer);
		
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");
		
		adapter = new AddPublicDataAdapter(data);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		
			getAllPublicAccounts();
		
		LinearLayout search_lay = (LinearLayout) findViewById(R.id.search_lay);
		search_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pressTimes()){
					return;
				}
				Intent intent = new Intent(AddPublicStepOneActivity.this, SearchPublicActivity.class);
				startActivity(intent);
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(pressTimes()){
					return;
				}
				// The footer's position equals the data size, so a tap on it falls outside this
				// check and opens nothing.
				if (position<adapter.getData().getData().size()) {
					
					PublicInfoBean.PublicInfoDataBean publicInfoDataBean = adapter.getData().getData().get(position);
					Intent intent = new Intent(AddPublicStepOneActivity.this, OneServerInfoActivity.class);
					intent.putExtra("KEY_OBJECT", publicInfoDataBean);
					// Request code 0; onActivityResult only passes the result on to super.
					startActivityForResult(intent, 0);
					
				}
			}
				
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			/*
			 * 滚动状态发生变化是调用
			 * 
			 * 静止--->滚动 滚动---->静止
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				/*
				 * OnScrollListener.SCROLL_STATE_FLING ：飞速滚动 ；
				 * OnScrollListener.SCROLL_STATE_IDLE
				 * ：当listview静止的时候，既不是飞速滚动，也不是触摸滚动 ；
				 * OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				 * ：触摸滚动 ； 及手指触摸滚动
				 */
				if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE && !isLoadingPage) {
					// lastItem equals the adapter count only when the position just past the last
					// data row is on screen, which is the footer. With 20 rows, the example in
					// onScroll gives lastItem 20, so coming to rest there loads the next page.
					pageNo++;
					
					progressBar.setVisibility(View.VISIBLE);// 显示进度条
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					
					getAllPublicAccounts();
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, firstVisibleItem 5 and visibleItemCount 16 give 5 + 16 - 1 = 20.
				lastItem = firstVisibleItem + visibleItemCount - 1;// 最后可见的条目索引
			}
		});
		
		
	}
	
	/**
	 * 分页获取企业服务号列表
	 */
	private void getAllPublicAccounts(){
		isLoadingPage = true;
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("pageNum", pageNo);
		map.put("pageSize", 20);
		map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			map.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			map.put("token",  "android_monitor");
		}
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(PublicInfoBean.class);
		ServerUtil.getAllPublicAccounts(bean, new DataCallbackListener() {
			
			@Override
			public void processData(int what, final Object paramObject) {
				RunMainThread(what, new SuccessListener() {
					
					@Override
					public void Success() {
						// Cleared before the code check, so a rejected reply also re-enables
						// paging.
						isLoadingPage = false;
						final PublicInfoBean parser = (PublicInfoBean) paramObject;
						if ("0000".equals(parser.getCode())) {
							refreshUI(parser);
						} else {
							showToastShort(parser.getText());
							// A reply with any code other than "0000" reuses fail() to roll the
							// page back and reset the footer.
							fail();
						}
					}
					
					@Override
					public void fail() {
						isLoadingPage = false;
						// Undoes the increment made by the scroll listener so that the same page
						// is requested again; pageNo never drops below 1.
						if (pageNo > 1) {
							pageNo--;
						}
						tip_Tv.setText("点击加载更多");
						progressBar.setVisibility(View.INVISIBLE);
						tip_Tv.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
	}
	
	private void refreshUI(PublicInfoBean result){
		
		// An empty page marks the end: the footer shows its end text and pageNo is rolled back, so
		// a later scroll at the end asks for the same page again.
		if (result.getData().size() == 0) {

			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			if (pageNo > 1) {
				pageNo--;
			}
		} else {
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}
		
		if(adapter != null){
			// Appends rather than replaces, so earlier pages stay in the list.
			adapter.getData().getData().addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
