/*
 * Lists a TaskMemberBean's members as xt_addmember_item rows with name and head image, reusing
 * recycled rows through the MemberViewHolder tag. A row is drawn selected when its position, as a
 * string, is in selarr, which setSelarr replaces with the caller's own list. getItem returns the
 * data entry and getItemId the position.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.TaskMemberBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XtTaskMemberDataAdapter extends BaseAdapter{
	private TaskMemberBean result ;
	/**
	 * Reassigned on every getView call, so it refers only to the row currently being bound.
	 */
	private MemberViewHolder holder;
	private List<String> selarr = new ArrayList<>();
	public XtTaskMemberDataAdapter(TaskMemberBean result) {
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
			holder.memberlay = (LinearLayout) convertView.findViewById(R.id.memberlay);
			convertView.setTag(holder);
		}else{
			holder = (MemberViewHolder) convertView.getTag();
		}
		if (result!=null&&result.getData().size()>0) {
			holder.name.setText(result.getData().get(position).getFullName());
			ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(result.getData().get(position).getHeadImg()), holder.headImg,LoadLocalImageUtil.getInstance().getOptions_header_radius());
		}
		// Row 4 is selected when selarr holds "4"; both branches set the state so a recycled row
		// never keeps the selection of the row it showed before.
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
		LinearLayout memberlay;
	}

	/**
	 * The caller's list is stored, not copied, and read again on each bind.
	 */
	public void setSelarr(List<String> selarr) {
		this.selarr = selarr;
	}
}
