/*
 * Lists a driver's pickup entries for a state passed in as KEY_STATUS, sorted by status, and opens
 * the detail screen only for entries whose status is 4, 5 or 6. initData rejects a missing state,
 * then loads through ntlbNoCarList when BASENAME passes isNotNull and is not "CZ", and through
 * lbNoCarList otherwise. Both loaders pass a code-200 response to refreshUI, which sorts the rows
 * and installs the adapter. The activity registers with EventBus in initView and unregisters in
 * onDestroy; while registered it closes on three close events and reloads on Event_REFRESHUI.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SjLeftFactoryDthListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 离开工厂的司机提货界面
 * */
public class SjLeftFactoryThActivity extends BasicActivity {

    private ListView listview;
    private TextView carNum;
    private SjLeftFactoryDthListDataAdapter adapter;
    /**
     * State value sent with each request; -1 marks an intent without KEY_STATUS.
     */
    private int status;
    /**
     * Decides the endpoint at start and again on every Event_REFRESHUI, and is forwarded to the
     * detail screen on click.
     */
    private String basename;

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy; without that pairing EventBus would keep a
        // reference to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_sj_left_factoryth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        showBack();
        status = getIntent().getIntExtra("KEY_STATUS", -1);
        basename=getIntent().getStringExtra("BASENAME");
        // -1 is the default returned for a missing extra, so the screen shows an error toast and
        // closes; the return stops the list and the request from being set up.
        if (status == -1) {
            showToastShort("数据有误");
            finish();
            return;
        }
        listview = (ListView) this.findViewById(R.id.listview);
        carNum = (TextView) this.findViewById(R.id.carNum);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps on rows with any other status do nothing; unlike SjGoOnThActivity, this
                // screen stays open after starting the detail screen.
                if (adapter.getData().getData().get(i).getStatus().equals("4") || adapter.getData().getData().get(i)
                        .getStatus().equals(
                        "5") || adapter.getData().getData().get(i).getStatus().equals("6")) {
                    startActivity(new Intent(SjLeftFactoryThActivity.this, SjZzthDetailActivity.class)
                            .putExtra("KEY_ID", adapter.getData().getData().get(i).getId())
                            .putExtra("KEY_INFO", adapter.getData().getData().get(i).getSubNo())
                            .putExtra("KEY_TEXT", adapter.getData().getData().get(i).getDisplistNo())
                            .putExtra("BASENAME", basename));
                }
            }
        });
        // A basename that passes isNotNull and is not "CZ" selects ntlbNoCarList; a missing
        // basename or "CZ" selects lbNoCarList.
        if(UtilityTool.isNotNull(basename)&&!basename.equals("CZ")){
            ntlbNoCarList();
        }else{
            lbNoCarList();
        }
    }

    /**
     * 获取数据
     * */
    private void lbNoCarList() {
        // Shows the wait dialog before the request is sent.
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),
                "SP_MAIN_LOGINTOKEN")).getId());
        // No carId is sent here, and state is the KEY_STATUS value instead of a fixed 1.
        requestDataMap.put("state", status);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjCarDetailListParserBean.class);

        ServerUtil.lbNoCarList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarDetailListParserBean result = (SjCarDetailListParserBean) paramObject;
                        if (200 == result.getCode()) {
                            refreshUI(result);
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
     * 获取数据（BASENAME不为CZ时）
     * */
    private void ntlbNoCarList() {
        // Same request and response handling as lbNoCarList; only ServerUtil.ntlbNoCarList
        // differs.
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),
                "SP_MAIN_LOGINTOKEN")).getId());
        requestDataMap.put("state", status);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjCarDetailListParserBean.class);

        ServerUtil.ntlbNoCarList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarDetailListParserBean result = (SjCarDetailListParserBean) paramObject;
                        if (200 == result.getCode()) {
                            refreshUI(result);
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
     * 刷新界面
     * */
    private void refreshUI(SjCarDetailListParserBean result) {
        // Sorts the response list in place by status compared as strings, highest first, e.g. "4",
        // "6", "1" becomes "6", "4", "1".
        Collections.sort(result.getData(), new Comparator<SjCarDetailListParserBean
                .SjCarDetailDataBean>() {
            @Override
            public int compare(SjCarDetailListParserBean.SjCarDetailDataBean left,
                               SjCarDetailListParserBean.SjCarDetailDataBean right) {
                return right.getStatus().compareTo(left.getStatus());
            }
        });

        // The adapter wraps the sorted bean itself, so click positions follow the sorted order.
        adapter = new SjLeftFactoryDthListDataAdapter(result);
        listview.setAdapter(adapter);
    }

    /**
     * The three close events each finish the screen. Event_REFRESHUI reloads through the same
     * endpoint that basename picked at start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
        // A null carrier is ignored; the equals calls that follow require getEventType to be
        // non-null.
        if (eventBusCarrier == null) {
            return;
        }
        if (eventBusCarrier.getEventType().equals("Event_WJC_Close_Th")) {
            finish();
        }
        if (eventBusCarrier.getEventType().equals("Event_Close_Th")) {
            finish();
        }
        if (eventBusCarrier.getEventType().equals("Event_YCC_Close_Th")) {
            finish();
        }
        // Each event type is checked independently; a reload goes through the fetch method, which
        // shows the wait dialog again.
        if (eventBusCarrier.getEventType().equals("Event_REFRESHUI")) {
            if(UtilityTool.isNotNull(basename)&&!basename.equals("CZ")){
                ntlbNoCarList();
            }else{
                lbNoCarList();
            }
        }
    }
}
