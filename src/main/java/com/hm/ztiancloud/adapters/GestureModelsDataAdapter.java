/*
 * Lists services from a SelectedServParserBean, each row showing an icon, a name and a status
 * image that marks whether gestures are on for that service. That state comes from a string in the
 * main shared preferences, keyed by "SP_MAIN_GESTURE_Service" plus the logged-in account, which is
 * searched for "&" + interfaceId + "&". setSelectedAbleServParserBean must be called before the
 * adapter is attached, because getCount reads it directly. The click listener from
 * setStatusOnclickListener is put on every status image.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SelectedServParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GestureModelsDataAdapter extends BaseAdapter {

    private GestureModelsViewHolder holder;
    private SelectedServParserBean selectedAbleServParserBean;

    @Override
    public int getCount() {

        return selectedAbleServParserBean.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.models_gesture_status_item, null);
            holder = new GestureModelsViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.status = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (GestureModelsViewHolder) convertView.getTag();
        }

        if (selectedAbleServParserBean.getData().size() > 0) {
            // ImageLoader loads the icon into the view asynchronously.
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(selectedAbleServParserBean.getData().get(position).getEnterpriseServ().getIcon()), holder.icon);//图片
            holder.title.setText(selectedAbleServParserBean.getData().get(position).getEnterpriseServ().getName());//标题
            String interfaceId = selectedAbleServParserBean.getData().get(position).getInterfaceId() + "";
            // The delimited id in the tag lets the click listener tell which service was tapped;
            // the "&" on both sides keeps id 1 from matching inside "&12&".
            holder.status.setTag("&" + interfaceId + "&");
            // Read again for each row bound, so a toggle saved by the listener shows up once the
            // list is redrawn.
            String Gesture_service = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(UtilityTool.getLoginParserBean().getData().getAccount()));
            if (UtilityTool.isNotNull(Gesture_service) && Gesture_service.contains("&" + interfaceId + "&")) {//打开手势
                holder.status.setImageResource(R.mipmap.opentol);
            } else {
                holder.status.setImageResource(R.mipmap.closetol);//关闭手势
            }
        }
        // Set outside the size check, so every bound row's status image gets the current listener.
        holder.status.setOnClickListener(statusOnclickListener);
        return convertView;
    }

    class GestureModelsViewHolder {
        ImageView icon;
        TextView title;
        ImageView status;
    }

    private View.OnClickListener statusOnclickListener;

    public void setStatusOnclickListener(View.OnClickListener addordelOnclickListener) {
        this.statusOnclickListener = addordelOnclickListener;
    }

    public void setSelectedAbleServParserBean(SelectedServParserBean selectedAbleServParserBean) {
        this.selectedAbleServParserBean = selectedAbleServParserBean;
    }
}
