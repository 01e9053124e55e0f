/*
 * Binds the members of a MemberParserBean to rows of R.layout.xt_addmember_item, each with a head
 * image, a full name and a letter header. For each row getView works out the initial of that row
 * and of the row before, using getHeadChar, and shows the header only where they differ. That
 * gives one header per letter only if the list arrives sorted by initial.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.MemberParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Member list with head image and full name, and a letter header where the initial changes. Same
 * rows as XtMemberDataAdapter, without selection.
 */
public class MemberDataAdapter extends BaseAdapter {
    private MemberParserBean result;
    /**
     * Overwritten by each getView call, so it keeps no state between rows.
     */
    private MemberViewHolder holder;

    public MemberDataAdapter(MemberParserBean result) {
        super();
        this.result = result;
    }

    @Override
    public int getCount() {
        // A null bean or a null data list shows no rows.
        if (result == null || result.getData() == null) {
            return 0;
        }
        return result.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return result.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.xt_addmember_item, null);
            holder = new MemberViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.letter_tv = (TextView) convertView.findViewById(R.id.letter_tv);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        MemberParserBean.MemberDataParserBean item = result.getData().get(position);
        // 首字母与上一行相同时不再显示字母栏
        String property = getHeadChar(position);
        // Row 0 is compared with "", so it gets a header unless its own initial is also empty. For
        // names starting with A, A and B, headers show at rows 0 and 2.
        String compareProperty = position > 0 ? getHeadChar(position - 1) : "";
        // The text is set even when the header will be hidden, so a recycled row never keeps an
        // earlier letter.
        holder.letter_tv.setText(property);
        if (property.equals(compareProperty)) {
            holder.letter_tv.setVisibility(View.GONE);
        } else {
            holder.letter_tv.setVisibility(View.VISIBLE);
        }
        holder.name.setText(item.getFullName());
        // Uses the header image options, not the rounded-rectangle options of the other lists.
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(item.getHeadImg()), holder.headImg,
                LoadLocalImageUtil.getInstance().getOptions_header_radius());
        return convertView;
    }

    /**
     * A null or empty full name counts as "". Such rows never show a header, even at row 0, since
     * "" equals "".
     */
    private String getHeadChar(int position) {
        String fullName = result.getData().get(position).getFullName();
        return UtilityTool.isNotNull(fullName) ? UtilityTool.getHeadChar(fullName) : "";
    }

    class MemberViewHolder {
        ImageView headImg;
        TextView name;
        TextView letter_tv;
    }
}
