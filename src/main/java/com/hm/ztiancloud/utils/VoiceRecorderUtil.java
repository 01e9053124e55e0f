/*
 * Records microphone audio to an AMR-NB file and, while recording, reports amplitude and elapsed
 * seconds to the caller's Handler every 100 ms. startRecording creates the recorder and file and
 * starts the polling runnable. stopRecoding ends the recording and returns its length or
 * INVALID_FILE, and discardRecording also deletes the file. The polling runnable and the error
 * listener share isRecording, recorder, file and startTime with these synchronized methods.
 */
package com.hm.ztiancloud.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class VoiceRecorderUtil {
	private MediaRecorder recorder;
	/**
	 * Returned by stopRecoding in place of a duration when the output file has zero length.
	 * Callers must tell this value apart from a count of seconds.
	 */
	public static final int INVALID_FILE = 10100;
	public static final int STOP_FAIL = 10101;
	private long startTime;
	private boolean isRecording = false;
	private String voiceFilePath = null;
	private String voiceFileName = null;
	private Handler handler;
	private File file;

	@SuppressWarnings("deprecation")
	public VoiceRecorderUtil(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so that thread needs a
	 * Looper and timeRunnable runs on it.
	 */
	private Handler timeHandler = new Handler();
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isRecording) {
				return;
			}
			if (recorder == null) {
				return;
			}
			Message msg = new Message();
			// getMaxAmplitude ranges from 0 to 32767 and is scaled by integer division to 0..4.
			// For example, 16384 * 4 / 32767 gives 1.
			msg.what = (recorder.getMaxAmplitude() * 4 / 32767); // 录音振幅
			msg.obj = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000); // 录音时间
			if (handler != null) {
				handler.sendMessage(msg);
			}
			// Reschedules itself. The loop ends on the first tick that finds isRecording false or
			// recorder null.
			timeHandler.postDelayed(timeRunnable, 100);// 间隔100MS更新振幅
		}
	};

	/**
	 * 开始录音
	 * 
	 */
	public synchronized String startRecording(String filePath, String fileName) throws IOException {
		file = null;
		// A previous recorder is released before a new one replaces it, and stopped first if it is still running.
		if (recorder != null) {
			if (isRecording == true) {
				recorder.stop();
			}
			recorder.release();
			recorder = null;
		}
		recorder = new MediaRecorder();
		recorder.setOnErrorListener(new OnRecorderError());
		// 设置音频来源MIC也就是麦克风
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置音频格式
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		// 设置音频编码
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 运用amr_nb编码
		recorder.setAudioChannels(1); // 设置成单声道
		recorder.setAudioSamplingRate(8000); // 8000Hz
		recorder.setAudioEncodingBitRate(64);
		this.voiceFileName = fileName;
		this.voiceFilePath = filePath;
		// Creates the whole directory chain if it is missing, so the output file can be created.
		if (!new File(voiceFilePath).exists()) {
			new File(voiceFilePath).mkdirs();
		}
		file = new File(voiceFilePath, voiceFileName);
		recorder.setOutputFile(file.getAbsolutePath());
		// MediaRecorder requires every setter and the output file before prepare, and prepare
		// before start. An IOException from prepare reaches the caller.
		recorder.prepare();
		recorder.start();
		isRecording = true;
		// 开始监听录音时间和振幅 start timeHandler and timeRunnable
		timeHandler.removeCallbacks(timeRunnable); // 开始录音之前移除之前的监听以免造成启动多次的问题
		timeHandler.post(timeRunnable);
		// Set after start, so the reported time excludes setup. With a same-thread Looper the
		// first posted tick runs only after this line.
		startTime = SystemClock.elapsedRealtime();
		UtilityTool.Logcat("start voice recording to file:" + file.getAbsolutePath());

		return file == null ? null : file.getAbsolutePath();
	}

	/**
	 * 放弃录音并删除录音文件
	 * 
	 */
	public synchronized void discardRecording() {
		if (recorder != null) {
			try {
				timeHandler.removeCallbacks(timeRunnable); // 停止录音取消监听录音时间和音量的线程
				recorder.stop();
				recorder.release();
				recorder = null;
				// delete the file
				if (file != null && file.exists() && !file.isDirectory()) {
					file.delete();
				}
			} catch (RuntimeException e) {
				UtilityTool.Logcat("error:" + e.getMessage());
				if (recorder != null) {
					recorder.release();
					recorder = null;
				}
			}
			// Cleared on both the success and the exception path. Nothing changes when no recorder
			// exists.
			isRecording = false;
		}
	}

	/**
	 * 停止录音
	 * 
	 */
	public synchronized int stopRecoding() {
		// The polling callbacks are not removed here. timeRunnable stops on its next tick because
		// recorder becomes null and isRecording becomes false.
		int seconds = 0;
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.release();
			} catch (Exception e) {
				UtilityTool.Logcat("stopRecoding fail:" + e.getMessage());
				recorder.release();
			}
			recorder = null;
			isRecording = false;
			if (file != null && file.exists()) {
				// An empty file returns INVALID_FILE and is left on disk.
				if (file.isFile() && file.length() == 0) {
					return INVALID_FILE;
				} else if (file.isFile()) {
					seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
					// A recording shorter than one second, for example 800 ms, gives 0. That file
					// is deleted and 0 is returned.
					if (seconds <= 0) {
						file.delete();
					}
					UtilityTool.Logcat("voice recording finished. seconds:" + seconds + " file length:" + file.length());
				}

			}
		}
		return seconds;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (recorder != null) {
			recorder.release();
		}
	}

	/**
	 * Clears isRecording so polling stops, and resets the recorder. The recorder field stays set,
	 * so a later stop or discard still releases it.
	 */
	private class OnRecorderError implements MediaRecorder.OnErrorListener {
		public void onError(MediaRecorder mr, int what, int extra) {
			isRecording = false;
			if (mr != null) {
				try {
					mr.reset();
				} catch (Exception e) {
					UtilityTool.Logcat("MediaRecorder.OnErrorListener:" + e.getMessage());
				}
			}
		}
	}

	public String getVoiceFileName() {
		return voiceFileName;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public File getFile() {
		return file;
	}

}
