/*
 * Lists the logged-in user's transport records ten at a time and opens the detail screen for a
 * tapped record. initData builds the footer and adapter, requests page 1 through transList, and
 * installs a scroll listener that raises pageNo and requests the next page once the footer comes
 * into view. refreshUI appends each successful reply. Failures and empty pages step pageNo back,
 * so the same page is asked for again. The activity registers with EventBus in initView,
 * unregisters in onDestroy, and finishes itself when an Event_Close_Activity event arrives.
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
import com.hm.ztiancloud.adapters.BoatDjdListDataAdapter;
import com.hm.ztiancloud.domains.BoatTransListParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectBoatThdActivity extends BasicActivity {
    private ListView listview;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private int lastItem;
    private View footer;
    private BoatDjdListDataAdapter adapter;
    /**
     * Backing bean handed to the adapter. Its inner list accumulates every loaded page.
     */
    private BoatTransListParserBean data = new BoatTransListParserBean();

    private int pageNo = 1;

    @Override
    protected void initView() {
        // Registering here pairs with the unregister call in onDestroy, which bounds how long this
        // screen receives events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_select_boat_thd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if (carrier == null) {
            return;
        }

        // Events arrive on the main thread, and any type other than the close event is ignored.
        String type = carrier.getEventType();
        if (type.equals("Event_Close_Activity")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        showBack();
        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);

        listview.addFooterView(footer);//这句一定要在setAdapter前面调用
        // The footer starts in its loading state because the first page is requested at the end of
        // this method.
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rejects taps on the footer, whose position equals the data size, and on null
                // entries.
                if (position >= adapter.getData().getData().size() || adapter.getData().getData().get(position) == null) {
                    return;
                }

                // Both port names are needed to build the KEY_VALUE extra, so a record missing
                // either one only shows a toast.
                if (UtilityTool.isNull(adapter.getData().getData().get(position).getLoadPortName()) || UtilityTool.isNull(adapter.getData().getData().get(position).getDiscPortName())) {
                    showToastShort("数据异常，港口数据不能为空");
                    return;
                }

                // KEY_VALUE is the loading and discharge port names joined by a comma, so ports A
                // and B give "A,B". KEY_ID carries the record id.
                String value = adapter.getData().getData().get(position).getLoadPortName().concat(",").concat(adapter.getData().getData().get(position).getDiscPortName());
                startActivity(new Intent(SelectBoatThdActivity.this
                        , BoatDetailActivity.class).putExtra("KEY_ID", adapter.getData().getData().get(position).getId())
                        .putExtra("KEY_VALUE", value));

            }
        });

        // The adapter must exist before transList runs, since refreshUI appends into it.
        adapter = new BoatDjdListDataAdapter(data);
        listview.setAdapter(adapter);
        transList();

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                // Loads more when scrolling has stopped and the last visible position equals the
                // adapter count. That position is the footer row when the count matches the number
                // of data rows.
                if (adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    transList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void transList() {
        showProgressDialog("请稍候...");
        // The query holds the current page, a page size of 10, the logged-in user's id, and type
        // fixed at 1.
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
        hashMap.put("page", pageNo);
        hashMap.put("limit", 10);
        hashMap.put("userId", getLoginBean().getId());
        hashMap.put("type", 1);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashMap);
        requestBean.setParseClass(BoatTransListParserBean.class);
        ServerUtil.transList(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int code, final Object paramObject) {

                RunMainThread(code, new SuccessListener() {

                    @Override
                    public void fail() {
                        // A failed request gives back the page taken by load-more, and the footer
                        // then offers loading again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        progressBar.setVisibility(View.GONE);
                        tip_Tv.setVisibility(View.VISIBLE);
                        tip_Tv.setText("点击加载更多");
                    }

                    @Override
                    public void Success() {
                        BoatTransListParserBean result = (BoatTransListParserBean) paramObject;

                        // A null reply only shows a toast. pageNo and the footer stay as they are.
                        if (result == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (result.getCode() == 0) {
                            refreshUI(result);
                        } else {
                            // A non-zero code shows the server's message field, then rolls back
                            // the same way fail() does.
                            showToastShort(result.getMessage());
                            fail();
                        }

                    }
                });
            }
        });
    }

    private void refreshUI(BoatTransListParserBean result) {
        // An empty page shows the end tip and steps pageNo back. If page 2 comes back empty after
        // a scroll, pageNo returns to 1 and the next scroll retries page 2.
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

        // Rows are only appended, and this screen never clears the list.
        if (adapter != null) {
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
