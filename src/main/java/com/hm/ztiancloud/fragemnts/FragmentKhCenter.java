/*
 * Builds a center screen from a ListView whose header holds a grid of entry tiles. Tapping grid
 * position 0 or 1 opens one of two list screens. The arguments from newInstance are read in
 * onCreate. A pair of view-created and visible flags feeds a lazy-load check that only logs.
 * getLbList asks the server for status counts for the driver id taken from the stored login token,
 * and refreshUI writes those counts into labels chosen by state.
 */
package com.hm.ztiancloud.fragemnts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.CloudZBbookListActivity;
import com.hm.ztiancloud.activitys.ZzthListActivity;
import com.hm.ztiancloud.adapters.KhFirstDataAdapter;
import com.hm.ztiancloud.adapters.QyCommonMoldelAdapter;
import com.hm.ztiancloud.domains.SjCenterParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class FragmentKhCenter extends Fragment {
    private int index;
    private String state;
    private boolean isViewCreate;
    private boolean isViewVisible;

    private TextView wth_nums_tv;
    private TextView jxnums_tv;

    private int pageNo = 1;
    private int lastItem;

    /**
     * Stores index and state in the arguments Bundle so that they survive when the system
     * re-creates the fragment.
     */
    public static FragmentKhCenter newInstance(int index, String state) {
        FragmentKhCenter f = new FragmentKhCenter();

        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("state", state);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            index = args.getInt("index");
            state = args.getString("state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_kh_center, container, false);
        init(view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("test", "onViewCreated===================================" + index);
        // Both flags must be true for lazyLoad to log, and setUserVisibleHint never calls it.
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

    //懒加载
    private void lazyLoad() {
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);
        }
    }

    private void init(View mView) {
        ListView listview = (ListView) mView.findViewById(R.id.listview);

        // The header is inflated without a parent because addHeaderView attaches it to the list.
        View view = View.inflate(getActivity(), R.layout.header_kh_center, null);
        GridView grid = (GridView) view.findViewById(R.id.grid);

        grid.setAdapter(new QyCommonMoldelAdapter());

        // The header is added before setAdapter, because ListView wraps its adapter to include
        // headers and older platform releases reject adding a header afterwards.
        listview.addHeaderView(view);

        listview.setAdapter(new KhFirstDataAdapter());

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i counts grid items only, with no header offset; positions other than 0
                // and 1 do nothing.
                if (i == 0) { //集中采购
                    startActivity(new Intent(getActivity(), CloudZBbookListActivity.class));
                } else if (i == 1) {//装车推荐
                    startActivity(new Intent(getActivity(), ZzthListActivity.class));
                }

            }
        });
    }


    /**
     * 获取列表数据
     */
    private void getLbList() {
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();

        String token = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");

        // The driver id is taken from the login token through JwtCloudUtils and sent as the only
        // request parameter.
        dataMap.put("driverId", JwtCloudUtils.getLoginBean(token).getId());

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(dataMap);
        requestBean.setParseClass(SjCenterParserBean.class);
        ServerUtil.getLblist(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SjCenterParserBean result = (SjCenterParserBean) paramObject;
                        // refreshUI only runs when the body code is 200.
                        if (200 == result.getCode()) {
                            refreshUI(result);
                        }
                    }
                });
            }
        });

    }

    private void refreshUI(SjCenterParserBean result) {
        // Each entry goes to a label by state: 0 and 1 pick a label and any other state is
        // skipped. For example, entries {state 0, c 3} and {state 1, c 5} give "3" and "5". If a
        // state repeats, the last entry wins.
        for (SjCenterParserBean.SjOrderStatusBean data : result.getData()) {
            if (data.getState() == 0) {
                wth_nums_tv.setText("" + data.getC());
            } else if (data.getState() == 1) {
                jxnums_tv.setText("" + data.getC());
            }
        }
    }


    /**
     * Uses getActivity as the context, so it is meant to be called while the fragment is attached.
     */
    public void showToastShort(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
