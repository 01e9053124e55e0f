/*
 * Shows a hold-cleaning worker's center. init binds views, opens the help page and the finished
 * list, and sends two requests keyed by the logged-in user decoded from the stored token.
 * getCleaning marks the start tile with the id of an in-progress cleaning; getQcWorkerInfo stores
 * the worker's state and hides the auth tile when that state is "1". The host supplies the auth
 * and start click listeners through setters, which must run before the view is created because
 * init attaches whatever the fields hold at that moment. EventBus events re-run either request.
 */
package com.hm.ztiancloud.fragemnts;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.QcFinishListActivity;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.QcTransDetailParserBean;
import com.hm.ztiancloud.domains.QcWorkerInfoParserBean;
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

public class FragmentQCCenter extends Fragment {
    private boolean isViewCreate; // 界面是否已创建完成
    private boolean isViewVisible;    //位当前Fragment是否可见
    private int index;
    private String state;
    private TextView jxzqc_tv;
    private TextView start_tv;
    private TextView tip_Tv;
    private TextView thbtn;
    private LinearLayout auth_lay;
    /**
     * Worker state from the last successful getQcWorkerInfo; it is null until then and read by the
     * host through getAtuthtype.
     */
    private String atuthtype;
    private LinearLayout startqclay;
    /**
     * Set by the host before onCreateView; init copies these references onto the views once, so a
     * later setter call never reaches the views.
     */
    private View.OnClickListener authClickListener;
    private View.OnClickListener startScanClickListener;

    public static FragmentQCCenter newInstance(int index, String state) {
        FragmentQCCenter fragment = new FragmentQCCenter();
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
        // init runs before returning so the label fields exist before either request callback
        // writes to them.
        View view = inflater.inflate(R.layout.fragment_qc_center, container, false);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered for the view's lifetime and unregistered in onDestroyView; a second register
        // without an unregister would make EventBus throw.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        // lazyLoad only logs, and only when setUserVisibleHint has already marked the fragment
        // visible.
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
     * 界面已创建且可见时打印日志
     */
    private void lazyLoad() {
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);
        }
    }

    /**
     * Binds the views and listeners first, because the two requests sent at the end write into
     * these fields.
     */
    private void init(View v){
        FrameLayout guideLay = (FrameLayout) v.findViewById(R.id.guidelay);
        auth_lay = (LinearLayout) v.findViewById(R.id.auth_lay);
        tip_Tv = (TextView) v.findViewById(R.id.tip_Tv);
        thbtn = (TextView) v.findViewById(R.id.thbtn);
        startqclay = (LinearLayout) v.findViewById(R.id.startqclay);
        LinearLayout finishLay = (LinearLayout) v.findViewById(R.id.finishlay);
        jxzqc_tv = (TextView) v.findViewById(R.id.jxzqc_tv);
        start_tv = (TextView) v.findViewById(R.id.start_tv);
        // The start tile's tag holds Integer 0 until refreshUI replaces it with an in-progress
        // cleaning id.
        startqclay.setTag(0);
        guideLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://portal.example/#/totalhelp");
                // ACTION_VIEW hands the address to whichever installed app handles it, instead of
                // an in-app browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        auth_lay.setTag("");
        // Attaches whatever the listener fields hold now; if the setters have not run yet, these
        // views get null listeners.
        auth_lay.setOnClickListener(authClickListener);
        startqclay.setOnClickListener(startScanClickListener);
        finishLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finished list opens with KEY_STATUS 2.
                getActivity().startActivity(new Intent(getActivity(), QcFinishListActivity.class).putExtra("KEY_STATUS",2));
            }
        });
        getCleaning();
        getQcWorkerInfo();
    }

    /**
     * Makes the dialog's close image dismiss it; the dialog's layout must contain R.id.close, or
     * findViewById returns null.
     */
    private void setSjOptionXDDialog(Dialog dialog) {
        ImageView closeimg = dialog.findViewById(R.id.close);
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * 获取清舱工人信息
     */
    private void getQcWorkerInfo() {
        LinkedHashMap<String,Object> linkedHashMap = new LinkedHashMap();
        // The account comes from the login bean decoded from the token stored under
        // SP_MAIN_LOGINTOKEN.
        linkedHashMap.put("account", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getAccount());
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(linkedHashMap);
        requestBean.setParseClass(QcWorkerInfoParserBean.class);
        ServerUtil.getQcWorkerInfo(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-200 callback code with a payload shows the payload's text and
                            // stops; a null payload falls through to the null check below.
                            if(paramInt != 200 && paramObject != null){
                                showToastShort(paramObject.toString());
                                return;
                            }
                            QcWorkerInfoParserBean bean = (QcWorkerInfoParserBean) paramObject;
                            if(bean != null) {
                                if (200 == bean.getCode()) {
                                    // The state is stored before branching, so getAtuthtype agrees
                                    // with the tile's visibility.
                                    setAtuthtype(bean.getData().getState());
                                    // State "1" hides the auth tile; any other state shows it.
                                    if(bean.getData().getState().equals("1")){
                                        auth_lay.setVisibility(View.GONE);
                                    }else{
                                        auth_lay.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }
    private void getCleaning() {
        LinkedHashMap<String,Object> linkedHashMap = new LinkedHashMap();
        // cleanerId is the id from the same stored login token.
        linkedHashMap.put("cleanerId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(linkedHashMap);
        requestBean.setParseClass(QcTransDetailParserBean.class);
        ServerUtil.getCleaning(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if(paramInt != 200 && paramObject != null){
                                showToastShort(paramObject.toString());
                                return;
                            }
                            QcTransDetailParserBean result = (QcTransDetailParserBean) paramObject;
                            // A null result shows a message, and the following check then skips
                            // the UI update.
                            if(result == null){
                                showToastShort("数据异常");
                            }
                            if(result != null){
                                if(200 == result.getCode()){
                                    refreshUI(result);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Changes the texts and the tag only when the data has a non-empty id. Otherwise everything
     * stays as it was, so a later response without an id does not reset an earlier in-progress
     * display.
     */
    private void refreshUI(QcTransDetailParserBean result) {
        if(result != null && result.getData() != null && UtilityTool.isNotNull(result.getData().getId())){
            jxzqc_tv.setText("进行中的船运清舱");
            start_tv.setText("点击进入");
            // Replaces the initial tag 0 with the cleaning id, so the tag now identifies the
            // in-progress cleaning.
            startqclay.setTag(result.getData().getId());

        }
    }

    /********************************************************通用*******************************************************/

    public void showToastShort(String sString) {
        Toast.makeText(getActivity(), sString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        // A null event is ignored.
        if (event  == null){
            return;
        }if(event.getEventType().equals("Event_Close_Activity") ||
                event.getEventType().equals("Event_WJC_Close_Th") ||
                event.getEventType().equals("Event_Close_Th")||
                event.getEventType().equals("Event_YCC_Close_Th") ||
                event.getEventType().equals("Event_REFRESHUI") ||
                event.getEventType().equals("Event_REFRESHUINUMS")){
            // Any of these six event types reloads the in-progress cleaning.
            getCleaning();
        }
        else if(event.getEventType().equals("Event_Close_Auth")){
            // Closing authentication reloads the worker info, so the auth tile's visibility and
            // the stored state are refreshed.
            getQcWorkerInfo();
        }
    }
    /********************************************************通用*******************************************************/

    public void setAuthClickListener(View.OnClickListener authClickListener) {
        // Must be called before the view is created; see init for why later calls have no effect.
        this.authClickListener = authClickListener;
    }

    public void setStartScanClickListener(View.OnClickListener startScanClickListener) {
        this.startScanClickListener = startScanClickListener;
    }

    public String getAtuthtype() {
        return atuthtype;
    }

    public void setAtuthtype(String atuthtype) {
        this.atuthtype = atuthtype;
    }
}
