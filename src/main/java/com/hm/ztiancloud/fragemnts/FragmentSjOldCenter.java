/*
 * Shows a driver's home panel with a help link, an authorization row and three entry rows for new,
 * ongoing and finished pickups. On each view build it registers on the default EventBus and
 * requests driver info, whose authState sets the authorization texts and the tag of auth_lay.
 * Pickup counts are fetched by getLbList only when a listed bus event arrives. refreshUI stores
 * those counts in jxzCount and wjdCount, and the pickup row's click reads them to choose between a
 * dialog and opening SelectThdActivity. setAuthClickListener must be called before the view is
 * built, because init attaches that listener only once.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.LoginActivity;
import com.hm.ztiancloud.activitys.SelectThdActivity;
import com.hm.ztiancloud.activitys.SjRuningThActivity;
import com.hm.ztiancloud.domains.DriverInfoParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjCenterParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSjOldCenter extends Fragment {
    private int index;
    private String state;
    private int pageNo = 1;
    private int lastItem;
    /**
     * Number of ongoing pickups from the last refreshUI, 0 until then; a nonzero value makes the
     * pickup row show the continue dialog instead of starting a new pickup.
     */
    private int jxzCount = 0;
    private TextView wth_nums_tv, jxnums_tv;
    private LinearLayout auth_lay;
    private TextView tip_Tv,thbtn;
    /**
     * isViewCreate and isViewVisible are set separately, by onViewCreated and setUserVisibleHint;
     * lazyLoad gets past its guard only when both are true.
     */
    private boolean isViewCreate;
    private boolean isViewVisible;
    /**
     * Held until init hands it to auth_lay; a listener set after the view exists is not attached
     * to that view.
     */
    private View.OnClickListener authClickListener;
    /**
     * Number of orders not yet picked up, from the last refreshUI; it is read only when jxzCount
     * is 0.
     */
    private int wjdCount = 0;

    /**
     * index and state travel in the arguments Bundle so that onCreate can read them back,
     * including when the system recreates the fragment from its saved arguments.
     */
    public static FragmentSjOldCenter newInstance(int index, String state) {
        FragmentSjOldCenter fragment = new FragmentSjOldCenter();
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
        View view = inflater.inflate(R.layout.fragment_sj_old_center, container, false);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes refreshListViewUI to the default bus with each view; the matching
        // unregister is in onDestroyView.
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
        // Only onViewCreated calls this, so a visibility hint that arrives later does not get past
        // this check.
        if (!isViewCreate || !isViewVisible) {
            return;
        }
        Log.d("test", "lazyLoad===================================" + index);
    }

    private void init(View view) {
        FrameLayout guide_lay = view.findViewById(R.id.guidelay);
        auth_lay = view.findViewById(R.id.auth_lay);
        tip_Tv = view.findViewById(R.id.tip_Tv);
        thbtn=view.findViewById(R.id.thbtn);
        LinearLayout selThdLay = view.findViewById(R.id.sel_thd_lay);
        LinearLayout jxThLay = view.findViewById(R.id.jxthlay);
        LinearLayout finishLay = view.findViewById(R.id.finishlay);
        wth_nums_tv = view.findViewById(R.id.wth_nums_tv);
        jxnums_tv = view.findViewById(R.id.jxnums_tv);

        JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));

        guide_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://cloud-help.example/#/totalhelp");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // The tag starts empty and getDriverInfo replaces it with the driver's authState, so it
        // stays empty until a record with an authState has been received.
        auth_lay.setTag("");
        auth_lay.setOnClickListener(authClickListener);

        // Chooses by the counts from the last refreshUI. With any ongoing pickups, a dialog offers
        // to continue them; with none ongoing and none waiting, a dialog with only a close button
        // is shown; otherwise SelectThdActivity opens with KEY_STATUS 0. For example, 0 ongoing
        // and 3 waiting open SelectThdActivity directly.
        selThdLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jxzCount == 0) {
                    if(wjdCount==0){
                        //弹框
                        Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.dialog_sjxdth_option);
                        dialog.show();
                        setSjOptionXDDialog(dialog);
                    }else {
                        //跳转类型0新的提货
                        getActivity().startActivity(new Intent(getActivity(), SelectThdActivity.class).putExtra("KEY_STATUS", 0));
                    }
                } else {
                    //弹框
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.dialog_sjjxth_option);
                    dialog.show();
                    setSjOptionDialog(dialog);
                }
            }
        });

        // KEY_STATUS follows the order-state numbering used in refreshUI: 1 for ongoing and 2 for
        // finished.
        jxThLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SjRuningThActivity.class).putExtra("KEY_STATUS", 1));
            }
        });

        finishLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SjRuningThActivity.class).putExtra("KEY_STATUS", 2));
            }
        });
        // Driver info is requested on every view build, so the authorization texts are reloaded
        // each time the view is recreated.
        getDriverInfo();
    }

    /**
     * okBtn opens the ongoing list with KEY_STATUS 1 and dismisses the dialog, while close only
     * dismisses it. The layout must contain both ids, because a missing view makes findViewById
     * return null and the listener call then throws.
     */
    private void setSjOptionDialog(Dialog dialog) {
        Button btn = dialog.findViewById(R.id.okBtn);
        ImageView closeView = dialog.findViewById(R.id.close);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SjRuningThActivity.class).putExtra("KEY_STATUS", 1));
                dialog.dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only the close button is wired here, so this dialog offers no navigation.
     */
    private void setSjOptionXDDialog(Dialog dialog) {
        ImageView closeView = dialog.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests the driver record for the id taken from the stored login token. The answer comes
     * back through the callback, and all view work is moved onto the UI thread.
     */
    private void getDriverInfo() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("id", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(DriverInfoParserBean.class);
        ServerUtil.getDriverInfo(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // A response that arrives after the fragment is detached, or a failed request, is
                // dropped, so the login state is left as it is.
                if (getActivity() == null || paramInt != 200) {
                    return;
                }
                // View changes and Toasts must run on the UI thread, so the handling is posted
                // there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DriverInfoParserBean result = (DriverInfoParserBean) paramObject;
                        // A missing parsed body is treated as a lost login: the user is sent to
                        // LoginActivity with KEY_TYPE 1, the stored login status is set to 0, and
                        // the push tags and alias are cleared and deleted.
                        if (null == result) {
                            showToastShort("登录失败");
                            Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.putExtra("KEY_TYPE", 1);
                            startActivity(intent1);
                            UtilityTool.saveIntToMainSP(getActivity(), "SP_MAIN_LOGIN_STATUS", 0);

                            PushSetUtil pushSetUtil = new PushSetUtil(getActivity());
                            pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_CLEAN, false);
                            pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_DELETE, true);
                        }
                        if (null != result && 200 == result.getCode()) {
                            // Driver, custUser and authState are each checked before use, so a
                            // partial record leaves both the texts and the tag unchanged.
                            if (result.getData().getDriver() != null && result.getData().getDriver().getCustUser() != null && UtilityTool.isNotNull(result.getData().getDriver().getCustUser().getAuthState())) {
                                auth_lay.setTag(result.getData().getDriver().getCustUser().getAuthState());
                                // authState 1 sets the ready-for-pickup labels, 4 and 5 both show
                                // the same in-authentication label, and 2 shows a toast; any other
                                // value changes only the tag.
                                switch (result.getData().getDriver().getCustUser().getAuthState()) {
                                    case "1":
                                        tip_Tv.setText("提货准备");
                                        thbtn.setText("车辆查询");
                                        break;
                                    case "4":
                                        thbtn.setText("认证中");
                                        break;
                                    case "5":
                                        thbtn.setText("认证中");
                                        break;
                                    case "2":
                                        showToastShort("司机未注册");
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }
                    }
                });
            }//processData()
        });
    }

    /**
     * Fetches per-state order counts for this driver. Only refreshListViewUI calls it, so the
     * counts keep their layout defaults until one of its listed events arrives.
     */
    private void getLbList() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjCenterParserBean.class);
        ServerUtil.getLblist(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // A failed request is announced as Event_Server_ERROR, but handling still goes on
                // below, where a null body gives a toast. This fragment's own subscriber ignores
                // that event type, so posting it does not start another fetch here.
                if (paramInt != 200) {
                    EventBusCarrier carrier = new EventBusCarrier("Event_Server_ERROR", null);
                    EventBus.getDefault().post(carrier);
                }

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SjCenterParserBean result = (SjCenterParserBean) paramObject;
                            if (null == result) {
                                showToastShort("登录失败");
                            }
                            if (null != result && 200 == result.getCode()) {
                                refreshUI(result);
                            }
                        }
                    });
                }
            }//processData()
        });
    }

    /**
     * Both counts and both labels are reset first, so a state missing from the response reads as
     * zero instead of keeping the old value. Each c string is parsed with Integer.valueOf, so a
     * non-numeric count throws NumberFormatException. Example: items (state 0, c "3") and (state
     * 1, c "2") give wjdCount 3 and jxzCount 2; items with state 2 change nothing.
     */
    private void refreshUI(SjCenterParserBean result) {
        wth_nums_tv.setText("无");
        jxnums_tv.setText("无");
        jxzCount = 0;
        wjdCount = 0;
        for (SjCenterParserBean.SjOrderStatusBean item : result.getData()) {
            if (item.getState() == 0) {
                //未提货
                wth_nums_tv.setText(item.getC());
                wjdCount = Integer.valueOf(item.getC());
                continue;
            }

            if (item.getState() == 1) {
                //进行中
                jxnums_tv.setText(item.getC());
                jxzCount = Integer.valueOf(item.getC());
                continue;
            }

            if (item.getState() == 2) {
                //已完成
                continue;
            }
        }
    }

    public void showToastShort(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The six pickup-related event types reload the counts,
     * Event_Close_Auth reloads the driver info, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if (null == carrier) return;
        if (carrier.getEventType().equals("Event_Close_Activity") ||
                carrier.getEventType().equals("Event_WJC_Close_Th") ||
                carrier.getEventType().equals("Event_Close_Th") ||
                carrier.getEventType().equals("Event_YCC_Close_Th") ||
                carrier.getEventType().equals("Event_REFRESHUI") ||
                carrier.getEventType().equals("Event_REFRESHUINUMS")
        ) {
            getLbList();
        } else if (carrier.getEventType().equals("Event_Close_Auth")) {
            getDriverInfo();
        }
    }

    /**
     * set action
     *
     * @param cl
     */
    public void setAuthClickListener(View.OnClickListener cl) {
        this.authClickListener = cl;
    }

}
