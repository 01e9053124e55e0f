package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.LatestArticleParserBean;
import com.hm.ztiancloud.domains.SelectedServParserBean;
import com.hm.ztiancloud.domains.TodoParserBean;
import com.hm.ztiancloud.domains.XtMainNumsBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class TabZeroListDataAdapter extends BaseAdapter {
	private TodoParserBean todobean;
	private LatestArticleParserBean latestArticleParserBean;
	/**
	 * Each holder field is overwritten whenever its section binds and refers only to the most
	 * recently bound row of that type.
	 */
	private TabZeroAuthViewHolder holderauth;
	private TabZeroType1ViewHolder holdertype1;
	private TabZeroType2ViewHolder holdertype2;
	private TabZeroType3ViewHolder holdertype3;
	/**
	 * The nested adapters are replaced on every bind of their section, so they always wrap the
	 * bean currently set.
	 */
	private TabZeroWarningDataAdapter adapter;
	private GridCommonMoldelAdapter gridadapter;
	private TabZeroPublicDataAdapter padapter;
	/**
	 * Optional: when it is null, the three counters keep their existing text, and only service 41
	 * can reveal the system row.
	 */
	private XtMainNumsBean xtMainNumsBean;
	private View.OnClickListener moreOnClickListener;
	private AdapterView.OnItemClickListener publicitemClickListener;
	private View.OnClickListener DBOnclickListener;
	private AdapterView.OnItemClickListener todoClickListener;
	private AdapterView.OnItemClickListener griditemClickListener;
	private View.OnClickListener XTOnclickListener;
	/**
	 * Must be set, with non-null getData(), before position 0 binds, because its items are
	 * iterated without a null check.
	 */
	private SelectedServParserBean serviceAppBean;
	
	public LatestArticleParserBean getLatestArticleParserBean() {
		return latestArticleParserBean;
	}

	public TodoParserBean getTodobean() {
		return todobean;
	}
	public void setXtMainNumsBean(XtMainNumsBean xtMainNumsBean) {
		this.xtMainNumsBean = xtMainNumsBean;
	}

	@Override
	public int getViewTypeCount() {
		// There are four types, matching the positions 0 to 3 returned by getItemViewType. The
		// list therefore recycles each position only into a view of its own layout, which keeps
		// the tag casts in getView valid.
		return 4;
	}

	@Override
	public int getCount() {
		// 认证
		if (UtilityTool.getLoginParserBean().getData().getAuthState() == 10) {
			return 4;
		} else {
			return 3;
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
	public int getItemViewType(int position) {
		// The type equals the position; this stays valid only while getCount never exceeds
		// getViewTypeCount.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = View.inflate(App.getContext(), R.layout.tabzero_type1, null);
				holdertype1 = new TabZeroType1ViewHolder();
				holdertype1.gridView = ((GridView) convertView.findViewById(R.id.grid));
				holdertype1.xitonglay = ((LinearLayout) convertView.findViewById(R.id.xitonglay));
				holdertype1.xtname = ((TextView) convertView.findViewById(R.id.xtname));
				holdertype1.jxz_tv = ((TextView) convertView.findViewById(R.id.jxz_tv));
				holdertype1.yyq_tv = ((TextView) convertView.findViewById(R.id.yyq_tv));
				holdertype1.xxs_tv = ((TextView) convertView.findViewById(R.id.xxs_tv));
				convertView.setTag(holdertype1);
			}else{
				holdertype1 = 	(TabZeroType1ViewHolder) convertView.getTag();
			}
			
			// A new grid adapter is created on every bind so the grid reflects the current
			// serviceAppBean.
			gridadapter = new GridCommonMoldelAdapter(serviceAppBean);
			holdertype1.gridView.setAdapter(gridadapter);
			holdertype1.gridView.setOnItemClickListener(griditemClickListener);
			// The grid's height is computed from its adapter and fixed, so the grid does not have
			// to scroll inside the outer list.
			UtilityTool.setGridViewHeightBasedOnApp(App.getContext(),holdertype1.gridView, gridadapter,4);

			
			holdertype1.xitonglay.setOnClickListener(XTOnclickListener);
			// The system row is shown if the jxz count is above 0 or service 41 is selected. For
			// example, jxz 0 with no service 41 leaves both views GONE.
			boolean change = false;
			if(xtMainNumsBean != null && xtMainNumsBean.getData()!= null){
				// The +"" turns each count into a string, so setText shows it as text rather than
				// treating a number as a resource id.
				holdertype1.jxz_tv.setText(xtMainNumsBean.getData().getJxz()+"");
				holdertype1.yyq_tv.setText(xtMainNumsBean.getData().getYyq()+"");
				holdertype1.xxs_tv.setText(xtMainNumsBean.getData().getXxs()+"");
				if(xtMainNumsBean.getData().getJxz() > 0){
					change = true;
				}
			}
			// The system section is also shown when service 41 is among the selected apps
			for(SelectedServParserBean.SelectedServDataParserBean bean : serviceAppBean.getData()){
				if(bean.getInterfaceId() == 41){
					change = true;
					break;
				}
			}
			if(change){
				holdertype1.xitonglay.setVisibility(View.VISIBLE);
				holdertype1.xtname.setVisibility(View.VISIBLE);
			}else{
				holdertype1.xitonglay.setVisibility(View.GONE);
				holdertype1.xtname.setVisibility(View.GONE);
			}
		} else if (position == 1) {
			if (convertView == null) {
				convertView = View.inflate(App.getContext(), R.layout.tabzero_type2, null);
				holdertype2 = new TabZeroType2ViewHolder();
				holdertype2.listView = (ListView) convertView.findViewById(R.id.listview);
				holdertype2.nowarningtip = (TextView) convertView.findViewById(R.id.nowarningtip);
				holdertype2.moretip = (TextView) convertView.findViewById(R.id.moretip);
				holdertype2.moretvtip = (TextView) convertView.findViewById(R.id.moretvtip);
				holdertype2.arrow = (TextView) convertView.findViewById(R.id.arrow);
				holdertype2.morelay = (LinearLayout) convertView.findViewById(R.id.morelay);
				convertView.setTag(holdertype2);
			}else{
				holdertype2 = (TabZeroType2ViewHolder) convertView.getTag();
			}
			adapter = new TabZeroWarningDataAdapter(todobean);
			holdertype2.listView.setAdapter(adapter);
			holdertype2.listView.setOnItemClickListener(todoClickListener);
			
			
			long DBLatestTime = Long.parseLong(UtilityTool.getStringFromMainSP(App.getContext(),"DBLatestTime", "0"));
			int newtodonums = 0;
			for(TodoParserBean.TodoParserDataItemBean bean : todobean.getData()){
				long dbtime = UtilityTool.getDefineTimeLong(bean.getTs(), "yyyy-MM-dd HH:mm:ss");
				if(dbtime > DBLatestTime){
					newtodonums ++;
				}
			}
			
			// An empty list hides the ListView, shows the empty tip, and greys out and disables
			// the "more" control.
			if (todobean.getData().size() == 0) {
				holdertype2.listView.setVisibility(View.GONE);
				holdertype2.nowarningtip.setVisibility(View.VISIBLE);
				holdertype2.moretip.setBackgroundResource(R.drawable.circlegrayimage);
				holdertype2.moretvtip.setTextColor(App.getContext().getResources().getColor(R.color.text_enablegray));
				holdertype2.morelay.setEnabled(false);
				holdertype2.arrow.setSelected(false);
			}else{
				holdertype2.listView.setVisibility(View.VISIBLE);
				holdertype2.nowarningtip.setVisibility(View.GONE);
				if(newtodonums > 5){
					holdertype2.moretip.setBackgroundResource(R.drawable.circleimage);
				}else{
					holdertype2.moretip.setBackgroundResource(R.drawable.circlegrayimage);
				}
				holdertype2.moretvtip.setTextColor(App.getContext().getResources().getColor(R.color.title_selected));
				holdertype2.morelay.setEnabled(true);
				holdertype2.arrow.setSelected(true);
			}
			// The list height is set after the adapter and visibility are in place, so it measures
			// the current items.
			UtilityTool.setListViewHeightBasedOnChildren(App.getContext(),holdertype2.listView, adapter);
			holdertype2.morelay.setOnClickListener(DBOnclickListener);
		} else if (position == 2) {
			if (convertView == null) {
				convertView = View.inflate(App.getContext(), R.layout.tabzero_type3, null);
				holdertype3 = new TabZeroType3ViewHolder();
				holdertype3.listView = (ListView) convertView.findViewById(R.id.listview);
				holdertype3.morepublic = (TextView) convertView.findViewById(R.id.morepublic);
				holdertype3.morelay = (FrameLayout) convertView.findViewById(R.id.morelay);
				holdertype3.nowarningtip = (TextView) convertView.findViewById(R.id.nowarningtip);
				holdertype3.icon = (ImageView) convertView.findViewById(R.id.icon);
				holdertype3.nums = (TextView) convertView.findViewById(R.id.nums);
				holdertype3.arrow = (TextView) convertView.findViewById(R.id.arrow);
				convertView.setTag(holdertype3);
			}else{
				holdertype3 =  (TabZeroType3ViewHolder) convertView.getTag();
			}
			padapter = new TabZeroPublicDataAdapter(latestArticleParserBean);
			holdertype3.listView.setAdapter(padapter);
			holdertype3.listView.setOnItemClickListener(publicitemClickListener);
			UtilityTool.setListViewHeightBasedOnChildren(App.getContext(),holdertype3.listView, padapter);
			holdertype3.morelay.setOnClickListener(moreOnClickListener);
			long lastestTime = Long.parseLong(UtilityTool.getStringFromMainSP(App.getContext(),"LatestTime", "0"));
			int newpublicnums = 0;
			for(LatestArticleParserBean.LatestArticleParserItemBean bean : latestArticleParserBean.getData()){
				long articletime = bean.getPublishTime();
				if(articletime > lastestTime){
					newpublicnums ++;
				}
			}
			// Only the count above 3 appears on the badge. For example, 5 new articles show "2",
			// and 3 or fewer hide it.
			if(newpublicnums > 3){
				holdertype3.nums.setText(String.valueOf(newpublicnums-3));
				holdertype3.nums.setVisibility(View.VISIBLE);
			}else{
				holdertype3.nums.setVisibility(View.GONE);
			}
			// The empty state follows the nested adapter's count rather than the bean. An empty
			// list disables "more" and swaps to the disabled icon.
			if (padapter.getCount() == 0){
				holdertype3.listView.setVisibility(View.GONE);
				holdertype3.nowarningtip.setVisibility(View.VISIBLE);
				holdertype3.icon.setImageResource(R.mipmap.moredisable);
				holdertype3.morepublic.setTextColor(App.getContext().getResources().getColor(R.color.text_enablegray));
				holdertype3.morelay.setEnabled(false);
				holdertype3.arrow.setSelected(false);
			}else{
				holdertype3.listView.setVisibility(View.VISIBLE);
				holdertype3.nowarningtip.setVisibility(View.GONE);
				holdertype3.morepublic.setTextColor(App.getContext().getResources().getColor(R.color.title_selected));
				holdertype3.morelay.setEnabled(true);
				holdertype3.arrow.setSelected(true);
				holdertype3.icon.setImageResource(R.mipmap.moreenable);
			}
		} else if (position == 3) {
			if (convertView == null) {
				// Nothing is bound into the auth row; it shows the layout's own content, and the
				// holder only marks the recycled view's tag.
				convertView = View.inflate(App.getContext(), R.layout.tabone_type2_auth, null);
				holderauth = new TabZeroAuthViewHolder();
				convertView.setTag(holderauth);
			}else{
				holderauth = (TabZeroAuthViewHolder) convertView.getTag();
			}
		}
		return convertView;
	}
	
	public void setLatestArticleParserBean(LatestArticleParserBean latestArticleParserBean) {
		this.latestArticleParserBean = latestArticleParserBean;
	}


	/**
	 * Listeners and beans are read only when their section binds, so setting them after the list
	 * has drawn takes effect on the next getView.
	 */
	public void setPublicitemClickListener(AdapterView.OnItemClickListener publicitemClickListener) {
		this.publicitemClickListener = publicitemClickListener;
	}
	
	public void setGriditemClickListener(AdapterView.OnItemClickListener griditemClickListener) {
		this.griditemClickListener = griditemClickListener;
	}

	public void setServiceAppBean(SelectedServParserBean serviceAppBean) {
		this.serviceAppBean = serviceAppBean;
	}

	public void setMoreOnClickListener(View.OnClickListener moreOnClickListener) {
		this.moreOnClickListener = moreOnClickListener;
	}

	public void setDBOnclickListener(View.OnClickListener dBOnclickListener) {
		DBOnclickListener = dBOnclickListener;
	}

	public void setTodobean(TodoParserBean todobean) {
		this.todobean = todobean;
	}

	public void setTodoItemClickListener(AdapterView.OnItemClickListener todoClickListener) {
		this.todoClickListener = todoClickListener;
	}

	public void setXTOnclickListener(View.OnClickListener xTOnclickListener) {
		XTOnclickListener = xTOnclickListener;
	}


	/**
	 * Holds the views of position 0's layout: the service grid, the system row with its title, and
	 * the three counters.
	 */
	class TabZeroType1ViewHolder {
		GridView gridView;
		LinearLayout xitonglay;
		TextView xtname;
		TextView jxz_tv;
		TextView yyq_tv;
		TextView xxs_tv;
	}

	class TabZeroType2ViewHolder {
		TextView nowarningtip;
		ListView listView;
		LinearLayout morelay;
		TextView moretip;
		TextView moretvtip;
		TextView arrow;
	}

	class TabZeroType3ViewHolder {
		TextView name;
		TextView content;
		TextView date;
		ImageView icon;
		ListView listView;
		TextView morepublic;
		FrameLayout morelay;
		TextView nowarningtip;
		TextView nums;
		TextView arrow;
	}

	class TabZeroAuthViewHolder {
		TextView sign;
		TextView date;
		ImageView icon;
	}

}
