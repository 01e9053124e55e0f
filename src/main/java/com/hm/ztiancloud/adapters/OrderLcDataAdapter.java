/*
 * Builds a six-row order-progress timeline for a list view, with one row per stage from order
 * placement to completion, all drawn from the single OrderDetailParserBean given to the
 * constructor or to setDetailParserBean. getView first resets every widget of a recycled row to
 * the pending look. It then reads the order's status string and, for each position, either
 * highlights the row as the current stage, draws it in the ticked passed style, or leaves it
 * pending. Status codes are compared as strings with equals and compareTo, so their two-digit form
 * keeps their order; for example "04".compareTo("02") is positive. Listeners are held in fields
 * and attached again on every getView call, so a newly set listener takes effect the next time
 * rows are drawn.
 */
package com.hm.ztiancloud.adapters;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.OrderDetailParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class OrderLcDataAdapter extends BaseAdapter {
    /**
     * Text for the round tag of each row, indexed by row position; getView reads both arrays at
     * the same index, so they must keep the same six-entry order.
     */
    private String[] thz_xch={"下单成功","进入生产","下线检验","产品入库","安排发货","订单完成"};
    /**
     * The length of this array sets the row count in getCount, so adding a stage means adding an
     * entry here and in thz_xch.
     */
    private String[] thz_title={"下单成功","进入生产","下线检验","产品入库","安排发货","订单完成"};
    private View.OnClickListener clickListener;
    /**
     * getView calls getData() on this bean for every row, so it must be non-null before the list
     * draws.
     */
    private OrderDetailParserBean detailParserBean=null;
    /**
     * Holds the views of the row bound most recently; getView reassigns it on every call, so it
     * only refers to the right row within that call.
     */
    private ViewHolder holder;

    /**
     * Listener for the second tip view; getView attaches it to seldbtip2 on every row.
     */
    public void setSelDbClickListener2(View.OnClickListener selDbClickListener2) {
        this.selDbClickListener2 = selDbClickListener2;
    }

    private View.OnClickListener selDbClickListener2;
    private  View.OnClickListener selDbClickListener;
    private  View.OnClickListener zbbookClickListener;
    /**
     * Listener for the row button; on row 3 it is also the action behind the button labelled 提货申请.
     */
    public void setBtnClickListener(View.OnClickListener listener){
        this.clickListener=listener;
    }
    /**
     * Replaces the order being shown; this setter does not redraw, so the caller must refresh the
     * list (for example with notifyDataSetChanged) to see the new status.
     */
    public void setDetailParserBean(OrderDetailParserBean detailParserBean){
        this.detailParserBean=detailParserBean;
    }
    public OrderLcDataAdapter(OrderDetailParserBean result){
        this.detailParserBean=result;
    }
    @Override
    public int getCount() {
        // Always six rows, one per stage, no matter what the order data holds.
        return thz_title.length;
    }

    @Override
    public Object getItem(int i) {
        // Rows are not backed by item objects, so null is returned for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first use of a row inflates orderlc_item and caches its views in a ViewHolder stored
        // as the view's tag, so recycled rows skip findViewById.
        if(convertView==null){
            convertView=View.inflate(App.getContext(),R.layout.orderlc_item,null);
            holder=new ViewHolder();
            holder.line=convertView.findViewById(R.id.line);
            holder.thzz_tag=(TextView)convertView.findViewById(R.id.thzz_tag);
            holder.white_arrowimg=(ImageView)convertView.findViewById(R.id.white_arrowimg);
            // Keeps the layout's own arrow image, because passed rows swap in a tick image and a
            // recycled row must be able to get the arrow back.
            holder.arrowDrawable=holder.white_arrowimg.getDrawable();
            holder.thz_title=(TextView)convertView.findViewById(R.id.thz_title);
            holder.jc_des=(TextView)convertView.findViewById(R.id.jc_des);
            holder.seldbtip=(TextView)convertView.findViewById(R.id.seldbtip);
            holder.seldbtip2=(TextView)convertView.findViewById(R.id.seldbtip2);
            holder.modelbtn=(TextView)convertView.findViewById(R.id.modelbtn);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Rows are recycled, so every widget is first put back to the pending look: dark-gray tag,
        // hidden title, button and arrow, hidden description and tips, tips disabled. Without this
        // reset, a reused row would keep the tick, text or button of another stage.
        holder.thzz_tag.setText(thz_xch[position]);
        holder.thz_title.setText(thz_title[position]);
        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_darkgray));
        holder.thz_title.setVisibility(View.INVISIBLE);
        holder.thz_title.setSelected(false);
        holder.thzz_tag.setSelected(false);
        holder.modelbtn.setVisibility(View.INVISIBLE);
        holder.white_arrowimg.setVisibility(View.INVISIBLE);
        // Restores the arrow saved when the row was created, replacing any tick image left by an
        // earlier position.
        holder.white_arrowimg.setImageDrawable(holder.arrowDrawable);
        holder.jc_des.setVisibility(View.GONE);
        holder.seldbtip.setVisibility(View.GONE);
        holder.seldbtip2.setVisibility(View.GONE);
        holder.jc_des.setEnabled(false);
        holder.jc_des.setOnClickListener(zbbookClickListener);
        holder.seldbtip.setOnClickListener(selDbClickListener);
        holder.seldbtip2.setOnClickListener(selDbClickListener2);
        holder.seldbtip.setEnabled(false);
        holder.seldbtip2.setEnabled(false);
        holder.modelbtn.setOnClickListener(clickListener);
        // The button and both tips all carry tag -1; no branch below changes these tags, so a
        // listener reading them sees -1 on every row.
        holder.modelbtn.setTag(-1);
        holder.seldbtip.setTag(-1);
        holder.seldbtip2.setTag(-1);
        // Position 5, the last stage, hides its connector line because no stage follows it.
        if(position==getCount()-1){
            holder.line.setVisibility(View.INVISIBLE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        // each row is one step of the order; the current step is highlighted, passed steps are ticked
        if(detailParserBean.getData()!=null&&detailParserBean.getData().getOrder()!=null&&UtilityTool.isNotNull(detailParserBean.getData().getOrder().getStatus())){
            // The switch is reached only when data and order exist and UtilityTool.isNotNull
            // accepts the status; otherwise all six rows keep the pending look set above.
            switch (position){
                // Current at "01". Any other status draws the row as passed, since every later
                // stage follows placement.
                case 0:
                    if(detailParserBean!=null&&UtilityTool.isNotNull(detailParserBean.getData().getOrder().getStatus())&&detailParserBean.getData().getOrder().getStatus().equals("01")){
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(true);
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.jc_des.setText(detailParserBean.getData().getOrder().getOrderCreTime()+" 订单已生产，下单成功");

                    } else{
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(false);
                        holder.modelbtn.setVisibility(View.GONE);
                        holder.jc_des.setText("");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(false);
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        // In every passed row, the mipmap lcgou replaces the arrow.
                        holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.jc_des.setText(detailParserBean.getData().getOrder().getOrderCreTime()+" 订单已生产，下单成功");
                    }
                    break;
                // Current at "02" and passed above it; for example "03".compareTo("02") is
                // positive. At "01" neither branch runs, so the row stays pending.
                case 1:
                    if(detailParserBean!=null&&UtilityTool.isNotNull(detailParserBean.getData().getOrder().getStatus())&&detailParserBean.getData().getOrder().getStatus().equals("02")){
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(true);
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.jc_des.setText(detailParserBean.getData().getOrder().getOrderProdTime()+" 订单已安排，进入生产环节");
                    } else if(detailParserBean.getData().getOrder().getStatus().compareTo("02")>0){
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(false);
                        holder.modelbtn.setVisibility(View.GONE);
                        holder.jc_des.setText("");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(false);
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.jc_des.setText(detailParserBean.getData().getOrder().getOrderProdTime()+" 订单已安排，进入生产环节");
                    }
                    break;
                case 2:
                    // Row 2 has no status of its own, so it is drawn in the passed style for any
                    // status beyond "02".
                    if(detailParserBean!=null&&UtilityTool.isNotNull(detailParserBean.getData().getOrder().getStatus())&&detailParserBean.getData().getOrder().getStatus().compareTo("02")>0){
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(false);
                        holder.modelbtn.setVisibility(View.GONE);
                        holder.jc_des.setText("");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(false);
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        // Uses getOrderTestTime, the same time that row 3 shows.
                        holder.jc_des.setText(detailParserBean.getData().getOrder().getOrderTestTime()+" 产品已下线，进入检验");
                    }
                    break;
                // At "03" the row is current in one of two forms. With no application
                // (getOrderApply() null), it shows a prompt and the button labelled 提货申请. With an
                // application, it hides the button and shows the submitted message with the
                // application's create time.
                case 3:
                    if(detailParserBean!=null&&UtilityTool.isNotNull(detailParserBean.getData().getOrder().getStatus())&&detailParserBean.getData().getOrder().getStatus().equals("03")) {
                        if(detailParserBean.getData().getOrderApply()==null){
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thz_title.setSelected(true);
                            holder.jc_des.setVisibility(View.VISIBLE);
                            // Html.fromHtml turns the br tags and font colour into separate styled
                            // lines inside jc_des.
                            holder.jc_des.setText(Html.fromHtml(UtilityTool.getString(detailParserBean.getData().getOrder().getOrderTestTime()) + "订单已入成品库<br/><font color='#000000'>如需立即提货，您可以发起</font><br/>"));

                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.modelbtn.setText("提货申请");
                            // Sets the same clickListener already attached in the reset; only this
                            // row makes the button visible.
                            holder.modelbtn.setOnClickListener(clickListener);
                        } else {
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.modelbtn.setVisibility(View.GONE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thz_title.setSelected(true);
                        holder.jc_des.setVisibility(View.VISIBLE);
                        if (detailParserBean.getData().getOrderApply() != null) {
                            holder.jc_des.setText(Html.fromHtml(UtilityTool.getString(detailParserBean.getData().getOrder().getOrderTestTime()) + "订单已入成品库<br/><big><font color='#000000'>提货申请已成功提交</font></big><br/>接下来，系统将会为您开发货通知单，进入发货阶段。<br/>申请时间：" + UtilityTool.getString(detailParserBean.getData().getOrderApply().getCreateTime())));
                        }
                    }
                    } else if (detailParserBean.getData().getOrder().getStatus().compareTo("03") > 0|| detailParserBean.getData().getOrderApply() != null) {
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(false);
                        holder.modelbtn.setVisibility(View.GONE);
                        holder.jc_des.setText("");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(false);
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        // Without an application, the passed row keeps the empty description set
                        // just above.
                        if (detailParserBean.getData().getOrderApply() != null) {
                            holder.jc_des.setText(Html.fromHtml(UtilityTool.getString(detailParserBean.getData().getOrder().getOrderTestTime()) + "订单已入成品库<br/><big><font color='#000000'>提货申请已成功提交</font></big><br/>接下来，系统将会为您开发货通知单，进入发货阶段。<br/>申请时间：" + UtilityTool.getString(detailParserBean.getData().getOrderApply().getCreateTime())));
                        }
                    }
                    break;
                // Current at "04", passed at "05" and above, and pending for any status before
                // "04".
                case 4:
                    if(detailParserBean!=null&&UtilityTool.isNotNull(detailParserBean.getData().getOrder().getStatus())&&detailParserBean.getData().getOrder().getStatus().equals("04")){
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(true);
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.jc_des.setText(detailParserBean.getData().getOrder().getOrderSendTime()+" 订单已通知发货");
                    } else if(detailParserBean.getData().getOrder().getStatus().compareTo("04")>0){
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(false);
                        holder.modelbtn.setVisibility(View.GONE);
                        holder.jc_des.setText("");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(false);
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.jc_des.setText(detailParserBean.getData().getOrder().getOrderSendTime()+" 订单已通知发货");
                    }
                    break;
                // Current at "05". The else-if tests for greater than "04", which "05" already
                // took, so only statuses past "05" reach the passed style, and statuses up to "04"
                // leave the row pending.
                case 5:
                    if(detailParserBean!=null&&UtilityTool.isNotNull(detailParserBean.getData().getOrder().getStatus())&&detailParserBean.getData().getOrder().getStatus().equals("05")){
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(true);
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.jc_des.setText(detailParserBean.getData().getOrder().getOrderFinishTime()+" 订单已完成");
                    } else if(detailParserBean.getData().getOrder().getStatus().compareTo("04")>0){
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(false);
                        holder.modelbtn.setVisibility(View.GONE);
                        holder.jc_des.setText("");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(false);
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.jc_des.setText(detailParserBean.getData().getOrder().getOrderFinishTime()+" 订单已完成");
                    }
                    break;
            }
        }
        return convertView;
    }
    /**
     * One instance per inflated row, kept in the row's tag; arrowDrawable holds the layout's
     * original arrow so it can be restored after the tick replaces it.
     */
    class ViewHolder {
        View line;
        TextView thzz_tag;
        ImageView white_arrowimg;
        Drawable arrowDrawable;
        TextView thz_title;
        TextView jc_des;
        TextView seldbtip;
        TextView seldbtip2;
        TextView modelbtn;
    }
}
