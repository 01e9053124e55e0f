/*
 * Shows a paged list of customers fetched from the server, loading more as the user scrolls to the
 * bottom and opening a detail screen on tap. The footer view doubles as the loading and "no more"
 * indicator. initData attaches the adapter and listeners, then requests page 1. compList sends
 * pageNo; refreshUI appends the result and updates the footer. An EventBus event resets pageNo and
 * reloads page 1. The registration made in initView is released in onDestroy.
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
import com.hm.ztiancloud.adapters.MyKhDataAdapter;
import com.hm.ztiancloud.domains.CompanyParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FwKhListActivity extends BasicActivity {

    private ListView listview;
    private View footer;
    private LinearLayout loadmore;
    private TextView tip_Tv;
    private ProgressBar progressBar;
    /**
     * Index of the last visible row, including the footer, written by onScroll and compared with
     * the adapter count in onScrollStateChanged.
     */
    private int lastItem;
    /**
     * One-based page requested by the next compList call; it is rolled back on failure or on an
     * empty page so the same page is retried.
     */
    private int pageNo = 1;
    private MyKhDataAdapter adapter;

    /**
     * Shared holder whose getData() list is appended to by refreshUI and read by the item click
     * handler through the adapter.
     */
    private CompanyParserBean data = new CompanyParserBean();

    @Override
    protected void initView() {
        // Must be matched by the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_fwkh_list);
        showBack();
        showRightBtn("添加/开通客户", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FwKhListActivity.this,AddKhUserActivity.class));
            }
        });
        listview=findViewById(R.id.listview);
        footer=View.inflate(this,R.layout.loadmore,null);
        loadmore=footer.findViewById(R.id.loadmore);
        progressBar=footer.findViewById(R.id.progressBar);
        tip_Tv=footer.findViewById(R.id.tip_Tv);
        // The footer sits after the data rows, so its position equals the data size.
        listview.addFooterView(footer);
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
    }

    @Override
    protected void initData() {
        adapter = new MyKhDataAdapter(data);
        adapter.setData(data);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // A tap on the footer yields position == size. Returning here avoids an
                // IndexOutOfBoundsException from get(position).
                if(position>=adapter.getData().getData().size()){
                    return;
                }
                CompanyParserBean.CompanyItemBean itemBean = adapter.getData().getData().get(position);
                startActivity(new Intent(FwKhListActivity.this,CompanyStepp2Activity.class).putExtra("KEY_OBJECT",itemBean));
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: 20 rows plus footer, firstVisible 0 and 21 visible gives lastItem 20.
                // With a count of 20 this matches, so the next page loads once scrolling stops.
                if(adapter.getCount()==lastItem && scrollState==SCROLL_STATE_IDLE){
                    pageNo=pageNo+1;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    compList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Zero-based position of the bottom visible row: first + count - 1.
                lastItem = (firstVisibleItem + visibleItemCount)-1;
            }
        });
        compList();
    }


    private void compList(){
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        // Each request asks for 20 rows of the current page.
        map.put("page",pageNo);
        map.put("limit",20);
        bean.setRequestDataMap(map);
        bean.setParseClass(CompanyParserBean.class);
        ServerUtil.compList(bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void fail() {
                        // Undo the increment from the scroll handler so the failed page is
                        // requested again. Page 1 is never decremented below 1.
                        if(pageNo>1){
                            pageNo=pageNo-1;
                        }
                        tip_Tv.setText("点击加载更多");
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void Success() {
                        CompanyParserBean temp = (CompanyParserBean)paramObject;
                        if(temp.getCode()==0){
                            // Rows are cleared only when page 1 succeeds, so after a refresh event
                            // the old list stays visible until new data arrives.
                            if(pageNo==1 && adapter.getData().getData().size()>0){
                                adapter.getData().getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            refreshUI(temp);
                        }else {
                            showToastShort(temp.getMsg());
                        }
                    }
                });
            }
        });
    }

    private void refreshUI(CompanyParserBean temp){

        // An empty page means the end was reached. pageNo drops back so a later scroll asks for
        // the same page again rather than skipping ahead.
        if(temp.getData().size()==0){
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if(pageNo>1){
                pageNo=pageNo-1;
            }
        }else {
            tip_Tv.setText("点击加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }

        if(adapter!=null){
            // New rows are appended to the shared list, never replacing it, so earlier pages stay
            // in place.
            adapter.getData().getData().addAll(temp.getData());
            adapter.notifyDataSetChanged();
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event){
        if(event==null){
            return;
        }
        if(event.getEventType().equals("Event_RefresDKList")){
            // The counter is reset and page 1 is reloaded.
            pageNo=1;
            compList();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
