/*
 * Hosts the ship owner's two-tab home screen and turns boat status events into an order-acceptance
 * dialog. On creation it registers with EventBus and builds two fragments that share one container
 * and are switched by show/hide. When the static UtilityTool.state is anything but "2", it opens a
 * BrowserActivity page whose result may update that state. An Event_RefreshBoatStatus event
 * carries a transport id that trandDetail fetches, and a 200 reply fills a dialog through
 * setJdDialog, which starts a once-per-second countdown on the accept button. Pressing that button
 * calls recvTrans; a 200 reply there stops the countdown through the shared okBtn, timeHandler and
 * timerunable fields.
 */
package com.hm.ztiancloud.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BoatTransDetailParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.OthersJsonDataBean;
import com.hm.ztiancloud.fragemnts.FragmentBoatCenter;
import com.hm.ztiancloud.fragemnts.FragmentKhCenter;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.MyActivityManager;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFirstBoatActivity extends FragmentActivity  {

    private LinearLayout xttab;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private Runnable timerunable;
    private MyHandler timeHandler;

    /**
     * Countdown length in seconds: 5 * 120 = 600. It is set only here and decremented by the
     * timer, so a later dialog in the same activity counts down from whatever is left.
     */
    private int leftsecond = 5 * 120;
    /**
     * Accept button of the most recently built dialog, kept in a field so the recvTrans callback
     * can re-enable it.
     */
    private Button okBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events reach this activity only while it exists.
        EventBus.getDefault().register(this);
        initView();
    }


    protected void initView() {
        setContentView(R.layout.activity_tab_boat);

        initData();

        // ship owner not yet certified: open the certification page
        if(!"2".equals(UtilityTool.state)){
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("title", "船东认证");
            // The logged-in account is appended as the SHIPERTEL query value, and request code 0
            // is the code onActivityResult checks for.
            intent.setData(Uri.parse("https://cloud-portal.example/ZTYSLink/ztysRouter/#/board-driver?SHIPERTEL=".concat(UtilityTool.getLoginBean().getAccount())));
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK return is read. The KEY_JSON extra is parsed with Gson, and
                // UtilityTool.state changes only when both the bean and getParamter() are
                // non-null; a cancelled return leaves the state as it was.
                String json = data.getStringExtra("KEY_JSON");
                OthersJsonDataBean bean =new Gson().fromJson(json, OthersJsonDataBean.class);
                if(bean != null && bean.getParamter() != null ){
                   UtilityTool.state =  bean.getParamter().getState();
                }
            }
        }
    }


    protected void initData() {

        // After recreation the fragment manager already holds the pages under these tags, so they
        // are reused instead of new ones being created. The tags must match the add calls below
        // exactly, including the case of "Two".
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("ONE");
        Fragment restored2 = getSupportFragmentManager().findFragmentByTag("Two");
        final FragmentBoatCenter page1 = restored1 instanceof FragmentBoatCenter
                ? (FragmentBoatCenter) restored1 : FragmentBoatCenter.newInstance(0, "");
        final FragmentKhCenter page2 = restored2 instanceof FragmentKhCenter
                ? (FragmentKhCenter) restored2 : FragmentKhCenter.newInstance(1, "2");

        xttab = (LinearLayout) findViewById(R.id.xttab);
        // Child 0 starts selected to match page1 being shown in the first transaction. Each
        // listener acts only when its tab is not yet selected, so tapping the current tab does
        // nothing.
        xttab.getChildAt(0).setSelected(true);
        xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    xttab.getChildAt(1).setSelected(false);
                    v.setSelected(true);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.show(page1);
                    fragmentTransaction.hide(page2);
                    fragmentTransaction.commit();
                }
            }
        });

        // The second tab is disabled, so its listener does not fire from taps while it stays
        // disabled.
        xttab.getChildAt(1).setEnabled(false);
        xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    xttab.getChildAt(0).setSelected(false);
                    v.setSelected(true);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.show(page2);
                    fragmentTransaction.hide(page1);
                    fragmentTransaction.commit();
                }
            }
        });

        // Each page is added only if it is not already attached; then page1 is shown and page2
        // hidden. Both stay in fragment_content, and tab switches only toggle their visibility.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!page1.isAdded())
            fragmentTransaction.add(R.id.fragment_content, page1, "ONE");
        if (!page2.isAdded())
            fragmentTransaction.add(R.id.fragment_content, page2, "Two");
        fragmentTransaction.show(page1);
        fragmentTransaction.hide(page2);
        fragmentTransaction.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void back() {
        if (MainActivity.getInstance() != null)
            MainActivity.getInstance().back();
    }


    /**
     * Shows the order dialog for the transport id carried by a boat status refresh event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier busCarrier) {
        if (busCarrier == null)
            return;

        // Server error events are accepted but cause no action; getEventType() must be non-null
        // because equals is called on it.
        if (busCarrier.getEventType().equals("Event_Server_ERROR")) {

        } else if (busCarrier.getEventType().equals("Event_RefreshBoatStatus")) {
            UtilityTool.Logcat("event.getObject()" + busCarrier.getObject());
            // The event object's toString() becomes the transport id; for example, an Integer 42
            // is sent as "42".
            if (busCarrier.getObject() != null) {
                trandDetail(busCarrier.getObject().toString());
            }

        }
    }


    private void trandDetail(String transId) {
        final LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("transId", transId);
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.setRequestDataMap(requestDataMap);
        mRequestBean.setParseClass(BoatTransDetailParserBean.class);

        // The reply is moved to the UI thread before any view is touched. A null result or any
        // code other than 200 shows nothing.
        ServerUtil.trandDetail(mRequestBean, new DataCallbackListener() {
            @Override
            public void processData(int runningState, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BoatTransDetailParserBean result = (BoatTransDetailParserBean) paramObject;
                        if (result == null) {
                            return;
                        }
                        if (200 == result.getCode()) {
                            // The dialog is built on MyActivityManager's current activity, so it
                            // appears over whichever activity is in front, not necessarily this
                            // one.
                            Dialog jdDialog = DialogUtil.showSelfDefineViewDialogCenter(MyActivityManager.getInstance().getCurrentActivity(), R.layout.dialog_boat_jd);
                            setJdDialog(jdDialog, result);
                            jdDialog.show();
                        }
                    }
                });
            }
        });

    }

    private void setJdDialog(final Dialog dialog, final BoatTransDetailParserBean result) {
        okBtn = (Button) dialog.findViewById(R.id.okBtn);
        TextView dysdTv = (TextView) dialog.findViewById(R.id.dysdh_tv);
        TextView boatTv = (TextView) dialog.findViewById(R.id.dysboat_tv);

        TextView startTv = (TextView) dialog.findViewById(R.id.startname);
        TextView endTv = (TextView) dialog.findViewById(R.id.endname);

        if (result != null) {
            dysdTv.setText("运输单号："+UtilityTool.getString(result.getData().getTransNo()));
            boatTv.setText("运输船名："+UtilityTool.getString( result.getData().getShipName()));
            startTv.setText(UtilityTool.getString(result.getData().getLoadPortName()));
            endTv.setText(UtilityTool.getString(result.getData().getDiscPortName()));
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed, then the button is disabled until the recvTrans reply
                // re-enables it.
                dialog.dismiss();
                okBtn.setEnabled(false);
                recvTrans(result.getData().getId());
            }
        });

        // Plain label before the first tick; Html.fromHtml renders the font colour markup.
        String timeLabel = "<font color='#000000'>" + "立即接单" + "</font>";
        okBtn.setText(Html.fromHtml(timeLabel));

        ImageView closeIv = (ImageView) dialog.findViewById(R.id.close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // A new handler replaces the field for each dialog, and the runnable reaches it through
        // that field when it reposts itself.
        timeHandler = new MyHandler(this);
        // counts down the order lock once per second on the accept button
        timerunable = new Runnable() {
            @Override
            public void run() {

                String timeLabel = "";
                // Each run decrements first, then shows the remaining time under the label and
                // reposts itself one second later. Starting from 600, the first run shows 599 as
                // 9'59''. At 0 it stops reposting and restores the plain label.
                if (leftsecond > 0) {
                    leftsecond--;
                    timeLabel = "<font color='#000000'>" + "立即接单" + "</font>" + "<br/>" + "<small><font color='#666666'>" + "锁单倒计时：" + formatSeconds(leftsecond) + "</font></small>";
                    okBtn.setText(Html.fromHtml(timeLabel));
                    timeHandler.postDelayed(this, 1000);
                } else {
                    timeHandler.removeCallbacks(this);
                    timeLabel = "<font color='#000000'>" + "立即接单" + "</font>";
                    okBtn.setText(Html.fromHtml(timeLabel));
                }
            }

            // Minutes and seconds without zero padding: 65 gives 1'5''.
            private String formatSeconds(int val) {
                return  val / 60 + "'" + val % 60 + "''";
            }
        };

        // The first tick comes one second after the dialog is set up.
        timeHandler.postDelayed(timerunable, 1000);
    }

    private void recvTrans(String transId) {
        final LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("transId", transId);
        // The id comes from the detail data and is sent together with the logged-in user's id.
        requestDataMap.put("userId", UtilityTool.getLoginBean().getId());
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.setRequestDataMap(requestDataMap);
        mRequestBean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.recvTrans(mRequestBean, new DataCallbackListener() {
            @Override
            public void processData(int runningState, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button is re-enabled on every reply, including a null one, before
                        // the result is checked.
                        okBtn.setEnabled(true);
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        if (result == null) {
                            return;
                        }
                        if (200 == result.getCode()) {
                            Toast.makeText(TabFirstBoatActivity.this, "接单成功！", Toast.LENGTH_SHORT).show();
                            // A successful accept stops the countdown runnable and clears the
                            // handler field.
                            timeHandler.removeCallbacks(timerunable);
                            timeHandler = null;
                        }
                    }
                });
            }
        });

    }


    /**
     * Holds the activity through a WeakReference, so the handler and its queued callbacks keep no
     * strong reference to it; the countdown uses it only for postDelayed and removeCallbacks.
     */
    private static class MyHandler extends Handler {

        private WeakReference<TabFirstBoatActivity> activity;

        public MyHandler(TabFirstBoatActivity communicatPlatform) {
            activity = new WeakReference<TabFirstBoatActivity>(communicatPlatform);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TabFirstBoatActivity ownerActivity = activity.get();
        }

    }
}
