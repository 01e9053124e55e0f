/*
 * Shows a two-row recharge screen. Row 0 holds a grid of amounts from GridRechargeAdapter with
 * single selection, and row 1 offers two mutually exclusive payment options and a pay button.
 * getItemViewType returns the position, so each row has its own view type and a recycled view is
 * only ever handed back to the same row. A grid click updates the internal selection first and is
 * then passed to the listener set through setGridItemClickListener.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SelectedServParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class ReChargeDataAdapter extends BaseAdapter {
    /**
     * Together with c_position, remembers the selected grid cell across clicks so the previous one
     * can be deselected; -1 means nothing is selected yet.
     */
    private View currentview=null;
    private int c_position=-1;
    private SelectedServParserBean selectedServParserBean;
    /**
     * Holds the grid from the most recent bind of row 0, so a caller can reach it through
     * getModelgrid.
     */
    private GridView modelgrid;

    public GridView getModelgrid() {
        return modelgrid;
    }

    public void setModelgrid(GridView modelgrid) {
        this.modelgrid = modelgrid;
    }

    @Override
    public int getCount() {
        // Fixed at two rows: amount choice and payment method.
        return 2;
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
    public int getItemViewType(int position) {
        // The view type equals the position, which fits getViewTypeCount's 2 only because getCount
        // is also 2.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private ReChargeOneViewHolder holder;
    private ReChargeTwoViewHolder holder2;
    private AdapterView.OnItemClickListener itemClickListener;
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(getItemViewType(position)==0){
            if(view==null){
               view=View.inflate(App.getContext(),R.layout.re_charge_step1,null);
                holder=new ReChargeOneViewHolder();
                holder.gridView=(GridView)view.findViewById(R.id.grid);
                holder.money=(TextView)view.findViewById(R.id.money);
                view.setTag(holder);
            }else{
                holder=(ReChargeOneViewHolder)view.getTag();
            }
            // A new grid adapter and click listener are attached on every bind of row 0.
            GridRechargeAdapter adapter=new GridRechargeAdapter();
            holder.gridView.setAdapter(adapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Deselects the earlier cell only when a different position is clicked; the
                    // clicked cell is always selected and becomes the remembered one before the
                    // outer listener runs.
                    if(currentview!=null){
                        if(c_position!=i) currentview.setSelected(false);
                    }
                    view.setSelected(true);
                    c_position=i;
                    currentview=view;
                    if(itemClickListener!=null) itemClickListener.onItemClick(adapterView, view, i, l);
                }
            });

            setModelgrid(holder.gridView);
            UtilityTool.setGridViewHeightBasedOnChildrenEmo(App.getContext(), holder.gridView, adapter, 3);
        }else if(getItemViewType(position)==1){
            if(view==null){
                view=View.inflate(App.getContext(),R.layout.re_charge_step2,null);
                holder2=new ReChargeTwoViewHolder();
                holder2.alipay=(LinearLayout)view.findViewById(R.id.alipay);
                holder2.wxinpay=(LinearLayout)view.findViewById(R.id.wxinpay);
                holder2.payBtn=(Button)view.findViewById(R.id.payBtn);
                view.setTag(holder2);
            }else{
                holder2=(ReChargeTwoViewHolder)view.getTag();
            }
            // Choosing either payment option selects it and clears the other, so at most one stays
            // selected.
            holder2.alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setSelected(true);
                    holder2.wxinpay.setSelected(false);
                }
            });

            holder2.wxinpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setSelected(true);
                    holder2.alipay.setSelected(false);
                }
            });

            holder2.payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        return view;
    }

    /**
     * The listener receives every grid click after the adapter has updated its own selection
     * state.
     */
    public void setGridItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;

    }

    public void setSelectedServParserBean(SelectedServParserBean selectedServParserBean) {
        this.selectedServParserBean = selectedServParserBean;

    }



    class ReChargeOneViewHolder{
        GridView gridView;
        TextView money;
    }
    class ReChargeTwoViewHolder{
        LinearLayout wxinpay,alipay;
        Button payBtn;
     }
}
