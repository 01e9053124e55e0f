/*
 * Turns one press on the button into one recording session, tracked by isRecording. ACTION_DOWN
 * starts VoiceRecorderUtil, and moves update wantCancel and the dialog. A release or a system
 * cancel goes to finishRecording, which either discards the file or stops it and reports the
 * seconds and path to the listener. Recorder messages reach a main-thread Handler and either
 * refresh the loudness display or end the session like a release. finishRecording returns at once
 * when no session runs, so whichever ending comes first wins and the rest do nothing.
 */
package com.hm.ztiancloud.voices;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.VoiceRecorderUtil;

import java.io.File;
import java.io.IOException;

/**
 * Press and hold to record a voice message (VoiceRecorderUtil, AMR), release to send it. Sliding
 * the finger up out of the button cancels; a recording under one second is dropped; at 60 seconds
 * the recording ends by itself. A dialog shows the state and the loudness while recording.
 */
public class AudioRecorderButton extends Button {

    /**
     * Compared with the Integer that a recorder message may carry in obj; a value at or above it
     * stops the recording and sends it.
     */
    private static final int MAX_SECONDS = 60;
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    /**
     * Optional; when it is null, finishRecording still stops the recorder but reports nothing.
     */
    private AudioFinishRecorderListener listener;
    private VoiceRecorderUtil recorder;
    private Dialog dialog;
    private TextView dialogText;
    /**
     * True only from a successful startRecording until the next finishRecording; both the handler
     * and finishRecording check it before acting.
     */
    private boolean isRecording;
    private boolean wantCancel;
    private long startTime;
    private String filePath;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // getY is measured from the button's top, so the finger must go more than half
                    // the button's height above it: with a 100 px button, y = -60 cancels and y =
                    // -40 does not, and moving back down clears the flag again.
                    wantCancel = event.getY() < -getHeight() / 2f;
                    // Level 0 here, so while the finger moves the dialog shows one bar until the
                    // next recorder message.
                    showState(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishRecording(wantCancel);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRecording(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        if (recorder == null) {
            // Created once and reused; its Handler runs on the main looper, so handling a message
            // may touch the dialog and call finishRecording.
            recorder = new VoiceRecorderUtil(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (!isRecording) {
                        return;
                    }
                    if (msg.obj instanceof Integer && (Integer) msg.obj >= MAX_SECONDS) {
                        finishRecording(false);
                    } else {
                        // msg.what serves as the loudness level.
                        showState(msg.what);
                    }
                }
            });
        }
        File dir = new File(getContext().getExternalFilesDir(null), "MGJ-IM" + File.separator + "audio");
        try {
            // Each session writes a new file, named by the current time in milliseconds, under the
            // app's external files directory; filePath keeps it for the listener.
            filePath = recorder.startRecording(dir.getAbsolutePath(), System.currentTimeMillis() + ".amr");
        } catch (IOException | RuntimeException e) {
            UtilityTool.Logcat("录音失败：" + e.getMessage());
            // isRecording stays false here, so the ACTION_UP that follows does nothing.
            recorder.discardRecording();
            showToast("录音失败，请检查录音权限");
            return;
        }
        isRecording = true;
        wantCancel = false;
        startTime = SystemClock.elapsedRealtime();
        setText(TEXT_RECORDING);
        showState(0);
    }

    private void finishRecording(boolean cancel) {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        setText(TEXT_NORMAL);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (cancel) {
            recorder.discardRecording();
            return;
        }
        float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
        int result = recorder.stopRecoding();
        // A result of zero or less shows the too-short toast; INVALID_FILE, if it is positive,
        // shows the permission toast; in either case the listener is not called.
        if (result == VoiceRecorderUtil.INVALID_FILE || result <= 0) {
            showToast(result <= 0 ? "录音时间过短" : "录音失败，请检查录音权限");
            return;
        }
        if (listener != null) {
            listener.onFinish(seconds, filePath);
        }
    }

    /**
     * The dialog's text: the cancel hint, or the recording hint with one bar per loudness step
     * (0–4).
     */
    private void showState(int level) {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogText = new TextView(getContext());
            dialogText.setGravity(Gravity.CENTER);
            dialogText.setTextColor(Color.WHITE);
            dialogText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // This is 24 dp in pixels: at density 2 it gives 48 px padding and a 16 px corner
            // radius.
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            dialogText.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(padding / 3f);
            dialogText.setBackground(background);
            dialog.setContentView(dialogText);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        if (wantCancel) {
            dialogText.setText("松开手指，取消发送");
        } else {
            StringBuilder bars = new StringBuilder();
            // The level is clamped to 0..4 and bars run from 0 up to it inclusive: level 2 gives
            // three bars, 7 gives five and -1 gives one.
            for (int i = 0; i <= Math.max(0, Math.min(4, level)); i++) {
                bars.append("▮");
            }
            dialogText.setText(bars + "\n手指上滑，取消发送");
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
