/*
 * Fills a grid of feature modules whose set depends on the current user. getCount picks the models
 * and icons arrays from an admin flag in the main shared preferences and, for non-admins, from the
 * user type in the stored login token. It always adds one trailing "add app" cell. getView reads
 * the arrays getCount chose, so getCount must run before the first getView, which a list widget
 * does when laying out.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.UtilityTool;

public class QyMoldelAdapter extends BaseAdapter {
    private String[] models;

    /**
     * Names and icons are parallel arrays: index i of each names array must match index i of its
     * icon array.
     */
    private String[] khmodels=new String[]{"电子质保书","自助提货","厂区地图","南通违章"};
    private String[] boatmodels=new String[]{"船运门禁"};
    /**
     * The reduced list reuses sjicons, whose first two icons (zzth, cqdt) match these two names.
     */
    private String[] sjmodelstest=new String[]{"自助提货","厂区地图"};
    private String[] sjmodels=new String[]{"自助提货","厂区地图","扫码进库","南通车辆管理","常州排队","淮安预约进厂","审计求索","司机扣分查询","提货预约系统"};
    private String[] servergwmodels=new String[]{"电子质保书","自助提货","产品订单","电子磅单"};


    private int[] icons;
    private int[] khicons=new int[]{R.mipmap.elecbook,R.mipmap.zzth,R.mipmap.cqdt,R.mipmap.ntwz};
    private int[] boaticons=new int[]{R.mipmap.boatdoor};
    private int[] sjicons=new int[]{R.mipmap.zzth,R.mipmap.cqdt,R.mipmap.smjk,R.mipmap.ntwz,R.mipmap.czwz,R.mipmap.hayyth,R.mipmap.shxs,R.mipmap.sjkf,R.mipmap.yyth};
    private int[] servergwicons=new int[]{R.mipmap.elecbook,R.mipmap.zzth,R.mipmap.cpddicon,R.mipmap.dzbdicon};


    @Override
    public int getCount() {
        // The flag defaults to "NO" when absent, "Yes" selects the admin set, and any other value
        // gives an empty grid.
        String internal = UtilityTool.getStringFromMainSP(App.getContext(),"ISADMINUSEER","NO");
        int cobleng=0;
        if(internal.equals("NO")){
            CloudToken loginbean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
            // With no decodable login token there are no cells at all, not even the add cell.
            if(loginbean==null) return 0;
            // User type 0 gets the sj lists, 2 gets the boat list, and any other type gets the kh
            // lists.
            if(loginbean.getUserType()==0){
                // test account only sees a reduced module list
                if(loginbean.getAccount().equals("10000000000")){
                    models=sjmodelstest;
                    icons=sjicons;
                }else{

                    models=sjmodels;
                    icons=sjicons;
                }
                cobleng=models.length;
            }else if(loginbean.getUserType()==2){
                models=boatmodels;
                icons=boaticons;
                cobleng=models.length;
            }else{
                models=khmodels;
                icons=khicons;
                cobleng=models.length;
            }

        }else if(internal.equals("Yes")){
            models=servergwmodels;
            icons=servergwicons;
            cobleng=models.length;
        }else{
            return 0;
        }
        // One extra cell for the add entry; for example, user type 2 gives 1 + 1 = 2 cells.
        return cobleng+1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    private GridViewHolder holder;
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view==null){
            view=View.inflate(App.getContext(),R.layout.model_grid_item,null);
            holder=new GridViewHolder();
            holder.imagemodel=(ImageView)  view.findViewById(R.id.image);
            holder.name=(TextView)view.findViewById(R.id.name);
            view.setTag(holder);
        }else{
            holder=(GridViewHolder)view.getTag();
        }
        // Clears the recycled cell's image before any branch sets a new one.
        holder.imagemodel.setImageDrawable(null);
        if(models.length==0){
            holder.imagemodel.setImageResource(R.mipmap.addmore);
            holder.name.setText("添加管理应用");
        }else if(position<models.length){
            holder.imagemodel.setImageResource(icons[position]);
            holder.name.setText(models[position]);
        }else if(position==models.length){
            holder.name.setText("添加应用");
            holder.imagemodel.setImageResource(R.mipmap.addmore);
        }
        return view;
    }

    class GridViewHolder {
        ImageView imagemodel;
        TextView name;
    }
}
