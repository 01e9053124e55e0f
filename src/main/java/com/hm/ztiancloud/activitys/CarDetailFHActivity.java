/*
 * Shows the pickup details for one vehicle waiting at a warehouse: order number, customer, goods,
 * location, storage slot, driver, plate, queue position and how long the vehicle has waited. The
 * views are filled in one of two ways. initData uses an item and queue number passed in the
 * intent. handleOpenClick reads a push notification payload and, for type "17", queries the server
 * by warehouse name, then fills the same views from the entry whose plate matches. initView must
 * run initData before handleOpenClick, because initData binds the TextViews that the push path's
 * callback writes to. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.hm.ztiancloud.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AddFriendJpushBean;
import com.hm.ztiancloud.domains.CarWithStoreInfoBean2_0;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.NotifyParserBean;
import com.hm.ztiancloud.domains.OrderMessageDetail;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机信息确认
 */

public class CarDetailFHActivity extends BasicFragmentActivity {
    // json 的key
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    /**
     * The push channel number is read as an int and narrowed to a byte before it is passed to the
     * notification-opened report.
     */
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_MSGID = "msg_id";

    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Used as the log tag for the push-payload messages in handleOpenClick.
     */
    private String TAG = "NetUtil";
    private TextView storetitle;
    private TextView ordernum;
    private TextView custName;
    private TextView productName;
    private TextView guige;
    private TextView StoreName;
    private TextView chuwei;
    private TextView drivername;
    private TextView tel;
    private TextView carnum;
    private TextView numtv;
    private TextView timetv;
    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering is required because this class declares a @Subscribe method; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        initView();
    }

    protected void initView() {
        setContentView(R.layout.activity_detail_fh);
        showBack();
        initData();
        handleOpenClick();
    }
    @Override
    protected void showBack() {
        // Replaces the base back behaviour so that closing this screen never leaves the app
        // without an activity.
        LinearLayout back = (LinearLayout) findViewById(R.id.title_left_lay);
        back.setVisibility(View.VISIBLE);
        TextView back_tv = (TextView) findViewById(R.id.back);
        back_tv.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UtilityTool.Logcat("App.activityAount" + App.activityAount);
                // When the global activity counter reads 1, this screen is treated as the only one
                // open (for example, when launched from a notification), so StartingActivity is
                // started before finish.
                if (App.activityAount == 1) {
                    startActivity(new Intent(CarDetailFHActivity.this, StartingActivity.class));
                }
                finish();
            }
        });
    }

    protected void initData() {
        // The item and its queue number arrive as intent extras; the number defaults to 0 when the
        // extra is absent.
        CarWithStoreInfoBean2_0.CarWithStoreInfoItem item = (CarWithStoreInfoBean2_0.CarWithStoreInfoItem) getIntent().getSerializableExtra("KEY_OBJECT");
        int number = getIntent().getIntExtra("KEY_VALUE", 0);

        // The views are bound before the null check so the push path, which passes no item, can
        // still write into them from its network callback.
        storetitle = (TextView) findViewById(R.id.storetitle);
        ordernum = (TextView) findViewById(R.id.ordernum);
        custName = (TextView) findViewById(R.id.custName);
        productName = (TextView) findViewById(R.id.productName);
        guige = (TextView) findViewById(R.id.guige);
        StoreName = (TextView) findViewById(R.id.StoreName);
        chuwei = (TextView) findViewById(R.id.chuwei);
        drivername = (TextView) findViewById(R.id.drivername);
        tel = (TextView) findViewById(R.id.tel);
        carnum = (TextView) findViewById(R.id.carnum);
        numtv = (TextView) findViewById(R.id.num);
        timetv = (TextView) findViewById(R.id.time);

        if (item == null) {
            return;
        }

        storetitle.setText(item.getLicensePlateNumber() + "提货信息");
        ordernum.setText("提货单号：" + UtilityTool.getString(item.getTakeDeliveryFormId()));
        custName.setText("客户名称：" + UtilityTool.getString(item.getClientName()));
        productName.setText("商品：" + UtilityTool.getString(item.getCommodityName()));
        guige.setText("规格：" + UtilityTool.getString(item.getCommoditySpecification()));
        StoreName.setText("提货地点/仓库：" + UtilityTool.getString(item.getTakeDeliverySite()));
        // Html.fromHtml colours only the storage-slot value, leaving the label in the default
        // colour.
        chuwei.setText(Html.fromHtml("提货储位：<font color='#00A0EB'>" + UtilityTool.getString(item.getTakeDeliveryStorage()) + "</font>"));
        drivername.setText("司机姓名：" + UtilityTool.getString(item.getDriverName()));
        tel.setText("手机号码：" + UtilityTool.getString(item.getDriverPhoneNumber()));
        carnum.setText("车牌号码：" + UtilityTool.getString(item.getLicensePlateNumber()));
        numtv.setText(UtilityTool.getString(number + ""));
        // Waiting time is now minus the entry time, in whole seconds. For example, an entry 90
        // seconds ago gives 90000 ms, then dd = 90, which secondsToWholeTime formats. Without an
        // entry time, the view is hidden.
        if (UtilityTool.isNotNull(item.getIntoTime())) {
            long staingTime = UtilityTool.getDefineTimeLong(item.getIntoTime(), "yyyy-MM-dd HH:mm:ss");
            long currentTime = System.currentTimeMillis();
            long time = (currentTime - staingTime);
            int dd = (int) (time / 1000);
            timetv.setTextColor(App.getContext().getResources().getColor(R.color.colordelRed));
            timetv.setText(UtilityTool.secondsToWholeTime(Integer.valueOf(dd)));
        }else {
            timetv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
    }

    /**
     * 提货单查询
     * @param orderNo
     */
    private void orderMessge(String orderNo){
        // LinkedHashMap keeps the request parameters in insertion order.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("landingBillNo", orderNo); //提单号

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(OrderMessageDetail.class);

        ServerUtil.orderMessge(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {

                // The response is handled through RunMainThread with the result code, so the view
                // updates below run in its Success branch, and failure does nothing.
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        OrderMessageDetail bean = (OrderMessageDetail) paramObject;
                        if (bean == null) {
                            showToastShort("数据异常");
                        } else {
                            // Success here means code 200, and only the first element of the data
                            // list is shown. The item's dimensions are joined as
                            // thick*width*length followed by "L".
                            if (bean != null && 200 == bean.getCode()) {
                                OrderMessageDetail.OrderItemDetail item = bean.getData().get(0);
                                storetitle.setText(item.getPlateNum() + "提货信息");
                                ordernum.setText("提货单号：" + item.getOrderNo());
                                custName.setText("客户名称：" + item.getCustName());
                                productName.setText("商品:" + UtilityTool.getString(item.getProdTypeName())+ UtilityTool.getString(item.getProdSpecNo()));
                                guige.setText("规格：" + UtilityTool.getString(item.getThick())+"*"+UtilityTool.getString(item.getWidth())+"*"+UtilityTool.getString(item.getLength()) + "L");
                                StoreName.setText("提货地点/仓库："+ item.getDispLocNoName()) ;
                                chuwei.setText("提货储位：" + UtilityTool.getString(item.getDispLocNo()));
                                drivername.setText("司机姓名：" + UtilityTool.getString(item.getDriverName()));
                                tel.setText("手机号码：" + UtilityTool.getString(item.getDriveiPhone()));
                                carnum.setText("车牌号码：" + UtilityTool.getString(item.getPlateNum()));
                            } else {
                                // For any other code, the server message and code are shown
                                // together in a toast.
                                showToastShort(bean.getMessage() + "code:" + bean.getCode());
                            }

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
     * 厂商通道 推送
     */
    private void handleOpenClick() {

        Log.d(TAG, "厂商通道用户点击打开了通知");
        // The payload is looked for first in the intent's data URI, then in the "JMessageExtra"
        // extra. If neither yields text, the method returns without reporting anything.
        String data = null;
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg content is " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String messageID = "";
        byte fromPlatform = -1;
        String title = "";
        String content = "";
        String extras = "";

        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString and optInt return empty or 0 for missing keys instead of throwing, so only
            // malformed JSON reaches the catch.
            messageID = jsonObject.optString(KEY_MSGID);
            fromPlatform = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            title = jsonObject.optString(KEY_TITLE);
            content = jsonObject.optString(KEY_CONTENT);
            extras = jsonObject.optString(KEY_EXTRAS);
            UtilityTool.Logcat("厂商通道：extra：" + extras);

            Gson gson = new Gson();
            // The extras string is itself JSON. Its data field is parsed a second time into
            // NotifyParserBean, which supplies the warehouse name and plate number.
            AddFriendJpushBean jpushBean = gson.fromJson(extras, AddFriendJpushBean.class);
            NotifyParserBean notifyParserBean = jpushBean == null ? null : gson.fromJson(jpushBean.getData(), NotifyParserBean.class);

            //extra参数解析
            if (jpushBean != null && UtilityTool.isNotNull(jpushBean.getType()) && jpushBean.getType().equals("17")) {
                selectVehicleList(this, notifyParserBean.getWarehouses(), notifyParserBean.getPlateNum());
            }
            // 上报点击到极光后台
            JPushInterface.reportNotificationOpened(this, messageID, fromPlatform);
        } catch (JSONException exception) {

        }

    }


    /**
     * Fetches the waiting-vehicle list for one warehouse and shows the first entry whose plate
     * equals carnumber. If no plate matches, the views keep whatever initData left in them.
     */
    private void selectVehicleList(Context context, String warehouseName, String carnumber) {
        showProgressDialog("正在加载...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The server filters by warehouse name only; matching on the plate happens client-side in
        // the callback.
        map.put("warehouseName", warehouseName);

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CarWithStoreInfoBean2_0.class);

        ServerUtil.selectVehicleList2_0(bean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CarWithStoreInfoBean2_0 carsBean = (CarWithStoreInfoBean2_0) paramObject;
                        // This endpoint treats code 0 as success, unlike orderMessge, which
                        // expects 200.
                        if (carsBean != null && carsBean.getCode() == 0) {
                            for (int i=0; i< carsBean.getCarsWaitInfoList().size(); i++) {
                                CarWithStoreInfoBean2_0.CarWithStoreInfoItem item = carsBean.getCarsWaitInfoList().get(i);
                                // The comparison is case-sensitive and calls equals on the list
                                // entry's plate.
                                if (item.getLicensePlateNumber().equals(carnumber)) {
                                    storetitle.setText(item.getLicensePlateNumber() + "提货信息");
                                    ordernum.setText("提货单号：" + UtilityTool.getString(item.getTakeDeliveryFormId()));
                                    custName.setText("客户名称：" + UtilityTool.getString(item.getClientName()));
                                    productName.setText("商品：" + UtilityTool.getString(item.getCommodityName()));
                                    guige.setText("规格：" + UtilityTool.getString(item.getCommoditySpecification()));
                                    StoreName.setText("提货地点/仓库：" + UtilityTool.getString(item.getTakeDeliverySite()));
                                    chuwei.setText(Html.fromHtml("提货储位：<font color='#00A0EB'>" + UtilityTool.getString(item.getTakeDeliveryStorage()) + "</font>") );
                                    drivername.setText("司机姓名：" + UtilityTool.getString(item.getDriverName()));
                                    tel.setText("手机号码：" + UtilityTool.getString(item.getDriverPhoneNumber()));
                                    carnum.setText("车牌号码：" + UtilityTool.getString(item.getLicensePlateNumber()));
                                    // The queue number is the 1-based list position. A match at
                                    // index 2 shows "3", mirroring the KEY_VALUE number used in
                                    // initData.
                                    numtv.setText(UtilityTool.getString((i+1) + ""));
                                    if (UtilityTool.isNotNull(item.getIntoTime())) {
                                        // Same elapsed-time calculation as initData: milliseconds
                                        // since the entry time divided by 1000, shown in red, or
                                        // the view is hidden when there is no entry time.
                                        long staingTime = UtilityTool.getDefineTimeLong(item.getIntoTime(), "yyyy-MM-dd HH:mm:ss");
                                        long currentTime = System.currentTimeMillis();
                                        long time = (currentTime - staingTime);
                                        int dd = (int) (time / 1000);
                                        timetv.setTextColor(App.getContext().getResources().getColor(R.color.colordelRed));
                                        timetv.setText(UtilityTool.secondsToWholeTime(Integer.valueOf(dd)));
                                    }else {
                                        timetv.setVisibility(View.GONE);
                                    }
                                    // Stops at the first matching plate, so a later duplicate
                                    // plate in the list is never shown.
                                    break;
                                }
                            }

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
