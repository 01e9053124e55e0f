/*
 * Lets the user pick a ship name or ship owner from a server search and returns the choice to the
 * caller. The field is prefilled from KEY_VALUE and a first search runs at once; after that, every
 * text change restarts at page 1, the search key triggers a search, and scrolling to the footer
 * loads the next page of 10. A response is applied only when its keyword still matches the field,
 * so a reply to older text cannot overwrite newer results. Tapping a row finishes with RESULT_OK
 * and that row's res, ship id and shiper id. pageNo is shared by all search paths and is stepped
 * back when a page fails or comes back empty.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.BoatNameOwnerListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.WorkSearchResultBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择船名
 */
public class AddBoatInfoActivity extends BasicActivity {
    //0/1 船名/船东
    private int type = -1;
    private EditText Name_ed;
    //分页
    private int pageNo = 1;
    /**
     * Position of the last visible row from the latest onScroll; it equals adapter.getCount() when
     * the footer row is on screen.
     */
    private int lastItem;
    private ListView listview;
    private View footer;
    private LinearLayout loadmore;
    private TextView tip_Tv;
    private ProgressBar progressBar;
    private BoatNameOwnerListDataAdapter adapter;
    /**
     * Passed to the adapter; refreshUI clears and appends to the list returned by
     * adapter.getResult().getData().
     */
    private WorkSearchResultBean reslut = new WorkSearchResultBean();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_si_xm);
        showBack();
        // KEY_TYPE 0 titles the screen as ship name, and any other value, including the missing
        // default -1, titles it as ship owner; both use plain text input.
        type = getIntent().getIntExtra("KEY_TYPE", -1);
        String typevaluesString = getIntent().getStringExtra("KEY_VALUE");
        Name_ed = (EditText) findViewById(R.id.Name_ed);
        // The text is set here, before initData attaches the TextWatcher, so it does not fire
        // afterTextChanged; initData also uses Name_ed, so it depends on initView having run
        // first.
        Name_ed.setText(typevaluesString);
        if (type == 0) {
            showTitle("船名");
            Name_ed.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            showTitle("船东");
            Name_ed.setInputType(InputType.TYPE_CLASS_TEXT);

        }
        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        // The footer row comes after the data rows, so its position equals the adapter count; the
        // click and scroll handlers rely on this.
        listview.addFooterView(footer);
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
        // The first search uses the prefilled text and pageNo 1.
        workersearch();
    }

    @Override
    protected void initData() {
        Name_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UtilityTool.hideSoftInput(AddBoatInfoActivity.this, Name_ed.getWindowToken());
                    // Empty text shows the field's hint as a toast and consumes the action without
                    // searching; otherwise a search runs only when pressTimes() returns false.
                    if (UtilityTool.isNull(Name_ed.getText().toString())) {
                        showToastShort(Name_ed.getHint().toString());
                        return true;
                    }

                    if (!pressTimes()) {
                        workersearch();
                    }
                    return true;
                }
                return false;
            }
        });
        Name_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit resets to page 1 and fires a request at once; replies to earlier text
                // are dropped by the keyword check in workersearch.
                if (s != null) {
                    pageNo = 1;
                    workersearch();
                }
            }
        });

        listview = (ListView) findViewById(R.id.listview);
        adapter = new BoatNameOwnerListDataAdapter(reslut);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 点击底部加载栏时没有对应的数据项
                if (position >= adapter.getResult().getData().size()) {
                    return;
                }
                // KEY_ID joins ship id and shiper id with a semicolon, so ship 12 and shiper 7
                // give "12;7". KEY_TYPE is 1 on this path whatever type was passed in.
                Intent intent = new Intent();
                intent.putExtra("KEY_VALUE", adapter.getResult().getData().get(position)
                        .getRes());
                intent.putExtra("KEY_ID", adapter.getResult().getData().get(position)
                    .getShipId() +
                    ";" + adapter.getResult().getData().get(position)
                    .getShiperId());
                intent.putExtra("KEY_TYPE", 1);
                AddBoatInfoActivity.this.setResult(RESULT_OK, intent);
                AddBoatInfoActivity.this.finish();
            }
        });
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastItem equals the adapter count only when the footer is visible. With 10 data
                // rows and rows 3 to 10 visible, 3 + 8 - 1 = 10, which is the footer's position,
                // so page 2 is requested once scrolling stops.
                if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    workersearch();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * 按关键字分页搜索船名/船东
     */
    private void workersearch() {
        // keyword is captured as final so the callback can compare it with the field text when the
        // reply arrives.
        LinkedHashMap<String, Object> rmap = new LinkedHashMap<String, Object>();
        final String keyword = Name_ed.getText().toString();
        rmap.put("keyword", keyword);
        rmap.put("page", pageNo);
        rmap.put("limit", 10);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(rmap);
        requestBean.setParseClass(WorkSearchResultBean.class);
        ServerUtil.workersearch(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int responseCode, final Object paramObject) {
                // A non-200 code posts Event_Server_ERROR on the default EventBus, and the reply
                // is still passed to RunMainThread with the same code.
                if (responseCode != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                RunMainThread(responseCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        WorkSearchResultBean respBean = (WorkSearchResultBean) paramObject;
                        if (respBean == null) {
                            showToastShort("登录失败");
                        }
                        // Only code 0 for the keyword still in the field changes the list. A null body only shows a toast.
                        if (respBean != null && respBean.getCode() == 0
                                && keyword.equals(Name_ed.getText().toString())) {
                            refreshUI(respBean);
                        }
                    }

                    @Override
                    public void fail() {
                        // A failed page steps pageNo back so the next scroll retries the same
                        // page; for example a failed page 3 leaves pageNo at 2, and the next
                        // scroll asks for 3 again. pageNo never drops below 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        tip_Tv.setText("点击加载更多");
                        progressBar.setVisibility(View.INVISIBLE);
                        tip_Tv.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    private void refreshUI(WorkSearchResultBean paramObject) {
        // firstPage is captured before the empty-page branch can decrement pageNo, so an empty
        // page 2 that drops pageNo to 1 does not clear the rows already shown.
        boolean firstPage = pageNo == 1;
        // With no items, the footer shows 没有更多了 and pageNo steps back so the next scroll asks for
        // the same page again; for example an empty page 4 leaves pageNo at 3.
        if (paramObject.getData().size() == 0) {// 没有更多数据了
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) {
                pageNo--;
            }
        } else {
            tip_Tv.setText("点击加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }
        // The shown list is cleared whenever pageNo was 1 on entry. The received items are
        // then appended.
        if (firstPage) {
            adapter.getResult().getData().clear();
            adapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.getResult().getData().addAll(paramObject.getData());
            adapter.notifyDataSetChanged();
        }
    }

}
