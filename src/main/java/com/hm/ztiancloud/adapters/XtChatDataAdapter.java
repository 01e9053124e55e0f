/*
 * Shows a chat history as a list with two row layouts. Messages whose sender id equals the
 * logged-in user's id use the right-side layout, and all others use the left-side one. Each
 * message's content is a JSON string that Gson parses twice: first into BaseMessageBean to read
 * its type, then into the text, image or voice bean that matches. Both layouts reset their content
 * views and show the send time relative to today and yesterday. They size voice bubbles from
 * widths computed once in the constructor from the screen width. Own messages also show a progress
 * bar while their status is 0.
 */
package com.hm.ztiancloud.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BaseMessageBean;
import com.hm.ztiancloud.domains.MessageImageBean;
import com.hm.ztiancloud.domains.MessageTextBean;
import com.hm.ztiancloud.domains.MessageVoiceBean;
import com.hm.ztiancloud.domains.XtMessageBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.ExpressionParser;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XtChatDataAdapter extends BaseAdapter {
    /**
     * Held by reference as passed to the constructor; getCount reads it directly, so it must not
     * be null, and changes to it show after notifyDataSetChanged.
     */
    private List<XtMessageBean> chatlist;
    private String headurl;
    private String ChatName;
    private ExpressionParser parser = ExpressionParser.Instance;

    public List<XtMessageBean> getChatlist() {
        return chatlist;
    }

    /**
     * Reassigned on each getView of the matching row type, so these only hold the holder of the
     * row being bound.
     */
    private LeftViewHolder left_text;
    private RightViewHolder right_text;
    /**
     * Upper and lower voice-bubble widths in pixels, set in the constructor to 70% and 15% of the
     * screen width.
     */
    private int mMaxItemWidth;

    private int mMinItemWidth;
    private LoadLocalImageUtil loadLocalImageUtil;

    public XtChatDataAdapter(List<XtMessageBean> arrayList) {
        this.chatlist = arrayList;
        WindowManager wm = (WindowManager) App.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // On a screen 1080 pixels wide this gives 756 and 162 (0.15 × 1080 = 162).
        mMaxItemWidth = (int) (outMetrics.widthPixels * 0.7f);
        mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
        loadLocalImageUtil = LoadLocalImageUtil.getInstance();
    }

    @Override
    public int getCount() {
        return chatlist.size();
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The login id is concatenated into a string before comparing with getFromId(). 1 selects
        // the right-side own-message layout, 0 the left-side one.
        XtMessageBean item = chatlist.get(position);
        String userid = UtilityTool.getLoginParserBean().getData().getId() + "";
        if (item.getFromId().equals(userid)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assigned in whichever branch runs; getItemViewType only returns 0 or 1.
        View view = null;
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                view = View.inflate(App.getContext(), R.layout.chat_left_item, null);
                left_text = new LeftViewHolder();
                left_text.headimg = (ImageView) view.findViewById(R.id.headImg);
                left_text.icon = (ImageView) view.findViewById(R.id.left_img);
                left_text.date = (TextView) view.findViewById(R.id.time);
                left_text.chatname = (TextView) view.findViewById(R.id.chatwithname);
                left_text.chatcontent = (TextView) view.findViewById(R.id.chatcontent);
                left_text.voicelay = (LinearLayout) view.findViewById(R.id.voicelay);
                left_text.voicelength = (FrameLayout) view.findViewById(R.id.id_recoder_lenght);
                left_text.aniview = view.findViewById(R.id.id_recoder_anim);
                left_text.recoder_time = (TextView) view.findViewById(R.id.id_recoder_time);
                view.setTag(left_text);
            } else {
                left_text = (LeftViewHolder) convertView.getTag();
                view = convertView;
            }
            XtMessageBean bean = chatlist.get(position);

            // Loads the sender's avatar from the message with the rounded header options when a
            // head image id is present.
            if (UtilityTool.isNotNull(bean.getHeadImg())) {
                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(bean.getHeadImg()),
                        left_text.headimg, loadLocalImageUtil.getOptions_header_radius());
            } else {
                // Cancelling the pending load stops an avatar requested for the row's earlier
                // message from arriving after the image is cleared.
                ImageLoader.getInstance().cancelDisplayTask(left_text.headimg);
                left_text.headimg.setImageDrawable(null);
            }
            // An empty name is written explicitly so a recycled row does not show the previous
            // sender.
            if (UtilityTool.isNotNull(bean.getFullname())) {
                left_text.chatname.setText(bean.getFullname());
            } else {
                left_text.chatname.setText("");
            }
            // Clears and hides every content view before the type switch, so a recycled row keeps
            // nothing from its previous message. A type other than text, image or voice leaves all
            // of them hidden.
            left_text.icon.setImageDrawable(null);
            left_text.chatcontent.setText("");
            left_text.icon.setVisibility(View.GONE);
            left_text.chatcontent.setVisibility(View.GONE);
            left_text.voicelay.setVisibility(View.GONE);
            // Yesterday is the calendar day of now minus 86,400,000 ms. A message from today at
            // 09:05 gets the today pattern with 09:05, one from yesterday gets the yesterday
            // pattern, and any other day gets month-day and time. A create time of zero or less
            // hides the date.
            if (bean.getCreatetime() > 0) { // 日期格式
                String yesterd = UtilityTool
                        .getDefineDayDateString(System.currentTimeMillis() - 24 * 3600 * 1000,
                                "yyyy-MM-dd");
                String createday = UtilityTool.getDefineDayDateString(bean.getCreatetime(),
                        "yyyy-MM-dd");
                String today = UtilityTool.getDefineDayDateString(System.currentTimeMillis(),
                        "yyyy-MM-dd");
                if (yesterd.equals(createday)) {
                    left_text.date.setText(
                            UtilityTool.getDefineDayDateString(bean.getCreatetime(), "昨天 HH:mm"));
                } else if (today.equals(createday)) {
                    left_text.date.setText(
                            UtilityTool.getDefineDayDateString(bean.getCreatetime(), "今天 HH:mm"));
                } else {
                    left_text.date.setText(
                            UtilityTool.getDefineDayDateString(bean.getCreatetime(), "MM-dd HH:mm"));
                }
                left_text.date.setVisibility(View.VISIBLE);
            } else {
                left_text.date.setVisibility(View.GONE);
            }
            Gson gson = new Gson();
            // The content must parse and carry a type, because getType() is compared with equals
            // right away; the second parse reads the same string into the concrete bean.
            BaseMessageBean message_bean = gson.fromJson(bean.getContent(), BaseMessageBean.class);
            if (message_bean.getType().equals("text")) {
                MessageTextBean textbean = gson.fromJson(bean.getContent(), MessageTextBean.class);
                left_text.chatcontent.setText(
                        parser.addSmileySpansByHeight(App.getContext(), UtilityTool.sp2px(28),
                                textbean.getData().getMessage()));
                left_text.icon.setVisibility(View.GONE);
                left_text.chatcontent.setVisibility(View.VISIBLE);
            } else if (message_bean.getType().equals("image")) {
                MessageImageBean imagebean = gson.fromJson(bean.getContent(),
                        MessageImageBean.class);
                // The image URL is stored on the view's tag and read back from there for the load.
                left_text.icon
                        .setTag(UtilityTool.getImageUrl(imagebean.getData().getImageId()));
                ImageLoader.getInstance().displayImage(left_text.icon.getTag().toString(),
                        left_text.icon, LoadLocalImageUtil.getInstance().getOptionsnormal());
                left_text.icon.setVisibility(View.VISIBLE);
                left_text.chatcontent.setVisibility(View.GONE);
            } else if (message_bean.getType().equals("voice")) {
                MessageVoiceBean voicebean = gson.fromJson(bean.getContent(),
                        MessageVoiceBean.class);
                // The voice URL is kept on the hidden icon's tag. The voice layout shows the
                // length followed by an apostrophe.
                left_text.icon
                        .setTag(UtilityTool.getImageUrl(voicebean.getData().getVoiceId()));
                left_text.voicelay.setVisibility(View.VISIBLE);
                left_text.recoder_time.setText(voicebean.getData().getLength() + "'");
                ViewGroup.LayoutParams lParams = left_text.voicelength.getLayoutParams();
                // Width grows linearly with length. With the 1080-pixel figures, a length of 10
                // gives 162 + 756 / 60 × 10 = 288 pixels, and a length of 0 gives the minimum of
                // 162.
                lParams.width = (int) (mMinItemWidth
                        + mMaxItemWidth / 60f * voicebean.getData().getLength());
            }

        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                view = View.inflate(App.getContext(), R.layout.chat_right_item, null);
                right_text = new RightViewHolder();
                right_text.icon = (ImageView) view.findViewById(R.id.right_img);
                right_text.headimg = (ImageView) view.findViewById(R.id.headImg);
                right_text.content = (TextView) view.findViewById(R.id.msgcontent);
                right_text.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                right_text.date = (TextView) view.findViewById(R.id.time);
                right_text.voicelay = (LinearLayout) view.findViewById(R.id.voicelay);
                right_text.voicelength = (FrameLayout) view.findViewById(R.id.id_recoder_lenght);
                right_text.aniview = view.findViewById(R.id.id_recoder_anim);
                right_text.recoder_time = (TextView) view.findViewById(R.id.id_recoder_time);
                view.setTag(right_text);
            } else {
                right_text = (RightViewHolder) convertView.getTag();
                view = convertView;
            }
            // Own rows take the head image from the login data rather than from the message.
            String imgurl = UtilityTool.getLoginParserBean().getData().getHeadImg();
            if (UtilityTool.isNotNull(imgurl)) {
                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(imgurl),
                        right_text.headimg, loadLocalImageUtil.getOptions_header_radius());
            }

            XtMessageBean bean = chatlist.get(position);
            if (bean.getCreatetime() > 0) { // 日期格式
                String yesterd = UtilityTool
                        .getDefineDayDateString(System.currentTimeMillis() - 24 * 3600 * 1000,
                                "yyyy-MM-dd");
                String createday = UtilityTool.getDefineDayDateString(bean.getCreatetime(),
                        "yyyy-MM-dd");
                String today = UtilityTool.getDefineDayDateString(System.currentTimeMillis(),
                        "yyyy-MM-dd");
                if (yesterd.equals(createday)) {
                    right_text.date.setText(
                            UtilityTool.getDefineDayDateString(bean.getCreatetime(), "昨天 HH:mm"));
                } else if (today.equals(createday)) {
                    right_text.date.setText(
                            UtilityTool.getDefineDayDateString(bean.getCreatetime(), "今天 HH:mm"));
                } else {
                    right_text.date.setText(
                            UtilityTool.getDefineDayDateString(bean.getCreatetime(), "MM-dd HH:mm"));
                }
                right_text.date.setVisibility(View.VISIBLE);
            } else {
                right_text.date.setVisibility(View.GONE);
            }
            // Unlike the left layout, this side resets its content views after the date is set,
            // still ahead of the type switch.
            Gson gson = new Gson();
            right_text.icon.setImageDrawable(null);
            right_text.content.setText("");
            right_text.icon.setVisibility(View.GONE);
            right_text.content.setVisibility(View.GONE);
            right_text.voicelay.setVisibility(View.GONE);
            BaseMessageBean message_bean = gson.fromJson(bean.getContent(), BaseMessageBean.class);
            // Same parsing and type handling as the left layout, writing into this holder's views.
            if (message_bean.getType().equals("text")) {
                MessageTextBean textbean = gson.fromJson(bean.getContent(), MessageTextBean.class);
                right_text.content.setText(
                        parser.addSmileySpansByHeight(App.getContext(), UtilityTool.sp2px(28),
                                textbean.getData().getMessage()));
                right_text.icon.setVisibility(View.GONE);
                right_text.content.setVisibility(View.VISIBLE);
            } else if (message_bean.getType().equals("image")) {
                MessageImageBean imagebean = gson.fromJson(bean.getContent(),
                        MessageImageBean.class);
                right_text.icon
                        .setTag(UtilityTool.getImageUrl(imagebean.getData().getImageId()));
                ImageLoader.getInstance().displayImage(right_text.icon.getTag().toString(),
                        right_text.icon, LoadLocalImageUtil.getInstance().getOptionsnormal());
                right_text.icon.setVisibility(View.VISIBLE);
                right_text.content.setVisibility(View.GONE);
            } else if (message_bean.getType().equals("voice")) {
                MessageVoiceBean voicebean = gson.fromJson(bean.getContent(),
                        MessageVoiceBean.class);
                right_text.icon
                        .setTag(UtilityTool.getImageUrl(voicebean.getData().getVoiceId()));
                right_text.voicelay.setVisibility(View.VISIBLE);
                right_text.recoder_time.setText(voicebean.getData().getLength() + "'");
                ViewGroup.LayoutParams lParams = right_text.voicelength.getLayoutParams();
                // Same width formula as the left side, so equal lengths give equal bubble widths
                // on both sides.
                lParams.width = (int) (mMinItemWidth
                        + mMaxItemWidth / 60f * voicebean.getData().getLength());
            }

            // Status 0 shows the spinner; any other status hides it.
            if (bean.getStatus() == 0) {
                right_text.progressBar.setVisibility(View.VISIBLE);
            } else {
                right_text.progressBar.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getChatName() {
        return ChatName;
    }

    public void setChatName(String chatName) {
        ChatName = chatName;
    }

    /**
     * Views of an incoming message row, cached in the row's tag on inflate.
     */
    class LeftViewHolder {
        ImageView headimg;
        ImageView icon;
        TextView date;
        TextView chatname;
        TextView chatcontent;
        LinearLayout voicelay;
        FrameLayout voicelength;
        View aniview;
        TextView recoder_time;
    }

    /**
     * Views of an own message row, with the progress bar that the left layout lacks.
     */
    class RightViewHolder {
        ImageView headimg;
        ImageView icon;
        TextView date;
        TextView content;
        LinearLayout voicelay;
        FrameLayout voicelength;
        View aniview;
        TextView recoder_time;
        ProgressBar progressBar;
    }
}
