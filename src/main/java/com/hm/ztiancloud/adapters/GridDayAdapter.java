/*
 * Draws one month as a 7-column calendar grid for booking. The weekday of the 1st comes from
 * UtilityTool.getWeekDay on getDate() + "月01日", and position p maps to day index p - weekDay + 1,
 * so weekDay 1 puts the 1st in the first cell. getCount rounds the cells up to 4, 5 or 6 full
 * rows; getView colours each day by whether it is full or in range, marks seldate and appointDate,
 * and shows a birthday label. getItem returns the day object, or null for padding cells.
 */
package com.hm.ztiancloud.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CakeCalendarParser;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

import java.text.DecimalFormat;

public class GridDayAdapter extends BaseAdapter {

    private GridViewHolder holder;
    private CakeCalendarParser.CakeCalendarDataParser data;
    private String seldate;
    private String appointDate;
    private DecimalFormat df =   new DecimalFormat("##");

    public GridDayAdapter(CakeCalendarParser.CakeCalendarDataParser data, String appointDate, String seldate) {
        this.data = data;
        this.appointDate = appointDate;
        this.seldate = seldate;
    }

    @Override
    public int getCount() {
        if (data.getDay().size() > 0) {
            int weekDay = UtilityTool.getWeekDay(data.getDate().concat("月01日"));

            // Cells needed = days + weekDay - 1. For 31 days with weekDay 7, that is 37, which is
            // over 35, so 42 cells. For 30 days with weekDay 3, it is 32, so 35 cells. The 28 case
            // needs days + weekDay - 1 <= 28.
            if (data.getDay().size() + weekDay - 1 > 35) {
                return 42;
            } else if (data.getDay().size() + weekDay - 1 <= 28) {
                return 28;
            } else {
                return 35;
            }
        } else {
            // A month with no days gives an empty grid.
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        int weekDay = UtilityTool.getWeekDay(data.getDate().concat("月01日"));

        // Example with weekDay 3: positions 0 and 1 return null, position 2 returns day index 0.
        if (position < data.getDay().size() + weekDay - 1) {
            int index = position - weekDay + 1;
            if (index >= 0) {
                return data.getDay().get(index);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.grid_day_item, null);
            holder = new GridViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        int paddingleft = 1;
        int paddingright = 1;
        int paddingtop = 1;
        int paddingbottom = 1;
        // 最后一列
        if (position % 7 == 6 && position / 7 < this.getCount() / 7 - 1) {
            paddingbottom = 0;
        } else if (position / 7 == this.getCount() / 7 - 1 && position < this.getCount() - 1) {
            // 最后一行
            paddingright = 0;
        } else if (position == this.getCount() - 1) {
            // 最后一个
        } else {
            // 都去除
            paddingright = 0;
            paddingbottom = 0;
        }
        convertView.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);

        // 1号之前空出 weekDay - 1 个格子
        int weekDay = UtilityTool.getWeekDay(data.getDate().concat("月01日"));

        // Reset on every bind because a recycled cell may still carry a selection or booking
        // colour.
        holder.name.setBackgroundColor(Color.TRANSPARENT);
        if (data.getDay().size() > 0) {
            // The cells before the 1st stay blank.
            if (position < weekDay - 1) {
                holder.name.setText("");
            } else if (position < data.getDay().size() + weekDay - 1) {
                // The day is zero-padded to two digits because getDate() + "-" + day is compared
                // as text against seldate and appointDate.
                String day = String.format("%02d", data.getDay().get(position - weekDay + 1).getDay());
                holder.name.setText(day);//设置显示日期
                //根据满不满和有没有过设置颜色
                if (data.getDay().get(position - weekDay + 1).isFull()) {
                    holder.name.setText("满");
                    holder.name.setTextColor(App.getContext().getResources().getColor(R.color.colorWelcomOrange));//已满
                } else if (!data.getDay().get(position - weekDay + 1).isRange()) {
                    holder.name.setTextColor(App.getContext().getResources().getColor(R.color.colorline));//没有过
                } else {
                    holder.name.setTextColor(App.getContext().getResources().getColor(R.color.commoncolor));//可预约
                }
                // The selection sets white text over the other colours. The appointDate background,
                // applied after it, wins when both dates match.
                if (data.getDate().concat("-").concat(day).equals(seldate)) {//已选中
                    holder.name.setBackgroundColor(App.getContext().getResources().getColor(R.color.dayselected));//以选择的日期
                    holder.name.setTextColor(Color.WHITE);
                }
                //预约的其他日的时间
                if (data.getDate().concat("-").concat(day).equals(appointDate)) {
                    holder.name.setBackgroundColor(App.getContext().getResources().getColor(R.color.colorPageColor));
                }
                // Only month and day are compared, so the label appears whenever the grid text for
                // a cell ends with the login user's birthday; it is set last and replaces both the
                // day number and "满", while the colours set above stay.
                String birthDataString = UtilityTool.getDefineDayDateString(
                        UtilityTool.getLoginParserBean().getData().getBirthday(), "MM-dd");
                if (data.getDate().concat("-").concat(day).contains(birthDataString)) {
                    holder.name.setText("生日");
                }
            } else {
                // Cells after the last day of the month stay blank.
                holder.name.setText("");
            }
        }

        return convertView;
    }

    class GridViewHolder {
        TextView name;
    }
}
