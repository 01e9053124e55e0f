/*
 * Shows a paged supplier list from ServerUtil.compList, 20 entries per request, with a footer row
 * that reports load state. A title-bar button opens AddKhUserActivity, and tapping a row opens
 * CompanyStepp2Activity with that item. initData binds the adapter to the activity's
 * CompanyParserBean and loads page 1. Stopping a scroll with the footer as the last visible row
 * loads the next page. Code 0 responses are appended in place, and a page-1 response first clears
 * the rows. An Event_RefresDKList event from EventBus, registered in initView and unregistered in
 * onDestroy, reloads from page 1.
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
import com.hm.ztiancloud.adapters.MyGysDataAdapter;
import com.hm.ztiancloud.domains.CompanyParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FwGysListActivity extends BasicActivity {
	
	private ListView listview;
	/**
	 * Position of the last visible row as reported by onScroll; matching adapter.getCount()
	 * signals the end of the list.
	 */
	private int lastItem;
	private LinearLayout loadmore;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	private View footer;
	/**
	 * Next page to request, starting at 1; incremented before each scroll load and decremented
	 * again after a failed or empty result.
	 */
	private int pageNo=1;
	
	private CompanyParserBean data=new CompanyParserBean();
	private MyGysDataAdapter adapter;

	
	@Override
	protected void initView() {
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_fwgys_list);
		showBack();
		// Right title button opening the screen for adding or enabling a supplier.
		showRightBtn("添加/开通供应商", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FwGysListActivity.this, AddKhUserActivity.class));
			}
		});
		

		
		listview=(ListView)findViewById(R.id.listview);
		footer = View.inflate(FwGysListActivity.this, R.layout.loadmore, null);  
		loadmore = (LinearLayout)footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar)footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView)footer.findViewById(R.id.tip_Tv);
		listview.addFooterView(footer);
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");
	}
	

	@Override
	protected void initData() {
		adapter=new MyGysDataAdapter(data);
		adapter.setData(data);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Taps on positions past the loaded items, such as the footer row, are ignored.
				if(position>=adapter.getData().getData().size()){
					return;
				}
				CompanyParserBean.CompanyItemBean data=adapter.getData().getData().get(position);
				startActivity(new Intent(FwGysListActivity.this, CompanyStepp2Activity.class).putExtra("KEY_OBJECT", data));
			}
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: first visible row 5 with 16 rows visible gives lastItem 20, which
				// triggers a load only when getCount() is also 20 and the list is idle.
				if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {  
					pageNo++;
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					compList();
	            }
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		compList();
	}
	
	
	/*供应商-列表*/
	private void compList() {
		LinkedHashMap<String, Object> paramterMap = new LinkedHashMap<String, Object>();
		RequestBean requestBean = new RequestBean();
		paramterMap.put("page", pageNo);
		paramterMap.put("limit", 20);
		requestBean.setRequestDataMap(paramterMap);
		requestBean.setParseClass(CompanyParserBean.class);

		
		ServerUtil.compList(requestBean, new DataCallbackListener() {

			@Override
			public void processData(final int resultCode, final Object paramObject) {
				RunMainThread(resultCode, new SuccessListener() {

					@Override
					public void Success() {
						CompanyParserBean result = (CompanyParserBean) paramObject;
						if(result.getCode()==0){
							
							// Clearing only for page 1 lets a refresh replace old rows, while
							// later pages add to them.
							if(pageNo==1 && adapter.getData().getData().size()>0){
								adapter.getData().getData().clear();
								adapter.notifyDataSetChanged();
							}
							
							refreshUI(result);
						} else {
							showToastShort(result.getMsg());
						}
						
					}

					@Override
					public void fail() {
						// Undoes the increment from the scroll handler, so a retry requests the
						// page that failed.
						if(pageNo>1){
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

	
	private void refreshUI(CompanyParserBean result){
		if(result.getData().size()==0){
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			
			// Keeps pageNo on the last page that had data: an empty page 4 sets it back to 3, so
			// the next scroll tries page 4 again.
			if(pageNo>1){
				pageNo--;
			}
		} else {
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}
		
		// Adds the new items to the same list the adapter reads from and refreshes the view.
		if(adapter!=null){
			adapter.getData().getData().addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * EventBus delivers this on the main thread; a null carrier is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshListViewUI(EventBusCarrier eventbusCarrier){
    	if(eventbusCarrier==null){
    		return;
    	}

    	// Resets the page counter and reloads the first page for this event type.
    	if(eventbusCarrier.getEventType().equals("Event_RefresDKList")){
    		pageNo=1;
    		compList();
    	}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
