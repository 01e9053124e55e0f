/*
 * Shows the driver's delivery entries and opens the detail screen for the chosen one, closing this
 * screen afterwards. initData sets up the list click and requests data through
 * ServerUtil.getdevliverylbDetailList with the optional carId. A response with code 0 goes to
 * refreshUI, which saves the first entry's IC card number in the main preferences under the
 * logged-in account and installs the adapter. EventBus registration in initView and removal in
 * onDestroy bracket the subscriber, which finishes the screen on either of two close events.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SjDshListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjShCarDetailListParserBean;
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

/**
 * 准备送货的提货卡
 * */
public class SjReadyShActivity extends BasicActivity {

    private ListView listview;
    private SjDshListDataAdapter adapter;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_sj_readytht);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only Event_WJC_Close_Th and Event_Close_Th are handled; any other event type,
     * Event_REFRESHUI included, is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
        if (eventBusCarrier == null) {
            return;
        }
        if (eventBusCarrier.getEventType().equals("Event_WJC_Close_Th")) {
            finish();
        }
        if (eventBusCarrier.getEventType().equals("Event_Close_Th")) {
            finish();
        }
    }
    @Override
    protected void initData() {
        showBack();
        listview = (ListView) this.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i is read from the adapter built in refreshUI; no BASENAME extra is passed,
                // unlike the two pickup list screens.
                startActivity(new Intent(SjReadyShActivity.this,SjZzthDetailActivity.class)
                        .putExtra("KEY_ID",adapter.getData().getData().get(i).getId())
                        .putExtra("KEY_INFO",adapter.getData().getData().get(i).getSubNo())
                        .putExtra("KEY_TEXT",adapter.getData().getData().get(i).getDisplistNo()));
                // Reports RESULT_OK to the launching activity and closes this screen once the
                // detail screen is started.
                setResult(RESULT_OK);
                finish();
            }
        });

        /*进来获取数据*/
        String carId=getIntent().getStringExtra("KEY_ID");
        getlbDetailList(carId);
    }

    /**
     * 获取数据
     * */
    private void getlbDetailList(String carId) {
        // driverId comes from the login bean decoded from the stored token; carId is only added
        // when present, and state is always 1.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),
                "SP_MAIN_LOGINTOKEN")).getId());
        if (UtilityTool.isNotNull(carId)) {
            requestDataMap.put("carId", carId);
        }
        requestDataMap.put("state", 1);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        // The response is parsed as SjShCarDetailListParserBean, the delivery-list bean, rather
        // than the pickup-list bean used by the other screens.
        requestBean.setParseClass(SjShCarDetailListParserBean.class);

        ServerUtil.getdevliverylbDetailList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjShCarDetailListParserBean result = (SjShCarDetailListParserBean) paramObject;
                        // This endpoint treats code 0 as success, unlike the code 200 checked by
                        // the pickup lists; any other code shows the server message as a toast.
                        if (0 == result.getCode()) {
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
    private void refreshUI(SjShCarDetailListParserBean result) {

        // Writes only when the list is non-empty, so an empty response leaves any previously
        // stored card number in place; the key is the account of the logged-in user and the value
        // is the first row's getIcCardNo.
        if(result.getData().size()>0){
            UtilityTool.saveStringToMainSP(this,getLoginBean().getAccount(),result.getData().get(0).getIcCardNo());
        }

        // A new adapter replaces the old one on each successful load, and the click handler reads
        // rows from this adapter.
        adapter = new SjDshListDataAdapter(result);
        listview.setAdapter(adapter);
    }
}
