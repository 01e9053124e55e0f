/*
 * Lists enterprise services that can be added, each row showing an icon, a name and a status
 * button whose label, style and enabled state come from the item's flag and display fields.
 * setSelectedAbleServParserBean must be called before the list asks for rows, because getCount and
 * getView dereference the bean and its data list without a null check. Each status button carries
 * a "flag,id" string tag and the shared listener from setAddordelOnclickListener, so one listener
 * can tell which item was tapped and whether it is already added.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SelectedAbleServParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AddModelsDataAdapter extends BaseAdapter {

	private SelectedAbleServParserBean selectedAbleServParserBean;
	private View.OnClickListener addordelOnclickListener;

	@Override
	public int getCount() {
		return selectedAbleServParserBean.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holder of the row bound most recently; reassigned on every getView call.
	 */
	private AddModelsViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.addmodels_status_item, null);
			holder = new AddModelsViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.status = (TextView) convertView.findViewById(R.id.status);

			convertView.setTag(holder);
		} else {
			holder = (AddModelsViewHolder) convertView.getTag();
		}

		// Guards the binding, but with an empty list getCount is 0, so getView is not normally
		// reached.
		if (selectedAbleServParserBean.getData().size() > 0) {

			ImageLoader
					.getInstance()
					.displayImage(
							UtilityTool
									.getImageUrl(selectedAbleServParserBean
											.getData().get(position)
											.getEnterpriseServ().getIcon()),
							holder.icon,
							LoadLocalImageUtil.getInstance()
									.getOptions_rectanle_radius());
			holder.title.setText(selectedAbleServParserBean.getData()
					.get(position).getEnterpriseServ().getName());

			// Packs the flag and the item id into one tag, for example flag 1 and id 42 give
			// "1,42", so the click handler can recover both from the button alone.
			String flag_id = selectedAbleServParserBean.getData().get(position)
					.getFlag()
					+ ","
					+ selectedAbleServParserBean.getData().get(position)
							.getId();
			holder.status.setTag(flag_id);

			// An empty display value marks an ordinary service whose button stays clickable; a
			// non-empty one marks a default service, shown as a disabled grey label.
			if (UtilityTool.isNull(selectedAbleServParserBean.getData()
					.get(position).getEnterpriseServ().getDisplay())) {
				holder.status.setEnabled(true);
				// Flag 1 means the service is already added, shown as size-13 grey text on a grey
				// background; any other flag shows a size-15 white-on-orange add button.
				if (selectedAbleServParserBean.getData().get(position)
						.getFlag() == 1) {
					// 已添加
					holder.status.setText("已添加");
					holder.status.setTextSize(13);
					holder.status.setTextColor(App.getContext().getResources()
							.getColor(R.color.addfriend_status));
					holder.status.setBackground(App.getContext().getResources()
							.getDrawable(R.drawable.radius_status_rectangle_gray));
				} else {
					// 添加
					holder.status.setText("添  加");
					holder.status.setTextSize(15);
					holder.status.setTextColor(App.getContext().getResources()
							.getColor(R.color.colorWhite));
					holder.status
							.setBackground(App
									.getContext()
									.getResources()
									.getDrawable(
											R.drawable.radius_status_rectangle_orange));
				}
			} else {
				holder.status.setEnabled(false);
				// 默认
				holder.status.setText("默  认");
				holder.status.setTextSize(13);
				holder.status.setTextColor(App.getContext().getResources()
						.getColor(R.color.addfriend_status));
				holder.status.setBackground(App.getContext().getResources()
						.getDrawable(R.drawable.radius_status_rectangle_gray));
			}

		}
		// The listener is attached on every bind, so recycled rows always get the current one; if
		// none has been set, the button gets a null listener.
		holder.status.setOnClickListener(addordelOnclickListener);

		return convertView;
	}

	public SelectedAbleServParserBean getSelectedAbleServParserBean() {
		return selectedAbleServParserBean;
	}

	public void setSelectedAbleServParserBean(
			SelectedAbleServParserBean selectedAbleServParserBean) {
		this.selectedAbleServParserBean = selectedAbleServParserBean;
	}

	public View.OnClickListener getAddordelOnclickListener() {
		return addordelOnclickListener;
	}

	public void setAddordelOnclickListener(
			View.OnClickListener addordelOnclickListener) {
		this.addordelOnclickListener = addordelOnclickListener;
	}

	class AddModelsViewHolder {
		ImageView icon;
		TextView title;
		TextView status;
	}
}
