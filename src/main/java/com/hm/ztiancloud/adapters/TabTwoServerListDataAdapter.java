/*
 * Binds the entries of a FriendListParserBean's getData().getCustList() into tabtwo_listitem rows,
 * one row per entry. It uses the same holder-in-tag row reuse as the friend list adapter. On every
 * bind it makes the row's container visible, and it sets the name only when the bean, its data and
 * the list are all present.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.FriendListParserBean;
import com.hm.ztiancloud.utils.App;

public class TabTwoServerListDataAdapter  extends BaseAdapter {
	private FriendListParserBean result;
	/**
	 * This is overwritten on every getView call and refers only to the holder of the row currently
	 * being bound.
	 */
	private TabTwoViewHolder holder;
	public TabTwoServerListDataAdapter(FriendListParserBean result) {
		this.result = result;
	}

	public int getCount() {
		// Precondition: result and its getData() must be non-null here, because both are
		// dereferenced without a check.
		return result.getData().getCustList().size();
	}

	public FriendListParserBean getResult() {
		return result;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated and its views looked up once. Recycled rows reuse the holder stored
		// as their tag.
		if(convertView == null){
			convertView = View.inflate(App.getContext(), R.layout.tabtwo_listitem, null);
			holder = new TabTwoViewHolder();
			holder.lay = (LinearLayout) convertView.findViewById(R.id.lay);
			holder.icon = ((ImageView) convertView.findViewById(R.id.icon));
			holder.name = ((TextView) convertView.findViewById(R.id.name));
			holder.Nums = ((TextView) convertView.findViewById(R.id.Nums));
			holder.devierLine = convertView.findViewById(R.id.devierLine);
			convertView.setTag(holder);
		}else{
			holder = (TabTwoViewHolder) convertView.getTag();
		}
		// Visibility is reset on each bind, so a recycled row always shows its container whatever
		// state it arrived in.
		holder.lay.setVisibility(View.VISIBLE);
		// When the bean or its data is null, or the list is empty, the name text is left
		// untouched.
		if(result != null && result.getData() != null){
			if(result.getData().getCustList().size() > 0){
				FriendListParserBean.FriendListDataParserBean bean = result.getData().getCustList().get(position);
				holder.name.setText(bean.getName());
			}
		}
		
		return convertView;
	}
	
	class TabTwoViewHolder {
		LinearLayout lay;
		ImageView icon;
		TextView name;
		TextView Nums;
		View devierLine;
	}
	
}
