/*
 * Shows a paged list of search results merged from two server lists, and opens a detail screen for
 * a tapped row. initView splits the KEY_VALUE extra into search fields and sets up the list with a
 * loading footer. initData requests page 1 from both lists, and each time the footer is scrolled
 * into view it bumps the shared pageNo and requests both again. Each successful reply goes through
 * refreshUI, which appends its rows to the one adapter and sets the footer text. Tapping a row
 * queries that row's own list from the NT endpoint or the other one, and opens one of two detail
 * activities depending on whether that list is empty.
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

public class ZzthSearchResultActivity extends BasicActivity{

    /**
     * Raw comma-separated search string from the KEY_VALUE extra; it must be present, or the split
     * in initView throws.
     */
    private String params;
    private ListView listview;
    private View footer;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    /**
     * Position of the last visible list row, updated on every scroll; compared with the adapter
     * count to detect that the footer is showing.
     */
    private int lastItem;
    /**
     * Shared by getKhThList and getKhNtThList, so both lists are always asked for the same page.
     */
    private int pageNo = 1;
    // Page for which one list has already come back empty.
    private int exhaustedPage = 0;
    private FhdParserBean data = new FhdParserBean();
    private MyZzthListDataAdapter adapter;
    /**
     * Search fields in fixed order: product type name, order number, displist number, hasLad.
     */
    private String[] arr;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zzth_result);
        showBack();
        showTitle("");
        params = getIntent().getStringExtra("KEY_VALUE");
        // At least four fields are needed, because both list requests read arr[0] to arr[3].
        // String.split drops trailing empty fields, so "a,b,c," yields only three elements.
        arr = params.split(",");
        listview = findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);
        // The footer is added before setAdapter, which older Android releases require for footers
        // to show.
        listview.addFooterView(footer);
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
        adapter = new MyZzthListDataAdapter(data);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view is not a data row
                if (position >= data.getData().size()) {
                    return;
                }
                FhdParserBean.FhdDataParserBean bean = data.getData().get(position);
                String displistNo = bean.getDisplistNo();
                String orderNo = bean.getOrderNo();
                String orderItem = bean.getOrderItem();
                // The base name picks the endpoint, and only the NT path passes a BaseName extra
                // on to the next screen.
                if("NT".equals(bean.getBaseName())){
                    getkhntwtlist(displistNo,orderNo,orderItem);
                }else{
                    getkhwtlist(displistNo,orderNo,orderItem);
                }

            }
        });
    }

    /**
     * Asks the NT endpoint for up to 100 rows for one displist/order/item and uses only whether
     * the reply is empty to choose the next screen. The page sent is pageCount, not this
     * activity's pageNo.
     */
    private void getkhntwtlist(final String displistNo,final String orderNo,final String orderItem) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("displistNo", displistNo);
        map.put("orderNo", orderNo);
        map.put("orderItem", orderItem);
        map.put("page",pageCount);
        map.put("limit",100);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(SjOrderListParserBean.class);
        ServerUtil.getKhNtThlist(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode,final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        SjOrderListParserBean bean = (SjOrderListParserBean) paramObject;
                        if(bean == null){
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if(bean.getCode()==0){
                            // The same three keys travel on as one comma-joined KEY_VALUE, for
                            // example "D1,O2,3".
                            String s = displistNo+","+orderNo+","+orderItem;
                            // No rows goes to KhZzthDetailActivity; one or more rows goes to
                            // KhYwtListDetailActivity.
                            if(bean.getData().size() == 0){
                                startActivity(new Intent(ZzthSearchResultActivity.this,KhZzthDetailActivity.class).putExtra("KEY_VALUE",s).putExtra("BaseName","NT"));
                            }else{
                                startActivity(new Intent(ZzthSearchResultActivity.this,KhYwtListDetailActivity.class).putExtra("KEY_VALUE",s).putExtra("BaseName","NT"));
                            }
                        }else{
                            // Any non-zero code shows the server message and opens nothing.
                            showToastShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /**
     * Same lookup as getkhntwtlist but against the non-NT endpoint. It shows a progress dialog
     * first and adds no BaseName extra to either screen.
     */
    private void getkhwtlist(final String displistNo,final String orderNo,final String orderItem) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("displistNo", displistNo);
        map.put("orderNo", orderNo);
        map.put("orderItem", orderItem);
        map.put("page",pageCount);
        map.put("limit",100);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(SjOrderListParserBean.class);
        ServerUtil.getkhwtlist(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode,final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        SjOrderListParserBean bean = (SjOrderListParserBean) paramObject;
                        if(bean == null){
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if(bean.getCode()==0){
                            String s = displistNo+","+orderNo+","+orderItem;
                            if(bean.getData().size() == 0){
                                startActivity(new Intent(ZzthSearchResultActivity.this,KhZzthDetailActivity.class).putExtra("KEY_VALUE",s));
                            }else{
                                startActivity(new Intent(ZzthSearchResultActivity.this,KhYwtListDetailActivity.class).putExtra("KEY_VALUE",s));
                            }
                        }else{
                            showToastShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /**
     * Uses listview, adapter and arr set in initView, so initView must have run first.
     */
    @Override
    protected void initData() {
        getKhThList();
        getKhNtThList();
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 10 rows the footer sits at position 10, so lastItem equal to
                // adapter.getCount() means the footer is visible. Waiting for the idle state
                // triggers one load per scroll gesture instead of one per scroll event.
                if (adapter.getCount()==lastItem && scrollState == SCROLL_STATE_IDLE){
                    // Both lists move to the next page together, so one load can add up to 20
                    // rows.
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getKhThList();
                    getKhNtThList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 3 and 8 visible gives lastItem 10.
                lastItem = firstVisibleItem+visibleItemCount - 1;
            }
        });
    }

    /**
     * Builds the search filter from arr, leaving out sentinel fields so the server does not filter
     * on them, then requests one page of 10 rows from the first list.
     */
    private void getKhThList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // "-999" and "4" mark unset search fields
        if(!"-999".equals(arr[0])){
            map.put("prodTypeName", arr[0]);
        }
        if(!"-999".equals(arr[1])){
            map.put("orderNo", arr[1]);
        }
        if(!"-999".equals(arr[2])){
            map.put("displistNo", arr[2]);
        }
        if(!"4".equals(arr[3])){
            map.put("hasLad", arr[3]);
        }
        map.put("page", pageNo);
        map.put("limit", 10);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(FhdParserBean.class);
        ServerUtil.getKhThlist(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode,final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        FhdParserBean bean = (FhdParserBean) paramObject;
                        if(bean == null){
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        // Code 0 goes to refreshUI even when the page is empty; refreshUI handles
                        // the empty case.
                        if(bean.getCode()==0){
                            refreshUI(bean);
                        }else{
                            showToastShort(bean.getMessage());
                            // A failure reply with no rows is treated as the end of the list: the
                            // footer shows "no more" and the page number steps back.
                            if(bean.getData() == null ||bean.getData().size() == 0) {
                                tip_Tv.setText("没有更多了");
                                progressBar.setVisibility(View.GONE);
                                tip_Tv.setVisibility(View.VISIBLE);
                                // Page 1 is never decremented, so pageNo stays at 1 or above.
                                if (pageNo > 1)
                                    pageNo--;
                            }
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /**
     * Mirrors getKhThList against the NT list endpoint with the same filter and page, and also
     * shows a progress dialog while the request runs.
     */
    private void getKhNtThList() {
        showProgressDialog("正在获取...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if(!"-999".equals(arr[0])){
            map.put("prodTypeName", arr[0]);
        }
        if(!"-999".equals(arr[1])){
            map.put("orderNo", arr[1]);
        }
        if(!"-999".equals(arr[2])){
            map.put("displistNo", arr[2]);
        }
        if(!"4".equals(arr[3])){
            map.put("hasLad", arr[3]);
        }
        map.put("page", pageNo);
        map.put("limit", 10);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(FhdParserBean.class);
        ServerUtil.getKhNtThlist(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode,final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        FhdParserBean bean = (FhdParserBean) paramObject;
                        if(bean == null){
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if(bean.getCode()==0){
                            refreshUI(bean);
                        }else{
                            showToastShort(bean.getMessage());
                            if(bean.getData() == null || bean.getData().size() == 0) {
                                tip_Tv.setText("没有更多了");
                                progressBar.setVisibility(View.GONE);
                                tip_Tv.setVisibility(View.VISIBLE);
                                if (pageNo > 1)
                                    pageNo--;
                            }
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /**
     * Updates the footer and pageNo for one page, then appends its rows. An empty page shows "no
     * more"; once both lists came back empty for it, pageNo steps back so a later scroll retries it.
     */
    private void refreshUI(FhdParserBean result) {
        // Either list's empty page can set the footer to "no more", even if the other list still
        // returns rows for that page.
        if(result.getData().size() == 0){
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            // Example: pageNo 3 and the first list returns empty, so exhaustedPage becomes 3. When
            // the second list also returns empty, pageNo drops to 2, and the next scroll asks for
            // page 3 again.
            if(pageNo > 1 && exhaustedPage == pageNo)
                pageNo--;
            else
                exhaustedPage = pageNo;
        }else{
            // A non-empty page hides the footer's progress bar and text until the next load
            // starts.
            tip_Tv.setText("点击加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }
        if(adapter!=null){
            // Rows are appended in reply order, so the two lists' pages interleave in whichever
            // order the server responds.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
