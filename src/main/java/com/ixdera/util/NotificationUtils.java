/*
 * Posts and removes the app's status-bar notifications. The general and ticker notifications use
 * the fixed ids 2 and 1, so a new one replaces the last of its kind. Coin notifications get a
 * time-based id and are removed after three seconds. The flow notification is ongoing, keyed by
 * the notification drawable's resource value, and shows a custom layout with a usage bar rendered
 * to a bitmap. cancelFlowNotification removes it with that same id and also cancels the flow
 * alarm.
 */
package com.ixdera.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.ixdera.common.LocalPreference;
import com.ixdera.share.activity.WelcomeActivity;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

/**
 * Utils for sending notifications
 */
public class NotificationUtils {

	/**
	 * show a notification
	 */
	public static void showNotification(Context context, String title,
			String tickerText, Intent intent) {
		// The caller's intent is changed in place, and the new-task flag lets the activity start
		// from outside an activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// with this intent's.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.notification;

		LocalPreference localPreference = new LocalPreference(context);
		boolean isShake = localPreference.getBoolean(LocalPreference.LocalKey.IS_SHAKE.name(),
				true);
		boolean isSound = localPreference.getBoolean(
				LocalPreference.LocalKey.IS_SOUND.name(), true);
		// Both preferences default to true; with both false, defaults stays 0 and the notification
		// is silent.
		if (isShake && isSound) {
			notification.defaults = Notification.DEFAULT_ALL;
		}
		if (isShake && !isSound) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		if (!isShake && isSound) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = tickerText;
		notification.contentIntent = pendingIntent;
		notification.setLatestEventInfo(context, title, tickerText,
				pendingIntent);
		// The fixed id 2 means each call replaces the previous notification of this kind.
		notificationManager.notify(2, notification);
	}

	public static void showCoinNotification(Context context, int coin) {
		String name = context.getResources().getString(R.string.app_name);
		// A zero change posts nothing.
		if (coin != 0) {
			UserSession userSession = UserSession.getInstance(context);
			String str;
			if (coin < 0) {
				// For a negative change the amount shown is its absolute value, so coin -5 shows
				// 5; the remaining count is read from the session at call time.
				str = "消耗"
						+ (0 - coin)
						+ "个闪币,剩余"
						+ userSession.getScore() + "个闪币";
			} else {
				str = "新增"
						+ coin
						+ "个闪币,剩余"
						+ userSession.getScore() + "个闪币";
			}
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					new Intent(), 0);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			long when = System.currentTimeMillis();
			Notification coinNotification = new Notification(
					R.drawable.notification, str, when);
			coinNotification.flags = Notification.FLAG_AUTO_CANCEL;
			coinNotification.setLatestEventInfo(context, name, str,
					contentIntent);

			// remove the notification again after three seconds
			int notificationId = (int) when;
			notificationManager.notify(notificationId, coinNotification);
			// The handler binds to the calling thread's Looper, so this must be called on a thread
			// that has one; the cancel runs 3000 ms later.
			Handler handler = new Handler();
			handler.postDelayed(new CancelNotificationTask(notificationManager,
					notificationId), 3000);
		}
	}

	public static void showTickerNotification(Context context, String name,
			String str) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification tickerNotification = new Notification();
		tickerNotification.icon = R.drawable.notification;
		tickerNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		tickerNotification.when = System.currentTimeMillis();
		tickerNotification.tickerText = name;
		tickerNotification.contentIntent = contentIntent;
		tickerNotification.setLatestEventInfo(context, name, str, contentIntent);
		// The fixed id 1 keeps only one ticker notification; the ticker shows name and the
		// expanded view shows str.
		notificationManager.notify(1, tickerNotification);
	}

	/**
	 * show flow notification
	 */
	public static void showFlowNotification(Context context, double flow,
			double leave, double overflow, double limit, String leaveText,
			String flowText) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getResources().getString(R.string.app_name);
		Notification statusBarNoti = new Notification(R.drawable.notification, title, System.currentTimeMillis());
		
		
		// Request code 1001 keeps this PendingIntent apart from the add-flow one, and the tap
		// starts WelcomeActivity as a launcher start.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1001, 
				new Intent().setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
				.setClass(context, WelcomeActivity.class), 0);
		// Ongoing without auto-cancel, so it stays until cancelFlowNotification removes it.
		statusBarNoti.flags = Notification.FLAG_ONGOING_EVENT;
		statusBarNoti.contentIntent = contentIntent;
		statusBarNoti.setLatestEventInfo(context.getApplicationContext(), title, "流量提醒", contentIntent);
		
		
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.noti_layout);
		// These custom RemoteViews replace the layout that setLatestEventInfo set above.
		statusBarNoti.contentView = view;
		
		//流量购买
		Intent intent = new Intent("activity.vobao.flowactivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFlow", true);	
		bundle.putString("action", "activity.vobao.flowactivity");
		intent.putExtras(bundle);
		// FLAG_CANCEL_CURRENT with request code 1002 replaces any earlier add-flow PendingIntent,
		// so its extras are always the ones set here.
		PendingIntent add_flowPendingIntent = PendingIntent.getActivity(context, 1002, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		view.setOnClickPendingIntent(R.id.add_flow, add_flowPendingIntent);
		
		view.setTextViewText(R.id.leave_view, leaveText);
		view.setTextViewText(R.id.flow_view, flowText);

		view.setViewVisibility(R.id.line_layout, View.VISIBLE);
		Bitmap bitmap = buildFlowLineBitmap(context, flow, leave, overflow, limit);
		view.setImageViewBitmap(R.id.line_layout, bitmap);
		
		// The drawable's resource value doubles as the notification id, and cancelFlowNotification
		// cancels with the same value.
		notificationManager.notify(R.drawable.notification, statusBarNoti);
	}

	private static Bitmap buildFlowLineBitmap(Context context, double flow, double leave, double overflow, double limit) {
		View lineView = LayoutInflater.from(context).inflate(R.layout.noti_flow_line_layout, null);
		// Bars are sized against 75% of the screen width, so 1080 px gives 810.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75);
		
		// Example: flow 300, leave 700 and limit 1000 make the used bar 243 px and the remaining
		// bar 567 px; a zero limit makes these ratios infinite or NaN.
		double flowPercent = flow / limit;
		double leavePercent = leave / limit;
		double overPercent = overflow / limit;
		ImageView usedImage = (ImageView) lineView.findViewById(R.id.used_image);
		ImageView leaveImage = (ImageView) lineView.findViewById(R.id.leave_image);
		ImageView overImage = (ImageView) lineView.findViewById(R.id.over_image);
		// Only overflow with nothing left shows the overflow bar alone at full width; otherwise
		// the overflow bar is hidden.
		if (overPercent> 0 && leave == 0) {
			usedImage.setVisibility(View.GONE);
			leaveImage.setVisibility(View.GONE);
			overImage.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			overImage.setVisibility(View.GONE);
			lineView.findViewById(R.id.used_image).setLayoutParams(new LinearLayout.LayoutParams((int)(width * flowPercent), LinearLayout.LayoutParams.WRAP_CONTENT));
			leaveImage.setLayoutParams(new LinearLayout.LayoutParams((int)(width * leavePercent), LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		lineView.setDrawingCacheEnabled(true);
		// The view is never attached to a window, so it is measured unspecified to its content
		// size and laid out by hand before the drawing cache can be built.
		lineView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		lineView.layout(0, 0, lineView.getMeasuredWidth(), lineView.getMeasuredHeight());
		lineView.buildDrawingCache();
		Bitmap bitmap = lineView.getDrawingCache();
		return bitmap;
	}

	public static void cancelFlowAlarm(Context context) {
		// 关闭取消流量监控通知定时器
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 and the same action make this match the PendingIntent the alarm was set
		// with, which cancel needs in order to find it.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("receiver.vobao.flow.notify"), 0);
		alarmManager.cancel(pi);
	}

	public static void cancelFlowNotification(Context context) {
		cancelFlowAlarm(context);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.drawable.notification);
	}
}
