/*
 * Lists CarInfoBean entries, one row per item, showing a name, a distance with a km suffix and a
 * count. If result, its data or its list is null, getCount and getView treat the adapter as empty
 * and bind nothing. The distance shown is the item's own getDis value. getDistance instead finds a
 * named place in UtilityTool's locations bean and measures from that place to the location set
 * through setCurrentlocation.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CarInfoBean;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class CarListDataAdapter extends BaseAdapter {
   private CarInfoBean result;
   private CarListViewHolder holder;
    /**
     * Current position, read only by getDistance. It must be set before getDistance finds a
     * matching name.
     */
    private LatLng currentlocation;

    public CarInfoBean getResult() {
		return result;
	}
	public void setResult(CarInfoBean result) {
		this.result = result;
	}
	public  CarListDataAdapter(CarInfoBean result, boolean iswait) {
		this.result = result ;
   }
	@Override
	public int getCount() {
		// All three levels are null-checked, so a missing response yields zero rows instead of an
		// exception.
		if(result!=null&&result.getData()!=null&&result.getData().getList()!=null)
		return result.getData().getList().size();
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
		// Inflate and cache the three TextViews once per new row; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.carfactory_item, null);
			holder = new CarListViewHolder();
			holder.addrname = convertView
					.findViewById(R.id.name);
			holder.distance = convertView
					.findViewById(R.id.distance);
			holder.nums = convertView.findViewById(R.id.nums);
			convertView.setTag(holder);
		} else {
			holder = (CarListViewHolder) convertView.getTag();
		}
		// The same null chain is checked again. If data is swapped through setResult without a
		// refresh, the row simply stays unbound.
		if(result!=null&&result.getData()!=null&&result.getData().getList()!=null) {
			CarInfoBean.CarInfoItem bean = result.getData().getList().get(position);
			holder.addrname.setText(bean.getName());
			holder.distance.setText(bean.getDis() + "km");
			holder.nums.setText(bean.getNum());
		}
		return convertView;
	}

   /**
    * Scans the locations bean in order and compares names exactly; the first match wins. It
    * returns RealDistance(place lng, place lat, current lng, current lat). A missing bean, missing
    * data or no match gives 0. name must be non-null, since equals is called on it.
    */
   private long getDistance(String name) {
	   if(UtilityTool.getlocationsParserBean()!=null&&UtilityTool.getlocationsParserBean().getData()!=null&&UtilityTool.getlocationsParserBean().getData().getLocations()!=null){
       for (LocationsParserBean.LocationsDataParserBean.AddressBean bean:UtilityTool.getlocationsParserBean().getData().getLocations() ){
           if(name.equals(bean.getName())){
             return  UtilityTool.RealDistance(bean.getLng(),bean.getLat(),currentlocation.longitude,currentlocation.latitude);
           }
       }
	   }
       return 0;
   }

   class CarListViewHolder {
       TextView addrname,nums,distance;

   }

   public void setCurrentlocation(LatLng currentlocation) {
       this.currentlocation = currentlocation;
   }

   public LatLng getCurrentlocation() {
       return currentlocation;
   }
}
