/*
 * Feeds a list with at most three articles from a LatestArticleParserBean, showing each one's
 * image, publisher name, title and a publish-time label. getView inflates a row only when no
 * recycled view is passed in, and keeps the row's child views in a holder stored as the view tag,
 * so later calls only rebind text and image. The bean can be replaced through
 * setLatestArticleParserBean. getItem returns null and getItemId returns 0, so rows are reached
 * only by position.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.LatestArticleParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TabZeroPublicDataAdapter extends BaseAdapter {

    /**
     * Source of the rows. While it or its data list is null, getCount reports zero and getView
     * binds nothing.
     */
    private LatestArticleParserBean latestArticleParserBean;
    /**
     * Holds the row being bound. It is reassigned on every getView call, so it means something
     * only inside that call.
     */
    private TabZeroPublicViewHolder holder;

    public TabZeroPublicDataAdapter(LatestArticleParserBean latestArticleParserBean) {
        this.latestArticleParserBean = latestArticleParserBean;
    }

    @Override
    public int getCount() {
        //重要输入限制三条信息
        if (latestArticleParserBean != null && latestArticleParserBean.getData() != null) {
            // Caps the row count at three whatever the list size: seven articles give 3, two
            // articles give 2.
            if (latestArticleParserBean.getData().size() > 3) {
                return 3;
            } else {
                return latestArticleParserBean.getData().size();
            }
        }
        return 0;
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
        // A new row is inflated only when no recycled view is given. The holder goes into the view
        // tag so that the findViewById lookups run once per row view.
        if (convertView == null) {
            View view = View.inflate(App.getContext(), R.layout.tabzeroserve_listitem, null);
            holder = new TabZeroPublicViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.date = (TextView) view.findViewById(R.id.date);

            view.setTag(holder);
            convertView = view;
        } else {
            holder = (TabZeroPublicViewHolder) convertView.getTag();
        }
        if (latestArticleParserBean != null && latestArticleParserBean.getData() != null) {

            LatestArticleParserBean.LatestArticleParserItemBean bean = latestArticleParserBean.getData().get(position);
            // The stored image path is turned into a URL by UtilityTool.getImageUrl before the
            // loader fetches it into the icon with the normal display options.
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(bean.getImg()), holder.icon, LoadLocalImageUtil.getInstance().getOptionsnormal());
            holder.content.setText(bean.getTitle());
            holder.name.setText(bean.getPaName());
            // The publish time and the current time are both formatted as yyyy-MM-dd and compared
            // as strings. An article published today at 09:30 shows 09:30, and one from any other
            // day shows its MM/dd form.
            String bTimeString = UtilityTool.getDefineDayDateString(bean.getPublishTime(), "yyyy-MM-dd");
            String today = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd");
            String yestoday = UtilityTool.getDefineDayDateString(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyy-MM-dd");
            String timeString = UtilityTool.getDefineDayDateString(bean.getPublishTime(), "HH:mm");
            if (bTimeString.equals(today)) {
                holder.date.setText(timeString);
            } else {
                String tim = UtilityTool.getDefineDayDateString(bean.getPublishTime(), "MM/dd");
                holder.date.setText(tim);
            }
        }
        return convertView;
    }

    public void setLatestArticleParserBean(LatestArticleParserBean latestArticleParserBean) {
        this.latestArticleParserBean = latestArticleParserBean;
    }

    class TabZeroPublicViewHolder {
        ImageView icon;
        TextView name;
        TextView content;
        TextView msgNums;
        TextView date;
    }

}
