/*
 * Lets the user pick a pickup person/driver (type 0) or a plate number (any other type) and
 * returns the choice to the calling screen. The list starts with the cached items from
 * UtilityTool.getSjXmDhBean. Once the typed text reaches 4 UTF-8 bytes, each edit sends a fuzzy
 * search through fuzzyMsg and the reply replaces the list. A row tap returns its value through
 * setResult with RESULT_OK and KEY_TYPE 1, then finishes; type is read in initView before initData
 * passes it to the adapter and the search.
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CompanyAddSiXmActivity extends BasicActivity {

    private EditText Name_ed;


    //司机的数据
    private ListView listview;
    private SjXmDhListDataAdapter sjadapter;
    private SjNameAndTelParserBean sjXmDhBean;

    /***
     * 0=提货人/司机
     * 其他=车牌号
     */
    private int type = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_si_xm);
        showBack();
        // A missing extra gives -1, which takes the plate-number path everywhere, since only 0
        // selects people.
        type = getIntent().getIntExtra("KEY_TYPE", -1);
        getIntent().getStringExtra("KEY_VALUE");
        Name_ed = findViewById(R.id.Name_ed);

        if (type == 0) {
            showTitle("提货人/司机");
            Name_ed.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            showTitle("车牌号");
            Name_ed.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        sjXmDhBean = UtilityTool.getSjXmDhBean();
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
            public void afterTextChanged(Editable str) {
                if (str != null) {
                    try {
                        // Length is counted in UTF-8 bytes, so a query needs 4 bytes: two Chinese
                        // characters (3 bytes each, 6 in total) pass, one (3) does not, and plain
                        // letters or digits need four. Shorter text leaves the list as it was, so
                        // deleting below the threshold does not bring back the cached list.
                        byte[] bytes = str.toString().getBytes("UTF8");
                        UtilityTool.Logcat("字节数组:" + bytes.length);
                        if (bytes.length < 4) {
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // If the encoding lookup throws, the length check is skipped and the search
                    // runs anyway.
                    fuzzyMsg(str.toString(), type + "");
                }
            }
        });

        listview = findViewById(R.id.listview);
        sjadapter = new SjXmDhListDataAdapter(new ArrayList<SjNameAndTelParserBean.SjNameAndTelItemParserBean>());
        sjadapter.setType(type);
        listview.setAdapter(sjadapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 0) {
                    Intent intent = new Intent();
                    // Type 0 returns "account/NAME" of the tapped item and other types its plate
                    // number; position indexes whichever list the adapter currently holds, cached
                    // or searched.
                    intent.putExtra("KEY_VALUE", sjadapter.getList().get(position).getAccount() + "/" + sjadapter.getList().get(position).getNAME());
                    intent.putExtra("KEY_TYPE", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("KEY_VALUE", sjadapter.getList().get(position).getPlate_num());
                    intent.putExtra("KEY_TYPE", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Before any search the list shows the cached entries, or nothing when no cache exists.
        sjadapter.setList(getAllList());
        sjadapter.notifyDataSetChanged();
    }

    public List<SjNameAndTelParserBean.SjNameAndTelItemParserBean> getAllList() {
        List<SjNameAndTelParserBean.SjNameAndTelItemParserBean> list = new ArrayList<>();
        // Copies the cached items into a new list, so the adapter never holds the cached bean's
        // own list; the result is empty when nothing is cached.
        if (sjXmDhBean != null) {
            for (SjNameAndTelParserBean.SjNameAndTelItemParserBean b : sjXmDhBean.getData()) {
                list.add(b);
            }
        }
        return list;
    }

    /**
     * 模糊查询
     * 司机或者车牌  请求的参数都是搜索的关键字
     * type = 0 人名 其他 车牌
     */
    private void fuzzyMsg(final String msg, String type) {

        LinkedHashMap<String, Object> m = new LinkedHashMap<>();

        m.put("msg", msg);
        m.put("type", type);

        // Only page 1 with up to 100 matches is fetched, so further matches are not shown.
        m.put("page", 1);
        m.put("limit", 100); //数据请求条数

        RequestBean temp = new RequestBean();
        temp.setRequestDataMap(m);
        temp.setParseClass(SjNameAndTelParserBean.class);

        ServerUtil.ServerfuzzyMsg(temp, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        // Replies can arrive out of order while the user types, so only a reply
                        // whose query still equals the current text is applied; a late reply for
                        // "ab12" is dropped once the field reads "ab123".
                        if (!msg.equals(Name_ed.getText().toString())) {
                            return;
                        }
                        SjNameAndTelParserBean r = (SjNameAndTelParserBean) paramObject;
                        if (r == null) {
                            //没有解析出数据时提示重新登录
                            showToastShort("您的账号可能在别处登录，请重新登录");
                        } else {
                            if (r.getCode() == 0) {
                                sjadapter.setList(r.getData());
                                sjadapter.notifyDataSetChanged();
                            } else {
                                showToastShort(r.getMsg());
                            }

                        }
                    }

                    @Override
                    public void fail() {
                        //什么都不干
                    }
                });
            }
        });
    }
}
