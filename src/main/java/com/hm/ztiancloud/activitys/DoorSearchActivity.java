/*
 * Collects door-search filters (a typed number, a reason code picked from a dialog, and start and
 * end dates from one shared date picker) and passes them to DoorSearchResultActivity as a single
 * string. The start and end rows share the picker. The type field records which row opened it, and
 * the picker's handler writes the chosen date into startDate or endDate and into that row's label.
 * The search button checks the date range, then joins the four values with & in a fixed order that
 * the result screen splits again.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.ReasonsDialogListDataAdapter;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CustomDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 门卫查询
 */
public class DoorSearchActivity extends BasicActivity {

    private CustomDatePicker customDatePicker;
    /**
     * Tells the shared picker's handler which row opened it: 0 for start, 1 for end. Each row sets
     * it just before calling show(), so the handler stores the date in the matching field and
     * label.
     */
    private int type = 0;
    private LinearLayout outdoor_reason;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_door_search);
        showBackWithText("首页");
        showTitle("门卫查询");

        initDatePicker();

        // The question icon appears only when the intent carries a message, and the same message
        // is forwarded to the help screen.
        final String msg = getIntent().getStringExtra("KEY_MESSAGE");
        if (UtilityTool.isNotNull(msg)) {
            showRightImg(R.mipmap.question, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DoorSearchActivity.this, KaQinQuestionActivity.class)
                            .putExtra("KEY_MESSAGE", msg));
                }
            });
        }


    }

    /**
     * Filter values kept between clicks. reasonType holds the code part of the picked reason, not
     * its shown label, and the dates hold only the yyyy-MM-dd part.
     */
    private String startDate, endDate, reasonType;
    private EditText outNo;
    private LinearLayout startDateLay, endDateLay;
    private TextView reason_type;

    @Override
    protected void initData() {
        outNo = ((EditText) findViewById(R.id.outNo));
        startDateLay = (LinearLayout) findViewById(R.id.startDateLay);
        outdoor_reason = (LinearLayout) findViewById(R.id.outdoor_reason);
        reason_type = (TextView) findViewById(R.id.reason_type);
        startDateLay.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                if (!pressTimes()) {
                    type = 0;
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                            Locale.CHINA).format(new Date());
                    // The picker opens at the current time, formatted in the same pattern as its
                    // range bounds.
                    customDatePicker.show(now);
                }

            }
        });
        endDateLay = (LinearLayout) findViewById(R.id.endDateLay);
        endDateLay.setOnClickListener(new View.OnClickListener() {
            Calendar c = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                if (!pressTimes()) {
                    type = 1;
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                            Locale.CHINA).format(new Date());
                    customDatePicker.show(now);
                }
            }
        });

        ((Button) findViewById(R.id.searchBtn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dates are yyyy-MM-dd strings, so plain string comparison follows calendar order.
                // The check runs only when both dates are set, and equal dates pass.
                if (UtilityTool.isNotNull(endDate) && UtilityTool.isNotNull(startDate)) {
                    if (endDate.compareTo(startDate) < 0) {
                        showToastShort("结束日期应大于开始日期！");
                        return;
                    }
                }
                // 输出单号、出门理由、搜索时间段
                String outNo_reason_sdate_edate = outNo.getText().toString() + "&" + reasonType + "&" + startDate + "&" + endDate;
                // The order outNo&reason&start&end must match the indices DoorSearchResultActivity
                // reads. That screen applies the filters only when the string splits into exactly
                // four parts, so an & typed into the number field adds parts and the filters are
                // not sent.
                startActivity(new Intent(DoorSearchActivity.this, DoorSearchResultActivity.class)
                        .putExtra("KEY_VALUE", outNo_reason_sdate_edate));
            }
        });

        outdoor_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(DoorSearchActivity.this, R.layout.dialog_list);
                dialog.show();
                // The list is filled after show(), looking up the list view inside the dialog's
                // own layout.
                setDialogList(dialog);
            }
        });
    }

    private void setDialogList(final Dialog dialog) {
        final ListView listview = (ListView) dialog.findViewById(R.id.listview);
        final String[] reasons = getResources().getStringArray(R.array.array);
        ReasonsDialogListDataAdapter adapter = new ReasonsDialogListDataAdapter(reasons);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                String reasonStr = reasons[i];
                // Each reason entry has the form code-label. Only an entry that splits into
                // exactly two parts changes the selection; for an entry A-B, A is sent as the
                // reason and B is shown. An entry with another - leaves the earlier choice in
                // place.
                String[] arr = reasonStr.split("-");
                if (arr.length == 2) {
                    reason_type.setText(arr[1]);
                    reasonType = arr[0];
                }
            }
        });
    }

    /**
     * The picker range runs from 2015-01-01 00:00 to 23:59 on 31 December of the current year. The start is parsed from a
     * literal in the same pattern. If parsing failed, the start would remain the current time.
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINA);
        Date date = new Date();
        try {
            date = sdf.parse("2015-01-01 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String now = sdf.format(date);
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                if (type == 0) {
                    // The picker returns date and time separated by a space, and only the date
                    // part is kept. The row's label is its second child view.
                    startDate = time.split(" ")[0];
                    ((TextView) startDateLay.getChildAt(1)).setText(startDate);
                } else if (type == 1) {
                    endDate = time.split(" ")[0];
                    ((TextView) endDateLay.getChildAt(1)).setText(endDate);
                }
            }
        }, now, new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date()) + "-12-31 23:59");
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

    }
}
