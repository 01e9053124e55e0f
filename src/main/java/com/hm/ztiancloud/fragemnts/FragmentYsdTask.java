/*
 * Shows a driver's delivery list in a ListView, loaded by one server request when the view is
 * created. onCreateView calls init, which sends the logged-in driver's id with state 2 and asks
 * for page 1 with up to 1000 rows. The callback moves to the UI thread and passes a result with
 * code 0 to refreshUI. refreshUI builds the adapter on first use and replaces its data afterwards,
 * then installs a click listener that opens a detail screen only for rows that pass a readiness
 * test. The fragment is subscribed to EventBus from onViewCreated to onDestroyView.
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
import com.hm.ztiancloud.activitys.SjYsdDetailActivity;
import com.hm.ztiancloud.adapters.SjRuningDYsListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjYsRuningListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentYsdTask extends Fragment {

    private int pageNo = 1;
    private int index;
    private String state;

    /**
     * Created on the first successful load; later loads call setData on it instead of appending.
     */
    SjRuningDYsListDataAdapter adapter;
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
    private boolean isViewVisible;

    /**
     * Holds the last tapped row; the click listener writes it and reads it straight away.
     */
    private SjYsRuningListParserBean.SjYsdItemDataBean selIndex;

    /**
     * Factory that stores index and state in the arguments Bundle, so onCreate can restore them
     * after the system recreates the fragment.
     */
    public static FragmentYsdTask newInstance(int index, String state) {
        FragmentYsdTask fragment = new FragmentYsdTask();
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
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView; EventBus rejects a second registration of
        // the same subscriber, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        isViewCreate = true;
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
        lbNoCarList();
    }

    private void lbNoCarList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId()); //司机Id
        map.put("state", 2);
        // Asks for a single page of up to 1000 rows, and no further page is requested.
        map.put("page", 1);
        map.put("limit", 1000);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(SjYsRuningListParserBean.class);
        ServerUtil.sbNoCarList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int code, final Object paramObject) {
                // If the fragment is detached before the response arrives, there is no activity to
                // run on, so the result is ignored.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SjYsRuningListParserBean result = (SjYsRuningListParserBean) paramObject;
                        if (result == null) {
                            showToastShort("登录失败，请重新登录");
                            return;
                        }
                        // Success is code 0 for this endpoint, not 200 as in FragmentThTask; any
                        // other code shows the server's message.
                        if (result.getCode() == 0) {
                            refreshUI(result);
                        } else {
                            showToastShort(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void refreshUI(final SjYsRuningListParserBean result) {
        // An empty or null data list still goes on to the adapter code below, so the toast appears
        // and the list is shown empty or cleared.
        if (result.getData() == null || result.getData().size() == 0) showToastShort("当前没有已完成送货单");
        if (adapter == null) {
            adapter = new SjRuningDYsListDataAdapter(result);
            listview.setAdapter(adapter);
        } else {
            // Replaces rather than merges, so each response alone defines the rows shown.
            adapter.setData(result);
            adapter.notifyDataSetChanged();
        }

        // The listener is set again on every refresh, replacing the previous one; it reads adapter
        // when clicked, so it always indexes the current data.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: a row with sendPreTime set and loadNum "5" opens; loadNum "0" with
                // state 1 does nothing; any row with state 2 opens whatever its other fields hold.
                selIndex = adapter.getData().getData().get(position);
                // details open once the send time and a non-zero load are set, or when state is 2
                if ((UtilityTool.isNotNull(selIndex.getSendPreTime()) && UtilityTool.isNotNull(selIndex.getLoadNum()) && !"0".equals(selIndex.getLoadNum()))
                        || selIndex.getState() == 2) {
                    // Only the row's id and subNo are passed as extras.
                    startActivity(new Intent(getActivity(), SjYsdDetailActivity.class).putExtra("KEY_ID", selIndex.getId())
                            .putExtra("KEY_INFO", selIndex.getSubNo()));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if (carrier == null) return;
        if (carrier.getEventType().equals("Event_XtTaskListEmptyCode")) {

        }
    }

    public void showToastShort(String msg) {
        // Skips the toast when the fragment has no activity to show it in.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
