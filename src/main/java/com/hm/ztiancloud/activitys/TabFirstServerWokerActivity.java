/*
 * Shows two fragments in one container and switches between them with the first two children of
 * the xttab bar, keeping both added and only toggling their visibility, so each keeps its state
 * while hidden. onCreate registers with EventBus before building the view, and onDestroy
 * unregisters it. initData looks up the fragments by the tags "ONE" and "Two" so that instances
 * restored after recreation are reused rather than built again. Both click listeners and the first
 * transaction then act on those same two references.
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
import com.hm.ztiancloud.fragemnts.FragmentKhCenter;
import com.hm.ztiancloud.fragemnts.FragmentServerWorkerCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First tab of the service-advisor home (ServerMainActivity): the service worker center on the
 * first tab and the customer center on the second, like TabFirstCgServerWokerActivity.
 */
public class TabFirstServerWokerActivity extends FragmentActivity {

    private LinearLayout xttab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    protected void initView() {
        setContentView(R.layout.activity_tab_cgserver);
        initData();
    }

    protected void initData() {

        // Tags are case-sensitive and must match the ones used in the add calls below, or a
        // restored fragment is missed and a duplicate is created.
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("ONE");
        Fragment restored2 = getSupportFragmentManager().findFragmentByTag("Two");
        final FragmentServerWorkerCenter page1 = restored1 instanceof FragmentServerWorkerCenter
                ? (FragmentServerWorkerCenter) restored1 : FragmentServerWorkerCenter.newInstance(0, "");
        final FragmentKhCenter page2 = restored2 instanceof FragmentKhCenter
                ? (FragmentKhCenter) restored2 : FragmentKhCenter.newInstance(1, "2");

        xttab = (LinearLayout) findViewById(R.id.xttab);
        // Marks the first tab selected to match the first transaction, which shows page1.
        xttab.getChildAt(0).setSelected(true);
        xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so no redundant
                // transaction is committed.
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

        // As on the other worker homes, the customer tab starts disabled.
        xttab.getChildAt(1).setEnabled(false);
        // Android does not deliver taps to a disabled view, so this listener runs only if the tab
        // is enabled again.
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

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Re-adding a fragment that was restored and is already attached throws
        // IllegalStateException, so each one is added only when missing.
        if (!page1.isAdded())
            fragmentTransaction.add(R.id.fragment_content, page1, "ONE");
        if (!page2.isAdded())
            fragmentTransaction.add(R.id.fragment_content, page2, "Two");
        // Show and hide are applied even to restored fragments, so page1 is visible again after
        // recreation whichever tab was open before.
        fragmentTransaction.show(page1);
        fragmentTransaction.hide(page2);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delegates to MainActivity's instance and does nothing when it is null.
     */
    protected void back() {
        if (MainActivity.getInstance() != null)
            MainActivity.getInstance().back();
    }

    // registered with the event bus; no events are handled here
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier busCarrier) {
    }
}
