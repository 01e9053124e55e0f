/*
 * Shows a chat contact's profile from an id passed as "imId,appid" and offers a button that opens
 * a chat with that contact. initData first looks the imId up in the local user table. On a hit it
 * fills the views from the first cached row; on a miss it fetches the user from the server, stores
 * the result locally through insertUser, and then fills the same views. Both paths end by
 * requesting the user by their account through getUserByPhone. The fullName field is shared state:
 * it holds the "(full name)" suffix that is added to the nickname in the text handed to
 * ChatActivity.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.dao.UserInfoDBBean;
import com.hm.ztiancloud.domains.ChatUserInfoBean;
import com.hm.ztiancloud.domains.SearchResultParserBean;
import com.hm.ztiancloud.utils.DBManager;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

public class MemberPersonInfoActivity extends BasicActivity {
    /**
     * Either empty or "(full name)", for example "(Wei)", so that nickname "Li" becomes "Li(Wei)".
     * It is read when the send button is clicked, not when the listener is set.
     */
    private String fullName = "";

    @Override
    protected void initView() {
        // Inflates the layout and sets the back control and title; initData looks these views up
        // by id.
        setContentView(R.layout.activity_member_person_info);
        showBack();
        showTitle("详细信息");
    }

    @Override
    protected void initData() {
        // The extra must split into exactly two parts, imId and appid, for example "u123,app9".
        // Any other count skips the whole body and leaves the page blank. A trailing comma as in
        // "u123," yields one part, because split drops trailing empty strings.
        String[] strings = getIntent().getStringExtra("KEY_ID").split(",");
        final DBManager instance = DBManager.getInstance(MemberPersonInfoActivity.this);
        if (strings.length == 2) {
            final List<UserInfoDBBean> ulist = instance.queryUserListbyImid(strings[0]);
            final ImageView headImg = (ImageView) findViewById(R.id.headImg);
            TextView phone = (TextView) findViewById(R.id.phone);
            TextView name = (TextView) findViewById(R.id.name);
            TextView company = (TextView) findViewById(R.id.company);
            final Button sendmsg = (Button) findViewById(R.id.sendmsg);
            // Viewing one's own profile hides the send button; the button's listener is still set
            // below.
            if (strings[0].equals(UtilityTool.getLoginParserBean().getData().getImId())) {
                sendmsg.setVisibility(View.GONE);
            }
            // Cache hit: only the first matching row is used, and no server fetch for the profile
            // is made.
            if (ulist.size() > 0) {
                sendmsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat key is comma-joined as imId, headImg, nickname plus fullName
                        // suffix, then appid, and passed to ChatActivity as "KEY_VALUE".
                        String for_id = ulist.get(0).getImId() + ","
                                + ulist.get(0).getHeadImg() + ","
                                + ulist.get(0).getNickName().concat(fullName) + ","
                                + ulist.get(0).getAppid();
                        startActivity(new Intent(MemberPersonInfoActivity.this, ChatActivity.class).putExtra("KEY_VALUE", for_id));
                    }
                });
                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(ulist.get(0).getHeadImg()), headImg, LoadLocalImageUtil.getInstance().getOptions_header_radius());
                // Sets the shared suffix after the click listener is attached; this works because
                // the listener reads fullName only when tapped.
                if (UtilityTool.isNotNull(ulist.get(0).getFullName()) ) {
                    fullName = "(" + ulist.get(0).getFullName() + ")";
                }
                phone.setText(ulist.get(0).getNickName().concat(fullName));
                name.setText(ulist.get(0).getDept());
                company.setText(ulist.get(0).getCompany());
                getUserByPhone(ulist.get(0).getAccount());
            } else {
                // Cache miss: fetch from the server using both parts of the extra.
                getUserInfoByImId(strings[0], strings[1]);
            }
        }
    }

    /**
     * Requests the user by imId and appid, tagging the request with the logged-in user's id. If
     * reading the device id throws, the token falls back to "android_monitor".
     */
    private void getUserInfoByImId(final String id, String appid) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("imId", id);
        map.put("appid", appid);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token", "android_monitor");
        }

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(ChatUserInfoBean.class);
        ServerUtil.getUserInfoByImId(bean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                // The status code and the parsed object go to RunMainThread, which calls either
                // Success or fail; fail is left empty, so nothing is shown when it is called.
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        final ChatUserInfoBean result = (ChatUserInfoBean) paramObject;
                        // Only a non-null result whose code equals "0000" and whose data is
                        // present fills the page. The user is saved locally first, so the next
                        // visit for this imId takes the cache path.
                        if (result != null && "0000".equals(result.getCode()) && result.getData() != null) {
                            insertUser(result);
                            final ImageView headImg = (ImageView) findViewById(R.id.headImg);
                            TextView phone = (TextView) findViewById(R.id.phone);
                            TextView name = (TextView) findViewById(R.id.name);
                            TextView company = (TextView) findViewById(R.id.company);
                            Button sendmsg = (Button) findViewById(R.id.sendmsg);
                            sendmsg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike the cache path, the suffix is worked out at click
                                    // time from the server data.
                                    if (UtilityTool.isNotNull(result.getData().getFullName())) {
                                        fullName = "(" + result.getData().getFullName() + ")";
                                    }
                                    String for_id = result.getData().getImId() + "," + result.getData().getHeadImg() + "," + result.getData().getNickName().concat(fullName) + "," + result.getData().getAppid();
                                    startActivity(new Intent(MemberPersonInfoActivity.this, ChatActivity.class).putExtra("KEY_VALUE", for_id));
                                }
                            });

                            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(result.getData().getHeadImg()), headImg, LoadLocalImageUtil.getInstance().getOptions_header_radius());
                            // A local suffix is used for display, so the shared field is not
                            // changed until the send button is pressed.
                            String user = UtilityTool.isNotNull(result.getData().getFullName()) ? "(" + result.getData().getFullName() + ")" : "";
                            phone.setText(result.getData().getNickName() + user);
                            // Dept and org are nested objects that may be missing; their labels
                            // keep their layout text when absent.
                            if (result.getData().getDept() != null) {
                                name.setText(result.getData().getDept().getName());
                            }
                            if (result.getData().getOrg() != null) {
                                company.setText(result.getData().getOrg().getName());
                            }
                            getUserByPhone(result.getData().getAccount());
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
     * Copies the server user into a local row and returns DBManager's insert result. Create and
     * last-login times are parsed from "yyyy-MM-dd HH:mm:ss" text into longs. A status of exactly
     * "ENABLE" is stored as 1 and anything else as 0. Company and dept names are copied only when
     * their objects are present.
     */
    private long insertUser(ChatUserInfoBean result) {
        DBManager instance = DBManager.getInstance(MemberPersonInfoActivity.this);
        UserInfoDBBean bean = new UserInfoDBBean();
        bean.setId(result.getData().getId());
        bean.setAccount(result.getData().getAccount());
        bean.setImId(result.getData().getImId());
        bean.setAppid(result.getData().getAppid());
        bean.setAuthState(result.getData().getAuthState());
        bean.setAreaId(result.getData().getAreaId());
        bean.setCityId(result.getData().getCityId());
        bean.setCreateTime(UtilityTool.getDefineTimeLong(result.getData().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        bean.setProId(result.getData().getProId());
        bean.setNickName(result.getData().getNickName());
        bean.setFullName(result.getData().getFullName());
        bean.setHeadImg(result.getData().getHeadImg());
        bean.setLastLoginTime(UtilityTool.getDefineTimeLong(result.getData().getLastLoginTime(), "yyyy-MM-dd HH:mm:ss"));
        bean.setStatus(result.getData().getStatus().equals("ENABLE") ? 1 : 0);
        bean.setType(result.getData().getType());
        bean.setPlatform(result.getData().getPlatform());
        if (result.getData().getOrg() != null) {
            bean.setCompany(result.getData().getOrg().getName());
        }
        if (result.getData().getDept() != null) {
            bean.setDept(result.getData().getDept().getName());
        }
        return instance.insertUser(bean);
    }

    /**
     * Queries the server for a user by this phone value, sending the same userId and token fields
     * with the same "android_monitor" fallback. The reply is parsed as SearchResultParserBean and
     * acted on only when its code equals "0000" and data is present.
     */
    private void getUserByPhone(String phone) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("phone", phone);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token", "android_monitor");
        }

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(SearchResultParserBean.class);
        ServerUtil.getUserByPhone(bean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SearchResultParserBean bean = (SearchResultParserBean) paramObject;
                        if ("0000".equals(bean.getCode()) && bean.getData() != null) {
                            final Button addBtn = (Button) findViewById(R.id.addBtn);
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
