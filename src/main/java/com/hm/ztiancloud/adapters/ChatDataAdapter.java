/*
 * Renders a chat conversation from a list of MessageBean, using a left layout for incoming
 * messages and a right layout for the current user's own messages. getItemViewType decides the
 * side by comparing the message's owner and sender ids with the id from getUserId, and getView
 * inflates or recycles the matching holder. Each message's content is JSON: Gson first reads the
 * common type field, then parses the content again into the text, image, voice or file bean to
 * fill the row, and any parse failure shows the raw content as text. Images without a known URL
 * are resolved by file id through the server; the callback stores the URL on the MessageBean,
 * draws it if the row still shows that message, and refreshes the list. Head image and chat name
 * are adapter-wide values set by the caller and applied to every left row.
 */
package com.hm.ztiancloud.adapters;

import android.app.Activity;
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
import com.hm.ztiancloud.dao.MessageBean;
import com.hm.ztiancloud.domains.BaseMessageBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.MessageImageBean;
import com.hm.ztiancloud.domains.MessageTextBean;
import com.hm.ztiancloud.domains.MessageVoiceBean;
import com.hm.ztiancloud.openIm.MessageFileBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.ExpressionParser;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 聊天消息列表适配器
 */

public class ChatDataAdapter extends BaseAdapter {
    /**
     * Kept as an Activity so network callbacks in getImageUrlbyFid can be posted back with
     * runOnUiThread.
     */
    private Activity context;
    /**
     * 70 percent of screen width in pixels; on a 1080 px wide screen this is 756. Together with
     * the minimum it scales the voice bubble.
     */
    private int mMaxItemWidth;
    /**
     * 15 percent of screen width, 162 on a 1080 px screen; the width a voice bubble has before
     * length is added.
     */
    private int mMinItemWidth;
    private ExpressionParser parser = ExpressionParser.Instance;
    private LoadLocalImageUtil loadLocalImageUtil;
    /**
     * The holder fields are overwritten on every getView call and are only used within that call.
     */
    private LeftViewHolder left_text;
    private RightViewHolder right_text;
    private String headurl;
    private String ChatName;
    private List<MessageBean> chatlist;

    /**
     * Screen widths are measured once here from the default display, so the bubble sizes use the
     * width at construction time.
     */
    public ChatDataAdapter(Activity context, List<MessageBean> list) {
        this.context = context;
        this.chatlist = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWidth = (int) (outMetrics.widthPixels * 0.7f);
        mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
        loadLocalImageUtil = LoadLocalImageUtil.getInstance();
    }

    public List<MessageBean> getChatlist() {
        return chatlist;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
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
        // Two layouts, so the ListView keeps two recycle pools; the values must match the 0 and 1
        // returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        MessageBean messageBean = chatlist.get(position);
        // Read from shared preferences on each call, so a change of login is picked up without
        // rebuilding the adapter.
        String loginid = getUserId();
        if (messageBean.getMsgOwnId().equals(loginid)) {
            if (messageBean.getFromId().equals(loginid)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // The type decides the layout, which also guarantees a recycled convertView from the same
        // pool carries a LeftViewHolder tag.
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
                left_text.aniview = (ImageView) view.findViewById(R.id.id_recoder_anim);
                left_text.recoder_time = (TextView) view.findViewById(R.id.id_recoder_time);
                left_text.filelay = (LinearLayout) view.findViewById(R.id.filemsglay);
                left_text.fileIcon = (ImageView) view.findViewById(R.id.fileicon);
                left_text.filename = (TextView) view.findViewById(R.id.filename);
                view.setTag(left_text);
            } else {
                view = convertView;
                left_text = (LeftViewHolder) convertView.getTag();
            }
            // Both values are optional; when unset the row keeps what its layout or an earlier
            // binding showed.
            if (UtilityTool.isNotNull(headurl)) {
                DisplayImageOptions options = loadLocalImageUtil.getOptions_header_radius();
                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(headurl),
                        left_text.headimg, options);
            }
            if (UtilityTool.isNotNull(ChatName)) {
                left_text.chatname.setText(ChatName);
            }
            MessageBean messageBean = chatlist.get(position);
            // Every part of the row is cleared and hidden first, because a recycled row may still
            // show another message's image, text, voice or file block; the branches below turn on
            // only the part they fill.
            left_text.icon.setImageDrawable(null);
            // The tag lets the asynchronous image lookup check that this view still shows this
            // message before drawing into it.
            left_text.icon.setTag(messageBean);
            left_text.fileIcon.setImageDrawable(null);
            left_text.chatcontent.setText("");
            left_text.icon.setVisibility(View.GONE);
            left_text.chatcontent.setVisibility(View.GONE);
            left_text.voicelay.setVisibility(View.GONE);
            left_text.filelay.setVisibility(View.GONE);
            // A zero or negative time hides the label. Day strings are compared: a message on the
            // same calendar day as now shows "今天 HH:mm", one on the day of now minus 24 hours
            // shows "昨天 HH:mm", and anything else shows month, day and time.
            if (messageBean.getCreatetime() > 0) {
                String yes = UtilityTool.getDefineDayDateString(System.currentTimeMillis() - 1000 * 60 * 60 * 24, "yyyy-MM-dd");
                String chatday = UtilityTool.getDefineDayDateString(messageBean.getCreatetime(), "yyyy-MM-dd");
                String today = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd");
                if (yes.equals(chatday)) {
                    left_text.date.setText(UtilityTool.getDefineDayDateString(messageBean.getCreatetime(), "昨天 HH:mm"));
                } else if (today.equals(chatday)) {
                    left_text.date.setText(UtilityTool.getDefineDayDateString(messageBean.getCreatetime(), "今天 HH:mm"));
                } else {
                    left_text.date.setText(UtilityTool.getDefineDayDateString(messageBean.getCreatetime(), "MM-dd HH:mm"));
                }
                left_text.date.setVisibility(View.VISIBLE);
            } else {
                left_text.date.setVisibility(View.GONE);
            }
            // Parsing happens twice: the base bean only supplies the type, then the full content
            // is parsed into the bean for that type. An unknown type leaves everything hidden.
            Gson gson = new Gson();
            // Malformed JSON, a missing type or missing data all throw here and land in the catch,
            // which shows the raw content as plain text.
            try {
                BaseMessageBean baseMessageBean = gson.fromJson(messageBean.getContent(), BaseMessageBean.class);
                if (baseMessageBean.getType().equals("text") == true) {
                    MessageTextBean messageTextBean = gson.fromJson(messageBean.getContent(), MessageTextBean.class);
                    // Emoticon codes in the message are turned into image spans sized to 28 sp.
                    left_text.chatcontent.setText(parser.addSmileySpansByHeight(App.getContext(), UtilityTool.sp2px(28), messageTextBean.getData().getMessage()));
                    left_text.icon.setVisibility(View.GONE);
                    left_text.chatcontent.setVisibility(View.VISIBLE);
                } else if (baseMessageBean.getType().equals("image") == true) {
                    MessageImageBean messageImageBean = gson.fromJson(messageBean.getContent(), MessageImageBean.class);
                    // A URL already resolved earlier is displayed directly; only the first display
                    // of an image needs the server lookup.
                    if (messageBean.getImageurl() != null) {
                        UtilityTool.Logcat("ImageTag:"+ messageBean.getImageurl());
                        ImageLoader.getInstance().displayImage(messageBean.getImageurl(),
                                left_text.icon, LoadLocalImageUtil.getInstance().getOptionsnormal());
                    } else {
                        getImageUrlbyFid(left_text.icon, messageImageBean.getData().getImageId(), messageBean);
                    }

                    left_text.icon.setVisibility(View.VISIBLE);
                    left_text.chatcontent.setVisibility(View.GONE);
                } else if (baseMessageBean.getType().equals("voice") == true) {
                    MessageVoiceBean messageVoiceBean = gson.fromJson(messageBean.getContent(), MessageVoiceBean.class);
                    left_text.voicelay.setVisibility(View.VISIBLE);
                    left_text.recoder_time.setText(messageVoiceBean.getData().getLength() + "\'");
                    ViewGroup.LayoutParams lp = left_text.voicelength.getLayoutParams();
                    // Width grows linearly with the recording length in seconds: on a 1080 px
                    // screen a 10 second clip gives 162 + 756 / 60 × 10 = 288 px, and 60 seconds
                    // gives 918 px.
                    lp.width = (int) (mMinItemWidth + mMaxItemWidth / 60f * messageVoiceBean.getData().getLength());
                } else if (baseMessageBean.getType().equals("file") == true) {
                    MessageFileBean messageFileBean = gson.fromJson(messageBean.getContent(), MessageFileBean.class);
                    left_text.filelay.setVisibility(View.VISIBLE);
                    // The file name is shown when present; otherwise the file id is shown in its
                    // place.
                    left_text.filename.setText(UtilityTool.isNotNull(messageFileBean.getData().getFileName()) ?
                            messageFileBean.getData().getFileName() : messageFileBean.getData().getFileId());
                    // Icons are picked by a case-sensitive suffix match, with "other" for unlisted
                    // endings; with no file name the icon stays cleared.
                    if (UtilityTool.isNotNull(messageFileBean.getData().getFileName())) {
                        if (messageFileBean.getData().getFileName().endsWith(".doc") ||
                                messageFileBean.getData().getFileName().endsWith(".docx")) {
                            left_text.fileIcon.setImageResource(R.mipmap.doc);
                        } else if (messageFileBean.getData().getFileName().endsWith(".zip")) {
                            left_text.fileIcon.setImageResource(R.mipmap.zip);
                        } else if (messageFileBean.getData().getFileName().endsWith(".pdf")) {
                            left_text.fileIcon.setImageResource(R.mipmap.pdf);
                        } else if (messageFileBean.getData().getFileName().endsWith(".ppt")) {
                            left_text.fileIcon.setImageResource(R.mipmap.ppt);
                        } else if (messageFileBean.getData().getFileName().endsWith(".xlsx") ||
                                messageFileBean.getData().getFileName().endsWith(".xls")) {
                            left_text.fileIcon.setImageResource(R.mipmap.xlc);
                        } else if (messageFileBean.getData().getFileName().endsWith(".txt")) {
                            left_text.fileIcon.setImageResource(R.mipmap.txt);
                        } else {
                            left_text.fileIcon.setImageResource(R.mipmap.other);
                        }
                    }
                }
            } catch (Exception e) {
                // Fallback for content that is not valid message JSON: the raw string is shown as
                // text.
                left_text.chatcontent.setText(messageBean.getContent());
                left_text.icon.setVisibility(View.GONE);
                left_text.chatcontent.setVisibility(View.VISIBLE);
            }
        } else if (getItemViewType(position) == 1) {
            // Same recycling scheme as the left row, with the right layout and its holder.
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
                right_text.aniview = (ImageView) view.findViewById(R.id.id_recoder_anim);
                right_text.recoder_time = (TextView) view.findViewById(R.id.id_recoder_time);
                right_text.filelay = (LinearLayout) view.findViewById(R.id.filemsglay);
                right_text.fileIcon = (ImageView) view.findViewById(R.id.fileicon);
                right_text.filename = (TextView) view.findViewById(R.id.filename);
                view.setTag(right_text);
            } else {
                view = convertView;
                right_text = (RightViewHolder) convertView.getTag();
            }
            MessageBean messageBean = chatlist.get(position);
            // Same day labelling as the left row: today, yesterday, or month and day.
            if (messageBean.getCreatetime() > 0) {
                String yes = UtilityTool.getDefineDayDateString(System.currentTimeMillis() - 1000 * 60 * 60 * 24, "yyyy-MM-dd");
                String chatday = UtilityTool.getDefineDayDateString(messageBean.getCreatetime(), "yyyy-MM-dd");
                String today = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd");
                if (yes.equals(chatday)) {
                    right_text.date.setText(UtilityTool.getDefineDayDateString(messageBean.getCreatetime(), "昨天 HH:mm"));
                } else if (today.equals(chatday)) {
                    right_text.date.setText(UtilityTool.getDefineDayDateString(messageBean.getCreatetime(), "今天 HH:mm"));
                } else {
                    right_text.date.setText(UtilityTool.getDefineDayDateString(messageBean.getCreatetime(), "MM-dd HH:mm"));
                }
                right_text.date.setVisibility(View.VISIBLE);
            } else {
                right_text.date.setVisibility(View.GONE);
            }
            Gson gson = new Gson();
            // Reset of the recycled right row before filling, as in the left branch; the head
            // image and name are not set for this side.
            right_text.icon.setImageDrawable(null);
            right_text.icon.setTag(messageBean);
            right_text.fileIcon.setImageDrawable(null);
            right_text.content.setText("");
            right_text.icon.setVisibility(View.GONE);
            right_text.content.setVisibility(View.GONE);
            right_text.voicelay.setVisibility(View.GONE);
            right_text.filelay.setVisibility(View.GONE);
            try {
                BaseMessageBean baseMessageBean = gson.fromJson(messageBean.getContent(), BaseMessageBean.class);
                if (baseMessageBean.getType().equals("text") == true) {
                    MessageTextBean messageTextBean = gson.fromJson(messageBean.getContent(), MessageTextBean.class);
                    right_text.content.setText(parser.addSmileySpansByHeight(App.getContext(), UtilityTool.sp2px(28), messageTextBean.getData().getMessage()));
                    right_text.icon.setVisibility(View.GONE);
                    right_text.content.setVisibility(View.VISIBLE);
                } else if (baseMessageBean.getType().equals("image") == true) {
                    MessageImageBean messageImageBean = gson.fromJson(messageBean.getContent(), MessageImageBean.class);
                    if (messageBean.getImageurl() != null) {
                        ImageLoader.getInstance().displayImage(messageBean.getImageurl(),
                                right_text.icon, LoadLocalImageUtil.getInstance().getOptionsnormal());
                    } else {
                        getImageUrlbyFid(right_text.icon, messageImageBean.getData().getImageId(), messageBean);
                    }

                    right_text.icon.setVisibility(View.VISIBLE);
                    right_text.content.setVisibility(View.GONE);
                } else if (baseMessageBean.getType().equals("voice") == true) {
                    MessageVoiceBean messageVoiceBean = gson.fromJson(messageBean.getContent(), MessageVoiceBean.class);
                    right_text.voicelay.setVisibility(View.VISIBLE);
                    right_text.recoder_time.setText(messageVoiceBean.getData().getLength() + "\'");
                    ViewGroup.LayoutParams lp = right_text.voicelength.getLayoutParams();
                    lp.width = (int) (mMinItemWidth + mMaxItemWidth / 60f * messageVoiceBean.getData().getLength());
                } else if (baseMessageBean.getType().equals("file") == true) {
                    MessageFileBean messageFileBean = gson.fromJson(messageBean.getContent(), MessageFileBean.class);
                    right_text.filelay.setVisibility(View.VISIBLE);
                    right_text.filename.setText(UtilityTool.isNotNull(messageFileBean.getData().getFileName()) ?
                            messageFileBean.getData().getFileName() : messageFileBean.getData().getFileId());
                    if (UtilityTool.isNotNull(messageFileBean.getData().getFileName())) {
                        if (messageFileBean.getData().getFileName().endsWith(".doc") ||
                                messageFileBean.getData().getFileName().endsWith(".docx")) {
                            right_text.fileIcon.setImageResource(R.mipmap.doc);
                        } else if (messageFileBean.getData().getFileName().endsWith(".zip")) {
                            right_text.fileIcon.setImageResource(R.mipmap.zip);
                        } else if (messageFileBean.getData().getFileName().endsWith(".pdf")) {
                            right_text.fileIcon.setImageResource(R.mipmap.pdf);
                        } else if (messageFileBean.getData().getFileName().endsWith(".ppt")) {
                            right_text.fileIcon.setImageResource(R.mipmap.ppt);
                        } else if (messageFileBean.getData().getFileName().endsWith(".xlsx") ||
                                messageFileBean.getData().getFileName().endsWith(".xls")) {
                            right_text.fileIcon.setImageResource(R.mipmap.xlc);
                        } else if (messageFileBean.getData().getFileName().endsWith(".txt")) {
                            right_text.fileIcon.setImageResource(R.mipmap.txt);
                        } else {
                            right_text.fileIcon.setImageResource(R.mipmap.other);
                        }
                    }
                }

                // The progress bar shows for any status other than 2, which here means the message
                // counts as finished.
                if (messageBean.getStatus() != 2) {
                    right_text.progressBar.setVisibility(View.VISIBLE);
                } else {
                    right_text.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                right_text.content.setText(messageBean.getContent());
                right_text.icon.setVisibility(View.GONE);
                right_text.content.setVisibility(View.VISIBLE);
                // The progress bar is also hidden on a parse failure, since the status check above
                // is skipped in that case.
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
     * Requests the stored file record for the given file id and receives a CloudBaseParserBean
     * whose did value is used as the image address. The view and message are final so the callback
     * can reach them after getView has returned.
     */
    private void getImageUrlbyFid(final ImageView imge, String fid, final MessageBean msg) {

        LinkedHashMap<String, Object> temp = new LinkedHashMap<>();
        temp.put("fid", fid);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(temp);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.downLoadOpenImStoreFile(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // Views may only be touched on the UI thread, so the result is handled inside
                // runOnUiThread; with no Activity the result is dropped.
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CloudBaseParserBean des = (CloudBaseParserBean) paramObject;
                            // A null result or an empty address leaves the image empty; nothing is
                            // stored, so a later getView will request it again.
                            if (des != null && UtilityTool.isNotNull(des.getDid()))
                            {
                                String imgurl = des.getDid();
                                // The form with a port is checked first, because the plain host is
                                // part of it; replacing the plain host first would leave the port
                                // behind.
                                if (imgurl.contains("storage.vendor.example:81"))
                                {
                                    imgurl = imgurl.replace("storage.vendor.example:81","app.vendor.example/ustor2");
                                }
                                else if (imgurl.contains("storage.vendor.example"))
                                {
                                    imgurl = imgurl.replace("storage.vendor.example","app.vendor.example/ustor");
                                }
                                // Storing the URL on the message lets later getView calls display
                                // it directly without another request.
                                msg.setImageurl(imgurl);
                                // Identity check against the tag set in getView: if the view was
                                // recycled for another message meanwhile, it is not overwritten
                                // with this image.
                                if (imge.getTag() == msg) {
                                    ImageLoader.getInstance().displayImage(imgurl, imge, LoadLocalImageUtil.getInstance().getOptionsnormal());
                                }
                                // Redraws the list so rows bound to this message pick up the
                                // stored URL.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Returns the current user's id for getItemViewType. An admin flag in the main shared
     * preferences equal to "Yes" selects the admin login bean; otherwise, including when the flag
     * is missing and defaults to "NO", the id comes from the stored login token read through
     * JwtCloudUtils.
     */
    protected String getUserId() {
        boolean isadmin = UtilityTool.getStringFromMainSP(App.getContext(), "ISADMINUSEER", "NO").
                equals("Yes");
        String id = "";
        if (isadmin) {
            id = UtilityTool.getAdminCLoudLoginParserBean().getUserId();
        } else {
            id = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId();
        }
        return id;

    }

    /**
     * Views of the incoming-message layout, stored in the row's tag so recycled rows skip the
     * lookups.
     */
    class LeftViewHolder {
        TextView date;
        ImageView headimg;
        TextView chatname;
        ImageView icon;
        TextView chatcontent;
        LinearLayout voicelay;
        TextView recoder_time;
        FrameLayout voicelength;
        ImageView aniview;
        LinearLayout filelay;
        ImageView fileIcon;
        TextView filename;
    }

    /**
     * Views of the outgoing-message layout; unlike the left holder it has a progress bar and no
     * name field.
     */
    class RightViewHolder {
        ImageView headimg;
        ImageView icon;
        ProgressBar progressBar;
        TextView date;
        TextView content;
        LinearLayout voicelay;
        TextView recoder_time;
        FrameLayout voicelength;
        ImageView aniview;
        LinearLayout filelay;
        ImageView fileIcon;
        TextView filename;
    }
}
