/*
 * Paged list of accounts that can start a transfer, each row opening ZkSqEditActivity. initView
 * adds a footer holding a progress bar and a tip line, and initData binds the adapter and starts
 * loading page 1. A scroll listener asks for the next page once the footer is visible and
 * scrolling has stopped. detailList sends page and limit, and refreshUI appends the rows and
 * updates the footer. The loading flag blocks overlapping requests, pageNo steps back when a page
 * fails or comes back empty, and a RESULT_OK return from the edit screen reloads from page 1.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.CwListDataAdapter;
import com.hm.ztiancloud.domains.CwDetailListBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 转款申请
 */
public class ZkSqListActivity extends BasicActivity {

    private View footer;
    private ListView listview;
    private TextView tip_Tv;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private CwListDataAdapter adapter;

    /**
     * Position of the last visible item, footer included; because the footer sits at index
     * adapter.getCount(), equality means the footer is on screen. With 10 rows, first=3 and
     * visible=8 give 10.
     */
    private int lastItem;
    private int pageNo = 1;
    /**
     * Set true when a request starts and cleared in both callbacks.
     */
    private boolean loading;
    private CwDetailListBean data = new CwDetailListBean();
    /**
     * Taken from the first row of the latest non-empty page; null until one arrives.
     */
    private String custNo;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_zk_sq_list);
        showBack();
        showRightBtn("转款记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZkSqListActivity.this, ZkRecordListActivity.class).putExtra("KEY_VALUE",custNo));
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        // The footer is added here, before initData sets the adapter, the order older Android
        // versions require.
        listview.addFooterView(footer);

        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
    }

    @Override
    protected void initData() {
        adapter = new CwListDataAdapter(data);
        listview.setAdapter(adapter);
        adapter.setZkclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CwDetailListBean.CwDetailListItemBean bean = (CwDetailListBean.CwDetailListItemBean) v.getTag();
                // Request code 1 is what onActivityResult matches to trigger a reload.
                startActivityForResult(new Intent(ZkSqListActivity.this, ZkSqEditActivity.class).putExtra("KEY_OBJECT", bean), 1);
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView parent, int scrollState) {
                if (!loading && adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // pageNo moves ahead before the request; fail and empty pages move it back.
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    detailList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
        detailList();
    }

    /**
     * 可申请转帐账户
     */
    private void detailList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        RequestBean bean = new RequestBean();
        map.put("page", pageNo);
        // Ten rows per page.
        map.put("limit", 10);
        bean.setRequestDataMap(map);
        bean.setParseClass(CwDetailListBean.class);
        loading = true;
        ServerUtil.detailList(bean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        loading = false;
                        CwDetailListBean result = (CwDetailListBean) paramObject;
                        // This endpoint reports success with code 0.
                        if (result.getCode()==0) {
                            // On page 1 the old rows are cleared only once the new response
                            // arrives, so a reload replaces the list instead of appending to it.
                            if (pageNo == 1 && adapter.getCount() > 0) {
                                adapter.getData().getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                        loading = false;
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

    private void refreshUI(CwDetailListBean result) {
        if (result.getData().size() == 0) {
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            // Stepping back means the next idle scroll asks for the same page again: if page 3 is
            // empty, pageNo returns to 2 and later becomes 3 again.
            if (pageNo > 1) {
                pageNo--;
            }
        } else {
            tip_Tv.setText("点击加载更多");
            // INVISIBLE hides the footer but keeps its space, so the footer row can still become
            // visible and trigger the next load.
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }
        if (adapter != null && result.getData().size() > 0) {
            custNo = result.getData().get(0).getCustNo();
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful transfer resets to page 1 so the changed balances are fetched again.
        if (requestCode == 1 && resultCode == RESULT_OK) {//转款成功后返回当前页面刷新
            pageNo = 1;
            detailList();
        }
    }
}
