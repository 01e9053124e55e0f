/*
 * Binds each row of a list to the entries of an SjCarDetailListParserBean, inflating sjdthlistitem
 * for new rows and filling it with order, customer, product, size, quantity and remaining weight.
 * The two state views, th_state and status_tv, take their texts from the entry's isBound and
 * status codes. A final override applies when getState() is 2. The bean is held as given and read
 * on every getCount and getView call, so changes to its list appear once the list view redraws.
 * The holder field is only a scratch slot that getView rebinds on each call.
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

public class SjDthListDataAdapter extends BaseAdapter {

    /**
     * getCount and getView read this without null checks, so the constructor argument and its
     * getData() list must both be non-null.
     */
    private SjCarDetailListParserBean data;
    /**
     * Every getView call reassigns this, either to a new holder or to the recycled view's tag, so
     * it is only meaningful inside that call.
     */
    private ViewHolder holder;

    public SjCarDetailListParserBean getData() {
        return data;
    }

    public SjDthListDataAdapter(SjCarDetailListParserBean result) {
        this.data = result;
    }

    @Override
    public int getCount() {
        return data.getData().size();
    }

    /**
     * Rows are not exposed through getItem or getItemId; the entry for a position is read as
     * getData().getData().get(position).
     */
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
        View zbitemView = null;
        // A recycled convertView already carries its ViewHolder as its tag, so findViewById runs
        // only for newly inflated rows.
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
        holder.ddnum.setText("订单号：" + UtilityTool.getString(detailListbean.getId()) + "\n发货通知单号：" + UtilityTool.getString(detailListbean.getDisplistNo()));
        holder.khname.setText("客户名称：" + UtilityTool.getString(detailListbean.getCustName()) + "\n主码：" + UtilityTool.getString(detailListbean.getMainNo()) + "\n子码：" + UtilityTool.getString(detailListbean.getSubNo()));
        holder.time_tv.setText(UtilityTool.getString(detailListbean.getCreateTime()));
        holder.Hname.setText(UtilityTool.getString(detailListbean.getProdTypeName()) + UtilityTool.getString(detailListbean.getProdSpecNo()));

        // remaining weight = total weight - weight already sent
        double ywgt = 0;
        // Both weights arrive as strings, and a missing value counts as 0. A value that passes
        // isNotNull must still be numeric text, or Double.parseDouble throws NumberFormatException
        // and the row fails to bind.
        if (UtilityTool.isNotNull(detailListbean.getSentWgt())) {
            ywgt = Double.parseDouble(detailListbean.getSentWgt());
        }
        double zgt = 0;
        if (UtilityTool.isNotNull(detailListbean.getWgt())) {
            zgt = Double.parseDouble(detailListbean.getWgt());
        }
        // Example: wgt "5000" and sentWgt "2000" give sgt 3000.0, which reaches getKg2T as the
        // string "3000.0". With no sentWgt, the whole wgt is used. If sentWgt exceeds wgt, the
        // negative difference is passed on as is.
        double sgt = zgt - ywgt;
        holder.gg_tv.setText("规格：" + UtilityTool.getString(detailListbean.getWidth()) + "W*"
                + UtilityTool.getString(detailListbean.getThick()) + "T*" + UtilityTool.getString(detailListbean.getLength()) + "L");
        holder.nums_tv.setText("数量：" + UtilityTool.getString(detailListbean.getQty()) + "/重量：" + UtilityTool.getString(UtilityTool.getKg2T(String.valueOf(sgt))) + "吨");
        // There are two status tables. When isBound is exactly "0" the first mapping is used; any
        // other value, including a missing one, falls to the second table. The same code can
        // differ between them: "4" here shows the same completed text that "6" shows in the second
        // table, while "4" there shows a weighing step.
        if (UtilityTool.isNotNull(detailListbean.getIsBound()) && detailListbean.getIsBound().equals("0")) {
            if (UtilityTool.isNotNull(detailListbean.getStatus())) {
                switch (detailListbean.getStatus()) {
                    case "2":
                        holder.th_state.setText("提货中");
                        holder.status_tv.setText("下一步：前往仓库");
                        break;
                    // For status "0", getmState() picks the status_tv text: "0" gives one
                    // next-step text, and any other value gives the same text as status "2".
                    case "0":
                        holder.th_state.setText("提货中");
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
                    // Unlisted status codes clear both state views.
                    default:
                        holder.th_state.setText("");
                        holder.status_tv.setText("");
                        break;
                }
            } else {
                // With no status code, the row gets fixed default texts and a placeholder next
                // step.
                holder.th_state.setText("提货中");
                holder.status_tv.setText("下一步：~");
            }
        } else {
            // Only this table handles statuses "1", "5" and "6"; "1" and "5" show identical texts.
            if (UtilityTool.isNotNull(detailListbean.getStatus())) {
                switch (detailListbean.getStatus()) {
                    case "2":
                        holder.th_state.setText("提货中");
                        holder.status_tv.setText("下一步：前往仓库");
                        break;
                    case "0":
                        holder.th_state.setText("提货中");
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
        // This check runs after both tables, so an entry whose getState() is 2 always ends with
        // this pair of texts, whatever its status code. Moving it above the switches would let
        // them overwrite it.
        if (detailListbean.getState() == 2) {//完成
            holder.th_state.setText("提货完成");
            holder.status_tv.setText("下一步： 已出厂");
        }
        return zbitemView;
    }

    /**
     * Caches the views found in one inflated row and is stored as that row's tag.
     */
    class ViewHolder {
        TextView ddnum, Hname, nums_tv, time_tv, khname, gg_tv, th_state, status_tv;
        ImageView icon;
    }
}
