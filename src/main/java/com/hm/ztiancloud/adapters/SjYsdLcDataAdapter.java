/*
 * Renders a fixed three-step progress list for a park visit (entering, handling business, leaving)
 * and decides, for each row, which texts, arrow, selection background and QR-code buttons to show
 * from the state number on the bean's makecard record. getView first resets every child view of a
 * possibly recycled row and then applies the case for its row index and the current state. As the
 * state rises from 0 to 3, the highlighted step moves down the list. Click listeners come in
 * through setters and are attached on every bind. Each button carries an integer tag, -1 when
 * inactive, so a shared listener can tell which action was requested.
 */
package com.hm.ztiancloud.adapters;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjYsdDetailParserBean;
import com.hm.ztiancloud.utils.App;

public class SjYsdLcDataAdapter extends BaseAdapter {

    /**
     * Source of the state and times; it can be swapped through setDetailParserBean, and rows show
     * only their labels while it or its makecard record is null.
     */
    private SjYsdDetailParserBean detailParserBean;
    /**
     * Step labels indexed by row position; the length must stay equal to getCount, because getView
     * reads shz_xch[i] for every row.
     */
    private String[] shz_xch = new String[]{
            "进入园区"
            , "办理业务"
            , "离开园区"};
    /**
     * Holds only the holder of the most recently bound row; getView reassigns it on every call.
     */
    private ViewHolder holder;
    /**
     * Listeners are read at bind time, so setting one affects only rows bound afterwards, for
     * instance after notifyDataSetChanged; a null listener leaves the view without a click
     * handler.
     */
    private View.OnClickListener clickListener, btn2clickListener, zbbookClickListener, selDbClickListener;
    private View.OnClickListener selDbClickListener2;
    /**
     * Title shown on the business step once the state passes 1; the constructor overwrites this
     * default, and setLocation can replace it later.
     */
    private String location = "送货入库";

    /**
     * Needs a non-null result whose data and service bill are present, because the location name
     * is read from it right away.
     */
    public SjYsdLcDataAdapter(SjYsdDetailParserBean result) {
        this.detailParserBean = result;
        location = result.getData().getServiceBill().getLocName();
    }


    /**
     * Only swaps the bean; rows redraw from it the next time getView runs, such as after
     * notifyDataSetChanged.
     */
    public void setDetailParserBean(SjYsdDetailParserBean detailParserBean) {
        this.detailParserBean = detailParserBean;
    }

    @Override
    public int getCount() {
        // Always three steps, one per label in shz_xch.
        return 3;
    }


    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed; rows are driven only by their index and the bean.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Child views are looked up once per newly inflated row; recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.sjshlc_item, null);
            holder = new ViewHolder();
            holder.line = convertView.findViewById(R.id.line);
            holder.thzz_tag = (TextView) convertView.findViewById(R.id.thzz_tag);
            holder.white_arrowimg = (ImageView) convertView.findViewById(R.id.white_arrowimg);
            holder.thz_title = (TextView) convertView.findViewById(R.id.thz_title);
            holder.autoImg = (ImageView) convertView.findViewById(R.id.autoImg);
            holder.jc_des = (TextView) convertView.findViewById(R.id.jc_des);
            holder.jc_des2 = (TextView) convertView.findViewById(R.id.jc_des2);
            holder.jc_des3 = (TextView) convertView.findViewById(R.id.jc_des3);
            holder.seldbtip = (TextView) convertView.findViewById(R.id.seldbtip);
            holder.seldbtip2 = (TextView) convertView.findViewById(R.id.seldbtip2);
            holder.navBtn = (ImageView) convertView.findViewById(R.id.navBtn);
            holder.modelbtn = (FrameLayout) convertView.findViewById(R.id.modelbtn);
            holder.modelbtn2 = (FrameLayout) convertView.findViewById(R.id.modelbtn2);
            holder.modelbtntv = (TextView) convertView.findViewById(R.id.modelbtntv);
            holder.modelbtntv2 = (TextView) convertView.findViewById(R.id.modelbtntv2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view is reset to its inactive look before the state is applied, because a recycled
        // row may still show buttons, text or selection from the position it last displayed.
        holder.thzz_tag.setSelected(false);
        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_darkgray));
        holder.thz_title.setVisibility(View.INVISIBLE);
        holder.navBtn.setVisibility(View.GONE);
        holder.modelbtn.setVisibility(View.GONE);
        holder.modelbtn2.setVisibility(View.GONE);
        holder.white_arrowimg.setVisibility(View.INVISIBLE);
        holder.jc_des.setVisibility(View.INVISIBLE);
        holder.jc_des2.setVisibility(View.INVISIBLE);
        holder.jc_des3.setVisibility(View.GONE);
        holder.seldbtip.setVisibility(View.GONE);
        holder.seldbtip2.setVisibility(View.GONE);
        holder.autoImg.setVisibility(View.GONE);
        holder.jc_des.setEnabled(false);
        holder.navBtn.setOnClickListener(zbbookClickListener);
        holder.seldbtip.setOnClickListener(selDbClickListener);
        holder.seldbtip2.setOnClickListener(selDbClickListener2);
        holder.seldbtip.setEnabled(false);
        holder.seldbtip2.setEnabled(false);
        holder.modelbtn.setOnClickListener(clickListener);
        // Tag -1 marks a button with no action; the state cases below overwrite it with 1, 2 or 3
        // when the button is shown.
        holder.modelbtn.setTag(-1);
        holder.modelbtn2.setOnClickListener(btn2clickListener);
        holder.modelbtn2.setTag(-1);
        holder.seldbtip.setTag(-1);
        holder.seldbtip2.setTag(-1);

        // The connector line is hidden only on the last step, row 2, so it does not run past the
        // end of the list.
        if (i == getCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.thzz_tag.setText(shz_xch[i]);
        holder.thz_title.setText(shz_xch[i]);
        // getData() must be non-null here; without a makecard record every row keeps the reset
        // look with just its label.
        if (detailParserBean != null && detailParserBean.getData().getMakecardMain() != null) {
            switch (i) {
                case 0:
                    // State 0 means not yet entered: row 0 becomes the active step, with the entry
                    // QR-code button tagged 1. Any other state, including a negative one, shows
                    // the recorded entry time instead.
                    if (detailParserBean.getData().getMakecardMain().getState() == 0
                            && i == 0) {
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.modelbtn.setVisibility(View.VISIBLE);
                        holder.jc_des.setText("请向门岗工作人员出示您的进园二维码。\n请出示相关证件通过门岗工作人员对您\n的身份和车辆进行验证。");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        holder.modelbtntv.setText("显示进园二维码");
                        holder.modelbtn.setTag(1);
                    } else {
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getInTime() + "已进入园区");
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.thzz_tag.setSelected(false);
                        holder.jc_des.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // State 1 makes row 1 the active step with two buttons: modelbtn tagged 2 and
                    // modelbtn2 tagged 3.
                    if (detailParserBean.getData().getMakecardMain().getState() == 1) {
                        if (detailParserBean.getData().getMakecardMain().getState() == 1
                                && i == 1) {
                            holder.jc_des.setText("请听从现场工作人员指挥，完成办理。\n在校验和入库环节，请向工作人员出\n示");
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.jc_des2.setVisibility(View.VISIBLE);
                            holder.jc_des3.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.modelbtntv.setText("业务二维码");
                            holder.modelbtn.setTag(2);
                            holder.modelbtn2.setVisibility(View.VISIBLE);
                            holder.modelbtntv2.setText("扫描二维码");
                            holder.modelbtn2.setTag(3);
                        } else {
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                            holder.jc_des.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Past the business step, the title is replaced by the location name;
                        // state 0 leaves this row in its reset look with the title hidden.
                        if (detailParserBean.getData().getMakecardMain().getState() > 1) {
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                            holder.jc_des.setVisibility(View.INVISIBLE);
                            holder.thz_title.setText(getLocation());
                        }
                    }

                    break;
                case 2:
                    // For state 2 or above, only state 3 activates the exit QR-code button (tag
                    // 3); state 2 or anything above 3 shows the recorded leave time. For example,
                    // state 2 gives outTime followed by the left-park text.
                    if (detailParserBean.getData().getMakecardMain().getState() >= 2) {

                        if (detailParserBean.getData().getMakecardMain().getState() == 3
                                && i == 2) {
                            holder.jc_des.setText("如您已完成业务办理，请按门岗工作人员要求办理出厂手续，提供驶出材料，并向工作人员出示：");
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.modelbtntv.setText("出园区二维码");
                            holder.modelbtn.setTag(3);
                        } else {
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getOutTime() + "已离开园区");
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                            holder.jc_des.setVisibility(View.VISIBLE);
                        }
                    } else if (detailParserBean.getData().getMakecardMain().getState() == 1) {
                        holder.jc_des.setText("如您已完成业务办理，请按门岗工作人员要\n求办理离开手续，提供驶出材料，并向\n工作人员出示：");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.GONE);
                        holder.modelbtn.setVisibility(View.VISIBLE);
                        holder.modelbtntv.setText("出园区二维码");
                        holder.modelbtn.setTag(3);
                    }
                    break;
            }
        }
        return convertView;

    }

    /**
     * Receives modelbtn clicks; the clicked view's tag is 1 for the entry code, 2 for the business
     * code, 3 for the exit code, or -1 when inactive.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setZbbookClickListener(View.OnClickListener zbbookClickListener) {
        this.zbbookClickListener = zbbookClickListener;
    }

    public void setSelDbClickListener(View.OnClickListener selDbClickListener) {
        this.selDbClickListener = selDbClickListener;
    }

    public void setSelDbClickListener2(View.OnClickListener selDbClickListener2) {
        this.selDbClickListener2 = selDbClickListener2;
    }

    /**
     * Receives modelbtn2 clicks, which carry tag 3 only on the active business step.
     */
    public void setBtn2clickListener(View.OnClickListener btn2clickListener) {
        this.btn2clickListener = btn2clickListener;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Puts the drawable at the left of the text; setCompoundDrawables needs explicit bounds, so
     * they are set to the drawable's minimum size first.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setDrawableLeft(TextView attention, int id) {
        Drawable drawable = App.getContext().getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        attention.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        TextView thzz_tag, thz_title, jc_des, jc_des2, jc_des3,
                seldbtip, seldbtip2, modelbtntv, modelbtntv2;
        ImageView autoImg, white_arrowimg, navBtn;
        FrameLayout modelbtn, modelbtn2;
        View line;
    }

}
