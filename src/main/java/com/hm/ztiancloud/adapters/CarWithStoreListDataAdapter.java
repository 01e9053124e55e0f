/*
 * Supplies a fixed count of five rows, each inflated from the carwaitstore_item layout. The six
 * TextViews of each row are cached in a holder stored as the view's tag. The result bean, the
 * isWait flag passed to the constructor and the current location are kept in fields. The bean and
 * the location are exposed through getters and setters.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CarWithStoreInfoBean;
import com.hm.ztiancloud.utils.App;

public class CarWithStoreListDataAdapter extends BaseAdapter {
   private CarWithStoreInfoBean result;
   /**
    * Reassigned on each getView call to the current row's holder.
    */
   private CarListViewHolder holder;
    private LatLng currentlocation;
    /**
     * Set once by the constructor. getCount returns 5 whichever value it holds.
     */
    private boolean isWait = false;

    public CarWithStoreInfoBean getResult() {
		return result;
	}
	public void setResult(CarWithStoreInfoBean result) {
		this.result = result;
	}
	public  CarWithStoreListDataAdapter(CarWithStoreInfoBean result, boolean iswait) {
		this.result = result ;
       isWait = iswait;
   }
	@Override
	public int getCount() {
	    if(isWait){
            return 5;
        }else{
            return 5;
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
		// New rows are inflated and their six views looked up once. Recycled rows reuse the holder
		// from the tag, so the lookups are skipped.
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.carwaitstore_item, null);
			holder = new CarListViewHolder();
			holder.carname = convertView
					.findViewById(R.id.carname);
			holder.drivername = convertView
					.findViewById(R.id.drivername);
            holder.hName = convertView.findViewById(R.id.hName);
            holder.StoreName = convertView.findViewById(R.id.StoreName);
            holder.nums = convertView.findViewById(R.id.nums);
            holder.lefttime = convertView.findViewById(R.id.lefttime);
            convertView.setTag(holder);
		} else {
			holder = (CarListViewHolder) convertView.getTag();
		}

		return convertView;
	}


   /**
    * Caches the row's TextViews so that recycled rows avoid repeated findViewById calls.
    */
   class CarListViewHolder {
       TextView hName,drivername, StoreName, carname, nums,lefttime;

   }

   public void setCurrentlocation(LatLng currentlocation) {
       this.currentlocation = currentlocation;
   }

   public LatLng getCurrentlocation() {
       return currentlocation;
   }
}
