/*
 * Turns a push message into an Intent for a notification tap. The message type picks the route:
 * types 1 and 99 follow the message's action type and data, and every other type opens the message
 * list. The extras always carry the message id and send type, plus a redirect flag when the user
 * is not logged in.
 */
package com.ixdera.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixdera.api2.model.PushMessage;
import com.ixdera.user.UserSession;

public class MessageIntentFactory {

	public static Intent buildIntent(Context context, PushMessage message,String titleDes,int sendType) {
		Intent intent = null;

		// A null message yields a null Intent.
		if(message != null) {
			intent = new Intent();

			// build action params
			Bundle b = new Bundle();
			b.putInt("msgId", message.getMsgId());
			b.putInt("sendType", sendType);
		
			// ajust login situaltion
			if(!UserSession.getInstance(context).isLoggedIn()) {
				b.putInt("redirectFlag", 2);
			}
			
			switch(message.getType()){
				case 1:
				case 99:
					applyMessageAction(message, intent, b,titleDes);
					break;
				default: // message list
					intent.setAction("activity.vobao.messagelistactivity");
					b.putString("action", "activity.vobao.messagelistactivity");
					break;
			}

			// Runs after routing because applyMessageAction adds its keys to this same bundle.
			intent.putExtras(b);
		}

		return intent;
	}

	private static void applyMessageAction(PushMessage message,Intent intent,Bundle b,String titleDes) {
		// Unlisted action types, such as 4, leave the intent with no action or data.
		switch(message.getActionType()){
			case 1:	//url
				intent.setAction(Intent.ACTION_VIEW);
				// Case 1 opens the action data as a URI with whichever app handles viewing it.
				intent.setData(Uri.parse(message.getActionData()));
				break;
			case 2:	//立即购买，注意url
				intent.setAction("activity.vobao.buyviewactivity");
				b.putString("url", message.getActionData());
				b.putString("action","activity.vobao.buyviewactivity");
				b.putString("titleDes", titleDes);
				break;
			case 3:
				intent.setAction("activity.vobao.notifidetailactivity");
				b.putString("action","activity.vobao.notifidetailactivity");
				b.putInt("clickIndex", -2);
				break;
			case 5://抽奖
				intent.setAction("activity.vobao.giftdrawactivity");
				// Cases 5 to 8 parse the action data as an int, and non-numeric data throws
				// NumberFormatException out of buildIntent.
				b.putInt("giftId", Integer.parseInt(message.getActionData()));
				b.putString("action","activity.vobao.giftdrawactivity");
				break;
			case 6://应用详情点击进入
				intent.setAction("activity.vobao.appdetailactivity");
				b.putInt("appId",Integer.parseInt(message.getActionData()));	
				b.putString("action","activity.vobao.appdetailactivity");
				break;
			case 7:
				intent.setAction("activity.vobao.orderflowactivity");
				b.putInt("id", Integer.parseInt(message.getActionData()));
				b.putString("action","activity.vobao.orderflowactivity");
				break;
			case 8://流量充值
				intent.setAction("activity.vobao.flowexchangeactivity");
				b.putInt("id", Integer.parseInt(message.getActionData()));
				b.putString("action","activity.vobao.flowexchangeactivity");
				break;
		}
	}
}
