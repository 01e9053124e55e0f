/*
 * Shows a list of apply records filtered by the state passed in the arguments, and reloads it when
 * an Event_REFRESHUI event arrives. init binds an adapter over an empty ThApplyListBean before any
 * data exists, then calls selectOrderApplyList. Its callback puts a result with code 0 into the
 * adapter on the UI thread. Tapping a row opens the apply detail screen with that row's id and
 * state. EventBus registration runs from onViewCreated to onDestroyView, so the reload event is
 * handled only while the view exists.
 */
package com.hm.ztiancloud.fragemnts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.ApplyDetailActivity;
import com.hm.ztiancloud.adapters.ThApplyListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.ThApplyListBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThApplyListFragment extends Fragment {
    private int pageNo = 1;
    private int index;
    private String state;

    /**
     * Bound to the ListView in init with an empty bean, so the list exists before the first
     * response; each successful load swaps its result in.
     */
    private ThApplyListDataAdapter applyAdatper;
    
    private ListView listview;
    private ViewGroup mViewParent;

    /**
     * Viewpager
     */
    private boolean isViewCreate;
    private boolean isViewVisible;
    /**
     * The empty bean the adapter starts with; later loads hand their result to the adapter and do
     * not update this field.
     */
    private ThApplyListBean thBean;

    /**
     * Factory that stores index and state in the arguments Bundle; state becomes the filter sent
     * with every load.
     */
    public static ThApplyListFragment newInstance(int index, String state) {
        ThApplyListFragment fragment = new ThApplyListFragment();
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
        // The layout must contain R.id.listview, which is looked up next.
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        listview = view.findViewById(R.id.listview);
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView; EventBus rejects a second registration of
        // the same subscriber, so both calls must stay balanced.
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
        if(isVisibleToUser) {
            isViewVisible = true;
        }else {
            isViewVisible = false;
        }
    }

    private void lazyLoad() {
        if(isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);
        }
    }

    private void init() {
        thBean = new ThApplyListBean();
        applyAdatper = new ThApplyListDataAdapter(thBean, false);
        listview.setAdapter(applyAdatper);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is shifted down by one before it indexes the data, so the row at
                // position 1 maps to item 0.
                final ThApplyListBean.ApplyItemBean selBean = applyAdatper.getResult().getData().get(position - 1);
                startActivity(new Intent(getActivity(), ApplyDetailActivity.class)
                        .putExtra("KEY_ID", selBean.getId())
                        .putExtra("KEY_STATUS", selBean.getState())
                );
            }
        });
        // Loads with the state from the arguments, which is null if no arguments were given.
        selectOrderApplyList(state);
    }

    public void showToastShort(String msg) {
        // This has no activity check; in this class it is reached only from the load callback,
        // after that callback has confirmed getActivity is not null.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if (carrier == null) return;
        // Event_REFRESHUI starts a new load with the same state; the response replaces the
        // adapter's result, so repeated events do not duplicate rows.
        if (carrier.getEventType().equals("Event_REFRESHUI")) selectOrderApplyList(state);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /******************************************************获取运送申请单*************************************************************/
    private void selectOrderApplyList(String state) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Page 1 with a limit of 100, so at most 100 records are shown and no later page is
        // requested.
        map.put("limit", 100);
        map.put("page", 1);
        map.put("state", state);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(ThApplyListBean.class);
        ServerUtil.selectOrderApplyList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int code, final Object paramObject) {
                // If the fragment is detached before the response arrives, there is nothing to
                // update, so the response is dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The try covers the cast and the adapter update, so a response of another
                        // type raises a ClassCastException that the catch handles.
                        try {
                            ThApplyListBean result = (ThApplyListBean) paramObject;
                            if (result == null) {
                                showToastShort("数据异常");
                                return;
                            }
                            // Code 0 is success; otherwise the toast joins message and code, so a
                            // message "x" with code 500 shows "xcode:500".
                            if (result != null && result.getCode() == 0) {
                                applyAdatper.setResult(result);
                                applyAdatper.notifyDataSetChanged();
                            } else {
                                showToastShort(result.getMessage() + "code:" + result.getCode());
                            }
                        } catch (Exception ex) {
                            // In the catch, a non-200 code with a payload shows the payload's
                            // toString; any other case shows the generic data toast.
                            if (code != 200 && paramObject != null) {
                                showToastShort(paramObject.toString());
                            } else {
                                showToastShort("数据异常");
                            }
                        }
                    }
                });
            }
        });
    }
}
