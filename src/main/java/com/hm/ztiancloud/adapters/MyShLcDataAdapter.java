/*
 * Fills a fixed four-row delivery progress timeline from one GysShDetailParserBean. Each row first
 * gets its stage label from thz_xch, a neutral grey tag, and a hidden title and description.
 * getView then reads the lading bill state ("0", "1" or "2"), the load number and the gate-card
 * in/out times. From these it marks rows as passed (whitegray, unselected) or current (whitejs,
 * selected) and fills in their text. The bean comes from the constructor or setDetailParserBean,
 * and rows only change when the list rebinds them.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.GysShDetailParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class MyShLcDataAdapter extends BaseAdapter {

    /**
     * May be null; getView then shows only the neutral labels for all four rows.
     */
    private GysShDetailParserBean detailParserBean;//收货详情bean
/**
 * Scratch reference shared by every getView call; it only points at the holder of the row
 * currently being bound.
 */
private ViewHolder holder;
    public MyShLcDataAdapter( GysShDetailParserBean result){
        this. detailParserBean = result;
    }

    /**
     * Replacing the bean redraws nothing by itself; rows already on screen keep the old state
     * until the list rebinds them, for example after notifyDataSetChanged.
     */
    public void setDetailParserBean(GysShDetailParserBean detailParserBean) {
        this.detailParserBean = detailParserBean;
    }

    /**
     * Stage labels in row order; getView indexes this by position, so its length must match
     * getCount().
     */
    private String[] thz_xch ={"待装货","已装货，运输中","送货中","已完成"};

    @Override
    public int getCount() {
        // Fixed at four to match thz_xch, so the timeline always has the same rows whatever the
        // bean holds.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not backed by item objects: every position yields a null item and id 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            // A row is inflated only when the list has no recycled view to reuse; the holder is
            // stored as the tag so later calls skip the findViewById lookups.
            convertView =  View.inflate(App.getContext(), R.layout.thlc_item,null);

            holder = new ViewHolder();
            holder.line = convertView.findViewById(R.id.line);
            holder.thzz_tag = convertView.findViewById(R.id.thzz_tag);
            holder.thz_title = convertView.findViewById(R.id.thz_title);
            holder.jc_des = convertView.findViewById(R.id.jc_des);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row keeps whatever its previous position set, so the label, grey background
        // and hidden title/description are reset here before any state-specific styling.
        holder.thzz_tag.setText(thz_xch[position]);
        holder.thz_title.setText(thz_xch[position]);
        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_darkgray));
        holder.thz_title.setVisibility(View.INVISIBLE);//标题
        holder.jc_des.setVisibility(View.INVISIBLE);//描述
        // The connector line is hidden on the last row so the timeline ends at the final stage.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        if (detailParserBean!=null){//只有非空 才能展示
            // getData() and getState() are dereferenced without checks below, so both must be
            // non-null once the bean and lading bill exist.
            if (detailParserBean.getData().getLadingBill()!=null){//详情只有非空才能操作
                switch (position) {
                    case 0:
                        // State "0" makes the first row current. An empty load number means the
                        // driver has not loaded yet; otherwise loading is done but the driver has
                        // not entered the plant.
                        if (detailParserBean.getData().getLadingBill().getState().equals("0")){
                            if (detailParserBean.getData().getLadingBill().getState().equals("0")&&position==0){
                                if (UtilityTool.isNull(detailParserBean.getData().getLadingBill().getLoadNum())) {//未装货
                                    holder.jc_des.setText("您的送货人/司机还未装货");
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.thzz_tag.setSelected(true);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                holder.thz_title.setVisibility(View.VISIBLE);
                            }else {
                                holder.jc_des.setText("您的送货人/司机装货完成，还未进入厂区");
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.thzz_tag.setSelected(true);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                holder.thz_title.setVisibility(View.VISIBLE);
                            }

                        }else{
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.jc_des.setText(detailParserBean.getData().getLadingBill().getSendPreTime()+"送货单信息已推动\n给您选择的送货人/司机，由送货人/司\n机完成装货和送货。");
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                            holder.jc_des.setVisibility(View.VISIBLE);
                        }}else{
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.jc_des.setText(detailParserBean.getData().getLadingBill().getSendPreTime()+"送货单信息已推动\n给您选择的送货人/司机，由送货人/司机完成装货和送货。");
                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                        }
                        break;
                    case 1:
                        // With state "0", the second row is also marked current, but only while
                        // the load number is empty; once a load number exists it keeps the neutral
                        // look. Example: state "0" with a load number makes row 0 current and
                        // leaves rows 1 to 3 grey.
                        if (detailParserBean.getData().getLadingBill().getState().equals("0")){
                            if (detailParserBean.getData().getLadingBill().getState().equals("0")&&position==1&& UtilityTool.isNull(detailParserBean.getData().getLadingBill().getLoadNum())){
                                holder.thzz_tag.setSelected(true);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                holder.jc_des.setText("您的送货人/司机正前往送货，预计时间："+detailParserBean.getData().getLadingBill().getSendPreTime());
                                holder.jc_des.setVisibility(View.VISIBLE);

                                holder.thz_title.setVisibility(View.VISIBLE);
                        }}else{

                            if (!detailParserBean.getData().getLadingBill().getState().equals("0")&&!detailParserBean.getData().getLadingBill().getState().equals("0")&&position==1){

                            // Past state "0", the gate-card in-time decides the second row. If it
                            // is set, the truck has entered, so transport is passed; if it is
                            // missing, transport is the current stage. Both texts read send time,
                            // then load number and meter unit.
                            if (detailParserBean.getData().getMakecardMain()!=null&&UtilityTool.isNotNull(detailParserBean.getData().getMakecardMain().getInTime())){
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                                holder.thzz_tag.setSelected(false);

                                holder.jc_des.setText(detailParserBean.getData().getLadingBill().getSendPreTime()+"司机已完成装货，装车数量："+detailParserBean.getData().getLadingBill().getLoadNum()+detailParserBean.getData().getLadingBill().getMeterUnit()+","+"运输中");
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.thz_title.setVisibility(View.VISIBLE);
                            }else {
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                holder.thzz_tag.setSelected(true);
                                holder.jc_des.setText(detailParserBean.getData().getLadingBill().getSendPreTime()+"司机已完成装货，装车数量："+detailParserBean.getData().getLadingBill().getLoadNum()+detailParserBean.getData().getLadingBill().getMeterUnit()+","+"运输中");
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.thz_title.setVisibility(View.VISIBLE);
                            }

                        }}
                        break;
                    case 2:
                        // State "1" makes the third row current only once the in-time is recorded;
                        // otherwise the row stays neutral. Example: state "1" with an in-time
                        // shows rows 0 and 1 passed, row 2 current and row 3 grey.
                        if (detailParserBean.getData().getLadingBill().getState().equals("1")){
                            if (detailParserBean.getData().getMakecardMain()!=null&&UtilityTool.isNotNull(detailParserBean.getData().getMakecardMain().getInTime())&&detailParserBean.getData().getLadingBill().getState().equals("1")&&position==2){
                                holder.thzz_tag.setSelected(true);
                                holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                                if (detailParserBean.getData().getMakecardMain()!=null){
                                    holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getInTime()+"司机已进入送货厂区，送货中");
                                    }
                                holder.jc_des.setVisibility(View.VISIBLE);
                                holder.thz_title.setVisibility(View.VISIBLE);
                            }

                        }else if (detailParserBean.getData().getLadingBill().getState().equals("2")){
                            // State "2" replaces the row title with the location name and shows
                            // this stage as passed; this override is why the title text is reset
                            // at the top for recycled rows.
                            holder.thz_title.setText(detailParserBean.getData().getLadingBill().getLocName());
                            if (detailParserBean.getData().getMakecardMain()!=null){
                            holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getInTime()+"司机已进入送货厂区：，送货中");
                            }

                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitegray));
                            holder.thzz_tag.setSelected(false);
                        }
                        break;
                    case 3:
                        // Only state "2" styles the final row, marking it current and using the
                        // gate-card out-time when a gate card exists.
                        if (detailParserBean.getData().getLadingBill().getState().equals("2")){
                            if (detailParserBean.getData().getMakecardMain()!=null){
                                holder.jc_des.setText(detailParserBean.getData().getMakecardMain().getOutTime()+"司机已离开厂区");
                            }

                            holder.jc_des.setVisibility(View.VISIBLE);
                            holder.thz_title.setVisibility(View.VISIBLE);
                            holder.thzz_tag.setSelected(true);
                            holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_whitejs));
                        }
                        break;
                }
            }
        }


        return convertView;
    }

    /**
     * Caches one row's child views so rebinding does not search the layout again.
     */
    class ViewHolder {
        ImageView icon;
        TextView thzz_tag;
        TextView thz_title;
        TextView jc_des;
        View line;
    }
}
