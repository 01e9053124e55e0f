/*
 * Lets the user pick a day from a paged calendar list and book it through getCake. initView wires
 * the list, footer, scroll paging and the item and button listeners, and initData reads the
 * "KEY_FLAG" extra and loads page 1 through getCakeCalendar. refreshUI replaces the data on page 1
 * and appends later pages, while isLoading limits scroll paging to one request at a time. Picking
 * a day stores it in datetime and selects okBtn, whose selected state gates the booking request. A
 * successful booking lowers a stored counter, opens HasOrderActivity and leaves this screen.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.CakeDaysListDataAdapter;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.CakeCalendarParser;
import com.hm.ztiancloud.listeners.GridItemOnItemListener;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class CakeSelectDayActivity extends BasicActivity {

    private ListView listview;
    private View footer;
    private LinearLayout loadmore; // 包含的子控件
    private int pageNo = 1;
    private int lastItem;
    /**
     * True from the start of getCakeCalendar until its callback runs, on success or failure; the
     * scroll listener checks it so only one page request is in flight.
     */
    private boolean isLoading;

    private ProgressBar progressBar;
    private TextView tip_Tv;
    private CakeDaysListDataAdapter adapter;
    /**
     * Holds all loaded calendar data; replaced by the page-1 response and then grown by later
     * pages, so the adapter is re-pointed with setResult after each refresh.
     */
    private CakeCalendarParser result = new CakeCalendarParser();
    private TextView yuyueTime;
    private Button okBtn;
    /**
     * Chosen day as Key plus "-" and the two-digit day; only meaningful once okBtn is selected.
     */
    private String datetime;
    /**
     * Non-zero when the "KEY_FLAG" extra is set; in that case both the calendar and booking
     * requests carry "year" = 1.
     */
    private int flag;

    private TextView birthday;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cake_select_day);
        showTitle("\u86cb\u7cd5\u9884\u7ea6");
        showBackWithText("\u4f01\u4e1a\u670d\u52a1");
        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);
        yuyueTime = findViewById(R.id.yuyueTime);
        birthday = findViewById(R.id.birthday);

        okBtn = findViewById(R.id.okBtn);
        listview.addFooterView(footer);// 注意一定要在setAdapter之前添加！否则报错！
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("\u6b63\u5728\u52a0\u8f7d...");

        adapter = new CakeDaysListDataAdapter(result);
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() { // 滚动状态发生变化执行

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With the records plus the footer, lastItem reaches getCount() when the footer is
                // the last visible row; e.g. 10 rows, first visible 5 and 6 visible gives
                // 5+6-1=10. The load starts only when scrolling stops and no request is running.
                if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("\u6b63\u5728\u52a0\u8f7d...");
                    getCakeCalendar();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1; // 最后一个可见项的索引
            }
        });

        adapter.setItemClickListener(new GridItemOnItemListener() {
            @Override
            public void processData(String Key, Object data) {
                if (data != null) {
                    CakeCalendarParser.CakeCalendarDataParser.CakeDay cakeDay = (CakeCalendarParser.CakeCalendarDataParser.CakeDay) data;
                    // Key is joined with the zero-padded day, so day 7 adds "-07" and day 15 adds
                    // "-15".
                    datetime = Key.concat("-" + String.format("%02d", cakeDay.getDay()));
                    String time = "\u9884\u7ea6\u9886\u53d6\u65f6\u95f4\uff1a\n".concat(datetime);
                    yuyueTime.setText(time);
                    // The selected state is what the OK button checks before booking.
                    okBtn.setSelected(true);
                }
                // Called even for a null item, so the list redraws after every click.
                adapter.notifyDataSetChanged();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When pressTimes() returns true, the click is dropped before any other check.
                if(pressTimes()){
                    return;
                }

                // Not selected means no day has been picked yet, so no request is sent.
                if (view.isSelected()) {
                    getCake(datetime);
                } else {
                    showToastShort("\u8bf7\u9009\u62e9\u9884\u7ea6\u65f6\u95f4");
                }

            }
        });


    }

    @Override
    protected void initData() {
        flag = getIntent().getIntExtra("KEY_FLAG", 0);
        getCakeCalendar();
    }

    /**
     * Builds the request for page pageNo; the token is the device id, or a fixed fallback string
     * if reading the id throws, so the request still goes out.
     */
    private void getCakeCalendar() {
        isLoading = true;
        LinkedHashMap<String, Object> requestMap = new LinkedHashMap<String, Object>();
        requestMap.put("pageNum", pageNo);
        if (flag != 0) {
            requestMap.put("year", 1);
        }

        requestMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestMap);
        requestBean.setParseClass(CakeCalendarParser.class);

        ServerUtil.getCakeCalendar(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object responseObject) {
                RunMainThread(statusCode,
                        new SuccessListener() {
                            @Override
                            public void Success() {
                                isLoading = false;
                                CakeCalendarParser CakeCalendarParser = (CakeCalendarParser) responseObject;
                                String code = CakeCalendarParser.getCode();
                                // Success is the string code "0000". Missing data or any other
                                // code rolls pageNo back (never below 1) so the next scroll asks
                                // for the same page.
                                if ("0000".equals(code)) {
                                    if (CakeCalendarParser.getData() == null) {
                                        if (pageNo > 1) {
                                            pageNo = pageNo - 1;
                                        }
                                        return;
                                    }
                                    refreshUI(CakeCalendarParser);
                                } else {
                                    showToastShort(CakeCalendarParser.getText());
                                    if (pageNo > 1) {
                                        pageNo = pageNo - 1;
                                    }
                                }
                            }

                            @Override
                            public void fail() {
                                // Clearing isLoading here too lets the user retry by scrolling
                                // after a transport failure.
                                isLoading = false;
                                if (pageNo > 1) {
                                    pageNo = pageNo - 1;
                                }
                            }
                        });
            }
        });
    }

    /**
     * Books the given day by sending the date, the optional year, userId and token; the reply is
     * read as a plain BaseParserBean.
     */
    private void getCake(final String date) {
        showProgressDialog("\u8bf7\u7a0d\u540e...");
        LinkedHashMap<String, Object> requestMap = new LinkedHashMap<String, Object>();
        requestMap.put("date", date);
        if (flag != 0) {
            requestMap.put("year", 1);
        }

        requestMap.put("date", date);
        requestMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestMap);
        requestBean.setParseClass(BaseParserBean.class);

        ServerUtil.getCake(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object responseObject) {
                RunMainThread(statusCode,
                        new SuccessListener() {
                            @Override
                            public void Success() {
                                BaseParserBean bookResult = (BaseParserBean) responseObject;
                                String code = bookResult.getCode();
                                if ("0000".equals(code)) {
                                    showDefineToast("\u9884\u7ea6\u6210\u529f");
                                    setResult(RESULT_OK);
                                    // Lowers the count stored under SP_MAIN_BIRTHDAY_NUMS by one
                                    // for each successful booking, starting from the default 0
                                    // when nothing is stored.
                                    int birthday_num = UtilityTool.getIntFromMainSP(CakeSelectDayActivity.this, "SP_MAIN_BIRTHDAY_NUMS", 0);
                                    --birthday_num;
                                    UtilityTool.saveIntToMainSP(CakeSelectDayActivity.this, "SP_MAIN_BIRTHDAY_NUMS", birthday_num);
                                    // The booked date and status 2 go to HasOrderActivity, and
                                    // back() closes this screen after RESULT_OK has been set for
                                    // the caller.
                                    startActivity(new Intent(CakeSelectDayActivity.this, HasOrderActivity.class).putExtra("KEY_VALUE", date).putExtra("KEY_STATUS", 2));
                                    back();
                                } else {
                                    showToastShort(bookResult.getText());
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
     * Page 1 swaps in the whole response and shows its appointDate in birthday; later pages append
     * their day list when it is non-null.
     */
    private void refreshUI(CakeCalendarParser result1) {
        if (pageNo == 1) {
            result = result1;
            String time = "\u5f53\u524d\u9886\u53d6\u65f6\u95f4\uff1a\n" + result1.getData().getAppointDate();
            birthday.setText(time);
        } else {
            if (result1.getData().getData() != null) {
                result.getData().getData().addAll(result1.getData().getData()); // 将新数据追加到listview后面
            }
        }

        // The footer shows the end tip when this page had no list or nothing is loaded at all, and
        // pageNo steps back. E.g. page 2 returning a null list after 5 loaded days leaves 5 rows
        // and returns pageNo to 1.
        if (result1.getData().getData() != null && result.getData().getData().size() != 0) {
            tip_Tv.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        } else {
            tip_Tv.setText("\u6ca1\u6709\u66f4\u591a\u4e86");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) {
                pageNo = pageNo - 1;
            }
        }

        // Needed because page 1 replaced result with a new object that the adapter did not hold.
        adapter.setResult(result);
        adapter.notifyDataSetChanged();
    }

}
