/*
 * Lets the user pick members from a task's actor list and returns the picks to the calling screen.
 * initData reads the task, the logged-in user's id and the ids already chosen, then taskActorList
 * fetches the actors. On a "0000" reply refreshUI shows them with the earlier picks marked. Row
 * taps toggle picks, and the confirm button sends back the chosen names as "@name" pieces and
 * their user ids joined by commas.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.XtTaskMemberDataAdapter;
import com.hm.ztiancloud.domains.TaskListBean.TaskDataBean;
import com.hm.ztiancloud.domains.TaskListBean.TaskDataBean.TaskActorBean;
import com.hm.ztiancloud.domains.TaskMemberBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XtMembersActivity extends BasicActivity {

	private TaskMemberBean result;
	private List<String> arr = new ArrayList<String>();//缓存选中条目的位置
	private List<String> arrids = new ArrayList<String>();//缓存选中的数据的id  DataID
	private int currentId;//登陆用户id
	private TaskDataBean taskitem;
	private List<TaskActorBean> actors = new ArrayList<TaskDataBean.TaskActorBean>();
	
    @Override
    protected void initView() {
        
        setContentView(R.layout.activity_members);
        showBack();
        showTitle("全部");
        
        LinearLayout serachlay=(LinearLayout)findViewById(R.id.serachlay);
        serachlay.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				pressTimes();
			}
        });
        
        showRightBtn("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the confirm step when the actor list never loaded or came back empty, so
				// the index lookups below always have data to read.
				if(result==null||result.getData().size()==0){
					showToastShort("数据异常");
					return;
				}
				
				// Names are built in the order positions were picked. For example, arr ["2","0"]
				// with rows A (id 1), B and C (id 3) gives "@C@A" and ",3,1".
				String data="";String dataId="";
				for(String id:arr){
					int index=Integer.valueOf(id);
					data=data.concat("@").concat(result.getData().get(index).getFullName());
					dataId=dataId.concat(",").concat(""+result.getData().get(index).getUserId());
				}
				UtilityTool.Logcat(data);
				Intent intent=new Intent();
				intent.putExtra("KEY_NAME", data);
				// The loop puts a comma before every id, so the first character is cut off, e.g.
				// ",3,1" becomes "3,1". An empty selection returns "".
				intent.putExtra("KEY_ID", dataId.isEmpty() ? "" : dataId.substring(1));
				// The result has to be set before back() closes the screen, or the caller would
				// not get these extras.
				setResult(RESULT_OK, intent);
				back();
			}
		});
        
    }

    @Override
    protected void initData() {
		
    	taskitem=(TaskDataBean) getIntent().getSerializableExtra("KEY_OBJECT");
		// Defaults to 0 when the caller passes no id.
		currentId=getIntent().getIntExtra("KEY_ID", 0);
		// This is null if the caller sent no list, which refreshUI checks before using it.
		arrids=getIntent().getStringArrayListExtra("KEY_VALUE");
    	taskActorList();
    }
    
    private void taskActorList() {
		showProgressDialog("正在获取...");
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("taskId", taskitem.getId());
		parameter.put("userId", UtilityTool.getLoginParserBean().getData().getId());
		// If the device id cannot be read, the fixed token below is sent instead.
		try {
			parameter.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			parameter.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(parameter);
		requestBean.setParseClass(TaskMemberBean.class);
		ServerUtil.taskActorList(requestBean, new DataCallbackListener() {
			
			@Override
			public void processData(int statuCode, final Object paramObject) {
				RunMainThread(statuCode, new SuccessListener() {
					
					@Override
					public void fail() {
						
					}
					
					@Override
					public void Success() {
						
						result = (TaskMemberBean) paramObject;
						// Only code "0000" fills the list; any other code just shows the server's
						// text.
						if("0000".equals(result.getCode())){
							refreshUI(result);
						}else{
							showToastShort(result.getText());
						}
					}
				});
			}
		});
	}

    private void refreshUI(final TaskMemberBean result){

	    ListView listview = (ListView) findViewById(R.id.listview);

	    final XtTaskMemberDataAdapter adapter=new XtTaskMemberDataAdapter(result);
	    
	    // Turns the preselected user ids into row positions, because the adapter and click
	    // handling track selection by position.
	    for(int i=0;i<result.getData().size();i++){
	    	if(arrids!=null&&arrids.contains(""+result.getData().get(i).getUserId())){
	    		arr.add(""+i);
	    	}
	    }
	    
	    adapter.setSelarr(arr);
	    listview.setAdapter(adapter);
	    
	    listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TaskActorBean item=result.getData().get(position);
				
				// A picked row can be unpicked only when it is not the logged-in user, so that
				// user stays selected once marked. Since the element is a String, remove matches
				// by value and not by index.
				if(arr.contains(""+position)){//判断选中条目是否已选
					//是 从arr移除
					if(item.getUserId()!=currentId)//判断是否为登陆用户
					arr.remove(""+position);
				}else{
					//否  添加到arr
					arr.add(""+position);
				}
				
				adapter.setSelarr(arr);
				adapter.notifyDataSetChanged();//通知LISTVIEW刷新数据
			}
		});
	    
    }
    
}
