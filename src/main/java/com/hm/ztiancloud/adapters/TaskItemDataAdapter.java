/*
 * Renders a task list in which each row shows the task name followed by its actors as @-mentions,
 * a state icon, a completion-date line, and delete and edit buttons. getView styles the row with
 * HTML font tags according to the task state. It passes the clicked row's data item to the delete
 * or edit listener that the caller set. Each row is inflated once per recycled view, with its
 * child views cached in a holder on the view tag.
 */
package com.hm.ztiancloud.adapters;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.TaskItemBean;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.listeners.EventOnItemListener;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.AutoSplitTextView;

public class TaskItemDataAdapter extends BaseAdapter {


    /**
     * getCount reads this without a null check, so it must be non-null while the adapter is
     * attached.
     */
    private TaskItemBean result;
    private TaskItemDataViewHolder holder;


    public TaskItemBean getResult() {
        return result;
    }

    public TaskItemDataAdapter(TaskItemBean result) {
        this.result = result;
    }

    @Override
    public int getCount() {

        // A null data list gives zero rows; otherwise there is one row per task.
        if (result.getData() == null)
            return 0;
        else
            return result.getData().size();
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
            View view = View.inflate(App.getContext(), R.layout.task_item, null);


            holder = new TaskItemDataViewHolder();

            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.taskname = (AutoSplitTextView) view.findViewById(R.id.taskname);
            holder.finishtime = (TextView) view.findViewById(R.id.finishtime);
            holder.item_news_delete = (TextView) view.findViewById(R.id.item_news_delete);
            holder.item_news_edit = (TextView) view.findViewById(R.id.item_news_edit);
            holder.delay = (LinearLayout) view.findViewById(R.id.delay);

            view.setTag(holder);
            convertView = view;
        } else {
            holder = (TaskItemDataViewHolder) convertView.getTag();
        }
        // Binding is skipped entirely when there is no data, and the recycled or new view is
        // returned as is.
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            String sub = "";
            // Appends one @-mention per actor with no separator: actors X and Y turn the suffix
            // into "@X@Y".
            for (TaskListBean.TaskDataBean.TaskActorBean r : result.getData().get(position).getActors()) {
                sub = sub.concat("@").concat(r.getFullName());
            }
            // State 2 draws both the name and the mentions in grey #83888E, sets the
            // taskitemfinish icon and always shows the date line.
            if (result.getData().get(position).getState() == 2) {
                String name = "<font color='#83888E'>" + result.getData().get(position).getName() + sub + "</font>";
                holder.taskname.setText(Html.fromHtml(name));
                holder.icon.setImageResource(R.mipmap.taskitemfinish);
                holder.finishtime.setVisibility(View.VISIBLE);
                if (result.getData().get(position).getActCompTime() == 0) {  // act完成时间 如果 为零 展示 应该完成时间

                    // Both branches format the date as yyyy-MM-dd under the same grey label. Only
                    // the source timestamp differs.
                    String expCompTime = "<font color='#83888E'>完成时间：" + UtilityTool.getDefineDayDateString(result.getData().get(position).getExpCompTime(), "yyyy-MM-dd") + "</font>";
                    holder.finishtime.setText(Html.fromHtml(expCompTime));
                } else {
                    String expCompTime = "<font color='#83888E'>完成时间：" + UtilityTool.getDefineDayDateString(result.getData().get(position).getActCompTime(), "yyyy-MM-dd") + "</font>";
                    holder.finishtime.setText(Html.fromHtml(expCompTime));
                }


            } else if (result.getData().get(position).getState() == 1) {
                // State 1 leaves the name in the default colour and draws only the mentions in
                // #2d4c9e. Any state other than 1 or 2 leaves the name, icon and date line
                // untouched.
                String name = result.getData().get(position).getName() + ("<font color='#2d4c9e'>" + sub + "</font>");
                holder.taskname.setText(Html.fromHtml(name));
                holder.icon.setImageResource(R.mipmap.taskitemyq);
                // The date line appears only when both yqts and expCompTime are positive. With
                // yqts 3, the text ends in （逾期3天） and is drawn in #ec4602. Otherwise the line is
                // hidden.
                if (result.getData().get(position).getYqts() > 0 && result.getData().get(position).getExpCompTime() > 0) {
                    String expCompTime = "<font color='#ec4602'>" + "完成时间：" + UtilityTool.getDefineDayDateString(result.getData().get(position).getExpCompTime(), "yyyy-MM-dd").concat("（逾期" + result.getData().get(position).getYqts() + "天）") + "</font>";
                    holder.finishtime.setText(Html.fromHtml(expCompTime));
                    holder.finishtime.setVisibility(View.VISIBLE);
                } else {
                    holder.finishtime.setVisibility(View.GONE);
                }


            }

            // The row's data item rides in the button's tag, so the click handler reads the item
            // of the row actually clicked, not a captured position.
            holder.item_news_delete.setTag(result.getData().get(position));
            holder.item_news_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskItemBean.TaskItemDataBean temp = (TaskItemBean.TaskItemDataBean) v.getTag();
                    // setDellistener must have been called before any delete click reaches this
                    // line.
                    dellistener.processData(temp);
                }
            });

            holder.item_news_edit.setTag(result.getData().get(position));

            holder.item_news_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskItemBean.TaskItemDataBean temp = (TaskItemBean.TaskItemDataBean) v.getTag();

                    // setEditlistener must have been called before any edit click reaches this
                    // line.
                    editlistener.processData(temp);

                }
            });

        }


        return convertView;
    }

    class TaskItemDataViewHolder {
        ImageView icon;
        AutoSplitTextView taskname;
        TextView finishtime;

        LinearLayout delay;
        TextView item_news_delete;
        TextView item_news_edit;
    }

    /**
     * Callbacks for the edit and delete buttons. Each receives the data item of the row whose
     * button was clicked.
     */
    private EventOnItemListener editlistener;
    private EventOnItemListener dellistener;


    public void setEditlistener(EventOnItemListener editlistener) {
        this.editlistener = editlistener;
    }

    public void setDellistener(EventOnItemListener dellistener) {
        this.dellistener = dellistener;
    }
}
