/*
 * Shows the fund ledger as a paged list whose footer also serves as the loading indicator.
 * initView builds the list and footer. initData then attaches the adapter, wires two adapter
 * buttons to ZkSqListActivity and DkSqListActivity, and sends the first page request and the
 * unchecked-count request. When scrolling comes to rest on the footer, detailList requests the
 * next page; on success, refreshUI appends the rows and sumPrice refetches the money totals. The
 * scroll listener and the request callbacks share pageNo, loading and lastItem so that only one
 * page request is in flight at a time.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.CwMainDataAdapter;
import com.hm.ztiancloud.domains.AccountMoneyBean;
import com.hm.ztiancloud.domains.CwDetailListBean;
import com.hm.ztiancloud.domains.CwUnckeckNumsBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 资金台账
 *
 */
public class CwMainActivity extends BasicActivity {

    /**
     * Page number sent to the list endpoint, starting at 1. A scroll to the footer raises it, and
     * an empty page or a failed request lowers it again.
     */
    private int pageNo = 1;
    /**
     * True from the moment detailList builds a request until its callback runs Success or fail;
     * while it is set, the scroll listener starts no further page.
     */
    private boolean loading;
    private ListView listview;
    private CwMainDataAdapter adapter;
    private View footer;
    /**
     * Position of the last visible ListView row, footer included. It is updated on every onScroll
     * and compared with the adapter's count to tell when the footer is on screen.
     */
    private int lastItem;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    /**
     * Empty bean the adapter is built on; refreshUI appends each page into the list the adapter
     * returns from getData().getData().
     */
    private CwDetailListBean data = new CwDetailListBean();


    @Override
    protected void initView() {
        setContentView(R.layout.activity_cw_main);
        showBack();
        listview = findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);
        listview.addFooterView(footer);
        // The footer starts in its loading state because initData sends the first page request
        // straight away.
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
    }

    @Override
    protected void initData() {
        adapter = new CwMainDataAdapter(data);
        listview.setAdapter(adapter);

        adapter.setZkclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CwMainActivity.this,ZkSqListActivity.class));
            }
        });
        adapter.setDkclicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CwMainActivity.this,DkSqListActivity.class));
            }
        });

        //滑动监听
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped and the last visible row is
                // the footer, which sits just past the adapter's own rows. With 10 rows at
                // positions 0 to 9 and the footer at 10, first visible 3 plus 8 visible minus 1
                // gives lastItem 10, which equals getCount() and triggers the load.
                if (!loading && adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    detailList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
        // The requests are sent after setAdapter so their callbacks find the adapter in place;
        // sumPrice depends on this because it uses the adapter without a null check.
        detailList();
        getUnCheckNum();
    }

    /**
     * @description : 资金台账列表
     */
    private void detailList() {
        final LinkedHashMap<String, Object> map = new LinkedHashMap();
        RequestBean requestBean = new RequestBean();
        //请求参数
        map.put("page", pageNo);
        // Set before the request goes out, so a further idle scroll cannot queue a second page
        // while this one is pending.
        loading = true;
        // Each request asks for a fixed page size of 10 rows.
        map.put("limit", 10);
        requestBean.setRequestDataMap(map);
        //解析类设置
        requestBean.setParseClass(CwDetailListBean.class);
        ServerUtil.detailList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        loading = false;
                        CwDetailListBean parserBean = (CwDetailListBean) paramObject;
                        if (parserBean == null) {
                            showToastShort("接口返回数据异常");
                        } else {
                            // For this endpoint a code of 0 counts as success, and the totals are
                            // refreshed after every successful page.
                            if (parserBean != null && parserBean.getCode() == 0) {
                                refreshUI(parserBean);
                                sumPrice();
                            } else {
                                showToastShort(parserBean.getMessage());
                                // This calls the listener's own fail, so an error code also rolls
                                // back pageNo and resets the footer.
                                fail();
                            }
                        }
                    }

                    @Override
                    public void fail() {
                        loading = false;
                        // Undoes the increment made by the scroll listener so the same page is
                        // requested again next time; page 1 is never lowered.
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
     * @description : 查询未审核数量
     */
    private void getUnCheckNum() {
        final LinkedHashMap<String, Object> map = new LinkedHashMap();
        RequestBean requestBean = new RequestBean();
        //请求参数
        requestBean.setRequestDataMap(map);
        //解析类设置
        requestBean.setParseClass(CwUnckeckNumsBean.class);
        ServerUtil.getUnCheckNum(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CwUnckeckNumsBean parserBean = (CwUnckeckNumsBean) paramObject;
                        if (parserBean == null) {
                            showToastShort("接口返回数据异常");
                        } else if (parserBean.getCode() == 200) {
                            if (adapter != null) {
                                adapter.setUnckecknum(parserBean.getData().getUnCheckNum());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToastShort(parserBean.getMessage());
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
     * 界面刷新
     *
     * @param result
     */
    private void refreshUI(final CwDetailListBean result) {
        // An empty page means there is no more data: the footer shows a no-more message and pageNo
        // is wound back. If page 3 comes back empty, the counter returns to 2 and the next scroll
        // asks for page 3 again.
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

        if (adapter != null) {
            // Rows are appended rather than replaced, so pages build up in the order they arrive;
            // an empty result adds nothing.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Fetches the account totals with an empty parameter map and hands the parsed bean to the
     * adapter. A null result or a failure leaves the previous totals on screen.
     */
    private void sumPrice() {
        final LinkedHashMap<String, Object> map = new LinkedHashMap();
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        //解析类设置
        requestBean.setParseClass(AccountMoneyBean.class);
        ServerUtil.sumPrice(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        AccountMoneyBean moneyBean = (AccountMoneyBean) paramObject;
                        if (moneyBean != null) {
                            adapter.setMoneyBean(moneyBean);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }
}
