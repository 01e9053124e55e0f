/*
 * Searches a port's pick-up notices by keyword and shows the matches as a paged list. initView
 * reads the port id and status from the launching Intent. initData wires the search box so that
 * submitting a keyword clears the old rows, resets pageNo to 1 and calls getlbCarList. Each
 * successful reply is appended by refreshUI, which also installs the scroll listener that asks for
 * the next page once the footer row comes into view. pageNo, searchKeyword and lastItem are shared
 * between these paths, and pageNo is stepped back when a page fails or comes back empty so that
 * the next scroll asks for the same page again.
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
import com.hm.ztiancloud.adapters.BoatZhdSearchListDataAdapter;
import com.hm.ztiancloud.domains.BoatZhdBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class SearchZhNoticeActivity extends BasicActivity {
    /**
     * 1-based page number sent to the server. Load-more raises it before the request, and it is
     * lowered again when that request fails or returns no rows.
     */
    private int pageNo = 1;
    private ListView listview;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    /**
     * Adapter position of the last row on screen, kept current by onScroll. The footer takes the
     * position just past the last data row.
     */
    private int lastItem;
    private View footer;
    private BoatZhdSearchListDataAdapter adapter;
    private BoatZhdBean data = new BoatZhdBean();//指派单list
    private EditText et_search;
    private TextView info_tv;

    /**
     * Read from the KEY_STATUS extra, with 0 when the extra is missing, and sent unchanged as the
     * state filter of every request.
     */
    private int state;//提货状态
    private String portId;
    /**
     * Keyword of the last accepted search. Load-more requests reuse it.
     */
    private String searchKeyword;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_zhnotice);
        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);

        listview.addFooterView(footer);//这句一定要在setAdapter前面调用
        tip_Tv.setText("");

        state = getIntent().getIntExtra("KEY_STATUS", 0);
        portId = getIntent().getStringExtra("KEY_ID");

        adapter = new BoatZhdSearchListDataAdapter(data);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        et_search = (EditText) findViewById(R.id.et_search);
        ImageView clearView = (ImageView) findViewById(R.id.clear_ed);
        TextView cancelView = (TextView) findViewById(R.id.cancel_action);
        info_tv = (TextView) findViewById(R.id.info_tv);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    UtilityTool.hideSoftInput(SearchZhNoticeActivity.this, et_search.getWindowToken());

                    // Old rows are dropped as soon as a search is submitted, even when the search
                    // is then rejected for an empty keyword, so stale results never sit under a
                    // new query.
                    if (adapter.getData().getData().size() > 0) {
                        adapter.getData().getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    info_tv.setVisibility(View.INVISIBLE);

                    // An empty box shows the field's hint as a toast and consumes the action
                    // without sending a request.
                    if (UtilityTool.isNull(et_search.getText().toString())) {
                        showToastShort(et_search.getHint().toString());
                        return true;
                    }

                    // A request goes out only when pressTimes() returns false.
                    if (!pressTimes()) {
                        // a new search starts again from the first page
                        pageNo = 1;
                        searchKeyword = et_search.getText().toString();
                        getlbCarList(searchKeyword, state, portId);
                    }

                    return true;
                }
                return false;
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchZhNoticeActivity.this.back();
            }
        });
        AutoKeyBoard(et_search);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row's position equals the data size, so taps on it stop here instead
                // of indexing past the list.
                if (position >= adapter.getData().getData().size()) {
                    return;
                }
                // The whole chosen item is passed to InBoatTabActivity as the KEY_OBJECT extra.
                BoatZhdBean.BoatZhdItemBean bean = adapter.getData().getData().get(position);
                startActivity(new Intent(SearchZhNoticeActivity.this, InBoatTabActivity.class)
                        .putExtra("KEY_OBJECT", bean));
            }
        });
    }

    //初始化结束

    private void getlbCarList(String keyword, int state, String portId) {
        // Load-more calls this again with the keyword of the last submitted search, not whatever
        // the box holds at scroll time.
        showProgressDialog("正在查询...");
        // Request fields are the current page, a fixed page size of 10, the status and port id
        // from the Intent, and keyWord only when UtilityTool.isNotNull accepts the keyword.
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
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

                // The callbacks below update views, so they are handed to RunMainThread together
                // with the result code.
                RunMainThread(code, new SuccessListener() {

                    @Override
                    public void fail() {
                        // Undoes the increment made by load-more so that the next scroll asks for
                        // the same page. Page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void Success() {
                        BoatZhdBean result = (BoatZhdBean) paramObject;

                        // A null parsed reply only shows a toast. The list, pageNo and the footer
                        // are left unchanged.
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");//数据异常，可能在其他设备上登录
                            return;
                        }
                        if (result.getCode() == 0) {
                            // An empty first page means nothing matched, so the empty-state text
                            // replaces the list. An empty later page goes through refreshUI, which
                            // shows the end-of-list tip.
                            if (pageNo == 1 && result.getData().size() == 0) {
                                info_tv.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.INVISIBLE);
                            } else {
                                listview.setVisibility(View.VISIBLE);
                                info_tv.setVisibility(View.INVISIBLE);
                                adapter.setKeyword(keyword);
                                refreshUI(result);
                            }
                        } else {
                            // A non-zero code shows the server message, then reuses fail() to roll
                            // back pageNo and hide the footer's busy state.
                            showToastShort(result.getMsg());
                            fail();
                        }

                    }
                });
            }
        });
    }

    private void refreshUI(BoatZhdBean result) {
        // On an empty page the footer shows the end tip and pageNo steps back. For example, a
        // scroll to page 3 that returns nothing leaves pageNo at 2, so the next scroll requests
        // page 3 again.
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

        // Rows are appended and never replaced here. The search box clears them before each new
        // search.
        if (adapter != null) {
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }

        // Each successful reply installs a new listener, replacing the one set by the previous
        // call. Until the first result arrives, scrolling loads nothing.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads when scrolling stops with the footer as the last visible
                // row. With 10 rows the footer sits at position 10, and 3 as first visible with 8
                // visible gives lastItem 3+8-1 = 10, equal to a count of 10.
                if (adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getlbCarList(searchKeyword, state, portId);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }
}
