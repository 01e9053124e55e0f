package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.TodoParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TabZeroWarningDataAdapter extends BaseAdapter {


    /**
     * 是否限制五条信息
     */
    private boolean limit = true;


    public void setTodobean(TodoParserBean todobean) {
        this.todobean = todobean;
    }

    private TodoParserBean todobean;
    private TabZeroWarningViewHolder holder;

    public TabZeroWarningDataAdapter(TodoParserBean todobean) {
        this.todobean = todobean;
    }

    public TodoParserBean getTodobean() {
        return todobean;
    }

    @Override
    public int getCount() {
        // A null bean or a null data list yields an empty list rather than an exception.
        if (todobean == null || todobean.getData() == null) {
            return 0;
        }

        // With the limit on, eight items give 5 and four items give 4. With the limit off, all
        // eight are counted.
        if (todobean != null && todobean.getData() != null && todobean.getData().size() >= 5 && limit) {
            return 5;
        } else
            return todobean.getData().size();

    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            View view = View.inflate(App.getContext(), R.layout.tabzero_warning_listitem, null);
            holder = new TabZeroWarningViewHolder();

            holder.lay = (LinearLayout) view.findViewById(R.id.lay);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.Nums = (TextView) view.findViewById(R.id.Nums);

            view.setTag(holder);
            convertView = view;
        } else {
            holder = (TabZeroWarningViewHolder) convertView.getTag();
        }

        // There is no null check here, so this line relies on getCount having returned a nonzero
        // count, which needs both the bean and its data to be non-null.
        TodoParserBean.TodoParserDataItemBean bean = todobean.getData().get(position);

        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(bean.getIcon()), holder.icon, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
        holder.name.setText(bean.getMsg());

        // The ts string is parsed with the yyyy-MM-dd HH:mm:ss pattern into milliseconds and then
        // reformatted. Entries from today show HH:mm in the Nums view, and older ones show MM/dd.
        long date = UtilityTool.getDefineTimeLong(bean.getTs(), "yyyy-MM-dd HH:mm:ss");
        String bTimeString = UtilityTool.getDefineDayDateString(date, "yyyy-MM-dd");
        String today = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd");
        String timeString = UtilityTool.getDefineDayDateString(date, "HH:mm");
        if (bTimeString.equals(today)) {
            holder.Nums.setText(timeString);
        } else {
            String tim = UtilityTool.getDefineDayDateString(date, "MM/dd");
            holder.Nums.setText(tim);
        }
        return convertView;
    }


    class TabZeroWarningViewHolder {
        LinearLayout lay;
        ImageView icon;
        TextView name;
        TextView Nums;
    }

    /**
     * With the limit off, getCount returns the full list size. The list only redraws with the new
     * count after the data set is reported as changed.
     */
    public void setLimit(boolean limit) {
        this.limit = limit;
    }
}
