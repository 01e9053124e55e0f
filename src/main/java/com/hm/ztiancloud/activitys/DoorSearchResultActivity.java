/*
 * Lists door records that match the filter string from DoorSearchActivity, 20 per page, and loads
 * the next page when scrolling stops at the end of the list. getOutProof turns the string into
 * request fields and posts it with the current pageNo. refreshUI appends each returned page to the
 * adapter's own list and sets the footer to a loading, no-more or hidden state. pageNo is raised
 * before a load and lowered after a failed request or an empty page, so the next attempt asks for
 * the same page. Tapping a row opens DoorSearchDetailActivity with that record's number.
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
import com.hm.ztiancloud.adapters.DoorSearchDataAdapter;
import com.hm.ztiancloud.domains.OutProofParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/***
 * 门卫查询结果
 */
public class DoorSearchResultActivity extends BasicActivity {
    private ListView listview;
    private LinearLayout refresh_tv;
    /**
     * 1-based page number sent with each request. The scroll listener raises it, and a failed or
     * empty page lowers it.
     */
    private int pageNo = 1;    // 页码
    private DoorSearchDataAdapter adapter;
    /**
     * Empty bean the adapter starts with. Later pages are appended to the adapter's list rather
     * than replacing it.
     */
    private OutProofParserBean result = new OutProofParserBean();
    /**
     * Index of the last visible row, footer included, updated on every scroll.
     */
    private int lastItem;
    private View footer;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private String data;
    private TextView nodata;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_door_search_result);
        showTitle("查询结果");
        showBackWithText("企业服务");

        listview = (ListView) findViewById(R.id.listview);
        // 底部ListView加载更多
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions. It starts in its loading state for the first request.
        listview.addFooterView(footer);
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
        adapter = new DoorSearchDataAdapter(result);
        listview.setAdapter(adapter);

        // Four &-separated filters built by DoorSearchActivity, reused unchanged for every page,
        // retry and reload after login.
        data = getIntent().getStringExtra("KEY_VALUE");
        refresh_tv = (LinearLayout) findViewById(R.id.refresh_tv);
        nodata = (TextView) findViewById(R.id.nodata);
        refresh_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads with the current pageNo and appends whatever comes back.
                getOutProof(data);
            }
        });
    }


    @Override
    protected void initData() {
        getOutProof(data);
    }

    // 查询门卫
    private void getOutProof(String outNo_reason_sdate_edate) {
        // String.split drops trailing empty parts, and the filters are used only when exactly four
        // parts result. Any other count sends just the paging and user fields. Each part is added
        // only if UtilityTool.isNotNull accepts it.
        String[] arr = outNo_reason_sdate_edate.split("&");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();// 请求参数
        requestDataMap.put("pageNo", pageNo);
        requestDataMap.put("pageSize", 20);
        if (arr.length == 4) {
            if (UtilityTool.isNotNull(arr[0]))
                requestDataMap.put("outNo", arr[0]);
            if (UtilityTool.isNotNull(arr[1]))
                requestDataMap.put("reason", arr[1]);
            if (UtilityTool.isNotNull(arr[2]))
                requestDataMap.put("begin", arr[2]);
            if (UtilityTool.isNotNull(arr[3]))
                requestDataMap.put("end", arr[3]);
        }
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        // 设置网络请求条件
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(OutProofParserBean.class);
        ServerUtil.getOutProof(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int arg0, final Object paramObject) {
                RunMainThread(arg0, new SuccessListener() {
                    @Override
                    public void Success() {
                        OutProofParserBean result = (OutProofParserBean) paramObject;
                        // A success hides the retry and no-data views, even for an empty page.
                        // refreshUI then sets the footer.
                        if ("0000".equals(result.getCode())) {    // 成功
                            refresh_tv.setVisibility(View.GONE);
                            nodata.setVisibility(View.GONE);
                            refreshUI(result);
                        } else if ("0001".equals(result.getCode())) {    // 登录过期
                            UtilityTool.removeValueFromMainSP(DoorSearchResultActivity.this, "UserfullDate");
                            startActivityForResult(new Intent(DoorSearchResultActivity.this, AuthLoginActivity.class), 0);
                            showToastShort(result.getText());
                        } else {    // 失败
                            showToastShort(result.getText());
                            // The retry row and no-data text are shown only when the server
                            // reports a failure code.
                            refresh_tv.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void fail() {
                        // After a failed request the page number steps back, so the next scroll or
                        // retry asks for the same page again. Page 1 is never lowered.
                        if (pageNo > 1) pageNo--;
                        tip_Tv.setText("点击加载更多");
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Uses this.data because the Intent parameter named data shadows the field.
            getOutProof(this.data);
        }
    }

    private void refreshUI(OutProofParserBean outProofParserBean) {
        // An empty page means the end: the footer says there is no more, and pageNo steps back so
        // that scrolling to the end again requests the same page.
        if ((outProofParserBean.getData().size() == 0)) {
            // 没有更多
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) pageNo--;
        } else {
            // 点击加载更多
            tip_Tv.setText("点击加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }

        if (adapter != null) {
            // Appends to the list the adapter already holds, so pages accumulate.
            adapter.getResult().getData().addAll(outProofParserBean.getData());
            adapter.notifyDataSetChanged();
        }
        // The listeners are set again on each load, and each new one replaces the previous one.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击底部布局时不跳转
                if (position >= adapter.getResult().getData().size()) return;
                OutProofParserBean.OutProofDataParserBean bean = adapter.getResult().getData().get(position);
                // The record number is passed as KEY_ID, which DoorSearchDetailActivity reads.
                String outNo = bean.getBRINGOUTNO();
                startActivity(new Intent(DoorSearchResultActivity.this, DoorSearchDetailActivity.class)
                        .putExtra("KEY_ID", outNo));
            }
        });
        // 监听listView滚动停止
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Loads the next page only when scrolling stops with the last visible index equal
                // to adapter.getCount(). For example, if getCount() returns 20, the footer sits at
                // index 20; with first visible 12 and 9 rows visible, lastItem is 12+9-1 = 20,
                // which triggers the load of page 2.
                if (adapter.getCount() == lastItem && arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo++;
                    // 底部布局
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getOutProof(data);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }
}
