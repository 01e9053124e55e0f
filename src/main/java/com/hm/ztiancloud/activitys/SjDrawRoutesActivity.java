/*
 * Hosts a navigation map fragment for one step of a pickup or delivery flow and returns a result
 * to its caller when the step is skipped or completed. initView reads the step label (KEY_NAME)
 * and a flag (KEY_STATUS), maps the label to a type code and passes both to NavMapFragment through
 * initData. Steps other than type 4 get a button that skips navigation. The activity is registered
 * with EventBus from onCreate until onDestroy, and selectTab closes it on flow events. Each resume
 * checks that GPS is on and otherwise shows a dialog leading to the location settings, checked
 * again when that screen returns.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.fragemnts.NavMapFragment;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.GpsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绘制路线
 */
public class SjDrawRoutesActivity extends FragmentActivity {

    private NavMapFragment page1;

    /**
     * Step label from KEY_NAME; it picks type and is handed to the fragment.
     */
    private String text;
    /**
     * Defaults to true when the caller leaves KEY_STATUS out.
     */
    private boolean canXieHuo;

    /**
     * Stays -1 unless the label matches one of the cases in initView.
     */
    private int type = -1;
    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    private int GPS_REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so flow events reach selectTab for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        initView();
    }

    protected void initView() {
        setContentView(R.layout.activity_nav_sj);
        showBack();
        showTitle("");
        this.text = getIntent().getStringExtra("KEY_NAME");
        this.canXieHuo = getIntent().getBooleanExtra("KEY_STATUS", true);
        // KEY_NAME must be present, since switching on a null String throws NullPointerException;
        // unlisted labels leave type at -1.
        switch (text) {
            case "显示进厂二维码":
                type = 0;
                break;
            case "扫码称重":
                type = 1;
                break;
            case "前往仓库":
                type = 2;
                break;
            case "显示出厂二维码":
                type = 3;
                break;
            case "前往仓库送货":
                type = 4;
                break;
        }
        // Runs after type is set, because the fragment is created with it.
        initData();
        // The delivery step (type 4) gets no skip button.
        if (type != 4) {
            showRightBtn("跳过导航", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping reports RESULT_OK with KEY_STATUS 1, the same result
                    // Event_Refresh_THZ_Dialog produces.
                    Intent intent = new Intent();
                    intent.putExtra("KEY_STATUS", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                private void setMoreDialog(final Dialog dialog) {
                    TextView tip_Tv = (TextView) dialog.findViewById(R.id.tip_Tv);
                    TextView cancle_tip = (TextView) dialog.findViewById(R.id.cancle_tip);
                    TextView cancel_action = (TextView) dialog.findViewById(R.id.cancel_action);
                    RelativeLayout smcz_lay = (RelativeLayout) dialog.findViewById(R.id.smcz_lay);
                    RelativeLayout cc_lay = (RelativeLayout) dialog.findViewById(R.id.cc_lay);
                    ImageView close = (ImageView) dialog.findViewById(R.id.close);
                    smcz_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("KEY_STATUS", 1);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    cc_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (canXieHuo) {
                                EventBus.getDefault().post(new EventBusCarrier("Event_Show_Xh", null));
                            } else {
                                //取消本次提货
                                EventBus.getDefault().post(new EventBusCarrier("Event_Close_Th", null));
                            }
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    if (text.equals("显示进厂二维码")) {
                        tip_Tv.setText("下一步：进入厂区");
                    } else if (text.equals("前往仓库")) {
                        tip_Tv.setText("下一步：仓库提货");
                    } else {
                        tip_Tv.setText(text);
                    }
                    if (canXieHuo) {
                        cancle_tip.setText("如需卸货");
                        cancel_action.setText("显示卸货二维码");
                    } else {
                        cancle_tip.setText("取消本次提货");
                        cancel_action.setText("下一步：离开厂区");
                    }
                }
            });
        }
    }

    protected void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the fragment under tag ONE;
        // reusing it avoids a second map.
        if (fragmentManager.findFragmentByTag("ONE") instanceof NavMapFragment) {
            this.page1 = (NavMapFragment) fragmentManager.findFragmentByTag("ONE");
        } else {
            // A new fragment gets the address from KEY_OBJECT plus the type, label and flag read
            // in initView.
            this.page1 = NavMapFragment.newInstance((LocationsParserBean.LocationsDataParserBean.AddressBean) getIntent().getSerializableExtra("KEY_OBJECT"), type, text, canXieHuo);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adding only when not yet added keeps a restored fragment from being added twice; show
        // makes it visible in both cases.
        if (!page1.isAdded())
            transaction.add(R.id.fragment_content, page1, "ONE");
        transaction.show(page1);
        transaction.commit();
    }

    //设置标题
    protected void showTitle(String name) {
        TextView tv = (TextView) findViewById(R.id.activity_title);
        tv.setFocusable(true);
        tv.setText(name);
    }

    //设置右边Button
    protected void showRightBtn(String name, View.OnClickListener listener) {
        TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setText(name);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(listener);
    }

    //设置返回按钮
    protected void showBack() {
        LinearLayout title_left_lay = (LinearLayout) findViewById(R.id.title_left_lay);
        title_left_lay.setVisibility(View.VISIBLE);
        TextView back = (TextView) findViewById(R.id.back);
        back.setText("返回");
        // Back only finishes, so no result is set and the caller receives RESULT_CANCELED.
        title_left_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 导航流程相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(EventBusCarrier str) {
        if (str == null) return;
        // Event_Refresh_THZ_Dialog ends the step with RESULT_OK and KEY_STATUS 1; Event_Close_Th
        // and Event_Show_Xh close it without a result; other event types are ignored.
        if (str.getEventType().equals("Event_Refresh_THZ_Dialog")) {
            Intent intent = new Intent();
            intent.putExtra("KEY_STATUS", 1);
            setResult(RESULT_OK, intent);
            finish();
        } else if (str.getEventType().equals("Event_Close_Th") || str.getEventType().equals("Event_Show_Xh")) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings screen, so the dialog comes
        // back while GPS stays off.
        if (!GpsUtil.isOPen(this)) {
            onNotShowRequestPermission(-1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An extra check only after a RESULT_OK return from the settings request; onResume, which
        // runs after this, covers the other returns.
        if (requestCode == GPS_REQUEST_CODE && resultCode == RESULT_OK) {
            if (!GpsUtil.isOPen(this)) {
                onNotShowRequestPermission(-1);
            }
        }
    }

    /**
     * Kept so a later check can see the dialog is still showing and not open a second one.
     */
    private Dialog gpsDialog;

    protected void onNotShowRequestPermission(int requestCode) {
        // Only -1 shows the GPS dialog, unless it is already showing. Other codes do nothing.
        if (requestCode == -1) {
            if (gpsDialog != null && gpsDialog.isShowing()) {
                return;
            }
            gpsDialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.reldialog);
            gpsDialog.show();
            setDialogClick(gpsDialog, "为了给您更精确的定位，请开启Gps");
        }
    }

    private void setDialogClick(final Dialog mDialog, final String tipStr) {
        Button cancelBtn = (Button) mDialog.findViewById(R.id.cancel_action);
        Button OkBtn = (Button) mDialog.findViewById(R.id.OkBtn);
        TextView content = (TextView) mDialog.findViewById(R.id.content);
        // OK opens the system location settings for a result with GPS_REQUEST_CODE; cancel only
        // dismisses, and the dialog shows again on the next resume if GPS is still off.
        OkBtn.setText("去设置");
        content.setText(tipStr);
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
}
