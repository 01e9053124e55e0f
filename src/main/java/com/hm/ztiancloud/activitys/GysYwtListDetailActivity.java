/*
 * Shows a paged list of delivery rows for one delivery record, together with that record's detail,
 * and lets the user filter the list and delegate a driver and car to the record. The KEY_VALUE
 * intent extra is split on commas into four parts, and every list, detail and add request sends
 * them by position. Filter state lives in three places that must change together: the adapter's
 * listresult selTime string (the confirmed filter), the index and indexName fields (the status
 * choice) and the dialog date field seldateTv. deliverylist reads all three when it builds a
 * request. Delegation runs through setTipDialog, then the confirm dialog, then isPopup, sometimes
 * setCarTipDialog, and finally addSj, which reloads the list from page 1 when it succeeds.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.GysYwtDetailAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.GysDwtDetailParserBean;
import com.hm.ztiancloud.domains.GysYwtCarListParserBean;
import com.hm.ztiancloud.domains.PopCarMsgBean;
import com.hm.ztiancloud.domains.SjNameAndTelParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CustomDatePicker;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * pageCount is inherited rather than declared here. Each reload path sets it to 1 and empties the
 * adapter rows before calling deliverylist, so refreshUI appends new pages to an empty list
 * instead of to stale rows.
 */
public class GysYwtListDetailActivity extends BasicActivity {

    private ListView listview;
    /**
     * addwt opens the delegation dialog. seldateTv is the date field inside the filter dialog.
     * setSHDialog rebinds it each time that dialog opens, and it stays null until the first open,
     * which is why the handlers check it for null.
     */
    private TextView addwt,seldateTv;
    private ImageView delimg;
    /**
     * The adapter holds two results: listresult (rows, total count and the confirmed filter string
     * selTime) and detailresult. Clearing listresult's rows keeps the object itself, so selTime
     * carries over into the reload that follows.
     */
    private GysYwtDetailAdapter khadapter;
    /**
     * Cached driver list from UtilityTool. addSj puts a newly added driver at the front and saves
     * the list back.
     */
    private SjNameAndTelParserBean sjXmDhBean;
    private TextView sjxm_content_ed,sjcar_content_ed;
    /**
     * Objects returned by the driver picker (request 0) and the car picker (request 1) in
     * onActivityResult. addSj sends their ids and the extra delivery fields only when both are
     * set.
     */
    private SjNameAndTelParserBean.SjNameAndTelItemParserBean addSjInfo,carInfo;
    private LinearLayout thlist_lay;
    private CustomDatePicker customDatePicker;
    /**筛选*/
    private int index=-1;
    /**
     * Label of the chosen status: one of the four three-character labels matched in the switches
     * below, or "". index is the matching position 0 to 3, or -1 when nothing is chosen.
     */
    private String indexName = "";
    /**
     * Filter label on the screen itself, not in the dialog. After confirm it shows selTime in
     * blue; the reset paths put placeholder text back.
     */
    private TextView selDateTv;
    /**
     * The four comma-separated parts of KEY_VALUE, passed in this order as the first number, order
     * number, order item and delivery id.
     */
    private String[] arr;
    private String keyValue;
    /**
     * Index of the last visible list row, recomputed on every onScroll call.
     */
    private int lastItem;
    private TextView thlist_tip;

    @Override
    protected void initView() {
            setContentView(R.layout.activity_gys_ywt_list_detail);
        showBack();
        sjXmDhBean= UtilityTool.getSjXmDhBean();

        listview=findViewById(R.id.listview);
        thlist_lay=findViewById(R.id.thlist_lay);
        selDateTv=findViewById(R.id.sel_date);
        delimg=findViewById(R.id.delimg);
        addwt=findViewById(R.id.addwt);
        thlist_tip=findViewById(R.id.thlist_tip);
        khadapter=new GysYwtDetailAdapter();
        listview.setAdapter(khadapter);
        // The adapter's delegate control and addwt open the same delegation dialog through
        // setTipDialog.
        khadapter.setJxwtclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog custDialog= DialogUtil.showSelfDefineViewDialog(GysYwtListDetailActivity.this, R.layout.jxdsh_pop);
                custDialog.show();
                setTipDialog(custDialog);
            }
        });
        // Clears every filter input and reloads from page 1; the delimg handler below repeats the
        // same steps. Emptying selTime is the key step, because deliverylist sends filter fields
        // only while selTime is non-empty.
        khadapter.setDelCloseImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selDateTv.setText("筛选");
                selDateTv.setTag(null);
                if (seldateTv != null){
                    seldateTv.setText("请选择时间");
                    seldateTv.setTag(null);
                }
                index=-1;
                indexName="";
                pageCount=1;
                if (khadapter !=null && khadapter.getListresult() !=null && khadapter.getListresult().getData() !=null){
                    khadapter.getListresult().getData().clear();
                    khadapter.getListresult().setSelTime("");
                    khadapter.notifyDataSetChanged();
                }
                deliverylist(arr[0],arr[1],arr[2],arr[3]);
            }
        });
        addwt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog custDialog= DialogUtil.showSelfDefineViewDialog(GysYwtListDetailActivity.this, R.layout.jxdsh_pop);
                custDialog.show();
                setTipDialog(custDialog);
            }
        });
        delimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selDateTv.setText("筛选");
                selDateTv.setTag(null);
                if (seldateTv != null) {
                    seldateTv.setText("请选择时间");
                    seldateTv.setTag(null);
                }
                index=-1;
                indexName="";
                pageCount=1;
                if (khadapter !=null && khadapter.getListresult() !=null && khadapter.getListresult().getData() !=null){
                    khadapter.getListresult().getData().clear();
                    khadapter.getListresult().setSelTime("");
                    khadapter.notifyDataSetChanged();
                }
                deliverylist(arr[0], arr[1], arr[2], arr[3]);
            }
        });
        // Opens the detail screen for the tapped row with request code 1000. A RESULT_OK from that
        // screen reloads the list in onActivityResult.
        khadapter.setThlistener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GysYwtCarListParserBean.GysDwtDetailDataItemParserBean tempbean=khadapter.getListresult().getData().get(position);
                startActivityForResult(new Intent(GysYwtListDetailActivity.this, DshDetailActivity.class)
                        .putExtra("KEY_ID",tempbean.getId()),1000);
            }
        });

        // The adapter's date control and the screen's filter label both open the same filter
        // dialog.
        khadapter.setSelDateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog custDialog= DialogUtil.showSelfDefineViewDialog(GysYwtListDetailActivity.this, R.layout.sh_sel_pop);
                custDialog.show();
                setSHDialog(custDialog);
            }
        });
        selDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog custDialog= DialogUtil.showSelfDefineViewDialog(GysYwtListDetailActivity.this, R.layout.sh_sel_pop);
                custDialog.show();
                setSHDialog(custDialog);
            }
        });
        keyValue=getIntent().getStringExtra("KEY_VALUE");
        // Each part is used by position. A value with any other number of commas leads to the
        // toast below.
        arr=keyValue.split(",");
        if (arr.length == 4) {
            deliverylist(arr[0], arr[1], arr[2], arr[3]);
            deliveryNoticeDetail(arr[0], arr[1], arr[2], arr[3]);
        }else {
            showToastShort("参数有误");
        }

        //监听listView滑动到底部
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // pageCount goes up before the request. deliverylist's fail and refreshUI's
                // empty-page check lower it again, so a failed or empty page is requested again
                // rather than skipped.
                if (2 == lastItem && scrollState == SCROLL_STATE_IDLE){
                    pageCount++;
                    deliverylist(arr[0], arr[1], arr[2], arr[3]);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The pinned header thlist_lay appears once the first visible row index is 1 or
                // more, that is, once row 0 has scrolled off.
                if (firstVisibleItem >= 1){
                    thlist_lay.setVisibility(View.VISIBLE);
                }else {
                    thlist_lay.setVisibility(View.INVISIBLE);
                }

                // Example: with first visible row 4 and 3 rows on screen, lastItem is 4 + 3 - 1 =
                // 6.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }
    /**
     * Fills the filter dialog from the confirmed state and wires its controls. The user's choices
     * sit in seldateTv, index and indexName, and become the filter only when confirm writes them
     * into selTime; close, reset and confirm all dismiss the dialog.
     */
    private void setSHDialog(Dialog custDialog) {
        LinearLayout statelay=custDialog.findViewById(R.id.statelay);
        // Rebinds the field to this dialog's date view, so the date picker callback and
        // deliverylist read the dialog opened most recently.
        seldateTv=custDialog.findViewById(R.id.sel_date);
        TextView resetBtn=custDialog.findViewById(R.id.resetBtn);
        TextView confirBtn=custDialog.findViewById(R.id.confirBtn);
        ImageView colseImgView=custDialog.findViewById(R.id.close);
        colseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing takes the status choice back from the confirmed selTime, whose label, if
                // any, is its last 3 characters after an optional 10-character date.
                custDialog.dismiss();
                String selTime = khadapter.getListresult() != null ? khadapter.getListresult().getSelTime() : null;
                indexName = UtilityTool.isNotNull(selTime) && selTime.length() != 10 ? selTime.substring(selTime.length() - 3) : "";
                index=-1;
            }
        });
        // selTime is an optional 10-character date followed by an optional 3-character status
        // label, so its length is 0, 3, 10 or 13. A length above 3 therefore means a date is
        // present. Example: a 13-character value shows its first 10 characters, reparsed as
        // yyyy-MM-dd.
        if (khadapter.getListresult() != null && UtilityTool.isNotNull(khadapter.getListresult().getSelTime())){
            if (khadapter.getListresult().getSelTime().length()>3){
                Long tsLong=UtilityTool.getDefineTimeLong(khadapter.getListresult().getSelTime().substring(0,10),"yyyy-MM-dd");
                String tempTime=UtilityTool.getDefineDayDateString(tsLong,"yyyy-MM-dd");
                seldateTv.setText(tempTime);
                seldateTv.setSelected(true);
            }else {
                seldateTv.setText("请选择时间");
                seldateTv.setSelected(false);
            }
            // The starting status comes from indexName, not from selTime, so whatever the last
            // tap, close or confirm left there decides which child starts selected.
            switch (indexName){
                case "待装货":
                    index=0;
                    break;
                case "已装货":
                    index=1;
                    break;
                case "送货中":
                    index=2;
                    break;
                case "已完成":
                    index=3;
                    break;
                default:
                    index=-1;
                    break;
            }
        }else {
            seldateTv.setSelected(false);
        }
        // statelay needs at least four children, and child i stands for index i, matching the type
        // values 0 to 3 that deliverylist sends.
        for (int i = 0; i < 4; i++) {
            if (index==i){
                statelay.getChildAt(i).setSelected(true);
            }else {
                statelay.getChildAt(i).setSelected(false);
            }
            int indexvar=i;
            statelay.getChildAt(indexvar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the child that is already selected does nothing, so the dialog
                    // cannot turn a status off. Only reset clears it, and close puts back the
                    // confirmed one.
                    if (!statelay.getChildAt(indexvar).isSelected()){
                        statelay.getChildAt(indexvar).setSelected(true);
                        index=indexvar;
                        indexName=((TextView) statelay.getChildAt(indexvar)).getText().toString();
                        for (int j = 0; j < 4; j++) {
                            if (j!=indexvar){
                                statelay.getChildAt(j).setSelected(false);
                            }

                        }
                    }
                }
            });
        }

        seldateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the confirmed date when selTime holds one, and otherwise on
                // the current time. The current time includes hours and minutes, while the
                // confirmed date carries only yyyy-MM-dd.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String nowTime=sdf.format(new Date());
                if (khadapter.getListresult() != null && UtilityTool.isNotNull(khadapter.getListresult().getSelTime())){
                    if (khadapter.getListresult().getSelTime().length()>3){
                        Long tsLong=UtilityTool.getDefineTimeLong(khadapter.getListresult().getSelTime().substring(0,10),"yyyy-MM-dd");
                        String tempTime=UtilityTool.getDefineDayDateString(tsLong,"yyyy-MM-dd");
                        customDatePicker.show(tempTime);
                    }else {
                        customDatePicker.show(nowTime);
                    }
                }else {
                    customDatePicker.show(nowTime);
                }
            }
        });

        confirBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no list loaded there is no object to hold selTime, so confirm does nothing
                // and the dialog stays open.
                if (khadapter.getListresult() == null){
                    return;
                }
                if (seldateTv.getText().toString().equals("请选择时间")
                 && index == -1){
                    showToastShort("请选择筛选条件");
                    return;
                }else {
                    // Example: a date plus the status "已完成" gives a 13-character selTime; the
                    // status alone gives its 3-character label; the date alone gives 10
                    // characters.
                    String seldate=seldateTv.getText().toString().equals("请选择时间") ? "":seldateTv.getText().toString();
                    khadapter.getListresult().setSelTime(seldate+indexName);
                }
                // Shows the newly confirmed filter string on the screen label, in blue.
                selDateTv.setText(Html.fromHtml("<font color='#00A0EB'>"+khadapter.getListresult().getSelTime()+"</font>"));
                custDialog.dismiss();
                pageCount=1;
                if (khadapter !=null && khadapter.getListresult() !=null && khadapter.getListresult().getData() !=null){
                    khadapter.getListresult().getData().clear();
                    khadapter.notifyDataSetChanged();
                }
                deliverylist(arr[0], arr[1], arr[2], arr[3]);
            }
        });
        // Clears the confirmed filter and the status, then reloads from page 1. The dialog's date
        // text is left as it is, but deliverylist ignores it because selTime is now empty.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (khadapter.getListresult() != null){
                    khadapter.getListresult().setSelTime("");
                }
                selDateTv.setText("请选择时间");
                index=-1;
                indexName="";
                custDialog.dismiss();
                pageCount=1;
                if (khadapter !=null && khadapter.getListresult() !=null && khadapter.getListresult().getData() !=null){
                    khadapter.getListresult().getData().clear();
                    khadapter.notifyDataSetChanged();
                }
                deliverylist(arr[0], arr[1], arr[2], arr[3]);
            }
        });
    }
    @Override
    protected void initData() {
        initDatePicker();
    }
    /**
     * The picker spans one year before to one year after the current time. The trailing L makes
     * the product long: 365*24*60*60 is 31,536,000, and times 1000L it is 31,536,000,000, which is
     * larger than an int can hold.
     */
    private void initDatePicker() {
        long beginTimestamp = System.currentTimeMillis()-365 * 24 * 60 * 60 * 1000L;
        long endTimestamp = System.currentTimeMillis()+365 * 24 * 60 * 60 * 1000L;

        final String beginTime = UtilityTool.getDefineDayDateString(beginTimestamp,"yyyy-MM-dd HH:mm");
        final String endTime = UtilityTool.getDefineDayDateString(endTimestamp,"yyyy-MM-dd HH:mm");
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                if (seldateTv != null){
                    // Keeps only the text before the first space, the yyyy-MM-dd part, which is
                    // the 10-character date that the selTime length checks expect.
                    seldateTv.setText(time.split(" ")[0]);
                    seldateTv.setSelected(true);
                }
            }
        }, beginTime, endTime);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);
    }

    /**
     * Sets up the delegation dialog. Its two fields open AddShSiXmActivity with KEY_TYPE 0
     * (driver, request 0) or KEY_TYPE 1 (car, request 1), and onActivityResult writes the picked
     * values back into these fields.
     */
    private void setTipDialog(Dialog custDialog) {
        Button okBtn=custDialog.findViewById(R.id.okBtn);
        ImageView closeImg=custDialog.findViewById(R.id.close);
        sjxm_content_ed=custDialog.findViewById(R.id.sjxm_content_ed);
        sjcar_content_ed=custDialog.findViewById(R.id.sjcar_content);
        TextView wtthTv=custDialog.findViewById(R.id.wtth_tv);
        // The delegated-pickup title is rendered as HTML so that its bracketed note appears in
        // smaller text.
        wtthTv.setText(Html.fromHtml("委托代办提货<small>(暂未开通)</small>"));
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custDialog.dismiss();
            }
        });

        sjxm_content_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(GysYwtListDetailActivity.this,AddShSiXmActivity.class)
                        .putExtra("KEY_TYPE",0),0);
            }
        });
        sjcar_content_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(GysYwtListDetailActivity.this,AddShSiXmActivity.class)
                        .putExtra("KEY_TYPE",1),1);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown driver text must split on "/" into exactly two parts before the
                // confirm dialog opens; otherwise a toast appears and nothing else happens.
                String[] temparr=sjxm_content_ed.getText().toString().split("/");
                if (temparr.length != 2){
                    showToastShort("姓名电话有误！");
                    return;
                }else {
                    Dialog dialog= DialogUtil.showSelfDefineViewDialogCenter(GysYwtListDetailActivity.this, R.layout.dialog_addsj_confir);
                    dialog.show();
                    setSjTipDialog(custDialog,dialog,arr);
                }

            }

            // Confirm dialog. Name and phone are taken from the raw value kept in the driver
            // field's tag, not from its shown text: part 1 is the name and part 0 the phone. The
            // car plate is copied from the car field.
            private void setSjTipDialog(Dialog custDialog,Dialog confirdialog,String[] arr) {
                Button confirmBtn=confirdialog.findViewById(R.id.okBtn);
                TextView backView=confirdialog.findViewById(R.id.back);
                TextView sjxmView=confirdialog.findViewById(R.id.sjxm_content);
                TextView sjdhView=confirdialog.findViewById(R.id.sjdh_content);
                TextView sjcarView=confirdialog.findViewById(R.id.sjcarnum);

                final String[] temparr=sjxm_content_ed.getTag().toString().split("/");
                sjxmView.setText(temparr[1]);
                sjdhView.setText(UtilityTool.disstel(temparr[0]));
                sjcarView.setText(sjcar_content_ed.getText().toString());
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirdialog.dismiss();
                    }
                });
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a loaded detail there is no baseName to send, so the detail is
                        // requested again and both dialogs stay open for another try.
                        if (result == null || result.getData() == null || result.getData().getDelivery() == null){
                            deliveryNoticeDetail(arr[0], arr[1], arr[2], arr[3]);
                            return;
                        }
                        // baseName comes from the detail's delivery record. Both dialogs close
                        // once the check request has started, before its reply arrives.
                        isPopup(temparr,sjcar_content_ed.getText().toString(),result.getData().getDelivery().getBaseName());
                        confirdialog.dismiss();
                        custDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Sends the car plate and base name to the server. On code 200, if the data's isPopup is "Y",
     * the server's msg is shown in a dialog whose continue link calls addSj. Any other code-200
     * reply calls addSj directly, and any other code only shows the server message.
     */
    private void isPopup(String[] temparr,String carPlateNum,String baseName) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("carPlateNum", carPlateNum);
        requestDataMap.put("baseName", baseName);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(PopCarMsgBean.class);
        ServerUtil.isPopup(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        // This local result shadows the detail field of the same name; it holds
                        // only the check reply.
                        PopCarMsgBean result = (PopCarMsgBean) paramObject;
                        if (200 == result.getCode()) {
                            if (result.getData() != null && result.getData().getIsPopup().equals("Y")){
                                Dialog dialog= DialogUtil.showSelfDefineViewDialogCenter(GysYwtListDetailActivity.this, R.layout.dialog_car_ispop);
                                dialog.show();
                                setCarTipDialog(temparr,dialog,result.getData().getMsg());
                            }else {
                                // Name is part 1 and phone is part 0 of the stored driver value,
                                // in the order addSj's parameters expect.
                                addSj(temparr[1],temparr[0],sjcar_content_ed.getText().toString(),
                                        arr[0],arr[1],arr[2],arr[3]);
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
     * Fills the warning dialog with the server's message. Only the continue link goes on to addSj;
     * the close image and the OK button both just dismiss, which drops the delegation.
     */
    private void setCarTipDialog(String[] temparr,Dialog contidialog,String str) {
        TextView goonwtTv=contidialog.findViewById(R.id.goonwt);
        TextView contentTv=contidialog.findViewById(R.id.tip_content);
        ImageView closeImg=contidialog.findViewById(R.id.close);
        contentTv.setText(str);
        goonwtTv.setText(Html.fromHtml("我已知晓，<u><font color='#00A0EB'>继续委托</font></u><br/>并愿意承担由此带来的，如司机车辆跑空，无法进厂等后果！"));
        goonwtTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSj(temparr[1],temparr[0],sjcar_content_ed.getText().toString(),
                        arr[0],arr[1],arr[2],arr[3]);
                contidialog.dismiss();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contidialog.dismiss();
            }
        });
        Button button=contidialog.findViewById(R.id.okBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contidialog.dismiss();
            }
        });
    }
    /**
     * 添加司机
     */
    private void addSj(final String driverName, final String tel, final String carNum
            ,String displistNo,String orderNo,String orderItem,String deliveryId) {
        // Each empty value stops the add with its own toast, before any progress dialog is shown
        // or request is sent.
        if (UtilityTool.isNull(driverName)) {
            showToastShort("司机姓名为空");
            return;
        }
        if (UtilityTool.isNull(tel)) {
            showToastShort("司机电话为空");
            return;
        }
        if (UtilityTool.isNull(carNum)) {
            showToastShort("车牌号为空");
            return;
        }
        // The request always carries driver name, phone, plate, first number, order number and
        // order item.
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("driverName", driverName);
        requestDataMap.put("driverPhone", tel);
        requestDataMap.put("carPlateNum", carNum);
        requestDataMap.put("displistNo", displistNo);
        requestDataMap.put("orderNo", orderNo);
        requestDataMap.put("orderItem", orderItem);
        // Ids and delivery fields join the request only when both pickers have returned objects
        // and the detail has loaded; otherwise only the six base fields are sent. The delivery
        // values are read from the detail's delivery record.
        if (addSjInfo != null && carInfo != null && result != null){
            requestDataMap.put("driverId",addSjInfo.getId());
            requestDataMap.put("carId",carInfo.getId());
            requestDataMap.put("type","1");
            requestDataMap.put("state",result.getData().getDelivery().getState());
            requestDataMap.put("isOffline","");
            requestDataMap.put("locId","");
            requestDataMap.put("locName",result.getData().getDelivery().getSendLocNoName());
            requestDataMap.put("prodTypeName",result.getData().getDelivery().getMatrlName());
            requestDataMap.put("prodType",result.getData().getDelivery().getMatrlNo());
            requestDataMap.put("deliveryItemNo", result.getData().getDelivery().getDeliveryItemNo());
            requestDataMap.put("areaId","");
            requestDataMap.put("areaName","");
            requestDataMap.put("loadNum","");
            requestDataMap.put("realNum","");
            requestDataMap.put("meterUnit",result.getData().getDelivery().getMeterUnit());
            requestDataMap.put("isDelivery","1");
            requestDataMap.put("deliveryType","1");
            requestDataMap.put("deliveryId",result.getData().getDelivery().getId());
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.deliveryadd(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        if (200 == result.getCode()) {
                            //添加成功，更新司机列表
                            SjNameAndTelParserBean.SjNameAndTelItemParserBean sjbean = new SjNameAndTelParserBean().new SjNameAndTelItemParserBean();
                            sjbean.setNAME(driverName);
                            sjbean.setAccount(tel);
                            sjbean.setPlate_num(carNum);
                            // On success the new driver goes to the front of the cached list
                            // unless the list's contains check already finds it. The cache is then
                            // saved back through UtilityTool.
                            if (sjXmDhBean!=null) {
                                if (!sjXmDhBean.getData().contains(sjbean)) {
                                    sjXmDhBean.getData().add(0, sjbean);
                                }
                            }
                            UtilityTool.setsjXmDhBean(sjXmDhBean);
                            // The list reloads from page 1 with its rows cleared, so the new
                            // delegation appears as a fresh first page.
                            pageCount=1;
                            if (khadapter !=null && khadapter.getListresult() !=null && khadapter.getListresult().getData() !=null){
                                khadapter.getListresult().getData().clear();
                                khadapter.notifyDataSetChanged();
                            }
                            // The reload uses the four values passed in, which every caller takes
                            // from arr.
                            deliverylist(displistNo,orderNo,orderItem,deliveryId);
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
     * 订单下载列表
     */
    private void deliverylist(String displistNo,String orderNo,String orderItem,String deliveryId) {
        // Filter fields are added only while selTime is non-empty. The dialog date goes as
        // dataTime unless it still shows the placeholder, and the status goes as type 0 to 3; an
        // empty indexName adds no type.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        if (khadapter !=null && khadapter.getListresult() != null && UtilityTool.isNotNull(khadapter.getListresult().getSelTime())){
            if (!seldateTv.getText().equals("请选择时间")) requestDataMap.put("dataTime", seldateTv.getText().toString());
            if (UtilityTool.isNotNull(indexName)){
                switch (indexName){
                    case "待装货":
                        requestDataMap.put("type", 0);
                        break;
                    case "已装货":
                        requestDataMap.put("type", 1);
                        break;
                    case "送货中":
                        requestDataMap.put("type", 2);
                        break;
                    case "已完成":
                        requestDataMap.put("type", 3);
                        break;
                }
            }
        }
        requestDataMap.put("displistNo", displistNo);
        requestDataMap.put("orderNo", orderNo);
        requestDataMap.put("orderItem", orderItem);
        requestDataMap.put("deliveryId", deliveryId);
        // Pages hold 10 rows. page starts at 1, and every reload path sets it back to 1.
        requestDataMap.put("page", pageCount);
        requestDataMap.put("limit", 10);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(GysYwtCarListParserBean.class);
        ServerUtil.deliverylist(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        GysYwtCarListParserBean result = (GysYwtCarListParserBean) paramObject;
                        // A null parsed reply is treated as a lost login and only shown as a
                        // toast.
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        // The list call treats code 0 as success, while the detail and add calls
                        // check for 200.
                        if (result.getCode() == 0) {
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMsg());
                            // A non-zero code calls fail(), which lowers pageCount unless it is
                            // already 1, so the next scroll asks for the same page again.
                            fail();
                        }
                    }

                    @Override
                    public void fail() {
                        if (pageCount > 1){
                            pageCount--;
                        }
                    }

                });
            }
        });
    }
    /**
     * 详情
     */
    private GysDwtDetailParserBean result;
    /**
     * Loads the record's detail into the field result, which the delegation confirm and addSj
     * read. The field is assigned before the null check, so a null reply leaves it null. arr[0] is
     * sent here as deliveryNo, while deliverylist sends the same part as displistNo.
     */
    private void deliveryNoticeDetail(final String deliveryNo, String orderNo, String orderItem, String deliveryId) {
        showProgressDialog("正在获取...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("deliveryNo", deliveryNo);
        requestDataMap.put("orderNo", orderNo);
        requestDataMap.put("orderItem", orderItem);
        requestDataMap.put("deliveryId", deliveryId);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(GysDwtDetailParserBean.class);
        ServerUtil.deliveryNoticeDetail(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        result = (GysDwtDetailParserBean) paramObject;
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (200 == result.getCode()) {
                            refreshDetailUI(result);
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
    private void refreshDetailUI(GysDwtDetailParserBean result) {
        // Hands the detail to the adapter and redraws, so the detail part of the list shows the
        // new record.
        khadapter.setDetailresult(result);
        khadapter.notifyDataSetChanged();
    }
    /**
     * 下载列表
     */
    private void refreshUI(GysYwtCarListParserBean result) {
        // Appends a page to the existing rows and takes the new total count; if there is no rows
        // object yet, the response itself becomes listresult. An empty page lowers pageCount, so
        // scrolling again re-requests that page. Example: page 3 returns no rows, pageCount drops
        // to 2, and the next scroll asks for page 3 again.
        if (khadapter.getListresult() !=null && khadapter.getListresult().getData() !=null) {
            khadapter.getListresult().getData().addAll(result.getData());
            khadapter.getListresult().setCount(result.getCount());

        } else {
            khadapter.setListresult(result);
        }
        khadapter.notifyDataSetChanged();
        if (result != null && result.getData().size() == 0){
            pageCount--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 returns the driver: the field shows the value through disstel and keeps the
        // raw value in its tag for the confirm dialog. Request 1 returns the car plate and object.
        // Request 1000 comes from the detail screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK){
            sjxm_content_ed.setText(UtilityTool.disstel(data.getStringExtra("KEY_VALUE")));
            sjxm_content_ed.setTag(data.getStringExtra("KEY_VALUE"));
            addSjInfo=(SjNameAndTelParserBean.SjNameAndTelItemParserBean) data.getSerializableExtra("KEY_OBJECT");
        }else if (requestCode == 1 && resultCode == RESULT_OK){
            sjcar_content_ed.setText(data.getStringExtra("KEY_VALUE"));
            carInfo=(SjNameAndTelParserBean.SjNameAndTelItemParserBean) data.getSerializableExtra("KEY_OBJECT");
        }else if (requestCode == 1000 && resultCode == RESULT_OK){
            if (arr.length == 4) {
                // After a cancel, the list restarts from page 1 with the shown rows cleared, so
                // the cancelled row goes and no row shows twice.
                pageCount=1;
                if (khadapter !=null && khadapter.getListresult() !=null && khadapter.getListresult().getData() !=null){
                    khadapter.getListresult().getData().clear();
                    khadapter.notifyDataSetChanged();
                }
                deliverylist(arr[0], arr[1], arr[2], arr[3]);
            }else {
                showToastShort("参数有误");
            }
        }
    }

}
