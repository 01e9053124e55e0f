/*
 * Shows the logged-in user's one-card balance and consumption records. initData requests the card
 * data once, and the retry bar repeats the same request. A success code with both data and details
 * fills the balance texts and the record list; any other outcome shows the retry and no-data
 * views. A failed request closes the enclosing tab host through OneCardMainActivity.getInstance().
 * When the host passes a message, a question icon opens it on a separate screen, and the recharge
 * button opens the recharge screen.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.OneCardDataAdapter;
import com.hm.ztiancloud.domains.MealCardConsListBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class OneCardSearchActivity extends BasicActivity {

    private TextView nodata;
    private LinearLayout refresh_tv;
    private Button recharge;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_one_card_search);
        showBack();
        showTitle("一卡通查询");
        // msg is final so the icon's click listener can capture it. Without a message, no question
        // icon is added.
        final String msg = getIntent().getStringExtra("KEY_MESSAGE");
        if (UtilityTool.isNotNull(msg)) {
            showRightImg(R.mipmap.question, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OneCardSearchActivity.this, OneCardQuestionActivity.class).putExtra("KEY_MESSAGE", msg));
                }
            });
        }
        refresh_tv = (LinearLayout) findViewById(R.id.refresh_tv);
        nodata = (TextView) findViewById(R.id.nodata);
        recharge = (Button) findViewById(R.id.recharge);

        refresh_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the same request path, so the progress dialog shows again and the
                // views are reset by the response.
                getMealCardConsList();
            }
        });

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OneCardSearchActivity.this, OneCardReChargeActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        getMealCardConsList();
    }


    /**
     * 获取一卡通信息
     */
    private void getMealCardConsList() {

        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
        // Needs a stored login bean with data, like the other requests.
        paramsMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            paramsMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            paramsMap.put("token", "android_monitor");
        }
        RequestBean localRequestBean = new RequestBean();
        localRequestBean.setRequestDataMap(paramsMap);
        localRequestBean.setParseClass(MealCardConsListBean.class);
        ServerUtil.getMealCardConsList(localRequestBean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {

                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void fail() {
                        // A failed request closes the whole one-card tab host, not only this tab.
                        OneCardMainActivity.getInstance().back();
                    }

                    @Override
                    public void Success() {
                        MealCardConsListBean result = (MealCardConsListBean) paramObject;
                        if ("0000".equals(result.getCode())) {
                            // The retry and no-data views show unless both data and its details
                            // are present; refreshUI runs only when they are.
                            if (result.getData() != null && result.getData().getDetails() != null) {
                                refresh_tv.setVisibility(View.GONE);
                                nodata.setVisibility(View.GONE);
                                refreshUI(result);
                            } else {
                                refresh_tv.setVisibility(View.VISIBLE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showToastShort(result.getText());
                            refresh_tv.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }


    private void refreshUI(MealCardConsListBean result) {

        // The total adds company and personal money before formatting with the inherited df; e.g.
        // 12.5 and 7.5 give 20.0, which is then formatted.
        String totalBalance = df.format(result.getData().getBalance().getCompanyMoney() + result.getData().getBalance().getPersonalMoney());
        TextView totalMoney = (TextView) findViewById(R.id.totalMoney);
        TextView totalnums = (TextView) findViewById(R.id.totalnums);
        TextView companyMoney = (TextView) findViewById(R.id.companyMoney);
        TextView personMoney = (TextView) findViewById(R.id.personMoney);
        totalMoney.setText("当前余额：￥" + totalBalance);
        totalnums.setText("可用次数：" + result.getData().getBalance().getLastCount());
        // The two account amounts are shown as raw doubles, so their decimals can differ from the
        // formatted total above them.
        companyMoney.setText("公司帐户：￥" + result.getData().getBalance().getCompanyMoney());
        personMoney.setText("，个人帐户：￥" + result.getData().getBalance().getPersonalMoney());
        ListView listview = (ListView) findViewById(R.id.listview);
        // A new adapter is built from the whole result on each refresh, replacing any earlier
        // list.
        listview.setAdapter(new OneCardDataAdapter(result));
    }
}
