/*
 * Runs the group chat screen for one collaborative task, plus a full-screen popup that lists,
 * creates, edits, toggles and deletes the task's to-do items. initView must run before initData.
 * initView reads the task bean from the launching Intent and builds the participant strip through
 * setPartners, which also picks fqactor, the type-1 actor whose user may manage the task. It also
 * sets up the list adapter and emoji pager that initData wires to the input bar. Chat messages are
 * built as JSON by sendOneMsg, posted by sendTaskMsg and shown by reloading pages in taskMsgList;
 * images and voice clips first pass through upLoad. Voice playback shares one MediaPlayer, one
 * AnimationDrawable and musicPath with the proximity-sensor callback, while the popup shares
 * ed_name, addBtn, namearr and idsarr with the keyboard listener, the member picker result and the
 * item edit handler.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hm.mylibrary.EncryptUtils;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.GridImageAdapter;
import com.hm.ztiancloud.adapters.GuidePageAdapter;
import com.hm.ztiancloud.adapters.TaskItemDataAdapter;
import com.hm.ztiancloud.adapters.XtChatDataAdapter;
import com.hm.ztiancloud.domains.BaseMessageBean;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.ExpressionBean;
import com.hm.ztiancloud.domains.MessageImageBean;
import com.hm.ztiancloud.domains.MessageTextBean;
import com.hm.ztiancloud.domains.MessageVoiceBean;
import com.hm.ztiancloud.domains.TaskItemBean;
import com.hm.ztiancloud.domains.TaskItemProgressBean;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.domains.XtChatMessageBean;
import com.hm.ztiancloud.domains.XtMessageBean;
import com.hm.ztiancloud.listeners.EventOnItemListener;
import com.hm.ztiancloud.listeners.SoftKeyBoardListener;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.Comparms;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ExpressionParser;
import com.hm.ztiancloud.utils.ExpressionUtil;
import com.hm.ztiancloud.utils.FileUtil;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.PhotoUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.SystemUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.voices.AudioRecorderButton;
import com.hm.ztiancloud.wegits.CustomDatePicker;
import com.hm.ztiancloud.wegits.SideSlipListView;
import com.hm.ztiancloud.wegits.SupportPopupWindow;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SensorEventListener so that onSensorChanged can move a playing voice clip between
 * speaker and earpiece; onResume registers the listener and onPause removes it.
 */
public class XTChatActivity extends BasicActivity implements SensorEventListener {
    private ListView listview;
    /**
     * addBtn and setfinishtime belong to the to-do popup, not to the activity layout: they stay
     * null until showPopupWindow inflates a popup and are rebound to fresh views each time one
     * opens, which is why the keyboard callbacks test addBtn for null.
     */
    private TextView addBtn, setfinishtime, allname;
    private FrameLayout emolay;
    /**
     * alllay is set selected while the popup is open and unselected by the popup's dismiss
     * listener, together with hscrollview.
     */
    private LinearLayout piclay, cameralay, group, headlay, laytitle, alllay, morelay;
    private AudioRecorderButton mAudioRecorderButton;
    private ImageView more, emo_btn;
    /**
     * 对应的表情页
     */
    private List<View> viewList;
    /**
     * 表情所在的ViewPager
     */
    private ViewPager vp;
    /**
     * 表情页布局
     */
    private int[] emoLayArray;
    /**
     * Pixel height that setEmoContent scales each emoji bitmap to, taken from 16sp converted to
     * pixels.
     */
    private float editTextHeight;
    /**
     * Height measured for an emoji grid; the page loop overwrites it, so the second page's value
     * sizes the ViewPager.
     */
    private int totalHeight;
    private EditText content_ed;
    /**
     * Backing list handed to XtChatDataAdapter; taskMsgList reads and edits the messages through
     * adapter.getChatlist() rather than through this field.
     */
    private List<XtMessageBean> msglist = new ArrayList<>();
    private XtChatDataAdapter adapter;
    /**
     * Expressions of the emoji page on screen; a grid tap position indexes into it in
     * setEmoContent, and onPageSelected swaps in the list of the newly selected page.
     */
    private List<ExpressionBean> dataList = ExpressionUtil.getExpressionList(0);
    private StringBuffer messageEditText = new StringBuffer();
    /**
     * Evaluated at field initialisation from the first external files directory of the application
     * context; the camera output path below is built on it.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();// 存放照片的根目录
    public String takePath = SDCARD_DIR + "/takePhoto.jpg";// 要保存的图标路径
    /**
     * Participant with type 1, chosen by setPartners. Deleting, editing and toggling a to-do item
     * are allowed to this actor's user or the item's creator; the task options in showService are
     * allowed to this actor's user only.
     */
    public TaskListBean.TaskDataBean.TaskActorBean fqactor;
    private CustomDatePicker customDatePicker;
    /**
     * Task on screen; set from the KEY_OBJECT extra in initView and replaced when an
     * Event_TaskReEditFinishCode event arrives. Its id keys the message and to-do requests.
     */
    public TaskListBean.TaskDataBean taskitem;
    /**
     * Set by the message click handler: 1 when the tapped message's fromId equals the logged-in
     * user's id, else 0; playAudio uses it to choose the mine or other play animation.
     */
    private int sender;//发送消息的人或者是收到消息的人
    /**
     * Index of the first visible chat row, updated on each scroll callback and read when scrolling
     * stops to decide whether to load an older page.
     */
    private int firstVisibleItem;//第一个可视的item
    private HorizontalScrollView hscrollview;
    /**
     * Strip view whose click opened the current popup; the dismiss listener hides the triangle
     * marker inside it.
     */
    private View currentView;
    private ImageView img_taskempty;
    private SideSlipListView sideSlipListView;
    /**
     * To-do popup; null until the first showPopupWindow. The keyboard callbacks and
     * hidepopwindowKeyboard do nothing unless it is showing.
     */
    private SupportPopupWindow popupWindow;//待办事项

    @Override
    protected void initView() {
        // Registered first so refreshUI can receive events as soon as the screen exists; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_xtchat);
        // The picker has to exist before the popup's finish-time label can open it.
        initDatePicker();
        // Creates the MediaPlayer, sensor manager, proximity sensor and wake lock that onResume
        // registers with and playback uses, so it must run here rather than later.
        init();
        quanxian();
        showBack();
        // Precondition: the launching Intent must carry the task bean under KEY_OBJECT; the sort
        // below dereferences it and its actor list straight away.
        taskitem = (TaskListBean.TaskDataBean) getIntent().getSerializableExtra("KEY_OBJECT");
        // Sorts actors by ascending type through subtraction, so setPartners adds the type-1
        // actor's view before actors of larger types; e.g. types [2, 1, 2] become [1, 2, 2].
        Collections.sort(taskitem.getActors(), new Comparator<TaskListBean.TaskDataBean.TaskActorBean>() {
            @Override
            public int compare(TaskListBean.TaskDataBean.TaskActorBean o1, TaskListBean.TaskDataBean.TaskActorBean o2) {
                return o1.getType() - o2.getType();
            }
        });
        // Tracks the soft keyboard for the popup's name field: the height is kept for the bottom
        // margin set on focus, and the flag lets the popup's touch listeners swallow the first
        // touch while the keyboard is up.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keybordheight = height;
                keyboardshow = true;
                if (ed_name == null || addBtn == null || popupWindow == null || !popupWindow.isShowing())
                    return;
                // While typing, addBtn is hidden and the right margin dropped so the name field
                // spans the full width.
                addBtn.setVisibility(View.GONE);
                setMargins(ed_name, 0, 0, 0, 0);
            }

            @Override
            public void keyBoardHide(int height) {
                keyboardshow = false;
                if (ed_name == null || addBtn == null || popupWindow == null || !popupWindow.isShowing())
                    return;
                addBtn.setVisibility(View.VISIBLE);
                // Gives back the 76dp right margin that makes room for addBtn beside the field.
                setMargins(ed_name, 0, 0, UtilityTool.dip2px(XTChatActivity.this, 76), 0);

                String temp = "";
                if (namearr.size() > 0) {
                    for (String s : namearr) {
                        temp = temp.concat(s);
                    }
                }
                // Rebuilds the field as the plain name before the first '@' plus every collected
                // mention in a blue font; e.g. text "Report@Ann" with namearr ["@Ann", "@Bo"]
                // becomes "Report" followed by a blue "@Ann@Bo".
                String name_str = ed_name.getText().toString().split("@")[0] + "<font color='#2d4c9e'>" + temp + "</font>";
                ed_name.setText(Html.fromHtml(name_str));
                // Moving focus to addBtn takes it from ed_name, which fires the field's focus
                // listener with hasFocus false; that listener rebuilds the text again, hides the
                // keyboard and resets the bottom bar's margin.
                addBtn.setFocusable(true);
                addBtn.setFocusableInTouchMode(true);
                addBtn.requestFocus();
                ed_name.clearFocus();
            }
        });
        showTitle(taskitem.getName());
        listview = (ListView) findViewById(R.id.listview);
        adapter = new XtChatDataAdapter(msglist);
        listview.setAdapter(adapter);

        vp = (ViewPager) findViewById(R.id.viewpager);
        group = (LinearLayout) findViewById(R.id.group);
        hscrollview = (HorizontalScrollView) findViewById(R.id.hscrollview);
        alllay = (LinearLayout) findViewById(R.id.alllay);
        laytitle = (LinearLayout) findViewById(R.id.laytitle);
        morelay = (LinearLayout) findViewById(R.id.morelay);
        piclay = (LinearLayout) findViewById(R.id.piclay);
        cameralay = (LinearLayout) findViewById(R.id.cameralay);
        headlay = (LinearLayout) findViewById(R.id.headlay);
        emolay = (FrameLayout) findViewById(R.id.emolay);
        content_ed = (EditText) findViewById(R.id.content_ed);
        allname = (TextView) findViewById(R.id.allname);
        mAudioRecorderButton = (AudioRecorderButton) findViewById(R.id.mAudioRecorderButton);
        more = (ImageView) findViewById(R.id.more);
        emo_btn = (ImageView) findViewById(R.id.emo_btn);
        /*获取EditText的默认高度*/
        editTextHeight = UtilityTool.sp2px(16);

        content_ed.setText(messageEditText.toString());
        /*初始化显示点*/
        group.getChildAt(0).setSelected(true);
        // Uses laytitle, headlay, hscrollview and alllay, so it must follow the lookups above; it
        // also starts the per-actor count request.
        setPartners();
        /*获取每个表情页的布局*/
        emoLayArray = new int[]{R.layout.emo_gridview_item, R.layout.emo_gridview_item};
        /*将每个页面添加到集合中*/
        viewList = new ArrayList<View>();
        // Both pages inflate the same grid layout; page 0 shows biao1 to biao21 and page 1 biao22
        // to biao42, 21 images each.
        for (int i = 0; i < emoLayArray.length; i++) {
            View vi = View.inflate(this, emoLayArray[i], null);
            if (i == 0) {
                GridView grid = (GridView) vi.findViewById(R.id.grid);
                GridImageAdapter adapter = new GridImageAdapter(new int[]{R.mipmap.biao1, R.mipmap.biao2, R.mipmap.biao3, R.mipmap.biao4, R.mipmap.biao5, R.mipmap.biao6, R.mipmap.biao7, R.mipmap.biao8, R.mipmap.biao9, R.mipmap.biao10, R.mipmap.biao11, R.mipmap.biao12,
                        R.mipmap.biao13, R.mipmap.biao14, R.mipmap.biao15, R.mipmap.biao16, R.mipmap.biao17, R.mipmap.biao18, R.mipmap.biao19, R.mipmap.biao20, R.mipmap.biao21});
                grid.setAdapter(adapter);
                // Sizes the grid from its children and records the height; the second page
                // overwrites the value from the first.
                totalHeight = UtilityTool.setGridViewHeightBasedOnChildrenEmo(XTChatActivity.this, grid, adapter, 4);
                /*GridView中的每一项的点击事件*/
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions run 0 to 20 on either page and index dataList, which
                        // onPageSelected keeps pointing at the list of the visible page.
                        setEmoContent(position);
                    }
                });
            } else {
                GridView grid = (GridView) vi.findViewById(R.id.grid);
                GridImageAdapter adapter = new GridImageAdapter(new int[]{R.mipmap.biao22, R.mipmap.biao23, R.mipmap.biao24, R.mipmap.biao25, R.mipmap.biao26, R.mipmap.biao27, R.mipmap.biao28, R.mipmap.biao29, R.mipmap.biao30, R.mipmap.biao31, R.mipmap.biao32, R.mipmap.biao33,
                        R.mipmap.biao34, R.mipmap.biao35, R.mipmap.biao36, R.mipmap.biao37, R.mipmap.biao38, R.mipmap.biao39, R.mipmap.biao40, R.mipmap.biao41, R.mipmap.biao42});
                grid.setAdapter(adapter);
                totalHeight = UtilityTool.setGridViewHeightBasedOnChildrenEmo(XTChatActivity.this, grid, adapter, 4);
                /*GridView中的每一项的点击事件*/
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        setEmoContent(position);
                    }
                });
            }
            viewList.add(vi);
        }
        vp.setAdapter(new GuidePageAdapter(viewList));
        ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
        // The pager gets half the measured grid height minus 10 pixels; e.g. a grid measured at
        // 800 pixels gives a 390-pixel pager.
        layoutParams.height = totalHeight / 2 - 10;
        vp.setLayoutParams(layoutParams);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    group.getChildAt(0).setSelected(true);
                    group.getChildAt(1).setSelected(false);
                } else {
                    group.getChildAt(0).setSelected(false);
                    group.getChildAt(1).setSelected(true);
                }
                // Without this swap, a tap on page 1 would insert the page-0 expression at the
                // same position.
                dataList = ExpressionUtil.getExpressionList(arg0);
            }
        });
    }

    /**
     * Rebuilds the participant strip from taskitem's actors: it records a type-1 actor as fqactor
     * (the last one wins if several exist), inflates a head-image view for each actor whose state
     * is 1 and tags that view with the actor, wires the whole-task header and each actor view to
     * open the to-do popup, then requests the per-actor counts. refreshUI calls it again after the
     * task is re-edited.
     */
    private void setPartners() {
        laytitle.removeAllViews();
        for (int i = 0; i < taskitem.getActors().size(); i++) {
            if (taskitem.getActors().get(i).getType() == 1) {
                fqactor = taskitem.getActors().get(i);
            }
            if (taskitem.getActors().get(i).getState() == 1) {
                View growview = View.inflate(XTChatActivity.this, R.layout.xtchatgrid_item, null);
                ImageView headimg = (ImageView) growview.findViewById(R.id.headimg);
                TextView name = (TextView) growview.findViewById(R.id.name);
                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(taskitem.getActors().get(i).getHeadImg()), headimg, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
                // The tag carries the actor to setTitleNums, which matches counts by user id, and
                // to showPopupWindow and taskItemList, which preset the mention and filter items
                // by it.
                growview.setTag(taskitem.getActors().get(i));
                laytitle.addView(growview);
            }
        }
        //全部按钮的点击事件
        headlay.setOnClickListener(new View.OnClickListener() {
            // Opens the popup anchored to the whole-task header; if that view carries no tag,
            // showPopupWindow presets no mention and taskItemList filters nothing.
            @Override
            public void onClick(View v) {
                // Marks the strip as selected and shows the clicked view's triangle marker; the
                // popup's dismiss listener reverses both.
                if (!v.isSelected()) {
                    currentView = v;
                    hscrollview.setSelected(true);
                    alllay.setSelected(true);
                    v.findViewById(R.id.iv_triangle).setVisibility(View.VISIBLE);
                }
                // Dismissing an open popup first runs its dismiss listener, which clears namearr
                // and idsarr before the new popup refills them.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Pulls focus into the strip and closes the chat keyboard so it does not stay open
                // under the full-screen popup.
                laytitle.setFocusable(true);
                laytitle.setFocusableInTouchMode(true);
                laytitle.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(content_ed.getWindowToken(), 0);
                showPopupWindow(v);
            }
        });
        // Each actor view behaves like the header, with its own tag used as the item filter.
        for (int i = 0; i < laytitle.getChildCount(); i++) {
            laytitle.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        currentView = v;
                        hscrollview.setSelected(true);
                        alllay.setSelected(true);
                        v.findViewById(R.id.iv_triangle).setVisibility(View.VISIBLE);
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    laytitle.setFocusable(true);
                    laytitle.setFocusableInTouchMode(true);
                    laytitle.requestFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(content_ed.getWindowToken(), 0);
                    showPopupWindow(v);
                }
            });
        }
        // Runs after the views are in laytitle because setTitleNums walks those children when the
        // reply arrives.
        getTaskItemForActor();
    }

    /**
     * Asks the server for the task's item counts, in total and per actor, for the logged-in user.
     * As in the other task requests here, the token is the device id, or the literal
     * android_monitor if reading it throws. The reply goes through RunMainThread with the
     * callback's status code; on code 0000 the counts go to the strip and Event_TaskFinishOrClose
     * is posted, which refreshUI itself ignores.
     */
    private void getTaskItemForActor() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("taskId", taskitem.getId());
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(TaskItemProgressBean.class);
        ServerUtil.getTaskItemForActor(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        TaskItemProgressBean result = (TaskItemProgressBean) paramObject;
                        if ("0000".equals(result.getCode())) {
                            //设置每个人的标注数量
                            setTitleNums(result);
                            EventBus.getDefault().post(new EventBusCarrier("Event_TaskFinishOrClose", null));
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /**
     * Writes the total counts into allname as (c1/c2) and a per-actor c1 into each strip view. The
     * inner loop blanks the label on every pass that does not break, so it ends as the count only
     * when the matching actor has a non-zero c1. E.g. actors [{user 7, c1 0}, {user 9, c1 3}]: the
     * view for user 9 is blanked on the first pass and set to 3 on the second; the view for user 7
     * ends blank.
     */
    private void setTitleNums(TaskItemProgressBean bean) {
        allname.setText("（" + bean.getData().getTotal().getC1() + "/" + bean.getData().getTotal().getC2() + "）");
        for (int i = 0; i < laytitle.getChildCount(); i++) {
            View view = laytitle.getChildAt(i);
            TextView name = (TextView) view.findViewById(R.id.name);
            TaskListBean.TaskDataBean.TaskActorBean temp = (TaskListBean.TaskDataBean.TaskActorBean) view.getTag();
            for (TaskItemProgressBean.TaskItemProgressDataBean.ActorBean actor : bean.getData().getActor()) {
                if (temp.getUserId() == actor.getUser_id()) {
                    if (actor.getC1() != 0) {
                        name.setText(actor.getC1() + "");
                        break;
                    }
                }
                name.setText("  ");
            }
        }
    }

    /**
     * The picker runs from now to the end of the current year, with hours and minutes hidden, so
     * only a day is chosen.
     */
    private void initDatePicker() {
        // The start bound is the current minute; the end bound is built by appending -12-31 23:59
        // to the four-digit current year.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {

            @Override
            public void handle(String time) {
                // The picker hands back date and time separated by a space; only the date part is
                // shown, and addBtn later parses that label with the pattern yyyy-MM-dd.
                setfinishtime.setText(time.split(" ")[0]);
            }
        }, now, new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date()) + "-12-31 23:59");
        // 不显示时和分
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);
    }

    /**
     * Loads up to 100 to-do items of the task (page 1) for the popup. When the anchor view is
     * tagged with an actor, items whose actor list does not contain it are removed, relying on the
     * actor bean's equals through contains; an anchor without a tag keeps every item. The filtered
     * result goes to setTaskUI.
     */
    private void taskItemList(final View view) {
        showProgressDialog("加载中...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("taskId", taskitem.getId());
        requestDataMap.put("pageNum", 1);
        requestDataMap.put("pageSize", 100);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(TaskItemBean.class);
        ServerUtil.taskItemList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        TaskItemBean result = (TaskItemBean) paramObject;
                        if ("0000".equals(result.getCode())) {
                            if (view != null && view.getTag() != null) {
                                TaskListBean.TaskDataBean.TaskActorBean actor = (TaskListBean.TaskDataBean.TaskActorBean) view.getTag();
                                // Iterates over a copy so that removing from result.getData() does
                                // not disturb the loop.
                                TaskItemBean temp = new TaskItemBean();
                                temp.getData().addAll(result.getData());
                                for (TaskItemBean.TaskItemDataBean item : temp.getData()) {
                                    if (!item.getActors().contains(actor)) {
                                        result.getData().remove(item);
                                    }
                                }
                            }
                            setTaskUI(result, view);
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /**
     * Returns early when no popup list has been inflated yet. Each call installs a new
     * TaskItemDataAdapter and rebinds the delete, edit and toggle handlers; each of them proceeds
     * when the logged-in user created the item or is fqactor's user, and otherwise shows a refusal
     * toast.
     */
    private void setTaskUI(TaskItemBean result, final View view) {
        if (sideSlipListView == null) return;
        if (result.getData().size() == 0) {
            img_taskempty.setVisibility(View.VISIBLE);
        } else {
            img_taskempty.setVisibility(View.GONE);
        }

        final TaskItemDataAdapter adapter = new TaskItemDataAdapter(result);
        sideSlipListView.setAdapter(adapter);
        adapter.setDellistener(new EventOnItemListener() {
            @Override
            public void processData(Object paramObject) {
                TaskItemBean.TaskItemDataBean bean = (TaskItemBean.TaskItemDataBean) paramObject;
                sideSlipListView.changeToNormal();
                if (bean.getCreateUserId() == UtilityTool.getLoginParserBean().getData().getId() || fqactor.getUserId() == UtilityTool.getLoginParserBean().getData().getId()) {
                    delTaskItem(bean.getId(), view);
                } else {
                    showToastShort("您没有删除权限");
                }
            }
        });
        adapter.setEditlistener(new EventOnItemListener() {
            @Override
            public void processData(Object paramObject) {
                TaskItemBean.TaskItemDataBean bean = (TaskItemBean.TaskItemDataBean) paramObject;
                // Items in state 2 are refused for editing before the permission check is made.
                if (bean.getState() == 2) {
                    showToastShort("任务已完成，不可编辑");
                    return;
                }
                sideSlipListView.changeToNormal();
                if (bean.getCreateUserId() == UtilityTool.getLoginParserBean().getData().getId() || fqactor.getUserId() == UtilityTool.getLoginParserBean().getData().getId()) {
                    // Loads the item into the popup form; namearr and idsarr are replaced by the
                    // item's actors so a later save sends exactly those ids.
                    namearr.clear();
                    idsarr.clear();
                    String temp_names = "";
                    String temp_ids = "";

                    for (TaskListBean.TaskDataBean.TaskActorBean actor : bean.getActors()) {
                        temp_names = temp_names.concat("@").concat(actor.getFullName());
                        // Each id is prefixed with a comma, so the leading one is cut when stored;
                        // e.g. actors 3 and 5 give ",3,5" and a tag of "3,5", while no actors give
                        // an empty tag.
                        temp_ids = temp_ids.concat(",").concat(actor.getUserId() + "");
                        namearr.add("@".concat(actor.getFullName()));
                        idsarr.add(actor.getUserId() + "");
                    }
                    String temp = bean.getName() + "<font color='#2d4c9e'>" + temp_names + "</font>";
                    ed_name.setText(Html.fromHtml(temp));
                    ed_name.setTag(temp_ids.length() >= 1 ? temp_ids.substring(1) : "");
                    // An empty formatted date puts the placeholder label back, which addBtn treats
                    // as no finish time.
                    setfinishtime.setText(UtilityTool.getDefineDayDateString(bean.getExpCompTime(), "yyyy-MM-dd").equals("") ? "设置完成时间" : UtilityTool.getDefineDayDateString(bean.getExpCompTime(), "yyyy-MM-dd"));
                    // addBtn's tag stores "id,state", e.g. "42,1"; because the label is no longer
                    // the submit label, the next tap takes the modify branch and splits the tag
                    // back into item 42 and state 1.
                    addBtn.setTag(bean.getId() + "," + bean.getState());
                    addBtn.setText("保存");

                    //修改后将任务从列表中删除
                    adapter.getResult().getData().remove(bean);
                    // The list redraws without the item being edited; it comes back when a
                    // successful save reloads the list through taskItemList.
                    adapter.notifyDataSetChanged();
                } else {
                    showToastShort("您没有编辑权限");

                }
            }
        });
        sideSlipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertview, int position, long id) {
                // The position indexes the adapter's own result list, which the edit handler may
                // have shortened.
                TaskItemBean.TaskItemDataBean bean = adapter.getResult().getData().get(position);
                if (bean.getCreateUserId() == UtilityTool.getLoginParserBean().getData().getId() || fqactor.getUserId() == UtilityTool.getLoginParserBean().getData().getId()) {
                    String temp_ids = "";
                    for (TaskListBean.TaskDataBean.TaskActorBean actor : bean.getActors()) {
                        temp_ids = temp_ids.concat(",").concat(actor.getUserId() + "");
                    }
                    // A tap toggles completion: a state-2 item is sent with state 1, any other
                    // state with 2; name, finish time and actor ids are resent unchanged, with a
                    // single space when there are no actors.
                    if (bean.getState() == 2) {//该任务已完成，再次修改则完成状态变为进行中
                        modifyTaskItem(bean.getId() + "", bean.getName(), temp_ids.length() > 0 ? temp_ids.substring(1) : " ", bean.getExpCompTime(), "1", view);
                    } else {
                        modifyTaskItem(bean.getId() + "", bean.getName(), temp_ids.length() > 0 ? temp_ids.substring(1) : " ", bean.getExpCompTime(), "2", view);
                    }
                } else {
                    showToastShort("您没有关闭权限！");
                }
            }
        });
    }

    /**
     * Runs on the main thread. Event_TaskReEditFinishCode carries a replacement task bean: fqactor
     * is re-added if the new actor list lacks it (by equals), the list is resorted by type and the
     * strip rebuilt. Event_TaskPushChange reloads the newest message page. Other types, including
     * the Event_TaskFinishOrClose this class posts, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(EventBusCarrier event) {
        if (event == null) return;
        switch (event.getEventType()) {
            case "Event_TaskReEditFinishCode":
                taskitem = (TaskListBean.TaskDataBean) event.getObject();
                if (!taskitem.getActors().contains(fqactor)) {
                    taskitem.getActors().add(fqactor);
                }
                Collections.sort(taskitem.getActors(), new Comparator<TaskListBean.TaskDataBean.TaskActorBean>() {
                    @Override
                    public int compare(TaskListBean.TaskDataBean.TaskActorBean o1, TaskListBean.TaskDataBean.TaskActorBean o2) {
                        return o1.getType() - o2.getType();
                    }
                });
                setPartners();
                break;
            case "Event_TaskPushChange":
                pageNum = 1;
                taskMsgList();
                break;
            default:
                break;
        }
    }

    /**
     * Name field of the current popup, rebound by each showPopupWindow; its tag holds the
     * comma-separated ids of the mentioned users.
     */
    private EditText ed_name;
    /**
     * True between keyBoardShow and keyBoardHide; while true, the popup's touch listeners consume
     * the first touch to end editing.
     */
    private boolean keyboardshow;
    /**
     * Last reported keyboard height in pixels, 506 until the listener reports one; the name
     * field's focus listener lifts the popup's bottom bar by a share of it.
     */
    private int keybordheight = 506;//键盘高度

    /**
     * Does what keyBoardHide does, for a touch on the popup while the keyboard is up: restores
     * addBtn and its margin, rebuilds the name with its mentions, and moves focus to addBtn so the
     * focus listener hides the keyboard.
     */
    private void hidepopwindowKeyboard() {
        if (ed_name == null || addBtn == null || popupWindow == null || !popupWindow.isShowing())
            return;
        addBtn.setVisibility(View.VISIBLE);
        setMargins(ed_name, 0, 0, UtilityTool.dip2px(XTChatActivity.this, 76), 0);

        String temp = "";
        if (namearr.size() > 0) {
            for (String s : namearr) {
                temp = temp.concat(s);
            }
        }
        String name_str = ed_name.getText().toString().split("@")[0] + "<font color='#2d4c9e'>" + temp + "</font>";
        ed_name.setText(Html.fromHtml(name_str));
        addBtn.setFocusable(true);
        addBtn.setFocusableInTouchMode(true);
        addBtn.requestFocus();
        ed_name.clearFocus();
    }

    private List<String> namearr = new ArrayList<>();
    private List<String> idsarr = new ArrayList<>();

    /**
     * Builds a new full-screen popup under the clicked strip view on each call and rebinds the
     * shared popup fields to its views. The view's tagged actor, if any, becomes the preset
     * mention, and taskItemList fills the item list for that anchor.
     */
    private void showPopupWindow(final View view) {
        View popView = LayoutInflater.from(this).inflate(R.layout.xt_pop_all, null);
        ImageView close_pop = (ImageView) popView.findViewById(R.id.close_pop);
        img_taskempty = (ImageView) popView.findViewById(R.id.img_taskempty);
        sideSlipListView = (SideSlipListView) popView.findViewById(R.id.listview);
        addBtn = (TextView) popView.findViewById(R.id.addBtn);
        TextView xtName = (TextView) popView.findViewById(R.id.xtname);
        TextView xtTime = (TextView) popView.findViewById(R.id.xttime);
        FrameLayout okLayout = (FrameLayout) popView.findViewById(R.id.oklay);
        final FrameLayout bottomlay = (FrameLayout) popView.findViewById(R.id.bottomlay);
        final ImageView guide_img = (ImageView) popView.findViewById(R.id.guide_img);
        // The guide shows once per account: the shared-preference key is xtguide followed by the
        // account, 0 means not yet shown, and the OK button stores 1 and reveals the list.
        int xtguide = UtilityTool.getIntFromMainSP(XTChatActivity.this, "xtguide".concat(UtilityTool.getLoginParserBean().getData().getAccount()), 0);
        if (xtguide == 0) {//没展示过
            guide_img.setVisibility(View.VISIBLE);
            okLayout.setVisibility(View.VISIBLE);
            sideSlipListView.setVisibility(View.INVISIBLE);
        } else {
            guide_img.setVisibility(View.GONE);
            okLayout.setVisibility(View.GONE);
            sideSlipListView.setVisibility(View.VISIBLE);
        }

        /*名称*/
        ed_name = (EditText) popView.findViewById(R.id.ed_name);
        // An empty tag means no mentioned ids until an actor or a picker result fills it.
        ed_name.setTag("");
        setfinishtime = (TextView) popView.findViewById(R.id.setfinishtime);
        final TextView setjoiners = (TextView) popView.findViewById(R.id.setjoiners);
        // Focus starts on addBtn so the name field opens unfocused; the field's focus listener
        // reacts only to changes, so its first tap strips the mentions and lifts the bar.
        addBtn.setFocusable(true);
        addBtn.setFocusableInTouchMode(true);
        addBtn.requestFocus();
        ed_name.clearFocus();
        namearr.clear();
        idsarr.clear();
        if (view.getTag() != null) {
            TaskListBean.TaskDataBean.TaskActorBean actor = (TaskListBean.TaskDataBean.TaskActorBean) view.getTag();
            ed_name.setTag(actor.getUserId() + "");
            namearr.add("@".concat(actor.getFullName()));
            idsarr.add(actor.getUserId() + "");
        }

        // Returning true while the keyboard is up consumes the touch, so a tap meant to end
        // editing does not also open or swipe an item.
        sideSlipListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardshow) {
                    hidepopwindowKeyboard();
                    return true;
                } else {
                    return false;
                }
            }
        });
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardshow) {
                    hidepopwindowKeyboard();
                    return true;
                } else {
                    return false;
                }
            }
        });

        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide_img.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
                sideSlipListView.setVisibility(View.VISIBLE);
                UtilityTool.saveIntToMainSP(XTChatActivity.this, "xtguide".concat(UtilityTool.getLoginParserBean().getData().getAccount()), 1);
            }
        });

        // Typing '@' at the end of the name opens the member picker. The work is posted to a
        // Handler so the Editable is changed after the current watcher callback returns. E.g.
        // typing '@' into an empty field gives "@", which starts with '@', so a toast asks for a
        // name first and the character is deleted; "Report@" hides the keyboard and clicks
        // setjoiners.
        ed_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                UtilityTool.Logcat("beforeTextChanged:" + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                UtilityTool.Logcat("onTextChanged:" + s.toString());
            }

            @Override
            public void afterTextChanged(final Editable s) {
                UtilityTool.Logcat("afterTextChanged:" + s.toString());
                if (s.toString().endsWith("@")) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (s.toString().startsWith("@")) {
                                showToastShort("请先输入事项名称");
                                s.delete(0, 1);
                            } else {
                                ((InputMethodManager) XTChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ed_name.getWindowToken(), 0);
                                setjoiners.performClick();
                            }
                        }
                    });
                }
            }
        });

        // Done or Enter rebuilds the name with its blue mentions, moves focus to addBtn and hides
        // the keyboard; returning true tells the IME the action was handled.
        ed_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击完成时重新拼接@的成员并收起键盘
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String temp = "";
                    if (namearr.size() > 0) {
                        for (String s : namearr) {
                            temp = temp.concat(s);
                        }
                    }
                    String name_str = ed_name.getText().toString().split("@")[0] + "<font color='#2d4c9e'>" + temp + "</font>";
                    ed_name.setText(Html.fromHtml(name_str));
                    addBtn.setFocusable(true);
                    addBtn.setFocusableInTouchMode(true);
                    addBtn.requestFocus();
                    ed_name.clearFocus();
                    ((InputMethodManager) XTChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ed_name.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        ed_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the mentions are cut off so only the plain name is edited, and the
                // bottom bar gets a bottom margin to stay above the keyboard: 70% of the keyboard
                // height, e.g. 506 gives 354 pixels, or the height plus 20 when
                // SystemUtil.getAllInfo() returns the listed string; a zero height falls back to
                // 150dp.
                if (hasFocus) {
                    ed_name.setText(ed_name.getText().toString().split("@")[0]);
                    if (!SystemUtil.getAllInfo().equals("Meizu/M3s/5.1/1.5.0")) {
                        setMargins(bottomlay, UtilityTool.dip2px(XTChatActivity.this, 10), UtilityTool.dip2px(XTChatActivity.this, 10), UtilityTool.dip2px(XTChatActivity.this, 10), keybordheight == 0 ? UtilityTool.dip2px(XTChatActivity.this, 150) : (int) (keybordheight * 0.7));
                    } else {
                        setMargins(bottomlay, UtilityTool.dip2px(XTChatActivity.this, 10), UtilityTool.dip2px(XTChatActivity.this, 10), UtilityTool.dip2px(XTChatActivity.this, 10), keybordheight == 0 ? UtilityTool.dip2px(XTChatActivity.this, 150) : keybordheight + 20);
                    }
                } else {
                    //失去焦点时重新拼接@的成员
                    String temp = "";
                    if (namearr.size() > 0) {
                        for (String s : namearr) {
                            temp = temp.concat(s);
                        }
                    }
                    String name_str = ed_name.getText().toString().split("@")[0] + "<font color='#2d4c9e'>" + temp + "</font>";
                    ed_name.setText(Html.fromHtml(name_str));
                    ((InputMethodManager) XTChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ed_name.getWindowToken(), 0);
                    // The bar drops back to a 10dp bottom margin once the keyboard is closed.
                    setMargins(bottomlay, UtilityTool.dip2px(XTChatActivity.this, 10), UtilityTool.dip2px(XTChatActivity.this, 10), UtilityTool.dip2px(XTChatActivity.this, 10), UtilityTool.dip2px(XTChatActivity.this, 10));
                }
            }
        });
        /*新增待办事项*/
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a name before the first '@'; e.g. "@Ann" splits into "" and "Ann",
                // so it is refused just like an empty field.
                if (UtilityTool.isNull(ed_name.getText().toString()) || UtilityTool.isNull(ed_name.getText().toString().split("@")[0])) {
                    showToastShort("请先添加事项名称");
                    return;
                }
                // The placeholder label stands for no finish time and becomes an empty string.
                String ts = "设置完成时间".equals(setfinishtime.getText().toString()) ? "" : setfinishtime.getText().toString();
                String userIds = "";
                // Joins idsarr with commas, e.g. ["3", "5"] gives "3,5"; an empty list leaves an
                // empty string, which createTaskItem replaces with a single space.
                if (idsarr.size() > 0) {
                    for (String s : idsarr) {
                        userIds = UtilityTool.isNull(userIds) ? s : userIds.concat("," + s);
                    }
                }
                // The full field text, mentions included, is also posted to the chat as a text
                // message before the item request goes out.
                sendOneMsg("text", ed_name.getText().toString(), 0);
                // The submit label means a new item; any other label means an edit, with id and
                // state read back from addBtn's "id,state" tag.
                if (addBtn.getText().toString().equals("提交")) {
                    createTaskItem(ed_name.getText().toString().split("@")[0], userIds, UtilityTool.getDefineTimeLong(ts, "yyyy-MM-dd"), view);
                } else {
                    modifyTaskItem(addBtn.getTag().toString().split(",")[0], ed_name.getText().toString().split("@")[0], userIds, UtilityTool.getDefineTimeLong(ts, "yyyy-MM-dd"), addBtn.getTag().toString().split(",")[1], view);
                }
            }
        });

        setfinishtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

                // The picker opens at the current minute each time.
                customDatePicker.show(now);
            }
        });

        setjoiners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses only when the field's text is empty as judged by UtilityTool.isNull; a
                // non-empty text proceeds whatever precedes its '@'.
                if (UtilityTool.isNull(ed_name.getText().toString()) && UtilityTool.isNull(ed_name.getText().toString().split("@")[0])) {
                    showToastShort("请先添加事项名称");
                    return;
                }
                ((InputMethodManager) XTChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ed_name.getWindowToken(), 0);
                addBtn.setFocusable(true);
                addBtn.setFocusableInTouchMode(true);
                addBtn.requestFocus();
                ed_name.clearFocus();

                // Opens the member picker with request code 1, passing the task, the current
                // idsarr as preselected ids and, for an actor view, that actor's id;
                // onActivityResult rebuilds the mentions from the reply. The cast holds because
                // idsarr is created as an ArrayList.
                TaskListBean.TaskDataBean.TaskActorBean actor = (TaskListBean.TaskDataBean.TaskActorBean) view.getTag();
                if (actor != null) {
                    startActivityForResult(new Intent(XTChatActivity.this, XtMembersActivity.class)
                            .putExtra("KEY_OBJECT", taskitem)
                            .putExtra("KEY_ID", actor.getUserId())
                            .putStringArrayListExtra("KEY_VALUE", (ArrayList<String>) idsarr), 1);
                } else {
                    startActivityForResult(new Intent(XTChatActivity.this, XtMembersActivity.class)
                            .putExtra("KEY_OBJECT", taskitem)
                            .putStringArrayListExtra("KEY_VALUE", (ArrayList<String>) idsarr), 1);
                }
            }
        });
        // Requests the items for this anchor; the reply fills the list bound above.
        taskItemList(view);
        xtName.setText(taskitem.getName());
        xtTime.setText(UtilityTool.getDefineDayDateString(taskitem.getExpCompTime(), "yyyy-MM-dd"));
        close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) popupWindow.dismiss();
            }
        });

        // Full-screen popup shown below the anchor view.
        popupWindow = new SupportPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
        popupWindow.update();
        // Dismissing clears the mention lists, unselects the strip and hides the triangle in
        // currentView.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                namearr.clear();
                idsarr.clear();
                hscrollview.setSelected(false);
                alllay.setSelected(false);
                currentView.findViewById(R.id.iv_triangle).setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Changes the view's margins only when its layout params support margins; otherwise it does
     * nothing.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Deletes one item; on code 0000 the item list and the strip counts are both reloaded,
     * otherwise the server's text is shown.
     */
    private void delTaskItem(int itemId, final View view) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("itemId", itemId);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(BaseParserBean.class);
        ServerUtil.delTaskItem(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean result = (BaseParserBean) paramObject;
                        if ("0000".equals(result.getCode())) {
                            taskItemList(view);
                            getTaskItemForActor();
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

    /**
     * Saves an existing item and also serves the state toggle; itemId and state arrive as strings.
     * On code 0000 the form returns to create mode (empty name and tag, placeholder date, submit
     * label) and the list and counts reload; otherwise the server's text is shown.
     */
    private void modifyTaskItem(String itemId, String name, String userIds, long ts, String state, final View view) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("itemId", itemId);
        requestDataMap.put("taskId", taskitem.getId());
        requestDataMap.put("name", name);
        requestDataMap.put("ts", ts);
        requestDataMap.put("userIds", userIds);
        requestDataMap.put("state", state);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(BaseParserBean.class);
        ServerUtil.modifyTaskItem(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean result = (BaseParserBean) paramObject;
                        if ("0000".equals(result.getCode())) {
                            ed_name.setText("");
                            ed_name.setTag("");
                            setfinishtime.setText("设置完成时间");
                            addBtn.setText("提交");
                            taskItemList(view);
                            getTaskItemForActor();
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

    /**
     * Creates an item. A ts of 0 and an empty id list are each sent as a single space. On code
     * 0000 the form is reset and the list and counts reload; other codes show nothing.
     */
    private void createTaskItem(String name, String userIds, long ts, final View view) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("taskId", taskitem.getId());
        requestDataMap.put("name", name);
        if (ts == 0) requestDataMap.put("ts", " ");
        else requestDataMap.put("ts", ts);
        if (UtilityTool.isNull(userIds)) requestDataMap.put("userIds", " ");
        else requestDataMap.put("userIds", userIds);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(BaseParserBean.class);
        ServerUtil.createTaskItem(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean result = (BaseParserBean) paramObject;
                        if ("0000".equals(result.getCode())) {
                            ed_name.setText("");
                            ed_name.setTag("");
                            setfinishtime.setText("设置完成时间");
                            addBtn.setText("提交");
                            taskItemList(view);
                            getTaskItemForActor();
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /*播放语音*/
    MediaPlayer _mediaPlayer = null;
    AudioManager audioManager = null;
    SensorManager _sensorManager = null;
    Sensor mProximiny = null;
    private PowerManager localPowerManager = null;
    /**
     * A proximity-screen-off wake lock: while it is held, the screen turns off when the sensor
     * reports something near.
     */
    private PowerManager.WakeLock localWakeLock = null;
    /**
     * Makes the first far reading only acquire the wake lock instead of switching to the speaker
     * and replaying.
     */
    private boolean isFirstSetSpeaker = true;

    /**
     * Uses the sensor objects created in init; onPause removes the listener so readings stop while
     * the screen is in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //注册传感器监听
        _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //反注册传感器监听
        _sensorManager.unregisterListener(this);
    }

    /**
     * Path of the clip last started by playAudio; completion listeners set it back to null, and
     * onSensorChanged ignores readings while it is empty, so route switching happens only while a
     * clip is active.
     */
    private String musicPath;

    /**
     * EARPIECE plays on the voice-call stream, SPEAKER on the music stream.
     */
    private enum AudioOutputType {
        EARPIECE, SPEAKER,
    }

    /**
     * Resets the shared player first, which stops any clip in progress, so a route switch replays
     * the clip from the start; an empty path leaves it reset and silent. The stream type is set
     * before the synchronous prepare, and a setup exception is printed and playback skipped.
     */
    private void playerMusic(String path, AudioOutputType type, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (_mediaPlayer == null) return;
        _mediaPlayer.reset();
        if (UtilityTool.isNull(path)) {
            return;
        }
        try {
            _mediaPlayer.setDataSource(path);
            if (onCompletionListener != null)
                _mediaPlayer.setOnCompletionListener(onCompletionListener);
            if (type == AudioOutputType.EARPIECE) {
                _mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                _mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            _mediaPlayer.prepare();
            _mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the player only while it is playing.
     */
    private void stopPlayerMusic() {
        if (_mediaPlayer.isPlaying()) {
            _mediaPlayer.reset();
        }
    }

    /**
     * Creates the objects that onResume, playback, onSensorChanged and onDestroy share.
     */
    private void init() {
        _mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //获取传感器管理服务
        _sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //获取近距离传感器
        mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        localWakeLock = this.localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
    }

    /**
     * On API 23 and up, checks the camera permission and, if it is not granted, asks for camera
     * and both storage permissions with request code 17, whose answers onRequestPermissionsResult
     * reads in that order.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            int hasCameraPermission = checkSelfPermission(permissions[0]);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 17);
            }
        }
    }

    /**
     * Inserts an emoji into the chat input: the expression's image name is looked up as a field of
     * R.drawable by reflection to get the resource id, the bitmap is scaled by editTextHeight over
     * its height, and the image is set as a span over the expression's phrase, so the input's text
     * holds the phrase. E.g. a 96-pixel-high bitmap and a 48-pixel target give a scale of 0.5. A
     * failure, such as a name with no drawable, is logged.
     */
    private void setEmoContent(int position) {
        try {
            ExpressionBean expressionBean = dataList.get(position);
            Field field = R.drawable.class.getDeclaredField(expressionBean.getImageName());
            int resourceId = field.getInt(R.drawable.class);
            Bitmap hd_bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            int bitmap_w = hd_bitmap.getWidth();
            int bitmap_h = hd_bitmap.getHeight();
            /*对图片进行缩小操作*/
            Matrix matrix = new Matrix();
            float b = editTextHeight / bitmap_h;
            matrix.postScale(b, b);
            Bitmap new_bitmap = Bitmap.createBitmap(hd_bitmap, 0, 0, bitmap_w, bitmap_h, matrix, true);
            ExpressionParser.VerticalImageSpan span = new ExpressionParser.VerticalImageSpan(XTChatActivity.this, new_bitmap);
            SpannableString ss = new SpannableString(expressionBean.getPhrase().substring(0, expressionBean.getPhrase().length()));
            ss.setSpan(span, 0, expressionBean.getPhrase().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Pads the emoji with spaces on both sides, adding the leading one only when the text
            // does not already end in a space.
            if (!content_ed.getText().toString().endsWith(" ")) {
                content_ed.append(" ");
            }
            content_ed.append(ss);
            content_ed.append(" ");
        } catch (Exception e) {
            UtilityTool.Logcat("异常了：" + e.getMessage().toString());
        }
    }

    /**
     * Message page number: 1 is the newest page and replaces the list on load; the scroll listener
     * increments it, and a send or a push event resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Comma-separated ids of unread messages from the last page loaded, rebuilt on each load and
     * handed to UpdateMsgList.
     */
    private StringBuffer msgIds = new StringBuffer();

    /**
     * Loads the first message page, shows the task options icon only when the logged-in user is
     * fqactor's user, and wires the input bar, panels and list; it relies on initView having set
     * taskitem, fqactor, listview and adapter.
     */
    @Override
    protected void initData() {
        taskMsgList();
        if (fqactor != null && fqactor.getUserId() == UtilityTool.getLoginParserBean().getData().getId())
            showRightImg(R.mipmap.service_sel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showService();
                }
            });
        // Looks up the same view id as the content_ed field, so both names refer to one EditText.
        final EditText content_ed = (EditText) findViewById(R.id.content_ed);
        final TextView sendbtn = (TextView) findViewById(R.id.sendbtn);
        final ImageView exchangeVoice = (ImageView) findViewById(R.id.exchangeVoice);
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty input is sent as a text message, the keyboard closed and the input
                // cleared; the text watcher then hides the send button.
                if (UtilityTool.isNotNull(content_ed.getText().toString())) {
                    sendOneMsg("text", content_ed.getText().toString(), 0);
                    ((InputMethodManager) XTChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(content_ed.getWindowToken(), 0);
                    content_ed.setText("");
                } else {
                    showToastShort("消息内容为空");
                }
            }
        });
        exchangeVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to voice input only from text mode and only when baseCheckPermission
                // passes for RECORD_AUDIO; if UtilityTool.isHasPermission then fails, the
                // recording tip dialog is shown and the mode stays. Otherwise the tap returns to
                // text input.
                if (content_ed.getVisibility() == View.VISIBLE && baseCheckPermission(Manifest.permission.RECORD_AUDIO, 20)) {
                    if (!UtilityTool.isHasPermission(XTChatActivity.this)) {
                        Dialog dialog = DialogUtil.showSelfDefineViewDialog(XTChatActivity.this, R.layout.dialogtip);
                        dialog.show();
                        setTipDialog(dialog, 20);
                        return;
                    }
                    content_ed.setVisibility(View.GONE);
                    mAudioRecorderButton.setVisibility(View.VISIBLE);
                    emolay.setVisibility(View.GONE);
                    sendbtn.setVisibility(View.GONE);
                } else {
                    content_ed.setVisibility(View.VISIBLE);
                    mAudioRecorderButton.setVisibility(View.GONE);
                    emolay.setVisibility(View.GONE);
                }
            }
        });
        content_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only while the input has text.
                if (UtilityTool.isNull(s.toString())) {
                    sendbtn.setVisibility(View.GONE);
                } else {
                    sendbtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // A finished recording is uploaded as a voice clip, with its length truncated to whole
        // seconds, e.g. 3.8 becomes 3.
        mAudioRecorderButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                //发送录音
                upLoad(filePath, "voice", (int) seconds);
            }
        });
        emo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji panel and the more panel exclude each other: showing one hides the
                // other and the keyboard, and hiding it brings the keyboard back through
                // AutoKeyBoard.
                if (emolay.getVisibility() == View.VISIBLE) {
                    /*隐藏*/
                    emolay.setVisibility(View.GONE);
                    AutoKeyBoard(content_ed);
                } else {
                    /*显示*/
                    emolay.setVisibility(View.VISIBLE);
                    morelay.setVisibility(View.GONE);
                    ((InputMethodManager) XTChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(content_ed.getWindowToken(), 0);
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when pressTimes() returns false.
                if (!pressTimes()) {
                    if (morelay.getVisibility() == View.VISIBLE) {
                        /*隐藏*/
                        morelay.setVisibility(View.GONE);
                        AutoKeyBoard(content_ed);
                    } else {
                        /*显示*/
                        emolay.setVisibility(View.GONE);
                        morelay.setVisibility(View.VISIBLE);
                        ((InputMethodManager) XTChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(content_ed.getWindowToken(), 0);
                    }
                }
            }
        });
        cameralay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera capture needs camera, write and read storage permissions, checked with
                // codes 17, 18 and 19 that match the tip texts in setTipDialog; the photo comes
                // back to onActivityResult as request 100.
                if (baseCheckPermission(Manifest.permission.CAMERA, 17) && baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18) && baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)) {
                    PhotoUtils.isFaceing = false;
                    PhotoUtils.getPhotoFromCamera(XTChatActivity.this, 100, takePath);
                }
            }
        });
        piclay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseCheckPermission(Manifest.permission.CAMERA, 17) && baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18) && baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)) {
                    PhotoUtils.isFaceing = false;
                    // The album pick comes back to onActivityResult as request 101.
                    PhotoUtils.getPhotoFromAlbum(XTChatActivity.this, 101);
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Message contents are parsed as JSON and the type field picks the handler: a
                // voice clip is downloaded first and played when the download handler gets a
                // message, an image opens in ImageSeeActivity, other types do nothing.
                XtMessageBean bean = adapter.getChatlist().get(position);
                String jm_msg = bean.getContent();
                if (bean.getFromId().equals("" + UtilityTool.getLoginParserBean().getData().getId())) {
                    sender = 1;
                } else {
                    sender = 0;
                }
                UtilityTool.Logcat("点击消息：" + jm_msg);
                Gson gson = new Gson();
                BaseMessageBean baseBean = gson.fromJson(jm_msg, BaseMessageBean.class);
                if ("voice".equals(baseBean.getType())) {
                    final MessageVoiceBean voiceBean = gson.fromJson(jm_msg, MessageVoiceBean.class);
                    // The Handler is created on the main thread inside the click callback, so
                    // playAudio runs there once the download signals.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message message) {
                            playAudio(view, sender, voiceBean.getData().getVoiceId());
                        }
                    };
                    try {
                        UtilityTool.doDownload(UtilityTool.getImageUrl(voiceBean.getData().getVoiceId()), voiceBean.getData().getVoiceId(), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("image".equals(baseBean.getType())) {
                    MessageImageBean imageBean = gson.fromJson(jm_msg, MessageImageBean.class);
                    startActivity(new Intent(XTChatActivity.this, ImageSeeActivity.class).putExtra("KEY_URL", UtilityTool.getImageUrl(imageBean.getData().getImageId())));
                }
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                XtMessageBean bean = adapter.getChatlist().get(position);
                // Status 0 offers a resend dialog; returning false leaves the long press
                // unconsumed.
                if (bean.getStatus() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(XTChatActivity.this);
                    builder.setMessage("重发此消息？");
                    builder.setPositiveButton("重发", new DialogInterface.OnClickListener() {                 //添加确定按钮
                        @Override
                        public void onClick(DialogInterface interfaces, int i) {
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {                 //添加取消按钮
                        @Override
                        public void onClick(DialogInterface interfaces, int i) {
                        }
                    });
                    builder.show();
                }
                return false;
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the first row visible, the next older
                // page is loaded.
                if (firstVisibleItem == 0 && scrollState == SCROLL_STATE_IDLE) {
                    //向后加载消息
                    pageNum++;
                    taskMsgList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItemindex, int visibleItemCount, int totalItemCount) {
                // Recorded here because onScrollStateChanged does not receive the index.
                firstVisibleItem = firstVisibleItemindex;
            }
        });
    }

    /**
     * Loads one page of messages, 10 per page.
     */
    private void taskMsgList() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("taskId", taskitem.getId());
        // Sent as a single space here; only UpdateMsgList fills in real ids.
        requestDataMap.put("msgIds", " ");
        requestDataMap.put("pageNum", pageNum);
        requestDataMap.put("pageSize", 10);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(XtChatMessageBean.class);
        ServerUtil.taskMsgList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        XtChatMessageBean result = (XtChatMessageBean) paramObject;
                        if ("0000".equals(result.getCode())) {
                            List<XtMessageBean> temp = new ArrayList<>();
                            // Unread ids are collected afresh for each page.
                            msgIds.setLength(0);
                            // The newest page replaces the whole list.
                            if (pageNum == 1) {
                                adapter.getChatlist().clear();
                            }
                            if (adapter.getChatlist().size() == 0 && pageNum == 1) {//第一次加载消息
                                for (XtChatMessageBean.XtChatMessageDataBean msg : result.getData()) {
                                    if (msg.getIsRead() == 0) {
                                        msgIds.append(msg.getId() + ",");
                                    }
                                    // Each message is inserted at index 0 of temp, reversing the
                                    // server's order; e.g. a page [m3, m2, m1] becomes [m1, m2,
                                    // m3].
                                    temp.add(0, result.XtChatMesToMessage(msg));
                                }
                            } else {//向后加载消息
                                for (XtChatMessageBean.XtChatMessageDataBean msg : result.getData()) {
                                    if (msg.getIsRead() == 0) {
                                        msgIds.append(msg.getId() + ",");
                                    }
                                    // For older pages, only messages older than the current first
                                    // row are kept, which drops overlap with rows already shown;
                                    // e.g. with a first row created at 1000, page entries at 1200
                                    // and 900 keep only 900.
                                    if (adapter.getChatlist().get(0).getCreatetime() > msg.getMsgTime()) {
                                        temp.add(0, result.XtChatMesToMessage(msg));
                                    }
                                }
                            }
                            if (msgIds.length() > 0 && msgIds.lastIndexOf(",") >= 0 && msgIds.toString().endsWith(",")) {
                                // deleteCharAt runs inside the log argument, so the trailing comma
                                // is removed from msgIds before UpdateMsgList reads it; e.g.
                                // "11,12," becomes "11,12".
                                UtilityTool.Logcat(msgIds.deleteCharAt(msgIds.lastIndexOf(",")).toString());
                                UpdateMsgList();
                            }
                            // Older messages go above the current rows; only the newest page
                            // scrolls the list to its last row.
                            adapter.getChatlist().addAll(0, temp);
                            adapter.notifyDataSetChanged();
                            if (pageNum == 1) listview.setSelection(adapter.getCount() - 1);
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /**
     * Sends the unread ids through the same list endpoint, with pageSize 100 and the current
     * pageNum; the reply changes no state here. The map holds the msgIds buffer itself, not a
     * string copy of it.
     */
    private void UpdateMsgList() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("taskId", taskitem.getId());
        if (UtilityTool.isNull(msgIds.toString())) {
            requestDataMap.put("msgIds", " ");
        } else {
            requestDataMap.put("msgIds", msgIds);
        }
        requestDataMap.put("pageNum", pageNum);
        requestDataMap.put("pageSize", 100);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(XtChatMessageBean.class);
        ServerUtil.taskMsgList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        XtChatMessageBean result = (XtChatMessageBean) paramObject;
                        "0000".equals(result.getCode());
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /**
     * Shows the task options dialog, reachable from the title icon that initData adds for
     * fqactor's user.
     */
    private void showService() {
        Dialog dialog_x = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.dialog_xt_option);
        dialog_x.show();
        setDialogClick(dialog_x);
    }

    /**
     * Each task option rechecks that the logged-in user is fqactor's user before acting: re-edit
     * opens XTTaskEditActivity with the task, add member opens the contact picker with KEY_FROM 1,
     * finish sends state 2 and close sends state 0 through modifyTask.
     */
    private void setDialogClick(final Dialog dialog) {
        LinearLayout reedit = (LinearLayout) dialog.findViewById(R.id.reedittask);
        LinearLayout addMember = (LinearLayout) dialog.findViewById(R.id.addMember);
        LinearLayout finish = (LinearLayout) dialog.findViewById(R.id.finishlay);
        LinearLayout closeTask = (LinearLayout) dialog.findViewById(R.id.closetasklay);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        reedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (fqactor.getUserId() == UtilityTool.getLoginParserBean().getData().getId()) {
                    startActivity(new Intent(XTChatActivity.this, XTTaskEditActivity.class).putExtra("KEY_OBJECT",taskitem));
                } else {
                    showToastShort("您没有编辑权限");
                }
            }
        });
        addMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (fqactor.getUserId() == UtilityTool.getLoginParserBean().getData().getId()) {
                    startActivity(new Intent(XTChatActivity.this, XtContactsExpandListViewActivity.class).putExtra("KEY_FROM", 1).putExtra("KEY_OBJECT", taskitem));
                } else {
                    showToastShort("您没有编辑权限");
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (fqactor.getUserId() == UtilityTool.getLoginParserBean().getData().getId()) {
                    modifyTask(2);
                } else {
                    showToastShort("您没有编辑权限");
                }
            }
        });
        closeTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fqactor.getUserId() == UtilityTool.getLoginParserBean().getData().getId()) {
                    modifyTask(0);
                } else {
                    showToastShort("您没有编辑权限");
                }
            }
        });
    }

    /**
     * Changes the whole task's state under its current name, sending ts and userIds as single
     * spaces; on code 0000 it posts Event_TaskFinishOrClose and finishes the screen.
     */
    private void modifyTask(int state) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("name", taskitem.getName());
        requestDataMap.put("ts", " ");
        requestDataMap.put("state", state);
        requestDataMap.put("taskId", taskitem.getId());
        requestDataMap.put("userIds", " ");
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(BaseParserBean.class);
        ServerUtil.modifyTask(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean result = (BaseParserBean) paramObject;
                        if ("0000".equals(result.getCode())) {
                            EventBus.getDefault().post(new EventBusCarrier("Event_TaskFinishOrClose", null));
                            finish();
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /**
     * Plays a clip from the audio folder under MGJ-IM in the first external files directory, named
     * fileName plus .amr, on the speaker, creating the folder if it does not exist. The row's
     * recorder view gets the mine or other animation by sender, and its background must be an
     * AnimationDrawable for the cast below.
     */
    private void playAudio(View view, int sender, String fileName) {
        String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
        File voicedir = new File(SDCARD_DIR + File.separator + "MGJ-IM" + File.separator + "audio");
        if (!voicedir.exists()) {
            voicedir.mkdirs();
        }
        //播放动画drawable设置给语音播放按钮
        View view_voice = view.findViewById(R.id.id_recoder_anim);
        if (sender == 1) {
            view_voice.setBackgroundResource(R.drawable.tt_voice_play_mine);
        } else {
            view_voice.setBackgroundResource(R.drawable.tt_voice_play_other);
        }
        //如果另外一条语音正在播放则将另外的语音停掉，一次只能播放一条语音
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        animationDrawable = ((AnimationDrawable) view_voice
                .getBackground());
        animationDrawable.start();
        // musicPath is set before playback so proximity readings can replay this clip; the
        // completion listener clears it.
        musicPath = voicedir.getAbsolutePath() + File.separator + fileName.concat(".amr");
        playerMusic(musicPath, AudioOutputType.SPEAKER, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
                UtilityTool.Logcat("播放结束");
                musicPath = null;
            }
        });
    }

    /**
     * Animation of the row whose clip is playing; playAudio, the completion listeners and
     * onSensorChanged share it so a new clip or a route switch can stop, reset or restart it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Wraps content in a typed message bean with the current time and serialises it to JSON: text
     * carries the message, image the uploaded file id, voice the file id and length in seconds.
     * Any other type leaves the JSON string empty, and that empty string is still sent.
     */
    private void sendOneMsg(String type, String content, int timelength) {
        String sendtxt = "";
        switch (type) {
            case "text":
                MessageTextBean text = new MessageTextBean();
                text.setType("text");
                text.getData().setMessage(content);
                text.setTimestamp(System.currentTimeMillis());
                sendtxt = new Gson().toJson(text);
                break;
            case "image":
                MessageImageBean image = new MessageImageBean();
                image.setType("image");
                image.getData().setImageId(content);
                image.setTimestamp(System.currentTimeMillis());
                sendtxt = new Gson().toJson(image);
                break;
            case "voice":
                MessageVoiceBean voice = new MessageVoiceBean();
                voice.setType("voice");
                voice.getData().setVoiceId(content);
                voice.getData().setLength(timelength);
                voice.setTimestamp(System.currentTimeMillis());
                sendtxt = new Gson().toJson(voice);
                break;
            default:
                break;
        }

        UtilityTool.Logcat("发送消息内容：" + sendtxt);
        // Sets UtilityTool.showtime when more than 30 minutes (1,800,000 ms) have passed since
        // UtilityTool.opentime, restarting that window; e.g. 31 minutes after opentime gives true
        // and a new opentime, 10 minutes gives false.
        long dvalue = System.currentTimeMillis() - UtilityTool.opentime;
        if (dvalue > 30 * 60 * 1000) {
            UtilityTool.opentime = System.currentTimeMillis();
            UtilityTool.showtime = true;
        } else {
            UtilityTool.showtime = false;
        }
        // The JSON bytes, in the platform's default charset, go through
        // EncryptUtils.Base64EncodeToString before sending.
        sendTaskMsg(EncryptUtils.Base64EncodeToString(sendtxt.getBytes()));
    }

    /**
     * Posts one encoded message to the task; on code 0000 the newest page reloads, which is how
     * the sent message reaches the list.
     */
    private void sendTaskMsg(String textTojson) {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("taskId", taskitem.getId());
        requestDataMap.put("msg", textTojson);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(BaseParserBean.class);
        ServerUtil.sendTaskMsg(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean result = (BaseParserBean) paramObject;
                        if ("0000".equals(result.getCode())) {
                            pageNum = 1;
                            taskMsgList();
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /**
     * Moves the active clip between earpiece and speaker. A near reading switches to earpiece
     * mode, restarts the row animation, replays the clip from the start on the voice-call stream
     * and acquires the wake lock if it is not held, turning the screen off. A far reading after
     * the first one switches to the speaker, replays on the music stream and releases a held lock.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        if (UtilityTool.isNull(musicPath)) return;
        if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            System.out.println("its[0]:" + its[0]);
            /*
             * 手移近手机时传感器返回 0.0
             */
            if (its[0] == 0.0) { // 贴近手机
                setSpeakerphoneOn(false);
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
                if (animationDrawable != null) animationDrawable.start();
                playerMusic(musicPath, AudioOutputType.EARPIECE, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (animationDrawable != null && animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                        UtilityTool.Logcat("播放结束");
                        musicPath = null;
                        restoreCallAudio();
                    }
                });
                // musicPath was checked non-empty at the top and the completion listener clears it
                // only later, so this reaches the lock check; a lock already held is left alone.
                if (UtilityTool.isNotNull(musicPath))
                    if (localWakeLock.isHeld()) {
                        return;
                    } else {
                        localWakeLock.acquire();
                    }
            } else { // 远离手机
                // The first far reading only clears the flag and acquires the wake lock; later far
                // readings do the speaker switch.
                if (isFirstSetSpeaker) {
                    isFirstSetSpeaker = false;
                    localWakeLock.acquire();
                } else {
                    setSpeakerphoneOn(true);
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                    if (animationDrawable != null) animationDrawable.start();
                    playerMusic(musicPath, AudioOutputType.SPEAKER, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                animationDrawable.selectDrawable(0);
                            }
                            UtilityTool.Logcat("播放结束");
                            musicPath = null;
                            restoreCallAudio();
                        }
                    });
                    if (!localWakeLock.isHeld()) {
                        return;
                    } else {
                        // Turning reference counting off makes this single release drop the lock
                        // however many times it was acquired.
                        localWakeLock.setReferenceCounted(false);
                        localWakeLock.release();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Only request code 17, from quanxian, is handled here; its results are read in the order
     * camera, write storage, read storage. A camera denial shows tip 17 and a denial of either
     * storage permission shows tip 18.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * requestCode 申请权限的请求码
         permissions 请求的权限名称 数组
         grantResults 授权结果 PERMISSION_GRANTED 或 PERMISSION_DENIED   数组
         */
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意权限申请
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                //拒绝了权限申请
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //同意权限申请
                UtilityTool.Logcat("Result权限被允许" + grantResults[1]);
            } else {
                //拒绝了权限申请
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
            if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                //同意权限申请
                UtilityTool.Logcat("Result权限被允许" + grantResults[2]);
            } else {
                //拒绝了权限申请
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
        }
    }

    /**
     * Codes 17 to 20 each show the tip dialog with the matching text from setTipDialog; other
     * codes get only the superclass behaviour.
     */
    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        super.onNotShowRequestPermission(requestCode);
        if (requestCode == 17) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 18) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 19) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 20) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        }
    }

    /**
     * Chooses the tip text by request code: 17 camera, 18 and 19 storage, 20 audio recording;
     * other codes leave the layout's own text.
     */
    private void setTipDialog(final Dialog dialog, int request) {
        TextView tipview = (TextView) dialog.findViewById(R.id.Tipdes);
        if (request == 17) {
            tipview.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，允许相机权限");
        } else if (request == 18) {
            tipview.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        } else if (request == 19) {
            tipview.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        } else if (request == 20) {
            tipview.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，允许App的录音权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                UtilityTool.compressImageByPixel(Comparms.takePath, Comparms.compressPath);
                upLoad(Comparms.compressPath, "image", 0);
            } else if (requestCode == 101) {
                if (data != null) {
                    UtilityTool.compressImageByPixel(FileUtil.getFileAbsolutePath(XTChatActivity.this, data.getData()), Comparms.compressPath);
                    upLoad(Comparms.compressPath, "image", 0);
                }
            } else if (requestCode == 102) {
                UtilityTool.compressImageByPixel(Comparms.tempPath, Comparms.compressPath);
                upLoad(Comparms.compressPath, "image", 0);
            } else if (requestCode == 1) {
                namearr.clear();
                idsarr.clear();
                String name = data.getStringExtra("KEY_NAME");
                String id = data.getStringExtra("KEY_ID");
                String[] temp_name = name.split("@");
                String[] temp_id = id.split(",");
                for (int i = 1; i < temp_name.length; i++) {
                    namearr.add("@" + temp_name[i]);
                }
                for (int i = 0; i < temp_id.length; i++) {
                    idsarr.add(temp_id[i]);
                }
                // The popup field may not exist; when it does, its tag takes the raw id string and
                // its name gets the picked mentions in blue.
                if (ed_name != null) {
                    ed_name.setTag(id);
                    String temp = ed_name.getText().toString().split("@")[0] + "<font color='#2d4c9e'>" + name + "</font>";
                    ed_name.setText(Html.fromHtml(temp));
                }
            }
        }
    }

    /**
     * Uploads one file with fixed form parameters and sends the first returned file id as an image
     * or voice message, passing the voice length on; a reply without file ids shows the server's
     * text.
     */
    private void upLoad(String filepath, final String type, final int timelength) {
        showProgressDialog("正在发送...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("paramName", "file");
        requestDataMap.put("fileImgSize", "100");
        requestDataMap.put("storeName", "ds_upload");

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(BaseParserBean.class);
        List<String> paths = new ArrayList<>();
        paths.add(filepath);
        ServerUtil.uploadFile(paths, requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean result = (BaseParserBean) paramObject;
                        if (result.getFileIdList() != null && result.getFileIdList().size() > 0) {
                            if ("image".equals(type)) {
                                sendOneMsg("image", result.getFileIdList().get(0), 0);
                            } else if ("voice".equals(type)) {
                                sendOneMsg("voice", result.getFileIdList().get(0), timelength);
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


    /**
     * Restores audio mode and call volume first, then releases the player, drops the wake lock and
     * leaves EventBus; the task and initiator references are cleared last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        restoreCallAudio();
        if (_mediaPlayer != null) {
            _mediaPlayer.release();
            _mediaPlayer = null;
        }
        onDestroyManager();
        EventBus.getDefault().unregister(this);
        taskitem = null;
        fqactor = null;
    }

    /**
     * init creates both the sensor manager and the wake lock, so a non-null manager means the lock
     * exists to be released and dropped.
     */
    public void onDestroyManager() {
        if (_sensorManager != null) {
            if (localWakeLock.isHeld()) {
                localWakeLock.release();
            }
            localWakeLock = null;
        }
    }

    /**
     * Synchronized on the activity, like restoreCallAudio. Turning the speaker on returns to
     * MODE_NORMAL. Turning it off points the volume keys at the voice-call stream, routes to the
     * earpiece, enters MODE_IN_CALL and raises the voice-call volume to its maximum, saving the
     * previous level only when none is saved so repeated near readings keep the first one; e.g.
     * level 3 of 5 is saved as 3 and set to 5.
     */
    private synchronized void setSpeakerphoneOn(boolean on) {
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            audioManager.setRouting(AudioManager.MODE_NORMAL,
                    AudioManager.ROUTE_EARPIECE,
                    AudioManager.ROUTE_ALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            if (savedCallVolume < 0)
                savedCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    maxVolume, 0);
        }
    }

    /**
     * -1 means no call volume is saved; setSpeakerphoneOn(false) fills it and restoreCallAudio
     * puts it back and resets it.
     */
    private int savedCallVolume = -1;

    /**
     * Returns audio to MODE_NORMAL and puts back the saved call volume, if any, then forgets it;
     * the sensor-path completion listeners and onDestroy call it.
     */
    private synchronized void restoreCallAudio() {
        if (audioManager == null) return;
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (savedCallVolume >= 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedCallVolume, 0);
            savedCallVolume = -1;
        }
    }
}
