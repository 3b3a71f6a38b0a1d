// Stand-in for the sharing SDK's short-message platform (the SDK is served by no registry as a jar).
// share() hands the text to the system SMS app (ACTION_SENDTO "smsto:<address>", extra "sms_body"),
// then tells the listeners that are set (the platform listener, and the short-message ActionListener
// of setActionListener after its onStart): onComplete once the SMS screen is started, onError when
// no app takes the intent.
package cn.sharesdk.system.text;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	private ActionListener actionListener;

	public ShortMessage(Context context) {
		super(context);
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void share(ShareParams params) {
		String address = params.getAddress() == null ? "" : params.getAddress();
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + address));
		intent.putExtra("sms_body", params.getText());
		if (actionListener != null) {
			actionListener.onStart(new HashMap<String, Object>());
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, e);
			}
			if (actionListener != null) {
				actionListener.onError(e);
			}
			return;
		}
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
		if (actionListener != null) {
			actionListener.onComplete(new HashMap<String, Object>());
		}
	}
}
