/*
 * Shows a driver's list of delivery items for one state passed in by the caller, and lets the
 * driver open an item or report a loaded weight and delivery date. initView registers with
 * EventBus and initData reads the state extra, wires item clicks and calls CarList. CarList
 * fetches the list and refreshUI fills the adapter and header. The dialog helpers and
 * onActivityResult read selIndex, so an item must have been clicked before them. Item updates go
 * through updateDetail, which reloads the list on success; EventBus events can also reload the
 * list or close the screen.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SjRuningDYsListDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.SjYsRuningListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CustomDatePicker;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SjRuningYsdActivity extends BasicActivity{

    /**
     * Bound in initData after the status check, so it is null if the screen finishes early.
     */
    private ListView listview;
    private TextView carNum;
    /**
     * Created on the first refreshUI and reused afterwards so that later reloads only swap its
     * data.
     */
    private SjRuningDYsListDataAdapter adapter;

    /**
     * Value of the KEY_STATUS extra, sent as the "state" filter in CarList and used in refreshUI
     * to pick the header suffix.
     */
    private int status;

    /**
     * Last clicked list item; the weight dialog, updateDetail and onActivityResult all read its
     * id, sub number or meter unit.
     */
    private SjYsRuningListParserBean.SjYsdItemDataBean selIndex;
    @Override
    protected void initView() {
        // Registration happens here and is undone in onDestroy, so each created instance receives
        // events until it is destroyed.
        EventBus.getDefault().register(this); //注册eventbus
        setContentView(R.layout.activity_sj_readyys);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        showBack();
        // -1 is the default when the caller sent no KEY_STATUS, which is treated as bad input and
        // closes the screen before any view is bound.
        status =getIntent().getIntExtra("KEY_STATUS",-1);
        if (status == -1 ){
            showToastShort("数据有误");
            finish();
            return;
        }
        listview =findViewById(R.id.listview);
        carNum =findViewById(R.id.carNum);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position indexes the list held by the adapter's current bean, so it stays in
                // step with what the ListView shows after each reload.
                selIndex =adapter.getData().getData().get(position);
                startActivity(new Intent(SjRuningYsdActivity.this,SjYsdDetailActivity.class).
                        putExtra("KEY_ID",selIndex.getId()).putExtra("KEY_INFO",selIndex.getSubNo()));
            }
        });

        CarList(true);
    }

    /**
     * 司机-装货导航
     * @param dialog
     */
    private void setSjZhNavDialog(final Dialog dialog){
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        Button okBtn= (Button) dialog.findViewById(R.id.okBtn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always uses the first stored location, so an empty location list would fail
                // here.
                LocationsParserBean locationsParserBean =UtilityTool.getlocationsParserBean();
                // Request code 1 is matched in onActivityResult, which opens the next detail
                // screen for selIndex when this route screen returns RESULT_OK.
                startActivityForResult(new Intent(SjRuningYsdActivity.this, SjDrawRoutesActivity.class)
                        .putExtra("KEY_OBJECT",(Serializable) locationsParserBean.getData().getLocations().get(0))
                        .putExtra("KEY_NAME","显示进厂二维码"),1);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 司机-到达中间站
     * @param dialog
     */
    private void setSjZhGoDialog(final Dialog dialog , int  ywcNums ,int dzhNum){
        TextView ywcnum = (TextView) dialog.findViewById(R.id.ywcnum);
        TextView dzhnum = (TextView) dialog.findViewById(R.id.dzhnum);

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        Button okBtn= (Button) dialog.findViewById(R.id.okBtn);

        // Counts are shown as given; the dialog only displays them and both buttons just dismiss
        // it.
        ywcnum.setText("恭喜您！\n您已完成"+ywcNums+"个送货通知单装货。");
        dzhnum.setText("接下来！\n您还有"+dzhNum+"个送货通知单需要装货。");

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 司机-装货
     * @param dialog
     */
    private void setSjZhDialog(final Dialog dialog){
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        Button okBtn= (Button) dialog.findViewById(R.id.okBtn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a second dialog on top of this one; the first is passed on so the weight
                // dialog can dismiss both after a successful submit.
                Dialog sjDialog= DialogUtil.showSelfDefineViewDialogCenter(SjRuningYsdActivity.this,R.layout.dialog_zhweight);
                sjDialog.show();

                setSjZhDwDialog(dialog,sjDialog);

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 司机-装货-吨位
     * @param findishdialog
     * @param dialog
     */
    private void setSjZhDwDialog(final Dialog findishdialog,final Dialog dialog){
        Button okBtn= (Button) dialog.findViewById(R.id.okBtn);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);

        final EditText weight_ed = (EditText) dialog.findViewById(R.id.weight_ed);
        final TextView time_sel = (TextView) dialog.findViewById(R.id.time_sel);
        TextView dw_tv = (TextView) dialog.findViewById(R.id.dw_tv);
        // Depends on selIndex already being set by an item click.
        dw_tv.setText(this.selIndex.getMeterUnit());

        initDatePicker(time_sel);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are checked before sending, and each failure shows its own toast and
                // keeps the dialog open.
                if (UtilityTool.isNull(weight_ed.getText().toString())){
                    showToastShort("请输入吨位");
                    return;
                }
                if (UtilityTool.isNull(time_sel.getText().toString())){
                    showToastShort("请选择送货时间");
                    return;
                }

                // Sends the raw texts; the date is in the yyyy/MM/dd form written by the picker
                // callback.
                updateDetail(weight_ed.getText().toString(),time_sel.getText().toString());
                dialog.dismiss();
                findishdialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        time_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //年-月-日 时:分
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                customDatePicker.show(now);
            }
        });
    }

    /**
     * Rebuilt on every initDatePicker call, so it always writes into the TextView of the most
     * recent weight dialog.
     */
    private CustomDatePicker customDatePicker;
    private void initDatePicker(final TextView tv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // Upper bound is now plus 365 days: 1000L*60*60*24*365 = 31,536,000,000 ms; the L keeps
        // the product in long arithmetic.
        String year = UtilityTool.getDefineDayDateString(System.currentTimeMillis()+1000L*60*60*24*365,"yyyy-MM-dd HH:mm");

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Parses the picked "yyyy-MM-dd HH:mm" text back to milliseconds and reformats it
                // as "yyyy/MM/dd", dropping the time part.
                String timeResult = UtilityTool.getDefineDayDateString(UtilityTool.getDefineTimeLong(time,"yyyy-MM-dd HH:mm"),"yyyy/MM/dd");
                tv.setText(timeResult);
            }
        }, now , year ); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    private void CarList(boolean isfirst) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        // Driver id comes from decoding the login token saved in the main shared preferences.
        dataMap.put("driverId",JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_LOGINTOKEN")).getId());
        dataMap.put("state",status);
        dataMap.put("page",1);
        // One page of up to 1000 rows is requested, so the list is effectively fetched whole.
        dataMap.put("limit",1000);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(dataMap);
        requestBean.setParseClass(SjYsRuningListParserBean.class);
        ServerUtil.sbNoCarList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjYsRuningListParserBean sjrdlistParserBean = (SjYsRuningListParserBean) paramObject;
                        // This request counts code 0 as success, while updateDetail checks for
                        // 200.
                        if (sjrdlistParserBean != null &&  sjrdlistParserBean.getCode() == 0 ) {

                            refreshUI(sjrdlistParserBean);
                        }else {
                            showToastShort("登录失败了");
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
     * Posts the selected item's id with the entered load number and preferred send date.
     */
    private void updateDetail(String weight ,String time) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.put("id",selIndex.getId());
        dataMap.put("loadNum",weight);
        dataMap.put("sendPreTime",time);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(dataMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.updateDetail(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean sjrdlistParserBean = (CloudBaseParserBean) paramObject;
                        if (200 == sjrdlistParserBean.getCode()) {
                            // Reloads the whole list so the updated item is shown with server
                            // values.
                            CarList(false); //是否刷新UI
                        }else {
                            showToastShort(sjrdlistParserBean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    private void refreshUI(SjYsRuningListParserBean result){
        if (result.getData().size() > 0){
            // Header uses the first row's plate number, with "in progress" for status 1 and
            // "completed" for any other status.
            carNum.setText(result.getData().get(0).getPlateNum()+"-"+(status==1?"正在进行":"已完成"));
            //IC卡号
            UtilityTool.saveStringToMainSP(this,getLoginBean().getAccount(),result.getData().get(0).getIcCardNo());
        }else {
            // With no rows the screen goes back, but the adapter below is still set with the empty
            // result.
            back();
            showToastShort("当前没有可选提货单");
        }


        if (adapter ==null){
            adapter =new SjRuningDYsListDataAdapter(result);
            listview.setAdapter(adapter);
        }else {
            adapter.setData(result);
            adapter.notifyDataSetChanged();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        if (event == null) {
            return;
        }
        // Any of these three event types closes this screen; other types fall through to the
        // refresh check.
        if (event.getEventType().equals("Event_WJC_Close_Th") ||
                event.getEventType().equals("Event_Close_Th") ||
                event.getEventType().equals("Event_YCC_Close_Th") )/*司机-装货，卸货*/{
            finish();
        }

        // A refresh event reloads the list through the same path as initData.
        if (event.getEventType().equals("Event_REFRESHUI")){
            CarList(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 from the navigation dialog is handled; selIndex must still hold the
        // item clicked before that dialog.
        if (resultCode == RESULT_OK && requestCode == 1) {
            startActivity(new Intent(SjRuningYsdActivity.this, SjshDetailActivity.class)
                    .putExtra("KEY_ID",selIndex.getId())
                    .putExtra("KEY_INFO",selIndex.getSubNo()));
        }

    }
}
