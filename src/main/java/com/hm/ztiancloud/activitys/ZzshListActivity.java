/*
 * Shows a paged list of delivery notices and opens a detail screen when a row is tapped. The list
 * can be filtered by a status passed in under KEY_STATUS. initView builds the list with a loading
 * footer and wires row taps and the search button. initData reads the status, requests page 1 and
 * installs a scroll listener that asks for later pages. delivertNoticeList and refreshUI share
 * pageNo, the footer views and the adapter's bean: each page is appended, and pageNo steps back
 * when a page fails or comes back empty.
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

public class ZzshListActivity extends BasicActivity {

    /**
     * Page to request next. It starts at 1 and is raised before each scroll-triggered load. It is
     * lowered again after a failure or an empty page, so the same page is asked for on the next
     * attempt.
     */
    private int pageNo = 1;
    /**
     * Comes from KEY_STATUS and defaults to 4, which sends no hasLad filter. The values 1 and 2
     * also pick the count label in refreshUI.
     */
    private int state;//状态

    //----------UI----------
    private View footer;
    private TextView modelname, count;
    private ListView listview;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv, searchbtn;


    //----------数据----------
    private MyZzShListDataAdapter adapter;
    /**
     * Bean given to the adapter when it is built; row taps look up their item in this bean's data
     * list.
     */
    private ShdParserBean data = new ShdParserBean();
    /**
     * Recomputed on every scroll as firstVisibleItem + visibleItemCount - 1, so when the footer is
     * on screen this is the footer's position.
     */
    private int lastItem;//最后一条可见条目的索引

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zzsh_list);
        showBack();
        showTitle("");

        searchbtn = findViewById(R.id.searchbtn);
        modelname = findViewById(R.id.modelname);
        count = findViewById(R.id.count);
        listview = findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listview.addFooterView(footer);//给ListView设置脚布局
        progressBar.setVisibility(View.VISIBLE);//进度条设置为可见状态
        modelname.setText("智能送货");//模块名称
        tip_Tv.setText("正在加载...");
        adapter = new MyZzShListDataAdapter(this.data);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < ZzshListActivity.this.data.getData().size()) {//给有数据的条目添加点击事件
                    ShdParserBean.ShdDataParserBean shdDataParserBean = data.getData().get(position);
                    deliverylist(shdDataParserBean.getDeliveryNo(), shdDataParserBean.getOrderNo(), shdDataParserBean.getOrderItem(), shdDataParserBean.getId());
                }
            }
        });

        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZzshListActivity.this, ZzshSearchActivity.class));
            }
        });
    }

    /**
     * Asks the server for the entrusted records of one delivery notice (limit 100, page taken from
     * pageCount) to decide which screen to open. Both target screens receive the four keys joined
     * as deliveryNo,orderNo,orderItem,id under KEY_VALUE.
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
                        // A null parsed result is treated as a lost login: a toast is shown and no
                        // screen is opened.
                        if (bean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (bean.getCode() == 0) {
                            String result = deliveryNo + "," + orderNo + "," + orderItem + "," + delivertNoticeId;
                            if (bean.getData().size() == 0) {//没有委托数据时跳转到详情页
                                startActivity(new Intent(ZzshListActivity.this, GysZzshDetailActivity.class).putExtra("KEY_VALUE", result));
                            } else {
                                // One or more entrusted records open the entrusted-list screen
                                // instead of the detail screen.
                                startActivity(new Intent(ZzshListActivity.this, GysYwtListDetailActivity.class).putExtra("KEY_VALUE", result));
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
        // When the extra is missing, state falls back to 4, the unfiltered query.
        state = this.getIntent().getIntExtra("KEY_STATUS", 4);
        delivertNoticeList();
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only after scrolling stops with the last visible position
                // equal to adapter.getCount(). If the adapter counts only data rows, that is the
                // footer's position: with 10 rows loaded and positions 3 to 10 visible, lastItem
                // is 3 + 8 - 1 = 10.
                if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
                    // pageNo is raised before the request so the request carries the new page; the
                    // failure and empty-page paths lower it again.
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    delivertNoticeList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * 外调接口 获取送货信息列表
     */
    private void delivertNoticeList() {

        showProgressDialog("正在获取...");
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
        dataMap.put("page", pageNo);
        dataMap.put("limit", 10);

        if (state != 4) {
            dataMap.put("hasLad", state);//等于4的时候是查询全部
        }
        final RequestBean bean = new RequestBean();

        bean.setRequestDataMap(dataMap);
        bean.setParseClass(ShdParserBean.class);
        ServerUtil.delivertNoticeList(bean, new DataCallbackListener() {
            @Override
            public void processData(int status, final Object paramObject) {
                RunMainThread(status, new SuccessListener() {
                    @Override
                    public void Success() {
                        ShdParserBean shdParserBean = (ShdParserBean) paramObject;
                        if (shdParserBean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (shdParserBean.getCode() == 0) {
                            refreshUI(shdParserBean);
                        } else {
                            showToastShort(shdParserBean.getMessage());
                            // Calls fail() so that a server-side error undoes the page increment
                            // and resets the footer in the same way as a transport failure.
                            fail();
                        }

                    }

                    @Override
                    public void fail() {
                        // The check keeps pageNo at 1 or above, so a failed first page is still
                        // requested as page 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        tip_Tv.setText("点击加载更多");
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Appends one page to the adapter's list and sets the footer state. An empty page shows the
     * end-of-list text and steps pageNo back, so the next scroll asks for the same page again. For
     * example, if page 3 comes back empty, pageNo drops to 2 and the next load requests page 3
     * again.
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
        // Rows are only ever appended, never replaced, so the list keeps every page loaded so far.
        if (adapter != null) {
            adapter.getData().getData().addAll(result.getData());//将当前页的数据新增到ListView上
            adapter.notifyDataSetChanged();
        }

        //----------数量显示----------
        switch (state) {
            case 1:
                count.setText("待委托送货（" + result.getCount() + "）");
                break;
            case 2:
                count.setText("已委托送货（" + result.getCount() + "）");
                break;
        }


    }
}
