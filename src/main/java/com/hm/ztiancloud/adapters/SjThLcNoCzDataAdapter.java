/*
 * Renders a fixed three-row pick-up progress list (enter plant, warehouse pick-up, leave plant)
 * from one SjThDetailParserBean. getView recycles rows through a ViewHolder and resets each row to
 * a plain label. It then picks the description, the selected marker and the action button by
 * reading the makecard sub status, the main state and the sub state. Every row's button shares the
 * one click listener from setClickListener, and the integer stored as the button's tag is what
 * tells rows apart. setDetailParserBean and setShowNavBtn only change what is drawn the next time
 * rows are bound.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjThDetailParserBean;
import com.hm.ztiancloud.utils.App;

public class SjThLcNoCzDataAdapter extends BaseAdapter {

    /**
     * Default labels for rows 0 to 2, indexed by position; both the tag view and the title show
     * them until a state branch replaces the title.
     */
    private String[] stepLabels = {"进入厂区", "仓库提货", "离开厂区"};
    /**
     * Chooses between row 1's two button modes while the first weighing is pending: true gives a
     * navigate button tagged 1, false a scan-to-weigh button tagged 2.
     */
    private boolean showNavBtn = true; //是否显示导航
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    private ViewHolder holder;

    class ViewHolder {
        TextView thzz_tag;      // 步骤标记
        TextView thz_title;     //名称
        TextView descText;      // 说明
        TextView modelbtn;      //按钮
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shared by every row's button, so the handler must read the clicked button's tag to know
     * which action was pressed.
     */
    private View.OnClickListener clickListener;

    private SjThDetailParserBean detailParserBean;

    public void setDetailParserBean(SjThDetailParserBean detailParserBean) {
        this.detailParserBean = detailParserBean;
    }

    public SjThLcNoCzDataAdapter(SjThDetailParserBean result) {
        this.detailParserBean = result;
    }

    @Override
    public int getCount() {
        // Fixed at three, the length of stepLabels, whatever the bean contains.
        return 3;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.sjthlc_item, null);
            holder = new ViewHolder();
            //找id
            holder.thzz_tag = (TextView) convertView.findViewById(R.id.thzz_tag);
            holder.thz_title = (TextView) convertView.findViewById(R.id.thz_title);
            holder.descText = (TextView) convertView.findViewById(R.id.jc_des);
            holder.modelbtn = (TextView) convertView.findViewById(R.id.modelbtn);
            // Storing the holder on the view lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.thzz_tag.setText(stepLabels[i]);
        holder.thz_title.setText(stepLabels[i]);
        // Reset the reused view to a neutral state first: convertView may come from another
        // position, and without this the row would keep that position's visible button,
        // description or selected marker. Tag -1 marks a button with no action.
        holder.thzz_tag.setSelected(false);
        holder.modelbtn.setVisibility(View.INVISIBLE);
        holder.descText.setVisibility(View.GONE);
        holder.modelbtn.setOnClickListener(clickListener);
        holder.modelbtn.setTag(-1);
        // With no bean or no main record, every row keeps the neutral state set above.
        if (detailParserBean != null && detailParserBean.getData().getMakecardMain() != null) {
            switch (i) {
                case 0: //入厂 状态
                    // Sub status 0 with main state 0 means the driver has not entered yet, so the
                    // row offers the entry QR code (tag 0). Any other combination shows the entry
                    // time instead; for example, sub status 2 gives "<inTime>已进入厂区" with no
                    // button.
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 0) {
                        if (detailParserBean.getData().getMakecardMain().getState() == 0 && i == 0) {
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.descText.setText("请向门岗工作人员出示您的进厂二维码," +
                                    "请出示相关证件通过门岗工作人员对您的身份和车辆进行验证。");
                            holder.descText.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.modelbtn.setText("显示进厂二维码");
                            holder.modelbtn.setTag(0);
                        } else {
                            holder.modelbtn.setVisibility(View.GONE);
                            holder.descText.setText(detailParserBean.getData().getMakecardMain().getInTime()
                                    + "已进入厂区");
                            holder.descText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.modelbtn.setVisibility(View.GONE);
                        holder.descText.setText(detailParserBean.getData().getMakecardMain().getInTime()
                                + "已进入厂区");
                        holder.descText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1: //初次称重状态
                    // Example: sub status 0 and main state 1 select this row, with the button
                    // chosen by showNavBtn; main state 0 leaves it neutral because row 0 is still
                    // the active step.
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 0) {
                        if (detailParserBean.getData().getMakecardMain().getState() == 1) {
                            if (showNavBtn) {
                                holder.thzz_tag.setSelected(true);
                                holder.modelbtn.setVisibility(View.VISIBLE);
                                holder.descText.setText("请前往地磅处进行称重");
                                holder.descText.setVisibility(View.VISIBLE);
                                holder.modelbtn.setText("导航前往");
                                holder.modelbtn.setTag(1);
                            } else {
                                holder.thzz_tag.setSelected(true);
                                holder.modelbtn.setVisibility(View.VISIBLE);
                                holder.descText.setText("已到达地磅");
                                holder.descText.setVisibility(View.VISIBLE);
                                holder.modelbtn.setText("扫码称重");
                                holder.modelbtn.setTag(2);
                            }

                        }
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() == 1) {
                        // Status 1 with sub state 1 means weighing is in progress, so the row is
                        // selected and shows a waiting message but no button.
                        if (detailParserBean.getData().getMakecardSub().getState() == 1 && i == 1) {
                            holder.thzz_tag.setSelected(true);
                            holder.descText.setText(detailParserBean.getData().getMakecardSub().getFirstTowbTime()
                                    + " 进入称重区进行称重，装货前称重重量：等待称重中.....");
                            holder.descText.setVisibility(View.VISIBLE);
                            holder.modelbtn.setVisibility(View.GONE);
                        }
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() >= 1) {
                        if (detailParserBean.getData().getMakecardSub().getState() == 1 && i == 1) {
                            holder.thzz_tag.setSelected(false);
                            holder.descText.setText(detailParserBean.getData().getMakecardSub().getFirstTowbTime()
                                    + " 进入称重区进行称重，装货前称重重量："
                                    + detailParserBean.getData().getMakecardSub().getTratWgt());
                            holder.descText.setVisibility(View.VISIBLE);
                            holder.modelbtn.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2: //前往仓库状态
                    // Status 2 with sub state 1 replaces the row title with the warehouse name
                    // from the dispatch list and turns the button into navigation to it (tag 3).
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 2) {
                        if (detailParserBean.getData().getMakecardSub().getState() == 1 && i == 2) {
                            holder.thzz_tag.setSelected(true);
                            holder.thz_title.setText(detailParserBean.getData().getDisplist().getDispLocNoName());
                            holder.descText.setText("请前往" + detailParserBean.getData().getDisplist().getDispLocNoName());
                            holder.descText.setVisibility(View.VISIBLE);
                            holder.modelbtn.setText("导航前往");
                            holder.modelbtn.setVisibility(View.VISIBLE);
                            holder.modelbtn.setTag(3);
                        }
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() == 3) {
                        //到达仓库状态
                        holder.thz_title.setText(detailParserBean.getData().getDisplist().getDispLocNoName());
                        // The button gets tag 7 here, the action for showing the pick-up QR code.
                        holder.descText.setText("您已到达" + detailParserBean.getData().getDisplist().getDispLocNoName() + ",请向仓库工作人员出示您的提货二维码进行提货。");
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.modelbtn.setText("显示提货二维码");
                        holder.modelbtn.setTag(7);
                        holder.modelbtn.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(true);
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() > 3) {
                        // Any status above 3 means loading is done; the row shows the
                        // warehouse-entry and delivery times on two lines and hides its button.
                        holder.thz_title.setText(detailParserBean.getData().getDisplist().getDispLocNoName());
                        holder.descText.setText(detailParserBean.getData().getMakecardSub().getWarehouseTime() + "已进入仓库区，发货员已扫码开始提货。\n"
                                + detailParserBean.getData().getMakecardSub().getDeliverTime() + "已提货并完成装车。");
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.modelbtn.setVisibility(View.GONE);
                        holder.thzz_tag.setSelected(false);
                    }
                    break;
                case 3: //称重状态
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 4) {
                        holder.descText.setText("请前往地磅处进行称重");
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.modelbtn.setText("导航前往");
                        holder.modelbtn.setTag(4);
                        holder.modelbtn.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(true);
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() == 5) {
                        holder.descText.setText("请前往地磅处进行称重");
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.modelbtn.setText("扫码称重");
                        holder.modelbtn.setTag(5);
                        holder.modelbtn.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(true);
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() > 5) {
                        holder.descText.setText(detailParserBean.getData().getMakecardSub().getSecondTowbTime()
                                + "进入称重区进行称重,装货后称重重量：" + detailParserBean.getData().getMakecardSub().getNetWgt());
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(false);
                        holder.modelbtn.setVisibility(View.GONE);
                    }
                    break;
                case 4: //出厂状态
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 6) {
                        holder.modelbtn.setVisibility(View.VISIBLE);
                        holder.descText.setText("请向门岗工作人员出示您的出厂二维码。");
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(true);
                        holder.modelbtn.setText("显示出厂二维码");
                        holder.modelbtn.setTag(6);
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * Only affects row 1, and only when the sub status is 0 and the main state is 1; the change
     * shows once the row is drawn again.
     */
    public void setShowNavBtn(boolean showNavBtn) {
        this.showNavBtn = showNavBtn;
    }

    @Override
    public Object getItem(int i) {
        // Rows carry no item object; the bean held by the adapter is the only data source.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
