/*
 * Lists the pick-up notices of one port and status, ten per page, and opens InBoatTabActivity for
 * a tapped notice. The port id, name and status come from the Intent, and the search button hands
 * the same port id and status to SearchZhNoticeActivity. initData sets the click and scroll
 * listeners, creates the adapter and loads page 1 through getlbCarList, whose successful replies
 * refreshUI appends. An Event_RefreshBoatZcFpAndList event resets pageNo to 1 and reloads.
 * getlbCarList clears the old rows on any successful page-1 reply, so that reload replaces the
 * list. EventBus registration in initView is undone in onDestroy.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.BoatZhdListDataAdapter;
import com.hm.ztiancloud.domains.BoatZhdBean;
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

public class SelectInBoatThdActivity extends BasicActivity {
    private ListView listview;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private int lastItem;
    private View footer;
    private BoatZhdListDataAdapter adapter;
    private BoatZhdBean data = new BoatZhdBean();//指派单list

    private int pageNo = 1;
    /**
     * Status and port id filter every request. Status defaults to 0 when the extra is missing.
     */
    private int state;
    private String portId;
    private String portName;

    private TextView searchbtn;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_select_zhd);
        showBack();
        listview = (ListView) findViewById(R.id.listview);
        searchbtn = (TextView) findViewById(R.id.searchbtn);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);

        listview.addFooterView(footer);//这句一定要在setAdapter前面调用
        // The footer shows its loading state first, since initData requests page 1 straight away.
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");

        state = getIntent().getIntExtra("KEY_STATUS", 0);
        portId = getIntent().getStringExtra("KEY_ID");
        portName = getIntent().getStringExtra("KEY_NAME");

        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets the same port id and status, so its results stay within
                // this port and status.
                startActivity(new Intent(SelectInBoatThdActivity.this
                        , SearchZhNoticeActivity.class).putExtra("KEY_ID", portId).putExtra("KEY_STATUS", state));
            }
        });

        // When a port name was passed, it is shown on the title bar's right button.
        if (UtilityTool.isNotNull(portName)) {
            showRightBtn(portName, null);
        }
    }

    @Override
    protected void showRightBtn(String rightName, View.OnClickListener listener) {
        TextView tv_right = (TextView) findViewById(R.id.rightBtn);
        tv_right.setText(rightName);
        tv_right.setVisibility(View.VISIBLE);

        Drawable drawable = getResources().getDrawable(R.mipmap.locationicon);
        tv_right.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//只放左边
        tv_right.setOnClickListener(listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if (carrier == null) {
            return;
        }

        String type = carrier.getEventType();
        // A refresh restarts from page 1. The old rows are cleared in getlbCarList's success path
        // rather than here, so they stay visible until the reply arrives.
        if (type.equals("Event_RefreshBoatZcFpAndList")) {
            pageNo = 1;
            getlbCarList(portId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // These listeners read adapter inside their callbacks. adapter is created at the end of
        // this method, before the first load is requested.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the data size is the footer, and tapping it opens nothing.
                if (position >= adapter.getData().getData().size()) {
                    return;
                }
                BoatZhdBean.BoatZhdItemBean bean = adapter.getData().getData().get(position);
                startActivity(new Intent(SelectInBoatThdActivity.this, InBoatTabActivity.class)
                        .putExtra("KEY_OBJECT", bean));
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Triggers when scrolling stops with the footer as the last visible row. For
                // example, 20 rows put the footer at position 20, and 14 as first visible with 7
                // visible gives lastItem 14+7-1 = 20.
                if (adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getlbCarList(portId);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

        adapter = new BoatZhdListDataAdapter(data);
        listview.setAdapter(adapter);
        getlbCarList(portId);
    }

    private void refreshUI(BoatZhdBean result) {
        // An empty page shows the end tip and gives back the page number, so the next scroll asks
        // for the same page.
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
            // New rows are appended after those already shown. Page-1 replies have already had the
            // old rows cleared by the caller.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }

    private String keyword;

    private void getlbCarList(final String portId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();

        // Query fields are the page, a page size of 10, the status and the port id, plus keyWord
        // only when UtilityTool.isNotNull accepts keyword.
        hashMap.put("page", pageNo);
        hashMap.put("limit", 10);
        hashMap.put("state", state);
        hashMap.put("portId", portId);
        if (UtilityTool.isNotNull(keyword)) {
            hashMap.put("keyWord", keyword);
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashMap);
        requestBean.setParseClass(BoatZhdBean.class);
        ServerUtil.workerlist(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int code, final Object paramObject) {

                RunMainThread(code, new SuccessListener() {

                    @Override
                    public void fail() {
                        // Gives back the page taken by load-more, while page 1 stays at 1. The tip
                        // text is reset, but both footer views end up hidden.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        tip_Tv.setText("点击加载更多");
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void Success() {
                        BoatZhdBean result = (BoatZhdBean) paramObject;

                        // A null reply only shows a toast. The list and pageNo are left unchanged.
                        if (result == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (result.getCode() == 0) {
                            // On page 1 the earlier rows are cleared first, so both the first load
                            // and an event-driven reload show only the new page instead of
                            // appending to the old list.
                            if (pageNo == 1 && adapter.getData().getData().size() > 0) {
                                adapter.getData().getData().clear();
                                adapter.notifyDataSetChanged();
                            }

                            refreshUI(result);
                        } else {
                            // A non-zero code shows the server's message field and then rolls back
                            // through fail().
                            showToastShort(result.getMessage());
                            fail();
                        }

                    }
                });
            }
        });
    }

}
