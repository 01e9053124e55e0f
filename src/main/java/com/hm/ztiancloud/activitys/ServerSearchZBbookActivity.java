/*
 * Searches the server by keyword and shows the matching entries page by page, ten per request,
 * with a footer that reports load-more state. The keyboard search action clears the current list,
 * resets pageNo to 1 and calls getZBlistByKeyWord. A successful reply goes through refreshUI,
 * which appends the rows to the adapter's list and installs a scroll listener that requests the
 * next page. pageNo, loading and lastItem are shared between the request callbacks and that
 * listener: loading blocks a second request while one is out, and pageNo is stepped back when a
 * page fails or comes back empty. Tapping an entry opens ZBPreviewActivity with its download URL.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 质保书查询
 *
 */
public class ServerSearchZBbookActivity extends BasicActivity {

    private EditText et_search;
    private TextView info_tv;
    private ListView listview;
    private View footer;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private MyZBbookrListDataAdapter adapter;
    /**
     * Position of the last visible row, footer included, updated on every scroll and compared with
     * adapter.getCount() to tell when the footer is on screen.
     */
    private int lastItem;
    /**
     * 1-based page sent as "page"; raised before each load-more request and lowered again when
     * that page fails or is empty, so the next scroll asks for the same page.
     */
    private int pageNo = 1;//page
    /**
     * Set when a request is sent and cleared in its callback; the scroll listener sends nothing
     * while it is true.
     */
    private boolean loading;

    /**
     * Bean handed to the adapter; its inner list is cleared by a new search and appended to by
     * refreshUI.
     */
    private CloudZbBookParserBean data = new CloudZbBookParserBean();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_zbbook);
        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        // The footer takes the position just after the last data row, which both the item-click
        // bounds check and the load-more test rely on.
        listview.addFooterView(footer);
        tip_Tv.setText("");
        adapter = new MyZBbookrListDataAdapter(data);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        et_search = (EditText) findViewById(R.id.et_search);
        ImageView close = (ImageView) findViewById(R.id.clear_ed);
        TextView cancel = (TextView) findViewById(R.id.cancel_action);
        info_tv = (TextView) findViewById(R.id.info_tv);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed; other actions return false
                // so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UtilityTool.hideSoftInput(ServerSearchZBbookActivity.this, et_search.getWindowToken());
                    //隐藏键盘
                    if (adapter.getData().getData().size() > 0) {
                        // Old results are cleared before the input is checked, so an empty keyword
                        // also leaves an empty list.
                        adapter.getData().getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    info_tv.setVisibility(View.INVISIBLE);
                    if (UtilityTool.isNull(et_search.getText().toString())) {
                        showToastShort(et_search.getHint().toString());
                        return true;
                    }
                    // A new search always restarts at page 1, and is skipped when pressTimes()
                    // returns true.
                    if (!pressTimes()) {
                        pageNo = 1;
                        getZBlistByKeyWord(et_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        AutoKeyBoard(et_search);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size are the footer and are ignored; with 10 rows
                // the footer is position 10.
                if (position < adapter.getData().getData().size()) {
                    CloudZbBookParserBean.CloudZbBookItemParserBean item = adapter.getData().getData().get(position);
                    if (UtilityTool.isNull(item.getDownUrl())) {
                        showToastShort("质保书下载地址有误！");
                        return;
                    }
                    startActivity(new Intent(ServerSearchZBbookActivity.this, ZBPreviewActivity.class)
                            .putExtra("KEY_NAME", item.getDownUrl()));
                }
            }
        });
    }

    private void getZBlistByKeyWord(String name) {
        loading = true;
        showProgressDialog("正在查询...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("condition", name);
        // page is the current pageNo and limit is fixed at 10 rows.
        requestDataMap.put("page", pageNo);
        requestDataMap.put("limit", 10);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(CloudZbBookParserBean.class);
        ServerUtil.serverlist(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int state, final Object paramObject) {
                RunMainThread(state, new SuccessListener() {
                    @Override
                    public void Success() {
                        loading = false;
                        @SuppressWarnings("unchecked")
                        final CloudZbBookParserBean result = (CloudZbBookParserBean) paramObject;
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                        } else if (result.getCode() == 0) {
                            // An empty first page shows info_tv and hides the list, returning
                            // before refreshUI, so the footer's no-more text only appears for
                            // later pages.
                            if (pageNo == 1) {
                                if (result.getData().size() == 0) {
                                    info_tv.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.INVISIBLE);
                                    return;
                                }
                            }
                            listview.setVisibility(View.VISIBLE);
                            info_tv.setVisibility(View.INVISIBLE);
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMsg());
                        }
                    }

                    @Override
                    public void fail() {
                        // Undoes the increment made by the scroll listener, never going below 1,
                        // and hides the footer's progress and text.
                        loading = false;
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

    private void refreshUI(CloudZbBookParserBean result) {
        // An empty later page marks the end; pageNo is stepped back so reaching the footer again
        // requests that same page.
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
            // Rows are appended, not replaced; only a new keyboard search clears the list.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
        // Set on each successful reply, replacing the previous listener, so load-more works only
        // once a first page has arrived.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops, no request is out and the last visible row
                // sits at adapter.getCount(). With one adapter row per entry, 10 rows put the
                // footer at 10; first visible 3 with 8 visible gives lastItem 3 + 8 - 1 = 10,
                // which matches and requests page 2.
                if (!loading && adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    // Reads the search box again, so text edited without pressing search becomes
                    // the keyword for later pages.
                    getZBlistByKeyWord(et_search.getText().toString());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }
}
