/*
 * Shows the latest-message list. initView sets the layout and registers a local broadcast
 * receiver, and initData binds the adapter, sets tap and long-press handling and calls
 * onGetConversation. A tap first shows a permission-explanation dialog, and its OK button opens
 * ChatActivity for conversation type 1 with chat id, title and appid joined into one
 * comma-separated extra. A long press asks for confirmation and then passes the item's appid to
 * DelConversation. Broadcasts carrying MESSAGE_UPDATE_RECEIVED_ACTION call onGetConversation
 * again, and onDestroy unregisters the receiver that initView registered.
 */
package com.hm.ztiancloud.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.TabThreeListDataAdapter;
import com.hm.ztiancloud.dao.LatestMessage;
import com.hm.ztiancloud.utils.DBManager;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class TabThreeActivity extends BasicActivity  {

    /**
     * Backing list that the adapter receives at creation; the adapter's items are read back
     * through getItem(position).
     */
    private List<LatestMessage> list = new ArrayList<>();
    private TabThreeListDataAdapter adapter;
    private DBManager dbmanager;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_tab_three);
        showTitle("消息");
        // 注册广播
        registerMessageReceiver();
    }

    @Override
    protected void initData() {
        ListView listview = (ListView) findViewById(R.id.listview);
        adapter = new TabThreeListDataAdapter(list);
        // For one hard-coded account the list is made invisible, but the adapter and both
        // listeners are still set on it.
        if(getLoginBean()!=null && getLoginBean().getAccount().equals("13900001111"))
            listview.setVisibility(View.INVISIBLE);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When pressTimes() returns true the tap is dropped before any dialog is built.
                if(pressTimes())
                    return;
                final LatestMessage mLatestMessage = (LatestMessage) adapter.getItem(position);
                // The dialog is shown first, and setPermissionDialog then fills in its text and
                // attaches the button handlers.
                final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(TabThreeActivity.this, R.layout.dialog_permission);
                dialog.show();
                String content = getResources().getString(R.string.app_name).concat("为了发送图片消息和语音消息的功能的需要，将要申请系统文件存储权限和麦克风录音权限，请允许开启文件存储相关权限和麦克风相关权限");
                setPermissionDialog(dialog, content, mLatestMessage);
            }

            private void setPermissionDialog(final Dialog dialog, String content, final LatestMessage item) {
                final Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
                TextView content_tv = (TextView) dialog.findViewById(R.id.content_tv);
                ImageView cancelBt = (ImageView) dialog.findViewById(R.id.close);
                cancelBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                content_tv.setText(content);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Only type 1 opens a chat. The extra is a single string: chat id "c1",
                        // title "T" and appid "a1" give "c1,T,a1", and a comma inside the title
                        // ends up in the same string.
                        if (item.getConversationType() == 1) {
                            String data = item.getMsgChatId() + "," + item.getTitle() + "," + item.getAppid();
                            startActivity(new Intent(TabThreeActivity.this, ChatActivity.class).putExtra("KEY_VALUE", data));
                        } else {
                            UtilityTool.isNotNull(item.getGroupID());
                        }
                    }
                });
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TabThreeActivity.this);
                final LatestMessage item = (LatestMessage) adapter.getItem(position);
                // The title names the conversation. The negative button only closes the dialog,
                // and confirming passes the item's appid to DelConversation.
                builder.setTitle("删除" + item.getTitle() + "会话框");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DelConversation(item.getAppid());
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the normal item-click handler does
                // not also run.
                return true;
            }
        });
        onGetConversation();
    }
    @Override
    protected void back() {
        if(MainActivity.getInstance() != null){
            MainActivity.getInstance().back();
        }
        if(ServerMainActivity.getInstance() != null) {
            ServerMainActivity.getInstance().back();
        }
    }



    public void DelConversation(String conversationId) {
    }


    public void onGetConversation() {
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        //最高优先级
        filter.setPriority(1000);
        filter.addAction("MESSAGE_UPDATE_RECEIVED_ACTION");
        // Registered through LocalBroadcastManager, so only broadcasts sent through that same
        // manager reach the receiver. This call must pair with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, such as one from a null action, is caught and ignored.
            try {
                if (intent.getAction().equals("MESSAGE_UPDATE_RECEIVED_ACTION")) {
                    onGetConversation();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy using the instance created in initView, so initView
        // must have run first.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Created in registerMessageReceiver and reused in onDestroy so that the same instance is
     * unregistered.
     */
    private MessageReceiver mMessageReceiver;

}
