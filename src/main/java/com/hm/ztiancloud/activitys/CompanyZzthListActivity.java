/*
 * Shows a paged list of pickup bills for one customer and sends a tapped row to one of two detail
 * screens. initData reads the customer number and a status filter from the intent and requests
 * page 1 through getKhThList. The scroll listener requests the next page when scrolling stops with
 * the footer row in view, and refreshUI appends each returned page to the adapter and updates the
 * footer. Tapping a row first runs Serverkhwtlist to ask for unfinished delegation orders on that
 * item, and the answer decides which screen opens. pageNo is shared by the paging path and is
 * rolled back after a failed or empty page.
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
import com.hm.ztiancloud.adapters.ServerZzthListDataAdapter;
import com.hm.ztiancloud.domains.FhdParserBean;
import com.hm.ztiancloud.domains.SjOrderListParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class CompanyZzthListActivity extends BasicActivity {
    private ListView listview;
    private ServerZzthListDataAdapter adapter;
    //加载更多的视图
    private View footer;
    //加载更多的布局和两个控件
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private String custNo;
    /**
     * Status filter read from KEY_STATUS; 4 means no hasLad filter is sent, and any other value is
     * sent as hasLad.
     */
    private int state;

    //记录索引值
    private int lastItem;
    /**
     * Page number of the next list request; starts at 1, is raised before each load-more request
     * and lowered again when that page fails or comes back empty, never below 1.
     */
    private int pageNo = 1;
    private TextView searchbtn;
    private TextView modelname;

    /**
     * Bean handed to the adapter when it is created; row clicks read their item from its list.
     */
    private FhdParserBean data = new FhdParserBean();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_khzzth_list);
        showBack();
        showTitle("");
        searchbtn = (TextView) findViewById(R.id.searchbtn);
        modelname = (TextView) findViewById(R.id.modelname);
        listview = (ListView) findViewById(R.id.listview);
        //加载更多的视图和布局进行初始化
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        //加载更多的视图添加出现在listview的尾部
        listview.addFooterView(footer);
        //当进行刷新进度条进行显示
        progressBar.setVisibility(View.VISIBLE);
        modelname.setText("客户自助提货");

        //提示文字
        tip_Tv.setText("正在加载...");
        //适配器进行初始化
        adapter = new ServerZzthListDataAdapter(data);
        //适配器生效对象
        listview.setAdapter(adapter);
        //跳转至详情
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits after the data rows, so its position equals the data size; this
                // check ignores taps on it.
                if (position < data.getData().size()) {
                    FhdParserBean.FhdDataParserBean fhBean = data.getData().get(position);
                    Serverkhwtlist(fhBean.getDisplistNo(), fhBean.getOrderNo(), fhBean.getOrderItem());

                }
            }
        });
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CompanyZzthListActivity.this, CompanyZzthSearchActivity.class));
            }
        });
    }

    /**
     * 判断未完成委托单
     *
     * @param displistNo
     * @param orderNo
     * @param orderItem
     */
    private void Serverkhwtlist(String displistNo, String orderNo, String orderItem) {
        LinkedHashMap requestMap = new LinkedHashMap();
        requestMap.put("displistNo", displistNo);
        requestMap.put("orderNo", orderNo);
        requestMap.put("orderItem", orderItem);
        requestMap.put("page", pageCount);
        // Asks for up to 100 records, but below only whether the list is empty is used.
        requestMap.put("limit", 100);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestMap);
        requestBean.setParseClass(SjOrderListParserBean.class);
        ServerUtil.Serverkhwtlist(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjOrderListParserBean result = (SjOrderListParserBean) paramObject;
                        // A null parse result is treated as a lost session and nothing opens.
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (result.getCode() == 0) {
                            // The three identifiers travel as one comma-joined string, e.g.
                            // D1,O2,3, so the receiving screen depends on this field order.
                            String value = displistNo + "," + orderNo + "," + orderItem;
                            // No unfinished orders for this item opens the self-pickup detail;
                            // otherwise the screen listing the existing orders opens instead.
                            if (result.getData().size() == 0) {
                                startActivity(new Intent(CompanyZzthListActivity.this, CompanyKhZzthDetailActivity.class)
                                        .putExtra("KEY_VALUE", value));
                            } else {
                                startActivity(new Intent(CompanyZzthListActivity.this, CompanyKhYwtListDetailActivity.class)
                                        .putExtra("KEY_VALUE", value));
                            }
                        } else {
                            showToastShort(result.getMsg());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });

            }
        });
    }

    @Override
    protected void initData() {
        // 4 is used when the intent carries no status, which leaves the list request unfiltered.
        state = getIntent().getIntExtra("KEY_STATUS", 4);
        custNo = getIntent().getStringExtra("KEY_ID");
        getKhThList(custNo);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动停止且到达列表尾部时加载下一页
                if ((adapter.getCount() == lastItem) && scrollState == SCROLL_STATE_IDLE) {
                    // The page is raised before the request; fail() and refreshUI lower it again
                    // if the request fails or returns no rows.
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getKhThList(custNo);
                }
            }

            // lastItem counts the footer row, so it equals adapter.getCount() only when the footer
            // is the last visible row; e.g. 10 rows plus the footer shown from row 0 give 0 + 11 -
            // 1 = 10, which matches a count of 10.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //listview尾部索引值
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    /**
     * 获取提货单列表
     */
    private void getKhThList(String custNo) {
        showProgressDialog("正在获取...");
        LinkedHashMap map = new LinkedHashMap();
        // A missing customer number is sent as an empty string rather than left out of the
        // request.
        map.put("custNo", custNo == null ? "" : custNo);
        map.put("page", pageNo);
        map.put("limit", 10);
        // 4 stands for all statuses, so hasLad is added only for other values.
        if (state != 4) {
            map.put("hasLad", state);
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(FhdParserBean.class);
        ServerUtil.ServerdisplistList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        FhdParserBean parserBean = (FhdParserBean) paramObject;
                        if (parserBean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        // Only code 0 counts as success; other codes show the server message and
                        // leave the list and pageNo as they are.
                        if (parserBean.getCode() == 0) {
                            refreshUI(parserBean);
                        } else {
                            showToastShort(parserBean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                        // Undoes the increment made in the scroll listener so the next scroll asks
                        // for the same page again; page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        // The footer goes back to its idle text and both the spinner and the text
                        // are hidden.
                        tip_Tv.setText("点击加载更多");
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    /**
     * 刷新列表数据
     *
     * @param parserBean
     */
    private void refreshUI(FhdParserBean parserBean) {
        //如果从服务器获取到的数据为0，显示没有更多并回退页码
        if (0 == parserBean.getData().size()) {
            // An empty page marks the end of the list; pageNo drops back so a later scroll repeats
            // the request for that page instead of moving past it.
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
        if (null != adapter) {
            // New rows are appended to the adapter's existing list, so earlier pages stay on
            // screen.
            adapter.getData().getData().addAll(parserBean.getData());
            adapter.notifyDataSetChanged();
        }
    }


}
