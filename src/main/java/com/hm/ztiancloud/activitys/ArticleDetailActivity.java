/*
 * Displays one article loaded by the integer id in the starting intent, and lets the user like it
 * or complain about it. initData binds the views, then either aborts on a missing id or calls
 * getArticleDetail, whose successful response goes to refreshUI. refreshUI fills the views,
 * records the publisher id paId for the top-right button, and wires the like and complaint views
 * to articleOpt with operation types 2 and 3. Both requests send the article id, the logged-in
 * user id and a device token, and both treat response code "0000" as success.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.ArticleDetailParserBean;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.HtmlTextView;
import com.hm.ztiancloud.wegits.RatioImageView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

/***
 * 文章详情页
 */
public class ArticleDetailActivity extends BasicActivity {

    private HtmlTextView banner, Title, content, time;
    private RatioImageView img;
    private TextView read, zan, tousu;
    /**
     * Publisher id taken from the loaded article. It stays 0 until refreshUI runs, so tapping the
     * top-right button before then passes 0 to OneServerInfoActivity.
     */
    private int paId;

    @Override
    protected void initView() {
        setContentView(R.layout.oneservermsgdetail);
        showBack();
        showTitle("");
        showRightImg(R.mipmap.public_person, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArticleDetailActivity.this, OneServerInfoActivity.class).putExtra("KEY_ID", paId));
            }
        });
    }

    @Override
    protected void initData() {
        read = (TextView) findViewById(R.id.read);
        zan = (TextView) findViewById(R.id.zan);
        tousu = (TextView) findViewById(R.id.tousu);
        img = (RatioImageView) findViewById(R.id.img);
        banner = (HtmlTextView) findViewById(R.id.banner);
        Title = (HtmlTextView) findViewById(R.id.Title);
        content = (HtmlTextView) findViewById(R.id.content);
        time = (HtmlTextView) findViewById(R.id.time);

        // -1 marks a missing extra. In that case the page shows a toast and closes without sending
        // any request.
        int articleId = getIntent().getIntExtra("KEY_ID", -1);
        if (articleId == -1) {
            showToastShort("数据传输异常");
            finish();
            return;
        }

        getArticleDetail(articleId);
    }

    private void getArticleDetail(int articleId) {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("articleId", articleId);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        // If reading the device id throws, the fixed fallback "android_monitor" is sent as the
        // token so the request still goes out.
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token", "android_monitor");
        }

        RequestBean dataBean = new RequestBean();
        dataBean.setRequestDataMap(map);
        dataBean.setParseClass(ArticleDetailParserBean.class);
        ServerUtil.getArticleDetail(dataBean, new DataCallbackListener() {
            @Override
            public void processData(int method, final Object object) {
                RunMainThread(method, new SuccessListener() {
                    @Override
                    public void Success() {
                        ArticleDetailParserBean result = (ArticleDetailParserBean) object;
                        // Success is the string "0000". Any other code shows the server text and
                        // leaves the views as they are.
                        if ("0000".equals(result.getCode())) {
                            refreshUI(result);
                        } else {
                            showToastShort(result.getText());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    public String replcaeImg(String inputStr) {
        // Rewrites each relative image tag in the article HTML. It inserts a line break before the
        // tag, caps the image width at 100% and points the source at an absolute HTTPS download
        // address. Only tags that begin exactly with this double-quoted prefix are changed.
        return inputStr.replace("<img src=\"/file/downloadFile.html?id=", "<br>" + "<img style=\"max-width:100%;" + "\" src=\"" + "https://" + "cdn.example" + "/file/downloadFile.shtml?id=");
    }

    private void refreshUI(final ArticleDetailParserBean data) {
        // When the article data is null, nothing is filled and paId keeps its earlier value.
        if (data.getData() != null) {
            paId = data.getData().getPaId();
            read.setText("阅读  " + data.getData().getReadTimes());
            // A like count of zero shows blank instead of "0": a count of 0 gives "  " and a count
            // of 5 gives "  5".
            zan.setText("  " + (data.getData().getLikeTimes() == 0 ? "" : data.getData().getLikeTimes()));//点赞数
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(data.getData().getImg()), img, LoadLocalImageUtil.getInstance().getOptionsnormal());
            // The same image URL is used twice: loaded into img through ImageLoader, and embedded
            // as full-width HTML in the banner view.
            String strimg = "<img style=\"width:100%;height=56%;\"  src=\"" + UtilityTool.getImageUrl(data.getData().getImg()) + "\">";
            String s = data.getData().getPaName() + "  ∙  " + UtilityTool.getDefineDayDateString(data.getData().getPublishTime(), "MM/dd");
            // The content is rewritten by replcaeImg first, then wrapped in a div that fixes the
            // font size and the grey text colour.
            String text = "<div style=\"font-size:26px; color:#666666;\">" + replcaeImg(data.getData().getContent()) + "</div>";

            banner.setHtmlFromString(strimg, false);
            Title.setText(data.getData().getTitle());
            time.setText(s);
            content.setHtmlFromString(text.trim(), false);

            //点赞状态组件
            if (data.getData().isLiked()) {
                // A liked article shows the filled icon and grey text, and the view is disabled,
                // so the click listener below fires only for articles not yet liked and then sends
                // optType 2.
                zan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zan, 0, 0, 0);
                zan.setEnabled(false);
                zan.setTextColor(getResources().getColor(R.color.text_gray));
            } else {
                zan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.unzan, 0, 0, 0);
                zan.setEnabled(true);
                zan.setTextColor(getResources().getColor(R.color.commoncolor));
            }
            zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    articleOpt(data.getData().getId(), 2);
                }
            });

            //投诉状态组件
            tousu.setText(data.getData().isComplainted() ? "已投诉" : "投诉");
            // Complaints follow the same pattern. Once the user has complained, the view is grey,
            // disabled and relabelled; otherwise a tap sends optType 3.
            if (data.getData().isComplainted()) {
                tousu.setTextColor(getResources().getColor(R.color.text_gray));
                tousu.setEnabled(false);
            } else {
                tousu.setTextColor(getResources().getColor(R.color.commoncolor));
                tousu.setEnabled(true);
            }

            tousu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    articleOpt(data.getData().getId(), 3);
                }
            });
        }
    }

    /**
     * Sends a like (2) or a complaint (3) for the article. Only the code and text of the response
     * are used, so it is parsed as BaseParserBean.
     */
    private void articleOpt(int articleId, final int optType) {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("articleId", articleId);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        map.put("optType", optType);
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token", "android_monitor");
        }

        RequestBean dataBean = new RequestBean();
        dataBean.setRequestDataMap(map);
        dataBean.setParseClass(BaseParserBean.class);
        ServerUtil.articleOpt(dataBean, new DataCallbackListener() {
            @Override
            public void processData(int method, final Object object) {
                RunMainThread(method, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean result = (BaseParserBean) object;
                        if ("0000".equals(result.getCode())) {
                            // On success, only the tapped view is updated locally. The like branch
                            // swaps the icon and disables the view but leaves the count text and
                            // its colour unchanged, so the count shows the number from before the
                            // tap until the page is reloaded.
                            if (optType == 3) {
                                tousu.setTextColor(getResources().getColor(R.color.text_gray));
                                tousu.setEnabled(false);
                                tousu.setText("已投诉");
                            } else {
                                zan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zan, 0, 0, 0);
                                zan.setEnabled(false);
                            }
                        } else {
                            showToastShort(result.getText());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }
}
