/*
 * Runs a fuzzy address search. Each edit that leaves text in the search box sends a keyword
 * location query, and a successful answer replaces the list's data. The list first shows locations
 * cached in UtilityTool. Tapping a row posts that address on the default EventBus under
 * "Event_FactoryMapTab" and closes the screen, provided a current location is known. A reply whose
 * keyword no longer matches the box is dropped, so only the latest query fills the list.
 */
package com.hm.ztiancloud.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.AddressListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class SearchAddressActivity extends BasicNoPushActivity {
	private ListView listview;
	private EditText name_search;
	private AddressListDataAdapter adapter;
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void showToastShort(String msg)
	{
		// Shows a plain short Toast from this activity instead of using the base class version.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	 @Override
	 protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	 }
	@Override
	protected void initView() {
		setContentView(R.layout.fragment_searchlist);
		showBack();
		showTitle("模糊查询");
		 listview=(ListView) findViewById(R.id.listview);
		 name_search = (EditText) findViewById(R.id.name_search);
		 // Seeded with the cached locations so the list has content before the first search.
		 adapter = new AddressListDataAdapter(UtilityTool.getlocationsParserBean(), false);
		 listview.setAdapter(adapter);
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a current location the tap is refused and the screen stays open.
				if(UtilityTool.currentlocation==null){
					showToastShort("无法获取当前位置");
					return;
				}
				// Position indexes the adapter's current result, which is whatever setResult last
				// installed.
				LocationsParserBean.LocationsDataParserBean.AddressBean item=adapter.getResult().getData()
						.getLocations().get(position);
				EventBus.getDefault().post(new EventBusCarrier( "Event_FactoryMapTab", item));
				finish();
			}
		});
	}
	@Override
	protected void initData() {
		name_search.addTextChangedListener(new TextWatcher() {
    		
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) {
        	}
        	
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	}
        	
        	@Override
        	public void afterTextChanged(Editable s) {
        		// Clearing the box sends no request, so the list keeps showing the last results.
        		if(UtilityTool.isNotNull(s.toString())){
        			getLocationsByMsg(s.toString(), "");
        		}
        	}
        });
	}
	
	/**
	 * 根据关键字查询位置信息
	 * @param locName
	 * @param base
	 */
	private void getLocationsByMsg(final String locName,String base){
		 LinkedHashMap <String, Object> dataMap=new  LinkedHashMap <String, Object>();
		 		// "version" is always sent as 0, and locName and base are added only when
		 		// non-empty. This screen always passes "" as base, so base is never sent.
		 		dataMap.put("version", 0);
		 if(UtilityTool.isNotNull(locName)){
			 dataMap.put("locName", locName);
		 }
		 if(UtilityTool.isNotNull(base)){
			 dataMap.put("base", base);
		 }
		 RequestBean requestBean=new RequestBean();
		 requestBean.setRequestDataMap(dataMap);
		 requestBean.setParseClass(LocationsParserBean.class);
		 ServerUtil.getLocationsByMsg(requestBean, new DataCallbackListener() {
			
			@Override
			public void processData(final int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {
					
					@Override
					public void Success() {
						// Example: typing "ab" then "abc" sends two queries. If the "ab" reply
						// arrives last, locName "ab" no longer equals the box text "abc", and that
						// reply is ignored.
						if (!locName.equals(name_search.getText().toString())) {
							return;
						}
						final LocationsParserBean result = (LocationsParserBean) paramObject;
						// Only code 200 with a non-null location list replaces the adapter data;
						// any other reply, and fail(), leave the list as it was.
						if(200==result.getCode()){//成功
							if(null!=result&&null!=result.getData()
									&&null!=result.getData().getLocations()){
								adapter.setResult(result);
								adapter.notifyDataSetChanged();
							}
						}
					}
					
					@Override
					public void fail() {
					}
				});
			}
		});
	}
}
