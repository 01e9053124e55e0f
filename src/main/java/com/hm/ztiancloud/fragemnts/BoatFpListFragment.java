/*
 * Shows a paged list of BoatFpListBean items for one notice id, fetched 20 at a time through
 * ServerUtil.translist and appended to a BoatFpListDataAdapter above a footer that reports load
 * state. The fields pageNo, loading and lastItem are shared by the scroll listener, translist's
 * callback and refreshUI. An idle scroll with the footer in view raises pageNo and fetches, and a
 * null result or an empty page lowers it again. Reloads restart at page 1, either on an EventBus
 * refresh event or after a successful confirmWgt. A weight check runs excessControl first, which
 * either opens an over-limit dialog or calls confirmWgt with state 1.
 */
package com.hm.ztiancloud.fragemnts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.BoatMtWorkerDetailActivity;
import com.hm.ztiancloud.adapters.BoatFpListDataAdapter;
import com.hm.ztiancloud.domains.BoatFpListBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.ObtainWeightParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoatFpListFragment extends Fragment {

    private ListView listview;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    /**
     * The next page for translist, starting at 1. The scroll listener raises it before a fetch, a
     * null or empty page lowers it again (never below 1), and refreshes reset it to 1.
     */
    private int pageNo = 1;
    /**
     * Set true when translist starts and false in its UI-thread callback, so a second idle scroll
     * cannot start an overlapping fetch.
     */
    private boolean loading;
    /**
     * Position of the last visible ListView row, footer included, kept by onScroll for the
     * load-more test.
     */
    private int lastItem;
    private BoatFpListDataAdapter adapter;
    private View footer;
    /**
     * An empty bean handed to the adapter in init; fetched rows are appended through
     * adapter.getData().getData().
     */
    private BoatFpListBean data = new BoatFpListBean();
    /**
     * Read from the arguments and used only in log lines.
     */
    private int index;
    /**
     * The notice id from the arguments, sent as noticeId on every page request and handed on to
     * excessControl.
     */
    private String id;
    private ViewGroup mViewParent;
    /**
     * isViewCreate is set in onViewCreated and isViewVisible in setUserVisibleHint; lazyLoad acts
     * only when both are true.
     */
    private boolean isViewCreate;
    private boolean isViewVisible;

    /**
     * Packs index and state into the arguments Bundle under "index" and "id", and onCreate reads
     * them back. Arguments survive the framework recreating the fragment.
     */
    public static BoatFpListFragment newInstance(int index, String state) {
        BoatFpListFragment fragment = new BoatFpListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("id", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, index stays 0 and id stays null, so page requests send a null
        // noticeId.
        Bundle arguments = getArguments();
        if (arguments != null) {
            index = arguments.getInt("index");
            id=arguments.getString("id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fplist, container, false);
        listview = (ListView) view.findViewById(R.id.listview);
        // Inflates the footer, keeps it in footer and finds the loadmore container inside it, all
        // in one expression.
        loadmore = (LinearLayout) (footer = View.inflate(getActivity(), R.layout.loadmore, null)).findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        // The footer is added before init calls setAdapter. It starts out showing the spinner and
        // loading text because init fires the first request right away.
        listview.addFooterView(footer);
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for EventBus once the view exists; onDestroyView unregisters, so events are
        // taken only while the views are live.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        isViewCreate = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only records visibility; lazyLoad is not called from here, so it runs only from
        // onViewCreated.
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test", "setUserVisibleHint===================================" + index + isVisibleToUser);
        if (isVisibleToUser) {
            isViewVisible = true;
        } else {
            isViewVisible = false;
        }
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        // Only logs; init loads the first page regardless of visibility.
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);
        }

    }

    private void init() {
        adapter = new BoatFpListDataAdapter(data);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The footer sits at the position just after the last data row, so with 20 rows a
                // tap at position 20 is the footer and is ignored.
                if (position >= adapter.getData().getData().size()) {
                    return;
                }
                final BoatFpListBean.BoatFpListItemBean bean = adapter.getData().getData().get(position);
                // Passes the item id under KEY_ID and the whole item under KEY_OBJECT to the
                // detail screen.
                startActivity(new Intent(getActivity(), BoatMtWorkerDetailActivity.class).putExtra("KEY_ID", adapter.getData().getData().get(position).getId()).putExtra("KEY_OBJECT", bean));
            }
        });
        adapter.setConfirClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when no fetch is running and lastItem equals the row count,
                // which means the footer is the last visible row.
                if (!loading && adapter.getCount() == lastItem) {
                    if (scrollState == SCROLL_STATE_IDLE) {//没有移动比较空闲
                        // pageNo rises before the request; translist's callback and refreshUI
                        // lower it again if the page comes back null or empty.
                        pageNo++;
                        progressBar.setVisibility(View.VISIBLE);
                        tip_Tv.setVisibility(View.VISIBLE);
                        tip_Tv.setText("正在加载...");
                        translist();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible 12 and 9 visible gives 20; with 20 data rows that
                // equals adapter.getCount(), so the footer is showing.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
        // Fetches page 1 as soon as the list is wired up.
        translist();
    }

    /**
     * Fills a dialog with the item's ship name and weight and wires its buttons. Both action
     * buttons refuse to go on when the item has no weight. okBtn dismisses the dialog before that
     * check and nopass after it, so only nopass stays open when the weight is missing.
     */
    private void setWarningDialog(final Dialog waringdialog, final BoatFpListBean.BoatFpListItemBean transitem) {
        TextView shipName = (TextView) waringdialog.findViewById(R.id.shipName);
        TextView wgt_tv = (TextView) waringdialog.findViewById(R.id.wgt_tv);
        final EditText tNumer_ed = (EditText) waringdialog.findViewById(R.id.tNumer_ed);
        ImageView close = (ImageView) waringdialog.findViewById(R.id.close);
        Button okBtn = (Button) waringdialog.findViewById(R.id.okBtn);
        Button nopass = (Button) waringdialog.findViewById(R.id.nopass);
        shipName.setText("船名：" + UtilityTool.getString(transitem.getShipName()));
        wgt_tv.setText("装船吨位：" + UtilityTool.getString(transitem.getWgt()));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waringdialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waringdialog.dismiss();
                if (UtilityTool.isNull(transitem.getWgt())) {
                    showToastShort("船东还未提交吨位");
                    return;
                }
                // Passes the fragment's notice id and the untrimmed lot number text; excessControl
                // then decides between confirming and showing the over-limit dialog.
                excessControl(transitem.getId(), id, tNumer_ed.getText().toString(), transitem);
            }
        });
        nopass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilityTool.isNull(transitem.getWgt())) {
                    showToastShort("船东还未提交吨位");
                    return;
                }
                waringdialog.dismiss();
                // Rejects loading directly with state 2 and the trimmed lot number, without going
                // through excessControl.
                confirmWgt(transitem.getId(), 2, tNumer_ed.getText().toString().trim());
            }
        });
    }

    public void showToastShort(String hint) {
        Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the list can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
        if (eventBusCarrier == null) {
            return;
        }

        if (eventBusCarrier.getEventType().equals("Event_RefreshBoatZcFpAndList")) {
            // Resets to page 1. The old rows stay until translist's callback clears them on a
            // code-0 reply.
            pageNo = 1;
            translist();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    //---------------------------------------------------------------------------------------接口

    private void translist() {
        // Marks a fetch as running before the request is sent. The limit is fixed at 20 rows per
        // page.
        loading = true;
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("noticeId", id);
        map.put("page", pageNo);
        map.put("limit", 20);
        final RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(BoatFpListBean.class);
        ServerUtil.translist(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // A non-200 status posts Event_Server_ERROR for other subscribers, but the code
                // still goes on to handle the parsed result.
                if (paramInt != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                // Skips UI work once the fragment is detached. The rest is moved to the UI thread
                // because it touches views.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        BoatFpListBean result = (BoatFpListBean) paramObject;
                        // On a null result the page number is rolled back and the footer is
                        // hidden. For example, a failed page 3 leaves pageNo at 2, so the next
                        // idle scroll asks for page 3 again.
                        if (result == null) {
                            showToastShort("登录失败");
                            if (pageNo > 1) {
                                pageNo = pageNo - 1;
                            }
                            progressBar.setVisibility(View.INVISIBLE);
                            tip_Tv.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // This list succeeds on code 0, whereas confirmWgt and excessControl test
                        // for 200.
                        if (result != null && 0 == result.getCode()) {
                            // Page 1 replaces the list: existing rows are cleared before refreshUI
                            // appends the new ones.
                            if (pageNo == 1 && adapter.getData().getData().size() > 0) {
                                adapter.getData().getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            refreshUI(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a load decision for one transport. On code 200 it reloads the list from page 1 so the
     * list shows the new state; other codes show the server message.
     */
    private void confirmWgt(String transId, int wgtState, String shipLotNo) {
        DialogUtil.showProgressDialog(getActivity(), "请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", transId);
        map.put("wgtState", wgtState);//1是同意装船  2是不同意装船
        // The lot number is sent only when UtilityTool.isNotNull accepts it.
        if (UtilityTool.isNotNull(shipLotNo)) {
            map.put("shipLotNo", shipLotNo);
        }

        final RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.confirmWgt(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if (paramInt != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the progress dialog opened at the start before the result is
                        // checked.
                        DialogUtil.dismissProgressDialog();
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        if (result == null) {
                            showToastShort("登录失败");
                            return;
                        }
                        if (result != null && 200 == result.getCode()) {
                            pageNo = 1;
                            translist();
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks a transport's weight before loading is confirmed. noticeId is not sent in the
     * request; it only travels on to the warning dialog.
     */
    private void excessControl(String transId, final String noticeId, final String shipLotNo, final BoatFpListBean.BoatFpListItemBean itemBean) {
        DialogUtil.showProgressDialog(getActivity(), "请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", transId);
        if (UtilityTool.isNotNull(shipLotNo)) {
            map.put("shipLotNo", shipLotNo);
        }
        final RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(ObtainWeightParserBean.class);
        ServerUtil.excessControl(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if (paramInt != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgressDialog();
                        ObtainWeightParserBean result = (ObtainWeightParserBean) paramObject;
                        if (result == null) {
                            showToastShort("登录失败");
                            return;
                        }
                        if (result != null && 200 == result.getCode()) {
                            // A STATS of "1" opens the over-limit dialog showing REWGT. Any other
                            // value goes straight to confirmWgt with state 1 and the same lot
                            // number.
                            if (result.getData().getSTATS().equals("1")) {
                                Dialog buildDialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.dialog_boat_zc_ycl);
                                setWeightWarningDialog(buildDialog, result, noticeId, itemBean);
                                buildDialog.show();
                            } else {
                                confirmWgt(itemBean.getId(), 1, shipLotNo);
                            }
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows read-only details for the over-limit case (ship name, weight and the remaining REWGT),
     * with only a close button.
     */
    private void setWeightWarningDialog(final Dialog waringdialog, final ObtainWeightParserBean result, String noticeId, final BoatFpListBean.BoatFpListItemBean transitem) {
        TextView shipName = (TextView) waringdialog.findViewById(R.id.shipName);
        TextView wgt_tv = (TextView) waringdialog.findViewById(R.id.wgt_tv);
        TextView leftweight = (TextView) waringdialog.findViewById(R.id.leftweight);
        ImageView close = (ImageView) waringdialog.findViewById(R.id.close);
        leftweight.setText("本单当前可提交吨位：" + result.getData().getREWGT());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waringdialog.dismiss();
            }
        });
        shipName.setText("船名：" + UtilityTool.getString(transitem.getShipName()));
        wgt_tv.setText("装船吨位：" + UtilityTool.getString(transitem.getWgt()));
    }

    /**
     * Updates the footer for the fetched page and appends its rows to the adapter.
     */
    private void refreshUI(BoatFpListBean result) {
        // An empty page shows the no-more tip and rolls pageNo back. For example, an empty page 4
        // leaves pageNo at 3, so scrolling to the footer later retries page 4.
        if (result.getData().size() == 0) {
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) {
                pageNo = pageNo - 1;
            }
        } else {
            // When rows arrive, the footer text is set but hidden until the next load-more shows
            // it.
            tip_Tv.setText("点击加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }

        if (adapter != null) {
            // Appends rather than replaces; for page 1, translist's callback has already cleared
            // the old rows.
            adapter.getData().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
