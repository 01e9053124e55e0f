/*
 * Shows the server's order list ten rows at a time, optionally filtered by a comma-joined key
 * passed in the KEY_VALUE extra, and loads the next page when scrolling stops with the footer row
 * in view. initView splits the key, sets up the list and footer, and fires the first request,
 * while initData adds the scroll listener. orderlist, its callback and refreshUI share pageNo and
 * the loading flag. The page counter is advanced before a request and stepped back when a page
 * comes back empty or the request fails, and each non-empty page is appended to the adapter's
 * list.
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
import com.hm.ztiancloud.adapters.OrderListDataAdapter;
import com.hm.ztiancloud.domains.OrderListParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 订单列表
 */
public class OrderListActivity extends BasicActivity {
    private ListView listview;
    private View footer;
    /**
     * pageNo is the 1-based page last requested; lastItem is the list position of the last visible
     * row, written by onScroll.
     */
    private int pageNo = 1,lastItem;
    /**
     * True while a request is in flight, which stops the scroll listener from requesting another
     * page.
     */
    private boolean loading;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private int state;
    private OrderListDataAdapter adapter;
    /**
     * Empty bean handed to the adapter when it is created; later pages are appended to the list
     * the adapter returns from getData().
     */
    private OrderListParserBean data = new OrderListParserBean();
    private String key = "";
    private TextView searchbtn;
    private String[] keys;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_list);

        showBack();
        showTitle("");

        listview = findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);
        searchbtn = findViewById(R.id.searchbtn);

        // keys is set only when UtilityTool.isNotNull accepts the key; otherwise it stays null and
        // orderlist sends no filters.
        key = getIntent().getStringExtra("KEY_VALUE");
        UtilityTool.Logcat("Key:"+key);
        if (UtilityTool.isNotNull(key)){
            keys = key.split(",");
            UtilityTool.Logcat("Keys:"+keys.length);
        }
        // The list has no header, so the footer's position is adapter.getCount(), one past the
        // last order row; the click and scroll checks rely on that.
        listview.addFooterView(footer);

        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");

        adapter = new OrderListDataAdapter(data);

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past adapter.getCount() belong to the footer, so tapping it
                // opens nothing.
                if (position < adapter.getCount()) {
                    startActivity(new Intent(OrderListActivity.this, OrderDetailActivity.class)
                            .putExtra("KEY_VALUE", adapter.getData().getData().get(position).getOrderNo()));
                }
            }
        });

        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderListActivity.this,OrderSearchActivity.class));
            }
        });

        orderlist();
    }

    private void orderlist() {
        loading = true;
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Filters apply only when the key split into exactly four parts, in the order custName,
        // prodDifName, specMark, contractNo as built by OrderSearchActivity; a part equal to "#"
        // or rejected by isNotNull is left out of the request.
        if (keys!=null && keys.length==4){
            if (UtilityTool.isNotNull(keys[0]) && !keys[0].equals("#")) {
                map.put("custName", keys[0]);
            }
            if (UtilityTool.isNotNull(keys[1]) && !keys[1].equals("#")) {
                map.put("prodDifName", keys[1]);
            }
            if (UtilityTool.isNotNull(keys[2]) && !keys[2].equals("#")) {
                map.put("specMark", keys[2]);
            }
            if (UtilityTool.isNotNull(keys[3]) && !keys[3].equals("#")) {
                map.put("contractNo", keys[3]);
            }
        }
        // page and limit are always sent, so with no filter the request still asks for page pageNo
        // of 10 rows.
        map.put("page", pageNo);
        map.put("limit", 10);

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(OrderListParserBean.class);

        ServerUtil.orderlist(bean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object response) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        loading = false;
                        OrderListParserBean result = (OrderListParserBean) response;
                        // A null parsed response is reported as a login elsewhere; the footer
                        // keeps its text and pageNo is not stepped back.
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (result.getCode() == 0) {
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMessage());
                            // A non-zero code with no data is handled like an empty page: the
                            // footer says there is nothing more and pageNo goes back, e.g. from 3
                            // to 2, so the next scroll asks for page 3 again.
                            if (result.getData()==null || result.getData().size()==0){
                                tip_Tv.setText("没有更多了");
                                progressBar.setVisibility(View.GONE);
                                tip_Tv.setVisibility(View.VISIBLE);
                                if (pageNo>1){
                                    pageNo--;
                                }
                            }
                        }
                    }

                    @Override
                    public void fail() {
                        loading = false;
                        // Failure steps the page back so the same page is requested on the next
                        // scroll; pageNo never drops below 1.
                        if (pageNo>1){
                            pageNo--;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 10 rows the footer sits at position 10; if rows 3 to 10 are on
                // screen, onScroll sets lastItem to 3 + 8 - 1 = 10, equal to getCount(), so when
                // scrolling stops the next page is requested, unless one is already loading.
                if (!loading && adapter.getCount()==lastItem && scrollState==SCROLL_STATE_IDLE){
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    orderlist();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount -1;
            }
        });
    }

    private void refreshUI(OrderListParserBean result) {
        // An empty page leaves the list as it is and steps pageNo back so a later scroll retries
        // the same page number.
        if (result.getData().size()==0){
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo>1){
                pageNo--;
            }
        }else {
            tip_Tv.setText("点击加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }

        if (adapter!=null){
            // Rows are appended, not replaced, so the list grows page by page in the order the
            // responses arrive.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
