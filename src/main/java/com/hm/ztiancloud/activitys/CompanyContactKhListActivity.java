/*
 * Shows a company's customer-service contacts as a paged list, using the company passed in the
 * intent and requesting 20 per page. initView builds the list with a loading footer, reads the
 * company from the intent and registers for EventBus. initData then binds the adapter and requests
 * page 1. Reaching the footer while idle requests the next page, and refreshUI appends each page
 * to the adapter's shared data. A refresh event resets pageNo to 1 so the next response replaces
 * the list instead of extending it.
 */
package com.hm.ztiancloud.activitys;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyContactKhUserDataAdapter;
import com.hm.ztiancloud.dao.UserInfoDBBean;
import com.hm.ztiancloud.domains.ChatUserInfoBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.CompanyParserBean;
import com.hm.ztiancloud.domains.CompanyUserParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.DBManager;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系客服
 */
public class CompanyContactKhListActivity extends BasicActivity {

    /**
     * Has a footer row, so list positions run one past the adapter's items, and that last position
     * is the footer.
     */
    private ListView listview;
    private View footer;
    // 进度条
    private ProgressBar progressBar;
    private LinearLayout loadmore;
    private MyContactKhUserDataAdapter adapter;

    /**
     * Index of the last visible list position, footer included; onScroll sets it and
     * onScrollStateChanged compares it with the adapter count.
     */
    private int lastItem;
    /**
     * Page requested by khlist, starting at 1; it is rolled back whenever a page fails or comes
     * back empty, so the next request retries the same number.
     */
    private int pageNo = 1;
    private CompanyParserBean.CompanyItemBean item;

    /**
     * The adapter is built on this object, and both the page merge and the click lookup go through
     * adapter.getData().getData().
     */
    private CompanyUserParserBean data = new CompanyUserParserBean();
    private TextView companyName;
    private TextView companyNo;
    // 提示结果
    private TextView tip_Tv;

    private DBManager dbmanager;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_contactkh_list);
        //注册订阅者
        EventBus.getDefault().register(this);
        showBack();
        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        listview.addFooterView(footer);
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
        companyName = findViewById(R.id.companyName);
        companyNo = findViewById(R.id.companyNo);
        // initData dereferences item, so the intent must carry a KEY_OBJECT extra or initData will
        // fail with a null pointer.
        item = (CompanyParserBean.CompanyItemBean) getIntent().getSerializableExtra("KEY_OBJECT");
    }

    @Override
    protected void onDestroy() {
        // Unregisters what initView registered, so the bus keeps no subscription to this activity
        // once it is destroyed.
        super.onDestroy();
        //反注册订阅者
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        dbmanager = new DBManager(this);
        // 刷新数据
        companyName.setText(item.getName());
        adapter = new MyContactKhUserDataAdapter(data);
        adapter.setData(data);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是底部加载栏
                if (position >= adapter.getData().getData().size()) {
                    return;
                }
                CompanyUserParserBean.CompanyUserItemBean bean = adapter.getData().getData().get(position);
                // Contacts without an id are skipped; getOneConversation only shows a toast.
                if (UtilityTool.isNotNull(bean.getId())) {
                    getOneConversation(bean.getId());
                }
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The footer's position equals adapter.getCount(), so the two match only when the
                // footer is the last visible row. Example: 20 items, first visible 12, 9 visible,
                // gives lastItem 20 = count 20, and page 2 is requested once scrolling stops.
                if ((adapter.getCount() == lastItem) && (scrollState == SCROLL_STATE_IDLE)) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    khlist(item.getcNo());
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The position of the last visible row, footer included, because totalItemCount is
                // not used.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
        //刷新用户列表
        khlist(item.getcNo());
    }

    /**
     * 获取一个会话
     *
     * @param UserId
     */
    private void getOneConversation(final String UserId) {
        showDefineToast("聊天模块暂不可用");
    }

    /**
     * 更新用户信息
     *
     * @param result
     */
    private void UpdateUser(ChatUserInfoBean result) {
        // Writes through the shared DBManager instance, not the dbmanager field created in
        // initData.
        DBManager dbManager = DBManager.getInstance(this);
        UserInfoDBBean userInfoDBBean = new UserInfoDBBean();
        userInfoDBBean.setId(result.getData().getId());
        userInfoDBBean.setAccount(result.getData().getAccount());
        userInfoDBBean.setImId(result.getData().getImId());
        userInfoDBBean.setAppid(result.getData().getAppid());
        userInfoDBBean.setAuthState(result.getData().getAuthState());
        userInfoDBBean.setAreaId(result.getData().getAreaId());
        userInfoDBBean.setCityId(result.getData().getCityId());
        // Both timestamps are parsed as yyyy-MM-dd HH:mm:ss before they are stored as long values.
        userInfoDBBean.setCreateTime(UtilityTool.getDefineTimeLong(result.getData().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        userInfoDBBean.setProId(result.getData().getProId());
        userInfoDBBean.setNickName(result.getData().getName());
        userInfoDBBean.setFullName(result.getData().getName());
        userInfoDBBean.setHeadImg(result.getData().getHeadImg());
        userInfoDBBean.setLastLoginTime(UtilityTool.getDefineTimeLong(result.getData().getLastLoginTime(), "yyyy-MM-dd HH:mm:ss"));
        // Only the exact string ENABLE maps to 1; any other status is stored as 0.
        userInfoDBBean.setStatus(result.getData().getStatus().equals("ENABLE") ? 1 : 0);
        userInfoDBBean.setType(result.getData().getType());
        userInfoDBBean.setPlatform(result.getData().getPlatform());
        // Organisation and department are optional; when either is absent, its field on the record
        // is left unset.
        if (result.getData().getOrg() != null) {
            userInfoDBBean.setCompany(result.getData().getOrg().getName());
        }
        if (result.getData().getDept() != null) {
            userInfoDBBean.setDept(result.getData().getDept().getName());
        }
        dbManager.updateUserInfo(userInfoDBBean);
    }

    /**
     * 获取公司客服
     */
    private void khlist(final String companyNo) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        map.put("companyNo", companyNo);
        // The request sends companyNo, page and limit, with limit fixed at 20, so each successful
        // page adds at most 20 rows.
        map.put("page", pageNo);
        map.put("limit", 20);
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CompanyUserParserBean.class);
        ServerUtil.khlist(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // RunMainThread receives both the response code and these callbacks. Success and
                // fail update views, and a server-side error inside Success reuses fail for the
                // same rollback.
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CompanyUserParserBean result = (CompanyUserParserBean) paramObject;
                        if (result.getCode() == 0) {
                            // Page 1 arrives on the first load and after a refresh event. Clearing
                            // here, before refreshUI appends, stops a refresh from duplicating
                            // rows that are already shown.
                            if (pageNo == 1 && adapter.getData().getData().size() > 0) {
                                adapter.getData().getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMsg());
                            fail();
                        }
                    }

                    @Override
                    public void fail() {
                        // Reverting pageNo means the next idle scroll at the footer asks for the
                        // page that failed, not the one after it. For example, a failed page 3
                        // returns pageNo to 2, and the next request is 3 again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setText("点击加载更多");
                    }
                });
            }
        });
    }

    /**
     * 重置密码
     */
    private void resertPwd(final String companyNo) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        // The companyNo argument is sent as the id parameter.
        map.put("id", companyNo);
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.resertPwd(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        // Both branches show the server's message, so the result code does not
                        // change what the user sees.
                        if (result.getCode() == 200) {
                            showToastShort(result.getMessage());
                        } else {
                            showToastShort(result.getMessage());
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
     * 刷新UI
     */
    private void refreshUI(CompanyUserParserBean result) {
        // An empty page means the end of the list. The footer reads "没有更多了", and pageNo steps back
        // so a later scroll asks for that same page again.
        if (result.getData().size() == 0) {
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) {
                pageNo--;
            }
        } else {
            tip_Tv.setText("点击加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }
        if (adapter != null) {
            // Rows are appended to the list the adapter already holds, so earlier pages stay in
            // place unless khlist cleared them for page 1.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        // Events are delivered on the main thread because of ThreadMode.MAIN, so this may call
        // khlist and touch views directly.
        if (event == null) {
            return;
        }
        //收到event，解析
        if (event.getEventType().equals("Event_RefreshCompanyAndList")) {
            //刷新客服列表
            pageNo = 1;
            // Old rows stay visible until the page-1 response arrives, because they are cleared in
            // khlist's success path and not here.
            khlist(item.getcNo());
        }
    }
}
