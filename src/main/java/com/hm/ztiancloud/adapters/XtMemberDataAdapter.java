/*
 * Binds a MemberParserBean's data list to xt_addmember_item rows, one per entry, each showing the
 * member's full name, head image and a head-character header. getView reuses a recycled row
 * through its MemberViewHolder tag. It hides the header when the row's head character equals the
 * previous row's. It marks the row selected when its position is in selarr, which comes from
 * setSelarr and is read at bind time, so the list must be refreshed after the selection changes.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.MemberParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XtMemberDataAdapter extends BaseAdapter{
	private MemberParserBean result ;
	/**
	 * Reassigned on every getView call, so it refers only to the row currently being bound.
	 */
	private MemberViewHolder holder;
	/**
	 * Selected row positions kept as decimal strings; row 3 is selected when the list holds "3".
	 */
	private List<String> selarr = new ArrayList<>();
	public XtMemberDataAdapter(MemberParserBean result) {
		super();
		this.result = result;
	}

	@Override
	public int getCount() {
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
		if(convertView==null){
			convertView = View.inflate(App.getContext(), R.layout.xt_addmember_item, null);
			holder = new MemberViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.letter_tv = (TextView) convertView.findViewById(R.id.letter_tv);
			holder.memberlay = (LinearLayout) convertView.findViewById(R.id.memberlay);
			convertView.setTag(holder);
		}else{
			holder = (MemberViewHolder) convertView.getTag();
		}
		//把拼音的首字母 显示出来，
		holder.letter_tv.setText(UtilityTool.getHeadChar(result.getData().get(position).getFullName()));
		
		//判断 是否有相同的首字母！
		String property = UtilityTool.getHeadChar(result.getData().get(position).getFullName());
		// Only the previous row is compared, so headers group correctly only when rows with the
		// same head character sit next to each other; position 0 compares against an empty string.
		String compareProperty = position>0?UtilityTool.getHeadChar(result.getData().get(position-1).getFullName()):"";

		if(property.equals(compareProperty)){
			holder.letter_tv.setVisibility(View.GONE);
		}else{
			holder.letter_tv.setVisibility(View.VISIBLE);
		}
		
		if (result!=null&&result.getData().size()>0) {
			holder.name.setText(result.getData().get(position).getFullName());
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(result.getData().get(position).getHeadImg()), holder.headImg,LoadLocalImageUtil.getInstance().getOptions_header_radius());
		}
		// Selection is set in both branches so a recycled row does not keep the selected state of
		// the row it showed before.
		if(selarr.contains(position+"")){
			holder.memberlay.setSelected(true);
		}else{
			holder.memberlay.setSelected(false);
		}
		return convertView;
	}

	class MemberViewHolder{
		ImageView headImg;
		TextView name;
		TextView letter_tv;
		LinearLayout memberlay;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list show on the
	 * next bind.
	 */
	public void setSelarr(List<String> selarr) {
		this.selarr = selarr;
	}
}
