/*
 * Shows a paged list of company entries from ServerUtil.compList, 20 per page, with a footer row
 * that reports load state. initData wires the adapter to the activity's CompanyParserBean and
 * fires the first request. Scrolling until the footer is the last visible row, then stopping,
 * raises pageNo and requests the next page. Responses with code 0 are appended in place to the
 * adapter's item list, which page 1 clears first. An EventBus event of type Event_RefresDKList
 * resets to page 1 and reloads; the activity registers in initView and unregisters in onDestroy.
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
import com.hm.ztiancloud.adapters.MyContactKhDataAdapter;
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

/**
 *服务方通信中的客户列表
 */
public class FwContactKhListActivity extends BasicActivity {
	
	private ListView listview;
	/**
	 * Position of the last visible row, updated by onScroll and compared with adapter.getCount()
	 * to detect reaching the end.
	 */
	private int lastItem;
	private LinearLayout loadmore;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	private View footer;
	/**
	 * Page to request next. It is 1-based, raised before each scroll load, and rolled back when a
	 * page fails or comes back empty.
	 */
	private int pageNo=1;
	
	private CompanyParserBean data=new CompanyParserBean();
	private MyContactKhDataAdapter adapter;
	
	@Override
	protected void initView() {
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_contactfwkh_list);
		showBack();
		
		listview=(ListView)findViewById(R.id.listview);
		footer = View.inflate(FwContactKhListActivity.this, R.layout.loadmore, null);  
		loadmore = (LinearLayout)footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar)footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView)footer.findViewById(R.id.tip_Tv);
		listview.addFooterView(footer);
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");
	}

	@Override
	protected void initData() {
		adapter=new MyContactKhDataAdapter(data);
		adapter.setData(data);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions at or beyond the loaded item count, such as the footer row, open
				// nothing; other rows open CompanyContactKhListActivity with that item.
				if(position>=adapter.getData().getData().size()){
					return;
				}
				CompanyParserBean.CompanyItemBean data=adapter.getData().getData().get(position);
				startActivity(new Intent(FwContactKhListActivity.this, CompanyContactKhListActivity.class).putExtra("KEY_OBJECT", data));
			}
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with first visible row 12 and 9 rows visible, lastItem is 20, so a load
				// fires only when getCount() returns 20 and scrolling has stopped.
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
	
	
	/*通信录中在服务方存在的客户 */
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
							
							// On page 1 the existing rows are cleared before refreshUI appends, so
							// a refresh replaces the list instead of duplicating it.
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
						// A failed load rolls pageNo back so the next scroll asks for the same
						// page again.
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
			
			// An empty page is not kept as current: if page 3 returns nothing, pageNo goes back to
			// 2 and the next scroll requests page 3 again.
			if(pageNo>1){
				pageNo--;
			}
		} else {
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}
		
		// Appends into the list object the adapter already holds, then notifies it to redraw.
		if(adapter!=null){
			adapter.getData().getData().addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshListViewUI(EventBusCarrier eventbusCarrier){
    	if(eventbusCarrier==null){
    		return;
    	}

    	// Delivered on the main thread; events of any other type leave the list untouched.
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
