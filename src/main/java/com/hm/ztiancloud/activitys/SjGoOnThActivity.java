/*
 * Shows the driver's remaining pickup entries so the driver can either open another one or skip.
 * initData reads KEY_TEXT, KEY_ID and BASENAME from the launching intent, sets up the skip button
 * and the list clicks, then fetches the list through one of two ServerUtil endpoints chosen by
 * whether BASENAME is present. Both fetch methods build the same request and pass a code-200
 * response to refreshUI, which drops entries whose status is 4, 5 or 6 and installs the adapter.
 * The click handler reads rows back from that adapter, so clicks rely on refreshUI having run
 * first.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SjDthListDataAdapter;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 继续提货
 * */
public class SjGoOnThActivity extends BasicActivity {

    private ListView listview;
    private SjDthListDataAdapter adapter;
    /**
     * Taken from the intent and forwarded to the detail screen on click; when it passes isNotNull
     * it also selects the getntlbDetailList endpoint.
     */
    private String basename;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sj_go_readyth);
    }

    /**
     * Makes the title bar's right-hand text view visible with the given label, the zzth_blue
     * colour and the click listener; the rightBtn view must exist in the layout set by initView.
     */
    protected void showMyRightBtn(String btnName,View.OnClickListener listener) {
        TextView rightBtn = (TextView) this.findViewById(R.id.rightBtn);
        rightBtn.setText(btnName);
        rightBtn.setTextColor(getResources().getColor(R.color.zzth_blue));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(listener);
    }


    @Override
    protected void initData() {
        showBack();
        // Declared final because the anonymous skip listener captures it; its value becomes part
        // of the preference key written on skip.
        final String dno=getIntent().getStringExtra("KEY_TEXT");
        showMyRightBtn("暂不提货,选择跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 1 under a key built from the prefix plus dno, so each number keeps its
                // own skip flag, e.g. dno "A1" writes key "SP_MAIN_GOONTHA1"; a null dno yields
                // "SP_MAIN_GOONTHnull" by string concatenation.
                UtilityTool.saveIntToMainSP(App.getContext(), "SP_MAIN_GOONTH"+dno, 1);
                back();
            }
        });
        listview = (ListView) this.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the filtered list held by the adapter, not the raw response,
                // so rows removed in refreshUI never shift the mapping; the row's id, getSubNo and
                // getDisplistNo values plus basename go to the detail screen.
                startActivity(new Intent(SjGoOnThActivity.this,SjZzthDetailActivity.class)
                        .putExtra("KEY_ID",adapter.getData().getData().get(i).getId())
                        .putExtra("KEY_INFO",adapter.getData().getData().get(i).getSubNo())
                        .putExtra("KEY_TEXT",adapter.getData().getData().get(i).getDisplistNo())
                        .putExtra("BASENAME", basename));
                // Reports RESULT_OK to the launching activity and closes this screen, so backing
                // out of the detail screen does not return here.
                setResult(RESULT_OK);
                finish();
            }
        });

        String carId=getIntent().getStringExtra("KEY_ID");
        basename=getIntent().getStringExtra("BASENAME");
        // Both branches send the same carId; only the ServerUtil endpoint differs.
        if(UtilityTool.isNotNull(basename)){
            getntlbDetailList(carId);
        }else {
            getlbDetailList(carId);
        }
    }

    /**
     * 获取数据
     * */
    private void getlbDetailList(String carId){
        // driverId comes from the login bean decoded from the token stored in the main
        // preferences; carId is only added when present, and state is always 1.
        LinkedHashMap<String, Object> requestDataMap=new LinkedHashMap<>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),
                "SP_MAIN_LOGINTOKEN")).getId());
        if(UtilityTool.isNotNull(carId)){
            requestDataMap.put("carId", carId);
        }
        requestDataMap.put("state", 1);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjCarDetailListParserBean.class);
        // The parsed bean arrives in processData; RunMainThread from BasicActivity picks Success
        // or fail based on paramInt, and only Success touches the UI because fail is empty.
        ServerUtil.getlbDetailList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarDetailListParserBean result = (SjCarDetailListParserBean) paramObject;
                        // Only code 200 counts as success; any other code shows the server message
                        // as a toast and leaves the current list unchanged.
                        if (200 == result.getCode()) {
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    /**
     * 获取数据（带BASENAME时）
     * */
    private void getntlbDetailList(String carId){
        // Builds exactly the same request and response handling as getlbDetailList; only the
        // ServerUtil.getntlbDetailList call differs.
        LinkedHashMap<String, Object> requestDataMap=new LinkedHashMap<>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),
                "SP_MAIN_LOGINTOKEN")).getId());
        if(UtilityTool.isNotNull(carId)){
            requestDataMap.put("carId", carId);
        }
        requestDataMap.put("state", 1);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.getntlbDetailList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarDetailListParserBean result = (SjCarDetailListParserBean) paramObject;
                        if (200 == result.getCode()) {
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    private void refreshUI(SjCarDetailListParserBean result) {
        TextView tip = (TextView) this.findViewById(R.id.tip);

        SjCarDetailListParserBean data=new SjCarDetailListParserBean();
        List<SjCarDetailListParserBean.SjCarDetailDataBean> datas=new ArrayList<>();
        // Rows whose status is "4", "5" or "6" are skipped, e.g. statuses 1, 4, 2, 6 keep only 1
        // and 2; getStatus must be non-null because equals is called on it.
        for(SjCarDetailListParserBean.SjCarDetailDataBean bean:result.getData()){
            if(bean.getStatus().equals("4")||bean.getStatus().equals("5")||bean.getStatus().equals(
                    "6")){
                continue;
            }else{
                datas.add(bean);
            }
        }

        // A fresh bean holding only the kept rows backs the adapter, so the response object itself
        // is left unmodified.
        data.setData(datas);
        adapter = new SjDthListDataAdapter(data);
        listview.setAdapter(adapter);
        // The goontip string is formatted with the number of kept rows and rendered as HTML, so
        // the example above shows 2.
        tip.setText(Html.fromHtml(String.format(getResources().getString(R.string.goontip),data.getData().size())));
    }

}
