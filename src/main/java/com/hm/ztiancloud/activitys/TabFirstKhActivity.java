/*
 * Runs the customer main screen: two fragment pages switched by a two-button tab bar, plus a
 * notice dialog shown when the server reports a new notice version. initView inflates the layout,
 * builds or restores the pages in initData, then calls notice(). The notice version is compared
 * with the one last stored for the account, so each version is shown once per account.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.NoticeParserBean;
import com.hm.ztiancloud.fragemnts.FragmentNewKhCenter;
import com.hm.ztiancloud.fragemnts.FragmentSjCenter;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.ViewPagerSlide;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 客户端主界
 */
public class TabFirstKhActivity extends BasicFragmentActivity {

    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private ViewPagerSlide viewPager;
    private LinearLayout xttab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    protected void initView() {
        setContentView(R.layout.activity_tab_first_kh);
        initData();
        // Runs after the pages are set up; the dialog from the response appears over them.
        notice();
    }

    /**
     * Requests type-2 notices; on code 200 it shows the notice only when its version differs from
     * the stored one, and on other codes it toasts the server message.
     */
    private void notice() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("type", 2);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(NoticeParserBean.class);
        ServerUtil.notice(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int tag, final Object paramObject) {

                RunMainThread(tag, new SuccessListener() {
                    @Override
                    public void Success() {

                        NoticeParserBean result = (NoticeParserBean) paramObject;
                        if (result == null) {
                            return;
                        }
                        if (200 == result.getCode()) {
                            // The key is the account plus KHNotice, so each account keeps its own
                            // last-seen version.
                            String oldVersion = UtilityTool.getStringFromMainSP(App.getContext(), getLoginBean().getAccount().concat("KHNotice"));
                            // All of these must hold: data present, version changed and notice
                            // text non-empty. A returned version equal to the stored one skips the
                            // dialog.
                            if (result.getData() != null && !result.getData().getVersion().equals(oldVersion) &&
                                    UtilityTool.isNotNull(result.getData().getNotice()) &&
                                    UtilityTool.isNotNull(result.getData().getNotice())) {
                                //显示模态框
                                UtilityTool.saveStringToMainSP(App.getContext(), getLoginBean().getAccount().concat("KHNotice"), result.getData().getVersion());
                                final Dialog waringdialog = DialogUtil.showSelfDefineViewDialogCenter(TabFirstKhActivity.this,
                                        R.layout.dialog_hbwarning);
                                setWarningDialog(waringdialog, result);
                                waringdialog.show();
                            }

                        } else {
                            showToastShort(result.getMessage());
                        }
                    }

                    // Left empty, so a failed request shows no dialog and no message.
                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    protected void initData() {

        // Restored fragments are looked up by tag and cast without a type check. A new page is
        // made only when the tag has no fragment.
        final Fragment restored1 = getSupportFragmentManager().findFragmentByTag("ONE");
        final FragmentNewKhCenter page1 = restored1 != null ? (FragmentNewKhCenter) restored1 : FragmentNewKhCenter.newInstance(0, "");

        final Fragment restored2 = getSupportFragmentManager().findFragmentByTag("Two");
        final FragmentSjCenter page2 = restored2 != null ? (FragmentSjCenter) restored2 : FragmentSjCenter.newInstance(1, "2");

        xttab = (LinearLayout) findViewById(R.id.xttab);
        xttab.getChildAt(0).setSelected(true);

        // Selecting the first tab clears the second and shows page1 while hiding page2; a tap on
        // the selected tab does nothing.
        xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!v.isSelected()) {
                    xttab.getChildAt(1).setSelected(false);
                    v.setSelected(true);

                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.show(page1);
                    transaction.hide(page2);
                    transaction.commit();
                }
            }
        });

        // The second tab starts disabled; its listener mirrors the first with page2 shown and
        // page1 hidden.
        xttab.getChildAt(1).setEnabled(false);
        xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!v.isSelected()) {
                    xttab.getChildAt(0).setSelected(false);
                    v.setSelected(true);

                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.show(page2);
                    transaction.hide(page1);
                    transaction.commit();
                }
            }
        });

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Only pages that were not restored are added, since restored ones are already attached
        // under their tags.
        if (restored1 == null) {
            transaction.add(R.id.fragment_content, page1, "ONE");
        }
        if (restored2 == null) {
            transaction.add(R.id.fragment_content, page2, "Two");
        }
        // page1 is shown and page2 hidden on every setup, matching the first tab's selected state.
        transaction.show(page1);
        transaction.hide(page2);
        transaction.commit();

    }

    /**
     * Fills the notice text and makes OK close the dialog; notice() only calls this after checking
     * that the data is non-null.
     */
    private void setWarningDialog(final Dialog waringdialog, NoticeParserBean events) {

        TextView destnation_tv = (TextView) waringdialog.findViewById(R.id.destnation);

        Button okBtn = (Button) waringdialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waringdialog.dismiss();
            }
        });
        destnation_tv.setText(events.getData().getNotice());

    }

    /**
     * Passes back navigation to the MainActivity instance when one exists; otherwise it does
     * nothing.
     */
    protected void back() {

        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().back();
        }
    }

}
