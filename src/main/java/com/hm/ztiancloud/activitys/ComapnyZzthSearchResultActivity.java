/*
 * Shows a paged list of records parsed as FhdParserBean that match search criteria passed in
 * through the intent, and opens a detail screen for a tapped row. initView splits the "KEY_VALUE"
 * extra into arr, attaches the load-more footer and binds the adapter. initData must run after it,
 * because it sends the first request from arr and hooks scrolling on the listview. getKhThList
 * requests 10 rows for the current pageNo, refreshUI appends them, and stopping on the footer
 * raises pageNo and repeats this.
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
import com.hm.ztiancloud.adapters.MyZzthListDataAdapter;
import com.hm.ztiancloud.domains.FhdParserBean;
import com.hm.ztiancloud.domains.SjOrderListParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class ComapnyZzthSearchResultActivity extends BasicActivity {

    private ListView listview;

    // 加载更多
    private View footer;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    /**
     * 1-based page for getKhThList; it is raised before each scroll-triggered load and lowered
     * again when that load fails or returns nothing, so the next attempt asks for the same page.
     */
    private int pageNo = 1;

    private MyZzthListDataAdapter adapter;
    private int lastItem;


    //接收传递过来的参数
    private String params;
    private String[] arr;

    private FhdParserBean data = new FhdParserBean();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zzth_result);
        showBack();
        showTitle("");

        params = getIntent().getStringExtra("KEY_VALUE");
        // The extra must hold at least five comma-separated fields in the order prodTypeName,
        // orderNo, displistNo, hasLad, custName. Each field needs a value, since split drops
        // trailing empty strings and a blank last field leaves arr shorter than five.
        arr = params.split(",");

        listview = findViewById(R.id.listview);

        footer = View.inflate(ComapnyZzthSearchResultActivity.this, R.layout.loadmore, null);
        loadmore = footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);
        // The footer is added before setAdapter, which older Android versions require; with no
        // headers, the footer's position equals the adapter's own row count.
        listview.addFooterView(footer);

        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");

        adapter = new MyZzthListDataAdapter(data);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击的是底部加载更多布局
                if (position >= data.getData().size()) {
                    // The footer sits just past the loaded rows and holds no record.
                    return;
                }
                // Rows are read from data while refreshUI appends through adapter.getData(), so
                // both must refer to the same list for positions to match.
                FhdParserBean.FhdDataParserBean b = data.getData().get(position);

                String displistNo = b.getDisplistNo();
                String sonumber = b.getOrderNo();
                String otid = b.getOrderItem();
                getkhwtlist(displistNo, sonumber, otid);
            }
        });
    }

    /**
     * Both target screens get "displistNo,orderNo,orderItem" as KEY_VALUE: an empty data list in
     * the reply opens CompanyKhZzthDetailActivity, a non-empty one CompanyKhYwtListDetailActivity.
     * A null parse result or a non-zero code only shows a toast.
     */
    private void getkhwtlist(String displistNo, String orderNo, String orderItem) {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> m = new LinkedHashMap<>();
        m.put("displistNo", displistNo);
        m.put("orderNo", orderNo);
        m.put("orderItem", orderItem);
        // The page sent here is pageCount, not this screen's pageNo, so scrolling the list does
        // not change it.
        m.put("page", pageCount);
        m.put("limit", 100); //数据请求条数

        RequestBean temp = new RequestBean();
        temp.setRequestDataMap(m);
        temp.setParseClass(SjOrderListParserBean.class);

        ServerUtil.Serverkhwtlist(temp, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjOrderListParserBean r = (SjOrderListParserBean) paramObject;
                        if (r == null) {
                            //没有解析出数据时提示重新登录
                            showToastShort("您的账号可能在别处登录，请重新登录");
                        } else {
                            if (r.getCode() == 0) {
                                String s = displistNo + "," + orderNo + "," + orderItem;
                                if (r.getData().size() == 0) {
                                    startActivity(new Intent(ComapnyZzthSearchResultActivity.this, CompanyKhZzthDetailActivity.class).putExtra("KEY_VALUE", s));
                                } else {
                                    startActivity(new Intent(ComapnyZzthSearchResultActivity.this, CompanyKhYwtListDetailActivity.class).putExtra("KEY_VALUE", s));
                                }
                            } else {
                                showToastShort(r.getMsg());
                            }
                        }
                    }

                    @Override
                    public void fail() {
                        //什么都不干
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        getKhThList();
        //监听数据向下加载
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastItem equals adapter.getCount() only when the footer is the last visible row.
                // Example: with 10 rows loaded, first visible 3 and 8 visible, lastItem is 3+8-1 =
                // 10, so stopping there requests the next page.
                if (adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo++;
                    //滑动到底部自动加载
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getKhThList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //滑动到底部自动加载
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * 按搜索条件分页获取发货单列表
     */
    private void getKhThList() {
        showProgressDialog("正在获取...");
        // A field of "-999", or a lading flag of "4", means no filter and its key is left out, so
        // a value with only the order number set sends just orderNo, page and limit.
        LinkedHashMap<String, Object> m = new LinkedHashMap<>();
        if (!"-999".equals(arr[0])) {
            m.put("prodTypeName", arr[0]);
        }

        if (!"-999".equals(arr[1])) {
            m.put("orderNo", arr[1]);
        }
        if (!"-999".equals(arr[2])) {
            m.put("displistNo", arr[2]);
        }
        if (!"4".equals(arr[3])) {
            m.put("hasLad", arr[3]);
        }
        if (!"-999".equals(arr[4])) {
            m.put("custName", arr[4]);
        }

        m.put("page", pageNo);
        m.put("limit", 10);

        RequestBean temp = new RequestBean();
        temp.setRequestDataMap(m);
        temp.setParseClass(FhdParserBean.class);

        ServerUtil.ServerdisplistList(temp, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        FhdParserBean r = (FhdParserBean) paramObject;
                        // A non-zero code shows the message and then runs the same rollback as a
                        // failed request.
                        if (r.getCode() == 0) {
                            refreshUI(r);
                        } else {
                            showToastShort(r.getMessage());
                            fail();
                        }
                    }

                    @Override
                    public void fail() {
                        // Page 1 is never lowered, so pageNo stays at least 1; undoing the scroll
                        // listener's increment makes the next scroll retry the failed page.
                        if (pageNo > 1) pageNo--;
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    private void refreshUI(FhdParserBean result) {
        // An empty page marks the end: the footer says so and pageNo drops back. For example, an
        // empty page 3 resets pageNo to 2, so the next scroll asks for page 3 again.
        if (result.getData().size() == 0) {
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) pageNo--;
        } else {
            tip_Tv.setText("点击加载更多");
            // INVISIBLE keeps the footer's height, so it can still become the last visible row and
            // trigger the next load.
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }

        if (adapter != null) {
            // Each page is appended to the rows already shown, never replacing them.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
