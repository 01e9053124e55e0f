/*
 * Shows a factory map page and a place-list page in a pager. One title button toggles between the
 * two pages, and a second button, visible only on the list page, picks a base whose code is
 * broadcast over EventBus. The showmap flag tracks the current page and drives both buttons' text
 * and visibility, and an "Event_FactoryMapTab" event resets them to the map state. On every resume
 * the activity asks GpsUtil whether location is on and, if not, shows a dialog that can open the
 * system location settings. That settings screen is started for a result with GPS_REQUEST_CODE,
 * and onActivityResult rechecks and prompts again if location is still off.
 */
package com.hm.ztiancloud.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyPagerReadAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.fragemnts.AdressListFragment;
import com.hm.ztiancloud.fragemnts.FactoryMapFragment;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.GpsUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FactoryMapActivity extends FragmentActivity {
    private ViewPagerSlide viewPager;
    private FrameLayout empty_lay;
    private List<Fragment> fragmentList=new ArrayList<Fragment>();

    protected void showTitle(String title){
        TextView activity_title= (TextView) findViewById(R.id.activity_title);
        activity_title.setText(title);
    }
    protected void showBack(){
        LinearLayout title_left_lay= (LinearLayout) findViewById(R.id.title_left_lay);
        title_left_lay.setVisibility(View.VISIBLE);
        TextView back= (TextView) findViewById(R.id.back);
        back.setText("返回");
        title_left_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void showRightImg(int id,View.OnClickListener onClickListener){
        ImageView rightImg= (ImageView) findViewById(R.id.rightImg);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(id);
        rightImg.setOnClickListener(onClickListener);
    }

    protected void showRightBtn2(String text,View.OnClickListener onClickListener){
        TextView rightBtn= (TextView) findViewById(R.id.rightBtn2);
        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(onClickListener);
    }
private   boolean showmap=true;
  /**
   * Request code that onActivityResult matches to recognise the return from the location settings
   * screen.
   */
  private  int GPS_REQUEST_CODE=10;
  /**
   * Holds the most recent location prompt so onNotShowRequestPermission can skip creating another
   * while one is still on screen.
   */
  private Dialog reloginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_map_main);
        showBack();
        showTitle("厂区地图");
        // RightBtn (layout id rightBtn) is the base selector and rightBtn2 is the map/list toggle;
        // RightBtn is final so both click listeners can use it.
        final TextView RightBtn= (TextView) findViewById(R.id.rightBtn);
        TextView rightBtn2= (TextView) findViewById(R.id.rightBtn2);
        rightBtn2.setVisibility(View.VISIBLE);
        rightBtn2.setText("地点");

        rightBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView  rightBtn= (TextView) view;
               // Going to the list: the toggle offers the map, the base selector appears with its
               // prompt text, the pager moves to page 1 and Event_FactoryMapDISPOPWINDOW is
               // posted. Going back: the toggle offers places, the pager returns to page 0, and
               // the base selector becomes INVISIBLE, so it still keeps its space in the title
               // bar.
               if (showmap) {
                    showmap=false;
                    rightBtn.setText("地图");
                    RightBtn.setText("选择基地别");
                    RightBtn.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(1);
                    EventBus.getDefault().post(new EventBusCarrier("Event_FactoryMapDISPOPWINDOW",""));

                }else{
                    showmap=true;
                    rightBtn.setText("地点");
                    viewPager.setCurrentItem(0);
                    RightBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        RightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // baseNamearr and baseCode are parallel arrays, and the dialog index picks both
                // the label shown on the button and the code sent out. For example, tapping the
                // second item shows "南通基地" and posts Event_FactoryMapBaseName_Refresh with "NT";
                // the last item, "全部", sends an empty code.
                final   String [] baseNamearr={"常州基地","南通基地","淮安基地","全部"};
                final  String [] baseCode={"CZ","NT","HA",""};
                new AlertDialog.Builder(FactoryMapActivity.this).setTitle("请选择基地别").setItems(baseNamearr,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RightBtn.setText(baseNamearr[which]);
                                EventBus.getDefault().post(new EventBusCarrier("Event_FactoryMapBaseName_Refresh",baseCode[which]));

                            }
                        }).create().show();

            }
        });
        final String msg = this.getIntent().getStringExtra("KEY_MESSAGE");
        if (UtilityTool.isNotNull(msg))
            showRightImg(R.mipmap.question, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(FactoryMapActivity.this, KaQinQuestionActivity.class)
                            .putExtra("KEY_MESSAGE", msg));
                }
            });
        viewPager= (ViewPagerSlide) findViewById(R.id.viewpager);
        empty_lay= (FrameLayout) findViewById(R.id.empty_lay);
        viewPager.setSlide(false);
        //地图点位显示
        FactoryMapFragment factoryMapFragment=new FactoryMapFragment();
        fragmentList.add(factoryMapFragment);
       //地点列表
        AdressListFragment  adressListFragment=AdressListFragment.newInstance(1, "2");
        fragmentList.add(adressListFragment);
        MyPagerReadAdapter myPagerAdapter= new MyPagerReadAdapter(getSupportFragmentManager(), this, fragmentList, null);
        viewPager.setAdapter(myPagerAdapter);
        // Both pages stay attached, so switching back and forth keeps the map fragment and its
        // state alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

    }
    @Override
    protected void onResume() {
        super.onResume();
        //        定位服务没开启，请求开启定位服务界面
        if (!GpsUtil.isOPen(FactoryMapActivity.this)) {
            onNotShowRequestPermission(-1);
        }
    }

    public  void showToastShort(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(EventBusCarrier message) {
        if (message == null) {
            return;
        }
        // Resets to the map page. Unlike the toggle's INVISIBLE, this hides the base selector with
        // GONE, and the toggle label returns to "地点".
        if (message.getEventType().equals("Event_FactoryMapTab")) {
        viewPager.setCurrentItem(0);
            showmap=true;
            TextView  rightBtn= (TextView) findViewById(R.id.rightBtn);
            rightBtn.setVisibility(View.GONE);
            TextView  rightBtn2= (TextView) findViewById(R.id.rightBtn2);
            rightBtn2.setText("地点");
        }

    }

    /***
     * 未开启定位提示
     */
    protected void onNotShowRequestPermission(int what) {
        // Only what == -1 shows anything; any other value leaves the switch without effect.
        switch (what) {
            case -1:
                // On a return from settings, Android calls onActivityResult before onResume, so
                // both can ask for the prompt; this check keeps the second request from stacking
                // another dialog on top of the first.
                if (reloginDialog != null && reloginDialog.isShowing()) {
                    break;
                }
                // 弹窗提示带跳转页面
                reloginDialog = DialogUtil.showSelfDefineViewDialogCenter(FactoryMapActivity.this, R.layout.reldialog);
                reloginDialog.show();
                String tips = "为了给您更精确的定位，请开启Gps";
                setDialogClick(reloginDialog, tips);
                break;
        }
    }

    /**
     * 对话框的基本设置.
     * @param tips
     */
    private void setDialogClick(final Dialog dialog, final String tips) {
        // These lookups expect the reldialog layout to contain cancel_action, OkBtn and content,
        // and the listeners are attached after the dialog has already been shown.
        Button cancel = (Button)dialog.findViewById(R.id.cancel_action);
        Button okBtn = (Button) dialog.findViewById(R.id.OkBtn);
        TextView tv_tips = (TextView) dialog.findViewById(R.id.content);
        okBtn.setText("去设置");
        tv_tips.setText(tips);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is dismissed before leaving, so none is left behind; if location is
                // still off when the user comes back, onActivityResult or onResume creates a new
                // one.
                dialog.dismiss();
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with the matching code is rechecked here; every other return is
        // left to the check in onResume.
        if (requestCode == GPS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (!GpsUtil.isOPen(FactoryMapActivity.this)) {
                onNotShowRequestPermission(-1);
            }
        }
    }
}
