/*
 * Shows the current driver's records for one car in a list, fetched from one of two endpoints
 * chosen by whether a BASENAME extra came with the intent. The request is sent from initData. A
 * successful response replaces the adapter through refreshUI. Tapping a row opens
 * SjZzthDetailActivity for that row, sets RESULT_OK and closes this screen. The activity listens
 * on EventBus from initView until onDestroy and finishes itself when one of two close events
 * arrives.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SjDthListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SjReadythtActivity extends BasicActivity {

    private ListView listview;
    /**
     * Null until the first successful response. The click listener reads rows from the bean held
     * by this adapter, by list position.
     */
    private SjDthListDataAdapter adapter;
    /**
     * Read from the intent in initData. It decides which endpoint is called and is forwarded
     * unchanged to the detail screen.
     */
    private String basename;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. Without the unregister, the bus would
        // keep this finished activity and keep delivering events to it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_sj_readytht);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
        if (null == eventBusCarrier) {
            return;
        }
        // Only these two event types close the screen. Any other type is ignored.
        if (eventBusCarrier.getEventType().equals("Event_WJC_Close_Th")
                ||
                eventBusCarrier.getEventType().equals("Event_Close_Th")
                ) {
            finish();
        }
    }

    @Override
    protected void initData() {
        showBack();
        listview = (ListView) findViewById(R.id.listview);
        // Position i indexes the same list the adapter was built from, so row i on screen matches
        // record i in the bean.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(SjReadythtActivity.this, SjZzthDetailActivity.class)
                        .putExtra("KEY_ID", adapter.getData().getData().get(i).getId()).
                                putExtra("KEY_INFO", adapter.getData().getData().get(i).getSubNo()).
                                putExtra("KEY_TEXT", adapter.getData().getData().get(i).getDisplistNo())
                                .putExtra("BASENAME", basename)
                );
                // If the caller started this screen for a result, it receives RESULT_OK when a
                // record has been picked.
                setResult(RESULT_OK);
                finish();
            }
        });
        // carId may be missing. In that case the request simply leaves out the carId parameter.
        String carId = getIntent().getStringExtra("KEY_ID");
        basename = getIntent().getStringExtra("BASENAME");
        // When UtilityTool.isNotNull accepts basename, the ntlb endpoint is used; otherwise the lb
        // endpoint is used. Both requests carry the same parameters.
        if (UtilityTool.isNotNull(basename)) {
            getNtlbDetailList(carId);
        } else {
            getlbDetailList(carId);
        }
    }

    /**
     * Sends driverId, taken from the login token stored in shared preferences and read through
     * JwtCloudUtils, plus an optional carId and a fixed state of 1. Code 200 goes to refreshUI;
     * any other code shows the server message. The fail branch does nothing.
     */
    private void getlbDetailList(String carId) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        if (UtilityTool.isNotNull(carId)) {
            linkedHashMap.put("carId", carId);
        }
        linkedHashMap.put("state", 1);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(linkedHashMap);
        requestBean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.getlbDetailList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                RunMainThread(i, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarDetailListParserBean SjCarDetailListParserBean = (SjCarDetailListParserBean) o;
                        if (200 == SjCarDetailListParserBean.getCode()) {
                            refreshUI(SjCarDetailListParserBean);
                        } else {
                            showToastShort(SjCarDetailListParserBean.getMessage());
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
     * Same request and response handling as getlbDetailList, only sent through
     * ServerUtil.getntlbDetailList.
     */
    private void getNtlbDetailList(String carId) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        if (UtilityTool.isNotNull(carId)) {
            linkedHashMap.put("carId", carId);
        }
        linkedHashMap.put("state", 1);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(linkedHashMap);
        requestBean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.getntlbDetailList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                RunMainThread(i, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarDetailListParserBean SjCarDetailListParserBean = (SjCarDetailListParserBean) o;
                        if (200 == SjCarDetailListParserBean.getCode()) {
                            refreshUI(SjCarDetailListParserBean);
                        } else {
                            showToastShort(SjCarDetailListParserBean.getMessage());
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
     * Each call builds a fresh adapter from the whole response, replacing any earlier list. An
     * empty data list stores nothing and leaves an empty list on screen.
     */
    private void refreshUI(SjCarDetailListParserBean SjCarDetailListParserBean) {
        if (SjCarDetailListParserBean.getData().size() > 0) {
            // Stores the first record's IC card number in shared preferences, using the logged-in
            // account name as the key.
            UtilityTool.saveStringToMainSP(this, getLoginBean().getAccount(), SjCarDetailListParserBean.getData().get(0).getIcCardNo());
        }
        adapter = new SjDthListDataAdapter(SjCarDetailListParserBean);
        listview.setAdapter(adapter);
    }

}
