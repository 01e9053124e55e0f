/*
 * Search screen for picking a delivery person/driver or a plate number and returning the choice to
 * the caller. KEY_TYPE in the launching intent picks the mode: 0 is the person search, and any
 * other value, including -1 when the extra is missing, is the plate search. Each edit of at least
 * four UTF-8 bytes triggers fuzzyMsg. Its response refills the adapter only if the field still
 * holds the searched text. Tapping a row puts the chosen value and item into the result intent and
 * finishes.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SjXmDhListDataAdapter;
import com.hm.ztiancloud.domains.SjNameAndTelParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AddShSiXmActivity extends BasicActivity {

    /**
     * Mode read in initView and reused by the watcher, the adapter and the click handler. It is
     * sent to the server as a decimal string, for example "0" or "-1".
     */
    private int type = -1;
    private EditText Name_ed;
    private ListView listview;
    private SjXmDhListDataAdapter sjadapter;
    /**
     * Source for getAllList; while it is null, the list shown before any search is empty.
     */
    private SjNameAndTelParserBean sjXmDhBean;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_si_xm);
        showBack();
        // Read here so the same value drives the title, the adapter type, the search type and the
        // result built on click.
        type = getIntent().getIntExtra("KEY_TYPE", -1);
        getIntent().getStringExtra("KEY_VALUE");
        /**
         * find ui
         */
        Name_ed = (EditText) findViewById(R.id.Name_ed);
        if(type==0){
            showTitle("送货人/司机");
            Name_ed.setInputType(InputType.TYPE_CLASS_TEXT);
        }else{
            showTitle("车牌号");
            Name_ed.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    protected void initData() {
        Name_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input under four UTF-8 bytes does not search. "abc" is 3 bytes and is skipped,
                // while "abcd" is 4 and searches. One Chinese character is 3 bytes, so two (6
                // bytes) are needed. If the encoding lookup throws, the length check is skipped
                // and the search still runs.
                if (s != null) {
                    try {
                        byte[] bs = s.toString().getBytes("UTF8");
                        UtilityTool.Logcat("字节数组:" + bs.length);
                        if (bs.length < 4) {
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    fuzzyMsg(s.toString(), type + "");
                }
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        sjadapter =  new SjXmDhListDataAdapter(new ArrayList<SjNameAndTelParserBean.SjNameAndTelItemParserBean>());
        sjadapter.setType(type);
        listview.setAdapter(sjadapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from the adapter's current list, so position indexes into the latest
                // search results. Person mode returns "account/NAME", for example "a1/B", and
                // plate mode returns the plate number. Both also return the whole item as
                // KEY_OBJECT, which needs the item to be Serializable, plus KEY_TYPE 1.
                if(type==0){
                    Intent in = new Intent();
                    in.putExtra("KEY_VALUE",
                            sjadapter.getList().get(position).getAccount()
                            + "/" + sjadapter.getList().get(position)
                            .getNAME());
                    in.putExtra("KEY_OBJECT", (Serializable) sjadapter.getList().get(position));
                    in.putExtra("KEY_TYPE", 1);
                    setResult(RESULT_OK, in);
                    finish();
                }else{
                    Intent in = new Intent();
                    in.putExtra("KEY_VALUE",
                            sjadapter.getList().get(position).getPlate_num() );
                    in.putExtra("KEY_OBJECT", (Serializable) sjadapter.getList().get(position));
                    in.putExtra("KEY_TYPE", 1);
                    setResult(RESULT_OK, in);
                    finish();
                }

            }
        });
        // Seeds the list from sjXmDhBean before any search has run.
        sjadapter.setList(getAllList());
        sjadapter.notifyDataSetChanged();
    }

    /**
     * Copies the bean's items into a new list, so the adapter never holds the bean's own list.
     * Returns an empty list when sjXmDhBean is null.
     */
    public List<SjNameAndTelParserBean.SjNameAndTelItemParserBean> getAllList() {
        List<SjNameAndTelParserBean.SjNameAndTelItemParserBean> list = new ArrayList<>();
        if (null != sjXmDhBean) {
            for (SjNameAndTelParserBean.SjNameAndTelItemParserBean tbl :
                    sjXmDhBean.getData()) {
                list.add(tbl);
            }

        }
        return list;
    }

    /**
     * 按关键字模糊搜索送货人/司机或车牌号
     *
     * @param msg  关键字
     * @param type 搜索类型
     */
    private void fuzzyMsg(final String msg, String type) {
        // Requests page 1 with limit 50; this screen never asks for a later page.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("msg", msg);
        requestDataMap.put("type", type);
        requestDataMap.put("page", 1);
        requestDataMap.put("limit", 50);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjNameAndTelParserBean.class);
        ServerUtil.DeliveryfuzzyMsg(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int resultCode, final Object result) {
                RunMainThread(resultCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        // Responses can arrive out of order while the user types. A reply whose
                        // keyword no longer equals the field text is dropped, so an older, slower
                        // reply cannot overwrite results for the current text.
                        if (!msg.equals(Name_ed.getText().toString())) {
                            return;
                        }
                        SjNameAndTelParserBean postCloudBaseParserBean = ((SjNameAndTelParserBean) result);
                        if (postCloudBaseParserBean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                        } else {
                            // This endpoint reports success as code 0, and the returned items
                            // replace the adapter list. Other codes show getMsg. A null parsed
                            // result shows the re-login prompt.
                            if (0 == postCloudBaseParserBean.getCode()) {
                                sjadapter.setList(postCloudBaseParserBean.getData());
                                sjadapter.notifyDataSetChanged();
                            } else {
                                showToastShort(postCloudBaseParserBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

}
