/*
 * Shows the details of one chat contact identified by an "imId,appid" intent extra. initData first
 * looks the imId up in the local user table through DBManager and, on a hit, fills the header
 * image, name, department and company views from the first cached row. On a miss it asks the
 * server through getUserInfoByImId, saves the reply with insertUser so later opens take the cached
 * path, and fills the same views. Either path ends by passing the user's account to getUserByPhone
 * as a second server lookup. Server results reach the views only inside SuccessListener.Success,
 * which RunMainThread invokes.
 */
package com.hm.ztiancloud.activitys;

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

public class PersonInfoActivity extends BasicActivity {

    /**
     * initData looks up views that belong to activity_person_info, so this layout must already be
     * set when initData runs.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_person_info);
        showBack();
        showTitle("详细信息");
    }

    @Override
    protected void initData() {
        // The extra is expected as "imId,appid", for example "u1,app2" splits into imId "u1" and
        // appid "app2". Only when it splits into exactly two parts is anything loaded, otherwise
        // the screen keeps its layout defaults.
        String data = getIntent().getStringExtra("KEY_ID");
        String[] imidAndAppid = data.split(",");
        DBManager manager = DBManager.getInstance(this);
        if (imidAndAppid.length == 2) {
            // Only the first row of the result is used; any further rows with the same imId are
            // ignored.
            List<UserInfoDBBean> userInfoBean = manager.queryUserListbyImid(imidAndAppid[0]);
            ImageView headImg = (ImageView) findViewById(R.id.headImg);
            TextView tv_phone = (TextView) findViewById(R.id.phone);
            TextView tv_name = (TextView) findViewById(R.id.name);
            TextView tv_company = (TextView) findViewById(R.id.company);
            if (userInfoBean.size() > 0) {
                // The stored head image value goes through getImageUrl before display, and the
                // rounded-header display options are used on both the cached and the server path.
                String imgStr = UtilityTool.getImageUrl(userInfoBean.get(0).getHeadImg());
                ImageLoader.getInstance().displayImage(imgStr, headImg, LoadLocalImageUtil.getInstance().getOptions_header_radius());
                // Builds the suffix for the nickname, e.g. nickname "Tom" with full name "Tom Li"
                // shows "Tom(Tom Li)"; when the full name fails isNotNull only "Tom" is shown.
                String log = "";
                if (UtilityTool.isNotNull(userInfoBean.get(0).getFullName())) {
                    log = "(" + userInfoBean.get(0).getFullName() + ")";
                }
                tv_phone.setText(userInfoBean.get(0).getNickName().concat(log));
                // The view with id name receives the department, not a person's name.
                tv_name.setText(userInfoBean.get(0).getDept());
                tv_company.setText(userInfoBean.get(0).getCompany());
                // The account is sent as the phone parameter of the second lookup.
                getUserByPhone(userInfoBean.get(0).getAccount());
            } else {
                // Cache miss: the appid is needed only here, for the server request.
                getUserInfoByImId(imidAndAppid[0], imidAndAppid[1]);
            }
        }

    }

    /**
     * Fetches one user by imId and appid, shows a progress dialog, and on a successful reply
     * caches the user and fills the views.
     */
    private void getUserInfoByImId(String imId, String appid) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> maps = new LinkedHashMap<>();
        maps.put("imId", imId);
        maps.put("appid", appid);
        // Requires a logged-in user, since the request carries that user's id.
        maps.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        // If reading the device id throws, the request still goes out with a fixed token.
        try {
            maps.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            maps.put("token", "android_monitor");
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(maps);
        // The response is parsed into ChatUserInfoBean, which is why Success can cast paramObject
        // to that type.
        requestBean.setParseClass(ChatUserInfoBean.class);
        ServerUtil.getUserInfoByImId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                // RunMainThread takes the result code paramInt and calls either Success or fail;
                // view access sits inside Success.
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        ChatUserInfoBean infoBean = (ChatUserInfoBean) paramObject;
                        // Views are updated only when the bean exists, its code is "0000" and it
                        // carries data; any other reply changes nothing on screen.
                        if (infoBean != null && "0000".equals(infoBean.getCode()) && infoBean.getData() != null) {
                            // Storing the user before filling the views makes the next open of
                            // this screen use the local row.
                            insertUser(infoBean);

                            ImageView headImg = (ImageView) findViewById(R.id.headImg);
                            TextView tv_phone = (TextView) findViewById(R.id.phone);
                            TextView tv_name = (TextView) findViewById(R.id.name);
                            TextView tv_company = (TextView) findViewById(R.id.company);
                            String imgStr = UtilityTool.getImageUrl(infoBean.getData().getHeadImg());
                            ImageLoader.getInstance().displayImage(imgStr, headImg, LoadLocalImageUtil.getInstance().getOptions_header_radius());
                            String log = "";
                            if (UtilityTool.isNotNull(infoBean.getData().getFullName())) {
                                log = "(" + infoBean.getData().getFullName() + ")";
                            }
                            tv_phone.setText(infoBean.getData().getNickName() + log);
                            // Department and organisation are nested objects that may be absent;
                            // when missing, the corresponding view keeps its current text.
                            if (infoBean.getData().getDept() != null) {
                                tv_name.setText(infoBean.getData().getDept().getName());
                            }
                            if (infoBean.getData().getOrg() != null) {
                                tv_company.setText(infoBean.getData().getOrg().getName());
                            }
                            getUserByPhone(infoBean.getData().getAccount());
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
     * Copies the server user into a UserInfoDBBean and inserts it, returning
     * DBManager.insertUser's result, which the caller ignores.
     */
    private long insertUser(ChatUserInfoBean infoBean) {
        DBManager manager = DBManager.getInstance(this);
        UserInfoDBBean userInfoDBBean = new UserInfoDBBean();
        userInfoDBBean.setId(infoBean.getData().getId());
        userInfoDBBean.setAccount(infoBean.getData().getAccount());
        userInfoDBBean.setImId(infoBean.getData().getImId());
        userInfoDBBean.setAppid(infoBean.getData().getAppid());
        userInfoDBBean.setAuthState(infoBean.getData().getAuthState());
        userInfoDBBean.setAreaId(infoBean.getData().getAreaId());
        userInfoDBBean.setCityId(infoBean.getData().getCityId());
        // Creation and last login times arrive as "yyyy-MM-dd HH:mm:ss" strings and are stored as
        // longs via getDefineTimeLong.
        userInfoDBBean.setCreateTime(UtilityTool.getDefineTimeLong(infoBean.getData().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        userInfoDBBean.setProId(infoBean.getData().getProId());
        userInfoDBBean.setNickName(infoBean.getData().getNickName());
        userInfoDBBean.setFullName(infoBean.getData().getFullName());
        userInfoDBBean.setHeadImg(infoBean.getData().getHeadImg());
        userInfoDBBean.setLastLoginTime(UtilityTool.getDefineTimeLong(infoBean.getData().getLastLoginTime(), "yyyy-MM-dd HH:mm:ss"));
        // Status is stored as 1 for "ENABLE" and 0 for any other value.
        userInfoDBBean.setStatus(infoBean.getData().getStatus().equals("ENABLE") ? 1 : 0);
        userInfoDBBean.setType(infoBean.getData().getType());
        userInfoDBBean.setPlatform(infoBean.getData().getPlatform());
        // Company and department columns are set only when the nested object is present, matching
        // what the display path shows.
        if (infoBean.getData().getOrg() != null) {
            userInfoDBBean.setCompany(infoBean.getData().getOrg().getName());
        }
        if (infoBean.getData().getDept() != null) {
            userInfoDBBean.setDept(infoBean.getData().getDept().getName());
        }
        return manager.insertUser(userInfoDBBean);
    }

    /**
     * Posts the phone with the current user's id and token, expecting a SearchResultParserBean.
     */
    private void getUserByPhone(String phone) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("phone", phone);
        param.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            param.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            param.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(param);
        requestBean.setParseClass(SearchResultParserBean.class);
        ServerUtil.getUserByPhone(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        // The cast relies on the parse class set above; the reply is used only
                        // when its code is "0000" and it has data.
                        SearchResultParserBean infoBean = (SearchResultParserBean) paramObject;
                        if ("0000".equals(infoBean.getCode()) && infoBean.getData() != null) {
                            Button addBtn = (Button) findViewById(R.id.addBtn);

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
