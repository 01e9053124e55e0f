/*
 * Lists the driver's records filtered by a status passed in KEY_STATUS, merging the results of two
 * endpoints into one adapter. initData fires both requests. Whichever response arrives first
 * creates the adapter, and the second appends to it. When status is not 2, refreshUI can jump
 * straight to SjZzthDetailActivity for the first bound record whose status is 4 or 5, then finish.
 * EventBus events close the screen or reload both lists.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

public class SjRuningThActivity extends BasicActivity {

    /**
     * Taken from KEY_STATUS, with -1 when the extra is missing. It is sent as the state parameter
     * and controls both the label text and the auto-open check.
     */
    private int status;
    private ListView listview;
    /**
     * Null until the first successful response. After that, later responses add their records to
     * the list inside this adapter's bean.
     */
    private SjDthListDataAdapter adapter;
    private TextView carNum;

    @Override
    protected void initView() {
        // Reuses the layout of SjReadythtActivity; the carNum label is looked up in that layout.
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_sj_readytht);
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
        // A missing status shows a toast and finishes. The return keeps the two requests from
        // being sent with state -1.
        if (-1 == status) {
            showToastShort("数据有误");
            finish();
            return;
        }

        listview = (ListView) findViewById(R.id.listview);
        carNum = (TextView) findViewById(R.id.carNum);
        // Unlike the auto-open path, a tap also forwards the row's repository as KEY_OBJECT.
        // BASENAME comes from the row itself.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(SjRuningThActivity.this, SjZzthDetailActivity.class)
                        .putExtra("KEY_ID", adapter.getData().getData().get(i).getId()).
                                putExtra("KEY_INFO", adapter.getData().getData().get(i).getSubNo()).
                                putExtra("KEY_TEXT", adapter.getData().getData().get(i).getDisplistNo()).
                                putExtra("BASENAME", adapter.getData().getData().get(i).getBaseName()).
                                putExtra("KEY_OBJECT", adapter.getData().getData().get(i).getRepository())
                );
            }
        });
        // The two requests run independently. Arrival order decides which one creates the adapter,
        // so row order can differ between loads.
        lbNoCarList();
        ntlbNoCarList();
    }

    /**
     * Sends driverId from the stored login token and state = status, with no carId. Code 200 goes
     * to refreshUI; any other code shows the server message. The fail branch does nothing.
     */
    private void lbNoCarList() {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        linkedHashMap.put("state", status);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(linkedHashMap);
        requestBean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.lbNoCarList(requestBean, new DataCallbackListener() {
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

    private void ntlbNoCarList() {
        // Only this one of the two requests shows the progress dialog.
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        linkedHashMap.put("state", status);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(linkedHashMap);
        requestBean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.ntlbNoCarList(requestBean, new DataCallbackListener() {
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
     * Called once per response, so it runs twice per load. Both calls update the label and the
     * stored IC card number, which means the response handled last decides both.
     */
    private void refreshUI(SjCarDetailListParserBean sjCarDetailListParserBean) {
        if (sjCarDetailListParserBean.getData().size() > 0) {
            // Label is the first plate number plus a suffix: status 1 gives "正在进行", and every
            // other status gives "已完成". For example, status 3 also shows "已完成".
            carNum.setText(sjCarDetailListParserBean.getData().get(0).getPlateNum() + "-" + (status == 1 ? "正在进行" : "已完成"));
            UtilityTool.saveStringToMainSP(this, getLoginBean().getAccount(), sjCarDetailListParserBean.getData().get(0).getIcCardNo());
        }
        if (adapter == null) {
            adapter = new SjDthListDataAdapter(sjCarDetailListParserBean);
            listview.setAdapter(adapter);
        } else {
            // Appends to the list inside the bean of the response that created the adapter, then
            // redraws the list.
            adapter.getData().getData().addAll(sjCarDetailListParserBean.getData());
            adapter.notifyDataSetChanged();
        }
        // Only the records of this response are checked, not the merged list. For example, a
        // record with isBound "1" and status "5" opens the detail screen and finishes this one.
        // The break makes sure at most one detail screen starts per response.
        if (status != 2) {
            // open the first bound entry in status 4 or 5 directly
            for (SjCarDetailListParserBean.SjCarDetailDataBean bean : sjCarDetailListParserBean.getData()) {
                if (bean.getIsBound() != null) {
                    if (bean.getIsBound().equals("1")) {
                        if (bean.getStatus().equals("4") || bean.getStatus().equals("5")) {
                            startActivity(new Intent(this, SjZzthDetailActivity.class)
                                    .putExtra("KEY_ID", bean.getId()).
                                            putExtra("KEY_INFO", bean.getSubNo()).
                                            putExtra("KEY_TEXT", bean.getDisplistNo())
                                            .putExtra("BASENAME", bean.getBaseName())
                            );
                            finish();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
        if (null == eventBusCarrier) {
            return;
        }
        // The close check and the refresh check below are separate ifs, so one event is tested
        // against both.
        if (eventBusCarrier.getEventType().equals("Event_WJC_Close_Th")
                ||
                eventBusCarrier.getEventType().equals("Event_Close_Th")
                ||
                eventBusCarrier.getEventType().equals("Event_YCC_Close_Th")
                ) {
            finish();
        }
        // Clears the list but keeps the adapter. Both new responses then take the append branch in
        // refreshUI and refill the same list.
        if (eventBusCarrier.getEventType().equals("Event_REFRESHUI")) {
            if (adapter != null) {
                adapter.getData().getData().clear();
            }
            lbNoCarList();
            ntlbNoCarList();

        }
    }
}
