/*
 * Lists the same SjCarDetailListParserBean entries using two layouts. Entries whose status is "4"
 * get the full sjdthlistitem row with remaining weight and step texts; all others get the shorter
 * sjwthlistitem row without them. In the short row, a header view wth_tv is shown at each point
 * where a status "4" entry is followed by another entry. getViewTypeCount and getItemViewType tell
 * the list view which layout each position needs, so a recycled view is handed back only to a row
 * of the same type, and its tag holds the matching holder. The bean is held as given and read live
 * on every call.
 */
package com.hm.ztiancloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;

public class SjLeftFactoryDthListDataAdapter extends BaseAdapter {

    private SjCarDetailListParserBean data;
    /**
     * holder serves type 0 rows and holder2 serves type 1 rows. Both are rebound on every getView
     * call, so neither keeps any meaning between calls.
     */
    private ViewHolder holder;
    private ViewHolder holder2;

    public SjCarDetailListParserBean getData() {
        return data;
    }

    public SjLeftFactoryDthListDataAdapter(SjCarDetailListParserBean result) {
        this.data = result;
    }

    @Override
    public int getCount() {
        return data.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * This must stay 2 to cover the values 0 and 1 returned by getItemViewType, because the list
     * view expects every view type to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // items with status "4" use the detailed layout (type 0), all others the short one (type 1)
        if (null != data) {
            // getStatus() is dereferenced directly, so every entry must carry a status. The
            // comparison is exact, so values such as " 4" or "04" count as type 1.
            if (data.getData().get(position).getStatus().equals("4"))
                return 0;
            else
                return 1;
        }

        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View zbitemView = null;
        // getItemViewType is evaluated again here rather than cached. Both calls read the same
        // entry, so they agree as long as the list does not change in between.
        if (getItemViewType(position) == 0) {
            // A convertView handed in here came from a type 0 row, so its tag is a holder whose
            // th_state and status_tv are set.
            if (convertView == null) {
                zbitemView = View.inflate(App.getContext(), R.layout.sjdthlistitem, null);
                holder = new ViewHolder();
                holder.ddnum = (TextView) zbitemView.findViewById(R.id.ddnum);
                holder.khname = (TextView) zbitemView.findViewById(R.id.khname);
                holder.time_tv = (TextView) zbitemView.findViewById(R.id.time_tv);
                holder.Hname = (TextView) zbitemView.findViewById(R.id.Hname);
                holder.nums_tv = (TextView) zbitemView.findViewById(R.id.nums_tv);
                holder.gg_tv = (TextView) zbitemView.findViewById(R.id.gg_tv);
                holder.th_state = (TextView) zbitemView.findViewById(R.id.th_state);
                holder.status_tv = (TextView) zbitemView.findViewById(R.id.status_tv);
                zbitemView.setTag(holder);
            } else {
                zbitemView = convertView;
                holder = (ViewHolder) zbitemView.getTag();
            }
            SjCarDetailListParserBean.SjCarDetailDataBean detailListbean =
                    data.getData().get(position);

            // Unlike SjDthListDataAdapter, the number line shows getOrderNo() only, and the size
            // is printed as thick*width*length.
            holder.ddnum.setText("提货单号：" + UtilityTool.getString(detailListbean.getOrderNo()));
            holder.khname.setText("客户名称：" + UtilityTool.getString(detailListbean.getCustName()));

            holder.time_tv.setText(UtilityTool.getString(detailListbean.getCreateTime()));
            holder.Hname.setText(UtilityTool.getString(detailListbean.getProdTypeName()) + UtilityTool.getString(detailListbean.getProdSpecNo()));

            // remaining weight = total weight - weight already sent
            double ywgt = 0;
            if (UtilityTool.isNotNull(detailListbean.getSentWgt())) {
                ywgt = Double.parseDouble(detailListbean.getSentWgt());
            }
            double zgt = 0;
            if (UtilityTool.isNotNull(detailListbean.getWgt())) {
                zgt = Double.parseDouble(detailListbean.getWgt());
            }
            double sgt = zgt - ywgt;
            holder.gg_tv.setText("规格：" + UtilityTool.getString(detailListbean.getThick()) + "*" + UtilityTool.getString(detailListbean.getWidth()) + "*" + UtilityTool.getString(detailListbean.getLength()) + "L");
            holder.nums_tv.setText("数量：" + UtilityTool.getString(detailListbean.getQty()) + "/重量：" + UtilityTool.getString(UtilityTool.getKg2T(String.valueOf(sgt))) + "吨");

            // Every row in this branch has status "4" (see getItemViewType), so each switch below
            // resolves to its case "4" texts, chosen by whether isBound is "0". getIsBound() is
            // dereferenced without a null check, so it must be set.
            if (detailListbean.getIsBound().equals("0")) {
                if (UtilityTool.isNotNull(detailListbean.getStatus())) {
                    switch (detailListbean.getStatus()) {
                        case "2":
                            holder.th_state.setText("提货中");
                            holder.status_tv.setText("下一步：前往仓库");
                            break;
                        case "0":
                            if (detailListbean.getmState().equals("0"))
                                holder.status_tv.setText("下一步：前往大门");
                            else
                                holder.status_tv.setText("下一步：前往仓库");

                            break;
                        case "3"://等待发货
                            holder.th_state.setText("提货中");
                            holder.status_tv.setText("下一步：等待发货");
                            break;
                        case "4"://提货完成
                            holder.th_state.setText("提货完成");
                            holder.status_tv.setText("下一步：准备出厂");
                            break;
                        case "7":
                            holder.th_state.setText("提货已取消");
                            holder.status_tv.setText("下一步：显示出厂二维码");
                            break;
                        default:
                            break;
                    }
                } else {
                    holder.th_state.setText("提货中");
                    holder.status_tv.setText("下一步：~");
                }
            } else {
                if (UtilityTool.isNotNull(detailListbean.getStatus())) {
                    switch (detailListbean.getStatus()) {
                        case "2":
                            holder.th_state.setText("提货中");
                            holder.status_tv.setText("下一步：前往仓库");
                            break;
                        case "0":
                            if (detailListbean.getmState().equals("0"))
                                holder.status_tv.setText("下一步：前往大门");
                            else
                                holder.status_tv.setText("下一步：前往仓库");

                            break;
                        case "1":
                            holder.th_state.setText("提货中");
                            holder.status_tv.setText("下一步：扫码称重");
                            break;
                        case "5":
                            holder.th_state.setText("提货中");
                            holder.status_tv.setText("下一步：扫码称重");
                            break;
                        case "4":
                            holder.th_state.setText("提货中");
                            holder.status_tv.setText("下一步：前往称重");
                            break;
                        case "3"://等待发货
                            holder.th_state.setText("提货中");
                            holder.status_tv.setText("下一步：等待发货");
                            break;
                        case "6"://提货完成
                            holder.th_state.setText("提货完成");
                            holder.status_tv.setText("下一步： 准备出厂");
                            break;
                        case "7":
                            holder.th_state.setText("提货已取消");
                            holder.status_tv.setText("下一步：显示出厂二维码");
                            break;
                        default:
                            break;
                    }
                } else {
                    holder.th_state.setText("提货中");
                    holder.status_tv.setText("下一步：~");
                }
            }
            // This runs last, so an entry whose getState() is 2 replaces whatever the switch
            // chose.
            if (detailListbean.getState() == 2) {//完成
                holder.th_state.setText("提货完成");
                holder.status_tv.setText("下一步： 已出厂");
            }
        } else if (getItemViewType(position) == 1) {
            // Type 1 rows are inflated from sjwthlistitem. Their holder gets wth_tv but no
            // th_state or status_tv, so those two fields stay null in holder2.
            if (convertView == null) {
                zbitemView = View.inflate(App.getContext(), R.layout.sjwthlistitem, null);
                holder2 = new ViewHolder();
                holder2.wth_tv = (TextView) zbitemView.findViewById(R.id.wth_tv);
                holder2.ddnum = (TextView) zbitemView.findViewById(R.id.ddnum);
                holder2.khname = (TextView) zbitemView.findViewById(R.id.khname);
                holder2.time_tv = (TextView) zbitemView.findViewById(R.id.time_tv);
                holder2.Hname = (TextView) zbitemView.findViewById(R.id.Hname);
                holder2.nums_tv = (TextView) zbitemView.findViewById(R.id.nums_tv);
                holder2.gg_tv = (TextView) zbitemView.findViewById(R.id.gg_tv);
                zbitemView.setTag(holder2);
            } else {
                zbitemView = convertView;
                holder2 = (ViewHolder) zbitemView.getTag();
            }
            SjCarDetailListParserBean.SjCarDetailDataBean detailListbean =
                    data.getData().get(position);
            // show the section header on the first item after the status "4" items
            if (position - 1 >= 0) {
                SjCarDetailListParserBean.SjCarDetailDataBean backItem =
                        data.getData().get(position - 1);
                // Example with statuses "4","4","2","1": position 2 sees "4" before it and shows
                // wth_tv; position 3 sees "2" before it and hides it. Type 1 rows never have
                // status "4", so the second condition always holds here. Setting the visibility in
                // every case keeps a recycled row from carrying over the header from its previous
                // position.
                if (backItem.getStatus().equals("4") && !detailListbean.getStatus().equals("4"))
                    holder2.wth_tv.setVisibility(View.VISIBLE);
                else
                    holder2.wth_tv.setVisibility(View.GONE);
            } else {
                // Position 0 has no predecessor, so it never shows the header.
                holder2.wth_tv.setVisibility(View.GONE);
            }
            // Short rows fill order number, customer, time, product and size. nums_tv is looked
            // up, but type 1 binding never sets it, so it keeps the text from the layout.
            holder2.ddnum.setText("订单号：" + UtilityTool.getString(detailListbean.getOrderNo()));
            holder2.khname.setText("客户名称：" + UtilityTool.getString(detailListbean.getCustName()));
            holder2.time_tv.setText(UtilityTool.getString(detailListbean.getCreateTime()));
            holder2.Hname.setText(UtilityTool.getString(detailListbean.getProdTypeName()) + UtilityTool.getString(detailListbean.getProdSpecNo()));
            holder2.gg_tv.setText("规格：" + UtilityTool.getString(detailListbean.getThick()) + "*" + UtilityTool.getString(detailListbean.getWidth()) + "*" + UtilityTool.getString(detailListbean.getLength()) + "L");

        }
        return zbitemView;
    }

    /**
     * One holder type serves both layouts. wth_tv is filled only for sjwthlistitem rows, and
     * th_state and status_tv only for sjdthlistitem rows.
     */
    class ViewHolder {
        TextView ddnum, Hname, nums_tv, time_tv, khname, gg_tv, th_state, status_tv, wth_tv;
        ImageView icon;
    }
}
