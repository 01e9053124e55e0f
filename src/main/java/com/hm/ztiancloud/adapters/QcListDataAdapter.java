/*
 * Binds each entry of the QcFinishListParserBean's data list to a recycled row showing the
 * transport number, ship name, finish time and ship owner, each after a Chinese label.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.QcFinishListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class QcListDataAdapter extends BaseAdapter {
    private QcFinishListParserBean data;

    public QcListDataAdapter(QcFinishListParserBean result) {
        this.data=result;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list size, so the bean and its list must be non-null
        // before the list is laid out.
        return data.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private ViewHolder holder;

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view==null){
            view=View.inflate(App.getContext(),R.layout.qclistitem,null);
            holder=new ViewHolder();
            holder.Hname=(TextView)view.findViewById(R.id.Hname);
            holder.nums_tv=(TextView)view.findViewById(R.id.nums_tv);
            holder.gg_tv=(TextView)view.findViewById(R.id.gg_tv);
            // The view with id name_tv is held as state_tv and shows the owner name.
            holder.state_tv=(TextView)view.findViewById(R.id.name_tv);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        QcFinishListParserBean.QcListDataItemBean bean = data.getData().get(position);
        holder.Hname.setText("运输单号："+UtilityTool.getString(bean.getTrans_no()));
        holder.nums_tv.setText("船名："+UtilityTool.getString(bean.getShip_name()));
        holder.gg_tv.setText("完成时间："+UtilityTool.getString(bean.getUPDATE_TIME()));
        holder.state_tv.setText("船东："+UtilityTool.getString(bean.getShiper_name()));

        return view;
    }
    class ViewHolder{
        TextView state_tv,depart_tv,time_tv,fhnum,ddnum,Hname,gg_tv,nums_tv;

        ImageView icon;
    }
    /**
     * Returns the held bean itself, so a caller can look up the entry behind a clicked position.
     */
    public QcFinishListParserBean getData(){
        return data;
    }
}
