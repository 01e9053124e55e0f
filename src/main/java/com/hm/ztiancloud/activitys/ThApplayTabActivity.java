/*
 * A screen with three ThApplyListFragment pages, built with index and type pairs (0,"0"), (1,"1")
 * and (2,"2"). Pages are moved only by a row of three tab views, with each tab's selected state
 * kept in step with the current page. The activity also registers itself on the default EventBus
 * so that refreshListViewUI can receive EventBusCarrier events on the main thread.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyPagerReadAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.fragemnts.ThApplyListFragment;
import com.hm.ztiancloud.wegits.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThApplayTabActivity extends BasicFragmentActivity {
    private ViewPagerSlide viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private FrameLayout empty_lay;
    private TextView tabtitle, boatname, boatowner;
    private String ids;
    //声明AMapLocationClient对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    private int GPS_REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is built; EventBus requires this class to declare at least
        // one @Subscribe method, which refreshListViewUI provides.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_thapply_tab);
        showBack();
        getIntent().getStringExtra("KEY_FROM");

        tabtitle = (TextView) findViewById(R.id.tabtitle);
        viewPager = (ViewPagerSlide) findViewById(R.id.viewpager);
        empty_lay = (FrameLayout) findViewById(R.id.empty_lay);
        // Sliding is turned off, and in this class the page changes only through setCurrentItem in
        // the tab listeners.
        viewPager.setSlide(false);
        ThApplyListFragment f3 = ThApplyListFragment.newInstance(0, "0");
        fragmentList.add(f3);
        ThApplyListFragment f4 = ThApplyListFragment.newInstance(1, "1");
        fragmentList.add(f4);
        ThApplyListFragment f5 = ThApplyListFragment.newInstance(2, "2");
        fragmentList.add(f5);

        // The adapter keeps the list order, so a fragment's list index is the page index that the
        // tab listeners pass to setCurrentItem.
        MyPagerReadAdapter readAdapter = new MyPagerReadAdapter(getSupportFragmentManager(), this, fragmentList, null);
        viewPager.setAdapter(readAdapter);
        // With three pages a limit of 2 keeps every page alive: from page 0, pages 1 and 2 are
        // both within two of it, so switching tabs never rebuilds a list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // Called at the end of onCreate, after the layout is set, because it looks up the tab row
        // by id.
        initData();
    }

    protected void initData() {
        // xttab must have at least three children, child i standing for page i; fewer makes
        // getChildAt return null and the listeners fail.
        final LinearLayout xttab = (LinearLayout) findViewById(R.id.xttab);
        // The first tab starts selected to match setCurrentItem(0) above.
        xttab.getChildAt(0).setSelected(true);
        xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab already selected does nothing; otherwise the other two are
                // cleared before this one is selected and its page shown, so exactly one tab stays
                // selected.
                if (!v.isSelected()) {
                    xttab.getChildAt(1).setSelected(false);
                    xttab.getChildAt(2).setSelected(false);
                    v.setSelected(true);
                    viewPager.setCurrentItem(0);
                }
            }
        });
        xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    xttab.getChildAt(0).setSelected(false);
                    xttab.getChildAt(2).setSelected(false);
                    v.setSelected(true);
                    viewPager.setCurrentItem(1);
                }
            }
        });
        xttab.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    xttab.getChildAt(0).setSelected(false);
                    xttab.getChildAt(1).setSelected(false);
                    v.setSelected(true);
                    viewPager.setCurrentItem(2);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            data.getIntExtra("KEY_TYPE", 0);
            data.getStringExtra("KEY_VALUE");
        }
    }

    @Override
    public void showToastShort(String word) {
        // Shows a short toast from this activity's context.
        Toast.makeText(this, word, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
    }

}
