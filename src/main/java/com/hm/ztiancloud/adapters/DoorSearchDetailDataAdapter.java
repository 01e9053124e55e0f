/*
 * Renders one detail record as a three-part list: a single header row built from getData(), then
 * one row per getData2() entry, then one row per getData3() entry. getItemViewType maps each
 * position to its part, and getView uses that type to pick the layout and holder and to turn the
 * list position into an index into the matching list. The three listeners given to
 * setShenpiClicklistener are attached to part-three rows each time they are bound, so a listener
 * set later only reaches rows bound after that. The holder fields keep only the last holder bound
 * for each type and serve as scratch space inside getView.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.OutProofDetailBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.List;

public class DoorSearchDetailDataAdapter extends BaseAdapter {

    /**
     * Read on every call and never replaced; getCount needs getData(), getData2() and getData3()
     * to be non-null, and an empty detail still gives one header row.
     */
    private OutProofDetailBean result;

    private View.OnClickListener hezhu;
    private View.OnClickListener tuihui;
    private View.OnClickListener chehui;

    /**
     * Stores the listeners for the three buttons in approval rows; rows already on screen keep the
     * listeners they had until they are bound again.
     */
    public void setShenpiClicklistener(View.OnClickListener hezhu, View.OnClickListener tuihui, View.OnClickListener chehui) {
        this.hezhu = hezhu;
        this.tuihui = tuihui;
        this.chehui = chehui;
    }

    private DoorSearchTypeOneViewHolder holder1;
    private DoorSearchTypeTwoViewHolder holder2;
    private DoorSearchTypeThreeViewHolder holder3;

    public DoorSearchDetailDataAdapter(OutProofDetailBean result) {
        this.result = result;
    }

    @Override
    public int getCount() {
        // The header plus both lists: with 2 goods rows and 3 approval rows, 2 + 3 + 1 = 6
        // positions.
        return result.getData().getData2().size() + result.getData().getData3().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, so ListView keeps a separate
        // recycle pool per layout and the getTag casts in getView receive the holder class they
        // expect.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with getData2() of size 2: position 0 is type 0, positions 1 and 2 are type 1,
        // and positions 3 and up are type 2.
        if (position == 0) {
            return 0;
        } else if (position > 0 && position < result.getData().getData2().size() + 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView comes from the pool of the same view type, so its tag is always
        // the holder class used in that branch.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = View.inflate(App.getContext(), R.layout.door_detail_typeone, null);
                holder1 = new DoorSearchTypeOneViewHolder();
                holder1.factoryNo = (TextView) convertView.findViewById(R.id.factoryNo);
                holder1.outNo = (TextView) convertView.findViewById(R.id.outNo);
                holder1.factoryName = (TextView) convertView.findViewById(R.id.factoryName);
                holder1.outdoor_reason = (TextView) convertView.findViewById(R.id.outdoor_reason);
                holder1.out_state = (TextView) convertView.findViewById(R.id.out_state);
                holder1.out_date = (TextView) convertView.findViewById(R.id.out_date);
                holder1.cname = (TextView) convertView.findViewById(R.id.cname);
                convertView.setTag(holder1);
            } else {
                holder1 = (DoorSearchTypeOneViewHolder) convertView.getTag();
            }
            // The header text is written only when the record object is present; otherwise a
            // recycled view keeps what it showed before.
            if (result != null && result.getData().getData() != null) {
                OutProofDetailBean.OutProofDataDetailBean.OutProofDataDetailBeanOne bean = result.getData().getData();
                holder1.outNo.setText(bean.getBringOutNo());//出门证号
                holder1.cname.setText(bean.getBringOutEmpNo());
                holder1.factoryName.setText("");//工厂名称
                // The null or empty check comes first because a switch on a null String throws
                // NullPointerException.
                if (UtilityTool.isNull(bean.getBringOutStus())) {
                    holder1.out_state.setText("新增");
                } else {
                    // 状态码转显示文字，未知状态不改动
                    switch (bean.getBringOutStus()) {
                        case "X":
                            holder1.out_state.setText("已结案");
                            break;
                        case "G":
                            holder1.out_state.setText("已送出呈核");
                            break;
                        case "I":
                            holder1.out_state.setText("已撤回");
                            break;
                        case "J":
                            holder1.out_state.setText("已退回");
                            break;
                        case "H":
                            holder1.out_state.setText("已核准");
                            break;
                    }
                }
                holder1.out_date.setText(bean.getBringOutDate());//申请时间
            }
        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = View.inflate(App.getContext(), R.layout.door_detail_typetwo, null);
                holder2 = new DoorSearchTypeTwoViewHolder();
                holder2.outdoorinfo = (TextView) convertView.findViewById(R.id.outdoorinfo);
                holder2.liaohao = (TextView) convertView.findViewById(R.id.liaohao);
                holder2.pname = (TextView) convertView.findViewById(R.id.pname);
                holder2.nums = (TextView) convertView.findViewById(R.id.nums);
                holder2.danwei = (TextView) convertView.findViewById(R.id.danwei);
                holder2.remark = (TextView) convertView.findViewById(R.id.remark);
                convertView.setTag(holder2);
            } else {
                holder2 = (DoorSearchTypeTwoViewHolder) convertView.getTag();
            }
            if (result != null && result.getData().getData2().size() > 0) {
                // Subtracting 1 skips the header, so position 1 reads getData2().get(0).
                OutProofDetailBean.OutProofDataDetailBean.OutProofDataDetailBeanTwo bean = result.getData().getData2().get(position - 1);
                holder2.outdoorinfo.setText(bean.getSeqNo());//单号信息
                holder2.liaohao.setText(bean.getMatrlNoS());//料号
                holder2.pname.setText(bean.getMatrlName());//品名
                holder2.nums.setText(bean.getInventoryPreQty());//数量
                holder2.danwei.setText(bean.getManageUnitS());//单位
                holder2.remark.setText(bean.getItemMemo());//摘要
            }
        } else if (getItemViewType(position) == 2) {
            if (convertView == null) {
                convertView = View.inflate(App.getContext(), R.layout.door_detail_typethree, null);
                holder3 = new DoorSearchTypeThreeViewHolder();
                holder3.shenPi = (TextView) convertView.findViewById(R.id.shenPi);
                holder3.shenPiTime = (TextView) convertView.findViewById(R.id.shenPiTime);
                holder3.yijian = (TextView) convertView.findViewById(R.id.yijian);
                holder3.hezhun = (TextView) convertView.findViewById(R.id.hezhun);
                holder3.tuihui = (TextView) convertView.findViewById(R.id.tuihui);
                holder3.chehui = (TextView) convertView.findViewById(R.id.chehui);
                holder3.status = (TextView) convertView.findViewById(R.id.status);
                convertView.setTag(holder3);
            } else {
                holder3 = (DoorSearchTypeThreeViewHolder) convertView.getTag();
            }
            if (result != null && result.getData().getData3().size() > 0) {
                // Subtracts the header and all goods rows: with 2 goods rows, position 3 reads
                // getData3().get(0).
                OutProofDetailBean.OutProofDataDetailBean.OutProofDataDetailBeanThree bean = result.getData().getData3().get(position - result.getData().getData2().size() - 1);
                holder3.shenPi.setText(bean.getUserField1());//审批人
                holder3.shenPiTime.setText(bean.getUserField2());//审批时间
                holder3.status.setText(bean.getActionText()); //状态
                holder3.yijian.setText(bean.getComment());//意见
                // Each button carries the row's comment as its tag, so a click listener can read
                // it from the clicked view with getTag().
                holder3.hezhun.setTag(bean.getComment());//同意时的批注内容
                holder3.tuihui.setTag(bean.getComment());//退回时的批注内容
                holder3.chehui.setTag(bean.getComment());//撤回时的批注内容
            }
            // getButtons() is read for every approval row, outside the size check above, so it
            // must be non-null; codes other than "AP", "SB" and "B" are ignored.
            List<String> buttons = result.getData().getButtons();
            for (String button : buttons) {
                if (button.equals("AP")) {
                    //核准
                    holder3.hezhun.setVisibility(View.VISIBLE);
                } else if (button.equals("SB")) {
                    //退回
                    holder3.tuihui.setVisibility(View.VISIBLE);
                } else if (button.equals("B")) {
                    //撤回
                    holder3.chehui.setVisibility(View.VISIBLE);
                }
            }
            // Attached on every bind, so recycled rows pick up whatever setShenpiClicklistener
            // stored last.
            holder3.hezhun.setOnClickListener(hezhu);
            holder3.tuihui.setOnClickListener(tuihui);
            holder3.chehui.setOnClickListener(chehui);
        }
        return convertView;
    }

    /**
     * Caches the header row's views, stored in the row's tag so findViewById runs only when the
     * layout is inflated.
     */
    class DoorSearchTypeOneViewHolder {
        TextView factoryNo;
        TextView outNo;
        TextView factoryName;
        TextView outdoor_reason;
        TextView out_state;
        TextView out_date;
        TextView cname;
    }

    /**
     * Caches the views of one goods row.
     */
    class DoorSearchTypeTwoViewHolder {
        TextView outdoorinfo;
        TextView liaohao;
        TextView pname;
        TextView nums;
        TextView danwei;
        TextView remark;
    }

    /**
     * Caches the views of one approval row, including the three action buttons.
     */
    class DoorSearchTypeThreeViewHolder {
        TextView shenPi;
        TextView shenPiTime;
        TextView yijian;
        TextView hezhun;
        TextView tuihui;
        TextView chehui;
        TextView status;
    }


}
