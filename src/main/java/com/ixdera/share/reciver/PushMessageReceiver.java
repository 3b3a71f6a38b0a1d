/*
 * Handles push-service callbacks. After a successful bind it reports the channel and user
 * identifiers to the server; for pass-through messages it parses a JSON payload, fires flow
 * refresh broadcasts and shows notifications. Binding uses PushIdStore twice: first only to test
 * for a change, then to store the pair once the server accepts the report, so a failed report is
 * retried on the next bind. Server requests go through EmptyResultHandler with
 * BaseActivity.currentActivity as context. The other callbacks only log or do nothing.
 */
package com.ixdera.share.reciver;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.PushMessage;
import com.ixdera.api3.ApiResult;
import com.ixdera.common.LocalPreference;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.user.UserSession;
import com.ixdera.util.Logger;
import com.ixdera.util.MessageIntentFactory;
import com.ixdera.util.NotificationUtils;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver implements ResponseListener {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId)  {
		String responseString =  "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId="
		+ channelId + " requestId=" + requestId;

		Logger.logDebug("log", responseString);
		// A nonzero errorCode means the bind failed, so nothing is reported or stored.
		if (errorCode == 0) {
			// 上报成功后才保存，没报成的下次绑定时再报
			boolean isSave = PushIdStore.saveIfChanged(context, channelId, userId, false);
			Logger.logDebug("log", "isSave"+isSave);
			if (isSave) {
				// userId is what gets sent and stored as the machine value.
				reportPushAccount(channelId, userId, BaseActivity.currentActivity);
			}

		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Logger.logDebug("log", "透传消息 message=\"" + message + "\" customContentString=" + customContentString);
		handleMessage(context, message);
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		Logger.logDebug("log", "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		Logger.logDebug("log", "onUnbind errorCode=" + errorCode + " requestId = " + requestId);
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	/**
	 * 处理消息内容
	 */
	private void handleMessage(Context context, String message) {

		if (!TextUtils.isEmpty(message)) {
			JSONObject values = null;

			try {
				JSONObject json = new JSONObject(message);

				// getString throws JSONException if custom_content is absent; the catch below then
				// drops the whole message.
				String custom_content = json.getString("custom_content");

				if (!TextUtils.isEmpty(custom_content)) {
					values = new JSONObject(custom_content);

					// A missing or non-numeric msgType also aborts through the catch, before any
					// broadcast or notification.
					int msgType = values.getInt("msgType");

					// Type 100 only refreshes and shows nothing. Type 99 refreshes and then still
					// takes the notification path, like every other type.
					if (msgType == 100) {
						// 流量更新
						Logger.logError("log", "收到流量更新消息");
						FlowReceiver.sendRefresh(context);
					} else {
						if (msgType == 99) {
							// 流量更新
							Logger.logError("log", "收到流量更新消息");
							FlowReceiver.sendRefresh(context);
						}

						// Notifications stay on unless the user preference is stored as false.
						if (new LocalPreference(context).getBoolean(LocalPreference.LocalKey.IS_REC_NOTIFY.name(), true)) {
							// Both fields are read before branching, so both must be present even
							// when sendType is not 2.
							int needReport = values.getInt("needReport"); // 是否需要反馈
							int sendType = values.getInt("sendType"); // 发送类型
							if (sendType == 2) {
								int id = values.getInt("id");

								// showNotification catches its own JSON errors, so the status
								// update and the report below still run when no notification could
								// be built.
								showNotification(values, context);
								// 修改状态
								UserSession.getInstance(context).updateSysMsg(id, 1);
								// 判断是否需要消息反馈
								if (needReport == 1) {
									// The report uses the current activity as context, not the
									// context this callback received.
									reportMessageRecord(BaseActivity.currentActivity, id);
								}

							} else {
								showNotification(values, context);
							}

						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 显示通知
	 * 
	 * @param values
	 *            通知信息
	 * @param context
	 *            上下文
	 */
	private void showNotification(JSONObject values, Context context) {
		try {
			// Every key read here (id, msgType, redirectType, url, title, content, sendType) must
			// exist; one missing key skips the notification completely.
			PushMessage pushMessage = new PushMessage();
			pushMessage.setId(values.getInt("id"));
			pushMessage.setMsgType(values.getInt("msgType"));
			pushMessage.setRedirectType(values.getInt("redirectType"));
			pushMessage.setUrl(values.getString("url"));
			String title = values.getString("title");
			NotificationUtils.showNotification(context, title, values.getString("content"),
					MessageIntentFactory.buildIntent(context, pushMessage, title, values.getInt("sendType")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void reportPushAccount(final String channel, final String machine, final Context context) {
		// Request code 19 marks this call. On success the pair is stored; on failure the store is
		// left unchanged, so the next successful onBind reports the pair again.
		EmptyResultHandler resultHandler = new EmptyResultHandler(context, 19, new ResponseListener() {
			public void onSuccess(int code, ApiResult result) {
				PushIdStore.saveIfChanged(context, channel, machine, true);
			}

			public void onFailure(int code, int requestCode, String errorMsg) {
			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("channel", channel);
		params.put("machine", machine);
		resultHandler.request("CustomerPushAccountPost", 0, params);
	}

	/**
	 * 响应失败监听
	 */
	@Override
	public void onFailure(int code, int requestCode, String errorMsg) {

	}

	/**
	 * 响应结果监听
	 */
	@Override
	public void onSuccess(int code, ApiResult result) {

	}

	/**
	 * 反馈消息接收记录
	 */
	private void reportMessageRecord(Context context, int id) {
		// This receiver is the listener, and its onSuccess and onFailure are empty, so the result
		// of the record report is ignored.
		EmptyResultHandler resultHandler = new EmptyResultHandler(context, 27, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("msgId", id);
		resultHandler.request("PushRecord", 0, params);
	}
}
