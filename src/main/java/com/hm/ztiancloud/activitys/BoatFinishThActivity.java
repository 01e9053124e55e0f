/*
 * Shows a paged list of boat transactions for the status passed in the KEY_STATUS extra, ten rows
 * per request. initData adds a footer, binds the adapter and loads page 1. Each idle scroll that
 * reaches the footer increments pageNo and loads the next page. Each page is appended to the
 * adapter's list, and a failed or empty page moves pageNo back so the same page is asked for
 * again. Tapping a row opens its detail screen, and either of two EventBus close events finishes
 * the activity.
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
import com.hm.ztiancloud.adapters.BoatDjdListDataAdapter;
import com.hm.ztiancloud.domains.BoatTransListParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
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
 * 按状态筛选的船盘列表，支持分页加载
 *
 */
public class BoatFinishThActivity extends BasicActivity {

    private View footer;
    private ListView listview;
    private BoatTransListParserBean data = new BoatTransListParserBean();
    private int pageNo = 1;//页码
    private ProgressBar progressBar;
    private TextView tip_Tv;
    /**
     * Index of the last visible list position, footer included, updated by onScroll.
     */
    private int lastItem;
    private LinearLayout loadmore;
    private BoatDjdListDataAdapter adapter;
    /**
     * Read once from the intent, defaulting to 0, and sent as "type" on every page request.
     */
    private int status;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; this pairing must be kept, because
        // registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_boat_finishth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        showBack();
        status = getIntent().getIntExtra("KEY_STATUS", 0);

        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        // Added before setAdapter, which older Android versions require for footers.
        listview.addFooterView(footer);

        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 点击底部加载栏时 position 超出数据范围
                if (position < adapter.getData().getData().size()
                        && adapter.getData().getData().get(position) != null) {

                    if (!UtilityTool.isNull(adapter.getData().getData().get(position).getLoadPortName())
                            && !UtilityTool.isNull(adapter.getData().getData().get(position).getDiscPortName())) {
                        // Sent as "load,disc", for example ports A and B give "A,B"; the row's id
                        // goes with it as KEY_ID.
                        String portPair = adapter.getData().getData().get(position).getLoadPortName().concat(",")
                                .concat(adapter.getData().getData().get(position).getDiscPortName());
                        startActivity(new Intent(BoatFinishThActivity.this, BoatDetailActivity.class)
                                .putExtra("KEY_ID", adapter.getData().getData().get(position).getId())
                                .putExtra("KEY_VALUE", portPair));
                    }else {
                        showToastShort("数据异常，港口数据不能为空");
                    }
                }
            }
        });

        adapter = new BoatDjdListDataAdapter(data);
        listview.setAdapter(adapter);

        //交易信息列表
        transList();
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With ten rows, firstVisibleItem 3 and 8 visible give lastItem 10; if the
                // adapter's count is 10, the footer is the last visible row and the next page is
                // requested.
                if (adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");

                    transList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * 交易信息列表
     */
    private void transList() {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> RequestDataMap = new LinkedHashMap<>();
        RequestDataMap.put("page", pageNo);
        RequestDataMap.put("limit", 10);
        // getLoginBean decodes the stored token again for each page request.
        RequestDataMap.put("userId", getLoginBean().getId());
        RequestDataMap.put("type", status);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(RequestDataMap);
        requestBean.setParseClass(BoatTransListParserBean.class);

        ServerUtil.transList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int registerStatusCode, final Object paramObject) {
                RunMainThread(registerStatusCode, new SuccessListener() {
                    public void Success() {
                        BoatTransListParserBean result = (BoatTransListParserBean) paramObject;
                        // A null result is treated as a failed load, so the page number is rolled
                        // back.
                        if (result == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            onLoadFailed();
                        } else if (result.getCode() == 0) {
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMessage());
                            onLoadFailed();
                        }
                    }

                    public void fail() {
                        onLoadFailed();
                    }
                });
            }
        });
    }

    private void onLoadFailed() {
        // pageNo never drops below 1. If page 3 fails it goes back to 2, so the next scroll to the
        // footer asks for page 3 again.
        if (pageNo > 1) {
            pageNo--;
        }
        progressBar.setVisibility(View.INVISIBLE);
        tip_Tv.setVisibility(View.INVISIBLE);
    }

    /***
     * 刷新界面
     *
     * @param result
     */
    private void refreshUI(BoatTransListParserBean result) {
        // An empty page shows "没有更多了" and rolls pageNo back, so a later scroll repeats the same
        // request instead of skipping ahead.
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

        //添加到原来的集合中再刷新
        if (adapter != null) {
            // Rows are appended rather than replaced, so earlier pages stay in the list.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        // Runs on the main thread because of ThreadMode.MAIN; a null event is ignored.
        if (event == null) {
            return;
        }

        //收到关闭事件时结束页面
        if (event.getEventType().equals("Event_WJC_Close_Th")
                || event.getEventType().equals("Event_Close_Th")) {
            // Both close event types end this screen.
            finish();
        }

        if (event.getEventType().equals("Event_REFRESHUI")) {

        }
    }
}
