/*
 * Shows a paged list of the user accounts of one company, passed in through the intent, and offers
 * per-row chat and password-reset actions. khlist requests pages of 20 through ServerUtil and
 * refreshUI appends each page to the adapter. Scrolling to the bottom fetches the next page, and
 * an EventBus event reloads from page 1. pageNo, loading and the adapter's list are shared by
 * these paths. The views and item set in initView must exist before initData runs.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyKhUserDataAdapter;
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
 * description: 公司管理员列表
 */
public class CompanyKhListActivity extends BasicActivity {

    private TextView companyName,companyNo;

    private ListView listview;
    private MyKhUserDataAdapter adapter;
    private View footer;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    /**
     * Position of the last visible row, footer included, updated in onScroll and compared with the
     * adapter count to detect that the footer is in view.
     */
    private int lastItem;
    /**
     * One-based page number. It is raised before a load-more request and lowered again when that
     * request fails or returns an empty page.
     */
    private int pageNo = 1;
    /**
     * True while a khlist request is in flight, so scrolling cannot start a second request; both
     * callbacks clear it.
     */
    private boolean loading;

    private CompanyParserBean.CompanyItemBean item;
    /**
     * The same object is handed to the adapter, so adapter.getData().getData() is the list that
     * refreshUI appends to and khlist clears.
     */
    private CompanyUserParserBean data = new CompanyUserParserBean();


    @Override
    protected void initView() {

        setContentView(R.layout.activity_company_kh_list);
        // Needed for refreshListViewUI to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        showBack();

        showRightBtn("添加管理员", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CompanyKhListActivity.this,AddKhUserActivity.class));
            }
        });

        listview = findViewById(R.id.listview);
        footer = View.inflate(CompanyKhListActivity.this, R.layout.loadmore, null);
        loadmore =   footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);
        // The footer is attached here, before initData sets the adapter, and serves as the loading
        // and no-more indicator for every page.
        listview.addFooterView(footer);
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");

        companyName = findViewById(R.id.companyName);
        companyNo = findViewById(R.id.companyNo);

        // initData and every page request read getcNo() from this object, so the caller must put
        // it under "KEY_OBJECT".
        item =(CompanyParserBean.CompanyItemBean) getIntent().getSerializableExtra("KEY_OBJECT");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

        companyName.setText(item.getName());
        companyNo.setText("客户编号："+item.getcNo());


        // The adapter is given the shared data object so that later addAll and clear calls on its
        // list show up after notifyDataSetChanged.
        adapter = new MyKhUserDataAdapter(data);
        adapter.setData(data);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the footer view has no data item behind it
                if (position >= adapter.getData().getData().size()) {
                    return;
                }
                CompanyUserParserBean.CompanyUserItemBean data = adapter.getData().getData().get(position);
            }
        });




        /**
         * 去聊天点击事件
         */
        adapter.setGochatOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each chat button's tag is expected to hold its row's CompanyUserItemBean.
                CompanyUserParserBean.CompanyUserItemBean tag = (CompanyUserParserBean.CompanyUserItemBean) v.getTag();

                // A toast is shown instead of opening a chat when the row's id fails this check.
                if (UtilityTool.isNotNull(tag.getId())){
                    getOneConversation(tag.getId());
                }else {
                    showToastShort("数据异常，暂时无法聊天");
                }



            }
        });






        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Load the next page only when scrolling has stopped, no request is pending and
                // the last visible position equals the adapter count. With 20 rows the footer sits
                // at position 20, so the two are equal once the footer is on screen.
                if (!loading && adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo = pageNo + 1;
                    //更新底部View
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    //加载更多
                    khlist(item.getcNo());
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: with rows 12 to 20 visible (first 12, count 9), lastItem is 12 + 9 - 1
                // = 20.
                lastItem = firstVisibleItem + visibleItemCount - 1;

            }
        });

        //重置按钮
        adapter.setReSetOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The row's tag, converted to text, becomes the "id" parameter of resertPwd.
               String phone = v.getTag().toString();
               showProgressDialog("请稍候...");
               resertPwd(phone);

            }
        });



        // Loads the first page; pageNo is still 1 here.
        khlist(item.getcNo());

    }

    /**
     * Copies the fields of a ChatUserInfoBean into a UserInfoDBBean and writes it through
     * DBManager. Both time strings are parsed with the same pattern, and the name fills both the
     * nick name and the full name.
     */
    private void UpdateUser(ChatUserInfoBean result) {
        {
            DBManager dbManager = DBManager.getInstance(CompanyKhListActivity.this);
            UserInfoDBBean bean = new UserInfoDBBean();
            bean.setId(result.getData().getId());
            bean.setAccount(result.getData().getAccount());
            bean.setImId(result.getData().getImId());
            bean.setAppid(result.getData().getAppid());
            bean.setAuthState(result.getData().getAuthState());
            bean.setAreaId(result.getData().getAreaId());
            bean.setCityId(result.getData().getCityId());
            bean.setCreateTime(UtilityTool.getDefineTimeLong(result.getData().getCreateTime(),  "yyyy-MM-dd HH:mm:ss"));
            bean.setProId(result.getData().getProId());
            bean.setNickName(result.getData().getName());
            bean.setFullName(result.getData().getName());
            bean.setHeadImg(result.getData().getHeadImg());
            bean.setLastLoginTime(UtilityTool.getDefineTimeLong(result.getData().getLastLoginTime(), "yyyy-MM-dd HH:mm:ss"));
            // Only the exact status "ENABLE" maps to 1; any other value maps to 0.
            bean.setStatus(result.getData().getStatus().equals("ENABLE") ? 1 : 0);
            bean.setType(result.getData().getType());
            bean.setPlatform(result.getData().getPlatform());
            // Company and department names are copied only when those objects are present, so
            // missing ones leave the bean fields unset.
            if (result.getData().getOrg() != null)
                bean.setCompany(result.getData().getOrg().getName());
            if (result.getData().getDept() != null)
                bean.setDept(result.getData().getDept().getName());
            dbManager.updateUserInfo(bean);
        }
    }

    private void getOneConversation(String UserId) {

    }



    private void khlist(String companyNo){
        // Set before the request so the scroll listener cannot trigger another load until a
        // callback clears it.
        loading = true;
        LinkedHashMap<String,Object> requestDataMap = new LinkedHashMap<>();
        RequestBean mRequestBean = new RequestBean();

        requestDataMap.put("companyNo",companyNo);
        // The page size is fixed at 20 while the page number comes from the shared pageNo.
        requestDataMap.put("page",pageNo);
        requestDataMap.put("limit", 20);
        mRequestBean.setRequestDataMap(requestDataMap);

        mRequestBean.setParseClass(CompanyUserParserBean.class);

        ServerUtil.khlist(mRequestBean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                // Both outcomes are handled inside RunMainThread with the status code, and both
                // touch views and the shared paging fields.
                CompanyKhListActivity.this.RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void fail() {
                        loading = false;
                        // Undoes the increment made on scroll. For example, a failed request for
                        // page 3 sets pageNo back to 2, so the next scroll asks for page 3 again;
                        // page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo = pageNo - 1;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void Success() {
                        loading = false;

                        CompanyUserParserBean result = (CompanyUserParserBean) paramObject;
                        if (result.getCode() == 0) {
                            // On page 1 (first load or an event refresh) the old rows are cleared
                            // so the response replaces the list instead of appending to it.
                            if (pageNo == 1 && adapter.getData().getData().size() > 0){
                                adapter.getData().getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMsg());
                        }
                    }
                });
            }
        });

    }



    /**
     *  重置密码
     */
    private void resertPwd(String userId){
        LinkedHashMap<String,Object> requestDataMap = new LinkedHashMap<>();
        RequestBean mRequestBean = new RequestBean();

        requestDataMap.put("id",userId);
        mRequestBean.setRequestDataMap(requestDataMap);

        mRequestBean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.resertPwd(mRequestBean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                CompanyKhListActivity.this.RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void fail() {

                    }

                    @Override
                    public void Success() {

                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        // The server message is shown whether or not the code is 200.
                        if (result.getCode() == 200) {
                            showToastShort(result.getMessage());
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }
                });
            }
        });

    }







    private void refreshUI(CompanyUserParserBean result) {

        // An empty page marks the end of the list and rolls pageNo back. For example, an empty
        // page 4 leaves pageNo at 3, so a later scroll requests page 4 again.
        if (result.getData().size() == 0) {
            //更新底部View

            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) {
                pageNo = pageNo - 1;
            }
        } else {
            // A non-empty page hides the footer text and spinner until the next load-more shows
            // them again.
            tip_Tv.setText("点击加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }

        if (adapter != null) {
            // Rows are appended to the adapter's own list, keeping earlier pages above the new
            // one.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Runs on the main thread because it resets paging state and starts a request that updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        if(event == null){
            return;
        }
        // Restarts paging at 1; khlist's success branch then clears the current rows before adding
        // the fresh first page.
        if(event.getEventType().equals("Event_RefreshCompanyAndList")){
            pageNo = 1;
            khlist(item.getcNo());
        }
    }



}
