/*
 * Handles a tap on a push notification: it reads the message payload from the launching intent and
 * opens the screen that matches the message type. handleOpenClick pulls the JSON payload and its
 * "n_extras" string, and processCustomMessage parses that into a type plus a nested data string.
 * ClickMessage, getlbCarList or selectVehicleList then choose the target activity. The list-based
 * branches start their target only from the asynchronous server callback, using this activity as
 * the context. An empty payload returns without starting anything, while empty extras send the
 * user to StartingActivity.
 */
package com.hm.ztiancloud.utils.jpush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.hm.ztiancloud.activitys.BasicActivity;
import com.hm.ztiancloud.activitys.CarDetailFHActivity;
import com.hm.ztiancloud.activitys.InBoatTabActivity;
import com.hm.ztiancloud.activitys.KhYwtListDetailActivity;
import com.hm.ztiancloud.activitys.OrderDetailActivity;
import com.hm.ztiancloud.activitys.OrderListActivity;
import com.hm.ztiancloud.activitys.StartingActivity;
import com.hm.ztiancloud.domains.AddFriendJpushBean;
import com.hm.ztiancloud.domains.BoatZhdBean;
import com.hm.ztiancloud.domains.CarWithStoreInfoBean2_0;
import com.hm.ztiancloud.domains.NotifyParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName com.hm.ztiancloud.utils.jpush.OpenClickActivity
 */
public class OpenClickActivity extends BasicActivity {
    /**
     * Key inside the payload JSON whose value is the custom extras text; optString returns "" when
     * the key is missing, and processCustomMessage treats that as empty.
     */
    private static final String KEY_EXTRAS = "n_extras";

    /**
     * Nothing is loaded up front; all work begins in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Fullscreen flags are set before routing, so this pass-through screen shows no status bar
        // while it forwards.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handleOpenClick();
    }

    /**
     * 处理点击事件
     */
    private void handleOpenClick() {
        // The intent's data URI takes priority; the "JMessageExtra" extra is read only when no URI
        // string was found.
        String data = null;
        //获取点击事件消息传递的intent data
        if(getIntent().getData() != null)
            data =  getIntent().getData().toString();

        //获取 extras 中传递的数据
        if(TextUtils.isEmpty(data) && getIntent().getExtras() != null){
            data =  getIntent().getExtras().getString("JMessageExtra");
        }

        UtilityTool.Logcat("msg content is " + data);

        // With no payload, the method returns without starting another screen and without
        // finishing this one.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String extras = null;
        try {
            // For example, {"n_extras":{"type":"25"}} yields extras as the inner object's JSON
            // text; malformed input lands in the catch, and nothing is opened.
            JSONObject jsonObject = new JSONObject(data);
            extras = jsonObject.optString(KEY_EXTRAS);
            UtilityTool.Logcat("extras:" + extras);
            processCustomMessage(OpenClickActivity.this, extras);//处理消息点击事件
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开自定义消息处理
     */
    private void processCustomMessage(Context context, String extras) {
        UtilityTool.Logcat("extras" + extras);
        // Both a missing key and an empty object "{}" fall back to the launch screen, which clears
        // the activities above it, and this activity closes.
        if (TextUtils.isEmpty(extras) || extras.equals("{}")) {
            Intent intent = new Intent(OpenClickActivity.this, StartingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        UtilityTool.Logcat("打开通知消息");
        Gson gson = new Gson();
        // The data field is itself JSON text, so it is parsed a second time into NotifyParserBean;
        // type "17" uses its warehouse and plate number for the vehicle lookup.
        AddFriendJpushBean bean = gson.fromJson(extras, AddFriendJpushBean.class);
        //二次解析data数据
        NotifyParserBean nbean = gson.fromJson(bean.getData(), NotifyParserBean.class);
        // Every other type is parsed again and dispatched by ClickMessage.
        if (bean.getType().equals("17")) {
            selectVehicleList(context,nbean.getWarehouses(),nbean.getPlateNum());
        } else
            ClickMessage(OpenClickActivity.this, extras);
    }

    /**
     * 跳转界面
     */
    private void ClickMessage(Context context, String extras) {
        Gson gson = new Gson();
        AddFriendJpushBean bean = gson.fromJson(extras, AddFriendJpushBean.class);
        // Types "8" and "17" start nothing here and leave this activity open.
        if (bean.getType().equals("8")) {

        } else if (bean.getType().equals("17")) {

        } else if (bean.getType().equals("16")) {
            Data data = gson.fromJson(bean.getData(), Data.class);
            if (data != null) {
                // Both putExtra calls use "KEY_VALUE", so the order number written second replaces
                // the plate number and is what OrderDetailActivity receives.
                Intent intent = new Intent(OpenClickActivity.this, OrderDetailActivity.class).putExtra(
                        "KEY_VALUE", data.getPlateNum());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("KEY_VALUE", data.getOrderNo());
                startActivity(intent);
                finish();
            }
        } else if (bean.getType().equals("25")) {
            Intent intent = new Intent(OpenClickActivity.this, OrderListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (bean.getType().equals("20")) {
            // Type "20" opens the in-app browser on a fixed queue page, with the "title" extra as
            // its heading.
            Data data = gson.fromJson(bean.getData(), Data.class);
            if (data != null) {
                Intent intent = new Intent(OpenClickActivity.this, BrowserActivity.class).putExtra(
                        "KEY_VALUE", data.getPlateNum());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", "排队");
                intent.setData(Uri.parse("http://app.portqueue.example/ntqueue"));
                startActivity(intent);
                finish();
            }
        } else if (bean.getType().equals("50")) {
            Data data = gson.fromJson(bean.getData(), Data.class);
            if (data != null) {
                // Joins three fields with commas; for example, displistNo "D1", orderNo "O2" and
                // orderItem "3" give "D1,O2,3". A null field is concatenated as the text "null".
                String value = data.getDisplistNo() + ","+data.getOrderNo()+","+data.getOrderItem();
                // A base name that passes UtilityTool.isNotNull and is not "CZ" adds BaseName
                // "NT"; otherwise the detail screen gets no BaseName extra.
                if (UtilityTool.isNotNull(data.getBaseName()) && !data.getBaseName().equals("CZ")) {
                    Intent intent = new Intent(OpenClickActivity.this, KhYwtListDetailActivity.class).putExtra(
                            "KEY_VALUE", value).putExtra("BaseName", "NT");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(OpenClickActivity.this, KhYwtListDetailActivity.class)
                            .putExtra("KEY_VALUE", value);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                finish();
            }
        } else {
            // The remaining types store the notice id first, because the list callback reads it
            // back from shared preferences to find the matching item.
            NotifyParserBean nbean = gson.fromJson(bean.getData(), NotifyParserBean.class);
            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_NOTICEID", nbean.getNoticeId());
            getlbCarList(context,nbean);
        }

    }

    /**
     * 获取list
     */
    private void getlbCarList(final Context context,final NotifyParserBean nbean) {
        // Requests the first page with a limit of 1000, so the whole list is expected in one
        // response.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("page", 1);
        requestDataMap.put("limit", 1000);
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.setRequestDataMap(requestDataMap);
        mRequestBean.setParseClass(BoatZhdBean.class);
        ServerUtil.workerlist(mRequestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // The callback receives the parsed BoatZhdBean; null ends it, and only code 0 is
                // handled.
                BoatZhdBean eduBlockBean = (BoatZhdBean) paramObject;
                if (eduBlockBean == null) {
                    return;
                }
                if (eduBlockBean.getCode() == 0) {
                    // Each list item whose id equals the stored notice id is passed to
                    // UtilityTool.setZhnoticeBean; if no id is stored, the scan is skipped.
                    String SP_MAIN_NOTICEID =  UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_NOTICEID");
                    if (UtilityTool.isNotNull(SP_MAIN_NOTICEID))
                        for (BoatZhdBean.BoatZhdItemBean ibean : eduBlockBean.getData())
                            if (ibean != null && SP_MAIN_NOTICEID.equals(ibean.getId()))
                                UtilityTool.setZhnoticeBean(ibean);
                    // The switch uses the type from the nested data, not the outer message type;
                    // only "30" starts a screen, and the other cases just log.
                    switch (nbean.getType()){
                        case "10":
                            UtilityTool.Logcat("收到接单。接单通知：");

                            break;
                        case "30":
                            UtilityTool.Logcat("吨位审核提醒码头工作人员");
                            Intent intent = new Intent();
                            // When the app is in the background, it restarts at StartingActivity;
                            // in the foreground, the bean from UtilityTool.getZcNoticeBean opens
                            // in InBoatTabActivity with KEY_VALUE 1.
                            if (!App.isForeground()) {
                                intent = new Intent(context, StartingActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }else {
                                BoatZhdBean.BoatZhdItemBean nbean =  UtilityTool.getZcNoticeBean();
                                if (nbean != null){
                                    intent = new Intent(context, InBoatTabActivity.class);
                                    intent.putExtra("KEY_OBJECT", nbean);
                                    intent.putExtra("KEY_VALUE", 1);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            }
                            // The Intent created before the branch has no component and stays that
                            // way when no stored bean exists, so nothing is started.
                            if (intent.getComponent() != null)
                                context.startActivity(intent);
                            break;
                        case "31":
                            UtilityTool.Logcat("吨位审核通过");
                            break;
                        default:
                            UtilityTool.Logcat("default");
                            break;
                    }
                }
            }
        });
    }

    /**
     * 推送data字段json
     */
    private class Data {

        /**
         * Field names match the keys of the nested data JSON, because a default Gson maps fields
         * by name; keys absent from the JSON leave the field null.
         */
        private String displistNo;
        private  String orderItem;
        private String orderNo;
        private String plateNum;
        private String baseName;

        public String getDisplistNo() {
            return displistNo;
        }

        public void setDisplistNo(String displistNo) {
            this.displistNo = displistNo;
        }

        public String getOrderItem() {
            return orderItem;
        }

        public void setOrderItem(String orderItem) {
            this.orderItem = orderItem;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
    /**
     * 备注json
     */
    private class RemarkBean {

        /**
         * remark : string
         */

        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }


    /**
     * 获取list
     */
    private void selectVehicleList(final Context context ,String warehouseName ,final String carnumber) {
        // Posts only the warehouse name; the plate number is kept for matching in the callback.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("warehouseName", warehouseName);
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.setRequestDataMap(requestDataMap);
        mRequestBean.setParseClass(CarWithStoreInfoBean2_0.class);
        ServerUtil.selectVehicleList2_0(mRequestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                CarWithStoreInfoBean2_0 eduBlockBean = (CarWithStoreInfoBean2_0) paramObject;
                if (eduBlockBean != null && eduBlockBean.getCode() == 0) {
                    // Scans the waiting-car list in order and opens the first car whose plate
                    // equals carnumber; if none matches, nothing is started.
                    for (int i = 0;i<eduBlockBean.getCarsWaitInfoList().size();i++ ){
                        CarWithStoreInfoBean2_0.CarWithStoreInfoItem ibean = eduBlockBean.getCarsWaitInfoList().get(i);
                        if (ibean.getLicensePlateNumber().equals(carnumber)){
                            Intent intent = new Intent();
                            intent = new Intent(context, CarDetailFHActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("KEY_OBJECT", ibean);
                            // KEY_VALUE is the 1-based position in the list, so a match at index 2
                            // sends 3.
                            intent.putExtra("KEY_VALUE", i+1);
                            context.startActivity(intent);
                            UtilityTool.Logcat("跳转");
                            return;
                        }
                    }
                }
            }
        });
    }
}
