/*
 * Shows the pickup steps of one order held in a KhFhDetailParserBean as list rows. getCount picks
 * a five-row or three-row sequence from the displist isBound flag, and getView labels each row
 * from the matching array, resets the recycled row to its layout defaults, then restyles it from
 * the order's state. Rows are split first on the ladingBill isOffline flag, then on makecardMain
 * being present, and inside each case on makecardSub status and state codes. A selected tag with
 * the half_circle_whitejs background marks the current step, an unselected half_circle_whitegray
 * tag marks a passed step, and a row no branch matches keeps the dark gray tag with its title and
 * description hidden.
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
import com.hm.ztiancloud.domains.KhFhDetailParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

/**
 * 我的提货流程
 */
public class MyThLcDataAdapter extends BaseAdapter {
    /**
     * Labels for the five rows shown when isBound is "1" or "2". The length must stay equal to
     * what getCount returns for that case, because getView indexes this array by row position.
     */
    private String[] thz_xch = new String[]{"进入厂区", "前去称重", "仓库提货", "前去称重", "离开厂区"};
    /**
     * Labels for the three rows shown for any other isBound value. Its length likewise has to
     * match getCount, or getView would index past its end.
     */
    private String[] thz_wch = new String[]{"进入厂区", "仓库提货", "离开厂区"};
    /**
     * This bean is the only source of row content. getCount and getView read it on every call, so
     * it must already hold non-null data and displist before the list asks for rows.
     */
    private KhFhDetailParserBean detailParserBean;

    /**
     * Keeps the given bean by reference and builds no rows here. All work happens later, when the
     * list calls getCount and getView.
     */
    public MyThLcDataAdapter(KhFhDetailParserBean result) {

        this.detailParserBean = result;


    }
   /**
    * Replaces the bean without notifying the list, so the owner has to call notifyDataSetChanged
    * afterwards. The row count can also switch between 3 and 5 after a swap.
    */
   public void setDetailParserBean(KhFhDetailParserBean detailParserBean) {
        this.detailParserBean = detailParserBean;
    }

    @Override
    public int getCount() {
        // isBound "1" or "2" selects the longer sequence, so isBound "2" gives 5 rows and "0"
        // gives 3. getView repeats this same test, so the two must change together.
        if (detailParserBean.getData().getDisplist().getIsBound().equals("1") || detailParserBean.getData().getDisplist().getIsBound().equals("2")) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * Rows have no backing item objects. Everything a row shows comes from the bean and its
     * position, so getItem and getItemId return fixed values.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Shared field reassigned by each getView call. It points at the current row's holder only
     * while that call runs; each row keeps its own holder as its view tag.
     */
    private ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // A new row is inflated with the application context and no parent. The text colors
            // and backgrounds are captured right after inflation, before any styling, so they hold
            // the layout's defaults.
            view = View.inflate(App.getContext(), R.layout.thlc_item, null);
            holder = new ViewHolder();
            holder.line = view.findViewById(R.id.line);
            holder.thzz_tag = (TextView) view.findViewById(R.id.thzz_tag);
            holder.thz_title = (TextView) view.findViewById(R.id.thz_title);
            holder.jc_des = (TextView) view.findViewById(R.id.jc_des);
            holder.titleColors = holder.thz_title.getTextColors();
            holder.desColors = holder.jc_des.getTextColors();
            // Backgrounds are kept as ConstantState rather than Drawable. Each reset can then
            // build a new Drawable with newDrawable instead of attaching one Drawable object to
            // several views.
            holder.titleBg = holder.thz_title.getBackground() == null ? null : holder.thz_title.getBackground().getConstantState();
            holder.desBg = holder.jc_des.getBackground() == null ? null : holder.jc_des.getBackground().getConstantState();
            view.setTag(holder);
        } else {
            // A recycled row still carries styling from whatever position it showed before, which
            // is why the reset block below runs before any branch logic.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;

        }

        // The tag and the title get the same label from the array that matches getCount. Some
        // branches below later replace the title with the warehouse name from displist.
        if (detailParserBean.getData().getDisplist().getIsBound().equals("1") || detailParserBean.getData().getDisplist().getIsBound().equals("2")) {
            holder.thzz_tag.setText(thz_xch[position]);//绑车
            holder.thz_title.setText(thz_xch[position]);
        } else {
            holder.thzz_tag.setText(thz_wch[position]);
            holder.thz_title.setText(thz_wch[position]);
        }
        // Reset block: dark gray unselected tag, layout-default colors and backgrounds, and hidden
        // title and description. A row whose state no branch matches stays like this and shows
        // only its tag label.
        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_darkgray));
        holder.thzz_tag.setSelected(false);
        holder.thz_title.setTextColor(holder.titleColors);
        holder.jc_des.setTextColor(holder.desColors);
        holder.thz_title.setBackground(holder.titleBg == null ? null : holder.titleBg.newDrawable());
        holder.jc_des.setBackground(holder.desBg == null ? null : holder.desBg.newDrawable());
        holder.thz_title.setVisibility(View.INVISIBLE);
        holder.jc_des.setVisibility(View.INVISIBLE);
        // The connecting line is hidden only under the last row: position 4 of 5, or position 2 of
        // 3.
        if(position==getCount()-1){
            holder.line.setVisibility(View.INVISIBLE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
//判断是不是线下提货
        if (detailParserBean != null && detailParserBean.getData() != null &&
                detailParserBean.getData().getLadingBill() != null && detailParserBean.getData().getLadingBill().getIsOffline().equals("1")) {
            //如果是线下提货

            if (detailParserBean.getData().getDisplist().getIsBound().equals("1") || detailParserBean.getData().getDisplist().getIsBound().equals("2")) {
                // Offline five-step case, reached when ladingBill exists and its isOffline equals
                // "1". Positions 0 to 3 all get the passed look (white gray tag, fixed colors,
                // fixed description) whatever the makecard data says.
                if (position == 0 || position == 1 || position == 2||position==3) {
                    holder.jc_des.setText("～～～～～～～～～～～～～");
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.thz_title.setTextColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.jc_des.setTextColor(App.getContext().getResources().getColor(R.color.colordes));
                    holder.thz_title.setBackgroundColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.thz_title.setTextColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.jc_des.setBackgroundColor(App.getContext().getResources().getColor(R.color.colordes));
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                    holder.thzz_tag.setSelected(false);
                } else if (position == 4) {
                    // The final row of the offline five-step sequence is always shown as the
                    // current step, with a selected tag and the half_circle_whitejs background.
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.thzz_tag.setSelected(true);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));

                    // Default text for the final row. It is overwritten with the exit time when
                    // makecardMain exists, so a missing makecardMain leaves this instruction on
                    // screen.
                    holder.jc_des.setText("请向门岗工作人员出示您的出厂二维码。");
                    if (detailParserBean.getData().getMakecardMain() != null) {
                        holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getOutTime() + "已完成提货，离开厂区，祝您一路顺风！");
                    }
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.jc_des.setEnabled(true);
                }
            } else {
                // Offline three-step case: positions 0 and 1 are styled as passed steps with a
                // fixed description, and position 2 is the current step.
                if (position == 0 || position == 1) {
                    holder.jc_des.setText("～～～～～～～～44444～～～");
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);

                    holder.thzz_tag.setSelected(false);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                    holder.thz_title.setTextColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.jc_des.setTextColor(App.getContext().getResources().getColor(R.color.colordes));
                    holder.thz_title.setBackgroundColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.thz_title.setTextColor(App.getContext().getResources().getColor(R.color.colortitle));
                    holder.jc_des.setBackgroundColor(App.getContext().getResources().getColor(R.color.colordes));


                } else if (position == 2) {
                    holder.jc_des.setText("请向门岗工作人员出示您的出厂二维码。");
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.thz_title.setVisibility(View.VISIBLE);
                    holder.thzz_tag.setSelected(true);
                    holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));

                    if (detailParserBean.getData().getMakecardMain() != null) {
                        // Same exit message as the five-step case, but passed through
                        // Html.fromHtml, so any HTML markup in the out time is rendered rather
                        // than shown literally.
                        holder.jc_des.setText(Html.fromHtml(detailParserBean.getData().getMakecardMain().getOutTime() + "已完成提货，离开厂区，祝您一路顺风！"));
                    }
                    holder.jc_des.setVisibility(View.VISIBLE);
                    holder.jc_des.setEnabled(true);

                }
            }


        } else if (detailParserBean != null && detailParserBean.getData().getMakecardMain() != null) {
        //在线提货
            if (!detailParserBean.getData().getDisplist().getIsBound().equals("1") && !detailParserBean.getData().getDisplist().getIsBound().equals("2")) {
                // Online three-step case, reached only when the offline test fails and
                // makecardMain exists; if makecardMain is null, every row keeps the reset look.
                // Row 0 is the current "not entered" step only when makecardSub status is 0 and
                // makecardMain state is 0. Otherwise it shows the in-time.
                if (position == 0) {
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 0) {
                        if (detailParserBean.getData().getMakecardMain().getState() == 0 && position == 0) {
                            holder.jc_des.setText("您的提货人/司机还未进厂。");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.thz_title.setVisibility(View.VISIBLE);
                        } else {

                            holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getInTime() + "您的提货人/司机已进入厂区");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any nonzero makecardSub status means the entry step is passed, so the
                        // tag gets the white gray background and stays unselected.
                        holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getInTime() + "您的提货人/司机已进入厂区");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.thzz_tag.setSelected(false);
                    }
                } else if (position == 1) {
                    // Row 1 is the warehouse step. Below status 3 it only shows text when
                    // makecardMain state is 1; status 3 marks it current; above 3 it is passed and
                    // shows the warehouse and deliver times. Example: with status 3, row 0 is
                    // passed via the nonzero-status branch, row 1 is current, and row 2 stays
                    // hidden because it needs status 4.
                    if (detailParserBean.getData().getMakecardSub().getStatus() < 3) {
                        if (detailParserBean.getData().getMakecardMain().getState() == 1 && position == 1) {

                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            // The title is swapped for the warehouse name from displist, so the
                            // array label serves only as the default for this row.
                            holder.thz_title.setText(detailParserBean.getData().getDisplist().getDispLocNoName());
                            holder.jc_des.setText("您的提货人/司机正在前往仓库：" + detailParserBean.getData().getDisplist().getDispLocNoName());
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (detailParserBean.getData().getMakecardSub().getStatus() == 3) {

                            holder.thz_title.setText(detailParserBean.getData().getDisplist().getDispLocNoName());
                            holder.jc_des.setText("您的提货人/司机已到达" + detailParserBean.getData().getDisplist().getDispLocNoName() + ",开始提货。");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);

                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));

                        } else if (detailParserBean.getData().getMakecardSub().getStatus() > 3) {
                            holder.thz_title.setText(detailParserBean.getData().getDisplist().getDispLocNoName());
                            holder.jc_des.setText(detailParserBean.getData().getMakecardSub().getWarehouseTime() + "您的提货人/司机已进入仓库区，开始提货。\n" + detailParserBean.getData().getMakecardSub().getDeliverTime() + "已提货并完成装车。");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                        }
                    }
                } else if (position == 2) {
                    // Row 2 changes only once makecardSub status is 4. makecardMain state 2 then
                    // shows the finished exit message with the out time; any other state shows the
                    // ready-to-exit text; both mark the row current.
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 4) {


                        if (detailParserBean.getData().getMakecardMain().getState() == 2 || detailParserBean.getData().getMakecardSub().getStatus() == 2) {
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.jc_des.setText("电子质保书已生成\n" + detailParserBean.getData().getMakecardMain().getOutTime() + "您的提货人/司机已完成提货，离开厂区！");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                        } else {
                            holder.jc_des.setText("提货完成，准备出厂。");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        }
                    }

                }
            } else {
                // Online five-step case (isBound "1" or "2"). The two extra rows, 1 and 3, share
                // one label in the array and report the first and second weighings. Row 0 uses the
                // same status 0 / state 0 test as the three-step case for the current "not
                // entered" step.
                if (position == 0) {
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 0) {
                        if (detailParserBean.getData().getMakecardMain().getState() == 0 && position == 0) {
                            holder.jc_des.setText("您的提货人/司机还未进入厂区");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.thz_title.setVisibility(View.VISIBLE);
                        } else {

                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getInTime() + "已进入厂区");
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                            holder.jc_des.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A nonzero status here sets only text and visibility, so the tag keeps
                        // the dark gray background from the reset block rather than the white gray
                        // one.
                        holder.thz_title.setVisibility(View.VISIBLE);

                        holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getInTime() + "已进入厂区");
                        holder.jc_des.setVisibility(View.VISIBLE);


                    }
                } else if (position == 1) {
                    // Row 1 has three cases. Status 0 with makecardMain state 1 is the current
                    // "heading there" step. Status 1 shows waiting with the first towb time.
                    // Higher statuses show it passed with a weight. The two nonzero cases also
                    // need makecardSub state 1, or the row keeps the reset look.
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 0) {
                        if (detailParserBean.getData().getMakecardMain().getState() == 1) {
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.jc_des.setText("您的提货人/司机正前往称重区进行称重");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                        }
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() == 1) {
                        if (detailParserBean.getData().getMakecardSub().getState() == 1 && position == 1) {
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.jc_des.setText(detailParserBean.getData().getMakecardSub().getFirstTowbTime() + "您的提货人/司机已到达称重区进行称重：等待称重中.....");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                        }
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() >= 1) {
                        if (detailParserBean.getData().getMakecardSub().getState() == 1 && position == 1) {
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                            // The value from getTratWgt goes through UtilityTool.getKg2T before
                            // the unit text is appended.
                            holder.jc_des.setText(detailParserBean.getData().getMakecardSub().getFirstTowbTime() + " 您的提货人/司机进入称重区进行称重，装货前称重重量：" + UtilityTool.getKg2T(detailParserBean.getData().getMakecardSub().getTratWgt()) + "吨");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                        }

                    }
                } else if (position == 2) {
                    // Row 2 is the warehouse step. Status 2 with makecardSub state 1 is "heading
                    // there", status 3 is current at the warehouse, and above 3 it is passed with
                    // the warehouse and deliver times.
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 2) {
                        if (detailParserBean.getData().getMakecardSub().getState() == 1 && position == 2) {
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.thz_title.setText(detailParserBean.getData().getDisplist().getDispLocNoName());
                            holder.jc_des.setText(" 您的提货人/司机正在前往仓库：" + detailParserBean.getData().getDisplist().getDispLocNoName());
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                        }
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() == 3) {


                        holder.thz_title.setText(detailParserBean.getData().getDisplist().getDispLocNoName());
                        holder.jc_des.setText("您的提货人/司机已经到达库区：" + detailParserBean.getData().getDisplist().getDispLocNoName() + ",开始提货。");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);

                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));


                    } else if (detailParserBean.getData().getMakecardSub().getStatus() > 3) {
                        holder.thz_title.setText(detailParserBean.getData().getDisplist().getDispLocNoName());
                        holder.jc_des.setText(detailParserBean.getData().getMakecardSub().getWarehouseTime() + "已进入仓库区，发货员已扫码开始提货。\n" + detailParserBean.getData().getMakecardSub().getDeliverTime() + "已提货并完成装车。");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.thzz_tag.setSelected(false);
                    }
                } else if (position == 3) {


                    // Row 3 is the second weighing. Statuses 4 and 5 both mark it current with
                    // different text. Above 5 it is passed and shows the second towb time and
                    // getNetWgt through getKg2T. Example: with status 5 and makecardSub state 1,
                    // rows 0 to 2 show passed text, row 3 is current, and row 4 stays hidden.
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 4) {
                        holder.jc_des.setText("您的提货人/司机正在前往称重区");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);
                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() == 5) {
                        holder.jc_des.setText("您的提货人/司机已进入称重区进行称重");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);

                        holder.thzz_tag.setSelected(true);
                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                    } else if (detailParserBean.getData().getMakecardSub().getStatus() > 5) {

                        holder.jc_des.setText(detailParserBean.getData().getMakecardSub().getSecondTowbTime() + "进入称重区进行称重,装货后称重重量：" + UtilityTool.getKg2T(detailParserBean.getData().getMakecardSub().getNetWgt()) + "吨");
                        holder.jc_des.setVisibility(View.VISIBLE);
                        holder.thz_title.setVisibility(View.VISIBLE);

                        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                        holder.thzz_tag.setSelected(false);

                    }

                } else if (position == 4) {
                    // Row 4 is filled only at status 6. makecardMain state 2 shows the finished
                    // message with the out time; any other state shows the ready-to-exit text;
                    // both mark the row current.
                    if (detailParserBean.getData().getMakecardSub().getStatus() == 6) {


                        if (detailParserBean.getData().getMakecardMain().getState() == 2 || detailParserBean.getData().getMakecardSub().getStatus() == 2) {
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.jc_des.setText("电子质保书已生成\n" + detailParserBean.getData().getMakecardMain().getOutTime() + "已完成提货，离开厂区，祝您一路顺风！");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);

                        } else {
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                            holder.jc_des.setText("提货完成，准备出厂。");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }

        }
        // The same view is returned whether it was inflated or recycled. The tag set at inflation
        // keeps its holder attached for the next reuse.
        return view;
    }

    /**
     * Caches the row's child views plus the default colors and background states captured at
     * inflation. Each reuse can then restore them without looking the views up again.
     */
    class ViewHolder {
        TextView thzz_tag;
        TextView thz_title;
        TextView jc_des;
        View line;
        ImageView icon;
        /**
         * Text colors read from the layout at inflation. They are reapplied on every bind, so
         * colors set for a previous position don't carry over to this one.
         */
        ColorStateList titleColors;
        ColorStateList desColors;
        /**
         * Null when the layout gives no background. The reset then clears the background instead
         * of calling newDrawable.
         */
        Drawable.ConstantState titleBg;
        Drawable.ConstantState desBg;
    }

}
