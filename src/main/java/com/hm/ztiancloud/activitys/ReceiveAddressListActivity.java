/*
 * Shows the user's receiving addresses in a paged list and sends the add button and every row tap
 * to AddReceiveAddressActivity. getArticleStream asks the server for page pageNo, 20 items, for
 * the logged-in user, and hands a successful reply to refreshUI. refreshUI appends the items to
 * the adapter's data and sets the load-more footer text. The request, the reply handling and the
 * adapter share pageNo and the bean in data.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.ReceiveAddressListDataAdapter;
import com.hm.ztiancloud.domains.ArticleStreamParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class ReceiveAddressListActivity extends BasicActivity {
    private ListView listview;
    private TextView add_address;
    private ReceiveAddressListDataAdapter adapter;
    private TextView tip_Tv;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    /**
     * 1-based page number sent as pageNum; refreshUI steps it back when a later page comes back
     * empty, so the next request asks for that page again.
     */
    private int pageNo = 1;
    /**
     * Handed to the adapter at construction; replies are merged through
     * adapter.getData().getData() rather than assigned here.
     */
    private ArticleStreamParserBean data = new ArticleStreamParserBean();
    private int lastItem;
    private View footer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_receive_address_list);
        showBack();
        listview =(ListView) findViewById(R.id.listview);
        add_address = (TextView) findViewById(R.id.add_address);
        adapter = new ReceiveAddressListDataAdapter(data);
        listview.setAdapter(adapter);
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReceiveAddressListActivity.this,AddReceiveAddressActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                // Every row opens the same add screen; the tapped position is not passed on.
                startActivity(new Intent(ReceiveAddressListActivity.this,AddReceiveAddressActivity.class));
            }
        });
    }


    private void getArticleStream() {
        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        data.put("pageNum", pageNo);
        data.put("pageSize", 20);
        // The token falls back to "android_monitor" whenever getDeviceId throws, so the request is
        // still sent.
        try {
            data.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            data.put("token", "android_monitor");
        }
        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(data);
        rb.setParseClass(ArticleStreamParserBean.class);
        ServerUtil.getArticleStream(rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    public void Success() {
                        ArticleStreamParserBean bean = (ArticleStreamParserBean) paramObject;
                        // Only the code "0000" counts as success; any other code shows the
                        // server's text and leaves the list unchanged.
                        if ("0000".equals(bean.getCode())) {
                            // On the first page the newest item's publishTime is logged and saved
                            // under "LatestTime" in the main preferences.
                            if (bean.getData().size() > 0 && pageNo == 1) {//最新的一条
                                UtilityTool.Logcat("LatestTime" + bean.getData().get(0).getPublishTime());
                                UtilityTool.saveStringToMainSP(ReceiveAddressListActivity.this, "LatestTime", bean.getData().get(0).getPublishTime() + "");
                            }
                            refreshUI(bean);
                        } else {
                            showToastShort(bean.getText());
                        }
                    }

                    @Override
                    public void fail() {


                    }
                });

            }
        });
    }

    /*更新UI*/
    private void refreshUI(ArticleStreamParserBean result) {

        // An empty page shows "no more": if page 3 returns 0 items, pageNo drops to 2, while an
        // empty first page leaves pageNo at 1.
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
        // Items are appended, so earlier pages stay in the list before the adapter is told to
        // redraw.
        if (adapter != null) {
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
