/*
 * Sets up a titled search-result screen: a list whose load-more footer starts in its loading
 * state, bound to an adapter over an empty result bean. initData reads the KEY_TEXT extra from the
 * launching intent and discards the value. getUserByKeyWord sends a keyword, the logged-in user's
 * id and a device token to the user search service. On the main thread it then shows the
 * empty-result label unless the reply has code "0000" and a non-null list. It never adds results
 * to the adapter.
 */
package com.hm.ztiancloud.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SearchListDataAdapter;
import com.hm.ztiancloud.domains.SearchResultListParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class SearchUserResultActivity extends BasicActivity{
	private ListView listview;
	private int lastItem;
	private TextView tip_Tv;
	private ProgressBar progressBar;
	private LinearLayout loadmore;
	private View footer;
	private TextView info_tv;
	
	private int pageNo = 1;
	private SearchListDataAdapter adapter;
	private SearchResultListParserBean result = new SearchResultListParserBean();
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_user);
		showTitle("搜索结果");
		listview = (ListView) findViewById(R.id.listview);
		info_tv = (TextView) findViewById(R.id.info_tv);
		footer = View.inflate(this, R.layout.loadmore, null);
		loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
		listview.addFooterView(footer);
		// The footer starts with its spinner visible and the loading text shown.
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");
		
		adapter = new SearchListDataAdapter(result);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		getIntent().getStringExtra("KEY_TEXT");
	}

	/**
	 * 根据关键字查询用户信息
	 */
	private void getUserByKeyWord(String str){
		showProgressDialog("正在查询...");
		LinkedHashMap<String, Object> map_parames = new LinkedHashMap<String, Object>();
		map_parames.put("keyword", str);//关键字
		// No pageNum or pageSize is sent, only keyword, userId and token.
		map_parames.put("userId", UtilityTool.getLoginParserBean().getData().getId());//当前用户ID
		// If reading the device id throws, the fixed fallback token is sent instead.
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
						// Only the label's visibility depends on the reply; the list contents are
						// left as they are.
						if("0000".equals(parserBean.getCode()) && parserBean.getData()!=null){
							info_tv.setVisibility(View.INVISIBLE);
						}
						else{
							info_tv.setVisibility(View.VISIBLE);
						}
					}
					
					// A failed request leaves the screen unchanged.
					@Override
					public void fail() {}
				});
			}
		});
	}
}
