/*
 * Activity for the quality-check tab home. It shows one FragmentQCCenter page and wires that
 * page's authorization and scan buttons. A scanned code or a chosen id becomes a transId, and two
 * server queries run on it in a chain. getQcQcdetailInfo opens the progress dialog, and on success
 * it calls getQcProgress. getQcProgress copies the newest process type onto the detail bean and
 * opens QcDetailActivity with it. Request code 0 is used for the scanner and 1 for company
 * authorization.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.NoticeParserBean;
import com.hm.ztiancloud.domains.ProgressQcBean;
import com.hm.ztiancloud.domains.QcTransDetailParserBean;
import com.hm.ztiancloud.fragemnts.FragmentQCCenter;
import com.hm.ztiancloud.sankit.DefinedActivity;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.ViewPagerSlide;
import com.huawei.hms.ml.scan.HmsScan;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 质检tab首页
 */
public class TabFirstQcActivity extends BasicFragmentActivity {
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPagerSlide viewPager;
    /**
     * Tab strip. Its first child is the only tab wired to show a page, and its second child is
     * disabled in initData.
     */
    private LinearLayout xttab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        setContentView(R.layout.activity_tab_first_qc);
        initData();
    }

    protected void back() {
        // Back handling is passed to the MainActivity instance. If getInstance returns null,
        // nothing happens.
        if (MainActivity.getInstance() != null) MainActivity.getInstance().back();
    }

    protected void initData() {

        // After the activity is recreated, the fragment with tag "ONE" is reused. This stops a
        // second copy from being stacked into fragment_content.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("ONE");
        final FragmentQCCenter page1 = restored instanceof FragmentQCCenter ? (FragmentQCCenter) restored : FragmentQCCenter.newInstance(0, "");

        xttab = (LinearLayout) findViewById(R.id.xttab);
        xttab.getChildAt(0).setSelected(true);
        xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing. Otherwise the second tab
                // is unselected and page1 is shown again.
                if (!v.isSelected()) {
                    xttab.getChildAt(1).setSelected(false);
                    v.setSelected(true);
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.show(page1);
                    trx.commit();
                }
            }
        });
        xttab.getChildAt(1).setEnabled(false);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A restored fragment is already attached, so only a newly created page is added. Either
        // way, it is then shown.
        if (page1 != restored) {
            fragmentTransaction.add(R.id.fragment_content, page1, "ONE");
        }
        fragmentTransaction.show(page1);
        fragmentTransaction.commit();

        // The authorization screen uses request code 1. onActivityResult handles only code 0, so
        // whatever it returns is not processed here.
        page1.setAuthClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(TabFirstQcActivity.this, CompanyAuthActivity.class), 1);
            }
        });
        page1.setStartScanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag holds the qc id. The id is only used when the page's auth
                // type is "1"; otherwise the user is sent to authorization. A tag of "0" opens the
                // scanner instead of querying, so "0" is never sent as a transId.
                String qcid = view.getTag().toString();
                if (page1.getAtuthtype().equals("1")) {
                    if (qcid.equals("0")) {
                        Intent intent = new Intent(TabFirstQcActivity.this, DefinedActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        getQcQcdetailInfo(qcid);
                    }
                } else {
                    startActivityForResult(new Intent(TabFirstQcActivity.this, CompanyAuthActivity.class), 1);
                }

            }
        });
    }

    /**
     * Fills a notice dialog with the notice text from the bean and makes its OK button close it.
     */
    private void setWarningDialog(final Dialog waringdialog, NoticeParserBean noticeParserBean) {
        TextView destnation = waringdialog.findViewById(R.id.destnation);
        Button okBtn = waringdialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waringdialog.dismiss();
            }
        });

        destnation.setText(noticeParserBean.getData().getNotice());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only a successful result from the scanner (code 0) is handled. A cancelled scan or a
        // result carrying no HmsScan is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            HmsScan obj = resultData.getParcelableExtra("scanResult");
            if (obj != null) {
                // The raw decoded text of the code is used as the transId. An empty value gives a
                // toast and sends no request.
                String qrInfo = obj.originalValue;//将Hmsscan转为String类型
                if (UtilityTool.isNotNull(qrInfo)) {
                    getQcQcdetailInfo(qrInfo);
                } else {
                    showToastShort("二维码内容为空");
                }
            }
        }
    }

    /**
     * First query of the chain. The progress dialog opened here is closed either by this callback
     * on failure or by getQcProgress on every outcome.
     */
    private void getQcQcdetailInfo(final String transId) {
        showProgressDialog("请稍候...");
        RequestBean requestBean = new RequestBean();
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();

        String loginTokenStr = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");
        JwtCloudUtils.getLoginBean(loginTokenStr);

        requestDataMap.put("transId", transId);

        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(QcTransDetailParserBean.class);

        ServerUtil.getQcQcdetailInfo(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null object enters this branch even when the status is not 200. It
                        // then ends in the "查询失败" toast, so the else branch only runs with a
                        // non-null object and can show that object's text as the message.
                        if (paramInt == 200 || paramObject == null) {
                            final QcTransDetailParserBean dataParserBean = (QcTransDetailParserBean) paramObject;
                            if (dataParserBean == null) {
                                showToastShort("查询失败");
                                dismissProgressDialog();
                                return;
                            }
                            // A 200 code in the parsed body moves on to the progress query with
                            // the dialog still open.
                            if (200 == dataParserBean.getCode()) {
                                getQcProgress(transId, dataParserBean);
                            } else {
                                showToastShort("查询失败");
                                dismissProgressDialog();
                            }
                        } else {
                            showToastShort(paramObject.toString());
                            dismissProgressDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Second query of the chain. It is only reached after a successful detail lookup for the same
     * transId.
     */
    private void getQcProgress(final String transId, final QcTransDetailParserBean detailParserBean) {
        RequestBean requestBean = new RequestBean();
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();

        requestDataMap.put("transId", transId);

        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(ProgressQcBean.class);

        ServerUtil.getQcProgress(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ProgressQcBean dataParserBean = (ProgressQcBean) paramObject;
                        // The dialog is closed before any check, so it is closed on every outcome.
                        // A null or non-200 reply then ends silently with no toast.
                        dismissProgressDialog();
                        if (dataParserBean == null) {
                            return;
                        }

                        if (200 == dataParserBean.getCode()) {

                            // The last entry of the process list is taken as the current state.
                            // For example, with three processes, index 2's type is stored. An
                            // empty list opens nothing.
                            int size = dataParserBean.getData().getProcessesList().size();
                            if (size > 0) {
                                UtilityTool.Logcat("当前流程状态：" + dataParserBean.getData().getProcessesList().get(size - 1).getType());
                                detailParserBean.setState(dataParserBean.getData().getProcessesList().get(size - 1).getType());
                                detailParserBean.setProgressQcBean(dataParserBean);
                                // The detail bean goes to QcDetailActivity under "KEY_OBJECT",
                                // carrying both the state and the full progress bean.
                                startActivity(new Intent(TabFirstQcActivity.this, QcDetailActivity.class).putExtra("KEY_OBJECT", detailParserBean));
                            }

                        }
                    }
                });
            }
        });
    }
}
