/*
 * Shows a fixed list of pickup steps as progress rows: five steps when isBound is "1" or "2", and
 * three otherwise. Each row is labelled from one of the two step arrays by position. Every getView
 * call first resets a row's background, button, arrow and description to an idle look. It then
 * sets the step label and hides the connector line on the last row. Click listeners come in
 * through setters and are attached to each row as it is bound.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.ProgressParserBean;
import com.hm.ztiancloud.utils.App;

public class SjProgressThLcDataAdapter extends BaseAdapter {
    /**
     * thz_xch has five entries and thz_wch has three, matching the counts getCount returns for
     * each isBound case. getView indexes these arrays by position, so a length change here must be
     * mirrored in getCount.
     */
    private String[] thz_xch = {"进入厂区", "前去称重", "仓库提货", "前去称重", "离开厂区"};
    private String[] thz_wch = {"进入厂区", "仓库提货", "离开厂区"};

    private boolean showNavBtn = true;
    private ProgressParserBean detailParserBean;
    /**
     * This is compared with equals in getCount and getView, so it must be non-null. Only "1" and
     * "2" select the five-step list.
     */
    private String isBound;
    private ViewHolder holder;

    /**
     * These are read on every getView call. The setters must run before rows are bound, or
     * notifyDataSetChanged must be called afterwards, for the rows to pick up the listeners.
     */
    private View.OnClickListener zbbookClickListener, clickListener;

    public SjProgressThLcDataAdapter(ProgressParserBean presult, String isbound) {
        this.detailParserBean = presult;
        this.isBound = isbound;
    }

    @Override
    public int getCount() {
        if (isBound.equals("1") || isBound.equals("2"))
            return 5;
        else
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are looked up once; a recycled row supplies them
        // through its tag.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.sjthlc_item, null);
            holder = new ViewHolder();
            holder.line = convertView.findViewById(R.id.line);
            holder.thzz_tag = (TextView) convertView.findViewById(R.id.thzz_tag);
            holder.white_arrowimg = (ImageView) convertView.findViewById(R.id.white_arrowimg);
            holder.thz_title = (TextView) convertView.findViewById(R.id.thz_title);
            holder.jc_des = (TextView) convertView.findViewById(R.id.jc_des);
            holder.modelbtn = (TextView) convertView.findViewById(R.id.modelbtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        com.hm.ztiancloud.domains.ProgressParserBean.ProgressParserItemBean parserItemBean = null;
        if (position < detailParserBean.getData().size()) {
            parserItemBean = detailParserBean.getData().get(detailParserBean.getData().size() - 1);
        }
        // Every bind resets the row to the same idle state, so a recycled view shows no button,
        // arrow or enabled description left over from another position.
        holder.thzz_tag.setBackground(App.getContext().getResources().getDrawable(R.drawable.half_circle_darkgray));
        holder.modelbtn.setVisibility(View.INVISIBLE);
        holder.white_arrowimg.setVisibility(View.INVISIBLE);
        holder.jc_des.setVisibility(View.GONE);
        holder.jc_des.setEnabled(false);
        holder.jc_des.setOnClickListener(zbbookClickListener);
        holder.modelbtn.setOnClickListener(clickListener);
        // modelbtn's tag is set to -1 on every row, so a handler that reads the tag gets -1 rather
        // than a position.
        holder.modelbtn.setTag(-1);
        // Example: with three steps, position 2 hides its connector line while positions 0 and 1
        // show it.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // The same step label goes into both thzz_tag and thz_title.
        if (isBound.equals("1") || isBound.equals("2")) {
            holder.thzz_tag.setText(thz_xch[position]);
            holder.thz_title.setText(thz_xch[position]);
        } else {
            holder.thzz_tag.setText(thz_wch[position]);
            holder.thz_title.setText(thz_wch[position]);
        }

        return convertView;
    }

    class ViewHolder {
        TextView thzz_tag, thz_title, modelbtn, jc_des;
        View line;
        ImageView white_arrowimg;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setShowNavBtn(boolean showNavBtn) {
        this.showNavBtn = showNavBtn;
    }

    public void setZbbookClickListener(View.OnClickListener zbbookClickListener) {
        this.zbbookClickListener = zbbookClickListener;
    }
}
