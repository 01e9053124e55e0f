/*
 * Shows the services the logged-in user can add and lets each one be added or removed. initData
 * reads the KEY_FLAG extra and loads the list; refreshUI wraps the result in a new
 * AddModelsDataAdapter and listens for taps on each row's add/remove view. That view's tag
 * "flag,id" chooses the action: flag "0" adds at once, and any other flag asks for confirmation in
 * a dialog before removing. When the server answers "0000", the row's flag is flipped in the
 * adapter's data, the list is redrawn and RESULT_OK is set so the calling screen knows the user's
 * services changed. Every request sends the user id and a device-id token.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.AddModelsDataAdapter;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.SelectedAbleServParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/** 企业服务应用列表，可添加或移除应用
 * 
 */
public class AddMoreModelsActivity extends BasicActivity {
	private ListView listview;
	/**
	 * Read from the KEY_FLAG extra; -1 when the extra is absent.
	 */
	private int flag;	
	/**
	 * Created by refreshUI. The add and remove callbacks read and update its data, so they assume
	 * the list has already loaded.
	 */
	private AddModelsDataAdapter adapter;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_more_models);
		showBack();
		showTitle("企业服务");
	}

	@Override
	protected void initData() {
		flag = getIntent().getIntExtra("KEY_FLAG", -1);
		getSelectableServ(); // 获取可添加的应用列表
	}
	
	/**
	 * 获取可添加的应用列表
	 */
	private void getSelectableServ(){
		showProgressDialog("正在获取应用...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		// Requires a logged-in user. The token is the device id, or a fixed string when reading
		// the device id throws.
		map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			map.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			map.put("token",  "android_monitor");
		}
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(SelectedAbleServParserBean.class);
		ServerUtil.getSelectableServ(bean, new DataCallbackListener() {
			
			@Override
			public void processData(int what, final Object paramObject) {
				RunMainThread(what, new SuccessListener() {
					
					@Override
					public void Success() {
						final SelectedAbleServParserBean parser = (SelectedAbleServParserBean) paramObject;
						// "0000" is the success code; any other code shows the server's text.
						if ("0000".equals(parser.getCode())) {
							refreshUI(parser);
						} else {
							showToastShort(parser.getText());
						}
					}
					
					@Override
					public void fail() {
						
					}
				});
			}
		});
	}
	
	private void refreshUI(SelectedAbleServParserBean result){
		// Runs after each successful load and builds a fresh adapter over the returned data.
		listview = (ListView) findViewById(R.id.listview);
		adapter = new AddModelsDataAdapter();
		adapter.setSelectedAbleServParserBean(result);
		listview.setAdapter(adapter);
		
		adapter.setAddordelOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				
				// When pressTimes() reports true, the tap is dropped.
				if(pressTimes()){
					return;
				}
				
				TextView tv = (TextView)clickedView;
				// The tag format is "flag,servId": "0,12" adds service 12, while "1,12" opens the
				// removal dialog for 12. A tag that does not split into exactly two parts is
				// ignored.
				String[] split = tv.getTag().toString().split(",");
				//如果选中，那就要设置成未选中，也就是删除相应的应用，
				//如果没选中，那就是添加了
				
				if(split.length == 2){
					
					if("0".equals(split[0])){
						addUserServ(split[1]);
					}else{
						// Removal needs confirmation; setDialogClick wires the dialog's OK and
						// cancel buttons.
						Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(AddMoreModelsActivity.this, R.layout.reldialog);
						dialog.show();
						setDialogClick(dialog,split[1]);
					}
					
					
				}
				
				
			}
		});
		
		
	}
	
	private void setDialogClick(final Dialog dialog, final String servId) {
		
		Button cancel = (Button) dialog.findViewById(R.id.cancel_action);
		Button ok = (Button) dialog.findViewById(R.id.OkBtn);
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeUserServ(servId);
				// The dialog closes right after the request starts; the list updates later, when
				// the reply arrives.
				dialog.dismiss();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}

	/**
	 * 移除取消应用
	 * 
	 * @param servId 应用的id 
	 */
	private void removeUserServ(final String servId){
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("servId", servId);
		map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			map.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			map.put("token",  "android_monitor");
		}
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(BaseParserBean.class);
		ServerUtil.removeUserServ(bean, new DataCallbackListener() {
			
			@Override
			public void processData(int what, final Object paramObject) {
				RunMainThread(what, new SuccessListener() {
					
					@Override
					public void Success() {
						final BaseParserBean parser = (BaseParserBean) paramObject;
						if ("0000".equals(parser.getCode())) {
							
							// The inner data class needs an enclosing instance, hence the
							// throwaway outer bean. The probe carries only the id, and indexOf
							// locates the list entry that equals it. Integer.valueOf throws
							// NumberFormatException if servId is not numeric.
							SelectedAbleServParserBean.SelectedAbleServDataParserBean selectedAbleServDataParserBean = 
									new SelectedAbleServParserBean().new SelectedAbleServDataParserBean();
							selectedAbleServDataParserBean.setId(Integer.valueOf(servId));
							int indexOf = adapter.getSelectedAbleServParserBean().getData().indexOf(selectedAbleServDataParserBean);
							
							SelectedAbleServParserBean.SelectedAbleServDataParserBean selectedAbleServDataParserBean2 = adapter.getSelectedAbleServParserBean().getData().get(indexOf);
							
							// Flips the flag so the row offers the opposite action next time:
							// after removing, a flag of 1 becomes 0, and the next tap's tag "0,id"
							// adds the service back.
							if(selectedAbleServDataParserBean2.getFlag() == 0){
								selectedAbleServDataParserBean2.setFlag(1);
							}else{
								selectedAbleServDataParserBean2.setFlag(0);
							}
							
							adapter.notifyDataSetChanged();
							
							// Lets the caller refresh its own view of the user's services after
							// this screen closes.
							setResult(RESULT_OK);
							
						} else {
							showToastShort(parser.getText());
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
	 * 添加应用
	 * 
	 * @param servId 应用的id 
	 */
	private void addUserServ(final String servId){
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("servId", servId);
		map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		try {
			map.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			map.put("token",  "android_monitor");
		}
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(SelectedAbleServParserBean.class);
		ServerUtil.addUserServ(bean, new DataCallbackListener() {
			
			@Override
			public void processData(int what, final Object paramObject) {
				RunMainThread(what, new SuccessListener() {
					
					@Override
					public void Success() {
						final SelectedAbleServParserBean parser = (SelectedAbleServParserBean) paramObject;
						if ("0000".equals(parser.getCode())) {
							
							// Same local update as in removeUserServ. A just-added row with flag 0
							// becomes 1, so its next tap goes to the removal dialog.
							SelectedAbleServParserBean.SelectedAbleServDataParserBean selectedAbleServDataParserBean = 
									new SelectedAbleServParserBean().new SelectedAbleServDataParserBean();
							selectedAbleServDataParserBean.setId(Integer.valueOf(servId));
							int indexOf = adapter.getSelectedAbleServParserBean().getData().indexOf(selectedAbleServDataParserBean);
							
							SelectedAbleServParserBean.SelectedAbleServDataParserBean selectedAbleServDataParserBean2 = adapter.getSelectedAbleServParserBean().getData().get(indexOf);
							
							if(selectedAbleServDataParserBean2.getFlag() == 0){
								selectedAbleServDataParserBean2.setFlag(1);
							}else{
								selectedAbleServDataParserBean2.setFlag(0);
							}
							
							adapter.notifyDataSetChanged();
							
							setResult(RESULT_OK);
						} else {
							showToastShort(parser.getText());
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
