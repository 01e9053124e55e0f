/*
 * Creates a collaborative task from a name, an optional finish date and a set of members.
 * newtaskItem holds the chosen members and is handed to XtContactsExpandListViewActivity. The
 * edited item returns through onNewIntent, and setData rebuilds userIds and the member list from
 * it. The "Event_TaskCreateAddBackCode" event also triggers setData. One date picker serves both
 * the start and finish fields, with isstart deciding which one it writes. The right-hand button
 * checks the input, then createTask posts "Event_TaskCreateFinishCode" and closes the screen when
 * the server answers "0000".
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.XTMemberListDataAdapter;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CustomDatePicker;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XTCreateActivity extends BasicActivity {

    private ImageView fqicon;
    private TextView fqname;
    private TextView addMember;
    private TextView starttime_tv;
    private TextView finishTime;
    private EditText taskName_ed;
    private ListView listview;
    private LinearLayout finishLay;
    private LinearLayout satrtlay;

    private CustomDatePicker customDatePicker;
    /**
     * TaskDataBean is a non-static inner class, so an outer TaskListBean is created just to build
     * it. Its actor list is what the adapter shows and what setData reads.
     */
    private TaskListBean.TaskDataBean newtaskItem = new TaskListBean().new TaskDataBean();//新建任务全局变量
    private String starttime;//任务开始时间
    private String endtime;//任务结束时间
    /**
     * Holds comma-separated member ids built by setData. It stays null until setData first runs,
     * so creating a task without adding members fails the member check.
     */
    private String userIds;//任务成员

    private XTMemberListDataAdapter adapter;//列表适配器
    /**
     * Set by each time row just before the shared picker opens, so the picker's handler knows
     * which field to fill.
     */
    private boolean isstart=false;//是否点击了开始时间筛选器

    @Override
    protected void initView() {
        // Registered first thing in initView and unregistered in onDestroy, so updateMemberList
        // receives events only while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_creatext);
        showBack();
        showTitle("新建协同任务");
        showRightBtn("创建", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of checks: name first, then time order (only when both times are set),
                // then members. The first failure shows a toast and returns.
                if (UtilityTool.isNull(taskName_ed.getText().toString())) {
                    showToastShort("请输入任务名称");
                    return;
                } else if (UtilityTool.isNotNull(starttime)&&UtilityTool.isNotNull(endtime)&&starttime.compareTo(endtime) > 0) {
                    showToastShort("完成时间必须晚于开始时间");
                    return;
                } else if (UtilityTool.isNull(userIds)) {
                    showToastShort("请添加成员");
                    return;
                }else{
                    createTask();//创建任务
                }

            }
        });

        fqicon=(ImageView) findViewById(R.id.icon);
        fqname=(TextView) findViewById(R.id.name);

        initDatePicker();//初始化时间控件
        taskName_ed=(EditText) findViewById(R.id.taskName_ed);
        finishLay=(LinearLayout) findViewById(R.id.finishTimelay);
        finishTime=(TextView) findViewById(R.id.finishtime_tv);
        satrtlay=(LinearLayout) findViewById(R.id.satrtTimelay);
        starttime_tv=(TextView)findViewById(R.id.starttime_tv);
        addMember=(TextView)findViewById(R.id.addMember);
        listview=(ListView)findViewById(R.id.listview);

        adapter=new XTMemberListDataAdapter();
        listview.setAdapter(adapter);

        addMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current item so the contacts screen starts from the members already
                // chosen. onNewIntent reads a TaskDataBean back under the same "KEY_OBJECT" key.
                startActivity(new Intent(XTCreateActivity.this,XtContactsExpandListViewActivity.class).putExtra("KEY_OBJECT", newtaskItem));
            }
        });
        satrtlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isstart=true;
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                customDatePicker.show(now);
            }
        });

        finishLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isstart=false;
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                customDatePicker.show(now);
            }
        });

        adapter.setDelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores the actor in each delete view's tag. remove(Object) drops the
                // first matching actor, and setData then rebuilds the ids and refreshes the list.
                TaskListBean.TaskDataBean.TaskActorBean item=(TaskListBean.TaskDataBean.TaskActorBean)v.getTag();
                newtaskItem.getActors().remove(item);
                setData();
            }
        });
    }

    //监听intent值
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the whole item with the returned one rather than merging, so the returned actor
        // list becomes the full member list.
        TaskListBean.TaskDataBean backTaskItem=(TaskListBean.TaskDataBean)intent.getSerializableExtra("KEY_OBJECT");
        newtaskItem=backTaskItem;
        setData();
    }

    @Override
    protected void initData() {
        // The header shows the signed-in user's name and avatar, taken from the stored login bean.
        fqname.setText(UtilityTool.getLoginParserBean().getData().getFullName());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(UtilityTool.getLoginParserBean().getData().getHeadImg()), fqicon, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
    }

    /**
     * Joins the actors' user ids with commas and skips the signed-in user. For example, actors 5,
     * 9 and 12 with login id 9 give "5," at i=0, nothing at i=1 and "5,12" at i=2. With no actors
     * the result is the empty string.
     */
    private void setData(){
        userIds="";//用于ids传参
        for (int i=0;i<newtaskItem.getActors().size();i++){
            if (newtaskItem.getActors().get(i).getUserId()!=UtilityTool.getLoginParserBean().getData().getId()){
                if (i< newtaskItem.getActors().size()-1 ){
                    userIds=userIds.concat(newtaskItem.getActors().get(i).getUserId()+",");
                }else{
                    userIds=userIds.concat(""+ newtaskItem.getActors().get(i).getUserId());
                }
            }
        }
        UtilityTool.Logcat(userIds);
        adapter.setList(newtaskItem);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMemberList(EventBusCarrier event) {
        if (event == null) {
            return;
        }
        // Other event types are ignored. This one only re-reads newtaskItem, which is why the
        // event carries no payload.
        if (event.getEventType().equals("Event_TaskCreateAddBackCode")) {
            setData();
        }
    }

    private void initDatePicker() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // The picker allows times from now until 23:59 on 31 December of the current year. It
        // returns "yyyy-MM-dd HH:mm", and the labels show only the date part, so
        // "2021-06-01 14:30" displays as "2021-06-01".
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // One handler serves both rows. isstart, set by whichever row opened the picker,
                // picks which of starttime or endtime receives the full value.
                if (isstart){
                    starttime=time;
                    starttime_tv.setText(time.split(" ")[0]);
                }else{
                    endtime=time;
                    finishTime.setText(time.split(" ")[0]);
                }
            }
        }, now, new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date()) + "-12-31 23:59");
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);
    }


    /**
     * Sends name, optional ts, userIds, the creator's userId and a device token through
     * ServerUtil.CreateTask, and parses the reply into BaseParserBean.
     */
    private void createTask(){
        showProgressDialog("请稍候...");
        LinkedHashMap<String,Object> map=new LinkedHashMap<>();
        map.put("name", taskName_ed.getText().toString());
        // ts is built from the displayed label, which holds only the date, so the hour and minute
        // chosen in the picker are dropped. starttime is used only for the order check and is not
        // put in the request.
        if (UtilityTool.isNotNull(finishTime.getText().toString())) {
            map.put("ts", UtilityTool.getDefineTimeLong(finishTime.getText().toString(), "yyyy-MM-dd"));
        }

        map.put("userIds",userIds);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            // Any exception while reading the device id falls back to the fixed value
            // "android_monitor", so the token field is always present.
            map.put("token", UtilityTool.getDeviceId());
        }catch (Exception e){
            map.put("token", "android_monitor");
        }

        RequestBean bean=new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(BaseParserBean.class);
        ServerUtil.CreateTask(bean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean bean=(BaseParserBean)paramObject;
                        // Success here is the string code "0000". Other codes close nothing and
                        // show nothing.
                        if ("0000".equals(bean.getCode())){
                            // Posts an event with a null payload so other subscribers can react to
                            // the new task before this screen finishes.
                            EventBus.getDefault().post(new EventBusCarrier("Event_TaskCreateFinishCode",null));
                            newtaskItem.getActors().clear();
                            finish();
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no events are delivered after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
