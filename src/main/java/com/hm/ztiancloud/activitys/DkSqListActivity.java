/*
 * Shows a paged list of payment records, ten per request, with a footer row that shows loading and
 * end-of-list states. Scrolling until the footer is visible and stopping loads the next page. A
 * page that fails or comes back empty moves pageNo back by one, so the next scroll asks for the
 * same page again. The activity registers with EventBus in initView and unregisters in onDestroy.
 * While registered, it reloads from page 1 when DkEditActivity posts "Event_RefresDKList".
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
import com.hm.ztiancloud.adapters.CwDkListDataAdapter;
import com.hm.ztiancloud.domains.CwDkListBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Title:打款申请 <br/>
 */
public class DkSqListActivity extends BasicActivity {
    private View footer;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private LinearLayout loadmore;
    private ListView listview;
    /**
     * Position of the last visible row, updated on every onScroll and compared with the adapter
     * count in onScrollStateChanged.
     */
    private int lastItem;

    private CwDkListDataAdapter adapter;
    //数据请求辅助对象
    private CwDkListBean data = new CwDkListBean();
    //页码
    private int pageNo = 1;
    /**
     * Set while a request is in flight so that scroll events do not start a second page load.
     */
    private boolean loading;

    @Override
    protected void initView() {
        // Registers here so that refresh events posted from DkEditActivity arrive while this
        // screen is behind it. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_dk_sq_list);
        showBack();
        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        // The footer sits after all adapter rows, so its list position equals the adapter's count.
        // The scroll and item-click checks depend on this.
        listview.addFooterView(footer);

        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
    }

    @Override
    protected void initData() {
        adapter = new CwDkListDataAdapter(data);
        listview.setAdapter(adapter);
        // The adapter's own click listener opens the edit screen. The row tag must hold the record
        // for this to work.
        adapter.setDkclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CwDkListBean.CwDkListListItemBean object = (CwDkListBean.CwDkListListItemBean) v.getTag();
                startActivity(new Intent(DkSqListActivity.this, DkEditActivity.class).putExtra("KEY_OBJECT", object));
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击底部加载栏时不打开详情
                if (position >= adapter.getData().getData().size()) {
                    return;
                }
                CwDkListBean.CwDkListListItemBean object = adapter.getData().getData().get(position);
                startActivity(new Intent(DkSqListActivity.this, DkDetailActivity.class).putExtra("KEY_OBJECT", object));
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 如果拉到最后,并处于停止状态
                if (!loading && adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    paymentList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1; // 减1是要除去底部
            }
        });

        // 请求打款列表
        paymentList();
    }

    private void paymentList() {
        // Set before the request and cleared in both callbacks. A success with a non-zero code
        // also clears it before returning.
        loading = true;
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        dataMap.put("page", pageNo);
        dataMap.put("limit", 10);
        bean.setRequestDataMap(dataMap);
        bean.setParseClass(CwDkListBean.class);
        // 处理业务,Server层
        ServerUtil.paymentList(bean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        loading = false;
                        CwDkListBean response = (CwDkListBean) paramObject;
                        // This list endpoint reports success with code 0, not the 200 used by the
                        // other requests in this package.
                        if (response.getCode() == 0) {
                            // A page 1 response replaces the list instead of appending to it, so a
                            // refresh does not duplicate rows.
                            if (pageNo == 1) {
                                if (adapter.getData().getData().size() > 0) {
                                    adapter.getData().getData().clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showToastShort(response.getMessage());
                            return;
                        }
                        refreshUI(response);
                    }

                    @Override
                    public void fail() {
                        loading = false;
                        // Rolls back the page increment made by the scroll handler, so the next
                        // scroll retries the same page. Page 1 is never decremented.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    private void refreshUI(CwDkListBean result) {
        // An empty page means the end of the data. pageNo steps back so that a later scroll asks
        // for that page again. For example, if page 3 is empty, pageNo returns to 2 and the next
        // scroll requests 3.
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
            // New rows are appended to the adapter's existing list. Clearing for page 1 has
            // already happened in paymentList.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        if (null == event) {
            return;
        }
        if (event.getEventType().equals("Event_RefresDKList")) {
            // Resetting to page 1 makes paymentList clear the old rows when the response arrives.
            pageNo = 1;
            paymentList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
