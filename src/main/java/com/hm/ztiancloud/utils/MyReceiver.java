/*
 * Receives the push SDK's broadcasts and acts on each by its intent action. Registration,
 * rich-push callbacks and connection changes are only logged. A custom message is parsed from its
 * JSON extras and may post a dialog-close event. A received notification may be cancelled and
 * always posts a task-change event on EventBus. An opened notification starts the screen its
 * extras' type selects. The NotificationManager field is fetched again at the start of every
 * onReceive, before any branch uses it.
 */
package com.hm.ztiancloud.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hm.ztiancloud.activitys.AddFriendStepOneActivity;
import com.hm.ztiancloud.activitys.ArticleDetailActivity;
import com.hm.ztiancloud.activitys.StartingActivity;
import com.hm.ztiancloud.domains.AddFriendJpushBean;
import com.hm.ztiancloud.domains.EventBusCarrier;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;


public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag shared by onReceive and printBundle.
	 */
	private static final String TAG = "Jpush";
	/**
	 * Only the notification-received branch reads this, after onReceive has just assigned it.
	 */
	private NotificationManager manager;
	@Override
	public void onReceive(Context context, Intent intent) {

		/**
		 * 操作推送需要用到信息的一些特殊处理
		 */
		try {
			// Any exception from the branches below ends in the catch and is logged there. This
			// includes a missing extra and a failed parse.
			manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			Bundle bundle = intent.getExtras();
			// printBundle runs for every action before any branch. A broadcast without extras
			// makes bundle.keySet() throw, so the catch logs it and no branch runs.
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent
					.getAction())) {
				String regId = bundle
						.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
					.getAction())) {

				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
						+ bundle.getString("cn.jpush.android.MESSAGE"));
				processMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle
						.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				// When App.isForeground() reports true, the notification that was just shown is
				// removed by its ID. The event below is posted either way.
				if (App.isForeground()) {
					manager.cancel(notifactionId);
				}
				// Posted with an empty payload for every received notification, whether or not it
				// was cancelled above.
				EventBus.getDefault().post(
						new EventBusCarrier("Event_TaskPushChange", ""));
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
					.getAction())) {

				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

				// The returned text is discarded; the extras were already logged when onReceive
				// began.
				printBundle(bundle);

				// Starts an activity chosen by the type field carried in the EXTRA JSON.
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
					.getAction())) {

				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
						+ bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
					.getAction())) {
				boolean connected = intent.getBooleanExtra(
						"cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction()
						+ " connected state change to " + connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - "
						+ intent.getAction());
			}
		} catch (Exception e){
			Logger.e(TAG, "[MyReceiver] onReceive error: " + e);
		}

	}
	/**
	 * Parses the EXTRA JSON into an AddFriendJpushBean. Only type "8" acts, posting
	 * Event_Close_THZ_Dialog with a null payload; other types are only logged. A missing type
	 * makes equals throw, and the catch in onReceive logs that.
	 */
	private void processMessage(Context context, Bundle bundle) {
		String Message=bundle.getString("cn.jpush.android.MESSAGE");
		String extras=bundle.getString("cn.jpush.android.EXTRA");
		UtilityTool.Logcat("Message"+Message);
		UtilityTool.Logcat("extras"+extras);
		AddFriendJpushBean addFriendJpush=new Gson().fromJson(extras,AddFriendJpushBean.class);
		if (addFriendJpush.getType().equals("8")){
			EventBus.getDefault().post(new EventBusCarrier("Event_Close_THZ_Dialog",null));
		}
	}
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one "\nkey:..., value:..." line per extra. NOTIFICATION_ID is read as an int and
		// CONNECTION_CHANGE as a boolean; every other key is read as a string. EXTRA is expanded
		// into one line per JSON field, so {"type":"1"} gives "\nkey:cn.jpush.android.EXTRA,
		// value: [type - 1]". An empty EXTRA is skipped with an info log, and malformed JSON logs
		// an error and adds no line for that key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}


	// 根据推送类型打开对应页面
	private void processCustomMessage(Context context, Bundle bundle) {
		// The type in EXTRA selects the route. "1" always opens AddFriendStepOneActivity. "4"
		// opens an article only when its nested data has type 1. "2", "3" and "5" to "8" open
		// StartingActivity only when UtilityTool.isApplicationBroughtToBackground reports the app
		// is in the background; otherwise nothing starts. Any other type does nothing.
		String Message=bundle.getString("cn.jpush.android.MESSAGE");
		String extras=bundle.getString("cn.jpush.android.EXTRA");
		UtilityTool.Logcat("Message"+Message);
		UtilityTool.Logcat("extras"+extras);

		AddFriendJpushBean addFriendJpush=new Gson().fromJson(extras,AddFriendJpushBean.class);
		if (addFriendJpush.getType().equals("1")){
			Intent intent =new Intent(context, AddFriendStepOneActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
			// CLEAR_TOP reuses an existing instance by finishing the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}else if (addFriendJpush.getType().equals("2")){
			Intent intent=new Intent();
			if (UtilityTool.isApplicationBroughtToBackground(App.getContext())){
				intent=new Intent(context, StartingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}else if (addFriendJpush.getType().equals("3")){
			Intent intent=new Intent();
			if (UtilityTool.isApplicationBroughtToBackground(App.getContext())){
				intent=new Intent(context, StartingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}else if (addFriendJpush.getType().equals("4")){
			Intent intent=new Intent();
			// The data field is itself a JSON string, so it is parsed a second time. For example,
			// {"type":1,"articleId":42} opens ArticleDetailActivity with KEY_ID set to 42.
			String data=addFriendJpush.getData();
			Data d=new Gson().fromJson(data,Data.class);
			if (d.getType()==1) {
				intent = new Intent(context, ArticleDetailActivity.class);
				intent.putExtra("KEY_ID",d.getArticleId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}else if (addFriendJpush.getType().equals("5")){
			Intent intent=new Intent();
			if (UtilityTool.isApplicationBroughtToBackground(App.getContext())){
				intent=new Intent(context, StartingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}else if (addFriendJpush.getType().equals("6")){
			Intent intent=new Intent();
			if (UtilityTool.isApplicationBroughtToBackground(App.getContext())){
				intent=new Intent(context, StartingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}else if (addFriendJpush.getType().equals("7")){
			Intent intent=new Intent();
			if (UtilityTool.isApplicationBroughtToBackground(App.getContext())){
				intent=new Intent(context, StartingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}else if (addFriendJpush.getType().equals("8")){
			Intent intent=new Intent();
			if (UtilityTool.isApplicationBroughtToBackground(App.getContext())){
				intent=new Intent(context, StartingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Gson target for the nested data string of type "4" pushes. Only type and articleId are read
	 * here.
	 */
	private class Data{
		private int articleId;
		private int paId;
		private int type;

		public int getPaId() {
			return paId;
		}

		public void setPaId(int paId) {
			this.paId = paId;
		}

		public int getArticleId() {
			return articleId;
		}

		public void setArticleId(int articleId) {
			this.articleId = articleId;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

}
