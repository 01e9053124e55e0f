/*
 * Runs the crew-side home screen: two fragments share one container and are switched by the two
 * children of the bottom tab bar, the second of which is disabled. On creation it registers with
 * EventBus, and onDestroy unregisters it. It reuses fragments the FragmentManager restored under
 * the tags "ONE" and "Two", or creates new ones, and shows the first. If UtilityTool has a stored
 * notice item with an id, it opens InBoatTabActivity on top with that item.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BoatZhdBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.fragemnts.FragmentBoatWorkerCenter;
import com.hm.ztiancloud.fragemnts.FragmentKhCenter;
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *船员客户端 中控类
 */

public class TabFirstBoatWokerActivity extends FragmentActivity {
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private LinearLayout   xttab;         //底部标签栏

    //声明一个AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;

    private LatLng currentLatLng;//当前定位对象
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration needs at least one @Subscribe method on this class, which
        // refreshListViewUI provides; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(TabFirstBoatWokerActivity.this);
        initView();
    }

    protected void initView() {
        setContentView(R.layout.activity_tab_boat);
        initData();
    }

    protected void initData() {
        // Looking fragments up by tag lets a recreated activity reuse the restored instances
        // instead of stacking duplicates; these tags must match the ones used in the add calls
        // below.
        Fragment restoredbw = getSupportFragmentManager().findFragmentByTag("ONE");
        Fragment restoredkh = getSupportFragmentManager().findFragmentByTag("Two");
        FragmentBoatWorkerCenter fragmentbw = restoredbw instanceof FragmentBoatWorkerCenter
                ? (FragmentBoatWorkerCenter) restoredbw : FragmentBoatWorkerCenter.newInstance(0, "");
        FragmentKhCenter  fragmentkh = restoredkh instanceof FragmentKhCenter
                ? (FragmentKhCenter) restoredkh : FragmentKhCenter.newInstance(1, "2");


        xttab = (LinearLayout) findViewById(R.id.xttab);
        xttab.getChildAt(0).setSelected(true);
        // Clicking the tab that is already selected does nothing; otherwise the selection states
        // swap and the matching fragment is shown while the other is hidden.
        xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    xttab.getChildAt(1).setSelected(false);
                    v.setSelected(true);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(fragmentbw);
                    ft.hide(fragmentkh);
                    ft.commit();
                }
            }
        });
        // Disabled views ignore taps, so the listener below does not run from touch while this
        // holds.
        xttab.getChildAt(1).setEnabled(false);//限制置灰按钮
        xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    xttab.getChildAt(0).setSelected(false);
                    v.setSelected(true);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(fragmentkh);
                    ft.hide(fragmentbw);
                    ft.commit();
                }
            }
        });
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        //默认显示
        if (!fragmentbw.isAdded())
            transaction.add(R.id.fragment_content,fragmentbw, "ONE");
        if (!fragmentkh.isAdded())
            transaction.add(R.id.fragment_content,fragmentkh, "Two");
        transaction.show(fragmentbw);
        transaction.hide(fragmentkh);
        transaction.commit();
        //船员端离港通知 未选择泊位通知
        BoatZhdBean.BoatZhdItemBean bb= UtilityTool.getZcNoticeBean();
        // The bean goes in KEY_OBJECT and the value 1 in KEY_VALUE, and the new screen opens on
        // top of this one.
        if(bb!=null && UtilityTool.isNotNull(bb.getId()))
            startActivity(new Intent(this,InBoatTabActivity.class).putExtra("KEY_OBJECT",bb).putExtra("KEY_VALUE",1));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(TabFirstBoatWokerActivity.this);
    }
    /**
     * 返回上一级
     */
    protected void back() {
        // Delegates to MainActivity's static instance; when there is none, nothing happens.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().back();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
    }
    @Override
    protected void onResume() {
        super.onResume();
    }



}
