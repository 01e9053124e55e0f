/*
 * Screen for a gesture-password switch that covers all services, plus per-service switches, stored
 * for the logged-in account. Each switch is recorded as a marker inside one comma-joined
 * preference string, keyed by "SP_MAIN_GESTURE_Service" plus the account. Tapping the header icon
 * toggles the "&10001&" marker. Tapping a row toggles that row's tag. The right button either
 * closes the screen or starts a verify screen whose result can lead to the edit screen.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.GestureModelsDataAdapter;
import com.hm.ztiancloud.domains.SelectedServParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nornevel.fund.GestureKhSjEditActivity;
import com.nornevel.fund.GestureKhSjVerifyActivity;

public class GestureServeKhSjOpenAndOrActivity extends BasicActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gesture_serve_open_and_or);
        showBackWithText("我的");
        showTitle("手势密码");

        // A stored value of 1 for this account shows "完成" (done). Any other value, including the
        // default 0, shows "更改" (change).
        int status = UtilityTool.getIntFromMainSP(this, "SP_MAIN_FIRST_GESTURE_STATUS" + getLoginBean().getAccount(), 0);
        if (status == 1) {
            showRightBtn("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    back();
                }
            });
        } else {
            showRightBtn("更改", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0x00 is the one onActivityResult handles.
                    startActivityForResult(new Intent(GestureServeKhSjOpenAndOrActivity.this, GestureKhSjVerifyActivity.class), 0x00);
                }
            });
        }
    }

    @Override
    protected void initData() {
        getSelectedServ();
    }

    /**
     * Builds an empty bean locally, with no server call, and passes it straight to refreshUI.
     */
    private void getSelectedServ() {
        SelectedServParserBean temp = new SelectedServParserBean();
        refreshUI(temp);
    }

    private void refreshUI(SelectedServParserBean temp) {
        View headView = View.inflate(GestureServeKhSjOpenAndOrActivity.this, R.layout.models_gesture_status_header, null);
        final ImageView status = headView.findViewById(R.id.status);
        setStatus(status);

        final ListView listView = findViewById(R.id.listview);
        // The header is added before setAdapter, which older Android versions require.
        listView.addHeaderView(headView);
        final GestureModelsDataAdapter adapter = new GestureModelsDataAdapter();
        adapter.setSelectedAbleServParserBean(temp);
        listView.setAdapter(adapter);

        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle by substring. Example: ",&10001&" contains the marker, so it becomes ",";
                // tapping again appends to give ",,&10001&". Leftover commas are not removed.
                String openAndOr = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(getLoginBean().getAccount()));
                if (UtilityTool.isNotNull(openAndOr) && openAndOr.contains("&10001&")) {
                    openAndOr = openAndOr.replace("&10001&", "");
                } else {
                    openAndOr += ",&10001&";
                }
                UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(getLoginBean().getAccount()), openAndOr);

                // Re-reads the saved string so the icon reflects what was stored.
                setStatus(status);
            }
        });

        adapter.setStatusOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's tag holds its service id. contains and replace match it as a plain
                // substring anywhere in the stored string.
                String id = v.getTag().toString();
                String openAndOr = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(getLoginBean().getAccount()));
                if (UtilityTool.isNotNull(openAndOr) && openAndOr.contains(id)) {
                    openAndOr = openAndOr.replace(id, "");
                } else {
                    openAndOr += "," + id;
                }
                UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(getLoginBean().getAccount()), openAndOr);
                UtilityTool.Logcat(openAndOr);


                // Redraws the rows after the saved string changes.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setStatus(ImageView status) {

        String openAndOr = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(getLoginBean().getAccount()));
        if (UtilityTool.isNotNull(openAndOr) && openAndOr.contains("&10001&")) {
            status.setImageResource(R.mipmap.opentol);
        } else {
            status.setImageResource(R.mipmap.closetol);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x00:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The verify screen reports success as KEY_STATUS 1. Only then is the edit
                        // screen opened, with KEY_FROM 1.
                        int status = data.getIntExtra("KEY_STATUS", 0);
                        if (status == 1) {
                            startActivity(new Intent(this, GestureKhSjEditActivity.class).putExtra("KEY_FROM", 1));
                        }
                    }
                }
                break;
        }
    }
}
