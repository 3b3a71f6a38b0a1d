/*
 * Reads the flow figures kept in FlowPreference and either posts them as the flow notification or
 * cancels it, depending on the local flow-notice switch. Each start does this once and then stops
 * the service, so it keeps no state between starts; it is only started, never bound.
 */
package com.ixdera.share.service;

import static com.ixdera.common.FlowPreference.FlowKey.FLOW_OVER_VALUE;
import static com.ixdera.common.FlowPreference.FlowKey.FLOW_SURPLUS_VALUE;
import static com.ixdera.common.FlowPreference.FlowKey.FLOW_TOTAL_VALUE;
import static com.ixdera.common.FlowPreference.FlowKey.FLOW_USED_VALUE;
import static com.ixdera.common.LocalPreference.LocalKey.IS_OPEN_FLOW_NOTIFY;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixdera.common.FlowPreference;
import com.ixdera.common.LocalPreference;
import com.ixdera.util.NotificationUtils;

/**
 * 流量通知栏服务
 * Shows the flow figures the home page last saved in FlowPreference as the ongoing flow
 * notification, or removes it when the flow notice is switched off, then stops.
 */
public class FlowNotiService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The switch defaults to true, so the notification shows until the user turns it off.
		if (new LocalPreference(this).getBoolean(IS_OPEN_FLOW_NOTIFY.name(), true)) {
			FlowPreference flowPreference = new FlowPreference(this);
			double used = flowPreference.getDouble(FLOW_USED_VALUE.name());
			double surplus = flowPreference.getDouble(FLOW_SURPLUS_VALUE.name());
			double over = flowPreference.getDouble(FLOW_OVER_VALUE.name());
			double total = flowPreference.getDouble(FLOW_TOTAL_VALUE.name());
			// Doubles print in Java's default form, so a surplus of 512 shows as 剩余512.0M.
			NotificationUtils.showFlowNotification(this, used, surplus, over, total,
					"剩余" + surplus + "M", "已用" + used + "M");
		} else {
			NotificationUtils.cancelFlowNotification(this);
		}
		// stopSelf(startId) stops only if no later start has arrived, and START_NOT_STICKY keeps a
		// killed service from restarting without a new intent.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
