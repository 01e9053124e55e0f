/*
 * Shows transfer records in a paged ListView with a load-more footer, filtered by customer number
 * when one is passed in. initView builds the footer in its loading state, and initData binds the
 * adapter over the empty bean and asks for page 1. When scrolling stops with the footer in view,
 * pageNo is raised and transferlist runs again. Its reply is handled on the main thread, where
 * refreshUI appends the rows. A failure or non-zero code lowers pageNo again, so pageNo is shared
 * by the scroll listener, the callback and refreshUI.
 */
package com.hm.ztiancloud.activitys;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.CwRecordListDataAdapter;
import com.hm.ztiancloud.domains.CwRecordListBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 转款记录
 */
public class ZkRecordListActivity extends BasicActivity {

    private View footer;
    private ListView listview;
    private TextView tip_Tv;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private CwRecordListDataAdapter adapter;

    /**
     * Position of the last visible list item, footer included; it equals the adapter's row count
     * only when the footer is on screen.
     */
    private int lastItem;
    private int pageNo = 1;
    /**
     * The empty bean lets the adapter be built before the first reply arrives.
     */
    private CwRecordListBean data = new CwRecordListBean();
    /**
     * Customer number passed by ZkSqListActivity under KEY_VALUE; null until that list has rows.
     */
    private String custNo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zk_record_list);
        showBack();
        showTitle("转款记录");
        custNo = getIntent().getStringExtra("KEY_VALUE");
        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        listview.addFooterView(footer);

        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
    }

    @Override
    protected void initData() {
        // Later pages are appended into adapter.getData().getData(), so the list grows in place
        // rather than being replaced.
        adapter = new CwRecordListDataAdapter(data);
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView parent, int scrollState) {
                // The next page is requested only when scrolling stops with the footer in view.
                if (adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Raised before the request; fail and refreshUI lower it again when nothing
                    // new arrives.
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    transferlist();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 10 rows the footer sits at position 10, so firstVisibleItem 3 and
                // visibleItemCount 8 give 3 + 8 - 1 = 10, which matches getCount() and allows the
                // next load.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
        transferlist();
    }

    /**
     * 转款记录列表
     */
    private void transferlist() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        RequestBean bean = new RequestBean();
        // Pages are 1-based, with 10 rows per request, as on the transfer-application list.
        map.put("page", pageNo);
        map.put("limit", 10);
        // Sent only when the transfer-application list had rows to take it from.
        if (UtilityTool.isNotNull(custNo)) {
            map.put("custNo", custNo);
        }
        bean.setRequestDataMap(map);
        // The callback casts paramObject to CwRecordListBean, which relies on this parse class.
        bean.setParseClass(CwRecordListBean.class);
        ServerUtil.transferlist(bean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                // The listener changes views, so both outcomes are run through RunMainThread.
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        CwRecordListBean result = (CwRecordListBean) paramObject;
                        // The finance lists treat code 0 as success.
                        if (result.getCode() == 0) {
                            // A page 1 reply replaces any rows already shown instead of adding to
                            // them.
                            if (pageNo == 1 && adapter.getData().getData().size() > 0) {
                                adapter.getData().getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMessage());
                            fail();
                        }
                    }

                    @Override
                    public void fail() {
                        // Lowering the page lets the next idle scroll retry the failed page; page
                        // 1 is never lowered below 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        progressBar.setVisibility(View.GONE);
                        tip_Tv.setText("点击加载更多");
                        tip_Tv.setVisibility(View.VISIBLE);

                    }
                });
            }
        });
    }

    private void refreshUI(CwRecordListBean result) {
        // An empty page leaves the adapter untouched and shows the end-of-list text with the
        // spinner hidden.
        if (result.getData().size() == 0) {
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            // An empty page undoes the increment, so the next scroll asks for the same page again.
            if (pageNo > 1) {
                pageNo--;
            }
        } else {
            tip_Tv.setText("点击加载更多");
            // The footer's children are made invisible, not gone, so the footer keeps its height
            // and can still be scrolled into view to trigger the next page.
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }
        // Rows are appended only when the page has data; the null check covers a reply that
        // arrives before initData has built the adapter.
        if (adapter != null && result.getData().size() > 0) {
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
