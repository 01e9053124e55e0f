/*
 * Shows a paged list of documents fetched ten per page through ServerUtil.getZblist. Each request
 * shows a progress dialog first. Scrolling onto the footer row while idle increases pageNo and
 * calls getZBList, and refreshUI appends each page to the adapter's list. A failed or empty page
 * moves pageNo back one step. Tapping a row with a download URL opens ZBPreviewActivity with that
 * URL as KEY_NAME, and the search button opens SearchZBbookActivity.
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
import com.hm.ztiancloud.adapters.MyZBbookrListDataAdapter;
import com.hm.ztiancloud.domains.CloudZbBookParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class CloudZBbookListActivity extends BasicActivity {
	private View footer;
	private ProgressBar progressBar;
	private TextView tip_Tv,searchbtn;
	private ListView listview;
	private int pageNo=1;
	/**
	 * Position of the last visible row, compared with the adapter count to detect that the footer
	 * is on screen.
	 */
	private int lastItem;
	private CloudZbBookParserBean data=new CloudZbBookParserBean();
	private MyZBbookrListDataAdapter adapter;
	private LinearLayout loadmore;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_cloudzbbooklist);
		showBack();
		showTitle("");
		searchbtn=(TextView) findViewById(R.id.searchbtn);
		listview=(ListView) findViewById(R.id.listview);
		footer =View.inflate(this, R.layout.loadmore, null);
		loadmore=(LinearLayout) footer.findViewById(R.id.loadmore);
		 progressBar=(ProgressBar) footer.findViewById(R.id.progressBar);
		 tip_Tv=(TextView) footer.findViewById(R.id.tip_Tv);
		listview.addFooterView(footer);
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");
		 adapter=new MyZBbookrListDataAdapter(data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// the footer row has no item behind it
				if (i>=adapter.getData().getData().size()){
					return;
				}
				CloudZbBookParserBean.CloudZbBookItemParserBean temp=adapter.getData().getData().get(i);
				// Rows with an empty download URL show an error toast instead of opening the
				// preview.
				if (UtilityTool.isNull(temp.getDownUrl())){
					showToastShort("质保书下载地址有误！");
				}else {
					startActivity(new Intent(CloudZBbookListActivity.this,ZBPreviewActivity.class).putExtra("KEY_NAME",temp.getDownUrl()));
				}
			}
		});
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(CloudZBbookListActivity.this,SearchZBbookActivity.class));
			}
		});

		
	}

	@Override
	protected void initData() {

		getZBList();
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 10 rows loaded, the footer sits at position 10. With
				// firstVisibleItem 4 and 7 visible rows, lastItem is 4+7-1 = 10. That matches the
				// count, so stopping the scroll requests the next page.
				if (adapter.getCount()==lastItem&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					pageNo++;
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					getZBList();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem=firstVisibleItem+visibleItemCount-1;
			}
		});

	}

	private void getZBList(){
		// Runs before every page request, including the first one called from initData.
		showProgressDialog("正在获取...");
		final LinkedHashMap<String, Object> requestMap = new LinkedHashMap<>();
		requestMap.put("page", pageNo);
		requestMap.put("limit", 10);
		RequestBean request = new RequestBean();
		request.setRequestDataMap(requestMap);
		request.setParseClass(CloudZbBookParserBean.class);
		ServerUtil.getZblist(request, new DataCallbackListener() {
			@Override
			public void processData(int whatData, final Object paramObject) {
				RunMainThread(whatData, new SuccessListener() {
					@Override
					public void Success() {
						CloudZbBookParserBean result = (CloudZbBookParserBean) paramObject;
						if (result == null) {
							showToastShort("您的账号可能在别处登录，请重新登录");
						} else {
							if (result.getCode() == 0) {
								refreshUI(result);
							} else {
								showToastShort(result.getMsg());
							}
						}

					}

					@Override
					public void fail() {
						// Stepping pageNo back means the next idle scroll on the footer asks for
						// the failed page again. The footer spinner and text are hidden so no
						// loading state stays visible.
						if(pageNo>1) pageNo--;
						progressBar.setVisibility(View.INVISIBLE);
						tip_Tv.setVisibility(View.INVISIBLE);
					}

				});
			}
		});
	}

	private void refreshUI(CloudZbBookParserBean result){
		// An empty page is treated as the end of the list: the footer shows "no more" and pageNo
		// is stepped back, so a later scroll repeats the same page instead of skipping past it.
		if (result.getData().size()==0){
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			if(pageNo>1) pageNo--;;
		}else{
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}
		if (adapter!=null){
			// Rows are appended to the adapter's existing list, so earlier pages stay visible
			// above the new ones.
			adapter.getData().getData().addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
	}
}
