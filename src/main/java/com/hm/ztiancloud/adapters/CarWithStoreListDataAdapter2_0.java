/*
 * Binds one of two vehicle lists held in a CarWithStoreInfoBean2_0 to rows of a ListView. The
 * isWait flag, fixed at construction, picks either the waiting list or the entered list, and
 * getCount and getView both read that same list. Each row shows plate, driver, goods, storage slot
 * and a one-based sequence number. It also shows the time elapsed since the entry time when there
 * is one. setResult swaps the data bean; the caller must then ask the list to refresh.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CarWithStoreInfoBean2_0;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

/**
 * 车辆列表
 */

public class CarWithStoreListDataAdapter2_0 extends BaseAdapter {

    // true 待进车辆   false  进门车辆
    private boolean isWait = false;

    //私有变量
    private CarWithStoreInfoBean2_0 result;
    private LatLng currentlocation;

    public CarWithStoreListDataAdapter2_0(CarWithStoreInfoBean2_0 result, boolean status) {
        this.result = result;
        this.isWait = status;
    }

    public CarWithStoreInfoBean2_0 getResult() {
        return result;
    }

    public void setResult(CarWithStoreInfoBean2_0 result) {
        this.result = result;
    }

    @Override
    public int getCount() {
        // A null bean or a null list counts as zero rows, so an empty adapter can be attached
        // before data arrives.
        if (isWait) {
            return result != null && result.getCarsWaitInfoList() != null ?
                    result.getCarsWaitInfoList().size() : 0;
        } else {
            return result != null && result.getCarsComeInfoList() != null ?
                    result.getCarsComeInfoList().size() : 0;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarListViewHolder holder;


        // A new row is inflated and its views are looked up once, then kept in the tag; recycled
        // rows reuse the holder and skip the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.carwaitstore_item, null);
            holder = new CarListViewHolder();
            holder.carname = (TextView) convertView.findViewById(R.id.carname);
            holder.drivername = (TextView) convertView.findViewById(R.id.drivername);
            holder.hName = (TextView) convertView.findViewById(R.id.hName);
            holder.StoreName = (TextView) convertView.findViewById(R.id.StoreName);
            holder.nums = (TextView) convertView.findViewById(R.id.nums);
            holder.lefttime = (TextView) convertView.findViewById(R.id.lefttime);
            convertView.setTag(holder);
        } else {
            holder = (CarListViewHolder) convertView.getTag();
        }

        CarWithStoreInfoBean2_0.CarWithStoreInfoItem currentItem;
        // The list is chosen by the same flag as in getCount, so position is inside the list that
        // was counted.
        if (isWait) {
            currentItem = result.getCarsWaitInfoList().get(position);
        } else {
            currentItem = result.getCarsComeInfoList().get(position);
        }

        if (result != null) {

            holder.carname.setText(currentItem.getLicensePlateNumber());
            holder.drivername.setText("司机：" + currentItem.getDriverName() +
                    "/" + currentItem.getDriverPhoneNumber());
            holder.hName.setText("货物：" + currentItem.getCommodityName());
            holder.StoreName.setText("储位：" + UtilityTool.getString(currentItem.getTakeDeliveryStorage()));
            // Rows are numbered from 1: position 0 shows "1".
            holder.nums.setText((position + 1) + "");

            //有进门时间则显示等待时长
            if (UtilityTool.isNotNull(currentItem.getIntoTime())) {

                // The entry time string is parsed with the same pattern it is logged with, giving
                // epoch milliseconds.
                long intoTime = UtilityTool.getDefineTimeLong(currentItem.getIntoTime(),
                        "yyyy-MM-dd HH:mm:ss");
                //计算等待时长
                int t = (int) ((System.currentTimeMillis() - intoTime) / 1000);
                UtilityTool.Logcat("进门时间：" +
                        UtilityTool.getDefineDayDateString(intoTime, "yyyy-MM-dd HH:mm:ss"));

                //显示等待时间
                holder.lefttime.setText(UtilityTool.secondsToWholeTime(t));
                holder.lefttime.setTextColor(App.getContext().getResources().getColor(R.color.colordelRed));
                holder.lefttime.setVisibility(View.VISIBLE);
            }else {
                // Hidden explicitly because a recycled row may still show a duration from an
                // earlier item.
                holder.lefttime.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setCurrentlocation(LatLng currentlocation) {
        this.currentlocation = currentlocation;
    }

    public LatLng getCurrentlocation() {
        return currentlocation;
    }


    /**
     * viewholder
     */

    class CarListViewHolder {
        TextView StoreName;
        TextView lefttime;
        TextView carname;
        TextView drivername;
        TextView hName;
        TextView nums;
    }
}
