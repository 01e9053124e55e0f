/*
 * Shows one public account's name, description and icon, and lets the user follow it or open its
 * message list. initView fills the fields from a serialized bean in the intent when one is present
 * and takes the id from it; otherwise the id comes from the KEY_ID extra, defaulting to -1.
 * initData then fetches the account detail from the server. That reply overwrites the shown fields
 * and sets the visibility, text and enabled state of both buttons from the follow state. Pressing
 * the follow button posts a follow request, and on success it sends a local broadcast and fetches
 * the detail again so the buttons show the new state.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.PublicIInfoDetailBean;
import com.hm.ztiancloud.domains.PublicInfoBean;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

public class OneServerInfoActivity extends BasicActivity {

    /**
     * Optional account passed in by the caller. It is null when the screen is opened with only
     * KEY_ID, as OneServerMsgListActivity does.
     */
    private PublicInfoBean.PublicInfoDataBean bean;
    private TextView name;
    private TextView content;
    private Button inserver;
    private Button flowIn;
    private ImageView publicIcon;
    /**
     * Account id used by every request and passed on to the message list. It stays -1 when the
     * intent carries neither extra.
     */
    private int id;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_server_msg_info);
        showBack();
        // Both extras are read. If the bean is present, its id replaces KEY_ID a few lines below.
        bean = (PublicInfoBean.PublicInfoDataBean) getIntent().getSerializableExtra("KEY_OBJECT");
        id = getIntent().getIntExtra("KEY_ID",-1);
        showTitle("");
        name = (TextView)findViewById(R.id.name);
        content = (TextView)findViewById(R.id.content);
        inserver = (Button)findViewById(R.id.inServer);
        flowIn = (Button)findViewById(R.id.flowIn);
        publicIcon = (ImageView)findViewById(R.id.publicIcon);
        if(bean != null){
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(bean.getIcon()),publicIcon,LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
            name.setText(bean.getName());
            content.setText(bean.getContent());
            // The bean's id wins over KEY_ID, so a caller passing both gets the bean's account.
            id = bean.getId();
        }
    }

    @Override
    protected void initData() {
        // Listeners read the id field when clicked, not at registration, so they always use the
        // current value.
        getPublicAccountById(id);
        inserver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title comes from the name view at click time, so after the server reply it
                // carries the server's name rather than the passed-in one.
                startActivity(new Intent(OneServerInfoActivity.this,OneServerMsgListActivity.class).putExtra("KEY_ID",id).putExtra("KEY_TITLE",name.getText().toString()));

            }
        });
        flowIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followIt(id);
            }
        });
    }

    private void getPublicAccountById(final int paId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("paId",paId);
        // Assumes a logged-in user. The login bean and its data are dereferenced without checks.
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        // If reading the device id throws, a fixed token string is sent instead, so the request
        // still goes out.
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token","android_monitor");
        }
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(PublicIInfoDetailBean.class);
        ServerUtil.getPublicAccountById(bean,new DataCallbackListener(){

            @Override
            public void processData(final int statusCode,final Object paramObject) {
               RunMainThread(statusCode,new SuccessListener(){

                   @Override
                   public void Success() {
                       PublicIInfoDetailBean bean = (PublicIInfoDetailBean)paramObject;
                       // Only the string code "0000" counts as success; any other code shows the
                       // server's text as a toast.
                       if("0000".equals(bean.getCode())){
                           name.setText(bean.getData().getName());
                           content.setText(bean.getData().getContent());
                           ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(bean.getData().getIcon()),publicIcon,LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
                           // doFollowed 0 hides the message-list button and shows "follow now". 1
                           // shows both buttons with "unfollow". 2 disables the button, labels it
                           // "followed" and greys its text. Any other value leaves both buttons as
                           // they were.
                           if(bean.getData().getDoFollowed()==0){
                               inserver.setVisibility(View.GONE);
                               flowIn.setVisibility(View.VISIBLE);
                               flowIn.setTextColor(getResources().getColor(R.color.black_overlay));
                               flowIn.setEnabled(true);
                               flowIn.setText("立即关注");
                           }else if(bean.getData().getDoFollowed()==1){
                               inserver.setVisibility(View.VISIBLE);
                               flowIn.setVisibility(View.VISIBLE);
                               flowIn.setTextColor(getResources().getColor(R.color.black_overlay));
                               flowIn.setEnabled(true);
                               flowIn.setText("取消关注");
                           }else if(bean.getData().getDoFollowed()==2){
                               flowIn.setText("已关注");
                               flowIn.setTextColor(getResources().getColor(R.color.defalut_color));
                               flowIn.setEnabled(false);
                               inserver.setVisibility(View.VISIBLE);
                               flowIn.setVisibility(View.VISIBLE);
                           }
                       }else{
                            showToastShort(bean.getText());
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
     * The follow button calls this whenever it is enabled, whether it reads follow or unfollow.
     * The request carries only paId, userId and token, with no action flag, so the server decides
     * what the call does.
     */
    private void followIt(final int paId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("paId", paId);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token","android_monitor");
        }
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(BaseParserBean.class);
        ServerUtil.followIt(bean,new DataCallbackListener(){

            @Override
            public void processData(final int statusCode,final Object paramObject) {
                RunMainThread(statusCode,new SuccessListener(){

                    @Override
                    public void Success() {
                        BaseParserBean bean = (BaseParserBean)paramObject;
                        if("0000".equals(bean.getCode())){
                            // A local broadcast reaches only receivers registered in this app's
                            // process. It is sent only when the server returns "0000".
                            LocalBroadcastManager.getInstance(OneServerInfoActivity.this).sendBroadcast(new Intent("MESSAGE_UPDATE_PUSHTAGS"));
                            // Refetching the detail is what updates the buttons. Nothing here
                            // changes them directly after following.
                            getPublicAccountById(paId);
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
