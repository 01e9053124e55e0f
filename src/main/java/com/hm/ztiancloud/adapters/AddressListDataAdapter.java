/*
 * Shows a list of named locations, each with its base city appended and, once a current position
 * is known, the distance from that position. The constructor copies the locations from a
 * LocationsParserBean into the adapter's own list, keeping only names containing "地磅" when
 * onlydili is true. setResult later replaces that list with every location and does not filter.
 * getView reads only this copied list, while getCount also checks the result bean.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.LocationsParserBean.LocationsDataParserBean.AddressBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.ArrayList;
import java.util.List;

public class AddressListDataAdapter extends BaseAdapter {

	/**
	 * The adapter's own copy of the locations to show; getAddresslist returns this same list
	 * object, so positions a caller reads from it match the rows.
	 */
	private List<AddressBean> addresslist = new ArrayList<AddressBean>();

	public List<AddressBean> getAddresslist() {
		return addresslist;
	}

	private LocationsParserBean result;

	public LocationsParserBean getResult() {
		return result;
	}

	public void setResult(LocationsParserBean result) {
		this.result = result;
		// Clears before adding so a new result replaces the old rows instead of appending to them.
		this.addresslist.clear();
		this.addresslist.addAll(result.getData().getLocations());
	}

	private LatLng currentlocation;

	/**
	 * Both result and result.getData() must be non-null, because each branch iterates the location
	 * list straight away.
	 */
	public AddressListDataAdapter(LocationsParserBean result,boolean onlydili) {
		this.result = result;
		if(onlydili){//只显示地磅
			for(AddressBean addressBean:result.getData().getLocations()){
				if(addressBean.getName().contains("地磅")){
					this.addresslist.add(addressBean);
				}
			}
		}else{
			this.addresslist.addAll(result.getData().getLocations());
		}
		
	}

	@Override
	public int getCount() {
		// Returns the size of the possibly filtered list, not the raw location count.
		if (result == null || result.getData() == null) {
			return 0;
		}
		return addresslist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private AddressListViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.address_item,
					null);
			holder = new AddressListViewHolder();
			holder.addrname = (TextView) convertView.findViewById(R.id.addrname);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.rightarrow = (ImageView) convertView
					.findViewById(R.id.rightarrow);

			// Set only when a row is inflated; recycled rows keep the arrow already visible.
			holder.rightarrow.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (AddressListViewHolder) convertView.getTag();
		}
		if (addresslist != null && addresslist.size() > 0) {
			String base = addresslist.get(position).getBase();
			String baseName = "";
			if (UtilityTool.isNotNull(base)) {
				// Known base codes map to a city name; any other non-empty code leaves baseName
				// empty, so a row named "A" with base "XY" reads "A[]", while base "HA" gives
				// "A[淮安]".
				switch(base){
				case "HA":
					baseName = "淮安";
					break;
				case "CZ":
					baseName = "常州";
					break;
				case "NT":
					baseName = "南通";
					break;
				}
				holder.addrname.setText(addresslist.get(position).getName()
						+ "[" + baseName + "]");
			} else {
				holder.addrname.setText(addresslist.get(position).getName());
			}
			// Distance text is set only after setCurrentlocation has been called; longitude is
			// passed before latitude for both points.
			if(currentlocation!=null){
				String distance = UtilityTool.Distance(currentlocation.longitude, currentlocation.latitude, addresslist.get(position).getLng(), addresslist.get(position).getLat());
				holder.distance.setText(distance);
			}
		}
		return convertView;
	}

	class AddressListViewHolder {
		TextView addrname;
		TextView distance;
		ImageView rightarrow;
	}

	/**
	 * Only stores the position; the caller must refresh the list for distances to appear.
	 */
	public void setCurrentlocation(LatLng currentlocation) {
		this.currentlocation = currentlocation;
	}
}
