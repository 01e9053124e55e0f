/*
 * Runs a one-to-one chat screen: initView builds the layout, the two-page emoji pager and the
 * audio, sensor and wake-lock objects, and registers a local broadcast receiver; initData then
 * wires the input bar, the attachment buttons and the message list. initData reads fields that
 * initView sets (data, emo_btn, camera, the panels), so it has to run after it. Outgoing text goes
 * straight into a typed JSON body built by sendOneMsg, while images, files and voice clips are
 * first sent through upLoad and only the returned file id goes into that body. Tapping a message
 * fetches a download address through getImageOrVoiceUrlbyFid, which either downloads a voice clip
 * for playAudio or opens a viewer. While a clip path is set, the proximity sensor switches
 * playback between earpiece and speaker.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.ChatDataAdapter;
import com.hm.ztiancloud.adapters.GridImageAdapter;
import com.hm.ztiancloud.adapters.GuidePageAdapter;
import com.hm.ztiancloud.dao.MessageBean;
import com.hm.ztiancloud.domains.BaseMessageBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.ExpressionBean;
import com.hm.ztiancloud.domains.MessageImageBean;
import com.hm.ztiancloud.domains.MessageTextBean;
import com.hm.ztiancloud.domains.MessageVoiceBean;
import com.hm.ztiancloud.openIm.MessageFileBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.Comparms;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ExpressionParser;
import com.hm.ztiancloud.utils.ExpressionUtil;
import com.hm.ztiancloud.utils.FileUtil;
import com.hm.ztiancloud.utils.PhotoUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.voices.AudioRecorderButton;
import com.hm.ztiancloud.wegits.MyListView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import io.openim.android.sdk.models.Message;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The activity is its own sensor listener: onResume registers it and onPause removes it, so
 * proximity callbacks only arrive while the screen is in front.
 */
public class ChatActivity extends BasicActivity  implements SensorEventListener {

    private LinearLayout group;
    private int[] emoLayArray;
    private List<View> viewList;
    private ViewPager vp;
    private int totalHeight;
    /**
     * Expression metadata for the emoji page now shown. It starts at page 0 and is replaced on
     * every page change, so a grid tap position is looked up against whichever page is selected.
     */
    private List<ExpressionBean> dataList= ExpressionUtil.getExpressionList(0);
    /**
     * Read only once, to seed the input box in initView.
     */
    private  StringBuffer messageEditText=new StringBuffer();
    private FrameLayout  emolay;
    private EditText   content_ed;
    /**
     * Target pixel height for emoji bitmaps placed in the input box, taken from 16sp so the images
     * match the text size.
     */
    private float	    editTextHeight;
    private ImageView emo_btn;
    /**
     * Comma-separated chat parameters from the launching intent. initData sets the back button,
     * the title and the adapter's name fields only when there are exactly three parts, and it uses
     * element 1 for all of them; the receiver also reuses element 1 as the title.
     */
    private String[]   data;
    private  ChatDataAdapter adapter;
    private MyListView listview;
    private LinearLayout  morelay;
    private   ImageView  camera;
    private LinearLayout piclay;
    private LinearLayout cameralay;
    private LinearLayout filelay;
    private AudioRecorderButton 	       mAudioRecorderButton;

    //新来的消息广播
    private MessageReceiver mMessageReceiver;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chat);

        //全局右侧标题栏
        showRightBtn("举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              startActivity(new Intent(ChatActivity.this, AdviceBackActivity.class).putExtra("KEY_FLAG",1));
            }
        });
        //注册消息广播对象
        registerMessageReceiver();

        // The extra must be present, because split is called on it below without a null check.
        String mdata= getIntent().getStringExtra("KEY_VALUE");

        // Creates the media player, the audio and sensor managers and the wake lock before any
        // listener that uses them can fire.
        init();
        // Asks for camera and storage permissions up front. The result comes back later in
        // onRequestPermissionsResult and does not block the setup that follows.
        quanxian();
        data=mdata.split(",");

        UtilityTool.Logcat("聊天参数数据："+mdata);
    
	    /*初始化所有布局*/
        vp=(ViewPager) findViewById(R.id.viewpager);
        // 初始化引导页的小点
        group = (LinearLayout) findViewById(R.id.group);
        emolay=(FrameLayout) findViewById(R.id.emolay);
        content_ed=(EditText) findViewById(R.id.content_ed);
        mAudioRecorderButton = (AudioRecorderButton) findViewById(R.id.mAudioRecorderButton);
        camera=(ImageView)  findViewById(R.id.camera);
        morelay=(LinearLayout) findViewById(R.id.morelay);
        piclay=(LinearLayout) findViewById(R.id.piclay);
        cameralay=(LinearLayout) findViewById(R.id.cameralay);
        filelay=(LinearLayout) findViewById(R.id.filelay);
        emo_btn=(ImageView) findViewById(R.id.emo_btn);

        // 16sp converted to pixels; zoomBitmap scales every inserted emoji to this height.
        editTextHeight = UtilityTool.sp2px(16);
        content_ed.setText(messageEditText.toString());
        // Marks the first page dot. The group layout needs at least two children, because
        // onPageSelected toggles children 0 and 1.
        group.getChildAt(0).setSelected(true);


	    /*初始化表情*/
        // 引导的页面
        emoLayArray = new int[] { R.layout.emo_gridview_item,
                R.layout.emo_gridview_item };

        viewList = new ArrayList<View>();
        for (int i = 0; i < emoLayArray.length; i++) {
            View emoView = View.inflate(this, emoLayArray[i], null);
            // The two pages differ only in their image arrays. Each grid sends the tapped position
            // to setEmoContent, which resolves it against dataList for the current page.
            if (i == 0) {
                GridView emogridView = (GridView) emoView.findViewById(R.id.grid);
                final GridImageAdapter adapter=new GridImageAdapter(new int[]{R.mipmap.biao1,R.mipmap.biao2,
                        R.mipmap.biao3,R.mipmap.biao4,R.mipmap.biao5,R.mipmap.biao6,R.mipmap.biao7,R.mipmap.biao8,
                        R.mipmap.biao9,R.mipmap.biao10,R.mipmap.biao11,R.mipmap.biao12,
                        R.mipmap.biao13,R.mipmap.biao14,R.mipmap.biao15,R.mipmap.biao16,R.mipmap.biao17,R.mipmap.biao18,
                        R.mipmap.biao19,R.mipmap.biao20,R.mipmap.biao21});
                emogridView.setAdapter(adapter);
                // Both iterations overwrite totalHeight with the height measured for a 4-column
                // grid. Because the pages hold the same number of images, the last value is the
                // one used to size the pager.
                totalHeight= UtilityTool.setGridViewHeightBasedOnChildrenEmo(ChatActivity.this, emogridView, adapter, 4);
                emogridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        setEmoContent(position);
                    }
                });

            } else {
                GridView emogridView = (GridView) emoView.findViewById(R.id.grid);
                final GridImageAdapter adapter=new GridImageAdapter(new int[]{R.mipmap.biao22,R.mipmap.biao23,
                        R.mipmap.biao24,R.mipmap.biao25,R.mipmap.biao26,R.mipmap.biao27,R.mipmap.biao28,R.mipmap.biao29,
                        R.mipmap.biao30,R.mipmap.biao31,R.mipmap.biao32,R.mipmap.biao33,
                        R.mipmap.biao34,R.mipmap.biao35,R.mipmap.biao36,R.mipmap.biao37,R.mipmap.biao38,R.mipmap.biao39,
                        R.mipmap.biao40,R.mipmap.biao41,R.mipmap.biao42});
                emogridView.setAdapter(adapter);
                totalHeight=UtilityTool.setGridViewHeightBasedOnChildrenEmo(ChatActivity.this, emogridView, adapter, 4);
                emogridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        setEmoContent(position);
                    }
                });

            }

            viewList.add(emoView);
        }
        vp.setAdapter(new GuidePageAdapter(viewList));

        // The pager is made half the measured grid height minus 10 pixels. For example, a measured
        // 600 gives a pager height of 290.
        ViewGroup.LayoutParams lp = vp.getLayoutParams();
        lp.height =totalHeight/2
                - 10;
        vp.setLayoutParams(lp);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only two pages exist, so any position other than 0 selects the second dot.
                if (position == 0) {
                    group.getChildAt(0).setSelected(true);
                    group.getChildAt(1).setSelected(false);
                } else {
                    group.getChildAt(0).setSelected(false);
                    group.getChildAt(1).setSelected(true);
                }
                // Swaps the phrase list to match the page, so the next grid tap inserts the phrase
                // from that page.
                dataList =ExpressionUtil.getExpressionList(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册距离传感器事件
        _sensorManager.registerListener(this, mProximiny,
                SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消距离传感器事件
        _sensorManager.unregisterListener(this);
        // Reference counting is turned off before release so that one release drops the lock even
        // if the sensor handler acquired it several times.
        if (localWakeLock.isHeld()) {
            localWakeLock.setReferenceCounted(false);
            localWakeLock.release();
        }

    }

    /**
     * Chooses the stream that playerMusic routes a clip to: the voice-call stream for the earpiece
     * or the music stream for the speaker.
     */
    private enum AudioOutputType {
        EARPIECE,
        SPEAKER;
    }

    /**
     * 播放语音
     *
     * @param filePath 语音文件的路径
     * @param outtype 输出方式（听筒或扬声器）
     * @param listener 播放完成
     */
    private  void playerMusic(final String filePath, AudioOutputType outtype,
                              MediaPlayer.OnCompletionListener listener) {
        // Reset first so that any clip already playing stops and the player returns to the idle
        // state that setDataSource requires. An empty path therefore still stops playback.
        _mediaPlayer.reset();

        if(UtilityTool.isNull(filePath)){
            return;
        }
        //准备播放
        try{
            _mediaPlayer.setDataSource(filePath);
            if(listener!=null){
                _mediaPlayer.setOnCompletionListener(listener);
            }
            // The stream type has to be chosen before prepare, because the player fixes its output
            // when it is prepared.
            if(outtype==AudioOutputType.EARPIECE){
                //听筒设置
                _mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }else{
                //扬声器设置
                _mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // prepare runs synchronously on the calling thread before start. Any of the caught
            // exceptions is only printed, and the player is left without a playing source.
            _mediaPlayer.prepare();
            _mediaPlayer.start();
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlayerMusic(){

        // Resets only while a clip is actually playing; a paused or idle player is left as it is.
        if(_mediaPlayer.isPlaying()){
            _mediaPlayer.reset();
        }
    }

    MediaPlayer _mediaPlayer = null;         //播放声音的对象
    AudioManager audioManager	   = null;        //音频管理对象
    SensorManager _sensorManager = null;    //距离传感器管理对象
    /**
     * getDefaultSensor returns null when the device has no proximity sensor.
     */
    Sensor mProximiny = null;               //距离传感器对象
    private PowerManager localPowerManager = null;
    /**
     * Wake lock that turns the screen off while something is near the sensor. The sensor handler
     * acquires it during earpiece playback, and onPause, the far-reading branch and
     * onDestroyManager release it.
     */
    private PowerManager.WakeLock localWakeLock = null;
    private void init(){
        _mediaPlayer = new MediaPlayer();
        //音频管理对象
        audioManager = (AudioManager) ChatActivity.this.getSystemService(Context.AUDIO_SERVICE);
        //距离传感器管理对象
        _sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mProximiny=_sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        //电源管理对象
        localPowerManager=(PowerManager) ChatActivity.this.getSystemService(Context.POWER_SERVICE);
        //物体靠近时熄屏的电源锁
        localWakeLock=localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");

    }

    /**
     * On API 23 and above, requests camera, write-storage and read-storage together under code 17,
     * but only when camera has not been granted yet. onRequestPermissionsResult reads the three
     * results by index in this same order.
     */
    private void quanxian(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] permissionlist={Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

            if (checkSelfPermission(permissionlist[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissionlist, 17);
            }
        }
    }


    /**设置表情的时候内容**/
    private void setEmoContent(int i) {
            // Looks up the tapped expression, finds its drawable id by name through reflection,
            // decodes and scales the image, and appends it as an image span that covers the phrase
            // text. The edit text therefore still holds the phrase while showing the picture.
            try{
                ExpressionBean vo = dataList.get(i);

                // 通过反射从drawable中获取resId
                Field field = R.drawable.class.getDeclaredField(vo.getImageName());
                // The field is a static int, so the argument passed to getInt is ignored and the
                // resource id is returned.
                int resId = field.getInt(R.drawable.class);
                Bitmap pngBitmap = BitmapFactory.decodeResource(this.getResources(),resId);

                // 设置图片大小
                Bitmap newBitmap = zoomBitmap(pngBitmap,editTextHeight);
                ExpressionParser.VerticalImageSpan imageSpan = new ExpressionParser.VerticalImageSpan(this, newBitmap);

                // 编辑框设置数据
                SpannableString spannableString = new SpannableString(vo.getPhrase().substring(0,vo.getPhrase().length()));
                spannableString.setSpan(imageSpan, 0, vo.getPhrase().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A leading space is added only when the text does not already end in one, and a
                // trailing space is always added. Two emojis in a row are therefore separated by
                // exactly one space.
                if (!content_ed.getText().toString().endsWith(" ")){
                    content_ed.append(" ");
                }
                content_ed.append(spannableString);
                content_ed.append(" ");

            }catch (Exception exception){
                UtilityTool.Logcat("异常了："+exception.getMessage().toString());
            }

    }

    /**
     * 缩放图片
     *
     * @param bitmap
     *            需要缩放的图片Bitmap对象
     * @param height
     *            缩放后的高度
     * @return 返回Bitmap
     */
    private Bitmap zoomBitmap(Bitmap bitmap, float height) {
        // Uses one scale for both axes, so the height reaches the target and the width keeps its
        // ratio. For example, a 96x96 image with target 48 gives scale 0.5 and a 48x48 result. The
        // division is in float because height is a float.
        int width = bitmap.getWidth();
        int height2 = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // 缩放图片
        float scale = height / height2;
        matrix.postScale(scale, scale);
        Bitmap zoomBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height2,
                matrix, true);
        return zoomBitmap;
    }




    @Override
    protected void initData() {
        // Builds the adapter over an empty list that incoming broadcasts fill later, then attaches
        // every input, attachment and list handler.
        listview=(MyListView) findViewById(R.id.listview);

        ArrayList<MessageBean> dataloadList  =new ArrayList<>();
           adapter=new ChatDataAdapter(ChatActivity.this,dataloadList);
        // Title, head image and chat name are all taken from element 1, and only when there are
        // exactly three parameters.
        if(data.length==3){

            showBack();
            showTitle(data[1]);
            adapter.setHeadurl(data[1]);
            adapter.setChatName(data[1]);
        }

        listview.setAdapter(adapter);
        //作用是进入本页面滚动列表到最底
        listview.setSelection(adapter.getCount() - 1);

        // Looks up the same view as the content_ed field, but as a final local so the anonymous
        // listeners below can capture it.
        final EditText  content_ed=(EditText) findViewById(R.id.content_ed);
        final TextView send_btn=(TextView) findViewById(R.id.sendbtn);
        final ImageView  exchangeVoice_btn=(ImageView) findViewById(R.id.exchangeVoice);

        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty text is sent. After sending, the keyboard is hidden and the box
                // is cleared, and clearing makes the text watcher hide the send button again.
                if(UtilityTool.isNotNull(content_ed.getText().toString())){
                      sendOneMsg("text",content_ed.getText().toString(),0,"");
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(content_ed.getWindowToken(),0);
                        content_ed.setText("");

                }else{
                    showToastShort("消息内容为空");
                }

            }
        });

        exchangeVoice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to voice mode only when the text box is visible and baseCheckPermission
                // approves RECORD_AUDIO under code 20. In every other case, including a tap while
                // already in voice mode, it brings the text box back and hides the recorder.
                if(content_ed.getVisibility()==View.VISIBLE
                        && baseCheckPermission(Manifest.permission.RECORD_AUDIO,20)){

                        // A second check through UtilityTool. If it fails, the code 20 tip dialog
                        // explains how to allow recording, and the mode is not switched.
                        boolean isHasPermission=UtilityTool.isHasPermission(ChatActivity.this);
                        if(!isHasPermission){

                            Dialog  mDialog= DialogUtil.showSelfDefineViewDialog(ChatActivity.this,R.layout.dialogtip);
                            mDialog.show();

                            setTipDialog(mDialog,20);
                            return;
                        }
                        content_ed.setVisibility(View.GONE);
                        mAudioRecorderButton.setVisibility(View.VISIBLE);
                        emolay.setVisibility(View.GONE);
                        send_btn.setVisibility(View.GONE);
                }else{
                    content_ed.setVisibility(View.VISIBLE);
                    mAudioRecorderButton.setVisibility(View.GONE);
                    emolay.setVisibility(View.GONE);
                }
            }
        });

        content_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The send button is visible only while the box holds text.
                if (UtilityTool.isNull(s.toString())) {
                    send_btn.setVisibility(View.GONE);
                } else {
                    send_btn.setVisibility(View.VISIBLE);
                }
            }
        });

        mAudioRecorderButton
                .setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
                    @Override
                    public void onFinish(float seconds, String filePath) {

                        // The clip length is cut down to whole seconds, so a 3.8 s recording is
                        // sent with length 3.
                        upLoad(filePath,"voice",(int)seconds);

                    }
                });

        emo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The emoji panel and the soft keyboard take turns: closing the panel brings the
                // keyboard back, and opening it hides the keyboard.
                if(emolay.getVisibility()==LinearLayout.VISIBLE){
                    emolay.setVisibility(LinearLayout.GONE);
                    AutoKeyBoard(content_ed);
                }else{
                    emolay.setVisibility(LinearLayout.VISIBLE);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(content_ed.getWindowToken(),0);

                }

            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when pressTimes() returns false. It then toggles the attachment panel,
                // closes the emoji panel when opening it, and hands focus back to the keyboard
                // when closing it.
                if(!pressTimes()){
                    if(morelay.getVisibility()==LinearLayout.VISIBLE){
                        morelay.setVisibility(LinearLayout.GONE);
                        AutoKeyBoard(content_ed);
                    }else{
                        emolay.setVisibility(View.GONE);
                        morelay.setVisibility(LinearLayout.VISIBLE);
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(content_ed.getWindowToken(),0);

                    }
                }
            }
        });

        cameralay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three attachment options check camera, write storage and read storage in
                // this order, under codes 17, 18 and 19. The first one that fails stops the
                // action.
                if(!baseCheckPermission(Manifest.permission.CAMERA,17)){
                    return;
                }
                if(!baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,18)){
                    return;
                }
                if(!baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE,19)){
                    return;
                }

                // Clears the PhotoUtils flag before the capture; the result comes back in
                // onActivityResult under CAMERA_CODE.
                PhotoUtils.isFaceing=false;
                PhotoUtils.getPhotoFromCamera(ChatActivity.this, Comparms.CAMERA_CODE, Comparms.takePath);

            }
        });

        piclay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!baseCheckPermission(Manifest.permission.CAMERA,17)){
                    return;
                }
                if(!baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,18)){
                    return;
                }
                if(!baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE,19)){
                    return;
                }
                PhotoUtils.isFaceing=false;
                PhotoUtils.getPhotoFromAlbum(ChatActivity.this, Comparms.ALBUM_CODE);

            }
        });

        filelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!baseCheckPermission(Manifest.permission.CAMERA,17)){
                    return;
                }
                if(!baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,18)){
                    return;
                }
                if(!baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE,19)){
                    return;
                }
                // The picked file comes back in onActivityResult under FILE_CODE and is uploaded
                // as a file message.
                PhotoUtils.getFileFromAlbum(ChatActivity.this, Comparms.FILE_CODE);

            }
        });


        //点击列表单条消息
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // List positions are one ahead of the adapter's list, so position 1 reads entry 0.
                MessageBean  bean =adapter.getChatlist().get(position-1);
                String message=bean.getContent();

                // sender is 1 for the user's own messages and 0 otherwise. playAudio uses it to
                // choose between the mine and other animation.
                if(bean.getFromId().equals(getUserId_2())){
                    sender=1;
                }else{
                    sender=0;
                }

                UtilityTool.Logcat("点击消息："+message);
              Gson gson=new Gson();
                // The content is parsed once only to read its type, then parsed again into the
                // class that matches that type.
                BaseMessageBean  baseMessageBean=gson.fromJson(message,BaseMessageBean.class);

            if("voice".equals(baseMessageBean.getType())){

                 final MessageVoiceBean  voicemsg=gson.fromJson(message,MessageVoiceBean.class);
                 //to get url


                 Handler handler=new Handler(){
                     @Override
                     public void handleMessage(android.os.Message msg) {
                         //下载完成后播放语音
                         playAudio(view,sender,voicemsg.getData().getVoiceId());
                     }
                 };

                    try {
                        String fid= voicemsg.getData().getVoiceId();
                        getImageOrVoiceUrlbyFid(fid,handler, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            }else if("image".equals(baseMessageBean.getType())){
                  MessageImageBean   imagemsg=gson.fromJson(message,MessageImageBean.class);
                //to get url
                getImageOrVoiceUrlbyFid(imagemsg.getData().getImageId(),null, "");


            }
            else if("file".equals(baseMessageBean.getType())){

                MessageFileBean fileBean=gson.fromJson(message, MessageFileBean.class);
                // File taps pass the original file name, so the viewer is chosen by its extension.
                getImageOrVoiceUrlbyFid(fileBean.getData().getFileId(),null, fileBean.getData().getFileName());


            }


            }
        });

        //长按列表单条消息
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the item click handler does not also
                // run after the dialog opens.
                MessageBean  bean =adapter.getChatlist().get(position-1);
                final String message=bean.getContent();
                final String  msgId=bean.getFingerPrint();

                       // Only messages whose status is not 2 offer a resend dialog; messages with
                       // status 2 do nothing on long press.
                       if(bean.getStatus()!=2){
                           AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                       builder.setMessage("重发此消息？");
                       builder.setPositiveButton("重发", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {

                               ReSendOneMsg(message, msgId);

                           }
                       });
                       builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       builder.show();

                           }
                return true;
            }
        });


        //获取历史纪录
        getHistoryMessageList(null, 10);


        //下拉加载更多
        listview. setonRefreshListener(new MyListView.OnRefreshListener() {
            public void onRefresh() {
                // ispull marks the request as a pull-to-refresh, and firstmsg is used as the
                // anchor for the older page.
                ispull=true;
                getHistoryMessageList(firstmsg, 10);

            }
        });
    }




    /**
     * Anchor message for loading older history; null means start from the latest.
     */
    private Message firstmsg=null;
    /**
     * Last proximity reading. -1 never matches a real distance, so the first event always counts
     * as a change.
     */
    private float currentIts=-1f;
    private int sender;
    private boolean   ispull;
    private AnimationDrawable    animationDrawable;
    /**
     * Path of the clip now being played. The sensor handler ignores events while it is empty, and
     * each completion listener sets it back to null.
     */
    private  String musicPath;

  /**
   * Asks the store service to resolve a file id into a download address, then acts on the main
   * thread. With a handler, it downloads the file under the fid and lets the handler play it.
   * Without one, it opens a viewer chosen by fileName. Failures and empty responses do nothing.
   */
  private void getImageOrVoiceUrlbyFid(String fid,final Handler mHandler, final  String fileName){

      LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
      mParams.put("fid",fid);//传入参数
      RequestBean requestBean = new RequestBean();
      requestBean.setRequestDataMap(mParams);
      requestBean.setParseClass(CloudBaseParserBean.class);
      ServerUtil.downLoadOpenImStoreFile(requestBean, new DataCallbackListener() {
          @Override
          public void processData(int returnCode, final Object paramObject) {
              RunMainThread(returnCode, new SuccessListener() {
                  @Override
                  public void Success() {

                      CloudBaseParserBean  responseBean=(CloudBaseParserBean) paramObject;
                      // A missing response or an empty address ends the call silently.
                      if(responseBean==null|| UtilityTool.isNull(responseBean.getDid())){
                          return;
                      }
                      String  url="";
                      // The host with the port is checked first because it contains the plain host
                      // as a prefix. If the plain host were checked first, a port-81 address would
                      // match it and the result would still carry the port.
                      if( responseBean.getDid().contains("files.vendor.example:81")){
                          url= responseBean.getDid().replace("files.vendor.example:81","web.vendor.example/files2");
                      }else if(responseBean.getDid().contains("files.vendor.example")){
                          url= responseBean.getDid().replace("files.vendor.example","web.vendor.example/files");
                      }else{
                          url= responseBean.getDid();
                      }
                      // Voice taps are the only ones that pass a handler, so only voice is
                      // downloaded locally; every other type is opened from the address.
                      if(mHandler!=null){
                          UtilityTool.doDownload(url, fid, mHandler);

                      }else{

                          // In this branch mHandler is always null, so an empty file name alone
                          // selects the image viewer, which is what image taps pass.
                          if(fileName.endsWith(".jpg")||fileName.endsWith(".png")||(mHandler==null&&UtilityTool.isNull(fileName)))
                          {
                              //图片类型
                              startActivity(new Intent(ChatActivity.this, ImageSeeActivity.class).putExtra("KEY_URL", url));


                          }else if(
                                  fileName.endsWith(".doc")||
                                          fileName.endsWith(".docx")||
                                          fileName.endsWith(".xlsx")||
                                          fileName.endsWith(".xls")||
                                          fileName.endsWith(".ppt")||
                                          fileName.endsWith(".txt")||
                                          fileName.endsWith(".pdf")||
                                          fileName.endsWith(".epub")||
                                          fileName.endsWith(".pptx")||
                                          fileName.endsWith(".csv")||
                                          fileName.endsWith(".dwg")||
                                          fileName.endsWith(".chm")){
                              //文档类型跳转预览页
                              startActivity(new Intent(ChatActivity.this, PreViewActivity.class).putExtra("KEY_URL", url).putExtra("KEY_NAME",fileName));

                          }else{
                              //其他类型 调取安卓默认方法打开
                              Uri uri = Uri.parse(url);

                              // Every other extension is handed to the system with ACTION_VIEW on
                              // the address.
                              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                              startActivity(intent);
                          }



                      }




                  }

                  @Override
                  public void fail() {

                  }
              });
          }
      });


  }
  private void playAudio(final View  view ,int sender, String fileName){
        // Expects the downloaded clip under the first external files directory, in the
        // MGJ-IM/audio folder, and creates that folder if it is missing.
        String  localDir = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
        File resDirFile = new File(localDir + File.separator + "MGJ-IM" + File.separator + "audio");
        if(!resDirFile.exists()){
            resDirFile.mkdirs();
        }
        ImageView iv_recoder_anim=(ImageView)view.findViewById(R.id.id_recoder_anim);

      // Sets the drawable for the message's side first, so the getDrawable call below returns that
      // side's animation.
      if(sender==1){
          iv_recoder_anim.setImageResource(R.drawable.tt_voice_play_mine);//先赋值再获得
      }else{
          iv_recoder_anim.setImageResource(R.drawable.tt_voice_play_other);
      }
      ImageView iv_recoder_anim_top=new ImageView(this);

      // Any animation still running from an earlier clip is stopped and reset to frame 0 before
      // the new row's animation starts.
      if(animationDrawable!=null&&animationDrawable.isRunning()){
          animationDrawable.stop();
          animationDrawable.selectDrawable(0);
      }

      // The cast requires both voice drawables to be frame animations.
      animationDrawable =(AnimationDrawable) iv_recoder_anim.getDrawable();
      animationDrawable.start();
        // The file name is the voice id with .amr appended. For example, an id abc plays from the
        // audio folder as abc.amr.
        musicPath=resDirFile.getAbsolutePath() + File.separator + fileName.concat(".amr");

     // Starts on the speaker. The proximity handler may replay the same path on the earpiece
     // later, and completion stops the animation and clears musicPath so the sensor stops
     // reacting.
     playerMusic(musicPath, AudioOutputType.SPEAKER, new MediaPlayer.OnCompletionListener() {
                  @Override
                  public void onCompletion(MediaPlayer mediaPlayer) {
                      if(animationDrawable!=null&&animationDrawable.isRunning()){
                          animationDrawable.stop();
                          animationDrawable.selectDrawable(0);
                        }
                      UtilityTool.Logcat("播放结束");
                      musicPath = null;
                  }
              });


  }

    private void getHistoryMessageList(Message scrollMsg, final int limit) {
    }


    private void markC2CMessageAsRead(List<String> msgIds) {
    }


    /**
     * Builds the JSON body for one message type and stamps it with the current time. message holds
     * the text for text messages and the uploaded file id otherwise, filetime is used only for
     * voice, and filePath only supplies a file message's name. An unknown type leaves the body
     * empty.
     */
    private void sendOneMsg(String type,String message,int filetime,String filePath) {

        String body="";
        if("text".equals(type)){

            MessageTextBean messageTextBean=new MessageTextBean();
             messageTextBean.setType("text");
             messageTextBean.getData().setMessage(message);
             messageTextBean.setTimestamp(System.currentTimeMillis());
              body=new Gson().toJson(messageTextBean);

        }else if("image".equals(type)){

            MessageImageBean messageTextBean=new MessageImageBean();
            messageTextBean.setType("image");
            messageTextBean.getData().setImageId(message);
            messageTextBean.setTimestamp(System.currentTimeMillis());
            body=new Gson().toJson(messageTextBean);


        }
        else if("file".equals(type)){


            MessageFileBean messageTextBean=new MessageFileBean();
            messageTextBean.setType("file");
            messageTextBean.getData().setFileId(message);
            // Only the last path segment is stored, so the receiver sees the name without the
            // local folders.
            File file=new File(filePath);
            messageTextBean.getData().setFileName(file.getName());

            messageTextBean.setTimestamp(System.currentTimeMillis());
            body=new Gson().toJson(messageTextBean);


        }else if("voice".equals(type)){

            MessageVoiceBean messageTextBean=new MessageVoiceBean();
            messageTextBean.setType("voice");
            messageTextBean.getData().setVoiceId(message);
            messageTextBean.getData().setLength(filetime);
            messageTextBean.setTimestamp(System.currentTimeMillis());
            body=new Gson().toJson(messageTextBean);


        }

        UtilityTool.Logcat("发送消息内容："+body);

        // 距上次显示时间超过30分钟则显示时间
        if(System.currentTimeMillis()-UtilityTool.opentime>1800000L){
            UtilityTool.opentime=System.currentTimeMillis();
            UtilityTool.showtime=true;

        }else{
            UtilityTool.showtime=false;

        }

    }

    private void ReSendOneMsg(String message,String msgId) {

    }

    //注册消息广播对象类
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {



                if(intent.getAction().equals("MESSAGE_RECEIVED_ACTION")) {


                    // The message arrives as JSON under KEY_VALUE.
                    MessageBean  messageBean=new Gson().fromJson(intent.getStringExtra("KEY_VALUE"),MessageBean.class);
                    if(messageBean!=null){
                        // An entry equal to the new message under MessageBean's equals is replaced
                        // in place, so a message delivered twice shows once; otherwise the message
                        // is appended.
                        if(adapter.getChatlist().contains(messageBean)){

                            //消息是否重复发送到设备的检测
                              adapter.getChatlist().set(adapter.getChatlist().indexOf(messageBean),messageBean);

                        }else{
                            adapter.getChatlist().add(messageBean);

                        }
                    }

                    // The list is refreshed and scrolled to the bottom even when nothing was
                    // parsed.
                    adapter.notifyDataSetChanged();
                    listview.setSelection(adapter.getCount() - 1);

                }else    if(intent.getAction().equals("CHAT_CONNECT_ACTION")) {


                    // KEY_TYPE defaults to 1, so a missing extra counts as connected; only 0 adds
                    // the disconnected suffix to the title.
                    if(intent.getIntExtra("KEY_TYPE",1)==0){

                        showTitle(data[1]+"服务断开链接中...");



                    }else{
                        showTitle(data[1]);

                    }


                }

            } catch (Exception e){
            }
        }
    }

    //注册本地消息广播
    public void registerMessageReceiver() {
        // Registers with the LocalBroadcastManager, so only broadcasts sent inside this app's
        // process reach the receiver; onDestroy removes it.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("MESSAGE_RECEIVED_ACTION");
        filter.addAction("CHAT_CONNECT_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * true until the first far reading, which only acquires the wake lock and does not restart
     * playback.
     */
    private boolean isFirstSetSpeaker=true;

    //距离传感器变化时切换听筒和外放
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Reacts only while a clip path is set, and only when the proximity value changes. A
        // reading of 0 replays the clip on the earpiece and keeps the screen-off lock. A later
        // non-zero reading replays it on the speaker and releases the lock.
        float[] its = event.values;

        if (UtilityTool.isNull(musicPath)) {
            return;
        }

        if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

            // Repeated identical readings are ignored, so the clip restarts only when the object
            // moves in or out.
            if(currentIts !=its[0]){

                currentIts=its[0];

                //its[0]为0表示有物体靠近
                System.out.println("its[0]:"+its[0]);

                // 0 means something is near the sensor, so the clip is routed to the earpiece and
                // restarted from the beginning with its animation.
                if(its[0]==0.0){
                    setSpeakerphoneOn(false);

                    if(animationDrawable!=null&&animationDrawable.isRunning()){
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                    if(animationDrawable!=null)
                    animationDrawable.start();
                    UtilityTool.Logcat("听筒模式：");
                    playerMusic(musicPath,
                            AudioOutputType.EARPIECE, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if(animationDrawable!=null&&animationDrawable.isRunning()){
                                        animationDrawable.stop();
                                        animationDrawable.selectDrawable(0);
                                    }
                                    UtilityTool.Logcat("播放结束");
                                    musicPath=null;

                                }
                            });

                    // The lock is acquired only while a clip path is still set and the lock is not
                    // already held.
                    if(UtilityTool.isNotNull(musicPath)){
                        if (localWakeLock.isHeld()) {
                            return;
                        } else {
                            localWakeLock.acquire();
                        }
                    }


                }else{
                    // The first far reading only takes the wake lock. From the second one on, it
                    // switches back to speaker, restarts the clip and releases the lock.
                    if(isFirstSetSpeaker){
                        isFirstSetSpeaker=false;
                        localWakeLock.acquire();
                    }else{
                        setSpeakerphoneOn(true);
                        if(animationDrawable!=null&&animationDrawable.isRunning()){
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                        if(animationDrawable!=null)
                        animationDrawable.start();
                        UtilityTool.Logcat("外放模式：");
                        playerMusic(musicPath,AudioOutputType.SPEAKER,new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if(animationDrawable!=null&&animationDrawable.isRunning()){
                                    animationDrawable.stop();
                                    animationDrawable.selectDrawable(0);
                                }
                                UtilityTool.Logcat("播放结束");
                                musicPath=null;

                            }
                        });

                        if (localWakeLock.isHeld()) {

                            // With reference counting off, one release frees the lock however many
                            // acquires happened before.
                            localWakeLock.setReferenceCounted(false);
                            localWakeLock.release();

                        }
                    }

                }


            }




        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 17 is the combined request from quanxian, so grantResults[0], [1] and [2] are
        // camera, write storage and read storage, in that order. Each denial opens the matching
        // tip dialog.
        if(17==requestCode){

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat( "Result权限被允许" + grantResults[0]);

            } else {

                UtilityTool.Logcat( "Result权限被拒绝");

                onNotShowRequestPermission(17);

            }

            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat( "Result权限被允许" + grantResults[1]);

            } else {

                UtilityTool.Logcat( "Result权限被拒绝");

                onNotShowRequestPermission(18);

            }
            if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat( "Result权限被允许" + grantResults[2]);

            } else {

                UtilityTool.Logcat( "Result权限被拒绝");

                onNotShowRequestPermission(18);

            }
        }

    }

    @Override
    protected void onNotShowRequestPermission(int code) {

        super.onNotShowRequestPermission(code);
        if(code==17){

            Dialog  mDialog= DialogUtil.showSelfDefineViewDialog(this,R.layout.dialogtip);
            mDialog.show();

            setTipDialog(mDialog,code);

        }else if(code==18) {

            Dialog  mDialog= DialogUtil.showSelfDefineViewDialog(this,R.layout.dialogtip);
            mDialog.show();
            setTipDialog(mDialog,code);

        }else if(code==19) {

            Dialog  mDialog= DialogUtil.showSelfDefineViewDialog(this,R.layout.dialogtip);
            mDialog.show();
            setTipDialog(mDialog,code);

        }
        else if(code==20) {

            Dialog  mDialog= DialogUtil.showSelfDefineViewDialog(this,R.layout.dialogtip);
            mDialog.show();

            setTipDialog(mDialog,code);


        }

    }

    /**
     * Writes the instruction text for the permission code into the dialog's Tipdes view. 18 and 19
     * share the storage text, and any other code leaves the layout's own text.
     */
    private void setTipDialog(final  Dialog  mDialog,int code){


        TextView  Tipdes=(TextView) mDialog.findViewById(R.id.Tipdes);
        if(code==17){

            Tipdes.setText(("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，允许相机权限"));



        }else if(code==18) {

            Tipdes.setText(("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限"));

        }else if(code==19) {

            Tipdes.setText(("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限"));

        }
        else if(code==20) {

            Tipdes.setText(("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，允许App的录音权限"));


        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled or failed picks do nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:

                if(requestCode==Comparms.CAMERA_CODE){

                    // A camera shot is compressed from takePath into compressPath, and the
                    // compressed copy is what gets uploaded.
                    UtilityTool.compressImageByPixel(Comparms.takePath, Comparms.compressPath);
                    upLoad(Comparms.compressPath,"image",0);

                }else if(requestCode==Comparms.ALBUM_CODE&&null != data){

                    // An album pick needs the returned intent in order to resolve its path.
                    String path= FileUtil.getFileAbsolutePath(this,data.getData());
                    UtilityTool.compressImageByPixel(path, Comparms.compressPath);
                    upLoad(Comparms.compressPath,"image",0);


                }else if(requestCode==Comparms.ZOOM_CODE){

                    UtilityTool.compressImageByPixel(Comparms.tempPath, Comparms.compressPath);
                    upLoad(Comparms.compressPath,"image",0);

                }else if(requestCode==Comparms.FILE_CODE){
                    // A file pick is guarded because data can be null or the path may not resolve.
                    // Both cases show the same toast asking the user to pick from the file
                    // manager.
                    try{



                        String filePath= FileUtil.getFileAbsolutePath(this, data.getData());
                        UtilityTool.Logcat("获取的文件路径："+filePath);

                        if(UtilityTool.isNotNull(filePath)){
                            upLoad(filePath, "file",0);
                        }else{
                            showToastShort("获取文件地址失败，请从文件管理器目录中选择");
                        }

                    }catch (Exception e){

                        UtilityTool.Logcat("Exception："+e.getMessage());

                        showToastShort("获取文件地址失败，请从文件管理器目录中选择");
                    }

                }

                break;

        }

    }

    /**
     * Shows a sending dialog and uploads one file as the form field file to the ds_upload store.
     * On code 1, it passes the returned fid to sendOneMsg under the same type; any other code is
     * shown as a toast.
     */
    private  void upLoad(String filepath, final String type, final int length){
        showProgressDialog("正在发送...");
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
        mParams.put("paramName","file");//传入参数
        mParams.put("storeName","ds_upload");//传入参数
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(mParams);
        requestBean.setParseClass(CloudBaseParserBean.class);
        List<String>  paths=new ArrayList<>();
        paths.add(filepath);
        ServerUtil.uploadOpenImStoreFile(paths,requestBean, new DataCallbackListener() {
            @Override
            public void processData(int returnCode, final Object paramObject) {
                RunMainThread(returnCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean  responseBean=(CloudBaseParserBean) paramObject;

                        if(responseBean.getCode()==1){

                            if("image".equals(type))
                                                        {
                                                            sendOneMsg("image",responseBean.getFid(),0,"");

                                                        }else if( ("voice".equals(type)))
                                                        {

                                                            // For voice, length carries the recorded seconds
                                                            // from the recorder listener.
                                                            sendOneMsg("voice",responseBean.getFid(),length,"");

                                                        }else  if( ("file".equals(type)))
                                                        {

                                                            // For files, the local path is passed along so
                                                            // sendOneMsg can store the file's name.
                                                            sendOneMsg("file",responseBean.getFid(),length,filepath);


                                                        }






                        }else{
                            showToastShort(responseBean.getCode()+"");

                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the wake lock before the player is freed.
        onDestroyManager();
        if (_mediaPlayer != null) {
            _mediaPlayer.release();
            _mediaPlayer = null;
        }
        /*取消注册新来消息广播*/
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

    }

    public void onDestroyManager(){
        // A non-null sensor manager means init ran, so the wake lock exists. The lock is released
        // if held and then dropped.
        if (_sensorManager != null) {

            if (localWakeLock.isHeld()) {
                localWakeLock.release();// 释放电源锁
            }
            localWakeLock = null;
        }
    }

    /**
     * Speaker mode restores normal audio mode. Earpiece mode points the volume keys at the
     * voice-call stream, turns the speaker off, routes output to the earpiece, switches to in-call
     * mode and raises voice-call volume to its maximum.
     */
    private synchronized void setSpeakerphoneOn(boolean on){
        if (on) {// 打开扬声器
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {// 关闭扬声器

            this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE,
                    AudioManager.ROUTE_ALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            // 将通话音量调到最大
            int maxVC = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVC, 0);
        }
    }


}
