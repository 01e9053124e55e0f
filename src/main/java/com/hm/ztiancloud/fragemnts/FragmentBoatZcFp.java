/*
 * Shows one ship-loading notice item passed in through the fragment arguments, first filling a few
 * fields from that item and then replacing them with the detail record fetched from the server by
 * the item's id. onCreate reads the arguments, and onCreateView inflates the layout and calls
 * init, which binds the views, attaches listeners and starts detail(). The server callback moves
 * to the UI thread and hands a result with code 200 to setDataUI. The fragment is registered on
 * the default EventBus from onViewCreated to onDestroyView, and a refresh event repeats the detail
 * request and clears the boat name and owner fields.
 */
package com.hm.ztiancloud.fragemnts;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BoatZcfpDetailBean;
import com.hm.ztiancloud.domains.BoatZhdBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentBoatZcFp extends Fragment {
    private TextView yjzctime;//预计装船时间
    private TextView zcd_tv;//装船单
    private TextView opertor;//操作员
    private TextView yllh;//原料料号
    private TextView nums;//标包量
    private TextView yjzcnum;//预计装船量
    private TextView ylmc_tv;//原料名称
    private LinearLayout closets;//展开/收起切换区
    private TextView state_tv;//状态
    private TextView updatetime;//更新时间
    private TextView hth;//合同号
    private TextView end;//到达港
    private TextView start;//起运港
    private TextView ysgs_tv;//运输公司
    private TextView cydh;//船运代号
    private ImageView open_tv;//是否展开视图
    private TextView boatName;//船名
    private TextView boatowner;//船主
    private Button okBtn;

    /**
     * Reports the state toggled by the closets click handler: 1 while open_tv is selected, 0 after
     * a tap deselects it.
     */
    public int getIsopen() {
        return isopen;
    }

    //是否展开
    public int isopen=1;
    /**
     * Click handlers supplied by the host through the setters at the end of the class; init copies
     * them onto boatName, boatowner and okBtn, so a handler still null at that moment leaves its
     * view without one.
     */
    private View.OnClickListener BoatNameclickListener;
    private View.OnClickListener BoatOwnerclickListener;
    private View.OnClickListener OkClickListener;
    private  int index;
    private String state;
    /**
     * Last detail response, written on the UI thread by the detail() callback, including a null
     * when the response could not be parsed.
     */
    private BoatZcfpDetailBean result;

    /**
     * Exposes the boat-name view so the host can read or set its text; returns null until init has
     * run.
     */
    public TextView getBoatName() {
        return boatName;
    }

    public TextView getBoatowner() {
        return boatowner;
    }

    /**
     * Notice item from the arguments; init and detail dereference it without a check, so
     * newInstance needs a non-null item.
     */
    private BoatZhdBean.BoatZhdItemBean item;
    /**
     * Packs index, state and the Serializable item into the arguments bundle under the keys that
     * onCreate reads back, so the values are restored when the system re-creates the fragment.
     */
    public static FragmentBoatZcFp newInstance(int index,String state,BoatZhdBean.BoatZhdItemBean item) {
        FragmentBoatZcFp fragment = new FragmentBoatZcFp();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("state", state);
        bundle.putSerializable("object",item);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 是否视图准备完成
     */
    private boolean isViewCreate;
    /**
     * 是否当前页面可见
     */
    private boolean isViewVisible;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, index stays 0 and state and item stay null, and init would then fail
        // on item.
        if (null != getArguments()) {
            index = getArguments().getInt("index");
            state = getArguments().getString("state");
            item=  (BoatZhdBean.BoatZhdItemBean)getArguments().getSerializable("object");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_boat_zcfp, container, false);
        /**初始化View、数据**/
        init(v);
        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so refreshListViewUI, which writes to views, is
        // only called while those views exist.
        EventBus.getDefault().register(this);
        Log.d("test","onViewCreated==================================="+index);
        // Set after init has bound the views, so lazyLoad can treat the view as ready.
        isViewCreate=true;
        lazyLoad();
    }

    /**
     * Only updates the visibility flag; it does not call lazyLoad, so lazyLoad logs only if the
     * hint was already true when onViewCreated ran.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test","setUserVisibleHint==================================="+index+isVisibleToUser);
        if (isVisibleToUser) {
            isViewVisible = true;
        } else {
            isViewVisible = false;
        }
    }
    /**
     * 视图已创建且可见时记录日志
     */
    private void lazyLoad() {
        if (!isViewCreate) {
            return;
        }
        if (isViewVisible) {
            Log.d("test","lazyLoad==================================="+index);
        }
    }
    private void init(View view){
        nums=view.findViewById(R.id.nums);
        ylmc_tv=view.findViewById(R.id.ylmc_tv);
        zcd_tv=view.findViewById(R.id.zcd_tv);
        state_tv=view.findViewById(R.id.state_tv);
        ysgs_tv=view.findViewById(R.id.ysgs_tv);
        cydh=view.findViewById(R.id.cydh);
        yllh=view.findViewById(R.id.yllh);
        hth=view.findViewById(R.id.hth);
        yjzcnum=view.findViewById(R.id.yjzcnum);
        yjzctime=view.findViewById(R.id.yjzctime);
        updatetime=view.findViewById(R.id.updatetime);
        opertor=view.findViewById(R.id.opertor);
        start=view.findViewById(R.id.start);
        end=view.findViewById(R.id.end);
        boatName=view.findViewById(R.id.boatName);
        boatowner=view.findViewById(R.id.boatowner);
        okBtn=view.findViewById(R.id.okBtn);
        open_tv=view.findViewById(R.id.open_tv);
        closets=view.findViewById(R.id.closets);
        // The listener fields are read here, so a setter called after the view is built does not
        // reach these views.
        boatName.setOnClickListener(BoatNameclickListener);
        boatowner.setOnClickListener(BoatOwnerclickListener);
        // Prefills from the list item so the card shows data before the detail request answers;
        // setDataUI later overwrites these same fields.
        nums.setText(""+item.getCnt());
        ylmc_tv.setText("原料名称："+item.getMatrlName());
        state_tv.setText(item.getState());
        zcd_tv.setText("装船通知单号："+item.getNoticeNo());
        yjzctime.setText("预计装船时间"+item.getExpShipStart()+"-"+item.getExpShipEnd());
        // Each view build starts expanded, with open_tv selected and isopen 1, whatever state the
        // previous view had.
        open_tv.setSelected(true);
        isopen=1;
        closets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips both together, e.g. isopen 1 with open_tv selected becomes 0 with
                // it deselected, and the next tap restores 1.
                if(isopen==1){
                    open_tv.setSelected(false);
                    isopen=0;
                }else{
                    open_tv.setSelected(true);
                    isopen=1;
                }
            }
        });
        okBtn.setOnClickListener(OkClickListener);
        detail();
    }
    /**
     * Requests the record for the item's id, parsed into BoatZcfpDetailBean. A non-200 status
     * posts Event_Server_ERROR but still falls through to the UI step, where a null body shows a
     * toast and only a body whose own code is 200 reaches setDataUI. Nothing touches the views
     * when the fragment is no longer attached to an activity.
     */
    private void detail() {
        LinkedHashMap<String,Object> wareHouseMap = new LinkedHashMap<String,Object>();
        wareHouseMap.put("id",item.getId());
        final RequestBean wareRequestBean = new RequestBean();
        wareRequestBean.setRequestDataMap(wareHouseMap);
        wareRequestBean.setParseClass(BoatZcfpDetailBean.class);
        ServerUtil.detail(wareRequestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if(paramInt!=200){
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR",null));
                }
                if(getActivity()!=null)
                    getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is replaced on every response, so a failed reload also drops
                        // the earlier detail.
                        result = (BoatZcfpDetailBean)paramObject;
                        if (result==null) {
                            showToastShort("登录失败");
                        }
                        if (result != null && 200 == result.getCode()) {
                           setDataUI(result);
                        }
                    }
                });
            }
        });
    }
    /**
     * Overwrites every text field from result.getData(), which is dereferenced without a check;
     * the status text still comes from the list item rather than the detail record.
     */
    private void setDataUI( BoatZcfpDetailBean result){
        nums.setText(""+result.getData().getCnt());
        ylmc_tv.setText("原料名称："+result.getData().getMatrlName());
        state_tv.setText(item.getState());
        zcd_tv.setText("装船通知单号："+result.getData().getNoticeNo());
        yjzctime.setText("预计装船时间："+result.getData().getExpShipStart()+"-"+result.getData().getExpShipEnd());
        ysgs_tv.setText("运输公司："+result.getData().getTransCompName());
        cydh.setText("船运代号："+result.getData().getShipNo());
        yllh.setText("原料料号："+result.getData().getMatrlNo());
        hth.setText("合同号："+result.getData().getTransPo());
        yjzcnum.setText("预计装船重量："+ UtilityTool.getKg2T(result.getData().getEstWgt()));
        updatetime.setText("更新时间："+result.getData().getUpdTime());
        opertor.setText("操作员："+result.getData().getUpdUserName());
        start.setText("起运港："+result.getData().getLoadPortName());
        end.setText("到达港："+result.getData().getDiscPortName());
        // Stores the notice id on the button so the host's OK handler can read it from the clicked
        // view.
        okBtn.setTag(result.getData().getNoticeId());
    }
    public  void  showToastShort(String text){
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must match the register call in onViewCreated; a second register without this unregister
        // would make EventBus throw.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread. A refresh event reloads the detail and clears the boat name and
     * owner texts, which the host fills through the exposed getters; other event types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if(carrier==null)
            return;
        if(carrier.getEventType().equals("Event_RefreshBoatZcFpAndList")) {
            detail();
            boatName.setText("");
            boatowner.setText("");
        }
    }

    /**
     * Has an effect only when called before onCreateView, since init copies the field onto the
     * view.
     */
    public void setBoatNameclickListener(View.OnClickListener boatNameclickListener) {
        BoatNameclickListener = boatNameclickListener;
    }

    public void setBoatOwnerclickListener(View.OnClickListener boatOwnerclickListener) {
        BoatOwnerclickListener = boatOwnerclickListener;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        OkClickListener = okClickListener;
    }
}
