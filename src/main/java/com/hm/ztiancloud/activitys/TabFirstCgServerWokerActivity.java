/*
 * Hosts a two-tab home screen. The first tab shows a FragmentCgServerWorkerCenter and the second a
 * FragmentKhCenter created with (1, "2"); both sit in fragment_content and are switched with show
 * and hide. onCreate registers with EventBus and then builds the layout and tabs, and onDestroy
 * unregisters.
 */
package com.hm.ztiancloud.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.fragemnts.FragmentCgServerWorkerCenter;
import com.hm.ztiancloud.fragemnts.FragmentKhCenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFirstCgServerWokerActivity extends FragmentActivity {

    private LinearLayout xttab;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus.register requires the class to declare at least one @Subscribe method, which
        // the empty refreshListViewUI supplies.
        EventBus.getDefault().register(this);
        initView();
    }


    protected void initView() {
        setContentView(R.layout.activity_tab_cgserver);
        initData();
    }

    protected void initData() {

        // Fragments restored after recreation are found by the same tags used in the add calls
        // below. A recreated activity therefore reuses them rather than adding duplicates.
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("ONE");
        Fragment restored2 = getSupportFragmentManager().findFragmentByTag("Two");
        final FragmentCgServerWorkerCenter page1 = restored1 instanceof FragmentCgServerWorkerCenter
                ? (FragmentCgServerWorkerCenter) restored1 : FragmentCgServerWorkerCenter.newInstance(0, "");
        final FragmentKhCenter page2 = restored2 instanceof FragmentKhCenter
                ? (FragmentKhCenter) restored2 : FragmentKhCenter.newInstance(1, "2");

        xttab = (LinearLayout) findViewById(R.id.xttab);
        // Child 0 starts selected to match page1 being shown; tapping the tab that is already
        // selected does nothing.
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

        // The second tab is disabled, so its click listener does not run while it stays disabled.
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

        // Only fragments not yet attached are added; then page1 is shown and page2 hidden.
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
        // Calls back() on MainActivity's static instance when one exists; otherwise nothing
        // happens.
        if (MainActivity.getInstance() != null)
            MainActivity.getInstance().back();
    }


    // registered with the event bus; no events are handled here
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier busCarrier) {
    }


}
