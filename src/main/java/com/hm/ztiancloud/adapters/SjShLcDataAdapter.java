/*
 * Renders a fixed three-row delivery progress list (enter the plant, deliver to the warehouse,
 * leave the plant) from one SjShDetailParserBean. getView resets each recycled row to a hidden,
 * unselected default. It then picks what to show from the row position and the state of the
 * makecard main record: a title, a description, and up to two buttons. Click listeners arrive
 * through setters and are attached on every getView call, so listeners, bean or location set later
 * only take effect when rows are rebound. Each button's tag carries an action code (-1 none,
 * otherwise 1, 2 or 3) for the listener to read.
 */
package com.hm.ztiancloud.adapters;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjShDetailParserBean;
import com.hm.ztiancloud.utils.App;

public class SjShLcDataAdapter extends BaseAdapter {

    /**
     * Step labels indexed by row position; getCount returns 3, so this array must hold at least
     * three entries or getView throws.
     */
    private String[] shz_xch = {"进入厂区", "送货入库", "离开厂区"};
    private View.OnClickListener clickListener;
    private View.OnClickListener zbbookClickListener;
    private View.OnClickListener selDbClickListener;
    private View.OnClickListener selDbClickListener2;
    private View.OnClickListener btn2clickListener;
    /**
     * The constructor always overwrites this default with the lading bill's location name, which
     * may be null.
     */
    private String location = "送货入库";

    /**
     * Needs result, its data and its lading bill to be non-null, otherwise the location lookup
     * throws a NullPointerException.
     */
    public SjShLcDataAdapter(SjShDetailParserBean result) {
        this.detailParserBean = result;
        location = result.getData().getLadingBill().getLocName();
    }

    private SjShDetailParserBean detailParserBean;
    /**
     * Replaces only the bean; location keeps the value taken in the constructor unless setLocation
     * is also called.
     */
    public void setDetailParserBean(SjShDetailParserBean detailParserBean) {
        this.detailParserBean = detailParserBean;
    }

    /**
     * Holds whichever row holder getView bound last; it is only meaningful inside a single getView
     * call.
     */
    private ViewHolder holder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views cached in a holder stored as the view tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.sjshlc_item,null);
            holder = new ViewHolder();
            holder.line = convertView.findViewById(R.id.line);
            holder.thzz_tag = (TextView) convertView.findViewById(R.id.thzz_tag);
            holder.white_arrowimg = (ImageView) convertView.findViewById(R.id.white_arrowimg);
            holder.thz_title = (TextView) convertView.findViewById(R.id.thz_title);
            holder.autoImg = (ImageView) convertView.findViewById(R.id.autoImg);
            holder.jc_des =  (TextView) convertView.findViewById(R.id.jc_des);
            holder.jc_des2 =  (TextView) convertView.findViewById(R.id.jc_des2);
            holder.jc_des3 =  (TextView) convertView.findViewById(R.id.jc_des3);
            holder.seldbtip = (TextView) convertView.findViewById(R.id.seldbtip);
            holder.seldbtip2 = (TextView) convertView.findViewById(R.id.seldbtip2);
            holder.navBtn = (ImageView) convertView.findViewById(R.id.navBtn);
            holder.modelbtn =  (FrameLayout) convertView.findViewById(R.id.modelbtn);
            // Saves the button's original background so row 1 can restore it after an earlier
            // binding grayed the button out.
            holder.modelbtnBg = holder.modelbtn.getBackground();
            holder.modelbtn2 =  (FrameLayout) convertView.findViewById(R.id.modelbtn2);
            holder.modelbtntv = (TextView) convertView.findViewById(R.id.modelbtntv);
            holder.modelbtntv2 = (TextView) convertView.findViewById(R.id.modelbtntv2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every visibility, enabled flag, listener and tag is reset here, because a recycled view
        // still carries whatever the previous binding set.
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
        // A tag of -1 marks a button with no action; only the active branches below replace it
        // with 1, 2 or 3.
        holder.modelbtn.setTag(-1);
        holder.modelbtn2.setOnClickListener(btn2clickListener);
        holder.modelbtn2.setTag(-1);
        holder.seldbtip.setTag(-1);
        holder.seldbtip2.setTag(-1);

        // The connector line is hidden only under the last row, position 2, since there is no step
        // below it.
        if(position == getCount()-1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.thzz_tag.setText(shz_xch[position]);
        holder.thz_title.setText(shz_xch[position]);
        // With no makecard main record, every row keeps the default dimmed look with just its
        // label. Example for state 1: row 0 shows the entry time plus "entered", row 1 is the
        // active step, and row 2 shows exit instructions.
        if(detailParserBean != null && detailParserBean.getData().getMakecardMain() != null) {
            switch (position) {
                case 0:
                    // State 0 makes the entry step active, with a highlighted tag, instructions,
                    // and an entry QR button tagged 1. Any other state shows the recorded entry
                    // time as completed.
                    if(detailParserBean.getData().getMakecardMain().getState() == 0 && position == 0) {
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.modelbtn.setVisibility(View.VISIBLE);
                        holder.jc_des.setText("请向门岗工作人员出示您的进厂二维码。\n请出示相关证件通过门岗工作人员对您\n的身份和车辆进行验证。");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.white_arrowimg.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        holder.modelbtntv.setText("显示进厂二维码");
                        holder.modelbtn.setTag(1);
                    } else {
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getInTime() + "已进入厂区");
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.thzz_tag.setSelected(false);
                        holder.jc_des.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
//                位置：送货入库
                    if(detailParserBean.getData().getMakecardMain().getState() == 1) {

                        // In state 1 the row title shows the warehouse location instead of the
                        // generic "deliver to warehouse" label.
                        holder.thz_title.setText(getLocation());
                        if(detailParserBean.getData().getMakecardMain().getState() == 1 && position == 1) {
                            // The text passes through Html.fromHtml, so any HTML markup in the
                            // location name is rendered rather than shown literally.
                            holder.jc_des.setText(Html.fromHtml("送货仓库：" + getLocation()));
                            holder.jc_des.setEnabled(true);
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.jc_des3.setVisibility(View.VISIBLE);
                            holder.jc_des2.setVisibility(View.VISIBLE);

                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.navBtn.setVisibility(View.VISIBLE);
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.modelbtntv.setText("业务二维码");
                            // Tag 2 marks the business QR action on the first button. The second
                            // button gets tag 3 for scanning, and the navigation button also
                            // becomes visible.
                            holder.modelbtn.setTag(2);
                            // When the lading bill's isBack is 1, the business QR button is grayed
                            // and disabled. Otherwise the saved background and the enabled flag
                            // are restored, which a recycled row needs in case an earlier binding
                            // disabled it.
                            if (detailParserBean != null && detailParserBean.getData() != null && detailParserBean.getData().getLadingBill() != null && detailParserBean.getData().getLadingBill().getIsBack() == 1) {
                                holder.modelbtn.setBackground(App.getContext().getDrawable(R.drawable.radius_rectangle_gray_enable));
                                holder.modelbtn.setEnabled(false);
                            } else {
                                holder.modelbtn.setBackground(holder.modelbtnBg);
                                holder.modelbtn.setEnabled(true);
                            }
                            holder.modelbtn2.setVisibility(View.VISIBLE);
                            holder.modelbtntv2.setText("扫描二维码");
                            holder.modelbtn2.setTag(3);
                        } else {
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                            holder.jc_des.setVisibility(View.VISIBLE);
                        }
                    } else if(detailParserBean.getData().getMakecardMain().getState() > 1) {
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.thzz_tag.setSelected(false);
                        holder.jc_des.setVisibility(View.INVISIBLE);
                        holder.thz_title.setText(getLocation());

                    }
                    break;
                case 2:
//                位置:离开厂区
                    if(detailParserBean.getData().getMakecardMain().getState() >= 2) {
                        if(detailParserBean.getData().getMakecardMain().getState() == 3 && position == 2) {
                            holder.jc_des.setText("如您已完成送货，请按门岗工作人员要求办理出厂手续，提供出厂材料，并向工作人员出示：");
                            holder.white_arrowimg.setVisibility(View.VISIBLE);
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.modelbtntv.setText("出厂二维码");
                            holder.modelbtn.setTag(3);
                        } else {
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getOutTime() + "已离开厂区");
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                            holder.jc_des.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // While delivery is still active in state 1, this row already offers the
                        // exit instructions and exit QR button (tag 3) but hides its title. In
                        // state 0 it stays at its defaults.
                        if(detailParserBean.getData().getMakecardMain().getState() == 1) {
                            holder.jc_des.setText("如您已完成送货，请按门岗工作人员要求办理出厂手续，提供出厂材料，并向工作人员出示：");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.GONE);
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.modelbtntv.setText("出厂二维码");
                            holder.modelbtn.setTag(3);
                        }
                    }
                    break;
            }
        }
        return convertView;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void setZbbookClickListener(View.OnClickListener zbbookClickListener) {
        this.zbbookClickListener = zbbookClickListener;
    }

    /**
     * The row count is fixed at three steps regardless of the bean's contents.
     */
    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's child views. modelbtnBg keeps the first button's background as inflated.
     */
    class ViewHolder {
        TextView thzz_tag, thz_title;
        ImageView  white_arrowimg,navBtn;
        TextView jc_des, jc_des2, jc_des3, seldbtip, seldbtip2;
        FrameLayout  modelbtn, modelbtn2;
        TextView modelbtntv, modelbtntv2;
        Drawable modelbtnBg;
        ImageView autoImg;
        View line;
    }

    public void setSelDbClickListener(View.OnClickListener selDbClickListener) {
        this.selDbClickListener = selDbClickListener;
    }
    public void setSelDbClickListener2(View.OnClickListener selDbClickListener2) {
        this.selDbClickListener2 = selDbClickListener2;
    }
    public void setBtn2clickListener(View.OnClickListener btn2clickListener) {
        this.btn2clickListener = btn2clickListener;
    }

    /**
     * Supplies the row 1 title and the warehouse description text.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Puts the given drawable at the left of the text view, sized to the drawable's minimum width
     * and height.
     */
    private void setDrawableLeft(TextView attention, int drawableId){
        Drawable drawable= App.getContext().getResources().getDrawable(drawableId);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        attention.setCompoundDrawables(drawable, null, null, null);
    }

}
