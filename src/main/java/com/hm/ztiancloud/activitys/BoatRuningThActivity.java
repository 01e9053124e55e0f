/*
 * Shows a paged list of boat transport records for the logged-in user, filtered by the status
 * passed in the start intent, and opens a detail screen for a tapped record. transList requests
 * one page of ten using the shared pageNo counter. refreshUI appends each page to the adapter's
 * list, and the scroll listener raises pageNo and calls transList again once the footer row comes
 * into view. Every failed or empty page steps pageNo back so the same page is requested next time.
 * On start it also fetches a notice and shows it in a dialog at most once a day per notice
 * version, and it finishes itself when either of two EventBus close events arrives.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.BoatDjdListDataAdapter;
import com.hm.ztiancloud.domains.BoatTransListParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.NoticeParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoatRuningThActivity extends BasicActivity {

    /**
     * Bean the adapter is built on; refreshUI appends each new page to it through
     * adapter.getData().getData().
     */
    private BoatTransListParserBean data = new BoatTransListParserBean();
    private ListView listview;
    private View footer;
    private LinearLayout loadmore; // 包含的子控件
    /**
     * 1-based page sent as "page"; raised before each scroll-triggered load and stepped back when
     * that load fails or comes back empty, never below 1.
     */
    private int pageNo = 1;
    /**
     * Position of the last visible row, footer included, as updated by onScroll; compared with the
     * adapter count to detect that the footer is on screen.
     */
    private int lastItem;
    private BoatDjdListDataAdapter adapter;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private TextView carNum;

    /**
     * List filter read from the "KEY_STATUS" extra (default 0) and sent as "type" with every page
     * request.
     */
    private int status = 0;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so refreshListViewUI only receives events
        // between these two calls.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_boat_readytht);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        showBack();
        status = getIntent().getIntExtra("KEY_STATUS", 0);
        listview = findViewById(R.id.listview);
        carNum = findViewById(R.id.carNum);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);
        listview.addFooterView(footer);// 注意一定要在setAdapter之前添加！否则报错！
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("\u6b63\u5728\u52a0\u8f7d...");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A position equal to the data size is the footer row, so the size check keeps footer
            // taps from indexing past the list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是底部加载栏时没有对应数据
                if (position < adapter.getData().getData().size()
                        && adapter.getData().getData().get(position) != null) {
                    String loadPortName = "";
                    // The detail screen needs both ports in one string, so a record for which
                    // UtilityTool.isNull reports either port name is rejected with a toast instead
                    // of being opened.
                    if (UtilityTool.isNull(adapter.getData().getData().get(position).getLoadPortName())
                            || UtilityTool.isNull(adapter.getData().getData().get(position).getDiscPortName())) {
                        showToastShort("\uff0c\u6570\u636e\u5f02\u5e38\uff0c\u6e2f\u53e3\u6570\u636e\u4e0d\u80fd\u4e3a\u7a7a");
                        return;
                    }
                    // Load port A and discharge port B become "A,B", sent as KEY_VALUE together
                    // with the record id as KEY_ID.
                    loadPortName = adapter.getData().getData().get(position).getLoadPortName().concat(",")
                            .concat(adapter.getData().getData().get(position).getDiscPortName());
                    startActivity(
                            new Intent(BoatRuningThActivity.this, BoatDetailActivity.class)
                                    .putExtra("KEY_ID", adapter.getData().getData().get(position).getId())
                                    .putExtra("KEY_VALUE", loadPortName));


                }
            }
        });

        // The adapter and footer are in place before the first transList, because its callback
        // writes into both.
        adapter = new BoatDjdListDataAdapter(data);
        listview.setAdapter(adapter);
        transList();

        listview.setOnScrollListener(new AbsListView.OnScrollListener() { // 滚动状态发生变化执行

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // When getCount() equals the number of records, the footer sits at that position,
                // so lastItem matches only while the footer is visible; e.g. 10 records, first
                // visible 3 and 8 visible gives 3+8-1=10. The next page is requested once
                // scrolling stops there.
                if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("\u6b63\u5728\u52a0\u8f7d...");
                    transList();

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1; // 最后一个可见项的索引

            }
        });
        notice();
    }

    /**
     * Requests page pageNo with ten rows for the logged-in user and the status filter; the reply
     * is parsed as BoatTransListParserBean and handled on the main thread through RunMainThread.
     */
    private void transList() {
        showProgressDialog("\u8bf7\u7a0d\u5019...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("page", pageNo);
        map.put("limit", 10);
        map.put("userId", getLoginBean().getId());
        map.put("type", status);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(BoatTransListParserBean.class);
        ServerUtil.transList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object responseObject) {
                RunMainThread(statusCode,
                        new SuccessListener() {
                            @Override
                            public void Success() {
                                BoatTransListParserBean result = (BoatTransListParserBean) responseObject;
                                // A null parse result and a non-zero code are handled like a
                                // failure: pageNo is rolled back so the next scroll retries the
                                // same page, and the footer indicators are hidden.
                                if (result == null) {
                                    showToastShort("\u6570\u636e\u5f02\u5e38\uff0c\u60a8\u7684\u8d26\u53f7\u53ef\u80fd\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff01\uff01");
                                    if (pageNo > 1) {
                                        pageNo = pageNo - 1;
                                    }
                                    progressBar.setVisibility(View.INVISIBLE);
                                    tip_Tv.setVisibility(View.INVISIBLE);
                                } else {
                                    if (result.getCode() == 0) {
                                        refreshUI(result);
                                    } else {
                                        showToastShort(result.getMessage());
                                        if (pageNo > 1) {
                                            pageNo = pageNo - 1;
                                        }
                                        progressBar.setVisibility(View.INVISIBLE);
                                        tip_Tv.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void fail() {
                                // Same rollback on a transport failure; page 1 is never lowered.
                                if (pageNo > 1) {
                                    pageNo = pageNo - 1;
                                }
                                progressBar.setVisibility(View.INVISIBLE);
                                tip_Tv.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        });
    }

    /**
     * Applies one successful page. An empty page shows the end tip and steps pageNo back so a
     * later scroll retries that page instead of skipping past it. A non-empty page titles the
     * screen from its first record's ship name and hides the footer indicators.
     */
    private void refreshUI(BoatTransListParserBean result) {
        if (result.getData().size() == 0) {
            tip_Tv.setText("\u6ca1\u6709\u66f4\u591a\u4e86");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) {
                pageNo = pageNo - 1;
            }
        } else {
            // Uses the first record of the newest page, so the title follows the most recently
            // loaded page.
            carNum.setText(result.getData().get(0).getShipName() + "-\u6b63\u5728\u8fdb\u884c");
            tip_Tv.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }
        if (adapter != null) {
            // Records are appended, never replaced, so page 2 follows page 1; an empty page adds
            // nothing.
            adapter.getData().getData().addAll(result.getData()); // 将新数据追加到listview后面
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread; either close event type finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
        if (eventBusCarrier == null) {
            return;
        }
        if (eventBusCarrier.getEventType().equals("Event_WJC_Close_Th") || eventBusCarrier.getEventType().equals("Event_Close_Th")) {
            finish();
        }
        if (eventBusCarrier.getEventType().equals("Event_REFRESHUI")) {
        }
    }

    /**
     * Fetches the notice of type 3. When the body code is HTTP_OK (200), it decides whether to
     * show the notice from two per-account preference entries: the last shown version under
     * account+"BoatNotice" and the last shown day under account+"BoatShowNotice".
     */
    private void notice() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("type", 3);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(NoticeParserBean.class);

        ServerUtil.notice(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object responseObject) {
                RunMainThread(statusCode,
                        new SuccessListener() {
                            @Override
                            public void Success() {
                                NoticeParserBean result = (NoticeParserBean) responseObject;
                                if (result == null) {
                                    return;
                                }
                                if (HttpURLConnection.HTTP_OK == result.getCode()) {
                                    String noticeStr = UtilityTool.getStringFromMainSP(App.getContext(), getLoginBean().getAccount().concat("BoatNotice"));

                                    String showNoticeStr = UtilityTool.getStringFromMainSP(App.getContext(), getLoginBean().getAccount().concat("BoatShowNotice"));
                                    String currntTime = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd");

                                    // Returns early only when the version is not new (missing or
                                    // equal to the stored one) and a notice was already shown
                                    // today. E.g. stored version v1 shown today: a reply of v1
                                    // returns here and v2 goes on. If the stored day is earlier
                                    // than today, even v1 goes on, so an unchanged notice
                                    // reappears once a day.
                                    if (!(result.getData() != null && result.getData().getVersion() != null
                                            && !result.getData().getVersion().equals(noticeStr)) && showNoticeStr.equals(currntTime)) {
                                        return;
                                    }

                                    // Today's date is stored before the version check, so a reply
                                    // without a version still marks the day as handled and shows
                                    // no dialog.
                                    UtilityTool.saveStringToMainSP(App.getContext(), getLoginBean().getAccount().concat("BoatShowNotice"), currntTime);

                                    if (result.getData() != null && result.getData().getVersion() != null) {
                                        // Storing the version before showing the dialog keeps the
                                        // same version from being shown again later that day.
                                        UtilityTool.saveStringToMainSP(App.getContext(), getLoginBean().getAccount().concat("BoatNotice"), result.getData().getVersion());

                                        Dialog waringdialog = DialogUtil.showSelfDefineViewDialogCenter(BoatRuningThActivity.this, R.layout.dialog_hbwarning);
                                        setWarningDialog(waringdialog, result);
                                        waringdialog.show();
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


    /**
     * Fills the dialog's destnation view with the notice text and makes the OK button dismiss it;
     * data.getData() is non-null here because notice only calls this after checking it.
     */
    private void setWarningDialog(final Dialog waringdialog, NoticeParserBean data) {
        TextView destnation = (TextView) waringdialog.findViewById(R.id.destnation);
        final Button okBtn = (Button) waringdialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waringdialog.dismiss();
            }
        });
        destnation.setText(data.getData().getNotice());
    }

}
