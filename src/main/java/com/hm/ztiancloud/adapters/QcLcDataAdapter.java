/*
 * Renders a fixed three-row progress list for a cabin-clearing (清舱) workflow. For each row it
 * decides whether the step is active, completed or inactive from the numeric state string in the
 * held QcTransDetailParserBean. getView first resets every widget of a possibly recycled row to an
 * inactive look, then applies the branch for its position. The action button's tag carries a step
 * code of 1, 2 or 3, or -1 when inactive, so the listener set through setBtnClickListener can tell
 * which action was pressed. The bean and listeners are read only inside getView, so a change
 * appears only when rows are bound again, for example after notifyDataSetChanged.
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
import com.hm.ztiancloud.domains.QcTransDetailParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class QcLcDataAdapter extends BaseAdapter {
    /**
     * Badge text for each row, indexed by position 0 to 2; its length must match getCount, or
     * getView indexes past the end.
     */
    private String[] thz_xch=new String[]{"开始清舱","清舱审核","完成清舱"};
    /**
     * Row titles, indexed the same way as thz_xch.
     */
    private String[] thz_title=new String[]{"开始清舱","清舱审核","完成清舱"};

    private QcTransDetailParserBean detailParserBean;
    /**
     * Replaces the bean; the rows reflect it only on the next getView pass.
     */
    public void setDetailParserBean(QcTransDetailParserBean detailParserBean) {
        this.detailParserBean = detailParserBean;
    }

    public QcLcDataAdapter(QcTransDetailParserBean result) {
        this.detailParserBean=result;
    }

    @Override
    public int getCount() {
        // Always three rows, one per workflow step, whatever the bean holds.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * One holder field shared by all calls; it is reassigned on each getView and means something
     * only within that call.
     */
    private ViewHolder holder;
    /**
     * Each listener is attached to every row on every bind; one that was never set is null, and
     * setOnClickListener(null) clears the view's click handler.
     */
    private View.OnClickListener zbbookClickListener,selDbClickListener,clickListener,selDbClickListener2;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if(view==null){
            // A view is inflated and its lookups cached only when no recycled view is given;
            // otherwise the cached holder is reused.
            view=View.inflate(App.getContext(),R.layout.boatthlc_item,null);
            holder=new ViewHolder();
            holder.line=view.findViewById(R.id.line);
            holder.thzz_tag=(TextView)view.findViewById(R.id.thzz_tag);
            holder.white_arrowimg=(ImageView)view.findViewById(R.id.white_arrowimg);
            // Keeps the layout's own arrow drawable so it can be restored after a completed row
            // swaps in the lcgou check image and the view is recycled into another position.
            holder.arrowDrawable=holder.white_arrowimg.getDrawable();
            holder.thz_title=(TextView)view.findViewById(R.id.thz_title);
            holder.jc_des=(TextView)view.findViewById(R.id.jc_des);
            holder.seldbtip=(TextView)view.findViewById(R.id.seldbtip);
            holder.seldbtip2=(TextView)view.findViewById(R.id.seldbtip2);
            holder.modelbtn=(TextView)view.findViewById(R.id.modelbtn);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        // The reset block sets back every property a branch below may change, because a recycled
        // view still carries the previous row's state; without it, a check image or a visible
        // button could leak into an inactive row.
        holder.thzz_tag.setText(thz_xch[position]);
        holder.thz_title.setText(thz_title[position]);
        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_darkgray));
        holder.thz_title.setVisibility(View.INVISIBLE);
        holder.thz_title.setSelected(false);
        holder.thzz_tag.setSelected(false);
        holder.modelbtn.setVisibility(View.INVISIBLE);
        holder.white_arrowimg.setVisibility(View.INVISIBLE);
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
        // A tag of -1 marks the button and both tips as inactive; the active branches overwrite
        // the button tag with 1, 2 or 3.
        holder.modelbtn.setTag(-1);
        holder.seldbtip.setTag(-1);
        holder.seldbtip2.setTag(-1);



        // Hides the connector line only on the last row, position 2, since no step follows it.
        if(position==getCount()-1){
            holder.line.setVisibility(View.INVISIBLE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        switch (position){
            case 0:
                // Step 0 is active while the state parses below 52, for example "51". A state of
                // "52" or "60" shows the step as done. The state must be a decimal integer string,
                // or Integer.valueOf throws NumberFormatException.
                if(detailParserBean!=null&&UtilityTool.isNotNull(detailParserBean.getState())&&Integer.valueOf(detailParserBean.getState())<52){
                    holder.thzz_tag.setSelected(true);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.thz_title.setSelected(true);
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.jc_des.setText(Html.fromHtml("<font color='#000000'>如您已准备好，请点击</font>"));
                    holder.modelbtn.setVisibility(View.VISIBLE);
                    holder.modelbtn.setText("开始清舱");
                    // Tag 1 identifies the start-clearing action to the button listener.
                    holder.modelbtn.setTag(1);

                }else{
                    // Completed look: gray badge, check image instead of the arrow, no button, and
                    // the start time as the description.
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.thz_title.setSelected(false);
                    holder.modelbtn.setVisibility(View.GONE);
                    holder.jc_des.setText("");
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.thzz_tag.setSelected(false);
                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                    holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                    holder.jc_des.setText(Html.fromHtml("<font color='#666666'>"+ UtilityTool.getString(detailParserBean.getQcStartTime())+"</font> 开始清舱<br/>"));
                }
                break;
            case 1:
                // Step 1 is active at state 52 only when getData().getWgt() is non-empty;
                // otherwise the row keeps the inactive look from the reset block.
                if(detailParserBean!=null&&UtilityTool.isNotNull(detailParserBean.getState())&&Integer.valueOf(detailParserBean.getState())==52){
                    if(UtilityTool.isNotNull(detailParserBean.getData().getWgt())) {
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(true);
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.modelbtn.setVisibility(View.VISIBLE);
                        holder.jc_des.setText(Html.fromHtml("<big><font color='#000000'>申请清舱确认</font></big><br/><font color='#666666'>如您已完成清舱，请在线申请清舱确认。</font><br/><font color='#000000'>接下来，申请请点击：</font>"));
                        holder.modelbtn.setText("清舱确认");
                        // Tag 2 identifies the apply-for-confirmation action.
                        holder.modelbtn.setTag(2);
                    }
                }else if(detailParserBean!=null&&UtilityTool.isNotNull(detailParserBean.getState())&&(Integer.valueOf(detailParserBean.getState())==53||Integer.valueOf(detailParserBean.getState())==54)){
                    // States 53 and 54 share the submitted text and tag 3; only the button label
                    // differs between them.
                    holder.thzz_tag.setSelected(true);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.thz_title.setSelected(true);
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.jc_des.setText(Html.fromHtml("<big><font color='#000000'>您的清舱申请已提交</font></big><br/><font color='#666666'>请在船上耐心等待，接下来，工作人员将会进行审核。</font><br/><font color='#000000'>查询审核状态，请点击：</font>"));
                    holder.modelbtn.setVisibility(View.VISIBLE);
                    // The label is chosen by exact string match on "53"; state "54" falls to the
                    // view-result label.
                    if(detailParserBean.getState().equals("53")){
                        holder.modelbtn.setText("审核中...");
                    }else{
                        holder.modelbtn.setText("查看审核结果");
                    }
                    holder.modelbtn.setTag(3);

                }else if(detailParserBean!=null&&Integer.valueOf(detailParserBean.getState())==60){
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.thz_title.setSelected(false);
                    holder.modelbtn.setVisibility(View.GONE);
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.thzz_tag.setSelected(false);
                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                    holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                    holder.jc_des.setText(Html.fromHtml(UtilityTool.getString(detailParserBean.getQcApplyTime())+"<font color='#666666'> 申请清舱确认。</font><br/>"+UtilityTool.getString(detailParserBean.getQcCheckTime())+"<font color='#666666'> 通过审核，完成清舱确认</font>"));
                }
                break;
            case 2:
                // The final step is active only at state 60. It has no button, so modelbtn stays
                // invisible with tag -1 from the reset block.
                if(detailParserBean!=null&&Integer.valueOf(detailParserBean.getState())==60){
                    holder.thzz_tag.setSelected(true);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.thz_title.setSelected(true);
                    holder.jc_des.setText(Html.fromHtml("<big><font color='#000000'>您已完成清舱作业！</font></big><br/><font color='#666666'>感谢您的辛苦付出！</font><br/><font color='#666666'>接下来，请离开该船，为了您的安全和船只正常通行。</font><br/>"));
                    holder.jc_des.setVisibility(View.VISIBLE);
                }
                break;
        }
        return view;
    }

    public void setSelDbClickListener2(View.OnClickListener selDbClickListener2) {
        this.selDbClickListener2 = selDbClickListener2;
    }

    /**
     * Listener for the action button; the clicked view's tag (1, 2, 3 or -1) tells which step's
     * action applies.
     */
    public void setBtnClickListener(View.OnClickListener clickListener) {
        this.clickListener=clickListener;
    }
    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class ViewHolder{
        TextView thzz_tag,thz_title,jc_des,modelbtn,seldbtip,seldbtip2;
        View line;
        ImageView white_arrowimg;
        Drawable arrowDrawable;
    }


}
