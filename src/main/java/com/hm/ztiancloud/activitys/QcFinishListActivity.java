/*
 * Lists the current user's completed hold-cleaning records, loading them page by page, and opens a
 * record's detail on tap. getHistoryClean requests pages of 20 keyed by pageNo, and refreshUI
 * appends each page to the adapter's list. The scroll listener asks for the next page when the
 * list comes to rest with the footer row in view and no request is running. The loading flag and
 * pageNo are the shared state: pageNo is advanced before a request and rolled back on failure or
 * on an empty page, so the same page is asked for next time. Tapping a row chains a detail
 * request, then a progress request, and only then starts QcDetailActivity with the combined
 * record.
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
import com.hm.ztiancloud.adapters.QcListDataAdapter;
import com.hm.ztiancloud.domains.ProgressQcBean;
import com.hm.ztiancloud.domains.QcFinishListParserBean;
import com.hm.ztiancloud.domains.QcTransDetailParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class QcFinishListActivity extends BasicActivity {
    private ListView listview;
    private View footer;
    private LinearLayout loadmore;
    private TextView tip_Tv;
    private ProgressBar progressBar;
    private TextView searchbtn;
    private QcListDataAdapter adapter;
    /**
     * Adapter position of the last visible row. It is updated on every scroll event and compared
     * with the adapter count when scrolling stops.
     */
    private int lastItem;
    /**
     * Container, empty at first, that is handed to the adapter. Later pages are appended to the
     * list the adapter exposes.
     */
    private QcFinishListParserBean data = new QcFinishListParserBean();
    private TextView modelname;
    private String custNo;
    private int state = 0;
    //    分页加载
    private int pageNo = 1;
    /**
     * True while a page request is in flight. It blocks a second scroll-triggered request until
     * the callback clears it, in both the success and the fail paths.
     */
    private boolean loading = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_qcfinish_list);
        showBack();//显示返回按钮
        showTitle("");//显示标题
        modelname = (TextView) findViewById(R.id.modelname);
        listview = (ListView) findViewById(R.id.listview);

        // Footer row that shows loading progress or an end-of-list tip. Because it sits after the
        // data rows, tapping it gives a position equal to the data size.
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        listview.addFooterView(footer);
        // The footer starts in the loading state because the first page is requested at the end of
        // initView.
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");

        adapter = new QcListDataAdapter(data);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 底部加载栏不对应数据项
                if (position < adapter.getData().getData().size()) {
                    // The tapped record's trans_id starts the detail-then-progress chain.
                    getQcQcdetailInfo(adapter.getData().getData().get(position).getTrans_id());
                }
            }
        });

        getHistoryClean(getUserId_2());

    }


    /**
     * 查询历史清舱信息
     */
    private void getHistoryClean(String cleanerId) {
        loading = true;
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("cleanerId", cleanerId);
        // The page number starts at 1, and limit fixes the page size at 20.
        map.put("page", pageNo);
        map.put("limit", 20);

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(QcFinishListParserBean.class);

        ServerUtil.getHistoryClean(bean, new DataCallbackListener() {
            @Override
            public void processData(int state, final Object paramObject) {
                RunMainThread(state, new SuccessListener() {
                    @Override
                    public void Success() {
                        QcFinishListParserBean result = (QcFinishListParserBean) paramObject;
                        loading = false;
                        // A null parse result is reported as a possible login elsewhere, and the
                        // page number is rolled back.
                        if (result == null) {
                            rollbackPage();
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        // This list endpoint counts code 0 as success, unlike the detail and
                        // progress calls in this file, which check for 200.
                        if (result.getCode() == 0) {
                            refreshUI(result);
                        } else {
                            rollbackPage();
                            showToastShort(result.getMsg());
                        }
                    }

                    @Override
                    public void fail() {
                        loading = false;
                        rollbackPage();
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
                // Fires only when scrolling is idle, no load is running, and the last visible
                // position equals the adapter count, which is the footer row just past the data.
                // For example, with a count of 20 and 9 rows visible from row 12, lastItem is
                // 12+9-1 = 20, so the next page is requested.
                if (!loading && adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 滚动到底部，加载下一页
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getHistoryClean(getUserId_2());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void refreshUI(QcFinishListParserBean result) {
        // An empty page marks the end: the tip says there is no more. pageNo steps back, never
        // below 1, so scrolling again re-requests the same page. For example, an empty page 3
        // returns pageNo to 2, and the next scroll asks for 3 again.
        if (result.getData().size() == 0) {//加载为空
            tip_Tv.setText("没有更多了");
            tip_Tv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            if (pageNo > 1) {
                pageNo--;
            }
        } else {//有数据
            // A non-empty page hides both the spinner and the tip, so the footer shows nothing
            // until the next load.
            tip_Tv.setText("点击加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }

        if (adapter != null) {
            // Rows are appended, never replaced, so each page adds to what was already loaded.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Undoes the increment made before the request, keeping pageNo at 1 or more, and clears the
     * footer indicators.
     */
    private void rollbackPage() {
        if (pageNo > 1) {
            pageNo--;
        }
        progressBar.setVisibility(View.INVISIBLE);
        tip_Tv.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取清舱单据信息
     */
    private void getQcQcdetailInfo(String transId) {
        // A transId that UtilityTool.isNull flags stops here with a toast, before any progress
        // dialog is shown.
        if (UtilityTool.isNull(transId)) {
            showToastShort("数据异常，参数为空");
            return;
        }
        // This dialog stays open across both the detail and the progress request. It is dismissed
        // in the progress callback.
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", transId);

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(QcTransDetailParserBean.class);

        ServerUtil.getQcQcdetailInfo(bean, new DataCallbackListener() {
            @Override
            public void processData(int state, final Object paramObject) {
                RunMainThread(state, new SuccessListener() {
                    @Override
                    public void Success() {
                        QcTransDetailParserBean result = (QcTransDetailParserBean) paramObject;
                        if (result == null) return;
                        if (200 == result.getCode()) {
                            // The parsed detail is passed along so the progress call can attach
                            // state and progress to it before navigating.
                            getQcProgress(transId, result);
                        } else {
                            showToastShort(result.getMessage());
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
     * 获取当前进度状态
     */
    private void getQcProgress(String transId, final QcTransDetailParserBean detailParserBean) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", transId);

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(ProgressQcBean.class);

        ServerUtil.getQcProgress(bean, new DataCallbackListener() {
            @Override
            public void processData(int state, final Object paramObject) {
                RunMainThread(state, new SuccessListener() {
                    @Override
                    public void Success() {
                        ProgressQcBean result = (ProgressQcBean) paramObject;
                        dismissProgressDialog();
                        if (result == null) return;
                        if (200 == result.getCode()) {
                            int size = result.getData().getProcessesList().size();
                            // Navigation happens only when the progress list has at least one
                            // entry. The last entry's type becomes the record's state and the
                            // whole response is stored on the record. The record is then sent as
                            // the KEY_OBJECT extra that QcDetailActivity reads.
                            if (size > 0) {
                                UtilityTool.Logcat("当前流程状态：" + result.getData().getProcessesList().get(size - 1).getType());
                                detailParserBean.setState(result.getData().getProcessesList().get(size - 1).getType());
                                detailParserBean.setProgressQcBean(result);
                                startActivity(new Intent(QcFinishListActivity.this, QcDetailActivity.class)
                                        .putExtra("KEY_OBJECT", detailParserBean)
                                );
                            }
                        } else {
                            showToastShort(result.getMessage());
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
