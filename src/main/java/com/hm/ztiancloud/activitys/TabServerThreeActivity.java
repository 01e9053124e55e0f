/*
 * Shows the message tab as a list of LatestMessage items and reloads it when a local broadcast
 * arrives. initView registers a MessageReceiver with LocalBroadcastManager before initData builds
 * the adapter over the list field, and onDestroy unregisters it. Both initData and the receiver
 * call onGetConversation to reload. Tapping a one-to-one conversation opens ChatActivity with its
 * id, title and appid joined by commas.
 */
package com.hm.ztiancloud.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.TabThreeListDataAdapter;
import com.hm.ztiancloud.dao.LatestMessage;
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.ArrayList;
import java.util.List;

public class TabServerThreeActivity extends BasicActivity {
    private TabThreeListDataAdapter adapter;
    private MessageReceiver mMessageReceiver;
    private List<LatestMessage> list=new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tab_three);
        showTitle("消息");
        registerMessageReceiver();
    }

    @Override
    protected void initData() {
        ListView lv=findViewById(R.id.listview);
        adapter = new TabThreeListDataAdapter(list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pressTimes() returning true skips the tap, the same guard TabQyActivity uses
                // before scan submissions.
                if (!pressTimes()) {
                    LatestMessage data = ((LatestMessage) adapter.getItem(position));
                    if (data.getConversationType() == 1) {
                        // Only conversation type 1 opens a chat. For example, id 42, title "A" and
                        // appid 7 give "42,A,7", so a comma inside the title would shift the
                        // fields for any code that splits this value.
                        String param = data.getMsgChatId() + "," +data.getTitle()+","+data.getAppid();
                        startActivity(new Intent(TabServerThreeActivity.this, ChatActivity.class).putExtra("KEY_VALUE", param));
                    } else {
                        UtilityTool.isNotNull(data.getGroupID());
                    }
                }
            }
        });
        onGetConversation();
    }

    /**
     * Back goes to MainActivity and ServerMainActivity, whichever have a live instance.
     */
    @Override
    protected void back() {
        if (MainActivity.getInstance()!=null){
            MainActivity.getInstance().back();
        }
        if (ServerMainActivity.getInstance()!=null){
            ServerMainActivity.getInstance().back();
        }
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, including one from a null action, is swallowed here, so a bad
            // broadcast cannot crash the receiver.
            try {
                if (intent.getAction().equals("MESSAGE_UPDATE_RECEIVED_ACTION")) {
                    UtilityTool.Logcat("刷新消息列表");
                    onGetConversation();
                }
            }catch (Exception e){
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("MESSAGE_UPDATE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in initView. Without it, the local broadcast manager
        // would keep the receiver, and through it this activity, after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public void DelConversation(String id){
    }

    public void onGetConversation(){

    }

}
