/*
 * Drives the home tab list. Row 0 is a header built from selectedServParserBean: today's date and
 * weekday, a pager of ad images, a grid of services and a scrolling strip of latest articles. Row
 * 1 appears only when the logged-in user's auth state is 10 and is a static layout.
 * getItemViewType returns the position itself, so the list can hold at most two rows, matching
 * getViewTypeCount. setSelectedServParserBean and the grid click listener must both be set before
 * the first bind, because getView reads them.
 */
package com.hm.ztiancloud.adapters;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.ServerMsgListActivity;
import com.hm.ztiancloud.domains.LatestArticleParserBean;
import com.hm.ztiancloud.domains.SelectedServParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.LimitScrollerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TabOneListDataAdapter extends BaseAdapter {
    private TabOneViewHolder holder;
    private TabOneAuthViewHolder holderauth;
    private SelectedServParserBean selectedServParserBean;
    /**
     * The last grid bound in the header row, kept so outside code can reach it through
     * getModelgrid.
     */
    private GridView modelgrid;

    public void setGridItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SelectedServParserBean getSelectedServParserBean() {
        return selectedServParserBean;
    }

    private AdapterView.OnItemClickListener itemClickListener;

    public void setSelectedServParserBean(SelectedServParserBean selectedServParserBean) {
        this.selectedServParserBean = selectedServParserBean;
    }

    private String[] imgurl = new String[]{
            "http://www.cloud-portal.example/phpcms/templates/default/de/pic/back1.jpg",
   };

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so row 0 and row 1 never share a recycled view.
        return position ;
    }

    @Override
    public int getCount() {
        // Reads the global login bean on every call, so it must already be loaded; auth state 10
        // adds the second row.
        if (UtilityTool.getLoginParserBean().getData().getAuthState() == 10) {
            //认证通过
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public GridView getModelgrid() {
        return modelgrid;
    }

    public void setModelgrid(GridView modelgrid) {
        this.modelgrid = modelgrid;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position)==0) {
            if (convertView == null) {
                convertView = View.inflate(App.getContext(), R.layout.tabone_type1, null);
                holder = new TabOneViewHolder();
                holder.viewPager = (ViewPager) convertView.findViewById(R.id.Ad_pager);
                holder.gridView = (GridView) convertView.findViewById(R.id.grid);
                holder.servermsglay = (LimitScrollerView) convertView.findViewById(R.id.limitScroll);
                holder.date = (TextView) convertView.findViewById(R.id.todaydate);
                convertView.setTag(holder);
            } else {
                holder = (TabOneViewHolder) convertView.getTag();
            }
            // The pattern ends in a space so the weekday text appended next is set apart from the
            // date.
            String result = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd ");
            holder.date.setText(result + UtilityTool.getWeek(result));

            ImageView[] iv = null;
            // Builds one ImageView per ad, tagged with its index and loaded by ImageLoader; an
            // empty list falls back to a single local image so the pager always has at least one
            // page. getAdiImgs must be non-null.
            if (selectedServParserBean.getAdiImgs().size() > 0) {
                iv = new ImageView[selectedServParserBean.getAdiImgs().size()];
                for (int n = 0; n < selectedServParserBean.getAdiImgs().size(); n++) {
                    ImageView image = new ImageView(App.getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv[n] = image;
                    image.setTag(n);
                    ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(selectedServParserBean.getAdiImgs().get(n).getImg()),
                            image, LoadLocalImageUtil.getInstance().getOptionsnormal());
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } else {
                int id = R.mipmap.ad1;
                iv = new ImageView[1];
                ImageView image = new ImageView(App.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv[0] = image;
                image.setTag(0);
                image.setImageResource(id);
            }
            // A new pager adapter and grid adapter are built on every bind, so a recycled header
            // always reflects the current bean.
            MyPagerAdapter myPagerAdapter = new MyPagerAdapter(App.getContext(), iv);
            holder.viewPager.setAdapter(myPagerAdapter);
            GridMoldelAdapter gridMoldelAdapter = new GridMoldelAdapter();
            gridMoldelAdapter.setData(selectedServParserBean);
            holder.gridView.setAdapter(gridMoldelAdapter);
            // The listener is read here at bind time; setting it later affects only later binds.
            holder.gridView.setOnItemClickListener(itemClickListener);
            setModelgrid(holder.gridView);
            UtilityTool.setGridViewHeightBasedOnApp(App.getContext(), holder.gridView, gridMoldelAdapter,2);
            // The strip is hidden first so that a recycled header with no articles does not keep
            // an old strip visible.
            holder.servermsglay.setVisibility(View.GONE);
            if (selectedServParserBean.getArticles().size() > 0) {
                holder.servermsglay.setVisibility(View.VISIBLE);
                // Building the adapter starts scrolling, before its data is set and before it is
                // handed to the view.
                MyLimitScrollAdapter limitScrollAdapter = new MyLimitScrollAdapter(holder.servermsglay);
                limitScrollAdapter.setDatas(selectedServParserBean.getArticles());
                holder.servermsglay.setDataAdapter(limitScrollAdapter);
            }
            // With exactly one article, the scroller is cancelled 200 ms later on the thread that
            // created this Handler.
            if (selectedServParserBean.getArticles().size() == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.servermsglay.cancel();
                    }
                }, 200);
            }

            holder.servermsglay.setOnItemClickListener(new LimitScrollerView.OnItemClickListener() {
                @Override
                public void onItemClick(Object data) {
                    // Every article click opens the same list screen whatever item was clicked;
                    // NEW_TASK is needed because the start uses the application context rather
                    // than an activity.
                    Intent intent = new Intent(App.getContext(), ServerMsgListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getContext().startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == 1) {
            // The auth row only inflates its layout; nothing in it is bound from data.
            if (convertView == null) {
                convertView = View.inflate(App.getContext(), R.layout.tabone_type2_auth, null);
                holderauth = new TabOneAuthViewHolder();
                convertView.setTag(holderauth);
            } else {
                holderauth = (TabOneAuthViewHolder) convertView.getTag();
            }
        }
        return convertView;
    }

    public void setServerMsgClickListener(View.OnClickListener serverMsgClickListener) {
        this.serverMsgClickListener = serverMsgClickListener;
    }

    /**
     * Feeds the scrolling article strip; here datas is the same list as
     * selectedServParserBean.getArticles(), so getView indexes the two interchangeably.
     */
    class MyLimitScrollAdapter implements LimitScrollerView.LimitScrollAdapter {
        private List<LatestArticleParserBean.LatestArticleParserItemBean> datas;
        private LimitScrollerView limitScroll;

        public void setDatas(List<LatestArticleParserBean.LatestArticleParserItemBean> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return datas == null ? 0 : datas.size();
        }

        public MyLimitScrollAdapter(LimitScrollerView limitScroll) {
            this.limitScroll = limitScroll;
            this.limitScroll.startScroll();  //开始滚动
        }

        @Override
        public View getView(final int position) {
            // Inflates a new item view on every call and tags it with its article, so no views are
            // recycled.
            View view = LayoutInflater.from(App.getContext()).inflate(R.layout.limit_scroller_item, null, false);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView name = (TextView) view.findViewById(R.id.tv_text);
            TextView des = (TextView) view.findViewById(R.id.msgcontent);
            if (datas.size() > 0) {
                view.setTag(datas.get(position));
                ImageLoader.getInstance().displayImage(
                        UtilityTool.getImageUrl(selectedServParserBean.getArticles().get(position).getPaIcon())
                        , icon);
                des.setText(selectedServParserBean.getArticles().get(position).getSummary());
                name.setText(selectedServParserBean.getArticles().get(position).getPaName());
            }

            return view;
        }
    }

    /**
     * Cached child views of the header row, stored in its tag so recycled rows skip findViewById.
     */
    class TabOneViewHolder {
        ViewPager viewPager;
        GridView gridView;
        TextView date;
        LimitScrollerView servermsglay;
    }

    class TabOneAuthViewHolder {
        ImageView icon;
        TextView sign;
        TextView date;
    }


    private View.OnClickListener serverMsgClickListener;
}
