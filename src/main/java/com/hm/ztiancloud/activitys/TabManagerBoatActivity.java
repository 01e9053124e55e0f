/*
 * Shows the shipowner's boats in a list and lets the user change a boat's monitoring state.
 * initData loads the list through listByShiper, whose reply is handed to the adapter. Tapping a
 * row opens a dialog of four states. The first state first fetches docks through boatportList and
 * asks for one before calling editState. The other states call editState directly with empty dock
 * fields. A successful edit calls listByShiper again, so the list is rebuilt from the server.
 */
package com.hm.ztiancloud.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.BoatStateListDataAdapter;
import com.hm.ztiancloud.domains.BoatPortListBean;
import com.hm.ztiancloud.domains.BoatStateParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 船舶管理
 */
public class TabManagerBoatActivity  extends BasicActivity {
	
	private TextView tip_Tv;
	
	
	/** 底部视图 */
	private View footer;
	private ProgressBar progressBar;
	private LinearLayout loadmore;
	
	private int lastItem;
	
	/** ListView */
	private ListView listview;
	
	/** ListView数据适配器 */
	private BoatStateListDataAdapter adapter;
	
	private String data;
	
	private int pageNo = 1;
	
	
	/**
	 * Initial data handed to the adapter in initView; later loads go into the adapter through
	 * setData, and this field is not reassigned.
	 */
	private BoatStateParserBean result = new BoatStateParserBean();
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_tab_two);
		showTitle("船舶管理");
		
		listview = (ListView) findViewById(R.id.listview);
		adapter = new BoatStateListDataAdapter(result);
		listview.setAdapter(adapter);
		
		
		
		//单击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The item is taken from the adapter's current data by row position and kept
				// final, so the dialog listeners below can still use it after this method returns.
				final BoatStateParserBean.BoatStateItemParserBean item =	adapter.getData().getData().get(position);
				 // The index in this array is sent as statusCode and the label as statusName, so
				 // the order matters: index 0 is the only state that needs a dock.
				 final String[] arr =  {"空船在港待装","空船在途","重船在途","重船在厂"};
				AlertDialog.Builder builder = new AlertDialog.Builder(TabManagerBoatActivity.this)
						.setTitle("请更新船舶状态");
				 builder.setItems(arr, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For example, which = 2 calls editState with statusCode 2, statusName
						// "重船在途" and empty dock code and name.
						if(which == 0){
							boatportList(item);
						}else{
							editState(item.getStateId(), item.getShiperId(), item.getShiperName(),which,arr[which], item.getShipId(), item.getShipNo(), item.getShipName(),"","");
						}
					}
				});
				 builder.show();
			
			}
		});
	
	}

	@Override
	protected void initData() {
		listByShiper();
	}
	
	/**
	 * 船东的所有船舶监控信息
	 */
	private void listByShiper(){
		
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

		// The boat list is requested for the id returned by getUserId_2.
		map.put("shiperId", getUserId_2());
		
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(BoatStateParserBean.class);
		
		ServerUtil.listByShiper(bean, new DataCallbackListener() {
			
			@Override
			public void processData(int statusCode, final Object paramObject) {
				// The reply goes through RunMainThread together with the status code, and Success
				// below reads the parsed object.
				RunMainThread(statusCode, new SuccessListener() {
					
					@Override
					public void Success() {
						BoatStateParserBean bean = (BoatStateParserBean) paramObject;
						
						if(null == bean){
							showToastShort("数据异常，您的账号可能在其他设备登录！！");
						}else{
							// Here and in editState a code of 200 means success; the dock list
							// reply in boatportList uses 0 instead.
							if(200 == bean.getCode()){
								refreshUI(bean);
							}else{
								showToastShort(bean.getMessage());
							}
						}
					}
					
					// Swaps the new data into the existing adapter instead of creating a new one,
					// so the ListView keeps its adapter.
					private void refreshUI(BoatStateParserBean result){
						adapter.setData(result);
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void fail() {
						
					}
				});
				
			}
		});
	}
	
	/**
	 * 列出码头信息
	 */
	private void boatportList(final BoatStateParserBean.BoatStateItemParserBean item){
		
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

		// Only the first page of at most 100 docks is requested, so any dock past the hundredth
		// never appears in the picker.
		map.put("limit", 100);
		map.put("page", 1);
		
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(BoatPortListBean.class);
		
		
		ServerUtil.boatportList(bean, new DataCallbackListener() {
			
			@Override
			public void processData(int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {
					
					@Override
					public void Success() {
						final BoatPortListBean portresult = (BoatPortListBean) paramObject;
						
						if(null == portresult){
							showToastShort("数据异常，您的账号可能在其他设备登录！！");
						}else{
							// This reply counts 0 as success and reads its error text from getMsg
							// rather than getMessage.
							if( portresult.getCode() == 0){
								if(portresult.getData().size()>0){
									// Names are copied in list order, so the position the dialog
									// returns indexes straight back into portresult.getData().
									CharSequence[] sequences = new CharSequence[portresult.getData().size()]; 
									for(int i=0;i<portresult.getData().size();i++){
										sequences[i] = portresult.getData().get(i).getName();
									}
									new AlertDialog.Builder(TabManagerBoatActivity.this).setTitle("选择码头").setItems(sequences,new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int position) {
											// The state is fixed to index 0 and its label, and the
											// dock code and name come from the chosen entry.
											editState(item.getStateId(), item.getShiperId(), item.getShiperName(), 0, "空船在港待装", item.getShipId(), item.getShipNo(), item.getShipName(), portresult.getData().get(position).getCode(), portresult.getData().get(position).getName());
										}
									}).create().show();
								}else{
									showToastShort("没有可选码头");
								}
							}else{
								showToastShort(portresult.getMsg());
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
	/**
	 * 更改船舶监控状态
	 */
	private void editState(String stateId,String shiperId,String shiperName,int statusCode,String statusName,
			String shipId,String shipNo,String shipName,String shipportCode,String shipportName){
		// The text fields go through UtilityTool.getString, while shiperId, shipId, statusCode and
		// statusName are put in as given.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		showProgressDialog("正在更新...");
		map.put("stateId", UtilityTool.getString(stateId));
		map.put("shiperId", shiperId);
		map.put("shiperName", UtilityTool.getString(shiperName));
		// This statusCode is the dialog index chosen by the user. It is not the same value as the
		// statusCode parameter of processData below, which shadows it inside the callback.
		map.put("statusCode", statusCode);
		map.put("statusName", statusName);
		map.put("shipId", shipId);
		map.put("shipNo", UtilityTool.getString(shipNo));
		map.put("shipName", UtilityTool.getString(shipName));
		map.put("shipportCode", UtilityTool.getString(shipportCode));
		map.put("shipportName", UtilityTool.getString(shipportName));
		
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(CloudBaseParserBean.class);
		
		
		ServerUtil.editState(bean, new DataCallbackListener() {
			
			@Override
			public void processData( int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {
					
					@Override
					public void Success() {
						CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
						
						if(null == bean){
							showToastShort("数据异常，您的账号可能在其他设备登录！！");
						}else{
							if(200 == bean.getCode()){
								// The full list is reloaded after a successful edit, so the row
								// shows the state as the server now stores it.
								listByShiper();
							}else{
								showToastShort(bean.getMessage());
							}
						}
					}
					
					private void refreshUI(BoatStateParserBean result){
						 adapter = new BoatStateListDataAdapter(result);
						listview.setAdapter(adapter);
					}
					
					@Override
					public void fail() {
						
					}
				});
				
			}
		});
	}

	@Override
	protected void back() {
		// Going back is handed to the MainActivity instance when one exists; otherwise nothing
		// happens.
		if (MainActivity.getInstance() == null) {
		} else {
			MainActivity.getInstance().back();
		}
	}


}
