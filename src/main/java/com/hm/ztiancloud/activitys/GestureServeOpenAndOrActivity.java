/*
 * Same gesture-switch screen as the customer variant, but keyed by the admin cloud login account
 * and using the "&10000&" marker. All switch states live in one comma-joined preference string,
 * "SP_MAIN_GESTURE_Service" plus the account. The header icon toggles the marker, and adapter rows
 * toggle their tag ids. The right button closes the screen or starts GestureVerifyActivity, and a
 * result with KEY_STATUS 1 opens GestureEditActivity.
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
import com.nornevel.fund.GestureEditActivity;
import com.nornevel.fund.GestureVerifyActivity;

public class GestureServeOpenAndOrActivity extends BasicActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gesture_serve_open_and_or);
        showBackWithText("我的");
        showTitle("手势密码");

        // Reads the first-setup flag for the admin account. 1 shows "完成" (done); anything else,
        // including the default 0, shows "更改" (change).
        int status = UtilityTool.getIntFromMainSP(this, "SP_MAIN_FIRST_GESTURE_STATUS" + UtilityTool.getAdminCLoudLoginParserBean().getAccount(), 0);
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

                    // Request code 0 matches case 0x00 in onActivityResult.
                    startActivityForResult(new Intent(GestureServeOpenAndOrActivity.this, GestureVerifyActivity.class), 0);

                }
            });
        }
    }

    @Override
    protected void initData() {
        getSelectedServ();
    }

    private void getSelectedServ() {
        // The adapter receives a freshly built empty bean; no data is fetched here.
        SelectedServParserBean temp = new SelectedServParserBean();
        refreshUI(temp);
    }

    private void refreshUI(SelectedServParserBean temp) {
        View headView = View.inflate(GestureServeOpenAndOrActivity.this, R.layout.models_gesture_status_header, null);
        final ImageView status = headView.findViewById(R.id.status);
        setStatus(status);
        final ListView listView = findViewById(R.id.listview);
        // Added before setAdapter, as older ListView versions require.
        listView.addHeaderView(headView);
        final GestureModelsDataAdapter adapter = new GestureModelsDataAdapter();
        adapter.setSelectedAbleServParserBean(temp);
        listView.setAdapter(adapter);

        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is removed if present, otherwise appended after a comma. Example:
                // ",&10000&,12" becomes ",,12", and toggling again gives ",,12,&10000&".
                String openAndOr = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(UtilityTool.getAdminCLoudLoginParserBean().getAccount()));
                if (UtilityTool.isNotNull(openAndOr) && openAndOr.contains("&10000&")) {
                    openAndOr = openAndOr.replace("&10000&", "");
                } else {
                    openAndOr += ",&10000&";
                }
                UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(UtilityTool.getAdminCLoudLoginParserBean().getAccount()), openAndOr);
                // Refreshes the icon from the value just saved rather than from a local flag.
                setStatus(status);

            }
        });

        adapter.setStatusOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Service id from the tapped view's tag, toggled in the same string by plain
                // substring match and replace.
                String id = v.getTag().toString();
                String openAndOr = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(UtilityTool.getAdminCLoudLoginParserBean().getAccount()));
                if (UtilityTool.isNotNull(openAndOr) && openAndOr.contains(id)) {
                    openAndOr = openAndOr.replace(id, "");
                } else {
                    openAndOr += "," + id;
                }
                UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(UtilityTool.getAdminCLoudLoginParserBean().getAccount()), openAndOr);
                UtilityTool.Logcat(openAndOr);
                // Lets rows redraw against the updated preference.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setStatus(ImageView status) {
        String openAndOr = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(UtilityTool.getAdminCLoudLoginParserBean().getAccount()));
        // An open icon is shown only when the string is non-empty and holds the marker; otherwise
        // the closed icon is shown.
        if (UtilityTool.isNotNull(openAndOr) && openAndOr.contains("&10000&")) {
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
                        // A missing extra defaults to 0, so the edit screen is skipped.
                        int status = data.getIntExtra("KEY_STATUS", 0);
                        if (status == 1) {
                            startActivity(new Intent(this, GestureEditActivity.class).putExtra("KEY_FROM", 1));
                        }
                    }
                }
                break;
        }
    }
}
