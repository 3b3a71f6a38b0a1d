/*
 * Gives the account screens one shared object whose getters forward to the user session, or to the
 * stored flow preferences, on every call. getInstance must run before any getter, because it
 * stores the context that each getter passes on. Since every getInstance call replaces that
 * context, all holders of the shared instance use whichever context was passed last.
 */
package com.ixdera.account;

import static com.ixdera.common.FlowPreference.FlowKey.FLOW_SURPLUS_VALUE;

import android.content.Context;

import com.ixdera.common.FlowPreference;
import com.ixdera.user.UserSession;

/**
 * The signed-in user's figures as the account screens show them: name, picture, score, the flow
 * left and the message counts. Everything is read from the user session and the stored flow values,
 * so each call gives the latest value.
 */
public class MessageCounter {

	private static MessageCounter instance;
	/**
	 * Overwritten on each getInstance call and null until the first one, so a getter reached
	 * before getInstance has no context to pass on.
	 */
	private Context context;

	/**
	 * Like UserSession, each call binds the shared instance to the caller's context.
	 */
	public static MessageCounter getInstance(Context context) {
		// The instance is built on the first call only; later calls reuse it and just rebind the
		// context.
		if (instance == null) {
			instance = new MessageCounter();
		}
		instance.context = context;
		return instance;
	}

	public String getIconUrl() {
		return UserSession.getInstance(context).getIconPath();
	}

	public String getUsername() {
		return UserSession.getInstance(context).getNickName();
	}

	public int getScore() {
		return UserSession.getInstance(context).getScore();
	}

	/**
	 * Flow left in M as the home page last stored it; null before any was stored.
	 */
	public String getOilBalance() {
		// Builds a new FlowPreference each call and looks the value up under the enum constant's
		// name, so renaming FLOW_SURPLUS_VALUE changes the stored key.
		return new FlowPreference(context).getString(FLOW_SURPLUS_VALUE.name());
	}

	/**
	 * Unread system messages.
	 */
	public int getUnreadNum() {
		return UserSession.getInstance(context).getSysMsgCount();
	}

	/**
	 * The message count the server sent with its last reply.
	 */
	public int getMsgCount() {
		return UserSession.getInstance(context).getMsgCount();
	}
}
