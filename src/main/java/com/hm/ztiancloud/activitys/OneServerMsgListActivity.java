/*
 * Pages through the articles of one public account in a list with a loading footer. initView reads
 * KEY_ID and KEY_TITLE, builds the footer and wraps the shared data bean in the adapter. initData
 * requests page 1 and installs the click and scroll listeners. When the list comes to rest on its
 * last row and nothing is loading, the scroll listener advances pageNo and asks for the next page.
 * refreshUI appends each page to the adapter's list and updates the footer, while failures and
 * empty pages step pageNo back so the same page is asked for again.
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
import com.hm.ztiancloud.adapters.OneServerMsgListDataAdapter;
import com.hm.ztiancloud.domains.PublicArticleBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class OneServerMsgListActivity extends BasicActivity {

    private ListView listview;
    private OneServerMsgListDataAdapter adapter;

    private int id;
    /**
     * 1-based page number, sent as pageNum. It is raised before a request and lowered again when
     * that request fails or comes back empty.
     */
    private int pageNo = 1;
    /**
     * Adapter position of the last visible row, footer included, kept current by onScroll.
     */
    private int lastItem;
    /**
     * Set just before each request and cleared in both outcomes, so scrolling cannot start a
     * second request while one is pending.
     */
    private boolean loading;
    private View footer;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;

    /**
     * Shared with the adapter, which appends pages into this bean's list in place.
     */
    private PublicArticleBean data = new PublicArticleBean();


    @Override
    protected void initView() {
        setContentView(R.layout.activity_server_msg_list);
        showBack();
        String title = getIntent().getStringExtra("KEY_TITLE");
        id = getIntent().getIntExtra("KEY_ID",-1);
        // finish() does not return from this method, so setup continues after the toast.
        if(id==-1){
            showToastShort("数据传输异常");
            finish();
        }
        showTitle(title);
        showRightImg(R.mipmap.public_person, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only KEY_ID is passed, so the info screen fills itself from its own server
                // request.
                startActivity(new Intent(OneServerMsgListActivity.this,OneServerInfoActivity.class).putExtra("KEY_ID",id));
            }
        });

        listview = (ListView)findViewById(R.id.listview);
        footer = View.inflate(this,R.layout.loadmore,null);
        loadmore = (LinearLayout)footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar)footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView)footer.findViewById(R.id.tip_Tv);
        listview.addFooterView(footer);
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
        // The adapter holds the same bean instance, which refreshUI later extends through
        // adapter.getData().
        adapter = new OneServerMsgListDataAdapter(data);
        listview.setAdapter(adapter);
    }
    private void getArticleByPublicAccount(final int paId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("paId",paId);
        map.put("pageNum", pageNo);
        // Fixed page size of 20 articles per request.
        map.put("pageSize", 20);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token","android_monitor");
        }
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(PublicArticleBean.class);
        // Set before the call goes out, so a scroll that lands while the request is in flight is
        // ignored.
        loading = true;
        ServerUtil.getArticleByPublicAccount(bean,new DataCallbackListener(){

            @Override
            public void processData(final int statusCode,final Object paramObject) {
                RunMainThread(statusCode,new SuccessListener(){

                    @Override
                    public void Success() {
                        loading = false;
                        PublicArticleBean bean = (PublicArticleBean)paramObject;
                        if("0000".equals(bean.getCode())){
                            refreshUI(bean);
                        }else{
                            showToastShort(bean.getText());
                            // Reuses fail() so a server error also clears loading, steps the page
                            // back and resets the footer.
                            fail();
                        }
                    }

                    @Override
                    public void fail() {
                        loading = false;
                        // Example: a failed request for page 3 sets pageNo to 2, so the next
                        // scroll raises it to 3 and retries that page. Page 1 is never lowered.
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

    @Override
    protected void initData() {
        getArticleByPublicAccount(id);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view has no article behind it
                if (position >= adapter.getData().getData().size()) {
                    return;
                }
                // The list has no header view, so positions 0 to size-1 map directly onto the
                // article list.
                startActivity(new Intent(OneServerMsgListActivity.this, ArticleDetailWebActivity.class).putExtra("KEY_ID",adapter.getData().getData().get(position).getId()));
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Example: with 20 articles the footer sits at position 20. If the first visible
                // row is 12 and 9 rows show, lastItem is 12+9-1=20, which matches the count when
                // the adapter reports one row per article.
                if (!loading && adapter.getCount() == lastItem && arg1 == SCROLL_STATE_IDLE) {
                    pageNo++;
//                  加载更多数据
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getArticleByPublicAccount(id);
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                // arg1 is the first visible position and arg2 the number of visible rows.
                lastItem = arg1 + arg2 - 1;
            }
        });
    }
    private void refreshUI(PublicArticleBean result) {
        // An empty page shows "no more" and steps pageNo back, so a later scroll asks for the same
        // page again.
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
        // Rows are appended, never replaced, so each page adds to the rows already shown.
        if (adapter != null) {
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
