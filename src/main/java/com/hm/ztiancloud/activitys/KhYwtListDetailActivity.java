/*
 * Shows the pickup lines under one delegation, identified by a comma-separated triple of
 * displistNo, orderNo and orderItem passed in the starting intent, and lets the user assign a
 * driver and truck to it. On start, initView reads that triple and loads both the delegation
 * detail and the first page of the pickup list into a single YwtDetailAdapter. Further pages, date
 * filtering and results from child screens all go through the shared inherited pageCount and the
 * adapter's accumulated list. Adding a driver runs a chain of dialogs: entry form, confirmation, a
 * server check on the plate, an optional warning, then the add request and a list reload.
 */
package com.hm.ztiancloud.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.YwtDetailAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.KhDwtDetailParserBean;
import com.hm.ztiancloud.domains.PopCarMsgBean;
import com.hm.ztiancloud.domains.SjNameAndTelParserBean;
import com.hm.ztiancloud.domains.SjOrderListParserBean;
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
 * Every request choice in this class uses one rule: when baseName is non-empty and not "CZ", the
 * Nt endpoints (getNtkhwtlist, getNtKhWtThDetail, addNtSj) are used; otherwise, including a
 * missing baseName, the plain ones are.
 */
public class KhYwtListDetailActivity extends BasicActivity  {
    private ListView listview;
    /**
     * The tag on selDateTv is the active date filter: null means all dates, and otherwise it holds
     * a "yyyy-MM-dd" string that both list requests send as dataTime. The dialog widget fields are
     * reassigned each time setTipDialog runs, so they always point at the most recently opened
     * entry dialog.
     */
    private TextView selDateTv, sjxm_content_ed, sjcar_content_ed, sjwake_tv, numtip, addwt, thlist_tip;
    private CustomDatePicker customDatePicker;
    private YwtDetailAdapter khadapter;
    private EditText thnum_ed, thremark_ed;
    private ImageView delimg;
    /**
     * No_orderNo_orderItem holds the raw "displistNo,orderNo,orderItem" intent extra, and baseName
     * selects between the endpoint families described on the class.
     */
    private String No_orderNo_orderItem, baseName;
    /**
     * Cached driver list taken from UtilityTool at start. After a successful add, the new driver
     * is put at the front of this list and written back.
     */
    private SjNameAndTelParserBean sjXmDhBean;
    /**
     * The three parts of the intent extra, used as arr[0] = displistNo, arr[1] = orderNo and
     * arr[2] = orderItem in every list, detail and add call.
     */
    private String[] arr;
    /**
     * Set only by getKhWtThDetail. The Nt detail path keeps its response in a local variable
     * instead.
     */
    private KhDwtDetailParserBean result;
    /**
     * Index of the last visible row, updated on every scroll callback and read when scrolling
     * stops.
     */
    private int lastItem;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_kh_ywt_list_detail);
        showBack();
        // Read once here. Later adds change this same object and then store it back through
        // UtilityTool.setsjXmDhBean.
        sjXmDhBean = UtilityTool.getSjXmDhBean();
        listview = (ListView) findViewById(R.id.listview);
        selDateTv = (TextView) findViewById(R.id.sel_date);
        delimg = (ImageView) findViewById(R.id.delimg);
        addwt = (TextView) findViewById(R.id.addwt);
        thlist_tip = (TextView) findViewById(R.id.thlist_tip);
        // BaseName may be absent. A null value falls into the non-Nt branch everywhere, and
        // isPopup sends "CZ" in its place.
        baseName = getIntent().getStringExtra("BaseName");
        khadapter = new YwtDetailAdapter();
        listview.setAdapter(khadapter);
        // Starts with no date filter. The underlined label and the null tag must always be set
        // together, as the clear button and the picker callback also do.
        selDateTv.setText(Html.fromHtml("<u><font color='#00A0EB'>全部日期</font></u>"));
        selDateTv.setTag(null);
        // The adapter's own button opens the same driver entry dialog as the addwt button below.
        khadapter.setJxwtclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(KhYwtListDetailActivity.this, R.layout.jxdth_pop);
                dialog.show();
                setTipDialog(dialog);
            }
        });
        selDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selDateTv = (TextView) v;
                // The current time only sets the picker's initial position. The chosen value comes
                // back through the ResultHandler set up in initDatePicker.
                String nowText = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                customDatePicker.show(nowText);
            }
        });
        // Clears the date filter and reloads from page 1. The adapter's list is emptied first
        // because refreshUI appends to any list it already holds. This relies on arr having been
        // split in initView.
        delimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selDateTv.setText(Html.fromHtml("<u><font color='#00A0EB'>全部日期</font></u>"));
                selDateTv.setTag(null);
                pageCount = 1;
                if (khadapter != null) {
                    if (khadapter.getListresult() != null && khadapter.getListresult().getData() != null) {
                        khadapter.getListresult().getData().clear();
                        khadapter.notifyDataSetChanged();
                    }
                }
                if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ")) {
                    getNtkhwtlist(arr[0], arr[1], arr[2]);
                } else {
                    getkhwtlist(arr[0], arr[1], arr[2]);
                }
            }
        });
        addwt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(KhYwtListDetailActivity.this, R.layout.jxdth_pop);
                dialog.show();
                setTipDialog(dialog);
            }
        });
        // Row taps open DthDetailActivity with request code 1000, so a RESULT_OK return reloads
        // the list in onActivityResult. Only the Nt branch passes BaseName "NT" on to the detail
        // screen.
        khadapter.setThlistener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the accumulated page data, so the adapter
                // rows must line up one-to-one with getData().
                SjOrderListParserBean.SjOrderListDataBean dataBean = khadapter.getListresult().getData().get(position);
                if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ")) {
                    startActivityForResult(new Intent(KhYwtListDetailActivity.this, DthDetailActivity.class).putExtra("KEY_ID", dataBean.getId()).putExtra("BaseName", "NT"), 1000);
                } else {
                    startActivityForResult(new Intent(KhYwtListDetailActivity.this, DthDetailActivity.class).putExtra("KEY_ID", dataBean.getId()), 1000);
                }
            }
        });
        // The expected extra looks like "D1,O1,10": splitting on commas gives three parts. Any
        // other count, such as "D1,O1", only shows the bad-parameter toast and loads nothing.
        No_orderNo_orderItem = getIntent().getStringExtra("KEY_VALUE");
        arr = No_orderNo_orderItem.split(",");
        if (arr.length == 3) {
            if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ")) {
                // The list and the detail are requested in parallel, and each response updates the
                // same adapter on its own.
                getNtkhwtlist(arr[0], arr[1], arr[2]);
                getNtKhWtThDetail(arr[0], arr[1], arr[2]);
            } else {
                getkhwtlist(arr[0], arr[1], arr[2]);
                getKhWtThDetail(arr[0], arr[1], arr[2]);
            }
        } else {
            showToastShort("参数有误");
        }
        // Paging is driven by scroll state: onScroll records lastItem and onScrollStateChanged
        // requests pageCount + 1 when scrolling stops.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only when the list goes idle with lastItem equal to
                // 1. For example, with firstVisibleItem 0 and visibleItemCount 2, lastItem is 0 +
                // 2 - 1 = 1. refreshUI or fail() take pageCount back down if that page comes back
                // empty or fails.
                if (1 == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageCount += 1;
                    if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ")) {
                        getNtkhwtlist(arr[0], arr[1], arr[2]);
                    } else {
                        getkhwtlist(arr[0], arr[1], arr[2]);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem is the adapter index of the bottom visible row. For example, rows 3 to
                // 7 visible gives 3 + 5 - 1 = 7.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    protected void initData() {
        // The picker must exist before the user can tap selDateTv, because that click handler
        // calls customDatePicker.show directly.
        initDatePicker();
    }

    private void initDatePicker() { // 时间选择器
        // The picker range is now minus and plus 365 days. The trailing 1000L makes the product
        // long: 365*24*60*60*1000 = 31,536,000,000 ms, which would overflow an int.
        long beginTimestamp = System.currentTimeMillis() - 365 * 24 * 60 * 60 * 1000L;
        long endTimestamp = System.currentTimeMillis() + 365 * 24 * 60 * 60 * 1000L;
        final String beginTime = UtilityTool.getDefineDayDateString(beginTimestamp, "yyyy-MM-dd HH:mm");
        String endTime = UtilityTool.getDefineDayDateString(endTimestamp, "yyyy-MM-dd HH:mm");
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns "yyyy-MM-dd HH:mm". Only the part before the space is shown
                // and kept in the tag, so the filter works per day.
                selDateTv.setText(time.split(" ")[0]);
                selDateTv.setTag(time.split(" ")[0]);
                // A new date restarts paging at page 1 and clears the accumulated rows before
                // refetching, the same reset used by the clear button.
                pageCount = 1;
                if (khadapter != null) {
                    if (khadapter.getListresult() != null && khadapter.getListresult().getData() != null) {
                        khadapter.getListresult().getData().clear();
                        khadapter.notifyDataSetChanged();
                    }
                }
                if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ")) {
                    getNtkhwtlist(arr[0], arr[1], arr[2]);
                } else {
                    getkhwtlist(arr[0], arr[1], arr[2]);
                }
            }
        }, beginTime, endTime);
        // 不显示具体时间
        customDatePicker.showSpecificTime(false);
        // 允许循环滚动
        customDatePicker.setIsLoop(true);
    }

    /**
     * Wires a freshly shown jxdth_pop dialog as the driver entry form. Driver and plate fields
     * open AddSiXmActivity for a result. The optional reminder section is only offered on the Nt
     * branch. okBtn validates the input and then opens a confirmation dialog whose own OK starts
     * isPopup.
     */
    private void setTipDialog(Dialog dialog) {
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.close);
        sjxm_content_ed = (TextView) dialog.findViewById(R.id.sjxm_content_ed);
        sjcar_content_ed = (TextView) dialog.findViewById(R.id.sjcar_content);
        TextView wtthTv = (TextView) dialog.findViewById(R.id.wtth_tv);
        sjwake_tv = (TextView) dialog.findViewById(R.id.sjwake_tv);
        RelativeLayout sjwakelay = (RelativeLayout) dialog.findViewById(R.id.sjwakelay);
        numtip = (TextView) dialog.findViewById(R.id.numtip);
        thnum_ed = (EditText) dialog.findViewById(R.id.thnum_ed);
        thremark_ed = (EditText) dialog.findViewById(R.id.thremark_ed);
        wtthTv.setText(Html.fromHtml("委托代办提货<small>(暂未开通)</small>"));
        closeImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sjxm_content_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 returns the driver as KEY_VALUE, and onActivityResult keeps the
                // raw value in this view's tag. Request code 1 returns the plate number.
                startActivityForResult(new Intent(KhYwtListDetailActivity.this, AddSiXmActivity.class).putExtra("KEY_TYPE", 0), 0);
            }
        });
        sjcar_content_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(KhYwtListDetailActivity.this, AddSiXmActivity.class).putExtra("KEY_TYPE", 1), 1);
            }
        });
        // The reminder toggle is only visible on the Nt branch, so on the other branch it can
        // never be selected and its fields are never checked or sent.
        if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ")) {
            sjwake_tv.setVisibility(View.VISIBLE);
        } else {
            sjwake_tv.setVisibility(View.GONE);
        }
        sjwake_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's selected state is the single flag for the reminder section. It
                // decides visibility here, validation in okBtn, the confirmation layout and the
                // isRationSend value in addNtSj.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    sjwakelay.setVisibility(View.VISIBLE);
                } else {
                    sjwakelay.setVisibility(View.GONE);
                }
            }
        });
        numtip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(KhYwtListDetailActivity.this);
                // This local array shadows the activity's arr field. The chosen label is written
                // into numtip, and later code compares that text with "数量" to pick the unit.
                final String[] arr = {"数量", "重量（kg）"};
                builder.setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        numtip.setText(arr[id]);
                    }
                });
                builder.show();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown driver text has to split on "/" into exactly two parts. That also
                // blocks the case where no driver was picked yet, so the tag read in
                // setSjTipDialog is set.
                if (sjxm_content_ed.getText().toString().split("/").length != 2) {
                    showToastShort("姓名电话有误！");
                    return;
                }
                // The quantity and the reminder note are required only when the reminder section
                // is switched on.
                if (sjwake_tv.isSelected()) {
                    if (UtilityTool.isNull(thnum_ed.getText().toString())) {
                        showToastShort(numtip.getText().toString() + "不能为空");
                        return;
                    }
                    if (UtilityTool.isNull(thremark_ed.getText().toString())) {
                        showToastShort("请填写您的提醒备注");
                        return;
                    }
                }
                // The entry dialog stays open under the confirmation. Both dialogs are passed on
                // so that a confirmed submit can close both, while "back" closes only the
                // confirmation.
                Dialog dialog1 = DialogUtil.showSelfDefineViewDialogCenter(KhYwtListDetailActivity.this, R.layout.dialog_addsj_confir);
                dialog1.show();
                setSjTipDialog(dialog, dialog1, arr);
            }

            // Fills the confirmation dialog from the entry form. The tag is split as phone/name:
            // temparr[0] is the phone, shown through disstel, and temparr[1] is the name.
            private void setSjTipDialog(Dialog dialog, Dialog confirdialog, String[] arr) {
                Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
                TextView backTv = (TextView) confirdialog.findViewById(R.id.back);
                TextView sjxmTv = (TextView) confirdialog.findViewById(R.id.sjxm_content);
                TextView sjdhTv = (TextView) confirdialog.findViewById(R.id.sjdh_content);
                TextView sjcarnumTv = (TextView) confirdialog.findViewById(R.id.sjcarnum);
                LinearLayout layout = (LinearLayout) confirdialog.findViewById(R.id.ntsjserverlay);
                TextView sjthnumTv = (TextView) confirdialog.findViewById(R.id.sjthnum);
                TextView remarkTv = (TextView) confirdialog.findViewById(R.id.remark);
                String[] temparr = sjxm_content_ed.getTag().toString().split("/");
                sjxmTv.setText(temparr[1]);
                sjdhTv.setText(UtilityTool.disstel(temparr[0]));
                sjcarnumTv.setText(sjcar_content_ed.getText().toString());
                // The reminder summary appears only on the Nt branch with the toggle selected.
                // Weight entries get a "kg" suffix, so "500" shows as "500kg", while counts are
                // shown bare.
                if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ") && sjwake_tv.isSelected()) {
                    layout.setVisibility(View.VISIBLE);
                    if (numtip.getText().toString().equals("数量")) {
                        sjthnumTv.setText(thnum_ed.getText().toString());
                    } else {
                        sjthnumTv.setText(thnum_ed.getText().toString() + "kg");
                    }
                    remarkTv.setText(thremark_ed.getText().toString());
                } else {
                    layout.setVisibility(View.GONE);
                }
                backTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirdialog.dismiss();
                    }
                });
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submitting first asks the server about the plate. The actual add happens
                        // later, inside isPopup's callback or the warning dialog.
                        isPopup(temparr,sjcar_content_ed.getText().toString(),baseName);
                        confirdialog.dismiss();
                        dialog.dismiss();
                    }
                });
            }
        });
    }
    /**
     * Checks the plate before adding. If the server answers 200 with isPopup "Y", a warning dialog
     * shows the server's message and the add waits for the user. Otherwise the add request is sent
     * right away on the branch chosen by baseName. A non-200 code only shows the message.
     */
    private void isPopup(final String[] temparr, String carPlateNum, String baseName) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("carPlateNum", carPlateNum);
        // A missing or empty baseName is sent as "CZ", matching the non-Nt branch used for the add
        // itself.
        map.put("baseName", UtilityTool.isNull(baseName)? "CZ" : baseName);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(PopCarMsgBean.class);
        ServerUtil.isPopup(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        PopCarMsgBean result = (PopCarMsgBean) paramObject;
                        if (200 == result.getCode()) {
                            if(result.getData().getIsPopup().equals("Y")){
                                Dialog cardialog = DialogUtil.showSelfDefineViewDialogCenter(KhYwtListDetailActivity.this, R.layout.dialog_car_ispop);
                                cardialog.show();
                                setCarTipDialog(temparr,cardialog,result.getData().getMsg());
                            }else{
                                if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ")) {
                                    addNtSj(temparr[1], temparr[0], sjcar_content_ed.getText().toString(), arr[0], arr[1], arr[2]);
                                }else {
                                    addSj(temparr[1], temparr[0], sjcar_content_ed.getText().toString(), arr[0], arr[1], arr[2]);
                                }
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
     * Wires the plate warning dialog. Only the "continue" text goes on to add the driver, while
     * the close icon and okBtn just dismiss it, so the add is dropped.
     */
    private void setCarTipDialog(final String[] temparr, final Dialog confirdialog, String msg) {
        TextView goonTv = (TextView) confirdialog.findViewById(R.id.goonwt);
        TextView tip_contentTv = (TextView) confirdialog.findViewById(R.id.tip_content);
        ImageView closeImg = (ImageView) confirdialog.findViewById(R.id.close);
        tip_contentTv.setText(msg);
        // The clickable "continue" phrase is a single TextView, so tapping anywhere in that text
        // starts the add.
        goonTv.setText(Html.fromHtml("我已知晓，<u><font color='#00A0EB'>继续委托</font></u><br/>并愿意承担由此带来的，如司机车辆跑空，无法进厂等后果！"));
        goonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ")) {
                    addNtSj(temparr[1], temparr[0], sjcar_content_ed.getText().toString(), arr[0], arr[1], arr[2]);
                }else {
                    addSj(temparr[1], temparr[0], sjcar_content_ed.getText().toString(), arr[0], arr[1], arr[2]);
                }
                confirdialog.dismiss();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirdialog.dismiss();
            }
        });
        Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirdialog.dismiss();
            }
        });
    }
    /**
     * Sends the plain add request. On code 200, the new driver is cached locally and the list is
     * rebuilt from page 1 with getkhwtlist for the same triple. Failures only show the server
     * message.
     */
    private void addSj(final String driverName, final String tel, final String carNum, final String displistNo, final String orderNo, final String orderItem) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("driverName", driverName);
        map.put("driverPhone", tel);
        map.put("carPlateNum", carNum);
        map.put("displistNo", displistNo);
        map.put("orderNo", orderNo);
        map.put("orderItem", orderItem);
        map.put("orderItem", orderItem);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.addsj(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        if (200 == result.getCode()) {
                            // A detached item carrying the same name, phone and plate as the
                            // request is built for the local cache. contains() relies on that
                            // bean's equality to skip duplicates, and new drivers go to index 0 so
                            // they come first.
                            SjNameAndTelParserBean newsj = new SjNameAndTelParserBean();
                            SjNameAndTelParserBean.SjNameAndTelItemParserBean m = newsj.new SjNameAndTelItemParserBean();
                            m.setNAME(driverName);
                            m.setAccount(tel);
                            m.setPlate_num(carNum);
                            if (sjXmDhBean != null) {
                                if (!sjXmDhBean.getData().contains(m)) {
                                    sjXmDhBean.getData().add(0, m);
                                }
                            }
                            // Written back even when unchanged, so the shared copy matches the
                            // list this screen holds.
                            UtilityTool.setsjXmDhBean(sjXmDhBean);
                            // Paging is reset and the old rows are cleared before the reload,
                            // because refreshUI appends.
                            pageCount = 1;
                            if (khadapter != null) {
                                if (khadapter.getListresult() != null && khadapter.getListresult().getData() != null) {
                                    khadapter.getListresult().getData().clear();
                                    khadapter.notifyDataSetChanged();
                                }
                            }
                            getkhwtlist(displistNo, orderNo, orderItem);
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
     * Same flow as addSj but on the Nt endpoint. It also sends the reminder fields, and on success
     * it reloads through getNtkhwtlist.
     */
    private void addNtSj(final String driverName, final String tel, final String carNum, final String displistNo, final String orderNo, final String orderItem) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("driverName", driverName);
        map.put("driverPhone", tel);
        map.put("carPlateNum", carNum);
        map.put("displistNo", displistNo);
        map.put("orderNo", orderNo);
        map.put("orderItem", orderItem);
        map.put("orderItem", orderItem);
        // isRationSend is 1 with the reminder section on and 0 with it off. The extra fields are
        // sent only with 1, and the number is sent as the raw typed text.
        if (sjwake_tv.isSelected()) {
            map.put("isRationSend", 1);
            // style 1 means the number is a count, and 2 means it is a weight in kg, based on the
            // label chosen in numtip.
            map.put("style", numtip.getText().toString().equals("数量") ? 1 : 2);
            map.put("number", thnum_ed.getText().toString());
            map.put("remark", thremark_ed.getText().toString());
        } else {
            map.put("isRationSend", 0);
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.addNtsj(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        if (200 == result.getCode()) {
                            SjNameAndTelParserBean newsj = new SjNameAndTelParserBean();
                            SjNameAndTelParserBean.SjNameAndTelItemParserBean m = newsj.new SjNameAndTelItemParserBean();
                            m.setNAME(driverName);
                            m.setAccount(tel);
                            m.setPlate_num(carNum);
                            if (sjXmDhBean != null) {
                                if (!sjXmDhBean.getData().contains(m)) {
                                    sjXmDhBean.getData().add(0, m);
                                }
                            }
                            UtilityTool.setsjXmDhBean(sjXmDhBean);
                            pageCount = 1;
                            if (khadapter != null) {
                                if (khadapter.getListresult() != null && khadapter.getListresult().getData() != null) {
                                    khadapter.getListresult().getData().clear();
                                    khadapter.notifyDataSetChanged();
                                }
                            }
                            getNtkhwtlist(displistNo, orderNo, orderItem);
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
     * Requests one page of ten rows for the current pageCount and date filter. This list endpoint
     * reports success with code 0, unlike the detail and add endpoints, which use 200.
     */
    private void getkhwtlist(String displistNo, String orderNo, String orderItem) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The date is added only when a filter is set. Without it the server gets no dataTime key,
        // which stands for all dates.
        if (selDateTv != null && selDateTv.getTag() != null) {
            map.put("dataTime", selDateTv.getTag().toString());
        }
        map.put("displistNo", displistNo);
        map.put("orderNo", orderNo);
        map.put("orderItem", orderItem);
        map.put("page", pageCount);
        map.put("limit", 10);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(SjOrderListParserBean.class);
        ServerUtil.getkhwtlist(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjOrderListParserBean result = (SjOrderListParserBean) paramObject;
                        if (result != null) {
                            // Success hands the page to refreshUI, which appends it. Other codes
                            // only show the message and leave pageCount as it is.
                            if (result.getCode() == 0) {
                                refreshUI(result);
                            } else {
                                showToastShort(result.getMsg());
                            }
                        } else {
                            // A null parsed response is taken to mean the session was taken over
                            // by another login.
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                    }

                    @Override
                    public void fail() {
                        // A failed page request takes pageCount back one step, never below 1, so
                        // the next idle scroll asks for the same page again.
                        if (pageCount > 1) {
                            pageCount -= 1;
                        }
                    }
                });
            }
        });
    }

    /**
     * Nt counterpart of getkhwtlist: same parameters, paging, success code 0 and rollback, but a
     * different ServerUtil endpoint.
     */
    private void getNtkhwtlist(String displistNo, String orderNo, String orderItem) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if (selDateTv != null && selDateTv.getTag() != null) {
            map.put("dataTime", selDateTv.getTag().toString());
        }
        map.put("displistNo", displistNo);
        map.put("orderNo", orderNo);
        map.put("orderItem", orderItem);
        map.put("page", pageCount);
        map.put("limit", 10);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(SjOrderListParserBean.class);
        ServerUtil.getNtkhwtlist(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjOrderListParserBean result = (SjOrderListParserBean) paramObject;
                        if (result != null) {
                            if (result.getCode() == 0) {
                                refreshUI(result);
                            } else {
                                showToastShort(result.getMsg());
                            }
                        } else {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                    }

                    @Override
                    public void fail() {
                        if (pageCount > 1) {
                            pageCount -= 1;
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the delegation header shown by the adapter. A 200 response goes to refreshDetailUI,
     * and other codes show the message.
     */
    private void getKhWtThDetail(String displistNo, String orderNo, String orderItem) {
        showProgressDialog("正在获取...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("displistNo", displistNo);
        map.put("orderNo", orderNo);
        map.put("orderItem", orderItem);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(KhDwtDetailParserBean.class);
        ServerUtil.getdisplistDetail(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        // The response is also kept in the result field, so it stays around after
                        // the callback.
                        result = (KhDwtDetailParserBean) paramObject;
                        if (result != null) {
                            if (200 == result.getCode()) {
                                refreshDetailUI(result);
                            } else {
                                showToastShort(result.getMessage());
                            }
                        } else {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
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
     * Nt counterpart of getKhWtThDetail. Here the response stays local and the result field is not
     * updated.
     */
    private void getNtKhWtThDetail(String displistNo, String orderNo, String orderItem) {
        showProgressDialog("正在获取...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("displistNo", displistNo);
        map.put("orderNo", orderNo);
        map.put("orderItem", orderItem);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(KhDwtDetailParserBean.class);
        ServerUtil.getNtdisplistDetail(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int type, final Object paramObject) {
                RunMainThread(type, new SuccessListener() {
                    @Override
                    public void Success() {
                        KhDwtDetailParserBean result = (KhDwtDetailParserBean) paramObject;
                        if (result != null) {
                            if (200 == result.getCode()) {
                                refreshDetailUI(result);
                            } else {
                                showToastShort(result.getMessage());
                            }
                        } else {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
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
     * 刷新委托详情
     */
    private void refreshDetailUI(KhDwtDetailParserBean result) {
        // The detail and the list live in the same adapter, so each response can redraw the list
        // without replacing the other part.
        khadapter.setDetailresult(result);
        khadapter.notifyDataSetChanged();
    }

    /**
     * Merges one page into the adapter. The first page becomes the list object, later pages are
     * appended to it, and the header shows the server's total count.
     */
    private void refreshUI(SjOrderListParserBean result) {
        if (khadapter.getListresult() != null && khadapter.getListresult().getData() != null) {
            khadapter.getListresult().getData().addAll(result.getData());
        } else {
            khadapter.setListresult(result);
        }
        khadapter.notifyDataSetChanged();
        thlist_tip.setText("提货列表：(" + result.getCount() + ")");
        // An empty first page opens the driver entry dialog automatically, so a delegation with no
        // pickups asks for one right away.
        if (result.getData().size() == 0 && pageCount == 1) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.jxdth_pop);
            dialog.show();
            setTipDialog(dialog);
        }
        // An empty page takes pageCount back one step. For example, if page 3 is empty, pageCount
        // goes back to 2 and the next scroll asks for 3 again. On page 1 this gives 0, and the
        // next scroll asks for page 1 again.
        if (result != null && result.getData().size() == 0) {
            pageCount -= 1;
        }
    }

    /**
     * Handles the three child screens: code 0 returns the driver, code 1 returns the plate, and
     * code 1000 is the pickup detail screen. Only RESULT_OK is acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The shown text goes through disstel, while the raw KEY_VALUE in "phone/name" form is
            // kept in the tag. setSjTipDialog splits that tag, not the displayed text.
            sjxm_content_ed.setText(UtilityTool.disstel(data.getStringExtra("KEY_VALUE")));
            sjxm_content_ed.setTag(data.getStringExtra("KEY_VALUE"));
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            sjcar_content_ed.setText(data.getStringExtra("KEY_VALUE"));
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // After the detail screen reports a change, the list is reset to page 1 and cleared
            // before reloading, the same as the other refresh paths.
            if (arr.length == 3) {
                pageCount = 1;
                if (khadapter != null) {
                    if (khadapter.getListresult() != null && khadapter.getListresult().getData() != null) {
                        khadapter.getListresult().getData().clear();
                        khadapter.notifyDataSetChanged();
                    }
                }
                if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ")) {
                    getNtkhwtlist(arr[0], arr[1], arr[2]);
                } else {
                    getkhwtlist(arr[0], arr[1], arr[2]);
                }
            } else {
                showToastShort("参数有误");
            }
        }
    }
}
