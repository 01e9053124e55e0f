/*
 * Turns one SjThDetailParserBean into a list of pickup steps. The list has five rows when the
 * dispatch list's isBound is "1" or "2", and three rows otherwise. getCount picks the label array.
 * getView first resets each recycled row to a neutral look, then a nested decision marks the
 * current step, fills its text and tags its tappable views. That decision reads the offline flag,
 * makecardSub status, the externally set progressStatus, makecardMain state and showNavBtn. The
 * setters only store values, so listeners and flags must be in place before rows render, and any
 * change shows only after the caller makes the list redraw.
 */
package com.hm.ztiancloud.adapters;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjThDetailParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends BaseAdapter but hands out no item objects: getItem returns null and getItemId returns 0.
 * Every row's content comes from the bean and the position index alone.
 */
public class SjThLcDataAdapter extends BaseAdapter {
    /**
     * Source of every row's state, replaced through setDetailParserBean. getCount and getView read
     * getData() and its getDisplist() straight away, so the bean and its data must be non-null
     * before the list asks for rows.
     */
    private SjThDetailParserBean detailParserBean;
    /**
     * Refers to the holder of whichever row getView is filling at the moment. getView reassigns it
     * at the start of every call, so its value has no meaning between calls.
     */
    private ViewHolder holder;
    /**
     * Step labels for the five-row flow: enter the park, go to weigh, warehouse pickup, go to
     * weigh again, leave the park. The index equals the list position, and this array's length is
     * what getCount returns when isBound is "1" or "2".
     */
    private String[] thz_xch = {"进入园区", "前去称重", "仓库提货", "前去称重", "离开园区"};
    /**
     * Three-row flow without the two weighing steps: positions 0, 1 and 2 are entry, warehouse
     * pickup and exit. getCount returns its length when the bound test fails, including when
     * getDisplist() is null.
     */
    private String[] thz_wch = {"进入园区", "仓库提货", "离开园区"};
    /**
     * Attached to modelbtn on every row. getView writes an integer tag on the button: -1 as the
     * neutral value, otherwise 0, 1, 2, 3, 6, 7 or 8. The listener can read that tag to tell the
     * rows' actions apart.
     */
    private View.OnClickListener clickListener;
    /**
     * When true, the travel rows offer a 导航前往 button (tags 1, 3 or 8). When false, they switch to
     * arrival text with a scan or QR button instead. Starts true.
     */
    private boolean showNavBtn = true;
    /**
     * Attached to jc_des on every row, but jc_des is enabled only on the finished exit rows, where
     * the text may carry a link for the first mill sheet. On the other rows the view is disabled,
     * so the listener does not fire.
     */
    private View.OnClickListener zbbookClickListener;
    /**
     * Attached to seldbtip. Rows enable it with tag 7 at the weighbridge-arrival step, tag 2 while
     * a weighing is pending, and tag 6 at the warehouse-loading step.
     */
    private View.OnClickListener selDbClickListener;
    /**
     * Attached to seldbtip2, which is shown and enabled only in the warehouse-loading state
     * (status 3 or progressStatus 6), always with tag 6.
     */
    private View.OnClickListener selDbClickListener2;
    /**
     * Value ORed with makecardSub status in the branch tests. From position 1 onward, status n
     * pairs with progressStatus n + 3 for n from 0 to 6. Status 7 pairs with 12, and 13 is an
     * extra value for the warehouse step. At position 0 the test uses 2 alongside status 0. Starts
     * at 0.
     */
    private int progressStatus = 0;

    /**
     * Keeps the reference as given; no rows are worked out until the list calls getCount and
     * getView.
     */
    public SjThLcDataAdapter(SjThDetailParserBean result) {
        this.detailParserBean = result;
    }

    /**
     * Returns the value last given to setProgressStatus, or 0 if it was never set; getView only
     * reads it.
     */
    public int getProgressStatus() {
        return progressStatus;
    }

    /**
     * Swaps the bean without telling the list. The caller must trigger a redraw, for example with
     * notifyDataSetChanged inherited from BaseAdapter, before the row count and rows change.
     */
    public void setDetailParserBean(SjThDetailParserBean detailParserBean) {
        this.detailParserBean = detailParserBean;
    }

    /**
     * Returns five rows when getDisplist() is non-null and isBound equals "1" or "2", else three.
     * For example, isBound "2" gives thz_xch.length = 5, while isBound "0" or a null dispatch list
     * gives 3. getView repeats the same test to pick labels; the two must stay in step or thz_wch
     * would be indexed past position 2.
     */
    @Override
    public int getCount() {
        if ((detailParserBean.getData().getDisplist() != null && detailParserBean.getData().getDisplist().getIsBound().equals("1"))
                || (detailParserBean.getData().getDisplist() != null && detailParserBean.getData().getDisplist().getIsBound().equals("2"))) {
            return thz_xch.length;
        } else {
            return thz_wch.length;
        }
    }

    /**
     * There is no per-row object; callers get null and must read row state from the bean.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds one step row in three stages: get a view and holder (inflate or reuse), reset every
     * widget a branch may change, then walk the state tree to draw the row as passed, current or
     * untouched. A row that no branch matches keeps the reset look: grey tag, hidden title and
     * button, no description. Branches post EventBus messages while binding, so each redraw of a
     * matching row sends them again.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // convertView is null when the list has no spare row to reuse. In that case the layout is
        // inflated and the holder is built once for this view.
        if (convertView == null) {
            // Inflates with App's context and a null root. The item root's own layout params are
            // therefore not built against a parent here, and the list supplies default ones when
            // it adds the view.
            view = View.inflate(App.getContext(), R.layout.sjthlc_item, null);
            holder = new ViewHolder();
            holder.line = view.findViewById(R.id.line);
            holder.thzz_tag = (TextView) view.findViewById(R.id.thzz_tag);
            holder.white_arrowimg = (ImageView) view.findViewById(R.id.white_arrowimg);
            holder.thz_title = (TextView) view.findViewById(R.id.thz_title);
            holder.autoImg = (ImageView) view.findViewById(R.id.autoImg);
            holder.jc_des = (TextView) view.findViewById(R.id.jc_des);
            holder.seldbtip = (TextView) view.findViewById(R.id.seldbtip);
            holder.seldbtip2 = (TextView) view.findViewById(R.id.seldbtip2);
            holder.modelbtn = (TextView) view.findViewById(R.id.modelbtn);
            // Snapshot of the freshly inflated title, description and tip colors, taken before any
            // branch recolors them. The reset block uses it to restore the layout defaults
            // whenever the view is reused.
            holder.titleColors = holder.thz_title.getTextColors();
            holder.desColors = holder.jc_des.getTextColors();
            holder.tipColors = holder.seldbtip.getTextColors();
            // Stores the ConstantState rather than the Drawable, so each reset can build a new
            // drawable. It is null when the view has no background or the drawable offers no
            // constant state; the reset then clears the background.
            holder.titleBg = backgroundState(holder.thz_title);
            holder.desBg = backgroundState(holder.jc_des);
            holder.tipBg = backgroundState(holder.seldbtip);
            // The tag lets a reused view hand back its holder without repeating the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            // A reused view still shows whatever the previous row set on it; the reset block below
            // exists for this case.
            holder = (ViewHolder) view.getTag();
        }
        // Same bound test as getCount, so the label array and the row count come from one
        // decision. thzz_tag and thz_title both start with the step label, and some warehouse
        // branches later replace the title with the dispatch location name.
        if ((detailParserBean.getData().getDisplist() != null && detailParserBean.getData().getDisplist().getIsBound().equals("1"))
                || (detailParserBean.getData().getDisplist() != null && detailParserBean.getData().getDisplist().getIsBound().equals("2"))) {
            // position is below thz_xch.length here because getCount returned 5 under the same
            // test.
            holder.thzz_tag.setText(thz_xch[position]);
            holder.thz_title.setText(thz_xch[position]);
        } else {
            // position stays within 0 to 2 because getCount returned 3 under the same test.
            holder.thzz_tag.setText(thz_wch[position]);
            holder.thz_title.setText(thz_wch[position]);
        }
        // Reset block: every property a later branch can change is set back here, because a reused
        // view may have been a highlighted or button row before. Leaving any line out would let a
        // stale button, link, color, tag or listener show on a row whose branch never touches that
        // property.
        holder.thzz_tag.setSelected(false);
        // The default tag look is the dark-gray half circle. Branches replace it with whitegray
        // and unselected for passed steps, and with whitejs, selected and the white arrow for the
        // step being shown.
        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_darkgray));
        holder.thz_title.setTextColor(holder.titleColors);
        // newBackground builds a fresh drawable from the stored state. This undoes the
        // setBackgroundColor calls that the offline branches make on the title, description and
        // tip.
        holder.thz_title.setBackground(newBackground(holder.titleBg));
        holder.jc_des.setTextColor(holder.desColors);
        holder.jc_des.setBackground(newBackground(holder.desBg));
        holder.seldbtip.setTextColor(holder.tipColors);
        holder.seldbtip.setBackground(newBackground(holder.tipBg));
        // INVISIBLE keeps the title's and button's space in the row. GONE takes the description,
        // both tips and autoImg out of layout until a branch shows them.
        holder.thz_title.setVisibility(View.INVISIBLE);
        holder.modelbtn.setVisibility(View.INVISIBLE);
        holder.white_arrowimg.setVisibility(View.INVISIBLE);
        holder.jc_des.setVisibility(View.GONE);
        holder.seldbtip.setVisibility(View.GONE);
        holder.seldbtip2.setVisibility(View.GONE);
        holder.autoImg.setVisibility(View.GONE);
        // Listeners are reattached on every bind, so a reused row always uses the adapter's
        // current ones. The description and both tips start disabled, and a branch must call
        // setEnabled(true) for its link to respond. modelbtn is never disabled; hiding it is what
        // keeps it from being tapped.
        holder.jc_des.setEnabled(false);
        holder.jc_des.setOnClickListener(zbbookClickListener);
        holder.seldbtip.setOnClickListener(selDbClickListener);
        holder.seldbtip2.setOnClickListener(selDbClickListener2);
        holder.seldbtip.setEnabled(false);
        holder.seldbtip2.setEnabled(false);
        holder.modelbtn.setOnClickListener(clickListener);
        // -1 is the neutral tag, and branches overwrite it with their own code. Without this
        // reset, a reused button or tip would carry the previous row's tag.
        holder.modelbtn.setTag(-1);
        holder.seldbtip.setTag(-1);
        holder.seldbtip2.setTag(-1);
        // The connector line is hidden on the last row only: position 4 with five rows, position 2
        // with three rows.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        //离线提货单
        if (detailParserBean.getData() != null && detailParserBean.getData().getLadingBill() != null
                && detailParserBean.getData().getLadingBill().getIsOffline() != null
                && detailParserBean.getData().getLadingBill().getIsOffline().equals("1")) {
            // Offline bill with a bound dispatch list (five rows). Positions 0 to 3 are drawn as
            // passed, with fixed description text and recolored backgrounds. Position 4 is drawn
            // finished. No QR or navigation button is offered on any row.
            if (detailParserBean.getData().getDisplist() != null && (detailParserBean.getData().getDisplist().getIsBound().equals("1") || detailParserBean.getData().getDisplist().getIsBound().equals("2"))) {
                // Passed offline steps set background colors on the title's neighbours, and
                // newBackground removes them the next time the view is reused.
                if (position == 0 || position == 1 || position == 2 || position == 3) {
                    holder.jc_des.setText("～～～～～～～～～～～～～");
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.seldbtip.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.thz_title.setTextColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.jc_des.setTextColor(App.getContext().getResources().getColor(R.color.colordes));
                    holder.thz_title.setTextColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.jc_des.setBackgroundColor(App.getContext().getResources().getColor(R.color.colordes));
                    holder.seldbtip.setBackgroundColor(App.getContext().getResources().getColor(R.color.colordes));
                    holder.seldbtip.setTextColor(App.getContext().getResources().getColor(R.color.colordes));
                    holder.modelbtn.setVisibility(View.GONE);
                    // whitegray plus unselected is the passed-step look used throughout this
                    // method.
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                    holder.thzz_tag.setSelected(false);
                } else if (position == 4) {
                    // The final offline step is always drawn finished, with the arrow and a
                    // selected tag, whatever the status values are.
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.thzz_tag.setSelected(true);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                    // Only the first mill sheet's createTime is used. The text goes through
                    // Html.fromHtml so only the 点击这里查看 part is underlined and colored, and jc_des
                    // is enabled below so zbbookClickListener fires when the description is
                    // tapped.
                    if (detailParserBean.getData().getMillsheetList() != null && detailParserBean.getData().getMillsheetList().size() > 0) {
                        SjThDetailParserBean.SjThDetailDataParserBean.MillSheetListBean bean = detailParserBean.getData().getMillsheetList().get(0);
                        holder.jc_des.setText(Html.fromHtml(UtilityTool.getString(bean.getCreateTime()) + "电子质保书已生成&nbsp;<br/>" + "<u><font color='#00A0EB'>点击这里查看</font></u><br/>" + UtilityTool.getString(detailParserBean.getData().getMakecardMain().getOutTime()) + "&nbsp;已完成提货，离开园区，祝您一路顺风！"));
                    } else {
                        // Without a mill sheet the exit line is plain text, so there is no link
                        // part, even though jc_des is still enabled below.
                        holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getOutTime() + "已完成提货，离开园区，祝您一路顺风！");
                    }
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.jc_des.setEnabled(true);
                    // These three events are posted on every bind of this row, not once; receivers
                    // get repeats whenever the list redraws it. Event_YCC_Close_Th carries a null
                    // payload.
                    EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 0));
                    EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                    EventBus.getDefault().post(new EventBusCarrier("Event_YCC_Close_Th", null));
                }
            } else {
                // Offline bill without a bound dispatch list (three rows): positions 0 and 1 are
                // drawn as passed and position 2 as finished.
                if (position == 0 || position == 1) {
                    holder.modelbtn.setVisibility(View.GONE);
                    holder.jc_des.setText("～～～～～～～～44444～～～");
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.seldbtip.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.thzz_tag.setSelected(false);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                    holder.thz_title.setTextColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.jc_des.setTextColor(App.getContext().getResources().getColor(R.color.colordes));
                    holder.thz_title.setBackgroundColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.thz_title.setTextColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.jc_des.setBackgroundColor(App.getContext().getResources().getColor(R.color.colordes));
                    holder.seldbtip.setBackgroundColor(App.getContext().getResources().getColor(R.color.colordes));
                    holder.seldbtip.setTextColor(App.getContext().getResources().getColor(R.color.colordes));
                } else if (position == 2) {
                    // The last row of the offline three-row flow, drawn finished with the exit
                    // time. It gains a link for the mill sheet when one exists.
                    holder.jc_des.setText("请向门岗工作人员出示您的出厂二维码。");
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.thzz_tag.setSelected(true);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                    // The first mill sheet supplies the creation time for the link line; with no
                    // sheets, only the exit time and farewell text remain.
                    if (detailParserBean.getData().getMillsheetList() != null && detailParserBean.getData().getMillsheetList().size() > 0) {
                        SjThDetailParserBean.SjThDetailDataParserBean.MillSheetListBean bean = detailParserBean.getData().getMillsheetList().get(0);
                        holder.jc_des.setText(Html.fromHtml(UtilityTool.getString(bean.getCreateTime()) + "电子质保书已生成&nbsp;<br/>" + "<u><font color='#00A0EB'>点击这里查看</font></u><br/>" + UtilityTool.getString(detailParserBean.getData().getMakecardMain().getOutTime()) + "&nbsp;已完成提货，离开园区，祝您一路顺风！"));
                    } else {
                        holder.jc_des.setText(Html.fromHtml(UtilityTool.getString(detailParserBean.getData().getMakecardMain().getOutTime()) + "已完成提货，离开园区，祝您一路顺风！"));
                    }
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.jc_des.setEnabled(true);
                    EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 0));
                    EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                    EventBus.getDefault().post(new EventBusCarrier("Event_YCC_Close_Th", null));
                }
            }
        } else {
            // Online path. It is entered only when getMakecardMain() is non-null; otherwise every
            // row keeps the reset look.
            if (detailParserBean != null && detailParserBean.getData().getMakecardMain() != null) {
                // Status 7 or progressStatus 12 overrides the normal flow: only the exit row is
                // highlighted, with a 显示出厂二维码 button tagged 6, and the earlier rows are greyed. It
                // is tested before the per-position flow, so those values never reach that flow.
                if (detailParserBean.getData().getMakecardSub().getStatus() == 7 || progressStatus == 12) {
                    if (detailParserBean.getData().getDisplist() != null && (detailParserBean.getData().getDisplist().getIsBound().equals("1") || detailParserBean.getData().getDisplist().getIsBound().equals("2"))) {
                        // jc_des goes INVISIBLE rather than GONE, so these greyed rows keep an
                        // empty description line.
                        if (position == 0 || position == 1 || position == 2 || position == 3) {
                            holder.modelbtn.setVisibility(View.GONE);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                            holder.jc_des.setVisibility(View.INVISIBLE);
                        } else if (position == 4) {
                            // Exit row of the five-row override. Unlike the normal exit step, it
                            // posts no events.
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.jc_des.setText("请向门岗工作人员出示您的出厂二维码。");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.modelbtn.setText("显示出厂二维码");
                            holder.modelbtn.setTag(6);
                        }
                    } else {
                        // Three-row version of the same override, where the exit is position 2.
                        if (position == 0 || position == 1) {
                            holder.modelbtn.setVisibility(View.GONE);
                            holder.jc_des.setVisibility(View.INVISIBLE);
                            holder.thzz_tag.setSelected(false);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        } else if (position == 2) {
                            // Exit row of the three-row override: the same button, text and tag 6
                            // as the five-row version, and it also posts no events.
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.jc_des.setText("请向门岗工作人员出示您的出厂二维码。");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.modelbtn.setText("显示出厂二维码");
                            holder.modelbtn.setTag(6);
                        }
                    }
                } else {
                    // Normal online flow with five rows. Each position picks its state from
                    // makecardSub status or the matching progressStatus, checked in the order
                    // written. Later tests such as status >= 1 also cover earlier values, so
                    // moving a branch up would hide the ones below it.
                    if ((detailParserBean.getData().getDisplist() != null && detailParserBean.getData().getDisplist().getIsBound().equals("1"))
                            || (detailParserBean.getData().getDisplist() != null && detailParserBean.getData().getDisplist().getIsBound().equals("2"))) {
                        if (position == 0) {
                            // Entry step. A non-zero status (with progressStatus not 2) counts as
                            // past the gate: the row shows the entry time, and the stored value
                            // for this dispatch number is removed.
                            if (detailParserBean.getData().getMakecardSub().getStatus() != 0 && progressStatus != 2) {
                                holder.thz_title.setVisibility(View.VISIBLE);
                                holder.modelbtn.setVisibility(View.GONE);
                                holder.jc_des.setText(UtilityTool.getString(detailParserBean.getData().getMakecardMain().getInTime()) + "已进入园区");
                                holder.autoImg.setVisibility(View.GONE);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                holder.thzz_tag.setSelected(false);
                                holder.jc_des.setVisibility(View.VISIBLE);
                                // The key is a fixed prefix plus the dispatch number, so each
                                // dispatch list has its own stored value. The waiting branch below
                                // writes 0 under the same key.
                                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_IsArriveDestation" + detailParserBean.getData().getDisplist().getDisplistNo());
                                EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                            } else if (detailParserBean.getData().getMakecardMain().getState() == 0) {
                                // Status 0 (or progressStatus 2) with main state 0: the row shows
                                // the entry QR button tagged 0, the ID reminder and autoImg.
                                holder.thz_title.setVisibility(View.VISIBLE);
                                holder.modelbtn.setVisibility(View.VISIBLE);
                                holder.jc_des.setText("请向门岗工作人员出示您的进厂二维码,请出示相关证件通过门岗工作人员对您的身份和车辆进行验证。");
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.autoImg.setVisibility(View.VISIBLE);
                                holder.thzz_tag.setSelected(true);
                                holder.white_arrowimg.setVisibility(View.VISIBLE);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                holder.modelbtn.setText("显示进厂二维码");
                                // Writes 0 under this dispatch number's key. Other readers of the
                                // main SharedPreferences see that 0 until the past-gate branch
                                // above removes it.
                                UtilityTool.saveIntToMainSP(App.getContext(), "SP_MAIN_IsArriveDestation" + detailParserBean.getData().getDisplist().getDisplistNo(), 0);
                                EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 0));
                                holder.modelbtn.setTag(0);
                            } else {
                                // Status 0 (or progressStatus 2) with main state other than 0:
                                // drawn as passed with the entry time. The stored value is neither
                                // written nor removed.
                                holder.modelbtn.setVisibility(View.GONE);
                                holder.jc_des.setText(UtilityTool.getString(detailParserBean.getData().getMakecardMain().getInTime()) + "已进入园区");
                                holder.autoImg.setVisibility(View.GONE);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                holder.thzz_tag.setSelected(false);
                                holder.thz_title.setVisibility(View.VISIBLE);
                                holder.jc_des.setVisibility(View.VISIBLE);
                            }
                        } else if (position == 1) {
                            // First weighing step. Status 0 or progressStatus 3 means the card is
                            // inside and heading to the weighbridge. Only main state 1 draws
                            // anything, so any other state leaves this row at the reset look.
                            if (detailParserBean.getData().getMakecardSub().getStatus() == 0 || progressStatus == 3) {
                                if (detailParserBean.getData().getMakecardMain().getState() == 1) {
                                    // If showNavBtn is true, the row shows a navigation button
                                    // tagged 1. If false, it shows arrival text, a scan button
                                    // tagged 2 and an enabled seldbtip tagged 7 that offers
                                    // another weighbridge.
                                    if (showNavBtn) {
                                        holder.thzz_tag.setSelected(true);
                                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setVisibility(View.VISIBLE);
                                        holder.thz_title.setVisibility(View.VISIBLE);
                                        holder.jc_des.setText("请前往地磅处进行称重");
                                        holder.jc_des.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setText("导航前往");
                                        holder.modelbtn.setTag(1);
                                    } else {
                                        holder.thzz_tag.setSelected(true);
                                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setVisibility(View.VISIBLE);
                                        holder.thz_title.setVisibility(View.VISIBLE);
                                        holder.jc_des.setText("已到达地磅");
                                        holder.jc_des.setVisibility(View.VISIBLE);
                                        holder.seldbtip.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setText("扫码称重");
                                        holder.modelbtn.setTag(2);
                                        // The HTML only styles the 点击这里 words; the click lands on
                                        // the whole seldbtip view.
                                        holder.seldbtip.setText(Html.fromHtml("<font color='#999999'>友情提醒：</font><br/><font color='#000'>如当前地磅繁忙或临时管制，</font><br/>请<u><font color='#00A0EB'>点击这里</font></u>，选择前去其他地磅。<br/>"));
                                        holder.seldbtip.setEnabled(true);
                                        holder.seldbtip.setTag(7);
                                        // Only the arrival variant posts Event_PASSNAV with 1; the
                                        // navigation variant above posts nothing.
                                        EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 1));
                                    }
                                }
                            } else if (detailParserBean.getData().getMakecardSub().getStatus() == 1 || progressStatus == 4) {
                                // Status 1 or progressStatus 4 with main state 1: the weighing has
                                // started but no weight is shown yet. seldbtip is enabled with tag
                                // 2 as a link to view the weighing.
                                if (detailParserBean.getData().getMakecardMain().getState() == 1) {
                                    holder.thzz_tag.setSelected(true);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                                    holder.jc_des.setText(UtilityTool.getString(detailParserBean.getData().getMakecardSub().getFirstTowbTime()) + " 进入称重区进行称重，装货前称重重量：等待称重中.....");
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.modelbtn.setVisibility(View.GONE);
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.seldbtip.setVisibility(View.VISIBLE);
                                    holder.seldbtip.setTag(2);
                                    holder.seldbtip.setText(Html.fromHtml("<font color='#999999'>友情提醒：</font><br/><font color='#000'>正在称重中...，请稍候</font><br/>请<u><font color='#00A0EB'>点击这里查看</font></u><br/>"));
                                    holder.seldbtip.setEnabled(true);
                                    EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                                }
                            } else if (detailParserBean.getData().getMakecardSub().getStatus() >= 1 || progressStatus >= 5) {
                                // Later states draw the first weighing as done and show the tare
                                // weight. Status 0/1 and progressStatus 3/4 were taken above, so
                                // this applies to status above 1 or progressStatus of 5 or more.
                                // getTratWgt goes through getKg2T and gets the 吨 suffix.
                                holder.thzz_tag.setSelected(false);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                holder.thz_title.setVisibility(View.VISIBLE);
                                holder.jc_des.setText(UtilityTool.getString(detailParserBean.getData().getMakecardSub().getFirstTowbTime()) + " 进入称重区进行称重，装货前称重重量：" + UtilityTool.getKg2T(detailParserBean.getData().getMakecardSub().getTratWgt()) + "吨");
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.modelbtn.setVisibility(View.GONE);
                                EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                            }
                        } else if (position == 2) {
                            // Warehouse step. Status 2 or progressStatus 5 or 13 with main state
                            // 1: the title becomes the dispatch location name, and the description
                            // can list storage location, worker name and phone. Both showNavBtn
                            // variants post Event_SHOWTH_QUEARA with 1.
                            if (detailParserBean.getData().getMakecardSub().getStatus() == 2 || progressStatus == 5 || progressStatus == 13) {
                                if (detailParserBean.getData().getMakecardMain().getState() == 1) {
                                    String dispLocNoName = detailParserBean.getData().getDisplist().getDispLocNoName();
                                    if (showNavBtn) {
                                        holder.thzz_tag.setSelected(true);
                                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                                        holder.thz_title.setText(dispLocNoName);
                                        holder.thz_title.setVisibility(View.VISIBLE);
                                        // With no repository, only the destination line shows.
                                        // Otherwise the storage location, worker name and phone
                                        // follow in large colored text.
                                        if (UtilityTool.isNull(detailParserBean.getData().getDisplist().getRepository())) {
                                            holder.jc_des.setText(Html.fromHtml("请前往" + dispLocNoName + "<br/>"));
                                        } else {
                                            // For base name "NT", the worker name and phone are
                                            // printed without their 发货人员 and 手机号码 labels. Any
                                            // other value keeps the labels; null included, since
                                            // the literal is on the left of equals.
                                            if ("NT".equals(detailParserBean.getData().getDisplist().getBaseName())) {
                                                holder.jc_des.setText(Html.fromHtml("请前往" + dispLocNoName + "<br/>" +
                                                        "<big><font color='#00A0EB'>提货储位：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getRepository()) + "<br/>" +
                                                        UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerName()) + "<br/>" +
                                                        UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerTel()) + "</font></big>"));
                                            } else {
                                                holder.jc_des.setText(Html.fromHtml("请前往" + dispLocNoName + "<br/>" +
                                                        "<big><font color='#00A0EB'>提货储位：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getRepository()) + "<br/>" +
                                                        "发货人员：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerName()) + "<br/>" +
                                                        "手机号码：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerTel()) + "</font></big>"));
                                            }
                                        }
                                        holder.jc_des.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setText("导航前往");
                                        holder.modelbtn.setVisibility(View.VISIBLE);
                                        // Tag 3 here, against tag 1 at the weighbridge and 8 at
                                        // the exit, lets one listener tell the navigation targets
                                        // apart.
                                        holder.modelbtn.setTag(3);
                                        EventBus.getDefault().post(new EventBusCarrier("Event_SHOWTH_QUEARA", 1));
                                    } else {
                                        // Arrived at the warehouse: the same details plus a
                                        // request to show the pickup QR, with the button switched
                                        // to 显示提货二维码 and tagged 7.
                                        holder.thzz_tag.setSelected(true);
                                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                                        holder.thz_title.setText(dispLocNoName);
                                        holder.thz_title.setVisibility(View.VISIBLE);
                                        if (UtilityTool.isNull(detailParserBean.getData().getDisplist().getRepository())) {
                                            holder.jc_des.setText(Html.fromHtml("您已到达" + dispLocNoName + "<br/>请向仓库工作人员出示您的提货二维码进行提货。"));
                                        } else {
                                            if ("NT".equals(detailParserBean.getData().getDisplist().getBaseName())) {
                                                holder.jc_des.setText(Html.fromHtml("您已到达" + dispLocNoName + "<br/>" +
                                                        "<big><font color='#00A0EB'>提货储位：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getRepository()) + "<br/>" +
                                                        UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerName()) + "<br/>" +
                                                        UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerTel()) + "</font></big><br/>请向仓库工作人员出示您的提货二维码进行提货。<br/>"));
                                            } else {
                                                holder.jc_des.setText(Html.fromHtml("您已到达" + dispLocNoName + "<br/>" +
                                                        "<big><font color='#00A0EB'>提货储位：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getRepository()) + "<br/>" +
                                                        "发货人员：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerName()) + "<br/>" +
                                                        "手机号码：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerTel()) + "</font></big><br/>请向仓库工作人员出示您的提货二维码进行提货。<br/>"));
                                            }
                                        }
                                        holder.jc_des.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setText("显示提货二维码");
                                        holder.modelbtn.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setTag(7);
                                        EventBus.getDefault().post(new EventBusCarrier("Event_SHOWTH_QUEARA", 1));
                                        EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 1));
                                    }
                                }
                            } else if (detailParserBean.getData().getMakecardSub().getStatus() == 3 || progressStatus == 6) {
                                // Status 3 or progressStatus 6 is the loading state. The title
                                // falls back to 仓库提货 if the location name is empty. Two tips are
                                // then enabled, both tagged 6: seldbtip asks for a refresh and
                                // seldbtip2 shows the pickup QR. They reach different listeners.
                                String dispLocNoName = detailParserBean.getData().getDisplist().getDispLocNoName();
                                if (UtilityTool.isNotNull(dispLocNoName)) {
                                    holder.thz_title.setText(dispLocNoName);
                                } else {
                                    holder.thz_title.setText("仓库提货");
                                }
                                holder.thz_title.setVisibility(View.VISIBLE);
                                holder.jc_des.setText(Html.fromHtml(
                                        UtilityTool.getString(detailParserBean.getData().getMakecardSub().getWarehouseTime()) +
                                                "已进入仓库区，发货员已扫码开始提货。<br/>" +
                                                "<big><font color='#00A0EB'>提货储位：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getRepository()) + "<br/>" +
                                                UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerName()) + "<br/>" +
                                                UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerTel()) + "</font></big>"));
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.thzz_tag.setSelected(true);
                                holder.modelbtn.setVisibility(View.GONE);
                                holder.white_arrowimg.setVisibility(View.VISIBLE);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                holder.seldbtip.setVisibility(View.VISIBLE);
                                holder.seldbtip.setText(Html.fromHtml("<font color='#999999'>友情提醒：</font><br/>" +
                                        "<font color='#666666'>如发货员已完成发货，</font><br/>请<u><font color='#00A0EB'>点击这里刷新</font></u>，进入下一步。"));
                                holder.seldbtip.setEnabled(true);
                                holder.seldbtip.setTag(6);
                                holder.seldbtip2.setVisibility(View.VISIBLE);
                                holder.seldbtip2.setText(Html.fromHtml("<font color='#666666'>如发货员需重新扫码，请向仓库工作人员出示您的提货二维码。</font><br/><u><font color='#00A0EB'>点击这里显示您的提货二维码</font></u>"));
                                holder.seldbtip2.setEnabled(true);
                                holder.seldbtip2.setTag(6);
                                EventBus.getDefault().post(new EventBusCarrier("Event_SHOWTH_QUEARA", 1));
                                EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                            } else if (detailParserBean.getData().getMakecardSub().getStatus() > 3 || progressStatus > 6) {
                                // Status above 3 or progressStatus above 6 means loading is done.
                                // The description appears only when deliverTime is present;
                                // otherwise it goes INVISIBLE. Event_SHOWTH_QUEARA is posted with
                                // 0, the opposite of the 1 sent by the earlier warehouse states.
                                String dispLocNoName = detailParserBean.getData().getDisplist().getDispLocNoName();
                                if (UtilityTool.isNotNull(dispLocNoName)) {
                                    holder.thz_title.setText(dispLocNoName);
                                } else {
                                    holder.thz_title.setText("仓库提货");
                                }
                                holder.thz_title.setVisibility(View.VISIBLE);
                                if (UtilityTool.isNotNull(detailParserBean.getData().getMakecardSub().getDeliverTime())) {
                                    // This is plain setText, so the line break is "\n"; the HTML
                                    // branches use <br/> instead.
                                    holder.jc_des.setText("已进入仓库区，发货员已扫码开始提货。\n" + UtilityTool.getString(detailParserBean.getData().getMakecardSub().getDeliverTime()) + "已提货并完成装车。");
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                } else {
                                    holder.jc_des.setVisibility(View.INVISIBLE);
                                }
                                holder.modelbtn.setVisibility(View.GONE);
                                holder.thzz_tag.setSelected(false);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                EventBus.getDefault().post(new EventBusCarrier("Event_SHOWTH_QUEARA", 0));
                                EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                            }
                        } else if (position == 3) {
                            // Second weighing, the same pattern as position 1 shifted by four
                            // statuses: status 4 or progressStatus 7 means heading to the
                            // weighbridge, with the same showNavBtn split and tags 1, 2 and 7.
                            // Unlike position 1, it does not require main state 1.
                            if (detailParserBean.getData().getMakecardSub().getStatus() == 4 || progressStatus == 7) {
                                if (showNavBtn) {
                                    holder.thzz_tag.setSelected(true);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                                    holder.modelbtn.setVisibility(View.VISIBLE);
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.jc_des.setText("请前往地磅处进行称重");
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.modelbtn.setText("导航前往");
                                    holder.modelbtn.setTag(1);
                                } else {
                                    holder.thzz_tag.setSelected(true);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                                    holder.modelbtn.setVisibility(View.VISIBLE);
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.jc_des.setText("已到达地磅");
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.seldbtip.setVisibility(View.VISIBLE);
                                    holder.modelbtn.setText("扫码称重");
                                    holder.modelbtn.setTag(2);
                                    holder.seldbtip.setTag(7);
                                    holder.seldbtip.setText(Html.fromHtml("<font color='#999999'>友情提醒：</font><br/><font color='#000'>如当前地磅繁忙或临时管制，</font><br/>请<u><font color='#00A0EB'>点击这里</font></u>，选择前去其他地磅。<br/>"));
                                    holder.seldbtip.setEnabled(true);
                                    EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 1));
                                }
                            } else if (detailParserBean.getData().getMakecardSub().getStatus() == 5 || progressStatus == 8) {
                                // Status 5 or progressStatus 8: the second weighing is in
                                // progress, with seldbtip tagged 2 as in the first weighing.
                                holder.thzz_tag.setSelected(true);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                holder.white_arrowimg.setVisibility(View.VISIBLE);
                                holder.jc_des.setText(UtilityTool.getString(detailParserBean.getData().getMakecardSub().getSecondTowbTime()) + "进入称重区进行称重,装货后称重重量： 等待称重中.....");
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.modelbtn.setVisibility(View.GONE);
                                holder.thz_title.setVisibility(View.VISIBLE);
                                holder.seldbtip.setTag(2);
                                holder.seldbtip.setVisibility(View.VISIBLE);
                                holder.seldbtip.setText(Html.fromHtml("<font color='#999999'>友情提醒：</font><br/><font color='#000'>正在称重中...，请稍候</font><br/>请<u><font color='#00A0EB'>点击这里查看</font></u><br/>"));
                                holder.seldbtip.setEnabled(true);
                                EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                            } else if (detailParserBean.getData().getMakecardSub().getStatus() > 5
                                    || (progressStatus > 8 && progressStatus != 13 && progressStatus != 12)) {
                                // 装货后重量 = 皮重 + 净重
                                String netWgt = UtilityTool.isNull(detailParserBean.getData().getMakecardSub().getNetWgt()) ? "0" : detailParserBean.getData().getMakecardSub().getNetWgt();
                                // An empty tare or net weight is replaced by "0". For example,
                                // tare "15000" and net "30000" give 45000.0, which is passed to
                                // getKg2T as "45000.0", and a missing net leaves the tare alone. A
                                // non-numeric string makes parseDouble throw
                                // NumberFormatException. The branch excludes progressStatus 12 and
                                // 13, the values used by the exit override and the warehouse step.
                                Double totalWgt = Double.parseDouble(UtilityTool.isNull(detailParserBean.getData().getMakecardSub().getTratWgt()) ? "0" : detailParserBean.getData().getMakecardSub().getTratWgt())
                                        + Double.parseDouble(netWgt);
                                holder.jc_des.setText(UtilityTool.getString(detailParserBean.getData().getMakecardSub().getSecondTowbTime()) + "进入称重区进行称重,装货后称重重量：" + UtilityTool.getKg2T(String.valueOf(totalWgt)) + "吨");
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.thzz_tag.setSelected(false);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                holder.thz_title.setVisibility(View.VISIBLE);
                                holder.modelbtn.setVisibility(View.GONE);
                                EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                            }
                        } else if (position == 4) {
                            // Exit step, for status 6 or progressStatus 9. Main or sub state 2
                            // selects the finished look: the exit line and a possible mill-sheet
                            // link, jc_des enabled, and the three closing events posted.
                            if (detailParserBean.getData().getMakecardSub().getStatus() == 6 || progressStatus == 9) {
                                if (detailParserBean.getData().getMakecardMain().getState() == 2 || detailParserBean.getData().getMakecardSub().getState() == 2) {
                                    holder.thzz_tag.setSelected(true);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                                    if (detailParserBean.getData().getMillsheetList() != null && detailParserBean.getData().getMillsheetList().size() > 0) {
                                        SjThDetailParserBean.SjThDetailDataParserBean.MillSheetListBean bean = detailParserBean.getData().getMillsheetList().get(0);
                                        holder.jc_des.setText(Html.fromHtml(UtilityTool.getString(bean.getCreateTime()) + "电子质保书已生成&nbsp;<br/>" + "<u><font color='#00A0EB'>点击这里查看</font></u><br/>" + UtilityTool.getString(detailParserBean.getData().getMakecardMain().getOutTime()) + "&nbsp;已完成提货，离开园区，祝您一路顺风！"));
                                    } else {
                                        holder.jc_des.setText(UtilityTool.getString(detailParserBean.getData().getMakecardMain().getOutTime()) + "离开园区，祝您一路顺风！");
                                    }
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.jc_des.setEnabled(true);
                                    EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 0));
                                    EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                                    EventBus.getDefault().post(new EventBusCarrier("Event_YCC_Close_Th", null));
                                } else {
                                    // Not yet finished: a navigation button tagged 8 when
                                    // showNavBtn is true, otherwise the exit QR button tagged 6.
                                    // Both variants post Event_SHOWPRINT with 1, and only the QR
                                    // variant also posts Event_PASSNAV with 1.
                                    if (showNavBtn) {
                                        holder.modelbtn.setVisibility(View.VISIBLE);
                                        holder.jc_des.setText("请向门岗工作人员出示您的出厂二维码。");
                                        holder.jc_des.setVisibility(View.VISIBLE);
                                        holder.thz_title.setVisibility(View.VISIBLE);
                                        holder.thzz_tag.setSelected(true);
                                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setText("导航前往");
                                        holder.modelbtn.setTag(8);
                                        EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 1));
                                    } else {
                                        holder.modelbtn.setVisibility(View.VISIBLE);
                                        holder.jc_des.setText("请向门岗工作人员出示您的出厂二维码。");
                                        holder.jc_des.setVisibility(View.VISIBLE);
                                        holder.thz_title.setVisibility(View.VISIBLE);
                                        holder.thzz_tag.setSelected(true);
                                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setText("显示出厂二维码");
                                        holder.modelbtn.setTag(6);
                                        EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 1));
                                        EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 1));
                                    }
                                }
                            }
                        }
                    } else {
                        // Three-row online flow, position 0: the same entry logic as the five-row
                        // flow. getDisplist() can be null here, so the SharedPreferences calls are
                        // guarded, and no value is stored or removed without a dispatch list.
                        if (position == 0) {
                            if (detailParserBean.getData().getMakecardSub().getStatus() != 0 && progressStatus != 2) {
                                holder.modelbtn.setVisibility(View.GONE);
                                holder.jc_des.setText(UtilityTool.getString(detailParserBean.getData().getMakecardMain().getInTime()) + "已进入园区");
                                holder.autoImg.setVisibility(View.GONE);
                                holder.thz_title.setVisibility(View.VISIBLE);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                holder.thzz_tag.setSelected(false);
                                holder.jc_des.setVisibility(View.VISIBLE);
                                if (detailParserBean.getData().getDisplist() != null) {
                                    UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_IsArriveDestation" + detailParserBean.getData().getDisplist().getDisplistNo());
                                }
                            } else if (detailParserBean.getData().getMakecardMain().getState() == 0) {
                                // Waiting at the gate: like the five-row version, with the
                                // dispatch number logged before the 0 is stored under its key.
                                holder.modelbtn.setVisibility(View.VISIBLE);
                                holder.jc_des.setText("请向门岗工作人员出示您的进厂二维码,请出示相关证件通过门岗工作人员对您的身份和车辆进行验证。");
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.autoImg.setVisibility(View.VISIBLE);
                                holder.thzz_tag.setSelected(true);
                                holder.white_arrowimg.setVisibility(View.VISIBLE);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                holder.modelbtn.setText("显示进厂二维码");
                                holder.modelbtn.setTag(0);
                                holder.thz_title.setVisibility(View.VISIBLE);
                                if (detailParserBean.getData().getDisplist() != null) {
                                    UtilityTool.Logcat("Adapter发货单号：" + detailParserBean.getData().getDisplist().getDisplistNo());
                                    UtilityTool.saveIntToMainSP(App.getContext(), "SP_MAIN_IsArriveDestation" + detailParserBean.getData().getDisplist().getDisplistNo(), 0);
                                }
                                EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 0));
                            } else {
                                // Status 0 with main state other than 0: drawn as passed with the
                                // entry time, and the stored value is left alone.
                                holder.modelbtn.setVisibility(View.GONE);
                                holder.jc_des.setText(UtilityTool.getString(detailParserBean.getData().getMakecardMain().getInTime()) + "已进入园区");
                                holder.autoImg.setVisibility(View.GONE);
                                holder.thzz_tag.setSelected(false);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.thz_title.setVisibility(View.VISIBLE);
                            }
                        } else if (position == 1) {
                            // Warehouse step of the three-row flow. Every branch below reads the
                            // dispatch list, so with none the row keeps the reset look.
                            if (detailParserBean.getData().getDisplist() != null) {
                                String dispLocNoName = detailParserBean.getData().getDisplist().getDispLocNoName();
                                // A state-1 card shows this go-to-warehouse step while its
                                // status is below 3 and progressStatus is below 6, or when
                                // progressStatus is 13. Otherwise the status-3 and later branches
                                // below decide.
                                if (detailParserBean.getData().getMakecardMain().getState() == 1
                                        && ((detailParserBean.getData().getMakecardSub().getStatus() < 3 && progressStatus < 6) || progressStatus == 13)) {
                                    // Same split as the five-row warehouse step: showNavBtn picks
                                    // navigation (tag 3) or arrival with the pickup QR (tag 7).
                                    // Here the navigation variant posts no Event_SHOWTH_QUEARA,
                                    // while the five-row one does.
                                    if (showNavBtn) {
                                        holder.thzz_tag.setSelected(true);
                                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                                        holder.thz_title.setText(dispLocNoName);
                                        holder.thz_title.setVisibility(View.VISIBLE);
                                        if (UtilityTool.isNull(detailParserBean.getData().getDisplist().getRepository())) {
                                            holder.jc_des.setText(Html.fromHtml("请前往" + dispLocNoName + "<br/>"));
                                        } else {
                                            if ("NT".equals(detailParserBean.getData().getDisplist().getBaseName())) {
                                                holder.jc_des.setText(Html.fromHtml("请前往" + dispLocNoName + "<br/>" +
                                                        "<big><font color='#00A0EB'>提货储位：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getRepository()) + "<br/>" +
                                                        UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerName()) + "<br/>" +
                                                        UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerTel()) + "</font></big>"));
                                            } else {
                                                holder.jc_des.setText(Html.fromHtml("请前往" + dispLocNoName + "<br/>" +
                                                        "<big><font color='#00A0EB'>提货储位：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getRepository()) + "<br/>" +
                                                        "发货人员：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerName()) + "<br/>" +
                                                        "手机号码：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerTel()) + "</font></big>"));
                                            }
                                        }
                                        holder.jc_des.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setText("导航前往");
                                        holder.modelbtn.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setTag(3);
                                    } else {
                                        holder.thzz_tag.setSelected(true);
                                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                                        holder.thz_title.setText(dispLocNoName);
                                        holder.thz_title.setVisibility(View.VISIBLE);
                                        if (UtilityTool.isNull(detailParserBean.getData().getDisplist().getRepository())) {
                                            holder.jc_des.setText(Html.fromHtml("您已到达" + dispLocNoName + "<br/>请向仓库工作人员出示您的提货二维码进行提货。"));
                                        } else {
                                            if ("NT".equals(detailParserBean.getData().getDisplist().getBaseName())) {
                                                holder.jc_des.setText(Html.fromHtml("您已到达" + dispLocNoName + "<br/>" +
                                                        "<big><font color='#00A0EB'>提货储位：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getRepository()) + "<br/>" +
                                                        UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerName()) + "<br/>" +
                                                        UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerTel()) + "</font></big><br/>请向仓库工作人员出示您的提货二维码进行提货。<br/>"));
                                            } else {
                                                holder.jc_des.setText(Html.fromHtml("您已到达" + dispLocNoName + "<br/>" +
                                                        "<big><font color='#00A0EB'>提货储位：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getRepository()) + "<br/>" +
                                                        "发货人员：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerName()) + "<br/>" +
                                                        "手机号码：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerTel()) + "</font></big><br/>请向仓库工作人员出示您的提货二维码进行提货。<br/>"));
                                            }
                                        }
                                        holder.jc_des.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setText("显示提货二维码");
                                        holder.modelbtn.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setTag(7);
                                        EventBus.getDefault().post(new EventBusCarrier("Event_SHOWTH_QUEARA", 1));
                                        EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 1));
                                    }
                                } else if (detailParserBean.getData().getMakecardSub().getStatus() == 3 || progressStatus == 6) {
                                    // Loading in progress. Unlike the five-row branch, the title
                                    // takes dispLocNoName with no 仓库提货 fallback.
                                    holder.thz_title.setText(dispLocNoName);
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.jc_des.setText(Html.fromHtml(
                                            UtilityTool.getString(detailParserBean.getData().getMakecardSub().getWarehouseTime()) +
                                                    "已进入仓库区，发货员已扫码开始提货。<br/>" +
                                                    "<big><font color='#00A0EB'>提货储位：" + UtilityTool.getString(detailParserBean.getData().getDisplist().getRepository()) + "<br/>" +
                                                    UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerName()) + "<br/>" +
                                                    UtilityTool.getString(detailParserBean.getData().getDisplist().getStoreworkerTel()) + "</font></big>"));
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.thzz_tag.setSelected(true);
                                    holder.modelbtn.setVisibility(View.GONE);
                                    holder.white_arrowimg.setVisibility(View.VISIBLE);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                    holder.seldbtip.setVisibility(View.VISIBLE);
                                    holder.seldbtip.setText(Html.fromHtml("<font color='#999999'>友情提醒：</font><br/>" +
                                            "<font color='#666666'>如发货员已完成发货，</font><br/>请<u><font color='#00A0EB'>点击这里刷新</font></u>，进入下一步。"));
                                    holder.seldbtip.setEnabled(true);
                                    holder.seldbtip.setTag(6);
                                    holder.seldbtip2.setVisibility(View.VISIBLE);
                                    holder.seldbtip2.setText(Html.fromHtml("<font color='#666666'>如发货员需重新扫码，请向仓库工作人员出示您的提货二维码。</font><br/><u><font color='#00A0EB'>点击这里显示您的提货二维码</font></u>"));
                                    holder.seldbtip2.setEnabled(true);
                                    holder.seldbtip2.setTag(6);
                                    EventBus.getDefault().post(new EventBusCarrier("Event_SHOWTH_QUEARA", 1));
                                    EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                                } else if (detailParserBean.getData().getMakecardSub().getStatus() > 3 || progressStatus > 6) {
                                    // Loading done: warehouseTime and deliverTime are joined with
                                    // "\n" in plain text. This variant also posts Event_SHOWPRINT
                                    // with 1, which the five-row version does not.
                                    holder.thz_title.setText(dispLocNoName);
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.jc_des.setText(
                                            UtilityTool.getString(detailParserBean.getData().getMakecardSub().getWarehouseTime()) +
                                                    "已进入仓库区，发货员已扫码开始提货。\n" +
                                                    UtilityTool.getString(detailParserBean.getData().getMakecardSub().getDeliverTime()) + "已提货并完成装车。");
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.modelbtn.setVisibility(View.GONE);
                                    holder.thzz_tag.setSelected(false);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                    EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 1));
                                    EventBus.getDefault().post(new EventBusCarrier("Event_SHOWTH_QUEARA", 0));
                                    EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                                }
                            }
                        } else if (position == 2) {
                            // Exit step of the three-row flow. It is keyed to status 4 or
                            // progressStatus 7, the values the five-row flow uses for its second
                            // weighing, because this flow has no weighing rows.
                            if (detailParserBean.getData().getMakecardSub().getStatus() == 4 || progressStatus == 7) {
                                if (detailParserBean.getData().getMakecardMain().getState() == 2 || detailParserBean.getData().getMakecardSub().getState() == 2) {
                                    // Finished exit: unlike the five-row exit, the tag stays
                                    // unselected and whitegray and no arrow is shown, while the
                                    // text and the three events match.
                                    holder.thzz_tag.setSelected(false);
                                    holder.thz_title.setVisibility(View.VISIBLE);
                                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                    if (detailParserBean.getData().getMillsheetList() != null && detailParserBean.getData().getMillsheetList().size() > 0) {
                                        SjThDetailParserBean.SjThDetailDataParserBean.MillSheetListBean bean = detailParserBean.getData().getMillsheetList().get(0);
                                        holder.jc_des.setText(Html.fromHtml(UtilityTool.getString(bean.getCreateTime()) + "电子质保书已生成&nbsp;<br/>" + "<u><font color='#00A0EB'>点击这里查看</font></u><br/>" + UtilityTool.getString(detailParserBean.getData().getMakecardMain().getOutTime()) + "&nbsp;已完成提货，离开园区，祝您一路顺风！"));
                                    } else {
                                        holder.jc_des.setText(Html.fromHtml(UtilityTool.getString(detailParserBean.getData().getMakecardMain().getOutTime()) + "已完成提货，离开园区，祝您一路顺风！"));
                                    }
                                    holder.jc_des.setVisibility(View.VISIBLE);
                                    holder.jc_des.setEnabled(true);
                                    EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 0));
                                    EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 0));
                                    EventBus.getDefault().post(new EventBusCarrier("Event_YCC_Close_Th", null));
                                } else {
                                    // Not yet finished: tag 8 with navigation or tag 6 with the
                                    // exit QR, the same split as the five-row exit.
                                    if (showNavBtn) {
                                        holder.thz_title.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setVisibility(View.VISIBLE);
                                        holder.jc_des.setText("请向门岗工作人员出示您的出厂二维码。");
                                        holder.jc_des.setVisibility(View.VISIBLE);
                                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                                        holder.thzz_tag.setSelected(true);
                                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                        holder.modelbtn.setText("导航前往");
                                        holder.modelbtn.setTag(8);
                                        EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 1));
                                    } else {
                                        holder.thz_title.setVisibility(View.VISIBLE);
                                        holder.modelbtn.setVisibility(View.VISIBLE);
                                        holder.jc_des.setText("请向门岗工作人员出示您的出厂二维码。");
                                        holder.jc_des.setVisibility(View.VISIBLE);
                                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                                        holder.thzz_tag.setSelected(true);
                                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                        holder.modelbtn.setText("显示出厂二维码");
                                        holder.modelbtn.setTag(6);
                                        EventBus.getDefault().post(new EventBusCarrier("Event_SHOWPRINT", 1));
                                        EventBus.getDefault().post(new EventBusCarrier("Event_PASSNAV", 1));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The same view object is returned whether it was inflated or reused; all row state lives
        // in it and its holder.
        return view;
    }

    /**
     * Returns the background's ConstantState, or null when the view has no background or the
     * drawable offers no constant state. getView keeps this recipe so later setBackground calls
     * cannot alter the stored default.
     */
    private static Drawable.ConstantState backgroundState(View v) {
        Drawable bg = v.getBackground();
        return bg == null ? null : bg.getConstantState();
    }

    /**
     * Creates a new Drawable from the saved state using App's resources. A null state gives null,
     * which setBackground treats as removing the background.
     */
    private static Drawable newBackground(Drawable.ConstantState state) {
        return state == null ? null : state.newDrawable(App.getContext().getResources());
    }

    /**
     * Per-row cache of looked-up views plus the row's layout-default colors and backgrounds,
     * created once per inflated view and stored as its tag. It is an inner class, so each instance
     * keeps a reference to its adapter.
     */
    class ViewHolder {
        TextView jc_des;
        TextView seldbtip;
        TextView seldbtip2;
        TextView thz_title;
        TextView thzz_tag;
        TextView modelbtn;
        ImageView autoImg, white_arrowimg;
        View line;
        /**
         * Filled at inflation and read on every reset, so restored colors and backgrounds always
         * match the layout rather than a previous row.
         */
        ColorStateList titleColors, desColors, tipColors;
        Drawable.ConstantState titleBg, desBg, tipBg;
    }

    /**
     * Only stores the listener. getView attaches it on each bind, so rows already on screen keep
     * the old one until they are bound again.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Takes effect on the next bind, switching the travel rows between the navigation and arrival
     * variants.
     */
    public void setShowNavBtn(boolean showNavBtn) {
        this.showNavBtn = showNavBtn;
    }

    /**
     * Stored and attached to jc_des on each bind; it responds only on rows that enable jc_des.
     */
    public void setZbbookClickListener(View.OnClickListener zbbookClickListener) {
        this.zbbookClickListener = zbbookClickListener;
    }

    /**
     * Read together with makecardSub status in getView (see the pairings on the field). Like the
     * other setters, it does not redraw the list.
     */
    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    /**
     * Stored and attached to seldbtip on each bind; clicks arrive only where a branch enables the
     * tip.
     */
    public void setSelDbClickListener(View.OnClickListener selDbClickListener) {
        this.selDbClickListener = selDbClickListener;
    }

    /**
     * Stored and attached to seldbtip2 on each bind; only the loading state enables that view.
     */
    public void setSelDbClickListener2(View.OnClickListener selDbClickListener2) {
        this.selDbClickListener2 = selDbClickListener2;
    }
}
