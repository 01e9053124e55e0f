/*
 * Shows the paged results of a delivery-notice search. The criteria arrive under KEY_VALUE as four
 * comma-joined fields. initView splits that string and builds the list with a loading footer;
 * initData loads page 1 and installs a scroll listener for later pages. getKhThList turns each
 * field that is not a sentinel into a request parameter. refreshUI appends each page to the
 * adapter's bean and steps pageNo back on empty or failed pages. Tapping a row runs deliverylist,
 * which opens one of two detail screens depending on whether the notice has entrusted records.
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
import com.hm.ztiancloud.adapters.MyZzShListDataAdapter;
import com.hm.ztiancloud.domains.ShdParserBean;
import com.hm.ztiancloud.domains.SjOrderListParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class ZzshSearchResultActivity extends BasicActivity {

    private int pageNo = 1;
    /**
     * Search fields by position: 0 is the material description, 1 the order number, 2 the
     * delivery-notice number and 3 the status. "-999" in the first three positions and "4" in the
     * last mean no filter.
     */
    private String[] arr;
    private String params;//前一页带过来的查询参数

    //----------UI----------
    private View footer;
    private ListView listview;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;


    //----------数据----------
    private MyZzShListDataAdapter adapter;
    private ShdParserBean data = new ShdParserBean();
    private int lastItem;//最后一条可见条目的索引

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zzsh_result);
        showBack();
        showTitle("");

        params = getIntent().getStringExtra("KEY_VALUE");
        // The split relies on the caller joining exactly four fields. The search screen
        // substitutes "-999" for blank fields so that none of the four is empty.
        arr = params.split(",");
        listview = findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);
        listview.addFooterView(footer);//给ListView设置脚布局
        progressBar.setVisibility(View.VISIBLE);//进度条设置为可见状态
        tip_Tv.setText("正在加载...");
        adapter = new MyZzShListDataAdapter(this.data);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < data.getData().size()) {//脚布局不响应点击
                    ShdParserBean.ShdDataParserBean shdDataParserBean = data.getData().get(position);
                    deliverylist(shdDataParserBean.getDeliveryNo(), shdDataParserBean.getOrderNo(), shdDataParserBean.getOrderItem(), shdDataParserBean.getId());
                }
            }
        });

    }

    /**
     * Fetches up to 100 entrusted records for the tapped notice. No records opens the detail
     * screen and any records open the entrusted-list screen. Both screens get
     * deliveryNo,orderNo,orderItem,id under KEY_VALUE.
     */
    private void deliverylist(String deliveryNo, String orderNo, String orderItem, String delivertNoticeId) {
        showProgressDialog("正在获取已委托列表");
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
        dataMap.put("displistNo", deliveryNo);
        dataMap.put("orderNo", orderNo);
        dataMap.put("orderItem", orderItem);
        dataMap.put("deliveryId", delivertNoticeId);
        dataMap.put("page", pageCount);
        dataMap.put("limit", 100);
        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(dataMap);
        bean.setParseClass(SjOrderListParserBean.class);
        ServerUtil.deliverylist(bean, new DataCallbackListener() {
            @Override
            public void processData(int status, final Object paramObject) {
                RunMainThread(status, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjOrderListParserBean bean = (SjOrderListParserBean) paramObject;
                        // A null parsed result only shows the lost-login toast and opens no
                        // screen.
                        if (bean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (bean.getCode() == 0) {
                            String result = deliveryNo + "," + orderNo + "," + orderItem + "," + delivertNoticeId;
                            if (bean.getData().size() == 0) {//没有委托数据时跳转到详情页
                                startActivity(new Intent(ZzshSearchResultActivity.this, GysZzshDetailActivity.class).putExtra("KEY_VALUE", result));
                            } else {
                                startActivity(new Intent(ZzshSearchResultActivity.this, GysYwtListDetailActivity.class).putExtra("KEY_VALUE", result));
                            }
                        } else {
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

    @Override
    protected void initData() {
        // The first page is requested before the scroll listener is installed, so the initial load
        // does not depend on scrolling.
        getKhThList();
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling stops with the last visible position
                // equal to adapter.getCount(), which is the footer's position if the adapter
                // counts only data rows.
                if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getKhThList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * 外调接口 按查询条件获取送货信息列表
     */
    private void getKhThList() {
        showProgressDialog("正在获取...");
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
        // Only the criteria the user filled in are sent as parameters; "-999" marks a blank field.
        if (!"-999".equals(arr[0])) dataMap.put("matrlName", arr[0]);//物料描述
        if (!"-999".equals(arr[1])) dataMap.put("orderNo", arr[1]);//订单号
        if (!"-999".equals(arr[2])) dataMap.put("deliveryNo", arr[2]);//送货通知单号
        // Status "4" sends no hasLad, so all statuses are returned. Any other value, including "0"
        // when no status was chosen, is sent as a string.
        if (!"4".equals(arr[3])) dataMap.put("hasLad", arr[3]);//状态
        dataMap.put("page", pageNo);
        dataMap.put("limit", 10);
        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(dataMap);
        bean.setParseClass(ShdParserBean.class);
        ServerUtil.delivertNoticeList(bean, new DataCallbackListener() {
            @Override
            public void processData(int status, final Object paramObject) {
                RunMainThread(status, new SuccessListener() {
                    @Override
                    public void Success() {
                        ShdParserBean bean = (ShdParserBean) paramObject;
                        if (bean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (bean.getCode() == 0) {
                            refreshUI(bean);
                        } else {
                            showToastShort(bean.getMessage());
                            // A server-side error undoes this load's page increment and hides the
                            // footer, leaving its text as it was.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            progressBar.setVisibility(View.INVISIBLE);
                            tip_Tv.setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void fail() {
                        // The check keeps pageNo at 1 or above, so a failed first page is retried
                        // as page 1.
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

    /**
     * Appends one result page and sets the footer state. An empty page shows the end-of-list text
     * and lowers pageNo, so the next scroll asks for that page again; for example, an empty page 2
     * sets pageNo back to 1.
     */
    private void refreshUI(ShdParserBean result) {
        if (result.getData().size() == 0) {//没有更多的数据
            tip_Tv.setText("没有更多了");//更新提示文本
            progressBar.setVisibility(View.GONE);//将进度条隐藏掉
            tip_Tv.setVisibility(View.VISIBLE);//提示文本成为可见状态

            //把页码重新复原
            if (pageNo > 1) {
                pageNo--;
            }
        } else {//代表还有更多数据
            tip_Tv.setText("点击加载更多");//更新提示文本
            progressBar.setVisibility(View.INVISIBLE);//将进度条隐藏掉
            tip_Tv.setVisibility(View.INVISIBLE);//将提示文本隐藏掉
        }
        if (adapter != null) {
            // Pages are appended in the order they arrive, so earlier results stay above newer
            // ones.
            adapter.getData().getData().addAll(result.getData());//将当前页的数据新增到ListView上
            adapter.notifyDataSetChanged();
        }


    }
}
