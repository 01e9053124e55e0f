/*
 * Shows a paged list of tasks filtered by the state argument, under a footer row that shows
 * whether a page is loading, more can be loaded or none are left. init adds the footer, installs
 * the adapter and fetches page 1. Scrolling to the footer while the list is idle fetches the next
 * page, and each response appends its items through refreshUI. pageNo, loading and lastItem are
 * shared by the scroll listener and the response handler, and a failed or empty page rolls pageNo
 * back. Any bus event except Event_XtTaskListEmptyCode resets the list to page 1 and reloads it.
 */
package com.hm.ztiancloud.fragemnts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.XTChatActivity;
import com.hm.ztiancloud.activitys.XTInvActivity;
import com.hm.ztiancloud.adapters.XTListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.listeners.GridItemOnItemListener;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentTask extends Fragment {
    private int index;
    private String state;
    private ListView listview;
    private View footer;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private int pageNo = 1;
    /**
     * True from sending a request until its response is handled on the UI thread; while it is set,
     * the scroll listener starts no other page.
     */
    private boolean loading;
    /**
     * ListView position of the last visible row, updated on every scroll; the footer counts as a
     * row.
     */
    private int lastItem;
    XTListDataAdapter adapter;
    private boolean isViewCreate;
    private boolean isViewVisible;
    private ViewGroup mViewParent;

    public static FragmentTask newInstance(int index, String state) {
        FragmentTask fragment = new FragmentTask();
        Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        arguments.putString("state", state);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            index = arguments.getInt("index");
            state = arguments.getString("state");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        // listview must be found before init, which adds the footer and the adapter to it.
        listview = view.findViewById(R.id.listview);
        init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lasts only as long as the view and is undone in onDestroyView, so events
        // posted while there is no view are not delivered here.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        isViewCreate = true;
        lazyLoad();
    }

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

    /**
     * 懒加载
     */
    private void lazyLoad() {
        if (!isViewCreate || !isViewVisible) {
            return;
        }
        Log.d("test", "lazyLoad===================================" + index);
    }

    private void init() {
        footer = View.inflate(getActivity(), R.layout.loadmore, null);
        loadmore = footer.findViewById(R.id.loadmore);
        progressBar = footer.findViewById(R.id.progressBar);
        tip_Tv = footer.findViewById(R.id.tip_Tv);
        // The footer is added before setAdapter, the order older ListView versions need for a
        // footer to be shown.
        listview.addFooterView(footer);

        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");

        adapter = new XTListDataAdapter();
        // refreshUI and refreshListViewUI change this bean's list in place through
        // adapter.getData().getData(), then notify the adapter.
        adapter.setData(new TaskListBean());
        listview.setAdapter(adapter);
        getTaskList();

        adapter.setItemClicklistener(new GridItemOnItemListener() {
            @Override
            public void processData(String eventStr, Object object) {
                TaskListBean.TaskDataBean info = (TaskListBean.TaskDataBean) object;
                // astate 2 opens XTInvActivity and any other value opens XTChatActivity; both
                // receive the clicked item as KEY_OBJECT.
                if (info.getAstate() == 2) {
                    startActivity(new Intent(getActivity(), XTInvActivity.class).putExtra("KEY_OBJECT", info));
                } else {
                    startActivity(new Intent(getActivity(), XTChatActivity.class).putExtra("KEY_OBJECT", info));
                }
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当滑动到最后一个条目的时候并且空闲状态时加载更多
                if (!loading && adapter.getCount() == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getTaskList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void getTaskList() {
        loading = true;
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("pageNum", pageNo);

        // The state key is sent only when state is non-empty; a null or empty state leaves it out
        // of the request.
        if (UtilityTool.isNotNull(state)) {
            requestDataMap.put("state", state);
        }

        requestDataMap.put("pageSize", 10);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        // If reading the device id throws, a fixed token string is sent instead, so the request
        // still goes out.
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(TaskListBean.class);
        ServerUtil.getTaskList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        TaskListBean result = (TaskListBean) paramObject;
                        if ("0000".equals(result.getCode())) {
                            // Only page 1 of the unfiltered list posts the empty notice. This
                            // fragment's own subscriber returns early on that event type, so the
                            // post does not reload this list.
                            if(pageNo==1 && result.getData().size()==0 && UtilityTool.isNull(state)){
                                //进行中页签加上空字段通知
                                EventBusCarrier carrier = new EventBusCarrier("Event_XtTaskListEmptyCode", "");
                                EventBus.getDefault().post(carrier);
                            }
                        refreshUI(result);
                        } else {
                            // On any code other than "0000", the page number is rolled back so the
                            // next scroll asks for the same page again; page 1 is never
                            // decremented.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            progressBar.setVisibility(View.GONE);
                            tip_Tv.setText("点击加载更多");
                        }
                    }
                });
            }//processData()
        });//ServerUtil.getTaskList()
    }

    /**
     * An empty page shows the no-more text and rolls pageNo back: an empty page 3 leaves pageNo at
     * 2, so a later scroll asks for page 3 again. Items with state 0 are not added, so a page can
     * add fewer rows than it returned.
     */
    private void refreshUI(TaskListBean result) {
        if (result.getData().size() == 0) {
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
        if (adapter != null) {
            for (TaskListBean.TaskDataBean item : result.getData()) {
                if (item.getState() == 0) continue;
                adapter.getData().getData().add(item);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if (null == carrier) return;
        if (carrier.getEventType().equals("Event_XtTaskListEmptyCode")) {
            return;
        }

        // Every other event type resets the list, including Event_Server_ERROR posted elsewhere on
        // the default bus. Shown items are cleared before page 1 is fetched again, so new results
        // never land after old rows.
        pageNo = 1;
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
        adapter.getData().getData().clear();
        adapter.notifyDataSetChanged();
        getTaskList();
    }

    public void showToastShort(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
