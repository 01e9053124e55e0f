/*
 * Shows a paged list of 质保书 entries, filtered by the "KEY_NAME" company name when one is given.
 * initView builds the list, a footer row used as the load-status line, and an adapter over the
 * shared data object. Tapping an entry opens ZBPreviewActivity with that entry's download URL.
 * initData loads page 1 and adds a scroll listener that asks for the next page when scrolling
 * stops at the bottom. getZBList fetches 10 rows per page, and refreshUI appends them to the
 * adapter's list, while refreshUI and restorePage step pageNo back after an empty page or a failed
 * request. initView must run first, because initData uses the views and adapter it creates.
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
import com.hm.ztiancloud.adapters.MyZBbookrListDataAdapter;
import com.hm.ztiancloud.domains.CloudZbBookParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 质保书列表
 *
 */
public class ServerCloudZBbookListActivity extends BasicActivity {

    /**
     * Index of the last visible row, counting the footer, as set in onScroll; it is compared with
     * adapter.getCount() to detect the bottom of the list.
     */
    private int lastItem;
    /**
     * One-based page number sent as "page"; it is raised before each load-more and lowered again
     * by refreshUI or restorePage.
     */
    private int pageNo = 1;
    private ListView listview;
    private TextView searchbtn;
    private MyZBbookrListDataAdapter adapter;
    /**
     * The adapter wraps this object and refreshUI appends every page to its inner list, so the
     * list grows page by page and is never replaced.
     */
    private CloudZbBookParserBean data = new CloudZbBookParserBean();
    private LinearLayout loadmore;
    private View footer;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private String companyName;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cloudzbbooklist);
        showBack();
        showTitle("");
        searchbtn = (TextView) findViewById(R.id.searchbtn);
        listview = (ListView) findViewById(R.id.listview);

        // The footer starts with the spinner and the loading text showing, because initData
        // requests page 1 right away.
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        listview.addFooterView(footer);
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");

        adapter = new MyZBbookrListDataAdapter(data);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是底部加载栏，不对应任何条目
                if (position >= adapter.getData().getData().size()) {
                    return;
                }
                CloudZbBookParserBean.CloudZbBookItemParserBean bean = adapter.getData().getData().get(position);
                // An entry without a download URL shows a toast instead of opening the preview.
                if (UtilityTool.isNull(bean.getDownUrl())) {
                    showToastShort("质保书下载地址有误！");
                } else {
                    startActivity(new Intent(ServerCloudZBbookListActivity.this, ZBPreviewActivity.class)
                            .putExtra("KEY_NAME", bean.getDownUrl()));
                }
            }
        });

        searchbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServerCloudZBbookListActivity.this, ServerSearchZBbookActivity.class));
            }
        });
    }

    @Override
    protected void initData() {

        companyName = getIntent().getStringExtra("KEY_NAME");

        getZBList();

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 10 rows at positions 0–9 and the footer at 10, lastItem reaches 10
                // once the footer is fully on screen. If getCount() returns 10, the next page is
                // requested when scrolling stops.
                if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
                    // The page number is raised before the request; refreshUI lowers it again if
                    // that page comes back empty, and a failed request lowers it too, so the next
                    // scroll asks for the same page.
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getZBList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Example: firstVisibleItem 5 with 6 visible rows gives 5 + 6 - 1 = 10.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }


        });
    }

    // 获取质保书列表
    private void getZBList() {
        showProgressDialog("正在获取...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Without a company name, the request asks for the unfiltered list.
        if (UtilityTool.isNotNull(companyName)) {
            map.put("companyName", companyName);
        }
        map.put("page", pageNo);
        map.put("limit", 10);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudZbBookParserBean.class);
        ServerUtil.serverlist(bean, new DataCallbackListener() {

            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudZbBookParserBean bean = (CloudZbBookParserBean) paramObject;
                        if (bean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        // Only code 0 appends the rows; any other code shows the server's msg and
                        // steps the page back.
                        if (bean.getCode() == 0) {
                            refreshUI(bean);
                        } else {
                            showToastShort(bean.getMsg());
                            restorePage();
                        }
                    }

                    @Override
                    public void fail() {
                        restorePage();
                    }
                });
            }
        });

    }

    private void restorePage() {
        // The guard keeps pageNo at 1 or above, so a failed first load retries page 1. A failed
        // page 3 drops pageNo to 2, and the next bottom scroll asks for page 3 again.
        if (pageNo > 1) {
            pageNo--;
        }
        // INVISIBLE hides the status text and spinner but keeps the footer's height in the list.
        progressBar.setVisibility(View.INVISIBLE);
        tip_Tv.setVisibility(View.INVISIBLE);
    }

    private void refreshUI(CloudZbBookParserBean result) {
        // 当取到的数据为空时，页码回退到上次数据正确页码
        if (result.getData().size() == 0) {
            // An empty page leaves "没有更多了" on screen. Because pageNo steps back, each later bottom
            // scroll asks for the same page again. Example: pages 1–2 are full and page 3 is
            // empty, so pageNo returns to 2 and the next scroll requests 3.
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
            // Rows are appended and never replaced, so an empty page adds nothing;
            // notifyDataSetChanged then redraws the list with the added rows.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }

    }
}
