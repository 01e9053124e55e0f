/*
 * Shows a four-step progress list for one boat transport, turning a BoatTransDetailParserBean's
 * state string, loading weight and timestamps into styled rows. The bean comes from the
 * constructor or setDetailParserBean. Each getView call first resets a row to a plain grey look,
 * then the switch on the row position marks that step as active (highlighted tag, instructions and
 * an action button) or completed (tick icon and a time summary). Every row's action button shares
 * one click listener and carries an integer tag for the step action, so the listener tells rows
 * apart only by that tag.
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
import com.hm.ztiancloud.domains.BoatTransDetailParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class BoatYsLcDataAdapter extends BaseAdapter {

    /**
     * Listener shared by the action button of all four rows; it is set through setBtnClickListener
     * and reattached on every bind.
     */
    private View.OnClickListener clickListener;
    private View.OnClickListener selDbClickListener;
    /**
     * Attached to seldbtip2 on every bind; it is set through setSelDbClickListener2.
     */
    private View.OnClickListener selDbClickListener2;
    private View.OnClickListener zbbookClickListener;

    /**
     * Replaces the bean without notifying the list, so rows keep their old content until the
     * hosting list redraws them.
     */
    public void setDetailParserBean(BoatTransDetailParserBean detailParserBean) {
        this.detailParserBean = detailParserBean;
    }

    private BoatTransDetailParserBean detailParserBean;

    /**
     * Short step labels shown in the round tag of each row, indexed by row position; its length
     * must stay equal to getCount, or getView reads past the array.
     */
    private String[] thz_xch = new String[]{"前去装货","航运报港","卸货清仓","完成离港"};

    /**
     * Longer step titles, indexed like thz_xch; getView hides them and each state branch shows
     * them again.
     */
    private String[] thz_title = new String[]{"前去码头装货","到达报港点报港","前去码头卸货","完成运输离港"};

    /**
     * Holds the holder of whichever row was bound last; getView reassigns it on every call before
     * use.
     */
    private ViewHolder holder;

    /**
     * result may be null; in rows 1 to 3 every state branch checks for null first.
     */
    public BoatYsLcDataAdapter ( BoatTransDetailParserBean result) {
        this.detailParserBean = result;
    }

    @Override
    public int getCount() {
        // The step count is fixed, so the list always has four rows whatever the bean holds.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        // Rows are driven only by their position and the shared bean, so no per-row item object is
        // exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View rootView, ViewGroup viewGroup) {

        View view = null;

        // A fresh row is inflated and its views are looked up once, then kept in the tag; a
        // recycled row reuses that holder and skips the lookups.
        if (rootView == null) {
            view =  View.inflate(App.getContext(), R.layout.boatthlc_item, null);
            holder = new ViewHolder();
            holder.line = view.findViewById(R.id.line);
            holder.thzz_tag = (TextView)view.findViewById(R.id.thzz_tag);
            holder.white_arrowimg = (ImageView)view.findViewById(R.id.white_arrowimg);
            // The arrow's original drawable is saved in its own tag so a later bind can restore it
            // after a completed step has swapped in the tick image.
            holder.white_arrowimg.setTag(holder.white_arrowimg.getDrawable());
            holder.thz_title = (TextView)view.findViewById(R.id.thz_title);
            holder.jc_des =  (TextView)view.findViewById(R.id.jc_des);
            holder.seldbtip =  (TextView)view.findViewById(R.id.seldbtip);
            holder.seldbtip2 =  (TextView)view.findViewById(R.id.seldbtip2);
            holder.modelbtn = (TextView)view.findViewById(R.id.modelbtn);
            view.setTag(holder);
        } else {
            view = rootView;
            holder = (ViewHolder) view.getTag();
        }
        holder.thzz_tag.setText(thz_xch[i]);

        holder.thz_title.setText(thz_title[i]);

        // A recycled row may still carry the highlight, tick, text or button of another step.
        // Resetting every widget here means each state branch below only sets what differs from
        // the plain grey look.
        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_darkgray));

        holder.thz_title.setVisibility(View.INVISIBLE);

        holder.thz_title.setSelected(false);

        holder.thzz_tag.setSelected(false);

        holder.modelbtn.setVisibility(View.INVISIBLE);

        holder.white_arrowimg.setVisibility(View.INVISIBLE);

        // Puts back the drawable saved at inflation, undoing any tick icon left by a completed
        // row.
        holder.white_arrowimg.setImageDrawable((Drawable) holder.white_arrowimg.getTag());

        holder.jc_des.setVisibility(View.GONE);

        holder.seldbtip.setVisibility(View.GONE);

        holder.seldbtip2.setVisibility(View.GONE);

        holder.jc_des.setEnabled(false);

        // Listeners are attached again on every bind because the holder can come from any earlier
        // row.
        holder.jc_des.setOnClickListener(zbbookClickListener);

        holder.seldbtip.setOnClickListener(selDbClickListener);

        holder.seldbtip2.setOnClickListener(selDbClickListener2);

        holder.seldbtip.setEnabled(false);

        holder.seldbtip2.setEnabled(false);

        holder.modelbtn.setOnClickListener(clickListener);

        // -1 is the tag a button keeps when no branch below assigns an action. The click listener
        // reads these tags to decide what a press means.
        holder.modelbtn.setTag(-1);

        holder.seldbtip.setTag(-1);

        holder.seldbtip2.setTag(-1);

        // Hides the connector line under the last step only; with four rows, position 3 has none.
        if(i == getCount()-1) {
            holder.line.setVisibility(View.INVISIBLE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }

        switch (i) {
            // Each case tests the state string for one step. Only branches that parse it with
            // Integer.valueOf need a decimal string; a non-numeric state that reaches them throws
            // NumberFormatException.
            case 0:
                /**
                 * 接单码头装货
                 */
                if ((detailParserBean != null) && (detailParserBean.getData().getState().equals("2"))) {
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(true);
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.jc_des.setText(Html.fromHtml("<big><font color='#000000'>恭喜您已成功接单！</font></big><br/><font color='#666666'>请驶往起运港码头："
                                +detailParserBean.getData().getLoadPortName()
                                +"，现场工作人员会为您安排，完成装货</font><br/><font color='#000000'>接下来，如您已完成装货，请点击：</font>"));
                        holder.modelbtn.setVisibility(View.VISIBLE);

                        // A loading weight can already be set while the state is still "2". In
                        // that case this row shows as completed with the tick, and row 1 becomes
                        // the active step instead.
                        if (UtilityTool.isNotNull(detailParserBean.getData().getWgt())) {
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thz_title.setSelected(false);
                            holder.modelbtn.setVisibility(View.GONE);
                            holder.jc_des.setText("");
                            holder.jc_des.setVisibility(View.VISIBLE);

                            holder.thzz_tag.setSelected(false);
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.jc_des.setText(Html.fromHtml("<font color='#666666'>"+detailParserBean.getData().getMtzhTime()+"已完成装货，装船吨位已录入，装船吨位：" + detailParserBean.getData().getWgt() + "吨"));
                        } else {
                            // Tag 4 marks this button as the loading-finished action for the
                            // shared listener.
                            holder.modelbtn.setText("装货完成");
                            holder.modelbtn.setTag(4);
                        }
                    }else if (detailParserBean != null && detailParserBean.getData().getState().equals("0")) {
                                // With state "0" the tag is highlighted but the button stays
                                // hidden, and the loading summary is shown instead of
                                // instructions.
                                holder.thz_title.setVisibility(View.VISIBLE);
                                holder.thz_title.setSelected(false);
                        holder.modelbtn.setVisibility(View.GONE);
                        holder.jc_des.setText("");
                        holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.jc_des.setText(Html.fromHtml("<font color='#666666'>"+detailParserBean.getData().getMtzhTime()+"已完成装货，装船吨位已录入，装船吨位：" + detailParserBean.getData().getWgt() + "吨"));
                    } else {
                        // Any other state, including all later ones, marks loading as done with
                        // the tick icon and the loading time and weight.
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(false);
                        holder.modelbtn.setVisibility(View.GONE);
                        holder.jc_des.setText("");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(false);
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.jc_des.setText(Html.fromHtml("<font color='#666666'>"+detailParserBean.getData().getMtzhTime()+"已完成装货，装船吨位已录入，装船吨位：" + detailParserBean.getData().getWgt() + "吨"));
                    }
                break;
            // Row 1 tests the exact strings "2" and "3" first, then numeric values; the order
            // matters because 40 and 41 are also greater than 3 and must be caught before the
            // final branch.
            case 1:
                /**
                 * 报港申请
                 */
                if ((detailParserBean != null) && (detailParserBean.getData().getState().equals("2"))) {
                        // With state "2", this row becomes active only once a loading weight
                        // exists; without one it keeps the reset grey look.
                        if (UtilityTool.isNotNull(detailParserBean.getData().getWgt())) {
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thz_title.setSelected(true);
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.jc_des.setText(Html.fromHtml("<font color='#666666'>"+"请驶往指定报港点："
                                    +detailParserBean.getData().getLoadPortName()
                                    +"，在到达指定位置后，请按要求进行线上报港。" + "</font><br/><font color='#000000'>接下来，如您已到达报港点，请点击：</font>"));
                            // button text and tag follow the loading weight review state
                            if (UtilityTool.isNotNull(detailParserBean.getData().getWgtState())) {
                                // Tag 3 covers the pending, rejected and over-limit review
                                // results, and tag 0 only the approved one. A wgtState outside
                                // these four values leaves the button visible with its reset tag
                                // of -1.
                                if (detailParserBean.getData().getWgtState().equals("0")) {
                                    holder.modelbtn.setText("装货完成,待审核");
                                    holder.modelbtn.setTag(3);
                                } else if (detailParserBean.getData().getWgtState().equals("2")) {
                                    holder.modelbtn.setText("装货完成,未通过");
                                    holder.modelbtn.setTag(3);
                                } else if (detailParserBean.getData().getWgtState().equals("3")) {
                                    holder.modelbtn.setText("装货完成,已超量");
                                    holder.modelbtn.setTag(3);
                                } else if (detailParserBean.getData().getWgtState().equals("1")) {
                                    holder.modelbtn.setText("装货完成");
                                    holder.modelbtn.setTag(0);
                                }
                            }
                        }
                  }else if ((detailParserBean != null) && (detailParserBean.getData().getState().equals("3"))) {
                        // State "3" invites the report request; tag 1 is the action sent to the
                        // shared listener.
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(true);
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.jc_des.setText(Html.fromHtml("<font color='#666666'>"+"请驶往指定报港点："
                                +detailParserBean.getData().getLoadPortName()
                                +"，在到达指定位置后，请按要求进行线上报港。" + "</font><br/><font color='#000000'>接下来，如您已到达报港点，请点击：</font>"));
                        holder.modelbtn.setVisibility(View.VISIBLE);
                        holder.modelbtn.setText("封舱报港审核");
                        holder.modelbtn.setTag(1);
                  }else if (detailParserBean != null && Integer.valueOf(detailParserBean.getData().getState()) == 40) {
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thz_title.setSelected(true);
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.jc_des.setText(Html.fromHtml("<big><font color='#000000'>您的报港申请已提交！</font></big><br/><font color='#666666'>请在报港区耐心等待，接下来，工作人员将会进行审核。</font><br/><font color='#000000'>查询审核状态，请点击：</font>"));
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.modelbtn.setText("审核中...");
                            holder.modelbtn.setTag(6);
                    }else if (detailParserBean != null && Integer.valueOf(detailParserBean.getData().getState()) == 41) {
                                // State 41 shows the same submitted notice, but the button reads
                                // as failed review and carries tag 1, the same action as state
                                // "3".
                                holder.thzz_tag.setSelected(true);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                holder.white_arrowimg.setVisibility(View.VISIBLE);
                                holder.thz_title.setVisibility(View.VISIBLE);
                                holder.thz_title.setSelected(true);
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.jc_des.setText(Html.fromHtml("<big><font color='#000000'>您的报港申请已提交！</font></big><br/><font color='#666666'>请在报港区耐心等待，接下来，工作人员将会进行审核。</font>" +
                                        "<br/><font color='#000000'>查询审核状态，请点击：</font>"));
                                holder.modelbtn.setVisibility(View.VISIBLE);
                                holder.modelbtn.setText("审核不通过");
                                holder.modelbtn.setTag(1);
                    }else if (detailParserBean != null && (Integer.valueOf(detailParserBean.getData().getState() ) > 3)) {
                                    // Reached by numeric states above 3 other than 40 and 41, for
                                    // example 4, 5 or 70. The step is shown as done, with the
                                    // request time, load port and approval time.
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.thz_title.setSelected(false);
                                    holder.modelbtn.setVisibility(View.GONE);
                                    holder.jc_des.setText("");
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.thzz_tag.setSelected(false);
                                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                                    holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        // Each timestamp is concatenated as returned, so a missing value shows up
                        // in the text as it is rendered by string concatenation.
                        holder.jc_des.setText(Html.fromHtml("<font color='#666666'>"+detailParserBean.getData().getSqbgTime()+"已到达报港点"+detailParserBean.getData().getLoadPortName()+"，已申请报港，<br/>"+detailParserBean.getData().getBgpassTimel()+"已通过申请，完成报港。</font>"));
                    }
                break;
            // Row 2 is active at state "4". The second branch covers later states but excludes 40
            // and 41, which stay grey here because row 1 is still active for them.
            case 2:
                /**
                 * 卸货清仓
                 */
                if ((detailParserBean != null) && (detailParserBean.getData().getState().equals("4"))) {
                        // Active unloading step: the text names the discharge port, and the button
                        // gets tag 2.
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thz_title.setSelected(true);
                        holder.jc_des.setText(Html.fromHtml("<font color='#666666'>"+" 请驶往到达港：" + detailParserBean.getData().getDiscPortName() + "请保持电话畅通和工作人员安排，" + "在到达指定码头后，现场工作人员会安排您完成卸货。" + "</font><br/><font color='#000000'>接下来，如您已完成卸货，请点击：</font>"));
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.modelbtn.setText("完成卸货");
                        holder.modelbtn.setVisibility(View.VISIBLE);
                        holder.modelbtn.setTag(2);
                    }else if (detailParserBean != null && (Integer.valueOf(detailParserBean.getData().getState()) > 4)
                            && Integer.valueOf(detailParserBean.getData().getState()) != 40
                            && Integer.valueOf(detailParserBean.getData().getState()) != 41) {
                                    // Completed unloading: tick icon plus the unloading time, no
                                    // button. Example: state 70 is above 4 and is neither 40 nor
                                    // 41, so it lands here.
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.thz_title.setSelected(false);
                                    holder.modelbtn.setVisibility(View.GONE);
                                    holder.jc_des.setText("");
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.thzz_tag.setSelected(false);
                                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                                    holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                    holder.jc_des.setText(Html.fromHtml("<font color='#666666'>"+detailParserBean.getData().getXhTime()+"已到达卸货码头，完成卸货</font>"));
                        }
                break;
            // Row 3 is active at state "5"; states above 5 are split into 70, which is under
            // review, and the rest, which are finished.
            case 3:
                /**
                 * 完成离港
                 */
                if ((detailParserBean != null) && (detailParserBean.getData().getState().equals("5"))) {
                            // Departure request step: button tagged 5, with a reminder to clear
                            // the hold first.
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thz_title.setSelected(true);
                            holder.jc_des.setText(Html.fromHtml("<font color='#666666'> 申请离港前请确认已清仓完成，清仓完成即可申请离港。</font>"));
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.modelbtn.setText("申请离港");
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.modelbtn.setTag(5);
                    }else if (detailParserBean != null && (Integer.valueOf(detailParserBean.getData().getState()) > 5)) {
                            // State 70 keeps this row active, with the submitted-departure notice
                            // and a status button tagged 7.
                            if (Integer.valueOf(detailParserBean.getData().getState()) == 70) {
                                    holder.thzz_tag.setSelected(true);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.thz_title.setSelected(true);
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.jc_des.setText(Html.fromHtml("<font color='#666666'>申请离港前请确认已清仓完成，清仓完成即可申请离港。</font><br/><big><font color='#000000'>您的离港申请已提交！</font></big><br/><font color='#666666'>请在报港区耐心等待，接下来，工作人员将会进行审核。</font><br/><font color='#000000'>查询审核状态，请点击：</font>"));
                                    holder.modelbtn.setVisibility(View.VISIBLE);
                                    holder.modelbtn.setText("审核中...");
                                    holder.modelbtn.setTag(7);

                            }else if (Integer.valueOf(detailParserBean.getData().getState()) != 40
                                    && Integer.valueOf(detailParserBean.getData().getState()) != 41) {
                                    // Numeric states above 5 except 40, 41 and 70 show the trip as
                                    // finished with the departure approval time. Example: state 41
                                    // is above 5 but excluded, so row 3 stays in its reset grey
                                    // look, while row 1 shows the failed review.
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.thz_title.setSelected(false);
                                    holder.modelbtn.setVisibility(View.GONE);
                                    holder.jc_des.setText("");
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.thzz_tag.setSelected(false);
                                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                                    holder.white_arrowimg.setImageResource(R.mipmap.lcgou);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                    // The approval time is read into a local only to build the
                                    // closing message.
                                    String timeStr = detailParserBean.getData().getLgPassTime();
                                    holder.jc_des.setText(Html.fromHtml("<font color='#666666'>"+timeStr+"已通过离港请求！本次运输已完成<br/>感谢您的一路运输！<br/>接下来，为了其他船只的正常通行，请您即可驶离港口区。</font><br/>"));
                   }
                 }
                break;
            default:
                break;
        }
        return view;
    }


    /**
     * Caches the views of one inflated row. It is created once per inflated view and stored in
     * that view's tag.
     */
    class ViewHolder {
        TextView jc_des;
        TextView seldbtip;
        TextView seldbtip2;
        TextView modelbtn;
        TextView thzz_tag;
        ImageView white_arrowimg;
        TextView thz_title;
        View line;
    }

    /**
     * Only the listener is stored; rows already on screen pick it up the next time they are bound.
     */
    public void setSelDbClickListener2(View.OnClickListener selDbClickListener2) {
        this.selDbClickListener2 = selDbClickListener2;
    }

    /**
     * Sets the listener shared by all action buttons. It tells rows apart by the Integer tag (-1
     * or 0 to 7) that getView puts on the clicked button.
     */
    public void setBtnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
