/*
 * Shows a driver's task list in a ListView by sending two server requests when the view is created
 * and merging both responses into one adapter. onCreateView finds the list and calls init, which
 * sets up the row click and sends both requests with the logged-in driver's id and a state of 2.
 * Each callback moves to the UI thread and passes a result with code 200 to refreshUI. The first
 * response to arrive builds the adapter, the second appends to it, and after each one the combined
 * rows are sorted newest first. Tapping a row opens a detail screen with that row's id and
 * numbers, and the fragment is subscribed to EventBus from onViewCreated to onDestroyView.
 */
package com.hm.ztiancloud.fragemnts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.SjZzthDetailActivity;
import com.hm.ztiancloud.adapters.SjDthListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentThTask extends Fragment {

    private int pageNo = 1;
    private int index;
    private String state;

    /**
     * Stays null until the first successful response; refreshUI checks this null to decide between
     * creating the adapter and appending to it.
     */
    SjDthListDataAdapter adapter;
    private LinearLayout loadmore;
    private View footer;
    private int lastItem;

    private ListView listview;
    private ViewGroup mViewParent;

    private TextView tip_Tv;
    private ProgressBar progressBar;


    /**
     * Viewpager
     */
    private boolean isViewCreate;
    /**
     * Set by setUserVisibleHint; lazyLoad needs both this and isViewCreate to be true, and in that
     * case it only writes a log line.
     */
    private boolean isViewVisible;

    /**
     * Factory that packs index and state into the arguments Bundle, so onCreate can read them back
     * when the system recreates the fragment.
     */
    public static FragmentThTask newInstance(int index, String state) {
        FragmentThTask fragment = new FragmentThTask();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
            state = bundle.getString("state");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        listview = view.findViewById(R.id.listview);
        // init runs before the view is returned, so the click listener is set and both requests
        // are sent each time the view is created.
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        isViewCreate = true;
        // lazyLoad is called only here, so a visibility change that arrives later just updates the
        // flag.
        lazyLoad();
    }

    /**
     * setUserVisibleHint()用于判断界面的显示与隐藏，我们可以通过这个方法知道Fragment的状态。
     * isVisibleToUser是true代表显示，为false时代表隐藏。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test", "setUserVisibleHint===================================" + index + isVisibleToUser);
        if (isVisibleToUser) {
            isViewVisible = true;
        } else {
            isViewVisible = false;
        }
    }

    private void lazyLoad() {
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);
        }
    }

    private void init() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into the merged and sorted list, so the tapped row
                // matches the order refreshUI left the data in; rows exist only after refreshUI
                // has created the adapter.
                startActivity(new Intent(getActivity(), SjZzthDetailActivity.class)
                        .putExtra("KEY_ID", adapter.getData().getData().get(position).getId())
                        .putExtra("KEY_INFO", adapter.getData().getData().get(position).getSubNo())
                        .putExtra("KEY_TEXT", adapter.getData().getData().get(position).getDisplistNo())
                        .putExtra("BASENAME", adapter.getData().getData().get(position).getBaseName())
                );
            }
        });

        // both lists are merged into the same adapter
        ntlbNoCarList();
        // The two requests run at the same time, and either response may arrive first and seed the
        // adapter; the final order is the same either way because refreshUI sorts after every
        // merge.
        lbNoCarList();
    }

    private void lbNoCarList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The driver id comes from decoding the login token stored in the main shared preferences;
        // state is sent as the fixed value 2.
        map.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId()); //司机Id
        map.put("state", 2);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.lbNoCarList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int code, final Object paramObject) {
                // The callback may arrive after the fragment is detached; with no activity there
                // is no UI thread to post to, so the result is dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        SjCarDetailListParserBean result = (SjCarDetailListParserBean) paramObject;
                        // A null result shows a fixed toast here, while ntlbNoCarList returns
                        // silently in the same case.
                        if (result == null) {
                            showToastShort("登录失败，请重新登录");
                            return;
                        }
                        // Only code 200 counts as success for this endpoint; any other code shows
                        // the server's message and leaves the list unchanged.
                        if (200 == result.getCode()) {
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void ntlbNoCarList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId()); //司机Id
        map.put("state", 2);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.ntlbNoCarList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int code, final Object paramObject) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SjCarDetailListParserBean result = (SjCarDetailListParserBean) paramObject;
                        // Returns silently on a null result; if only this response fails, the list
                        // shows only the other request's rows.
                        if (result == null) return;
                        if (200 == result.getCode()) {
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void refreshUI(final SjCarDetailListParserBean result) {
        if (adapter == null) {
            adapter = new SjDthListDataAdapter(result);
            listview.setAdapter(adapter);
        } else {
            // Appends in place to the list the adapter exposes, with no duplicate check, so a row
            // returned by both endpoints is listed twice.
            adapter.getData().getData().addAll(result.getData());
        }
        // newest first
        Collections.sort(adapter.getData().getData(), new Comparator<SjCarDetailListParserBean.SjCarDetailDataBean>() {
            @Override
            public int compare(SjCarDetailListParserBean.SjCarDetailDataBean o1, SjCarDetailListParserBean.SjCarDetailDataBean o2) {
                return o2.getCreateTime().compareTo(o1.getCreateTime());
            }
        });
        // Needed after both creating and appending, because the in-place sort moves rows the
        // ListView may already have drawn.
        adapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if (carrier == null) return;
        if (carrier.getEventType().equals("Event_XtTaskListEmptyCode")) {

        }
    }

    public void showToastShort(String msg) {
        // With no attached activity there is no context for the toast, so the message is skipped.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
